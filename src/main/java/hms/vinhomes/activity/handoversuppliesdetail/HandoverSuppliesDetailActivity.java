/*
 * Shows one vendor's building materials as editable handover rows and returns the edited list to
 * the caller as JSON. onCreate reads the vendor materials, the material sums and an update flag
 * from the intent, then runs setupUI 50 ms later. setupUI works out a default handed-over amount
 * per material from its matching sum, builds the adapter and wires its change, note and over-limit
 * callbacks. Note edits go to EditActivity with request code 100 and come back through
 * onActivityResult. Each exit path goes through handleBackpress, which acts only once and, when
 * saving, returns the presenter-built delivery list before sliding the screen out.
 */
package hms.vinhomes.activity.handoversuppliesdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.material.BuildingMaterial;
import app.model.material.VendorMaterials;
import app.presenter.DeliveryPresenter;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.AnimationHelper;
import app.ui.common.StyleUtils;
import app.ui.common.KeyboardUtils;
import common.view.ViewBinder;

import com.daimajia.androidanimations.library.Techniques;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hms.constructionsitemng.R;

import hms.vinhomes.activity.constructor.ListConstructorActivity;
import hms.vinhomes.activity.constructor.model.SumMaterial;
import hms.vinhomes.activity.handoversuppliesdetail.adapter.HandoverSuppliesDetailAdapter;
import hms.vinhomes.activity.handoversuppliesdetail.model.HandoverDetailItem;
import hms.vinhomes.activity.option.ErrorActivity;
import hms.vinhomes.activity.processmanager.detail.EditActivity;
import hms.vinhomes.app.VinActivity;
import hms.vinhomes.app.VinApplication;
import hms.vinhomes.view.VinActionBar;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.MultipartBody;

public final class HandoverSuppliesDetailActivity extends VinActivity implements DeliveryPresenter.DeliveryView {
    public static final Companion Companion = new Companion();
    public static final String IMAGE_CHOICE = "IMAGE_CHOICE";
    public static final String IMAGE_REMOVE = "IMAGE_REMOVE";
    public static final String IS_ALLOW_UPDATE = "IS_ALLOW_UPDATE";
    public static final String IS_CHANGE = "IS_CHANGE";
    public static final String LIST_URL = "LIST_URL";
    public static final String LIST_URL_REMOVE = "LIST_URL_REMOVE";
    /**
     * Extra key under which handleBackpress returns the JSON delivery list to the caller.
     */
    public static final String RESULT_DATA = "RESULT_DATA";
    /**
     * Extra keys used to show a note in ErrorActivity when editing is not allowed.
     */
    public static final String TEXT_ERR = "TEXT_ERR";
    public static final String TEXT_ERR_TITLE = "TEXT_ERR_TITLE";
    /**
     * Assigned only in setupUI, which runs 50 ms after onCreate through a delayed post.
     */
    private HandoverSuppliesDetailAdapter adapter;
    private VendorMaterials dataVendor;
    private DeliveryPresenter handoverSuppliesDetailPresenter;
    /**
     * Row whose note is being edited. The note listener sets it and onActivityResult reads it.
     * Rows are built in the same order as dataVendor's building materials, so one index addresses
     * both.
     */
    private int indexBuildMaterial;
    /**
     * One-shot guard that is never reset. Further back or save presses during the 300 ms slide-out
     * therefore cannot set the result again or start a second animation.
     */
    private boolean isHandleBackpress;
    private final ArrayList<MultipartBody.Part> images = new ArrayList<>();
    private String content = "";

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Closes the screen, optionally returning the edited data. isSave chooses between returning
     * RESULT_OK with the delivery list and leaving the result unset.
     */
    private final void handleBackpress(final boolean isSave) {
        if (!this.isHandleBackpress) {
            this.isHandleBackpress = true;
            KeyboardUtils.hideKeyboard(getActivity());
            if (isSave) {
                Intent intent = new Intent();
                Gson gson = VinApplication.Companion.getGson();
                DeliveryPresenter deliveryPresenter = this.handoverSuppliesDetailPresenter;
                ArrayList<HandoverDetailItem> data = this.adapter.getData();
                VendorMaterials vendorMaterials = this.dataVendor;
                // The presenter merges the adapter's edited rows with the vendor data, and the
                // result is serialized with the application's shared Gson.
                intent.putExtra(RESULT_DATA, gson.toJson(deliveryPresenter.buildDeliveryList(data, vendorMaterials)));
                // When isSave is false no result is set, and the caller gets the
                // default cancel code.
                setResult(Activity.RESULT_OK, intent);
            }
            // finish is deferred until the 300 ms slide-out ends, so the exit animation is
            // visible. noTransition then suppresses the default window animation.
            AnimationHelper.instance.playAnimation((LinearLayout) findViewById(R.id.lnlParent), Techniques.SlideOutRight, 300, new AnimationHelper.AnimationCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onEnd() {
                    HandoverSuppliesDetailActivity.this.finish();
                    ActivityTransitionKt.noTransition(HandoverSuppliesDetailActivity.this.getActivity());
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    public final String getContent() {
        return this.content;
    }

    public final ArrayList<MultipartBody.Part> getImages() {
        return this.images;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // -1 is Activity.RESULT_OK, and 100 is the request code the note listener passes when it
        // starts EditActivity.
        if (resultCode == -1 && resultData != null && requestCode == 100) {
            ArrayList<BuildingMaterial> buildingMaterials = this.dataVendor.getBuildingMaterials();
            String note = buildingMaterials.get(this.indexBuildMaterial).getNote();
            // Only a changed note is written back. Objects.equals treats two nulls as equal, so a
            // null note with no returned text counts as unchanged.
            if (!Objects.equals(note, resultData.getStringExtra("TEXT_NOTE_ACT"))) {
                buildingMaterials = this.dataVendor.getBuildingMaterials();
                buildingMaterials.get(this.indexBuildMaterial).setNote(resultData.getStringExtra("TEXT_NOTE_ACT"));
                HandoverSuppliesDetailAdapter handoverSuppliesDetailAdapter = this.adapter;
                int materialIndex = this.indexBuildMaterial;
                String editedNote = resultData.getStringExtra("TEXT_NOTE_ACT");
                // The note is copied into the adapter as well as the model, so the visible row and
                // the later save both reflect the edit.
                handoverSuppliesDetailAdapter.updateNote(materialIndex, editedNote);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The save button's enabled state serves as the unsaved-changes flag. It is on when some
        // material has no actual quantity yet, or after the adapter reports a change.
        Button button = (Button) findViewById(R.id.btnSaveLocal);
        if (button.isEnabled()) {
            String message = getString(R.string.want_to_save_draft);
            String exitLabel = getString(R.string.need_permission_reject);
            String yesLabel = getString(R.string.yes);
            // The discard and save callbacks are passed in the same order as the exit and yes
            // labels. Either choice ends in handleBackpress.
            showDialogMsg2(message, exitLabel, yesLabel, () -> handleBackpress(false), () -> handleBackpress(true));
            return;
        }
        handleBackpress(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is given this activity as its DeliveryView.
        this.handoverSuppliesDetailPresenter = new DeliveryPresenter(this);
        String stringExtra = getIntent().getStringExtra(ListConstructorActivity.Companion.getHANDOVER_SUPPLIES_DETAIL());
        // A TypeToken subclass keeps the full type for Gson at runtime. The same is needed below
        // for ArrayList<SumMaterial>, whose element type is otherwise erased.
        Type type = new TypeToken<VendorMaterials>() {
        }.getType();
        Gson gson = VinApplication.Companion.getGson();
        Object fromJson = gson.fromJson(stringExtra, type);
        final VendorMaterials vendorMaterials = (VendorMaterials) fromJson;
        this.dataVendor = vendorMaterials;
        stringExtra = getIntent().getStringExtra(ListConstructorActivity.Companion.getMATERIAL_SUM());
        Type materialSumType = new TypeToken<ArrayList<SumMaterial>>() {
        }.getType();
        gson = VinApplication.Companion.getGson();
        fromJson = gson.fromJson(stringExtra, materialSumType);
        final ArrayList<SumMaterial> materialSum = (ArrayList<SumMaterial>) fromJson;
        // A missing extra defaults to false, which opens the screen read-only.
        final boolean isAllowUpdate = getIntent().getBooleanExtra(ListConstructorActivity.Companion.getIS_ALLOW_UPDATE(), false);
        // setupUI runs on a 50 ms delay, so views are filled in and the adapter exists only after
        // that delay.
        StyleUtils.postDelayed(50, () -> setupUI(vendorMaterials, materialSum, isAllowUpdate));
    }

    public final void setContent(String content) {
        this.content = content;
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_handover_supplies_detail;
    }

    @Override
    protected String setTag() {
        return HandoverSuppliesDetailActivity.class.getSimpleName();
    }

    /**
     * Fills the header, sets the save button's initial state, converts each BuildingMaterial into
     * a HandoverDetailItem and starts the slide-in animation.
     */
    private final void setupUI(final VendorMaterials dataVendor, ArrayList<SumMaterial> materialSum, final boolean isAllowUpdate) {
        int backgroundRes;
        TextView textView = (TextView) findViewById(R.id.tvConstructorName);
        textView.setText(dataVendor.getVendorName());
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lnlParent);
        // The parent is shown before the slide-in animation starts.
        linearLayout.setVisibility(View.VISIBLE);
        VinActionBar vinActionBar = (VinActionBar) findViewById(R.id.vinActionBar);
        String title = getString(R.string.handover_supplies_detail_title);
        vinActionBar.setTvTitle(title);
        textView = vinActionBar.getTvTitle();
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.vin_black));
        StyleUtils.setTextSize(textView, 0, (int) textView.getResources().getDimension(R.dimen.txt_vin_12));
        vinActionBar.setImageBackIcon(R.drawable.ic_back);
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View view) {
                HandoverSuppliesDetailActivity.this.onBackPressed();
            }

            @Override
            public void onClickMenu(View view) {
            }

            @Override
            public void onClickRootView(boolean isClicked) {
            }

            @Override
            public void onClickSave(View view) {
            }
        });
        Iterable<BuildingMaterial> buildingMaterials = dataVendor.getBuildingMaterials();
        Collection<BuildingMaterial> pendingMaterials = new ArrayList<>();
        // Collects materials with no actual quantity yet. If, for example, all three materials
        // already have one, the list stays empty and the button below starts disabled with the
        // grey background.
        for (BuildingMaterial buildingMaterial : buildingMaterials) {
            if (buildingMaterial.getActualQuantity() == null) {
                pendingMaterials.add(buildingMaterial);
            }
        }
        Button saveButton;
        if (pendingMaterials.isEmpty()) {
            Button button = (Button) findViewById(R.id.btnSaveLocal);
            button.setEnabled(false);
            saveButton = (Button) findViewById(R.id.btnSaveLocal);
            backgroundRes = R.drawable.bg_btn_disable;
        } else {
            Button button2 = (Button) findViewById(R.id.btnSaveLocal);
            button2.setEnabled(true);
            saveButton = (Button) findViewById(R.id.btnSaveLocal);
            backgroundRes = R.drawable.bg_btn_enable;
        }
        saveButton.setBackgroundResource(backgroundRes);
        final ArrayList<HandoverDetailItem> arrayList = new ArrayList<>();
        for (BuildingMaterial buildingMaterial : dataVendor.getBuildingMaterials()) {
            // Collects every sum with this material's id. Only the first match is read when
            // choosing the default amount.
            ArrayList<SumMaterial> matchedSums = new ArrayList<>();
            for (SumMaterial sumMaterial : materialSum) {
                if (Objects.equals(sumMaterial.getId(), buildingMaterial.getMaterialId())) {
                    matchedSums.add(sumMaterial);
                }
            }
            // The loop does not stop at a match, so index ends at the last sum with this id. With
            // unique ids this is the same entry as matchedSums.get(0).
            int index = -1;
            for (int sumIndex = 0; sumIndex < materialSum.size(); sumIndex++) {
                if (Objects.equals(materialSum.get(sumIndex).getId(), buildingMaterial.getMaterialId())) {
                    index = sumIndex;
                }
            }
            if (index != -1) {
                double commitQuantity;
                // A material with no entered amount contributes 0 to the balance below.
                if (buildingMaterial.getActualQuantity() == null) {
                    commitQuantity = 0.0d;
                } else {
                    commitQuantity = Double.parseDouble(buildingMaterial.getActualQuantity());
                }
                SumMaterial sumMaterial = materialSum.get(index);
                // remaining + actual on server - used + already handed over
                BigDecimal bigDecimal = new BigDecimal(buildingMaterial.getRemainingQuantity());
                // Each double is converted through String.valueOf, so BigDecimal adds the printed
                // decimal values rather than exact binary fractions.
                bigDecimal = bigDecimal.add(new BigDecimal(String.valueOf(materialSum.get(index).getActualServer())));
                bigDecimal = bigDecimal.subtract(new BigDecimal(String.valueOf(materialSum.get(index).getUsingQuantity())));
                bigDecimal = bigDecimal.add(new BigDecimal(String.valueOf(commitQuantity)));
                // Example: remaining 10, actual on server 5, used 8 and actual 3 give 10 + 5 - 8 +
                // 3 = 10. This value is stored on the SumMaterial object shared with the adapter.
                sumMaterial.setCompareValue(bigDecimal.doubleValue());
            }
            // Quality 1 or 2 becomes a zero-based index, anything else falls back to 0
            int quality = 0;
            Integer qualityValue = buildingMaterial.getQuality();
            if (qualityValue != null && (qualityValue.intValue() == 1 || qualityValue.intValue() == 2)) {
                quality = qualityValue.intValue() - 1;
            }
            // Without an entered amount, default to the available amount capped by the requested quantity
            String actualQuantity;
            if (buildingMaterial.getActualQuantity() != null) {
                actualQuantity = buildingMaterial.getActualQuantity();
            } else if (matchedSums.isEmpty() || matchedSums.get(0).getCompareValue() < 0.0d) {
                actualQuantity = "0";
            } else if (matchedSums.get(0).getCompareValue() > Double.parseDouble(buildingMaterial.getQuantity())) {
                actualQuantity = buildingMaterial.getQuantity();
            } else {
                actualQuantity = String.valueOf(matchedSums.get(0).getCompareValue());
            }
            String note = buildingMaterial.getNote();
            // A null note becomes an empty string, so the item always carries a note.
            if (note == null) {
                note = "";
            }
            arrayList.add(new HandoverDetailItem(buildingMaterial.getId(), buildingMaterial.getMaterialId(), buildingMaterial.getName(), buildingMaterial.getType(), buildingMaterial.getQuantity(), actualQuantity, buildingMaterial.getUom(), quality, note, buildingMaterial.getRemainingQuantity()));
        }
        // The adapter reports edits here. The button is only ever switched on, so undoing an edit
        // keeps it enabled.
        Function1<Boolean, Unit> changeListener = isChanged -> {
            if (isChanged) {
                Button button = (Button) findViewById(R.id.btnSaveLocal);
                button.setEnabled(true);
                ((Button) findViewById(R.id.btnSaveLocal)).setBackgroundResource(R.drawable.bg_btn_enable);
            }
            return Unit.INSTANCE;
        };
        // position indexes both arrayList and the vendor's materials. Editable mode opens
        // EditActivity with an optional note, while read-only mode only displays the note in
        // ErrorActivity.
        Function1<Integer, Unit> noteListener = position -> {
            if (isAllowUpdate) {
                this.indexBuildMaterial = position;
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("TEXT_NOTE_ACT", arrayList.get(position).getNote());
                intent.putExtra("IS_REQUIRE", false);
                startActivityForResult(intent, 100);
            } else {
                Intent intent = new Intent(getActivity(), ErrorActivity.class);
                intent.putExtra(TEXT_ERR, arrayList.get(position).getNote());
                intent.putExtra(TEXT_ERR_TITLE, "Ghi ch\u00fa");
                startActivity(intent);
            }
            // Runs after either activity is started and suppresses its opening animation.
            ActivityTransitionKt.noTransition(getActivity());
            return Unit.INSTANCE;
        };
        // The adapter invokes this when the handed-over amounts exceed the requested amounts. It
        // shows a fixed message whose dismiss action does nothing.
        Function0<Unit> nextListener = () -> {
            showDialogMsg1("T\u1ed5ng s\u1ed1 l\u01b0\u1ee3ng b\u00e0n giao v\u01b0\u1ee3t qu\u00e1\nt\u1ed5ng s\u1ed1 l\u01b0\u1ee3ng y\u00eau c\u1ea7u!\nVui l\u00f2ng ki\u1ec3m tra l\u1ea1i", () -> {
            });
            return Unit.INSTANCE;
        };
        // The adapter receives the same materialSum list whose compareValue fields were just
        // written.
        this.adapter = new HandoverSuppliesDetailAdapter(this, arrayList, true, materialSum, changeListener, noteListener, nextListener);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvResult);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView) findViewById(R.id.rcvResult);
        recyclerView.setAdapter(this.adapter);
        Button button3;
        int visibility;
        // In read-only mode the adapter's controls are disabled and the save button is hidden.
        if (!isAllowUpdate) {
            this.adapter.disableButton();
            button3 = (Button) findViewById(R.id.btnSaveLocal);
            visibility = View.GONE;
        } else {
            button3 = (Button) findViewById(R.id.btnSaveLocal);
            visibility = View.VISIBLE;
        }
        button3.setVisibility(visibility);
        // Slides the parent in over 300 ms. handleBackpress uses the mirror SlideOutRight
        // animation to leave.
        AnimationHelper.instance.playAnimation((LinearLayout) findViewById(R.id.lnlParent), Techniques.SlideInRight, 300, new AnimationHelper.AnimationCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onEnd() {
                StyleUtils.postDelayed(50, () -> {
                });
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStart() {
            }
        });
        Button button4 = (Button) findViewById(R.id.btnSaveLocal);
        // The save button saves straight away, with no confirmation dialog, unlike the back press.
        ViewBinder.bindClick(button4, view -> {
            handleBackpress(true);
            return Unit.INSTANCE;
        });
    }
}
