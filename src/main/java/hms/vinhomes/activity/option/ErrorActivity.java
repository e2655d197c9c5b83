/*
 * Shows an error panel with a title and a message taken from the starting intent. The panel slides
 * up into view and slides down again before the screen closes. Setup is posted 50 ms after
 * onCreate, and the close button runs a one-time slide-out that finishes the activity when the
 * animation ends.
 */
package hms.vinhomes.activity.option;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.ViewIds;

import app.ui.common.ActivityTransitionKt;
import app.ui.common.AnimationHelper;
import app.ui.common.StyleUtils;
import app.ui.common.KeyboardUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.hms.constructionsitemng.R;

import hms.vinhomes.app.VinActivity;

public final class ErrorActivity extends VinActivity {
  /**
   * Set on the first close request, so further taps during the 300 ms slide-out start no second
   * animation and no second finish.
   */
  private boolean isHandleBackpress;

  @Override
  protected boolean setFullScreen() {
    return false;
  }

  @Override
  protected int setLayoutResourceId() {
    return R.layout.activity_error;
  }

  @Override
  protected String setTag() {
    String simpleName = ErrorActivity.class.getSimpleName();
    return simpleName;
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The panel setup is deferred 50 ms through StyleUtils.postDelayed instead of running inside
    // onCreate.
    StyleUtils.INSTANCE.postDelayed(50, new Runnable() {
      @Override
      public final void run() {
        ErrorActivity.this.setupUI();
      }
    });
  }

  private final void handleBackpress() {
    if (!this.isHandleBackpress) {
      this.isHandleBackpress = true;
      // The keyboard is hidden before the panel slides away.
      KeyboardUtils.hideKeyboard(getActivity());
      AnimationHelper.instance.playAnimation((LinearLayout) findViewById(ViewIds.lnlParent),
          Techniques.SlideOutDown, 300, new AnimationHelper.AnimationCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onEnd() {
              // The activity finishes only once the slide-out has ended, and with no transition
              // animation, so the slide is the only visible exit.
              ErrorActivity.this.finish();
              ActivityTransitionKt.noTransition(ErrorActivity.this.getActivity());
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStart() {
            }
          });
    }
  }

  private final void setupUI() {
    LinearLayout linearLayout = (LinearLayout) findViewById(ViewIds.lnlParent);
    // The panel is made visible before the 500 ms slide-in plays on it.
    linearLayout.setVisibility(View.VISIBLE);
    AnimationHelper.instance.playAnimation(
        (LinearLayout) findViewById(ViewIds.lnlParent), Techniques.SlideInUp, 500);
    // TEXT_ERR fills tvIdeal and TEXT_ERR_TITLE fills tvTitle; a missing extra sets null text on
    // that view.
    Intent intent = getIntent();
    if (intent != null) {
      TextView textView = (TextView) findViewById(ViewIds.tvIdeal);
      textView.setText(intent.getStringExtra("TEXT_ERR"));
      TextView textView2 = (TextView) findViewById(ViewIds.tvTitle);
      textView2.setText(intent.getStringExtra("TEXT_ERR_TITLE"));
    }
    ((ImageView) findViewById(ViewIds.imvClose)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        ErrorActivity.this.handleBackpress();
      }
    });
  }
}
