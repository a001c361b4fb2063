// Placeholder for a library internal (ComponentActivity with its fully-drawn reporter, androidx/activity/l_2) that no app job reaches.
package ui;

import android.app.Activity;

public class HostActivity extends Activity {
    public activity.FullyDrawnReporter drawReporter;
}
