package app.login;

import android.widget.CompoundButton;

import app.util.AppPreferences;

/** Keeps the login screen's agreement box in the "check_agree" preference. */
public final class LoginCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppPreferences.getInstance().prefs.edit().putBoolean("check_agree", checked).apply();
    }
}
