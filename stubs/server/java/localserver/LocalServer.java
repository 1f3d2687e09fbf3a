// Local stand-in for the app's HTTP servers (not reachable here): sweetlazy-app (user, sms, records,
// music, notify messages, payment, refund, Qiniu token), respirator/miniProgram (help, orders,
// subscriptions), chat (app and agent side), the start-screen ad, emoji.json, uploaded files and
// the Qiniu form upload, all on one local port with their paths kept. State is kept in memory;
// seed data comes from /seed.json on the class path.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** The app's servers on one local port: envelope {code, msg, data}, header token as the session. */
public class LocalServer {

    interface Route {
        Object run(Req q) throws Exception;
    }

    /** A reply that is not a 200 JSON body. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: query parameters, body and the session's user. */
    static class Req {
        final HttpExchange ex;
        final Map<String, String> p = new HashMap<>();
        final byte[] body;
        JsonObject user;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
                }
            }
            body = ex.getRequestBody().readAllBytes();
        }

        String s(String k) {
            return p.get(k);
        }

        long l(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
        }

        int i(String k) {
            return (int) l(k);
        }
    }

    static final int AGENT = 1;
    static final String DAYS = "日一二三四五六", NT = "token不能为空", NE = "token为空";
    static final String[] PARTS = {"deep", "light", "wakeDream"};
    static final String[] SUBSCRIBE_KEYS = {"contactNumber", "appointmentType", "expectedTime", "address", "customerRemark"};
    static final ZoneId ZONE = ZoneId.systemDefault();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "localserver");
        t.setDaemon(true);
        return t;
    });
    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), upTokens = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>(), sessions = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>(), notices = new ArrayList<>(),
            chats = new ArrayList<>(), subscribes = new ArrayList<>();
    private JsonObject startScreen;
    private volatile boolean chunked;
    private int seq = 1000;

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static LocalServer start(int port) {
        try {
            return new LocalServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 34567);
        System.out.println("Local server at " + server.url() + " (seed orders: phone 13800000000; SMS codes print here)");
    }

    private LocalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = new String(LocalServer.class.getResourceAsStream("/seed.json").readAllBytes(), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{server}", url())).getAsJsonObject();
        for (JsonElement name : seed.getAsJsonArray("media")) {
            files.put("media/" + name.getAsString(), media(name.getAsString()));
        }
        for (JsonElement a : seed.getAsJsonArray("articles")) {
            JsonObject o = a.getAsJsonObject(), count = new JsonObject();
            count.add("articleId", o.get("id"));
            count.add("views", o.remove("views"));
            count.add("sends", o.remove("sends"));
            count.addProperty("zans", 0);
            count.addProperty("saves", 0);
            count.addProperty("created", System.currentTimeMillis());
            o.add("articleCount", count);
        }
        publishStartScreen("1");
        routes();
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** The base URL, e.g. http://127.0.0.1:34567 (the value for the shuimian.server setting). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Stops the server. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- back office and test access ----

    /** The last SMS code issued for the phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) {
        return codes.get(phone);
    }

    /** Back office: assigns an engineer to the order's latest subscription (appointment succeeded). */
    public synchronized void assignEngineer(String orderNumber, String name, String phone) {
        JsonObject s = latest(orderNumber);
        set(s, "engineerStatus", 1, "appointmentResult", 1, "engineerName", name, "engineerTelephone", phone);
    }

    /** Back office: the order's latest subscription failed, with the reason. */
    public synchronized void failAppointment(String orderNumber, String reason) {
        set(latest(orderNumber), "engineerStatus", 2, "appointmentResult", 2, "failureReason", reason);
    }

    /** Back office: the engineer's service is done; report = comma-separated photo URLs. */
    public synchronized void reportResult(String orderNumber, String report) {
        set(latest(orderNumber), "serviceStatus", 1, "report", report);
    }

    /** Back office: asks a fee for the order's latest subscription and sends a payment notice (type 2). */
    public synchronized void askFee(String orderNumber, float fee) {
        JsonObject s = latest(orderNumber);
        set(s, "sumPayable", fee, "isCharge", 0, "paymentStatus", 0, "linkEffectiveTime", String.valueOf(now()));
        notice(s, 2, String.format(Locale.ROOT, "您的预约需支付费用¥%.2f", fee));
    }

    /** The billing service reports the order's latest subscription paid: a test's own call only (no HTTP route). */
    public synchronized void markPaid(String orderNumber) {
        set(latest(orderNumber), "paymentStatus", 1, "payTime", String.valueOf(now()));
    }

    /** Back office: approves a refund for the order's latest subscription and sends a refund notice (type 3). */
    public synchronized void approveRefund(String orderNumber, float fee) {
        JsonObject s = latest(orderNumber);
        set(s, "refundFee", fee, "refundStatus", 1);
        notice(s, 3, String.format(Locale.ROOT, "您的退款申请已通过，退款¥%.2f", fee));
    }

    /** Agent side: sends the user with this phone a chat message; returns its id. */
    public synchronized int agentSendMessage(String phone, String content, int type) {
        return send(users.get(phone), AGENT, content, type).get("id").getAsInt();
    }

    /** Test access: answers go out chunked, without a Content-Length (as a streaming server sends them), until turned off. */
    public void chunked(boolean on) {
        chunked = on;
    }

    /** Publishes the seed start-screen ad of this type ("1", "2", "3") under a new id; returns the id. */
    public synchronized int publishStartScreen(String type) {
        for (JsonElement e : seed.getAsJsonArray("startScreens")) {
            if (type.equals(e.getAsJsonObject().get("type").getAsString())) {
                startScreen = e.getAsJsonObject().deepCopy();
                startScreen.addProperty("id", seq++);
            }
        }
        return startScreen.get("id").getAsInt();
    }

    // ---- routes ----

    private void routes() {
        String a = "/sweetlazy-app/", m = "/respirator/miniProgram/";
        api(a + "sms/getVerifyCode", null, q -> {
            String mobile = q.s("mobile");
            if (mobile == null || !mobile.matches("\\d{11}")) return env(201, "手机号格式不正确", null);
            codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
            System.out.println("[SMS] code for " + mobile + ": " + codes.get(mobile));
            return env(200, "验证码已发送", null);
        });
        api(a + "user/loginRegister", null, q -> {
            String mobile = q.s("mobile"), code = q.s("code");
            if (code == null || !code.equals(codes.get(mobile))) return env(201, "验证码错误", null);
            codes.remove(mobile);
            JsonObject u = users.computeIfAbsent(mobile, this::newUser);
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, u);
            return env(200, "登录成功", obj("token", token));
        });
        api(a + "user/getPersonalInfo", NT, q -> ok(profile(q.user)));
        api(a + "user/saveUpdatePersonalInfo", NT, q -> {
            for (String k : new String[]{"nickname", "gender", "height", "weight", "birthday", "city", "avatar"}) {
                if (q.p.containsKey(k)) put(q.user, k, q.s(k));
            }
            return env(200, "修改成功", null);
        });
        api(a + "qiniu/getUploadToken", NT, q -> {
            String key = q.s("fileName");
            JsonObject policy = obj("scope", "sleep:" + key);
            policy.addProperty("deadline", now() / 1000 + 3600);
            // A Qiniu token is access key, HMAC-SHA1 of the encoded policy with the secret key,
            // then the policy; here the first part is "local" and the middle is a plain SHA-1 of
            // the file key, which nothing checks.
            String token = "local:" + b64(digest("SHA-1", key.getBytes(StandardCharsets.UTF_8))) + ":"
                    + b64(policy.toString().getBytes(StandardCharsets.UTF_8));
            upTokens.put(token, key);
            return ok(obj("upToken", token));
        });
        api(a + "record/saveRecord", NT, q -> {
            JsonObject r = JsonParser.parseString(new String(q.body, StandardCharsets.UTF_8)).getAsJsonObject();
            set(r, "id", seq++, "userId", uid(q.user));
            records.add(r);
            return ok(obj("id", r.get("id").getAsInt()));
        });
        api(a + "record/getOneRecord", NT, q -> {
            JsonObject r = find(records, q, q.i("id"));
            if (r == null) return env(201, "记录不存在", null);
            r = r.deepCopy();
            for (String k : new String[]{"sleepStageList", "somniloquyList", "apnoeaList"}) {
                if (!r.has(k) || r.get(k).isJsonNull()) r.add(k, new JsonArray());
            }
            return ok(r);
        });
        api(a + "record/updateRecord", NT, q -> {
            JsonObject r = find(records, q, q.i("id"));
            if (r == null) return env(201, "记录不存在", null);
            for (String k : new String[]{"remark", "bedtimeState", "dreamState"}) {
                if (q.p.containsKey(k)) put(r, k, q.s(k));
            }
            return env(200, "保存成功", null);
        });
        api(a + "record/getDailyList", NT, q -> {
            List<JsonObject> mine = mine(records, q, r -> true);
            mine.sort(Comparator.comparingLong((JsonObject r) -> r.get("startTime").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject r : page(mine, q.i("pageNo"), q.i("pageSize"))) {
                JsonObject d = pick(r, "id", "score", "sleepDuration", "startTime", "endTime");
                d.addProperty("dayOfWeek", String.valueOf(DAYS.charAt(day(r).getDayOfWeek().getValue() % 7)));
                list.add(d);
            }
            return ok(obj("list", list));
        });
        api(a + "record/getWeeklyList", NT, q -> {
            LocalDate from = date(q.l("weekStart")), to = date(q.l("weekEnd")).plusDays(1);
            return ok(summary(q, from, to, from.minusDays(to.toEpochDay() - from.toEpochDay()), true));
        });
        api(a + "record/getMonthlyList", NT, q -> {
            LocalDate from = date(q.l("monthStart")).withDayOfMonth(1);
            return ok(summary(q, from, from.plusMonths(1), from.minusMonths(1), false));
        });
        api(a + "music/getMusicList", NT, q -> {
            List<JsonObject> music = seedList("music", e -> !q.p.containsKey("type") || e.get("type").getAsInt() == q.i("type"));
            return ok(list(page(music, q.i("pageNo"), q.i("pageSize")), music.size()));
        });
        api(a + "notifyMessage/getNotifyMessageList", NT, q -> {
            JsonArray out = new JsonArray();
            List<JsonObject> agent = mine(chats, q, c -> c.get("sendId").getAsInt() == AGENT);
            long unread = agent.stream().filter(c -> c.get("state").getAsInt() == 0).count();
            if (!agent.isEmpty() && (q.i("flag") != 1 || unread > 0)) {
                JsonObject last = agent.get(agent.size() - 1), n = obj("messageType", 1);
                set(n, "content", last.get("content").getAsString(), "createTime", Long.parseLong(last.get("created").getAsString()),
                        "unreadNumber", unread, "mark", unread > 0 ? 0 : 1);
                out.add(n);
            }
            List<JsonObject> mine = mine(notices, q, n -> true);
            for (int i = mine.size() - 1; i >= 0; i--) out.add(mine.get(i));
            return ok(out);
        });
        api(a + "notifyMessage/getOneNotifyMessage", NT, q -> {
            JsonObject n = notice(q);
            if (n == null) return env(201, "消息不存在", null);
            n.addProperty("mark", 1);
            return ok(n);
        });
        api(a + "notifyMessage/deleteNotifyMessage", NT, q -> {
            JsonObject n = notice(q);
            if (n == null) return env(201, "消息不存在", null);
            notices.remove(n);
            return env(200, "已删除", null);
        });
        api(a + "wxPay/unifiedOrder", NT, q -> pay(q, true));
        api(a + "alipay/unifiedOrder", NT, q -> pay(q, false));
        api(a + "wxPay/orderQuery", NT, q -> {
            JsonObject s = byOdd(q);
            if (s == null) return env(201, "订单不存在", null);
            JsonObject d = pick(s, "oddNumber", "paymentStatus");
            d.addProperty("tradeState", s.get("paymentStatus").getAsInt() == 1 ? "SUCCESS" : "NOTPAY");
            return ok(d);
        });
        api(a + "return/refund", NT, q -> {
            JsonObject s = byOdd(q);
            if (s == null) return env(201, "订单不存在", null);
            if (s.get("refundStatus").getAsInt() != 1) return env(201, "退款未审核通过", null);
            set(s, "refundStatus", 2, "refundTime", now());
            return env(200, "退款成功", null);
        });

        api(m + "module/getAllModulesByTypeAndLevel", null, q -> ok(arr(seedList("modules", e -> e.get("type").getAsInt() == q.i("type")))));
        api(m + "article/getArticlesByAppIdAndTypeAndKeyAndModuleId", null, q -> {
            List<Integer> modules = new ArrayList<>();
            modules.add(q.i("moduleId"));
            for (JsonObject mod : seedList("modules", e -> true)) {
                if (mod.get("id").getAsInt() == q.i("moduleId")) {
                    for (JsonElement c : mod.getAsJsonArray("childList")) modules.add(c.getAsJsonObject().get("id").getAsInt());
                }
            }
            String key = q.s("key");
            List<JsonObject> found = seedList("articles", e -> (!q.p.containsKey("type") || e.get("type").getAsInt() == q.i("type"))
                    && (!q.p.containsKey("moduleId") || modules.contains(e.get("moduleId").getAsInt()))
                    && (key == null || e.get("title").getAsString().contains(key) || e.get("content").getAsString().contains(key)));
            return ok(list(page(found, q.i("page"), q.i("rows")), found.size()));
        });
        api(m + "article/saveViewArticle", NE, q -> count(q, "views"));
        api(m + "article/saveSendArticle", NE, q -> count(q, "sends"));
        api(m + "order/getOrdersByContactTelephone", NE, q -> ok(arr(seedList("orders",
                e -> e.get("phonenumber").getAsString().equals(q.user.get("mobile").getAsString())))));
        api(m + "order/getOrderByOrderNumber", NE, q -> {
            JsonObject o = order(q);
            return o == null ? env(201, "订单不存在", null) : ok(o);
        });
        api(m + "subscribe/insSubscribe", NE, q -> {
            JsonObject o = order(q);
            if (o == null) return env(201, "订单不存在", null);
            JsonObject s = new JsonObject();
            int id = seq++;
            set(s, "id", id, "userId", uid(q.user), "orderNumber", o.get("orderNumber").getAsString(), "oddNumber", "SM" + now() + id,
                    "contactNumber", "", "appointmentType", 0, "expectedTime", 0, "address", "", "customerRemark", "",
                    "engineerStatus", 0, "sumPayable", 0, "paymentStatus", 0, "isCharge", 0, "appointmentResult", 0,
                    "serviceStatus", 0, "refundFee", 0, "refundTime", 0, "refundStatus", 0, "created", now(), "modified", now());
            for (String k : SUBSCRIBE_KEYS) if (q.p.containsKey(k)) put(s, k, q.s(k));
            subscribes.add(s);
            return env(200, "提交成功", null);
        });
        api(m + "subscribe/updSubscribeContent", NE, q -> {
            JsonObject s = find(subscribes, q, q.i("id"));
            if (s == null) return env(201, "预约不存在", null);
            for (String k : SUBSCRIBE_KEYS) if (q.p.containsKey(k)) put(s, k, q.s(k));
            s.addProperty("modified", now());
            return env(200, "修改成功", null);
        });
        api(m + "subscribe/updSubscribeAppraise", NE, q -> {
            JsonObject s = find(subscribes, q, q.i("id"));
            if (s == null) return env(201, "预约不存在", null);
            set(s, "morningstarRating", q.i("morningstarRating"), "textEvaluation", q.s("textEvaluation"));
            return env(200, "评价成功", null);
        });
        api(m + "subscribe/getSubscribeInfoById", NE, q -> {
            JsonObject s = find(subscribes, q, q.i("id"));
            return s == null ? env(201, "预约不存在", null) : ok(s);
        });
        api(m + "subscribe/getSubscribeByCreateTime", NE, q -> {
            List<JsonObject> mine = mine(subscribes, q, s -> s.get("orderNumber").getAsString().equals(q.s("orderNumber")));
            return ok(mine.isEmpty() ? null : mine.get(mine.size() - 1));
        });
        api(m + "subscribe/getSubscribeByOrderNumber", NE, q -> {
            List<JsonObject> mine = mine(subscribes, q, s -> s.get("orderNumber").getAsString().equals(q.s("orderNumber")));
            JsonArray out = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) out.add(mine.get(i));
            return ok(out);
        });
        api(m + "subscribe/getPaymentNoticeByUser", NE, q -> ok(arr(mine(subscribes, q,
                s -> s.get("sumPayable").getAsFloat() > 0 && s.get("paymentStatus").getAsInt() == 0))));

        chat("/chat/app/chatNews/", false);
        chat("/chat/torvinor/chatNews/", true);
        routes.put("/appstart/startScreen/getLatestOneStartScreen", q -> ok(startScreen));
        routes.put("/sleep_apples/emoji/emoji.json", q -> {
            JsonArray emoji = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("emoji")) emoji.add(obj("url", e.getAsString()));
            JsonObject o = new JsonObject();
            o.add("connectemojiO", emoji);
            return o;
        });
        routes.put("/", this::qiniuUpload);

        String b = "/backoffice/";
        routes.put(b + "assignEngineer", q -> done(() -> assignEngineer(q.s("orderNumber"), q.s("name"), q.s("phone"))));
        routes.put(b + "failAppointment", q -> done(() -> failAppointment(q.s("orderNumber"), q.s("reason"))));
        routes.put(b + "reportResult", q -> done(() -> reportResult(q.s("orderNumber"), q.s("report"))));
        routes.put(b + "askFee", q -> done(() -> askFee(q.s("orderNumber"), Float.parseFloat(q.s("fee")))));
        routes.put(b + "approveRefund", q -> done(() -> approveRefund(q.s("orderNumber"), Float.parseFloat(q.s("fee")))));
        routes.put(b + "agentSendMessage", q -> ok(agentSendMessage(q.s("phone"), q.s("content"), q.i("type"))));
        routes.put(b + "publishStartScreen", q -> ok(publishStartScreen(q.s("type"))));
    }

    /** The chat paths: the app's side (sender = the user) or the agent's side (sender = AGENT), one conversation per user. */
    private void chat(String base, boolean agent) {
        api(base + "sendNews", NT, q -> ok(view(send(q.user, agent ? AGENT : uid(q.user), q.s("content"), q.i("type")))));
        api(base + "getUnreadMessages", NT, q -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : mine(chats, q, c -> c.get("state").getAsInt() == 0)) {
                if (fromOther(c, agent)) {
                    c.addProperty("state", 1);
                    out.add(view(c));
                }
            }
            return ok(out);
        });
        api(base + "getHistoryNewsByUserId", NT, q -> {
            List<JsonObject> older = mine(chats, q, c -> q.i("id") <= 0 || c.get("id").getAsInt() < q.i("id"));
            JsonArray out = new JsonArray();
            for (JsonObject c : older.subList(Math.max(0, older.size() - 10), older.size())) {
                if (fromOther(c, agent) && c.get("state").getAsInt() == 0) c.addProperty("state", 1);
                out.add(view(c));
            }
            return ok(obj("list", out));
        });
        api(base + "withdrawMessage", NT, q -> {
            JsonObject c = find(chats, q, q.i("id"));
            if (c == null || fromOther(c, agent)) return env(201, "只能撤回自己的消息", null);
            if (now() - Long.parseLong(c.get("created").getAsString()) > 5 * 60 * 1000) return env(201, "超过5分钟无法撤回", null);
            c.addProperty("state", 4);
            return env(200, "已撤回", null);
        });
        api(base + "delNewsById", NT, q -> {
            JsonObject c = find(chats, q, q.i("id"));
            if (c == null) return env(201, "消息不存在", null);
            chats.remove(c);
            return env(200, "已删除", null);
        });
    }

    private void api(String path, String noTokenMsg, Route route) {
        routes.put(path, q -> {
            if (noTokenMsg != null) {
                String token = q.ex.getRequestHeaders().getFirst("token");
                if (token == null || token.isEmpty()) return env(401, noTokenMsg, null);
                if ((q.user = sessions.get(token)) == null) return env(401, "token已失效", null);
            }
            return route.run(q);
        });
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object out;
        try {
            Req q = new Req(ex);
            Route route = routes.get(path);
            synchronized (this) {
                out = route != null ? route.run(q) : files.containsKey(path.substring(1))
                        ? new Raw(200, type(path), files.get(path.substring(1))) : new Raw(404, "text/plain", "not found".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = env(500, String.valueOf(e), null);
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw(200, "application/json;charset=utf-8", gson.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
        System.out.println("[localserver] " + ex.getRequestMethod() + " " + path + " -> " + raw.status);
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(random.nextLong()));
        ex.sendResponseHeaders(raw.status, chunked ? 0 : raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(raw.body);
        }
    }

    /** The Qiniu SDK's form upload: multipart POST with token, key and file. */
    private Object qiniuUpload(Req q) throws Exception {
        String type = q.ex.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(q.ex.getRequestMethod()) || type == null || !type.contains("boundary=")) {
            return new Raw(404, "text/plain", "not found".getBytes());
        }
        Map<String, byte[]> form = new HashMap<>();
        String body = new String(q.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        // A token is accepted only if its exact text is in upTokens, so the policy's deadline is
        // never checked, whereas Qiniu refuses a token past its deadline.
        String key = form.containsKey("token") ? upTokens.get(new String(form.get("token"), StandardCharsets.UTF_8)) : null;
        if (key == null || !form.containsKey("file")
                || form.containsKey("key") && !key.equals(new String(form.get("key"), StandardCharsets.UTF_8))) {
            return new Raw(401, "application/json", "{\"error\":\"invalid upload token\"}".getBytes());
        }
        files.put(key, form.get("file"));
        JsonObject o = obj("key", key);
        // Qiniu's hash is its etag, which for a small file puts one marker byte before the SHA-1
        // ahead of url-safe Base64; this returns the bare SHA-1 in that encoding.
        o.addProperty("hash", b64(digest("SHA-1", form.get("file"))));
        return o;
    }

    // ---- state helpers ----

    private JsonObject newUser(String mobile) {
        JsonObject u = new JsonObject();
        set(u, "id", seq++, "mobile", mobile, "nickname", "用户" + mobile.substring(7), "gender", 0, "height", 0,
                "weight", 0, "birthday", 0, "city", "", "avatar", "");
        return u;
    }

    private JsonObject profile(JsonObject u) {
        JsonObject o = u.deepCopy();
        String avatar = o.remove("avatar").getAsString();
        if (!avatar.isEmpty()) o.addProperty("avatar", avatar.contains("://") ? avatar : url() + "/" + avatar);
        double h = o.get("height").getAsDouble(), w = o.get("weight").getAsDouble();
        if (h > 0 && w > 0) o.addProperty("bmi", String.format(Locale.ROOT, "%.1f", w * 10000 / h / h));
        return o;
    }

    private JsonObject send(JsonObject user, int sender, String content, int type) {
        JsonObject c = new JsonObject();
        set(c, "id", seq++, "userId", uid(user), "sendId", sender, "type", type, "state", 0, "isSucceed", 0,
                "created", String.valueOf(now()), "content", content);
        chats.add(c);
        return c;
    }

    private JsonObject view(JsonObject c) {
        JsonObject o = c.deepCopy();
        if (c.get("sendId").getAsInt() == AGENT) {
            o.add("user", obj("nickname", "客服"));
        } else {
            JsonObject u = users.values().stream().filter(x -> uid(x) == c.get("userId").getAsInt()).findFirst().get();
            o.add("user", pick(profile(u), "id", "nickname", "avatar"));
        }
        return o;
    }

    private static boolean fromOther(JsonObject c, boolean agent) {
        return (c.get("sendId").getAsInt() == AGENT) != agent;
    }

    private void notice(JsonObject subscribe, int type, String content) {
        JsonObject n = new JsonObject();
        set(n, "messageId", seq++, "userId", subscribe.get("userId").getAsInt(), "messageType", type, "content", content,
                "createTime", now(), "unreadNumber", 0, "mark", 0, "targetId", subscribe.get("id").getAsInt());
        notices.add(n);
    }

    private JsonObject notice(Req q) {
        return mine(notices, q, n -> n.get("messageId").getAsInt() == q.i("messageId")).stream().findFirst().orElse(null);
    }

    private JsonObject summary(Req q, LocalDate from, LocalDate to, LocalDate before, boolean week) {
        List<JsonObject> cur = range(q, from, to);
        double[] a = figures(cur), b = figures(range(q, before, from));
        JsonObject o = new JsonObject();
        set(o, "avgSleepDuration", fmt("%.1f", a[0]), "avgSleepDifference", fmt("%+.1f", a[0] - b[0]));
        for (int i = 0; i < 3; i++) {
            set(o, PARTS[i] + "Ratio", fmt("%.0f%%", a[i + 1]), PARTS[i] + "RatioDifference", fmt("%+.0f%%", a[i + 1] - b[i + 1]));
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : cur) {
            JsonObject e = week ? pick(r, "id", "deepDuration", "lightDuration", "wakeDreamDuration") : pick(r, "id", "score");
            e.addProperty(week ? "dayOfWeek" : "dateStr", week ? String.valueOf(DAYS.charAt(day(r).getDayOfWeek().getValue() % 7)) : day(r).toString());
            list.add(e);
        }
        o.add(week ? "weeklyRecordList" : "monthlyRecordList", list);
        return o;
    }

    private List<JsonObject> range(Req q, LocalDate from, LocalDate to) {
        List<JsonObject> l = mine(records, q, r -> !day(r).isBefore(from) && day(r).isBefore(to));
        l.sort(Comparator.comparingLong(r -> r.get("startTime").getAsLong()));
        return l;
    }

    /** Average hours, then the deep, light and wake/dream shares in percent. */
    private static double[] figures(List<JsonObject> records) {
        double[] f = new double[4];
        for (JsonObject r : records) {
            f[0] += num(r, "sleepDuration") / 3600 / records.size();
            for (int i = 0; i < 3; i++) f[i + 1] += num(r, PARTS[i] + "Duration");
        }
        double all = f[1] + f[2] + f[3];
        for (int i = 1; i < 4; i++) f[i] = all == 0 ? 0 : f[i] * 100 / all;
        return f;
    }

    private Object pay(Req q, boolean wx) throws Exception {
        JsonObject s = byOdd(q);
        if (s == null) return env(201, "订单不存在", null);
        if (s.get("paymentStatus").getAsInt() == 1) return env(201, "该订单已支付", null);
        if (s.get("sumPayable").getAsFloat() <= 0) return env(201, "该订单无需支付", null);
        String odd = s.get("oddNumber").getAsString(), amount = fmt("%.2f", s.get("sumPayable").getAsDouble());
        TreeMap<String, String> p = new TreeMap<>();
        if (wx) {
            p.put("appid", "wxlocal");
            p.put("partnerid", "1900000000");
            p.put("prepayid", "wx" + odd);
            p.put("package", "Sign=WXPay");
            p.put("noncestr", Long.toHexString(random.nextLong()));
            p.put("timestamp", String.valueOf(now() / 1000));
            p.put("sign", hex(digest("MD5", (join(p) + "&key=local").getBytes(StandardCharsets.UTF_8))).toUpperCase());
            return ok(gson.toJsonTree(p));
        }
        p.put("app_id", "local");
        p.put("biz_content", "{\"out_trade_no\":\"" + odd + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + s.get("orderNumber").getAsString() + "\"}");
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        // Alipay expects this timestamp as "yyyy-MM-dd HH:mm:ss" and also wants sign_type and
        // version pairs; here it is epoch seconds and those pairs are absent.
        p.put("timestamp", String.valueOf(now() / 1000));
        String unsigned = join(p);
        // Alipay signs app-pay order strings with RSA or RSA2; here sign is the MD5 hex of the
        // sorted, unencoded pairs.
        p.put("sign", hex(digest("MD5", unsigned.getBytes(StandardCharsets.UTF_8))));
        return ok(obj("orderString", p.entrySet().stream().map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"))));
    }

    private Object count(Req q, String counter) {
        for (JsonObject e : seedList("articles", e -> e.get("id").getAsInt() == q.i("articleId"))) {
            JsonObject c = e.getAsJsonObject("articleCount");
            c.addProperty(counter, c.get(counter).getAsInt() + 1);
            return ok(c);
        }
        return env(201, "文章不存在", null);
    }

    private JsonObject order(Req q) {
        for (JsonObject o : seedList("orders", e -> e.get("orderNumber").getAsString().equals(q.s("orderNumber")))) {
            if (o.get("phonenumber").getAsString().equals(q.user.get("mobile").getAsString())) return o;
        }
        return null;
    }

    private JsonObject byOdd(Req q) {
        return mine(subscribes, q, s -> s.get("oddNumber").getAsString().equals(q.s("oddNumber"))).stream().findFirst().orElse(null);
    }

    private JsonObject latest(String orderNumber) {
        JsonObject last = null;
        for (JsonObject s : subscribes) if (s.get("orderNumber").getAsString().equals(orderNumber)) last = s;
        if (last == null) throw new IllegalArgumentException("no subscription for order " + orderNumber);
        last.addProperty("modified", now());
        return last;
    }

    private List<JsonObject> seedList(String name, Predicate<JsonObject> filter) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) if (filter.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    /** The entries of the request's user that pass the filter, in stored order. */
    private static List<JsonObject> mine(List<JsonObject> all, Req q, Predicate<JsonObject> filter) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : all) if (o.get("userId").getAsInt() == uid(q.user) && filter.test(o)) l.add(o);
        return l;
    }

    private static JsonObject find(List<JsonObject> all, Req q, int id) {
        return mine(all, q, o -> o.get("id").getAsInt() == id).stream().findFirst().orElse(null);
    }

    private static List<JsonObject> page(List<JsonObject> l, int no, int size) {
        if (size <= 0) return l;
        int from = Math.min(l.size(), Math.max(0, (no - 1) * size));
        return l.subList(from, Math.min(l.size(), from + size));
    }

    private static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static JsonObject list(List<JsonObject> items, int total) {
        JsonObject o = obj("total", total);
        o.add("list", arr(items));
        return o;
    }

    // ---- small helpers ----

    private JsonObject env(int code, String msg, Object data) {
        JsonObject o = obj("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }

    private JsonObject ok(Object data) {
        return env(200, "success", data);
    }

    private JsonObject done(Runnable action) {
        action.run();
        return ok(null);
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        set(o, key, value);
        return o;
    }

    /** Sets key/value pairs (numbers, strings, JSON) on o. */
    private static void set(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v == null ? null : new JsonPrimitive(v.toString()));
        }
    }

    /** Stores a request value under the type the field already has (number or text). */
    private static void put(JsonObject o, String key, String value) {
        JsonElement old = o.get(key);
        boolean number = old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber();
        o.add(key, number ? new JsonPrimitive(new BigDecimal(value)) : new JsonPrimitive(value));
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static int uid(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static LocalDate date(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate();
    }

    private static LocalDate day(JsonObject record) {
        return date(record.get("startTime").getAsLong());
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String fmt(String format, double value) {
        return String.format(Locale.ROOT, format, value);
    }

    private static String join(Map<String, String> p) {
        return p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] digest(String algorithm, byte[] data) throws Exception {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static String type(String path) {
        String t = URLConnection.guessContentTypeFromName(path);
        return t != null ? t : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    /** Small media files for the seed's names: a solid PNG, a second of silent WAV, an MP4 header, an HTML page. */
    private static byte[] media(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new Color(name.hashCode() & 0xffffff));
            g.fillRect(0, 0, 64, 64);
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
        if (name.endsWith(".wav")) {
            ByteBuffer b = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                    .put("data".getBytes()).putInt(8000);
            while (b.hasRemaining()) b.put((byte) 128);
            return b.array();
        }
        if (name.endsWith(".mp4")) {
            return ByteBuffer.allocate(32).putInt(24).put("ftypisom".getBytes()).putInt(512).put("isommp41".getBytes())
                    .putInt(8).put("free".getBytes()).array();
        }
        return ("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
