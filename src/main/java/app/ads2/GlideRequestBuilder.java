package app.ads2;

import android.content.Context;

import c.c.a.c.b.r;
import c.c.a.c.d.a.m;
import c.c.a.c.l;
import c.c.a.c.q;
import c.c.a.j_2;
import c.c.a.n;
import c.c.a.p;

import java.util.ArrayList;

/**
 * Overrides cast back to GlideRequestBuilder so chained calls keep this type.
 */
public class GlideRequestBuilder<TranscodeType>
extends n implements Cloneable {
	public GlideRequestBuilder(c.c.a.c_2 owner, p manager, Class clazz, Context context) {
		super(owner, manager, clazz, context);
	}

	@Override
	public c.c.a.g.a_2 a(float f) {
		return (GlideRequestBuilder)super.a(f);
	}

	@Override
	public c.c.a.g.a_2 b(boolean bl) {
		return (GlideRequestBuilder)super.b(bl);
	}

	@Override
	public c.c.a.g.a_2 e() {
		return (GlideRequestBuilder)super.e();
	}

	@Override
	public c.c.a.g.a_2 f() {
		return (GlideRequestBuilder)super.f();
	}

	@Override
	public c.c.a.g.a_2 g() {
		return (GlideRequestBuilder)super.g();
	}

	@Override
	public c.c.a.g.a_2 a(r r2) {
		return (GlideRequestBuilder)super.a(r2);
	}

	@Override
	public c.c.a.g.a_2 b(int n, int n2) {
		return (GlideRequestBuilder)super.b(n, n2);
	}

	@Override
	public c.c.a.g.a_2 a(j_2 priority) {
		return (GlideRequestBuilder)super.a(priority);
	}

	@Override
	public c.c.a.g.a_2 a(int n) {
		return (GlideRequestBuilder)super.a(n);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		return (GlideRequestBuilder)super.clone();
	}

	@Override
	public c.c.a.g.a_2 a(boolean bl) {
		return (GlideRequestBuilder)super.a(bl);
	}

	@Override
	public n a(c.c.a.g.e_2 listener) {
		// A null listener is ignored. The list is created on first add and keeps every listener in
		// order, duplicates included.
		if (listener != null) {
			if (this.G == null) {
				this.G = new ArrayList<>();
			}
			this.G.add(listener);
		}
		return this;
	}

	@Override
	public c.c.a.g.a_2 a(c.c.a.c.j_2 key) {
		return (GlideRequestBuilder)super.a(key);
	}

	@Override
	public c.c.a.g.a_2 a(l option, Object value) {
		return (GlideRequestBuilder)super.a(option, value);
	}

	@Override
	public c.c.a.g.a_2 a(Class clazz) {
		return (GlideRequestBuilder)super.a(clazz);
	}

	@Override
	public c.c.a.g.a_2 a(m strategy) {
		return (GlideRequestBuilder)super.a(strategy);
	}

	@Override
	public n a(Object source) {
		// Sets the source through b and returns this same builder instead of a copy.
		this.b(source);
		return this;
	}

	@Override
	public c.c.a.g.a_2 a(q transformation) {
		return (GlideRequestBuilder)super.a(transformation);
	}

	@Override
	public n a(String string) {
		this.b(string);
		return this;
	}

	@Override
	public n a_6(c.c.a.g.a_2 options) {
		return (GlideRequestBuilder)super.a_6(options);
	}

	@Override
	public c.c.a.g.a_2 a(c.c.a.g.a_2 options) {
		// Delegates to super.a_6, so both option overloads behave the same.
		return (GlideRequestBuilder)super.a_6(options);
	}
}
