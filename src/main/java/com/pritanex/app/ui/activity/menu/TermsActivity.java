/*
 * Terms menu with a back button and entries for the user agreement and the privacy policy. Each is
 * handled by a TermsClickListener that receives this activity and a kind number from 0 to 2.
 * initViews must run before setupClickListeners, because that method dereferences the found views.
 */
package com.pritanex.app.ui.activity.menu;

import app.ui.action.TermsClickListener;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritanex.app.R;

import app.main.BaseActivity;

public class TermsActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public ImageView backButton;
    public LinearLayout userAgreementLayout, privacyPolicyLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        initViews();
        setupClickListeners();
    }

    private void initViews() {
        backButton = findViewById(R.id.ivBack);
        userAgreementLayout = findViewById(R.id.llUserAgreement);
        privacyPolicyLayout = findViewById(R.id.llPrivacyPolicy);
    }

    private void setupClickListeners() {
        backButton.setOnClickListener(new TermsClickListener(this, 0));

        userAgreementLayout.setOnClickListener(new TermsClickListener(this, 1));

        privacyPolicyLayout.setOnClickListener(new TermsClickListener(this, 2));
    }

}
