/*
 * Implements all four ImageLoadingListener callbacks as empty methods, so it can be passed where a
 * listener is required but nothing should react to loading events; the constructor ignores its
 * thread argument.
 */
package app.net;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class EmptyImageLoadingListener implements ImageLoadingListener {

	public EmptyImageLoadingListener(HttpRequestThread thread) {
	}

	@Override
	public void onLoadingStarted(String url, View v) {
		
	}

	@Override
	public void onLoadingCancelled(String url, View v) {
		
	}

	@Override
	public void onLoadingFailed(String url, View v, FailReason r) {
		
	}

	@Override
	public void onLoadingComplete(String url, View v, Bitmap bitmap) {
		
	}
	
	

}
