/*
 * Sends the checked gender of MyActivity to the server, 1 for the male radio and 2 for the female
 * one, unless the check came from filling in loaded data.
 */
package app.ui.action;

import android.widget.RadioGroup;

import com.pritanex.app.R;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.menu.MyActivity;

public final class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final MyActivity activity;

    public GenderChangeListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        MyActivity activity = this.activity;
        // Checks made while filling in loaded data are not sent to the server.
        if (!activity.fillingLoadedData) {
            if (checkedId == R.id.rBtnMale) {
                RetrofitClient.getInstance().getApiService().updateGender(1)
                        .enqueue(new GenderUpdateCallback());
            } else if (checkedId == R.id.rBtnFemale) {
                RetrofitClient.getInstance().getApiService().updateGender(2)
                        .enqueue(new GenderUpdateCallback());
            }
        }
        // The flag is cleared on every call, so only the first check after loading is skipped and
        // the next user choice is sent.
        activity.fillingLoadedData = false;
    }
}
