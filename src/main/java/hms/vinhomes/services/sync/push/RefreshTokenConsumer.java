/*
 * Handles the token refresh reply. A non-empty access token is installed in ApiClient, the login
 * data is stored, and then the waiting runnable runs. A null reply, missing data or an empty token
 * calls FinishCallback instead, which ends both push chains.
 */
package hms.vinhomes.services.sync.push;

import app.api.ApiClient;
import app.util.config.AppConfig;
import app.model.auth.TokenResponse;
import app.model.response.PagedResponse;
import app.storage.AppStorage;

final class RefreshTokenConsumer<T> implements io.reactivex.functions.Consumer<PagedResponse<TokenResponse>> {

    final FinishCallback $finishCallback;

    final Runnable $runnable;

    RefreshTokenConsumer(FinishCallback finishCallback, Runnable runnable) {
        this.$finishCallback = finishCallback;
        this.$runnable = runnable;
    }

    public final void accept(PagedResponse<TokenResponse> response) {
        if (response != null) {
            TokenResponse data = response.getData();
            String token = data != null ? data.getAccessToken() : null;
            if (token != null && token.length() != 0) {
                ApiClient.instance.setAuthToken(token);
                AppStorage.instance.setResultDataLogin(response.getData());
                // When AppConfig.isEnabled() is true, the new access token is also passed to
                // addRefreshToken.
                if (AppConfig.isEnabled()) {
                    AppStorage.instance.addRefreshToken(token);
                }

                // A null runnable leaves the flags untouched, so nothing runs after the token is
                // saved.
                Runnable runnable = this.$runnable;
                if (runnable != null) {
                    runnable.run();
                    return;
                }

                return;
            }
        }

        $finishCallback.execute();
        return;
    }
}
