// Stand-in for the app's REST backend (app/api/SiteApi.java): the certificate of its HTTPS side (file downloads are HTTPS only in the app).
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * A self-signed certificate for "localhost", made once per JVM with the JDK's keytool. The backend
 * serves HTTPS with {@link #serverContext()}; a client that trusts the backend (as a device trusts
 * a CA) uses {@link #clientContext()}.
 */
public final class Tls {
    private static final char[] PASSWORD = "backend".toCharArray();
    private static KeyStore keyStore;

    private Tls() {
    }

    private static synchronized KeyStore keyStore() {
        if (keyStore == null) {
            try {
                File file = File.createTempFile("backend-tls", ".p12");
                file.delete();
                file.deleteOnExit();
                String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
                Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA",
                        "-keysize", "2048", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                        "-validity", "3650", "-storetype", "PKCS12", "-keystore", file.getPath(),
                        "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                        .redirectErrorStream(true).start();
                byte[] output = process.getInputStream().readAllBytes();
                if (process.waitFor() != 0) {
                    throw new IllegalStateException("keytool failed: " + new String(output));
                }
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(file)) {
                    store.load(in, PASSWORD);
                }
                keyStore = store;
            } catch (Exception e) {
                throw new IllegalStateException("cannot make the backend's certificate", e);
            }
        }
        return keyStore;
    }

    /** The server side: the certificate and its key. */
    public static SSLContext serverContext() {
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore(), PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A client side that trusts the backend's certificate. */
    public static SSLContext clientContext() {
        try {
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("backend", keyStore().getCertificate("backend"));
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
