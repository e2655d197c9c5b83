/*
 * Fragment for the personal page: an action bar, the stored user's name, a fixed avatar and four
 * menu rows that open the tutorial, the app info screen, change password, or start logout.
 * onCreateView builds a LogoutPresenter, and onViewCreated reads the caller's flag before setupUI
 * wires every view, so the flag must be set first. Confirming logout hands this fragment to the
 * presenter as its LogoutView; results come back through the callbacks at the bottom. On a true
 * result those callbacks stop sync services, reset the Firebase token, clear storage and image
 * files, then let the host activity finish logout.
 */
package hms.vinhomes.activity.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.databinding.ViewIds
import app.model.response.PagedResponse
import app.model.user.UserInfo
import app.presenter.LogoutPresenter
import app.storage.AppStorage
import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import app.util.FirebaseTokenHelper
import app.util.ImageUtils
import app.util.SyncServiceManager
import app.util.UiHelper
import app.ui.statusbar.StatusBarUtil
import com.hms.constructionsitemng.R
import hms.vinhomes.activity.infor.AppInfoActivity
import hms.vinhomes.activity.login.ChangePasswordActivity
import hms.vinhomes.activity.tutorial.TutorialActivity
import hms.vinhomes.app.BaseFragment
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.HomeMenuItem
import hms.vinhomes.view.VinActionBar

/**
 * Home Profile
 */
class FrmProfile : BaseFragment(), LogoutPresenter.LogoutView {
    /**
     * Read from arguments in onViewCreated. When false, the action bar gets top padding equal to
     * the status bar height and no back icon. When true, a back icon is shown that calls
     * onBackPressed. The flag is also passed on to logOutApplozic.
     */
    private var isFromLogoutActivity = false
    /**
     * Snapshot read from AppStorage on each setupUI call; only its username is used, and a null
     * profile leaves the name empty.
     */
    private var userProfile: UserInfo? = null
    /**
     * Created in onCreateView; the logout confirmation only calls it when it is non-null.
     */
    private var presenter: LogoutPresenter? = null

    // ----------------------------------------------------------------------------
    // BaseFragment methods
    // ----------------------------------------------------------------------------

    override fun setLayoutResourceId(): Int {
        return R.layout.frm_home_profile
    }

    override fun setTag(): String {
        return FrmProfile::class.java.simpleName
    }

    /**
     * Returns quietly if the fragment is not attached to an activity. The requireView calls throw
     * if the view does not exist, so this only runs from onViewCreated or later.
     */
    private fun setupUI() {
        val activity = activity ?: return
        userProfile = AppStorage.instance.resultUserProfile
        if (!isFromLogoutActivity) StyleUtils.setPadding(
            requireView().findViewById<VinActionBar>(ViewIds.vinActionBar),
            0,
            StatusBarUtil.getStatusBarHeight(activity), 0, 0
        )

        requireView().findViewById<VinActionBar>(ViewIds.vinActionBar)?.apply {
            setTvTitle(getString(R.string.personal))
            tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.vin_black))
            StyleUtils.setTextSize(
                tvTitle,
                0,
                tvTitle.resources.getDimension(R.dimen.txt_vin_12).toInt()
            )
            makeMenuInvisible()
            if (isFromLogoutActivity) {
                setImageBackIcon(R.drawable.ic_back)
            } else makeBackInvisible()
            // Only back does anything here. Menu, save and root clicks are ignored because the
            // menu is hidden.
            callback = object : VinActionBar.ActionBarCallback {
                override fun onClickBack(view: View) {
                    activity.onBackPressed()
                }

                override fun onClickMenu(view: View) {}
                override fun onClickSave(view: View) {}
                override fun onClickRootView(clicked: Boolean) {}
            }
        }

        // The apply receiver is unused and every lookup goes through requireView. If mainViewGroup
        // is not found, the whole block, including all four row callbacks, is skipped.
        requireView().findViewById<RelativeLayout>(ViewIds.mainViewGroup)?.apply {
            requireView().findViewById<TextView>(ViewIds.tvUserName).text = userProfile?.username
            // The avatar is always this fixed drawable, whatever the profile holds.
            UiHelper.instance.loadDrawableResource(
                R.drawable.ic_vinhomes,
                requireView().findViewById<ImageView>(ViewIds.ivAvatar)
            )

            // All four rows get the same corner radius, text size, padding and right arrow; only
            // the label, left icon and click action differ between them.
            requireView().findViewById<HomeMenuItem>(ViewIds.hmi0).apply {
                cv.radius = 25f
                tvBody.text = activity.getString(R.string.profile_guide)
                StyleUtils.setTextSize(
                    tvBody,
                    0,
                    resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                )
                ivLeft.setImageResource(R.drawable.ic_guide)
                ivRight.setImageResource(R.drawable.ic_arrow_right)
                setRlPadding(
                    resources.getDimension(R.dimen.w_5),
                    resources.getDimension(R.dimen.w_5),
                    0f,
                    resources.getDimension(R.dimen.w_5)
                )
                setIvRightPadding()

                // Opens the tutorial with no extras, then applies the shared transition on the
                // host activity.
                callback = object : HomeMenuItem.ClickCallback {
                    override fun onClick() {
                        val intent = Intent(activity, TutorialActivity::class.java)
                        startActivity(intent)
                        applyTransition(activity)
                    }
                }
            }

            requireView().findViewById<HomeMenuItem>(ViewIds.hmi1).apply {
                cv.radius = 25f
                tvBody.text = activity.getString(R.string.profile_information)
                StyleUtils.setTextSize(
                    tvBody,
                    0,
                    resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                )
                ivLeft.setImageResource(R.drawable.ic_infor)
                ivRight.setImageResource(R.drawable.ic_arrow_right)
                setRlPadding(
                    resources.getDimension(R.dimen.w_5),
                    resources.getDimension(R.dimen.w_5),
                    0f,
                    resources.getDimension(R.dimen.w_5)
                )
                setIvRightPadding()

                callback = object : HomeMenuItem.ClickCallback {
                    override fun onClick() {
                        val intent = Intent(activity, AppInfoActivity::class.java)
                        startActivity(intent)
                        applyTransition(activity)
                    }
                }
            }

            requireView().findViewById<HomeMenuItem>(ViewIds.hmi2).apply {
                cv.radius = 25f
                tvBody.text = activity.getString(R.string.profile_change_password)
                StyleUtils.setTextSize(
                    tvBody,
                    0,
                    resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                )
                ivLeft.setImageResource(R.drawable.ic_change_pw)
                ivRight.setImageResource(R.drawable.ic_arrow_right)
                setRlPadding(
                    resources.getDimension(R.dimen.w_5),
                    resources.getDimension(R.dimen.w_5),
                    0f,
                    resources.getDimension(R.dimen.w_5)
                )
                setIvRightPadding()

                callback = object : HomeMenuItem.ClickCallback {
                    override fun onClick() {
                        // Checked at click time, not at setup, so the row reacts to the current
                        // connection. When offline, the no-connection dialog's callback does
                        // nothing.
                        if (NetworkUtils.isConnected(activity)) {
                            val intent = Intent(activity, ChangePasswordActivity::class.java)
                            startActivity(intent)
                            applyTransition(activity)
                        } else {
                            showDialogNoConnection()
                            {}
                        }
                    }
                }
            }

            requireView().findViewById<HomeMenuItem>(ViewIds.hmi3).apply {
                cv.radius = 25f
                tvBody.text = activity.getString(R.string.profile_log_out)
                StyleUtils.setTextSize(
                    tvBody,
                    0,
                    resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                )
                ivLeft.setImageResource(R.drawable.ic_logout)
                ivRight.setImageResource(R.drawable.ic_arrow_right)
                setRlPadding(
                    resources.getDimension(R.dimen.w_5),
                    resources.getDimension(R.dimen.w_5),
                    0f,
                    resources.getDimension(R.dimen.w_5)
                )
                setIvRightPadding()

                callback = object : HomeMenuItem.ClickCallback {
                    // Also checked before asking: offline users see the no-connection dialog and
                    // never reach the confirmation.
                    override fun onClick() {
                        if (NetworkUtils.isConnected(activity)) {
                            // Of the two handlers passed, the first does nothing and the second
                            // starts logout.
                            showDialogMsg2(
                                getString(R.string.do_you_want_to_exit),
                                getString(R.string.logout_cancel),
                                getString(R.string.logout_confirm),
                                {},
                                {
                                    // If the host is not a VinActivity or the presenter is null,
                                    // confirming does nothing and shows no message.
                                    if (activity is VinActivity && presenter != null) {
                                        presenter!!.logOut(this@FrmProfile)
                                    }
                                }
                            )
                        } else {
                            showDialogNoConnection()
                            {}
                        }
                    }
                }
            }
        }
    }

    // ----------------------------------------------------------------------------
    // Fragment lifecycle
    // ----------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Built before super inflates the layout, so the presenter exists by the time setupUI
        // wires the logout row.
        presenter = LogoutPresenter(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This local copy shadows the fragment's arguments property for the null check below.
        val arguments = arguments

        if (arguments != null) {
            // If the key is absent, getBoolean returns false, so the embedded-tab layout is the
            // default.
            isFromLogoutActivity = arguments.getBoolean(KEY_IS_FROM_LOG_OUT_ACTIVITY)
        }

        setupUI()
    }

    override fun onDestroyView() {
        // Passes null as the presenter's view once the view is destroyed. The presenter object
        // itself stays until the next onCreateView replaces it.
        presenter?.setView(null)
        super.onDestroyView()
    }

    override fun onShowProgressDialog() {
        // Unchecked cast: this fails if the fragment is detached or hosted by an activity that is
        // not a VinActivity.
        val activity = activity as VinActivity
        activity.showProgressDialog()
    }

    override fun onHideProgressDialog() {
        val activity = activity as VinActivity
        activity.hideProgressDialog()
    }

    override fun onShowToastDebug(msg: String) {
        showToastLongDebug(msg)
    }

    override fun onLogOutFailed(throwable: Throwable) {
        showDialogError(throwable) {}
    }

    /**
     * Only data == true counts as success; false or null goes to the failure dialog. On success
     * the steps run in order: stop pull services, reset the Firebase instance id, clear stored
     * data, delete the image directory, and only then call logOutApplozic with the flag.
     */
    override fun onLogOutSuccess(vinResponse: PagedResponse<Boolean>) {
        val vinActivity = activity as VinActivity
        if (vinResponse.data == true) {
            SyncServiceManager.INSTANCE.stopAllPullServices()
            FirebaseTokenHelper.INSTANCE.resetInstanceId()

            AppStorage.instance.clear()
            ImageUtils.deleteSysDir(vinActivity)
            vinActivity.logOutApplozic(vinActivity, isFromLogoutActivity)
        } else {
            // The progress dialog is hidden before the error message is shown, so the two do not
            // overlap.
            onHideProgressDialog()
            showDialogMsg1(getString(R.string.error_logout_failed)) { }
        }
    }

    companion object {
        /**
         * Callers put a boolean under this key in the fragment's arguments; onViewCreated reads it
         * into isFromLogoutActivity.
         */
        const val KEY_IS_FROM_LOG_OUT_ACTIVITY = "KEY_IS_FROM_LOG_OUT_ACTIVITY"
    }
}
