/*
 * Callback told each step number and, separately, when the steps complete.
 */
package app.ads2;

public interface StepListener {
    void onStep(int step);

    void onComplete();
}
