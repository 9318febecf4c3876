/*
 * Stand-in for everything com.norrerix.smarttravel reaches over the network: the vendor OSS "tenant
 * connect point" files (oss.vendor.example, oss.tenant-config.example), the tenant backends
 * (tenant1.example, tenant2.example: app-api/system/tenant/..., app-api/member/..., app-api/captcha/...),
 * the mini-program (wgt) package download and the protocol pages. JDK only; one HTTPS server on
 * 127.0.0.1 answers for every host name (a hosts file points the names here).
 *
 * Run as a single-file program:
 *   java stubs/backend/Backend.java <server keystore.p12> <storepass> [port, default 443] [data dir]
 * The data dir (default: the folder of this file) holds seed.properties and wgt/<wgtId>/.
 * Prints "Backend ready on https://127.0.0.1:<port>" once it accepts requests.
 *
 * Test-only inspection paths: GET /stub/sms-outbox?mobile= and GET /stub/captcha-answer?token=.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    static final String CONNECT_POINT_PREFIX = "/prod/tenant-connect-point/c_android_app_package/";
    static final long SMS_TTL_MS = 5 * 60_000L;
    static final long CAPTCHA_TTL_MS = 5 * 60_000L;
    static final long VERIFICATION_TTL_MS = 5 * 60_000L;
    static final int BG_WIDTH = 300;
    static final int BG_HEIGHT = 150;
    static final int PIECE = 50;
    static final int TOLERANCE = 5;

    // Refusal messages (the app toasts them).
    static final String MSG_CAPTCHA_FAILED = "\u9a8c\u8bc1\u5931\u8d25"; // verification failed (fixed by the contract)
    static final String MSG_CAPTCHA_EXPIRED = "\u9a8c\u8bc1\u7801\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6"; // captcha expired, get a new one
    static final String MSG_NEED_MOBILE = "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a"; // mobile number is empty
    static final String MSG_UNKNOWN_USER = "\u8be5\u624b\u673a\u53f7\u672a\u6ce8\u518c"; // mobile number not registered
    static final String MSG_NOT_IN_TENANT = "\u8be5\u7528\u6237\u4e0d\u5c5e\u4e8e\u5f53\u524d\u79df\u6237"; // user does not belong to this tenant
    static final String MSG_UNKNOWN_TENANT = "\u79df\u6237\u4e0d\u5b58\u5728"; // tenant does not exist
    static final String MSG_NEED_TENANT = "\u79df\u6237\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a"; // tenant id is empty
    static final String MSG_NEED_PUZZLE = "\u8bf7\u5148\u5b8c\u6210\u6ed1\u5757\u9a8c\u8bc1"; // complete the slider puzzle first
    static final String MSG_BAD_PUZZLE = "\u6ed1\u5757\u9a8c\u8bc1\u65e0\u6548\uff0c\u8bf7\u91cd\u65b0\u9a8c\u8bc1"; // slider verification invalid, verify again
    static final String MSG_NEED_CODE = "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a"; // code is empty
    static final String MSG_WRONG_CODE = "\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e"; // code is wrong
    static final String MSG_NEED_PASSWORD = "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a"; // password is empty
    static final String MSG_WRONG_PASSWORD = "\u624b\u673a\u53f7\u6216\u5bc6\u7801\u4e0d\u6b63\u786e"; // mobile number or password wrong
    static final String MSG_BAD_ONE_CLICK = "\u4e00\u952e\u767b\u5f55\u51ed\u8bc1\u65e0\u6548"; // one-tap login credentials invalid
    static final String MSG_NEED_REGISTRATION_ID = "\u63a8\u9001\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a"; // push registration id is empty
    static final String MSG_UNAUTHORIZED = "\u8d26\u53f7\u672a\u767b\u5f55"; // not logged in
    static final String MSG_BAD_REQUEST = "\u8bf7\u6c42\u53c2\u6570\u4e0d\u6b63\u786e"; // bad request parameters
    static final String MSG_NOT_FOUND = "\u8bf7\u6c42\u5730\u5740\u4e0d\u5b58\u5728"; // no such path
    static final String MSG_BAD_METHOD = "\u8bf7\u6c42\u65b9\u6cd5\u4e0d\u6b63\u786e"; // wrong request method
    static final String MSG_SERVER_ERROR = "\u7cfb\u7edf\u5f02\u5e38"; // server error
    static final String TITLE_USER = "\u7528\u6237\u534f\u8bae"; // user agreement
    static final String TITLE_PRIVACY = "\u9690\u79c1\u653f\u7b56"; // privacy policy

    record Tenant(long id, String name, String baseUrl, boolean oneClickLoginStatus, String wgtId) {
        String host() {
            return baseUrl.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("/.*$", "");
        }
    }

    record User(String mobile, long id, String password, boolean puzzle, List<Long> tenants) {
    }

    record Session(String accessToken, String refreshToken, User user, long tenantId, long expiresTime) {
    }

    record Expiring(String value, long expiresAt) {
        boolean expired() {
            return System.currentTimeMillis() > expiresAt;
        }
    }

    record Wgt(String id, String version, byte[] zip) {
    }

    /** Thrown by handlers: becomes an envelope refusal (HTTP 200, code != 0) or another HTTP status. */
    static class Refusal extends RuntimeException {
        final int httpStatus;
        final int code;

        Refusal(int httpStatus, int code, String msg) {
            super(msg);
            this.httpStatus = httpStatus;
            this.code = code;
        }
    }

    static Refusal refuse(String msg) {
        return new Refusal(200, 1, msg);
    }

    // Seed data.
    static final Map<Long, Tenant> tenants = new TreeMap<>();
    static final Map<String, User> users = new TreeMap<>();
    static final Map<String, Long> connectPoints = new TreeMap<>();
    static final Map<String, Wgt> wgts = new TreeMap<>();
    static long tokenTtlMs;

    // State, all in memory.
    static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    static final Map<String, Expiring> smsCodes = new ConcurrentHashMap<>();      // mobile -> code
    static final Map<String, String> smsOutbox = new ConcurrentHashMap<>();       // mobile -> last code
    static final Map<String, Expiring> captchas = new ConcurrentHashMap<>();      // token -> answer x
    static final Map<String, Expiring> verifications = new ConcurrentHashMap<>(); // verification -> ""
    static final Map<String, String> pushIds = new ConcurrentHashMap<>();         // userId@tenant -> id
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        // The log is UTF-8 whatever the locale (refusal messages are Chinese).
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        if (args.length < 2) {
            System.err.println("usage: java Backend.java <keystore.p12> <storepass> [port] [data dir]");
            System.exit(2);
        }
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        Path dataDir;
        if (args.length > 3) {
            dataDir = Paths.get(args[3]);
        } else if (System.getProperty("jdk.launcher.sourcefile") != null) {
            dataDir = Paths.get(System.getProperty("jdk.launcher.sourcefile")).toAbsolutePath().getParent();
        } else {
            dataDir = Paths.get("stubs/backend");
        }
        loadSeed(dataDir.resolve("seed.properties"));
        loadWgts(dataDir.resolve("wgt"));
        // Fails early (and warms up AWT) if images can't be made here.
        makePuzzle();

        char[] pass = args[1].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(args[0]))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Backend ready on https://127.0.0.1:" + port + " (tenants " + tenants.keySet()
                + ", users " + users.keySet() + ", wgt " + wgts.keySet() + ")");
    }

    // ---------------------------------------------------------------- seed and packages

    static void loadSeed(Path file) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            p.load(r);
        }
        tokenTtlMs = Long.parseLong(p.getProperty("token.ttlSeconds", "7200")) * 1000L;
        for (String key : p.stringPropertyNames()) {
            String[] parts = key.split("\\.");
            if (key.startsWith("tenant.") && key.endsWith(".baseUrl")) {
                long id = Long.parseLong(parts[1]);
                String prefix = "tenant." + id + ".";
                tenants.put(id, new Tenant(id, p.getProperty(prefix + "name", "tenant " + id),
                        p.getProperty(key).replaceFirst("/+$", ""),
                        Boolean.parseBoolean(p.getProperty(prefix + "oneClickLoginStatus", "false")),
                        required(p, prefix + "wgtId")));
            } else if (key.startsWith("user.") && key.endsWith(".password")) {
                String mobile = parts[1];
                String prefix = "user." + mobile + ".";
                List<Long> list = new ArrayList<>();
                for (String t : required(p, prefix + "tenants").split(",")) {
                    if (!t.isBlank()) {
                        list.add(Long.parseLong(t.trim()));
                    }
                }
                users.put(mobile, new User(mobile, Long.parseLong(required(p, prefix + "id")), p.getProperty(key),
                        Boolean.parseBoolean(p.getProperty(prefix + "puzzle", "false")), List.copyOf(list)));
            } else if (key.startsWith("connect-point.")) {
                connectPoints.put(key.substring("connect-point.".length()), Long.parseLong(p.getProperty(key).trim()));
            }
        }
        for (User u : users.values()) {
            for (long t : u.tenants()) {
                if (!tenants.containsKey(t)) {
                    throw new IllegalStateException("seed: user " + u.mobile() + " names unknown tenant " + t);
                }
            }
        }
        for (Map.Entry<String, Long> e : connectPoints.entrySet()) {
            if (!tenants.containsKey(e.getValue())) {
                throw new IllegalStateException("seed: connect point " + e.getKey() + " names unknown tenant " + e.getValue());
            }
        }
    }

    static String required(Properties p, String key) {
        String v = p.getProperty(key);
        if (v == null || v.isBlank()) {
            throw new IllegalStateException("seed: missing " + key);
        }
        return v.trim();
    }

    /** Zips every tenant's wgt/<wgtId>/ folder in memory; the version comes from its manifest.json. */
    static void loadWgts(Path dir) throws IOException {
        for (Tenant t : tenants.values()) {
            if (wgts.containsKey(t.wgtId())) {
                continue;
            }
            Path folder = dir.resolve(t.wgtId());
            Path manifest = folder.resolve("manifest.json");
            if (!Files.isRegularFile(manifest)) {
                throw new IllegalStateException("no " + manifest + " for tenant " + t.id());
            }
            String version = Json.parseObject(Files.readString(manifest, StandardCharsets.UTF_8)).get("version");
            if (version == null || version.isBlank()) {
                throw new IllegalStateException(manifest + " has no \"version\"");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder)) {
                for (Path f : walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    zip.putNextEntry(new ZipEntry(folder.relativize(f).toString().replace('\\', '/')));
                    zip.write(Files.readAllBytes(f));
                    zip.closeEntry();
                }
            }
            wgts.put(t.wgtId(), new Wgt(t.wgtId(), version, bytes.toByteArray()));
        }
    }

    // ---------------------------------------------------------------- request plumbing

    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query;
        Map<String, String> body;

        Req(HttpExchange ex) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? null : v.trim();
        }

        String host() {
            String h = header("Host");
            return h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
        }

        /** The POST body as a flat JSON object (empty body = {}). */
        Map<String, String> body() {
            return body;
        }

        String param(String name) {
            String v = "GET".equals(method) ? query.get(name) : body.get(name);
            return v == null || v.isBlank() ? null : v.trim();
        }
    }

    static final class Reply {
        int status = 200;
        String contentType = "application/json;charset=UTF-8";
        byte[] bytes;
        String note = "";

        static Reply json(Object value) {
            Reply r = new Reply();
            r.bytes = Json.write(value).getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        Req req = new Req(ex);
        Reply reply;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            try {
                req.body = text.isEmpty() ? new LinkedHashMap<>() : Json.parseObject(text);
            } catch (IllegalArgumentException e) {
                throw new Refusal(400, 400, MSG_BAD_REQUEST);
            }
            reply = route(req);
        } catch (Refusal r) {
            reply = Reply.json(envelope(r.code, r.getMessage(), null));
            reply.status = r.httpStatus;
            reply.note = "refused: " + r.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(envelope(500, MSG_SERVER_ERROR, null));
            reply.status = 500;
            reply.note = e.toString();
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, "HEAD".equals(req.method) ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!"HEAD".equals(req.method)) {
                out.write(reply.bytes);
            }
        }
        String q = ex.getRequestURI().getRawQuery();
        System.out.println(LocalTime.now().withNano(0) + " " + req.method + " " + req.host() + req.path
                + (q == null ? "" : "?" + q) + " -> " + reply.status
                + (reply.note.isEmpty() ? "" : " " + reply.note));
    }

    static Reply route(Req req) {
        String p = req.path;
        if (p.startsWith(CONNECT_POINT_PREFIX) && p.endsWith(".json")) {
            return get(req, () -> connectPoint(p.substring(CONNECT_POINT_PREFIX.length(), p.length() - 5)));
        }
        if (p.startsWith("/wgt/") && p.endsWith(".wgt")) {
            return get(req, () -> wgt(p.substring(5, p.length() - 4)));
        }
        switch (p) {
            case "/app-api/system/tenant/config":
                return get(req, () -> ok(configJson(tenantById(req.header("tenant-id")))));
            case "/app-api/system/tenant/config-by-id":
                return get(req, () -> ok(configJson(tenantById(req.param("tenant_id")))));
            case "/app-api/system/tenant/list-by-mobile":
                return get(req, () -> listByMobile(req));
            case "/app-api/member/auth/need-captcha":
                return get(req, () -> ok(needCaptcha(req)));
            case "/app-api/member/auth/send-sms-code":
                return post(req, () -> sendSmsCode(req));
            case "/app-api/member/auth/sms-login":
                return post(req, () -> smsLogin(req));
            case "/app-api/member/auth/login":
                return post(req, () -> passwordLogin(req));
            case "/app-api/member/auth/one-click-login":
                return post(req, () -> oneClickLogin(req));
            case "/app-api/member/auth/tenant-login":
                return post(req, () -> tenantLogin(req));
            case "/app-api/member/user/bind-push":
                return post(req, () -> bindPush(req));
            case "/app-api/captcha/get":
                return post(req, () -> captchaGet());
            case "/app-api/captcha/check":
                return post(req, () -> captchaCheck(req));
            case "/stub/sms-outbox":
                return get(req, () -> inspect("code", smsOutbox.get(String.valueOf(req.param("mobile")))));
            case "/stub/captcha-answer":
                return get(req, () -> {
                    Expiring c = captchas.get(String.valueOf(req.param("token")));
                    return inspect("x", c == null ? null : Integer.valueOf(c.value()));
                });
            case "/protocol/user.html":
                return get(req, () -> protocolPage(req, TITLE_USER));
            case "/protocol/privacy.html":
                return get(req, () -> protocolPage(req, TITLE_PRIVACY));
            default:
                throw new Refusal(404, 404, MSG_NOT_FOUND);
        }
    }

    interface Action {
        Reply run();
    }

    static Reply get(Req req, Action a) {
        if (!"GET".equals(req.method) && !"HEAD".equals(req.method)) {
            throw new Refusal(405, 405, MSG_BAD_METHOD);
        }
        return a.run();
    }

    static Reply post(Req req, Action a) {
        if (!"POST".equals(req.method)) {
            throw new Refusal(405, 405, MSG_BAD_METHOD);
        }
        return a.run();
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    static Reply ok(Object data) {
        return Reply.json(envelope(0, "", data));
    }

    static Reply inspect(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        Reply r = Reply.json(m);
        if (value == null) {
            r.status = 404;
        }
        return r;
    }

    // ---------------------------------------------------------------- tenants

    static Reply connectPoint(String appPackage) {
        Long id = connectPoints.get(appPackage);
        if (id == null) {
            throw new Refusal(404, 404, MSG_NOT_FOUND);
        }
        Tenant t = tenants.get(id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tenantId", t.id());
        m.put("website", t.host());
        return Reply.json(m);
    }

    static Tenant tenantById(String id) {
        if (id == null || id.isBlank()) {
            throw refuse(MSG_NEED_TENANT);
        }
        try {
            Tenant t = tenants.get(Long.parseLong(id.trim()));
            if (t != null) {
                return t;
            }
        } catch (NumberFormatException ignored) {
            // falls through to the refusal
        }
        throw refuse(MSG_UNKNOWN_TENANT);
    }

    static Map<String, Object> configJson(Tenant t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tenantId", t.id());
        m.put("baseUrl", t.baseUrl());
        m.put("userProtocolUrl", t.baseUrl() + "/protocol/user.html");
        m.put("privacyProtocolUrl", t.baseUrl() + "/protocol/privacy.html");
        m.put("oneClickLoginStatus", t.oneClickLoginStatus());
        m.put("wgtId", t.wgtId());
        m.put("wgtVersion", wgts.get(t.wgtId()).version());
        m.put("wgtPath", t.baseUrl() + "/wgt/" + t.wgtId() + ".wgt");
        return m;
    }

    static Reply listByMobile(Req req) {
        String mobile = req.param("mobile");
        if (mobile == null) {
            throw refuse(MSG_NEED_MOBILE);
        }
        List<Object> list = new ArrayList<>();
        User u = users.get(mobile);
        if (u != null) {
            for (long id : u.tenants()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("tenantId", id);
                m.put("baseUrl", tenants.get(id).baseUrl());
                list.add(m);
            }
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- SMS code and puzzle

    static boolean needCaptcha(Req req) {
        String mobile = req.param("mobile");
        if (mobile == null) {
            throw refuse(MSG_NEED_MOBILE);
        }
        User u = users.get(mobile);
        return u != null && u.puzzle();
    }

    static Reply sendSmsCode(Req req) {
        User u = knownUser(req.param("mobile"));
        if (u.puzzle()) {
            String verification = req.param("captcha");
            if (verification == null) {
                throw refuse(MSG_NEED_PUZZLE);
            }
            Expiring v = verifications.remove(verification);
            if (v == null || v.expired()) {
                throw refuse(MSG_BAD_PUZZLE);
            }
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(u.mobile(), new Expiring(code, System.currentTimeMillis() + SMS_TTL_MS));
        smsOutbox.put(u.mobile(), code);
        System.out.println("SMS (not sent) to " + u.mobile() + " scene " + req.param("scene") + ": code " + code);
        return ok("ok");
    }

    static Reply captchaGet() {
        Puzzle p = makePuzzle();
        String token = randomToken();
        captchas.put(token, new Expiring(String.valueOf(p.x), System.currentTimeMillis() + CAPTCHA_TTL_MS));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token);
        m.put("backgroundImage", p.background);
        m.put("pieceImage", p.piece);
        m.put("width", BG_WIDTH);
        m.put("pieceWidth", PIECE);
        Reply r = ok(m);
        r.note = "puzzle x=" + p.x + " y=" + p.y;
        return r;
    }

    static Reply captchaCheck(Req req) {
        String token = req.param("token");
        Expiring answer = token == null ? null : captchas.remove(token);
        if (answer == null || answer.expired()) {
            throw refuse(MSG_CAPTCHA_EXPIRED);
        }
        double x;
        try {
            x = Double.parseDouble(String.valueOf(req.param("x")));
        } catch (NumberFormatException e) {
            throw refuse(MSG_CAPTCHA_FAILED);
        }
        if (Double.isNaN(x) || Math.abs(x - Integer.parseInt(answer.value())) > TOLERANCE) {
            throw refuse(MSG_CAPTCHA_FAILED);
        }
        String verification = randomToken();
        verifications.put(verification, new Expiring("", System.currentTimeMillis() + VERIFICATION_TTL_MS));
        return ok(verification);
    }

    static final class Puzzle {
        int x;
        int y;
        String background;
        String piece;
    }

    /** A random picture with a visible hole at (x, y), and the cut-out piece (PIECE wide, full height). */
    static Puzzle makePuzzle() {
        BufferedImage bg = new BufferedImage(BG_WIDTH, BG_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bg.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, randomColor(255), BG_WIDTH, BG_HEIGHT, randomColor(255)));
        g.fillRect(0, 0, BG_WIDTH, BG_HEIGHT);
        for (int i = 0; i < 14; i++) {
            g.setColor(randomColor(150));
            int s = 15 + random.nextInt(60);
            if (i % 2 == 0) {
                g.fillOval(random.nextInt(BG_WIDTH) - s / 2, random.nextInt(BG_HEIGHT) - s / 2, s, s);
            } else {
                g.fillRect(random.nextInt(BG_WIDTH) - s / 2, random.nextInt(BG_HEIGHT) - s / 2, s, s / 2);
            }
        }
        g.setStroke(new BasicStroke(2f));
        for (int i = 0; i < 6; i++) {
            g.setColor(randomColor(200));
            g.drawLine(random.nextInt(BG_WIDTH), random.nextInt(BG_HEIGHT), random.nextInt(BG_WIDTH), random.nextInt(BG_HEIGHT));
        }

        Puzzle p = new Puzzle();
        p.x = PIECE + 10 + random.nextInt(BG_WIDTH - 2 * PIECE - 20 + 1);
        p.y = 10 + random.nextInt(BG_HEIGHT - PIECE - 20 + 1);

        BufferedImage piece = new BufferedImage(PIECE, BG_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D pg = piece.createGraphics();
        pg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Shape pieceShape = new RoundRectangle2D.Float(0, p.y, PIECE - 1, PIECE - 1, 14, 14);
        pg.setClip(pieceShape);
        pg.drawImage(bg, -p.x, 0, null);
        pg.setClip(null);
        pg.setColor(new Color(255, 255, 255, 230));
        pg.setStroke(new BasicStroke(2f));
        pg.draw(pieceShape);
        pg.dispose();

        Shape hole = new RoundRectangle2D.Float(p.x, p.y, PIECE - 1, PIECE - 1, 14, 14);
        g.setColor(new Color(0, 0, 0, 150));
        g.fill(hole);
        g.setColor(new Color(255, 255, 255, 200));
        g.setStroke(new BasicStroke(2f));
        g.draw(hole);
        g.dispose();

        p.background = png(bg);
        p.piece = png(piece);
        return p;
    }

    static Color randomColor(int alpha) {
        return new Color(40 + random.nextInt(200), 40 + random.nextInt(200), 40 + random.nextInt(200), alpha);
    }

    static String png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- logins and sessions

    static User knownUser(String mobile) {
        if (mobile == null) {
            throw refuse(MSG_NEED_MOBILE);
        }
        User u = users.get(mobile);
        if (u == null) {
            throw refuse(MSG_UNKNOWN_USER);
        }
        return u;
    }

    /** The tenant a login is for: header tenant-id, else query tenant_id, else the user's home tenant. */
    static Tenant loginTenant(Req req, User u) {
        String id = req.header("tenant-id");
        if (id == null || id.isEmpty()) {
            id = req.query.get("tenant_id");
        }
        Tenant t = id == null || id.isBlank() ? tenants.get(u.tenants().get(0)) : tenantById(id);
        if (!u.tenants().contains(t.id())) {
            throw refuse(MSG_NOT_IN_TENANT);
        }
        return t;
    }

    static Reply issue(User u, Tenant t, String how) {
        Session s = new Session(randomToken(), randomToken(), u, t.id(), System.currentTimeMillis() + tokenTtlMs);
        sessions.put(s.accessToken(), s);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accessToken", s.accessToken());
        m.put("refreshToken", s.refreshToken());
        m.put("userId", u.id());
        m.put("expiresTime", s.expiresTime());
        Reply r = ok(m);
        r.note = how + " login " + u.mobile() + " tenant " + t.id();
        return r;
    }

    static Reply smsLogin(Req req) {
        User u = knownUser(req.param("mobile"));
        String code = req.param("code");
        if (code == null) {
            throw refuse(MSG_NEED_CODE);
        }
        Tenant t = loginTenant(req, u);
        Expiring sent = smsCodes.get(u.mobile());
        if (sent == null || sent.expired() || !sent.value().equals(code)) {
            throw refuse(MSG_WRONG_CODE);
        }
        smsCodes.remove(u.mobile(), sent);
        return issue(u, t, "sms");
    }

    static Reply passwordLogin(Req req) {
        User u = knownUser(req.param("mobile"));
        String password = req.body().get("password");
        if (password == null || password.isEmpty()) {
            throw refuse(MSG_NEED_PASSWORD);
        }
        Tenant t = loginTenant(req, u);
        if (!u.password().equals(password)) {
            throw refuse(MSG_WRONG_PASSWORD);
        }
        return issue(u, t, "password");
    }

    /** accessToken is "ac-" + the device number, token the one-pass token ("yd-..."), per the one-tap stand-in. */
    static Reply oneClickLogin(Req req) {
        String accessToken = req.param("accessToken");
        String token = req.param("token");
        if (accessToken == null || token == null || !accessToken.startsWith("ac-") || !token.startsWith("yd-")
                || token.length() <= 3) {
            throw refuse(MSG_BAD_ONE_CLICK);
        }
        User u = knownUser(accessToken.substring(3));
        return issue(u, loginTenant(req, u), "one-click");
    }

    static Session session(Req req) {
        String auth = req.header("Authorization");
        String token = null;
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = auth.substring(7).trim();
        }
        Session s = token == null || token.isEmpty() ? null : sessions.get(token);
        if (s != null && System.currentTimeMillis() > s.expiresTime()) {
            sessions.remove(token);
            s = null;
        }
        if (s == null) {
            throw new Refusal(401, 401, MSG_UNAUTHORIZED);
        }
        return s;
    }

    static Reply tenantLogin(Req req) {
        Session s = session(req);
        Tenant t = tenantById(req.param("tenantId"));
        if (!s.user().tenants().contains(t.id())) {
            throw refuse(MSG_NOT_IN_TENANT);
        }
        return issue(s.user(), t, "tenant-id");
    }

    static Reply bindPush(Req req) {
        Session s = session(req);
        String registrationId = req.param("registrationId");
        if (registrationId == null) {
            throw refuse(MSG_NEED_REGISTRATION_ID);
        }
        pushIds.put(s.user().id() + "@" + s.tenantId(), registrationId);
        Reply r = ok(true);
        r.note = "push id of user " + s.user().id() + " tenant " + s.tenantId() + " = " + registrationId;
        return r;
    }

    static String randomToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- files and pages

    static Reply wgt(String id) {
        Wgt w = wgts.get(id);
        if (w == null) {
            throw new Refusal(404, 404, MSG_NOT_FOUND);
        }
        Reply r = new Reply();
        r.contentType = "application/octet-stream";
        r.bytes = w.zip();
        r.note = w.zip().length + " bytes";
        return r;
    }

    /** The page of the tenant whose baseUrl host is the request's Host (else the first tenant). */
    static Reply protocolPage(Req req, String title) {
        Tenant t = tenants.values().stream().filter(x -> x.host().equalsIgnoreCase(req.host())).findFirst()
                .orElse(tenants.values().iterator().next());
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escapeHtml(title)
                + "</title></head>\n<body><h1>" + escapeHtml(t.name() + " " + title) + "</h1>\n<p>"
                + escapeHtml(t.name()) + " (tenant " + t.id() + ", " + escapeHtml(t.baseUrl()) + ")</p></body></html>\n";
        Reply r = new Reply();
        r.contentType = "text/html;charset=UTF-8";
        r.bytes = html.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---------------------------------------------------------------- minimal JSON

    /** Reads a flat JSON object into strings (numbers and booleans as written, nested values as raw text);
     *  writes Maps, Lists, Strings, Numbers, Booleans and null. */
    static final class Json {
        private final String s;
        private int pos;

        private Json(String s) {
            this.s = s;
        }

        static Map<String, String> parseObject(String text) {
            Json j = new Json(text);
            j.ws();
            Map<String, String> m = new LinkedHashMap<>();
            j.expect('{');
            j.ws();
            if (j.peek() == '}') {
                j.pos++;
            } else {
                while (true) {
                    j.ws();
                    String key = j.string();
                    j.ws();
                    j.expect(':');
                    j.ws();
                    m.put(key, j.value());
                    j.ws();
                    char c = j.next();
                    if (c == '}') {
                        break;
                    }
                    if (c != ',') {
                        throw new IllegalArgumentException("bad JSON at " + j.pos);
                    }
                }
            }
            j.ws();
            if (j.pos != j.s.length()) {
                throw new IllegalArgumentException("trailing text at " + j.pos);
            }
            return m;
        }

        private char peek() {
            if (pos >= s.length()) {
                throw new IllegalArgumentException("unexpected end of JSON");
            }
            return s.charAt(pos);
        }

        private char next() {
            char c = peek();
            pos++;
            return c;
        }

        private void expect(char c) {
            if (next() != c) {
                throw new IllegalArgumentException("expected " + c + " at " + (pos - 1));
            }
        }

        private void ws() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        private String value() {
            char c = peek();
            if (c == '"') {
                return string();
            }
            if (c == '{' || c == '[') {
                int start = pos;
                skipNested();
                return s.substring(start, pos);
            }
            int start = pos;
            while (pos < s.length() && ",}] \t\r\n".indexOf(s.charAt(pos)) < 0) {
                pos++;
            }
            String lit = s.substring(start, pos);
            if (lit.equals("null")) {
                return null;
            }
            // Unlike standard JSON, this check lets numbers with leading zeros such as 007
            // through. A literal is handed back as the text it was written in, so 1e3 stays the
            // string 1e3 and is not turned into a number.
            if (!lit.equals("true") && !lit.equals("false") && !lit.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) {
                throw new IllegalArgumentException("bad JSON value " + lit);
            }
            return lit;
        }

        /**
         * Brackets are counted without matching their kinds, so a value such as {1] counts as
         * closed, where a standard JSON reader rejects it. The content is not checked either;
         * value only copies it out as raw text.
         */
        private void skipNested() {
            int depth = 0;
            do {
                char c = peek();
                if (c == '"') {
                    string();
                    continue;
                }
                if (c == '{' || c == '[') {
                    depth++;
                } else if (c == '}' || c == ']') {
                    depth--;
                }
                pos++;
            } while (depth > 0);
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                // Characters below U+0020 go into the string as they stand. Standard JSON requires
                // them to be escaped, and a strict parser rejects them.
                char c = next();
                if (c == '"') {
                    return sb.toString();
                }
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = next();
                switch (e) {
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    // If the four characters after the escape are not hex, Integer.parseInt throws
                    // NumberFormatException. That is a subclass of IllegalArgumentException, so
                    // handle still answers 400 with MSG_BAD_REQUEST, as it does for any other
                    // malformed body.
                    case 'u':
                        if (pos + 4 > s.length()) {
                            throw new IllegalArgumentException("bad escape");
                        }
                        sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    // Standard JSON allows only a quote, backslash, slash, b, f, n, r, t or u
                    // after a backslash. Here any other character is accepted and kept as itself,
                    // so a backslash followed by x reads as x instead of failing.
                    default: sb.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(sb, v);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object v) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else if (v instanceof Map<?, ?> map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    quote(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (v instanceof List<?> list) {
                sb.append('[');
                for (int i = 0; i < list.size(); i++) {
                    if (i > 0) {
                        sb.append(',');
                    }
                    write(sb, list.get(i));
                }
                sb.append(']');
            } else {
                quote(sb, v.toString());
            }
        }

        private static void quote(StringBuilder sb, String s) {
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
