/*
 * Routes a push notification payload (a ContractInfo) by its entity code to the view callback for
 * the screen it concerns, and marks notifications as read on the server. checkFcmType validates
 * the payload, then either fetches an inspection through SiteApi, defers a work diary or handover
 * callback through StyleUtils.postDelayed, or collects work item ids for the view. Network calls
 * run on the RxJava io scheduler and report on the Android main thread, and their Disposables go
 * to the activity's addService. Each callback reads the view through getView when it fires, so a
 * view replaced or cleared with setView applies to pending results.
 */
package app.presenter;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.ContractInfo;
import app.model.response.PagedResponse;
import hms.vinhomes.workitem.image.Inspection;
import hms.vinhomes.app.VinActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import app.ui.common.StyleUtils;

public final class FcmPresenter {
    private final String TAG;
    private FcmView view;

    public FcmPresenter(FcmView view) {
        this.view = view;
        String simpleName = FcmPresenter.class.getSimpleName();
        this.TAG = simpleName;
    }

    public final FcmView getView() {
        return this.view;
    }

    public final void setView(FcmView fcmView) {
        this.view = fcmView;
    }

    /**
     * Checks run in order: a null payload, then a null or empty entity id list, each reporting
     * onErrorInspectionsDetail and returning; the non-empty check is what keeps every later get(0)
     * on that list in range.
     */
    public final void checkFcmType(final VinActivity vinActivity, final ContractInfo contractInfo) {
        if (contractInfo == null) {
            FcmView fcmView = this.view;
            if (fcmView != null) {
                fcmView.onErrorInspectionsDetail("checkFCMType vinFCM == null");
                return;
            }
            return;
        }
        final String entityCode = contractInfo.getEntityCode();
        FcmView fcmView = this.view;
        if (fcmView != null) {
            fcmView.onShowToastDebug("checkFCMType entityCode: " + entityCode);
        }
        final String contractId = contractInfo.getContractId();
        Collection collection = contractInfo.getEntityId();
        if (collection == null || collection.isEmpty()) {
            fcmView = this.view;
            if (fcmView != null) {
                fcmView.onErrorInspectionsDetail("checkFCMType vinFCM.entityId == isNullOrEmpty");
                return;
            }
            return;
        }
        // The project id is only passed on by the work diary case, and is passed even when null.
        final String projectId = contractInfo.getProjectId();
        // A null entity code with valid ids gets nothing beyond the debug toast above.
        if (entityCode != null) {
            switch (entityCode) {
                case "INSPECTION": {
                    List<String> list = contractInfo.getEntityId();
                    // Only the first entity id is used for an inspection, and a null or empty
                    // contract id or entity id is reported as an error before any request is made.
                    String entityId = list != null ? list.get(0) : null;
                    if (contractId == null || contractId.length() == 0 || entityId == null || entityId.length() == 0) {
                        fcmView = this.view;
                        if (fcmView != null) {
                            fcmView.onErrorInspectionsDetail("checkFCMType entityCode||contractId||entityId");
                            return;
                        }
                        return;
                    }
                    fcmView = this.view;
                    if (fcmView != null) {
                        // The progress dialog shown here is hidden in both the success and the
                        // error subscriber.
                        fcmView.onShowProgressDialog();
                    }
                    SiteApi service = ApiClient.instance.createService(SiteApi.class);
                    // The activity's services are cleared before this request's disposable is
                    // added, so the new subscription is registered after the clear.
                    vinActivity.clearAllService();
                    final Disposable disposable = service.getInspection(contractId, entityId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<PagedResponse<Inspection>>() {
                        @Override
                        public final void accept(PagedResponse<Inspection> vinResponse) {
                            FcmView view = FcmPresenter.this.getView();
                            if (view != null) {
                                view.onHideProgressDialog();
                                view.onShowToastDebug("getInspectionsDetail success entityId: " + entityId);
                                view.onGetInspectionsSuccess(vinResponse);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable e) {
                            FcmView view = FcmPresenter.this.getView();
                            if (view != null) {
                                view.onHideProgressDialog();
                                view.onShowToastDebug("onGetInspectionsFailed " + e);
                                view.onGetInspectionsFailed(e);
                            }
                        }
                    });
                    vinActivity.addService(disposable);
                    return;
                }
                // The three work item codes break out of the switch to the shared id collection
                // below; every other case returns inside the switch.
                case "WORKITEM_UPDATE_PROCESS":
                    break;
                case "WORKDIARY":
                    // The first entity id is read inside the deferred Runnable, and if it is null
                    // there the view is never called.
                    StyleUtils.postDelayed(400, new Runnable() {
                        @Override
                        public final void run() {
                            List<String> list = contractInfo.getEntityId();
                            String entityId = list != null ? list.get(0) : null;
                            if (entityId != null) {
                                FcmView view = FcmPresenter.this.getView();
                                if (view != null) {
                                    view.onGetWorkDiary(entityId, projectId, contractId);
                                }
                            }
                        }
                    });
                    return;
                // Same deferred pattern as the work diary case, but only the entity id is passed.
                case "HANDOVER_REQUEST_ASSIGN_RECEIVER":
                    StyleUtils.postDelayed(400, new Runnable() {
                        @Override
                        public final void run() {
                            List<String> list = contractInfo.getEntityId();
                            String entityId = list != null ? list.get(0) : null;
                            if (entityId != null) {
                                FcmView view = FcmPresenter.this.getView();
                                if (view != null) {
                                    view.onGetHandoverSuplliesDetail(entityId);
                                }
                            }
                        }
                    });
                    return;
                case "WORKITEM_INVITE_ACCEPTANCE":
                    break;
                case "WORKITEM_ASSIGN_JOB":
                    break;
                // Unrecognized codes return without any view callback beyond the earlier debug
                // toast.
                default:
                    return;
            }
            // Work item notifications pass on their non-empty entity ids
            ArrayList<String> workItemIds = new ArrayList<>();
            List<String> entityIds = contractInfo.getEntityId();
            if (entityIds != null) {
                for (String entityId : entityIds) {
                    // Empty strings are dropped; for example ids ["a", "", "b"] give ["a", "b"],
                    // and the full payload is passed to the view alongside them.
                    if (entityId.length() > 0) {
                        workItemIds.add(entityId);
                    }
                }
            }
            fcmView = this.view;
            if (fcmView != null) {
                fcmView.onGetWorkItems(workItemIds, contractInfo);
                return;
            }
            return;
        }
    }

    /**
     * A null notificationId makes no request and no callback; otherwise the server response goes
     * to the view whole.
     */
    public final void markReadNotification(final VinActivity vinActivity, final String notificationId) {
        if (notificationId != null) {
            final Disposable disposable = ApiClient.instance.createService(SiteApi.class).markNotificationRead(notificationId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PagedResponse<String>>() {
                @Override
                public final void accept(PagedResponse<String> vinResponse) {
                    FcmView view = FcmPresenter.this.getView();
                    if (view != null) {
                        view.onShowToastDebug("onMarkReadNotificationSuccess notificationId: " + notificationId);
                        view.onMarkReadNotificationSuccess(vinResponse);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable e) {
                    FcmView view = FcmPresenter.this.getView();
                    if (view != null) {
                        view.onShowToastDebug("onMarkReadNotificationFailed " + e);
                        view.onMarkReadNotificationFailed(e);
                    }
                }
            });
            vinActivity.addService(disposable);
        }
    }

    public interface FcmView {
        void onErrorInspectionsDetail(String message);

        void onGetHandoverSuplliesDetail(String entityId);

        void onGetInspectionsFailed(Throwable error);

        void onGetInspectionsSuccess(PagedResponse<Inspection> pagedResponse);

        void onGetWorkDiary(String entityId, String projectId, String contractId);

        void onGetWorkItems(ArrayList<String> workItemIds, ContractInfo contractInfo);

        void onHideProgressDialog();

        void onMarkReadNotificationFailed(Throwable error);

        void onMarkReadNotificationSuccess(PagedResponse<String> pagedResponse);

        void onShowProgressDialog();

        void onShowToastDebug(String message);
    }
}
