/*
 * Runs an HTTP server on the loopback interface that the tests use as a radio source. `url()`
 * starts the server once on a free port and builds addresses on it. `repondre()` answers every
 * request and logs it in `requetes`, tagged by whether its User-Agent begins with "ServicePlayer";
 * `luParLePlayer()` searches that log. A /direct stream only ends when the client goes away, and
 * `directsOuverts` counts the ones still being written. The /unefois counter lives for the whole
 * run, so only the first such request gets 200.
 */
package selvivo.activities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serveur de flux sur la boucle locale pour les tests : /direct envoie un flux sans fin, lent comme
 * une radio ; /redirection renvoie vers /direct ; /unefois répond une seule fois puis 503 ;
 * le reste 404. Chaque requête est notée avec son User-Agent.
 */
public class FluxLocal {

    /**
     * Stays null until the first `url()` call; `url` is synchronized so that concurrent first
     * calls create a single server.
     */
    private static HttpServer serveur;
    /**
     * Handler threads add entries while the test thread reads them, hence a copy-on-write list.
     * Entries look like "ServicePlayer /direct" or "autre /direct".
     */
    public static final List<String> requetes = new CopyOnWriteArrayList<>();
    private static final AtomicInteger unefois = new AtomicInteger();
    // Flux /direct encore ouverts par un client
    public static final AtomicInteger directsOuverts = new AtomicInteger();

    public static synchronized String url(String chemin) {
        if (serveur == null) {
            try {
                // Port 0 lets the system pick a free port, read back on each call below.
                serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            serveur.createContext("/", FluxLocal::repondre);
            // A cached pool gives each endless /direct stream its own thread, so other requests
            // are still served; daemon threads let the JVM exit while streams run.
            serveur.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "FluxLocal");
                t.setDaemon(true);
                return t;
            }));
            serveur.start();
        }
        return "http://127.0.0.1:" + serveur.getAddress().getPort() + chemin;
    }

    // Le lecteur (ExoPlayer) a-t-il ouvert ce chemin ?
    public static boolean luParLePlayer(String chemin) {
        return requetes.contains("ServicePlayer " + chemin);
    }

    private static void repondre(HttpExchange echange) throws IOException {
        // The URI keeps its query, so "/direct?radio=2" is logged whole and still routed by the
        // prefix tests below.
        String chemin = echange.getRequestURI().toString();
        // A missing header becomes the string "null" and is logged as "autre".
        String agent = String.valueOf(echange.getRequestHeaders().getFirst("User-Agent"));
        requetes.add((agent.startsWith("ServicePlayer") ? "ServicePlayer " : "autre ") + chemin);
        try {
            if (chemin.startsWith("/redirection")) {
                echange.getResponseHeaders().add("Location", "/direct?depuis=redirection");
                echange.sendResponseHeaders(302, -1);
            } else if (chemin.startsWith("/unefois") && unefois.getAndIncrement() > 0) {
                echange.sendResponseHeaders(503, -1);
            } else if (chemin.startsWith("/unefois")) {
                echange.sendResponseHeaders(200, -1);
            } else if (chemin.startsWith("/direct")) {
                directsOuverts.incrementAndGet();
                // Length 0 asks for chunked encoding, so the body can go on without a declared
                // size.
                echange.sendResponseHeaders(200, 0);
                OutputStream sortie = echange.getResponseBody();
                byte[] bloc = new byte[1024];
                while (true) {
                    sortie.write(bloc);
                    sortie.flush();
                    // 1 KB every 50 ms is about 20 KB/s; the loop only ends through the write
                    // failing once the client closes, or an interrupt.
                    Thread.sleep(50);
                }
            } else {
                echange.sendResponseHeaders(404, -1);
            }
        } catch (IOException | InterruptedException fin) {
            // le client a fermé
        } finally {
            // Undoes the increment made when the stream opened, whichever way the loop ended.
            if (chemin.startsWith("/direct"))
                directsOuverts.decrementAndGet();
            echange.close();
        }
    }
}
