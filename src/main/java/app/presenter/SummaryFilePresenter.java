/*
 * Loads the project totals for the contract selected in AppStorage, either from
 * SiteApi.getContractSummary or from the copy kept in AppStorage. getSummaryFile builds two local
 * actions and calls execute on exactly one of them right away, chosen by connectivity and
 * AppConfig's offline mode. Online results arrive on the main thread between onPrev and onPost.
 * Offline results are reported at once with the offline flag true and without those calls.
 */
package app.presenter;

import android.content.Context;

import com.hms.constructionsitemng.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.api.ApiClient;
import app.api.SiteApi;
import app.storage.AppStorage;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import workitem.ProjectTotals;
import app.util.config.AppConfig;
import app.ui.common.NetworkUtils;
import hms.vinhomes.app.BottomBarFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SummaryFilePresenter {

    public interface SummaryFileView {
        void onGetSummaryFileSuccess(@NotNull ProjectTotals summaryFile, boolean offline);

        void onGetSummaryFileFailed(@NotNull Throwable error);

        void onPrev(boolean isRefresh);

        void onPost(boolean isRefresh);

        void onShowToastDebug(@NotNull String message);
    }

    @Nullable
    private SummaryFileView view;

    public SummaryFilePresenter(@Nullable SummaryFileView view) {
        this.view = view;
    }

    @Nullable
    public final SummaryFileView getView() {
        return view;
    }

    public final void setView(@Nullable SummaryFileView view) {
        this.view = view;
    }


    /**
     * isRefresh is only passed through to onPrev and onPost so the view can tell a refresh from a
     * first load.
     */
    public final void getSummaryFile(@NotNull final BottomBarFragment vinFragment, final boolean isRefresh) {

        Intrinsics.checkNotNullParameter(vinFragment, "vinFragment");

        class SummaryFileFetchAction extends Lambda<Unit> implements Function0<Unit> {
            SummaryFileFetchAction() {
                super(0);
            }

            public Unit invoke() {
                execute();
                return Unit.INSTANCE;
            }

            /**
             * The contract id is read from AppStorage when execute runs, not when the action is
             * built.
             */
            void execute() {
                final String contractId;
                NamedItem homeSelectedContract = AppStorage.instance.getHomeSelectedContract();
                if (homeSelectedContract != null) {
                    String id = homeSelectedContract.getId();
                    contractId = id;
                } else {
                    contractId = null;
                }
                // With no selected contract, failure is reported with a NullPointerException
                // carrying the localized error text, and no request is made. onPrev has not run,
                // so no onPost follows.
                if (contractId == null) {
                    SummaryFileView view = SummaryFilePresenter.this.getView();
                    if (view != null) {
                        view.onShowToastDebug("getSummaryFile contractId == null -> return");
                        view.onGetSummaryFileFailed(new NullPointerException(vinFragment.getString(R.string.error_unknow)));
                    }
                    return;
                }
                SummaryFileView summaryFileView = SummaryFilePresenter.this.getView();
                if (summaryFileView != null) {
                    summaryFileView.onPrev(isRefresh);
                }
                SiteApi siteApi = ApiClient.instance.createService(SiteApi.class);

                // No clearAllService is called first, so this request joins whatever the fragment
                // already holds.
                Disposable disposable = siteApi.getContractSummary(contractId).subscribeOn(Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(new Consumer<PagedResponse<ProjectTotals>>() {
                    @Override
                    public final void accept(PagedResponse<ProjectTotals> response) {
                        SummaryFileView view = SummaryFilePresenter.this.getView();
                        if (view != null) {
                            view.onPost(isRefresh);
                            view.onShowToastDebug("onGetSummaryFileSuccess");
                            ProjectTotals summaryFile = response.getData();
                            // A response without data ends after onPost and the debug toast, with
                            // neither a success nor a failure callback.
                            if (summaryFile != null) {
                                view.onGetSummaryFileSuccess(summaryFile, false);
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) {
                        SummaryFileView view = SummaryFilePresenter.this.getView();
                        if (view != null) {
                            view.onPost(isRefresh);
                            view.onShowToastDebug("onGetSummaryFile " + throwable);
                            Throwable e = throwable;
                            Intrinsics.checkNotNullExpressionValue(e, "e");
                            view.onGetSummaryFileFailed(e);
                        }
                    }
                });
                Intrinsics.checkNotNullExpressionValue(disposable, "service.getSummaryFile(c… }\n                    })");
                vinFragment.addService(disposable);
            }
        }

        SummaryFileFetchAction fetchAction = new SummaryFileFetchAction();
        class OfflineSummaryFileAction extends Lambda<Unit> implements Function0<Unit> {
            OfflineSummaryFileAction() {
                super(0);
            }

            public Unit invoke() {
                execute();
                return Unit.INSTANCE;
            }

            /**
             * Nothing is reported when no view is attached; otherwise a missing stored copy
             * becomes a failure with a NullPointerException.
             */
            void execute() {
                SummaryFileView summaryFileView = SummaryFilePresenter.this.getView();
                if (summaryFileView != null) {
                    ProjectTotals summaryFile = AppStorage.instance.getSummaryFile();
                    if (summaryFile == null) {
                        summaryFileView.onShowToastDebug("getSummaryFileOffline failed");
                        summaryFileView.onGetSummaryFileFailed(new NullPointerException("Cannot get summary file offline"));
                    } else {
                        summaryFileView.onShowToastDebug("getSummaryFileOffline success");
                        summaryFileView.onGetSummaryFileSuccess(summaryFile, true);
                    }
                }
            }

        }

        OfflineSummaryFileAction offlineAction = new OfflineSummaryFileAction();
        // With no context, neither action runs and the view gets no callback at all.
        Context c = vinFragment.getContext();
        if (c != null) {
            Intrinsics.checkNotNullExpressionValue(c, "c");
            // Without a connection, fall back to the stored summary file when offline mode is on
            if (!NetworkUtils.INSTANCE.isConnected(
                    c) && AppConfig.isOfflineMode()) {
                // With no connection but offline mode off, the else branch still sends the online
                // request.
                offlineAction.execute();
            } else {
                fetchAction.execute();
            }


        }

    }

}
