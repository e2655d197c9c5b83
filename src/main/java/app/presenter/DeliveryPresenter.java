package app.presenter;

import app.model.material.BuildingMaterial;
import app.model.material.VendorMaterials;

import hms.vinhomes.activity.handoversuppliesdetail.model.HandoverDetailItem;

import java.util.ArrayList;

/**
 * Turns the rows of the quantities screen back into the contractor's materials.
 */
public final class DeliveryPresenter {
    private final DeliveryView view;

    public interface DeliveryView {
    }

    public DeliveryPresenter(DeliveryView view) {
        this.view = view;
    }

    /**
     * The rows follow the order of the vendor's materials. Quantities come back from the German
     * format ("1.234,5") to dot decimals ("1234.5"), an empty one as not entered; quality 0/1 (the
     * spinner's index) back to 1/2.
     */
    public VendorMaterials buildDeliveryList(ArrayList<HandoverDetailItem> rows, VendorMaterials vendor) {
        ArrayList<BuildingMaterial> materials = vendor.getBuildingMaterials();
        for (int i = 0; i < rows.size(); i++) {
            HandoverDetailItem row = rows.get(i);
            String quantity = row.getQuantityRealDeliver();
            materials.get(i).setActualQuantity(quantity == null || quantity.isEmpty() ? null
                    : quantity.replace(".", "").replace(",", "."));
            materials.get(i).setQuality(row.getQuality() + 1);
            materials.get(i).setNote(row.getNote());
        }
        return vendor;
    }
}
