// Stand-in for AVLoadingIndicatorView's LineSpinFadeLoaderIndicator (no served build): eight lines in a ring, fading in turn.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.wang.avi.Indicator;

public class LineSpinFadeLoaderIndicator extends Indicator {
    private static final int LINES = 8;

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        float length = size / 5, thickness = size / 12;
        int alpha = paint.getAlpha();
        for (int i = 0; i < LINES; i++) {
            float age = ((phase * LINES - i) % LINES + LINES) % LINES / LINES;
            // Lines only fade here; the library's version also scales each line as it fades.
            paint.setAlpha((int) (alpha * (1 - 0.7f * age)));
            canvas.save();
            canvas.rotate(360f * i / LINES, b.exactCenterX(), b.exactCenterY());
            canvas.drawRoundRect(new RectF(b.exactCenterX() - thickness / 2, b.exactCenterY() - size / 2,
                    b.exactCenterX() + thickness / 2, b.exactCenterY() - size / 2 + length), thickness / 2, thickness / 2, paint);
            canvas.restore();
        }
        paint.setAlpha(alpha);
    }
}
