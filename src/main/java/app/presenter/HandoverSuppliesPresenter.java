/*
 * Loads handover requests matching a status filter, date range, project and search text from
 * SiteApi, and hands them to a HandoverSuppliesView. Loading is shown before the request and
 * hidden after either outcome, always after the data or the error has been delivered. The request
 * runs on the RxJava io scheduler and reports on the Android main thread, and the Disposable goes
 * to the fragment's addService.
 */
package app.presenter;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.handover.HandoverInfo;
import hms.vinhomes.app.BaseFragment;
import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class HandoverSuppliesPresenter {
    private HandoverSuppliesView view;

    public interface HandoverSuppliesView {
        void getHandoverSuppliesError(Throwable error);

        void hideLoading();

        void loadData(ArrayList<HandoverInfo> items);

        void showLoading();
    }

    public HandoverSuppliesPresenter(HandoverSuppliesView view) {
        this.view = view;
    }

    public final HandoverSuppliesView getView() {
        return this.view;
    }

    /**
     * The argument order differs from getHandoverRequests, which takes projectID second. Keep the
     * mapping when either signature changes.
     */
    public final void loadHandoverSupplies(BaseFragment vinBaseFragment, String handoverStatuses, String fromDate, String toDate, String projectID, String searchText) {
        HandoverSuppliesView handoverSuppliesView = this.view;
        if (handoverSuppliesView != null) {
            handoverSuppliesView.showLoading();
        }
        // The endpoint takes statuses, project, from date, to date, then search text.
        Disposable disposable = ApiClient.instance.createService(SiteApi.class).getHandoverRequests(handoverStatuses, projectID, fromDate, toDate, searchText).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PagedResponse<ArrayList<HandoverInfo>>>() {
            @Override
            public final void accept(PagedResponse<ArrayList<HandoverInfo>> vinResponse) {
                // When the response data is null, loadData is skipped but loading is still hidden.
                ArrayList<HandoverInfo> list = vinResponse.getData();
                if (list != null) {
                    HandoverSuppliesView view = HandoverSuppliesPresenter.this.getView();
                    if (view != null) {
                        view.loadData(list);
                    }
                }
                HandoverSuppliesView view = HandoverSuppliesPresenter.this.getView();
                if (view != null) {
                    view.hideLoading();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                // The error is reported before hideLoading, and the view is looked up separately
                // for each of the two calls.
                HandoverSuppliesView view = HandoverSuppliesPresenter.this.getView();
                if (view != null) {
                    view.getHandoverSuppliesError(it);
                }
                HandoverSuppliesView currentView = HandoverSuppliesPresenter.this.getView();
                if (currentView != null) {
                    currentView.hideLoading();
                }
            }
        });
        vinBaseFragment.addService(disposable);
    }
}
