// Stand-in for the app's REST backend (app/api/SiteApi.java): one HTTP answer, in the JSON shapes the app's models read.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An answer: status, content type and body. The JSON builders follow the app's models:
 * PagedResponse {"data", "paging"}, PagingInfo {"pageIndex", "pageSize", "totalPages", "totalCount"}
 * and ErrorResponse {"errors": [ErrorDetail {"code", "message"}]}.
 */
public final class Reply {
    private final int status;
    private final String contentType;
    private final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBody() {
        return body;
    }

    /** Any object as JSON, with the given status. */
    public static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8",
                Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Raw bytes, for file downloads. */
    public static Reply bytes(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    /** PagedResponse without paging: {"data": data}. */
    public static Reply ok(Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("data", data);
        return json(200, envelope);
    }

    /**
     * PagedResponse of one page of items: pageIndex counts from 1 (the app's presenters start at 1);
     * without a pageSize the whole list is one page. The request's pageIndex/pageSize query
     * parameters are read.
     */
    public static Reply page(List<?> items, Request request) throws ApiException {
        Integer pageSize = request.queryInt("pageSize");
        Integer pageIndex = request.queryInt("pageIndex");
        return page(items, pageIndex == null ? 1 : pageIndex, pageSize);
    }

    public static Reply page(List<?> items, int pageIndex, Integer pageSize) {
        int total = items.size();
        int size = pageSize == null || pageSize <= 0 ? Math.max(total, 1) : pageSize;
        int index = Math.max(pageIndex, 1);
        int totalPages = total == 0 ? 0 : (total + size - 1) / size;
        int from = Math.min((index - 1) * size, total);
        int to = Math.min(from + size, total);
        List<?> slice = new ArrayList<>(items.subList(from, to));

        Map<String, Object> paging = new LinkedHashMap<>();
        paging.put("pageIndex", index);
        paging.put("pageSize", size);
        paging.put("totalPages", totalPages);
        paging.put("totalCount", total);
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("data", slice);
        envelope.put("paging", paging);
        return json(200, envelope);
    }

    /** ErrorResponse: {"errors": [{"code": status, "message": message}]}. */
    public static Reply error(int status, String message) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("code", status);
        detail.put("message", message);
        return json(status, Collections.singletonMap("errors", Collections.singletonList(detail)));
    }
}
