/*
 * Sets up a form for making music from a song given under the "Music" extra. The form has name and
 * singer inputs, a third text input, an agreement checkbox beside text with a tappable agreement
 * link, and a horizontal list of two time signatures, 2/4 and 4/4. When a song is present, its
 * music sheet details are requested and passed to PerformMusicApiCallback along with this
 * activity. Clicks, touches, focus changes and list selection go to listener objects that receive
 * this activity or a view, plus an integer for which action they handle. An event bus message with
 * code 1015 closes the screen.
 */
package com.pritanex.app.ui.activity.play;

import app.audio.ListSelectionHolder;

import app.ui.action.FocusChangeListener;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.play.callback.MakeMusicClickListener;
import app.play.callback.LicenseAgreementRunnable;
import app.play.callback.PerformMusicApiCallback;

import app.ui.adapter.HistoryTagAdapter;

import com.pritanex.app.R;
import com.pritanex.app.bean.model.BeatInfo;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.http.RetrofitClient;

import app.util.TouchInterceptListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import event.EventMessage;

import app.main.BaseActivity;

import app.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;

public class MakeMusicActivity extends BaseActivity {
    public static final int DEFAULT=0;
    public NestedScrollView scrollContent;
    public MusicResponse.Music music;
    public LinearLayout backLayout;
    public TextView agreementText;
    public CheckBox agreeCheckBox;
    public EditText nameInput, singerInput, worldInput;
    public RecyclerView beatRecycler;
    public HistoryTagAdapter beatAdapter;
    public AppCompatButton chordButton;
    public ArrayList<BeatInfo> beats=new ArrayList<>();
    /**
     * Set in onCreate to the 2/4 entry, so it is the same object as the first item in beats.
     */
    public BeatInfo beatInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_music);

        if(getIntent()!=null){
            music=(MusicResponse.Music)getIntent().getSerializableExtra("Music");
        }
        setupRootLayout();
        scrollContent=findViewById(R.id.scrollContent);
        backLayout =findViewById(R.id.layout_back);
        agreementText = findViewById(R.id.tv_procly);
        agreeCheckBox = findViewById(R.id.checkbox);
        nameInput = findViewById(R.id.etName);
        singerInput =findViewById(R.id.etSinger);
        worldInput = findViewById(R.id.etWrold);
        beatRecycler=findViewById(R.id.make_recycle);
        beatAdapter = new HistoryTagAdapter(0);
        // The adapter shares the beats list, so the clear and adds below reach it without
        // reassigning. notifyDataSetChanged() runs once, after both adds.
        beatAdapter.items=beats;
        beatAdapter.listener = new ListSelectionHolder(2,this);
        // Horizontal and not reversed, so the two entries sit side by side in list order, 2/4
        // first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        beatRecycler.setLayoutManager(layoutManager);
        beatRecycler.setAdapter(beatAdapter);
        chordButton=findViewById(R.id.make_c_hexian);
        if(beats==null){
            beats=new ArrayList<>();
        }
        beats.clear();
        // Of the two entries, only 2/4 gets true as its last argument.
        beatInfo=new BeatInfo(4,2,"2/4",true);
        beats.add(beatInfo);
        beats.add(new BeatInfo(4,4,"4/4",false));
        beatAdapter.notifyDataSetChanged();
        String string = getString(R.string.make_procly);
        // Normal text is opaque white; only the link part gets the blue link color.
        int normalColor = Color.parseColor("#FFFFFFFF");
        int linkColor = Color.parseColor("#2F6BFF");
        LicenseAgreementRunnable runnable=new LicenseAgreementRunnable(this);
        SpannableString spannableString = new SpannableString(string);
        agreementText.setTextColor(normalColor);
        // The span covers only the 《授权协议》 substring of the resource string, and tapping it runs
        // LicenseAgreementRunnable.
        StringUtils.addLinkSpan(spannableString, string, "《授权协议》", linkColor, runnable);
        agreementText.setText(spannableString);
        // LinkMovementMethod is what lets the clickable span receive taps; without it the link
        // would be drawn but stay inert.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight color, so tapping the link shows no
        // highlight.
        agreementText.setHighlightColor(Color.TRANSPARENT);
        if(music!=null) {
            // Sent only when a song came in the intent; otherwise the form keeps its defaults.
            RetrofitClient.getInstance().getApiService().getMusicDetailById(music.getMusicSheetId()).enqueue(new PerformMusicApiCallback(this));
        }
        // Only the third input gets both a touch listener holding the view itself and a focus
        // listener holding this activity.
        worldInput.setOnTouchListener(new TouchInterceptListener(0,worldInput));
        backLayout.setOnClickListener(new MakeMusicClickListener(this,0));
        chordButton.setOnClickListener(new MakeMusicClickListener(this,1));
        worldInput.setOnFocusChangeListener(new FocusChangeListener(1,this));
        // postEditTextAction is inherited from BaseActivity and is applied to the name and singer
        // inputs only.
        postEditTextAction(nameInput);
        postEditTextAction(singerInput);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage event) {
        // The base handler runs first for every event. Of the codes, only 1015 then finishes this
        // screen.
        super.onMessageEvent(event);
        switch (event.code){
            case 1015:
                finish();
                break;
        }

    }

}
