package app.callbacks;

import android.widget.Toast;

import c.e.f.a_2;
import c.e.n;
import c.e.q;

import com.welritia.spades.R;
import com.welritia.spades.ScratchGame;

public class ScratchGameShareCallback implements n {

    public final ScratchGame game;

    public ScratchGameShareCallback(ScratchGame game) {
        this.game = game;
    }

    @Override
    public void onSuccess(Object value) {
        a_2.a_3 result = (a_2.a_3) value;
        // A successful share closes the game with the standard transition and confirms with a
        // toast.
        this.game.finish();
        this.game.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        Toast.makeText(this.game, "You shared this post.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancel and error both reset the cards, and the screen stays open.
     */
    @Override
    public void onCancel() {
        ScratchGame.resetCards(this.game);
    }

    @Override
    public void a(q error) {
        ScratchGame.resetCards(this.game);
    }
}
