/*
 * Loads and submits a handover supplement request for one screen through HandoverSupplementView.
 * loadConstructor fetches a MaterialChoiceRequest by id and passes it to loadData.
 * submitSupplement turns an edited request into multipart parts and posts them with
 * updateMaterialQuantity: id, quantity, quality and note for each filled-in material, local image
 * files, and ids of server images to remove. Both methods show loading, run the call on an IO
 * thread, handle the result on the main thread and register the Disposable through addService.
 * Each view call reads the view afresh and is skipped while it is null.
 */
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

public final class HandoverSupplementPresenter {

    /**
     * Set only in the constructor, yet every callback still null-checks it through getView.
     */
    private HandoverSupplementView view;

    public HandoverSupplementPresenter(HandoverSupplementView handoverSupplementView) {
        super();
        view = handoverSupplementView;
    }

    public final HandoverSupplementView getView() {
        return view;
    }

    /**
     * Shows loading, fetches the request by id, and hides loading on both success and failure. A
     * success whose data is null skips loadData but still hides loading, so the view then gets
     * neither data nor an error.
     */
    public final void loadConstructor(VinActivity vinActivity, String id) {
        HandoverSupplementView handoverSupplementView = this.view;
        if (handoverSupplementView != null) {
            handoverSupplementView.showLoading();
        }
        Disposable disposable = ApiClient.instance.createService(SiteApi.class).getHandoverRequest(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PagedResponse<MaterialChoiceRequest>>() {
            @Override
            public final void accept(PagedResponse<MaterialChoiceRequest> pagedResponse) {
                MaterialChoiceRequest data = pagedResponse.getData();
                if (data != null) {
                    HandoverSupplementView view = getView();
                    if (view != null) {
                        view.loadData(data);
                    }
                }
                HandoverSupplementView loadingView = getView();
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
            }
        }, new Consumer<java.lang.Throwable>() {
            @Override
            public final void accept(java.lang.Throwable throwable) {
                // The error reaches getConstructorError before loading is hidden.
                HandoverSupplementView view = getView();
                if (view != null) {
                    view.getConstructorError(throwable);
                }
                HandoverSupplementView loadingView = getView();
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
            }
        });
        vinActivity.addService(disposable);
    }

    /**
     * Preconditions: the vendor list, every vendor's building-material list, the quality of each
     * included material and the request id must be non-null, or a NullPointerException is thrown.
     * For the list and quality checks this happens before any view call or request. For a null id
     * it happens after showLoading has been called.
     */
    public final void submitSupplement(VinActivity vinActivity, MaterialChoiceRequest data) {
        // Raw lists of MultipartBody.Part with one entry per included material in each, so entry k
        // of every list belongs to materials[k].
        ArrayList materialIds = new ArrayList();
        ArrayList quantities = new ArrayList();
        ArrayList qualities = new ArrayList();
        ArrayList notes = new ArrayList();
        List<VendorMaterials> materials = data.getVendors();
        if (materials == null) {
            throw new NullPointerException();
        }

        // materialIndex counts only included materials, so form indices stay contiguous. With quantities on
        // the 1st and 3rd items, those go out as materials[0] and materials[1].
        int materialIndex = 0;
        for (VendorMaterials vendorMaterials : materials) {
            List<BuildingMaterial> listMaterials = vendorMaterials.getBuildingMaterials();
            if (listMaterials != null) {
                int size = listMaterials.size();
                int i = 0;
                while (i < size) {
                    // Only a non-null actual quantity selects a material; an empty string still
                    // counts as set and is sent.
                    if (listMaterials.get(i).getActualQuantity() != null) {

                        materialIds.add(MultipartBody.Part.createFormData("materials[" + materialIndex + "].id", listMaterials.get(i).getId()));

                        String actualQuantity = listMaterials.get(i).getActualQuantity();
                        if (actualQuantity != null) {
                            quantities.add(MultipartBody.Part.createFormData("materials[" + materialIndex + "].quantity", actualQuantity));

                            // Quality is required for a selected material: a null value aborts the
                            // whole submit with NullPointerException before any request is made.
                            Integer quality = listMaterials.get(i).getQuality();

                            if (quality != null) {
                                // Quality is sent as its decimal text, so 3 becomes the form value
                                // "3".
                                qualities.add(MultipartBody.Part.createFormData("materials[" + materialIndex + "].quality", String.valueOf(quality.intValue())));

                                // The placeholder text and an empty note are both sent as an empty note
                                MultipartBody.Part notePart = (listMaterials.get(i).getNote() == null ? MultipartBody.Part.createFormData("materials[" + materialIndex + "].note", "") : listMaterials.get(i).getNote().equals("Nhập ghi chú") || listMaterials.get(i).getNote().isEmpty() ? MultipartBody.Part.createFormData("materials[" + materialIndex + "].note", "") : MultipartBody.Part.createFormData("materials[" + materialIndex + "].note", listMaterials.get(i).getNote()));

                                // Notes are added only together with the other three parts, so the
                                // ids, quantities, qualities and notes lists always grow in step.
                                notes.add(notePart);
                                // The index advances only after all four parts for this material
                                // have been added.
                                materialIndex++;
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
            for (Object choiceImage : choiceImages) {
                // Any path containing "https" anywhere counts as already on the server; every
                // other entry is treated as a local file path.
                if (!((String) choiceImage).contains("https")) {
                    localChoiceImages.add(choiceImage);
                }
            }

            // Each local path becomes a File sent as an "images" part named after the file, with
            // its body built by ApiUtils.createFileRequestBody; file existence is not checked
            // here.
            Iterator localImageIterator = kotlin.collections.CollectionsKt.toList(localChoiceImages).iterator();
            while (localImageIterator.hasNext()) {
                File file = new File((String) localImageIterator.next());
                images.add(MultipartBody.Part.createFormData("images", file.getName(), ApiUtils.INSTANCE.createFileRequestBody(file)));
            }
        }
        // For each URL in deleteImages, the first attached image whose fileUrl equals it is looked
        // up; TextUtils.equals treats two nulls as equal. Its file id is then sent under
        // removeImageIds[deleteIndex]. The index follows deleteIndex, not the match count, so for
        // [A, B, C] with only A and C matched, the parts are removeImageIds[0] and
        // removeImageIds[2].
        ArrayList imageIds = new ArrayList();
        if (data.getDeleteImages() != null) {
            int deleteCount = data.getDeleteImages().size();
            int deleteIndex = 0;
            while (deleteIndex < deleteCount) {
                // The attached images are re-read and re-filtered for every URL. If they are null
                // while deletions are listed, NullPointerException is thrown; with an empty
                // deleteImages list they are never read.
                Iterable<AttachedFile> readyToDeleteImages = data.getImages();
                if (readyToDeleteImages != null) {
                    Collection readyToDeleteImages2 = new ArrayList();

                    for (Object attachedFile : readyToDeleteImages) {

                        if (TextUtils.equals(((AttachedFile) attachedFile).getFileUrl(), data.getDeleteImages().get(deleteIndex))) {
                            readyToDeleteImages2.add(attachedFile);
                        }
                    }

                    // true ^ x equals !x, so a part is added only when at least one image matched,
                    // and only the first match's id is used.
                    if (true ^ ((List) readyToDeleteImages2).isEmpty()) {
                        imageIds.add(MultipartBody.Part.createFormData("removeImageIds[" + deleteIndex + "].id", ((AttachedFile) ((List) readyToDeleteImages2).get(0)).getFileId()));
                    }
                    deleteIndex++;
                } else {
                    throw new NullPointerException();
                }
            }
        }
        // Loading is shown only after all parts are built, so any NullPointerException thrown
        // above occurs before showLoading.
        HandoverSupplementView handoverSupplementView = this.view;
        if (handoverSupplementView != null) {
            handoverSupplementView.showLoading();
        }
        SiteApi service = ApiClient.instance.createService(SiteApi.class);
        // A null id skips the request and falls through to the NullPointerException at the end,
        // after showLoading has already been called.
        String id = data.getId();
        if (id != null) {
            // All seven part lists go out in one updateMaterialQuantity call on an IO thread, and
            // the result is handled on the main thread.
            Disposable disposable = service.updateMaterialQuantity(id, materialIds, quantities, qualities, images, imageIds, notes).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PagedResponse<String>>() {
                @Override
                public final void accept(PagedResponse<String> pagedResponse) {
                    // uploadData is called only with non-null response data; loading is hidden in
                    // both cases.
                    String data = pagedResponse.getData();
                    if (data != null) {
                        HandoverSupplementView view = getView();
                        if (view != null) {
                            view.uploadData(data);
                        }
                    }
                    HandoverSupplementView loadingView = getView();
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                }
            }, new Consumer<java.lang.Throwable>() {
                @Override
                public final void accept(java.lang.Throwable throwable) {
                    ApiUtils apiUtils = ApiUtils.INSTANCE;
                    Integer errorCode = apiUtils.getErrorCode(throwable);
                    // Error code 31011 makes the screen reload its data
                    if (errorCode != null && errorCode.intValue() == 31011) {
                        HandoverSupplementView view = getView();
                        if (view != null) {
                            view.reload();
                        }
                    }
                    // For error code 31011 the view gets reload, then getUploadError, then
                    // hideLoading, in that order; any other error, including a null code, gets
                    // only the last two.
                    HandoverSupplementView errorView = getView();
                    if (errorView != null) {
                        errorView.getUploadError(throwable);
                    }
                    HandoverSupplementView loadingView = getView();
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                }
            });
            // The normal path returns here, so reaching the throw below means the id was null.
            vinActivity.addService(disposable);
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Callbacks for the handover screen. loadData and uploadData receive only non-null payloads,
     * and hideLoading follows every request that is actually sent.
     */
    public interface HandoverSupplementView {

        void getConstructorError(Throwable throwable);

        void getUploadError(Throwable throwable);

        void hideLoading();

        void loadData(MaterialChoiceRequest materialChoiceRequest);

        void reload();

        void showLoading();

        void uploadData(String str);
    }
}
