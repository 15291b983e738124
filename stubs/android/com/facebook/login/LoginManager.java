// Stand-in for the Facebook SDK's LoginManager (sign-in service, not rebuilt): every login is granted at once, for a user id made from the app's package, with the permissions asked for added to the current token's.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The callback manager is ignored: results are posted straight to this callback, not routed
     * through onActivityResult as in the SDK.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        Set<String> granted = new TreeSet<>(permissions);
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null) {
            granted.addAll(current.getPermissions());
        }
        String userId = String.valueOf(activity.getPackageName().hashCode() & 0x7fffffff);
        AccessToken token = new AccessToken(userId + "." + Integer.toHexString(granted.hashCode()), userId, granted);
        AccessToken.setCurrentAccessToken(token);
        // Nothing is ever denied here, unlike the SDK, where the user may decline permissions.
        final LoginResult result = new LoginResult(token, Collections.<String>emptySet());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onSuccess(result);
        });
    }
}
