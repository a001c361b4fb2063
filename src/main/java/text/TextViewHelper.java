// Placeholder for a library internal (appcompat's emoji text helper, SingAlongKeyListener kind 19) that no app job reaches.
package text;

import android.widget.TextView;

public class TextViewHelper {
    public TextViewHelper(TextView textView) {
    }
}
