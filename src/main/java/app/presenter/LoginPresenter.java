/*
 * Drives a login screen through calls to the site API: it checks the password, posts the login,
 * fetches the user profile and registers for chat pushes. Each request runs on the RxJava io
 * scheduler and delivers its result on the Android main thread. Its Disposable is handed to the
 * activity through addService. Results go only to the LoginView in view, which is read again when
 * each result arrives, so after setView(null) later results are dropped. The success callbacks
 * pass on exactly what the next request method takes: onLoginSuccess and onUserSuccess carry the
 * FCM token, and onUserSuccess and onChatSuccess carry the user profile.
 */
package app.presenter;

import android.os.Build;

import androidx.annotation.NonNull;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.auth.LoginRequest;
import app.model.auth.TokenResponse;
import app.model.request.PushRegistration;
import app.model.request.PushTargetRequest;
import app.model.response.PagedResponse;
import app.model.user.UserInfo;
import app.storage.AppStorage;
import app.util.DateUtils;
import app.util.ValidationUtils;
import hms.vinhomes.app.VinActivity;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class LoginPresenter {
    /**
     * Target of all callbacks. It may be null, and every use checks it first.
     */
    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    public final LoginView getView() {
        return this.view;
    }

    public final void setView(LoginView view) {
        this.view = view;
    }

    /**
     * Requests the profile and reports the response's data together with the FCM token passed in.
     * On failure the progress dialog is hidden before the error is reported. On success the dialog
     * is left for the view to manage.
     */
    public final void getUserProfile(@NonNull final VinActivity vinActivity, @NonNull final String fcmToken) {

        SiteApi service = ApiClient.instance.createService(SiteApi.class);

        Single<PagedResponse<UserInfo>> single = service.getProfile();

        Disposable disposable = single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PagedResponse<UserInfo>>() {
                    @Override
                    public final void accept(PagedResponse<UserInfo> vinResponse) {
                        UserInfo userInfo = vinResponse.getData();
                        LoginView view = getView();
                        if (view != null) {
                            view.onUserSuccess(userInfo, fcmToken);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        LoginView view = getView();
                        if (view != null) {
                            view.onHideProgressDialog();
                            view.onUserProfileError(e);
                        }
                    }
                });

        vinActivity.addService(disposable);
    }

    /**
     * Registers the device for chat pushes with a PushRegistration. Its token is the current time
     * in milliseconds as a decimal string, and its Firebase key is the FCM token. The profile
     * argument is not sent; it only comes back through onChatSuccess alongside the response's
     * data.
     */
    public final void sendChat(@NonNull final VinActivity vinActivity, @NonNull final String fcmToken,
            @NonNull final UserInfo userProflie) {

        SiteApi service = ApiClient.instance.createService(SiteApi.class);

        PushRegistration bodyPostChat = new PushRegistration();
        bodyPostChat.setToken(String.valueOf(System.currentTimeMillis()));
        bodyPostChat.setFirebaseRegistrationKey(fcmToken);

        Single<PagedResponse<PushTargetRequest>> single = service.createChat(bodyPostChat);

        Disposable disposable = single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PagedResponse<PushTargetRequest>>() {
                    @Override
                    public final void accept(PagedResponse<PushTargetRequest> vinResponse) {

                        PushTargetRequest registration = vinResponse.getData();
                        LoginView view = getView();
                        if (view != null) {
                            view.onChatSuccess(registration, userProflie);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        LoginView view = getView();
                        if (view != null) {
                            view.onHideProgressDialog();
                            view.onChatsError(e);
                        }
                    }
                });

        vinActivity.addService(disposable);
    }

    /**
     * Checks the password locally, then requires a stored FCM token. Only when both pass does it
     * show the progress dialog and post the login. Each failed check reports its own view callback
     * and sends nothing. Only the network error path hides the dialog again.
     */
    public final void login(@NonNull final VinActivity vinActivity, @NonNull final String id, @NonNull final String pw) {
        SiteApi service = ApiClient.instance.createService(SiteApi.class);

        String errorInvalidPassword = ValidationUtils.instance.validatePassword(vinActivity, pw);
        // validatePassword returns an error message to show, or null when the password is
        // acceptable.
        if (errorInvalidPassword != null) {
            LoginView view = this.view;
            if (view != null) {
                view.onErrorInvalidPassword(errorInvalidPassword);
            }
        } else {
            LoginRequest bodyPostLogin = new LoginRequest();
            String fcmToken = AppStorage.instance.getFcmToken();
            // A null or empty stored token blocks login, since the token is sent below as the
            // Firebase registration key.
            boolean isFcmTokenEmpty = (fcmToken == null) || fcmToken.isEmpty();

            if (isFcmTokenEmpty) {
                LoginView view = this.view;
                if (view != null) {
                    view.onErrorFCM();
                }
            } else {
                LoginView view = this.view;
                if (view != null) {
                    view.onShowProgressDialog();
                }
                String log = "login fcmToken " + fcmToken;
                vinActivity.showToastLongDebug(log);
                bodyPostLogin.setUsername(id);
                bodyPostLogin.setPassword(pw);
                bodyPostLogin.setGoogleCaptchaResponse("_");
                // For example, SDK level 30 gives "Android 30".
                String platformAndroid = "Android " + Build.VERSION.SDK_INT;
                bodyPostLogin.setPlatform(platformAndroid);
                bodyPostLogin.setFirebaseRegistrationKey(fcmToken);
                String androidId = ValidationUtils.instance.getAndroidId();
                bodyPostLogin.setDeviceId(androidId);
                // The same millisecond timestamp is stored and sent, so the stored value matches
                // the one the server got with this login.
                String timestamp = String.valueOf(System.currentTimeMillis());
                AppStorage.instance.setTimestamp(timestamp);
                bodyPostLogin.setTimeStamp(timestamp);
                bodyPostLogin.setTimezoneOffset(DateUtils.INSTANCE.getTimezoneOffsetMinutes());

                Single<PagedResponse<TokenResponse>> single = service.login(bodyPostLogin);

                Disposable disposable = single
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<PagedResponse<TokenResponse>>() {
                            @Override
                            public final void accept(PagedResponse<TokenResponse> vinResponse) {
                                LoginView view = getView();
                                if (view != null) {
                                    // The whole response is passed on, not just its data, along
                                    // with the token used for this login.
                                    view.onLoginSuccess(vinResponse, fcmToken);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable e) {
                                LoginView view = getView();
                                if (view != null) {
                                    view.onHideProgressDialog();
                                    view.onLoginError(e);
                                }
                            }
                        });

                vinActivity.addService(disposable);
            }
        }
    }

    /**
     * Enables the button only when both fields are non-empty. isEmpty does not trim, so a single
     * space counts as input. For example, id "a" with pw "" disables it.
     */
    public final void updateLoginButton(@NonNull final String id, @NonNull final String pw) {
        if (!(id.isEmpty()) && !(pw.isEmpty())) {
            LoginView view = this.view;
            if (view != null) {
                view.onUpdateUIBtLogin(true);
            }
        } else {
            LoginView view = this.view;
            if (view != null) {
                view.onUpdateUIBtLogin(false);
            }
        }
    }

    /**
     * Callbacks the presenter invokes on the main thread; the view decides what each error or
     * success shows.
     */
    public interface LoginView {
        void onShowProgressDialog();

        void onHideProgressDialog();

        void onUpdateUIBtLogin(boolean isEnable);

        void onErrorInvalidPassword(@NonNull final String errorInvalidPassword);

        void onErrorFCM();

        void onChatsError(@NonNull final Throwable throwable);

        void onChatSuccess(@NonNull final PushTargetRequest registration, @NonNull final UserInfo userProfile);

        void onUserProfileError(@NonNull final Throwable throwable);

        void onUserSuccess(@NonNull final UserInfo userInfo, @NonNull final String fcmToken);

        void onLoginError(@NonNull final Throwable throwable);

        void onLoginSuccess(@NonNull final PagedResponse<TokenResponse> vinResponse, @NonNull final String fcmToken);
    }
}
