// Stand-in for the app's own backend, which can't be had: the route table. It sends each request
// to the handler registered for its path, serves the files held in Store, answers 404 otherwise,
// and keeps every request in Store's request log.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Routes implements HttpHandler {

    /** One endpoint. It reads the request from the exchange and answers through it. */
    interface Handler {
        void handle(Exchange ex) throws IOException;
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();

    /** Registers a handler for an exact path (any method, any host). */
    void add(String path, Handler handler) {
        if (handlers.putIfAbsent(path, handler) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    @Override
    public void handle(HttpExchange he) throws IOException {
        Exchange ex = new Exchange(he);
        try {
            Handler handler = handlers.get(ex.path());
            Store.StoredFile file;
            if (handler != null) {
                handler.handle(ex);
            } else if (("GET".equals(ex.method()) || "HEAD".equals(ex.method()))
                    && (file = Store.file(ex.path())) != null) {
                ex.bytes(200, file.contentType, file.bytes());
            } else {
                ex.text(404, "no such endpoint: " + ex.method() + " " + ex.path());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!ex.answered()) {
                ex.text(500, "stub backend error: " + e);
            }
        } finally {
            Store.logRequest(new Store.LoggedRequest(ex.method(), ex.host(), ex.path(),
                    ex.query(), ex.form(), ex.status()));
            he.close();
        }
    }
}
