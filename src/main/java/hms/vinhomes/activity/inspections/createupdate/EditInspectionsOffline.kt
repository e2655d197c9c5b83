/*
 * Saves an edit of an inspection to the local database. It copies the editor's inspection, applies
 * the form values, records removed image ids and added image paths, and rewrites the image list.
 * The copy is then stored as an "update" action, pending "create" actions get the new images, and
 * the inspection row is updated. Database work runs on the io scheduler. The result is handled on
 * the main thread, where it posts a list update and returns the inspection through setResult
 * before going back.
 */
package hms.vinhomes.activity.inspections.createupdate

import android.app.Activity
import android.content.Intent
import android.net.Uri

import app.eventbus.EventPoster
import app.model.state.SuccessFlag
import hms.vinhomes.workitem.image.Image
import hms.vinhomes.workitem.image.Inspection

import com.hms.constructionsitemng.R

import hms.vinhomes.app.VinApplication

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class EditInspectionsOffline(
    private val activity: InspectionEditorActivity,
    private val vendorId: String,
    private val vendorName: String,
    private val issueGroupId: String,
    private val issueGroupName: String,
    private val tagItem: String?,
    private val issueItemName: String?,
    private val notes: String,
    private val reportToId: String?,
    private val reporterName: String?,
    private val isSerious: String,
    private val isAnonymousContract: String,
    private val exCode: String,
    private val inspectionGroupId: String,
    private val inspectionGroupName: String,
    private val idRemoveImageIdList: java.util.ArrayList<String>,
    private val uriAddedImageList: java.util.ArrayList<Uri>,
) : () -> Unit {
    override fun invoke() {
        val vinDb = VinApplication.getDatabase()
        // When there is no database nothing happens: no progress dialog and no message.
        if (vinDb != null) {
            activity.showProgressDialog()
            activity.compositeDisposable.add(Single.create<Inspection> { emitter ->
                val actionIds = vinDb.getInspectionActionIds(activity.inspections)
                val inspection = activity.inspections.copy()

                // The copy is marked unsynced with action "update"; both timestamps are the
                // current epoch milliseconds as strings.
                inspection.isSynced = false
                inspection.action = "update"
                inspection.clientTimeStamp = System.currentTimeMillis().toString()
                inspection.actionDateTime = System.currentTimeMillis().toString()
                inspection.vendorId = vendorId
                inspection.vendorName = vendorName
                inspection.issueGroupId = issueGroupId
                inspection.issueGroupName = issueGroupName
                inspection.issueItemId = tagItem
                inspection.issueItemName = issueItemName
                inspection.notes = notes
                inspection.reporterId = reportToId
                inspection.reporterName = reporterName
                // toBoolean gives true only for "true" in any case, so "1" or "yes" become false.
                inspection.isSerious = isSerious.toBoolean()
                inspection.isAnonymousContract = isAnonymousContract.toBoolean()
                inspection.exCode = exCode
                inspection.inspectionGroupId = inspectionGroupId
                inspection.inspectionGroupName = inspectionGroupName
                inspection.setIdRemoveImageIdList(idRemoveImageIdList)
                // Uris with a null path are skipped, so this list can be shorter than
                // uriAddedImageList.
                val uriAddedImagePathList = ArrayList<String>().apply {
                    for (uri in uriAddedImageList) {
                        val path = uri.path
                        if (path != null) {
                            add(path)
                        }
                    }
                }
                inspection.setUriAddedImageList(uriAddedImagePathList)

                // Remove from image from old data to new data
                val oldImageList = inspection.images
                // Matches are collected first and removed afterwards, because removing from
                // oldImageList inside its own forEach would throw a concurrent modification error.
                // Every id is compared with every image: 2 ids and 5 images give 10 checks.
                val deleteList = ArrayList<Image>()
                idRemoveImageIdList.forEach { oldImageId ->
                    oldImageList.forEach { image ->
                        activity.logD("----->$oldImageId : ${image.id}")
                        if (oldImageId == image.id) {
                            deleteList.add(image)
                        }
                    }
                }
                val resultRemoveAll = oldImageList.removeAll(deleteList)
                activity.logD("resultRemoveAll: $resultRemoveAll")

                // Each added uri becomes a new Image whose id is the uri string followed by the
                // current milliseconds, and whose url is the uri path, which may be null.
                uriAddedImageList.forEach { uri ->
                    val image = Image().apply {
                        id = "$uri${System.currentTimeMillis()}"
                        url = uri.path
                    }
                    oldImageList.add(image)
                }

                inspection.images = oldImageList

                val rowEffectedSaveInspectionAction = vinDb.addInspectionAction(inspection)
                // A result of -1 counts as failure and stops the save before any create action or
                // the inspection row is touched.
                if (rowEffectedSaveInspectionAction == (-1).toLong()) {
                    emitter.onError(IllegalArgumentException(activity.getString(R.string.error_unknow)))
                    return@create
                }

                // Only actions whose action is "create" get the final image list. A failed update
                // here is only logged.
                actionIds.forEach { actionId ->
                    val inspectionAction = vinDb.getInspectionActionById(actionId.toLong())
                    if (inspectionAction != null && inspectionAction.action == "create") {
                        inspectionAction.images = oldImageList
                        val resultUpdateActionCreate = vinDb.updateInspectionActionById(actionId.toLong(), inspectionAction)
                        activity.logD("resultUpdateActionCreate: $resultUpdateActionCreate")
                    }
                }


                val rowEffectedUpdateInspection = vinDb.updateInspection(inspection)
                activity.logD("editInspectionOffline success rowEffectedUpdateInspection: $rowEffectedUpdateInspection")
                // On -1 the error is reported, but the update action stored above is left in
                // place.
                if (rowEffectedUpdateInspection != (-1).toLong()) {
                    emitter.onSuccess(inspection)
                } else {
                    emitter.onError(IllegalArgumentException(activity.getString(R.string.error_unknow)))
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // On success, a success flag is posted for the inspections list and the saved
                // inspection is returned under KEY_RESULT_INSPECTIONS_AFTER_EDIT.
                val success = SuccessFlag()
                success.isSuccess = true
                EventPoster.instance.postUpdateInspectionsList(success)
                activity.hideProgressDialog()
                activity.showToastLong(activity.getString(R.string.create_inspection_success))
                val intent = Intent()
                intent.putExtra("KEY_RESULT_INSPECTIONS_AFTER_EDIT", it)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.onBackPressed()
            }, {
                // On error the progress is hidden and an error dialog with an empty action is
                // shown, leaving the editor open.
                activity.logE("editInspectionOffline $it")
                activity.hideProgressDialog()
                activity.showDialogError(it, Runnable {  })
            }))
        }
    }
}
