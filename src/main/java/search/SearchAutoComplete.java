// Placeholder for a library internal (SearchView's text field with its pending-IME flag, DispatchRunnable case 22) that no app job reaches.
package search;

import android.content.Context;

import androidx.appcompat.widget.SearchView;

public class SearchAutoComplete extends SearchView.SearchAutoComplete {
    public boolean hasPendingShowSoftInputRequest;

    public SearchAutoComplete(Context context) {
        super(context);
    }
}
