/*
 * Shows a custom bottom-aligned toast built from an inflated layout, and cancels the previous
 * toast before each new message. The public helpers only choose the duration, and
 * showLongIfEnabled also checks the app config flag first.
 */
package hms.vinhomes.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import app.util.config.AppConfig
import com.hms.constructionsitemng.R

object VinToast {
    private val TAG = VinToast::class.java.simpleName
    /**
     * Every caller of this object shares this list; after each successful show it holds just the
     * newest toast.
     */
    private val toastList = ArrayList<Toast>()

    /**
     * Toasts shown since the last call are kept in toastList and cancelled here.
     */
    private fun cancelAll() {
        for (i in 0 until toastList.size) {
            toastList[i].cancel()
        }
        toastList.clear()
    }

    @JvmStatic
    fun show(context: Context?, s: String) {
        // A duration of 0 is the same as Toast.LENGTH_SHORT.
        showToast(context, s, 0)
    }

    @JvmStatic
    @SuppressLint("InflateParams")
    fun showToast(
        context: Context?,
        resId: String?,
        duration: Int,
        bkg: Int = R.drawable.bkg_horizontal_toast
    ) {
        // A null context or null text returns before cancelAll, so an earlier toast stays on
        // screen.
        if (context == null || resId == null) {
            return
        }
        cancelAll()
        try {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.view_vin_toast, null)
            val tv = view.findViewById<TextView>(R.id.tv_loading)
            tv.text = resId
            tv.setBackgroundResource(bkg)
            val toast = Toast(context)
            toast.setGravity(Gravity.BOTTOM, 0, 0)
            toast.duration = duration
            toast.view = view
            toast.show()
            toastList.add(toast)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @JvmStatic
    @SuppressLint("InflateParams")
    fun showLongIfEnabled(context: Context?, msg: String) {
        if (AppConfig.isToastEnabled()) {
            showToast(context, msg, Toast.LENGTH_LONG)
        }
    }

    @JvmStatic
    @SuppressLint("InflateParams")
    fun showLong(context: Context?, msg: String) {
        showToast(context, msg, Toast.LENGTH_LONG)
    }

    @JvmStatic
    @SuppressLint("InflateParams")
    fun showShort(context: Context?, msg: String) {
        showToast(context, msg, Toast.LENGTH_SHORT)
    }
}
