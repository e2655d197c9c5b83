/*
 * Shows a searchable, paged list of approved file attachments and opens a tapped file in a PDF
 * viewer. FilePresenter does the loading, and the fragment implements its FileView callbacks to
 * drive the progress dialog, the pull-to-refresh spinner, the empty label, error dialogs and the
 * list adapter. The presenter is created in onCreateView and detached in onDestroyView. The screen
 * is styled in setupUI after a short delay, then slides in, and only then is the adapter
 * requested. The search text kept in loadedQuery drives reloads and paging, and leaving always
 * goes through removeFragment, which slides the view out before popping.
 */
package hms.vinhomes.activity.processmanager.approved

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.FileListAdapter
import app.model.response.PagedResponse
import hms.vinhomes.attachment.model.FileAttachment
import app.listeners.ScrollListener
import app.presenter.FilePresenter
import app.util.UiHelper

import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R

import app.ui.common.KeyboardUtils
import app.ui.statusbar.StatusBarUtil
import app.ui.common.AnimationHelper
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyReverseTransition
import app.ui.common.ActivityTransitionKt.applyTransition

import hms.vinhomes.activity.common.PDFViewerActivity
import hms.vinhomes.app.BottomBarFragment
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText

import kotlinx.android.synthetic.main.frm_process_approved.*

class FrmProcessApproved : BottomBarFragment(), FilePresenter.FileView {

    // Created before the base view is inflated and set to a null view in onDestroyView, so every
    // call on it goes through a null-safe call.
    var presenter: FilePresenter? = null
    // Set once the exit animation starts and never reset, so the fragment is popped at most once
    // even if back is pressed again during the slide-out.
    private var isPopping = false
    // Starts empty and is overwritten on pull-to-refresh and on each non-first text change, so the
    // next-page loads reuse the same query.
    private var loadedQuery = ""

    override fun setLayoutResourceId(): Int {
        return R.layout.frm_process_approved
    }

    override fun setTag(): String {
        return FrmProcessApproved::class.java.simpleName
    }

    override fun onBackClick(): Boolean {
        removeFragment()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned before super.onCreateView so the presenter exists before any view callback can
        // use it.
        presenter = FilePresenter(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Top padding equal to the status bar height keeps the action bar content below the status
        // bar.
        this.vinActionBar.setPadding(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0)
        UiHelper.instance.applySwipeRefreshStyle(this.swipeRefreshLayout)
        // Pull-to-refresh reloads with the current field text but, unlike a text change, calls
        // reload rather than reloadAndClear.
        this.swipeRefreshLayout.setOnRefreshListener {
            loadedQuery = this.vinEditText.editText.text.toString()
            presenter?.reload(
                this,
                loadedQuery
            )
        }
        // List, action bar and search field setup is deferred through StyleUtils.postDelayed(50)
        // instead of running inside onViewCreated.
        StyleUtils.postDelayed(50) {
            setupUI()
        }
    }

    private fun setupUI() {
        val layoutManager = LinearLayoutManager(activity)
        this.rv.layoutManager = layoutManager
        UiHelper.instance.addScrollListener(this.rv, object : ScrollListener {
            override fun onBottom() {
                // Paging continues with the search text the list was last loaded with, so every
                // page belongs to the same query.
                presenter?.loadNextPage(
                    this@FrmProcessApproved,
                    loadedQuery
                )
            }

            override fun onTop() {

            }

        })
        // Focus goes to the list so the search field is not the focused view when the screen
        // opens.
        rv.requestFocus()
        vinActionBar?.apply {
            val title = getString(R.string.progress_approved)
            this.setTvTitle(title)
            this.tvTitle.setTextColor(
                ContextCompat.getColor(
                    this.tvTitle.context,
                    R.color.vin_black
                )
            )
            // getDimension returns pixels, and toInt truncates them, e.g. 12.6 becomes 12.
            StyleUtils.setTextSize(
                this.tvTitle,
                0,
                this.tvTitle.resources.getDimension(R.dimen.txt_vin_12).toInt()
            )
            this.setImageBackIcon(R.drawable.ic_back)
            this.makeMenuInvisible()
            // Of these callbacks only back does anything, and it routes through onBackClick so the
            // slide-out path is shared.
            this.setCallback(object : VinActionBar.ActionBarCallback {
                override fun onClickRootView(isFocus: Boolean) {

                }

                override fun onClickSave(view: View) {

                }

                override fun onClickMenu(view: View) {

                }

                override fun onClickBack(view: View) {
                    this@FrmProcessApproved.onBackClick()
                }
            })
        }
        vinEditText.apply {
            this.setColorFocus(
                ContextCompat.getColor(
                    this.context,
                    R.color.colorPrimary
                )
            )
            this.setColorUnfocus(
                ContextCompat.getColor(
                    this.context,
                    R.color.gray2
                )
            )
            this.ivLeft.apply {
                this.visibility = View.VISIBLE
                this.setImageResource(R.drawable.ic_bar_search)
                this.setColorFilter(
                    ContextCompat.getColor(
                        this.context,
                        R.color.vin_black
                    )
                )
            }
            this.showCloseIcon()
            this.setStrokeWidth(4)
            this.setCardElevation(0f)
            this.setCardBackgroundColor(Color.WHITE)
            this.setCardRadius(15f)
            this.setPaddingDp(7f)
            this.editText.apply {
                this.hint = getString(R.string.progress_approved_hint)
                this.setTextColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.vin_black
                    )
                )
                StyleUtils.setTextSize(
                    this,
                    0,
                    this.resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                )
            }
            this.setMaxLines(1)
            this.setHeightRootView(context.resources.getDimension(R.dimen.vin_button_height).toInt())
            // Hides any keyboard that opened while the search field was being set up.
            this.runAfterDelay(3) {
                KeyboardUtils.hideKeyboard(activity)
            }
            this.setCallback(object : VinEditText.Callback {
                override fun onClickDisabledView() {

                }

                override fun onClickIvRight(view: ImageView) {
                    // The right icon is visible only while the field has text, so this runs only
                    // on a non-empty field.
                    this@apply.setText("")
                }

                override fun onTextChanged(text: String, isFirstTextChanged: Boolean) {
                    // An empty string hides the clear icon, while any text such as "a" shows it.
                    this@apply.ivRight.visibility = when {
                        text.isEmpty() -> View.GONE
                        else -> View.VISIBLE
                    }
                    // Every change but the field's first one clears the list and reloads with the
                    // current text.
                    if (!isFirstTextChanged) {
                        loadedQuery = this@apply.editText.text.toString()
                        presenter?.reloadAndClear(
                            this@FrmProcessApproved,
                            loadedQuery
                        )
                    }
                }

                override fun setOnFocusChangeListener(isFocused: Boolean) {

                }
            })
        }
        // The root is made visible before the slide-in so the animation has something to move.
        this.llRootView.visibility = View.VISIBLE
        AnimationHelper.instance.playAnimation(
            this.llRootView,
            Techniques.SlideInRight,
            300,
            object : AnimationHelper.AnimationCallback {
                override fun onStart() {

                }

                // The adapter is requested only after the slide-in ends plus a further short
                // delay, and onAdapterCreated attaches whatever adapter the presenter delivers.
                override fun onEnd() {
                    StyleUtils.postDelayed(50) {
                        presenter?.setupAdapter(this@FrmProcessApproved)
                    }
                }

                override fun onCancel() {
                }

                override fun onRepeat() {

                }
            })

    }

    override fun onErrorNoConnection() {
        this.showDialogNoConnection {

        }
    }

    // The two flags are independent: isLoading shows the modal dialog and isRefresh starts the
    // swipe spinner, so both can be shown at once. This assumes the host activity is a
    // VinActivity.
    override fun onPrevLoading(isLoading: Boolean, isRefresh: Boolean) {
        if (isLoading) {
            (activity as VinActivity).showProgressDialog()
        }
        if (isRefresh) {
            this.swipeRefreshLayout.isRefreshing = true
        }
    }

    // Mirrors onPrevLoading, and for each flag that is true it undoes what the matching true flag
    // showed.
    override fun onPostLoading(isLoading: Boolean, isRefresh: Boolean) {
        if (isLoading) {
            (activity as VinActivity).hideProgressDialog()
        }
        if (isRefresh) {
            this.swipeRefreshLayout.isRefreshing = false
        }
    }

    // The empty label is shown only for a list of size zero; any item hides it.
    override fun onDataChange(fileList: ArrayList<FileAttachment>) {
        if (fileList.isEmpty()) {
            this.tvEmpty.visibility = View.VISIBLE
        } else {
            this.tvEmpty.visibility = View.GONE
        }
    }

    override fun onItemClickFile(file: FileAttachment, position: Int) {
        this.activity?.let { act ->
            val intent = Intent(act, PDFViewerActivity::class.java)
            // The viewer gets the file's URL, its id under the file-name key, its name as the bar
            // title, and its size.
            intent.putExtra("KEY_LINK_PDF", file.fileURL)
            intent.putExtra("KEY_FILE_NAME_PDF", file.id)
            intent.putExtra("KEY_ACTION_BAR_TITLE", file.name)
            intent.putExtra("KEY_SIZE", file.fileSize)
            startActivity(intent)
            // the transition depends on whether the file is already cached
            val isCached = file.isCached(activity)
            // Cached files open with the forward transition, and all others with the reverse one.
            if (isCached) {
                applyTransition(act)
            } else {
                applyReverseTransition(act)
            }
        }
    }

    override fun onGetApprovedFilesFailed(
        throwable: Throwable,
        isLoadMore: Boolean,
        isRefreshing: Boolean
    ) {
        // Every failure, whether from a first load, a load-more or a refresh, ends by leaving the
        // screen once the dialog's callback runs.
        this.showDialogError(throwable) {
            onBackClick()
        }
    }

    // A successful load reveals the search field; the response itself is not read here.
    override fun onGetApprovedFilessSuccess(
        vinResponse: PagedResponse<List<FileAttachment>>,
        isLoadMore: Boolean,
        isRefreshing: Boolean
    ) {
        (this.vinEditText).visibility = View.VISIBLE
    }

    override fun onAdapterCreated(fileAdapter: FileListAdapter) {
        this.rv.adapter = fileAdapter
    }

    override fun onDestroyView() {
        // The presenter's view reference is cleared before the views go away.
        presenter?.setView(null)
        super.onDestroyView()
    }

    /**
     * Slides the view out to the right, then pops this fragment.
     */
    fun removeFragment(doAfter: Runnable? = null) {
        // With no activity nothing happens and isPopping stays false, so a later call can still
        // exit.
        activity?.let { act ->
            if (isPopping) {
                return@let
            }
            // Set before the 300 animation starts, so a second tap during the slide-out hits the
            // early return above.
            isPopping = true
            AnimationHelper.instance.playAnimation(
                this.llRootView,
                Techniques.SlideOutRight,
                300,
                object : AnimationHelper.AnimationCallback {
                    override fun onStart() {

                    }

                    override fun onEnd() {
                        // The fragment is popped first, then doAfter runs, then the keyboard is
                        // hidden with the captured act, because the fragment may have no activity
                        // after the pop.
                        popThisFragment()
                        doAfter?.run()
                        KeyboardUtils.hideKeyboard(act)
                    }

                    override fun onCancel() {
                    }

                    override fun onRepeat() {

                    }
                })
        }
    }

    // Makes the first onResume skip the refresh; every later resume, such as coming back from the
    // PDF viewer, calls refresh.
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
        } else {
            presenter?.refresh()
        }
    }

    // Debug messages from the presenter are shown as long toasts.
    override fun onShowToastDebug(msg: String) {
        this.showToastLongDebug(msg)
    }
}
