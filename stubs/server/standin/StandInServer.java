// Stand-in backend for the app's server (http://app-server.example/app): routing, request parsing, replies, shared store.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend the app reaches at {@link #BASE}: {@link #start()} serves it on a free loopback port and points
 * the JVM's http proxy at it. Each area of the API is a class {@code standin.XxxApi implements Area} in its
 * own file; every such class found beside this one is created and registers its routes. All requests run
 * one at a time on the server's thread, so handlers need no locking.
 */
public class StandInServer {
    public static final String BASE = "http://app-server.example/app";
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, JsonElement> REF_DATA = new ConcurrentHashMap<>();
    private static volatile StandInServer current;

    /** An area of the API: registers its routes with {@link #on} / {@link #token}. */
    public interface Area {
        void register(StandInServer s);
    }

    /** Answers one request: a Map/List (sent as JSON), a String, or byte[]. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> tokenRoutes = new HashSet<>();
    private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Random random = new Random();
    private HttpServer http;

    /** Starts a fresh, empty server and sets http.proxyHost/http.proxyPort to it. */
    public static StandInServer start() throws Exception {
        StandInServer s = new StandInServer();
        s.token("/comm/fileUpload", s::upload);
        File dir = new File(StandInServer.class.getResource("StandInServer.class").toURI()).getParentFile();
        String[] areas = dir.list((d, n) -> n.matches("\\w+Api\\.class"));
        Arrays.sort(areas);
        for (String area : areas) {
            ((Area) Class.forName("standin." + area.replace(".class", "")).getDeclaredConstructor().newInstance()).register(s);
        }
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        current = s;
        return s;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (current == this) {
            current = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // ---- routes

    /** A route open to everyone; {@code r.user} is still set when a known token comes along. */
    public void on(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("route registered twice: " + path);
        }
    }

    /** A route that needs the x-auth-token of a logged-in user; an unknown token gets the code "-1" reply. */
    public void token(String path, Handler handler) {
        on(path, handler);
        tokenRoutes.add(path);
    }

    /** One request: parameters from the query, a form or multipart body, and the JSON body's top-level values. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        /** the JSON body, for nested values (arrays, objects); null when none was sent */
        public JsonObject json;
        /** multipart file parts, in order */
        public final List<Upload> files = new ArrayList<>();
        /** the user of the token sent, or null */
        public Map<String, Object> user;
        private final Headers out;

        Req(String path, Headers out) {
            this.path = path;
            this.out = out;
        }

        /** the parameter as text ("" when absent); JSON numbers come as their text */
        public String s(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public boolean has(String key) {
            return params.containsKey(key);
        }

        public int i(String key, int def) {
            try {
                return (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** adds a response header */
        public void header(String name, String value) {
            out.add(name, value);
        }
    }

    public static class Upload {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    // ---- replies: every object reply carries success, isSuccess, code and message

    public static Map<String, Object> reply(boolean success, String code, String message) {
        return row("success", success, "isSuccess", success, "code", code, "message", message == null ? "" : message);
    }

    public static Map<String, Object> ok() {
        return reply(true, "0", "");
    }

    public static Map<String, Object> ok(String message) {
        return reply(true, "0", message);
    }

    public static Map<String, Object> fail(String message) {
        return reply(false, "0", message);
    }

    /** DATA envelope */
    public static Map<String, Object> data(Object data) {
        Map<String, Object> m = ok();
        m.put("data", data);
        return m;
    }

    /** PAGE envelope: the request's page ("page", default 1) of "pageSize" (default 10) rows */
    public static Map<String, Object> page(List<?> all, Req r) {
        int page = Math.max(1, r.i("page", 1));
        int size = Math.max(1, r.i("pageSize", 10));
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> m = ok();
        m.put("page", row("page", page, "size", size, "total", all.size(), "totalPage", (all.size() + size - 1) / size));
        m.put("total", all.size());
        m.put("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return m;
    }

    // ---- store

    /** a row from key/value pairs, in order */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** a named table of rows, created empty on first use */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, n -> new CopyOnWriteArrayList<>());
    }

    /** the first row of the table whose value under key has this text, or null */
    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(key)))) {
                return row;
            }
        }
        return null;
    }

    /** the rows of the table whose value under key has this text, in table order */
    public List<Map<String, Object>> rows(String table, String key, Object value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(key)))) {
                list.add(row);
            }
        }
        return list;
    }

    /** a new numeric id, unique within this server */
    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** users: rows of table "users", keyed by "cyhid" */
    public Map<String, Object> user(String cyhid) {
        return find("users", "cyhid", cyhid);
    }

    /** Issues a token for the user and sends it in the x-auth-token response header. */
    public String login(Req r, Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, (String) user.get("cyhid"));
        r.header("x-auth-token", token);
        return token;
    }

    /** now as yyyy-MM-dd HH:mm:ss */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }

    /** a row of the values under these keys, in order */
    public static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = row();
        for (String key : keys) {
            m.put(key, from.get(key));
        }
        return m;
    }

    /** UserMini of a member: cyhid, hync, hytx, sfcz, hydj, xb, nl */
    public static Map<String, Object> mini(Map<String, Object> user) {
        return pick(user, "cyhid", "hync", "hytx", "sfcz", "hydj", "xb", "nl");
    }

    /**
     * A notice (table "notices", read by /tzxx/listMyTzxx) for member toCyhid about an action of actor
     * by code: like 01, comment 02, reply 03, reward 04, friend request refused 05 /
     * accepted 06 / received 08, red packet refunded 07, club join request 09, approved 10, refused 11.
     */
    public Map<String, Object> notice(String toCyhid, String tzlx, String ywbh, String ywmc, Map<String, Object> actor) {
        Map<String, Object> n = row("id", newId(), "owner", toCyhid, "tzlx", tzlx, "ywbh", ywbh, "ywmc", ywmc,
                "cyhid", actor.get("cyhid"), "fqrbh", actor.get("cyhid"), "hync", actor.get("hync"),
                "hytx", actor.get("hytx"), "sfcz", actor.get("sfcz"), "hydj", actor.get("hydj"),
                "xwsj", now(), "sfyd", "0");
        table("notices").add(0, n);
        return n;
    }

    /**
     * Moves in-app balance (users.zhye) of a member by amount (negative = expense) and writes the ledger row
     * (table "bills": cyhid, szdfl "01" income / "02" expense, je, szxfl, createtime). Returns false, and
     * moves nothing, when the balance would go below zero.
     */
    public boolean move(Map<String, Object> user, java.math.BigDecimal amount, String szxfl) {
        java.math.BigDecimal balance = new java.math.BigDecimal(String.valueOf(user.get("zhye"))).add(amount);
        if (balance.signum() < 0) {
            return false;
        }
        user.put("zhye", balance.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        table("bills").add(0, row("id", newId(), "cyhid", user.get("cyhid"), "szdfl", amount.signum() < 0 ? "02" : "01",
                "je", amount.abs().setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(), "szxfl", szxfl,
                "createtime", now()));
        return true;
    }

    // ---- SMS codes: no gateway; each issued code is recorded and read by tests through lastCode

    /** a new random 6-digit code for this phone and purpose (e.g. "regist", "reset") */
    public String issueCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        lastCodes.put(phone, code);
        System.out.println("standin: SMS code " + code + " to " + phone + " (" + purpose + ")");
        return code;
    }

    /** true, and the code is used up, when it is the one last issued for this phone and purpose */
    public boolean checkCode(String purpose, String phone, String code) {
        return !code.isEmpty() && codes.remove(purpose + ":" + phone, code);
    }

    /** the last code the running server issued for the phone, or null */
    public static String lastCode(String phone) {
        return current == null ? null : current.lastCodes.get(phone);
    }

    // ---- reference data: small JSON files on the test class path under standin/data/

    public static JsonElement refData(String name) {
        return REF_DATA.computeIfAbsent(name, n -> {
            InputStream in = StandInServer.class.getResourceAsStream("data/" + n + ".json");
            if (in == null) {
                throw new IllegalArgumentException("no reference data standin/data/" + n + ".json");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        });
    }

    // ---- files: uploads are kept in memory and served at BASE/files/<name>

    /** the full URL of a stored file given its bare name or a URL (last path segment, query dropped); "" stays "" */
    public static String fileUrl(String ref) {
        if (ref == null || ref.isEmpty()) {
            return "";
        }
        return BASE + "/files/" + fileName(ref);
    }

    /** the bare stored name of a file reference (a name or a URL) */
    public static String fileName(String ref) {
        String s = ref.replaceAll("[?#].*", "");
        return s.substring(s.lastIndexOf('/') + 1);
    }

    /** POST /comm/fileUpload: part "file" (+ fileType, imgSize) → DATA [Upload] */
    private Object upload(Req r) {
        for (Upload f : r.files) {
            if ("file".equals(f.field)) {
                String name = f.fileName == null ? "" : f.fileName;
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
                String ljm = newId();
                String stored = ext.isEmpty() ? ljm : ljm + "." + ext;
                files.put(stored, f.bytes);
                List<Object> list = new ArrayList<>();
                list.add(row("dx", String.valueOf(f.bytes.length), "gs", ext, "ljm", ljm, "fjdz", stored,
                        "xsdz", fileUrl(stored), "sx", "0"));
                return data(list);
            }
        }
        return fail("请选择文件");
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        String path = ex.getRequestURI().getPath();
        path = path.startsWith("/app/") ? path.substring(4) : path;
        try {
            Req r = parse(ex, path);
            Handler handler = routes.get(path);
            if (path.startsWith("/files/")) {
                result = files.get(path.substring(7));
                if (result == null) {
                    status = 404;
                    result = "no such file";
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                }
            } else if (handler == null) {
                System.out.println("standin: no route for " + path);
                status = 404;
                result = "no route " + path;
            } else if (r.user == null && tokenRoutes.contains(path)) {
                result = reply(true, "-1", "请重新登录");
            } else {
                result = handler.handle(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = String.valueOf(e);
        }
        byte[] body = result instanceof byte[] ? (byte[]) result
                : (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        }
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req(path, ex.getResponseHeaders());
        String token = ex.getRequestHeaders().getFirst("x-auth-token");
        String cyhid = token == null ? null : tokens.get(token);
        r.user = cyhid == null ? null : user(cyhid);
        // queries are percent-decoded only: the app leaves '+' as typed
        decodePairs(ex.getRequestURI().getRawQuery(), true, r.params);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
        }
        byte[] body = buf.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            decodePairs(new String(body, StandardCharsets.UTF_8), false, r.params);
        } else if (body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                r.json = json.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        r.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        }
        return r;
    }

    private static void decodePairs(String text, boolean plusLiteral, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq), plusLiteral), eq < 0 ? "" : decode(pair.substring(eq + 1), plusLiteral));
        }
    }

    private static String decode(String s, boolean plusLiteral) {
        try {
            return URLDecoder.decode(plusLiteral ? s.replace("+", "%2B") : s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) - 2;
        while (pos >= -2) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || body[start] == '-') {
                break;
            }
            int headEnd = indexOf(body, blank, start);
            int next = indexOf(body, delimiter, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, next);
            Matcher name = PART_NAME.matcher(head);
            Matcher file = PART_FILE.matcher(head);
            String field = name.find() ? name.group(1) : "";
            if (file.find()) {
                r.files.add(new Upload(field, file.group(1), content));
            } else {
                r.params.put(field, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
