/*
 * Keeps a paged list of approved files for the contract selected in AppStorage and feeds it to a
 * FileView and a FileListAdapter. setupAdapter builds the adapter over fileList once and triggers
 * the first reload. loadNextPage, reload and reloadAndClear all call loadApprovedFiles, which
 * requests 50 files per page on an io thread and handles the reply on the main thread. pageIndex
 * moves before the request: loadNextPage raises it, reload and clear set it to 1, and the offline
 * and failure paths lower it again after a next-page attempt.
 */
package app.presenter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.FileListAdapter;
import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.response.PagingInfo;
import hms.vinhomes.attachment.model.FileAttachment;
import app.model.response.item.NamedItem;
import app.storage.AppStorage;
import app.ui.common.NetworkUtils;
import hms.vinhomes.app.BottomBarFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class FilePresenter {

    /**
     * Read again in each callback; while it is null, callbacks are skipped.
     */
    private FilePresenter.FileView view;
    private FileListAdapter fileAdapter;
    /**
     * Passed to the adapter and to onDataChange as the same instance, so it is changed in place.
     */
    private ArrayList<FileAttachment> fileList;
    /**
     * The page about to be requested or last requested, counted from 1. It is set before the
     * request, not on success.
     */
    private int pageIndex;
    /**
     * From the last successful reply, or 1 when the reply has no paging total.
     */
    private int totalPages;


    public FilePresenter(FilePresenter.FileView view) {
        super();

        this.view = view;
        fileList = new ArrayList<>();
        pageIndex = 1;
        totalPages = 1;
    }

    // Loads one page of approved files; a reload or a clear starts again from the first page.
    private void loadApprovedFiles(
            BottomBarFragment vinFragment,
            boolean isLoadMore,
            boolean isReload,
            boolean isClear,
            String searchTerm
    ) {
        Context c = vinFragment.getContext();
        // Offline with a Context, a next-page attempt is undone and only onErrorNoConnection is
        // sent, with neither onPrevLoading nor onPostLoading. Example: pageIndex 3 after
        // loadNextPage drops back to 2.
        if (c != null && !NetworkUtils.INSTANCE.isConnected(c)) {
            if (isLoadMore) {
                --pageIndex;
            }
            FilePresenter.FileView noConnectionView = this.view;
            if (noConnectionView != null) {
                noConnectionView.onErrorNoConnection();
            }

        } else {
            FilePresenter.FileView prevView = this.view;
            if (prevView != null) {
                prevView.onPrevLoading(isLoadMore, isReload);
            }

            NamedItem contract = AppStorage.instance.getHomeSelectedContract();
            String contractId = contract != null ? contract.getId() : null;
            // The reset happens before the contract check, so a reload without a contract still
            // leaves pageIndex at 1 while the old list stays in place.
            if (isReload) {
                pageIndex = 1;
            }

            if (isClear) {
                pageIndex = 1;
            }

            // Without a contract no request is made; onPostLoading closes the onPrevLoading sent
            // above.
            if (contractId == null) {
                FilePresenter.FileView currentView = this.view;
                if (currentView != null) {
                    // On this path the view gets no error message, only this debug toast.
                    currentView.onShowToastDebug("getApprovedFiles contractId == null -> return");
                    currentView.onPostLoading(isLoadMore, isReload);
                }

            } else {
                FileView currentView = this.view;
                if (currentView != null) {
                    StringBuilder debugMessage = new StringBuilder();
                    debugMessage.append("getApprovedFiles pageIndex: ");
                    debugMessage.append(pageIndex);
                    debugMessage.append(", searchTerm: ");
                    debugMessage.append(searchTerm);
                    currentView.onShowToastDebug(debugMessage.toString());
                }

                // The fragment's existing subscriptions are cleared before the new one is
                // registered with addService below.
                vinFragment.clearAllService();
                // Example: after loadNextPage from pageIndex 1, this asks for page 2, with 50
                // files per page.
                Disposable disposable = ApiClient.instance.
                        createService(SiteApi.class).getApprovedFiles(
                                contractId, 50, pageIndex, searchTerm)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<PagedResponse<List<FileAttachment>>>() {

                            @Override
                            public final void accept(PagedResponse<List<FileAttachment>> vinResponse) {
                                // If no view is set, the reply is dropped and the list and
                                // totalPages stay as they were.
                                FileView fileView = FilePresenter.this.getView();
                                if (fileView != null) {
                                    FileView toastView = FilePresenter.this.getView();
                                    if (toastView != null) {
                                        toastView.onPostLoading(isLoadMore, isReload);
                                    }

                                    // Clearing waits for the reply, so the old files stay visible
                                    // while page 1 loads.
                                    if (isReload) {
                                        fileList.clear();
                                    }

                                    if (isClear) {
                                        fileList.clear();
                                    }

                                    PagingInfo paging = vinResponse.getPaging();
                                    Integer total = paging != null ? paging.getTotalPages() : null;
                                    // Example: a reply without paging, or with a null total, gives
                                    // totalPages 1, so loadNextPage stops here.
                                    totalPages = total != null ? total : 1;
                                    List<FileAttachment> list = vinResponse.getData();
                                    if (list != null) {
                                        fileList.addAll(list);
                                    }

                                    // The adapter redraws before the view's success callbacks, so
                                    // both see the appended page.
                                    notifyDataChanged();
                                    fileView.onShowToastDebug("onGetApprovedFilessSuccess searchTerm: " + searchTerm);

                                    fileView.onGetApprovedFilessSuccess(vinResponse, isLoadMore, isReload);
                                }
                            }
                        }, new Consumer<Throwable>() {

                            @Override
                            public final void accept(Throwable throwable) {
                                // The decrement runs even when no view is set. Example: a failed
                                // load of page 3 leaves pageIndex at 2, so the next loadNextPage
                                // asks for page 3 again.
                                if (isLoadMore) {
                                    --pageIndex;
                                }
                                FileView fileView = FilePresenter.this.getView();
                                if (fileView != null) {
                                    FileView currentView = FilePresenter.this.getView();
                                    if (currentView != null) {
                                        currentView.onPostLoading(isLoadMore, isReload);
                                    }

                                    fileView.onShowToastDebug("onGetApprovedFilesFailed " + throwable);

                                    fileView.onGetApprovedFilesFailed(throwable, isLoadMore, isReload);
                                }
                            }
                        });
                vinFragment.addService(disposable);
            }
        }
    }

    /**
     * Redraws the whole adapter, then gives the view the same fileList; either step is skipped
     * when its target is null.
     */
    private void notifyDataChanged() {
        RecyclerView.Adapter<?> adapter = fileAdapter;
        if (adapter  != null) {
            adapter .notifyDataSetChanged();
        }

        FilePresenter.FileView view = this.view;
        if (view != null) {
            view.onDataChange(fileList);
        }

    }

    public final FilePresenter.FileView getView() {
        return view;
    }

    public final void setView(FilePresenter.FileView view) {
        this.view = view;
    }

    public void setupAdapter(BottomBarFragment vinFragment) {
        if (this.fileAdapter == null) {
            // The adapter gets the fragment's Context and fileList. The click listener looks up
            // the view when a click happens, so it follows later setView calls.
            this.fileAdapter = new FileListAdapter(vinFragment.getContext(), this.fileList, (FileListAdapter.OnFileClickListener) (new FileListAdapter.OnFileClickListener() {
                @Override
                public void onItemClick(FileAttachment file, int position) {
                    FilePresenter.FileView view = FilePresenter.this.getView();
                    if (view != null) {
                        view.onItemClickFile(file, position);
                    }

                }
            }));
            FileListAdapter adapter = fileAdapter;
            if (adapter  != null) {
                FilePresenter.FileView fileView = view;
                if (fileView != null) {
                    fileView.onShowToastDebug("onAdapterCreated");
                    fileView.onAdapterCreated(adapter);
                }
            }

            // The first load uses no search term and runs only on the call that creates the
            // adapter.
            this.reload(vinFragment, null);
        }
    }


    /**
     * pageIndex is raised before the request and is lowered again on failure or when there is
     * no connection.
     */
    public void loadNextPage(BottomBarFragment vinFragment, String searchTerm) {
        // Example: pageIndex 2 with totalPages 2 means no request; with totalPages 4, pageIndex
        // becomes 3 before the load.
        if (pageIndex < totalPages) {
            ++pageIndex;
            loadApprovedFiles(vinFragment, true, false, false, searchTerm);
        }

    }


    /**
     * Re-notifies the adapter and view with the current fileList without making a request.
     */
    public void refresh() {
        notifyDataChanged();
    }

    public void reload(BottomBarFragment vinFragment, String searchTerm) {
        loadApprovedFiles(vinFragment, false, true, false, searchTerm);
    }


    /**
     * Like reload, it asks for page 1 and replaces the list on success, but its callbacks carry
     * isReload false.
     */
    public void reloadAndClear(BottomBarFragment vinFragment, String searchTerm) {
        loadApprovedFiles(vinFragment, false, false, true, searchTerm);
    }

    /**
     * Callbacks the presenter makes into the screen; those that follow a reply or failure run on
     * the Android main thread.
     */
    public interface FileView {

        void onGetApprovedFilessSuccess(
                PagedResponse<List<FileAttachment>> vinResponse,
                boolean isLoadMore,
                boolean isReload
        );

        void onGetApprovedFilesFailed(
                Throwable e,
                boolean isLoadMore,
                boolean isReload
        );

        void onDataChange(
                ArrayList<FileAttachment> fileAttachments
        );

        void onAdapterCreated(
                FileListAdapter adapter
        );

        void onErrorNoConnection();

        void onShowToastDebug(
                String debugMessage
        );


        void onItemClickFile(
                FileAttachment fileAttachment,
                int position
        );

        /**
         * Sent after a reply or failure, and when no contract id is set; the offline path does not
         * send it.
         */
        void onPostLoading(
                boolean isLoadMore,
                boolean isReload
        );

        void onPrevLoading(
                boolean isLoadMore,
                boolean isReload
        );

    }


}
