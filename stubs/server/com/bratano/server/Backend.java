/* Stand-in for the app's server (not available here): part of the in-memory backend replacement in stubs/server. */
package com.bratano.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Replacement for the app's server, for tests and local runs. Answers the app's form POSTs under
 * /api/v1/... with {code, message, info} and the OkGo calls under /app/user/... with
 * {code, message, data}. State lives in memory and starts from the seed in {@link Seed}.
 */
public final class Backend {

    /** Time source for dates, "today" and timestamps; tests may replace it. */
    public volatile Clock clock = Clock.systemDefaultZone();
    /** The ad switch answered by help/isOpenads. */
    public volatile boolean adsOpen = true;
    /** While true, every request is cut off unanswered, as when the network fails; tests set it. */
    public volatile boolean down;

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Map<String, Route> api = new HashMap<>();
    final Random random = new Random();
    final Data data = new Data();
    private final Map<String, String> lastSms = new HashMap<>();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        Seed.fill(this);
        Accounts.register(this);
        Shop.register(this);
        Daily.register(this);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastSms(String phone) {
        return lastSms.get(phone);
    }

    /** The shop ships a paid order (status 3 待发货 → 4 待收货) with a courier and number. */
    public synchronized void ship(int orderId) {
        Data.Order o = data.orders.get(orderId);
        if (o == null || o.status != 3) {
            throw new IllegalStateException("order " + orderId + " is not waiting for shipping");
        }
        o.status = 4;
        o.kuaidi_dm = "SF";
        o.kuaidi_name = "顺丰速运";
        o.kuaidi_no = "SF" + o.orderno.substring(2);
        o.kuaidi_time = now();
        o.update_time = o.kuaidi_time;
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(b.baseUrl());
    }

    // ---- plumbing -------------------------------------------------------------------------

    /** One endpoint: returns the info (or an {@link Answer}); throws {@link Refused} to refuse. */
    interface Route {
        Object call(Req r);
    }

    /** A success with its own message. */
    static final class Answer {
        final String message;
        final Object info;

        Answer(String message, Object info) {
            this.message = message;
            this.info = info;
        }
    }

    /** A refused request: code and readable message; info is null unless given. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object info;

        Refused(int code, String message) {
            this(code, message, null);
        }

        Refused(int code, String message, Object info) {
            super(message, null, false, false);
            this.code = code;
            this.info = info;
        }
    }

    static Answer ok(String message, Object info) {
        return new Answer(message, info);
    }

    static Refused bad(String message) {
        return new Refused(400, message);
    }

    /** The form fields and the caller of one request. */
    final class Req {
        final Map<String, String> p;
        final String token;

        Req(Map<String, String> p, String token) {
            this.p = p;
            this.token = token;
        }

        boolean has(String k) {
            String v = p.get(k);
            return v != null && !v.trim().isEmpty();
        }

        String s(String k) {
            if (!has(k)) throw bad("缺少参数：" + k);
            return p.get(k).trim();
        }

        String s(String k, String def) {
            return has(k) ? p.get(k).trim() : def;
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                throw bad("参数错误：" + k);
            }
        }

        int i(String k, int def) {
            return has(k) ? i(k) : def;
        }

        /** The signed-in user, or null. */
        Data.User userOrNull() {
            Integer id = token == null ? null : data.tokens.get(token);
            return id == null ? null : data.users.get(id);
        }

        Data.User user() {
            Data.User u = userOrNull();
            if (u == null) throw new Refused(401, "请先登录");
            return u;
        }

        /** info {data: [...], total} with the page asked for (page from 1, size 10 by default). */
        <T> Map<String, Object> page(List<T> all) {
            int page = Math.max(1, i("page", 1));
            int size = i("size", 10);
            if (size < 1) size = 10;
            int from = (int) Math.min(all.size(), (long) (page - 1) * size);
            return map("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "total", all.size());
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        if (down) {
            ex.close();
            return;
        }
        String body;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String token = ex.getRequestHeaders().getFirst("authentication");
            synchronized (this) {
                if (path.startsWith("/api/v1/") && api.containsKey(path.substring(8))) {
                    body = answer(path.substring(8), new Req(p, token));
                } else if (path.startsWith("/app/user/")) {
                    body = Accounts.app(this, path.substring(10), new Req(p, token));
                } else {
                    status = 404;
                    body = envelope(404, "接口不存在", null);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = envelope(500, "服务器错误", null);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Req r) {
        try {
            Object info = api.get(path).call(r);
            if (info instanceof Answer) {
                return envelope(200, ((Answer) info).message, ((Answer) info).info);
            }
            return envelope(200, "操作成功", info);
        } catch (Refused e) {
            return envelope(e.code, e.getMessage(), e.info);
        }
    }

    String envelope(int code, String message, Object info) {
        return gson.toJson(map("code", code, "message", message, "info", info));
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- helpers shared by the endpoint files ----------------------------------------------

    /** Sends a code to the phone: the gateway prints it and keeps the last one. */
    void sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        lastSms.put(phone, code);
        data.smsSent.put(phone, clock.millis());
        System.out.println("SMS " + phone + ": " + code);
    }

    /** Checks the code against the last one sent to the phone (10 minutes) and uses it up. */
    void useSms(String phone, String code) {
        String sent = lastSms.get(phone);
        Long at = data.smsSent.get(phone);
        if (sent == null || !sent.equals(code) || at == null || clock.millis() - at > 600_000) {
            throw bad("验证码错误或已过期");
        }
        data.smsSent.remove(phone);
    }

    String now() {
        return LocalDateTime.now(clock).format(TIME);
    }

    long seconds() {
        return clock.millis() / 1000;
    }

    LocalDate today() {
        return LocalDate.now(clock);
    }

    int newId() {
        return ++data.lastId;
    }

    /** Adds (type 0) or takes (type 1) points and writes the line of user/myJifenList. */
    void jifen(Data.User u, int type, int amount, String title) {
        u.jifen += type == 0 ? amount : -amount;
        Data.JifenLog l = new Data.JifenLog();
        l.id = newId();
        l.uid = u.id;
        l.title = title;
        l.type = type;
        l.jifen = amount;
        l.create_time = now();
        data.jifenLogs.add(0, l);
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> List<T> filter(Iterable<T> items, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        items.forEach(t -> {
            if (keep.test(t)) out.add(t);
        });
        return out;
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }
}
