/* Part of the backend stand-in (see Server): one request's parameters (query and form), body and member. */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
    private final Server server;
    private final Map<String, String> params = new HashMap<String, String>();
    public final String body;
    private final String host;

    Request(Server server, HttpExchange exchange) throws IOException {
        this.server = server;
        host = exchange.getRequestHeaders().getFirst("Host");
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int len; (len = in.read(buf)) != -1; ) {
            bytes.write(buf, 0, len);
        }
        body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
    }

    private void parse(String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The parameter, "" when it is missing or "null". */
    public String param(String name) {
        String value = params.get(name);
        return value == null || value.equals("null") ? "" : value.trim();
    }

    /** The parameter, refused with the message when it is empty. */
    public String required(String name, String message) {
        String value = param(name);
        if (value.isEmpty()) {
            throw new Fail(message);
        }
        return value;
    }

    /** The parameter as a number; 0 when it is missing or not one. */
    public double number(String name) {
        try {
            return Double.parseDouble(param(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The page (parameter page, from 1) of 5 rows. */
    public List<JsonObject> page(List<JsonObject> rows) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(param("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        return rows.subList(Math.min(rows.size(), (page - 1) * 5), Math.min(rows.size(), page * 5));
    }

    /** The member whose token came with the request; 3000 when there is none. */
    public JsonObject member() {
        return member(param("token"));
    }

    /** The member of the token; 3000 when there is none. */
    JsonObject member(String token) {
        JsonObject member = token.isEmpty() ? null : server.state.find("members", "member_token", token);
        if (member == null) {
            throw new Fail(Fail.LOGGED_OUT, "请先登录");
        }
        return member;
    }

    /** The absolute address of a path of this server, on the host the app used. */
    public String url(String path) {
        return "http://" + host + "/" + path;
    }

    /** The absolute address of a file under files/. */
    public String file(String name) {
        return url("files/" + name);
    }
}
