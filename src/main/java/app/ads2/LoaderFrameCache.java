/*
 * Decodes and caches loader animation frames from drawable resources named loader_1 upward,
 * downsampling each frame to a size derived from the screen height in ScreenConfig. On later
 * calls, frames that are present and not recycled are reused. If an OutOfMemoryError occurs, the
 * cache recycles the other frames and shrinks to a single frame. Exceptions and errors are
 * printed, and the array as filled so far is returned.
 */
package app.ads2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class LoaderFrameCache {
	public BitmapDrawable[] frames;

	/**
	 * Decodes in two passes: the first reads only the bounds, then a sample size is chosen and the
	 * real decode runs. For example, a 600x600 resource with a 255x255 target gives round(600/255)
	 * = 2, so the bitmap is decoded at 300x300. An image within the target keeps sample size 1,
	 * and BitmapFactory treats a rounded 0 as 1.
	 */
	public final Bitmap decodeSampledBitmap(Resources resources, int n, int n2, int n3) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, n, options);
		int n4 = options.outHeight;
		int n5 = options.outWidth;
		int n6 = 1;
		if (n4 > n3 || n5 > n2) {
			n6 = n5 > n4 ? Math.round((float)n4 / (float)n3) : Math.round((float)n5 / (float)n2);
		}
		options.inSampleSize = n6;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(resources, n, options);
	}

	public BitmapDrawable[] loadLoaderFrames(Context context) {
		try {
			new ScreenConfig();
			int n = ScreenConfig.getInstance().referenceHeight;
			// The target edge scales 255 by referenceHeight/1280 and is capped at 255. For
			// example, a referenceHeight of 960 gives 960*255/1280 = 191.
			int n2 = n <= 1280 ? n * 255 / 1280 : 255;
			if (this.frames == null) {
				this.frames = new BitmapDrawable[9];
			}
			int n3 = 0;
			int n4 = 0;
			while (n4 < this.frames.length) {
				// Only empty or recycled slots are decoded, so repeated calls reuse the bitmaps
				// that survived.
				if (this.frames[n4] == null || this.frames[n4].getBitmap().isRecycled()) {
					try {
						int n5 = context.getResources().getIdentifier("loader_" + (n4 + 1), "drawable", "com.welritia.spades");
						this.frames[n4] = new BitmapDrawable(this.decodeSampledBitmap(context.getResources(), n5, n2, n2));
					}
					catch (OutOfMemoryError e) {
						// low on memory: drop the other frames and keep only the first one
						for (int k = 1; k < this.frames.length; ++k) {
							try {
								if (this.frames[k] == null || this.frames[k].getBitmap().isRecycled()) continue;
								this.frames[k].getBitmap().recycle();
							}
							catch (Exception | Error ignored) {
							}
						}
						this.frames = new BitmapDrawable[1];
						int n6 = context.getResources().getIdentifier("loader_" + String.valueOf(1), "drawable", "com.welritia.spades");
						this.frames[0] = new BitmapDrawable(this.decodeSampledBitmap(context.getResources(), n6, n2, n2));
						// frames now has length 1 and n4 has moved past 0, so the loop ends after
						// this continue with only loader_1 cached.
						n3 = 1;
						++n4;
						continue;
					}
					catch (Throwable e) {
						if (n3 != 0) {
							for (int j = 1; j < this.frames.length; ++j) {
								try {
									if (this.frames[j] == null || this.frames[j].getBitmap().isRecycled()) continue;
									this.frames[j].getBitmap().recycle();
								}
								catch (Exception | Error ignored) {
								}
							}
							this.frames = new BitmapDrawable[1];
							int n7 = context.getResources().getIdentifier("loader_" + String.valueOf(1), "drawable", "com.welritia.spades");
							this.frames[0] = new BitmapDrawable(this.decodeSampledBitmap(context.getResources(), n7, n2, n2));
						}
						// The rethrown throwable is caught and printed by the outer handlers, so
						// the method still returns the frames decoded so far.
						throw e;
					}
					if (n3 != 0) {
						for (int i = 1; i < this.frames.length; ++i) {
							try {
								if (this.frames[i] == null || this.frames[i].getBitmap().isRecycled()) continue;
								this.frames[i].getBitmap().recycle();
							}
							catch (Exception | Error ignored) {
							}
						}
						this.frames = new BitmapDrawable[1];
						int n8 = context.getResources().getIdentifier("loader_" + String.valueOf(1), "drawable", "com.welritia.spades");
						this.frames[0] = new BitmapDrawable(this.decodeSampledBitmap(context.getResources(), n8, n2, n2));
					}
				}
				++n4;
			}
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		catch (Error error) {
			error.printStackTrace();
		}
		return this.frames;
	}
}
