/*
 * Holds one wheel item row and looks up its TextView with id tv once, so every later bind reuses
 * it.
 */
package app.ui.lyric;

import android.view.View;
import android.widget.TextView;

import com.pritanex.app.R;

import androidx.recyclerview.widget.RecyclerView;

public final class WheelTextHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public WheelTextHolder(View view) {
        super(view);
        this.textView = (TextView) view.findViewById(R.id.tv);
    }
}
