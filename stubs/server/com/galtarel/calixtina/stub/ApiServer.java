// Stand-in for the app's WordPress REST API (its host is not reachable from tests and runs): a
// loopback HTTP server that answers every CalixtinaService request from stubs/server/content.json
// ("es" and "en" content, and the users), filtering lists as WordPress does (include, slug,
// categories, relations of an itinerary, destacado/slider flags, the events' date filters, page and
// per_page), answers the JWT token, token/validate and beacon calls from the users, serves /img/*
// as small solid-colour PNGs and records each request so tests can check what the app asked for.
package com.galtarel.calixtina.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {

    /** The content file, relative to the working directory (the project root). */
    public static final String CONTENT = "stubs/server/content.json";

    private static final Pattern WP = Pattern.compile("/(?:(en)/)?wp-json/wp/v2/([a-z-]+)(?:/(\\d+))?/?");

    private final HttpServer mServer;
    private final JsonObject mContent;
    private final List<String> mRequests = new ArrayList<>();

    private ApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String text = new String(Files.readAllBytes(Paths.get(CONTENT)), StandardCharsets.UTF_8);
        // Values starting with "/" (images, audio) are paths on this server.
        mContent = new JsonParser().parse(text.replaceAll("\"/(?=[a-z])", "\"" + url())).getAsJsonObject();
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts the server on the given port (0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    /** The base url, e.g. "http://127.0.0.1:8089/". */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Every request so far: its path, then "?" and the decoded query when there is one. */
    public synchronized List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    /** Runs the server on the port given as argument (default 8089) until the process ends. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath().replaceAll("/+", "/");
        Map<String, String> q = query(uri.getRawQuery());
        synchronized (this) {
            mRequests.add(path + (uri.getRawQuery() == null ? "" : "?" + decode(uri.getRawQuery())));
        }
        try {
            Matcher m = WP.matcher(path);
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (m.matches()) {
                wp(ex, m.group(1) == null ? "es" : "en", m.group(2), m.group(3), q);
            } else if (path.equals("/wp-json/jwt-auth-base64/v1/token")) {
                token(ex, base64(q.get("username")), base64(q.get("password")));
            } else if (!path.equals("/wp-json/jwt-auth/v1/token/validate") && !path.equals("/wp-json/calixtina/v1/beacon")) {
                answer(ex, 404, "rest_no_route", "No route for " + path);
            } else if (user(ex) == null) {
                answer(ex, 401, "jwt_auth_invalid_token", "Token inválido");
            } else if (path.endsWith("/validate")) {
                answer(ex, 200, "jwt_auth_valid_token", "Token válido");
            } else {
                beacon(ex, user(ex), Integer.parseInt(q.get("major")), Integer.parseInt(q.get("minor")));
            }
        } catch (RuntimeException e) {
            answer(ex, 400, "rest_invalid_param", e.toString());
        } finally {
            ex.close();
        }
    }

    /** A WordPress post type: one item by id, or the filtered, ordered page of the list. */
    private void wp(HttpExchange ex, String lang, String type, String id, Map<String, String> q) throws IOException {
        JsonArray all = mContent.getAsJsonObject(lang).getAsJsonArray(type);
        if (all == null) {
            answer(ex, 404, "rest_no_route", "No route for " + type);
            return;
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (id == null ? matches(o, q) : o.get("id").getAsString().equals(id)) {
                items.add(o);
            }
        }
        if (id != null) {
            if (items.isEmpty()) {
                answer(ex, 404, "rest_post_invalid_id", "ID no válido");
            } else {
                send(ex, 200, items.get(0));
            }
            return;
        }
        String orderBy = q.get("filter[orderby]");
        if (orderBy != null) {
            items.sort(Comparator.comparingLong(o -> o.get(orderBy).getAsLong()));
            if ("desc".equals(q.get("order"))) {
                Collections.reverse(items);
            }
        }
        int perPage = q.containsKey("per_page") ? Integer.parseInt(q.get("per_page")) : 10;
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) {
            out.add(items.get(i));
        }
        send(ex, 200, out);
    }

    private static boolean matches(JsonObject o, Map<String, String> q) {
        for (Map.Entry<String, String> p : q.entrySet()) {
            String key = p.getKey();
            String value = p.getValue();
            boolean ok;
            switch (key) {
                case "include":
                    ok = Arrays.asList(value.split(",")).contains(o.get("id").getAsString());
                    break;
                case "slug":
                case "itinerario":
                case "destacado":
                case "slider":
                    ok = o.has(key) && value.equals(o.get(key).getAsString());
                    break;
                case "categoria-lugar":
                case "categoria-itinerario":
                    ok = o.has(key) && o.getAsJsonArray(key).contains(new JsonPrimitive(Long.parseLong(value)));
                    break;
                case "filter[meta_value]":
                    int c = Long.compare(o.get(q.get("filter[meta_key]")).getAsLong(), Long.parseLong(value));
                    String compare = q.get("filter[meta_compare]");
                    ok = c == 0 && compare.contains("=") || c > 0 && compare.contains(">") || c < 0 && compare.contains("<");
                    break;
                case "before":
                    ok = o.get("wpcf-fecha-evento").getAsLong() < System.currentTimeMillis() / 1000;
                    break;
                default:
                    ok = true;
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private void token(HttpExchange ex, String username, String password) throws IOException {
        for (JsonElement e : mContent.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("username").getAsString().equals(username) && u.get("password").getAsString().equals(password)) {
                JsonObject out = new JsonObject();
                out.add("token", u.get("token"));
                out.add("user_display_name", u.get("user_display_name"));
                send(ex, 200, out);
                return;
            }
        }
        answer(ex, 403, "[jwt_auth] incorrect_password", "Usuario o contraseña incorrectos");
    }

    /** Registers the beacon of that major and minor for the user of the token. */
    private void beacon(HttpExchange ex, JsonObject user, int major, int minor) throws IOException {
        for (JsonElement e : mContent.getAsJsonObject("es").getAsJsonArray("baliza")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("wpcf-major").getAsInt() == major && b.get("wpcf-minor").getAsInt() == minor) {
                JsonObject out = new JsonObject();
                out.addProperty("message", "Baliza " + b.getAsJsonObject("title").get("rendered").getAsString()
                        + " registrada para " + user.get("user_display_name").getAsString());
                send(ex, 200, out);
                return;
            }
        }
        answer(ex, 404, "beacon_not_found", "Baliza desconocida: " + major + "/" + minor);
    }

    /** The user whose token the "Authorization: Bearer <token>" header carries, or null. */
    private JsonObject user(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        for (JsonElement e : mContent.getAsJsonArray("users")) {
            if (("Bearer " + e.getAsJsonObject().get("token").getAsString()).equals(header)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A WordPress status answer: {"code", "message", "data": {"status"}}. */
    private static void answer(HttpExchange ex, int status, String code, String message) throws IOException {
        JsonObject out = new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        out.addProperty("code", code);
        out.addProperty("message", message);
        out.add("data", data);
        send(ex, status, out);
    }

    private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64x48 PNG of one colour, chosen by the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The query parameters, decoded; "+" stays "+" (Retrofit and OkHttp encode spaces as %20). */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) {
                q.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A Base64 query value as RetrofitHelper.logIn sends it (Base64.DEFAULT, so with line breaks). */
    private static String base64(String value) {
        return new String(Base64.getMimeDecoder().decode(value.trim()), StandardCharsets.UTF_8);
    }
}
