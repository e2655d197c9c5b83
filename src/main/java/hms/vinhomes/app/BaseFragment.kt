/*
 * A base for fragments hosted in a VinActivity, built on CoreFragment. The dialog and toast
 * helpers cast the host to VinActivity and forward to it, so they need the fragment attached to
 * such an activity or the cast throws. RxJava subscriptions are gathered in the inherited
 * compositeDisposable. EventBus sync events arrive on the main thread in two onMessageEvent
 * overloads, chosen by event type, which forward to hooks that do nothing unless a subclass
 * overrides them.
 */
package hms.vinhomes.app

import app.model.state.PullSyncFlag
import app.model.state.PushSyncFlag
import core.common.ui.CoreFragment
import base.network.event.NetworkEvent
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : CoreFragment() {

    /**
     * LOG TAG
     *
     * @return String
     */
    open val logTag: String
        get() = "" + TAG

    /**
     * Either runnable may be null; both are passed unchanged to the host's two-button dialog.
     */
    fun showDialogMsg2(
        msg: String,
        button1: String,
        button2: String,
        r1: Runnable?,
        r2: Runnable?
    ) {
        (activity as VinActivity).showDialogMsg2(msg, button1, button2, r1, r2)
    }

    /**
     * Show dialog msg single button
     *
     * @param msg
     * @param r
     */
    fun showDialogMsg1(msg: String?, r: Runnable? = null) {
        (activity as VinActivity).showDialogMsg1(msg, r)
    }

    /**
     * Show error dialog through the host activity
     */
    open fun showDialogError(throwable: Throwable, r: Runnable? = null) {
        (activity as VinActivity).showDialogError(throwable, r)
    }

    fun showDialogNoConnection(r: Runnable? = null) {
        (activity as VinActivity).showDialogNoConnection(r)
    }

    /**
     * Show Toast long
     *
     * @param msg
     */
    open fun showToastLong(msg: String?) {
        (activity as VinActivity).showToastLong(msg)
    }

    open fun showToastLongDebug(msg: String?) {
        (activity as VinActivity).showToastLongDebug(msg)
    }

    /**
     * Show Toast short
     *
     * @param msg
     */
    open fun showToastShort(msg: String?) {
        (activity as VinActivity).showToastShort(msg)
    }

    /**
     * Collected subscriptions stay alive until clearAllService or the owner of compositeDisposable
     * disposes them.
     */
    open fun addService(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * CompositeDisposable.clear disposes everything added so far but leaves the container usable,
     * so addService still works afterwards.
     */
    open fun clearAllService() {
        compositeDisposable.clear()
    }

    /**
     * PUSH
     * SYNC WORK
     *
     * ThreadMode.MAIN
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventSyncStatusPush: PushSyncFlag) {
        // Chosen over the PullSyncFlag overload purely by the event's runtime type.
        onEventSyncStatusPush(eventSyncStatusPush)
    }

    /**
     * PULL
     * SYNC WORK
     *
     * ThreadMode.MAIN
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventSyncStatusPull: PullSyncFlag) {
        onEventSyncStatusPull(eventSyncStatusPull)
    }

    /**
     * The empty bodies make both sync hooks optional for subclasses.
     */
    open fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {

    }

    open fun onEventSyncStatusPush(eventSyncStatusPush: PushSyncFlag) {

    }

    /**
     * Only delegates to CoreFragment, so network handling is unchanged unless a subclass overrides
     * further.
     */
    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)
    }
}
