/*
 * Runs the SMS-code step of phone login. It reads the phone number from the launching intent,
 * wires up four code boxes, and sends the joined code to the login endpoint. Codes arrive by
 * typing, through the per-box watchers and key listeners, or by pasting into fillCodeFromText;
 * extractCode separately finds a code in message text. The submitting flag keeps a second request
 * from starting while one is pending. A ResendTimer starts with the screen and is cancelled in
 * onDestroy.
 */
package com.pritanex.app.ui.activity.login;

import app.ui.action.FocusChangeListener;

import android.os.Bundle;
import app.util.InputScrollHelper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.play.callback.ViewClickListener;

import com.pritanex.app.R;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.widget.OtpEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.main.BaseActivity;

import app.login.VerificationClickListener;
import app.login.CodeFocusListener;
import app.login.CodeTextWatcher;
import app.login.CodeKeyListener;
import app.login.VerifyCallback;
import app.login.ResendTimer;

import app.util.StringUtils;

public class VerificationActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public String phone;

    public ScrollView scrollView;

    public ImageView backButton;
    public TextView phoneText;
    public EditText codeBox1, codeBox2, codeBox3, codeBox4;
    public Button confirmButton, resendButton;
    public EditText[] codeBoxes;

    /**
     * Set to true when a login request is sent; fillCodeFromText checks it so a paste cannot start
     * a second request.
     */
    public boolean submitting = false;
    /**
     * True only while fillCodeFromText rewrites the boxes, so other code that reads it can tell
     * those edits apart from typing.
     */
    public boolean suppressingInput = false;
    public ResendTimer countdownTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        phone = getIntent().getStringExtra("phone");
        // Without a phone number there is nothing to verify, so the screen closes before any view
        // or timer is set up. This is why onDestroy can run while countdownTimer is still null.
        if (phone == null) {
            finish();
            return;
        }

        setupRootLayout();
        initViews();
        updatePhoneText();
        setupPasteLogin();
        setupKeyboard();
        setupFocusListeners();
        setupTextWatcher();
        setupClickListeners();
        setupResendUI();
        startResendCountdown();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    private void initViews() {
        scrollView = findViewById(R.id.scrollView);
        backButton = findViewById(R.id.ivBack);
        phoneText = findViewById(R.id.tvPhone);
        codeBox1 = findViewById(R.id.etCode1);
        codeBox2 = findViewById(R.id.etCode2);
        codeBox3 = findViewById(R.id.etCode3);
        codeBox4 = findViewById(R.id.etCode4);
        confirmButton = findViewById(R.id.btnConfirm);
        resendButton = findViewById(R.id.btnResend);

        // The array order fixes each box's position: CodeTextWatcher receives this index, and
        // fillCodeFromText writes digit i into codeBoxes[i].
        codeBoxes = new EditText[]{codeBox1, codeBox2, codeBox3, codeBox4};
    }

    private void updatePhoneText() {
        phoneText.setText(getString(R.string.sms_sent_to, phone));
    }

    private void setupPasteLogin() {
        for (EditText codeBox : codeBoxes) {
            if (codeBox instanceof OtpEditText) {
                OtpEditText otpBox = (OtpEditText) codeBox;
                // Only boxes of the OtpEditText type take a paste listener; any plain EditText is
                // skipped.
                otpBox.setOnPasteListener(pastedText -> fillCodeFromText(pastedText));
            }
        }
    }

    private void setupKeyboard() {
        InputScrollHelper.attach(codeBox1, scrollView);
        InputScrollHelper.attach(codeBox2, scrollView);
        InputScrollHelper.attach(codeBox3, scrollView);
        InputScrollHelper.attach(codeBox4, scrollView);
        // setupFocusListeners runs later and gives every box, codeBox4 included, a
        // CodeFocusListener. A view holds only one focus-change listener, so codeBox4 ends with
        // that later one.
        codeBox4.setOnFocusChangeListener(new FocusChangeListener(2, codeBox4));
        codeBox4.setOnClickListener(new ViewClickListener(2, codeBox4));
    }

    private void setupFocusListeners() {
        for (int i = 0; i < codeBoxes.length; i++) {
            codeBoxes[i].setOnFocusChangeListener(new CodeFocusListener(this));
        }
    }

    private void setupTextWatcher() {
        for (int i = 0; i < codeBoxes.length; i++) {
            codeBoxes[i].addTextChangedListener(new CodeTextWatcher(this, i));
            codeBoxes[i].setOnKeyListener(new CodeKeyListener(this));
        }
    }

    public final void fillCodeFromText(String pastedText) {
        if (StringUtils.isNullOrBlank(pastedText)) {
            return;
        }

        // Strips every non-digit and then needs at least four digits; shorter input is ignored.
        // Example: "12-34 56" becomes "123456", and only "1234" is used.
        String code = pastedText.replaceAll("\\D", "");
        if (code.length() >= 4) {
            String finalCode = code.substring(0, 4);
            suppressingInput = true;
            try {
                for (int i = 0; i < 4; i++) {
                    codeBoxes[i].setText("");
                }
                for (int i = 0; i < finalCode.length(); i++) {
                    codeBoxes[i].setText(String.valueOf(finalCode.charAt(i)));
                }
                codeBoxes[3].requestFocus();
            } finally {
                suppressingInput = false;
            }

            // Submits only when no request is pending and the boxes still read four characters
            // after the rewrite.
            if (!submitting) {
                String enteredCode = getEnteredCode();
                if (enteredCode.length() == 4) {
                    submitting = true;
                    submitLogin(phone, enteredCode);
                }
            }
        }
    }

    /**
     * Joins the boxes' text in array order. Empty boxes add nothing, so a partly filled code comes
     * back shorter than four.
     */
    public final String getEnteredCode() {
        StringBuilder code = new StringBuilder();
        for (EditText box : codeBoxes) {
            code.append(box.getText().toString());
        }
        return code.toString();
    }

    private void setupClickListeners() {

        backButton.setOnClickListener(new VerificationClickListener(this, 0));

        confirmButton.setOnClickListener(new VerificationClickListener(this, 1));

        resendButton.setOnClickListener(new VerificationClickListener(this, 2));
    }

    private void setupResendUI() {
        resendButton.setEnabled(false);
    }

    private void startResendCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        countdownTimer = new ResendTimer(this);

        countdownTimer.start();
    }

    public final void submitLogin(String phone, String code) {
        // The guard is set here too, so every caller blocks repeats. The confirm button and all
        // boxes are disabled for the request.
        submitting = true;
        confirmButton.setEnabled(false);
        confirmButton.setText("验证中...");
        for (EditText codeBox : codeBoxes) {
            codeBox.setEnabled(false);
        }
        String clientId = "APP-SMS@" + phone;
        RetrofitClient.getInstance()
                .getApiService()
                .loginByPhone("mobile", clientId, code, "server")
                .enqueue(new VerifyCallback(this));
    }

    /**
     * Returns a 4–6 digit code from message text, or null for null, empty or unmatched input. It
     * first looks for a code keyword, an optional ASCII or full-width colon and spaces:
     * "验证码：123456" gives "123456". That digit group has no end boundary, so "code 1234567" gives
     * "123456". Failing that, it takes the first standalone four-digit run, so "ref 98765 pin
     * 4321" gives "4321". If there is none, it takes the first standalone run of any allowed
     * length.
     */
    public static String extractCode(String message) {
        if (message == null || message.isEmpty()) {
            return null;
        }
        String pattern = "(?:验证码|校验码|动态码|code|Code|CODE)[:：]?\\s*(\\d{4,6})";
        Pattern r = Pattern.compile(pattern);
        Matcher matcher = r.matcher(message);
        if (matcher.find()) {
            return matcher.group(1);
        }
        Pattern digitsOnly = Pattern.compile("\\b(\\d{4,6})\\b");
        matcher = digitsOnly.matcher(message);
        while (matcher.find()) {
            String code = matcher.group(1);
            if (code.length() == 4) {
                return code;
            }
        }
        matcher = digitsOnly.matcher(message);
        if (matcher.find()) {
            return matcher.group(1);
        }

        return null;
    }

}
