/*
 * A stand-in for the realtor app's backend HTTP server. It was written only from the app's own
 * calls (api/RestApi.kt, SignInRestApi.kt, GetPhotoRestApi.kt, the interceptor and the converters)
 * so the app can be run and tested here. It is not the real backend.
 *
 * Plain JDK 17 (com.sun.net.httpserver), one source file, no other packages.
 *   By hand:    java stubs/backend/com/myapp/stubs/BackendServer.java [port=8080] [dataDir]
 *   From tests: BackendServer s = BackendServer.start(0, dataDir); s.baseUrl(); ...; s.stop();
 * It listens on 127.0.0.1 only, under /mobile/. Users, dictionaries, FAQ, version and the seed
 * objects for get_by_code come from plain-text files in the data dir (see data/README.txt).
 * Tokens, objects and photos live in memory and reset at each start. Every answer is computed
 * from the request and that state.
 * System property backend.version overrides the server version that check_version compares
 * against.
 */
package com.myapp.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    static final String BASE = "/mobile/";
    /** LineOfWorkType serverIds: the only valid ObjectType values and objType keys. */
    static final Set<Integer> LINES_OF_WORK = Set.of(1, 2, 4, 8, 65536, 131072, 262144);
    static final List<String> DICTIONARIES = List.of("TownID", "StreetID", "TownStreet", "BldType",
            "BldKind", "DirID", "Profile", "WaterSupp", "GasSupp", "LandUse", "LandEnvr", "Approach",
            "Documents", "CellKind");
    /** Keys the server owns; they are never taken from the object's field map. */
    static final Set<String> SERVER_KEYS = Set.of("token", "agency", "ObjectID", "ObjectCode",
            "UpdateDate", "ObjectPhoto");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ---- state -------------------------------------------------------------------------------

    static final class User {
        String login, password, name;
        final Map<String, String> objType = new LinkedHashMap<>();
    }

    static final class Photo {
        int id, objectId, category;
        byte[] bytes;
    }

    static final class Obj {
        int id;
        String owner, code = "", updated;
        Map<String, String> fields = new LinkedHashMap<>();
        final List<Photo> photos = new ArrayList<>();
    }

    /** An answer: HTTP status, content type and body. */
    record Reply(int status, String type, byte[] body) {
        static Reply json(int status, int resultCode, String message, String dataJson) {
            String s = "{\"resultCode\":" + resultCode + ",\"message\":" + q(message)
                    + ",\"data\":" + dataJson + "}";
            return new Reply(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
        static Reply ok(String dataJson) { return json(200, 0, "", dataJson); }
        static Reply fail(int resultCode, String message, String dataJson) {
            return json(200, resultCode, message, dataJson);
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> dictionary = new LinkedHashMap<>();
    private final List<Map<String, String>> seeds = new ArrayList<>();
    private final Map<String, String> version = new LinkedHashMap<>();
    private String faq = "";

    private final Map<String, String> tokens = new LinkedHashMap<>(); // token -> login
    private final Map<Integer, Obj> objects = new LinkedHashMap<>();
    private final Map<Integer, Photo> photos = new LinkedHashMap<>();
    private int nextObjectId = 1, nextPhotoId = 1;
    private final SecureRandom random = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool;
    private volatile boolean log;

    // ---- public API --------------------------------------------------------------------------

    /** Starts on 127.0.0.1:port (0 = any free port), reading data files from dataDir. */
    public static BackendServer start(int port, Path dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    public int port() { return http.getAddress().getPort(); }

    /** For example "http://127.0.0.1:18080/mobile/". */
    public String baseUrl() { return "http://127.0.0.1:" + port() + BASE; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The data dir used when none is given: stubs/backend/data (from the repo root) or data. */
    public static Path defaultDataDir() {
        for (String p : new String[]{"stubs/backend/data", "data", "../../../data"}) {
            Path dir = Paths.get(p);
            if (Files.isRegularFile(dir.resolve("users.txt"))) return dir;
        }
        return Paths.get("stubs/backend/data");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = args.length > 1 ? Paths.get(args[1]) : defaultDataDir();
        BackendServer s = start(port, dir);
        s.log = true;
        System.out.println("backend listening on " + s.baseUrl());
    }

    private BackendServer(int port, Path dataDir) throws IOException {
        load(dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- data files --------------------------------------------------------------------------

    private static List<String> lines(Path file) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) out.add(line);
        }
        return out;
    }

    private void load(Path dir) throws IOException {
        // users.txt: login TAB password TAB display name TAB id=label;id=label...
        for (String line : lines(dir.resolve("users.txt"))) {
            String[] c = line.split("\t");
            if (c.length < 4) throw new IOException("users.txt: 4 tab-separated columns needed: " + line);
            User u = new User();
            u.login = c[0]; u.password = c[1]; u.name = c[2];
            for (String pair : c[3].split(";")) {
                String[] kv = pair.split("=", 2);
                if (kv.length < 2 || !LINES_OF_WORK.contains(Integer.parseInt(kv[0].trim())))
                    throw new IOException("users.txt: bad line of work '" + pair + "'");
                u.objType.put(kv[0].trim(), kv[1].trim());
            }
            users.put(u.login, u);
        }
        // dictionary.txt: name TAB numeric id TAB value
        for (String name : DICTIONARIES) dictionary.put(name, new LinkedHashMap<>());
        for (String line : lines(dir.resolve("dictionary.txt"))) {
            String[] c = line.split("\t");
            if (c.length < 3 || !dictionary.containsKey(c[0]) || !c[1].matches("\\d+"))
                throw new IOException("dictionary.txt: bad line: " + line);
            dictionary.get(c[0]).put(c[1], c[0].equals("TownStreet") ? c[2].replace(" ", "") : c[2]);
        }
        // version.txt: key=value lines (version, text, url)
        for (String line : lines(dir.resolve("version.txt"))) {
            String[] kv = line.split("=", 2);
            if (kv.length == 2) version.put(kv[0].trim(), kv[1].trim());
        }
        faq = Files.readString(dir.resolve("faq.html"), StandardCharsets.UTF_8);
        // objects.txt: blocks of key=value lines, separated by blank lines
        Map<String, String> cur = new LinkedHashMap<>();
        List<String> raw = new ArrayList<>(Files.readAllLines(dir.resolve("objects.txt"), StandardCharsets.UTF_8));
        raw.add("");
        for (String line : raw) {
            if (line.startsWith("#")) continue;
            if (line.isBlank()) {
                if (!cur.isEmpty()) {
                    String err = checkFields(cur);
                    if (err == null && cur.getOrDefault("ObjectCode", "").isEmpty()) err = "ObjectCode missing";
                    if (err == null && cur.get("ObjectType").matches("1|4") && !cur.containsKey("PlanningSel"))
                        err = "PlanningSel missing";
                    if (err != null) throw new IOException("objects.txt: " + err + " in " + cur);
                    seeds.add(cur);
                }
                cur = new LinkedHashMap<>();
                continue;
            }
            String[] kv = line.split("=", 2);
            if (kv.length == 2) cur.put(kv[0].trim(), kv[1].trim());
        }
    }

    // ---- HTTP --------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (Exception e) {
            reply = Reply.json(500, 500, "Внутренняя ошибка сервера: " + e, "{}");
        }
        if (log) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status());
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type());
            boolean head = ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(reply.status(), head ? -1 : reply.body().length);
            if (!head) {
                try (OutputStream out = ex.getResponseBody()) { out.write(reply.body()); }
            }
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (!path.startsWith(BASE)) return Reply.json(404, 404, "Не найдено: " + path, "{}");
        String name = path.substring(BASE.length());
        String base = externalBase(ex);

        if (name.startsWith("photo/")) {
            if (!method.equals("GET") && !method.equals("HEAD")) return Reply.json(405, 405, "Метод не поддерживается", "{}");
            Matcher m = Pattern.compile("photo/(\\d{1,9})\\.jpg").matcher(name);
            Photo p;
            synchronized (this) { p = m.matches() ? photos.get(Integer.parseInt(m.group(1))) : null; }
            if (p == null) return Reply.json(404, 404, "Фото не найдено", "{}");
            return new Reply(200, "image/jpeg", p.bytes);
        }
        if (!method.equals("POST")) return Reply.json(405, 405, "Метод не поддерживается", "{}");

        byte[] body = ex.getRequestBody().readAllBytes();
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(contentType), form, files);
        } else {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), form);
        }
        Map<String, String> query = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), query);

        synchronized (this) {
            if (name.equals("login")) return login(form);
            String login = tokens.get(form.getOrDefault("token", ""));
            if (login == null) return Reply.json(401, 401, "Требуется вход: токен недействителен или не передан", "{}");
            switch (name) {
                case "exit": tokens.remove(form.get("token")); return Reply.ok("{}");
                case "check_version": return checkVersion(query.get("v"));
                case "dictionary": return dictionary();
                case "faq": return Reply.ok(q(faq));
                case "get_object": return getObjects(login, form, base);
                case "object": return saveObject(login, form);
                case "delete": return deleteObject(login, form);
                case "get_by_code": return getByCode(login, form, base);
                case "object_photo": return addPhoto(login, form, files, base);
                case "category": return changeCategory(login, form, base);
                case "delete_object_photo": return deletePhoto(login, form);
                default: return Reply.json(404, 404, "Неизвестный метод: " + name, "{}");
            }
        }
    }

    /** Base for photo URLs as the client reached us (Host header), else 127.0.0.1:port. */
    private String externalBase(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && host.matches("[A-Za-z0-9.\\-\\[\\]:]+")) return "http://" + host + BASE;
        return baseUrl();
    }

    // ---- endpoints ---------------------------------------------------------------------------

    private Reply login(Map<String, String> form) {
        User u = users.get(form.getOrDefault("login", "").trim());
        if (u == null || !u.password.equals(form.getOrDefault("pass", ""))) {
            return Reply.json(401, 401, "Неверный логин или пароль", "{}");
        }
        String token = newToken();
        tokens.put(token, u.login);
        return Reply.ok("{\"userToken\":" + q(token) + ",\"userName\":" + q(u.name)
                + ",\"objType\":" + stringMap(u.objType) + "}");
    }

    private Reply checkVersion(String appVersion) {
        String server = System.getProperty("backend.version", version.getOrDefault("version", "1.0"));
        if (appVersion == null || compareVersions(appVersion, server) >= 0) return Reply.ok("null");
        String text = version.getOrDefault("text", "").replace("{version}", server);
        return Reply.ok("{\"text\":" + q(text) + ",\"url\":" + q(version.getOrDefault("url", "")) + "}");
    }

    private Reply dictionary() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Map<String, String>> e : dictionary.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(q(e.getKey())).append(':').append(stringMap(e.getValue()));
        }
        return Reply.ok(sb.append('}').toString());
    }

    private Reply getObjects(String login, Map<String, String> form, String base) {
        Integer status = toInt(form.get("Status"));
        if (status == null || status < 1 || status > 3) {
            return Reply.fail(400, "Неверный параметр Status: " + form.get("Status"), "{\"objects\":[],\"objType\":" + stringMap(users.get(login).objType) + "}");
        }
        StringBuilder sb = new StringBuilder("{\"objects\":[");
        boolean first = true;
        for (Obj o : objects.values()) {
            if (!o.owner.equals(login) || listOf(o.fields) != status) continue;
            if (!first) sb.append(',');
            first = false;
            sb.append(objectJson(o, base));
        }
        sb.append("],\"objType\":").append(stringMap(users.get(login).objType)).append('}');
        return Reply.ok(sb.toString());
    }

    private Reply saveObject(String login, Map<String, String> form) {
        Integer id = toInt(form.get("ObjectID"));
        if (id == null || id < 0) return Reply.fail(400, "Неверный ObjectID: " + form.get("ObjectID"), "{}");
        Map<String, String> fields = new LinkedHashMap<>();
        form.forEach((k, v) -> { if (!SERVER_KEYS.contains(k)) fields.put(k, v); });
        String err = checkFields(fields);
        if (err != null) return Reply.fail(400, err, "{}");
        Obj o;
        if (id == 0) {
            o = new Obj();
            o.id = nextObjectId++;
            o.owner = login;
            objects.put(o.id, o);
        } else {
            o = objects.get(id);
            if (o == null || !o.owner.equals(login)) return Reply.fail(404, "Объект " + id + " не найден", "{}");
        }
        o.fields = fields;
        String code = form.getOrDefault("ObjectCode", "").trim();
        if (o.code.isEmpty() && !code.isEmpty() && !code.equals("null")) o.code = code;
        o.updated = now();
        return Reply.ok("{\"ObjectID\":" + o.id + ",\"UpdateDate\":" + q(o.updated) + "}");
    }

    private Reply deleteObject(String login, Map<String, String> form) {
        Integer id = toInt(form.get("ObjectID"));
        Obj o = id == null ? null : objects.get(id);
        if (o != null && o.owner.equals(login)) {
            objects.remove(o.id);
            for (Photo p : o.photos) photos.remove(p.id);
        }
        return Reply.ok("{}");
    }

    private Reply getByCode(String login, Map<String, String> form, String base) {
        String code = form.getOrDefault("ObjectCode", "").trim();
        Obj copy = null;
        for (Map<String, String> seed : seeds) {
            if (!code.isEmpty() && seed.get("ObjectCode").equalsIgnoreCase(code)) {
                copy = newObject(login, seed, seed.get("ObjectCode"));
                break;
            }
        }
        if (copy == null && !code.isEmpty()) {
            for (Obj o : new ArrayList<>(objects.values())) {
                if (!o.code.equalsIgnoreCase(code)) continue;
                copy = newObject(login, o.fields, o.code);
                for (Photo p : o.photos) attachPhoto(copy, p.category, p.bytes);
                break;
            }
        }
        if (copy == null) return Reply.fail(404, "Объект не найден по коду " + code, "[]");
        return Reply.ok("[" + objectJson(copy, base) + "]");
    }

    /** A new object of the user, in list 1 (not sent, not archived), with the given fields. */
    private Obj newObject(String login, Map<String, String> from, String code) {
        Obj o = new Obj();
        o.id = nextObjectId++;
        o.owner = login;
        o.code = code;
        from.forEach((k, v) -> { if (!SERVER_KEYS.contains(k)) o.fields.put(k, v); });
        o.fields.put("Status", "1");
        o.fields.put("isArchive", "0");
        o.updated = now();
        objects.put(o.id, o);
        return o;
    }

    private Reply addPhoto(String login, Map<String, String> form, Map<String, byte[]> files, String base) {
        Integer objectId = toInt(form.get("ObjectID"));
        Obj o = objectId == null ? null : objects.get(objectId);
        if (o == null || !o.owner.equals(login)) return Reply.fail(404, "Объект " + form.get("ObjectID") + " не найден", "{}");
        byte[] bytes = files.get("filename");
        if (bytes == null && !files.isEmpty()) bytes = files.values().iterator().next();
        if (bytes == null || bytes.length == 0) return Reply.fail(400, "Файл фото не передан", "{}");
        Photo p = attachPhoto(o, category(form.get("Category")), bytes);
        o.updated = now();
        return Reply.ok("{\"id\":" + p.id + ",\"PhotoURL\":" + q(photoUrl(base, p)) + ",\"UpdateDate\":" + q(o.updated) + "}");
    }

    private Photo attachPhoto(Obj o, int category, byte[] bytes) {
        Photo p = new Photo();
        p.id = nextPhotoId++;
        p.objectId = o.id;
        p.category = category;
        p.bytes = bytes;
        o.photos.add(p);
        photos.put(p.id, p);
        return p;
    }

    /** Idempotent; unknown or foreign ids and bad categories change nothing but still answer 0. */
    private Reply changeCategory(String login, Map<String, String> form, String base) {
        Integer id = toInt(form.get("id"));
        Integer cat = toInt(form.get("Category"));
        Photo p = id == null ? null : photos.get(id);
        Obj o = p == null ? null : objects.get(p.objectId);
        String date = now(), url = "";
        if (o != null && o.owner.equals(login)) {
            if (cat != null && cat >= 0 && cat <= 3 && cat != p.category) {
                p.category = cat;
                o.updated = date;
            }
            date = o.updated;
            url = photoUrl(base, p);
        }
        return Reply.ok("{\"id\":" + (id == null ? 0 : id) + ",\"PhotoURL\":" + q(url) + ",\"UpdateDate\":" + q(date) + "}");
    }

    /** Answers 0 for unknown ids too, so the app drops its local row. */
    private Reply deletePhoto(String login, Map<String, String> form) {
        Integer id = toInt(form.get("id"));
        Photo p = id == null ? null : photos.get(id);
        Obj o = p == null ? null : objects.get(p.objectId);
        String date = now();
        if (o != null && o.owner.equals(login)) {
            o.photos.remove(p);
            photos.remove(p.id);
            o.updated = date;
        }
        return Reply.ok("{\"UpdateDate\":" + q(date) + "}");
    }

    // ---- object rules ------------------------------------------------------------------------

    /** What the app's converter would reject or crash on; null if the field map is fine. */
    private static String checkFields(Map<String, String> f) {
        Integer type = toInt(f.get("ObjectType"));
        if (type == null || !LINES_OF_WORK.contains(type)) return "Неверный ObjectType: " + f.get("ObjectType");
        for (String k : new String[]{"Status", "isArchive", "PlanningSel"}) {
            if (f.containsKey(k) && toInt(f.get(k)) == null) return "Неверное значение " + k + ": " + f.get(k);
        }
        return null;
    }

    /** The get_object list an object belongs to, by the app's own reading of isArchive and Status. */
    private static int listOf(Map<String, String> f) {
        Integer archive = toInt(f.get("isArchive"));
        if (archive == null || archive != 0) return 3;
        Integer status = toInt(f.get("Status"));
        return status != null && status == 2 ? 2 : 1;
    }

    /** The object map as the app reads it: every value a JSON string. base null = 127.0.0.1. */
    private String objectJson(Obj o, String base) {
        Map<String, String> out = new LinkedHashMap<>();
        out.put("ObjectID", String.valueOf(o.id));
        out.putAll(o.fields);
        int type = toInt(o.fields.get("ObjectType"));
        // The app requires PlanningSel for flat and non-living sales; the app omits it when
        // "changed" is set without a legal status, so it defaults to "0" (unchanged).
        if ((type == 1 || type == 4) && !out.containsKey("PlanningSel")) out.put("PlanningSel", "0");
        out.put("UpdateDate", o.updated);
        if (!o.code.isEmpty()) out.put("ObjectCode", o.code);
        StringBuilder sb = new StringBuilder(stringMap(out));
        sb.setLength(sb.length() - 1);
        sb.append(",\"ObjectPhoto\":[");
        for (int i = 0; i < o.photos.size(); i++) {
            Photo p = o.photos.get(i);
            if (i > 0) sb.append(',');
            sb.append("{\"id\":").append(q(String.valueOf(p.id)))
                    .append(",\"Category\":").append(q(String.valueOf(p.category)))
                    .append(",\"Source\":").append(q(photoUrl(base, p))).append('}');
        }
        return sb.append("]}").toString();
    }

    private String photoUrl(String base, Photo p) {
        return (base == null ? baseUrl() : base) + "photo/" + p.id + ".jpg";
    }

    private static int category(String s) {
        Integer c = toInt(s);
        return c != null && c >= 0 && c <= 3 ? c : 3; // the app reads anything else as OTHER (3)
    }

    // ---- helpers -----------------------------------------------------------------------------

    private String newToken() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String now() { return LocalDateTime.now().format(DATE); }

    private static Integer toInt(String s) {
        if (s == null) return null;
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    /** Compares dotted versions by their leading numbers: "1.10" > "1.9", "1.0" == "1". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(lead(i < x.length ? x[i] : ""), lead(i < y.length ? y[i] : ""));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long lead(String s) {
        Matcher m = Pattern.compile("^\\s*(\\d{1,18})").matcher(s);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    /** Parses an application/x-www-form-urlencoded string (UTF-8) into map; later keys win. */
    private static void parseForm(String s, Map<String, String> map) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring(9).trim();
                return b.length() > 1 && b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    /** Text parts go to form, parts with a filename to files (by part name). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        if (boundary == null || boundary.isEmpty()) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        Pattern name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
        Pattern filename = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            int h = indexOf(body, headEnd, pos);
            if (h < 0) break;
            String headers = new String(body, pos, h - pos, StandardCharsets.UTF_8);
            int end = indexOf(body, next, h + 4);
            if (end < 0) break;
            byte[] data = Arrays.copyOfRange(body, h + 4, end);
            String disposition = "";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) disposition = line;
            }
            Matcher n = name.matcher(disposition);
            if (n.find()) {
                if (filename.matcher(disposition).find()) files.put(n.group(1), data);
                else form.put(n.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = end + 2; // at the next "--boundary"
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A JSON object of string keys and string values. */
    private static String stringMap(Map<String, String> m) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(q(e.getKey())).append(':').append(q(e.getValue()));
        }
        return sb.append('}').toString();
    }

    /** A JSON string literal; null becomes "". */
    static String q(String s) {
        if (s == null) s = "";
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
