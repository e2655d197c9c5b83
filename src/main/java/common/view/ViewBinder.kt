package common.view

import android.view.View

/**
 * Click binders: each routes a view's clicks to the given function.
 */
object ViewBinder {

    @JvmStatic
    fun bindClick(view: View?, action: (View) -> Unit) {
        view?.setOnClickListener { action(it) }
    }
}
