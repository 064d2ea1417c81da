// Stand-in for the app's WordPress REST API: a loopback HTTP server that answers every
// CalixtinaService request from stubs/server/content.json (lists filtered as WordPress does), the
// JWT token/validate and beacon calls, serves /img/* as solid-colour PNGs and records each request.
package com.galtarel.calixtina.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.image.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    private static final Pattern WP = Pattern.compile("/(?:(en)/)?wp-json/wp/v2/([a-z-]+)(?:/(\\d+))?/?");

    private final HttpServer mServer;
    private final JsonObject mContent;
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());

    private ApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/content.json")), UTF_8);
        // Values starting with "/" (images, audio) are paths on this server.
        mContent = parse(text.replaceAll("\"/(?=[a-z])", "\"" + url())).getAsJsonObject();
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts the server on the given port (0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Every request so far: its path, then "?" and the decoded query when there is one. */
    public List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    /** Runs the server on the port given as argument (default 8089). */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/"), raw = ex.getRequestURI().getRawQuery();
        Map<String, String> q = query(raw);
        mRequests.add(path + (raw == null ? "" : "?" + decode(raw)));
        boolean img = path.startsWith("/img/");
        JsonElement out;
        try {
            out = img ? JsonNull.INSTANCE : answer(path, q, ex.getRequestHeaders().getFirst("Authorization"));
        } catch (RuntimeException e) {
            out = error(400, "rest_invalid_param", e.toString());
        }
        // An error carries its HTTP status in data.status.
        JsonElement data = out.isJsonObject() ? out.getAsJsonObject().get("data") : null;
        byte[] body = img ? png(path) : out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", img ? "image/png" : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(data == null ? 200 : data.getAsJsonObject().get("status").getAsInt(), body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonElement answer(String path, Map<String, String> q, String auth) {
        Matcher m = WP.matcher(path);
        if (m.matches()) return wp(m.group(1) == null ? "es" : "en", m.group(2), m.group(3), q);
        JsonArray users = mContent.getAsJsonArray("users");
        if (path.equals("/wp-json/jwt-auth-base64/v1/token")) {
            String name = base64(q.get("username")), password = base64(q.get("password"));
            JsonObject u = find(users, o -> o.get("username").getAsString().equals(name) && o.get("password").getAsString().equals(password));
            return u == null ? error(403, "[jwt_auth] incorrect_password", "Usuario o contraseña incorrectos")
                    : parse("{token: " + u.get("token") + ", user_display_name: " + u.get("user_display_name") + "}");
        }
        JsonObject user = find(users, u -> ("Bearer " + u.get("token").getAsString()).equals(auth));
        if (!path.matches("/wp-json/(jwt-auth/v1/token/validate|calixtina/v1/beacon)")) return error(404, "rest_no_route", "No route for " + path);
        if (user == null) return error(401, "jwt_auth_invalid_token", "Token inválido");
        if (path.endsWith("/validate")) return error(200, "jwt_auth_valid_token", "Token válido");
        int major = Integer.parseInt(q.get("major")), minor = Integer.parseInt(q.get("minor"));
        JsonObject b = find(mContent.getAsJsonObject("es").getAsJsonArray("baliza"),
                o -> o.get("wpcf-major").getAsInt() == major && o.get("wpcf-minor").getAsInt() == minor);
        return b == null ? error(404, "beacon_not_found", "Baliza desconocida: " + major + "/" + minor) : parse("{message: " + new JsonPrimitive(
                "Baliza " + b.get("title").getAsString() + " registrada para " + user.get("user_display_name").getAsString()) + "}");
    }

    /** A post type: one item by id, or the filtered, ordered page of the list. */
    private JsonElement wp(String lang, String type, String id, Map<String, String> q) {
        JsonArray all = mContent.getAsJsonObject("es").getAsJsonArray(type);
        if (all == null) return error(404, "rest_no_route", "No route for " + type);
        List<JsonObject> items = new ArrayList<>();
        all.forEach(e -> items.add(item(lang, type, e)));
        if (id != null) {
            JsonObject item = find(items, o -> o.get("id").getAsString().equals(id));
            return item != null ? item : error(404, "rest_post_invalid_id", "ID no válido");
        }
        items.removeIf(o -> !q.keySet().stream().allMatch(key -> matches(o, key, q)));
        String orderBy = q.get("filter[orderby]");
        if (orderBy != null) {
            items.sort(Comparator.comparingLong(o -> o.get(orderBy).getAsLong()));
            if ("desc".equals(q.get("order"))) Collections.reverse(items);
        }
        int perPage = Integer.parseInt(q.getOrDefault("per_page", "10")), page = Integer.parseInt(q.getOrDefault("page", "1"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /**
     * An item as served. content.json leaves out what follows from the type and slug and the zero
     * flags, keeps contents without their <p> (a beacon's is its title) and has for "en" only the
     * texts, keyed "type/id".
     */
    private JsonObject item(String lang, String type, JsonElement e) {
        JsonObject o = merge(e, mContent.getAsJsonObject(lang).get(type + "/" + e.getAsJsonObject().get("id")));
        if (o.has("slug")) {
            String slug = o.get("slug").getAsString(), img = "'" + url() + "img/" + slug;
            o = merge(parse("{link: 'https://app.town-portal.example/" + type.replace("posts", "noticia") + "/" + slug
                    + "/', featured_image_url: " + img + ".png'" + (type.matches("cupon|baliza") ? "" : ", destacado: 0, slider: 0")
                    + (type.equals("lugar") ? ", 'wpcf-galeria': [" + img + "-1.png', " + img + "-2.png']}" : "}")), o);
            o.addProperty("content", "<p>" + o.get(o.has("content") ? "content" : "title").getAsString() + "</p>");
        }
        for (String key : new String[] {"title", "content", "excerpt"}) {
            if (o.has(key)) o.add(key, parse("{rendered: " + o.get(key) + "}"));
        }
        return o;
    }

    /** Whether the item passes the list filter of that query parameter. */
    private static boolean matches(JsonObject o, String key, Map<String, String> q) {
        String value = q.get(key), compare = q.get("filter[meta_compare]");
        JsonElement field = o.get(key);
        return key.equals("include") ? Arrays.asList(value.split(",")).contains(o.get("id").getAsString())
                : key.matches("slug|itinerario|destacado|slider") ? field != null && value.equals(field.getAsString())
                : key.matches("categoria-(lugar|itinerario)") ? field != null && field.getAsJsonArray().contains(new JsonPrimitive(Long.parseLong(value)))
                : key.equals("before") ? o.get("wpcf-fecha-evento").getAsLong() < System.currentTimeMillis() / 1000
                : !key.equals("filter[meta_value]") || compare.contains("" + "<=>".charAt(
                        1 + Long.compare(o.get(q.get("filter[meta_key]")).getAsLong(), Long.parseLong(value))));
    }

    /** An object with the fields of the given ones (null: none), later ones replacing earlier ones. */
    private static JsonObject merge(JsonElement... objects) {
        JsonObject out = new JsonObject();
        for (JsonElement o : objects) {
            if (o != null) o.getAsJsonObject().entrySet().forEach(f -> out.add(f.getKey(), f.getValue()));
        }
        return out;
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, Predicate<JsonObject> test) {
        for (JsonElement e : items) {
            if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonElement error(int status, String code, String message) {
        return parse("{code: " + new JsonPrimitive(code) + ", message: " + new JsonPrimitive(message) + ", data: {status: " + status + "}}");
    }

    private static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    /** A 64x48 PNG of one colour, chosen by the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(),
                Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The query parameters, decoded; "+" stays "+" (Retrofit and OkHttp encode spaces as %20). */
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            String[] kv = pair.split("=", 2);
            if (!pair.isEmpty()) q.put(decode(kv[0]), decode(kv.length < 2 ? "" : kv[1]));
        }
        return q;
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }

    /** A Base64 value as the app sends it (Base64.DEFAULT, so with line breaks). */
    private static String base64(String value) {
        return new String(Base64.getMimeDecoder().decode(value.trim()), UTF_8);
    }
}
