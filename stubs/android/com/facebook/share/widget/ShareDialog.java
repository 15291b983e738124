// Stand-in for the Facebook SDK's ShareDialog (sharing service, not rebuilt): a share is posted at once, its post id made from the user id and the content.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public final class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public ShareDialog(Activity activity) {
        super(activity);
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType != null;
    }

    @Override
    protected Sharer.Result resultOf(ShareContent content) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return new Sharer.Result((token == null ? "0" : token.getUserId()) + "_" + Integer.toHexString(content.hashCode()));
    }
}
