// Stand-in for the app's own backend, which can't be had: a plain JDK HTTP server that keeps what
// the app sends (in Store) and answers from it, in the formats the app's parsers read.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Listens on 127.0.0.1 port 80, where stubs/hosts (through the JVM's jdk.net.hosts.file) sends
 * every host name the app uses. Routing goes by path only; the host is kept in the request log.
 */
public final class BackendServer {

    /** The loopback address to listen on; the hosts file of the run maps the app's host names to it. */
    public static final String ADDRESS = System.getProperty("backend.address", "127.0.0.1");
    public static final int PORT = 80;

    private static HttpServer server;
    private static ExecutorService pool;

    private BackendServer() {
    }

    /** The one place where the endpoint groups are registered; add a new group here. */
    static void registerApis(Routes routes) {
        AnalyticsApi.register(routes);
        PortalApi.register(routes);
        MemberApi.register(routes);
        LogApi.register(routes);
        AdApi.register(routes);
        NoticeApi.register(routes);
        UpdateApi.register(routes);
        ForumApi.register(routes);
        HealthApi.register(routes);
        AccountApi.register(routes);
        PushApi.register(routes);
    }

    /** Starts the server once; later calls do nothing while it runs. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = bind();
            Routes routes = new Routes();
            registerApis(routes);
            s.createContext("/", routes);
            pool = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-backend");
                    t.setDaemon(true);
                    return t;
                }
            });
            s.setExecutor(pool);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException("stub backend can't listen on " + ADDRESS + ":" + PORT, e);
        }
    }

    /**
     * Binds the port, waiting while another test run on this machine holds it (up to ten minutes).
     */
    private static HttpServer bind() throws IOException {
        long end = System.currentTimeMillis() + 600000;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getByName(ADDRESS), PORT), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        pool.shutdownNow();
        server = null;
        pool = null;
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub backend listening on http://" + ADDRESS + ":" + PORT);
        Thread.currentThread().join();
    }
}
