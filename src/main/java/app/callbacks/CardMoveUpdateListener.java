package app.callbacks;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.welritia.spades.SlotMachine;

/**
 * Update listener for card movement animation
 */
public class CardMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SlotMachine machine;
    public final int index;

    /**
     * Create listener for Bezier curve movement
     * 
     * @param machine slot machine instance
     * @param index chip index
     */
    public CardMoveUpdateListener(SlotMachine machine, int index) {
        this.machine = machine;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an animator that produces float values.
        float progress = (float) animator.getAnimatedValue();
        
        // Calculate position along Bezier curve
        float x = machine.cubicBezier(
                machine.chipPoints[0].x, 
                machine.chipPoints[1].x, 
                machine.chipPoints[2].x, 
                machine.chipPoints[3].x, 
                progress);
        machine.chipParticles[index].setTranslationX(x);
        
        float y = machine.cubicBezier(
                machine.chipPoints[0].y, 
                machine.chipPoints[1].y, 
                machine.chipPoints[2].y, 
                machine.chipPoints[3].y, 
                progress);
        machine.chipParticles[index].setTranslationY(y);
        
        // Scale up as progress increases
        machine.chipParticles[index].setScaleType(ImageView.ScaleType.FIT_XY);
        // Scale is progress / 2 + 1.1 on both axes: 1.1 at 0, 1.35 at 0.5, 1.6 at 1.
        machine.chipParticles[index].setScaleX((progress / 2) + 1.1f);
        machine.chipParticles[index].setScaleY((progress / 2) + 1.1f);
    }
}
