package app.callbacks;

import c.h.a.a_2;

import com.welritia.spades.PlayingActivity;

public class PlayingAnimationEndListener implements a_2.a_3 {

    public final ShowMessageRunnable holder;

    public PlayingAnimationEndListener(ShowMessageRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void a(a_2 animator) {
    }

    @Override
    public void c(a_2 animator) {
        // An empty title shows nothing. Otherwise the title appears with an empty message.
        if (holder.title.length() > 0) {
            PlayingActivity.showTitledMessage(holder.activity, holder.title, "");
        }
    }

    @Override
    public void b(a_2 animator) {
    }
}
