// Stand-in for the Facebook SDK's FacebookDialogBase (sharing service, not rebuilt): a shown dialog is taken as sent at once, and its result goes to the registered callback.
package com.facebook.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    protected final Activity activity;
    private FacebookCallback<RESULT> callback;

    protected FacebookDialogBase(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    public boolean canShow(CONTENT content) {
        return content != null;
    }

    public void show(CONTENT content) {
        final RESULT result = resultOf(content);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onSuccess(result);
        });
    }

    protected abstract RESULT resultOf(CONTENT content);
}
