/*
 * Keeps a uri only when its string contains the url of some server image, and returns null
 * otherwise, so an empty server list rejects every uri.
 */
package hms.vinhomes.activity.inspections.createupdate

import android.net.Uri

import hms.vinhomes.workitem.image.Image

internal class EditInspectionsImageFilter(private val serverImageList: ArrayList<Image>) :
    (Uri) -> Uri? {
    override fun invoke(uri: Uri): Uri? {
        for (image in serverImageList) {
            val imageUrl = image.url
            if (imageUrl != null && uri.toString().contains(imageUrl)) {
                return uri
            }
        }
        return null
    }
}
