/*
 * Describes one material line in a diary section. Its nested StatusLabel turns the numeric status
 * into display text.
 */
package app.model.diary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MaterialEntry implements Serializable {

    /**
     * One shared instance, used as MaterialEntry.statusLabel. StatusLabel's no-arg constructor is
     * private, so this field is how outside code reaches toLabel.
     */
    public static final StatusLabel statusLabel = new StatusLabel(null);
    /**
     * id and materialName have no Expose, so under excludeFieldsWithoutExposeAnnotation they are
     * neither read from nor written to JSON and have to be set locally.
     */
    private String id;
    @Expose
    @SerializedName("materialId")
    private String materialId;
    private String materialName;
    @Expose
    @SerializedName("note")
    private String note;
    @Expose
    @SerializedName("status")
    private Integer status;
    private String statusName;

    public final String getId() {
        return this.id;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getMaterialId() {
        return this.materialId;
    }

    public final void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public final String getMaterialName() {
        return this.materialName;
    }

    public final void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public static final class StatusLabel {

        private StatusLabel() {
        }

        public /* synthetic */ StatusLabel(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Maps 0 to the first label and 1 to the second; null and any other value, such as 2 or
         * -1, give "". The null check comes first in each test, so a null status is never unboxed.
         */
        public final String toLabel(Integer status) {
            return (status != null && status == 0) ? "Không đạt" : (status != null && status == 1) ? "Đạt" : "";
        }
    }
}
