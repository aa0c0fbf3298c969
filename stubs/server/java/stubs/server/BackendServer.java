// Stand-in for the app's backend (stubs/, not the real server): a small HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver + Gson) that answers every api/open, api/app and api/shop path in
// Constants, examineUpdate with its download, and uploaded/placeholder images. Answers are
// computed from the in-memory state in Store, seeded from seed.json and changed by requests.
// Response codes: "1001" ok, "0000" missing/stale token on api/app/* and api/shop/*, "1002" with
// a Chinese message for a refusal.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static final String OK = "1001";
    private static final String NO_LOGIN = "0000";
    private static final String REFUSED = "1002";

    private static BackendServer instance;

    private final HttpServer server;
    private final String baseUrl;
    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, byte[]> imageCache = new HashMap<>();

    /** An API endpoint: the request and the token's user (null on api/open without a token). */
    private interface Endpoint {
        Object handle(Http.Request r, Store.User u) throws Exception;
    }

    /** A refusal answered with code 1002 and this message. */
    private static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;

        Refusal(String message) {
            super(message);
        }
    }

    private BackendServer(int port) throws IOException {
        store = new Store();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread t = new Thread(runnable, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        registerRoutes();
        server.start();
    }

    /** Starts the server once per JVM and points the app's settings at it. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer(Integer.getInteger("paireceipt.server.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException("stub backend could not start", e);
            }
        }
        System.setProperty("paireceipt.server", instance.baseUrl);
        System.setProperty("paireceipt.update_url", instance.baseUrl + "app/project/info/examineUpdate");
        System.setProperty("paireceipt.qrcode_head", instance.baseUrl + "?parentId=");
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start();
        System.out.println("stub backend: " + s.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Back to the seed state: registered users, tokens, uploads and all changes are dropped. */
    public synchronized void reset() {
        store.reset();
    }

    /** The last SMS code "sent" to this phone (register or forgotten password), or null. */
    public synchronized String lastSmsCode(String phone) {
        return store.smsCodes.get(phone);
    }

    /** The version examineUpdate offers (seed: app.version). */
    public synchronized void setAppVersion(String version) {
        store.appVersion = version;
    }

    /** Makes the user's token stale, as when the session expires on the server. */
    public synchronized void expireToken(String phone) {
        Store.User u = store.usersByPhone.get(phone);
        if (u != null) store.expireToken(u);
    }

    /** The administrator's review of a real-name certification (userVer/add): isVer 1 or 2. */
    public synchronized void reviewUserVer(String phone, boolean pass) {
        Store.User u = store.usersByPhone.get(phone);
        u.isVer = pass ? 1 : 2;
        store.addMessage(u.id, "实名认证", pass ? "您的实名认证已通过。" : "您的实名认证未通过，请重新提交。", Store.now());
    }

    /** The administrator's review of a promoter application: isBussiness 1 or 2. */
    public synchronized void reviewBusinessApply(String phone, boolean pass) {
        Store.User u = store.usersByPhone.get(phone);
        u.isBussiness = pass ? 1 : 2;
        store.addMessage(u.id, "推广员申请", pass ? "您已成为推广员。" : "您的推广员申请未通过。", Store.now());
    }

    /** The administrator's review of a merchant certification (verShop): ssAuthstate 3 or 2. */
    public synchronized void reviewShop(String phone, boolean pass, String remark) {
        Store.User u = store.usersByPhone.get(phone);
        u.ssAuthstate = pass ? 3 : 2;
        u.shopRemark = pass ? null : remark;
        store.addMessage(u.id, "商家认证", pass ? "您的商家认证已通过，请下载商家端登录。" : "您的商家认证未通过：" + remark, Store.now());
    }

    /** The shop confirms an audited receipt: status 3 -> 4, rebate paid. */
    public synchronized void settleReceipt(String orderNumber) {
        Store.Receipt r = store.receiptForOrder(orderNumber);
        if (r != null && r.status == 3) {
            r.status = 4;
            r.commTm = Store.now();
        }
    }

    // ------------------------------------------------------------------ dispatch

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            Http.Request r = Http.parse(ex);
            String path = r.path;
            if (path.startsWith("/api/")) {
                api(ex, r);
            } else if (path.equals("/app/project/info/examineUpdate")) {
                Http.sendJson(ex, 200, gson.toJson(examineUpdate(r)));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                Http.send(ex, 200, "image/png", image(path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/upload/")) {
                Store.Upload up;
                synchronized (this) {
                    up = store.uploads.get(path.substring(8));
                }
                if (up == null) notFound(ex);
                else Http.send(ex, 200, Placeholders.contentType(up.name), up.bytes);
            } else if (path.startsWith("/download/")) {
                String name;
                String version;
                synchronized (this) {
                    version = store.appVersion;
                    name = apkName();
                }
                if (!path.substring(10).equals(name)) notFound(ex);
                else Http.send(ex, 200, Placeholders.contentType(name), Placeholders.apk(name, version));
            } else if (path.startsWith("/page/") && path.endsWith(".html")) {
                Store.Page p = store.seed.pages.get(path.substring(6, path.length() - 5));
                if (p == null) notFound(ex);
                else Http.sendHtml(ex, html(p.title, p.html));
            } else {
                notFound(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendJson(ex, 500, gson.toJson(result("500", "服务器错误：" + e, null)));
        }
    }

    private void api(HttpExchange ex, Http.Request r) throws Exception {
        Endpoint ep = routes.get(r.path);
        String prefixPath = null;
        if (ep == null) {
            // paths with a trailing id segment, e.g. api/open/common/findUser/{id}
            int slash = r.path.lastIndexOf('/');
            prefixPath = r.path.substring(0, slash + 1);
            ep = routes.get(prefixPath);
            if (ep != null) r.params.put("pathId", r.path.substring(slash + 1));
        }
        if (ep == null) {
            notFound(ex);
            return;
        }
        Object answer;
        synchronized (this) {
            Store.User u = store.userByToken(r.opt("token"));
            boolean needsLogin = r.path.startsWith("/api/app/") || r.path.startsWith("/api/shop/");
            if (needsLogin && u == null) {
                answer = result(NO_LOGIN, "登录已失效，请重新登录", null);
            } else {
                try {
                    answer = ep.handle(r, u);
                } catch (Refusal refusal) {
                    answer = result(REFUSED, refusal.getMessage(), null);
                }
            }
        }
        Http.sendJson(ex, 200, gson.toJson(answer));
    }

    private void notFound(HttpExchange ex) throws IOException {
        Http.sendJson(ex, 404, gson.toJson(result("404", "接口不存在", null)));
    }

    private static Map<String, Object> result(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(String message, Object data) {
        return result(OK, message, data);
    }

    private static Map<String, Object> ok(Object data) {
        return result(OK, "成功", data);
    }

    /** An object from key/value pairs; null values are left out. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Spring-style page (page is 1-based in the request): content, last, first, totals. */
    private static Map<String, Object> page(List<?> all, Http.Request r) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = Math.max(1, r.intParam("size", 10));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        int totalPages = (all.size() + size - 1) / size;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", new ArrayList<>(all.subList(from, to)));
        m.put("last", to >= all.size());
        m.put("first", page == 1);
        m.put("number", page - 1);
        m.put("size", size);
        m.put("numberOfElements", to - from);
        m.put("totalElements", all.size());
        m.put("totalPages", totalPages);
        return m;
    }

    private static String required(Http.Request r, String key, String messageIfMissing) throws Refusal {
        String v = r.opt(key);
        if (v == null || v.trim().isEmpty()) throw new Refusal(messageIfMissing);
        return v.trim();
    }

    private String img(String name) {
        return baseUrl + "img/" + name + ".png";
    }

    private synchronized byte[] image(String name) throws IOException {
        byte[] b = imageCache.get(name);
        if (b == null) {
            b = Placeholders.png(name);
            imageCache.put(name, b);
        }
        return b;
    }

    private String apkName() {
        return store.seed.app.apkName.replace("{version}", store.appVersion);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    // ------------------------------------------------------------------ update check

    /**
     * The app reads the answer as a Map<String,String>: code "1" with "downloadUrl" for a newer
     * version, code "0" otherwise. Both answers name the server's latest version.
     */
    private synchronized Map<String, Object> examineUpdate(Http.Request r) {
        Store.App app = store.seed.app;
        if (!app.appid.equals(r.opt("appid"))) return obj("code", "0", "message", "应用不存在");
        String asked = r.opt("version");
        if (asked != null && compareVersions(store.appVersion, asked) <= 0) {
            return obj("code", "0", "message", "已是最新版本", "version", store.appVersion);
        }
        return obj("code", "1", "message", "发现新版本", "version", store.appVersion,
                "updateLog", app.updateLog, "downloadUrl", baseUrl + "download/" + apkName());
    }

    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parseIntOr(pa[i]) : 0;
            int y = i < pb.length ? parseIntOr(pb[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    private static int parseIntOr(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ routes

    private void registerRoutes() {
        // account (api/open/common)
        routes.put("/api/open/common/postVerficationCode", this::postVerficationCode);
        routes.put("/api/open/common/sendVerificationForForgotPassword", this::sendVerificationForForgotPassword);
        routes.put("/api/open/common/register", this::register);
        routes.put("/api/open/common/login", this::login);
        routes.put("/api/open/common/forgotPassword", this::forgotPassword);
        routes.put("/api/open/common/uploadImageTemp", this::uploadImageTemp);
        routes.put("/api/open/common/findUser/", this::findUser);
        // shops and public data
        routes.put("/api/open/shop/findById", this::shopFindById);
        routes.put("/api/open/shop/findPage", this::shopFindPage);
        routes.put("/api/open/data/findIndexMenu", this::findIndexMenu);
        routes.put("/api/open/data/findMainBussiness", this::findMainBussiness);
        routes.put("/api/open/data/findProvince", (r, u) -> regions(store.seed.provinces, null));
        routes.put("/api/open/data/findCity", (r, u) -> regions(store.seed.cities, required(r, "id", "请选择省份")));
        routes.put("/api/open/data/findDistrict", (r, u) -> regions(store.seed.districts, required(r, "id", "请选择城市")));
        routes.put("/api/open/banner/findByAll", this::bannerFindByAll);
        routes.put("/api/open/htmlText/findOne", this::htmlTextFindOne);
        routes.put("/api/open/contact/findAll", this::contactFindAll);
        routes.put("/api/open/message/findPage", this::messageFindPage);
        routes.put("/api/open/wallet/totalBack", this::totalBack);
        // logged-in user (api/app)
        routes.put("/api/app/user/findMy", this::findMy);
        routes.put("/api/app/user/update", this::userUpdate);
        routes.put("/api/app/user/setPassword", this::setPassword);
        routes.put("/api/app/count/userPage", this::userPage);
        routes.put("/api/app/ticket/auditing", this::ticketAuditing);
        routes.put("/api/app/ticket/findPage", this::ticketFindPage);
        routes.put("/api/app/commission/findPage", this::commissionFindPage);
        routes.put("/api/app/collect/addOrDelShop", this::collectAddOrDel);
        routes.put("/api/app/collect/findShop", this::collectFindShop);
        routes.put("/api/app/complaint/add", this::complaintAdd);
        routes.put("/api/app/complaint/findPage", this::complaintFindPage);
        routes.put("/api/app/businessApply/addOrUpdateBusinessApply", this::businessApply);
        routes.put("/api/app/userVer/add", this::userVerAdd);
        routes.put("/api/app/ssShop/verShop", this::verShop);
        routes.put("/api/app/ssShop/findVerShop", this::findVerShop);
        routes.put("/api/app/userMember/minappCode", (r, u) -> ok(img("minapp-" + u.recommendCode)));
        routes.put("/api/app/userMember/findMember", this::findMember);
        routes.put("/api/app/userMember/findByUser", this::findByUser);
        routes.put("/api/app/userMember/findjs", this::findjs);
        routes.put("/api/app/userRedPacket/findNew", this::packetFindNew);
        routes.put("/api/app/userRedPacket/findPage", this::packetFindPage);
        routes.put("/api/app/userRedPacket/receive", this::packetReceive);
        routes.put("/api/app/userRedPacket/use", this::packetUse);
        routes.put("/api/app/userRedPacket/packetNotify", this::packetNotify);
        routes.put("/api/app/userRedPacket/packetPage", this::packetPage);
        routes.put("/api/app/userRedPacket/updateNotify", this::updateNotify);
        // shop side (api/shop)
        routes.put("/api/shop/ticket/findById", this::shopTicketFindById);
        routes.put("/api/shop/ssShop/findCurShop", this::findCurShop);
    }

    // ------------------------------------------------------------------ account

    private static String checkPhone(Http.Request r, String key) throws Refusal {
        String phone = required(r, key, "请输入手机号码");
        if (!phone.matches("1\\d{10}")) throw new Refusal("手机号码错误");
        return phone;
    }

    private Object postVerficationCode(Http.Request r, Store.User u) throws Refusal {
        String phone = checkPhone(r, "phone");
        if (store.usersByPhone.containsKey(phone)) throw new Refusal("该手机号已注册");
        sendSms(phone);
        return ok("验证码已发送", null);
    }

    private Object sendVerificationForForgotPassword(Http.Request r, Store.User u) throws Refusal {
        String phone = checkPhone(r, "phone");
        if (!store.usersByPhone.containsKey(phone)) throw new Refusal("该手机号未注册");
        sendSms(phone);
        return ok("验证码已发送", null);
    }

    /** No SMS gateway: the code is stored (see lastSmsCode) and printed to the server log. */
    private void sendSms(String phone) {
        System.out.println("stub backend: SMS code for " + phone + ": " + store.newSmsCode(phone));
    }

    private void checkCode(String phone, String code) throws Refusal {
        String sent = store.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw new Refusal("验证码错误");
    }

    private Object register(Http.Request r, Store.User u) throws Refusal {
        String phone = checkPhone(r, "loginName");
        String password = required(r, "password", "请输入密码");
        String code = required(r, "code", "请输入验证码");
        if (store.usersByPhone.containsKey(phone)) throw new Refusal("该手机号已注册");
        checkCode(phone, code);
        if (password.length() < 6) throw new Refusal("密码不少于6位");
        store.smsCodes.remove(phone);
        store.register(phone, password);
        return ok("注册成功", null);
    }

    private Object login(Http.Request r, Store.User u) throws Refusal {
        String phone = required(r, "loginName", "请输入手机号码");
        String password = required(r, "password", "请输入密码");
        Store.User user = store.usersByPhone.get(phone);
        if (user == null) throw new Refusal("该手机号未注册");
        if (!user.password.equals(password)) throw new Refusal("密码错误");
        String token = store.login(user);
        Map<String, Object> answer = ok("登录成功", obj("token", token, "usPhone", user.phone));
        answer.put("token", token);
        return answer;
    }

    private Object forgotPassword(Http.Request r, Store.User u) throws Refusal {
        String phone = checkPhone(r, "phone");
        String code = required(r, "code", "请输入验证码");
        String password = required(r, "password", "请输入新密码");
        Store.User user = store.usersByPhone.get(phone);
        if (user == null) throw new Refusal("该手机号未注册");
        checkCode(phone, code);
        if (password.length() < 6) throw new Refusal("密码不少于6位");
        store.smsCodes.remove(phone);
        user.password = password;
        return ok("密码重置成功", null);
    }

    private Object uploadImageTemp(Http.Request r, Store.User u) throws Refusal {
        Http.FilePart f = r.files.get("imgFile");
        if (f == null || f.bytes.length == 0) throw new Refusal("请选择要上传的图片");
        String ext = "";
        int dot = f.fileName.lastIndexOf('.');
        if (dot >= 0 && f.fileName.length() - dot <= 6) ext = f.fileName.substring(dot).toLowerCase();
        String name = "u" + store.newId() + (ext.isEmpty() ? ".jpg" : ext);
        store.uploads.put(name, new Store.Upload(name, f.bytes));
        return ok("上传成功", baseUrl + "upload/" + name);
    }

    private Object findUser(Http.Request r, Store.User u) throws Refusal {
        String id = r.opt("pathId") != null ? r.opt("pathId") : required(r, "id", "请指定用户");
        Store.User user = store.userById(id);
        if (user == null) throw new Refusal("用户不存在");
        return ok(obj("user", userJson(user), "userOther", userOtherJson(user)));
    }

    // ------------------------------------------------------------------ shops and public data

    private static final double EARTH_RADIUS_M = 6371000;

    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static String percent(double rate) {
        return new BigDecimal(String.valueOf(rate * 100)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString() + "%";
    }

    private String categoryName(String mbId) {
        for (Store.Category c : store.seed.categories) if (c.id.equals(mbId)) return c.name;
        return null;
    }

    /** The fields a shop row and the detail page read (Shop bean names). */
    private Map<String, Object> shopJson(Store.Shop shop, Double distance) {
        Store.SeedShop s = shop.seedShop;
        List<Map<String, String>> royalties = new ArrayList<>();
        royalties.add(Map.of("name", "消费返现", "rate", percent(s.backRate)));
        royalties.add(Map.of("name", "推广佣金", "rate", percent(s.commRate)));
        royalties.addAll(s.royalties);
        return obj("id", s.ssId, "ssId", s.ssId, "ssName", s.ssName, "ssUrlRoot", img(s.logo),
                "ssAddress", s.ssAddress, "ssLat", String.valueOf(s.ssLat), "ssLng", String.valueOf(s.ssLng),
                "mbId", s.mbId, "mbName", categoryName(s.mbId), "promotion", s.promotion,
                "views", String.valueOf(shop.views), "royaltieList", royalties,
                "qrCodeUrl", s.qrCode ? img("qr-" + s.ssId) : null,
                "videoUrl", s.video == null ? null : baseUrl + s.video,
                "distance", distance == null ? null : String.valueOf(Math.round(distance)));
    }

    private Store.Shop shop(String id) throws Refusal {
        Store.Shop shop = id == null ? null : store.shops.get(id);
        if (shop == null) throw new Refusal("门店不存在");
        return shop;
    }

    private Store.Favourite favourite(Store.User u, String shopId) {
        if (u == null) return null;
        for (Store.Favourite f : store.favourites) {
            if (f.userId.equals(u.id) && f.shopId.equals(shopId)) return f;
        }
        return null;
    }

    /** Detail: {shop, isCol, shopArea, contact, shopImgs, ssId}; each visit counts a view. */
    private Object shopFindById(Http.Request r, Store.User u) throws Refusal {
        Store.Shop shop = shop(r.opt("id"));
        shop.views++;
        List<Map<String, Object>> contact = new ArrayList<>();
        for (Store.Contact c : shop.seedShop.contact) contact.add(obj("fsName", c.fsName, "fsCode", c.fsCode));
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (String name : shop.seedShop.images) imgs.add(obj("imgUrl", img(name)));
        return ok(obj("id", shop.seedShop.ssId, "ssId", shop.seedShop.ssId, "shop", shopJson(shop, null),
                "isCol", favourite(u, shop.seedShop.ssId) == null ? 0 : 1,
                "shopArea", store.areaOf(shop.seedShop.districtId), "contact", contact, "shopImgs", imgs));
    }

    /** Paged shops: name contains, category mbId, within distance metres of lat/lng, nearest first. */
    private Object shopFindPage(Http.Request r, Store.User u) {
        String name = r.opt("name");
        String mbId = r.opt("mbId");
        Double lat = r.doubleParam("lat");
        Double lng = r.doubleParam("lng");
        Double within = r.doubleParam("distance");
        List<Object[]> hits = new ArrayList<>();
        for (Store.Shop shop : store.shops.values()) {
            if (name != null && !shop.seedShop.ssName.contains(name.trim())) continue;
            if (mbId != null && !mbId.equals(shop.seedShop.mbId)) continue;
            Double d = lat == null || lng == null ? null : haversine(lat, lng, shop.seedShop.ssLat, shop.seedShop.ssLng);
            if (d != null && within != null && d > within) continue;
            hits.add(new Object[]{shop, d});
        }
        if (lat != null && lng != null) hits.sort(Comparator.comparingDouble(o -> (Double) o[1]));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] h : hits) rows.add(shopJson((Store.Shop) h[0], (Double) h[1]));
        return ok(page(rows, r));
    }

    private Object findIndexMenu(Http.Request r, Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Menu m : store.seed.indexMenu) rows.add(obj("id", m.id, "name", m.name, "imgUrl", img(m.img)));
        return ok(rows);
    }

    private Object findMainBussiness(Http.Request r, Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Category c : store.seed.categories) rows.add(obj("id", c.id, "name", c.name));
        return ok(page(rows, r));
    }

    private Object regions(List<Store.Region> list, String parentId) throws Refusal {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Region g : list) {
            if (parentId == null || parentId.equals(g.parentId)) rows.add(obj("id", g.id, "name", g.name, "parentId", g.parentId));
        }
        if (parentId != null && rows.isEmpty()
                && Store.region(store.seed.provinces, parentId) == null && Store.region(store.seed.cities, parentId) == null) {
            throw new Refusal("地区不存在");
        }
        return ok(rows);
    }

    private Object bannerFindByAll(Http.Request r, Store.User u) {
        String type = r.opt("bType");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.SeedBanner b : store.seed.banners) {
            if (type != null && !type.equals(b.bType)) continue;
            rows.add(obj("bid", b.bid, "bname", b.bname, "bType", b.bType, "bPicUrl", img(b.img),
                    "baboutId", b.baboutId, "bUrl", b.bUrl == null ? null : baseUrl + b.bUrl));
        }
        return ok(page(rows, r));
    }

    private Object htmlTextFindOne(Http.Request r, Store.User u) throws Refusal {
        String id = required(r, "bdId", "请指定文本");
        Store.HtmlText t = store.seed.htmlTexts.get(id);
        if (t == null) throw new Refusal("文本不存在");
        return ok(obj("id", id, "title", t.title, "contentText", t.contentText));
    }

    /** A plain list (not a page object), cut by page/size when given. */
    private Object contactFindAll(Http.Request r, Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Contact c : store.seed.contacts) rows.add(obj("fsName", c.fsName, "fsCode", c.fsCode));
        @SuppressWarnings("unchecked")
        List<Object> content = (List<Object>) page(rows, r).get("content");
        return ok(content);
    }

    /** System messages for everyone plus the token user's own, newest first. */
    private Object messageFindPage(Http.Request r, Store.User u) {
        List<Store.Msg> mine = new ArrayList<>();
        for (Store.Msg m : store.messages) {
            if (m.userId == null || (u != null && m.userId.equals(u.id))) mine.add(m);
        }
        mine.sort(Comparator.comparing((Store.Msg m) -> m.crTime).thenComparing(m -> Integer.valueOf(m.id)).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Msg m : mine) rows.add(obj("id", m.id, "title", m.title, "contentText", m.contentText, "crTime", m.crTime));
        return ok(page(rows, r));
    }

    /** Platform-wide rebate total: the seed base plus every receipt's rebate. */
    private Object totalBack(Http.Request r, Store.User u) {
        double sum = store.seed.totalBackBase;
        for (Store.Receipt rc : store.receipts) sum += rc.backUserMoney;
        return ok(Store.round2(sum));
    }

    // ------------------------------------------------------------------ user

    private Map<String, Object> userJson(Store.User u) {
        return obj("usUsername", u.usUsername, "usNickName", u.usNickName, "usPhone", u.phone, "usPicUrl", u.usPic,
                "usEmail", u.usEmail, "usGender", u.usGender);
    }

    private Map<String, Object> userOtherJson(Store.User u) {
        return obj("usNickName", u.usNickName, "usGender", u.usGender, "usPicUrl", u.usPic);
    }

    private Object findMy(Http.Request r, Store.User u) {
        return ok(obj("user", userJson(u), "userOther", userOtherJson(u), "isVer", u.isVer, "isBussiness", u.isBussiness));
    }

    private Object userUpdate(Http.Request r, Store.User u) throws Refusal {
        String name = required(r, "usUsername", "请输入用户名");
        u.usUsername = name;
        if (r.get("usNickName") != null) u.usNickName = r.get("usNickName").trim();
        if (r.opt("usPic") != null) u.usPic = r.opt("usPic");
        return ok("保存成功", null);
    }

    private Object setPassword(Http.Request r, Store.User u) throws Refusal {
        String old = required(r, "oldPassword", "请输入原密码");
        String pw = required(r, "newPassword", "请输入新密码");
        if (!u.password.equals(old)) throw new Refusal("原密码错误");
        if (pw.length() < 6) throw new Refusal("新密码不少于6位");
        u.password = pw;
        return ok("修改成功", null);
    }

    private List<Store.Receipt> receiptsOf(Store.User u) {
        List<Store.Receipt> out = new ArrayList<>();
        for (Store.Receipt rc : store.receipts) if (rc.userId.equals(u.id)) out.add(rc);
        return out;
    }

    private List<Store.Receipt> downlineReceipts(Store.User u) {
        List<Store.Receipt> out = new ArrayList<>();
        for (Store.Receipt rc : store.receipts) {
            Store.User buyer = store.userById(rc.userId);
            if (u.id.equals(buyer.parentId)) out.add(rc);
        }
        return out;
    }

    /** Money and count panel: rebates (pending/paid), commissions (frozen/paid), receipt counts, flags. */
    private Object userPage(Http.Request r, Store.User u) {
        double back = 0, pastBack = 0, frozen = 0, can = 0;
        int auditing = 0;
        List<Store.Receipt> mine = receiptsOf(u);
        for (Store.Receipt rc : mine) {
            if (rc.status == 4) pastBack += rc.backUserMoney;
            else {
                back += rc.backUserMoney;
                auditing++;
            }
        }
        List<Store.Receipt> others = downlineReceipts(u);
        for (Store.Receipt rc : others) {
            if (rc.status == 4) can += rc.commAmt;
            else frozen += rc.commAmt;
        }
        return ok(obj("usUsername", u.usUsername, "backMoney", Store.round2(back), "pastBackMoney", Store.round2(pastBack),
                "freezecommission", Store.round2(frozen), "allCommission", Store.round2(frozen + can),
                "canCommission", Store.round2(can), "ticketAudtiNum", String.valueOf(auditing),
                "ticketNum", String.valueOf(mine.size()), "comTicketNum", String.valueOf(others.size()),
                "isBussiness", u.isBussiness, "isVer", u.isVer));
    }

    // ------------------------------------------------------------------ receipts

    private Map<String, Object> receiptJson(Store.Receipt rc) {
        Store.User buyer = store.userById(rc.userId);
        List<Map<String, Object>> goods = new ArrayList<>();
        int n = 0;
        for (Store.Goods g : rc.order.goods) {
            goods.add(obj("cdId", rc.order.orderNumber + "-" + (++n), "cdName", g.cdName,
                    "cdPracticalPrice", g.cdPracticalPrice, "num", g.num, "cdCount", g.num));
        }
        return obj("id", rc.id, "orderItemId", rc.order.orderNumber, "crTime", rc.crTime, "commTm", rc.commTm,
                "status", rc.status, "totalMoney", rc.order.totalMoney, "discut", rc.order.discut,
                "payMoney", rc.payMoney, "backUserMoney", rc.backUserMoney, "commAmt", rc.commAmt,
                "tUsUsername", buyer.usUsername, "tUsPic", buyer.usPic,
                "mindCodeUrl", img("code-" + rc.order.orderNumber), "list", goods);
    }

    private List<Map<String, Object>> receiptRows(List<Store.Receipt> list, Http.Request r) {
        Integer status = r.opt("status") == null ? null : r.intParam("status", -1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Store.Receipt rc = list.get(i);
            if (status == null || rc.status == status) rows.add(receiptJson(rc));
        }
        return rows;
    }

    private Object ticketAuditing(Http.Request r, Store.User u) throws Refusal {
        String number = required(r, "orderNumber", "请输入小票单号");
        Store.Order o = store.orders.get(number);
        if (o == null) throw new Refusal("小票单号不存在");
        if (store.receiptForOrder(number) != null) throw new Refusal("该小票已被审核");
        Store.Receipt rc = store.audit(u, o, Store.now());
        String msg = rc.status == 4
                ? "小票审核通过，返现￥" + String.format("%.2f", rc.backUserMoney) + "已到账"
                : "小票提交成功，等待商家审核";
        return ok(msg, receiptJson(rc));
    }

    private Object ticketFindPage(Http.Request r, Store.User u) {
        return ok(page(receiptRows(receiptsOf(u), r), r));
    }

    private Object commissionFindPage(Http.Request r, Store.User u) {
        return ok(page(receiptRows(downlineReceipts(u), r), r));
    }

    /** id is the receipt id (my receipts list) or its order number (other receipts list sends orderItemId). */
    private Object shopTicketFindById(Http.Request r, Store.User u) throws Refusal {
        String id = required(r, "id", "请指定小票");
        for (Store.Receipt rc : store.receipts) {
            if (rc.id.equals(id) || rc.order.orderNumber.equals(id)) {
                Store.User buyer = store.userById(rc.userId);
                if (buyer.id.equals(u.id) || u.id.equals(buyer.parentId)) return ok(receiptJson(rc));
            }
        }
        throw new Refusal("小票不存在");
    }

    // ------------------------------------------------------------------ favourites, complaints

    private Object collectAddOrDel(Http.Request r, Store.User u) throws Refusal {
        Store.Shop shop = shop(r.opt("id"));
        Store.Favourite f = favourite(u, shop.seedShop.ssId);
        if (f != null) {
            store.favourites.remove(f);
            return ok("已取消收藏", null);
        }
        f = new Store.Favourite();
        f.id = store.newId();
        f.userId = u.id;
        f.shopId = shop.seedShop.ssId;
        f.crTime = Store.now();
        store.favourites.add(f);
        return ok("收藏成功", null);
    }

    private Object collectFindShop(Http.Request r, Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = store.favourites.size() - 1; i >= 0; i--) {
            Store.Favourite f = store.favourites.get(i);
            if (f.userId.equals(u.id)) {
                rows.add(obj("id", f.id, "crTime", f.crTime, "ssId", f.shopId, "shop", shopJson(store.shops.get(f.shopId), null)));
            }
        }
        return ok(page(rows, r));
    }

    /** A shop complaint (with shopId) or a suggestion (without). */
    private Object complaintAdd(Http.Request r, Store.User u) throws Refusal {
        String content = required(r, "contentText", "请输入投诉内容");
        String shopId = r.opt("shopId");
        if (shopId != null) shop(shopId);
        Store.Complaint c = new Store.Complaint();
        c.id = store.newId();
        c.userId = u.id;
        c.name = r.get("name") == null ? "" : r.get("name");
        c.phone = r.get("phone") == null ? "" : r.get("phone");
        c.contentText = content;
        c.shopId = shopId;
        c.crTime = Store.now();
        store.complaints.add(c);
        return ok("提交成功，感谢您的反馈", null);
    }

    private Object complaintFindPage(Http.Request r, Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = store.complaints.size() - 1; i >= 0; i--) {
            Store.Complaint c = store.complaints.get(i);
            if (!c.userId.equals(u.id)) continue;
            Store.Shop shop = c.shopId == null ? null : store.shops.get(c.shopId);
            rows.add(obj("id", c.id, "name", c.name, "phone", c.phone, "contentText", c.contentText, "crTime", c.crTime,
                    "ssId", c.shopId, "ssName", shop == null ? null : shop.seedShop.ssName, "status", c.status));
        }
        return ok(page(rows, r));
    }

    // ------------------------------------------------------------------ applications, certifications

    private Object businessApply(Http.Request r, Store.User u) throws Refusal {
        if (u.isBussiness == 1) throw new Refusal("您已是推广员");
        String name = required(r, "baName", "请输入姓名");
        String phone = required(r, "baPhone", "请输入电话号码");
        Map<String, String> apply = new LinkedHashMap<>();
        apply.put("baName", name);
        apply.put("baPhone", phone);
        apply.put("crTime", Store.now());
        u.businessApply = apply;
        u.isBussiness = 0;
        return ok("申请已提交，请耐心等待审核", null);
    }

    private Object userVerAdd(Http.Request r, Store.User u) throws Refusal {
        if (u.isVer == 1) throw new Refusal("您已通过实名认证");
        Map<String, String> ver = new LinkedHashMap<>();
        ver.put("name", required(r, "name", "请输入真实姓名"));
        ver.put("phone", required(r, "phone", "请输入联系电话"));
        String idCode = required(r, "idCode", "请输入身份证号码");
        if (!idCode.matches("\\d{15}|\\d{17}[\\dXx]")) throw new Refusal("身份证号码格式错误");
        ver.put("idCode", idCode);
        ver.put("genderFlage", r.get("genderFlage"));
        ver.put("birthDt", required(r, "birthDt", "请选择出生年月"));
        ver.put("card1", required(r, "card1", "请上传身份证正面"));
        ver.put("card2", required(r, "card2", "请上传身份证反面"));
        u.userVer = ver;
        u.isVer = 0;
        if ("0".equals(r.get("genderFlage")) || "1".equals(r.get("genderFlage"))) u.usGender = Integer.parseInt(r.get("genderFlage"));
        return ok("提交成功，请等待审核", null);
    }

    private Object verShop(Http.Request r, Store.User u) throws Refusal {
        if (u.ssAuthstate == 1) throw new Refusal("认证审核中，请稍后再试");
        if (u.ssAuthstate == 3) throw new Refusal("您已通过审核，请下载商家端登录");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("shopName", required(r, "shopName", "请输入商家名称"));
        v.put("mbId", required(r, "mbId", "请选择类别"));
        v.put("mbName", r.get("mbName"));
        v.put("area", required(r, "area", "请选择地区"));
        v.put("address", required(r, "address", "请输入详细地址"));
        v.put("legalName", required(r, "legalName", "请输入法人代表"));
        v.put("phone", required(r, "phone", "请输入联系电话"));
        v.put("psd", required(r, "psd", "请输入商家登录密码"));
        v.put("idCard1", required(r, "idCard1", "请上传身份证正面"));
        v.put("idCard2", required(r, "idCard2", "请上传身份证反面"));
        v.put("lat", r.opt("lat"));
        v.put("lng", r.opt("lng"));
        List<String> imgs = new ArrayList<>();
        for (int i = 0; r.opt("imgList[" + i + "].imgUrl") != null; i++) imgs.add(r.opt("imgList[" + i + "].imgUrl"));
        v.put("imgList", imgs);
        u.verShop = v;
        u.ssAuthstate = 1;
        u.shopRemark = null;
        return ok("提交成功，请等待审核", null);
    }

    /** {shop: location and state, ver: the last application (empty when none)}. */
    @SuppressWarnings("unchecked")
    private Object findVerShop(Http.Request r, Store.User u) {
        Map<String, Object> v = u.verShop;
        if (v == null) {
            return ok(obj("shop", obj("ssAuthstate", u.ssAuthstate), "ver", obj("imgList", new ArrayList<>())));
        }
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (String url : (List<String>) v.get("imgList")) imgs.add(obj("imgUrl", url, "imgUrlAb", url));
        Map<String, Object> shop = obj("ssName", v.get("shopName"), "ssAddress", v.get("address"),
                "ssLat", v.get("lat"), "ssLng", v.get("lng"), "ssAuthstate", u.ssAuthstate);
        Map<String, Object> ver = obj("shopName", v.get("shopName"), "mbId", v.get("mbId"), "mbName", v.get("mbName"),
                "area", v.get("area"), "address", v.get("address"), "legalName", v.get("legalName"),
                "phone", v.get("phone"), "idCard1", v.get("idCard1"), "idCard1Url", v.get("idCard1"),
                "idCard2", v.get("idCard2"), "idCard2Url", v.get("idCard2"), "imgList", imgs, "remark", u.shopRemark);
        return ok(obj("shop", shop, "ver", ver));
    }

    private Object findCurShop(Http.Request r, Store.User u) {
        Map<String, Object> v = u.verShop;
        return ok(obj("ssAuthstate", u.ssAuthstate, "ssName", v == null ? null : v.get("shopName"),
                "shopName", v == null ? null : v.get("shopName"), "remark", u.shopRemark));
    }

    // ------------------------------------------------------------------ members

    private double commissionFrom(Store.User buyer) {
        double sum = 0;
        for (Store.Receipt rc : receiptsOf(buyer)) sum += rc.commAmt;
        return Store.round2(sum);
    }

    /** js "1": invited users who are promoters; js "0": the other invited users (fans). */
    private List<Store.User> members(Store.User u, String js) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User x : store.downline(u)) {
            if ((x.isBussiness == 1) == "1".equals(js)) out.add(x);
        }
        return out;
    }

    private Object findMember(Http.Request r, Store.User u) {
        String js = r.opt("js") == null ? "1" : r.opt("js");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.User x : members(u, js)) {
            rows.add(obj("id", x.id, "usUsername", x.usUsername, "usPic", x.usPic, "createDate", x.createDate,
                    "nextNum", String.valueOf(store.downline(x).size()), "commission", commissionFrom(x)));
        }
        return ok(page(rows, r));
    }

    private Object findjs(Http.Request r, Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(obj("code", "1", "hyjs", "推广员", "count", members(u, "1").size()));
        rows.add(obj("code", "0", "hyjs", "粉丝", "count", members(u, "0").size()));
        return ok(rows);
    }

    /** The user's own invitation record: recommendCode (for the invite QR), level name, invited count, inviter. */
    private Object findByUser(Http.Request r, Store.User u) {
        Store.User parent = store.userById(u.parentId);
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(obj("recommendCode", u.recommendCode, "hyjs", u.isBussiness == 1 ? "推广员" : "粉丝",
                "count", store.downline(u).size(), "parentName", parent == null ? null : parent.usUsername));
        return ok(rows);
    }

    // ------------------------------------------------------------------ red packets

    private Map<String, Object> packetJson(Store.Packet p) {
        return obj("id", p.id, "money", p.money, "status", p.status, "type", p.type, "crTime", p.crTime,
                "passTime", p.passTime, "receiveTime", p.receiveTime, "useTime", p.useTime);
    }

    private List<Store.Packet> packetsOf(Store.User u) {
        List<Store.Packet> out = new ArrayList<>();
        for (Store.Packet p : store.packets) if (p.userId.equals(u.id)) out.add(p);
        return out;
    }

    private Store.Packet packet(Store.User u, String id) throws Refusal {
        for (Store.Packet p : packetsOf(u)) if (p.id.equals(id)) return p;
        throw new Refusal("红包不存在");
    }

    private Object packetFindNew(Http.Request r, Store.User u) {
        List<Store.Packet> mine = packetsOf(u);
        return ok(mine.isEmpty() ? null : packetJson(mine.get(mine.size() - 1)));
    }

    private Object packetFindPage(Http.Request r, Store.User u) {
        Integer status = r.opt("status") == null ? null : r.intParam("status", -1);
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Store.Packet> mine = packetsOf(u);
        for (int i = mine.size() - 1; i >= 0; i--) {
            if (status == null || mine.get(i).status == status) rows.add(packetJson(mine.get(i)));
        }
        return ok(page(rows, r));
    }

    private Object packetReceive(Http.Request r, Store.User u) throws Refusal {
        Store.Packet p = packet(u, required(r, "id", "请指定红包"));
        if (p.status != 0) throw new Refusal("红包已领取");
        p.status = 2;
        p.receiveTime = Store.now();
        p.notified = false;
        return ok("领取成功", packetJson(p));
    }

    private Object packetUse(Http.Request r, Store.User u) throws Refusal {
        Store.Packet p = packet(u, required(r, "id", "请指定红包"));
        if (p.status == 0) throw new Refusal("红包未领取");
        if (p.status == 2) throw new Refusal("红包未激活，扫小票后即可激活");
        if (p.status == 4) throw new Refusal("红包已使用");
        p.status = 4;
        p.useTime = Store.now();
        return ok("使用成功", packetJson(p));
    }

    /** {money: unused packets (received or active), count: packets not yet seen}. */
    private Object packetNotify(Http.Request r, Store.User u) {
        double money = 0;
        int count = 0;
        for (Store.Packet p : packetsOf(u)) {
            if (p.status == 2 || p.status == 3) money += p.money;
            if (!p.notified) count++;
        }
        return ok(obj("money", Store.round2(money), "count", String.valueOf(count)));
    }

    /** {usedPacketMoney, packetMoney: unused, count: unused packets}. */
    private Object packetPage(Http.Request r, Store.User u) {
        double used = 0, unused = 0;
        int count = 0;
        for (Store.Packet p : packetsOf(u)) {
            if (p.status == 4) used += p.money;
            if (p.status == 2 || p.status == 3) {
                unused += p.money;
                count++;
            }
        }
        return ok(obj("usedPacketMoney", Store.round2(used), "packetMoney", Store.round2(unused), "count", String.valueOf(count)));
    }

    private Object updateNotify(Http.Request r, Store.User u) {
        for (Store.Packet p : packetsOf(u)) p.notified = true;
        return ok(obj("count", "0"));
    }
}
