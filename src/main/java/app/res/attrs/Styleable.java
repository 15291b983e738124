/*
 * Re-exports the generated MagicTextView and MagicButton attribute arrays from the app's R class,
 * so other code can read them from app.res.attrs.
 */
package app.res.attrs;

import com.welritia.spades.R;

public final class Styleable {

    public static final int[] MagicTextView = R.styleable.MagicTextView;
    public static final int[] MagicButton = R.styleable.MagicButton;
}
