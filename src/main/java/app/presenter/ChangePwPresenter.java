/*
 * Drives a change-password screen through the ChangePwView callbacks it holds. validateInput runs
 * as the user types: it reports a space in a non-empty field when that field's show flag is set.
 * It enables the change button only when all three fields are filled and space-free.
 * changePassword checks the match first, then each field against ValidationUtils, stopping at the
 * first failure; only then does it post the old and new password to SiteApi on an IO thread and
 * report back on the main thread. Every view call is skipped while the view is null.
 */
package app.presenter;

import android.content.Context;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.password.PasswordChangeRequest;
import app.util.ValidationUtils;

import com.hms.constructionsitemng.R;

import hms.vinhomes.app.VinActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class ChangePwPresenter {

    /**
     * Can be swapped or cleared with setView; every path reads it afresh and skips its calls while
     * it is null.
     */
    private ChangePwView view;

    public ChangePwPresenter(ChangePwView changePwView) {
        super();
        view = changePwView;
    }

    public final ChangePwView getView() {
        return view;
    }

    /**
     * The show flags gate only the error messages, not the button state. With oldPw "a b" and
     * showOldPwError false, no error appears, yet the button is still disabled. Empty fields never
     * get an error, and a null string throws on length().
     */
    public final void validateInput(Context context, String oldPw, String newPw, String newPwConfirm, boolean showOldPwError, boolean showNewPwError, boolean showNewPwConfirmError) {
        // With no view attached the whole method does nothing, so the button state is not updated
        // either.
        ChangePwView view = this.view;
        if (view != null) {
            if (oldPw.length() > 0) {
                if (oldPw.contains(" ")) {
                    if (showOldPwError) {
                        String spaceError = context.getString(R.string.pls_do_not_type_space);
                        view.onErrorOldPw(spaceError);
                    }
                }
            }
            if (newPw.length() > 0) {
                if (newPw.contains(" ")) {
                    if (showNewPwError) {
                        String spaceError = context.getString(R.string.pls_do_not_type_space);
                        view.onErrorNewPw(spaceError);
                    }
                }
            }
            if (newPwConfirm.length() > 0) {
                if (newPwConfirm.contains(" ")) {
                    if (showNewPwConfirmError) {
                        String spaceError = context.getString(R.string.pls_do_not_type_space);
                        view.onErrorNewPwConfirm(spaceError);
                    }
                }
            }
            // The button is enabled only when all three fields are filled in and contain no spaces
            boolean canChange = false;
            if (oldPw.length() != 0 && !oldPw.contains(" ")
                    && newPw.length() != 0 && !newPw.contains(" ")
                    && newPwConfirm.length() != 0 && !newPwConfirm.contains(" ")) {
                canChange = true;
            }
            view.onUpdateUIBtChangePw(canChange);
        }
    }

    public final void setView(ChangePwView changePwView) {
        view = changePwView;
    }

    /**
     * Reports only the first failure, in a fixed order. The new and confirm fields are compared
     * first; then oldPw, newPw and newPwConfirm go through ValidationUtils.validatePassword, whose
     * non-null return is the message shown. For example, newPw "abc" with confirm "abd" yields
     * only the mismatch error, even if oldPw would also fail.
     */
    public final void changePassword(VinActivity vinActivity, String oldPw, String newPw, String newPwConfirm) {
        String validatePassword;
        if (!newPw.equals(newPwConfirm)) {
            ChangePwView currentView = this.view;
            if (currentView != null) {
                String mismatchError = vinActivity.getString(R.string.error_change_pw_not_match);
                currentView.onErrorNewPwConfirm(mismatchError);
            }
        } else if ((validatePassword = ValidationUtils.instance.validatePassword(vinActivity, oldPw)) != null) {
            ChangePwView currentView = this.view;
            if (currentView != null) {
                currentView.onErrorOldPw(validatePassword);
            }
        } else if ((validatePassword = ValidationUtils.instance.validatePassword(vinActivity, newPw)) != null) {
            ChangePwView currentView = this.view;
            if (currentView != null) {
                currentView.onErrorNewPw(validatePassword);
            }
        } else if ((validatePassword = ValidationUtils.instance.validatePassword(vinActivity, newPwConfirm)) != null) {
            ChangePwView currentView = this.view;
            if (currentView != null) {
                currentView.onErrorNewPwConfirm(validatePassword);
            }
        } else {
            ChangePwView currentView = this.view;
            if (currentView != null) {
                // The error callback hides this dialog, but the success callback leaves hiding it
                // to onChangePwSuccess.
                currentView.onShowProgressDialog();
            }
            SiteApi service = ApiClient.instance.createService(SiteApi.class);
            // Only the old and new passwords go into the request; newPwConfirm is used solely for
            // the local match check.
            PasswordChangeRequest passwordChangeRequest = new PasswordChangeRequest();
            passwordChangeRequest.setOldPassword(oldPw);
            passwordChangeRequest.setPassword(newPw);
            // The call runs on an IO thread and both callbacks run on the main thread. Each
            // callback calls getView at that moment, so a view replaced or cleared while the
            // request was in flight gets or skips the result accordingly.
            Disposable disposable = service.changePassword(passwordChangeRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PagedResponse<String>>() {
                @Override
                public final void accept(PagedResponse<String> pagedResponse) {
                    ChangePwView view = getView();
                    if (view != null) {
                        view.onChangePwSuccess(pagedResponse);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    ChangePwView view = getView();
                    if (view != null) {
                        view.onHideProgressDialog();
                        view.onChangePwError(throwable);
                    }
                }
            });
            // The presenter keeps no reference to the subscription; its Disposable goes only to
            // the activity's addService.
            vinActivity.addService(disposable);
        }
    }

    /**
     * Callbacks the screen implements. Error callbacks receive a message string already resolved
     * from resources or from ValidationUtils, and onUpdateUIBtChangePw receives whether the change
     * button should be enabled.
     */
    public interface ChangePwView {

        void onChangePwError(Throwable throwable);

        void onChangePwSuccess(PagedResponse<String> pagedResponse);

        void onErrorNewPw(String message);

        void onErrorNewPwConfirm(String message);

        void onErrorOldPw(String message);

        void onHideProgressDialog();

        void onShowProgressDialog();

        void onUpdateUIBtChangePw(boolean enabled);
    }
}
