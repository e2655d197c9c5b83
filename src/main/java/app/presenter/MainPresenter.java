/*
 * Runs an activity's startup checks: it asks for camera, storage and location permissions through
 * Dexter and, once every one is granted, asks the server whether this app version needs a forced
 * update; it can also fetch the list of localized language items. Every result and failure goes
 * back to the held MainView, and each callback checks it for null first, so a view cleared through
 * setView receives nothing. Denied permissions lead to one of two dialogs. The grant dialog
 * re-runs requestPermissions, and the settings dialog, shown when a denial is permanent, opens the
 * system app-details screen. The reject button on either dialog triggers the view's back press.
 * Each network subscription is handed to the activity through addService.
 */
package app.presenter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.hms.constructionsitemng.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import localization.LocalizedItem;
import app.util.DialogHelper;
import base.device.info.AppVersionUtils;
import hms.vinhomes.app.VinActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class MainPresenter {

    /**
     * Callbacks read this field when they fire, not when the request started, so a view swapped in
     * mid-request gets the result.
     */
    private MainView view;

    public MainPresenter(MainPresenter.MainView view) {
        this.view = view;
    }

    public MainPresenter.MainView getView() {
        return view;
    }

    public void setView(MainPresenter.MainView view) {
        this.view = view;
    }

    public interface MainView {
        void onPerformBackPress();

        void onForceAppUpdateSuccess(Boolean isNeededForceUpdate);

        void onForceAppUpdateFailed(Throwable e);

        void onGetLanguageSuccess(List<? extends LocalizedItem> localizedItems);

        void onGetLanguageFailed(Throwable e);

        void onShowDialogCheck(boolean showDialog);
    }


    /**
     * Sends the installed version name with the platform string "Android". The request runs on an
     * io thread and the answer is delivered on the main thread. The Boolean in the response data
     * is forwarded without a null check.
     */
    public void checkForceUpdate(final VinActivity vinActivity) {

        String version = AppVersionUtils.getVersionName();

        SiteApi service = ApiClient.instance.createService(SiteApi.class);
        Disposable disposable = service.checkVersion(version, "Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PagedResponse<Boolean>>() {
                    @Override
                    public void accept(PagedResponse<Boolean> vinResponse) throws Exception {
                        Boolean result = vinResponse.getData();
                        if (view != null) {
                            view.onForceAppUpdateSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (view != null) {
                            view.onForceAppUpdateFailed(e);
                        }
                    }
                });
        // Only the activity receives the disposable; the presenter keeps no reference to it.
        vinActivity.addService(disposable);
    }


    /**
     * Asks for all four permissions in one request. onShowDialogCheck(true) is sent before the
     * check and again after the report, whatever the outcome. Only the settings dialog's left
     * button sends false.
     */
    public void requestPermissions(final VinActivity vinActivity) {

        if (view != null) {
            view.onShowDialogCheck(true);
        }

        Dexter.withActivity(vinActivity)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues without showing any rationale, so the request goes straight on
                        // to the system prompt.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // When a permission is permanently denied, only the settings dialog is
                        // shown; any other denial shows the grant dialog.
                        if (report.areAllPermissionsGranted()) {
                            // The version check starts only when all four permissions are granted;
                            // a partial grant never reaches the server.
                            checkForceUpdate(vinActivity);
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog(vinActivity);
                        } else {
                            showGrantDialog(vinActivity);
                        }
                        if (view != null) {
                            view.onShowDialogCheck(true);
                        }
                    }
                }).onSameThread().check();
    }

    /**
     * The left button leads to system settings and the right button rejects. The user has to act
     * there, because the request cannot be repeated from inside the app.
     */
    private void showSettingsDialog(final VinActivity vinActivity) {
        DialogHelper.INSTANCE.showDialog(
                vinActivity,
                vinActivity.getString(R.string.need_permission_message),
                vinActivity.getString(R.string.need_permission_setting),
                vinActivity.getString(R.string.need_permission_reject),
                false,
                0,
                new app.dialog.VinDialogFragment.DialogCallback() {

                    @Override
                    public void onClickLeft() {
                        if (view != null) {
                            view.onShowDialogCheck(false);
                        }
                        // Targets this app's own details page through a "package" URI. Request
                        // code 101 is what the activity will see when the user returns.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", vinActivity.getPackageName(), null);
                        intent.setData(uri);
                        vinActivity.startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onClickRight() {
                        if (view != null) {
                            // Rejecting leaves through the view's back-press handling instead of
                            // continuing without permissions.
                            view.onPerformBackPress();
                        }
                    }
                }
        );
    }

    private void showGrantDialog(final VinActivity vinActivity) {
        DialogHelper.INSTANCE.showDialog(
                vinActivity,
                vinActivity.getString(R.string.need_permission_message),
                vinActivity.getString(R.string.need_permission_grant),
                vinActivity.getString(R.string.need_permission_reject),
                false,
                0,
                new app.dialog.VinDialogFragment.DialogCallback() {

                    @Override
                    public void onClickLeft() {
                        // Starts the whole request again, so the user can go round the grant cycle
                        // repeatedly until they grant everything or press reject.
                        requestPermissions(vinActivity);
                    }

                    @Override
                    public void onClickRight() {
                        if (view != null) {
                            view.onPerformBackPress();
                        }
                    }
                }
        );
    }

    /**
     * Uses the same threading as checkForceUpdate. The list in the response data is forwarded as
     * is, without a null check.
     */
    public void fetchLanguages(final VinActivity vinActivity) {

        SiteApi service = ApiClient.instance.createService(SiteApi.class);
        Disposable disposable = service.getLanguage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PagedResponse<List<LocalizedItem>>>() {
                    @Override
                    public void accept(PagedResponse<List<LocalizedItem>> vinResponse) throws Exception {
                        List<LocalizedItem> localizedItems = vinResponse.getData();
                        if (view != null) {
                            view.onGetLanguageSuccess(localizedItems);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (view != null) {
                            view.onGetLanguageFailed(e);
                        }
                    }
                });
        vinActivity.addService(disposable);
    }
}
