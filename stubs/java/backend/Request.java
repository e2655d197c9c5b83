// Stand-in for the app's REST backend (app/api/SiteApi.java): one parsed HTTP request (path and query parameters, headers, JSON or multipart body).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** What a handler gets: the route's {params}, the query string, headers, body and the logged-in user. */
public final class Request {
    private final String method;
    private final String path;
    private final Map<String, List<String>> query;
    private final Map<String, String> headers;
    private final byte[] body;
    private Map<String, String> pathParams = Collections.emptyMap();
    private User user;
    private Session session;
    private Multipart multipart;

    Request(String method, String path, String rawQuery, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.query = parseQuery(rawQuery);
        this.headers = headers;
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    /** The path relative to the API base, without the base's prefix. */
    public String getPath() {
        return path;
    }

    void setPathParams(Map<String, String> pathParams) {
        this.pathParams = pathParams;
    }

    void setLogin(User user, Session session) {
        this.user = user;
        this.session = session;
    }

    /** The value of a {name} segment of the route. */
    public String param(String name) {
        return pathParams.get(name);
    }

    /** The first value of a query parameter, or null when it was not sent. */
    public String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Every value of a repeated query parameter (Retrofit sends a List as key=a&key=b). */
    public List<String> queries(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.<String>emptyList() : Collections.unmodifiableList(values);
    }

    public Integer queryInt(String name) throws ApiException {
        String value = query(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw ApiException.badRequest("The value '" + value + "' is not valid for " + name + ".");
        }
    }

    public Long queryLong(String name) throws ApiException {
        String value = query(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw ApiException.badRequest("The value '" + value + "' is not valid for " + name + ".");
        }
    }

    /** A header by name, any casing. */
    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The token of an "Authorization: Bearer <token>" header, or null. */
    public String bearerToken() {
        String authorization = header("Authorization");
        if (authorization == null) {
            return null;
        }
        String value = authorization.trim();
        if (value.regionMatches(true, 0, "Bearer ", 0, 7)) {
            String token = value.substring(7).trim();
            return token.isEmpty() ? null : token;
        }
        return null;
    }

    /** The user of the bearer token; set on routes that need a login. */
    public User user() {
        return user;
    }

    public Session session() {
        return session;
    }

    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body as the given class (Gson, @SerializedName names), or null for an empty body. */
    public <T> T json(Class<T> type) throws ApiException {
        if (body.length == 0) {
            return null;
        }
        try {
            return Json.GSON.fromJson(bodyText(), type);
        } catch (JsonParseException e) {
            throw ApiException.badRequest("Invalid JSON body: " + e.getMessage());
        }
    }

    /** The JSON body as a tree, or null for an empty body. */
    public JsonElement jsonTree() throws ApiException {
        if (body.length == 0) {
            return null;
        }
        try {
            return JsonParser.parseString(bodyText());
        } catch (JsonParseException e) {
            throw ApiException.badRequest("Invalid JSON body: " + e.getMessage());
        }
    }

    /** The multipart/form-data body, parsed once. */
    public Multipart multipart() throws ApiException {
        if (multipart == null) {
            String contentType = header("Content-Type");
            if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                throw ApiException.badRequest("Expected a multipart/form-data body");
            }
            multipart = Multipart.parse(contentType, body);
        }
        return multipart;
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = decode(equals < 0 ? pair : pair.substring(0, equals));
            String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            result.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return result;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** Whether the name or the code holds the searchTerm query (any case); true without one. */
    public boolean matchesSearch(String name, String code) {
        String term = query("searchTerm");
        if (term == null || term.trim().isEmpty()) {
            return true;
        }
        String key = term.trim().toLowerCase(Locale.ROOT);
        return (name != null && name.toLowerCase(Locale.ROOT).contains(key))
                || (code != null && code.toLowerCase(Locale.ROOT).contains(key));
    }
}
