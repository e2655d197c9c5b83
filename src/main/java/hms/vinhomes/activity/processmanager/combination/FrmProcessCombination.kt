/*
 * Shows a paged, searchable list of combinations for one phase, with all loading done by
 * CombinationPresenter, which reports back through the CombinationView callbacks. onCreateView
 * creates the presenter, and onViewCreated hooks up pull-to-refresh and then schedules setupUI
 * after a short delay. setupUI styles the toolbar, recycler, phase picker, search box and filter
 * panel, then plays a slide-in animation whose end asks the presenter to bind its adapter, which
 * returns via onAdapterCreated. Every query sends the same three values: phaseId, the current
 * search text and searchTypes built from the two filter checkboxes. A new phase arrives as an
 * AutoSuggestSlot event after the user picks one in SelectorPhasesActivity.
 */
package hms.vinhomes.activity.processmanager.combination

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.ViewIds
import app.listeners.ScrollListener
import app.model.state.AutoSuggestSlot
import app.model.response.PagedResponse
import app.model.response.workitem.combination.Combination
import app.presenter.CombinationPresenter
import app.progress.ui.CombinationAdapter
import app.util.UiHelper
import app.ui.common.KeyboardUtils
import app.ui.common.AnimationHelper
import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.slideUp
import common.view.ViewBinder
import app.ui.statusbar.StatusBarUtil
import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R
import hms.vinhomes.activity.home.HomeActivity
import hms.vinhomes.app.BottomBarFragment
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view side of CombinationPresenter; the presenter drives loading state, list data and
 * errors through the overrides below.
 */
class FrmProcessCombination : BottomBarFragment(), CombinationPresenter.CombinationView {
    /**
     * Nullable because it is created only in onCreateView; every use below checks for null before
     * calling it.
     */
    private var presenter: CombinationPresenter? = null
    override fun setLayoutResourceId(): Int {
        return R.layout.frm_process_combination
    }

    override fun setTag(): String {
        return FrmProcessCombination::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created here, before onViewCreated runs, so the refresh, scroll, search and event
        // handlers find a presenter.
        presenter = CombinationPresenter(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // padding status bar
        val vab: VinActionBar = requireView().findViewById(ViewIds.vinActionBar)
        // Pads the action bar's top by the status bar height so its content sits below the status
        // bar.
        vab.setPadding(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0)
        val tvLabel: TextView = requireView().findViewById(ViewIds.tvLabelPhase)
        tvLabel.text = getString(R.string.phases)
        UiHelper.instance.applySwipeRefreshStyle(requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout))
        // Pull-to-refresh reloads with the current phase, search text and filters; the presenter
        // then clears the spinner through onPostLoading.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    if (presenter != null) {
                        presenter!!.reload(
                            this@FrmProcessCombination,
                            phaseId, requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearch).getEditText().text.toString(),
                            searchTypes
                        )
                    }
                }
            })
        // setupUI runs after a delay of 50, so it can fire after the fragment has left its
        // activity; setupUI returns early in that case.
        StyleUtils.postDelayed(50) {
            setupUI()
        }
    }

    override fun onDestroyView() {
        if (presenter != null) {
            // Clears the presenter's view so results that arrive later are not delivered to this
            // destroyed view; the presenter object itself is kept.
            presenter!!.setView(null)
        }
        super.onDestroyView()
    }

    /**
     * Guards removeFragment; it is set once and never cleared, so the slide-out runs at most once
     * per fragment instance.
     */
    private var isPopping: Boolean = false

    /**
     * The presenter chooses which indicator to show; showDialog needs the host activity to be a
     * VinActivity, since it is cast without a check.
     */
    override fun onPrevLoading(showDialog: Boolean, showFab: Boolean) {
        if (showDialog) {
            (activity as VinActivity).showProgressDialog()
        }
        if (showFab) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
                .setRefreshing(true)
        }
    }

    override fun onPostLoading(hideDialog: Boolean, hideFab: Boolean) {
        if (hideDialog) {
            (activity as VinActivity).hideProgressDialog()
        }
        if (hideFab) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
                .setRefreshing(false)
        }
    }

    /**
     * Returns without doing anything if the fragment is detached or already leaving; otherwise it
     * slides the root out over 300 and only then pops.
     */
    fun removeFragment(onDoneRunnable: Runnable? = null) {
        val activity = activity ?: return
        if (isPopping) {
            return
        }
        isPopping = true
        AnimationHelper.instance.playAnimation(
            requireView().findViewById<RelativeLayout>(ViewIds.rlRoot), Techniques.SlideOutRight, 300,
            object :
                AnimationHelper.AnimationCallback {
                override fun onStart() {}
                override fun onRepeat() {}
                override fun onCancel() {}
                // Order matters: the fragment is popped first, then the caller's runnable runs,
                // then the keyboard is hidden using the activity captured before the animation,
                // because the fragment may no longer be attached.
                override fun onEnd() {
                    popThisFragment()
                    onDoneRunnable?.run()
                    KeyboardUtils.hideKeyboard(activity)
                }
            })
    }

    override fun onErrorNoConnection() {
        showDialogNoConnection { }
    }

    override fun onShowToastDebug(msg: String) {
        showToastLongDebug(msg)
    }

    /**
     * Back first closes an open filter panel and only leaves the screen when the panel is hidden;
     * it always returns true.
     */
    override fun onBackClick(): Boolean {
        if (requireView().findViewById<LinearLayout>(ViewIds.llFilter).getVisibility() == View.VISIBLE) {
            toggleFilterView()
        } else {
            removeFragment()
        }
        return true
    }

    /**
     * Stays null until a phase is chosen through onMessageEvent, and is passed to the presenter as
     * it is, null included.
     */
    private var phaseId: String? = null

    /**
     * The empty label is shown only for an empty list; the rows themselves are drawn by the
     * adapter given in onAdapterCreated.
     */
    override fun onDataChange(combinationList: ArrayList<Combination>) {
        requireView().findViewById<TextView>(ViewIds.tvEmpty).setVisibility(if (combinationList.isEmpty()) View.VISIBLE else View.GONE)
    }

    override fun onAdapterCreated(combinationAdapter: CombinationAdapter) {
        requireView().findViewById<RecyclerView>(ViewIds.rvProcessCombination).setAdapter(combinationAdapter)
    }

    /**
     * The response is not read here; a successful load only reveals the phase label, the phase
     * picker and the search box.
     */
    override fun onGetCombinationFilesSuccess(
        vinResponse: PagedResponse<List<Combination>>,
        showDialog: Boolean,
        showFab: Boolean
    ) {
        requireView().findViewById<TextView>(ViewIds.tvLabelPhase).setVisibility(View.VISIBLE)
        requireView().findViewById<VinEditText>(ViewIds.vinEditTextPhases).setVisibility(View.VISIBLE)
        requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearch).setVisibility(View.VISIBLE)
    }

    override fun onGetCombinationFilesFailed(
        throwable: Throwable,
        showDialog: Boolean,
        showFab: Boolean
    ) {
        // Failures show an error dialog whose callback does nothing; the spinner is left to
        // onPostLoading.
        showDialogError(throwable) { }
    }

    private fun setupUI() {
        // Because setupUI runs after a delay, the fragment may already be detached; in that case
        // nothing is set up.
        val activity = activity ?: return

        // bind toolbar
        val vab: VinActionBar = requireView().findViewById(ViewIds.vinActionBar)
        vab.setTvTitle(getString(R.string.progress_combination))
        StyleUtils.setTextSize(
            vab.getTvTitle(),
            TypedValue.COMPLEX_UNIT_PX,
            vab.getTvTitle().getResources().getDimension(R.dimen.txt_vin_12)
                .toInt()
        )
        vab.getTvTitle()
            .setTextColor(ContextCompat.getColor(vab.getTvTitle().getContext(), R.color.vin_black))
        vab.setImageBackIcon(R.drawable.ic_back)
        vab.showBackIcon()
        vab.setCallback(object : VinActionBar.ActionBarCallback {
            override fun onClickBack(v: View) {
                onBackClick()
            }

            override fun onClickSave(v: View) {}
            override fun onClickMenu(v: View) {}
            override fun onClickRootView(open: Boolean) {}
        })

        // bind recycler
        val llm = LinearLayoutManager(activity)
        val rv: RecyclerView = requireView().findViewById(ViewIds.rvProcessCombination)
        rv.setLayoutManager(llm)
        // Reaching the bottom of the list asks the presenter for the next page with the same
        // phase, text and filters as the current query.
        UiHelper.instance.addScrollListener(rv, object : ScrollListener {
            override fun onBottom() {
                if (presenter != null) {
                    presenter!!.loadNextPage(
                        this@FrmProcessCombination,
                        phaseId,
                        requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearch).getEditText().text.toString(),
                        searchTypes
                    )
                }
            }

            override fun onTop() {}
        })

        // phases selection
        val vetPhases: VinEditText = requireView().findViewById(ViewIds.vinEditTextPhases)
        vetPhases.setColorFocus(ContextCompat.getColor(activity, R.color.gray2))
        vetPhases.setColorUnfocus(ContextCompat.getColor(activity, R.color.gray2))
        vetPhases.getIvLeft().setVisibility(View.GONE)
        vetPhases.getIvRight().setVisibility(View.GONE)
        vetPhases.setStrokeWidth(4)
        vetPhases.setCardElevation(0f)
        vetPhases.setCardBackgroundColor(Color.WHITE)
        vetPhases.setCardRadius(15f)
        vetPhases.setPaddingDp(7f)
        vetPhases.getEditText().setHint(getString(R.string.home_choose_phases))
        vetPhases.setCursorVisible(false)
        vetPhases.getEditText()
            .setTextColor(ContextCompat.getColor(activity, R.color.vin_black))
        StyleUtils.setTextSize(
            vetPhases.getEditText(),
            TypedValue.COMPLEX_UNIT_PX,
            vetPhases.getResources().getDimension(R.dimen.txt_vin_10_7)
                .toInt()
        )
        vetPhases.setMaxLines(1)
        vetPhases.setHeightRootView(
            vetPhases.getResources().getDimension(R.dimen.vin_button_height)
                .toInt()
        )
        vetPhases.showDisabledView()
        vetPhases.setCallback(object : VinEditText.Callback {
            override fun setOnFocusChangeListener(hasFocus: Boolean) {}
            override fun onClickDisabledView() {
                // The selector opens only when the device is connected; it receives this field's
                // hint and current text as DEFAULT_SEARCH_HINT and DEFAULT_SEARCH_TEXT.
                if (NetworkUtils.isConnected(activity)) {
                    val i = Intent(activity, SelectorPhasesActivity::class.java)
                    i.putExtra(
                        "DEFAULT_SEARCH_HINT",
                        vetPhases.getEditText().getHint().toString()
                    )
                    i.putExtra(
                        "DEFAULT_SEARCH_TEXT",
                        vetPhases.getEditText().getText().toString()
                    )
                    startActivity(i)
                    slideUp(activity)
                } else {
                    showDialogNoConnection { }
                }
            }

            override fun onClickIvRight(ivRight: ImageView) {}
            override fun onTextChanged(text: String, isFirstTextChanged: Boolean) {}
        })

        // search
        val vetSearch: VinEditText = requireView().findViewById(ViewIds.vinEditTextSearch)
        // The search box border is colorPrimary when focused and gray2 otherwise; toggleFilterView
        // changes both while the filter panel is open and restores them on close.
        vetSearch.setColorFocus(ContextCompat.getColor(activity, R.color.colorPrimary))
        vetSearch.setColorUnfocus(ContextCompat.getColor(activity, R.color.gray2))
        vetSearch.getIvLeft().setVisibility(View.VISIBLE)
        vetSearch.getIvLeft().setImageResource(R.drawable.ic_bar_search)
        vetSearch.getIvLeft().setColorFilter(
            ContextCompat.getColor(
                vetSearch.getIvLeft().getContext(),
                R.color.vin_black
            )
        )
        vetSearch.getIvRight().setImageResource(R.drawable.ic_filter)
        vetSearch.getIvRight().setColorFilter(
            ContextCompat.getColor(
                vetSearch.getIvRight().getContext(),
                R.color.vin_black
            )
        )
        vetSearch.getIvRight().setVisibility(View.VISIBLE)
        vetSearch.setStrokeWidth(4)
        vetSearch.setCardElevation(0f)
        vetSearch.setCardBackgroundColor(Color.WHITE)
        vetSearch.setCardRadius(15f)
        vetSearch.setPaddingDp(7f)
        vetSearch.getEditText().setHint(getString(R.string.progress_combination_hint))
        vetSearch.getEditText()
            .setTextColor(ContextCompat.getColor(activity, R.color.vin_black))
        StyleUtils.setTextSize(
            vetSearch.getEditText(),
            TypedValue.COMPLEX_UNIT_PX,
            vetSearch.getResources().getDimension(R.dimen.txt_vin_10_7)
                .toInt()
        )
        vetSearch.setMaxLines(1)
        vetSearch.setHeightRootView(
            vetSearch.getResources().getDimension(R.dimen.vin_button_height)
                .toInt()
        )
        vetSearch.runAfterDelay(3, Runnable { KeyboardUtils.hideKeyboard(activity) })
        vetSearch.setCallback(object : VinEditText.Callback {
            override fun setOnFocusChangeListener(hasFocus: Boolean) {}
            override fun onClickDisabledView() {}
            // The filter icon on the right of the search box opens or closes the filter panel.
            override fun onClickIvRight(ivRight: ImageView) {
                toggleFilterView()
            }

            override fun onTextChanged(text: String, isFirstTextChanged: Boolean) {
                // Text changes reported with isFirstTextChanged set are ignored. Only the other
                // kind starts a search, using the current phase and filters.
                if (!isFirstTextChanged && presenter != null) {
                    presenter!!.search(
                        this@FrmProcessCombination,
                        phaseId,
                        requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearch).getEditText().text.toString(),
                        searchTypes
                    )
                }
            }
        })
        val tvFilterBy: TextView = requireView().findViewById(ViewIds.tvFilterBy)
        tvFilterBy.text = getString(R.string.process_filter_by)
        val cb1: AppCompatCheckBox = requireView().findViewById(ViewIds.cbFilter1)
        cb1.text = getString(R.string.progress_finish)
        val cb2: AppCompatCheckBox = requireView().findViewById(ViewIds.cbFilter2)
        cb2.text = getString(R.string.progress_not_finish)
        // Both checkboxes are tinted from gray2 (startColor) to colorPrimary (endColor).
        val startColor: Int =
            ContextCompat.getColor(requireView().findViewById<TextView>(ViewIds.tvFilterBy).getContext(), R.color.gray2)
        val endColor: Int =
            ContextCompat.getColor(
                requireView().findViewById<TextView>(ViewIds.tvFilterBy).getContext(),
                R.color.colorPrimary
            )
        UiHelper.instance.tintCheckBox(requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter1), startColor, endColor)
        UiHelper.instance.tintCheckBox(requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter2), startColor, endColor)
        // Clicking a checkbox only restyles it; the new filter takes effect when Apply is pressed
        // or the next query is made.
        requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter1)
            .setOnClickListener { v -> updateUICheckbox(requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter1)) }
        requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter2)
            .setOnClickListener { v -> updateUICheckbox(requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter2)) }
        val bt: Button = requireView().findViewById(ViewIds.btSave)
        bt.text = getString(R.string.apply)
        // Apply closes the filter panel and reloads with the checked filters, using the same
        // parameters as pull-to-refresh.
        ViewBinder.bindClick(requireView().findViewById<Button>(ViewIds.btSave)) {
            toggleFilterView()
            if (presenter != null) {
                presenter!!.reload(
                    this@FrmProcessCombination,
                    phaseId,
                    requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearch).getEditText().text.toString(),
                    searchTypes
                )
            }
        }

        // slide in animation
        requireView().findViewById<RelativeLayout>(ViewIds.rlRoot).setVisibility(View.VISIBLE)
        AnimationHelper.instance.playAnimation(
            requireView().findViewById<RelativeLayout>(ViewIds.rlRoot), Techniques.SlideInRight, 300,
            object : AnimationHelper.AnimationCallback {
                override fun onStart() {}
                override fun onRepeat() {}
                override fun onCancel() {}
                override fun onEnd() {
                    // The adapter is requested only after the slide-in ends and a further delay of
                    // 50; the presenter returns it through onAdapterCreated.
                    StyleUtils.postDelayed(50) {
                        if (presenter != null) {
                            presenter!!.bindAdapter(this@FrmProcessCombination)
                        }
                    }
                }
            })
    }

    /**
     * Rebuilt on every read from the checkboxes, so it needs the view to exist. Checking only the
     * first box gives ["1"], only the second gives ["0"], both give ["1", "0"], and none gives
     * null instead of an empty list.
     */
    private val searchTypes: ArrayList<String>?
        get() {
            var checkedType1: String? = null
            val checked1: Boolean = requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter1).isChecked()
            if (checked1) {
                checkedType1 = "1"
            }
            var checkedType2: String? = null
            val checked2: Boolean = requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter2).isChecked()
            if (checked2) {
                checkedType2 = "0"
            }
            val searchTypes = ArrayList<String>()
            if (checkedType1 != null) {
                searchTypes.add(checkedType1)
            }
            if (checkedType2 != null) {
                searchTypes.add(checkedType2)
            }
            return if (searchTypes.isEmpty()) null else searchTypes
        }

    /**
     * Opening the panel makes the search border transparent and locks the bottom bar; closing it
     * restores primary and gray2 and unlocks the bar. Both branches cast the host activity to
     * HomeActivity.
     */
    fun toggleFilterView() {
        if (requireView().findViewById<LinearLayout>(ViewIds.llFilter).getVisibility() == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(ViewIds.llFilter).setVisibility(View.GONE)
            val vetSearch: VinEditText = requireView().findViewById(ViewIds.vinEditTextSearch)
            vetSearch.setColorFocus(ContextCompat.getColor(vetSearch.getContext(), R.color.colorPrimary))
            vetSearch.setColorUnfocus(ContextCompat.getColor(vetSearch.getContext(), R.color.gray2))
            (activity as HomeActivity).setLockBottomBar(false, true, null)
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.llFilter).setVisibility(View.VISIBLE)
            val vetSearch: VinEditText = requireView().findViewById(ViewIds.vinEditTextSearch)
            vetSearch.setColorFocus(ContextCompat.getColor(vetSearch.getContext(), R.color.transparent))
            vetSearch.setColorUnfocus(ContextCompat.getColor(vetSearch.getContext(), R.color.transparent))
            (activity as HomeActivity).setLockBottomBar(true, true, Runnable { })
        }
        // The disabled overlay flips between VISIBLE and INVISIBLE on its own, so it matches the
        // panel only if the two start in matching states.
        if (requireView().findViewById<View>(ViewIds.disabledFilterView).getVisibility() == View.VISIBLE) {
            requireView().findViewById<View>(ViewIds.disabledFilterView).setVisibility(View.INVISIBLE)
        } else {
            requireView().findViewById<View>(ViewIds.disabledFilterView).setVisibility(View.VISIBLE)
        }
    }

    /**
     * A checked box gets primary text and the checked background; an unchecked box gets black
     * text, and resource 0 removes its background.
     */
    private fun updateUICheckbox(cb: AppCompatCheckBox) {
        val color: Int
        val background: Int
        if (cb.isChecked()) {
            color = R.color.colorPrimary
            background = R.drawable.bkg_checkbox_is_checked
        } else {
            color = R.color.vin_black
            background = 0
        }
        cb.setTextColor(ContextCompat.getColor(cb.getContext(), color))
        cb.setBackgroundResource(background)
    }

    private var isFromEventSearchPhases = false
    /**
     * EventBus delivers the chosen phase on the main thread, so the views below can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventSearchPhases: AutoSuggestSlot) {
        val autoSuggest = eventSearchPhases.autoSuggest
        val curPhaseName: String = requireView().findViewById<VinEditText>(ViewIds.vinEditTextPhases).getEditText().getText().toString()
        // A null autoSuggest gives a null name, which never equals the field's String text, so the
        // code goes on: the field is cleared and phaseId becomes null.
        val newPhaseName = autoSuggest?.name

        // Nếu không có sự thay đổi thì không refresh
        if (curPhaseName == newPhaseName) {
            return
        }
        isFromEventSearchPhases = true
        val vetPhases: VinEditText = requireView().findViewById(ViewIds.vinEditTextPhases)
        // Shows the new phase name, then focuses the field and raises the keyboard before the
        // phase id is updated.
        vetPhases.getEditText().setText(newPhaseName)
        StyleUtils.showKeyboard(vetPhases.getEditText())
        vetPhases.getEditText().requestFocus()
        // phaseId is updated before the refresh so the query uses the new phase; the search text
        // and filters are kept as they are.
        phaseId = autoSuggest?.id
        if (presenter != null) {
            presenter!!.refresh(
                this,
                phaseId,
                requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearch).getEditText().text.toString(),
                searchTypes
            )
        }
    }
}
