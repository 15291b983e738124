/*
 * Subclasses Glide's RequestOptions; its overrides call the parent and cast the result back, so
 * options built from it keep this type through a chain. GlideRequestManager.setRequestOptions
 * stores only this type and wraps any other options in a new instance through apply. Apart from
 * timeout, every override only narrows the return type.
 */
package app.ads2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions
extends RequestOptions implements Cloneable {
	@Override
	public RequestOptions format(DecodeFormat format) {
		return (GlideRequestOptions)super.format(format);
	}

	@Override
	public RequestOptions useAnimationPool(boolean bl) {
		return (GlideRequestOptions)super.useAnimationPool(bl);
	}

	/**
	 * Copies keep this class, so a clone of the stored defaults can be changed without touching
	 * the originals.
	 */
	@Override
	public RequestOptions clone() {
		return (GlideRequestOptions)super.clone();
	}

	/**
	 * Under Glide's rules, locked options can no longer be changed in place. Later changes need a
	 * clone first, and autoClone makes later calls act on a copy automatically.
	 */
	@Override
	public RequestOptions lock() {
		return (GlideRequestOptions)super.lock();
	}

	@Override
	public RequestOptions optionalCenterCrop() {
		return (GlideRequestOptions)super.optionalCenterCrop();
	}

	@Override
	public RequestOptions optionalCenterInside() {
		return (GlideRequestOptions)super.optionalCenterInside();
	}

	@Override
	public RequestOptions optionalFitCenter() {
		return (GlideRequestOptions)super.optionalFitCenter();
	}

	@Override
	public RequestOptions override(int n, int n2) {
		return (GlideRequestOptions)super.override(n, n2);
	}

	/**
	 * Stores n through set under the HTTP URL loader's timeout option, which Glide reads as
	 * milliseconds. For example, timeout(5000) saves Integer 5000 there, and the cast holds
	 * because set also returns this class.
	 */
	@Override
	public RequestOptions timeout(int n) {
		return (GlideRequestOptions)this.set(HttpGlideUrlLoader.TIMEOUT, Integer.valueOf(n));
	}

	@Override
	public RequestOptions sizeMultiplier(float f) {
		return (GlideRequestOptions)super.sizeMultiplier(f);
	}

	@Override
	public RequestOptions circleCrop() {
		return (GlideRequestOptions)super.circleCrop();
	}

	@Override
	public RequestOptions diskCacheStrategy(DiskCacheStrategy r2) {
		return (GlideRequestOptions)super.diskCacheStrategy(r2);
	}

	@Override
	public RequestOptions priority(Priority priority) {
		return (GlideRequestOptions)super.priority(priority);
	}

	@Override
	public RequestOptions placeholder(int n) {
		return (GlideRequestOptions)super.placeholder(n);
	}

	@Override
	public RequestOptions skipMemoryCache(boolean bl) {
		return (GlideRequestOptions)super.skipMemoryCache(bl);
	}

	@Override
	public RequestOptions signature(Key key) {
		return (GlideRequestOptions)super.signature(key);
	}

	@Override
	public RequestOptions set(Option option, Object value) {
		return (GlideRequestOptions)super.set(option, value);
	}

	@Override
	public RequestOptions decode(Class clazz) {
		return (GlideRequestOptions)super.decode(clazz);
	}

	@Override
	public RequestOptions downsample(DownsampleStrategy strategy) {
		return (GlideRequestOptions)super.downsample(strategy);
	}

	@Override
	public RequestOptions transform(Transformation transformation) {
		return (GlideRequestOptions)super.transform(transformation);
	}

	/**
	 * Declares the narrowed return type itself, which lets GlideRequestManager pass new
	 * GlideRequestOptions().apply(options) to setRequestOptions as this type.
	 */
	@Override
	public GlideRequestOptions apply(BaseRequestOptions<?> other) {
		return (GlideRequestOptions)super.apply(other);
	}

	@Override
	public RequestOptions autoClone() {
		return (GlideRequestOptions)super.autoClone();
	}
}
