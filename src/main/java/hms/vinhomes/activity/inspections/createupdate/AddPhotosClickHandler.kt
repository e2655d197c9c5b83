/*
 * Opens the image picker from the add-photos button and, on success, rebuilds the editor's photo
 * row from the picked list.
 */
package hms.vinhomes.activity.inspections.createupdate

import android.net.Uri
import android.view.View
import android.widget.LinearLayout

import app.databinding.ViewIds
import app.listeners.UriListCallback
import app.util.UiHelper

/**
 * Xử lý khi user click AddPhotos
 */
internal class AddPhotosClickHandler(private val editor: InspectionEditorActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        // Picking starts only while the photo row has fewer than 7 child views, and the picker
        // gets the current list with a limit of 6.
        if (editor.findViewById<LinearLayout>(ViewIds.llPhotos).childCount < 7) {
            editor.compositeDisposable.add(UiHelper.instance.pickImages(editor.activity,
                editor.uriList, 6, object : UriListCallback {
                    override fun onError(throwable: Throwable) {
                        editor.showDialogError(throwable,null)
                    }

                    override fun onSuccess(resultUriList: List<Uri>) {
                        // The result replaces the old list: list and views are cleared, then each
                        // uri is added back in order.
                        editor.uriList.clear()
                        editor.clearAllPhotosView()
                        editor.checkToShowIvAddPhotos()
                        for (uri in resultUriList) {
                            editor.uriList.add(uri)
                            editor.addPhoto(uri)
                        }
                    }
                }))
        }
    }
}
