/*
 * Loads a work item, records progress history and starts or stops work timing for it, choosing the
 * local database or the remote API. The local path is used only when the device is disconnected
 * and offline mode is enabled. Each operation runs its work on the IO scheduler, delivers results
 * on the main thread and reports back through View2 callbacks. Every success and failure callback
 * is preceded by hiding the progress dialog. Most subscriptions are handed to the activity with
 * addService. postHistory either saves a local history record or flattens the checklist tree into
 * indexed multipart form fields and uploads it with the image files.
 */
package app.presenter

import android.content.Context
import android.location.LocationManager
import app.api.ApiClient
import app.api.SiteApi
import app.model.response.PagedResponse
import app.ui.common.Logger
import app.ui.common.NetworkUtils
import app.util.ApiUtils
import app.util.DateUtils
import app.util.config.AppConfig
import com.hms.constructionsitemng.R
import hms.vinhomes.activity.processmanager.detail.model.SavingNewItem
import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication
import hms.vinhomes.workitem.model.WorkItemHistory
import hms.vinhomes.workitem.model.TimeLog
import hms.vinhomes.workitem.model.WorkItem
import hms.vinhomes.workitem.image.Image
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MultipartBody
import workitem.ForceStartRequest

/**
 * Holds a nullable view that every callback goes through with view?.apply, so setting it to null
 * lets running requests finish without touching the UI.
 */
class WorkItemPresenter2(var view: View2?) {
    /**
     * Contract the presenter reports to: one success and one failure callback per operation, plus
     * progress dialog and debug toast hooks.
     */
    interface View2 {
        fun onGetWorkItemSuccess(workItem: WorkItem)
        fun onGetWorkItemFailed(error: Throwable)

        fun onPostHistoryOfflineSuccess(data: WorkItemHistory)
        fun onPostHistoryOnlineSuccess(response: PagedResponse<Any>, progress: Int)
        fun onPostHistoryFailed(error: Throwable)

        fun onStartWorkSuccess(data: TimeLog)
        fun onStopWorkSuccess(data: TimeLog)
        fun onStartStopFailed(error: Throwable)

        fun onShowProgressDialog()
        fun onHideProgressDialog()

        fun onShowToastDebug(message: String)
    }

    /**
     * The item is read from the database only when there is no connection and offline mode is on.
     * Otherwise the API is always called, including when disconnected with offline mode off.
     */
    fun getWorkItemDetail(vinActivity: VinActivity, workItemId: String) {
        // Access data from local database
        if (!NetworkUtils.isConnected(vinActivity) && AppConfig.isOfflineEnabled()) {
            view?.apply {
                onShowToastDebug("getWorkItemDetailOffline workItemId: $workItemId")
            }

            // The database query runs on the IO scheduler, and its result is delivered on the main
            // thread, where the view callbacks run.
            Single.create<WorkItem> { emitter ->
                val db = VinApplication.getDatabase()
                db?.let {
                    val data = db.getWorkItemById(workItemId)
                    emitter.onSuccess(data)
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.apply {
                        onHideProgressDialog()
                        onGetWorkItemSuccess(it)
                    }
                }, {
                    view?.apply {
                        onHideProgressDialog()
                        onShowToastDebug("onGetWorkItemFailed $it")
                        onGetWorkItemFailed(it)
                    }
                })
        } else {
            val TAG = vinActivity.getTag()
            val apiService: SiteApi = ApiClient.instance.createService(SiteApi::class.java)
            // Clears the activity's registered requests before the new request is created and
            // added at the end of this branch.
            vinActivity.clearAllService()

            view?.onShowProgressDialog()
            val d: Disposable = apiService.getWorkItem(workItemId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Logs the whole response serialized with the application's Gson instance.
                    Logger.info(TAG, "getWorkItemDetail success -> ${VinApplication.getGson().toJson(it)}")
                    view?.apply {
                        onHideProgressDialog()
                        onGetWorkItemSuccess(it.data as WorkItem)
                    }
                }, {
                    Logger.error(TAG, "getWorkItemDetail failed -> $it")
                    view?.apply {
                        onHideProgressDialog()
                        onShowToastDebug("onGetWorkItemFailed $it")
                        onGetWorkItemFailed(it)
                    }
                })
            // Hands the subscription to the activity, which keeps it with its other requests.
            vinActivity.addService(d)
        }
    }

    /**
     * These lists are rebuilt on every online postHistory call, one list per checklist form field.
     * The nested loops fill them before updateWorkItem reads them.
     */
    private lateinit var zoneData: ArrayList<MultipartBody.Part>
    private lateinit var checklistIdData: ArrayList<MultipartBody.Part>
    private lateinit var checklistDetailIdData: ArrayList<MultipartBody.Part>
    private lateinit var isCheckData: ArrayList<MultipartBody.Part>

    private lateinit var listNote: ArrayList<MultipartBody.Part>
    /**
     * Builds the latitude, longitude, timezone offset and quantity text bodies before choosing a
     * path. The offline path stores latitude, longitude and the offset directly on the history
     * record instead.
     */
    fun postHistory(
        vinActivity: VinActivity,
        id: String,
        progress: Int,
        note: String,
        uriList: ArrayList<String>,
        data: ArrayList<SavingNewItem>,
        latitude: Double, longitude: Double,
        quantity: String
    ) {
        view?.onShowProgressDialog()


        val requestLatitude = ApiUtils.INSTANCE.createTextRequestBody(latitude.toString())
        val requestLongitude = ApiUtils.INSTANCE.createTextRequestBody(longitude.toString())

        // Offset from UTC in minutes, sent as plain text alongside the coordinates.
        val timeZoneOffset = DateUtils.INSTANCE.getTimezoneOffsetMinutes()
        val requestTimeZoneOffset = ApiUtils.INSTANCE.createTextRequestBody(timeZoneOffset.toString())
        val num_acceptance = ApiUtils.INSTANCE.createTextRequestBody(quantity)


        // Access data from local database
        if (!NetworkUtils.isConnected(vinActivity) && AppConfig.isOfflineEnabled()) {
            // Creates a local history with the current UTC time formatted with seven
            // fractional-second digits and a literal Z. It adds one Image per entry in uriList,
            // storing the path itself as the url.
            val disposable = Single.create<WorkItemHistory> { emitter ->
                val db = VinApplication.getDatabase()
                db?.let {
                    val history = WorkItemHistory()
                    history.apply {
                        // Ids come from System.nanoTime as strings and are generated on the
                        // device, not by the server.
                        this.id = System.nanoTime().toString()
                        this.workItemId = id
                        createdDate = DateUtils.INSTANCE.formatUtcNow("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'")
                        this.progress = progress
                        this.notes = note
                        this.latitude = latitude
                        this.longitude = longitude
                        this.workItemChecklists = data
                        this.timeZoneOffset = timeZoneOffset

                        val images = ArrayList<Image>()
                        uriList.forEach {
                            images.add(Image().apply {
                                this.id = System.nanoTime().toString()
                                url = it
                            })
                        }

                        this.images = images
                        totalImages = images.size
                        // Marks the record as created on the device. The three timestamps below
                        // all use the epoch-millisecond clock.
                        isLocal = true
                        latestRecordDateTime = System.currentTimeMillis()
                        clientTimeStamp = System.currentTimeMillis()
                        actionDateTime = System.currentTimeMillis()
                    }

                    val result = db.addWorkItemHistory(history)
                    // A return of -1 from addWorkItemHistory means the insert failed, and it
                    // becomes an IllegalArgumentException carrying the localized
                    // error_create_histories text. Any other value counts as success.
                    if (result == -1L) {
                        emitter.onError(IllegalArgumentException(vinActivity.getString(R.string.error_create_histories)))
                    } else {
                        emitter.onSuccess(history)
                    }
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.apply {
                        onShowToastDebug("postHistoryOffline success")
                        onHideProgressDialog()
                        onPostHistoryOfflineSuccess(it)
                    }
                }, {
                    view?.apply {
                        onShowToastDebug("postHistoryOffline $it")
                        onHideProgressDialog()
                        onPostHistoryFailed(it)
                    }
                })

            vinActivity.addService(disposable)

        } else {
            val apiService: SiteApi = ApiClient.instance.createService(SiteApi::class.java)
            val requestNotes = ApiUtils.INSTANCE.createTextRequestBody(note)
            val requestProgress = ApiUtils.INSTANCE.createTextRequestBody(progress.toString())

            // Holds only the image file parts. The checklist fields go into the separate lists
            // below.
            val parts = ArrayList<MultipartBody.Part>()

            // Fresh lists here keep parts from an earlier call out of this upload.
            zoneData = ArrayList()
             checklistIdData = ArrayList()
             checklistDetailIdData = ArrayList()
             isCheckData = ArrayList()
             listNote = ArrayList()

              // Each SavingNewItem is a zone, its listParent entries are checklists and each
              // arrListSub entry is a checklist detail, and the loop indexes become form keys. For
              // zone 0, checklist 1, detail 2, the state part is named
              // workItemChecklists[0].checklists[1].checklistDetails[2].state. One zone with two
              // checklists of three details each yields 1 zone part, 2 checklistId parts and 6
              // parts in each detail list.
              for (i in 0 until data.size){
                  zoneData.add(MultipartBody.Part.createFormData("workItemChecklists[$i].zone",data[i].title))

                  for (j in 0 until data[i].listParent.size){
                      checklistIdData.add(MultipartBody.Part.createFormData("workItemChecklists[$i].checklists[$j].checklistId",data[i].listParent[j].id))
                      for (k in 0 until data[i].listParent[j].arrListSub.size){
                          checklistDetailIdData.add(MultipartBody.Part.createFormData("workItemChecklists[$i].checklists[$j].checklistDetails[$k].checklistDetailId",data[i].listParent[j].arrListSub[k].id))
                          // The detail state is sent as its toString text.
                          isCheckData.add(MultipartBody.Part.createFormData("workItemChecklists[$i].checklists[$j].checklistDetails[$k].state",data[i].listParent[j].arrListSub[k].state.toString()))
                          listNote.add(MultipartBody.Part.createFormData("workItemChecklists[$i].checklists[$j].checklistDetails[$k].note",data[i].listParent[j].arrListSub[k].note))
                      }
                  }

              }

            // Paths whose file does not exist are skipped without error. Each existing file
            // becomes a part named images carrying its file name, so fewer images than uriList
            // entries may be uploaded.
            uriList.forEach {
                val file = File(it)
                var part: MultipartBody.Part? = null
                if (file.exists()) {
                    val requestBody = ApiUtils.INSTANCE.createFileRequestBody(file)
                    part = MultipartBody.Part.createFormData("images", file.name, requestBody)
                }

                part?.let {
                    parts.add(it)
                }
            }

            view?.onShowToastDebug("postHistoryOnline currentProgress = $progress")

            // Sends the notes, progress, image parts, the five checklist lists, the coordinates,
            // the offset and the quantity in one multipart request to the item with this id.
            val d = apiService.updateWorkItem(
                id,
                requestNotes,
                requestProgress,
                parts,
                zoneData, checklistIdData, checklistDetailIdData, isCheckData, listNote,
                requestLatitude, requestLongitude, requestTimeZoneOffset,num_acceptance
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.apply {
                        onShowToastDebug("postHistoryOnline success currentProgress = $progress")
                        onHideProgressDialog()
                        // The progress value submitted by this call is passed back with the
                        // response, so the view knows which value was saved.
                        onPostHistoryOnlineSuccess(it, progress)
                    }
                }, {
                    view?.apply {
                        onShowToastDebug("postHistoryOnline failed $it")
                        onHideProgressDialog()
                        onPostHistoryFailed(it)
                    }
                })
            vinActivity.addService(d)
        }
    }

    /**
     * Builds a ForceStartRequest carrying the nullable forceStart flag as given, then posts it to
     * start timing for the item.
     */
    fun startWork(vinActivity: VinActivity, workItemId: String, forceStart: Boolean?) {
        view?.onShowProgressDialog()
        val apiService: SiteApi = ApiClient.instance.createService(SiteApi::class.java)
        val body = ForceStartRequest().apply {
            setForceStart(forceStart)
        }
        if (!NetworkUtils.isConnected(vinActivity) && AppConfig.isOfflineEnabled()) {

        } else {
            val d = apiService.startWork(workItemId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.apply {
                        onShowToastDebug("startWork success")
                        onHideProgressDialog()
                        // The response's data payload is cast to TimeLog before it reaches the
                        // view.
                        onStartWorkSuccess(it.data as TimeLog)
                    }
                }, {
                    view?.apply {
                        onShowToastDebug("startWork failed $it")
                        onHideProgressDialog()
                        onStartStopFailed(it)
                    }
                })
            vinActivity.addService(d)
        }
    }

    /**
     * Returns true when either the GPS or the network location provider is enabled, and false only
     * when both are off.
     */
    fun isLocationEnabled(mContext: Context): Boolean {

        val locationManager: LocationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Always calls the API, with no connectivity or offline check. It reports through
     * onStopWorkSuccess or through onStartStopFailed, which it shares with startWork.
     */
    fun stopWork(vinActivity: VinActivity, workItemId: String) {
        view?.onShowProgressDialog()
        val apiService: SiteApi = ApiClient.instance.createService(SiteApi::class.java)
        val d = apiService.stopWork(workItemId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.apply {
                    onShowToastDebug("stopWork success")
                    onHideProgressDialog()
                    onStopWorkSuccess(it.data as TimeLog)
                }

            }, {
                view?.apply {
                    onShowToastDebug("stopWork failed $it")
                    onHideProgressDialog()
                    onStartStopFailed(it)
                }
            })

        vinActivity.addService(d)
    }
}
