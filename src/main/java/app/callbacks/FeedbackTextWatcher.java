/*
 * Runs on each text change of a feedback field, clearing the email field's error and then setting
 * the submit button's enabled state from the whole form.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.welritia.spades.Feedback;

public class FeedbackTextWatcher implements TextWatcher {
    public final Feedback feedback;

    public FeedbackTextWatcher(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Feedback.getEmailField(this.feedback).setError(null);
        Feedback.getEmailField(this.feedback).setError(null, null);
        // Any one failing check disables submit: empty category text, a blank email, an email
        // isValidEmail rejects, or a report that is empty after trimming. The blank check trims
        // the email, but isValidEmail receives it untrimmed.
        if (Feedback.getCategoryText(this.feedback).getText() == null || Feedback.getCategoryText(this.feedback).getText().toString().length() <= 0 || Feedback.getEmailField(this.feedback).getText().toString().trim().length() <= 0 || !this.feedback.isValidEmail(Feedback.getEmailField(this.feedback).getText().toString()) || Feedback.getReportField(this.feedback).getText().toString().trim().length() <= 0) {
            Feedback.getSubmitButton(this.feedback).setEnabled(false);
        } else {
            Feedback.getSubmitButton(this.feedback).setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
