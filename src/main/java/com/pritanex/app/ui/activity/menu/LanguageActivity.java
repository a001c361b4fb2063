/*
 * Lets the user choose English or Chinese with two buttons and marks the choice. chineseSelected
 * holds the state, and LanguageClickListener instances are given this activity and a kind number.
 * updateLanguageButtons repaints both buttons from the flag, so it has to run after every change
 * to the flag.
 */
package com.pritanex.app.ui.activity.menu;

import app.ui.action.LanguageClickListener;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pritanex.app.R;

import app.main.BaseActivity;

public class LanguageActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public LinearLayout backLayout;
    public Button englishButton, chineseButton;
    /**
     * Starts true, so Chinese shows as selected when the screen opens.
     */
    public boolean chineseSelected = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        initViews();
        setupClickListeners();
        updateLanguageButtons();
    }

    private void initViews() {
        backLayout = findViewById(R.id.layout_back);
        englishButton = findViewById(R.id.btnEnglish);
        chineseButton = findViewById(R.id.btnChinese);
    }

    private void setupClickListeners() {
        backLayout.setOnClickListener(new LanguageClickListener(this, 0));

        englishButton.setOnClickListener(new LanguageClickListener(this, 1));

        chineseButton.setOnClickListener(new LanguageClickListener(this, 2));
    }

    /**
     * Exactly one button gets the selected background and solid white text. The other gets the
     * unselected background and white text at alpha 0xCC, which is 204 out of 255.
     */
    public final void updateLanguageButtons() {
        if (chineseSelected) {
            // 中文选中状态
            chineseButton.setBackgroundResource(R.drawable.language_button_selected);
            chineseButton.setTextColor(getResources().getColor(android.R.color.white));

            englishButton.setBackgroundResource(R.drawable.language_button_unselected);
            englishButton.setTextColor(0xCCFFFFFF); // 80% 不透明白色
        } else {
            // 英文选中状态
            englishButton.setBackgroundResource(R.drawable.language_button_selected);
            englishButton.setTextColor(getResources().getColor(android.R.color.white));

            chineseButton.setBackgroundResource(R.drawable.language_button_unselected);
            chineseButton.setTextColor(0xCCFFFFFF); // 80% 不透明白色
        }
    }

}
