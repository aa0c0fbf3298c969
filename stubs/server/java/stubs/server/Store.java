// Stand-in for the app's backend (stubs/, not the real server): the in-memory state behind
// BackendServer. reset() rebuilds it from the seed data file (seed.json beside this class:
// shops, categories, banners, regions, texts, receipt orders, demo users); every request then
// reads and changes these records (users, tokens, SMS codes, favourites, complaints, receipts,
// red packets, messages, certifications, applications, uploads).
package stubs.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Store {

    // ---- seed data file (field names = keys in seed.json) ----

    static final class Seed {
        App app;
        double totalBackBase;
        NewUserPacket newUserPacket;
        List<Category> categories;
        List<Menu> indexMenu;
        List<SeedShop> shops;
        List<SeedBanner> banners;
        List<Region> provinces, cities, districts;
        Map<String, HtmlText> htmlTexts;
        Map<String, Page> pages;
        List<Contact> contacts;
        List<Order> orders;
        List<SeedUser> users;
        List<Audit> audited;
        List<SeedPacket> redPackets;
        List<SeedMsg> messages;
    }

    static final class App {
        String appid, version, apkName, updateLog;
    }

    static final class NewUserPacket {
        double money;
        int days;
    }

    static final class Category {
        String id, name;
    }

    static final class Menu {
        String id, name, img;
    }

    static final class Contact {
        String fsName, fsCode;
    }

    static final class SeedShop {
        String ssId, ssName, mbId, districtId, ssAddress, promotion, logo, video;
        double ssLat, ssLng, backRate, commRate;
        int views;
        boolean qrCode;
        List<Map<String, String>> royalties;
        List<Contact> contact;
        List<String> images;
    }

    static final class SeedBanner {
        String bid, bname, bType, baboutId, bUrl, img;
    }

    static final class Region {
        String id, name, parentId;
    }

    static final class HtmlText {
        String title, contentText;
    }

    static final class Page {
        String title, html;
    }

    static final class Goods {
        String cdName;
        double cdPracticalPrice;
        int num;
    }

    static final class Order {
        String orderNumber, shopId;
        double totalMoney, discut;
        boolean settled;
        List<Goods> goods;
    }

    static final class SeedUser {
        String id, phone, password, usUsername, usNickName, usEmail, parentId, recommendCode, createDate;
        int usGender, isBussiness, isVer;
    }

    static final class Audit {
        String orderNumber, phone, crTime;
    }

    static final class SeedPacket {
        String phone, crTime, passTime;
        double money;
        int status, type;
        boolean notified;
    }

    static final class SeedMsg {
        String title, contentText, crTime;
    }

    // ---- mutable records ----

    /** isBussiness / isVer: -1 none, 0 under review, 1 passed, 2 refused. ssAuthstate: 0 none, 1 review, 2 refused, 3 passed. */
    static final class User {
        String id, phone, password, usUsername, usNickName = "", usEmail, usPic, parentId, recommendCode, createDate;
        String token;
        int usGender, isBussiness = -1, isVer = -1, ssAuthstate;
        Map<String, String> businessApply;
        Map<String, String> userVer;
        Map<String, Object> verShop;
        String shopRemark;
    }

    static final class Shop {
        final SeedShop seedShop;
        int views;

        Shop(SeedShop seedShop) {
            this.seedShop = seedShop;
            this.views = seedShop.views;
        }
    }

    static final class Favourite {
        String id, userId, shopId, crTime;
    }

    static final class Complaint {
        String id, userId, name, phone, contentText, shopId, crTime;
        int status;
    }

    /** status: 3 under review, 4 rebate paid. */
    static final class Receipt {
        String id, userId, crTime, commTm;
        Order order;
        int status;
        double payMoney, backUserMoney, commAmt;
    }

    /** status: 0 new (not received), 2 received (not active), 3 active, 4 used. type: 1 new user, 2 activity. */
    static final class Packet {
        String id, userId, crTime, passTime, receiveTime, useTime;
        double money;
        int status, type;
        boolean notified;
    }

    static final class Msg {
        String id, userId, title, contentText, crTime;
    }

    static final class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    // ---- state ----

    final Seed seed;
    String appVersion;
    final Map<String, User> usersByPhone = new LinkedHashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Shop> shops = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Favourite> favourites = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    final List<Receipt> receipts = new ArrayList<>();
    final List<Packet> packets = new ArrayList<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    private int nextId;
    final Random random = new Random();

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/stubs/server/seed.json")) {
            if (in == null) throw new IllegalStateException("stubs/server/seed.json is not on the classpath");
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        reset();
    }

    void reset() {
        appVersion = seed.app.version;
        usersByPhone.clear();
        usersByToken.clear();
        smsCodes.clear();
        shops.clear();
        orders.clear();
        favourites.clear();
        complaints.clear();
        receipts.clear();
        packets.clear();
        messages.clear();
        uploads.clear();
        nextId = 1000;
        for (SeedShop s : seed.shops) shops.put(s.ssId, new Shop(s));
        for (Order o : seed.orders) orders.put(o.orderNumber, o);
        for (SeedMsg m : seed.messages) addMessage(null, m.title, m.contentText, m.crTime);
        for (SeedUser su : seed.users) {
            User u = new User();
            u.id = su.id;
            u.phone = su.phone;
            u.password = su.password;
            u.usUsername = su.usUsername;
            u.usNickName = su.usNickName == null ? "" : su.usNickName;
            u.usEmail = su.usEmail;
            u.usGender = su.usGender;
            u.parentId = su.parentId;
            u.recommendCode = su.recommendCode;
            u.isBussiness = su.isBussiness;
            u.isVer = su.isVer;
            u.createDate = su.createDate;
            usersByPhone.put(u.phone, u);
        }
        // receipts first, so the seeded packets keep their seeded status
        for (Audit a : seed.audited) audit(usersByPhone.get(a.phone), orders.get(a.orderNumber), a.crTime);
        for (SeedPacket sp : seed.redPackets) {
            Packet p = new Packet();
            p.id = newId();
            p.userId = usersByPhone.get(sp.phone).id;
            p.money = sp.money;
            p.status = sp.status;
            p.type = sp.type;
            p.crTime = sp.crTime;
            p.passTime = sp.passTime;
            p.notified = sp.notified;
            packets.add(p);
        }
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    User userById(String id) {
        if (id == null) return null;
        for (User u : usersByPhone.values()) if (id.equals(u.id)) return u;
        return null;
    }

    User userByToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /** One live token per user: a new login makes the previous token stale. */
    String login(User u) {
        if (u.token != null) usersByToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        return u.token;
    }

    void expireToken(User u) {
        if (u.token != null) usersByToken.remove(u.token);
        u.token = null;
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    User register(String phone, String password) {
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.password = password;
        u.usUsername = "用户" + phone.substring(phone.length() - 4);
        u.createDate = now();
        String code;
        do {
            code = "R" + Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase();
        } while (userByRecommendCode(code) != null);
        u.recommendCode = code;
        usersByPhone.put(phone, u);
        Packet p = new Packet();
        p.id = newId();
        p.userId = u.id;
        p.money = seed.newUserPacket.money;
        p.status = 0;
        p.type = 1;
        p.crTime = u.createDate;
        p.passTime = daysFromNow(seed.newUserPacket.days);
        packets.add(p);
        addMessage(u.id, "注册成功", "欢迎加入PaiReceipt！新人红包已发放，请在首页领取。", u.createDate);
        return u;
    }

    User userByRecommendCode(String code) {
        for (User u : usersByPhone.values()) if (code.equals(u.recommendCode)) return u;
        return null;
    }

    Receipt receiptForOrder(String orderNumber) {
        for (Receipt r : receipts) if (r.order.orderNumber.equals(orderNumber)) return r;
        return null;
    }

    /**
     * A user audits a receipt order: the receipt is stored under the user, with the shop's
     * rebate (backRate) for the user and commission (commRate) for the inviter; orders the shop
     * already confirmed (settled) are paid at once (status 4), others wait (status 3). The
     * user's received red packets become active.
     */
    Receipt audit(User u, Order o, String time) {
        SeedShop shop = shops.get(o.shopId).seedShop;
        Receipt r = new Receipt();
        r.id = newId();
        r.userId = u.id;
        r.order = o;
        r.crTime = time;
        r.payMoney = round2(o.totalMoney - o.discut);
        r.backUserMoney = round2(r.payMoney * shop.backRate);
        r.commAmt = u.parentId == null ? 0 : round2(r.payMoney * shop.commRate);
        r.status = o.settled ? 4 : 3;
        r.commTm = o.settled ? time : null;
        receipts.add(r);
        for (Packet p : packets) {
            if (p.userId.equals(u.id) && p.status == 2) p.status = 3;
        }
        addMessage(u.id, "小票提交成功", "单号" + o.orderNumber + "（" + shop.ssName + "）"
                + (o.settled ? "已审核通过，返现￥" + String.format("%.2f", r.backUserMoney) + "已到账。" : "已提交，等待商家审核。"), time);
        return r;
    }

    void addMessage(String userId, String title, String content, String time) {
        Msg m = new Msg();
        m.id = newId();
        m.userId = userId;
        m.title = title;
        m.contentText = content;
        m.crTime = time;
        messages.add(m);
    }

    List<User> downline(User u) {
        List<User> out = new ArrayList<>();
        for (User x : usersByPhone.values()) if (u.id.equals(x.parentId)) out.add(x);
        return out;
    }

    /** "广东省广州市天河区" for a district id. */
    String areaOf(String districtId) {
        Region d = region(seed.districts, districtId);
        if (d == null) return "";
        Region c = region(seed.cities, d.parentId);
        Region p = c == null ? null : region(seed.provinces, c.parentId);
        String cityName = c == null ? "" : c.name;
        String provName = p == null ? "" : p.name;
        // municipalities: 北京市北京市 -> 北京市
        return (provName.equals(cityName) ? "" : provName) + cityName + d.name;
    }

    static Region region(List<Region> list, String id) {
        for (Region r : list) if (r.id.equals(id)) return r;
        return null;
    }
}
