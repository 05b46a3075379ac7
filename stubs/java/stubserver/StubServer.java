/*
 * A stand-in for the app's back-end server (the POST JSON API under /xly/webcloud/) and for Baidu's
 * geocoder web service (GET /geocoder, also reachable as a plain HTTP proxy for api.map.baidu.com).
 * Everything is kept in memory in the public fields below; nothing is persisted. The real servers
 * cannot be had, so this one does the real work: users, tokens, friend requests, friends, locations,
 * products, orders and purchased features. No payment platform exists here, so an order only becomes
 * paid when a test calls payOrder(orderNo), standing for the payment platform's notice.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class StubServer {
    private static final String API = "/xly/webcloud/";

    // The stored data. Field names of Location, Product and ProductFeature are the wire names.
    public static class User {
        public long id;
        public String name, password;
        public final Map<String, Timestamp> features = new LinkedHashMap<>();  // feature -> expiry, null = forever
    }
    public static class DeviceUser { public String application, token; public Timestamp time; }
    public static class FriendRequest { public long id; public String userName, otherUserName, requestStatus, friendRemark, requestRemark; }
    public static class Friend { public String owner, userName, friendRemark; }  // owner sees userName as friendRemark
    public static class Location {
        public long id;
        public String userName, netName, address;
        public double logituide, latituide;
        public Timestamp locationTime;
    }
    public static class ProductFeature {
        public String feature, amountDesc, expireUnit;
        public boolean limitAmount, limitExpireTime;
        public int expireLength;
    }
    public static class Product {
        public long id;
        public String name, description;
        public float price, oldPrice;
        public final List<ProductFeature> productFeatures = new ArrayList<>();
    }
    public static class Order {
        public String orderNo, userName, payType, phone;
        public long productId;
        public boolean paid;
        public Timestamp createTime, paidTime;
    }

    public final Map<String, User> users = new LinkedHashMap<>();       // by name (mobile number)
    public final Map<String, String> tokens = new HashMap<>();          // token -> user name
    public final List<DeviceUser> deviceUsers = new ArrayList<>();
    public final List<FriendRequest> requests = new ArrayList<>();
    public final List<Friend> friends = new ArrayList<>();
    public final List<Location> locations = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();     // by orderNo
    /** city name (without 市) -> {lng, lat} */
    public static final Map<String, double[]> CITIES = new LinkedHashMap<>();
    public final int port;

    private long nextUserId = 1, nextRequestId = 1, nextLocationId = 1, nextOrderSeq = 1;
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;

    static {
        city("北京", 116.404, 39.915); city("上海", 121.480, 31.236); city("广州", 113.271, 23.135);
        city("深圳", 114.066, 22.548); city("天津", 117.209, 39.093); city("重庆", 106.557, 29.571);
        city("杭州", 120.161, 30.280); city("南京", 118.803, 32.065); city("成都", 104.072, 30.578);
        city("武汉", 114.311, 30.598); city("济南", 117.128, 36.657);
    }
    private static void city(String name, double lng, double lat) { CITIES.put(name, new double[]{lng, lat}); }

    /** Thrown by a handler to answer {code, message} instead of success. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message, null, false, false); this.code = code; }
    }
    private static Fail fail(String message) { return new Fail(1, message); }

    private StubServer(int port) throws IOException {
        product(1, "月度会员", "一个月内不限次数定位", 30, 60, 1, "MONTH");
        product(2, "年度会员", "一年内不限次数定位", 198, 360, 1, "YEAR");
        product(3, "永久会员", "永久不限次数定位", 298, 598, 0, null);

        routes.put(API + "user/register", this::register);
        routes.put(API + "user/login", this::login);
        routes.put(API + "deviceuser/newuser", this::newDeviceUser);
        routes.put(API + "friend/is_not_friend", auth(this::isNotFriend));
        routes.put(API + "friend/request_friend", auth(this::requestFriend));
        routes.put(API + "friend/request_list", auth(this::requestList));
        routes.put(API + "friend/process_request", auth(this::processRequest));
        routes.put(API + "friend/friend_list", auth(this::friendList));
        routes.put(API + "location/add_location", auth(this::addLocation));
        routes.put(API + "location/update_location_time", auth(this::updateLocationTime));
        routes.put(API + "location/last_location", auth(this::lastLocation));
        routes.put(API + "location/history", auth(this::history));
        routes.put(API + "product/list", auth(this::productList));
        routes.put(API + "order/confirm_order", auth(this::confirmOrder));
        routes.put(API + "user/user_features", auth((caller, in) -> featuresOf(users.get(caller))));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
    }

    /** Binds 127.0.0.1:port (0 = any free port, see the port field) and starts serving. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The payment platform's notice that an order was paid: marks it paid and grants its product's
     * features to the order's user. Returns false if the order was already paid; unknown orders throw.
     */
    public synchronized boolean payOrder(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) throw new IllegalArgumentException("unknown order " + orderNo);
        if (order.paid) return false;
        order.paid = true;
        order.paidTime = now();
        User user = users.get(order.userName);
        for (ProductFeature pf : productById(order.productId).productFeatures) {
            Timestamp current = user.features.get(pf.feature);
            boolean forever = !pf.limitExpireTime || (current == null && user.features.containsKey(pf.feature));
            // a time-limited feature runs from now, or from its current expiry if that is later
            LocalDateTime from = (current != null && current.after(order.paidTime) ? current : order.paidTime).toLocalDateTime();
            user.features.put(pf.feature, forever ? null : Timestamp.valueOf(switch (pf.expireUnit) {
                case "DAY" -> from.plusDays(pf.expireLength);
                case "MONTH" -> from.plusMonths(pf.expireLength);
                default -> from.plusYears(pf.expireLength);
            }));
        }
        return true;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("/geocoder".equals(path)) {  // also matches the proxy form GET http://api.map.baidu.com/geocoder?...
                send(ex, geocode(ex.getRequestURI().getRawQuery()));
                return;
            }
            Function<JsonObject, Object> route = routes.get(path);
            if (route == null || !"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                ex.sendResponseHeaders(route == null ? 404 : 405, -1);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject out;
            try {
                JsonElement parsed = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
                if (!parsed.isJsonObject()) throw fail("请求格式错误");
                synchronized (this) { out = json("code", 0, "message", "成功", "data", route.apply(parsed.getAsJsonObject())); }
            } catch (Fail f) {
                out = json("code", f.code, "message", f.getMessage());
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
                out = json("code", 1, "message", "请求参数错误");  // malformed JSON or a field of the wrong type
            }
            send(ex, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Wraps a handler that needs the caller: answers 900 unless the body's token is known. */
    private Function<JsonObject, Object> auth(BiFunction<String, JsonObject, Object> handler) {
        return in -> {
            String caller = tokens.get(str(in, "token"));
            if (caller == null) throw new Fail(900, "请先登录");
            return handler.apply(caller, in);
        };
    }

    // body fields: a missing field or JSON null reads as null / "" / 0 / false
    private static JsonElement get(JsonObject o, String key) { JsonElement e = o.get(key); return e == null || e.isJsonNull() ? null : e; }
    private static String str(JsonObject o, String key) { JsonElement e = get(o, key); return e == null ? null : e.getAsString(); }
    private static String text(JsonObject o, String key) { String s = str(o, key); return s == null ? "" : s.trim(); }
    private static long num(JsonObject o, String key) { JsonElement e = get(o, key); return e == null ? 0 : e.getAsLong(); }
    private static double dbl(JsonObject o, String key) { JsonElement e = get(o, key); return e == null ? 0 : e.getAsDouble(); }
    private static boolean bool(JsonObject o, String key) { JsonElement e = get(o, key); return e != null && e.getAsBoolean(); }
    private static Timestamp now() { return new Timestamp(System.currentTimeMillis()); }
    private String randomHex() { byte[] b = new byte[16]; random.nextBytes(b); return HexFormat.of().formatHex(b); }

    /** A JSON object from key/value pairs; null values are left out. */
    private JsonObject json(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v != null) o.add((String) keyValues[i], v instanceof JsonElement je ? je : gson.toJsonTree(v));
        }
        return o;
    }

    private <T> JsonObject page(List<T> all, long pageIndex, int size, Function<T, JsonElement> view) {
        JsonArray content = new JsonArray();
        long from = Math.max(0, Math.min(pageIndex, Integer.MAX_VALUE)) * size;
        for (long i = from; i < Math.min(all.size(), from + size); i++) content.add(view.apply(all.get((int) i)));
        return json("content", content, "totalPages", (all.size() + size - 1) / size);
    }

    // ---------------------------------------------------------------- users

    private Object register(JsonObject in) {
        String name = text(in, "name"), password = str(in, "password");
        if (name.isEmpty() || password == null || password.isEmpty()) throw fail("手机号和密码不能为空");
        if (users.containsKey(name)) throw fail("该手机号已注册");
        User user = new User();
        user.id = nextUserId++; user.name = name; user.password = password;
        users.put(name, user);
        return null;
    }

    private Object login(JsonObject in) {
        User user = users.get(text(in, "name"));
        if (user == null || !user.password.equals(str(in, "password"))) throw fail("用户名或密码错误");
        String token = randomHex();  // older tokens stay valid
        tokens.put(token, user.name);
        return json("userId", user.id, "token", token, "userFeatures", featuresOf(user), "config", json("ischarge", "true"));
    }

    private JsonArray featuresOf(User user) {
        JsonArray list = new JsonArray();
        Timestamp now = now();
        user.features.forEach((feature, expire) -> {
            if (expire == null || expire.after(now)) list.add(json("feature", feature, "expireTime", expire));
        });
        return list;
    }

    private Object newDeviceUser(JsonObject in) {
        DeviceUser d = new DeviceUser();
        d.application = str(in, "application"); d.token = str(in, "token"); d.time = now();
        deviceUsers.add(d);
        return null;
    }

    // ---------------------------------------------------------------- friends

    private Friend friendOf(String owner, String other) {
        for (Friend f : friends) if (f.owner.equals(owner) && f.userName.equals(other)) return f;
        return null;
    }

    private void addFriend(String owner, String other, String remark) {
        if (friendOf(owner, other) != null) return;
        Friend f = new Friend();
        f.owner = owner; f.userName = other; f.friendRemark = remark;
        friends.add(f);
    }

    private Object isNotFriend(String caller, JsonObject in) {
        String other = text(in, "otherUserName");
        if (!users.containsKey(other)) throw new Fail(101, "该号码还未安装本软件");
        if (other.equals(caller) || friendOf(caller, other) != null) throw new Fail(102, "已经是好友");
        return null;
    }

    private Object requestFriend(String caller, JsonObject in) {
        String other = text(in, "otherUserName");
        if (!users.containsKey(other)) throw new Fail(101, "该号码还未安装本软件");
        if (other.equals(caller)) throw fail("不能添加自己为好友");
        if (friendOf(caller, other) != null) throw new Fail(102, "已经是好友");
        FriendRequest r = requests.stream().filter(q -> "PENDING".equals(q.requestStatus)
                && q.userName.equals(caller) && q.otherUserName.equals(other)).findFirst().orElse(null);
        if (r == null) {  // a repeated request only refreshes the pending one
            r = new FriendRequest();
            r.id = nextRequestId++; r.userName = caller; r.otherUserName = other; r.requestStatus = "PENDING";
            requests.add(r);
        }
        String remark = text(in, "friendRemark");
        r.friendRemark = remark.isEmpty() ? null : remark;
        r.requestRemark = str(in, "requestRemark");
        return null;
    }

    private Object requestList(String caller, JsonObject in) {
        List<FriendRequest> pending = requests.stream()
                .filter(r -> "PENDING".equals(r.requestStatus) && r.otherUserName.equals(caller))
                .collect(Collectors.toList());
        return page(pending, num(in, "pageIndex"), 10, r -> json("id", r.id, "userName", r.userName,
                "otherUserName", r.otherUserName, "requestStatus", r.requestStatus));
    }

    private Object processRequest(String caller, JsonObject in) {
        long id = num(in, "requestId");
        FriendRequest r = requests.stream().filter(q -> q.id == id).findFirst().orElse(null);
        if (r == null || !"PENDING".equals(r.requestStatus) || !r.otherUserName.equals(caller)) throw fail("好友请求不存在或已处理");
        if (bool(in, "accept")) {
            r.requestStatus = "ACCEPT";
            addFriend(r.userName, caller, r.friendRemark);
            addFriend(caller, r.userName, null);
        } else {
            r.requestStatus = "DENIED";
        }
        return null;
    }

    private Object friendList(String caller, JsonObject in) {
        List<Friend> mine = friends.stream().filter(f -> f.owner.equals(caller)).collect(Collectors.toList());
        return page(mine, num(in, "pageIndex"), 10, f -> json("userName", f.userName, "friendRemark", f.friendRemark));
    }

    // ---------------------------------------------------------------- locations

    private Object addLocation(String caller, JsonObject in) {
        Location l = new Location();
        l.id = nextLocationId++; l.userName = caller;
        l.logituide = dbl(in, "logituide"); l.latituide = dbl(in, "latituide");
        l.netName = str(in, "netName"); l.address = str(in, "address");
        long time = num(in, "locationTime");
        l.locationTime = time > 0 ? new Timestamp(time) : now();
        locations.add(l);
        return null;
    }

    /** The user's latest location (latest time; on a tie the one stored last), or null. */
    private Location latest(String userName) {
        Location best = null;
        for (Location l : locations) {
            if (l.userName.equals(userName) && (best == null || !l.locationTime.before(best.locationTime))) best = l;
        }
        return best;
    }

    private Object updateLocationTime(String caller, JsonObject in) {
        Location l = latest(caller);
        if (l == null) throw fail("暂无位置信息");
        l.locationTime = now();
        return null;
    }

    /** otherUserName, or the caller when empty; fails unless it is the caller or a friend of the caller. */
    private String target(String caller, JsonObject in) {
        String other = text(in, "otherUserName");
        if (other.isEmpty() || other.equals(caller)) return caller;
        if (friendOf(caller, other) == null) throw fail("对方还不是您的好友");
        return other;
    }

    private JsonObject locationVO(String caller, Location l) {
        JsonObject vo = gson.toJsonTree(l).getAsJsonObject();
        Friend f = l.userName.equals(caller) ? null : friendOf(caller, l.userName);
        if (f != null && f.friendRemark != null) vo.addProperty("friendRemark", f.friendRemark);
        return vo;
    }

    private Object lastLocation(String caller, JsonObject in) {
        Location l = latest(target(caller, in));
        if (l == null) throw fail("暂无位置信息");
        return locationVO(caller, l);
    }

    private Object history(String caller, JsonObject in) {
        String who = target(caller, in);
        LocalDate day;
        try {
            day = LocalDate.parse(text(in, "day"));
        } catch (DateTimeParseException e) {
            throw fail("日期格式应为 yyyy-MM-dd");
        }
        List<Location> found = locations.stream()
                .filter(l -> l.userName.equals(who)
                        && l.locationTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(day))
                .sorted(Comparator.comparing(l -> l.locationTime))
                .collect(Collectors.toList());
        return page(found, num(in, "pageIndex"), 500, l -> locationVO(caller, l));
    }

    // ---------------------------------------------------------------- products and orders

    private void product(long id, String name, String desc, float price, float oldPrice, int length, String unit) {
        Product p = new Product();
        p.id = id; p.name = name; p.description = desc; p.price = price; p.oldPrice = oldPrice;
        ProductFeature pf = new ProductFeature();  // LOCATION without a use limit, for length units (forever if no unit)
        pf.feature = "LOCATION"; pf.amountDesc = "不限次数";
        pf.limitExpireTime = unit != null; pf.expireLength = length; pf.expireUnit = unit;
        p.productFeatures.add(pf);
        products.add(p);
    }

    private Product productById(long id) {
        return products.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    private Object productList(String caller, JsonObject in) {
        String feature = str(in, "feature");
        return products.stream().filter(p -> feature == null
                || p.productFeatures.stream().anyMatch(pf -> pf.feature.equals(feature))).collect(Collectors.toList());
    }

    private Object confirmOrder(String caller, JsonObject in) {
        Product product = productById(num(in, "productId"));
        if (product == null) throw fail("商品不存在");
        String payType = text(in, "payType"), phone = text(in, "phone");
        if (!payType.equals("ALIPAY_APP") && !payType.equals("WXPAY_APP")) throw fail("不支持的支付方式");
        if (phone.isEmpty()) throw fail("请填写手机号");
        Order order = new Order();
        order.orderNo = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now())
                + String.format("%06d", nextOrderSeq++);
        order.userName = caller; order.productId = product.id; order.payType = payType; order.phone = phone;
        order.createTime = now();
        orders.put(order.orderNo, order);

        String payOrder;
        if (payType.equals("ALIPAY_APP")) {
            payOrder = "out_trade_no=" + order.orderNo + "&total_amount=" + String.format(Locale.ROOT, "%.2f", product.price)
                    + "&subject=" + product.name;
        } else {
            Map<String, String> req = new TreeMap<>(Map.of("appId", "YOUR_WECHAT_APP_ID", "partnerId", "STUB_PARTNER_ID",
                    "prepayId", order.orderNo, "nonceStr", randomHex(), "packageValue", "Sign=WXPay",
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000)));
            String signed = req.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
            req.put("sign", md5(signed + "&key=STUB_KEY").toUpperCase(Locale.ROOT));
            payOrder = gson.toJson(req);
        }
        return json("orderNo", order.orderNo, "payOrder", payOrder);
    }

    private static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- geocoder

    private JsonObject geocode(String rawQuery) {
        String address = "";
        if (rawQuery != null) {
            // Only the address parameter is read and every answer is JSON; Baidu's geocoder
            // service also reads other parameters, such as output, which can choose XML.
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("address")) {
                    address = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim();
                }
            }
        }
        if (address.endsWith("市")) address = address.substring(0, address.length() - 1);
        // Only the eleven city names in CITIES resolve, with or without a trailing 市, and any
        // other address gets INVALID_PARAMETERS. Baidu's geocoder service resolves street
        // addresses and places in general, not just a fixed list of cities.
        double[] lngLat = address.isEmpty() ? null : CITIES.get(address);
        if (lngLat == null) return json("status", "INVALID_PARAMETERS");  // no result: the app reads it as an object
        return json("status", "OK", "result", json("location", json("lng", lngLat[0], "lat", lngLat[1])));
    }
}
