package app.ads2;

import c.c.a.c.b.r;
import c.c.a.c.d.a.k;
import c.c.a.c.d.a.m;
import c.c.a.c.d.a.o;
import c.c.a.c.l;
import c.c.a.c.q;
import c.c.a.j_2;

/**
 * Every override casts its result to GlideRequestOptions, so a chain started here keeps this type.
 */
public final class GlideRequestOptions
extends c.c.a.g.f_2 implements Cloneable {
	@Override
	public c.c.a.g.a_2 a(c.c.a.c.b_2 format) {
		// Rejects a null format with this message before it is stored under two option keys.
		a.a.b.a.c_2.a(format, "Argument must not be null");
		return (GlideRequestOptions)this.a(o.a_5, format).a(c.c.a.c.d.e.i_2.a, format);
	}

	@Override
	public c.c.a.g.a_2 b(boolean bl) {
		return (GlideRequestOptions)super.b(bl);
	}

	@Override
	public c.c.a.g.a_2 clone() {
		return (GlideRequestOptions)super.clone();
	}

	@Override
	public c.c.a.g.a_2 d() {
		// Sets t before calling h, and returns this same instance rather than a copy.
		this.t = true;
		this.h();
		return this;
	}

	@Override
	public c.c.a.g.a_2 e() {
		return (GlideRequestOptions)super.e();
	}

	@Override
	public c.c.a.g.a_2 f() {
		return (GlideRequestOptions)super.f();
	}

	@Override
	public c.c.a.g.a_2 g() {
		return (GlideRequestOptions)super.g();
	}

	@Override
	public c.c.a.g.a_2 b(int n, int n2) {
		return (GlideRequestOptions)super.b(n, n2);
	}

	@Override
	public c.c.a.g.a_2 b(int n) {
		// Stores n, boxed as an Integer, under a fixed option key.
		return (GlideRequestOptions)this.a(c.c.a.c.c.a.a_2.a, Integer.valueOf(n));
	}

	@Override
	public c.c.a.g.a_2 a(float f) {
		return (GlideRequestOptions)super.a(f);
	}

	@Override
	public c.c.a.g.a_2 b() {
		return (GlideRequestOptions)this.b(m.b, new k());
	}

	@Override
	public c.c.a.g.a_2 a(r r2) {
		return (GlideRequestOptions)super.a(r2);
	}

	@Override
	public c.c.a.g.a_2 a(j_2 priority) {
		return (GlideRequestOptions)super.a(priority);
	}

	@Override
	public c.c.a.g.a_2 a(int n) {
		return (GlideRequestOptions)super.a(n);
	}

	@Override
	public c.c.a.g.a_2 a(boolean bl) {
		return (GlideRequestOptions)super.a(bl);
	}

	@Override
	public c.c.a.g.a_2 a(c.c.a.c.j_2 key) {
		return (GlideRequestOptions)super.a(key);
	}

	@Override
	public c.c.a.g.a_2 a(l option, Object value) {
		return (GlideRequestOptions)super.a(option, value);
	}

	@Override
	public c.c.a.g.a_2 a(Class clazz) {
		return (GlideRequestOptions)super.a(clazz);
	}

	@Override
	public c.c.a.g.a_2 a(m strategy) {
		return (GlideRequestOptions)super.a(strategy);
	}

	@Override
	public c.c.a.g.a_2 a(q transformation) {
		return (GlideRequestOptions)super.a(transformation);
	}

	@Override
	public GlideRequestOptions a(c.c.a.g.a_2<?> other) {
		return (GlideRequestOptions)super.a(other);
	}

	@Override
	public c.c.a.g.a_2 a() {
		// A repeat call passes because v is already set. Only an object where t was set through d,
		// without a prior call here, throws.
		if (this.t && !this.v) {
			throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
		}
		this.v = true;
		return (GlideRequestOptions)this.d();
	}
}
