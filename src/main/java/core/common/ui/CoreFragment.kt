package core.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import base.network.event.NetworkEvent
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the app's fragments: the subclass names its layout and log tag; the fragment keeps its
 * requests until its view is destroyed and hears the EventBus while started.
 */
abstract class CoreFragment : Fragment() {

    val compositeDisposable = CompositeDisposable()

    val TAG: String
        get() = setTag()

    protected abstract fun setLayoutResourceId(): Int

    protected abstract fun setTag(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setLayoutResourceId(), container, false)
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(event: NetworkEvent) {
        onNetworkChange(event)
    }

    open fun onNetworkChange(event: NetworkEvent) {
    }
}
