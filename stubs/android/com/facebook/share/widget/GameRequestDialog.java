// Stand-in for the Facebook SDK's GameRequestDialog (sharing service, not rebuilt): a request is sent at once to the recipients that its content names.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public final class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public GameRequestDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected Result resultOf(GameRequestContent content) {
        return new Result(Integer.toHexString(content.hashCode()), content.getRecipients());
    }

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
