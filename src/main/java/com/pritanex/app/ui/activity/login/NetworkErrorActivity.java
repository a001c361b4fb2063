/*
 * Shows an error page whose message comes from the intent's "error" extra, falling back to a
 * string resource when the extra is missing or empty. The confirm button's clicks go to
 * ViewClickListener with the integer 13 and this activity.
 */
package com.pritanex.app.ui.activity.login;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.pritanex.app.R;

import app.main.BaseActivity;
import app.util.StringUtils;
import app.play.callback.ViewClickListener;

public class NetworkErrorActivity extends BaseActivity {
    public AppCompatButton confirmButton;
    public TextView errorText;
    public String errorMessage;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_network_error);
        // A missing extra leaves errorMessage null, which the emptiness check below treats like an
        // empty string.
        if (getIntent() != null) {
            this.errorMessage = getIntent().getStringExtra("error");
        }
        this.confirmButton = findViewById(R.id.btnConfirmAge);
        this.errorText = findViewById(R.id.tv_http);
        if (StringUtils.isNotEmpty(this.errorMessage)) {
            this.errorText.setText(this.errorMessage);
        } else {
            this.errorText.setText(getResources().getString(R.string.network_error2));
        }
        this.confirmButton.setOnClickListener(new ViewClickListener(13, this));
    }
}
