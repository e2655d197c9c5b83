package app.base.listener

/**
 * A screen shown over HomeActivity that handles back itself: true when it consumed the press.
 */
interface OnBackClickListener {
    fun onBackClick(): Boolean
}
