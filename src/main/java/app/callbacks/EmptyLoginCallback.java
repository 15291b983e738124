/*
 * Share result callback that ignores every outcome. The dashboard passed to the constructor is not
 * kept.
 */
package app.callbacks;

import com.facebook.share.Sharer;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import com.welritia.spades.DashBoard;

public class EmptyLoginCallback implements FacebookCallback<Sharer.Result> {
    public EmptyLoginCallback(DashBoard dashBoard) {
    }

    @Override
    public void onSuccess(Sharer.Result loginResult) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
}
