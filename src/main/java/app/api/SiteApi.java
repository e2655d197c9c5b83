/*
 * Declares the Retrofit HTTP contract the app uses to reach its backend for login and token
 * refresh, work diaries, inspections, work items, contracts, handover requests, dropdown option
 * lists, notifications, languages and files. Retrofit builds the implementation from the
 * annotations, and each call becomes one request whose parsed reply arrives through an RxJava
 * Single, wrapped in PagedResponse for every method except refreshPushToken. The interface holds
 * no state: the base URL, converters and any headers come from the Retrofit instance and client
 * that create it. Several GET methods take a latestRecordDateTime cursor with a page size, while
 * edits go up as multipart forms.
 */
package app.api;

import app.model.response.PagedResponse;
import app.model.request.PushRegistration;
import app.model.request.PushTargetRequest;
import app.model.vendor.VendorWorkSummary;
import app.model.diary.ConstructionDiary;
import app.model.diary.DiaryRecord;
import app.model.response.item.ContactItem;
import app.model.response.item.NamedItem;
import app.model.common.IncidentReport;
import app.model.common.NamedRef;
import app.model.handover.HandoverInfo;
import app.model.material.MaterialChoiceRequest;
import hms.vinhomes.workitem.image.Inspection;
import hms.vinhomes.workitem.image.VendorCommentRequest;
import localization.LocalizedItem;
import notification.Notification;
import attachment.Attachment;
import attachment.ChecklistItem;
import app.model.auth.LoginRequest;
import app.model.auth.TokenResponse;
import app.model.password.PasswordChangeRequest;
import app.model.password.UsernameUpdate;
import app.model.user.UserInfo;
import app.model.token.DeviceTokenRequest;
import app.model.token.TokenRefreshRequest;
import workitem.ForceStartRequest;
import workitem.ProjectTotals;
import hms.vinhomes.workitem.model.TimeLog;
import hms.vinhomes.workitem.model.WorkItem;
import hms.vinhomes.workitem.model.WorkItemHistory;
import hms.vinhomes.workitem.model.WorkItemSyncInfo;
import hms.vinhomes.attachment.model.FileAttachment;
import app.model.response.workitem.combination.Combination;
import app.model.sync.deletable.RecordSyncInfo;
import app.model.sync.child.ChildRecordSyncInfo;
import io.reactivex.Single;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method returns a cold Single, so no request is sent until subscription, and each new
 * subscription sends the request again.
 */
public interface SiteApi {

    // ------------------------------------------------------------------
    // Authentication
    // ------------------------------------------------------------------

    @POST("user/login/")
    Single<PagedResponse<TokenResponse>> login(@Body LoginRequest body);

    /**
     * The path keeps its capital P in forgot-Password, and Retrofit sends paths exactly as
     * written, so changing the case changes the URL the server sees.
     */
    @POST("user/forgot-Password/")
    Single<PagedResponse<String>> forgotPassword(@Body UsernameUpdate body);

    /**
     * This uses PUT rather than POST, and the configured converter serialises the
     * PasswordChangeRequest as the body.
     */
    @PUT("user/change-password/")
    Single<PagedResponse<String>> changePassword(@Body PasswordChangeRequest body);

    /**
     * Logout is a bodyless GET with no parameters, so the request carries only what the HTTP
     * client adds to it.
     */
    @GET("user/logout/")
    Single<PagedResponse<Boolean>> logout();

    /**
     * This is the one method whose reply is not wrapped in PagedResponse; Single<Object> lets the
     * converter accept any body shape, and callers receive an untyped value.
     */
    @POST("user/refresh-push-token/")
    Single<Object> refreshPushToken(@Body TokenRefreshRequest body);

    /**
     * Returns the same TokenResponse envelope as login, so both results can be handled by one code
     * path.
     */
    @POST("user/refresh/")
    Single<PagedResponse<TokenResponse>> refreshToken(@Body DeviceTokenRequest body);

    /**
     * Page numbers are boxed Integer and filters are String, so any of them may be null, and
     * Retrofit omits null query values; passing only pageSize 20 and pageIndex 1 yields
     * work-diaries/?pageSize=20&pageIndex=1.
     */
    @GET("projects/{projectId}/work-diaries/")
    Single<PagedResponse<List<DiaryRecord>>> getWorkDiaries(
            @Path("projectId") String projectId,
            @Query("searchTerm") String searchTerm,
            @Query("pageSize") Integer pageSize,
            @Query("pageIndex") Integer pageIndex,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate,
            @Query("person") String person,
            @Query("status") String status);

    /**
     * Four separate page sizes bound the nested weather, machine, material and work-item lists
     * inside one DiaryRecord, and a null size is left out of the query.
     */
    @GET("projects/{projectId}/work-diary/{diaryId}/")
    Single<PagedResponse<DiaryRecord>> getWorkDiary(
            @Path("projectId") String projectId,
            @Path("diaryId") String diaryId,
            @Query("pageSizeDiaryWeather") Integer pageSizeDiaryWeather,
            @Query("pageSizeDiaryMachine") Integer pageSizeDiaryMachine,
            @Query("pageSizeDiaryMaterial") Integer pageSizeDiaryMaterial,
            @Query("pageSizeDiaryWorkItem") Integer pageSizeDiaryWorkItem);

    /**
     * Deletion addresses a diary by its id alone under diaries/, while reads go through
     * projects/{projectId}/work-diary/.
     */
    @DELETE("diaries/{id}/")
    Single<PagedResponse<Boolean>> deleteDiary(@Path("id") String id);

    /**
     * pageSize and pageIndex are primitive ints here, so they are always sent and cannot be left
     * to a server default.
     */
    @GET("workitems/{id}/histories/")
    Single<PagedResponse<List<WorkItemHistory>>> getWorkItemHistories(
            @Path("id") String workItemId,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    /**
     * searchTerm is appended only when non-null, and the records come back typed as Attachment.
     */
    @GET("contracts/{contractId}/records/")
    Single<PagedResponse<List<Attachment>>> getContractRecords(
            @Path("contractId") String contractId,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex,
            @Query("searchTerm") String searchTerm);

    /**
     * actionType is an int placed into the path through its string form, so
     * evaluateInspection("abc", 2, req) calls inspections/abc/evaluate/2/ with req as the body.
     */
    @PUT("inspections/{id}/evaluate/{actionType}/")
    Single<PagedResponse<Inspection>> evaluateInspection(
            @Path("id") String inspectionId,
            @Path("actionType") int actionType,
            @Body VendorCommentRequest request
    );

    /**
     * The leading slash makes Retrofit resolve this path from the root of the base URL's host. Any
     * path segment carried by the base URL is dropped, unlike the relative diaries/{id}/ paths
     * nearby.
     */
    @PUT("/diaries/{id}/evaluate/{actionType}/")
    Single<PagedResponse<Object>> evaluateDiary(
            @Path("id") String id,
            @Path("actionType") int actionType,
            @Body DiaryRecord body);

    /**
     * This path is also anchored at the host root by its leading slash; the ForceStartRequest
     * travels as the body and a TimeLog comes back.
     */
    @POST("/workitems/{id}/start-work")
    Single<PagedResponse<TimeLog>> startWork(
            @Path("id") String id,
            @Body ForceStartRequest request);

    /**
     * The whole DiaryRecord is sent as the body, and the id in the path selects which diary it
     * replaces.
     */
    @PUT("diaries/{id}/")
    Single<PagedResponse<DiaryRecord>> updateDiary(@Path("id") String id, @Body DiaryRecord body);

    /**
     * There is no body, so the inspection id in the path is the entire request content.
     */
    @PUT("inspections/{id}/send-to-vendor/")
    Single<PagedResponse<String>> sendInspectionToVendor(@Path("id") String inspectionId);

    @DELETE("inspections/{id}/")
    Single<PagedResponse<Object>> deleteInspection(@Path("id") String id);

    /**
     * Pairs with startWork on the same root-anchored workitems/{id} base; stopping sends no body
     * and also yields a TimeLog.
     */
    @POST("/workitems/{id}/stop-work")
    Single<PagedResponse<TimeLog>> stopWork(@Path("id") String id);

    /**
     * Each named RequestBody becomes a form field. The two unnamed lists must hold parts that
     * already carry their own form-data names, because Retrofit rejects a name on
     * MultipartBody.Part parameters. Null fields and null lists are skipped, so only the supplied
     * values are sent.
     */
    @Multipart
    @PUT("inspections/{id}/")
    Single<PagedResponse<Inspection>> updateInspection(
            @Path("id") String id,
            @Part("ProjectId") RequestBody projectId,
            @Part("VendorId") RequestBody vendorId,
            @Part("IssueGroupId") RequestBody issueGroupId,
            @Part("IssueItemId") RequestBody issueItemId,
            @Part("notes") RequestBody notes,
            @Part("ContractId") RequestBody contractId,
            @Part("ReportToId") RequestBody reportToId,
            @Part("IsSerious") RequestBody isSerious,
            @Part("IsAnonymousContract") RequestBody isAnonymousContract,
            @Part("exCode") RequestBody exCode,
            @Part("inspectionGroupId") RequestBody inspectionGroupId,
            @Part List<MultipartBody.Part> addedFiles,
            @Part List<MultipartBody.Part> removedFiles);

    /**
     * Sends a work-item change as multipart: the addedFile and addedAudio parameters each take one
     * part, while image, checklist, file and audio removals go as lists. The path spells workItems
     * with a capital I, unlike workitems in other methods.
     */
    @Multipart
    @PUT("workItems/{workItemId}/sync-update-work-item/")
    Single<PagedResponse<WorkItemHistory>> syncUpdateWorkItem(
            @Path("workItemId") String workItemId,
            @Part("progress") RequestBody progress,
            @Part("notes") RequestBody notes,
            @Part("clientTimeStamp") RequestBody clientTimeStamp,
            @Part("actionDateTime") RequestBody actionDateTime,
            @Part List<MultipartBody.Part> addedImages,
            @Part MultipartBody.Part addedFile,
            @Part MultipartBody.Part addedAudio,
            @Part List<MultipartBody.Part> addedChecklists,
            @Part List<MultipartBody.Part> removedImages,
            @Part List<MultipartBody.Part> removedChecklists,
            @Part List<MultipartBody.Part> removedFiles,
            @Part List<MultipartBody.Part> removedAudio,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("timezoneOffset")RequestBody timezoneOffset
            );

    /**
     * The notes field is named Notes with a capital N here, while syncUpdateWorkItem uses notes;
     * part names reach the server as written.
     */
    @Multipart
    @PUT("workItems/{id}/")
    Single<PagedResponse<Object>> updateWorkItem(
            @Path("id") String id,
            @Part("Notes") RequestBody notes,
            @Part("progress") RequestBody progress,
            @Part List<MultipartBody.Part> addedImages,
            @Part List<MultipartBody.Part> removedImages,
            @Part List<MultipartBody.Part> addedFiles,
            @Part List<MultipartBody.Part> removedFiles,
            @Part List<MultipartBody.Part> addedChecklistFiles,
            @Part List<MultipartBody.Part> removedChecklistFiles,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("timezoneOffset")RequestBody timezoneOffset,
            @Part("quantity")RequestBody quantity
            );

    /**
     * Creation takes the same named fields as updateInspection, but there is no id in the path and
     * only a single list of image parts.
     */
    @Multipart
    @POST("inspections/")
    Single<PagedResponse<Object>> createInspection(
            @Part("ProjectId") RequestBody projectId,
            @Part("VendorId") RequestBody vendorId,
            @Part("IssueGroupId") RequestBody issueGroupId,
            @Part("IssueItemId") RequestBody issueItemId,
            @Part("notes") RequestBody notes,
            @Part("ContractId") RequestBody contractId,
            @Part("ReportToId") RequestBody reportToId,
            @Part("IsSerious") RequestBody isSerious,
            @Part("IsAnonymousContract") RequestBody isAnonymousContract,
            @Part("exCode") RequestBody exCode,
            @Part("inspectionGroupId") RequestBody inspectionGroupId,
            @Part List<MultipartBody.Part> images
    );

    /**
     * The body is a full DiaryRecord, and the reply returns a DiaryRecord as typed.
     */
    @POST("diaries/")
    Single<PagedResponse<DiaryRecord>> createDiary(@Body DiaryRecord body);

    /**
     * searchTerm is dropped when null, while both primitive paging values are always sent.
     */
    @GET("guideLines/")
    Single<PagedResponse<List<NamedRef>>> getGuideLines(
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex,
            @Query("searchTerm") String searchTerm);

    /**
     * Sends a PushRegistration as the body and expects a PushTargetRequest in the envelope.
     */
    @POST("chats/")
    Single<PagedResponse<PushTargetRequest>> createChat(@Body PushRegistration body);

    /**
     * Every inspection change goes up in one multipart POST: the main record part, then
     * added/removed pairs for images, files, items, notes, reports, vendors, contracts and groups,
     * then evaluation and actionInfo. All of these are unnamed parts, so each must be built with
     * its own form-data name, and null parts or lists are left out.
     */
    @Multipart
    @POST("inspections/sync/")
    Single<PagedResponse<Inspection>> syncInspections(
            @Part MultipartBody.Part body,
            @Part List<MultipartBody.Part> addedImages,
            @Part List<MultipartBody.Part> removedImages,
            @Part List<MultipartBody.Part> addedFiles,
            @Part List<MultipartBody.Part> removedFiles,
            @Part List<MultipartBody.Part> addedItems,
            @Part List<MultipartBody.Part> removedItems,
            @Part List<MultipartBody.Part> addedNotes,
            @Part List<MultipartBody.Part> removedNotes,
            @Part List<MultipartBody.Part> addedReports,
            @Part List<MultipartBody.Part> removedReports,
            @Part List<MultipartBody.Part> addedVendors,
            @Part List<MultipartBody.Part> removedVendors,
            @Part List<MultipartBody.Part> addedContracts,
            @Part List<MultipartBody.Part> removedContracts,
            @Part List<MultipartBody.Part> addedGroups,
            @Part List<MultipartBody.Part> removedGroups,
            @Part MultipartBody.Part evaluation,
            @Part MultipartBody.Part actionInfo
    );

    /**
     * The cursor is a boxed Long so it can be null, which omits latestRecordDateTime from the URL,
     * while pageSize is always sent.
     */
    @GET("issueItems/")
    Single<PagedResponse<List<ChildRecordSyncInfo>>> getIssueItems(
            @Query("latestRecordDateTime") Long after,
            @Query("pageSize") int pageSize);

    /**
     * Uses the same cursor and page-size pattern as getIssueItems, scoped to one contract by the
     * path.
     */
    @GET("contracts/{contractId}/sync-inspections/")
    Single<PagedResponse<List<Inspection>>> getSyncInspections(
            @Path("contractId") String contractId,
            @Query("latestRecordDateTime") Long after,
            @Query("pageSize") int pageSize);

    /**
     * isSync is a primitive int flag, so it appears in every request alongside the cursor.
     */
    @GET("contracts/{contractId}/work-Items/")
    Single<PagedResponse<List<WorkItem>>> getSyncedWorkItems(
            @Path("contractId") String contractId,
            @Query("latestRecordDateTime") Long after,
            @Query("pageSize") int pageSize,
            @Query("isSync") int isSync);

    /**
     * The inspection is looked up under its contract, so both ids are needed.
     */
    @GET("contracts/{contractId}/inspections/{id}/")
    Single<PagedResponse<Inspection>> getInspection(
            @Path("contractId") String contractId,
            @Path("id") String inspectionId);

    /**
     * This is plain paged search: searchTerm is sent only when non-null, and both paging ints are
     * always sent.
     */
    @GET("contracts/{contractId}/inspections/")
    Single<PagedResponse<List<Inspection>>> getContractInspections(
            @Path("contractId") String contractId,
            @Query("searchTerm") String searchTerm,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    /**
     * A List query expands into one SearchTypes pair per element, so ["a","b"] gives
     * SearchTypes=a&SearchTypes=b; an empty or null list adds nothing.
     */
    @GET("contracts/{contractId}/coordination-schedules/")
    Single<PagedResponse<List<Combination>>> getCoordinationSchedules(
            @Path("contractId") String contractId,
            @Query("PhaseId") String phaseId,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex,
            @Query("searchTerm") String searchTerm,
            @Query("SearchTypes") List<String> searchTypes);

    /**
     * The path is anchored at the host root like evaluateDiary's, and the declared ArrayList makes
     * the converter build that concrete type.
     */
    @GET("/projects/{projectId}/work-diary/{diaryId}/work-diary-details")
    Single<PagedResponse<ArrayList<ConstructionDiary>>> getWorkDiaryDetails(
            @Path("projectId") String projectId,
            @Path("diaryId") String diaryId,
            @Query("pageSizeDiaryWeather") Integer pageSizeDiaryWeather,
            @Query("pageSizeDiaryMachine") Integer pageSizeDiaryMachine,
            @Query("pageSizeDiaryMaterial") Integer pageSizeDiaryMaterial,
            @Query("pageSizeDiaryWorkItem") Integer pageSizeDiaryWorkItem
    );

    /**
     * Vendors are listed per project; groupId and searchTerm narrow the list only when non-null.
     */
    @GET("ddl/vendors/{projectId}/")
    Single<PagedResponse<List<NamedItem>>> getVendorOptions(@Path("projectId") String projectId,
                                                         @Query("groupId") String groupId,
                                                         @Query("searchTerm") String searchTerm);

    /**
     * contractId is an optional query filter, while pageSize is always sent.
     */
    @GET("ddl/{vendorId}/contacts/")
    Single<PagedResponse<List<ContactItem>>> getVendorContacts(@Path("vendorId") String vendorId,
                                                            @Query("contractId") String contractId,
                                                            @Query("searchTerm") String searchTerm,
                                                            @Query("pageSize") int pageSize);

    /**
     * handoverStatuses is a single String, unlike the List-valued SearchTypes elsewhere, so it
     * always yields at most one query pair.
     */
    @GET("handoverRequest")
    Single<PagedResponse<ArrayList<HandoverInfo>>> getHandoverRequests(@Query("handoverStatuses") String handoverStatuses,
                                                                     @Query("projectId") String projectId,
                                                                     @Query("fromDate") String fromDate,
                                                                     @Query("toDate") String toDate,
                                                                     @Query("searchTerm") String searchTerm);

    /**
     * This project work-item search is anchored at the host root by its leading slash. entityIds
     * and SearchTypes repeat once per element, and ContractId, diaryDate and vendorId appear only
     * when non-null.
     */
    @GET("/projects/{projectId}/work-items/")
    Single<PagedResponse<List<WorkItem>>> getProjectWorkItems(
            @Path("projectId") String projectId,
            @Query("ContractId") String contractId,
            @Query("searchTerm") String searchTerm,
            @Query("SearchTypes") List<String> searchTypes,
            @Query("entityIds") List<String> entityIds,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex,
            @Query("diaryDate") String diaryDate,
            @Query("vendorId") String vendorId);

    /**
     * Takes the same filters as getProjectWorkItems without vendorId, scoped by a contract in a
     * relative path.
     */
    @GET("contracts/{contractId}/work-items/")
    Single<PagedResponse<List<WorkItem>>> getContractWorkItems(
            @Path("contractId") String contractId,
            @Query("searchTerm") String searchTerm,
            @Query("SearchTypes") List<String> searchTypes,
            @Query("entityIds") List<String> entityIds,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex,
            @Query("diaryDate") String diaryDate
    );

    /**
     * Every parameter here is an unnamed part list. If all of them are null or empty, OkHttp
     * refuses to build a multipart body with no parts, and the call fails before sending.
     */
    @Multipart
    @PUT("handoverRequest/{id}/update-material-quantity/")
    Single<PagedResponse<String>> updateMaterialQuantity(
            @Path("id") String id,
            @Part List<MultipartBody.Part> addedItems,
            @Part List<MultipartBody.Part> removedItems,
            @Part List<MultipartBody.Part> addedImages,
            @Part List<MultipartBody.Part> removedImages,
            @Part List<MultipartBody.Part> addedFiles,
            @Part List<MultipartBody.Part> removedFiles
    );

    /**
     * Has no parameters, so the returned profile depends only on what the HTTP client attaches.
     */
    @GET("user/profile/")
    Single<PagedResponse<UserInfo>> getProfile();

    /**
     * Inspection groups are pulled with the same nullable cursor used by the other
     * latestRecordDateTime methods.
     */
    @GET("inspectionGroups/")
    Single<PagedResponse<List<RecordSyncInfo>>> getInspectionGroups(
            @Query("latestRecordDateTime") Long after,
            @Query("pageSize") int pageSize);

    /**
     * Fetched by recordId, but the result is typed IncidentReport rather than the NamedRef used by
     * getGuideLines.
     */
    @GET("guideLines/{recordId}/")
    Single<PagedResponse<IncidentReport>> getGuideLine(@Path("recordId") String recordId);

    /**
     * Approved files are paged like the other contract lists, with searchTerm sent only when
     * non-null.
     */
    @GET("contracts/{contractId}/approved-files/")
    Single<PagedResponse<List<FileAttachment>>> getApprovedFiles(
            @Path("contractId") String contractId,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex,
            @Query("searchTerm") String searchTerm);

    /**
     * Histories use the per-contract cursor pattern; a null cursor leaves latestRecordDateTime out
     * of the query.
     */
    @GET("contracts/{contractId}/sync-work-item-histories/")
    Single<PagedResponse<List<WorkItemHistory>>> getSyncWorkItemHistories(
            @Path("contractId") String contractId,
            @Query("latestRecordDateTime") Long after,
            @Query("pageSize") int pageSize);

    /**
     * Both values are path segments, so checkVersion("2.1", "android") requests
     * versions/2.1/platform/android/, with each value URL-encoded by Retrofit.
     */
    @GET("versions/{version}/platform/{platform}/")
    Single<PagedResponse<Boolean>> checkVersion(
            @Path("version") String version,
            @Path("platform") String platform);

    /**
     * ConstructionId narrows the contracts only when it is non-null.
     */
    @GET("ddl/{projectId}/contracts/")
    Single<PagedResponse<List<NamedItem>>> getContractOptions(@Path("projectId") String projectId,
                                                           @Query("searchTerm") String searchTerm,
                                                           @Query("ConstructionId") String constructionId);

    /**
     * The unread count arrives as an Integer inside the envelope.
     */
    @GET("notificationlogs/total-unread/")
    Single<PagedResponse<Integer>> getTotalUnreadCount();

    /**
     * Legal records come back typed as ChecklistItem and are paged like the other contract lists.
     */
    @GET("contracts/{contractId}/legal-records/")
    Single<PagedResponse<List<ChecklistItem>>> getLegalRecords(
            @Path("contractId") String contractId,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex,
            @Query("searchTerm") String searchTerm);

    /**
     * Removed work items are fetched separately from getSyncedWorkItems, using the same cursor and
     * page size.
     */
    @GET("contracts/{contractId}/sync-deleted-work-items/")
    Single<PagedResponse<List<WorkItemSyncInfo>>> getDeletedWorkItems(
            @Path("contractId") String contractId,
            @Query("latestRecordDateTime") Long after,
            @Query("pageSize") int pageSize);

    /**
     * The issueGroupId parameter is sent under the query name ParentId.
     */
    @GET("ddl/issue-items/")
    Single<PagedResponse<List<ContactItem>>> getIssueItemOptions(
            @Query("ParentId") String issueGroupId,
            @Query("searchTerm") String searchTerm);

    /**
     * Returns workitem.WorkItem, a different type from the imported WorkItem used by getWorkItem,
     * so the two calls are not interchangeable.
     */
    @GET("workitems/history/{id}")
    Single<PagedResponse<workitem.WorkItem>> getWorkItemHistory(@Path("id") String id);

    /**
     * Phases are scoped by project in the path; a null searchTerm omits the filter.
     */
    @GET("ddl/{projectId}/phases/")
    Single<PagedResponse<List<NamedItem>>> getPhaseOptions(@Path("projectId") String projectId,
                                                        @Query("searchTerm") String searchTerm);

    /**
     * The ddl/ option lists take only an optional searchTerm and return NamedItem entries.
     */
    @GET("ddl/projects/")
    Single<PagedResponse<List<NamedItem>>> getProjectOptions(@Query("searchTerm") String searchTerm);

    /**
     * Construction options are scoped to a project, which supplies the ConstructionId that
     * getContractOptions accepts.
     */
    @GET("ddl/{projectId}/constructions/")
    Single<PagedResponse<List<NamedItem>>> getConstructionOptions(
            @Path("projectId") String projectId,
            @Query("searchTerm") String searchTerm);

    /**
     * Lists diary creators as NamedItem entries, filtered only by searchTerm.
     */
    @GET("ddl/diary-creators-approve/")
    Single<PagedResponse<List<NamedItem>>> getDiaryCreatorOptions(@Query("searchTerm") String searchTerm);

    /**
     * This is a PUT with no body; both ids sit in the path, and the reply is a String.
     */
    @PUT("projects/{projectId}/work-diary/{diaryId}/send-work-diary/")
    Single<PagedResponse<String>> sendWorkDiary(
            @Path("projectId") String projectId,
            @Path("diaryId") String diaryId
    );

    /**
     * Totals are returned as ProjectTotals even though they are keyed by contract.
     */
    @GET("contracts/{contractId}/summary/")
    Single<PagedResponse<ProjectTotals>> getContractSummary(@Path("contractId") String contractId);

    /**
     * Has no parameters and returns every LocalizedItem in one envelope.
     */
    @GET("languages/")
    Single<PagedResponse<List<LocalizedItem>>> getLanguage();

    /**
     * Unlike the other ddl lists, this returns ContactItem entries.
     */
    @GET("ddl/inspection-groups/")
    Single<PagedResponse<List<ContactItem>>> getInspectionGroupOptions(@Query("searchTerm") String searchTerm);

    /**
     * A single handover request is typed MaterialChoiceRequest, while the list endpoint returns
     * HandoverInfo.
     */
    @GET("handoverRequest/{id}")
    Single<PagedResponse<MaterialChoiceRequest>> getHandoverRequest(@Path("id") String id);

    /**
     * Contract info comes back typed as VendorWorkSummary.
     */
    @GET("contracts/{contractId}/info/")
    Single<PagedResponse<VendorWorkSummary>> getContractInfo(@Path("contractId") String contractId);

    /**
     * The path variable workItemsId is filled from the parameter named id.
     */
    @GET("workitems/{workItemsId}")
    Single<PagedResponse<WorkItem>> getWorkItem(@Path("workItemsId") String id);

    /**
     * Weather, material and machine options share the same shape, taking only searchTerm.
     */
    @GET("ddl/weathers/")
    Single<PagedResponse<List<NamedItem>>> getWeatherOptions(@Query("searchTerm") String searchTerm);

    @GET("ddl/materials/")
    Single<PagedResponse<List<NamedItem>>> getMaterialOptions(@Query("searchTerm") String searchTerm);

    @GET("ddl/machines/")
    Single<PagedResponse<List<NamedItem>>> getMachineOptions(@Query("searchTerm") String searchTerm);

    /**
     * This is a bodyless PUT; the notification id in the path is the whole request.
     */
    @PUT("notificationlogs/{id}/mark-read/")
    Single<PagedResponse<String>> markNotificationRead(@Path("id") String id);

    /**
     * Both paging values are primitives and always sent, with no search filter.
     */
    @GET("notificationlogs/")
    Single<PagedResponse<List<Notification>>> getNotificationLogs(
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex
    );

    /**
     * The file is returned as a String payload inside the envelope.
     */
    @GET("files/{id}/")
    Single<PagedResponse<String>> getFile(@Path("id") String id);

    /**
     * Criteria options follow the same searchTerm-only pattern as the other ddl lists.
     */
    @GET("ddl/criterias/")
    Single<PagedResponse<List<NamedItem>>> getCriteriaOptions(@Query("searchTerm") String searchTerm);
}
