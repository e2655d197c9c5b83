// Stand-in for View.isVisible of androidx.core:core-ktx (served, but not among the pom's
// dependencies yet): the one member the app calls. Drop this file when core-ktx is added.
@file:JvmName("ViewVisibilityKt")

package androidx.core.view

import android.view.View

inline var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
