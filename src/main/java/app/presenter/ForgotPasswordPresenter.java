/*
 * Drives a forgot-password screen: it enables or disables the send button from an email check and
 * submits the user name to SiteApi's forgotPassword endpoint. The submit path hides the keyboard
 * and shows a progress dialog, then hides the dialog in both the success and the error subscriber.
 * The request runs on the RxJava io scheduler and its results arrive on the Android main thread.
 * The view is read again when each result arrives, so a cleared view receives nothing.
 */
package app.presenter;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.password.UsernameUpdate;
import app.util.ValidationUtils;
import hms.vinhomes.app.BaseActivity;
import app.ui.common.KeyboardUtils;

public final class ForgotPasswordPresenter {
    private ForgotPasswordView view;

    public interface ForgotPasswordView {
        void onForgotPasswordFailed(Throwable error);

        void onForgotPasswordSuccess(PagedResponse<String> pagedResponse, String userName);

        void onHideProgressDialog();

        void onShowProgressDialog();

        void onUpdateUIBtSend(Boolean enabled);
    }

    public ForgotPasswordPresenter(ForgotPasswordView forgotPasswordView) {
        this.view = forgotPasswordView;
    }

    public final ForgotPasswordView getView() {
        return this.view;
    }

    public final void setView(ForgotPasswordView forgotPasswordView) {
        this.view = forgotPasswordView;
    }

    /**
     * Sends true when ValidationUtils.isValidEmail accepts the text and false otherwise, so a set
     * view gets exactly one state per call.
     */
    public final void updateSendButtonState(String s) {
        if (ValidationUtils.instance.isValidEmail(s)) {
            ForgotPasswordView forgotPasswordView = this.view;
            if (forgotPasswordView != null) {
                forgotPasswordView.onUpdateUIBtSend(Boolean.valueOf(true));
                return;
            }
            return;
        }
        ForgotPasswordView forgotPasswordView = this.view;
        if (forgotPasswordView != null) {
            forgotPasswordView.onUpdateUIBtSend(Boolean.valueOf(false));
        }
    }

    /**
     * The user name is captured for the success callback, so the view receives the name the
     * request was made for along with the raw response; the disposable is handed to the activity
     * through addService.
     */
    public final void forgotPassword(BaseActivity vinActivity, final String tmpUserName) {
        KeyboardUtils.hideKeyboard(vinActivity);
        ForgotPasswordView forgotPasswordView = this.view;
        if (forgotPasswordView != null) {
            forgotPasswordView.onShowProgressDialog();
        }
        SiteApi service = ApiClient.instance.createService(SiteApi.class);
        // The request body is a UsernameUpdate with only its user name set here.
        UsernameUpdate usernameUpdate = new UsernameUpdate();
        usernameUpdate.setUserName(tmpUserName);
        io.reactivex.disposables.Disposable disposable = service.forgotPassword(usernameUpdate).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<PagedResponse<String>>() {
            @Override
            public final void accept(PagedResponse<String> vinResponse) {
                ForgotPasswordView view = ForgotPasswordPresenter.this.getView();
                if (view != null) {
                    view.onHideProgressDialog();
                    view.onForgotPasswordSuccess(vinResponse, tmpUserName);
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                ForgotPasswordView view = ForgotPasswordPresenter.this.getView();
                if (view != null) {
                    view.onHideProgressDialog();
                    view.onForgotPasswordFailed(e);
                }
            }
        });
        vinActivity.addService(disposable);
    }
}
