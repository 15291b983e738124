/*
 * Replaces Glide's RequestManager so that the builders it hands out are GlideRequestBuilder and
 * its stored default options are GlideRequestOptions. as() is the one factory for builders:
 * asDrawable and load(String) route through it. The casts in asBitmap and asGif hold only if the
 * parent also builds through as().
 */
package app.ads2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager
extends RequestManager {
	public GlideRequestManager(Glide owner, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
		super(owner, lifecycle, treeNode, context);
	}

	@Override
	public RequestBuilder as(Class clazz) {
		// Every builder made here shares this manager's Glide instance and context and is tracked
		// by this manager.
		return new GlideRequestBuilder<>(this.glide, this, clazz, this.context);
	}

	@Override
	public RequestBuilder asBitmap() {
		return (GlideRequestBuilder)super.asBitmap();
	}

	@Override
	public RequestBuilder asDrawable() {
		return (GlideRequestBuilder)this.as(Drawable.class);
	}

	@Override
	public RequestBuilder asGif() {
		return (GlideRequestBuilder)super.asGif();
	}

	@Override
	public void setRequestOptions(RequestOptions options) {
		// Options of another class are copied into a fresh GlideRequestOptions through apply, so
		// the stored defaults always have the subclass type.
		if (options instanceof GlideRequestOptions) {
			super.setRequestOptions(options);
		} else {
			super.setRequestOptions(new GlideRequestOptions().apply(options));
		}
	}

	@Override
	public RequestBuilder load(String string) {
		// Strings load through the Drawable builder returned by asDrawable.
		return (GlideRequestBuilder)this.asDrawable().load(string);
	}
}
