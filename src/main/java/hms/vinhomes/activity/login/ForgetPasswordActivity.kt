/*
 * Builds the forgot-password screen by styling the action bar, labels, Send button and email
 * field, then passes user input to ForgotPasswordPresenter. The presenter is created in onCreate
 * with this activity as its view. Edits after the field's first one go to updateSendButtonState,
 * and a Send click trims the field's text and calls forgotPassword. The presenter answers through
 * the ForgotPasswordView callbacks: onUpdateUIBtSend toggles the button, the progress callbacks
 * show or hide a dialog, and success or failure shows a message dialog. onDestroy detaches the
 * presenter's view before teardown.
 */
package hms.vinhomes.activity.login

import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.databinding.ViewIds
import app.model.response.PagedResponse
import app.presenter.ForgotPasswordPresenter
import com.hms.constructionsitemng.R
import common.view.ViewBinder
import app.ui.common.KeyboardUtils
import app.ui.common.StyleUtils
import hms.vinhomes.app.BaseActivity
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText

class ForgetPasswordActivity : BaseActivity(), ForgotPasswordPresenter.ForgotPasswordView {
    /**
     * Created in onCreate; every use goes through a safe call, so a text change or click with no
     * presenter does nothing.
     */
    var presenter: ForgotPasswordPresenter? = null

    override fun setTag(): String {
        return ForgetPasswordActivity::class.java.simpleName
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_login_forget_password
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before any listener is wired, so the callbacks set up below already have a
        // presenter to call.
        presenter = ForgotPasswordPresenter(this)
        setStatusBarWhiteWithBlackIcon()
        val vinActionBar = findViewById<VinActionBar>(ViewIds.vinActionBar)
        vinActionBar.ivBack.setImageResource(R.drawable.ic_back)
        // Only the back arrow acts, routing to onBackPressed; the root, menu and save callbacks
        // are empty.
        vinActionBar.setCallback(object : VinActionBar.ActionBarCallback {
            override fun onClickRootView(fromDone: Boolean) {}
            override fun onClickBack(view: View) {
                onBackPressed()
            }

            override fun onClickMenu(view: View) {}
            override fun onClickSave(view: View) {}
        })
        val tvForgetPassword = findViewById<TextView>(ViewIds.tvForgetPassword)
        tvForgetPassword.text = getString(R.string.login_forget_password)
        val tvTypeEmailToGetPassword = findViewById<TextView>(ViewIds.tvTypeEmailToGetPassword)
        tvTypeEmailToGetPassword.text = getString(R.string.login_type_email_to_get_pw)


        val bt_send = findViewById<Button>(ViewIds.btSend)
        bt_send.text = getString(R.string.login_send)

        val lEditTextEmail = findViewById<VinEditText>(ViewIds.lEditTextEmail)
        lEditTextEmail.setColorFocus(ContextCompat.getColor(activity, R.color.colorPrimary))
        lEditTextEmail.setColorUnfocus(ContextCompat.getColor(activity, R.color.gray2))
        lEditTextEmail.setColorError(ContextCompat.getColor(activity, R.color.vin_red))
        lEditTextEmail.ivLeft.setImageResource(R.drawable.ic_mail)
        lEditTextEmail.showIvLeft()
        lEditTextEmail.setStrokeWidth(4)
        lEditTextEmail.setCardElevation(0f)
        lEditTextEmail.setCardBackgroundColor(-1)
        lEditTextEmail.setCardRadius(15f)
        lEditTextEmail.setPaddingDp(7f)
        lEditTextEmail.editText.hint = getString(R.string.login_email)
        lEditTextEmail.editText.setTextColor(ContextCompat.getColor(activity, R.color.vin_black))
        // getDimension returns pixels, so both sizes are passed with COMPLEX_UNIT_PX to avoid
        // scaling them again; toInt drops any fraction, so 14.6px becomes 14.
        StyleUtils.setTextSize(lEditTextEmail.editText, TypedValue.COMPLEX_UNIT_PX,
            lEditTextEmail.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
        StyleUtils.setTextSize(lEditTextEmail.tvMessage, TypedValue.COMPLEX_UNIT_PX,
            lEditTextEmail.resources.getDimension(R.dimen.txt_vin_9_3).toInt())
        lEditTextEmail.setMaxLines(1)
        lEditTextEmail.setHeightRootView(lEditTextEmail.context.resources.getDimension(R.dimen.vin_button_height).toInt())
        // The email variation of the text class asks for an address-friendly keyboard; with
        // setMaxLines(1) the field stays single-line.
        lEditTextEmail.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        // Hides the soft keyboard shortly after setup, with the field posting the call using a
        // delay argument of 6.
        lEditTextEmail.runAfterDelay(6, Runnable { KeyboardUtils.hideKeyboard(activity) })
        lEditTextEmail.setCallback(object : VinEditText.Callback {
            override fun onClickDisabledView() {}
            override fun onClickIvRight(imageView: ImageView) {
                // The right-side icon clears the field's text.
                lEditTextEmail.setText("")
            }
            override fun setOnFocusChangeListener(hasFocus: Boolean) {}
            override fun onTextChanged(text: String, isFirstTextChanged: Boolean) {
                // Every edit but the field's first one drives the Send button state; the presenter answers through
                // onUpdateUIBtSend.
                if (!isFirstTextChanged) presenter?.updateSendButtonState(text)
            }
        })
        // Looks up the same Send button again; the click handler reads the email field fresh on
        // each click.
        val bt_sendForClick = findViewById<Button>(ViewIds.btSend)
        ViewBinder.bindClick(bt_sendForClick) { view ->
            findViewById<VinEditText>(ViewIds.lEditTextEmail).editText.clearFocus()
            // Focus is dropped from the field before its current text is read.
            val email = findViewById<VinEditText>(ViewIds.lEditTextEmail).editText.text.toString()
            val userName = email.trim()
            presenter?.forgotPassword(this, userName)
        }
    }

    override fun onDestroy() {
        // Gives the presenter a null view before teardown, so it no longer holds this activity.
        presenter?.setView(null)
        super.onDestroy()
    }

    override fun onForgotPasswordSuccess(response: PagedResponse<String>?, userName: String) {
        // The response and userName are not read; the dialog gets onBackPressed as its action, so
        // the screen goes back from there.
        showDialogMsg1(getString(R.string.forgot_pw_msg), Runnable { onBackPressed() })
    }

    override fun onForgotPasswordFailed(throwable: Throwable) {
        // The error dialog's action is empty, so the user stays on this screen and can send again.
        showDialogError(throwable, Runnable {})
    }

    override fun onUpdateUIBtSend(success: Boolean?) {
        // Only true enables the button; false and null both disable it and show the disabled
        // background.
        if (success == true) {
            findViewById<Button>(ViewIds.btSend).isEnabled = true
            findViewById<Button>(ViewIds.btSend).setBackgroundResource(R.drawable.bt_enable)
        } else {
            findViewById<Button>(ViewIds.btSend).isEnabled = false
            findViewById<Button>(ViewIds.btSend).setBackgroundResource(R.drawable.bt_disabled)
        }
    }

    override fun onShowProgressDialog() {
        showProgressDialog()
    }

    override fun onHideProgressDialog() {
        hideProgressDialog()
    }
}
