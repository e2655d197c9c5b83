/*
 * Keeps a paged list of checklist items loaded as legal records for the contract selected in
 * AppStorage, and feeds it to a LegalRecordView and a LegalRecordAdapter. setupAdapter creates the
 * adapter over legalRecordList once and starts the first reload. loadNextPage, reload and
 * reloadAndClear all go through loadLegalRecords, which requests 50 items per page on an io thread
 * and handles the reply on the main thread. pageIndex moves before each request and drops again
 * when a next-page attempt is offline or fails; the list and totalPages change only when a reply
 * arrives while a view is set.
 */
package app.presenter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.hms.constructionsitemng.R;

import app.lookup.adapter.LegalRecordAdapter;
import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.response.PagingInfo;
import attachment.ChecklistItem;
import app.model.response.item.NamedItem;
import app.storage.AppStorage;
import app.ui.common.NetworkUtils;
import hms.vinhomes.app.BaseFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class LegalRecordPresenter {

    private LegalRecordView view;
    private LegalRecordAdapter legalRecordAdapter;
    /**
     * Shared as the same instance with the adapter and with onDataChange, so it is cleared and
     * filled in place.
     */
    private ArrayList<ChecklistItem> legalRecordList;
    /**
     * The page being requested or last requested, counted from 1; loadNextPage raises it before
     * loading.
     */
    private int pageIndex;
    /**
     * From the last successful reply, or 1 when the reply has no total.
     */
    private int totalPages;


    public LegalRecordPresenter(LegalRecordView view) {
        super();
        this.view = view;
        legalRecordList = new ArrayList<>();
        pageIndex = 1;
        totalPages = 1;
    }

    // Loads one page of legal records; a reload or a clear starts again from the first page.
    private void loadLegalRecords(
            BaseFragment vinBaseFragment,
            boolean isLoadMore,
            boolean isReload,
            boolean isClear,
            String searchTerm
    ) {
        Context c = vinBaseFragment.getContext();
        // Offline with a Context, a next-page attempt is undone, for example pageIndex 4 back to
        // 3. The view gets onErrorNoConnection then onPostLoading, with no onPrevLoading before
        // them.
        if (c != null && !NetworkUtils.INSTANCE.isConnected(c)) {
            if (isLoadMore) {
                --pageIndex;
            }
            LegalRecordView view = this.view;
            if (view != null) {
                view.onErrorNoConnection();
                view.onPostLoading(isLoadMore, isReload);
            }

        } else {

            // Reset before the contract check and the request, so a reload that ends without a
            // reply still leaves pageIndex at 1.
            if (isReload) {
                pageIndex = 1;
            }

            if (isClear) {
                pageIndex = 1;
            }


            LegalRecordView prevView = this.view;
            if (prevView != null) {
                prevView.onPrevLoading(isLoadMore, isReload);
            }

            SiteApi service = ApiClient.instance.createService(SiteApi.class);
            NamedItem contract = AppStorage.instance.getHomeSelectedContract();
            // A missing contract or id returns after onPostLoading and the no-contract message.
            // pageIndex is not lowered on this path, so after loadNextPage it keeps the raised
            // value.
            if (contract == null) {
                LegalRecordView currentView = this.view;
                if (currentView != null) {
                    currentView.onPostLoading(isLoadMore, isReload);
                    String string = vinBaseFragment.getString(R.string.error_no_selected_contract);
                    currentView.onErrorGetLegalRecords(string);
                }

                return;
            }

            String contractId = contract.getId();
            if (contractId == null) {
                LegalRecordView currentView = this.view;
                if (currentView != null) {
                    currentView.onPostLoading(isLoadMore, isReload);
                    String string = vinBaseFragment.getString(R.string.error_no_selected_contract);
                    currentView.onErrorGetLegalRecords(string);
                }

                return;
            }

            LegalRecordView currentView = this.view;
            if (currentView != null) {
                StringBuilder debugMessage = new StringBuilder();
                debugMessage.append("getLegalRecords pageIndex = ");
                debugMessage.append(pageIndex);
                debugMessage.append(", searchTerm: ");
                debugMessage.append(searchTerm);
                currentView.onShowToastDebug(debugMessage.toString());
            }

            // The fragment's existing subscriptions are cleared before the new one is registered
            // with addService below.
            vinBaseFragment.clearAllService();
            // Asks for the current pageIndex with 50 items per page; searchTerm is null on the
            // first load from setupAdapter.
            Disposable disposable = service.getLegalRecords(contractId, 50, pageIndex, searchTerm)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PagedResponse<List<ChecklistItem>>>() {

                        @Override
                        public final void accept(PagedResponse<List<ChecklistItem>> vinResponse) {

                            // With no view set the reply is dropped, and the list and totalPages
                            // are not touched.
                            LegalRecordPresenter.LegalRecordView view = LegalRecordPresenter.this.getView();
                            if (view != null) {
                                view.onPostLoading(isLoadMore, isReload);
                                // Clearing waits for the reply, so the old records stay visible
                                // until page 1 arrives.
                                if (isReload) {
                                    legalRecordList.clear();
                                }

                                if (isClear) {
                                    legalRecordList.clear();
                                }


                                PagingInfo paginng = vinResponse.getPaging();
                                Integer total = paginng != null ? paginng.getTotalPages() : null;
                                // Example: a reply with null paging or a null total gives
                                // totalPages 1, so loadNextPage stops after this page.
                                totalPages = total != null ? total : 1;
                                List<ChecklistItem> list = vinResponse.getData();
                                if (list != null) {
                                    legalRecordList.addAll(list);
                                }
                                StringBuilder strBu = new StringBuilder();

                                strBu.append("onGetLegalRecordsSuccess pageIndex = ");
                                // pageIndex was already set before the request, so this is the
                                // page just received.
                                strBu.append(pageIndex);

                                strBu.append(", searchTerm: ");
                                strBu.append(searchTerm);

                                strBu.append(", size: ");
                                strBu.append(legalRecordList.size());
                                view.onShowToastDebug(strBu.toString());

                                // The class has no separate notify method; the redraw is done
                                // here, before onDataChange and the success callback.
                                RecyclerView.Adapter<?> adapter = legalRecordAdapter;
                                if (adapter  != null) {
                                    adapter .notifyDataSetChanged();
                                }

                                view.onDataChange(legalRecordList);
                                view.onGetLegalRecordsSuccess(vinResponse, isLoadMore, isReload);
                            }
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public final void accept(Throwable throwable) {
                            // Runs before the view check, so pageIndex is restored even with no
                            // view. Example: a failed page 3 goes back to 2, and the next
                            // loadNextPage asks for page 3 again.
                            if (isLoadMore) {
                                --pageIndex;
                            }
                            LegalRecordPresenter.LegalRecordView view = LegalRecordPresenter.this.getView();
                            if (view != null) {
                                view.onPostLoading(isLoadMore, isReload);
                                view.onShowToastDebug("onGetLegalRecordsFailed " + throwable);
                                view.onGetLegalRecordsFailed(throwable, isLoadMore, isReload);
                            }
                        }
                    });
            vinBaseFragment.addService(disposable);
        }
    }

    public final LegalRecordPresenter.LegalRecordView getView() {
        return view;
    }

    public final void setView(LegalRecordView view) {
        this.view = view;
    }


    public void setupAdapter(BaseFragment vinBaseFragment) {
        if (legalRecordAdapter == null) {
            // The callback looks up the view at click time, so it follows later setView calls.
            LegalRecordAdapter adapter = new LegalRecordAdapter(legalRecordList, (LegalRecordAdapter.LegalRecordCallback) (new LegalRecordAdapter.LegalRecordCallback() {
                @Override
                public void onRecordClick(ChecklistItem legalRecord, int position) {
                    LegalRecordPresenter.LegalRecordView view = LegalRecordPresenter.this.getView();
                    if (view != null) {
                        view.onClickItemLegalRecord(legalRecord, position);
                    }
                }
            }));
            legalRecordAdapter = adapter;
            if (adapter != null) {
                LegalRecordView loc_view = this.view;
                if (loc_view != null) {
                    loc_view.onShowToastDebug("onAdapterCreated");
                    loc_view.onAdapterCreated(adapter);
                }
            }

            // The first load uses no search term and runs only on the call that creates the
            // adapter.
            this.reload(vinBaseFragment, null);
        }
    }

    /**
     * pageIndex goes up before the request and goes back down if the request fails or there is
     * no connection.
     */
    public void loadNextPage(BaseFragment vinBaseFragment, String searchTerm) {
        // Example: pageIndex 3 with totalPages 3 means no request; with totalPages 5, pageIndex
        // becomes 4 before the load.
        if (pageIndex < totalPages) {
            ++pageIndex;
            loadLegalRecords(vinBaseFragment, true, false, false, searchTerm);
        }
    }

    /**
     * Asks for page 1 and replaces the list on success.
     */
    public void reload(BaseFragment vinBaseFragment, String searchTerm) {
        loadLegalRecords(vinBaseFragment, false, true, false, searchTerm);
    }


    /**
     * Also asks for page 1 and replaces the list on success, but its callbacks carry isReload
     * false.
     */
    public void reloadAndClear(BaseFragment vinBaseFragment, String searchTerm) {
        loadLegalRecords(vinBaseFragment, false, false, true, searchTerm);
    }


    /**
     * Callbacks the presenter makes into the screen; those that follow a reply or failure run on
     * the Android main thread.
     */
    public interface LegalRecordView {

        void onGetLegalRecordsSuccess(
                PagedResponse<List<ChecklistItem>> vinResponse,
                boolean isLoadMore,
                boolean isReload
        );

        void onGetLegalRecordsFailed(
                Throwable e,
                boolean isLoadMore,
                boolean isReload
        );

        void onDataChange(
                ArrayList<ChecklistItem> checklistItems
        );

        void onAdapterCreated(
                LegalRecordAdapter adapter
        );

        void onErrorGetLegalRecords(
                String erroMessage
        );

        void onErrorNoConnection();

        void onShowToastDebug(
                String toastMessage
        );

        void onClickItemLegalRecord(
                ChecklistItem checklistItem,
                int position
        );

        /**
         * Ends every load attempt, including the offline and no-contract paths; on the offline
         * path no onPrevLoading comes before it.
         */
        void onPostLoading(
                boolean isLoadMore,
                boolean isReload
        );

        /**
         * Sent after the connection check and the pageIndex reset, before the contract check.
         */
        void onPrevLoading(
                boolean isLoadMore,
                boolean isReload
        );

    }

}
