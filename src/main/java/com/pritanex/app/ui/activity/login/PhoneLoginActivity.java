/*
 * Collects a phone number before a code is sent. The send button starts disabled, MultiTextWatcher
 * is attached to the phone field, and clicks on back and send go to PhoneLoginClickListener with 0
 * and 1. The screen closes itself when event code 1010 arrives.
 */
package com.pritanex.app.ui.activity.login;

import android.os.Bundle;
import app.util.InputScrollHelper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.pritanex.app.R;

import app.main.BaseActivity;
import org.greenrobot.eventbus.Subscribe;
import app.util.StringUtils;
import event.EventMessage;
import app.login.PhoneLoginClickListener;
import app.ui.action.MultiTextWatcher;

import org.greenrobot.eventbus.ThreadMode;

public class PhoneLoginActivity extends BaseActivity {
    public EditText phoneInput;
    public Button sendCodeButton;
    public ImageView backButton;
    public String phoneNumber;
    public ScrollView scrollView;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Sets the enabled state and the label together. A null or empty text restores the default
     * label, so updateSendCodeButton(null, false) gives a disabled button showing that label.
     */
    public final void updateSendCodeButton(String text, boolean enabled) {
        this.sendCodeButton.setEnabled(enabled);
        if (StringUtils.isNotEmpty(text)) {
            this.sendCodeButton.setText(text);
        } else {
            this.sendCodeButton.setText(getString(R.string.confirm_and_send_code));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_phone_login);
        setupRootLayout();
        this.scrollView = findViewById(R.id.scrollView);
        this.backButton = findViewById(R.id.ivBack);
        this.phoneInput = findViewById(R.id.etPhone);
        this.sendCodeButton = findViewById(R.id.btnSendCode);

        updateSendCodeButton(null, false);

        InputScrollHelper.attach(this.phoneInput, this.scrollView);
        View view = this.backButton;
        // The back view gets a listener only when the layout provides it.
        if (view != null) {
            view.setOnClickListener(new PhoneLoginClickListener(this, 0));
        }

        this.phoneInput.addTextChangedListener(new MultiTextWatcher(this, 3));

        this.sendCodeButton.setOnClickListener(new PhoneLoginClickListener(this, 1));

        BaseActivity.postEditTextAction(this.phoneInput);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        super.onMessageEvent(msg);
        // Any other code is left to the base class call above; 1010 finishes this screen.
        if (msg.code != 1010) {
            return;
        }
        finish();
    }
}
