package app.presenter;

import android.text.TextUtils;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.material.AttachedFile;
import app.model.material.BuildingMaterial;
import app.model.material.MaterialChoiceRequest;
import app.model.material.VendorMaterials;
import app.util.ApiUtils;

import hms.vinhomes.app.VinActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * View callbacks run on the main thread and are skipped when the view is null.
 */
public final class HandoverSupplementPresenter {

    private HandoverSupplementView view;

    public HandoverSupplementPresenter(HandoverSupplementView handoverSupplementView) {
        super();
        view = handoverSupplementView;
    }

    public final HandoverSupplementView getView() {
        return view;
    }

    /**
     * hideLoading runs after both success and error. A response with null data hides loading
     * without calling loadData.
     */
    public final void loadConstructor(VinActivity vinActivity, String id) {
        HandoverSupplementView handoverSupplementView = this.view;
        if (handoverSupplementView != null) {
            handoverSupplementView.showLoading();
        }
        Disposable subscribe = ApiClient.instance.createService(SiteApi.class).getHandoverRequest(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PagedResponse<MaterialChoiceRequest>>() {
            @Override
            public final void accept(PagedResponse<MaterialChoiceRequest> pagedResponse) {
                MaterialChoiceRequest data = pagedResponse.getData();
                if (data != null) {
                    HandoverSupplementView view = getView();
                    if (view != null) {
                        view.loadData(data);
                    }
                }
                HandoverSupplementView view2 = getView();
                if (view2 != null) {
                    view2.hideLoading();
                }
            }
        }, new Consumer<java.lang.Throwable>() {
            @Override
            public final void accept(java.lang.Throwable th) {
                HandoverSupplementView view = getView();
                if (view != null) {
                    view.getConstructorError(th);
                }
                HandoverSupplementView view2 = getView();
                if (view2 != null) {
                    view2.hideLoading();
                }
            }
        });
        vinActivity.addService(subscribe);
    }

    /**
     * Builds multipart parts for materials, new images and removed images, then sends them in one
     * request. It throws NullPointerException when materials, a vendor's material list or the id
     * is null.
     */
    public final void submitSupplement(VinActivity vinActivity, MaterialChoiceRequest data) {
        ArrayList materialIds = new ArrayList();
        ArrayList quantities = new ArrayList();
        ArrayList qualities = new ArrayList();
        ArrayList notes = new ArrayList();
        List<VendorMaterials> materials = data.getVendors();
        if (materials == null) {
            throw new NullPointerException();
        }

        // i2 counts only included materials, so form indices stay contiguous. With quantities on
        // the 1st and 3rd items, those go out as materials[0] and materials[1].
        int i2 = 0;
        for (VendorMaterials vendorMaterials : materials) {
            List<BuildingMaterial> listMaterials = vendorMaterials.getBuildingMaterials();
            if (listMaterials != null) {
                int size = listMaterials.size();
                int i = 0;
                while (i < size) {
                    // Materials without an actual quantity are left out entirely. An included
                    // material with no quality throws NullPointerException.
                    if (listMaterials.get(i).getActualQuantity() != null) {

                        materialIds.add(MultipartBody.Part.createFormData("materials[" + i2 + "].id", listMaterials.get(i).getId()));

                        String t = listMaterials.get(i).getActualQuantity();
                        if (t != null) {
                            quantities.add(MultipartBody.Part.createFormData("materials[" + i2 + "].quantity", t));

                            Integer t2 = listMaterials.get(i).getQuality();

                            if (t2 != null) {
                                qualities.add(MultipartBody.Part.createFormData("materials[" + i2 + "].quality", String.valueOf(t2.intValue())));

                                // The placeholder text and an empty note are both sent as an empty note
                                MultipartBody.Part a2 = (listMaterials.get(i).getNote() == null ? MultipartBody.Part.createFormData("materials[" + i2 + "].note", "") : listMaterials.get(i).getNote().equals("Nhập ghi chú") || listMaterials.get(i).getNote().isEmpty() ? MultipartBody.Part.createFormData("materials[" + i2 + "].note", "") : MultipartBody.Part.createFormData("materials[" + i2 + "].note", listMaterials.get(i).getNote()));

                                notes.add(a2);
                                // Incremented only after all four parts are added, so the id,
                                // quantity, quality and note of one material share an index.
                                i2++;
                            } else {
                                throw new NullPointerException();
                            }
                        } else {
                            throw new NullPointerException();
                        }

                    }
                    i++;
                }
            } else {
                throw new NullPointerException();
            }
        }
        ArrayList images = new ArrayList();
        if (data.getChoiceImages() != null) {
            List<String> choiceImages = data.getChoiceImages();
            Collection localChoiceImages = new ArrayList();

            // Images that are already on the server are not uploaded again
            for (Object obj : choiceImages) {
                // Any path containing "https" anywhere is treated as remote, not only one starting
                // with it.
                if (!((String) obj).contains("https")) {
                    localChoiceImages.add(obj);
                }
            }

            Iterator it2 = kotlin.collections.CollectionsKt.toList(localChoiceImages).iterator();
            while (it2.hasNext()) {
                // Each remaining entry is taken as a local file path. All files go under the same
                // part name "images".
                File file = new File((String) it2.next());
                images.add(MultipartBody.Part.createFormData("images", file.getName(), ApiUtils.INSTANCE.createFileRequestBody(file)));
            }
        }
        ArrayList imageIds = new ArrayList();
        // For each removed URL, the first attached image with an equal URL supplies the file id.
        // URLs with no match are skipped.
        if (data.getDeleteImages() != null) {
            int size3 = data.getDeleteImages().size();
            int i3 = 0;
            while (i3 < size3) {
                // Null attached images throws NullPointerException, but only when at least one URL
                // was removed.
                Iterable<AttachedFile> readyToDeleteImages = data.getImages();
                if (readyToDeleteImages != null) {
                    Collection readyToDeleteImages2 = new ArrayList();

                    for (Object obj2 : readyToDeleteImages) {

                        if (TextUtils.equals(((AttachedFile) obj2).getFileUrl(), data.getDeleteImages().get(i3))) {
                            readyToDeleteImages2.add(obj2);
                        }
                    }

                    if (true ^ ((List) readyToDeleteImages2).isEmpty()) {
                        // The index follows the removed-URL list, so a skipped URL leaves a gap,
                        // e.g. ids at [0] and [2].
                        imageIds.add(MultipartBody.Part.createFormData("removeImageIds[" + i3 + "].id", ((AttachedFile) ((List) readyToDeleteImages2).get(0)).getFileId()));
                    }
                    i3++;
                } else {
                    throw new NullPointerException();
                }
            }
        }
        // Loading is shown before the request is built; both result callbacks hide it.
        HandoverSupplementView handoverSupplementView = this.view;
        if (handoverSupplementView != null) {
            handoverSupplementView.showLoading();
        }
        SiteApi service = ApiClient.instance.createService(SiteApi.class);
        String str = data.getId();
        if (str != null) {
            // The part lists are passed positionally; their order must match the parameters of
            // putHandoverSupplement.
            Disposable subscribe = service.updateMaterialQuantity(str, materialIds, quantities, qualities, images, imageIds, notes).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PagedResponse<String>>() {
                @Override
                public final void accept(PagedResponse<String> pagedResponse) {
                    // With null data, uploadData is skipped but loading is still hidden.
                    String data = pagedResponse.getData();
                    if (data != null) {
                        HandoverSupplementView view = getView();
                        if (view != null) {
                            view.uploadData(data);
                        }
                    }
                    HandoverSupplementView view2 = getView();
                    if (view2 != null) {
                        view2.hideLoading();
                    }
                }
            }, new Consumer<java.lang.Throwable>() {
                @Override
                public final void accept(java.lang.Throwable th) {
                    ApiUtils apiUtils = ApiUtils.INSTANCE;
                    Integer errorCode = apiUtils.getErrorCode(th);
                    // Error code 31011 makes the screen reload its data
                    if (errorCode != null && errorCode.intValue() == 31011) {
                        HandoverSupplementView view = getView();
                        if (view != null) {
                            view.reload();
                        }
                    }
                    // getUploadError runs for every failure, including code 31011 after reload has
                    // been called.
                    HandoverSupplementView view2 = getView();
                    if (view2 != null) {
                        view2.getUploadError(th);
                    }
                    HandoverSupplementView view3 = getView();
                    if (view3 != null) {
                        view3.hideLoading();
                    }
                }
            });
            vinActivity.addService(subscribe);
            return;
        }
        throw new NullPointerException();
    }

    public interface HandoverSupplementView {

        void getConstructorError(Throwable th);

        void getUploadError(Throwable th);

        void hideLoading();

        void loadData(MaterialChoiceRequest materialChoiceRequest);

        void reload();

        void showLoading();

        void uploadData(String str);
    }
}
