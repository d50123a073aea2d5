// Stand-in for the fleet API, the reverse geocoder and the street-view service: serves a JSON data file on 127.0.0.1.
package fleetapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class FleetApiServer {
    public final JSONObject data;
    private final Map<String, String> pushIds = new HashMap<>();
    private final Map<String, String> tokenUsers = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private final HttpServer server;

    private FleetApiServer(JSONObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", ex -> serve(ex, "/api"));
        server.createContext("/geocoder/", ex -> serve(ex, "/geocoder"));
        server.createContext("/streetview/", ex -> serve(ex, "/streetview"));
        server.start();
    }

    /** Starts on the given port of 127.0.0.1, 0 for a free one. */
    public static FleetApiServer start(File dataFile, int port) throws Exception {
        return new FleetApiServer(new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)), port);
    }

    public static void main(String[] args) throws Exception {
        FleetApiServer s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8099);
        System.out.println("Serving " + args[0] + " at " + s.url() + "; run the app with -Dfleet.api.url=" + s.url()
                + "/api -Dgeocoder.url=" + s.url() + "/geocoder -Dstreetview.metadata.url=" + s.url()
                + "/streetview -Dstreetview.image.url=" + s.url() + "/streetview");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's server URL properties at this server. */
    public FleetApiServer pointAppAtMe() {
        System.setProperty("fleet.api.url", url() + "/api");
        System.setProperty("geocoder.url", url() + "/geocoder");
        System.setProperty("streetview.metadata.url", url() + "/streetview");
        System.setProperty("streetview.image.url", url() + "/streetview");
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes every token issued so far expire, so the next request gets 401. */
    public synchronized void expireTokens() {
        tokenExpiry.replaceAll((token, expiry) -> 0L);
    }

    /** The push id that the user registered through /push, null after /logout. */
    public synchronized String pushId(String username) {
        return pushIds.get(username);
    }

    /** The vehicle's data as the server now holds it, with its status, alerts, events and route. */
    public synchronized JSONObject vehicle(long id) {
        JSONArray vehicles = data.optJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            if (vehicles.optJSONObject(i).optLong("id") == id) return vehicles.optJSONObject(i);
        }
        return null;
    }

    /** The stored value of one of a vehicle's alerts (alertsV2 type), or null. */
    public synchronized Object alert(long vehicleId, String type) {
        JSONArray alerts = vehicle(vehicleId).optJSONArray("alertsV2");
        for (int i = 0; alerts != null && i < alerts.length(); i++) {
            if (type.equals(alerts.optJSONObject(i).optString("type"))) return alerts.optJSONObject(i).opt("value");
        }
        return null;
    }

    private synchronized void serve(HttpExchange ex, String prefix) throws IOException {
        Object reply;
        try {
            String path = ex.getRequestURI().getPath().substring(prefix.length());
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            byte[] bytes = ex.getRequestBody().readAllBytes();
            JSONObject body = bytes.length == 0 ? new JSONObject() : new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            reply = prefix.equals("/api") ? api(ex, path, query, body)
                    : prefix.equals("/geocoder") ? geocode(path, query) : streetView(path, query);
        } catch (Exception e) {
            e.printStackTrace();
            reply = 500;
        }
        byte[] out;
        int status = 200;
        if (reply instanceof byte[]) {
            out = (byte[]) reply;
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            if (reply instanceof Integer) {
                status = (Integer) reply;
                reply = "{\"error\": " + status + "}";
            }
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object api(HttpExchange ex, String path, Map<String, String> query, JSONObject body) throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (path.equals("/login")) return login(auth);
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        Long expiry = tokenExpiry.get(token);
        if (expiry == null || expiry <= System.currentTimeMillis()) return 401;
        String user = tokenUsers.get(token);

        String[] parts = path.split("/");
        if (path.equals("/companies")) return results(data.optJSONArray("companies"));
        if (path.equals("/event_types")) return results(data.optJSONArray("event_types"));
        if (path.equals("/push")) {
            pushIds.put(user, body.optString("pushId"));
            return new JSONObject();
        }
        if (path.equals("/logout")) {
            tokenUsers.remove(token);
            tokenExpiry.remove(token);
            pushIds.remove(user);
            return new JSONObject();
        }
        if (path.equals("/vehicles")) return vehicles(Long.parseLong(query.get("companyId")), Integer.parseInt(query.get("page")));
        JSONObject vehicle = parts.length == 4 && parts[1].equals("vehicles") ? vehicle(Long.parseLong(parts[2])) : null;
        if (vehicle == null) return 404;
        JSONObject status = vehicle.getJSONObject("status");
        switch (parts[3]) {
            case "status":
                return status;
            case "events":
                return results(vehicle.optJSONArray("events"));
            case "summary":
                return summaries(vehicle.optJSONArray("summary"));
            case "routes":
                return route(vehicle.optJSONArray("route"), query.get("begin_at"), query.get("end_at"));
            case "actions":
                String command = body.optString("command");
                if (command.endsWith("block_vehicle")) status.put("blocked", command.equals("block_vehicle"));
                else if (command.endsWith("lock_trunk")) status.put("trunk_locked", command.equals("lock_trunk"));
                else return 400;
                return status;
            case "alerts":
                JSONArray alerts = vehicle.optJSONArray("alertsV2");
                for (String type : body.keySet()) {
                    for (int i = 0; alerts != null && i < alerts.length(); i++) {
                        if (type.equals(alerts.getJSONObject(i).optString("type"))) alerts.getJSONObject(i).put("value", body.get(type));
                    }
                    JSONObject old = vehicle.optJSONObject("alerts");
                    if (old != null && old.has(type)) old.put(type, body.get(type));
                }
                return publicVehicle(vehicle);
            default:
                return 404;
        }
    }

    private Object login(String auth) throws Exception {
        if (auth == null || !auth.startsWith("Basic ")) return 401;
        String[] credentials = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        JSONArray users = data.optJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (credentials.length == 2 && user.optString("username").equals(credentials[0]) && user.optString("password").equals(credentials[1])) {
                String token = UUID.randomUUID().toString();
                long lifetime = data.optLong("token_lifetime_seconds", 0);
                tokenUsers.put(token, credentials[0]);
                tokenExpiry.put(token, lifetime > 0 ? System.currentTimeMillis() + lifetime * 1000 : Long.MAX_VALUE);
                JSONObject company = null;
                for (JSONObject c : list(data.optJSONArray("companies"))) {
                    if (c.optLong("id") == user.optLong("company")) company = c;
                }
                return new JSONObject().put("token", token)
                        .put("user", new JSONObject(user, new String[]{"id", "username", "name", "block_vehicles"}))
                        .put("company", company).put("settings", data.optJSONObject("settings"));
            }
        }
        return 401;
    }

    private JSONObject vehicles(long companyId, int page) throws Exception {
        int size = data.optInt("page_size", 20);
        JSONArray page0 = new JSONArray();
        int n = 0;
        for (JSONObject v : list(data.optJSONArray("vehicles"))) {
            if (v.optLong("company") == companyId && n++ / size == page) page0.put(publicVehicle(v));
        }
        return results(page0);
    }

    private static JSONObject publicVehicle(JSONObject v) throws Exception {
        return new JSONObject(v, new String[]{"id", "name", "plate", "driver", "type", "lockable", "lockable_trunk",
                "lockable_trunk_title", "status", "alerts", "alertsV2"});
    }

    /** Summary dates are the UTC midnight, in ms, of the local day "days_ago" days before today. */
    private static JSONObject summaries(JSONArray days) throws Exception {
        JSONArray out = new JSONArray();
        long now = System.currentTimeMillis();
        long today = (now + TimeZone.getDefault().getOffset(now)) / 86400000L * 86400000L;
        for (JSONObject day : list(days)) {
            JSONObject s = new JSONObject(day.toString());
            s.put("date", today - s.optLong("days_ago") * 86400000L);
            s.remove("days_ago");
            out.put(s);
        }
        return results(out);
    }

    /** The route's positions, only those between begin_at and end_at (epoch seconds) when given. */
    private static JSONObject route(JSONArray positions, String beginAt, String endAt) throws Exception {
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH);
        long begin = beginAt == null ? Long.MIN_VALUE : Long.parseLong(beginAt) * 1000;
        long end = endAt == null ? Long.MAX_VALUE : Long.parseLong(endAt) * 1000;
        JSONArray out = new JSONArray();
        for (JSONObject p : list(positions)) {
            long time = parser.parse(p.getString("date")).getTime();
            if (time >= begin && time <= end) out.put(p);
        }
        return results(out);
    }

    /** Reverse geocoder: the address of the place in the data nearest to lat/lon. */
    private Object geocode(String path, Map<String, String> query) throws Exception {
        if (!path.equals("/reverse.php")) return 404;
        JSONObject place = nearest(data.optJSONArray("places"), Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
        return place == null ? new JSONObject() : new JSONObject(place, new String[]{"lat", "lng", "address"});
    }

    /** Street view: metadata where a coverage circle of the data holds the point, and solid-colour images. */
    private Object streetView(String path, Map<String, String> query) throws Exception {
        boolean meta = path.equals("/cbk");
        if (!meta && !path.equals("/maps/api/streetview")) return 404;
        // No API key or signature in the query is checked here, unlike Google's Street View Static
        // API, which refuses requests without a valid key.
        String[] ll = query.get(meta ? "ll" : "location").split(",");
        double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
        JSONObject pano = nearest(data.optJSONArray("street_view"), lat, lng);
        if (pano != null && metres(pano, lat, lng) > pano.optDouble("radius_m", 100)) pano = null;
        if (meta) {
            return pano == null ? new JSONObject() : new JSONObject().put("Location",
                    new JSONObject().put("panoId", pano.optString("pano_id")).put("lat", pano.optDouble("lat")).put("lng", pano.optDouble("lng")));
        }
        String[] size = query.get("size").split("x");
        int colour = pano == null ? 0xcccccc : Integer.parseInt(pano.optString("color", "cccccc"), 16);
        return png(Math.min(640, Integer.parseInt(size[0])), Math.min(640, Integer.parseInt(size[1])), colour);
    }

    private static JSONObject nearest(JSONArray items, double lat, double lng) {
        JSONObject best = null;
        for (JSONObject item : list(items)) {
            if (best == null || metres(item, lat, lng) < metres(best, lat, lng)) best = item;
        }
        return best;
    }

    private static double metres(JSONObject item, double lat, double lng) {
        double dy = (item.optDouble("lat") - lat) * 111320, dx = (item.optDouble("lng") - lng) * 111320 * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** A PNG of one colour. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JSONObject results(JSONArray array) throws Exception {
        return new JSONObject().put("results", array == null ? new JSONArray() : array);
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }

}
