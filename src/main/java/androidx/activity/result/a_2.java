// Placeholder for a library internal (activity's ActivityResult, DispatchingHolder) that no app job reaches.
package androidx.activity.result;

import android.content.Intent;

public class a_2 {
    public int a;
    public Intent b;
}
