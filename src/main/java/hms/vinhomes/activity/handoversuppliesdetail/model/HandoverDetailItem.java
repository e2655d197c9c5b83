/*
 * Mutable holder for one line of a supplies handover: the line and material identifiers, the
 * material name and type, the planned and actually delivered quantities, the unit, an integer
 * quality value, a note and the remaining quantity. Every quantity is kept as a String, so this
 * class does no parsing, arithmetic or checks. The constructor fills all ten fields, and each one
 * can be read or replaced on its own through its getter and setter.
 */
package hms.vinhomes.activity.handoversuppliesdetail.model;

public final class HandoverDetailItem {

    private String id;
    private String materialId;

    private String material;

    private String type;

    /**
     * This value, the actually delivered quantity and the remaining quantity are all Strings and
     * are stored exactly as given; numeric checks or comparisons have to happen wherever they are
     * read.
     */
    private String quantityDeliver;

    private String quantityRealDeliver;

    private String uom;

    /**
     * The only non-String field. It is a primitive int, so it defaults to 0 and can never be null.
     */
    private int quality;

    private String note;
    private String remainingQuantity;

    /**
     * The arguments are positional and most of them are Strings, so swapping two of them still
     * compiles. The order is id, materialId, material, type, quantityDeliver, quantityRealDeliver,
     * uom, quality, note, remainingQuantity.
     */
    public HandoverDetailItem(String id,
                              String materialId,
                              String material,
                              String type,
                              String quantityDeliver,
                              String quantityRealDeliver,
                              String uom,
                              int quality,
                              String note,
                              String remainingQuantity) {
        this.id = id;
        this.materialId = materialId;
        this.material = material;
        this.type = type;
        this.quantityDeliver = quantityDeliver;
        this.quantityRealDeliver = quantityRealDeliver;
        this.uom = uom;
        this.quality = quality;
        this.note = note;
        this.remainingQuantity = remainingQuantity;
    }

    public final String getId() {
        return id;
    }

    public final String getMaterial() {
        return material;
    }

    public final String getMaterialId() {
        return materialId;
    }

    public final String getNote() {
        return note;
    }

    public final int getQuality() {
        return quality;
    }

    public final String getQuantityDeliver() {
        return quantityDeliver;
    }

    public final String getQuantityRealDeliver() {
        return quantityRealDeliver;
    }

    public final String getRemainingQuantity() {
        return remainingQuantity;
    }

    public final String getType() {
        return type;
    }

    public final String getUom() {
        return uom;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setMaterial(String material) {
        this.material = material;
    }

    public final void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setQuality(int quality) {
        this.quality = quality;
    }

    public final void setQuantityDeliver(String quantityDeliver) {
        this.quantityDeliver = quantityDeliver;
    }

    public final void setQuantityRealDeliver(String quantityRealDeliver) {
        this.quantityRealDeliver = quantityRealDeliver;
    }

    public final void setRemainingQuantity(String remainingQuantity) {
        this.remainingQuantity = remainingQuantity;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUom(String uom) {
        this.uom = uom;
    }
}
