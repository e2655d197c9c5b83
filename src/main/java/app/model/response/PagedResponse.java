/*
 * Generic Serializable envelope pairing a data payload of type T with PagingInfo.
 */
package app.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PagedResponse<T> implements Serializable {

    public final T getData() {
        return data;
    }

    public final void setData(T t) {
        this.data = t;
    }

    /**
     * Type erasure hides T at runtime. Gson therefore needs a TypeToken naming the concrete type;
     * otherwise it builds generic maps or lists here.
     */
    @Expose
    @SerializedName(value = "data")
    private T data;

    public final PagingInfo getPaging() {
        return paging;
    }

    @Expose
    @SerializedName("paging")
    private PagingInfo paging;

}
