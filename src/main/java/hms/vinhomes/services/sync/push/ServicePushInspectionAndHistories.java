/*
 * Android service that, on each start, renews the access token and then pushes two kinds of
 * locally stored records to the server side by side: inspections through pushInspections and work
 * item histories through pushHistories. Each push is a chain that sends one request, updates the
 * local database on success and calls itself again until nothing is left or something fails. The
 * two chains share the isFinishPushInspection and isFinishPushHistories flags. When a chain ends,
 * it sets its flag and calls finishPushThenPull, which restarts the sync services once both flags
 * are true. All subscriptions go into one CompositeDisposable, which onDestroy disposes.
 */
package hms.vinhomes.services.sync.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.ui.common.Logger;

import app.api.ApiClient;
import app.api.SiteApi;
import app.database.LocalDatabase;
import app.model.auth.TokenResponse;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.model.token.DeviceTokenRequest;
import app.storage.AppStorage;
import app.util.ApiUtils;
import app.util.CommonUtils;
import app.util.SyncServiceManager;
import app.util.ValidationUtils;

import hms.vinhomes.activity.processmanager.detail.model.SavingNewChildItem;
import hms.vinhomes.activity.processmanager.detail.model.SavingNewItem;
import hms.vinhomes.activity.processmanager.detail.model.SavingNewSubItem;
import hms.vinhomes.app.VinApplication;
import hms.vinhomes.view.VinToast;
import hms.vinhomes.workitem.image.Image;
import hms.vinhomes.workitem.image.Inspection;
import hms.vinhomes.workitem.model.WorkItemHistory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import okhttp3.MultipartBody;
import okhttp3.MultipartBody.Part;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class ServicePushInspectionAndHistories extends Service {

    /**
     * Log tag used by every log call in this service, built from the simple class name with an
     * "offline" prefix.
     */
    private final String TAG = "offline" + ServicePushInspectionAndHistories.class.getSimpleName();
    /**
     * Collects the subscriptions from refreshToken, pushHistories and pushInspections so that
     * onDestroy can cancel them together. RxJava disposes anything added to a composite after the
     * composite itself has been disposed.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set to true when a chain has nothing left to push or has failed. A rejected inspection sets
     * the inspection flag back to false while its request is still pending.
     */
    private boolean isFinishPushHistories;
    /**
     * Inspection counterpart of isFinishPushHistories. finishPushThenPull acts only when both are
     * true, and FinishCallback sets both at once.
     */
    private boolean isFinishPushInspection;

    /**
     * Each chain calls this when it ends, so it usually runs twice per start: the first call finds
     * only one flag true and does nothing, and the second finds both true. For example, with no
     * stored inspections, pushInspections sets its flag and calls here at once without effect, and
     * the restart waits until the history chain ends. The restart stops this push service, then
     * stops all pull services, then starts all services with this service as the context.
     */
    private final void finishPushThenPull() {
        Logger.info(TAG,
                ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>finishPushThenPull isFinishPushInspection: " + this.isFinishPushInspection + ", isFinishPushHistories: " + this.isFinishPushHistories);
        if (this.isFinishPushInspection && this.isFinishPushHistories) {
            SyncServiceManager.INSTANCE.stopPushService();
            SyncServiceManager.INSTANCE.stopAllPullServices();
            SyncServiceManager.INSTANCE.startAllServices(this);
        }

    }

    /**
     * Static bridge that lets FinishCallback, a separate class in this package, reach the private
     * instance method.
     */
    public static final void finishPushThenPull(ServicePushInspectionAndHistories histories) {
        histories.finishPushThenPull();
    }

    /**
     * Static setter that FinishCallback uses to write the private flag directly.
     */
    public static final void setFinishPushHistories(ServicePushInspectionAndHistories histories, boolean isFinishPushHistories) {
        histories.isFinishPushHistories = isFinishPushHistories;
    }

    /**
     * Same kind of setter for the inspection flag, also called from FinishCallback.
     */
    public static final void setFinishPushInspection(ServicePushInspectionAndHistories histories, boolean isFinishPushInspection) {
        histories.isFinishPushInspection = isFinishPushInspection;
    }

    /**
     * Renews the access token before any push and then hands control on in one of two ways. After
     * a non-empty token arrives, RefreshTokenConsumer runs the given runnable. A missing stored
     * login, an empty reply or a request error runs FinishCallback instead, which marks both
     * chains finished and restarts the sync services without pushing anything.
     */
    private final void refreshToken(Runnable runnable){
        SiteApi api = ApiClient.instance.createService(SiteApi.class);
        final DeviceTokenRequest model = new DeviceTokenRequest();
        final TokenResponse user = AppStorage.instance.getResultDataLogin();
        // Created up front because three exit paths share it: the missing login below, the
        // consumer's empty-token case and the error handler.
        final FinishCallback finishCallback = new FinishCallback(this);
        if (user == null) {
            finishCallback.execute();
            return;
        }
        // The request carries the stored refresh token, and the Android id from ValidationUtils as
        // the device id.
        model.setRefreshToken(user.getRefreshToken());
        model.setDeviceId(ValidationUtils.instance.getAndroidId());

        // The same millisecond timestamp string is saved in AppStorage and sent in the request.
        final String timestamp = String.valueOf(System.currentTimeMillis());
        AppStorage.instance.setTimestamp(timestamp);
        model.setTimeStamp(timestamp);

        // The current token is removed from ApiClient before the call. RefreshTokenConsumer sets a
        // new one only when the reply holds a non-empty access token.
        ApiClient.instance.clearAuthToken();
        // The call runs on the IO scheduler and both handlers run on the Android main thread. So
        // the runnable, and with it both push chains, starts on the main thread.
        compositeDisposable.add(api.refreshToken(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RefreshTokenConsumer(finishCallback, runnable),
                new Consumer<Throwable>() {
                    public final void accept(Throwable e) {
                        Logger.error(ServicePushInspectionAndHistories.this.TAG, "refreshToken failed " + e);
                        // A failed refresh ends both chains at once, and nothing is pushed on this
                        // start.
                        finishCallback.execute();
                    }
                }));

    }

    /**
     * Delegates to VinToast.showLongIfEnabled with this service as the context. It is used for the
     * inspection chain's status messages and in onDestroy.
     */
    private final void showToast(String message) {

        VinToast.showLongIfEnabled(this, message);
    }

    /**
     * Pushes one history per request, oldest first. On success the local row is deleted and the
     * method calls itself for the next one. A history missing a required field is deleted and
     * skipped. The chain ends when none are left, a delete fails or the request errors.
     */
    private final void pushHistories() {
        // With no database the history is taken as null, which ends the history chain the same way
        // an empty queue does.
        LocalDatabase db = VinApplication.Companion.getDatabase();
        final WorkItemHistory histories;
        if (db != null) {
            histories = db.getOldestLocalWorkItemHistory();
        } else {
            histories = null;
        }

        // Local helper for the two ways a history step can end without sending a request: execute
        // closes the chain, and skipInvalid drops a bad row and moves on. The Lambda and Function0
        // parts only let execute also be called as invoke.
        class FinishHistories extends Lambda implements Function0 {
            FinishHistories() {
                super(0);
            }

            @Override
            public Object invoke() {
                execute();
                return Unit.INSTANCE;
            }

            public final void execute() {
                ServicePushInspectionAndHistories.this.isFinishPushHistories = true;
                ServicePushInspectionAndHistories.this.finishPushThenPull();
            }

            // Drops a stored history that can never be sent and goes on with the next one.
            public final void skipInvalid(String id) {
                LocalDatabase database = VinApplication.Companion.getDatabase();
                // A failed delete (result -1) or a missing database closes the chain instead of
                // recursing, because the bad row would still be stored.
                if (database == null || database.deleteWorkItemHistory(id) == -1L) {
                    execute();
                    return;
                }
                // The recursive call reads the oldest remaining history afresh from the database.
                ServicePushInspectionAndHistories.this.pushHistories();
            }
        }

        FinishHistories finish = new FinishHistories();
        if (histories == null) {
           Logger.info(this.TAG, "pushHistories histories null -> DESTROY");
            finish.execute();
            return;
        }

        // historyId is captured because both the skip path and the success handler delete the row
        // by it.
        final String historyId = histories.getId();
        String workItemId = histories.getWorkItemId();
        // A missing workItemId, notes, client timestamp or action time can never be sent, so the
        // record is deleted and the next one is pushed.
        if (workItemId == null) {
            finish.skipInvalid(historyId);
            return;
        }
        // Progress is a primitive int and needs no null check. It is sent as its decimal text, so
        // 75 becomes "75".
        int iProgress = histories.getProgress();
        RequestBody progress = ApiUtils.INSTANCE.createTextRequestBody(String.valueOf(iProgress));

        String sProgressDescription = histories.getNotes();
        if (sProgressDescription == null) {
            finish.skipInvalid(historyId);
            return;
        }
        RequestBody progressDescription = ApiUtils.INSTANCE.createTextRequestBody(sProgressDescription.toString());

        // Both timestamps are sent as the decimal text of their long value, so 1500 becomes
        // "1500".
        Long clientTimestamp = histories.getClientTimeStamp();
        if (clientTimestamp == null) {
            finish.skipInvalid(historyId);
            return;
        }
        RequestBody clientTimestampBody = ApiUtils.INSTANCE.createTextRequestBody(String.valueOf(clientTimestamp.longValue()));

        Long actionDateTime = histories.getActionDateTime();
        if (actionDateTime == null) {
            finish.skipInvalid(historyId);
            return;
        }
        RequestBody actionDateTimeBody = ApiUtils.INSTANCE.createTextRequestBody(String.valueOf(actionDateTime.longValue()));


        ArrayList<Image> images = histories.getImages();
        ArrayList<Part> imagePartList = new ArrayList();

        // These five lists flatten the nested checklist tree into parallel lists. Every part
        // carries its position in its form name, so parts from different lists can be matched up
        // even though they are sent separately.
        ArrayList<Part> workItemChecklistsZonesPartArr = new ArrayList();
        ArrayList<Part> workItemChecklistsChecklistIdPartArr = new ArrayList();
        ArrayList<Part> workItemChecklistsDetailsChecklistDetailIdPartArr = new ArrayList();
        ArrayList<Part> posteStatePartArr = new ArrayList();
        ArrayList<Part> notePartArr = new ArrayList();


        // A null checklist list is treated as empty, so the request then carries no checklist
        // parts.
        ArrayList<SavingNewItem> arr = histories.getWorkItemChecklists();
        if (arr == null) {
            arr = new ArrayList();
        }

        // The three nested loops walk zones, then each zone's checklists, then each checklist's
        // details. Each zone adds one zone part, each checklist one checklistId part, and each
        // detail one part to each of the id, state and note lists. One zone with two checklists of
        // three details each gives 1 zone part, 2 checklistId parts and 6 parts in each detail
        // list. The third detail of the second checklist is named
        // workItemChecklists[0].checklists[1].checklistDetails[2].
        int sizeZones = arr.size();
        // The bound "<= size - 1" is the same as "< size", so an empty zone, checklist or detail
        // list adds nothing.
        for (int iZones = 0; iZones <= sizeZones - 1; iZones++) {
            String title = "workItemChecklists[" + iZones + "].zone";
            workItemChecklistsZonesPartArr.add(MultipartBody.Part.createFormData(title, ((SavingNewItem) arr.get(iZones)).getTitle()));

            int sizeCheckList = ((SavingNewItem) arr.get(iZones)).getListParent().size();
            for (int iCheckList = 0; iCheckList <= sizeCheckList - 1; iCheckList++) {
                String checklistId = "workItemChecklists[" + iZones + "].checklists[" + iCheckList + "].checklistId";
                workItemChecklistsChecklistIdPartArr.add(MultipartBody.Part.createFormData(checklistId, ((SavingNewSubItem) ((SavingNewItem) arr.get(iZones)).getListParent().get(iCheckList)).getId()));

                int sizeChecklistDetails = ((SavingNewSubItem) ((SavingNewItem) arr.get(iZones)).getListParent().get(iCheckList)).getArrListSub().size();
                for (int iChecklistDetails = 0; iChecklistDetails <= sizeChecklistDetails - 1; iChecklistDetails++) {
                    String checklistDetailsId = "workItemChecklists[" + iZones + "].checklists[" + iCheckList + "].checklistDetails[" + iChecklistDetails + "].checklistDetailId";
                    workItemChecklistsDetailsChecklistDetailIdPartArr.add(MultipartBody.Part.createFormData(checklistDetailsId, ((SavingNewChildItem) ((SavingNewSubItem) ((SavingNewItem) arr.get(iZones)).getListParent().get(iCheckList)).getArrListSub().get(iChecklistDetails)).getId()));

                    String stateIt = "workItemChecklists[" + iZones + "].checklists[" + iCheckList + "].checklistDetails[" + iChecklistDetails + "].state";
                    // The state is sent as the text that String.valueOf gives for its value.
                    posteStatePartArr.add(MultipartBody.Part.createFormData(stateIt, String.valueOf(((SavingNewChildItem) ((SavingNewSubItem) ((SavingNewItem) arr.get(iZones)).getListParent().get(iCheckList)).getArrListSub().get(iChecklistDetails)).getState())));

                    String noteIt = "workItemChecklists[" + iZones + "].checklists[" + iCheckList + "].checklistDetails[" + iChecklistDetails + "].note";
                    notePartArr.add(MultipartBody.Part.createFormData(noteIt, ((SavingNewChildItem) ((SavingNewSubItem) ((SavingNewItem) arr.get(iZones)).getListParent().get(iCheckList)).getArrListSub().get(iChecklistDetails)).getNote()));
                }

            }

        }

        // Latitude, longitude and time zone offset are each sent as the text that String.valueOf
        // gives for the stored value.
        RequestBody latitude = ApiUtils.INSTANCE.createTextRequestBody(String.valueOf(histories.getLatitude()));
        RequestBody longitude = ApiUtils.INSTANCE.createTextRequestBody(String.valueOf(histories.getLongitude()));
        RequestBody timeZoneOffset = ApiUtils.INSTANCE.createTextRequestBody(String.valueOf(histories.getTimeZoneOffset()));
        // Only images with a non-null path whose file still exists on disk become parts. Each is
        // sent under the form name "images", with the file's own name as the file name. Other
        // images are dropped silently, and the history is still sent.
        for (Image image : images) {

            String path = image.getUrl();
            if (path != null) {
                File file = new File(path);
                Part part;
                if (file.exists()) {
                    RequestBody requestBody = ApiUtils.INSTANCE.createFileRequestBody(file);


                    part = MultipartBody.Part.createFormData("images", file.getName(), requestBody);
                } else {
                    part = null;
                }

                if (part != null) {
                    imagePartList.add(part);
                }

            }
        }

        // Both push methods in this service add these two parts: the platform as "Android" and the
        // device as its Android id.
        Part platform = MultipartBody.Part.createFormData("Platform", "Android");
        Part deviceId = MultipartBody.Part.createFormData("DeviceId", ValidationUtils.instance.getAndroidId());
        SiteApi api = ApiClient.instance.createService(SiteApi.class);

        // Arguments are positional and must stay in the order that SiteApi.syncUpdateWorkItem
        // declares. Swapping two lists of the same type would still compile.
        compositeDisposable.add(api.syncUpdateWorkItem(
                workItemId,
                progress,
                progressDescription,
                clientTimestampBody,
                actionDateTimeBody,
                imagePartList,
                platform,
                deviceId,
                workItemChecklistsZonesPartArr,
                workItemChecklistsChecklistIdPartArr,
                workItemChecklistsDetailsChecklistDetailIdPartArr,
                posteStatePartArr,
                notePartArr,
                latitude,
                longitude,
                timeZoneOffset
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<PagedResponse<WorkItemHistory>>() {
                            public final void accept(PagedResponse<WorkItemHistory> response) {
                                LocalDatabase localDatabase = VinApplication.Companion.getDatabase();
                                if (localDatabase != null) {
                                    // The local row is deleted only after the server accepts it,
                                    // so a failure at any earlier point leaves the history stored
                                    // for a later start.
                                    final long resultDeleteHistories = localDatabase.deleteWorkItemHistory(historyId);
                                     Logger.info(TAG, "resultDeleteHistories: " + resultDeleteHistories);
                                    // -1 is taken as a failed delete. Recursing then would find
                                    // the same row still stored, so the chain ends instead.
                                    if (resultDeleteHistories ==-1L) {
                                        finish.execute();
                                        return;
                                    }
                                    // continue with the next stored history
                                    pushHistories();
                                }

                            }
                        }, new Consumer<Throwable>() {
                            // A request error ends only the history chain. The history stays
                            // stored, and the inspection chain goes on independently.
                            public final void accept(Throwable e) {
                                e.printStackTrace();
                                Logger.error(TAG, "pushHistories failed " + e);
                                finish.execute();
                            }
                        }));

    }

    /**
     * Sends every remaining stored inspection in one syncInspections request. On a reply with a
     * new id, it replaces only the last accepted local record with the server copy and then calls
     * itself for the rest. Before building the request, it drops all "update" inspections except
     * the newest. CreateInspectionBody then turns each remaining inspection into indexed form
     * parts spread over parallel lists. An empty queue, a request error or an unusable reply sets
     * isFinishPushInspection and calls finishPushThenPull.
     */
    private final void pushInspections() {
        LocalDatabase db = VinApplication.Companion.getDatabase();
        final ArrayList<Inspection> inspectionsList;


        if (db != null) {
            inspectionsList = db.getGroupedInspections();
        } else {
            inspectionsList = null;
        }

        // A missing database or an empty list ends the inspection chain before any request is
        // built.
        boolean noContent = inspectionsList == null ? true : inspectionsList.isEmpty() ? true : false;
        if (noContent) {
            isFinishPushInspection = true;

            finishPushThenPull();
            return;
        }

        // The first pass collects the inspections whose action is exactly "update".
        ArrayList updateInspectionsList = new ArrayList();
        Iterator inspectionIterator = inspectionsList.iterator();

        while (inspectionIterator.hasNext()) {
            Inspection inspection = (Inspection) inspectionIterator.next();
            if (Intrinsics.areEqual(inspection.getAction(), "update")) {
                updateInspectionsList.add(inspection);
            }
        }

        // only the newest "update" inspection is kept in the list to push
        Inspection newest = null;
        Iterator updateIterator = updateInspectionsList.iterator();

        while (updateIterator.hasNext()) {
            Inspection it = (Inspection) updateIterator.next();
            if (newest == null) {
                newest = it;
            } else {

                // Action times are compared as strings with compareTo, character by character;
                // with times "0800", "0930" and "1015", the third is kept. If either the current
                // newest or the candidate has no time, the candidate is skipped and the current
                // newest stays.
                String newestDateTime = newest.getActionDateTime();
                if (newestDateTime == null) {
                    continue;
                }
                String itDateTime = it.getActionDateTime();
                if (itDateTime == null) {
                    continue;
                }
                if (newestDateTime.compareTo(itDateTime) < 0) {
                    newest = it;
                }
            }
        }

        // With no updates, newest is null and remove(null) returns false. Otherwise the newest is
        // taken out of the update list, and removeAll, which matches by Inspection.equals, deletes
        // the remaining updates from inspectionsList. Three updates with the third newest leave
        // only the third, alongside every non-update inspection.
        boolean resultRemove = updateInspectionsList.remove(newest);
         Logger.info(this.TAG, "removeLastetInspectionUpdate: " + resultRemove);
         resultRemove = inspectionsList.removeAll(updateInspectionsList);
         Logger.info(this.TAG, "resultRemove: " + resultRemove);


        // One "id" part serves the whole request. Each inspection that reaches the id check with a
        // valid server id overwrites it, so the last such one in list order wins; it stays null
        // when none qualifies.
        Ref.ObjectRef<Part> idPart = new Ref.ObjectRef();
        idPart.element = (Part) null;
        Part platform = MultipartBody.Part.createFormData("Platform", "Android");
        Part deviceId = MultipartBody.Part.createFormData("DeviceId", ValidationUtils.instance.getAndroidId());
        // Parallel part lists, one per form field. Each accepted inspection adds one entry to most
        // of them. issueItemIdParts and vendorCommentParts get an entry only for non-null values.
        // projectParts and reportToIdParts may hold null entries. imageParts gathers the
        // deduplicated image files of all inspections.
        ArrayList projectParts = new ArrayList();
        ArrayList contractIdParts = new ArrayList();
        ArrayList vendorParts = new ArrayList();
        ArrayList reportToIdParts = new ArrayList();
        ArrayList isSeriousParts = new ArrayList();
        ArrayList isAnonymousParts = new ArrayList();
        ArrayList issueGroupIdParts = new ArrayList();
        ArrayList issueItemIdParts = new ArrayList();
        ArrayList noteParts = new ArrayList();
        ArrayList exCodeParts = new ArrayList();
        ArrayList inspectionGroupIdParts = new ArrayList();
        ArrayList actionParts = new ArrayList();
        ArrayList clientTimeStampParts = new ArrayList();
        ArrayList actionDateTimeParts = new ArrayList();
        ArrayList vendorCommentParts = new ArrayList();
        ArrayList imageParts = new ArrayList();

        // These hold the values of the last inspection with a non-null id that was added to the
        // request. The success handler uses only these.
        Ref.ObjectRef idIns = new Ref.ObjectRef();
        idIns.element = null;

        Ref.ObjectRef latestRecordDateTime = new Ref.ObjectRef();
        latestRecordDateTime.element = (Long) null;

        Ref.ObjectRef orderTimeStamp = new Ref.ObjectRef();
        orderTimeStamp.element = (Long) null;


        // Checks one inspection and appends its fields under inspections[index]. A missing image
        // list, action, vendorId, issueGroupId, notes, inspectionGroupId, clientTimeStamp,
        // actionDateTime or contractId logs the problem and leaves this inspection out of the
        // request. The outer loop still goes on, and the request is still sent with
        // whatever parts the other inspections added.
        class CreateInspectionBody extends Lambda implements Function2 {
            CreateInspectionBody() {
                super(2);
            }

            /**
             * Checks run top to bottom, and the first failure stops the rest. The id part and the
             * projectId entry are written before the contractId check, so an inspection rejected
             * for its contractId has already added those two.
             */
            public final void buildRequest(int index, Inspection inspections) {
                Logger.info(ServicePushInspectionAndHistories.this.TAG, "createRequestBody " + index + " -> " + VinApplication.Companion.getGson().toJson(inspections));
                String action;
                ArrayList serverImageList = inspections.getImages();
                if (serverImageList == null || serverImageList.isEmpty()) {
                    Logger.error(ServicePushInspectionAndHistories.this.TAG, "serverImageList.isNullOrEmpty() -> return");
                    isFinishPushInspection = true;


                } else {
                    action = inspections.getAction();
                    Logger.info(TAG, "action: " + action);
                    if (action == null || action.length() == 0) {
                        Logger.error(TAG, "action.isNullOrEmpty() -> return");
                        isFinishPushInspection = true;


                    } else {
                        String inspectionId = inspections.getId();
                        String projectId = inspections.getProjectId();

                        String vendorId = inspections.getVendorId();
                        if (vendorId == null || vendorId.length() == 0) {
                            Logger.error(TAG, "vendorId.isNullOrEmpty() -> return");
                            isFinishPushInspection = true;

                        } else {
                            String issueGroupId = inspections.getIssueGroupId();
                            if (issueGroupId == null || issueGroupId.length() == 0) {
                                Logger.error(TAG, "issueGroupId.isNullOrEmpty() -> return");
                                isFinishPushInspection = true;

                            } else {
                                String issueItemId = inspections.getIssueItemId();

                                String notes = inspections.getNotes();
                                if (notes == null || notes.length() == 0) {
                                    Logger.error(TAG, "notes.isNullOrEmpty() -> return");
                                    isFinishPushInspection = true;

                                } else {
                                    String contractId = inspections.getContractId();

                                    String reportToId = inspections.getReporterId();

                                    // String.valueOf gives the text form of isSerious and
                                    // isAnonymousContract, which are sent as form values for every
                                    // accepted inspection.
                                    String isSerious = String.valueOf(inspections.isSerious());
                                    String exCode = inspections.getExCode();
                                    // A null exCode is sent as an empty string, so every accepted
                                    // inspection has an exCode part.
                                    String exCodeSafe = exCode == null ? "" : exCode;

                                    String isAnonymousContract = String.valueOf(inspections.isAnonymousContract());
                                    String inspectionGroupId = inspections.getInspectionGroupId();
                                    if (inspectionGroupId == null || inspectionGroupId.length() == 0) {
                                        Logger.error(TAG, "inspectionGroupId.isNullOrEmpty() -> return");
                                        isFinishPushInspection = true;

                                    } else {
                                        String clientTimeStamp = inspections.getClientTimeStamp();
                                        if (clientTimeStamp == null || clientTimeStamp.length() == 0) {
                                            Logger.error(TAG, "clientTimeStamp.isNullOrEmpty() -> return");
                                            isFinishPushInspection = true;

                                        } else {
                                            String actionDateTime = inspections.getActionDateTime();
                                            if (actionDateTime == null || actionDateTime.length() == 0) {
                                                Logger.error(TAG, "actionDateTime.isNullOrEmpty() -> return");
                                                isFinishPushInspection = true;

                                            } else {
                                                String vendorComment = inspections.getVendorComment();
                                                String id = inspectionId;
                                                // A "create" inspection never adds an id part, even
                                                // when its local id is a valid UUID.
                                                boolean caseCreate = Intrinsics.areEqual(action, "create");
                                                if (caseCreate) {
                                                  Logger.info(TAG, "-------------modify infor with case ACTION_CREATE");
                                                    id = null;
                                                }
                                                // the id is only sent when it is an id issued by the server
                                                boolean isValidId = CommonUtils.INSTANCE.isValidUuid(id);
                                                Logger.info(TAG, "id: " + id + " -> isIdOfServer " + isValidId);
                                                if (isValidId && id != null) {
                                                    idPart.element = MultipartBody.Part.createFormData("id", id);
                                                }

                                                String index_projectParts = "inspections[" + index + "].projectId";
                                                Part part_projectParts;
                                                // A null or empty projectId still adds an entry, a
                                                // null one, for this index.
                                                if (projectId != null && projectId.length() != 0) {
                                                    part_projectParts = MultipartBody.Part.createFormData(index_projectParts, projectId);
                                                } else {
                                                    part_projectParts = null;
                                                }

                                                projectParts.add(part_projectParts);

                                                String contractIdFinal;
                                                // An empty contractId falls back to the id of
                                                // AppStorage's home selected contract. The
                                                // inspection is rejected only when that fallback is
                                                // also missing or empty.
                                                if (contractId == null || contractId.length() == 0) {
                                                    NamedItem item = AppStorage.instance.getHomeSelectedContract();
                                                    if (item != null) {
                                                        contractIdFinal = item.getId();
                                                    } else {
                                                        contractIdFinal = null;
                                                    }
                                                } else {
                                                    contractIdFinal = contractId;
                                                }

                                                if (contractIdFinal == null || contractIdFinal.length() == 0) {
                                                    Logger.error(TAG, "contractId.isNullOrEmpty() -> return");
                                                    isFinishPushInspection = true;
                                                } else {
                                                    // From here on, every write belongs to an accepted
                                                    // inspection. The action part added further down is
                                                    // what the caller counts to detect acceptance.
                                                    String index_contractIdParts = "inspections[" + index + "].contractId";
                                                    Part part_contractIdParts = MultipartBody.Part.createFormData(index_contractIdParts, contractIdFinal);
                                                    contractIdParts.add(part_contractIdParts);

                                                    String index_vendorParts = "inspections[" + index + "].vendorId";
                                                    Part part_vendorParts = MultipartBody.Part.createFormData(index_vendorParts, vendorId);
                                                    vendorParts.add(part_vendorParts);

                                                    String index_reportToIdParts = "inspections[" + index + "].reportToId";
                                                    Part part_reportToIdParts;
                                                    // As with projectId, a null or empty reporter id
                                                    // adds a null entry.
                                                    if (reportToId != null && reportToId.length() != 0) {
                                                        part_reportToIdParts = MultipartBody.Part.createFormData(index_reportToIdParts, reportToId);
                                                    } else {
                                                        part_reportToIdParts = null;
                                                    }

                                                    reportToIdParts.add(part_reportToIdParts);

                                                    String index_isSeriousParts = "inspections[" + index + "].isSerious";
                                                    Part part_isSeriousParts = MultipartBody.Part.createFormData(index_isSeriousParts, isSerious);
                                                    isSeriousParts.add(part_isSeriousParts);

                                                    String index_isAnonymousContractParts = "inspections[" + index + "].isAnonymousContract";
                                                    Part part_isAnonymousContractParts = MultipartBody.Part.createFormData(index_isAnonymousContractParts, isAnonymousContract);
                                                    isAnonymousParts.add(part_isAnonymousContractParts);

                                                    String index_issueGroupIdParts = "inspections[" + index + "].issueGroupId";
                                                    Part part_issueGroupIdParts = MultipartBody.Part.createFormData(index_issueGroupIdParts, issueGroupId);
                                                    issueGroupIdParts.add(part_issueGroupIdParts);

                                                    // issueItemId is added when non-null, even if it is
                                                    // empty. When it is null, no entry is added for this
                                                    // index.
                                                    if (issueItemId != null) {
                                                        String index_issueItemIdParts = "inspections[" + index + "].issueItemId";
                                                        Part part_issueItemIdParts = MultipartBody.Part.createFormData(index_issueItemIdParts, issueItemId);
                                                        issueItemIdParts.add(part_issueItemIdParts);
                                                    }

                                                    String index_notesParts = "inspections[" + index + "].notes";
                                                    Part part_notesParts = MultipartBody.Part.createFormData(index_notesParts, notes);
                                                    noteParts.add(part_notesParts);

                                                    String index_exCodeParts = "inspections[" + index + "].exCode";
                                                    Part part_exCodeParts = MultipartBody.Part.createFormData(index_exCodeParts, exCodeSafe);
                                                    exCodeParts.add(part_exCodeParts);

                                                    String index_inspectionGroupIdParts = "inspections[" + index + "].inspectionGroupId";
                                                    Part part_inspectionGroupIdParts = MultipartBody.Part.createFormData(index_inspectionGroupIdParts, inspectionGroupId);
                                                    inspectionGroupIdParts.add(part_inspectionGroupIdParts);

                                                    String index_actionParts = "inspections[" + index + "].action";
                                                    Part part_actionParts = MultipartBody.Part.createFormData(index_actionParts, action);
                                                    actionParts.add(part_actionParts);

                                                    String index_clientTimeStampParts = "inspections[" + index + "].clientTimeStamp";
                                                    Part part_clientTimeStampParts = MultipartBody.Part.createFormData(index_clientTimeStampParts, clientTimeStamp);
                                                    clientTimeStampParts.add(part_clientTimeStampParts);

                                                    String index_actionDateTimeParts = "inspections[" + index + "].actionDateTime";
                                                    Part part_actionDateTimeParts = MultipartBody.Part.createFormData(index_actionDateTimeParts, actionDateTime);
                                                    actionDateTimeParts.add(part_actionDateTimeParts);

                                                    // vendorComment follows the same rule as
                                                    // issueItemId.
                                                    if (vendorComment != null) {
                                                        String index_vendorCommentParts = "inspections[" + index + "].vendorComment";
                                                        Part part_vendorCommentParts = MultipartBody.Part.createFormData(index_vendorCommentParts, vendorComment);
                                                        vendorCommentParts.add(part_vendorCommentParts);
                                                    }

                                                    boolean isFetchFromServer = inspections.isFetchFromServer();

                                                    // Local helper that adds this inspection's existing
                                                    // image files to the shared imageParts list,
                                                    // skipping any part whose headers match one already
                                                    // added.
                                                    class CollectImages extends Lambda implements Function0 {
                                                        CollectImages() {
                                                            super(0);
                                                        }

                                                        @Override
                                                        public Object invoke() {
                                                            execute();
                                                            return Unit.INSTANCE;
                                                        }

                                                        public final void execute() {
                                                            class ContainsPart extends Lambda implements Function1 {
                                                                ContainsPart() {
                                                                    super(1);
                                                                }

                                                                /**
                                                                 * Scans imageParts for a part with equal headers.
                                                                 * The headers built by OkHttp's createFormData hold
                                                                 * the form name and the file name. So two files with
                                                                 * the same name in different folders, or one file
                                                                 * named by two inspections, count as one: x.jpg from
                                                                 * two folders yields only the first.
                                                                 */
                                                                public final boolean isDuplicate(Part part) {
                                                                    Iterator iterator = imageParts.iterator();

                                                                    Part it;
                                                                    do {
                                                                        if (!iterator.hasNext()) {
                                                                            return false;
                                                                        }

                                                                        it = (Part) iterator.next();
                                                                    }
                                                                    while (!Intrinsics.areEqual(it.headers(), part.headers()));

                                                                    return true;
                                                                }

                                                                @Override
                                                                public Object invoke(Object o1) {
                                                                    return isDuplicate((MultipartBody.Part) o1);
                                                                }
                                                            }

                                                            ContainsPart isDuplicate = new ContainsPart();

                                                            // Images with a null path, or whose file is no
                                                            // longer on disk, are skipped without rejecting the
                                                            // inspection. An inspection whose files are all gone
                                                            // adds no image at all.
                                                            for (Image serverImage : (ArrayList<Image>) serverImageList) {
                                                                String path = serverImage.getUrl();
                                                                if (path != null) {
                                                                    File file = new File(path);
                                                                    Part imagePart = null;
                                                                    if (file.exists()) {
                                                                        RequestBody requestBody = ApiUtils.INSTANCE.createFileRequestBody(file);
                                                                        imagePart = MultipartBody.Part.createFormData("images", file.getName(), requestBody);
                                                                    }

                                                                    if (imagePart != null && !isDuplicate.isDuplicate(imagePart)) {
                                                                        imageParts.add(imagePart);
                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }

                                                    CollectImages collectImages = new CollectImages();
                                                    // Images are sent only with a "create", or with an
                                                    // "update" whose record came from the server. Any
                                                    // other action adds no images.
                                                    if (Intrinsics.areEqual(action, "create") || (Intrinsics.areEqual(action, "update") && isFetchFromServer)) {
                                                        collectImages.execute();
                                                    }
                                                    // Accepted inspections return here. Only rejected
                                                    // ones reach the flag reset below.
                                                    return;
                                                }


                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // A rejected inspection does not end the chain, since the request below is still
                // sent and its handlers end the chain.
                isFinishPushInspection = false;

            }

            /**
             * Function2 entry point that unboxes its arguments. The loop below calls buildRequest
             * directly.
             */
            public Object invoke(Object index, Object inspection) {
                this.buildRequest(((Number) index).intValue(), (Inspection) inspection);
                return Unit.INSTANCE;
            }

        }

        CreateInspectionBody createInspectionBody = new CreateInspectionBody();
        int size = inspectionsList.size();

        // index is the position in inspectionsList, not a count of accepted items, so skipped
        // inspections leave gaps. If only items 0 and 2 are accepted, the request carries
        // inspections[0] and inspections[2] and nothing under inspections[1].
        for (int index = 0; index <= size - 1; ++index) {
            Inspection ins = inspectionsList.get(index);
            String insId = ins.getId();
            // Inspections with a null id are never passed to buildRequest.
            if (insId != null) {
                 Logger.info(TAG, "------------------------------------------------> " + index + ", ins.id: " + insId + ", ins.action: " + ins.getAction());
                // actionParts gains exactly one part per accepted inspection, so comparing its
                // size before and after buildRequest shows whether this one was taken.
                int builtParts = actionParts.size();
                createInspectionBody.buildRequest(index, ins);
                // Only an inspection that was added to the request is remembered.
                if (actionParts.size() > builtParts) {
                    idIns.element = insId;
                    latestRecordDateTime.element = ins.getLatestRecordDateTime();
                    orderTimeStamp.element = ins.getOrderTimeStamp();
                }
            }
        }


        SiteApi api = ApiClient.instance.createService(SiteApi.class);


        // The request is sent even when no inspection was accepted, in which case every part list
        // is empty. Arguments are positional and must follow the order that
        // SiteApi.syncInspections declares.
        compositeDisposable.add(
                api.syncInspections(
                        idPart.element,
                        projectParts,
                        contractIdParts,
                        vendorParts,
                        reportToIdParts,
                        isSeriousParts,
                        isAnonymousParts,
                        issueGroupIdParts,
                        issueItemIdParts,
                        noteParts,
                        exCodeParts,
                        inspectionGroupIdParts,
                        actionParts,
                        clientTimeStampParts,
                        actionDateTimeParts,
                        vendorCommentParts,
                        imageParts,
                        platform,
                        deviceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<PagedResponse<Inspection>>() {
                            public final void accept(PagedResponse<Inspection> response) {
                                Inspection serverInspection = (Inspection) response.getData();
                                // The toast names the local id of the last accepted inspection,
                                // which is null if none was accepted.
                                showToast("syncInspectionPush success -> id: " + (String) idIns.element);
                                if (serverInspection != null) {
                                    String newId = serverInspection.getId();
                                    if (newId != null) {
                                        showToast("syncInspectionPush success with newId: " + newId);
                                        // Only this one local record is replaced. Any other
                                        // inspections sent in the same request stay stored, and
                                        // the recursive call below reads them again.
                                        final String oldId = (String) idIns.element;
                                        if (oldId != null) {
                                            LocalDatabase db = VinApplication.Companion.getDatabase();
                                            Long resultDeleteActions;
                                            if (db != null) {
                                                // The record's stored actions are deleted before the
                                                // record itself.
                                                resultDeleteActions = db.deleteInspectionActions(oldId);
                                            } else {
                                                resultDeleteActions = null;
                                            }

                                            // A null result (no database) counts as success. A
                                            // result of -1 skips both the delete and the insert of
                                            // the server copy, and ends the inspection chain.
                                            if (resultDeleteActions == null || resultDeleteActions.longValue() != -1L) {
                                                db = VinApplication.Companion.getDatabase();
                                                if (db != null) {
                                                    // The result of deleting the inspection row is not
                                                    // checked.
                                                    db.deleteInspection(oldId);
                                                }

                                                // The server copy is stored only when its id is a
                                                // valid UUID. It is marked as synced and as fetched
                                                // from the server, and it keeps the
                                                // latestRecordDateTime and orderTimeStamp remembered
                                                // from the local record.
                                                boolean isValid = CommonUtils.INSTANCE.isValidUuid(newId);
                                                if (isValid) {
                                                    serverInspection.setSynced(true);
                                                    serverInspection.setFetchFromServer(true);
                                                    serverInspection.setLatestRecordDateTime((Long) latestRecordDateTime.element);
                                                    serverInspection.setOrderTimeStamp((Long) orderTimeStamp.element);
                                                    LocalDatabase db1 = VinApplication.Companion.getDatabase();
                                                    Long resultUpdateInspection;
                                                    if (db1 != null) {
                                                        resultUpdateInspection = db1.addInspection(serverInspection);
                                                    } else {
                                                        resultUpdateInspection = null;
                                                    }

                                                    Logger.info(TAG, "resultUpdateInspection: " + resultUpdateInspection);
                                                }
                                            } else {
                                                isFinishPushInspection = true;
                                                finishPushThenPull();
                                                return;
                                            }

                                            // continue with the remaining stored inspections
                                            pushInspections();
                                            return;
                                        }
                                    }
                                }
                                // A reply with no data, no id or no recorded local id ends the
                                // chain.
                                isFinishPushInspection = true;
                                finishPushThenPull();

                            }
                        }, new Consumer<Throwable>() {
                            // A request error ends the inspection chain, and no local inspection
                            // is deleted.
                            public final void accept(Throwable e) {
                                e.printStackTrace();
                                Logger.error(TAG, "syncInspectionPush failed " + e);
                                Logger.error(TAG,"syncInspectionPush failed ->>>>>>> " + (ApiUtils.INSTANCE.getErrorMessage(ServicePushInspectionAndHistories.this, e)));
                                isFinishPushInspection = true;
                                finishPushThenPull();

                            }
                        }));

    }

    /**
     * Started-only service: binding is not offered, so this returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }


    /**
     * Disposing first cancels pending network calls, so none of their handlers run on the
     * destroyed service. SyncServiceManager is then told to disable the push service and to check
     * the pull services.
     */
    @Override
    public void onDestroy() {
         Logger.info(TAG, "Service onDestroy " + TAG);
        this.showToast("Service onDestroy: " + TAG);
        this.compositeDisposable.dispose();
        SyncServiceManager.INSTANCE.disablePushService();
        SyncServiceManager.INSTANCE.checkPullServices();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start renews the token and, only after that succeeds, starts both chains on the
        // main thread. They run side by side, and each ends with its own call to
        // finishPushThenPull.
        refreshToken(new Runnable() {
            @Override
            public void run() {

                // pushInspections runs first, but each call only builds and subscribes its request
                // before returning, so neither waits for the other's reply.
                pushInspections();
                pushHistories();

            }
        });

        // START_NOT_STICKY: if the process is killed, Android does not recreate this service until
        // something starts it again.
        return START_NOT_STICKY;
    }

}
