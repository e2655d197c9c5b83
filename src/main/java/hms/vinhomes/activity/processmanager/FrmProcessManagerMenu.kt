/*
 * Shows a process-management menu as a bottom-bar fragment: a header naming the selected project,
 * construction and contract, a row of image cards that open a gallery, and three menu items that
 * open the approved, combination and detail screens. onCreateView creates the presenter, and
 * onViewCreated fills the action bar and header, then schedules setupUI after a short delay.
 * setupUI builds the cards and items and slides llView in; only when that animation ends does it
 * ask the presenter for the summary. The presenter reports back through the SummaryFileView
 * callbacks, which fill the counts and store the summary in AppStorage. Back navigation slides
 * llView out and pops the fragment once, guarded by isPopping.
 */
package hms.vinhomes.activity.processmanager

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R
import app.presenter.SummaryFilePresenter
import app.storage.AppStorage
import workitem.ProjectTotals
import app.util.SyncServiceManager
import app.util.UiHelper
import app.util.config.AppConfig
import app.ui.common.AnimationHelper
import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import lib.common.data.ImageUrls
import app.ui.statusbar.StatusBarUtil
import hms.vinhomes.activity.common.gallery.GalleryViewActivity
import hms.vinhomes.activity.home.HomeActivity
import hms.vinhomes.activity.processmanager.approved.FrmProcessApproved
import hms.vinhomes.activity.processmanager.combination.FrmProcessCombination
import hms.vinhomes.activity.processmanager.detail.FrmProcessDetail
import hms.vinhomes.app.BottomBarFragment
import hms.vinhomes.view.HomeMenuItem
import hms.vinhomes.view.RemovableImageCard
import hms.vinhomes.view.VinActionBar
import kotlinx.android.synthetic.main.frm_process_manager_menu.*

class FrmProcessManagerMenu : BottomBarFragment(),
    SummaryFilePresenter.SummaryFileView {

    // Layout resource handed to the base fragment.
    override fun setLayoutResourceId(): Int {
        return R.layout.frm_process_manager_menu
    }

    override fun setTag(): String {
        return FrmProcessManagerMenu::class.java.simpleName
    }

    // Created in onCreateView; its view reference is cleared in onDestroyView.
    private var presenter: SummaryFilePresenter? = null

    // Returns true at once to mark the back press handled, but the fragment is popped only after
    // the slide-out animation in removeFragment ends.
    override fun onBackClick(): Boolean {
        removeFragment()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The presenter is built before the base class inflates the layout, so it already exists
        // when onViewCreated wires the refresh listener.
        presenter = SummaryFilePresenter(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Top padding equal to the status bar height keeps the action bar content below the status
        // bar.
        vinActionBar.setPadding(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0)

        swipeRefreshLayout?.apply {
            UiHelper.instance.applySwipeRefreshStyle(this)
            setOnRefreshListener {
                // Pull-to-refresh passes true, which makes onGetSummaryFileSuccess skip starting
                // the sync service.
                presenter?.getSummaryFile(this@FrmProcessManagerMenu, true)
            }
        }

        vinActionBar?.apply {
            setTvTitle(getString(R.string.process_manager))
            tvTitle.setTextColor(ContextCompat.getColor(tvTitle.context, R.color.vin_black))
            StyleUtils.setTextStyleAndSize(
                tvTitle,
                Typeface.NORMAL,
                tvTitle.resources.getDimension(R.dimen.txt_vin_12).toInt()
            )

            // The menu is hidden and only the back callback does anything; the save, root and menu
            // callbacks are empty.
            makeMenuInvisible()
            setImageBackIcon(R.drawable.ic_back)
            setCallback(object : VinActionBar.ActionBarCallback {
                override fun onClickSave(view: View) {
                    // Not implemented
                }

                override fun onClickRootView(isScreenOn: Boolean) {
                }

                override fun onClickMenu(view: View) {
                }

                override fun onClickBack(view: View) {
                    onBackClick()
                }
            })
        }

        val hmsProject = AppStorage.instance.homeSelectedProject
        // A null project leaves the header text null.
        tvHeader.text = hmsProject?.name

        val construction = AppStorage.instance.homeSelectedConstruction
        // The construction and contract rows are hidden when nothing is selected, and shown with
        // the name otherwise.
        if (construction == null) {
            llConstruction.visibility = View.GONE
        } else {
            llConstruction.visibility = View.VISIBLE
            tvProjectConstruction.text = construction.name.toString()
        }

        val contract = AppStorage.instance.homeSelectedContract
        if (contract == null) {
            llContract.visibility = View.GONE
        } else {
            llContract.visibility = View.VISIBLE
            tvProjectContract.text = contract.name.toString()
        }

        // setupUI runs 50 ms later rather than inside onViewCreated.
        StyleUtils.postDelayed(50, Runnable {
            setupUI()
        })
    }

    private fun setupUI()  {
        // If the fragment has no activity at that moment, nothing is built and no summary is
        // requested.
        activity?.let { act ->
            line.post {
                // line.post runs this after the line view has a width. Integer division happens
                // before the multiply. For example, a width of 1099 gives 1099/100 = 10, times 27
                // = 270, so the remainder is dropped; any width under 100 gives 0. The height is
                // three quarters of the width: 270 * 3 / 4 = 202.
                val sizeWidthItem = line.width / 100 * 27
                val sizeHeightItem = sizeWidthItem * 3 / 4
                val urlList: ArrayList<String> = ArrayList()
                // This builds three entries: indices 0 and 2 take the first URL and index 1 takes
                // the second.
                for (i in 0..2) {
                    if (i % 2 == 0) {
                        urlList.add(ImageUrls.firstUrl())
                    } else {
                        urlList.add(ImageUrls.secondUrl())
                    }
                }

                // Each card captures its own index i. A tap sends the whole list plus that index,
                // so the gallery can open on the tapped image.
                for (i in urlList.indices) {
                    val cl = RemovableImageCard(act).apply {
                        setRootWidth(sizeWidthItem)
                        setRootHeight(sizeHeightItem)
                        setRadius(15.0F)
                        loadImage(urlList[i])
                        setCallback(object : RemovableImageCard.CardClickCallback {
                            override fun onClickRemove(v: View) {
                            }

                            override fun onClickRoot(v: View) {
                                val intent = Intent(act, GalleryViewActivity::class.java)
                                // ArrayList is Serializable, so the whole list travels as one
                                // extra.
                                intent.putExtra("KEY_URL_LIST", urlList)
                                intent.putExtra("KEY_FIRST_POSITION", i)
                                startActivity(intent)
                                // The transition is applied right after startActivity so it
                                // affects this launch.
                                applyTransition(act)

                            }
                        })
                    }
                    // Cards are appended to llPhotos in list order.
                    llPhotos.addView(cl)
                }

                // All three menu items share the same radius, padding, text style and arrow. They
                // differ only in title, left icon and the fragment they open.
                hmiProgressApproved.apply {
                    cv.setRadius(15.0F)
                    tvHeader.apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.progress_approved)
                    }
                    setTvHeaderPadding(resources.getDimension(R.dimen.w_5), 0f, 0f, 0f)
                    tvBody.setTextColor(ContextCompat.getColor(tvBody.context, R.color.gray1))
                    StyleUtils.setTextStyleAndSize(
                        tvHeader,
                        Typeface.NORMAL,
                        resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                    )
                    StyleUtils.setTextStyleAndSize(
                        tvBody,
                        Typeface.NORMAL,
                        resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                    )
                    ivLeft.setImageResource(R.drawable.ic_pdf)
                    setPaddingIvLeft(resources.getDimension(R.dimen.padding_8))
                    ivRight.setImageResource(R.drawable.ic_arrow_right)
                    setIvRightPadding()
                    setRlPadding(
                        resources.getDimension(R.dimen.padding_5),
                        resources.getDimension(
                            R.dimen.padding_5
                        ),
                        0f,
                        resources.getDimension(R.dimen.padding_5)
                    )
                    // The approved screen opens only when NetworkUtils reports a connection;
                    // otherwise a no-connection dialog appears with an empty action. The cast to
                    // HomeActivity throws ClassCastException if the host is another activity.
                    callback = object : HomeMenuItem.ClickCallback {
                        override fun onClick() {
                            if (NetworkUtils.isConnected(act)) {
                                val frm = FrmProcessApproved()
                                (act as HomeActivity).showFragment(frm)
                            } else {
                                showDialogNoConnection(Runnable { })
                            }
                        }
                    }
                }

                hmiProgressCombination.apply {
                    cv.setRadius(15.0F)
                    tvHeader.apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.progress_combination)
                    }
                    setTvHeaderPadding(resources.getDimension(R.dimen.w_5), 0f, 0f, 0f)
                    tvBody.setTextColor(ContextCompat.getColor(tvBody.context, R.color.gray1))
                    StyleUtils.setTextStyleAndSize(
                        tvHeader,
                        Typeface.NORMAL,
                        resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                    )
                    StyleUtils.setTextStyleAndSize(
                        tvBody,
                        Typeface.NORMAL,
                        resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                    )
                    ivLeft.setImageResource(R.drawable.ic_file_2)
                    setPaddingIvLeft(resources.getDimension(R.dimen.padding_8))
                    ivRight.setImageResource(R.drawable.ic_arrow_right)
                    setIvRightPadding()
                    setRlPadding(
                        resources.getDimension(R.dimen.padding_5),
                        resources.getDimension(
                            R.dimen.padding_5
                        ),
                        0f,
                        resources.getDimension(R.dimen.padding_5)
                    )
                    // Same connection rule as the approved item, opening FrmProcessCombination.
                    callback = object : HomeMenuItem.ClickCallback {
                        override fun onClick() {
                            if (NetworkUtils.isConnected(act)) {
                                val frm = FrmProcessCombination()
                                (act as HomeActivity).showFragment(frm)
                            } else {
                                showDialogNoConnection(Runnable { })
                            }
                        }
                    }
                }

                hmiProgressDetail.apply {
                    cv.setRadius(15.0F)
                    tvHeader.apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.progress_detail)
                    }
                    setTvHeaderPadding(resources.getDimension(R.dimen.w_5), 0f, 0f, 0f)
                    tvBody.setTextColor(ContextCompat.getColor(tvBody.context, R.color.gray1))
                    StyleUtils.setTextStyleAndSize(
                        tvHeader,
                        Typeface.NORMAL,
                        resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                    )
                    StyleUtils.setTextStyleAndSize(
                        tvBody,
                        Typeface.NORMAL,
                        resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                    )
                    ivLeft.setImageResource(R.drawable.ic_file)
                    setPaddingIvLeft(resources.getDimension(R.dimen.padding_8))
                    ivRight.setImageResource(R.drawable.ic_arrow_right)
                    setIvRightPadding()
                    setRlPadding(
                        resources.getDimension(R.dimen.padding_5),
                        resources.getDimension(
                            R.dimen.padding_5
                        ),
                        0f,
                        resources.getDimension(R.dimen.padding_5)
                    )
                    callback = object : HomeMenuItem.ClickCallback {
                        override fun onClick() {
                            // Unlike the other two items, the detail screen also opens when
                            // AppConfig.isNetworkAvailable() is true, even if NetworkUtils reports
                            // no connection.
                            if (NetworkUtils.isConnected(act)
                                || AppConfig.isNetworkAvailable()
                            ) {
                                val frm = FrmProcessDetail()
                                (act as HomeActivity).showFragment(frm)
                            } else {
                                showDialogNoConnection(Runnable { })
                            }
                        }
                    }
                }

                // llView becomes visible and slides in over 300 ms.
                llView.apply {
                    visibility = View.VISIBLE
                    AnimationHelper.instance.playAnimation(
                        llView, Techniques.SlideInRight,
                        300, object : AnimationHelper.AnimationCallback {
                            override fun onStart() {
                            }

                            override fun onRepeat() {
                            }

                            override fun onEnd() {
                                // The first summary request waits for the slide-in to finish and
                                // passes false, so its success starts the sync.
                                presenter?.getSummaryFile(this@FrmProcessManagerMenu, false)
                            }

                            override fun onCancel() {
                            }
                        })
                }
            }
        }
    }

    // Stops any refresh spinner and makes the three items visible, since their counts are now
    // known.
    override fun onGetSummaryFileSuccess(summaryFile: ProjectTotals, isRefresh: Boolean) {
        swipeRefreshLayout?.isRefreshing = false

        hmiProgressApproved.visibility = View.VISIBLE
        hmiProgressCombination.visibility = View.VISIBLE
        hmiProgressDetail.visibility = View.VISIBLE

        // Each item body shows one total: approved files, coordination schedules and work items,
        // in that order.
        hmiProgressApproved.tvBody.text = summaryFile.totalApprovedFiles.toString()
        hmiProgressCombination.tvBody.text = summaryFile.totalCoordinationSchedules.toString()
        hmiProgressDetail.tvBody.text = summaryFile.totalWorkItems.toString()

        // Only the load started after the slide-in begins pulling work and history;
        // pull-to-refresh results do not restart it.
        if (!isRefresh) {
            SyncServiceManager.INSTANCE.startPullWorkAndHistory()
        }

        // The latest summary is stored in AppStorage after it is displayed.
        AppStorage.instance.summaryFile = summaryFile
    }

    // On failure the spinner stops, and the error dialog's action runs onBackClick, so confirming
    // it leaves this screen.
    override fun onGetSummaryFileFailed(throwable: Throwable) {
        swipeRefreshLayout?.isRefreshing = false
        showDialogError(throwable, Runnable {
            onBackClick()
        })
    }

    // The presenter calls this before a request to show the spinner. Unlike the callbacks above,
    // swipeRefreshLayout is accessed without a null check here.
    override fun onPrev(isPullToRefresh: Boolean) {
        swipeRefreshLayout.isRefreshing = true
    }

    // The presenter calls this after a request to hide the spinner.
    override fun onPost(isPullToRefresh: Boolean) {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onShowToastDebug(msg: String) {
        showToastLongDebug(msg)
    }

    // The presenter's view is cleared before the base class tears the view down.
    override fun onDestroyView() {
        presenter?.setView(null)
        super.onDestroyView()
    }

    // Set on the first removal and never reset, so repeated back presses start only one slide-out
    // and one pop.
    private var isPopping: Boolean = false

    // Does nothing when llView is null. Otherwise it slides llView out over 300 ms, then pops the
    // fragment and runs onRemoved, in that order.
    fun removeFragment(onRemoved: Runnable? = null) {
        llView?.let {
            if (!isPopping) {
                isPopping = true
                AnimationHelper.instance.playAnimation(llView, Techniques.SlideOutRight, 300,
                    object : AnimationHelper.AnimationCallback {
                        override fun onStart() {
                        }

                        override fun onRepeat() {
                        }

                        override fun onEnd() {
                            popThisFragment()
                            onRemoved?.run()
                        }

                        override fun onCancel() {
                        }
                    })
            }
        }
    }
}
