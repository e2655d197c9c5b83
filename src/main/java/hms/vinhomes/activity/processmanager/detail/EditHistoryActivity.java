/*
 * Shows a slide-up panel with a fixed title and the note text passed in the launching intent under
 * "TEXT_NOTE_HISTORY_ACT". onCreate defers setupUI by 50 ms through StyleUtils.postDelayed.
 * setupUI reveals and animates lnlParent, fills the title and note, and wires imvClose. Clicking
 * imvClose plays a slide-out animation whose end callback hides the keyboard, finishes the
 * activity and turns off the exit transition. Back presses are swallowed, so leaving the screen
 * goes through that close animation.
 */
package hms.vinhomes.activity.processmanager.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.common.KeyboardUtils;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.AnimationHelper;
import app.ui.common.AnimationHelper.AnimationCallback;
import app.ui.common.StyleUtils;
import app.databinding.ViewIds;

import com.daimajia.androidanimations.library.Techniques;
import com.hms.constructionsitemng.R;

import hms.vinhomes.app.BaseActivity;

public final class EditHistoryActivity extends BaseActivity {
    private boolean isRequire;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_edit_history;
    }

    @Override
    protected String setTag() {
        return EditHistoryActivity.class.getSimpleName();
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up the UI after a short delay
        StyleUtils.postDelayed(50, new Runnable() {
            @Override
            public final void run() {
                setupUI();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored; the screen closes through imvClose
    }

    private final void setupUI() {
        LinearLayout lnlParent = (LinearLayout) findViewById(ViewIds.lnlParent);
        // The panel is made visible before SlideInUp plays over 500 ms, so the animation runs on a
        // shown view.
        lnlParent.setVisibility(View.VISIBLE);
        AnimationHelper.instance.playAnimation((LinearLayout) findViewById(ViewIds.lnlParent), Techniques.SlideInUp, 500);
        TextView tvTitle = (TextView) findViewById(ViewIds.tvTitle);
        tvTitle.setText("Lịch sử");
        Intent intent = getIntent();
        // getStringExtra gives null when the key is absent, and a null text leaves the note field
        // empty.
        if (intent != null) {
            TextView edtNote = (TextView) findViewById(ViewIds.edtNote);
            edtNote.setText(intent.getStringExtra("TEXT_NOTE_HISTORY_ACT"));
        }
        ImageView imvClose = (ImageView) findViewById(ViewIds.imvClose);
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // finish runs from onEnd rather than straight from the click, so the 300 ms
                // SlideOutDown completes before the activity goes away.
                AnimationHelper.instance.playAnimation((LinearLayout) findViewById(ViewIds.lnlParent), Techniques.SlideOutDown, 300,
                        new AnimationCallback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onEnd() {
                                // The keyboard is hidden while the activity is still alive.
                                // noTransition is called after finish so it applies to this exit.
                                KeyboardUtils.hideKeyboard(EditHistoryActivity.this);
                                finish();
                                ActivityTransitionKt.noTransition(getActivity());
                            }

                            @Override
                            public void onRepeat() {
                            }

                            @Override
                            public void onStart() {
                            }
                        });
            }
        });
    }
}
