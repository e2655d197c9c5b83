/*
 * Handles taps on one photo card in the inspection editor. The remove button asks for
 * confirmation, then drops the photo from the editor's uri list and photo row. Tapping the card
 * itself opens the gallery editor on the whole list. The card's tag is the key into that list, so
 * it must equal the Uri stored there.
 */
package hms.vinhomes.activity.inspections.createupdate

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout

import app.databinding.ViewIds
import app.dialog.VinDialogFragment
import app.ui.common.ActivityTransitionKt.applyTransition
import app.util.DialogHelper

import com.hms.constructionsitemng.R

import hms.vinhomes.activity.common.gallery.GalleryEditActivity
import hms.vinhomes.view.RemovableImageCard

/**
 * Callback đc set cho RemoveableImageCard để xử lý khi user click vào Card / Remove card
 */
class AddPhotoCardCallback(
    private val editor: InspectionEditorActivity,
    private val uri: Uri,
    private val vinCardView: RemovableImageCard,
    private val position: Int
) : RemovableImageCard.CardClickCallback {

    override fun onClickRemove(v: View) {
        DialogHelper.INSTANCE.showDialog(editor.activity, editor.getString(R.string.gallery_remove_photo),
            editor.getString(R.string.gallery_remove_cancel), editor.getString(R.string.gallery_remove_confirm), false,
            1,
            object : VinDialogFragment.DialogCallback {
                override fun onClickLeft() {
                }
                override fun onClickRight() {
                    // The view is removed only when the list really held the tag, so confirming on
                    // a card already removed changes nothing.
                    if (editor.uriList.remove(vinCardView.tag)) {
                        editor.findViewById<LinearLayout>(ViewIds.llPhotos).removeView(vinCardView)
                        editor.findViewById<LinearLayout>(ViewIds.llPhotos).invalidate()
                        editor.checkToShowIvAddPhotos()
                    }
                }

            })
    }

    override fun onClickRoot(v: View) {
        val intent = Intent(editor.activity, GalleryEditActivity::class.java)
        intent.putExtra("KEY_URI_LIST", editor.uriList)
        // indexOf gives -1 when the tag is no longer in the list.
        intent.putExtra("KEY_FIRST_POSITION", editor.uriList.indexOf(vinCardView.tag))
        // The gallery editor's result comes back to the editor under request code 3333.
        editor.startActivityForResult(intent, 3333)
        applyTransition(editor.activity)
    }
}
