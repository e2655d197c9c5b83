// Stand-in for the app's REST backend (app/api/SiteApi.java): the app-level endpoints (version check, languages).
package backend;

/**
 * SiteApi.checkVersion and SiteApi.getLanguage. Each later area adds a class like this one,
 * registered in SiteBackend's constructor.
 */
final class AppEndpoints {
    private final SiteBackend backend;

    AppEndpoints(SiteBackend backend) {
        this.backend = backend;
    }

    void register(Router router) {
        router.get("versions/{version}/platform/Android/", Router.Access.PUBLIC, this::checkVersion);
        router.get("languages/", Router.Access.PUBLIC, this::languages);
    }

    /** PagedResponse<Boolean>: true when the app's version is at or above the minimum. */
    private Reply checkVersion(Request request) throws ApiException {
        String version = request.param("version");
        if (version == null || !version.trim().matches("\\d+(\\.\\d+)*([-+ ].*)?")) {
            throw ApiException.badRequest("The version '" + version + "' is not valid.");
        }
        return Reply.ok(compareVersions(version, backend.store().minimumVersion) >= 0);
    }

    /** PagedResponse<List<LocalizedItem>>: every localized text. */
    private Reply languages(Request request) {
        return Reply.ok(backend.store().languages);
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10.0" > "1.9.2"); a missing part counts
     * as 0 ("1.2" == "1.2.0"), and only the leading digits of a part count ("2-beta" reads 2).
     */
    static int compareVersions(String left, String right) {
        String[] a = left.trim().split("\\.");
        String[] b = right.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? leadingNumber(a[i]) : 0;
            long y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
