/*
 * Loads the vendor work summary for the contract selected on the home screen, and the unread
 * notification total, through SiteApi, and reports each outcome to a ContractInfoView. Requests
 * run on the RxJava io scheduler and their callbacks on the Android main thread, and each
 * resulting Disposable is passed to the calling fragment's addService. The view lives in one
 * mutable field, and every callback reads it again through getView when it fires, so a view
 * cleared with setView(null) stops receiving results. When the contract request fails while the
 * device is offline, the summary saved in AppStorage is reported as an offline success instead of
 * a failure.
 */
package app.presenter;

import android.content.Context;
import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.model.vendor.VendorWorkSummary;
import app.storage.AppStorage;
import hms.vinhomes.app.BaseFragment;
import app.ui.common.NetworkUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class ContractInfoPresenter {
    /**
     * May be null; every subscriber checks it at delivery time, so clearing it silently drops
     * pending results.
     */
    private ContractInfoView view;

    /**
     * The view callbacks below are invoked from the Rx subscribers on the main thread, except in
     * the missing-contract path, which calls them synchronously on the caller's thread.
     */
    public interface ContractInfoView {
        void onGetContractInfoError(String message);

        void onGetContractInfoFailed(Throwable error);

        void onGetContractInfoOfflineSuccess(VendorWorkSummary vendorWorkSummary);

        void onGetContractInfoSuccess(VendorWorkSummary vendorWorkSummary);

        void onGetNotificationTotalUnreadFailed(Throwable error);

        void onGetNotificationTotalUnreadSuccess(PagedResponse<Integer> pagedResponse);

        void onShowToastDebug(String message);
    }

    public ContractInfoPresenter(ContractInfoView contractInfoView) {
        this.view = contractInfoView;
    }

    public final ContractInfoView getView() {
        return this.view;
    }

    public final void setView(ContractInfoView contractInfoView) {
        this.view = contractInfoView;
    }

    /**
     * With no selected contract, or one whose id is null, the view gets a debug toast and an error
     * message and no request is made.
     */
    public final void getContractInfo(final BaseFragment vinBaseFragment) {
        NamedItem homeSelectedContract = AppStorage.instance.getHomeSelectedContract();
        String contractId = homeSelectedContract != null ? homeSelectedContract.getId() : null;
        if (contractId == null) {
            ContractInfoView contractInfoView = this.view;
            if (contractInfoView != null) {
                contractInfoView.onShowToastDebug("getContractInfo contractId null -> return");
                contractInfoView.onGetContractInfoError("getContractInfo contractId null -> return");
                return;
            }
            return;
        }
        // The fragment is captured for the error path, which needs its Context to test
        // connectivity.
        Disposable disposable = ApiClient.instance.createService(SiteApi.class).getContractInfo(contractId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PagedResponse<VendorWorkSummary>>() {
            @Override
            public final void accept(PagedResponse<VendorWorkSummary> vinResponse) {
                ContractInfoView view = ContractInfoPresenter.this.getView();
                if (view != null) {
                    view.onShowToastDebug("onGetContractInfoSuccess");
                    view.onGetContractInfoSuccess(vinResponse.getData());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                ContractInfoView view = ContractInfoPresenter.this.getView();
                if (view != null) {
                    view.onShowToastDebug("onGetContractInfoFailed " + e);
                    // If the fragment has no Context, only the debug toast is sent, with neither
                    // the failure nor the offline callback.
                    Context context = vinBaseFragment.getContext();
                    if (context != null) {
                        // Without a network connection the locally saved contract info is shown instead
                        if (NetworkUtils.INSTANCE.isConnected(context)) {
                            view.onGetContractInfoFailed(e);
                        } else {
                            view.onGetContractInfoOfflineSuccess(AppStorage.instance.getResultContractInfo());
                        }
                    }
                }
            }
        });
        vinBaseFragment.addService(disposable);
    }

    /**
     * The whole PagedResponse, not just its data, is passed to the view on success.
     */
    public final void getNotificationTotalUnread(BaseFragment vinBaseFragment) {
        Disposable disposable = ApiClient.instance.createService(SiteApi.class).getTotalUnreadCount().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PagedResponse<Integer>>() {
            @Override
            public final void accept(PagedResponse<Integer> vinResponse) {
                ContractInfoView view = ContractInfoPresenter.this.getView();
                if (view != null) {
                    view.onShowToastDebug("onGetContractInfoSuccess");
                    view.onGetNotificationTotalUnreadSuccess(vinResponse);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                ContractInfoView view = ContractInfoPresenter.this.getView();
                if (view != null) {
                    view.onShowToastDebug("onGetNotificationTotalUnread " + e);
                    view.onGetNotificationTotalUnreadFailed(e);
                }
            }
        });
        vinBaseFragment.addService(disposable);
    }
}
