/*
 * Stand-in for the app's PHP backend (RentCar/index.php), which cannot be had: a small HTTP server on the
 * JDK's com.sun.net.httpserver. It dispatches index.php?c=&a= to the actions that the *Actions classes
 * register, keeps all state in memory (seeded from seed.json), and also serves the web pages (web/) and
 * the images and update file (files/) that its replies name, with absolute addresses built from the
 * request's host. Every reply of index.php is HTTP 200 with {"code", "error", "responseBody"}.
 *
 * Alone: mvn -B -q test-compile exec:java -Dexec.mainClass=server.Server -Dexec.classpathScope=test -Dexec.args=8080
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Server {
    /** One action of index.php: answers the responseBody, or throws Fail. */
    public interface Action {
        Object handle(Request request);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final State state;
    public final Sms sms = new Sms();
    final File dir;
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private final Map<String, Action> pages = new HashMap<String, Action>();
    /** Images the app uploaded (Avatar/alter), served at /files/NAME like the files of files/. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private HttpServer http;

    public Server(File dir) throws IOException {
        this.dir = dir;
        this.state = new State(new File(dir, "seed.json"));
        AccountActions.register(this);
        BrowseActions.register(this);
        RentActions.register(this);
        OrderActions.register(this);
    }

    void on(String c, String a, Action action) {
        actions.put(c.toLowerCase() + "/" + a.toLowerCase(), action);
    }

    /** A web page built by the action, which answers its html. */
    void onPage(String name, Action action) {
        pages.put(name, action);
    }

    /** Starts on the port (0: a free one) of this machine's loopback. */
    public Server start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.out.println("server stand-in on " + url());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** scheme://host:port, the value for the app's fccx.server. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(this, exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/index.php")) {
                reply(exchange, 200, "application/json;charset=utf-8", GSON.toJson(dispatch(request)).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".html")) {
                String html = page(path.substring(path.lastIndexOf('/') + 1), request);
                reply(exchange, html == null ? 404 : 200, "text/html;charset=utf-8",
                        (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(new File(dir, "files"), path.substring(path.lastIndexOf('/') + 1));
                byte[] upload = uploads.get(file.getName());
                if (path.startsWith("/files/") && upload != null) {
                    reply(exchange, 200, "image/jpeg", upload);
                } else if (path.startsWith("/files/") && file.isFile()) {
                    reply(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
                } else {
                    reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject dispatch(Request request) {
        String key = request.param("c").toLowerCase() + "/" + request.param("a").toLowerCase();
        Action action = actions.get(key);
        JsonObject envelope = new JsonObject();
        try {
            if (action == null) {
                throw new Fail(4004, "没有这个接口");
            }
            JsonElement body;
            synchronized (state) {
                body = GSON.toJsonTree(action.handle(request));
            }
            envelope.addProperty("code", 1000);
            envelope.addProperty("error", "");
            envelope.add("responseBody", body);
        } catch (Fail fail) {
            envelope.addProperty("code", fail.code);
            envelope.addProperty("error", fail.getMessage());
            envelope.add("responseBody", JsonNull.INSTANCE);
        }
        return envelope;
    }

    /** A page of web/, or one that an action builds from the state. */
    private String page(String name, Request request) throws IOException {
        File file = new File(new File(dir, "web"), name);
        if (file.isFile()) {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        Action action = pages.get(name);
        if (action == null) {
            return null;
        }
        synchronized (state) {
            return (String) action.handle(request);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        new Server(new File(args.length > 1 ? args[1] : "stubs/server")).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }
}
