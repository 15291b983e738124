/*
 * Abstract countdown timer with a shared instance that getInstance fills with a CountdownTimer on
 * first use.
 */
package app.game.timer;

public abstract class BaseTimer {

    public static BaseTimer instance;

    /**
     * Whichever thread calls this first builds the timer's Handler.
     */
    public static BaseTimer getInstance() {
        if (instance == null) {
            instance = new CountdownTimer();
        }
        return instance;
    }

    public abstract void start(int seconds);

    public abstract void setCallback(CountdownTimer.CountdownCallback countdownCallback);

    public abstract void stop();

    public abstract void restart(int seconds);

    public abstract void resume();
}
