/*
 * Loads a paged notification log from the site API into one list that lives as long as the
 * presenter, and tells the adapter and the view after each change. pageIndex and totalPages track
 * paging: a next-page load appends the following page, while both refresh kinds restart at page
 * one and replace the list. Every load goes through loadNotificationLogs, which reports
 * onPrevLoading before the request and onPostLoading after it. Both get the same three flags, so
 * the view can tell which kind of load ended. setupAdapter runs the first load, after the adapter
 * exists.
 */
package app.presenter;

import android.view.View;

import androidx.annotation.NonNull;

import app.api.ApiClient;
import app.api.SiteApi;
import app.notification.ui.NotificationAdapter;
import app.model.response.PagedResponse;
import app.model.response.PagingInfo;
import app.ui.common.Logger;
import hms.vinhomes.app.VinActivity;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import notification.Notification;

import java.util.ArrayList;
import java.util.List;

public final class NotificationPresenter {

    /**
     * Collects notifications across pages. Only a successful refresh or silent refresh clears it.
     */
    private final ArrayList<Notification> notificationList;
    private NotificationAdapter notificationAdapter;
    /**
     * Last total page count from the server, 1 until a response says otherwise; it bounds
     * loadNextPage.
     */
    private int totalPages;
    /**
     * 1-based page last requested, starting at 1.
     */
    private int pageIndex;
    private NotificationView view;

    public NotificationPresenter(NotificationView notificationView) {
        this.view = notificationView;
        notificationList = new ArrayList<>();
        pageIndex = 1;
        totalPages = 1;
    }

    public final NotificationView getView() {
        return this.view;
    }

    public final void setView(NotificationView view) {
        this.view = view;
    }

    /**
     * Does nothing once the last known page is reached. For example, with pageIndex 2 and
     * totalPages 3 it requests page 3 with the progress flag; with pageIndex 3 it returns without
     * a request.
     */
    public final void loadNextPage(@NonNull final VinActivity vinActivity) {
        if (pageIndex < totalPages) {
            pageIndex++;

            final NotificationView view = getView();
            if (view != null) {
                String log = "loadNextPage pageIndex: " + pageIndex;
                view.onShowToastDebug(log);
            }

            loadNotificationLogs(vinActivity, true, false, false);
        }
    }

    public final void refreshPage(@NonNull final VinActivity vinActivity) {
        final NotificationView view = getView();
        if (view != null) {
            String log = "refreshPage pageIndex: " + pageIndex;
            view.onShowToastDebug(log);
        }

        loadNotificationLogs(vinActivity, false, true, false);
    }

    public final void refreshPageSilently(@NonNull final VinActivity vinActivity) {
        final NotificationView view = getView();
        if (view != null) {
            String log = "refreshPageSilent pageIndex: " + pageIndex;
            view.onShowToastDebug(log);
        }

        loadNotificationLogs(vinActivity, false, false, true);
    }

    /**
     * Builds the adapter over notificationList and has it forward item clicks to the view. It then
     * hands the adapter to the view and loads page one through refreshPage.
     */
    public final void setupAdapter(@NonNull final VinActivity vinActivity) {
        NotificationView notificationView = getView();
        if (notificationView != null) {
            notificationView.onShowToastDebug("setupFirst");
        }

        notificationAdapter = new NotificationAdapter(vinActivity, notificationList,
                new NotificationAdapter.ItemClickCallback() {
                    @Override
                    public void onItemClick(@NonNull final View itemView, @NonNull final Notification notification,
                            final int position) {
                        NotificationView view = getView();
                        if (view != null) {
                            view.onClickNotificationItem(notification);
                        }
                    }
                });

        NotificationAdapter adapter = notificationAdapter;
        if (adapter != null) {
            NotificationView view = getView();
            if (view != null) {
                view.onAdapterReady(adapter);
            }
        }

        refreshPage(vinActivity);
    }

    /**
     * Each caller sets exactly one of the three flags: showProgress for a next page, showRefresh
     * for a visible refresh, showSilent for a quiet one.
     */
    private void loadNotificationLogs(@NonNull final VinActivity vinActivity, final boolean showProgress,
            final boolean showRefresh, final boolean showSilent) {
        final String TAG = vinActivity.getTag();

        NotificationView view = getView();
        if (view != null) {
            view.onPrevLoading(showProgress, showRefresh, showSilent);
        }

        // Both refresh kinds restart at page one. The list is cleared only when the response
        // succeeds, so a failed refresh keeps the old items.
        if (showRefresh) {
            pageIndex = 1;
        }

        if (showSilent) {
            pageIndex = 1;
        }

        SiteApi service = ApiClient.instance.createService(SiteApi.class);

        vinActivity.clearAllService();

        // Requests 50 items per page.
        Single<PagedResponse<List<Notification>>> single = service.getNotificationLogs(50, pageIndex);

        Disposable disposable = single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PagedResponse<List<Notification>>>() {
                    @Override
                    public final void accept(PagedResponse<List<Notification>> vinResponse) {
                        NotificationView view = getView();
                        // With no view attached the response is dropped entirely, and the list and
                        // totalPages stay unchanged.
                        if (view != null) {

                            view.onPostLoading(showProgress, showRefresh, showSilent);

                            if (showRefresh) {
                                notificationList.clear();
                            }

                            if (showSilent) {
                                notificationList.clear();
                            }

                            // A missing paging block or a missing total leaves totalPages at 1,
                            // which stops further next-page loads.
                            PagingInfo paging = vinResponse.getPaging();
                            Integer pages = null;
                            if (paging != null) {
                                pages = paging.getTotalPages();
                            }
                            int totalPages = 1;
                            if (pages != null) {
                                totalPages = pages;
                            }
                            NotificationPresenter.this.totalPages = totalPages;

                            // Items are appended, so after a next-page load the list holds every
                            // page fetched so far. For example, two full pages give 100 items.
                            List<Notification> data = vinResponse.getData();
                            if (data != null) {
                                notificationList.addAll(data);
                            }

                            String log = "onGetNotificationLogsSuccess pageIndex: " + pageIndex + ", totalPages: "
                                    + NotificationPresenter.this.totalPages + ", notificationList: "
                                    + notificationList.size();
                            Logger.debug(TAG, log);

                            String logDebug = "onGetNotificationLogsSuccess pageIndex: " + pageIndex
                                    + ", totalPages: " + NotificationPresenter.this.totalPages + ", notificationList: "
                                    + notificationList.size();
                            view.onShowToastDebug(logDebug);

                            NotificationAdapter adapter = notificationAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            view.onDataChange(notificationList);
                            view.onGetNotificationLogsSuccess(vinResponse, showProgress, showRefresh, showSilent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        // Only a failed next-page load steps pageIndex back, so a retry of
                        // loadNextPage asks for the same page; refreshes already reset it to 1.
                        // This step runs even when no view is attached.
                        if (showProgress) {
                            pageIndex--;
                        }
                        NotificationView view = getView();
                        if (view != null) {
                            String log = "onGetNotificationLogsFailed " + e;
                            view.onShowToastDebug(log);
                            view.onPostLoading(showProgress, showRefresh, showSilent);
                            view.onGetNotificationLogsFailed(e, showProgress, showRefresh);
                        }
                    }
                });

        vinActivity.addService(disposable);
    }

    /**
     * Callbacks the presenter invokes on the main thread. onDataChange receives the presenter's
     * own list instance.
     */
    public interface NotificationView {
        void onShowToastDebug(String message);

        void onPrevLoading(final boolean showProgress, final boolean showRefresh, final boolean showSilent);

        void onPostLoading(final boolean showProgress, final boolean showRefresh, final boolean showSilent);

        void onClickNotificationItem(@NonNull final Notification notification);

        void onAdapterReady(@NonNull final NotificationAdapter notificationAdapter);

        void onGetNotificationLogsFailed(@NonNull final Throwable e, final boolean showProgress,
                final boolean showRefresh);

        void onGetNotificationLogsSuccess(@NonNull final PagedResponse<List<Notification>> vinResponse,
                final boolean showProgress, final boolean showRefresh, final boolean showSilent);

        void onDataChange(@NonNull final ArrayList<Notification> notificationList);
    }
}
