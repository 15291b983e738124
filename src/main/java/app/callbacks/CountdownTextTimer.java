/*
 * Counts down to a deadline and mirrors the time left as four single digits, both in its own views
 * and in the shared views held by PreferenceManager. Each onTick shows hours and minutes, or
 * minutes and seconds in the last hour, and relabels the unit captions to match. Once the seconds
 * left are at or below PreferenceManager.startTime, the digits blink red and white on alternate
 * seconds. The first tick in that window sets PreferenceManager.countdownActive and may notify
 * DashBoard.messageHandler, and onFinish zeros every digit and sends DashBoard another message.
 */
package app.callbacks;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.welritia.spades.DashBoard;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;
import com.views.MagicTextView;

import java.util.Locale;

public final class CountdownTextTimer extends CountDownTimer {

    /**
     * The four digit views in display order; unlike the caption and shared views they are never
     * null-checked.
     */
    public final MagicTextView digit1;
    public final MagicTextView digit2;
    public final MagicTextView digit3;
    public final MagicTextView digit4;
    /**
     * Captions for the first and second digit pairs; either may be null.
     */
    public final MagicTextView hourLabel;
    public final MagicTextView minuteLabel;

    public CountdownTextTimer(long millisInFuture, long countDownInterval,
                              MagicTextView digit1, MagicTextView digit2,
                              MagicTextView digit3, MagicTextView digit4,
                              MagicTextView hourLabel, MagicTextView minuteLabel) {
        super(millisInFuture, countDownInterval);
        this.digit1 = digit1;
        this.digit2 = digit2;
        this.digit3 = digit3;
        this.digit4 = digit4;
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }


    @Override
    public void onFinish() {
        // Any exception from the message or the view updates is caught and printed, so onFinish
        // does not throw to the timer.
        try {
            if (DashBoard.messageHandler != null) {
                DashBoard.messageHandler.sendEmptyMessage(2130);
            }

            digit1.setText("0");
            digit2.setText("0");
            digit3.setText("0");
            digit4.setText("0");

            if (PreferenceManager.scoreView != null) {
                PreferenceManager.scoreView.setText("0");
            }
            if (PreferenceManager.timerView != null) {
                PreferenceManager.timerView.setText("0");
            }
            if (PreferenceManager.bidView != null) {
                PreferenceManager.bidView.setText("0");
            }
            if (PreferenceManager.nameView != null) {
                PreferenceManager.nameView.setText("0");
            }
            PreferenceManager.avatarUrl = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 9,000,000 ms gives totalSeconds 9000, hours 2, minutes 150 - 120 = 30, and the
        // text "0230".
        long totalSeconds = millisUntilFinished / 1000;
        long remainingHours = totalSeconds / 3600;
        // Minutes within the current hour, from total minutes minus whole hours times 60.
        long remainingMinutes = (totalSeconds / 60) - (remainingHours * 60);

        // At 100 hours or more the digits hold at 9959, the largest time that four digits can
        // show.
        String timeText = remainingHours > 99 ? "9959"
                : String.format(Locale.getDefault(), "%02d%02d", remainingHours, remainingMinutes);

        // Each character of the four-digit text goes to its own view.
        digit1.setText(String.valueOf(timeText.charAt(0)));
        digit2.setText(String.valueOf(timeText.charAt(1)));
        digit3.setText(String.valueOf(timeText.charAt(2)));
        digit4.setText(String.valueOf(timeText.charAt(3)));

        if (hourLabel != null) {
            hourLabel.setText(R.string.text_hour);
        }
        if (minuteLabel != null) {
            minuteLabel.setText(R.string.text_minute);
        }

        // The shared PreferenceManager views get the same digits; each is null-checked because it
        // may not be set.
        if (PreferenceManager.scoreView != null) {
            PreferenceManager.scoreView.setText(String.valueOf(timeText.charAt(0)));
        }
        if (PreferenceManager.timerView != null) {
            PreferenceManager.timerView.setText(String.valueOf(timeText.charAt(1)));
        }
        if (PreferenceManager.bidView != null) {
            PreferenceManager.bidView.setText(String.valueOf(timeText.charAt(2)));
        }
        if (PreferenceManager.nameView != null) {
            PreferenceManager.nameView.setText(String.valueOf(timeText.charAt(3)));
        }
        // chipsView and levelView carry the unit captions, as hourLabel and minuteLabel do.
        if (PreferenceManager.chipsView != null) {
            PreferenceManager.chipsView.setText(R.string.text_hour);
        }
        if (PreferenceManager.levelView != null) {
            PreferenceManager.levelView.setText(R.string.text_minute);
        }

        // Warning window: with startTime 300, any tick with 300 seconds or fewer left enters this
        // branch.
        if (totalSeconds <= PreferenceManager.startTime) {
            // This class only ever sets countdownActive to true, so message 2131 goes out at most
            // once while the flag stays set.
            if (!PreferenceManager.countdownActive) {
                PreferenceManager.countdownActive = true;
                try {
                    // displayName is compared ignoring case; a null displayName throws and is
                    // caught below.
                    if (DashBoard.messageHandler != null && PreferenceManager.displayName.equalsIgnoreCase("Limited Edition")) {
                        DashBoard.messageHandler.sendEmptyMessage(2131);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Blink by parity: 120 seconds left shows red, 119 shows white.
            if (totalSeconds % 2 == 0L) {
                digit1.setTextColor(Color.RED);
                digit2.setTextColor(Color.RED);
                digit3.setTextColor(Color.RED);
                digit4.setTextColor(Color.RED);

                if (PreferenceManager.scoreView != null) PreferenceManager.scoreView.setTextColor(Color.RED);
                if (PreferenceManager.timerView != null) PreferenceManager.timerView.setTextColor(Color.RED);
                if (PreferenceManager.bidView != null) PreferenceManager.bidView.setTextColor(Color.RED);
                if (PreferenceManager.nameView != null) PreferenceManager.nameView.setTextColor(Color.RED);
            } else {
                digit1.setTextColor(Color.WHITE);
                digit2.setTextColor(Color.WHITE);
                digit3.setTextColor(Color.WHITE);
                digit4.setTextColor(Color.WHITE);

                if (PreferenceManager.scoreView != null) PreferenceManager.scoreView.setTextColor(Color.WHITE);
                if (PreferenceManager.timerView != null) PreferenceManager.timerView.setTextColor(Color.WHITE);
                if (PreferenceManager.bidView != null) PreferenceManager.bidView.setTextColor(Color.WHITE);
                if (PreferenceManager.nameView != null) PreferenceManager.nameView.setTextColor(Color.WHITE);
            }
        } else {
            // Outside the warning window all digits are forced white.
            digit1.setTextColor(Color.WHITE);
            digit2.setTextColor(Color.WHITE);
            digit3.setTextColor(Color.WHITE);
            digit4.setTextColor(Color.WHITE);

            if (PreferenceManager.scoreView != null) PreferenceManager.scoreView.setTextColor(Color.WHITE);
            if (PreferenceManager.timerView != null) PreferenceManager.timerView.setTextColor(Color.WHITE);
            if (PreferenceManager.bidView != null) PreferenceManager.bidView.setTextColor(Color.WHITE);
            if (PreferenceManager.nameView != null) PreferenceManager.nameView.setTextColor(Color.WHITE);
        }

        // Below one hour the hour and minute text set above is overwritten in the same tick; for
        // example 754 seconds gives minutes 12 and seconds 34, so "1234".
        if (remainingHours == 0 && remainingMinutes <= 59) {
            long remainingSeconds = totalSeconds % 60;
            String secondsTimeText = String.format(Locale.getDefault(), "%02d%02d", remainingMinutes, remainingSeconds);

            digit1.setText(String.valueOf(secondsTimeText.charAt(0)));
            digit2.setText(String.valueOf(secondsTimeText.charAt(1)));
            digit3.setText(String.valueOf(secondsTimeText.charAt(2)));
            digit4.setText(String.valueOf(secondsTimeText.charAt(3)));

            // The captions shift left: the first pair now reads minutes and the second seconds.
            if (hourLabel != null) hourLabel.setText(R.string.text_minute);
            if (minuteLabel != null) minuteLabel.setText(R.string.text_second);

            if (PreferenceManager.scoreView != null) PreferenceManager.scoreView.setText(String.valueOf(secondsTimeText.charAt(0)));
            if (PreferenceManager.timerView != null) PreferenceManager.timerView.setText(String.valueOf(secondsTimeText.charAt(1)));
            if (PreferenceManager.bidView != null) PreferenceManager.bidView.setText(String.valueOf(secondsTimeText.charAt(2)));
            if (PreferenceManager.nameView != null) PreferenceManager.nameView.setText(String.valueOf(secondsTimeText.charAt(3)));

            // The shared caption views shift the same way.
            if (PreferenceManager.chipsView != null) PreferenceManager.chipsView.setText(R.string.text_minute);
            if (PreferenceManager.levelView != null) PreferenceManager.levelView.setText(R.string.text_second);
        }
    }

}
