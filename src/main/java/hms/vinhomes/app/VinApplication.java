/*
 * Sets up process-wide state at startup: libraries, analytics config, the default font, image
 * loading, the API client with its server and any stored login token, the local database and
 * connectivity tracking. The database and one shared Gson sit in static fields. They are handed
 * out through static getters and the Companion, which the sync services use to reach the database
 * from worker threads. The database field is null until onCreate has run.
 */
package hms.vinhomes.app;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.multidex.MultiDexApplication;

import app.api.ApiClient;
import app.database.LocalDatabase;
import app.storage.AppStorage;
import app.model.auth.TokenResponse;
import app.util.ApiUtils;
import app.util.ConnectionHelper;
import app.util.config.AppConfig;

import base.address.AddressHelper;
import base.analytics.Analytics;
import base.core.settings.AppSettings;
import base.network.NetworkReceiver;
import app.ui.common.Logger;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;
import base.media.image.loader.ImageLoader;
import base.media.image.loader.config.builder.ImageLoaderConfig;
import base.startup.init.AppInitializer;

import com.google.gson.Gson;

import hms.vinhomes.view.VinToast;

public final class VinApplication extends MultiDexApplication {
  private final String TAG = VinApplication.class.getSimpleName();
  private static LocalDatabase database;
  public static final Companion Companion = new Companion();
  private static final Gson gson = new Gson();

  @Override public void onCreate() {
    super.onCreate();
    AppInitializer.init(this);

    AppSettings.INSTANCE.setEnabled(false);
    Analytics.instance.getTracker().setConfig(AppSettings.INSTANCE.getConfig());

    StyleUtils.INSTANCE.setDefaultFont("fonts/OpenSans-SemiBold.ttf");

    ImageLoader.init(ImageLoaderConfig.create(getApplicationContext()));

    setupServer(2);

    // A saved login restores authentication. The token is applied only when a stored response
    // exists and its access token is non-null, so an app with no saved login stays
    // unauthenticated.
    TokenResponse tokenResponse = AppStorage.instance.getResultDataLogin();
    if (tokenResponse != null) {
      String token = tokenResponse.getAccessToken();
      if (token != null) {
        ApiClient.instance.setAuthToken(token);
      }
    }

    // The database is created after the API setup. Until this line runs, getDatabase returns null,
    // and the save sources report that as a failed insert.
    database = new LocalDatabase(this);

    String addressLog = AddressHelper.getAddress();
    Logger.debug(TAG, "devuser offline addressLog " + addressLog);

    // The current connection state is read once before the receiver is registered, so it is known
    // even before the first connectivity broadcast arrives.
    NetworkUtils.INSTANCE.refreshConnectionState(this);
    registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  /**
   * Prepares SSL, maps the domain code to a host name and builds the API client for that host.
   * When no host name comes back, the client is left uninitialized. Debug builds show the chosen
   * mapping in a toast.
   */
  private void  setupServer(int domainCode){
    ConnectionHelper.INSTANCE.initSsl(this);

    final String domainName = ApiUtils.INSTANCE.getDomainName(VinApplication.this, domainCode);

    if (AppConfig.INSTANCE.isDebug()) {
      VinToast.showLong(this, "buildServer env " + domainCode + " -> " + domainName);
    }

    if (domainName!=null) {
      // no token yet: the stored one is applied after this
      ApiClient.instance.init2(this, domainName, null);
    }
  }

  public static LocalDatabase getDatabase() {
    return database;
  }
  public static Gson getGson() {
    return gson;
  }

  public static final class Companion {
    private Companion() {
    }

    public final LocalDatabase getDatabase() {
      return VinApplication.getDatabase();
    }

    public final Gson getGson() {
      return VinApplication.getGson();
    }
  }
}
