/*
 * Sends a logout request through SiteApi on the io scheduler and reports the outcome on the main
 * thread to a nullable LogoutView. logOut shows the progress dialog first. The failure path hides
 * it and passes the error on, while the success path only forwards the response and leaves the
 * dialog to the view. The subscription is handed to the fragment through addService.
 */
package app.presenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import hms.vinhomes.app.BaseFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class LogoutPresenter {

    @Nullable
    private LogoutView view;

    public interface LogoutView {
        void onLogOutSuccess(@NotNull PagedResponse<Boolean> vinResponse);

        void onLogOutFailed(@NotNull Throwable error);

        void onShowProgressDialog();

        void onHideProgressDialog();

        void onShowToastDebug(@NotNull String message);
    }

    public LogoutPresenter(@Nullable LogoutView view) {
        this.view = view;
    }

    @Nullable
    public final LogoutView getView() {
        return view;
    }

    public final void setView(@Nullable LogoutView view) {
        this.view = view;
    }


    /**
     * Makes no connectivity check and no clearAllService call, so earlier requests registered with
     * the fragment stay in place.
     */
    public final void logOut(@NotNull final BaseFragment vinBaseFragment) {
        Intrinsics.checkNotNullParameter(vinBaseFragment, "vinBaseFragment");
        LogoutView logoutView = this.view;
        if (logoutView != null) {
            logoutView.onShowProgressDialog();
        }
        SiteApi siteApi = ApiClient.instance.createService(SiteApi.class);

        Disposable disposable = siteApi.logout().subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Consumer<PagedResponse<Boolean>>() {
            @Override
            public final void accept(PagedResponse<Boolean> vinResponse) {
                // The view is read when the response arrives, so after setView(null) the outcome
                // is dropped and nothing is shown.
                LogoutView view = LogoutPresenter.this.getView();
                if (view != null) {
                    view.onShowToastDebug("onLogOutSuccess");
                    Intrinsics.checkNotNullExpressionValue(vinResponse, "vinResponse");
                    view.onLogOutSuccess(vinResponse);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                LogoutView view = LogoutPresenter.this.getView();
                if (view != null) {
                    view.onShowToastDebug("onLogOutFailed " + e);
                    view.onHideProgressDialog();
                    Intrinsics.checkNotNullExpressionValue(e, "e");
                    view.onLogOutFailed(e);
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(disposable, "service.logout()\n       …     }\n                })");
        vinBaseFragment.addService(disposable);
    }
}
