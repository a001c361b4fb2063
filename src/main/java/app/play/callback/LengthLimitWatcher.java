package app.play.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Text watcher for an input capped at 200 characters. Each change writes the count as length/200,
 * enables the submit button only while there is text, and cuts longer text back to 200 characters.
 */
public final class LengthLimitWatcher implements TextWatcher {
    public final TextView counter;
    public final AppCompatButton submitButton;
    public final EditText input;

    public LengthLimitWatcher(TextView counter, AppCompatButton submitButton, EditText input) {
        this.counter = counter;
        this.submitButton = submitButton;
        this.input = input;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int enabled = 0;
        int length = charSequence.length();
        StringBuilder append = new StringBuilder().append(length).append("/").append(200);
        TextView textView = this.counter;
        textView.setText(append.toString());
        if (length > 0) {
            enabled = 1;
        }
        this.submitButton.setEnabled(enabled != 0);
        if (length > 200) {
            EditText editText = this.input;
            // Replacing the text calls this method again with 200 characters, which shows 200/200
            // and does not cut again. For example, pasting up to 230 first shows 230/200 and then
            // 200/200. The cursor is then put at the end.
            editText.setText(charSequence.toString().substring(0, 200));
            editText.setSelection(200);
        }
    }
}
