package app.util;

import android.widget.EditText;
import android.widget.ScrollView;

import app.play.callback.ViewClickListener;

/** Keeps an input field visible inside its ScrollView: when the field gets focus or is tapped it is scrolled into view. */
public final class InputScrollHelper {
    private InputScrollHelper() {
    }

    public static void attach(EditText editText, ScrollView scrollView) {
        ScrollToEditRunnable scrollTask = new ScrollToEditRunnable(scrollView, editText);
        editText.setOnFocusChangeListener(new EditTextFocusListener(scrollTask, editText));
        editText.setOnClickListener(new ViewClickListener(3, scrollTask));
    }
}
