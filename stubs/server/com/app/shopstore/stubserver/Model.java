// Part of the stub shop backend that stands in for the app's HTTP server (see StubServer.java).
package com.app.shopstore.stubserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory data of the stub shop backend: the records of seed.json plus everything the API
 * writes at run time. Field names follow seed.json. Not thread-safe: StubServer serialises calls.
 */
final class Model {

    // ---- settings (seed.json "settings" may override) ----
    static final class Settings {
        /**
         * Keeps all shop records in plain lists. load() fills them once from seed JSON through
         * Gson and then runs prepare(), which turns relative dates into real ones, swaps passwords
         * for hashes and prices the seeded orders, so later callers see finished records. Stock is
         * counted in base units per product, bin and production date. take() removes it oldest
         * date first, and put() adds it and turns open arrival reminders into messages. The shared
         * counter seq numbers messages and is raised to at least the highest four-digit tail of a
         * seeded bill number.
         */
        int payMinutes = 30;            // unpaid orders are cancelled after this
        int smsIntervalSeconds = 60;    // a new code is not generated within this time
        int codeValidMinutes = 10;      // a code proves the phone for this long
        double scorePerYuan = 1;        // points earned per yuan paid
        double pointsPerYuan = 100;     // points spent per yuan of discount
        double minOrderMoney = 0;       // smallest order amount accepted
    }

    /**
     * Gson matches JSON keys to these field names exactly, so the mixed case (VersionName,
     * PtypeId, Ordid) must stay as it is; the "" defaults hold only where the seed leaves a key
     * out.
     */
    static final class Version { String packageName = "", VersionName = "", ApkUrl = "", Des = ""; int VersionCode, status; }
    static final class Device { String deviceid = "", push_deviceid = ""; }
    static final class User {
        String btypeid = "", etypeid = "", username = "", password = "", bfullname = "", Area = "", TelAndAddress = "",
                bcomment = "", linkman = "", bankname = "", bankaccount = "", bankperson = "", personnum = "";
        double levmoney; int ispay = 2; double score; boolean mustReset;
        List<Device> devices = new ArrayList<>();
        /**
         * Transient, so Gson neither reads it from the seed nor writes it out; prepare() fills it
         * from password.
         */
        transient String pwHash = "";
    }
    static final class Category { String name = ""; List<String> children = new ArrayList<>(); }
    /**
     * baseUnit() and bigUnit() pick the units with the smallest and largest assqty; an empty
     * unitid is filled in by prepare() as PtypeId-Ordid, e.g. P01-2.
     */
    static final class Unit { int Ordid; String unitid = "", Unit1 = ""; double assqty = 1, price; }
    static final class Product {
        String PtypeId = "", pfullname = "", category = "", pcomment = "", pptype = "", pdes = "", barcode = "",
                deposit = "", Graph = "";
        boolean hidden;
        List<Unit> units = new ArrayList<>();
    }
    /**
     * A store-specific price row; price() uses it before the unit's own price when btypeid,
     * PtypeId and Ordid all match.
     */
    static final class Price { String btypeid = "", PtypeId = ""; int Ordid; double price; }
    /**
     * productDate is kept as yyyy-MM-dd after normDay(), so availIn() and put() can match it with
     * plain string equality.
     */
    static final class Stock { String ptypeid = "", stunitid = "", productDate = ""; double qty; }
    static final class Bin { String stunitid = "", stunitname = "", stunitdes = "", kfullname = "", ktypeid = "", stflag = ""; }
    static final class Employee { String etypeid = "", name = "", phone = "", role = ""; List<String> bins = new ArrayList<>(); }
    static final class Supplier { String btypeid = "", bfullname = ""; }
    static final class DocLine { String ptypeid = "", unitid = "", productDate = ""; double qty; }
    /** Inbound (purchase arrival) document or driver return document. */
    static final class Doc {
        String mguid = "", number = "", date = "", btypeid = "", driver = "", comment = "", state = "";
        List<DocLine> items = new ArrayList<>();
    }
    static final class Line {
        String PtypeId = ""; int Ordid; String Unit1 = ""; double qty, price, assqty = 1;
    }
    /**
     * paystate starts with the unpaid text; prepare() sets the paid text on seeded orders whose
     * status is 3 or more or whose paytype is the balance-payment text.
     */
    static final class Order {
        String billno = "", btypeid = "", date = "", created = "", senddate = "", sendtime = "", paytype = "",
                paystate = "未支付", Comment = "", picpath = "", couponid = "", driver = "", cancelNote = "";
        int status = 1; boolean cancelled;
        double billmoney, billdiscount, discountmoney, scoremoney, score, usedPoints, pointsSpent, paymoney;
        // per PtypeId: base units under return / deposit units under refund (pending or done)
        Map<String, Double> returned = new HashMap<>(), depositBack = new HashMap<>();
        long deadline;
        List<Line> lines = new ArrayList<>();
        /**
         * Holds the pieces that take() returned for this order; putBack() re-adds each to its own
         * bin and production date and then empties the list.
         */
        List<Stock> taken = new ArrayList<>();
    }
    static final class Message { int id; String btypeid = "", mtype = "", minfo = "", picpath = "", mdate = ""; int readflag; }
    static final class Coupon {
        String Couponid = "", btypeid = "", Coupondes = "", Comment = "", Begindate = "", enddate = "", Usestate = "未使用",
                usedBillno = "";
        double Couponvalue, threshold; boolean seen;
    }
    static final class Banner { int id; String title = "", image = "", url = ""; }
    static final class Reason { int id; String resonname = ""; }
    static final class Slot { int id; String name = "", cutoff = ""; }
    static final class BatchReport { String PtypeId = "", productdate = "", filepath = ""; }
    static final class Promotion { double threshold, discount; }
    static final class Company { String id = "", entname = "", ENTNAME = "", OPLOC = "", UNCID = ""; }
    static final class Favourite { String btypeid = "", PtypeId = ""; }
    static final class Reminder { String btypeid = "", ptypeid = ""; boolean open = true; }
    static final class AfterSale {
        int id, type; String thbillno = "", billno = "", btypeid = "", PtypeId = "", depositId = "", unit1 = "", unit2 = "",
                applyreason = "", applydes = "", applydate = "", thstate = "待处理", clflag = "0", filepath = "";
        double qty, assqty, assprice; int lineIndex;
    }
    static final class Invoice {
        int id, taxtype; String btypeid = "", bfullname = "", baddress = "", bankname = "", bankaccno = "", taxno = "",
                picpath = "", image = "", billstate = "待开票", applydate = "", periodBegin = "", periodEnd = "";
        double taxmoney;
    }
    static final class AuthCode { String mobile, code; long issued; }
    static final class Payment { String orderno = "", channel = "", status = "pending", time = ""; double amount; }

    // ---- seeded records ----
    Settings settings = new Settings();
    List<Version> versions = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<Price> prices = new ArrayList<>();
    List<Stock> stock = new ArrayList<>();
    List<Bin> bins = new ArrayList<>();
    List<Employee> employees = new ArrayList<>();
    List<Supplier> suppliers = new ArrayList<>();
    List<Doc> inboundDocs = new ArrayList<>();
    List<Doc> returnDocs = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<String> banks = new ArrayList<>();
    List<Reason> reasons = new ArrayList<>();
    List<Slot> slots = new ArrayList<>();
    List<BatchReport> batchReports = new ArrayList<>();
    List<Promotion> promotions = new ArrayList<>();
    List<Company> companies = new ArrayList<>();
    List<Favourite> favourites = new ArrayList<>();

    // ---- written at run time ----
    List<Reminder> reminders = new ArrayList<>();
    List<AfterSale> afterSales = new ArrayList<>();
    List<Invoice> invoices = new ArrayList<>();
    List<Payment> payments = new ArrayList<>();
    List<Map<String, Object>> log = new ArrayList<>();   // complaints, help-buy, payments, withdrawals, stock moves
    /**
     * Transient fields are skipped by Gson, so the seed cannot set them; prepare() still replaces
     * a null map with an empty one.
     */
    transient Map<String, AuthCode> codes = new HashMap<>();
    transient Map<String, String[]> taxPeriod = new HashMap<>();   // btypeid -> last getBillTaxMoney range
    transient Map<String, Map<String, String>> taxProfiles = new HashMap<>();
    /**
     * Incremented by message() and by prepare() for seeded messages without an id; prepare() then
     * raises it to the largest bill-number tail.
     */
    transient int seq = 1000;

    /**
     * Zero-padded yyyy-MM-dd strings sort in date order, which inRange() and take() rely on when
     * they compare dates as text.
     */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ------------------------------------------------------------------ loading

    /** Reads the seed from the path in system property stubserver.seed (default stubs/server/seed.json), else the class path. */
    static Model load() {
        String path = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        String text = null;
        try {
            Path p = Paths.get(path);
            // Any error while reading the file is swallowed and leaves text null, so the
            // class-path copy is used instead; the resource is looked for at the root first, then
            // beside this class.
            if (Files.isRegularFile(p)) text = Files.readString(p, StandardCharsets.UTF_8);
        } catch (Exception ignored) { }
        if (text == null) {
            InputStream in = Model.class.getResourceAsStream("/seed.json");
            if (in == null) in = Model.class.getResourceAsStream("seed.json");
            if (in == null) throw new IllegalStateException("seed.json not found at " + path + " nor on the class path");
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                StringBuilder sb = new StringBuilder(); char[] buf = new char[8192]; int n;
                while ((n = r.read(buf)) > 0) sb.append(buf, 0, n);
                text = sb.toString();
            } catch (Exception e) { throw new IllegalStateException(e); }
        }
        // Keys with no matching field are ignored, and lists the seed leaves out keep their empty
        // initial values; prepare() must run before the model is used.
        Model m = new Gson().fromJson(text, Model.class);
        m.prepare();
        return m;
    }

    /** Resolves relative dates, hashes passwords and prices the seeded orders. */
    private void prepare() {
        if (codes == null) codes = new HashMap<>();
        if (taxPeriod == null) taxPeriod = new HashMap<>();
        if (taxProfiles == null) taxProfiles = new HashMap<>();
        // The plain password is blanked once hashed, so only pwHash remains; an empty password
        // gives an empty pwHash instead of a hash.
        for (User u : users) { u.pwHash = u.password.isEmpty() ? "" : hash(u.password); u.password = ""; }
        for (Product p : products) for (Unit u : p.units) if (u.unitid.isEmpty()) u.unitid = p.PtypeId + "-" + u.Ordid;
        for (Stock s : stock) s.productDate = day(s.productDate);
        for (Doc d : inboundDocs) { d.date = day(d.date); for (DocLine l : d.items) l.productDate = day(l.productDate); }
        for (Doc d : returnDocs) { d.date = day(d.date); for (DocLine l : d.items) l.productDate = day(l.productDate); }
        // Seeded messages get ids here, before seq is raised from bill numbers at the end of
        // prepare().
        for (Message x : messages) { x.mdate = dayTime(x.mdate); if (x.id == 0) x.id = ++seq; }
        for (Coupon c : coupons) { c.Begindate = day(c.Begindate); c.enddate = day(c.enddate); }
        for (BatchReport b : batchReports) b.productdate = day(b.productdate);
        for (Order o : orders) {
            o.date = day(o.date);
            // Missing times are filled from the order date: created at 09:00:00 that day, senddate
            // the following day.
            if (o.created.isEmpty()) o.created = o.date + " 09:00:00";
            if (o.senddate.isEmpty()) o.senddate = LocalDate.parse(o.date, DAY).plusDays(1).format(DAY);
            for (Line l : o.lines) {
                Product p = product(l.PtypeId); Unit u = unit(p, l.Ordid);
                // A line whose product or unit is not found keeps its seeded unit fields and
                // price; a seeded price of 0 is replaced by the store price or, failing that, the
                // unit price.
                if (u != null) { l.Unit1 = u.Unit1; l.assqty = u.assqty; if (l.price == 0) l.price = price(o.btypeid, p, u); }
            }
            o.billmoney = r2(o.lines.stream().mapToDouble(l -> l.qty * l.price).sum());
            o.paymoney = r2(o.billmoney - o.discountmoney - o.scoremoney);
            if (o.status >= 3 || "余额支付".equals(o.paytype)) o.paystate = "已支付";
        }
        for (Order o : orders) seq = Math.max(seq, tail(o.billno));
    }

    /**
     * Parses the last four characters, or the whole string if it is shorter, e.g. a bill number
     * ending in 1234 gives 1234; a non-numeric tail gives 0.
     */
    private static int tail(String billno) {
        try { return Integer.parseInt(billno.substring(Math.max(0, billno.length() - 4))); } catch (Exception e) { return 0; }
    }

    // ------------------------------------------------------------------ dates and numbers

    static String today() { return LocalDate.now().format(DAY); }
    static String now() { return LocalDateTime.now().format(TIME); }

    /** "today", "today-3", "today+30" or a literal date. */
    static String day(String s) {
        // The text after "today" is read as a signed day count: "today-3" gives -3 and "today +30"
        // gives 30, while any other text there throws NumberFormatException. Strings that are not
        // dates come back unchanged.
        if (s == null || s.isEmpty()) return "";
        if (s.startsWith("today")) {
            String rest = s.substring(5).trim();
            long n = rest.isEmpty() ? 0 : Long.parseLong(rest.replace("+", ""));
            return LocalDate.now().plusDays(n).format(DAY);
        }
        String d = normDay(s);
        return d.isEmpty() ? s : d;
    }

    static String dayTime(String s) {
        if (s == null || s.isEmpty()) return now();
        if (s.startsWith("today")) {
            int sp = s.indexOf(' ');
            // "today" alone gets 10:00:00, and "today-1 08:30:00" keeps its own time; any string
            // not starting with today is returned as given, not normalised.
            return day(sp < 0 ? s : s.substring(0, sp)) + (sp < 0 ? " 10:00:00" : " " + s.substring(sp + 1).trim());
        }
        return s;
    }

    /** Lenient yyyy-M-d (date part of a date-time too) to yyyy-MM-dd; "" when not a date. */
    static String normDay(String s) {
        if (s == null) return "";
        s = s.trim();
        // Only a ten-character date part is cut before a space or T; slashes and dots then count
        // as dashes, and an out-of-range month or day makes LocalDate throw, which gives "".
        if (s.length() > 10 && (s.charAt(10) == ' ' || s.charAt(10) == 'T')) s = s.substring(0, 10);
        String[] p = s.replace('/', '-').replace('.', '-').split("-");
        if (p.length != 3) return "";
        try { return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).format(DAY); }
        catch (Exception e) { return ""; }
    }

    /** date within [begin, end]; an empty bound is open. */
    static boolean inRange(String date, String begin, String end) {
        String d = normDay(date), b = normDay(begin), e = normDay(end);
        // An undated value passes only when both bounds are open; a bound that is not a date
        // counts as open.
        if (d.isEmpty()) return b.isEmpty() && e.isEmpty();
        return (b.isEmpty() || d.compareTo(b) >= 0) && (e.isEmpty() || d.compareTo(e) <= 0);
    }

    /**
     * Rounds to cents with Math.round, e.g. 40.456 gives 40.46.
     */
    static double r2(double v) { return Math.round(v * 100.0) / 100.0; }

    /**
     * Whole values print without a decimal part, e.g. 5.0 gives "5", while 5.256 goes through r2
     * and gives "5.26".
     */
    static String num(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) return String.valueOf((long) v);
        return String.valueOf(r2(v));
    }

    static String hash(String s) {
        try {
            // SHA-256 of the password with a fixed prefix, written as 64 lowercase hex characters;
            // a user record needs the same prefix to match at login.
            byte[] h = MessageDigest.getInstance("SHA-256").digest(("shopstore:" + s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ------------------------------------------------------------------ look-ups

    User userByStore(String btypeid) { for (User u : users) if (u.btypeid.equals(btypeid)) return u; return null; }
    /**
     * Each look-up scans its list and returns the first match or null; among these, only product()
     * ignores case, and it treats a null id as empty.
     */
    User userByName(String username) { for (User u : users) if (u.username.equals(username)) return u; return null; }
    Product product(String id) { for (Product p : products) if (p.PtypeId.equalsIgnoreCase(id == null ? "" : id)) return p; return null; }
    /**
     * Products with an empty barcode never match, so an empty code finds nothing.
     */
    Product productByBarcode(String code) { for (Product p : products) if (!p.barcode.isEmpty() && p.barcode.equals(code)) return p; return null; }
    static Unit unit(Product p, int ordid) { if (p != null) for (Unit u : p.units) if (u.Ordid == ordid) return u; return null; }
    static Unit unitByName(Product p, String name) { if (p != null) for (Unit u : p.units) if (u.Unit1.equals(name)) return u; return null; }
    static Unit unitById(Product p, String unitid) {
        // Accepts either the unit's unitid or its Ordid as text, so "2" finds the unit with Ordid
        // 2.
        if (p != null) for (Unit u : p.units) if (u.unitid.equals(unitid) || String.valueOf(u.Ordid).equals(unitid)) return u;
        return null;
    }
    /**
     * Both give null when the product has no units.
     */
    static Unit baseUnit(Product p) { return p.units.stream().min(Comparator.comparingDouble(u -> u.assqty)).orElse(null); }
    static Unit bigUnit(Product p) { return p.units.stream().max(Comparator.comparingDouble(u -> u.assqty)).orElse(null); }
    Order order(String billno) { for (Order o : orders) if (o.billno.equals(billno)) return o; return null; }
    Bin bin(String id) { for (Bin b : bins) if (b.stunitid.equals(id)) return b; return null; }
    Employee employee(String id) { for (Employee e : employees) if (e.etypeid.equals(id)) return e; return null; }
    Supplier supplier(String id) { for (Supplier s : suppliers) if (s.btypeid.equals(id)) return s; return null; }

    double price(String btypeid, Product p, Unit u) {
        // Compares PtypeId with exact case, unlike product().
        for (Price x : prices) if (x.btypeid.equals(btypeid) && x.PtypeId.equals(p.PtypeId) && x.Ordid == u.Ordid) return x.price;
        return u.price;
    }

    static boolean pointsProduct(Product p) { return p.pfullname.contains("积分商品"); }

    // ------------------------------------------------------------------ stock (base units, per bin and production date)

    double avail(String ptypeid) { return stock.stream().filter(s -> s.ptypeid.equalsIgnoreCase(ptypeid)).mapToDouble(s -> s.qty).sum(); }

    /**
     * A null or empty productDate sums every date; otherwise the date is normalised before
     * comparing.
     */
    double availIn(String ptypeid, String stunitid, String productDate) {
        return stock.stream().filter(s -> s.ptypeid.equalsIgnoreCase(ptypeid) && s.stunitid.equals(stunitid)
                && (productDate == null || productDate.isEmpty() || s.productDate.equals(normDay(productDate)))).mapToDouble(s -> s.qty).sum();
    }

    /** Removes qty base units, oldest production date first; caller checked avail. */
    List<Stock> take(String ptypeid, String onlyBin, double qty) {
        // Only rows with qty above zero, and in onlyBin when it is given, are used, sorted by date
        // then bin; an empty date sorts first. Example: rows of 4 (older) and 10 (newer) with qty
        // 6 give pieces of 4 and 2, and the emptied row is removed. If stock is short, everything
        // found is taken and the pieces add up to less.
        List<Stock> taken = new ArrayList<>();
        List<Stock> rows = new ArrayList<>();
        for (Stock s : stock) if (s.ptypeid.equalsIgnoreCase(ptypeid) && s.qty > 0 && (onlyBin == null || s.stunitid.equals(onlyBin))) rows.add(s);
        rows.sort(Comparator.comparing((Stock s) -> s.productDate).thenComparing(s -> s.stunitid));
        for (Stock s : rows) {
            // Stops within 1e-9 so floating remainders do not produce tiny extra pieces.
            if (qty <= 1e-9) break;
            double q = Math.min(qty, s.qty);
            s.qty -= q; qty -= q;
            Stock t = new Stock(); t.ptypeid = s.ptypeid; t.stunitid = s.stunitid; t.productDate = s.productDate; t.qty = q;
            taken.add(t);
        }
        // Drops empty rows of every product, not only this one.
        stock.removeIf(s -> s.qty <= 1e-9);
        return taken;
    }

    /** Adds base units to a bin; arrival reminders of the product fire. */
    void put(String ptypeid, String stunitid, String productDate, double qty) { put(ptypeid, stunitid, productDate, qty, true); }

    void put(String ptypeid, String stunitid, String productDate, double qty, boolean notify) {
        if (qty <= 0) return;
        String d = normDay(productDate);
        Stock hit = null;
        // Adds to the last row with the same product (ignoring case), bin and normalised date,
        // else starts a new row with the ptypeid as given.
        for (Stock s : stock) if (s.ptypeid.equalsIgnoreCase(ptypeid) && s.stunitid.equals(stunitid) && s.productDate.equals(d)) hit = s;
        if (hit == null) { hit = new Stock(); hit.ptypeid = ptypeid; hit.stunitid = stunitid; hit.productDate = d; stock.add(hit); }
        hit.qty += qty;
        // Reminders fire even when the product id is not found; the message then names the id.
        if (notify) fire(ptypeid);
    }

    /** Returns an order's stock to the bins it came from. */
    void putBack(List<Stock> pieces, boolean notify) {
        // The list is cleared afterwards, so the same pieces cannot be put back twice.
        for (Stock s : pieces) put(s.ptypeid, s.stunitid, s.productDate, s.qty, notify);
        pieces.clear();
    }

    /** Turns open arrival reminders of a product into 到货通知 messages. */
    void fire(String ptypeid) {
        Product p = product(ptypeid);
        for (Reminder r : reminders) {
            // Each open reminder is closed as it fires, so one arrival sends each store at most
            // one message per reminder.
            if (r.open && r.ptypeid.equalsIgnoreCase(ptypeid)) {
                r.open = false;
                message(r.btypeid, "到货通知", "您关注的商品【" + (p == null ? ptypeid : p.pfullname) + "】已到货，欢迎选购。", "");
            }
        }
    }

    Message message(String btypeid, String mtype, String text, String picpath) {
        Message m = new Message();
        // Ids come from the shared seq counter, and mdate is the current time.
        m.id = ++seq; m.btypeid = btypeid; m.mtype = mtype; m.minfo = text; m.picpath = picpath; m.mdate = now();
        messages.add(m);
        return m;
    }

    void record(String kind, Object... kv) {
        Map<String, Object> m = new HashMap<>();
        m.put("kind", kind); m.put("time", now());
        // Arguments are read as key, value pairs; an odd last argument is dropped, and a pair
        // named kind or time overwrites those entries.
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        log.add(m);
    }
}
