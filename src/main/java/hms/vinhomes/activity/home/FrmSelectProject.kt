package hms.vinhomes.activity.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.databinding.ViewIds
import app.model.response.item.NamedItem
import app.model.state.AutoSuggestBinding
import app.model.state.AutoSuggestCarrier
import app.model.state.AutoSuggestHolder
import app.storage.AppStorage
import app.ui.common.ActivityTransitionKt.slideUp
import app.ui.common.AnimationHelper
import app.util.ValidationUtils
import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R
import hms.vinhomes.activity.home.autosuggest.HomeSelectorActivity
import hms.vinhomes.app.BottomBarFragment
import hms.vinhomes.view.VinEditText
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The choice of project, construction (optional) and contract, shown over the home screen. Each
 * field opens HomeSelectorActivity, which stores the pick and posts it; a new project clears the
 * construction and contract, a new construction the contract. Once a project and a contract are
 * chosen, HomeActivity.onValidSelectProject closes this screen and loads the dashboard.
 */
class FrmSelectProject : BottomBarFragment() {

    override fun setLayoutResourceId(): Int = R.layout.frm_select_project

    override fun setTag(): String = FrmSelectProject::class.java.simpleName

    /**
     * With a complete choice back closes this screen; without one there is no dashboard behind
     * it, so back leaves the app.
     */
    override fun onBackClick(): Boolean {
        if (ValidationUtils.instance.isSessionIncomplete()) {
            activity?.finish()
        } else {
            removeFragment(null, true)
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as HomeActivity).hideProgressDialog()
        setupField(ViewIds.lEditTextSelectProject, R.string.project, HomeSelectorActivity.PURPOSE_SEARCH_PROJECT)
        setupField(ViewIds.lEditTextSelectConstruction, R.string.home_select_construction, HomeSelectorActivity.PURPOSE_SEARCH_CONSTRUCTION)
        setupField(ViewIds.lEditTextSelectContract, R.string.home_select_contract, HomeSelectorActivity.PURPOSE_SEARCH_CONTRACT)
        showSelection()
        AnimationHelper.instance.playAnimation(view, Techniques.SlideInUp, 300)
    }

    private fun field(id: Int): VinEditText = requireView().findViewById(id)

    /** A read-only field: a tap opens the search for [purpose] (construction and contract need a project). */
    private fun setupField(id: Int, hint: Int, purpose: Int) {
        val field = field(id)
        field.editText.hint = getString(hint)
        field.ivRight.setImageResource(R.drawable.ic_arrow_bottom)
        field.showDisabledView()
        field.callback = object : VinEditText.Callback {
            override fun onClickDisabledView() {
                val activity = activity ?: return
                if (purpose != HomeSelectorActivity.PURPOSE_SEARCH_PROJECT && AppStorage.instance.homeSelectedProject == null) {
                    showToastShort(getString(R.string.pls_select_project))
                    return
                }
                val intent = Intent(activity, HomeSelectorActivity::class.java)
                intent.putExtra(HomeSelectorActivity.SEARCH_FROM_PURPOSE, purpose)
                intent.putExtra(HomeSelectorActivity.DEFAULT_SEARCH_HINT, getString(hint))
                startActivity(intent)
                slideUp(activity)
            }

            override fun onClickIvRight(imageView: ImageView) {}
            override fun onTextChanged(text: String, isFirstTextChanged: Boolean) {}
            override fun setOnFocusChangeListener(hasFocus: Boolean) {}
        }
    }

    private fun showSelection() {
        field(ViewIds.lEditTextSelectProject).editText.setText(AppStorage.instance.homeSelectedProject?.name)
        field(ViewIds.lEditTextSelectConstruction).editText.setText(AppStorage.instance.homeSelectedConstruction?.name)
        field(ViewIds.lEditTextSelectContract).editText.setText(AppStorage.instance.homeSelectedContract?.name)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchProject(event: AutoSuggestBinding) {
        if (changed(shownProject, event.autoSuggest)) {
            AppStorage.instance.homeSelectedConstruction = null
            clearContract()
        }
        onSelectionChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchConstruction(event: AutoSuggestHolder) {
        if (changed(shownConstruction, event.autoSuggest)) {
            clearContract()
        }
        onSelectionChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchContract(event: AutoSuggestCarrier) {
        if (changed(shownContract, event.autoSuggest)) {
            // No contract info is stored for the new contract, so its first load starts afresh.
            AppStorage.instance.resultContractInfo = null
        }
        onSelectionChanged()
    }

    /** The choice shown when this screen opened or last changed. */
    private var shownProject: String? = AppStorage.instance.homeSelectedProject?.id
    private var shownConstruction: String? = AppStorage.instance.homeSelectedConstruction?.id
    private var shownContract: String? = AppStorage.instance.homeSelectedContract?.id

    private fun changed(shownId: String?, picked: NamedItem?): Boolean = shownId != picked?.id

    private fun clearContract() {
        AppStorage.instance.homeSelectedContract = null
        AppStorage.instance.resultContractInfo = null
    }

    private fun onSelectionChanged() {
        val contractChanged = shownContract != AppStorage.instance.homeSelectedContract?.id
        shownProject = AppStorage.instance.homeSelectedProject?.id
        shownConstruction = AppStorage.instance.homeSelectedConstruction?.id
        shownContract = AppStorage.instance.homeSelectedContract?.id
        if (view == null) return
        showSelection()
        if (contractChanged && shownProject != null && shownContract != null) {
            (activity as HomeActivity).onValidSelectProject()
        }
    }

    /**
     * Slides the screen out, frees the bottom bar and leaves; [removed] runs after. With
     * [focusPreviousScreen] the bar's tab returns to the page shown.
     */
    fun removeFragment(removed: Runnable?, focusPreviousScreen: Boolean) {
        val activity = activity as HomeActivity
        AnimationHelper.instance.playAnimation(requireView(), Techniques.SlideOutDown, 300, object : AnimationHelper.AnimationCallback {
            override fun onStart() {}

            override fun onEnd() {
                activity.setLockBottomBar(false, true, null)
                if (focusPreviousScreen) {
                    activity.setFocusPreviousScreenBottomBar()
                }
                this@FrmSelectProject.popThisFragment()
                removed?.run()
            }

            override fun onCancel() {}
            override fun onRepeat() {}
        })
    }
}
