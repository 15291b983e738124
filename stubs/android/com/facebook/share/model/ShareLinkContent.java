// Stand-in for the Facebook SDK's ShareLinkContent (sharing service, not rebuilt).
package com.facebook.share.model;

import android.net.Uri;

/**
 * The URL cannot be read back, unlike with the SDK's getContentUrl.
 */
public final class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public static final class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
