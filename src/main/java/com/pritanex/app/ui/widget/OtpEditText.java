/*
 * Edit text for one-time codes that intercepts the paste and paste-as-plain-text menu actions. It
 * reads the first clipboard item as text, extracts a code and hands it to pasteListener instead of
 * inserting the text. Other actions, and pastes with no clipboard text or no listener, go to the
 * normal handling.
 */
package com.pritanex.app.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.pritanex.app.ui.activity.login.VerificationActivity;

import app.ui.lyric.PasteListener;

public class OtpEditText extends AppCompatEditText {
    public PasteListener pasteListener;

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null when the clipboard service is missing, the clipboard is empty, or an exception
     * is thrown; non-text items are coerced to text.
     */
    private CharSequence getClipboardText() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return null;
            }

            if (clipboard.hasPrimaryClip()) {
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {
                    return clipData.getItemAt(0).coerceToText(getContext());
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        return null;
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            CharSequence clipboardText = getClipboardText();

            if (clipboardText != null && pasteListener != null) {
                // 从剪贴板内容中提取验证码并填入
                String text = clipboardText.toString();
                String code = VerificationActivity.extractCode(text);
                // As a fallback the whole trimmed text is used if it is 4 to 6 digits, so " 123456
                // " becomes 123456.
                if (code == null && text != null && text.trim().matches("\\d{4,6}")) {
                    code = text.trim();
                }
                if (code != null && code.length() >= 4) {
                    pasteListener.onPaste(code);
                }
                // Returns true even when no code was found, so the field stays unchanged.
                return true;
            }
        }

        return super.onTextContextMenuItem(id);
    }

    public void setOnPasteListener(PasteListener listener) {
        this.pasteListener = listener;
    }
}
