/*
 * Builds the feedback form: name, phone and a feedback field with a character counter, plus back
 * and submit handled by FeedbackClickListener. onCreate finds the views first, attaches the
 * listeners, and finally requests the client's profile. FeedbackProfileCallback receives that
 * reply asynchronously, after the form is already on screen.
 */
package com.pritanex.app.ui.activity.menu;

import app.ui.action.FeedbackClickListener;
import app.ui.action.FocusChangeListener;
import app.ui.action.FeedbackProfileCallback;
import app.ui.action.MultiTextWatcher;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.pritanex.app.R;
import com.pritanex.app.http.RetrofitClient;

import app.util.TouchInterceptListener;

import app.main.BaseActivity;

public class FeedbackActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public NestedScrollView scrollContent;
    public LinearLayout backLayout;
    /**
     * Public, so the listener and callback objects, which are given this activity, can reach the
     * inputs and the counter.
     */
    public EditText nameInput, phoneInput, feedbackInput;
    public TextView charCountText;
    public Button submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        setupRootLayout();
        initViews();
        setupCharacterCounter();
        setupClickListeners();
        setupEditTextFocusListeners();

        loadUserProfile();
    }

    /**
     * Must run before every other setup method, since each of them dereferences these fields.
     */
    private void initViews() {
        scrollContent = findViewById(R.id.scrollContent);
        backLayout = findViewById(R.id.layout_back);
        nameInput = findViewById(R.id.etName);
        phoneInput = findViewById(R.id.etPhone);
        feedbackInput = findViewById(R.id.etFeedback);
        charCountText = findViewById(R.id.tvCharCount);
        submitButton = findViewById(R.id.btnSubmit);
    }

    private void setupEditTextFocusListeners() {
        // 为反馈输入框设置触摸事件
        feedbackInput.setOnTouchListener(new TouchInterceptListener(0, feedbackInput));

        postEditTextAction(nameInput);
        postEditTextAction(phoneInput);
    }

    private void setupCharacterCounter() {
        feedbackInput.addTextChangedListener(new MultiTextWatcher(this, 0));
    }

    private void setupClickListeners() {
        backLayout.setOnClickListener(new FeedbackClickListener(this, 0));

        submitButton.setOnClickListener(new FeedbackClickListener(this, 1));

        // feedbackInput gets its focus listener here, alongside the click handlers, rather than in
        // setupEditTextFocusListeners.
        feedbackInput.setOnFocusChangeListener(new FocusChangeListener(0, this));
    }

    /**
     * enqueue sends the request without blocking, so the form can be used before the profile
     * arrives.
     */
    private void loadUserProfile() {
        RetrofitClient.getInstance()
                .getApiService()
                .getClientDetail()
                .enqueue(new FeedbackProfileCallback(this));
    }

}
