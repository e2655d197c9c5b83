/*
 * Serializable Gson model of paging details: page index, page size, total pages and total count,
 * of which only totalPages has a getter.
 */
package app.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PagingInfo implements Serializable {
    public final Integer getTotalPages() {
        return totalPages;
    }

    @Expose
    @SerializedName(value = "pageIndex")
    private Integer pageIndex;

    @Expose
    @SerializedName(value = "pageSize")
    private Integer pageSize;

    /**
     * Gson runs the no-argument constructor, so a response without "totalPages" reads as 1 page.
     * An explicit JSON null still sets null.
     */
    @Expose
    @SerializedName(value = "totalPages")
    private Integer totalPages = 1;


    @Expose
    @SerializedName(value = "totalCount")
    private Integer totalCount;
}
