/*
 * Runs a login screen where a code is typed one character per square into four fields. onCreate
 * sets the labels, sizes each square from the screen width and wires listeners. Focus listeners
 * repaint the square borders through focusTo. Text watchers move focus forward when a square gets
 * text and back when a character is deleted, and call checkToEnableBtComfirmOTP so the confirm
 * button is enabled only when every square has content. Views are looked up again with
 * findViewById on each use rather than kept in fields, and the keyboard opens on the first square
 * after a delay.
 */
package hms.vinhomes.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hms.constructionsitemng.R;

import app.ui.common.DisplayUtils;
import app.ui.common.StyleUtils;
import app.ui.common.KeyboardUtils;

import kotlin.Unit;

import app.databinding.ViewIds;
import common.view.ViewBinder;
import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;

public final class OTPActivity extends VinActivity {
    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_login_otp;
    }

    @Override
    protected String setTag() {
        return OTPActivity.class.getSimpleName();
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhiteWithBlackIcon();

        // The back arrow calls onBackPressed, so it also hides the keyboard; the other action-bar
        // callbacks do nothing.
        VinActionBar vinActionBar = findViewById(ViewIds.vinActionBar);
        vinActionBar.getIvBack().setImageResource(R.drawable.ic_back);
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View view) {
                onBackPressed();
            }

            @Override
            public void onClickRootView(boolean spread) {
            }

            @Override
            public void onClickMenu(View view) {
            }

            @Override
            public void onClickSave(View view) {
            }
        });

        TextView tvTypeOTP = findViewById(ViewIds.tvTypeOTP);
        tvTypeOTP.setText(getString(R.string.login_type_otp));

        Button btConfirmOTP = findViewById(ViewIds.btConfirmOTP);
        btConfirmOTP.setText(getString(R.string.login_confirm_otp));

        Button btResendOTP = findViewById(ViewIds.btResendOTP);
        btResendOTP.setText(getString(R.string.login_resend_otp));

        // Four squares and five 20dp gaps share the screen width
        int widthOTP = (DisplayUtils.screenWidth() - DisplayUtils.dpToPx(20.0F) * 5) / 4;

        // Integer division truncates the square size. For example, on a 1080 px wide screen where
        // 20dp is 60 px, the gaps take 300 px and each square is (1080 - 300) / 4 = 195 px.
        EditText et0 = findViewById(ViewIds.et0);
        setSizeOTPSquare(et0, widthOTP);

        EditText et1 = findViewById(ViewIds.et1);
        setSizeOTPSquare(et1, widthOTP);

        EditText et2 = findViewById(ViewIds.et2);
        setSizeOTPSquare(et2, widthOTP);

        EditText et3 = findViewById(ViewIds.et3);
        setSizeOTPSquare(et3, widthOTP);

        // hasFocus is ignored, so any focus change on a square, gained or lost, calls focusTo with
        // that square.
        et0.setOnFocusChangeListener((v, hasFocus) -> focusTo(findViewById(ViewIds.et0)));

        et1.setOnFocusChangeListener((v, hasFocus) -> focusTo(findViewById(ViewIds.et1)));

        et2.setOnFocusChangeListener((v, hasFocus) -> focusTo(findViewById(ViewIds.et2)));

        et3.setOnFocusChangeListener((v, hasFocus) -> focusTo(findViewById(ViewIds.et3)));

        // Each of the first three squares passes its focus to the next one when bindInputAction
        // fires. The last square has no such binding.
        StyleUtils.INSTANCE.bindInputAction(et0, 5, () -> ((EditText) findViewById(ViewIds.et1)).requestFocus());

        StyleUtils.INSTANCE.bindInputAction(et1, 5, () -> ((EditText) findViewById(ViewIds.et2)).requestFocus());

        StyleUtils.INSTANCE.bindInputAction(et2, 5, () -> ((EditText) findViewById(ViewIds.et3)).requestFocus());

        ((EditText) findViewById(ViewIds.et0)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkToEnableBtComfirmOTP();
                // The first square has no earlier square, so deleting from it moves focus nowhere.
                // Any remaining text moves focus to et1.
                if (String.valueOf(s).length() > 0) {
                    ((EditText) findViewById(ViewIds.et1)).requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((EditText) findViewById(ViewIds.et1)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button check runs before focus moves, so the button state follows every
                // edit, including deletions.
                checkToEnableBtComfirmOTP();
                // A deleted digit moves focus back to the previous square
                if (before == 1 && count == 0) {
                    ((EditText) findViewById(ViewIds.et0)).requestFocus();
                    return;
                }

                // This is reached only when the edit was not a one-character deletion.
                if (String.valueOf(s).length() > 0) {
                    ((EditText) findViewById(ViewIds.et2)).requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((EditText) findViewById(ViewIds.et2)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkToEnableBtComfirmOTP();
                // Same rule as the second square: a deletion steps back to et1, and text steps
                // forward to et3.
                if (before == 1 && count == 0) {
                    ((EditText) findViewById(ViewIds.et1)).requestFocus();
                    return;
                }

                if (String.valueOf(s).length() > 0) {
                    ((EditText) findViewById(ViewIds.et3)).requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((EditText) findViewById(ViewIds.et3)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last square has no next square, so it only steps back on deletion. The
                // button check here runs after the focus move rather than before it.
                if (before == 1 && count == 0) {
                    ((EditText) findViewById(ViewIds.et2)).requestFocus();
                }
                checkToEnableBtComfirmOTP();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Both buttons only hide the keyboard. The lambda must return Unit.INSTANCE because
        // bindClick takes a Kotlin function.
        ViewBinder.bindClick((Button) findViewById(ViewIds.btConfirmOTP), it -> {
            KeyboardUtils.hideKeyboard(getActivity());
            return Unit.INSTANCE;
        });

        ViewBinder.bindClick((Button) findViewById(ViewIds.btResendOTP), it -> {
            KeyboardUtils.hideKeyboard(getActivity());
            return Unit.INSTANCE;
        });

        // Opens the keyboard on the first square once the delay of 500 passes after setup.
        StyleUtils.INSTANCE.postDelayed(500, () -> StyleUtils.showKeyboard((EditText) findViewById(ViewIds.et0)));
    }

    /**
     * Width and height get the same value so the field is square. requestLayout makes the changed
     * layout params take effect. The view must already have layout params, as views from the
     * inflated layout do.
     */
    private void setSizeOTPSquare(EditText view, int width) {
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = width;
        view.requestLayout();
    }

    /**
     * Every square is reset to the unfocused drawable before the given one is highlighted, so
     * exactly one square shows the focused background.
     */
    private void focusTo(EditText view) {
        ((EditText) findViewById(ViewIds.et0)).setBackgroundResource(R.drawable.bt_otp_unfocus);
        ((EditText) findViewById(ViewIds.et1)).setBackgroundResource(R.drawable.bt_otp_unfocus);
        ((EditText) findViewById(ViewIds.et2)).setBackgroundResource(R.drawable.bt_otp_unfocus);
        ((EditText) findViewById(ViewIds.et3)).setBackgroundResource(R.drawable.bt_otp_unfocus);
        view.setBackgroundResource(R.drawable.bt_otp_focus);
    }

    private void checkToEnableBtComfirmOTP() {
        // Checks length after toString, so each square counts as filled once it holds any text.
        // For example, squares "1", "2", "", "4" leave the button disabled with the bt_disabled
        // background.
        if (((EditText) findViewById(ViewIds.et0)).getText().toString().length() == 0
                || ((EditText) findViewById(ViewIds.et1)).getText().toString().length() == 0
                || ((EditText) findViewById(ViewIds.et2)).getText().toString().length() == 0
                || ((EditText) findViewById(ViewIds.et3)).getText().toString().length() == 0) {
            ((Button) findViewById(ViewIds.btConfirmOTP)).setEnabled(false);
            ((Button) findViewById(ViewIds.btConfirmOTP)).setBackgroundResource(R.drawable.bt_disabled);
        } else {
            ((Button) findViewById(ViewIds.btConfirmOTP)).setEnabled(true);
            ((Button) findViewById(ViewIds.btConfirmOTP)).setBackgroundResource(R.drawable.bt_enable);
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first and the keyboard is hidden afterwards. The back arrow
        // in the action bar also goes through this method.
        super.onBackPressed();
        KeyboardUtils.hideKeyboard(getActivity());
    }
}
