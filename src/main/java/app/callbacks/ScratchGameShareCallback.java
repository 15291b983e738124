/*
 * Facebook share callback for the scratch game. A successful share closes the activity with the
 * standard transition and shows a short confirmation toast. A cancelled or failed share resets the
 * game instead.
 */
package app.callbacks;

import android.widget.Toast;

import com.facebook.share.Sharer;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import com.welritia.spades.R;
import com.welritia.spades.ScratchGame;

public class ScratchGameShareCallback implements FacebookCallback {

    public final ScratchGame game;

    public ScratchGameShareCallback(ScratchGame game) {
        this.game = game;
    }

    @Override
    public void onSuccess(Object value) {
        Sharer.Result result = (Sharer.Result) value;
        this.game.finish();
        this.game.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        Toast.makeText(this.game, "You shared this post.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        // Cancel and error take the same path.
        this.game.resetGame();
    }

    @Override
    public void onError(FacebookException error) {
        this.game.resetGame();
    }
}
