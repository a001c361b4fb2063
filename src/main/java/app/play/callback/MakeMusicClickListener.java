/*
 * Handles clicks on the make-music screen. Action 0 closes the activity; any other action checks
 * the three text inputs and asks for confirmation before moving on. The dialog carries a
 * MakeMusicActionRunnable with action 0, which opens the chord configuration screen with the
 * trimmed values.
 */
package app.play.callback;

import android.view.View;

import app.util.ToastUtils;
import app.util.StringUtils;

import com.pritanex.app.R;
import com.pritanex.app.ui.activity.play.MakeMusicActivity;

public final class MakeMusicClickListener implements View.OnClickListener {

    public final int action;
    public final MakeMusicActivity activity;

    public MakeMusicClickListener(MakeMusicActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            default:
                MakeMusicActivity makeMusicActivity = this.activity;
                // Text is trimmed, so surrounding spaces are not passed on.
                String trim = makeMusicActivity.nameInput.getText().toString().trim();
                String trim2 = makeMusicActivity.singerInput.getText().toString().trim();
                String trim3 = makeMusicActivity.worldInput.getText().toString().trim();
                // Inputs are checked in the order name, singer, lyrics. Only the first blank one
                // is reported, through its own string resource, and nothing else happens.
                if (StringUtils.isNullOrBlank(trim)) {
                    ToastUtils.show(makeMusicActivity.getString(R.string.make_input_sing_name));
                    return;
                } else if (StringUtils.isNullOrBlank(trim2)) {
                    ToastUtils.show(makeMusicActivity.getString(R.string.make_input_singer));
                    return;
                } else if (StringUtils.isNullOrBlank(trim3)) {
                    ToastUtils.show(makeMusicActivity.getString(R.string.make_input_sing_word));
                    return;
                } else {
                    // showChoice receives the activity, a title, a message and two button labels
                    // from resources, a null, and the runnable that launches
                    // ConfigureChordsActivity with the trimmed inputs when it is run.
                    app.util.DialogHelper.showChoice(makeMusicActivity.activeInstance, makeMusicActivity.getResources().getString(R.string.tip_text), makeMusicActivity.getResources().getString(R.string.sure_music_worlds), makeMusicActivity.getResources().getString(R.string.music_update), makeMusicActivity.getResources().getString(R.string.sure), null, new MakeMusicActionRunnable(makeMusicActivity, trim, trim2, trim3, 0));
                    return;
                }
        }
    }
}
