/*
 * Shows a form with song-name and singer fields inside a scroll view and attaches both fields to
 * that scroll view through InputScrollHelper. The back and submit clicks go to
 * SubmitClickListener, which is given this activity and the integer 0 or 1.
 */
package com.pritanex.app.ui.activity.function;

import android.os.Bundle;
import app.util.InputScrollHelper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pritanex.app.R;

import app.main.BaseActivity;
import listener.SubmitClickListener;

public class SubmitSongActivity extends BaseActivity {
    public LinearLayout backLayout;
    public Button submitButton;
    public ScrollView scrollView;
    public EditText songNameInput;
    public EditText singerInput;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_submit_song);
        setupRootLayout();

        scrollView = findViewById(R.id.scrollView);
        backLayout = findViewById(R.id.layout_back);
        songNameInput = findViewById(R.id.etSongName);
        singerInput = findViewById(R.id.etSinger);
        submitButton = findViewById(R.id.btnSubmit);

        // Both inputs are attached to the same scroll view, so all three views must be found
        // before these calls.
        InputScrollHelper.attach(songNameInput, scrollView);
        InputScrollHelper.attach(singerInput, scrollView);

        backLayout.setOnClickListener(new SubmitClickListener(this, 0));
        submitButton.setOnClickListener(new SubmitClickListener(this, 1));
    }
}
