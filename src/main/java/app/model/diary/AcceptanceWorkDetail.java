/*
 * Holds one acceptance item of a diary section, which Gson reads from and writes to JSON and which
 * can be edited through setters.
 */
package app.model.diary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AcceptanceWorkDetail implements Serializable {

    @Expose
    @SerializedName("diaryDetailId")
    private String diaryDetailId;
    @Expose
    @SerializedName("hasMoreData")
    private Boolean hasMoreData;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("note")
    private String note;
    /**
     * Boxed Integer, so an absent status stays null; callers must check for null before unboxing
     * it.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    /**
     * Has no Expose or SerializedName, so a Gson built with excludeFieldsWithoutExposeAnnotation
     * neither reads nor writes it; it only holds a label set locally through setStatusName.
     */
    private String statusName;
    @Expose
    @SerializedName("title")
    private String title;

    public final String getId() {
        return this.id;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setId(String id) {
        this.id = id;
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

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
