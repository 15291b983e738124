/*
 * Subclasses Glide's RequestBuilder so that each option call runs the parent's version and casts
 * the result back to GlideRequestBuilder, which lets a fluent chain keep this type. No override
 * changes behavior. Each cast holds only while the parent returns an object of this runtime class;
 * otherwise it throws ClassCastException. GlideRequestManager.as creates every instance, so every
 * builder that manager returns comes through here.
 */
package app.ads2;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder<TranscodeType>
extends RequestBuilder implements Cloneable {
	/**
	 * Takes the same arguments as RequestBuilder: the Glide instance, the manager that owns and
	 * tracks the request, the resource class the request transcodes to, and a context.
	 */
	public GlideRequestBuilder(Glide owner, RequestManager manager, Class clazz, Context context) {
		super(owner, manager, clazz, context);
	}

	@Override
	public BaseRequestOptions sizeMultiplier(float f) {
		return (GlideRequestBuilder)super.sizeMultiplier(f);
	}

	@Override
	public BaseRequestOptions useAnimationPool(boolean bl) {
		return (GlideRequestBuilder)super.useAnimationPool(bl);
	}

	@Override
	public BaseRequestOptions optionalCenterCrop() {
		return (GlideRequestBuilder)super.optionalCenterCrop();
	}

	@Override
	public BaseRequestOptions optionalCenterInside() {
		return (GlideRequestBuilder)super.optionalCenterInside();
	}

	@Override
	public BaseRequestOptions optionalFitCenter() {
		return (GlideRequestBuilder)super.optionalFitCenter();
	}

	@Override
	public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy r2) {
		return (GlideRequestBuilder)super.diskCacheStrategy(r2);
	}

	@Override
	public BaseRequestOptions override(int n, int n2) {
		return (GlideRequestBuilder)super.override(n, n2);
	}

	@Override
	public BaseRequestOptions priority(Priority priority) {
		return (GlideRequestBuilder)super.priority(priority);
	}

	@Override
	public BaseRequestOptions placeholder(int n) {
		return (GlideRequestBuilder)super.placeholder(n);
	}

	/**
	 * Returns the generic subclass type, so a copy can be configured further without a cast, for
	 * example to branch two requests from one base chain.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		return (GlideRequestBuilder)super.clone();
	}

	@Override
	public BaseRequestOptions skipMemoryCache(boolean bl) {
		return (GlideRequestBuilder)super.skipMemoryCache(bl);
	}

	@Override
	public RequestBuilder addListener(RequestListener listener) {
		return (GlideRequestBuilder)super.addListener(listener);
	}

	@Override
	public BaseRequestOptions signature(Key key) {
		return (GlideRequestBuilder)super.signature(key);
	}

	@Override
	public BaseRequestOptions set(Option option, Object value) {
		return (GlideRequestBuilder)super.set(option, value);
	}

	@Override
	public BaseRequestOptions decode(Class clazz) {
		return (GlideRequestBuilder)super.decode(clazz);
	}

	@Override
	public BaseRequestOptions downsample(DownsampleStrategy strategy) {
		return (GlideRequestBuilder)super.downsample(strategy);
	}

	/**
	 * There are two load overloads. A String argument selects load(String) at compile time, while
	 * other sources such as a Uri go through load(Object).
	 */
	@Override
	public RequestBuilder load(Object source) {
		return (GlideRequestBuilder)super.load(source);
	}

	@Override
	public BaseRequestOptions transform(Transformation transformation) {
		return (GlideRequestBuilder)super.transform(transformation);
	}

	@Override
	public RequestBuilder load(String string) {
		return (GlideRequestBuilder)super.load(string);
	}

	/**
	 * Copies the options set in the argument into this builder's options, so one shared
	 * GlideRequestOptions can be reused across requests.
	 */
	@Override
	public RequestBuilder apply(BaseRequestOptions options) {
		return (GlideRequestBuilder)super.apply(options);
	}
}
