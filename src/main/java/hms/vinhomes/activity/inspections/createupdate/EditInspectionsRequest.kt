/*
 * Sends an inspection edit to the server as a multipart update request. Each form value becomes a
 * text part, removed image ids become repeated "RemoveImageIds" fields, and added images become
 * "images" file parts. The call runs on the io scheduler and its result is handled on the main
 * thread. A non-null response posts a list update and closes the editor, returning the server's
 * data when there is any.
 */
package hms.vinhomes.activity.inspections.createupdate

import android.app.Activity
import android.content.Intent
import android.net.Uri

import app.api.ApiClient
import app.api.SiteApi
import app.eventbus.EventPoster
import app.model.state.SuccessFlag
import app.util.ApiUtils

import com.hms.constructionsitemng.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

import java.io.File

internal class EditInspectionsRequest(
    private val activity: InspectionEditorActivity,
    private val projectId: String,
    private val vendorId: String,
    private val issueGroupId: String,
    private val tagItem: String?,
    private val notes: String,
    private val contractId: String,
    private val reportToId: String?,
    private val isSerious: String,
    private val isAnonymousContract : String,
    private val exCode : String,
    private val inspectionGroupId : String,
    private val idRemoveImageIdList: java.util.ArrayList<String>,
    private val uriAddedImageList: java.util.ArrayList<Uri>,
    private val id: String
) : () -> Unit {
    override fun invoke() {
        activity.showProgressDialog()
        val requestPartProjectId = ApiUtils.INSTANCE.createTextRequestBody(projectId)
        val requestPartVendorId = ApiUtils.INSTANCE.createTextRequestBody(vendorId)
        val requestPartIssueGroupId = ApiUtils.INSTANCE.createTextRequestBody(issueGroupId)
        // tagItem and reportToId are passed as null parts when absent, not as empty text.
        val requestPartIssueItemId = if (tagItem != null) ApiUtils.INSTANCE.createTextRequestBody(tagItem) else null
        val requestPartNotes = ApiUtils.INSTANCE.createTextRequestBody(notes)
        val requestPartContractId = ApiUtils.INSTANCE.createTextRequestBody(contractId)
        val requestPartReportToId = if (reportToId != null) ApiUtils.INSTANCE.createTextRequestBody(reportToId) else null
        val requestPartIsSerious = ApiUtils.INSTANCE.createTextRequestBody(isSerious)
        val requestPartIsAnonymousContract = ApiUtils.INSTANCE.createTextRequestBody(isAnonymousContract)
        val requestPartExCode = ApiUtils.INSTANCE.createTextRequestBody(exCode)
        val requestPartInspectionGroupId = ApiUtils.INSTANCE.createTextRequestBody(inspectionGroupId)

        val requestRemoveImageIdList = ArrayList<MultipartBody.Part>()

        // Each id gets its own field under the same name, so ids "a" and "b" give two
        // RemoveImageIds fields.
        for (removeImageId in idRemoveImageIdList) {
            val part = MultipartBody.Part.createFormData("RemoveImageIds",removeImageId)
            requestRemoveImageIdList.add(part)
        }

        val parts = ArrayList<MultipartBody.Part>()
        // Uris with a null path, or whose file no longer exists, are skipped without notice, so
        // fewer images may be sent than were picked.
        for (uri in uriAddedImageList) {
            val path = uri.path
            if (path != null) {
                val file = File(path)
                if (file.exists()) {
                    val requestBody = ApiUtils.INSTANCE.createFileRequestBody(file)
                    val part = MultipartBody.Part.createFormData("images",file.name, requestBody)
                    parts.add(part)
                }
            }
        }
        // A new service instance is created on every invoke.
        val service = ApiClient.instance.createService(SiteApi::class.java)
        activity.compositeDisposable.add(
            service.updateInspection(
                id,
                requestPartProjectId,
                requestPartVendorId,
                requestPartIssueGroupId,
                requestPartIssueItemId,
                requestPartNotes,
                requestPartContractId,
                requestPartReportToId,
                requestPartIsSerious,
                requestPartIsAnonymousContract,
                requestPartExCode,
                requestPartInspectionGroupId,
                parts,
                requestRemoveImageIdList
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                // A null response hides the progress and shows a no-data message, and the editor
                // stays open.
                if (it == null) {
                    activity.hideProgressDialog()
                    activity.showDialogMsg1(
                        activity.getString(R.string.err_no_data),
                        Runnable { })
                } else {
                    val postUpdateInspections = SuccessFlag()
                    postUpdateInspections.isSuccess = true
                    EventPoster.instance.postUpdateInspectionsList(postUpdateInspections)
                    activity.hideProgressDialog()
                    activity.showToastLong(activity.getString(R.string.create_inspection_success))
                    // The success flag and toast come before this check. With null data the result
                    // is RESULT_CANCELED even though the request succeeded.
                    if(it.data == null) {
                        activity.setResult(Activity.RESULT_CANCELED)
                    } else {
                        val intent = Intent()
                        intent.putExtra("KEY_RESULT_INSPECTIONS_AFTER_EDIT", it.data)
                        activity.setResult(Activity.RESULT_OK, intent)
                    }
                    activity.onBackPressed()
                }
            }, Consumer {
                // Request errors hide the progress and show an error dialog whose action does
                // nothing, so the form stays as it was.
                activity.hideProgressDialog()
                activity.showDialogError(it, Runnable {  })
            })
        )
    }
}
