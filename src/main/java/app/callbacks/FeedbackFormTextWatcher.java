/*
 * Watches a feedback form field. On every text change it clears the report field's error, then
 * re-evaluates from the whole form whether the submit button may be enabled.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.welritia.spades.Feedback;

public class FeedbackFormTextWatcher implements TextWatcher {
    public final Feedback feedback;

    public FeedbackFormTextWatcher(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Feedback.getReportField(this.feedback).setError(null);
        Feedback.getReportField(this.feedback).setError(null, null);
        // Submit stays disabled unless four checks pass: the category has text, the trimmed email
        // is non-empty and passes isValidEmail, and the trimmed report is non-empty. For example,
        // a report of only spaces disables it.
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
