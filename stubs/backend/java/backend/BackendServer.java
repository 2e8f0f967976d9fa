/*
 * Stand-in for the app's PHP backend, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the scripts of the three API roots (attendance/api/, servicecenter/api/,
 * distributor/api/) the way the app's callers expect, from in-memory state seeded from seed.json
 * at every start (see Data, Api). It also serves generated images under /images/<name>.jpg, so
 * image URLs in its answers (absolute, on its own address) can be loaded and downloaded.
 *
 * Tests: BackendServer.start(0) (free port), url(), stop(). By itself: main [port] (default 8089).
 * The app is pointed at it with the system property caltefen.backend=<url()>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final String ATTENDANCE = "/attendance/api/";
    private static final String SERVICE = "/servicecenter/api/";
    private static final String DISTRIBUTOR = "/distributor/api/";

    /** One operation of a script. */
    interface Handler {
        Object handle(Request r);
    }

    /** A script path, the field values that select the operation, and its handler. */
    private static class Route {
        final String path;
        final Map<String, String> when = new LinkedHashMap<>();
        final Handler handler;

        Route(String path, String when, Handler handler) {
            this.path = path;
            this.handler = handler;
            for (String pair : when.split("&")) {
                if (!pair.isEmpty()) this.when.put(pair.split("=")[0], pair.split("=")[1]);
            }
        }

        boolean matches(Request r) {
            if (!path.equals(r.path)) return false;
            for (Map.Entry<String, String> e : when.entrySet()) {
                if (!e.getValue().equals(r.get(e.getKey()))) return false;
            }
            return true;
        }
    }

    /** The fields of a GET, form-urlencoded or multipart request; files are multipart file parts. */
    static class Request {
        final String path;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        boolean multipart;

        Request(String path) {
            this.path = path;
        }

        /** The field's value, "" when absent. */
        String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Data data = Data.load();
    private final Api api;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api = new Api(data, url());
        routes();
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server with fresh state from /seed.json; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    /** For example "http://127.0.0.1:8089". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in listening on " + s.url());
    }

    private void on(String path, String when, Handler handler) {
        routes.add(new Route(path, when, handler));
    }

    private void routes() {
        on(SERVICE + "login.php", "", api::login);
        on(ATTENDANCE + "profile.php", "", api::profile);

        on(ATTENDANCE + "attendance.php", "process=1", api::attendanceStatus);
        on(ATTENDANCE + "attendance.php", "process=2", api::attendanceHistory);
        on(ATTENDANCE + "attendance-in.php", "", api::punchIn);
        on(ATTENDANCE + "attendance-out.php", "", api::punchOut);

        on(ATTENDANCE + "category.php", "", api::categories);
        on(ATTENDANCE + "product.php", "type=1", api::brandProducts);
        on(ATTENDANCE + "sales_save.php", "type=1", api::saveSales);
        on(ATTENDANCE + "sales_save.php", "type=2", api::saveDisplay);

        on(ATTENDANCE + "store_list.php", "", api::storeList);
        on(ATTENDANCE + "review.php", "type=1", api::saveReview);
        on(ATTENDANCE + "review.php", "type=2", api::reviewList);

        on(ATTENDANCE + "product_api.php", "type=1", api::promoCategories);
        on(ATTENDANCE + "product_api.php", "type=2", api::banners);
        on(ATTENDANCE + "product_api.php", "type=3", api::promoProducts);
        on(ATTENDANCE + "product_api.php", "type=4", api::productDetail);

        on(DISTRIBUTOR + "data_list.php", "method=_list&type=1", api::orderCategories);
        on(DISTRIBUTOR + "data_list.php", "method=_list&type=2", api::orderProducts);
        on(DISTRIBUTOR + "data_list.php", "method=_list&type=3", api::distributors);
        on(DISTRIBUTOR + "data_list.php", "method=_list&type=4", api::distributors);

        on(ATTENDANCE + "order.php", "method=_addOrder", api::createOrder);
        on(ATTENDANCE + "order.php", "method=_listOrder&type=1", api::orderList);
        on(ATTENDANCE + "order.php", "method=_listOrder&type=2", api::orderLines);

        on(SERVICE + "service.php", "method=_list&type=1", api::serviceList);
        on(SERVICE + "service.php", "method=_list&type=2", api::completedSearch);
        on(SERVICE + "service.php", "method=_list&type=3", api::serviceDetail);
        on(SERVICE + "service.php", "method=_list&type=4", api::partCodes);
        on(SERVICE + "service.php", "method=_count", api::counts);
        on(SERVICE + "service.php", "method=_attendance", api::sitePunch);
        on(SERVICE + "service.php", "method=_update&progress=3", api::complete);
        on(SERVICE + "service.php", "method=_update&progress=5", api::partPending);
        on(SERVICE + "service.php", "method=_update&progress=6", api::cancel);
        on(SERVICE + "service.php", "method=_update&progress=7", api::reschedule);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                serveImage(ex, path.substring("/images/".length()));
                return;
            }
            Request r = parse(ex, path);
            boolean known = false;
            Object answer = null;
            synchronized (data) {
                for (Route route : routes) {
                    known |= route.path.equals(path);
                    if (route.matches(r)) {
                        answer = route.handler.handle(r);
                        break;
                    }
                }
            }
            if (answer == null) answer = Api.fail(known ? "Invalid request" : "Not found");
            send(ex, known ? 200 : 404, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=UTF-8", gson.toJson(Api.fail("Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- request parsing -----------------------------------------------------------------------

    private static Request parse(HttpExchange ex, String path) throws IOException {
        Request r = new Request(path);
        parseForm(ex.getRequestURI().getRawQuery(), r.fields);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            r.multipart = true;
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), r);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.fields);
        }
        return r;
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * Splits the body at the boundary. ISO-8859-1 maps bytes to chars one to one, so file parts
     * keep their bytes. A text part sent as application/json (Retrofit's Gson converter does that
     * for @Part String) is unquoted.
     */
    private static void parseMultipart(byte[] body, String boundary, Request r) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headerParam(headers, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headerParam(headers, "filename") != null) {
                r.files.put(name, bytes);
                continue;
            }
            String value = new String(bytes, StandardCharsets.UTF_8);
            if (headers.toLowerCase().contains("content-type: application/json")) {
                try {
                    value = new Gson().fromJson(value, String.class);
                } catch (RuntimeException notJson) {
                    // keep the text as sent
                }
            }
            r.fields.put(name, value == null ? "" : value);
        }
    }

    private static String headerParam(String headers, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- images --------------------------------------------------------------------------------

    /** A plain picture per name (colours from the name's hash), as JPEG or PNG. */
    private void serveImage(HttpExchange ex, String file) throws IOException {
        if (!file.matches("[A-Za-z0-9_-]+\\.(jpg|png)")) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes;
        synchronized (images) {
            bytes = images.get(file);
            if (bytes == null) {
                bytes = drawImage(file);
                images.put(file, bytes);
            }
        }
        send(ex, 200, file.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
    }

    private static byte[] drawImage(String file) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        int hash = file.hashCode();
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(hash & 0x7f7f7f));
        g.fillRect(0, 0, 320, 240);
        g.setColor(new Color((hash >>> 8) | 0x808080));
        g.fillOval(80, 40, 160, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, file.endsWith(".png") ? "png" : "jpg", out);
        return out.toByteArray();
    }
}
