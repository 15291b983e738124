package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.socket.thread.EventThread;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the device under Robolectric: runs the main looper in step with the network threads and opens each
 * Activity the app starts, as the system would (the one before it paused, and destroyed once it finishes).
 */
public class Device {

    public final List<Activity> opened = new ArrayList<>();
    public Activity front;
    private ActivityController<? extends Activity> controller;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Device() {
        // the device plays the app's sounds (Robolectric's media player knows no data source)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    public Activity launch(Class<? extends Activity> screen, Intent intent) {
        open(Robolectric.buildActivity(screen, intent));
        return front;
    }

    /** Runs the device until the condition holds; false when it didn't within the time. */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            returnFromFinishedFront();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // every start since the last step, in the order the app made them (the shadow hands out the latest first)
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            for (Intent next : started) {
                if (next.getComponent() == null) {
                    continue;
                }
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    stack.forEach(screen -> screen.get().finish());
                }
                int at = singleTaskAt(next);
                if (at < stack.size()) {
                    stack.subList(at + 1, stack.size()).forEach(screen -> screen.get().finish());
                } else {
                    open(Robolectric.buildActivity(screenOf(next), next));
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing() && stack.get(i) != controller) {
                    stack.remove(i).pause().stop().destroy();
                }
            }
            returnFromFinishedFront();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** A finished front screen goes at once, as on a device, and the one below it resumes. */
    private void returnFromFinishedFront() {
        if (controller != null && controller.get().isFinishing() && stack.size() > 1) {
            stack.remove(controller);
            controller.pause().stop().destroy();
            controller = stack.get(stack.size() - 1);
            front = controller.restart().resume().get();
        }
    }

    public <T extends Activity> boolean runUntilFront(Class<T> screen, long millis) {
        return runUntil(() -> screen.isInstance(front), millis);
    }

    /** Leaves the app (the front screen pauses and stops) for the given time on the device's clock, then returns to it. */
    public void background(Duration time) {
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(time);
        controller.restart().resume();
    }

    /** Where the running screen of a singleTask launch is, which the intent brings back to the front; else past the end. */
    private int singleTaskAt(Intent intent) {
        int at = 0;
        try {
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TASK) {
                while (at < stack.size() && (stack.get(at).get().isFinishing() || !screenOf(intent).isInstance(stack.get(at).get()))) {
                    at++;
                }
                return at;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return stack.size();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void open(ActivityController<? extends Activity> next) {
        // As over a real network, the server's answer to what a screen asks as it starts comes once it has started (and
        // taken the server's events, in onResume): the socket's events wait until then, as the stand-in on this machine
        // answers sooner than a screen starts.
        CountDownLatch started = new CountDownLatch(1);
        EventThread.exec(() -> {
            try {
                started.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            if (controller != null && !controller.get().isFinishing()) {
                controller.pause();
            }
            next.setup();
        } finally {
            started.countDown();
        }
        if (controller != null && !controller.get().isFinishing()) {
            controller.stop();
        }
        controller = next;
        stack.add(next);
        front = next.get();
        opened.add(front);
    }

    /** Taps the middle of the view where it is on the screen, as a finger does: a hidden, disabled or covered view takes no click. */
    public void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the user sees on the front screen. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
