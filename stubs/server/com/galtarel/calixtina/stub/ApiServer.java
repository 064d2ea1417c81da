// Stand-in for the app's WordPress REST API: a loopback HTTP server answering from content.json as
// WordPress does (and /img/* with one-colour PNGs); it records the requests.
package com.galtarel.calixtina.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.image.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    private final HttpServer mServer;
    private final JsonObject mContent;
    private final List<String> mRequests = new Vector<>();

    private ApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // "/..." values are paths on this server.
        mContent = parse(new String(Files.readAllBytes(Paths.get("stubs/server/content.json")), UTF_8)
                .replaceAll("\"/(?=[a-z])", "\"" + url())).getAsJsonObject();
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Each request's path, and "?" and the decoded query if any. */
    public List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/"), raw = ex.getRequestURI().getRawQuery();
        Map<String, String> q = new LinkedHashMap<>();
        // A form body's fields count as query ones; "+" stays "+" (the app encodes spaces as %20).
        String form = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : ((raw == null ? "" : raw) + "&" + form).split("&")) {
            q.put(decode(pair.replaceAll("=.*", "")), decode(pair.replaceFirst("[^=]*=?", "")));
        }
        mRequests.add(path + (raw == null ? "" : "?" + decode(raw)));
        JsonElement out;
        try {
            out = answer(path, q, ex.getRequestHeaders().getFirst("Authorization"));
        } catch (RuntimeException e) {
            // Any runtime error from a malformed parameter becomes one 400 rest_invalid_param
            // here, where WordPress checks each argument against its schema before the query runs.
            out = error(400, "rest_invalid_param", e.toString());
        }
        // null: an image; an error has its status in data.status.
        JsonElement data = out instanceof JsonObject ? out.getAsJsonObject().get("data") : null;
        byte[] body = out == null ? png(path) : out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", out == null ? "image/png" : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(data == null ? 200 : data.getAsJsonObject().get("status").getAsInt(), body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonElement answer(String path, Map<String, String> q, String auth) {
        Matcher m = Pattern.compile("/(?:(en)/)?wp-json/wp/v2/([a-z-]+)(?:/(\\d+))?/?").matcher(path);
        if (path.startsWith("/img/")) return null;
        if (m.matches()) return wp(m.group(1) == null ? "es" : "en", m.group(2), m.group(3), q);
        JsonObject users = mContent.getAsJsonObject("users");
        if (path.equals("/wp-json/jwt-auth-base64/v1/token")) {
            JsonElement u = users.get(base64(q.get("username")) + ":" + base64(q.get("password")));
            return u != null ? u : error(403, "[jwt_auth] incorrect_password", "Usuario o contraseña incorrectos");
        }
        JsonObject user = users.keySet().stream().map(users::getAsJsonObject)
                .filter(u -> ("Bearer " + u.get("token").getAsString()).equals(auth)).findFirst().orElse(null);
        if (!path.matches("/wp-json/(jwt-auth/v1/token/validate|calixtina/v1/beacon)")) {
            return error(404, "rest_no_route", "No route for " + path);
        }
        if (user == null) return error(401, "jwt_auth_invalid_token", "Token inválido");
        if (path.endsWith("/validate")) return error(200, "jwt_auth_valid_token", "Token válido");
        String beacon = Integer.parseInt(q.get("major")) + "/" + Integer.parseInt(q.get("minor"));
        for (JsonElement e : mContent.getAsJsonObject("es").getAsJsonArray("baliza")) {
            JsonObject b = e.getAsJsonObject();
            if ((b.get("wpcf-major") + "/" + b.get("wpcf-minor")).equals(beacon)) {
                return parse("{message: " + new JsonPrimitive("Baliza " + b.get("title").getAsString() + " registrada para "
                        + user.get("user_display_name").getAsString()) + "}");
            }
        }
        return error(404, "beacon_not_found", "Baliza desconocida: " + beacon);
    }

    private JsonElement wp(String lang, String type, String id, Map<String, String> q) {
        JsonArray all = mContent.getAsJsonObject("es").getAsJsonArray(type);
        if (all == null) return error(404, "rest_no_route", "No route for " + type);
        List<JsonObject> items = new ArrayList<>();
        all.forEach(e -> items.add(item(lang, type, e.getAsJsonObject())));
        if (id != null) {
            items.removeIf(o -> !o.get("id").getAsString().equals(id));
            return items.isEmpty() ? error(404, "rest_post_invalid_id", "ID no válido") : items.get(0);
        }
        String compare = q.get("filter[meta_compare]");
        items.removeIf(o -> !q.keySet().stream().allMatch(key -> {
            String value = q.get(key);
            JsonElement f = o.get(key);
            return key.equals("include") ? ("," + value + ",").contains("," + o.get("id") + ",")
                    : key.matches("slug|itinerario|destacado|slider|categoria-(lugar|itinerario)") ? f != null
                            && (f.isJsonArray() ? f.getAsJsonArray().contains(new JsonPrimitive(Long.parseLong(value)))
                            : value.equals(f.getAsString()))
                    : key.equals("before") ? o.get("wpcf-fecha-evento").getAsLong() < System.currentTimeMillis() / 1000
                    : !key.equals("filter[meta_value]") || compare.contains("" + "<=>".charAt(
                            1 + Long.compare(o.get(q.get("filter[meta_key]")).getAsLong(), Long.parseLong(value))));
        }));
        String orderBy = q.get("filter[orderby]");
        if (orderBy != null) {
            // Without filter[orderby], items keep their content.json order, whereas WordPress
            // sorts by date, newest first.
            items.sort(Comparator.comparingLong(o -> o.get(orderBy).getAsLong()));
            if ("desc".equals(q.get("order"))) Collections.reverse(items);
        }
        int perPage = Integer.parseInt(q.getOrDefault("per_page", "10"));
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        JsonArray out = new JsonArray();
        // Pages are cut without the X-WP-Total and X-WP-TotalPages headers WordPress sends, and
        // per_page is not capped at 100; a page past the end gives an empty array here.
        for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) out.add(items.get(i));
        return out;
    }

    // content.json omits what follows from type and slug, and contents' <p> (a beacon's content is its
    // title); "en" has only the texts, keyed "type/id".
    private JsonObject item(String lang, String type, JsonObject e) {
        String slug = e.has("slug") ? e.get("slug").getAsString() : null, img = "'" + url() + "img/" + slug;
        JsonObject o = merge(slug == null ? null : parse("{link: 'https://app.town-portal.example/"
                + type.replace("posts", "noticia") + "/" + slug + "/', featured_image_url: " + img + ".png'"
                + (type.equals("lugar") ? ", 'wpcf-galeria': [" + img + "-1.png', " + img + "-2.png']}" : "}")),
                e, mContent.getAsJsonObject(lang).get(type + "/" + e.get("id")));
        if (slug != null) {
            o.addProperty("content", "<p>" + o.get(o.has("content") ? "content" : "title").getAsString() + "</p>");
        }
        for (String key : "title content excerpt".split(" ")) {
            if (o.has(key)) o.add(key, parse("{rendered: " + o.get(key) + "}"));
        }
        return o;
    }

    private static JsonObject merge(JsonElement... objects) {
        JsonObject out = new JsonObject();
        for (JsonElement o : objects) {
            if (o != null) o.getAsJsonObject().entrySet().forEach(f -> out.add(f.getKey(), f.getValue()));
        }
        return out;
    }

    private static JsonElement error(int status, String code, String message) {
        return parse("{code: '" + code + "', message: " + new JsonPrimitive(message) + ", data: {status: " + status + "}}");
    }

    private static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(),
                Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }

    private static String base64(String value) {
        return new String(Base64.getDecoder().decode(value), UTF_8);
    }
}
