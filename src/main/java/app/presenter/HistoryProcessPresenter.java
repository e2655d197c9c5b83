/*
 * Fetches the history of a single work item by id and reports it to a HistoryProcessView. The
 * progress dialog is shown before the request and hidden on both success and failure, while
 * success is only forwarded when the response carries a work item.
 */
package app.presenter;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import workitem.WorkItem;
import hms.vinhomes.app.VinActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryProcessPresenter {
    private HistoryProcessView view;

    public HistoryProcessPresenter(HistoryProcessView view) {
        this.view = view;
    }

    public final HistoryProcessView getView() {
        return view;
    }

    /**
     * The request runs on the IO scheduler with callbacks on the main thread, and the subscription
     * is registered with the activity through addService.
     */
    public final void requestHistoryProcess(VinActivity vinActivity, String id) {
        Intrinsics.checkParameterIsNotNull(vinActivity, "vinActivity");
        Intrinsics.checkParameterIsNotNull(id, "id");
        HistoryProcessView view;
        view = this.view;
        if (view != null) {
            view.onShowProgressDialog();
        }
        SiteApi service = ApiClient.instance.createService(SiteApi.class);

        vinActivity.addService(service.getWorkItemHistory(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PagedResponse<WorkItem>>() {
                    @Override
                    public final void accept(PagedResponse<WorkItem> t) {
                        // The view is read again at response time, so a view cleared in the
                        // meantime receives no callbacks.
                        HistoryProcessView v = HistoryProcessPresenter.this.getView();
                        if (v != null) {
                            v.onHideProgressDialog();
                            WorkItem wi = t.getData();
                            // A response without data hides the dialog but calls neither the
                            // success nor the failure callback.
                            if (wi != null) {
                                v.onPostHistoryProcessSuccess(wi);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        // Failures hide the dialog first, then pass the throwable to the view
                        // unchanged.
                        HistoryProcessView v = HistoryProcessPresenter.this.getView();
                        if (v != null) {
                            v.onHideProgressDialog();
                            v.onPostHistoryProcessFailed(e);
                        }

                    }
                }));

    }

    public interface HistoryProcessView {
        void onShowProgressDialog();

        void onHideProgressDialog();

        void onPostHistoryProcessSuccess(WorkItem workItem);

        void onPostHistoryProcessFailed(Throwable e);
    }
}
