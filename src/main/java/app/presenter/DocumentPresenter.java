/*
 * Keeps a paged list of attachments for the contract selected in AppStorage and feeds it to a
 * DocumentView and a DocumentAdapter. setupAdapter builds the adapter over documentList once and
 * starts the first load through reload. loadNextPage, reload and reloadAndClear all go through
 * loadDocuments, which checks the connection and the contract, then requests 50 items per page on
 * an io thread and handles the reply on the main thread. documentList, pageIndex and totalPages
 * are shared by these calls and change only in the success callback, which then calls
 * notifyDataChanged.
 */
package app.presenter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.hms.constructionsitemng.R;

import app.lookup.adapter.DocumentAdapter;
import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.response.PagingInfo;
import attachment.Attachment;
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

public final class DocumentPresenter {

    /**
     * Can be replaced or set to null through setView; each callback reads it again, so a reply
     * that arrives with no view set is dropped.
     */
    private DocumentPresenter.DocumentView view;
    private DocumentAdapter lookupDocumentAdapter;
    /**
     * The same list instance is handed to the adapter in setupAdapter and to onDataChange, so it
     * is cleared and filled in place and never replaced.
     */
    private ArrayList<Attachment> documentList;
    /**
     * The last page loaded successfully, counted from 1; it is 1 before any load.
     */
    private int pageIndex;
    /**
     * Page count from the last successful reply, or 1 when the reply carries none; loadNextPage
     * stops once pageIndex reaches it.
     */
    private int totalPages;
    /**
     * Makes the first onResume do nothing; only later calls re-notify.
     */
    private boolean isOnResumeFirst;

    public DocumentPresenter(DocumentPresenter.DocumentView view) {
        super();
        this.view = view;
        documentList = new ArrayList();
        pageIndex = 1;
        totalPages = 1;
        isOnResumeFirst = true;
    }

    // Loads one page of records; a reload or a clear starts again from the first page.
    private void loadDocuments(
            BaseFragment vinBaseFragment,
            boolean isLoadMore,
            boolean isReload,
            boolean isClear,
            String searchTerm
    ) {
        // With no Context the connection check is skipped and the load goes on. When offline,
        // onPostLoading is sent without a matching onPrevLoading, and no state changes.
        Context c = vinBaseFragment.getContext();
        if (c != null && !NetworkUtils.INSTANCE.isConnected(c)) {
            DocumentPresenter.DocumentView view = this.view;
            if (view != null) {
                view.onPostLoading(isLoadMore, isReload);
                view.onErrorNoConnection();
            }

            return;
        }
        DocumentPresenter.DocumentView prevView = this.view;
        if (prevView != null) {
            prevView.onPrevLoading(isLoadMore, isReload);
        }

        // The page to request. pageIndex and the list change only on success, so a failed load
        // keeps both as they were.
        final int requestPage = (isReload || isClear) ? 1 : (isLoadMore ? pageIndex + 1 : pageIndex);

        SiteApi service = ApiClient.instance.createService(SiteApi.class);
        NamedItem contract = AppStorage.instance.getHomeSelectedContract();
        // A missing contract or contract id ends the load after onPrevLoading, with onPostLoading
        // and the no-contract message. No request is made and the list stays as it is.
        if (contract == null) {
            DocumentPresenter.DocumentView errorView = this.view;
            if (errorView != null) {
                errorView.onPostLoading(isLoadMore, isReload);
                String message = vinBaseFragment.getString(R.string.error_no_selected_contract);
                errorView.onErrorGetRecords(message);
            }

        } else {
            String contractId = contract.getId();
            if (contractId == null) {
                DocumentPresenter.DocumentView errorView = this.view;
                if (errorView != null) {
                    errorView.onPostLoading(isLoadMore, isReload);
                    String message = vinBaseFragment.getString(R.string.error_no_selected_contract);
                    errorView.onErrorGetRecords(message);
                }

            } else {
                DocumentPresenter.DocumentView debugView = this.view;
                if (debugView != null) {
                    StringBuilder debugMessage = new StringBuilder();
                    debugMessage.append("getRecords pageIndex = ");
                    // Logs the current pageIndex, not requestPage; for a next-page load it is one
                    // below the page asked for.
                    debugMessage.append(pageIndex);
                    debugView.onShowToastDebug(debugMessage.toString());
                }

                // The fragment's existing subscriptions are cleared before this one is registered
                // with addService below.
                vinBaseFragment.clearAllService();
                // Page size is fixed at 50 items. searchTerm is passed through as given, and it is
                // null on the first load from setupAdapter.
                Disposable service2 = service.getContractRecords(contractId, 50, requestPage, searchTerm)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PagedResponse<List<Attachment>>>() {

                            @Override
                            public final void accept(PagedResponse<List<Attachment>> vinResponse) {

                                // Everything below, including the list, totalPages and pageIndex
                                // updates, runs only if a view is set when the reply arrives.
                                DocumentView currentView = DocumentPresenter.this.getView();
                                if (currentView != null) {
                                    currentView.onPostLoading(isLoadMore, isReload);

                                    // Reload and clear empty the list only now, so the old items
                                    // stay on screen until the new first page arrives.
                                    if (isReload) {
                                        documentList.clear();
                                    }

                                    if (isClear) {
                                        documentList.clear();
                                    }

                                    PagingInfo paging = vinResponse.getPaging();
                                    Integer total = paging != null ? paging.getTotalPages() : null;
                                    // Example: when paging or its total is null, totalPages
                                    // becomes 1, so loadNextPage will not ask for more.
                                    totalPages = total != null ? total : 1;
                                    // Example: from pageIndex 2 a next-page load asked for page 3,
                                    // so pageIndex becomes 3; after a reload or clear it becomes
                                    // 1.
                                    pageIndex = requestPage;
                                    List<Attachment> list = vinResponse.getData();
                                    // A null data list appends nothing.
                                    if (list != null) {
                                        documentList.addAll(list);
                                    }
                                    // Runs after the list is filled, so the adapter and
                                    // onDataChange see the new items.
                                    notifyDataChanged();


                                    StringBuilder successMessage = new StringBuilder();
                                    successMessage.append("getRecords onGetRecordsSuccess pageIndex: ");
                                    successMessage.append(pageIndex);
                                    successMessage.append(", size: ");
                                    successMessage.append(documentList.size());
                                    currentView.onShowToastDebug(successMessage.toString());
                                    currentView.onGetRecordsSuccess(vinResponse, isLoadMore, isReload);
                                }
                            }
                        }, new Consumer<Throwable>() {

                            @Override
                            public final void accept(Throwable throwable) {
                                // On failure pageIndex, totalPages and the list are left
                                // untouched. A retried next page therefore asks for the same page
                                // again.
                                DocumentView currentView = DocumentPresenter.this.getView();
                                if (currentView != null) {
                                    currentView.onShowToastDebug("onGetRecordsFailed " + throwable);
                                    currentView.onPostLoading(isLoadMore, isReload);
                                    currentView.onGetRecordsFailed(throwable, isLoadMore, isReload);
                                }
                            }
                        });

                vinBaseFragment.addService(service2);
            }
        }
    }

    /**
     * Tells the adapter to redraw the whole list, then hands the same list to the view. Either
     * step is skipped when its target is null.
     */
    private void notifyDataChanged() {
        RecyclerView.Adapter<?> adapter = lookupDocumentAdapter;
        if (adapter  != null) {
            adapter .notifyDataSetChanged();
        }

        DocumentPresenter.DocumentView view = this.view;
        if (view != null) {
            view.onDataChange(documentList);
        }

    }

    /**
     * The first call only clears isOnResumeFirst. Each later call re-notifies the adapter and view
     * with the current list without fetching.
     */
    public void onResume() {
        if (isOnResumeFirst) {
            isOnResumeFirst = false;
        } else {
            notifyDataChanged();
        }
    }

    public final DocumentPresenter.DocumentView getView() {
        return view;
    }

    public final void setView(DocumentPresenter.DocumentView view) {
        this.view = view;
    }

    public void setupAdapter(BaseFragment vinBaseFragment) {
        if (lookupDocumentAdapter == null) {
            // The click callback looks up the view at click time, so a view set later through
            // setView still receives clicks.
            lookupDocumentAdapter = new DocumentAdapter(documentList, (DocumentAdapter.DocumentCallback) (new DocumentAdapter.DocumentCallback() {
                @Override
                public void onDocumentClick(Attachment document, int position) {
                    DocumentPresenter.DocumentView view = DocumentPresenter.this.getView();
                    if (view != null) {
                        view.onClickItemDocument(document, position);
                    }
                }
            }));
            DocumentAdapter lookupDocumentAdapter = this.lookupDocumentAdapter;
            if (lookupDocumentAdapter != null) {
                DocumentPresenter.DocumentView view = this.view;
                if (view != null) {
                    view.onAdapterCreated(lookupDocumentAdapter);
                    view.onShowToastDebug("onAdapterCreated");
                }
            }

            // The first load runs only on the call that creates the adapter, with no search term,
            // so repeated setupAdapter calls do not fetch again.
            this.reload(vinBaseFragment, null);

        }
    }

    /**
     * pageIndex is advanced only when the next page loads successfully.
     */
    public void loadNextPage(BaseFragment vinBaseFragment, String searchTerm) {
        // Example: with pageIndex 2 and totalPages 2 nothing is requested; with totalPages 3, page
        // 3 is requested.
        if (pageIndex < totalPages) {
            loadDocuments(vinBaseFragment, true, false, false, searchTerm);
        }

    }


    /**
     * Asks for page 1 and replaces the list on success.
     */
    public void reload(BaseFragment vinBaseFragment, String searchTerm) {
        this.loadDocuments(vinBaseFragment, false, true, false, searchTerm);
    }

    /**
     * Also asks for page 1 and replaces the list on success, but every callback for it carries
     * isReload false.
     */
    public void reloadAndClear(BaseFragment vinBaseFragment, String searchTerm) {
        this.loadDocuments(vinBaseFragment, false, false, true, searchTerm);
    }


    /**
     * Callbacks the presenter makes into the screen; those that follow a request reply or failure
     * run on the Android main thread.
     */
    public interface DocumentView {

        void onGetRecordsSuccess(
                PagedResponse<List<Attachment>> vinResponse,
                boolean isLoadMore,
                boolean isReload
        );

        void onGetRecordsFailed(
                Throwable e,
                boolean isLoadMore,
                boolean isReload
        );

        void onDataChange(
                ArrayList<Attachment> attachments
        );

        void onAdapterCreated(
                DocumentAdapter adapter
        );

        void onErrorGetRecords(
                String message
        );

        void onErrorNoConnection();

        void onShowToastDebug(
                String message
        );


        void onClickItemDocument(
                Attachment document,
                int position
        );

        /**
         * Sent at the end of each load attempt, including the offline and no-contract cases. On
         * the offline path it comes without an earlier onPrevLoading.
         */
        void onPostLoading(
                boolean isLoadMore,
                boolean isReload
        );

        /**
         * Sent once a load passes the connection check, before the contract check and the request.
         */
        void onPrevLoading(
                boolean isLoadMore,
                boolean isReload
        );

    }
}
