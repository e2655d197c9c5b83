/*
 * Runs the change-password screen: three masked password fields (old, new, confirm), each with an
 * eye icon that switches between hidden and plain text, plus a submit button. After a field's
 * first change, every later edit sends the text and focus state of all three fields to
 * ChangePwPresenter.validateInput. The presenter answers through the ChangePwView callbacks, which
 * show per-field errors, enable or disable the button and show or hide the progress dialog. A
 * button click sends the three values to changePassword; a non-null success response clears
 * AppStorage and logs out. The presenter is created first in onCreate, and its view reference is
 * cleared in onDestroy.
 */
package hms.vinhomes.activity.login

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.databinding.ViewIds
import app.storage.AppStorage
import app.model.response.PagedResponse
import app.presenter.ChangePwPresenter
import app.util.UiHelper
import com.hms.constructionsitemng.R
import app.ui.common.KeyboardUtils
import app.ui.common.StyleUtils
import common.view.ViewBinder
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText

/**
 * Acts as the presenter's view, so every result of validation or of the change request comes back
 * into this class through the override methods below.
 */
class ChangePasswordActivity : VinActivity(), ChangePwPresenter.ChangePwView {


    /**
     * Assigned in onCreate before any field callback is attached; every use goes through a safe
     * call, so a null presenter makes those calls do nothing.
     */
    private var presenter: ChangePwPresenter? = null


    /**
     * Hides the soft keyboard before the default back handling; the action bar's back arrow and
     * the no-data dialog both route through here.
     */
    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(activity)
        super.onBackPressed()
    }

    /**
     * Shows the error in a dialog whose dismiss callback is empty, so the screen stays open with
     * the typed values still in place.
     */
    override fun onChangePwError(throwable: Throwable) {
        showDialogError(throwable) {

        }
    }

    /**
     * A null response counts as a failure: the progress dialog is hidden and a no-data message is
     * shown, and dismissing it leaves the screen through onBackPressed. Any non-null response
     * counts as success, whatever its contents.
     */
    override fun onChangePwSuccess(response: PagedResponse<String?>?) {
        if (response == null) {
            hideProgressDialog()
            showDialogMsg1(getString(R.string.error_no_data)) {
                onBackPressed()
            }
        } else {
            showToastLong(getString(R.string.change_pw_success_login_again))
            // Stored app data is cleared before logging out, which matches the toast telling the
            // user to log in again with the new password.
            AppStorage.instance.clear()
            // The type check guards the cast; if the activity were not a VinActivity, storage
            // would still be cleared but logOutApplozic would not run.
            if (getActivity() is VinActivity) {
                (getActivity() as VinActivity).logOutApplozic(
                    getActivity() as VinActivity, true
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before the fields are set up, because their text callbacks call validateInput on
        // it.
        presenter = ChangePwPresenter(this)

        setStatusBarWhiteWithBlackIcon()

        // Only the back action is wired, to onBackPressed; the menu, root-view and save callbacks
        // do nothing.
        val vinActionBar = findViewById<VinActionBar>(ViewIds.vinActionBar)
        vinActionBar.run {
            ivBack.setImageResource(R.drawable.ic_back)
            setCallback(object : VinActionBar.ActionBarCallback {
                override fun onClickBack(view: View) {
                    onBackPressed()
                }

                override fun onClickMenu(view: View) {

                }

                override fun onClickRootView(isKeyboardOpened: Boolean) {

                }

                override fun onClickSave(view: View) {

                }
            })
        }

        // The screen title and the button both use the change_pw string.
        findViewById<TextView>(ViewIds.tvChangePw).run {
            text = getString(R.string.change_pw)
        }

        findViewById<Button>(ViewIds.btChangePw).run {
            text = getString(R.string.change_pw)
        }

        // Whether the typed password is currently shown as plain text
        var isShowOldPw = false

        // Sets up the old-password field; the new and confirm fields below repeat the same
        // styling, with only the hint, error text, eye flag and delayed action differing.
        findViewById<VinEditText>(ViewIds.vinEditTextOldPw).run {
            setColorFocus(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
            setColorUnfocus(ContextCompat.getColor(getActivity(), R.color.gray2))
            setColorError(ContextCompat.getColor(getActivity(), R.color.vin_red))

            ivLeft.setImageResource(R.drawable.ic_lock)

            // The eye icon starts disabled and only becomes tappable once onTextChanged sees
            // non-empty text.
            ivRight.run {
                isEnabled = false
                setImageResource(R.drawable.ic_eye)
                visibility = View.VISIBLE
            }

            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)

            setPaddingDp(7f)

            editText.run {
                hint = getString(R.string.hint_old_pw)
                setTextColor(ContextCompat.getColor(getActivity(), R.color.vin_black))
                StyleUtils.setTextSize(
                    this,
                    TypedValue.COMPLEX_UNIT_PX,
                    this@run.resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                )
            }

            StyleUtils.setTextSize(
                tvMessage,
                TypedValue.COMPLEX_UNIT_PX,
                this@run.resources.getDimension(R.dimen.txt_vin_6_7).toInt()
            )

            setMaxLines(1)
            setHeightMcv(context.resources.getDimension(R.dimen.vin_button_height).toInt())
            // The password variation masks input from the start, which matches isShowOldPw
            // starting as false.
            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

            UiHelper.instance.setSemiBoldFont(this.editText)

            // Scheduled actions chain across the fields: this one focuses the new-password field,
            // the new field's action focuses the confirm field, and the confirm field's action,
            // with delay 6 instead of 5, hides the keyboard.
            runAfterDelay(5) {
                this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPw).editText.requestFocus()
            }

            callback = object : VinEditText.Callback {
                override fun onClickDisabledView() {

                }

                // Toggles between masked and plain text. For example, with isShowOldPw false, a
                // tap sets the ic_eye_open icon and HideReturnsTransformationMethod (plain text)
                // and sets the flag true; the next tap restores ic_eye,
                // PasswordTransformationMethod and false.
                override fun onClickIvRight(imageView: ImageView) {
                    if (isShowOldPw) {
                        this@run.ivRight.setImageResource(R.drawable.ic_eye)
                        this@run.editText.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                        this@run.cancelPendingText()
                        isShowOldPw = false
                    } else {
                        this@run.ivRight.setImageResource(R.drawable.ic_eye_open)
                        this@run.editText.transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                        this@run.cancelPendingText()
                        isShowOldPw = true
                    }
                }

                override fun onTextChanged(s: String, isFirstTextChanged: Boolean) {
                    // The field's first change is ignored completely: no error, no eye-icon change
                    // and no validation.
                    if (!isFirstTextChanged) {
                        // An emptied field shows its error, disables the eye icon and goes back to
                        // masked text with the flag reset, so the next text typed starts hidden
                        // even if it was shown before.
                        if (s.isEmpty()) {
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextOldPw).run {
                                showError(getString(R.string.error_not_type_old_pw))
                                ivRight.isEnabled = false
                                ivRight.setImageResource(R.drawable.ic_eye)
                                editText.transformationMethod =
                                    PasswordTransformationMethod.getInstance()
                                isShowOldPw = false
                            }
                        } else {
                            // Here ivRight is the old-password field's own icon, reached through
                            // the run receiver.
                            ivRight.isEnabled = true
                        }

                        // Validation runs on every later change, empty or not, and gets the whole
                        // form plus which field holds focus, not just this field. Its results come
                        // back through onErrorOldPw, onErrorNewPw, onErrorNewPwConfirm and
                        // onUpdateUIBtChangePw.
                        presenter?.validateInput(
                            getActivity(),
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextOldPw).editText.text.toString(),
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPw).editText.text.toString(),
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPwConfirm).editText.text.toString(),
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextOldPw).editText.isFocused,
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPw).editText.isFocused,
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPwConfirm).editText.isFocused
                        )
                    }
                }

                override fun setOnFocusChangeListener(isFocus: Boolean) {

                }
            }
        }

        // Same role as isShowOldPw, for the new-password field; the local variable lives on
        // because the callback closures capture it.
        var isShowNewPw = false

        // Sets up the new-password field, the same way as the old one but with its own hint and
        // empty-field error.
        findViewById<VinEditText>(ViewIds.vinEditTextNewPw).run {
            setColorFocus(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
            setColorUnfocus(ContextCompat.getColor(getActivity(), R.color.gray2))
            setColorError(ContextCompat.getColor(getActivity(), R.color.vin_red))

            ivLeft.setImageResource(R.drawable.ic_lock)

            ivRight.run {
                isEnabled = false
                setImageResource(R.drawable.ic_eye)
                visibility = View.VISIBLE
            }

            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)

            setPaddingDp(7f)

            editText.run {
                hint = getString(R.string.hint_new_pw)
                setTextColor(ContextCompat.getColor(getActivity(), R.color.vin_black))
                StyleUtils.setTextSize(
                    this,
                    TypedValue.COMPLEX_UNIT_PX,
                    this@run.resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                )
            }

            StyleUtils.setTextSize(
                tvMessage,
                TypedValue.COMPLEX_UNIT_PX,
                this@run.resources.getDimension(R.dimen.txt_vin_6_7).toInt()
            )

            setMaxLines(1)
            setHeightMcv(context.resources.getDimension(R.dimen.vin_button_height).toInt())
            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

            UiHelper.instance.setSemiBoldFont(this.editText)

            // Moves focus on to the confirm field, continuing the chain started by the old field's
            // delayed action.
            runAfterDelay(5) {
                this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPwConfirm).editText.requestFocus()
            }

            callback = object : VinEditText.Callback {
                override fun onClickDisabledView() {

                }

                // Same masked/plain toggle as the old field, driven by isShowNewPw.
                override fun onClickIvRight(imageView: ImageView) {
                    if (isShowNewPw) {
                        this@run.ivRight.setImageResource(R.drawable.ic_eye)
                        this@run.editText.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                        this@run.cancelPendingText()
                        isShowNewPw = false
                    } else {
                        this@run.ivRight.setImageResource(R.drawable.ic_eye_open)
                        this@run.editText.transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                        this@run.cancelPendingText()
                        isShowNewPw = true
                    }
                }

                // Same flow as the old field: the first change is skipped, emptying shows
                // error_not_type_new_pw and re-masks, and every later change revalidates the whole
                // form.
                override fun onTextChanged(s: String, isFirstTextChanged: Boolean) {
                    if (!isFirstTextChanged) {

                        if (s.isEmpty()) {
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPw).run {
                                showError(getString(R.string.error_not_type_new_pw))
                                ivRight.isEnabled = false
                                ivRight.setImageResource(R.drawable.ic_eye)
                                editText.transformationMethod =
                                    PasswordTransformationMethod.getInstance()
                                isShowNewPw = false
                            }
                        } else {
                            ivRight.isEnabled = true
                        }

                        // The argument list is the same as in the other two fields, so validation
                        // sees the same inputs whichever field changed.
                        presenter?.validateInput(
                            getActivity(),
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextOldPw).editText.text.toString(),
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPw).editText.text.toString(),
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPwConfirm).editText.text.toString(),
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextOldPw).editText.isFocused,
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPw).editText.isFocused,
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPwConfirm).editText.isFocused
                        )
                    }
                }

                override fun setOnFocusChangeListener(isFocus: Boolean) {

                }
            }
        }

        // Same role as isShowOldPw, for the confirm field.
        var isShowNewPwConfirm = false

        // Sets up the confirm field; only its hint, empty-field error and delayed action differ
        // from the other two.
        findViewById<VinEditText>(ViewIds.vinEditTextNewPwConfirm).run {
            setColorFocus(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
            setColorUnfocus(ContextCompat.getColor(getActivity(), R.color.gray2))
            setColorError(ContextCompat.getColor(getActivity(), R.color.vin_red))

            ivLeft.setImageResource(R.drawable.ic_lock)

            ivRight.run {
                isEnabled = false
                setImageResource(R.drawable.ic_eye)
                visibility = View.VISIBLE
            }

            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)

            setPaddingDp(7f)

            editText.run {
                hint = getString(R.string.hint_new_pw_confirm)
                setTextColor(ContextCompat.getColor(getActivity(), R.color.vin_black))
                StyleUtils.setTextSize(
                    this,
                    TypedValue.COMPLEX_UNIT_PX,
                    this@run.resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                )
            }

            StyleUtils.setTextSize(
                tvMessage,
                TypedValue.COMPLEX_UNIT_PX,
                this@run.resources.getDimension(R.dimen.txt_vin_6_7).toInt()
            )

            setMaxLines(1)
            setHeightMcv(context.resources.getDimension(R.dimen.vin_button_height).toInt())
            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

            UiHelper.instance.setSemiBoldFont(this.editText)

            // With delay 6, this is the last scheduled action in the chain and leaves the keyboard
            // hidden.
            runAfterDelay(6) {
                KeyboardUtils.hideKeyboard(getActivity())
            }

            callback = object : VinEditText.Callback {
                override fun onClickDisabledView() {

                }

                // Same masked/plain toggle, driven by isShowNewPwConfirm.
                override fun onClickIvRight(imageView: ImageView) {
                    if (isShowNewPwConfirm) {
                        this@run.ivRight.setImageResource(R.drawable.ic_eye)
                        this@run.editText.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                        this@run.cancelPendingText()
                        isShowNewPwConfirm = false
                    } else {
                        this@run.ivRight.setImageResource(R.drawable.ic_eye_open)
                        this@run.editText.transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                        this@run.cancelPendingText()
                        isShowNewPwConfirm = true
                    }
                }

                // Emptying the confirm field shows error_not_type_new_pw_confirm and re-masks it;
                // a non-empty value enables its eye icon.
                override fun onTextChanged(s: String, isFirstTextChanged: Boolean) {
                    if (!isFirstTextChanged) {
                        if (s.isEmpty()) {
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPwConfirm).run {
                                showError(getString(R.string.error_not_type_new_pw_confirm))
                                ivRight.isEnabled = false
                                ivRight.setImageResource(R.drawable.ic_eye)
                                editText.transformationMethod =
                                    PasswordTransformationMethod.getInstance()
                                isShowNewPwConfirm = false
                            }
                        } else {
                            ivRight.isEnabled = true
                        }

                        // Same full-form validation call as in the other fields.
                        presenter?.validateInput(
                            getActivity(),
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextOldPw).editText.text.toString(),
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPw).editText.text.toString(),
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPwConfirm).editText.text.toString(),
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextOldPw).editText.isFocused,
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPw).editText.isFocused,
                            this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPwConfirm).editText.isFocused
                        )
                    }
                }

                override fun setOnFocusChangeListener(isFocus: Boolean) {

                }
            }
        }

        // Reads all three fields at click time and passes them unchanged to changePassword. No
        // check runs here; the enabled state set by onUpdateUIBtChangePw is the only gate shown in
        // this class.
        findViewById<Button>(ViewIds.btChangePw).run {
            ViewBinder.bindClick(this) {
                val presentOld =
                    this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextOldPw).editText.text.toString()

                val presentNew =
                    this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPw).editText.text.toString()

                val confirm =
                    this@ChangePasswordActivity.findViewById<VinEditText>(ViewIds.vinEditTextNewPwConfirm).editText.text.toString()

                presenter?.changePassword(vinActivity, presentOld, presentNew, confirm)
            }
        }

    }

    /**
     * Clears the presenter's reference to this screen before destruction, so the presenter no
     * longer points at the destroyed activity.
     */
    override fun onDestroy() {
        presenter?.view = null
        super.onDestroy()
    }

    /**
     * Shows a presenter-supplied message under the new-password field.
     */
    override fun onErrorNewPw(msg: String) {
        findViewById<VinEditText>(ViewIds.vinEditTextNewPw).showError(
            msg
        )
    }

    /**
     * Shows a presenter-supplied message under the confirm field.
     */
    override fun onErrorNewPwConfirm(msg: String) {
        findViewById<VinEditText>(ViewIds.vinEditTextNewPwConfirm).showError(
            msg
        )
    }

    /**
     * Shows a presenter-supplied message under the old-password field.
     */
    override fun onErrorOldPw(msg: String) {
        findViewById<VinEditText>(ViewIds.vinEditTextOldPw).showError(
            msg
        )
    }

    /**
     * Delegates the presenter's request to the progress helpers inherited from VinActivity.
     */
    override fun onHideProgressDialog() {
        hideProgressDialog()
    }

    override fun onShowProgressDialog() {
        showProgressDialog()
    }

    /**
     * Changes the enabled state and the background together, so the look tracks clickability. For
     * example, false sets isEnabled false and bt_disabled, and true sets isEnabled true and
     * bt_enable.
     */
    override fun onUpdateUIBtChangePw(enable: Boolean) {
        if (enable) {
            findViewById<Button>(ViewIds.btChangePw).run {
                isEnabled = true
            }
            findViewById<Button>(ViewIds.btChangePw).run {
                setBackgroundResource(R.drawable.bt_enable)
            }
        } else {
            findViewById<Button>(ViewIds.btChangePw).run {
                isEnabled = false
            }
            findViewById<Button>(ViewIds.btChangePw).run {
                setBackgroundResource(R.drawable.bt_disabled)
            }
        }
    }

    /**
     * Hooks read by VinActivity: the screen is not full screen, it uses the change-password
     * layout, and its tag is the class's simple name.
     */
    override fun setFullScreen(): Boolean = false
    override fun setLayoutResourceId(): Int = R.layout.activity_login_change_pw
    override fun setTag(): String = ChangePasswordActivity::class.java.simpleName
}
