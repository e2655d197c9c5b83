/*
 * Shows one photo full screen. The base class builds the screen from the layout, full-screen flag
 * and tag hooks. onCreate then reads a serialized Photo from the launching intent, shows its title
 * and image, and sets transition names on both views for a shared element animation.
 */
package com.core.helper.gallery.member

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.R
import app.ui.base.BaseActivity
import app.ui.common.ImageLoader
import app.ui.common.StyleUtils
import com.restapi.flickr.model.photosetgetphotos.Photo

class GalleryMemberDetailActivity : BaseActivity() {
    companion object

    private lateinit var imageView: ImageView
    private lateinit var tvTitle: TextView

    override fun setLayoutResourceId(): Int {
        return R.layout.l_activity_member_detail
    }

    override fun setFullScreen(): Boolean {
        return true
    }

    override fun setTag(): String {
        return GalleryMemberDetailActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowAdWhenExit(false)
        imageView = findViewById(R.id.image_view)
        tvTitle = findViewById(R.id.tv_title)
        StyleUtils.applyStyle(tvTitle)
        // The launching intent must carry a Photo under the "PHOTO" key; if it is missing or of
        // another type, the non-null cast throws and the screen fails to open.
        val photo = intent.getSerializableExtra("PHOTO") as Photo
        showPhoto(photo)

        // Shared element transition names
        ViewCompat.setTransitionName(imageView, "iv")
        ViewCompat.setTransitionName(tvTitle, "tv")
    }

    private fun showPhoto(photo: Photo) {
        tvTitle.text = photo.title
        // Both the preview URL and the full URL are passed on, and the loader decides how to fill
        // the image view from them.
        ImageLoader.load(activity, photo.previewUrl, photo.fullUrl, imageView)
    }
}
