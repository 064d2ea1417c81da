// Stand-in for the app's WordPress REST API: a loopback HTTP server that answers every
// CalixtinaService request from stubs/server/content.json (lists filtered as WordPress does), the
// JWT token/validate and beacon calls, serves /img/* as solid-colour PNGs and records each request.
package com.galtarel.calixtina.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {

    private static final Pattern WP = Pattern.compile("/(?:(en)/)?wp-json/wp/v2/([a-z-]+)(?:/(\\d+))?/?");
    /** Types whose items have the "destacado" and "slider" flags (0 when content.json leaves them out). */
    private static final List<String> FLAGGED = Arrays.asList("lugar", "itinerario", "posts", "promocion", "evento");

    private final HttpServer mServer;
    private final JsonObject mContent;
    private final List<String> mRequests = new ArrayList<>();

    private ApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/content.json")), StandardCharsets.UTF_8);
        // Values starting with "/" (images, audio) are paths on this server.
        mContent = new JsonParser().parse(text.replaceAll("\"/(?=[a-z])", "\"" + url())).getAsJsonObject();
        // "en" has only the texts, by type and id; the rest of each item is copied from "es".
        JsonObject es = mContent.getAsJsonObject("es"), texts = mContent.getAsJsonObject("en"), en = new JsonObject();
        for (String type : es.keySet()) {
            JsonObject typeTexts = texts.has(type) ? texts.getAsJsonObject(type) : new JsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement e : es.getAsJsonArray(type)) {
                JsonObject o = e.getAsJsonObject(), copy = o.deepCopy();
                JsonElement t = typeTexts.get(o.get("id").getAsString());
                for (Map.Entry<String, JsonElement> f : t == null ? new JsonObject().entrySet() : t.getAsJsonObject().entrySet()) {
                    copy.add(f.getKey(), f.getValue());
                }
                items.add(fill(type, copy));
                fill(type, o);
            }
            en.add(type, items);
        }
        mContent.add("en", en);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Adds what content.json leaves out of an item: fields that follow from its type and slug. */
    private JsonObject fill(String type, JsonObject o) {
        JsonObject d = new JsonObject();
        if (o.has("slug")) {
            String slug = o.get("slug").getAsString(), img = url() + "img/" + slug;
            d.addProperty("link", "https://app.town-portal.example/" + type + "/" + slug + "/");
            d.addProperty("featured_image_url", img + ".png");
            if (type.equals("lugar")) {
                d.add("wpcf-galeria", new JsonParser().parse("['" + img + "-1.png', '" + img + "-2.png']"));
            }
            // The content is kept without its <p>; a beacon's is its title.
            o.addProperty("content", "<p>" + o.get(o.has("content") ? "content" : "title").getAsString() + "</p>");
        }
        if (FLAGGED.contains(type)) {
            d.addProperty("destacado", 0);
            d.addProperty("slider", 0);
        }
        for (String key : d.keySet()) {
            if (!o.has(key)) {
                o.add(key, d.get(key));
            }
        }
        for (String key : new String[] {"title", "content", "excerpt"}) {
            if (o.has(key)) {
                o.add(key, new JsonParser().parse("{rendered: " + o.get(key) + "}"));
            }
        }
        return o;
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
        JsonObject item = all == null || id == null ? null : find(all, o -> o.get("id").getAsString().equals(id));
        if (all == null) {
            answer(ex, 404, "rest_no_route", "No route for " + type);
        } else if (id != null) {
            if (item == null) {
                answer(ex, 404, "rest_post_invalid_id", "ID no válido");
            } else {
                send(ex, 200, item);
            }
        } else {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : all) {
                if (matches(e.getAsJsonObject(), q)) {
                    items.add(e.getAsJsonObject());
                }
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
    }

    private static boolean matches(JsonObject o, Map<String, String> q) {
        for (Map.Entry<String, String> p : q.entrySet()) {
            String key = p.getKey(), value = p.getValue(), compare = q.get("filter[meta_compare]");
            boolean ok = true;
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
                    ok = c == 0 && compare.contains("=") || c > 0 && compare.contains(">") || c < 0 && compare.contains("<");
                    break;
                case "before":
                    ok = o.get("wpcf-fecha-evento").getAsLong() < System.currentTimeMillis() / 1000;
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private void token(HttpExchange ex, String username, String password) throws IOException {
        JsonObject u = find(mContent.getAsJsonArray("users"),
                o -> o.get("username").getAsString().equals(username) && o.get("password").getAsString().equals(password));
        if (u == null) {
            answer(ex, 403, "[jwt_auth] incorrect_password", "Usuario o contraseña incorrectos");
        } else {
            JsonObject out = new JsonObject();
            out.add("token", u.get("token"));
            out.add("user_display_name", u.get("user_display_name"));
            send(ex, 200, out);
        }
    }

    private void beacon(HttpExchange ex, JsonObject user, int major, int minor) throws IOException {
        JsonObject b = find(mContent.getAsJsonObject("es").getAsJsonArray("baliza"),
                o -> o.get("wpcf-major").getAsInt() == major && o.get("wpcf-minor").getAsInt() == minor);
        if (b == null) {
            answer(ex, 404, "beacon_not_found", "Baliza desconocida: " + major + "/" + minor);
        } else {
            JsonObject out = new JsonObject();
            out.addProperty("message", "Baliza " + b.getAsJsonObject("title").get("rendered").getAsString()
                    + " registrada para " + user.get("user_display_name").getAsString());
            send(ex, 200, out);
        }
    }

    /** The user whose token the "Authorization: Bearer <token>" header carries, or null. */
    private JsonObject user(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return find(mContent.getAsJsonArray("users"), u -> ("Bearer " + u.get("token").getAsString()).equals(header));
    }

    private static JsonObject find(JsonArray items, Predicate<JsonObject> test) {
        for (JsonElement e : items) {
            if (test.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A WordPress status answer: {"code", "message", "data": {"status"}}. */
    private static void answer(HttpExchange ex, int status, String code, String message) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        out.add("data", new JsonParser().parse("{status: " + status + "}"));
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
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) {
                q.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }

    /** A Base64 query value as RetrofitHelper.logIn sends it (Base64.DEFAULT, so with line breaks). */
    private static String base64(String value) {
        return new String(Base64.getMimeDecoder().decode(value.trim()), StandardCharsets.UTF_8);
    }
}
