// Stand-in for the app's REST backend (app/api/SiteApi.java): the route table (method + path pattern with {params} -> handler).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes are written as in SiteApi, e.g. {@code "contracts/{contractId}/inspections/{id}/"}.
 * Literal segments match without regard to case and a trailing slash is optional, as on the
 * real server (SiteApi spells "workItems"/"workitems" and "work-Items"/"work-items" for the same
 * resources). When several routes match, the one with more literal segments wins.
 */
public final class Router {

    /** Handles one request; throw {@link ApiException} for an error answer. */
    public interface Handler {
        Reply handle(Request request) throws ApiException;
    }

    /** Whether the route needs a valid "Authorization: Bearer" token. */
    public enum Access { PUBLIC, LOGIN }

    static final class Route {
        final String method;
        final String[] segments;
        final Access access;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Access access, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.access = access;
            this.handler = handler;
            int count = 0;
            for (String segment : segments) {
                if (!isParam(segment)) {
                    count++;
                }
            }
            this.literals = count;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String segment = segments[i];
                if (isParam(segment)) {
                    params.put(segment.substring(1, segment.length() - 1), decodeSegment(path[i]));
                } else if (!segment.equalsIgnoreCase(decodeSegment(path[i]))) {
                    return null;
                }
            }
            return params;
        }
    }

    /** The route and its {params} found for one request. */
    static final class Match {
        final Route route;
        final Map<String, String> params;

        Match(Route route, Map<String, String> params) {
            this.route = route;
            this.params = params;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router get(String pattern, Access access, Handler handler) {
        return add("GET", pattern, access, handler);
    }

    public Router post(String pattern, Access access, Handler handler) {
        return add("POST", pattern, access, handler);
    }

    public Router put(String pattern, Access access, Handler handler) {
        return add("PUT", pattern, access, handler);
    }

    public Router delete(String pattern, Access access, Handler handler) {
        return add("DELETE", pattern, access, handler);
    }

    public synchronized Router add(String method, String pattern, Access access, Handler handler) {
        routes.add(new Route(method, pattern, access, handler));
        return this;
    }

    /** The best route for this method and path; null when none matches. */
    synchronized Match find(String method, String path) {
        String[] segments = split(path);
        Match best = null;
        for (Route route : routes) {
            if (!route.method.equalsIgnoreCase(method)) {
                continue;
            }
            Map<String, String> params = route.match(segments);
            if (params != null && (best == null || route.literals > best.route.literals)) {
                best = new Match(route, Collections.unmodifiableMap(params));
            }
        }
        return best;
    }

    /** Whether any route, of another method, has this path (for 405 answers). */
    synchronized boolean hasPath(String path) {
        String[] segments = split(path);
        for (Route route : routes) {
            if (route.match(segments) != null) {
                return true;
            }
        }
        return false;
    }

    private static boolean isParam(String segment) {
        return segment.length() > 2 && segment.startsWith("{") && segment.endsWith("}");
    }

    private static String[] split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments.toArray(new String[0]);
    }

    /** Percent-decoding of a path segment ("+" stays a plus sign there). */
    private static String decodeSegment(String segment) {
        return Request.decode(segment.replace("+", "%2B"));
    }
}
