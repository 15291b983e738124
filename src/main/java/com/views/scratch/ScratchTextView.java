/*
 * onSizeChanged builds a bitmap layer the size of the view, and onDraw paints it over the text.
 * onTouchEvent erases that layer along the finger's path. When the finger lifts, updatePercent
 * samples how much of the layer is clear, tells the RevealListener, and at the threshold sets
 * revealed. Once revealed, onDraw stops drawing the layer and touches are ignored. recycle frees
 * the bitmap.
 */
package com.views.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A text covered by a silver layer that the finger scratches away. After each stroke the share of
 * the layer removed is reported; from REVEAL_PERCENT on the card counts as revealed.
 */
public class ScratchTextView extends TextView {
    public static final int REVEAL_PERCENT = 60;

    public int index;
    public TouchListener touchListener;
    public RevealListener revealListener;
    /**
     * The scratch layer: null until the view first gets a non-zero size, and null again after
     * recycle.
     */
    public Bitmap cover;
    /**
     * Draws into cover; onTouchEvent treats a null canvas as "no layer" and ignores touches.
     */
    public Canvas coverCanvas;
    public Paint erasePaint;
    /**
     * The current stroke. It is reset on each ACTION_DOWN so that separate strokes are not joined
     * by a line.
     */
    public Path path = new Path();
    /**
     * The last reported cleared share, from 0 to 100. Listeners are called only when it changes.
     */
    public int percent = 0;
    public boolean revealed = false;

    public interface TouchListener {
        void onTouch(View v);
    }

    public interface RevealListener {
        void onRevealed(ScratchTextView v);

        void onRevealPercentChanged(ScratchTextView v, int percent);
    }

    public ScratchTextView(Context context) {
        this(context, null);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes every pixel the stroke covers fully transparent, which is exactly what
        // updatePercent counts as scratched.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // A 40 dp stroke converted to pixels: at density 2.0 the stroke is 80 px wide.
        erasePaint.setStrokeWidth(40 * context.getResources().getDisplayMetrics().density);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * An overload of View.setOnTouchListener with the class's own listener type; it is called only
     * on ACTION_DOWN, not on every touch event.
     */
    public void setOnTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public void setRevealListener(RevealListener listener) {
        this.revealListener = listener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size cannot back a bitmap, and a revealed card needs no layer. A later resize
        // builds a new, fully grey layer, so earlier scratches are lost.
        if (w > 0 && h > 0 && !revealed) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            coverCanvas.drawColor(Color.rgb(192, 192, 192));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!revealed && cover != null) {
            // Drawn after super.onDraw so the layer covers the text; at 0,0 because the bitmap has
            // the view's size.
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled, revealed or without a layer lets the event go to other
        // handlers.
        if (!isEnabled() || revealed || coverCanvas == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouch(this);
                }
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                // The whole path since ACTION_DOWN is drawn again on every move; clearing pixels
                // that are already clear changes nothing.
                coverCanvas.drawPath(path, erasePaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                coverCanvas.drawPath(path, erasePaint);
                invalidate();
                // Coverage is measured when the finger lifts, so the bitmap is sampled once per
                // stroke rather than on every move.
                updatePercent();
                break;
            default:
                break;
        }
        // Consuming ACTION_DOWN is what makes the view receive the MOVE and UP events that follow.
        return true;
    }

    // Counts the cleared pixels of the layer on a grid of every fourth pixel.
    public final void updatePercent() {
        int cleared = 0, total = 0;
        // Stepping by 4 in both directions reads about one pixel in sixteen: a 200 x 100 layer
        // gives 50 x 25 = 1250 samples.
        for (int x = 0; x < cover.getWidth(); x += 4) {
            for (int y = 0; y < cover.getHeight(); y += 4) {
                total++;
                if (Color.alpha(cover.getPixel(x, y)) == 0) {
                    cleared++;
                }
            }
        }
        // Integer division truncates: 937 cleared of 1250 gives 74, not 74.96. A zero total
        // reports 0 instead of dividing by zero.
        int newPercent = total == 0 ? 0 : cleared * 100 / total;
        if (newPercent != percent) {
            percent = newPercent;
            if (revealListener != null) {
                revealListener.onRevealPercentChanged(this, percent);
            }
        }
        // reveal sets revealed before the listener runs, and the check requires it to be false, so
        // onRevealed fires at most once per card.
        if (percent >= REVEAL_PERCENT && !revealed) {
            reveal();
            if (revealListener != null) {
                revealListener.onRevealed(this);
            }
        }
    }

    public void reveal() {
        // Hides the layer in onDraw and blocks further touches; the bitmap itself stays allocated
        // until recycle.
        revealed = true;
        invalidate();
    }

    /**
     * After this the view draws no layer and ignores touches, since cover and coverCanvas are both
     * null; a later size change builds a new layer unless the card is revealed.
     */
    public void recycle() {
        if (cover != null) {
            cover.recycle();
            cover = null;
            coverCanvas = null;
        }
    }
}
