// Stand-in for the skin CDN (skins.example and skins-cdn.example), which can't be reached here:
// a small HTTPS file server on this machine that serves the files of a folder and answers 404 for
// a missing one. The JVM reaches it under the real names through a hosts file and trusts its
// certificate through a trust store, both made by build/resources.sh (see pom.xml host.args).
package cdn;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CdnServer {

    private CdnServer() {
    }

    /**
     * Runs the server in a process of its own: java -cp target/classes cdn.CdnServer ROOT KEYSTORE
     * (store password changeit). It stays up until the process ends.
     */
    public static void main(String[] args) throws Exception {
        start(new File(args[0]), new File(args[1]), "changeit".toCharArray());
    }

    /**
     * Serves root on 127.0.0.1:443 with the key in keyStore. Returns false when a server already
     * holds the port (one started earlier in this JVM).
     */
    public static boolean start(File root, File keyStore, char[] password) throws Exception {
        KeyStore keys = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException alreadyRunning) {
            return false;
        }
        server.setExecutor(Executors.newCachedThreadPool());
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        File base = root.getCanonicalFile();
        server.createContext("/", exchange -> {
            File file = new File(base, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean found = file.isFile() && file.toPath().startsWith(base.toPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not Found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", found && file.getName().endsWith(".png") ? "image/png" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            } catch (IOException ignored) {
                // the client went away
            }
        });
        server.start();
        return true;
    }
}
