// Part of the stub shop backend that stands in for the app's HTTP server (see StubServer.java).
package com.app.shopstore.stubserver;

import com.app.shopstore.stubserver.Model.*;
import com.app.shopstore.stubserver.StubServer.Reply;
import com.app.shopstore.stubserver.StubServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.app.shopstore.stubserver.Model.*;
import static com.app.shopstore.stubserver.StubServer.bad;
import static com.app.shopstore.stubserver.StubServer.fail;
import static com.app.shopstore.stubserver.StubServer.m;
import static com.app.shopstore.stubserver.StubServer.ok;

/** Handlers of auth/*, common/*, shop/*, the outside pages' APIs and a few back-office hooks. */
final class Shop {
    private final StubServer srv;
    private final Model db;
    private final SecureRandom random = new SecureRandom();

    Shop(StubServer srv) { this.srv = srv; this.db = srv.db; }

    void register() {
        StubServer s = srv;
        // auth / common: served under auth/, common/ and shop/ (paths are inferred)
        for (String a : new String[]{"auth/", "common/", "shop/", ""}) {
            s.route(this::sendAuthCode, a + "sendAuthCode");
            s.route(this::resetPassword, a + "resetPassword");
            s.route(this::getBanners, a + "getBanners");
            s.route(this::upload, a + "upload", a + "uploadFile", a + "uploadImage");
        }
        // app, account
        s.route(this::getAppVerInfo, "shop/getAppVerInfo");
        s.route(this::login, "shop/login");
        s.route(this::getUserInfo, "shop/getUserInfo");
        s.route(this::logout, "shop/logout");
        s.route(this::changePhone, "shop/changePhone");
        s.route(this::submitBankInfo, "shop/submitBankInfo");
        s.route(this::getBankList, "shop/getBankList");
        s.route(this::getBackYue, "shop/getBackYue");
        // catalogue
        s.route(this::getCategorys, "shop/getCategorys");
        s.route(this::getProductsByCategory, "shop/getProductsByCategory");
        s.route(this::searchProducts, "shop/searchProducts");
        s.route(this::getBuyItems, "shop/getBuyItems");
        s.route(this::getTongHangBuyItems, "shop/getTongHangBuyItems");
        s.route(this::checkinv, "shop/checkinv");
        s.route(this::waringStock, "shop/waringStock");
        s.route(this::getUnitItems, "shop/getUnitItems");
        s.route(this::getBatchReport, "shop/getBatchReport");
        // cart, points, placing orders
        s.route(this::updateShppingCartPrice, "shop/updateShppingCartPrice");
        s.route(this::getScore, "shop/getScore", "shop/getScore2024");
        s.route(this::placeOrder, "shop/placeOrder", "shop/placeOrder2024");
        s.route(this::getSendGoodsTimeList, "shop/getSendGoodsTimeList");
        s.route(this::checkTimedate, "shop/checkTimedate");
        s.route(this::getNearestDetail, "shop/getNearestDetail");
        s.route(this::getMyYouHuiQuanList, "shop/getMyYouHuiQuanList");
        // payment
        s.route(this::payOrder, "shop/payOrder", "shop/test");
        s.route(this::payOrderList, "shop/payOrderList");
        s.route(this::checkPayStatus, "shop/checkPayStatus");
        // orders
        s.route(this::getMyOrderList, "shop/getMyOrderList");
        s.route(this::getMyOrderItemsList, "shop/getMyOrderItemsList");
        s.route(this::checkBillstate, "shop/checkBillstate");
        s.route(this::cancelOrder, "shop/cancelOrder");
        s.route(this::deleteOrder, "shop/deleteOrder");
        s.route(this::getMyOrderHistroryItemsList, "shop/getMyOrderHistroryItemsList");
        // after-sale
        s.route(this::getSaleBackOrderList, "shop/getSaleBackOrderList");
        s.route(this::getbackyajin, "shop/getbackyajin");
        s.route(this::getReasonItems, "shop/getReasonItems");
        s.route(this::submitApplySaleService, "shop/submitApplySaleService");
        s.route(this::getBillBackList, "shop/getBillBackList");
        s.route(this::cancelApplySaleService, "shop/cancelApplySaleService");
        // messages, welfare, requests, invoices
        s.route(this::getMessageCount, "shop/getMessageCount");
        s.route(this::getMessageItems, "shop/getMessageItems");
        s.route(this::updateMessageState, "shop/updateMessageState");
        s.route(this::readAll, "shop/readAll");
        s.route(this::getMyFuLiList, "shop/getMyFuLiList");
        s.route(this::touShu, "shop/touShu");
        s.route(this::helpBuy, "shop/helpBuy");
        s.route(this::getBillTaxMoney, "shop/getBillTaxMoney");
        s.route(this::getBtypeTaxInfo, "shop/getBtypeTaxInfo");
        s.route(this::saveApplyTax, "shop/saveApplyTax");
        s.route(this::queryInvList, "shop/queryInvList");
        // back office (no app caller): advance what only staff would change
        s.route(this::adminOrderState, "admin/setOrderState");
        s.route(this::adminSettlePayment, "admin/settlePayment");
        s.route(this::adminSettleApplication, "admin/settleApplication");
        s.route(this::adminIssueInvoice, "admin/issueInvoice");
        s.route(this::adminCredit, "admin/credit");
        s.beforeEach = this::expireUnpaid;
    }

    // ================================================================== helpers

    private User store(Req r) {
        String id = r.s("btypeid");
        if (id.isEmpty()) throw bad("缺少门店编号");
        User u = db.userByStore(id);
        if (u == null) throw fail(404, "门店不存在: " + id);
        return u;
    }

    private User byMobile(Req r, String... fields) {
        String mobile = r.s(fields);
        if (mobile.isEmpty()) throw bad("缺少手机号");
        User u = db.userByName(mobile);
        if (u == null) throw fail(404, "用户不存在: " + mobile);
        return u;
    }

    static JsonArray array(String json) {
        if (json == null || json.isBlank() || json.equals("null")) return new JsonArray();
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonArray()) return e.getAsJsonArray();
            JsonArray a = new JsonArray();
            if (e.isJsonObject()) a.add(e);
            return a;
        } catch (Exception ex) { throw bad("数据格式错误"); }
    }

    /** Member by case-insensitive key, as text ("" when missing). */
    static String js(JsonElement e, String key) {
        if (e == null || !e.isJsonObject()) return "";
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            if (en.getKey().equalsIgnoreCase(key)) {
                JsonElement v = en.getValue();
                return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString().trim() : v.toString();
            }
        }
        return "";
    }

    static double jd(JsonElement e, String key) {
        try { String v = js(e, key); return v.isEmpty() ? 0 : Double.parseDouble(v); } catch (NumberFormatException x) { return 0; }
    }

    private String graph(Product p) { return srv.url(p.Graph.isEmpty() ? "img/p/" + p.PtypeId + ".png" : p.Graph); }

    private String kykc(Product p) {
        double q = db.avail(p.PtypeId);
        Unit base = baseUnit(p), big = bigUnit(p);
        String t = num(q) + (base == null ? "" : base.Unit1);
        if (big != null && base != null && big.assqty > 1 && q >= big.assqty) t += "(约" + num(Math.floor(q / big.assqty)) + big.Unit1 + ")";
        return t;
    }

    /** Cart entries "ptypeid:ordid" -> qty from the app's cart JSON. */
    private static Map<String, Integer> cart(Req r) {
        Map<String, Integer> c = new HashMap<>();
        for (JsonElement e : array(r.s("cart"))) {
            int q = (int) Math.round(jd(e, "qty"));
            if (q > 0) c.merge(js(e, "ptypeId").toLowerCase() + ":" + (int) jd(e, "ordid"), q, Integer::sum);
        }
        return c;
    }

    private Map<String, Object> productRow(String btypeid, Product p, Map<String, Integer> cart) {
        List<Object> items = new ArrayList<>();
        for (Unit u : p.units) {
            items.add(m("Ordid", u.Ordid, "Unit1", u.Unit1, "price", db.price(btypeid, p, u), "assqty", u.assqty,
                    "qty", cart.getOrDefault(p.PtypeId.toLowerCase() + ":" + u.Ordid, 0)));
        }
        Unit base = baseUnit(p);
        boolean remind = db.reminders.stream().anyMatch(x -> x.open && x.btypeid.equals(btypeid) && x.ptypeid.equalsIgnoreCase(p.PtypeId));
        boolean reports = db.batchReports.stream().anyMatch(b -> b.PtypeId.equalsIgnoreCase(p.PtypeId));
        return m("PtypeId", p.PtypeId, "pfullname", p.pfullname, "Graph", graph(p), "pcomment", p.pcomment, "pptype", p.pptype,
                "pdes", p.pdes, "kykc", kykc(p), "dhtx", remind ? 1 : 0, "pici", reports ? 1 : 0,
                "price", base == null ? 0.0 : db.price(btypeid, p, base), "Unit1", base == null ? "" : base.Unit1, "items", items);
    }

    private List<Object> rows(String btypeid, List<Product> ps, Map<String, Integer> cart) {
        return ps.stream().map(p -> (Object) productRow(btypeid, p, cart)).collect(Collectors.toList());
    }

    private List<Product> catalogue() { return db.products.stream().filter(p -> !p.hidden).collect(Collectors.toList()); }

    private static boolean matches(Product p, String kw) {
        if (kw.isEmpty()) return true;
        String k = kw.toLowerCase();
        return p.pfullname.toLowerCase().contains(k) || p.pptype.toLowerCase().contains(k) || p.category.toLowerCase().contains(k)
                || p.barcode.equals(kw) || p.PtypeId.equalsIgnoreCase(kw);
    }

    /** Products ordered (non-cancelled orders) by the given stores: id -> number of orders, most first. */
    private LinkedHashMap<String, Integer> orderCounts(List<String> stores) {
        Map<String, Integer> c = new HashMap<>();
        for (Order o : db.orders) {
            if (o.cancelled || !stores.contains(o.btypeid)) continue;
            o.lines.stream().map(l -> l.PtypeId).distinct().forEach(id -> c.merge(id, 1, Integer::sum));
        }
        LinkedHashMap<String, Integer> sorted = new LinkedHashMap<>();
        c.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .forEach(e -> sorted.put(e.getKey(), e.getValue()));
        return sorted;
    }

    private List<String> peers(User u) {
        return db.users.stream().filter(x -> x != u && !u.bcomment.isEmpty() && u.bcomment.equals(x.bcomment))
                .map(x -> x.btypeid).collect(Collectors.toList());
    }

    private List<Product> products(Iterable<String> ids) {
        List<Product> out = new ArrayList<>();
        for (String id : ids) { Product p = db.product(id); if (p != null && !p.hidden) out.add(p); }
        return out;
    }

    private List<Product> favourites(User u) {
        return products(db.favourites.stream().filter(f -> f.btypeid.equals(u.btypeid)).map(f -> f.PtypeId).collect(Collectors.toList()));
    }

    private Map<String, Object> userBean(User u) {
        return m("btypeid", u.btypeid, "etypeid", u.etypeid, "username", u.username, "password", "", "bfullname", u.bfullname,
                "Area", u.Area, "TelAndAddress", u.TelAndAddress, "bcomment", u.bcomment, "linkman", u.linkman,
                "levmoney", r2(u.levmoney), "ispay", u.ispay, "bankname", u.bankname, "bankaccount", u.bankaccount,
                "bankperson", u.bankperson, "personnum", u.personnum, "score", Math.floor(u.score),
                "ask1_image", bannerFile(5), "about_image", bannerFile(6), "jifen_image", bannerFile(8), "yingyezhizi_image", bannerFile(9));
    }

    private String bannerImage(Banner b) { return srv.url(b.image.isEmpty() ? "img/banner/" + b.id + ".png" : b.image); }

    private String bannerFile(int id) {
        for (Banner b : db.banners) if (b.id == id) return bannerImage(b);
        return "";
    }

    /** Decodes a Base64 image field ('+' may have arrived as ' ', a data: prefix is dropped) and stores it; "" if none. */
    private String storeBase64(String pic) {
        if (pic == null || pic.isBlank()) return "";
        String b = pic.trim();
        if (b.startsWith("data:")) b = b.substring(b.indexOf(',') + 1);
        b = b.replace(' ', '+').replace("\r", "").replace("\n", "");
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(b);
            boolean png = bytes.length > 3 && (bytes[1] & 0xff) == 'P' && (bytes[2] & 0xff) == 'N';
            return srv.store(bytes, png ? "png" : "jpg");
        } catch (IllegalArgumentException e) {
            throw bad("图片数据格式错误");
        }
    }

    // ================================================================== auth / common

    private static final String[] PHONE = {"mobile", "phone", "username", "tel", "phonenumber"};
    private static final String[] CODE = {"code", "authcode", "authCode", "smscode", "verifycode", "yzm"};

    Reply sendAuthCode(Req r) {
        String mobile = r.s(PHONE);
        if (!mobile.matches("1\\d{10}")) throw bad("手机号格式不正确");
        long now = System.currentTimeMillis();
        AuthCode c = db.codes.get(mobile);
        if (c != null && now - c.issued < db.settings.smsIntervalSeconds * 1000L) {
            return ok("验证码已发送，请" + (db.settings.smsIntervalSeconds - (now - c.issued) / 1000) + "秒后再重新获取", c.code);
        }
        c = new AuthCode(); c.mobile = mobile; c.code = String.format("%06d", random.nextInt(1_000_000)); c.issued = now;
        db.codes.put(mobile, c);
        db.record("sms", "mobile", mobile, "code", c.code);
        return ok("验证码已发送至" + mobile, c.code);
    }

    /** The phone must have been sent a code lately; a code sent with the request must match. Consumes it. */
    private void verifyPhone(String mobile, Req r) {
        AuthCode c = db.codes.get(mobile);
        if (c == null) throw bad("请先获取短信验证码");
        if (System.currentTimeMillis() - c.issued > db.settings.codeValidMinutes * 60_000L) { db.codes.remove(mobile); throw bad("验证码已过期，请重新获取"); }
        String given = r.s(CODE);
        if (!given.isEmpty() && !given.equals(c.code)) throw bad("验证码错误");
        db.codes.remove(mobile);
    }

    Reply resetPassword(Req r) {
        String mobile = r.s(PHONE), password = r.s("password", "pwd", "newpassword");
        if (mobile.isEmpty()) throw bad("请输入手机号");
        User u = db.userByName(mobile);
        if (u == null) throw fail(404, "该手机号未开通门店账号，请联系业务员");
        if (password.length() < 6) throw bad("密码至少6位");
        verifyPhone(mobile, r);
        u.pwHash = hash(password);
        u.mustReset = false;
        return ok("密码设置成功，请使用新密码登录", null);
    }

    Reply getBanners(Req r) {
        List<Object> out = new ArrayList<>();
        for (Banner b : db.banners) {
            String img = bannerImage(b);
            out.add(m("id", b.id, "title", b.title, "image", img, "url", b.url, "filepath", img));
        }
        return ok("ok", out);
    }

    Reply upload(Req r) {
        if (r.parts.isEmpty()) throw bad("没有收到文件");
        StubServer.Part f = r.parts.get(0);
        String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        if (!ext.matches("[a-z0-9]{1,5}")) ext = "jpg";
        String url = srv.store(f.body, ext);
        db.record("upload", "flag", r.s("flag"), "url", url, "name", f.filename);
        return ok("上传成功", url);
    }

    // ================================================================== app, account

    Reply getAppVerInfo(Req r) {
        String pkg = r.s("packageName");
        for (Version v : db.versions) {
            if (v.packageName.equals(pkg)) {
                return ok("ok", m("status", v.status, "VersionCode", v.VersionCode, "VersionName", v.VersionName,
                        "ApkUrl", srv.url(v.ApkUrl), "Des", v.Des));
            }
        }
        return ok("未找到该应用的版本信息", m("status", 0, "VersionCode", 0, "VersionName", "", "ApkUrl", "", "Des", ""));
    }

    Reply login(Req r) {
        String name = r.s("username"), pw = r.s("password");
        User u = db.userByName(name);
        if (u == null) throw bad("用户名或密码错误");
        if (u.mustReset) return new Reply(202, "账号需要设置新密码，请先设置密码", null);
        if (u.pwHash.isEmpty() || !u.pwHash.equals(hash(pw))) throw bad("用户名或密码错误");
        String dev = r.s("deviceid"), push = r.s("push_deviceid");
        if (!dev.isEmpty() || !push.isEmpty()) {
            for (User x : db.users) x.devices.removeIf(d -> (!push.isEmpty() && push.equals(d.push_deviceid)) || (!dev.isEmpty() && dev.equals(d.deviceid)));
            Device d = new Device(); d.deviceid = dev; d.push_deviceid = push;
            u.devices.add(d);
        }
        return ok("登录成功", userBean(u));
    }

    Reply getUserInfo(Req r) { return ok("ok", userBean(byMobile(r, "username", "mobile"))); }

    Reply logout(Req r) {
        User u = byMobile(r, "username", "mobile");
        String dev = r.s("deviceId", "push_deviceid", "deviceid");
        if (!dev.isEmpty()) u.devices.removeIf(d -> dev.equals(d.push_deviceid) || dev.equals(d.deviceid));
        return ok("已退出登录", null);
    }

    Reply changePhone(Req r) {
        String mobile = r.s("mobile", "phone");
        if (!mobile.matches("1\\d{10}")) throw bad("手机号格式不正确");
        String dev = r.s("deviceid"), push = r.s("push_deviceid");
        User u = null;
        for (User x : db.users) for (Device d : x.devices) if (!push.isEmpty() && push.equals(d.push_deviceid)) u = x;
        if (u == null) for (User x : db.users) for (Device d : x.devices) if (!dev.isEmpty() && dev.equals(d.deviceid)) u = x;
        if (u == null) throw bad("未找到本机登录的账号，请重新登录后再试");
        if (u.username.equals(mobile)) throw bad("新手机号与当前手机号相同");
        User other = db.userByName(mobile);
        if (other != null) throw bad("该手机号已被其他门店使用");
        verifyPhone(mobile, r);
        String old = u.username;
        u.username = mobile;
        db.message(u.btypeid, "服务通知", "您的下单手机号已由" + old + "更换为" + mobile, "");
        return ok("手机号已更换为" + mobile + "，请使用新手机号登录", null);
    }

    Reply submitBankInfo(Req r) {
        User u = store(r);
        String no = r.s("bankno").replace(" ", ""), name = r.s("name"), id = r.s("idcard").toUpperCase(), bank = r.s("bankname");
        if (!no.matches("\\d{12,19}")) throw bad("银行卡号格式不正确");
        if (name.isEmpty()) throw bad("请填写持卡人姓名");
        if (!id.matches("\\d{17}[\\dX]|\\d{15}")) throw bad("身份证号格式不正确");
        if (bank.isEmpty()) throw bad("请选择开户银行");
        verifyPhone(u.username, r);
        u.bankaccount = no; u.bankperson = name; u.personnum = id; u.bankname = bank;
        return ok("银行卡绑定成功\\n" + bank + " 尾号" + no.substring(no.length() - 4), null);
    }

    Reply getBankList(Req r) {
        return ok("ok", db.banks.stream().map(b -> (Object) m("bankname", b)).collect(Collectors.toList()));
    }

    Reply getBackYue(Req r) {
        User u = store(r);
        double money = r.d("money", 0);
        if (u.bankaccount.isEmpty()) throw bad("请先绑定银行卡");
        if (!(money > 0)) throw bad("提现金额必须大于0");
        if (r2(money) > r2(u.levmoney)) throw bad("提现金额超过可用余额" + String.format("%.2f", u.levmoney) + "元");
        u.levmoney = r2(u.levmoney - money);
        db.record("withdrawal", "btypeid", u.btypeid, "money", money, "bankaccount", u.bankaccount);
        db.message(u.btypeid, "服务通知", "提现申请已受理，金额" + String.format("%.2f", money) + "元，将转入" + u.bankname + "尾号"
                + u.bankaccount.substring(Math.max(0, u.bankaccount.length() - 4)), "");
        return ok("提现申请已提交，预计1-3个工作日到账", null);
    }

    // ================================================================== catalogue

    Reply getCategorys(Req r) {
        String pname = r.s("pname");
        List<Object> out = new ArrayList<>();
        if (pname.isEmpty()) for (Category c : db.categories) out.add(m("pfullname", c.name));
        else for (Category c : db.categories) if (c.name.equals(pname)) for (String ch : c.children) out.add(m("pfullname", ch));
        return ok("ok", out);
    }

    Reply getProductsByCategory(Req r) {
        User u = store(r);
        String cat = r.s("pvalues");
        List<String> names = new ArrayList<>(List.of(cat));
        for (Category c : db.categories) if (c.name.equals(cat)) names.addAll(c.children);
        List<Product> ps = catalogue().stream().filter(p -> names.contains(p.category)).collect(Collectors.toList());
        return ok("ok", rows(u.btypeid, ps, cart(r)));
    }

    Reply searchProducts(Req r) {
        User u = store(r);
        String kw = r.s("pvalues");
        int flag = r.i("flag", 2);
        List<Product> scope;
        switch (flag) {
            case 1: scope = products(orderCounts(peers(u)).keySet()); break;
            case 4: scope = products(orderCounts(List.of(u.btypeid)).keySet()); break;
            case 5: scope = favourites(u); break;
            default: scope = catalogue();
        }
        return ok("ok", rows(u.btypeid, scope.stream().filter(p -> matches(p, kw)).collect(Collectors.toList()), cart(r)));
    }

    /** Own history: 1 all (most ordered first), 4 often (3+ orders), 2 normal (2), 5 occasionally (1); 15 favourites. */
    Reply getBuyItems(Req r) {
        User u = byMobile(r, "mobile", "username");
        int type = r.i("type", 1);
        List<Product> ps;
        if (type == 15) ps = favourites(u);
        else {
            List<String> ids = new ArrayList<>();
            orderCounts(List.of(u.btypeid)).forEach((id, n) -> {
                if (type == 1 || (type == 4 && n >= 3) || (type == 2 && n == 2) || (type == 5 && n == 1) || (type != 4 && type != 2 && type != 5)) ids.add(id);
            });
            ps = products(ids);
        }
        return ok("ok", rows(u.btypeid, ps, cart(r)));
    }

    Reply getTongHangBuyItems(Req r) {
        User u = byMobile(r, "mobile", "username");
        return ok("ok", rows(u.btypeid, products(orderCounts(peers(u)).keySet()), cart(r)));
    }

    Reply checkinv(Req r) {
        store(r);
        Map<String, Double> need = new LinkedHashMap<>();
        for (JsonElement e : array(r.s("items"))) {
            Product p = db.product(js(e, "ptypeid"));
            if (p == null) throw fail(404, "商品不存在: " + js(e, "ptypeid"));
            Unit u = unit(p, (int) jd(e, "ordid"));
            if (u == null) throw bad(p.pfullname + " 单位不存在");
            need.merge(p.PtypeId, jd(e, "qty") * u.assqty, Double::sum);
        }
        for (Map.Entry<String, Double> en : need.entrySet()) {
            Product p = db.product(en.getKey());
            double have = db.avail(p.PtypeId);
            if (en.getValue() > have + 1e-9) {
                Unit b = baseUnit(p);
                throw bad(p.pfullname + " 可用库存" + num(have) + b.Unit1 + "，所选数量合计" + num(en.getValue()) + b.Unit1);
            }
        }
        return ok("库存充足", null);
    }

    Reply waringStock(Req r) {
        User u = store(r);
        Product p = db.product(r.s("ptypeid"));
        if (p == null) throw fail(404, "商品不存在");
        boolean exists = db.reminders.stream().anyMatch(x -> x.open && x.btypeid.equals(u.btypeid) && x.ptypeid.equalsIgnoreCase(p.PtypeId));
        if (!exists) { Reminder x = new Reminder(); x.btypeid = u.btypeid; x.ptypeid = p.PtypeId; db.reminders.add(x); }
        return ok(exists ? "您已设置过该商品的到货提醒" : "商品到货后将通过消息通知您", null);
    }

    Reply getUnitItems(Req r) {
        Product p = db.product(r.s("ptypeid"));
        if (p == null) throw fail(404, "商品不存在");
        return ok("ok", p.units.stream().map(u -> (Object) m("ordid", u.Ordid, "Unit1", u.Unit1, "id", u.Ordid, "name", u.Unit1))
                .collect(Collectors.toList()));
    }

    Reply getBatchReport(Req r) {
        String id = r.s("ptypeid");
        return ok("ok", db.batchReports.stream().filter(b -> b.PtypeId.equalsIgnoreCase(id))
                .sorted(Comparator.comparing((BatchReport b) -> b.productdate).reversed())
                .map(b -> (Object) m("productdate", b.productdate,
                        "filepath", srv.url(b.filepath.isEmpty() ? "img/report/" + b.PtypeId + "-" + b.productdate + ".png" : b.filepath)))
                .collect(Collectors.toList()));
    }

    // ================================================================== cart, points, placing orders

    Reply updateShppingCartPrice(Req r) {
        User u = store(r);
        List<Object> out = new ArrayList<>();
        for (JsonElement e : array(r.s("json"))) {
            Product p = db.product(js(e, "ptypeid"));
            Unit un = unit(p, (int) jd(e, "ordid"));
            out.add(m("price", p == null || un == null ? 0.0 : db.price(u.btypeid, p, un), "idnum", (int) jd(e, "idnum")));
        }
        return ok("ok", out);
    }

    /** Priced order lines of a request (catalogue prices; points products priced in points). */
    private static final class Quote {
        List<Line> lines = new ArrayList<>();
        double money, points, billdiscount, earned;
        Map<String, Double> base = new LinkedHashMap<>();
    }

    private Quote quote(User u, String json, Order editing) {
        Quote q = new Quote();
        for (JsonElement e : array(json)) {
            Product p = db.product(js(e, "PtypeId"));
            if (p == null || p.hidden) throw fail(404, "商品不存在: " + js(e, "PtypeId"));
            Unit un = unit(p, (int) jd(e, "Ordid"));
            if (un == null) un = unitByName(p, js(e, "Unit1"));
            if (un == null) throw bad(p.pfullname + " 单位不存在");
            double qty = jd(e, "qty");
            if (qty <= 0) continue;
            Line l = null;
            for (Line x : q.lines) if (x.PtypeId.equals(p.PtypeId) && x.Ordid == un.Ordid) l = x;
            if (l == null) { l = new Line(); l.PtypeId = p.PtypeId; l.Ordid = un.Ordid; l.Unit1 = un.Unit1; l.assqty = un.assqty; l.price = db.price(u.btypeid, p, un); q.lines.add(l); }
            l.qty += qty;
            q.base.merge(p.PtypeId, qty * un.assqty, Double::sum);
        }
        if (q.lines.isEmpty()) throw bad("请先选择商品");
        for (Line l : q.lines) {
            if (pointsProduct(db.product(l.PtypeId))) q.points += l.qty * l.price; else q.money += l.qty * l.price;
        }
        q.money = r2(q.money);
        for (Map.Entry<String, Double> en : q.base.entrySet()) {
            double have = db.avail(en.getKey());
            if (editing != null) for (Stock s : editing.taken) if (s.ptypeid.equals(en.getKey())) have += s.qty;
            if (en.getValue() > have + 1e-9) {
                Product p = db.product(en.getKey());
                throw bad("库存不足：" + p.pfullname + " 可用" + num(have) + baseUnit(p).Unit1 + "，需要" + num(en.getValue()) + baseUnit(p).Unit1);
            }
        }
        if (q.money < db.settings.minOrderMoney && q.points == 0) throw bad("订单金额不足" + num(db.settings.minOrderMoney) + "元，不能下单");
        for (Promotion pr : db.promotions) if (q.money >= pr.threshold) q.billdiscount = Math.max(q.billdiscount, pr.discount);
        q.earned = Math.floor(Math.max(0, q.money - q.billdiscount) * db.settings.scorePerYuan);
        return q;
    }

    /** Points the store can spend: balance plus what an edited order already holds. */
    private double pointsAvailable(User u, Order editing) {
        double p = u.score;
        if (editing != null) p += editing.usedPoints + editing.pointsSpent - editing.score;
        return Math.max(0, p);
    }

    private Order editable(User u, String billno) {
        if (billno.isEmpty()) return null;
        Order o = db.order(billno);
        if (o == null || !o.btypeid.equals(u.btypeid)) throw fail(404, "订单不存在: " + billno);
        if (!"0".equals(action(o))) throw bad("订单已付款或已处理，不能修改");
        return o;
    }

    /** Message part 1 = usable points; the 2024 pair (String "discount") carries them in yuan, as the pay screen subtracts it. */
    Reply getScore(Req r) {
        User u = store(r);
        Order editing = editable(u, r.s("billno", "billNo"));
        Quote q = quote(u, r.s("ptypelist", "json"), editing);
        double pts = pointsAvailable(u, editing) - q.points;
        if (pts < 0) throw bad("积分不足，兑换积分商品需要" + num(q.points) + "积分，当前可用" + num(pointsAvailable(u, editing)));
        double usable = Math.floor(Math.min(pts, Math.max(0, q.money - q.billdiscount) * db.settings.pointsPerYuan));
        String text = "本单可获得" + num(q.earned) + "积分；可用积分" + num(usable) + "（" + num(db.settings.pointsPerYuan) + "积分抵1元）"
                + (q.billdiscount > 0 ? "；满减优惠" + num(q.billdiscount) + "元" : "");
        return ok(num(r.path.endsWith("2024") ? usable / db.settings.pointsPerYuan : usable) + "&" + text, m("score", q.earned, "billdiscount", q.billdiscount > 0 ? num(q.billdiscount) : ""));
    }

    private Coupon coupon(User u, Req r, Order editing, double money) {
        String id = r.s("couponid", "Couponid", "couponId");
        if (id.isEmpty()) { String c = r.s("coupon", "discount"); if (!c.isEmpty()) id = js(array(c).size() > 0 ? array(c).get(0) : null, "Couponid"); }
        if (id.isEmpty()) return null;
        for (Coupon c : db.coupons) {
            if (!c.Couponid.equals(id) || !c.btypeid.equals(u.btypeid)) continue;
            boolean mine = editing != null && id.equals(editing.couponid);
            if (!mine && !usable(c)) throw bad("优惠券不可用: " + c.Coupondes);
            if (money < c.threshold) throw bad("订单金额未满" + num(c.threshold) + "元，不能使用该优惠券");
            return c;
        }
        throw fail(404, "优惠券不存在");
    }

    private static boolean usable(Coupon c) {
        String t = today();
        return "未使用".equals(c.Usestate) && (c.Begindate.isEmpty() || c.Begindate.compareTo(t) <= 0) && (c.enddate.isEmpty() || c.enddate.compareTo(t) >= 0);
    }

    private static boolean codAllowed(User u) { return u.ispay != 0 && u.ispay != 9; }

    Reply placeOrder(Req r) {
        User u = store(r);
        Order editing = editable(u, r.s("billNo", "billno"));
        Quote q = quote(u, r.s("json"), editing);
        String senddate = normDay(r.s("senddate")), sendtime = r.s("sendtime"), paytype = r.s("paytype");
        if (!senddate.isEmpty() && senddate.compareTo(today()) < 0) throw bad("送货日期不能早于今天");
        double usedPoints = Math.max(0, Math.floor(r.d("discount", 0) * (r.path.endsWith("2024") ? db.settings.pointsPerYuan : 1) + 1e-6));
        double pts = pointsAvailable(u, editing);
        if (q.points + usedPoints > pts + 1e-9) throw bad("积分不足，可用积分" + num(pts));
        Coupon c = coupon(u, r, editing, q.money);
        double couponValue = c == null ? 0 : c.Couponvalue;
        double scoremoney = r2(usedPoints / db.settings.pointsPerYuan);
        if (scoremoney > q.money - q.billdiscount - couponValue + 1e-9) throw bad("积分抵扣超过订单金额");
        double paymoney = r2(Math.max(0, q.money - q.billdiscount - couponValue - scoremoney));
        if ("余额支付".equals(paytype) && paymoney > u.levmoney + 1e-9) throw bad("余额不足，当前余额" + String.format("%.2f", u.levmoney) + "元");
        if ("货到支付".equals(paytype) && !codAllowed(u)) throw bad("本门店不支持货到付款");

        Order o = editing;
        if (o == null) {
            o = new Order();
            o.billno = "XS" + LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + String.format("%05d", ++db.seq);
            o.btypeid = u.btypeid;
            db.orders.add(o);
        } else {
            undo(o, false);
        }
        o.date = today(); o.created = now();
        o.senddate = senddate.isEmpty() ? LocalDate.now().plusDays(1).format(DAY) : senddate;
        o.sendtime = sendtime;
        o.lines = q.lines;
        for (Map.Entry<String, Double> en : q.base.entrySet()) o.taken.addAll(db.take(en.getKey(), null, en.getValue()));
        o.billmoney = q.money; o.billdiscount = q.billdiscount; o.discountmoney = r2(q.billdiscount + couponValue);
        o.scoremoney = scoremoney; o.usedPoints = usedPoints; o.pointsSpent = q.points; o.score = q.earned; o.paymoney = paymoney;
        u.score = u.score - usedPoints - q.points + q.earned;
        o.couponid = c == null ? "" : c.Couponid;
        if (c != null) { c.Usestate = "已使用"; c.usedBillno = o.billno; }
        o.paytype = paytype; o.paystate = "未支付"; o.status = 1;
        o.deadline = System.currentTimeMillis() + db.settings.payMinutes * 60_000L;
        if ("余额支付".equals(paytype) || paymoney <= 0) {
            u.levmoney = r2(u.levmoney - paymoney);
            o.paystate = "已支付"; o.status = 2;
            if (paytype.isEmpty()) o.paytype = "余额支付";
            pay(o, "余额支付", paymoney, "paid");
        } else if ("货到支付".equals(paytype)) {
            o.status = 2;
        }
        return ok(editing == null ? "下单成功" : "订单已修改", orderBean(o));
    }

    /** Gives back what an order holds: stock, points, coupon. */
    private void undo(Order o, boolean notify) {
        db.putBack(o.taken, notify);
        User u = db.userByStore(o.btypeid);
        if (u != null) u.score = u.score + o.usedPoints + o.pointsSpent - o.score;
        o.usedPoints = 0; o.pointsSpent = 0; o.score = 0;
        for (Coupon c : db.coupons) if (c.Couponid.equals(o.couponid) && o.billno.equals(c.usedBillno)) { c.Usestate = "未使用"; c.usedBillno = ""; }
        o.couponid = "";
    }

    Reply getSendGoodsTimeList(Req r) {
        String d = normDay(r.s("date"));
        if (d.isEmpty()) d = today();
        List<Object> out = new ArrayList<>();
        for (Slot s : db.slots) if (slotOpen(d, s)) out.add(m("id", s.id, "name", s.name));
        return ok("ok", out);
    }

    private static boolean slotOpen(String day, Slot s) {
        String t = today();
        if (day.compareTo(t) < 0) return false;
        if (day.compareTo(t) > 0 || s.cutoff.isEmpty()) return true;
        return LocalTime.now().isBefore(LocalTime.parse(s.cutoff.length() == 4 ? "0" + s.cutoff : s.cutoff));
    }

    Reply checkTimedate(Req r) {
        String d = normDay(r.s("senddate")), t = r.s("sendtime");
        if (d.isEmpty()) throw bad("请选择送货日期");
        for (Slot s : db.slots) {
            if (s.name.equals(t) || String.valueOf(s.id).equals(t)) {
                if (!slotOpen(d, s)) throw bad("该送货时间已截单，请选择其他时间");
                return ok("ok", null);
            }
        }
        if (d.compareTo(today()) < 0) throw bad("送货日期不能早于今天");
        if (t.isEmpty()) return ok("ok", null);
        throw bad("送货时间段不存在: " + t);
    }

    Reply getNearestDetail(Req r) {
        User u = store(r);
        double pay = r.d("paymoney", 0);
        List<Object> out = new ArrayList<>();
        db.promotions.stream().filter(p -> p.threshold > pay).min(Comparator.comparingDouble(p -> p.threshold)).ifPresent(p ->
                out.add(m("msg", "再购" + String.format("%.2f", p.threshold - pay) + "元，可享满" + num(p.threshold) + "减" + num(p.discount) + "元")));
        for (Coupon c : db.coupons) {
            if (!c.btypeid.equals(u.btypeid) || !usable(c)) continue;
            if (c.threshold > pay) out.add(m("msg", "再购" + String.format("%.2f", c.threshold - pay) + "元，可使用" + num(c.Couponvalue) + "元优惠券"));
            else out.add(m("msg", "您有一张" + num(c.Couponvalue) + "元优惠券可用于本单"));
        }
        return ok("ok", out);
    }

    private Map<String, Object> couponBean(Coupon c) {
        String state = "未使用".equals(c.Usestate) && !c.enddate.isEmpty() && c.enddate.compareTo(today()) < 0 ? "已过期" : c.Usestate;
        return m("Couponid", c.Couponid, "Couponvalue", c.Couponvalue, "Coupondes", c.Coupondes, "Comment", c.Comment,
                "Begindate", c.Begindate, "enddate", c.enddate, "Usestate", state, "threshold", c.threshold);
    }

    Reply getMyYouHuiQuanList(Req r) {
        User u = store(r);
        double amount = -1;
        try {
            double a = 0; boolean any = false;
            for (JsonElement e : array(r.s("json"))) {
                Product p = db.product(js(e, "PtypeId"));
                Unit un = unit(p, (int) jd(e, "Ordid"));
                if (p != null && un != null && !pointsProduct(p)) { a += jd(e, "qty") * db.price(u.btypeid, p, un); any = true; }
            }
            if (any) amount = a;
        } catch (StubServer.Fail ignored) { }
        Order o = db.order(r.s("billno"));
        if (amount < 0 && o != null) amount = o.billmoney;
        final double amt = amount;
        return ok("ok", db.coupons.stream().filter(c -> c.btypeid.equals(u.btypeid) && usable(c) && (amt < 0 || c.threshold <= amt))
                .map(c -> (Object) couponBean(c)).collect(Collectors.toList()));
    }

    // ================================================================== payment

    private void pay(Order o, String channel, double amount, String status) {
        Payment p = new Payment(); p.orderno = o.billno; p.channel = channel; p.amount = amount; p.status = status; p.time = now();
        db.payments.add(p);
    }

    private Order payable(String billno) {
        Order o = db.order(billno);
        if (o == null) throw fail(404, "订单不存在: " + billno);
        if (o.cancelled) throw bad("订单已取消");
        if ("已支付".equals(o.paystate)) throw bad("订单已支付");
        return o;
    }

    Reply payOrder(Req r) {
        int type = r.i("payType", 0);
        Order o = payable(r.s("orderno"));
        double amount = r.d("amount", -1);
        if (Math.abs(amount - o.paymoney) > 0.005) throw bad("支付金额" + num(amount) + "与订单应付金额" + String.format("%.2f", o.paymoney) + "不符");
        String[] names = {"支付宝支付", "微信支付", "银联支付宝支付", "银联微信支付"};
        String channel = type >= 0 && type < names.length ? names[type] : "在线支付";
        // The payment is only recorded as pending, with no gateway behind it. WeChat Pay and
        // Alipay would later notify the merchant server asynchronously, but here the
        // admin/settlePayment hook is what turns this pending entry into paid.
        pay(o, channel, o.paymoney, "pending");
        String nonce = Long.toHexString(random.nextLong());
        String total = String.format("%.2f", o.paymoney);
        if (type == 1 || type == 3) {
            String ts = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + nonce;
            // This returns fixed or made-up values instead of real WeChat Pay data. partnerId is a
            // fixed text, and sign is a hash of only the prepay id, nonce and timestamp. In WeChat
            // Pay, partnerId is the merchant number, and the app-pay sign covers appid, partnerid,
            // prepayid, package, noncestr and timestamp, keyed with the merchant's API key.
            return ok("ok", m("appId", r.s("appid"), "partnerId", "stub-partner", "repay_id", prepay, "prepayId", prepay,
                    "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", ts, "sign", hash(prepay + nonce + ts).substring(0, 32).toUpperCase()));
        }
        if (type == 2) {
            Map<String, Object> req = m("merOrderId", o.billno, "totalAmount", Math.round(o.paymoney * 100), "productName", r.s("productName"), "nonce", nonce);
            return ok("ok", StubServer.GSON.toJson(m("errCode", "SUCCESS", "appPayRequest", req, "errMsg", "")));
        }
        // This Alipay order string has a fixed app_id of "stub", its values are not URL-encoded,
        // and its sign is a plain hash of the bill number, total and nonce. Alipay expects the
        // parameters to be signed with the merchant's private key (RSA2) and the values to be
        // URL-encoded.
        return ok("ok", "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\"" + o.billno
                + "\",\"total_amount\":\"" + total + "\",\"subject\":\"" + r.s("productName") + "\"}&timestamp=" + now() + "&sign=" + hash(o.billno + total + nonce));
    }

    /** Balance or cash on delivery; orderno may list several bills separated by ',' or ';'. */
    Reply payOrderList(Req r) {
        User u = byMobile(r, "usercode", "username");
        String how = r.s("paytype");
        List<Order> list = new ArrayList<>();
        for (String b : r.s("orderno").split("[,;]")) {
            if (b.isBlank()) continue;
            Order o = payable(b.trim());
            if (!o.btypeid.equals(u.btypeid)) throw fail(404, "订单不存在: " + b);
            list.add(o);
        }
        if (list.isEmpty()) throw bad("缺少订单号");
        if ("余额支付".equals(how)) {
            double sum = r2(list.stream().mapToDouble(o -> o.paymoney).sum());
            if (sum > u.levmoney + 1e-9) throw bad("余额不足，当前余额" + String.format("%.2f", u.levmoney) + "元，需支付" + String.format("%.2f", sum) + "元");
            for (Order o : list) {
                u.levmoney = r2(u.levmoney - o.paymoney);
                o.paystate = "已支付"; o.paytype = "余额支付"; o.status = Math.max(o.status, 2);
                pay(o, how, o.paymoney, "paid");
            }
            return ok("支付成功，余额" + String.format("%.2f", u.levmoney) + "元", null);
        }
        if ("货到支付".equals(how)) {
            if (!codAllowed(u)) throw bad("本门店不支持货到付款");
            for (Order o : list) { o.paytype = "货到支付"; o.status = Math.max(o.status, 2); pay(o, how, o.paymoney, "cod"); }
            return ok("已选择货到付款", null);
        }
        throw bad("不支持的支付方式: " + how);
    }

    Reply checkPayStatus(Req r) {
        String no = r.s("orderno");
        Order o = db.order(no);
        if (o == null && !no.isEmpty()) for (Order x : db.orders) if (x.billno.endsWith(no)) o = x;
        if (o == null) throw fail(404, "订单不存在: " + no);
        return ok(o.paystate, m("billno", o.billno, "paystate", o.paystate, "state", o.cancelled ? 0 : o.status));
    }

    // ================================================================== orders

    /** Cancels unpaid orders past their deadline (runs before every call). */
    void expireUnpaid() {
        long now = System.currentTimeMillis();
        for (Order o : db.orders) {
            if (!o.cancelled && o.status == 1 && !"已支付".equals(o.paystate) && o.deadline > 0 && o.deadline < now) {
                o.cancelled = true; o.cancelNote = "(超时未支付)";
                undo(o, true);
                db.message(o.btypeid, "服务通知", "订单" + o.billno + "超时未支付，已自动取消", "");
            }
        }
    }

    /** "0" editable (unpaid, untouched), "1" paid/COD not yet picked, "2" no actions. */
    private static String action(Order o) {
        if (o.cancelled) return "2";
        if (o.status == 1 && !"已支付".equals(o.paystate)) return "0";
        return o.status == 2 ? "1" : "2";
    }

    private static String billstate(Order o) {
        if (o.cancelled) return "订单已取消" + o.cancelNote;
        switch (o.status) { case 1: return "待付款"; case 2: return "待配货"; case 3: return "待收货"; default: return "已收货"; }
    }

    private Map<String, Object> orderBean(Order o) {
        int lev = o.cancelled || o.status != 1 || "已支付".equals(o.paystate) ? 0
                : (int) Math.max(0, Math.ceil((o.deadline - System.currentTimeMillis()) / 60000.0));
        List<String> pics = new ArrayList<>();
        for (String p : o.picpath.split(";")) if (!p.isBlank()) pics.add(srv.url(p.trim()));
        return m("billno", o.billno, "Date", o.date, "sendtime", (o.senddate + " " + o.sendtime).trim(),
                "billmoney", String.format("%.2f", o.billmoney), "paymoney", o.paymoney, "discountmoney", o.discountmoney,
                "scoremoney", o.scoremoney, "score", o.score, "paystate", o.paystate, "billstate", billstate(o),
                "paytype", o.paytype.isEmpty() ? "在线支付" : o.paytype, "levtime", lev, "Comment", o.Comment,
                "picpath", String.join(";", pics), "billtype", "销售订单", "pcomment", action(o));
    }

    private Order own(Req r, String billno) {
        Order o = db.order(billno);
        if (o == null) throw fail(404, "订单不存在: " + billno);
        String b = r.s("btypeid");
        if (!b.isEmpty() && !b.equals(o.btypeid)) throw fail(404, "订单不存在: " + billno);
        return o;
    }

    Reply getMyOrderList(Req r) {
        User u = store(r);
        String begin = r.s("begindate"), end = r.s("endate", "enddate");
        int state = r.i("state", 5);
        return ok("ok", db.orders.stream()
                .filter(o -> o.btypeid.equals(u.btypeid) && inRange(o.date, begin, end))
                .filter(o -> state < 1 || state > 4 || (!o.cancelled && o.status == state))
                .sorted(Comparator.comparing((Order o) -> o.created).thenComparing(o -> o.billno).reversed())
                .map(o -> (Object) orderBean(o)).collect(Collectors.toList()));
    }

    Reply getMyOrderItemsList(Req r) {
        Order o = own(r, r.s("billno"));
        Map<String, List<Line>> byProduct = new LinkedHashMap<>();
        for (Line l : o.lines) byProduct.computeIfAbsent(l.PtypeId, k -> new ArrayList<>()).add(l);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Line>> en : byProduct.entrySet()) {
            Product p = db.product(en.getKey());
            List<Object> items = new ArrayList<>();
            for (Line l : en.getValue()) items.add(m("Ordid", l.Ordid, "Unit1", l.Unit1, "price", l.price, "assqty", l.assqty, "qty", (int) Math.round(l.qty)));
            Line first = en.getValue().get(0);
            out.add(m("PtypeId", en.getKey(), "pfullname", p == null ? en.getKey() : p.pfullname, "Graph", p == null ? "" : graph(p),
                    "pcomment", action(o), "pptype", p == null ? "" : p.pptype, "pdes", "", "kykc", "", "dhtx", 0,
                    "price", first.price, "Unit1", first.Unit1, "qty", first.qty, "items", items));
        }
        return ok("ok", out);
    }

    Reply checkBillstate(Req r) {
        Order o = own(r, r.s("billno"));
        int flag = r.i("flag", 1);
        if (o.cancelled) throw bad("订单已取消" + o.cancelNote);
        if (flag == 0) {
            if (!"0".equals(action(o))) throw bad("订单已付款或已进入配货，不能修改");
            return ok("可以修改", null);
        }
        if ("已支付".equals(o.paystate)) throw bad("订单已支付");
        if (o.status >= 3) throw bad("订单已发货\\n请在收货时付款");
        return ok("可以支付", null);
    }

    Reply cancelOrder(Req r) {
        Order o = own(r, r.s("billno"));
        User u = db.userByStore(o.btypeid);
        String name = r.s("bfullname");
        if (u != null && !name.isEmpty() && !name.equals(u.bfullname)) throw fail(404, "订单不存在: " + o.billno);
        if (o.cancelled) throw bad("订单已取消");
        if (o.status >= 3) throw bad("订单已发货，不能取消");
        o.cancelled = true;
        String refund = "";
        if ("已支付".equals(o.paystate) && "余额支付".equals(o.paytype) && u != null) {
            u.levmoney = r2(u.levmoney + o.paymoney);
            o.paystate = "已退款";
            refund = "，已退回余额" + String.format("%.2f", o.paymoney) + "元";
        }
        // stock and points come back; a used coupon stays used
        db.putBack(o.taken, true);
        if (u != null) u.score = u.score + o.usedPoints + o.pointsSpent - o.score;
        o.usedPoints = 0; o.pointsSpent = 0; o.score = 0;
        db.message(o.btypeid, "服务通知", "订单" + o.billno + "已取消" + refund, "");
        return ok("订单已取消" + refund, null);
    }

    Reply deleteOrder(Req r) {
        Order o = own(r, r.s("billno"));
        if (!o.cancelled && !"0".equals(action(o))) throw bad("订单已付款或已处理，不能删除");
        if (!o.cancelled) undo(o, true);
        db.orders.remove(o);
        return ok("订单已删除", null);
    }

    Reply getMyOrderHistroryItemsList(Req r) {
        User u = store(r);
        String begin = r.s("begindate"), end = r.s("endate", "enddate");
        Map<String, Map<Integer, double[]>> agg = new LinkedHashMap<>();   // product -> ordid -> {qty, money}
        for (Order o : db.orders) {
            if (o.cancelled || !o.btypeid.equals(u.btypeid) || !inRange(o.date, begin, end)) continue;
            for (Line l : o.lines) {
                double[] a = agg.computeIfAbsent(l.PtypeId, k -> new LinkedHashMap<>()).computeIfAbsent(l.Ordid, k -> new double[2]);
                a[0] += l.qty; a[1] += l.qty * l.price;
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<Integer, double[]>> en : agg.entrySet()) {
            Product p = db.product(en.getKey());
            List<Object> items = new ArrayList<>();
            double money = 0, base = 0;
            for (Map.Entry<Integer, double[]> ue : en.getValue().entrySet()) {
                Unit un = unit(p, ue.getKey());
                double[] a = ue.getValue();
                items.add(m("Unit1", un == null ? "" : un.Unit1, "assqty", a[0], "price", r2(a[1] / a[0]), "Ordid", ue.getKey(), "qty", (int) Math.round(a[0])));
                money += a[1]; base += a[0] * (un == null ? 1 : un.assqty);
            }
            boolean single = en.getValue().size() == 1;
            double qty = single ? en.getValue().values().iterator().next()[0] : base;
            Unit shown = single ? unit(p, en.getValue().keySet().iterator().next()) : baseUnit(p);
            out.add(m("PtypeId", en.getKey(), "pfullname", p == null ? en.getKey() : p.pfullname, "Graph", p == null ? "" : graph(p),
                    "price", Math.round(money / qty * 10000) / 10000.0, "assqty", num(qty), "Unit1", shown == null ? "" : shown.Unit1,
                    "pcomment", "", "items", items));
        }
        return ok("ok", out);
    }

    // ================================================================== after-sale

    private static double baseOf(Order o, String ptypeid) {
        return o.lines.stream().filter(l -> l.PtypeId.equalsIgnoreCase(ptypeid)).mapToDouble(l -> l.qty * l.assqty).sum();
    }

    private String lineState(Order o, String ptypeid) {
        List<AfterSale> a = db.afterSales.stream().filter(x -> x.billno.equals(o.billno) && x.PtypeId.equalsIgnoreCase(ptypeid)).collect(Collectors.toList());
        if (a.stream().anyMatch(x -> x.thstate.equals("待处理") || x.thstate.equals("处理中"))) return "售后处理中";
        if (a.stream().anyMatch(x -> x.thstate.equals("已完成"))) return "已退货";
        return "";
    }

    Reply getSaleBackOrderList(Req r) {
        User u = store(r);
        String kw = r.s("pfullname");
        List<Object> out = new ArrayList<>();
        List<Order> received = db.orders.stream().filter(o -> o.btypeid.equals(u.btypeid) && !o.cancelled && o.status == 4)
                .sorted(Comparator.comparing((Order o) -> o.created).reversed()).collect(Collectors.toList());
        for (Order o : received) {
            for (String id : o.lines.stream().map(l -> l.PtypeId).distinct().collect(Collectors.toList())) {
                Product p = db.product(id);
                if (p == null || pointsProduct(p) || !matches(p, kw)) continue;
                List<Line> ls = o.lines.stream().filter(l -> l.PtypeId.equals(id)).collect(Collectors.toList());
                Line shown = ls.size() == 1 ? ls.get(0) : null;
                double base = baseOf(o, id), money = ls.stream().mapToDouble(l -> l.qty * l.price).sum();
                double ratio = shown == null ? 1 : shown.assqty;
                String unitName = shown == null ? baseUnit(p).Unit1 : shown.Unit1;
                double qty = base / ratio;
                double levth = Math.max(0, base - o.returned.getOrDefault(id, 0.0)) / ratio;
                Product dep = p.deposit.isEmpty() ? null : db.product(p.deposit);
                double levyjin = dep == null ? 0 : Math.max(0, base - o.depositBack.getOrDefault(id, 0.0));
                boolean reports = db.batchReports.stream().anyMatch(b -> b.PtypeId.equalsIgnoreCase(id));
                out.add(m("number", o.billno, "billdate", o.date, "PtypeId", id, "pfullname", p.pfullname, "Graph", graph(p),
                        "price", r2(money / qty), "Unit1", unitName, "qty", qty, "thstate", lineState(o, id),
                        "levth", num(levth), "levyjin", num(levyjin), "btntuihuo", levth > 1e-9 ? 1 : 0, "btnyjin", levyjin > 1e-9 ? 1 : 0,
                        "pici", reports ? 1 : 0, "pcomment", "", "items", new ArrayList<>()));
            }
        }
        return ok("ok", out);
    }

    /** Received orders holding a product, newest first; just the named one when billno is given. */
    private List<Order> receivedWith(String btypeid, String ptypeid, String billno) {
        return db.orders.stream().filter(o -> !o.cancelled && o.status == 4 && (btypeid.isEmpty() || o.btypeid.equals(btypeid))
                        && (billno.isEmpty() || o.billno.equals(billno)) && baseOf(o, ptypeid) > 0)
                .sorted(Comparator.comparing((Order o) -> o.created).reversed()).collect(Collectors.toList());
    }

    Reply getbackyajin(Req r) {
        String btypeid = r.s("btypeid"), id = r.s("ptypeid"), billno = r.s("billno");
        Product p = db.product(id);
        Product dep = p == null || p.deposit.isEmpty() ? null : db.product(p.deposit);
        List<Object> out = new ArrayList<>();
        if (dep == null) return ok("该商品没有押金", out);
        Unit base = baseUnit(dep);
        for (Order o : receivedWith(btypeid, p.PtypeId, billno)) {
            double left = baseOf(o, p.PtypeId) - o.depositBack.getOrDefault(p.PtypeId, 0.0);
            if (left <= 1e-9) continue;
            out.add(m("Ptypeid", dep.PtypeId, "pfullname", dep.pfullname, "picpath", graph(dep), "price", db.price(o.btypeid, dep, base),
                    "qty", (int) Math.floor(left), "unitid", base.unitid, "unitname", base.Unit1, "billdate", o.date, "billno", o.billno));
        }
        return ok(out.isEmpty() ? "没有可退的押金" : "ok", out);
    }

    Reply getReasonItems(Req r) {
        return ok("ok", db.reasons.stream().map(x -> (Object) m("id", x.id, "resonname", x.resonname)).collect(Collectors.toList()));
    }

    Reply submitApplySaleService(Req r) {
        String billno = r.s("billno"), id = r.s("ptypeid"), unitName = r.s("unit"), reason = r.s("reason");
        int type = r.i("type", 0), qty = r.i("qty", 0);
        Product p = db.product(id);
        if (p == null) throw fail(404, "商品不存在: " + id);
        if (qty <= 0) throw bad("申请数量必须大于0");
        if (reason.isEmpty()) throw bad("请选择原因");
        Product target = p;
        if (type == 1) {
            target = p.deposit.isEmpty() ? null : db.product(p.deposit);
            if (target == null) throw bad("该商品没有押金，不能申请退押金");
        }
        Unit un = unitByName(target, unitName);
        if (un == null) un = unitByName(p, unitName);
        if (un == null) un = type == 1 ? baseUnit(target) : null;
        if (un == null) throw bad("单位错误: " + unitName);
        double base = qty * un.assqty;
        Order o = null;
        double left = 0;
        for (Order x : receivedWith("", p.PtypeId, billno)) {
            double l = baseOf(x, p.PtypeId) - (type == 1 ? x.depositBack : x.returned).getOrDefault(p.PtypeId, 0.0);
            if (o == null || l >= base) { o = x; left = l; }
            if (l >= base) break;
        }
        if (o == null) throw fail(404, billno.isEmpty() ? "没有找到可申请售后的订单" : "订单不存在或未收货: " + billno);
        Unit baseU = baseUnit(target);
        if (base > left + 1e-9) throw bad((type == 1 ? "退押金" : "退货") + "数量超出可退数量\\n可退: " + num(left) + baseU.Unit1);
        String filepath = storeBase64(r.s("pic"));
        AfterSale a = new AfterSale();
        a.id = ++db.seq; a.type = type; a.thbillno = "TH" + LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + String.format("%05d", a.id);
        a.billno = o.billno; a.btypeid = o.btypeid; a.PtypeId = p.PtypeId; a.depositId = type == 1 ? target.PtypeId : "";
        a.qty = qty; a.unit1 = un.Unit1; a.assqty = base; a.unit2 = baseU.Unit1;
        if (type == 1) a.assprice = db.price(o.btypeid, target, un);
        else {
            double money = 0, b = 0;
            for (Line l : o.lines) if (l.PtypeId.equals(p.PtypeId)) { money += l.qty * l.price; b += l.qty * l.assqty; }
            a.assprice = r2(money / b * un.assqty);
        }
        a.applyreason = reason; a.applydes = r.s("reades", "reade"); a.applydate = now(); a.filepath = filepath;
        db.afterSales.add(a);
        (type == 1 ? o.depositBack : o.returned).merge(p.PtypeId, base, Double::sum);
        db.message(o.btypeid, "服务通知", (type == 1 ? "退押金" : "退货") + "申请" + a.thbillno + "已提交，请等待处理", "");
        return ok("申请已提交，申请单号: " + a.thbillno, null);
    }

    private Map<String, Object> afterSaleBean(AfterSale a) {
        Product p = db.product(a.PtypeId), d = a.depositId.isEmpty() ? null : db.product(a.depositId);
        String name = (p == null ? a.PtypeId : p.pfullname) + (d == null ? "" : "（" + d.pfullname + "）");
        return m("id", a.id, "thbillno", a.thbillno, "billno", a.billno, "pfullname", name,
                "filepath", a.filepath.isEmpty() && p != null ? graph(p) : a.filepath, "thstate", a.thstate, "clflag", a.clflag,
                "qty", a.qty, "unit1", a.unit1, "assqty", a.assqty, "unit2", a.unit2, "assprice", a.assprice,
                "applyreason", a.applyreason, "applydes", a.applydes, "applydate", a.applydate);
    }

    Reply getBillBackList(Req r) {
        User u = store(r);
        String begin = r.s("startDate"), end = r.s("endDate"), kw = r.s("pfullname");
        int state = r.i("state", 0);
        return ok("ok", db.afterSales.stream()
                .filter(a -> a.btypeid.equals(u.btypeid) && inRange(a.applydate, begin, end))
                .filter(a -> state == 1 ? (a.thstate.equals("待处理") || a.thstate.equals("处理中"))
                        : state == 2 ? (a.thstate.equals("已完成") || a.thstate.equals("已拒绝") || a.thstate.equals("已取消")) : true)
                .filter(a -> { Product p = db.product(a.PtypeId); return kw.isEmpty() || (p != null && matches(p, kw)) || a.thbillno.contains(kw) || a.billno.contains(kw); })
                .sorted(Comparator.comparingInt((AfterSale a) -> a.id).reversed())
                .map(a -> (Object) afterSaleBean(a)).collect(Collectors.toList()));
    }

    private AfterSale afterSale(int id) {
        for (AfterSale a : db.afterSales) if (a.id == id) return a;
        throw fail(404, "申请不存在: " + id);
    }

    private void giveBack(AfterSale a) {
        Order o = db.order(a.billno);
        if (o != null) (a.type == 1 ? o.depositBack : o.returned).merge(a.PtypeId, -a.assqty, Double::sum);
    }

    Reply cancelApplySaleService(Req r) {
        AfterSale a = afterSale(r.i("id", -1));
        if (!a.thstate.equals("待处理")) throw bad("申请" + a.thstate + "，不能取消");
        a.thstate = "已取消"; a.clflag = "2";
        giveBack(a);
        return ok("申请已取消", null);
    }

    // ================================================================== messages, welfare, requests, invoices

    Reply getMessageCount(Req r) {
        User u = store(r);
        int unread = (int) db.messages.stream().filter(x -> x.btypeid.equals(u.btypeid) && x.readflag == 0).count();
        int fl = (int) db.coupons.stream().filter(c -> c.btypeid.equals(u.btypeid) && !c.seen).count();
        return ok("ok", m("shopcount", unread, "flcount", fl));
    }

    Reply getMessageItems(Req r) {
        User u = store(r);
        return ok("ok", db.messages.stream().filter(x -> x.btypeid.equals(u.btypeid))
                .sorted(Comparator.comparing((Message x) -> x.mdate).thenComparingInt(x -> x.id).reversed())
                .map(x -> (Object) m("id", x.id, "mtype", x.mtype, "minfo", x.minfo, "picpath", srv.url(x.picpath), "mdate", x.mdate, "readflag", x.readflag))
                .collect(Collectors.toList()));
    }

    Reply updateMessageState(Req r) {
        int id = r.i("msgid", -1);
        for (Message x : db.messages) if (x.id == id) { x.readflag = 1; return ok("ok", null); }
        throw fail(404, "消息不存在: " + id);
    }

    Reply readAll(Req r) {
        User u = store(r);
        int n = 0;
        for (Message x : db.messages) if (x.btypeid.equals(u.btypeid) && x.readflag == 0) { x.readflag = 1; n++; }
        return ok(n == 0 ? "没有未读消息" : "已将" + n + "条消息标记为已读", null);
    }

    Reply getMyFuLiList(Req r) {
        User u = store(r);
        List<Object> out = new ArrayList<>();
        for (Coupon c : db.coupons) if (c.btypeid.equals(u.btypeid)) { out.add(couponBean(c)); c.seen = true; }
        return ok("ok", out);
    }

    private static List<String> urls(String json) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array(json)) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        return out;
    }

    Reply touShu(Req r) {
        User u = store(r);
        int f1 = r.i("qflag1", 0), f2 = r.i("qflag2", 0), f3 = r.i("qflag3", 0), f4 = r.i("qflag4", 0);
        String content = r.s("content");
        if (f1 + f2 + f3 + f4 == 0) throw bad("请选择投诉类型");
        if (f4 == 1 && content.isEmpty()) throw bad("请填写投诉内容");
        db.record("complaint", "btypeid", u.btypeid, "qflag1", f1, "qflag2", f2, "qflag3", f3, "qflag4", f4, "content", content, "pic", urls(r.s("pic")));
        db.message(u.btypeid, "服务通知", "您的投诉已收到，我们会尽快处理并回复。", "");
        return ok("投诉已提交，我们会尽快处理", null);
    }

    Reply helpBuy(Req r) {
        User u = store(r);
        String name = r.s("pfullname"), phone = r.s("aphone");
        if (name.isEmpty()) throw bad("请填写商品名称");
        if (!phone.isEmpty() && !phone.matches("[\\d-]{7,13}")) throw bad("联系电话格式不正确");
        db.record("helpBuy", "btypeid", u.btypeid, "aphone", phone, "pfullname", name, "ptype", r.s("ptype"), "pdes", r.s("pdes"),
                "needqtyweek", r.i("needqtyweek", 0), "mtype", r.s("mtype"), "picpath", r.s("picpath"), "pic", urls(r.s("pic")), "nuyan", r.s("nuyan"));
        return ok("提交成功，我们会尽快为您寻找货源并与您联系", null);
    }

    private static String[] lastMonth() {
        YearMonth m = YearMonth.now().minusMonths(1);
        return new String[]{m.atDay(1).format(DAY), m.atEndOfMonth().format(DAY)};
    }

    private double invoiceTotal(User u, String begin, String end) {
        return r2(db.orders.stream().filter(o -> o.btypeid.equals(u.btypeid) && !o.cancelled && inRange(o.date, begin, end)
                && ("已支付".equals(o.paystate) || o.status == 4)).mapToDouble(o -> o.paymoney).sum());
    }

    /** Amount already applied for, of applications attributed to a period inside [begin, end]. */
    private double invoiceApplied(User u, String begin, String end) {
        return r2(db.invoices.stream().filter(i -> i.btypeid.equals(u.btypeid) && !"已作废".equals(i.billstate)
                && inRange(i.periodBegin, begin, end) && inRange(i.periodEnd, begin, end)).mapToDouble(i -> i.taxmoney).sum());
    }

    Reply getBillTaxMoney(Req r) {
        User u = store(r);
        String begin = r.s("begindate"), end = r.s("endate", "enddate");
        if (begin.isEmpty() && end.isEmpty()) { String[] lm = lastMonth(); begin = lm[0]; end = lm[1]; }
        db.taxPeriod.put(u.btypeid, new String[]{normDay(begin), normDay(end)});
        return ok("ok", m("Total", invoiceTotal(u, begin, end), "Levmoney", invoiceApplied(u, begin, end)));
    }

    Reply getBtypeTaxInfo(Req r) {
        User u = store(r);
        Map<String, String> p = db.taxProfiles.get(u.btypeid);
        if (p != null) return ok("ok", new LinkedHashMap<>(p));
        return ok("ok", m("bfullname", u.bfullname, "baddress", u.Area, "bankname", u.bankname, "bankaccno", u.bankaccount, "taxno", ""));
    }

    Reply saveApplyTax(Req r) {
        User u = store(r);
        int type = r.i("taxtype", 1);
        String name = r.s("bfullname"), addr = r.s("baddress"), bank = r.s("bankname"), acc = r.s("bankaccno"), taxno = r.s("taxno").toUpperCase();
        double money = r.d("taxmoney", 0);
        if (type != 1 && type != 2) throw bad("请选择发票类型");
        if (name.isEmpty()) throw bad("请填写发票抬头");
        if (!taxno.matches("[0-9A-Z]{15,20}")) throw bad("纳税人识别号格式不正确");
        if (type == 2 && (addr.isEmpty() || bank.isEmpty() || acc.isEmpty())) throw bad("增值税专用发票需填写地址、开户行和账号");
        if (!(money > 0)) throw bad("开票金额必须大于0");
        String[] period = db.taxPeriod.getOrDefault(u.btypeid, lastMonth());
        double left = r2(invoiceTotal(u, period[0], period[1]) - invoiceApplied(u, period[0], period[1]));
        if (money > left + 1e-9) throw bad("开票金额超过可开票金额" + String.format("%.2f", left) + "元");
        Invoice i = new Invoice();
        i.id = ++db.seq; i.btypeid = u.btypeid; i.taxtype = type; i.bfullname = name; i.baddress = addr; i.bankname = bank;
        i.bankaccno = acc; i.taxno = taxno; i.taxmoney = r2(money); i.applydate = today(); i.periodBegin = period[0]; i.periodEnd = period[1];
        i.image = storeBase64(r.s("pic"));
        if (i.image.isEmpty() && !r.s("picpath").isEmpty()) i.image = r.s("picpath");
        db.invoices.add(i);
        Map<String, String> prof = new LinkedHashMap<>();
        prof.put("bfullname", name); prof.put("baddress", addr); prof.put("bankname", bank); prof.put("bankaccno", acc); prof.put("taxno", taxno);
        db.taxProfiles.put(u.btypeid, prof);
        return ok("开票申请已提交，开票金额" + String.format("%.2f", money) + "元", null);
    }

    Reply queryInvList(Req r) {
        User u = store(r);
        String begin = r.s("begindate"), end = r.s("enddate", "endate");
        return ok("ok", db.invoices.stream().filter(i -> i.btypeid.equals(u.btypeid) && inRange(i.applydate, begin, end))
                .sorted(Comparator.comparingInt((Invoice i) -> i.id).reversed())
                .map(i -> (Object) m("id", i.id, "btypeid", i.btypeid, "taxtype", String.valueOf(i.taxtype), "taxmoney", String.format("%.2f", i.taxmoney),
                        "picpath", srv.url(i.picpath), "billstate", i.billstate, "applydate", i.applydate))
                .collect(Collectors.toList()));
    }

    // ================================================================== outside: company register look-up

    /** Body of /apis/dst/enterpriseTicketQuery/{enterpriseSearchByName,enterpriseTicketInfo}: the bean JSON itself (no envelope). */
    static byte[] company(StubServer srv, String path, Req r) {
        Model db = srv.db;
        Map<String, Object> out;
        synchronized (db) {
            if (path.endsWith("enterpriseTicketInfo")) {
                String id = r.s("id");
                Company c = db.companies.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
                if (c == null) out = m("code", 404, "message", "未找到该企业", "error_code", 404, "success", false, "data", null);
                else {
                    Map<String, Object> info = m("ENTNAME", c.ENTNAME, "OPLOC", c.OPLOC, "UNCID", c.UNCID);
                    out = m("code", 200, "message", "ok", "error_code", 0, "success", true, "ENTNAME", c.ENTNAME, "OPLOC", c.OPLOC, "UNCID", c.UNCID, "data", info);
                }
            } else {
                String kw = r.s("keyword");
                int size = Math.max(1, r.i("size", 20)), page = Math.max(1, r.i("pageNum", 1));
                List<Company> hits = db.companies.stream().filter(c -> kw.isEmpty() || c.entname.contains(kw) || c.ENTNAME.contains(kw)).collect(Collectors.toList());
                List<Object> items = hits.stream().skip((long) (page - 1) * size).limit(size).map(c -> (Object) m("id", c.id, "entname", c.entname)).collect(Collectors.toList());
                out = m("code", 200, "message", "ok", "error_code", 0, "success", true,
                        "data", m("total", hits.size(), "num", items.size(), "searchtime", 0.01, "viewtotal", hits.size(), "items", items));
            }
        }
        return StubServer.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
    }

    // ================================================================== back office (no app caller)

    /** billno, state 2..4 (3 assigns a driver: optional driver=etypeid; 4 adds a delivery photo). */
    Reply adminOrderState(Req r) {
        Order o = db.order(r.s("billno"));
        if (o == null) throw fail(404, "订单不存在");
        if (o.cancelled) throw bad("订单已取消");
        int st = r.i("state", 0);
        if (st < 2 || st > 4 || st < o.status) throw bad("状态只能前进到2-4");
        if (o.status == 1 && !"已支付".equals(o.paystate) && !"货到支付".equals(o.paytype)) throw bad("订单未付款");
        if (st >= 3 && o.driver.isEmpty()) {
            String want = r.s("driver");
            Employee d = db.employees.stream().filter(e -> "driver".equals(e.role) && (want.isEmpty() || e.etypeid.equals(want))).findFirst().orElse(null);
            if (d != null) { o.driver = d.etypeid; o.Comment = "司机 " + d.name + " " + d.phone; }
        }
        if (st == 4) {
            o.picpath = "img/delivery/" + o.billno + ".png";
            if ("货到支付".equals(o.paytype)) { o.paystate = "已支付"; pay(o, "货到支付", o.paymoney, "paid"); }
        }
        o.status = st;
        db.message(o.btypeid, "服务通知", "订单" + o.billno + (st == 2 ? "待配货" : st == 3 ? "已发货，" + o.Comment : "已送达"), "");
        return ok("ok", orderBean(o));
    }

    /** Settles the pending online payment of an order (orderno). */
    Reply adminSettlePayment(Req r) {
        Order o = payable(r.s("orderno"));
        Payment p = null;
        for (Payment x : db.payments) if (x.orderno.equals(o.billno) && x.status.equals("pending")) p = x;
        if (p == null) throw bad("没有待确认的支付");
        p.status = "paid";
        o.paystate = "已支付"; o.paytype = p.channel; o.status = Math.max(2, o.status);
        return ok("ok", orderBean(o));
    }

    /** id, accept=true|false: completes (refund to balance) or rejects a pending after-sale application. */
    Reply adminSettleApplication(Req r) {
        AfterSale a = afterSale(r.i("id", -1));
        if (!a.thstate.equals("待处理") && !a.thstate.equals("处理中")) throw bad("申请" + a.thstate);
        User u = db.userByStore(a.btypeid);
        if ("false".equals(r.s("accept"))) { a.thstate = "已拒绝"; a.clflag = "2"; giveBack(a); }
        else {
            a.thstate = "已完成"; a.clflag = "1";
            double money = r2(a.qty * a.assprice);
            if (u != null) u.levmoney = r2(u.levmoney + money);
            db.message(a.btypeid, "服务通知", "售后申请" + a.thbillno + "已完成，退款" + String.format("%.2f", money) + "元已退回余额", "");
        }
        return ok("ok", afterSaleBean(a));
    }

    /** id: issues an invoice (image URL) for an application. */
    Reply adminIssueInvoice(Req r) {
        int id = r.i("id", -1);
        for (Invoice i : db.invoices) {
            if (i.id == id) { i.billstate = "已开票"; i.picpath = "img/invoice/" + i.id + ".png"; return ok("ok", null); }
        }
        throw fail(404, "申请不存在");
    }

    /** btypeid or username, money: adds to the balance. */
    Reply adminCredit(Req r) {
        User u = r.s("btypeid").isEmpty() ? byMobile(r, "username", "mobile") : store(r);
        u.levmoney = r2(u.levmoney + r.d("money", 0));
        return ok("ok", userBean(u));
    }
}
