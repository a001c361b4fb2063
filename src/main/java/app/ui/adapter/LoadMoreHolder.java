package app.ui.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import w4.q0_2;

public final class LoadMoreHolder extends q0_2 {
    public TextView endText;
    public TextView loadingText;
    public ProgressBar progressBar;

    public LoadMoreHolder(View view) {
        super(view);
    }
}
