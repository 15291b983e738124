/*
 * Republishes two styleable attribute arrays from the app's R class as constants in this package.
 */
package app.game.base;

import com.welritia.spades.R;

public final class Styleable {

    public static final int[] MagicTextView = R.styleable.MagicTextView;
    public static final int[] TournamentUser = R.styleable.TournamentUser;
}
