/*
 * Stateless singleton of helpers around the REST client. It maps the client's current domain to an
 * environment index and maps an index back to a domain string. It also builds multipart request
 * bodies and a bearer header, and turns Retrofit failures into codes and messages. Error handling
 * runs parseErrorBody, then getFirstErrorItem, then getErrorCode or getErrorMessage, and each step
 * yields null when the throwable is not an HttpException with a parsable body. Domain strings come
 * from the given Context's resources.
 */
package app.util;

import android.content.Context;

import com.hms.constructionsitemng.R;

import app.api.ApiClient;
import app.model.error.ErrorDetail;
import app.model.error.ErrorResponse;
import app.ui.common.NetworkUtils;

import kotlin.jvm.internal.Intrinsics;

import hms.vinhomes.app.VinApplication;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ApiUtils {

    public static final ApiUtils INSTANCE = new ApiUtils();
    private static final String TAG = ApiUtils.class.getSimpleName();

    private ApiUtils() {
    }

    // -1 local, 0 dev, 1 staging, 2 production; 0 when no domain matches
    public final int getEnvironmentIndex(Context context) {
        // Each Intrinsics parameter check throws at once when a non-null parameter receives null.
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The current value is the string form of the client's call factory, compared with each
        // configured domain by plain string equality.
        String currentDomain = String.valueOf(ApiClient.instance.getCallFactory());
        String localDomain = context.getString(R.string.api_domain_local);
        String devDomain = context.getString(R.string.api_domain_dev);
        String stagDomain = context.getString(R.string.api_domain_stag);
        String prodDomain = context.getString(R.string.api_domain_prod);
        int environmentIndex = 0;
        if (Intrinsics.areEqual((Object) currentDomain, (Object) localDomain)) {
            environmentIndex = -1;
        } else if (!Intrinsics.areEqual((Object) currentDomain, (Object) devDomain)) {
            if (Intrinsics.areEqual((Object) currentDomain, (Object) stagDomain)) {
                environmentIndex = 1;
            } else if (Intrinsics.areEqual((Object) currentDomain, (Object) prodDomain)) {
                environmentIndex = 2;
            }
        }
        return environmentIndex;
    }

    public final RequestBody createFileRequestBody(File file) {
        Intrinsics.checkParameterIsNotNull(file, "file");
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        Intrinsics.checkExpressionValueIsNotNull((Object) requestBody, "RequestBody.create(Media\u2026e.parse(\"image/*\"), file)");
        return requestBody;
    }

    public final RequestBody createTextRequestBody(String string) {
        Intrinsics.checkParameterIsNotNull(string, "string");
        // Each text field gets multipart/form-data as its part's content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), string);
        Intrinsics.checkExpressionValueIsNotNull((Object) requestBody, "RequestBody.create(Media\u2026part/form-data\"), string)");
        return requestBody;
    }

    /**
     * Only an HttpException yields a code; every other throwable gives null.
     */
    public final Integer getErrorCode(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        if (throwable instanceof HttpException) {
            // The server's own code (errors[0].code, e.g. 31011), not the HTTP status.
            ErrorDetail errorDetail = getFirstErrorItem(throwable);
            return errorDetail == null ? null : errorDetail.getCode();
        } else
            return null;
    }

    public final String getDomainName(Context context, int domain) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        int resId;
        // Inverse of getEnvironmentIndex: -1 to 2 each pick a domain string resource, and any
        // other value returns null without reading resources.
        switch (domain) {
            case -1:
                resId = R.string.api_domain_local;
                break;
            case 0:
                resId = R.string.api_domain_dev;
                break;
            case 1:
                resId = R.string.api_domain_stag;
                break;
            case 2:
                resId = R.string.api_domain_prod;
                break;
            default:
                return null;
        }
        return context.getString(resId);
    }

    public final String getErrorMessage(Context context, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        ErrorDetail errorDetail = getFirstErrorItem(throwable);
        String errorMessage;
        if (errorDetail == null) {
            // With no server error detail, the message depends on connectivity: offline gives the
            // no-connection resource text, online gives the throwable's own message, which may be
            // null.
            if (NetworkUtils.INSTANCE.isConnected(context)) {
                errorMessage = throwable.getMessage();
            } else {
                errorMessage = context.getString(R.string.err_no_connection);
            }
        } else {
            // Server detail is shown as code and message, e.g. code 404 with "Not found" gives
            // "404: Not found".
            errorMessage = errorDetail.getCode() + ": " + errorDetail.getMessage();
        }
        return errorMessage;
    }

    public final ErrorDetail getFirstErrorItem(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        ErrorResponse errorResponse = parseErrorBody(throwable);
        ErrorDetail errorDetail = null;
        if (errorResponse != null) {
            Collection<ErrorDetail> errors = errorResponse.getErrors();
            // Only the first entry is used; a null or empty list yields null.
            if (errors != null && !errors.isEmpty()) {
                List<ErrorDetail> errorList = errorResponse.getErrors();
                if (errorList != null) {
                    errorDetail = errorList.get(0);
                }
            }
        }
        return errorDetail;
    }

    public final String buildBearerHeader(String token) {
        Intrinsics.checkParameterIsNotNull(token, "token");
        // E.g. token "abc" becomes "Bearer abc"; the token's content is not checked.
        return "Bearer " + token;
    }

    public final boolean isLocalEnvironment(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // True only when the current domain equals the local one, index -1.
        return getEnvironmentIndex(context) == -1;
    }

    /**
     * Returns null for anything that is not an HttpException, when there is nothing to read, or when the
     * JSON does not parse. Parse failures are swallowed, not logged.
     */
    public final ErrorResponse parseErrorBody(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        String errorJson = null;
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            ResponseBody d = response == null ? null : response.errorBody();
            if (d != null) {
                try {
                    // Peeked, not used up: the code and then the message are read from it.
                    errorJson = d.source().peek().readUtf8();
                } catch (IOException e) {
                    errorJson = null;
                }
            }
            if (errorJson != null) {
                try {
                    // Gson maps the JSON onto ErrorResponse; a syntax error or any other exception
                    // falls through to null.
                    return VinApplication.Companion.getGson().fromJson(errorJson, ErrorResponse.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
