package app.ui.lyric;

import android.view.View;
import android.widget.TextView;

import com.pritanex.app.R;

import w4.q0_2;

public final class IntSpeedMapper extends q0_2 {
    public final TextView textView;

    public IntSpeedMapper(View view) {
        super(view);
        this.textView = (TextView) view.findViewById(R.id.tv);
    }
}
