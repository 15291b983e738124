package app.ads2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.c.a.d.o;
import c.c.a.n;
import c.c.a.p;

public class GlideRequestManager
extends p {
	public GlideRequestManager(c.c.a.c_2 owner, c.c.a.d.i_2 lifecycle, o treeNode, Context context) {
		super(owner, lifecycle, treeNode, context);
	}

	@Override
	public n a(Class clazz) {
		// Every builder comes from here, so all requests made through this manager use
		// GlideRequestBuilder.
		return new GlideRequestBuilder<>(this.c_4, this, clazz, this.d);
	}

	@Override
	public n b() {
		return (GlideRequestBuilder)this.a(Bitmap.class).a_6(p.a);
	}

	@Override
	public n c() {
		return (GlideRequestBuilder)this.a(Drawable.class);
	}

	@Override
	public n d() {
		return (GlideRequestBuilder)this.a(c.c.a.c.d.e.c_2.class).a_6(p.b);
	}

	@Override
	public void a(c.c.a.g.f_2 options) {
		// Other option types are wrapped into a new GlideRequestOptions, so what gets stored is
		// always this type.
		if (options instanceof GlideRequestOptions) {
			super.a(options);
		} else {
			super.a(new GlideRequestOptions().a(options));
		}
	}

	@Override
	public n a(String string) {
		// Strings load through the Drawable builder returned by c.
		return (GlideRequestBuilder)this.c().a(string);
	}
}
