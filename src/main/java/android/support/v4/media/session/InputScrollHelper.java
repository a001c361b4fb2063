package android.support.v4.media.session;

import android.widget.EditText;
import android.widget.ScrollView;

import app.util.EditTextFocusListener;
import app.util.ScrollToEditRunnable;

/** Keeps an input field visible inside its ScrollView: when the field gets focus it is scrolled into view. */
public final class InputScrollHelper {
    private InputScrollHelper() {
    }

    public static void attach(EditText editText, ScrollView scrollView) {
        editText.setOnFocusChangeListener(new EditTextFocusListener(new ScrollToEditRunnable(scrollView, editText), editText));
    }
}
