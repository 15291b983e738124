// Stand-in for the Facebook SDK's SharePhoto (sharing service, not rebuilt).
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Has no getBitmap, unlike the SDK's SharePhoto.
 */
public final class SharePhoto {
    private final Bitmap bitmap;

    private SharePhoto(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static final class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(bitmap);
        }
    }
}
