// Part of the stub shop backend that stands in for the app's HTTP server (see StubServer.java).
package com.app.shopstore.stubserver;

import com.app.shopstore.stubserver.Model.*;
import com.app.shopstore.stubserver.StubServer.Reply;
import com.app.shopstore.stubserver.StubServer.Req;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.app.shopstore.stubserver.Model.*;
import static com.app.shopstore.stubserver.Shop.array;
import static com.app.shopstore.stubserver.Shop.jd;
import static com.app.shopstore.stubserver.Shop.js;
import static com.app.shopstore.stubserver.StubServer.bad;
import static com.app.shopstore.stubserver.StubServer.fail;
import static com.app.shopstore.stubserver.StubServer.m;
import static com.app.shopstore.stubserver.StubServer.ok;

/** Handlers of store/* (warehouse). Stock is kept per product, bin and production date in base units. */
final class Store {
    /**
     * Set from the StubServer at construction, so every handler here reads and changes that
     * server's model object.
     */
    private final Model db;

    Store(StubServer srv) { this.db = srv.db; }

    /**
     * Binds each handler to its path; getProductsList answers two spellings, store/getProductsList
     * and store/getProductList.
     */
    void register(StubServer s) {
        s.route(this::getSupplierByName, "store/getSupplierByName");
        s.route(this::getGoodsInStore, "store/getGoodsInStore");
        s.route(this::getProductsList, "store/getProductsList", "store/getProductList");
        s.route(this::getProductItem, "store/getProductItem");
        s.route(this::getAreaList, "store/getAreaList");
        s.route(this::submitGoodsInStore, "store/submitGoodsInStore");
        s.route(this::submitReturnGoods, "store/submitReturnGoods");
        s.route(this::getDriversByName, "store/getDriversByName");
        s.route(this::getReturnGoodsList, "store/getReturnGoodsList");
        s.route(this::getReturnGoodsByNumber, "store/getReturnGoodsByNumber");
        s.route(this::getStockList, "store/getStockList");
        s.route(this::getDesStockList, "store/getDesStockList");
        s.route(this::getQueryStockList, "store/getQueryStockList");
        s.route(this::getGoodsByStock, "store/getGoodsByStock");
        s.route(this::getDesGoodsByStock, "store/getDesGoodsByStock");
        s.route(this::getUnitItems, "store/getUnitItems");
        s.route(this::submitChangeStock, "store/submitChangeStock");
        s.route(this::queryStockList, "store/queryStockList");
    }

    // ------------------------------------------------------------------ helpers

    private static boolean has(String text, String kw) { return kw.isEmpty() || text.toLowerCase().contains(kw.toLowerCase()); }

    /** Bins the employee may use (all bins for an unknown id or an employee without a list). */
    private List<Bin> bins(String personid) {
        // An unknown employee id and an employee with an empty bin list both get every bin.
        Employee e = db.employee(personid);
        if (e == null || e.bins.isEmpty()) return new ArrayList<>(db.bins);
        // The result keeps the order of db.bins, not of the employee's list: bins [A,B,C] with an
        // employee list [C,A] give [A,C].
        return db.bins.stream().filter(b -> e.bins.contains(b.stunitid)).collect(Collectors.toList());
    }

    /**
     * Turns a bin into the JSON row shared by the bin lists (getStockList, getQueryStockList,
     * getAreaList, getDesStockList).
     */
    private static Map<String, Object> binRow(Bin b) {
        return m("stunitid", b.stunitid, "stunitname", b.stunitname, "stunitdes", b.stunitdes, "kfullname", b.kfullname, "stflag", b.stflag);
    }

    /**
     * Describes the product in its large unit; with no large unit, unitid and unitname are empty
     * and urate is 1.0, so a client that multiplies by urate works in base units.
     */
    private Map<String, Object> productRow(Product p) {
        Unit big = bigUnit(p);
        return m("ptypeid", p.PtypeId, "pfullname", p.pfullname, "barcode", p.barcode,
                "unitid", big == null ? "" : big.unitid, "unitname", big == null ? "" : big.Unit1, "urate", big == null ? 1.0 : big.assqty);
    }

    /**
     * Throws a 404 instead of returning null, so callers such as lines and submitChangeStock stop
     * before anything in the model has changed.
     */
    private Product product(String id) {
        Product p = db.product(id);
        if (p == null) throw fail(404, "货品不存在: " + id);
        return p;
    }

    /** "2箱3瓶" style quantity in the large unit. */
    private static String fz(Product p, double base) {
        // With no large unit, no base unit, or a large unit of rate 1 or less, it prints the plain
        // base quantity with the base unit's name, if there is one.
        Unit big = bigUnit(p), small = baseUnit(p);
        if (big == null || small == null || big.assqty <= 1) return num(base) + (small == null ? "" : small.Unit1);
        // Worked example with a rate of 24: base 51 gives n = 2 and rest = 3, so "2箱3瓶"; base 48
        // gives "2箱"; base 5 gives n = 0 and "5瓶". The 1e-9 keeps a division such as 72/24 that
        // lands just under 3 from flooring to 2.
        double n = Math.floor(base / big.assqty + 1e-9), rest = base - n * big.assqty;
        // The rest is printed when it is above the 1e-9 tolerance, or when n is 0, so base 0 still
        // shows "0" and the small unit.
        return (n > 0 ? num(n) + big.Unit1 : "") + (rest > 1e-9 || n == 0 ? num(rest) + small.Unit1 : "");
    }

    /** Stock rows of a bin, per product and production date. */
    private List<Object> stockRows(List<Stock> rows, boolean withBin) {
        List<Object> out = new ArrayList<>();
        // Sorted by bin, then product, then production date, so each product's dated batches come
        // out together. Stock whose product is no longer in the model is skipped.
        rows.stream().sorted(Comparator.comparing((Stock s) -> s.stunitid).thenComparing(s -> s.ptypeid).thenComparing(s -> s.productDate)).forEach(s -> {
            Product p = db.product(s.ptypeid);
            if (p == null) return;
            Unit big = bigUnit(p);
            Map<String, Object> row = m("ptypeid", p.PtypeId, "pfullname", p.pfullname, "barcode", p.barcode, "productDate", s.productDate,
                    "qty", s.qty, "unitname", big == null ? "" : big.Unit1, "urate", big == null ? 1.0 : big.assqty, "fzqty", fz(p, s.qty));
            // Only queryStockList asks for bin columns. When the bin is unknown, its id is shown
            // as its name.
            if (withBin) { Bin b = db.bin(s.stunitid); row.put("stunitid", s.stunitid); row.put("stunitname", b == null ? s.stunitid : b.stunitname); }
            out.add(row);
        });
        return out;
    }

    /** Lines [{ptypeid, stunitid, unitid, qty, productDate}] checked before anything changes. */
    private List<Object[]> lines(String json) {
        // Every line is checked and converted before the caller changes any stock, so one bad line
        // rejects the whole submit.
        List<Object[]> out = new ArrayList<>();
        for (JsonElement e : array(json)) {
            Product p = product(js(e, "ptypeid"));
            Unit u = unitById(p, js(e, "unitid"));
            // A missing or unknown unitid falls back to the base unit.
            if (u == null) u = baseUnit(p);
            String bin = js(e, "stunitid");
            if (db.bin(bin) == null) throw fail(404, "库位不存在: " + bin);
            double qty = jd(e, "qty");
            if (qty <= 0) throw bad(p.pfullname + " 数量必须大于0");
            String date = normDay(js(e, "productDate"));
            // Row layout read by putAll: [Product, bin id, quantity in base units, date]. Example:
            // qty 3 in a unit of rate 24 is stored as 72; an empty productDate becomes today().
            out.add(new Object[]{p, bin, qty * u.assqty, date.isEmpty() ? today() : date});
        }
        // An empty data array is rejected as well, so a document can't be closed with no stock.
        if (out.isEmpty()) throw bad("没有入库明细");
        return out;
    }

    /**
     * Reads the rows built by lines() by index. For each row it adds the base quantity to that bin
     * and date through db.put and logs one stockMove record tagged with the document number.
     */
    private void putAll(List<Object[]> lines, String kind, String doc, String personid) {
        for (Object[] l : lines) {
            Product p = (Product) l[0];
            db.put(p.PtypeId, (String) l[1], (String) l[3], (Double) l[2]);
            db.record("stockMove", "type", kind, "doc", doc, "ptypeid", p.PtypeId, "to", l[1], "qty", l[2], "productDate", l[3], "personid", personid);
        }
    }

    private List<Object> docItems(Doc d) {
        List<Object> out = new ArrayList<>();
        // Quantities are reported as stored on the document line, in that line's unit, without
        // conversion to base units.
        for (DocLine l : d.items) {
            Product p = db.product(l.ptypeid);
            Unit u = unitById(p, l.unitid);
            // Lines whose product has left the model are dropped from the list.
            if (p == null) continue;
            // A unit id that the product doesn't have falls back to the base unit.
            if (u == null) u = baseUnit(p);
            out.add(m("ptypeid", p.PtypeId, "pfullname", p.pfullname, "barcode", p.barcode, "qty", l.qty, "unitid", u.unitid,
                    "unitname", u.Unit1, "urate", u.assqty, "productDate", l.productDate));
        }
        return out;
    }

    /**
     * The driver is shown by employee name, or by the raw id when no employee matches. bfullname
     * comes from the user who owns the store id, and is empty when there is none. Items are added
     * only for the detail view.
     */
    private Map<String, Object> returnDoc(Doc d, boolean items) {
        User u = db.userByStore(d.btypeid);
        Employee e = db.employee(d.driver);
        Map<String, Object> row = m("number", d.number, "mguid", d.mguid, "date", d.date, "driver", e == null ? d.driver : e.name,
                "btypeid", d.btypeid, "bfullname", u == null ? "" : u.bfullname, "comment", d.comment, "state", d.state);
        if (items) row.put("items", docItems(d));
        return row;
    }

    // ------------------------------------------------------------------ handlers

    Reply getSupplierByName(Req r) {
        // An empty name matches every supplier, because has() is true for an empty keyword.
        String kw = r.s("name");
        return ok("ok", db.suppliers.stream().filter(s -> has(s.bfullname, kw))
                .map(s -> (Object) m("btypeid", s.btypeid, "bfullname", s.bfullname)).collect(Collectors.toList()));
    }

    Reply getGoodsInStore(Req r) {
        // Lists inbound documents not yet marked 已入库. An empty btypeid or date turns that filter
        // off. The date goes through normDay before it is compared with d.date.
        String date = normDay(r.s("date")), sup = r.s("btypeid");
        return ok("ok", db.inboundDocs.stream()
                .filter(d -> !"已入库".equals(d.state) && (sup.isEmpty() || d.btypeid.equals(sup)) && (date.isEmpty() || d.date.equals(date)))
                .map(d -> { Supplier s = db.supplier(d.btypeid);
                    return (Object) m("mguid", d.mguid, "number", d.number, "date", d.date, "btypeid", d.btypeid,
                            "bfullname", s == null ? "" : s.bfullname, "items", docItems(d)); })
                .collect(Collectors.toList()));
    }

    Reply getProductsList(Req r) {
        String kw = r.s("name");
        // The keyword matches a case-insensitive substring of the name or the exact barcode. An
        // empty keyword lists every product.
        return ok("ok", db.products.stream().filter(p -> has(p.pfullname, kw) || p.barcode.equals(kw))
                .map(p -> (Object) productRow(p)).collect(Collectors.toList()));
    }

    Reply getProductItem(Req r) {
        Product p = db.productByBarcode(r.s("barcode"));
        if (p == null) throw fail(404, "条码不存在: " + r.s("barcode"));
        return ok("ok", productRow(p));
    }

    Reply getAreaList(Req r) {
        // stockid filters by warehouse (ktypeid), stocklist by bin id, and stunitname by a name
        // substring. Each filter is skipped when its value is empty.
        String ptypeid = r.s("ptypeid"), date = r.s("productDate"), stockid = r.s("stockid"), list = r.s("stocklist"), name = r.s("stunitname");
        List<Object> out = new ArrayList<>();
        for (Bin b : bins(r.s("personid"))) {
            if (!stockid.isEmpty() && !stockid.equals(b.ktypeid)) continue;
            // The stocklist is split on commas or semicolons, so "B1,B2;B3" allows B1, B2 and B3.
            if (!list.isEmpty() && !List.of(list.split("[,;]")).contains(b.stunitid)) continue;
            if (!has(b.stunitname, name)) continue;
            Map<String, Object> row = binRow(b);
            // Without a product the quantity is 0.0. Otherwise it is db.availIn for this product,
            // bin and productDate; the date is passed as sent, not through normDay.
            row.put("qty", ptypeid.isEmpty() ? 0.0 : db.availIn(ptypeid, b.stunitid, date));
            out.add(row);
        }
        return ok("ok", out);
    }

    /**
     * Order matters here: find the document, refuse one already stocked, validate every line, put
     * the stock, and only then set the state. A failed validation therefore leaves the document
     * open for a retry.
     */
    Reply submitGoodsInStore(Req r) {
        String mguid = r.s("mguid");
        Doc d = db.inboundDocs.stream().filter(x -> x.mguid.equals(mguid)).findFirst().orElse(null);
        if (d == null) throw fail(404, "入库单不存在: " + mguid);
        if ("已入库".equals(d.state)) throw bad("该入库单已入库");
        // The stocked lines come from the request's data, not from the document's own items.
        List<Object[]> lines = lines(r.s("data"));
        putAll(lines, "inbound", d.number, r.s("personid"));
        d.state = "已入库";
        return ok("入库成功", null);
    }

    Reply submitReturnGoods(Req r) {
        String number = r.s("number"), mguid = r.s("mguid");
        // Matches by number or by mguid, whichever was sent. When both are empty nothing matches,
        // and the request ends in 404.
        Doc d = db.returnDocs.stream().filter(x -> (!number.isEmpty() && x.number.equals(number)) || (!mguid.isEmpty() && x.mguid.equals(mguid)))
                .findFirst().orElse(null);
        if (d == null) throw fail(404, "退货单不存在: " + number);
        if ("已入库".equals(d.state)) throw bad("该退货单已入库");
        List<Object[]> lines = lines(r.s("data"));
        putAll(lines, "driverReturn", d.number, r.s("personid"));
        d.state = "已入库";
        return ok("退货入库成功", null);
    }

    Reply getDriversByName(Req r) {
        String date = normDay(r.s("date")), kw = r.s("name");
        List<Object> out = new ArrayList<>();
        for (Employee e : db.employees) {
            if (!"driver".equals(e.role) || !has(e.name, kw)) continue;
            // With no date, every driver whose name matches is listed. With a date, only drivers
            // who have a return document or an order sent on that day are listed.
            boolean busy = date.isEmpty()
                    || db.returnDocs.stream().anyMatch(d -> d.driver.equals(e.etypeid) && d.date.equals(date))
                    || db.orders.stream().anyMatch(o -> o.driver.equals(e.etypeid) && o.senddate.equals(date));
            if (busy) out.add(m("etypeid", e.etypeid, "name", e.name, "phone", e.phone));
        }
        return ok("ok", out);
    }

    Reply getReturnGoodsList(Req r) {
        String kw = r.s("comment"), date = normDay(r.s("date"));
        // The keyword filter runs on the built rows, so it matches the shown driver name, store
        // name, comment and number rather than raw ids.
        return ok("ok", db.returnDocs.stream().filter(d -> date.isEmpty() || d.date.equals(date))
                .map(d -> returnDoc(d, false))
                .filter(x -> kw.isEmpty() || has(String.valueOf(x.get("driver")), kw) || has(String.valueOf(x.get("comment")), kw)
                        || has(String.valueOf(x.get("bfullname")), kw) || has(String.valueOf(x.get("number")), kw))
                .map(x -> (Object) x).collect(Collectors.toList()));
    }

    Reply getReturnGoodsByNumber(Req r) {
        String number = r.s("number");
        // Requires an exact number; the reply includes the document's items.
        Doc d = db.returnDocs.stream().filter(x -> x.number.equals(number)).findFirst().orElse(null);
        if (d == null) throw fail(404, "退货单不存在: " + number);
        return ok("ok", returnDoc(d, true));
    }

    Reply getStockList(Req r) {
        // Lists only the bins the person may use, with no stock figures.
        return ok("ok", bins(r.s("personid")).stream().map(b -> (Object) binRow(b)).collect(Collectors.toList()));
    }

    /** Destination bins for a product/date: bins already holding it first. */
    Reply getDesStockList(Req r) {
        String ptypeid = r.s("ptypeid"), date = r.s("productdate", "productDate");
        // Called only so that an unknown product fails with 404; its result is not used.
        product(ptypeid);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Bin b : bins(r.s("personid"))) {
            Map<String, Object> row = binRow(b);
            row.put("qty", db.availIn(ptypeid, b.stunitid, date));
            out.add(row);
        }
        // Sorts by quantity, highest first: quantities 5, 0, 12 come out as 12, 5, 0. List.sort is
        // stable, so bins with the same quantity keep the employee-bin order.
        out.sort(Comparator.comparingDouble((Map<String, Object> x) -> -(Double) x.get("qty")));
        return ok("ok", new ArrayList<Object>(out));
    }

    Reply getQueryStockList(Req r) {
        String kw = r.s("stunitname");
        // Matches the keyword against the bin's name or its description.
        return ok("ok", bins(r.s("personid")).stream().filter(b -> has(b.stunitname, kw) || has(b.stunitdes, kw))
                .map(b -> (Object) binRow(b)).collect(Collectors.toList()));
    }

    Reply getGoodsByStock(Req r) {
        String bin = r.s("stunitid"), kw = r.s("name");
        if (db.bin(bin) == null) throw fail(404, "库位不存在: " + bin);
        // Rows with zero or negative quantity are left out. The keyword matches a product-name
        // substring or the exact barcode.
        return ok("ok", stockRows(db.stock.stream().filter(s -> s.stunitid.equals(bin) && s.qty > 0)
                .filter(s -> { Product p = db.product(s.ptypeid); return p != null && (has(p.pfullname, kw) || p.barcode.equals(kw)); })
                .collect(Collectors.toList()), false));
    }

    Reply getDesGoodsByStock(Req r) {
        String bin = r.s("stunitid");
        if (db.bin(bin) == null) throw fail(404, "库位不存在: " + bin);
        // Same as getGoodsByStock with no keyword: every batch in the bin with a positive
        // quantity.
        return ok("ok", stockRows(db.stock.stream().filter(s -> s.stunitid.equals(bin) && s.qty > 0).collect(Collectors.toList()), false));
    }

    Reply getUnitItems(Req r) {
        Product p = product(r.s("ptypeid"));
        // Lists every unit of the product with its conversion rate (urate) and Ordid.
        return ok("ok", p.units.stream().map(u -> (Object) m("unitid", u.unitid, "unitname", u.Unit1, "urate", u.assqty, "ordid", u.Ordid))
                .collect(Collectors.toList()));
    }

    Reply submitChangeStock(Req r) {
        Product p = product(r.s("ptypeid"));
        String from = r.s("stunitid_out"), to = r.s("stunitid");
        if (db.bin(from) == null) throw fail(404, "源库位不存在: " + from);
        if (db.bin(to) == null) throw fail(404, "目标库位不存在: " + to);
        // Moving stock to its own bin is refused.
        if (from.equals(to)) throw bad("源库位与目标库位相同");
        Unit u = unitById(p, r.s("unitid"));
        if (u == null) u = baseUnit(p);
        // The quantity is converted to base units: 2 in a unit of rate 12 is 24. A missing qty
        // defaults to 0 and is then refused by the next check.
        double base = r.d("qty", 0) * u.assqty;
        if (base <= 0) throw bad("移库数量必须大于0");
        // Checks the whole bin across every production date (empty date). Example: asking for 24
        // when 20 are there is refused, and the message quotes 20 in 箱/瓶 form through fz.
        double have = db.availIn(p.PtypeId, from, "");
        if (base > have + 1e-9) throw bad("源库位库存不足，现有" + fz(p, have));
        // db.take hands back the batches it removed, and each one is put in the target bin under
        // its own production date. Each moved batch gets its own stockMove record.
        for (Stock s : db.take(p.PtypeId, from, base)) {
            db.put(s.ptypeid, to, s.productDate, s.qty, false);
            db.record("stockMove", "type", "change", "ptypeid", p.PtypeId, "from", from, "to", to, "qty", s.qty, "productDate", s.productDate, "personid", r.s("personid"));
        }
        return ok("移库成功", null);
    }

    Reply queryStockList(Req r) {
        String name = r.s("stunitname"), bin = r.s("stunitid"), kw = r.s("name");
        // Bin permission here is looked up by the uid parameter, not by personid as in the other
        // handlers.
        List<String> allowed = bins(r.s("uid")).stream().map(b -> b.stunitid).collect(Collectors.toList());
        // Combines four filters: positive quantity in a bin the user may use, an optional exact
        // bin id, an optional bin-name substring, and a product keyword. Rows include bin columns.
        return ok("ok", stockRows(db.stock.stream().filter(s -> s.qty > 0 && allowed.contains(s.stunitid))
                .filter(s -> bin.isEmpty() || s.stunitid.equals(bin))
                .filter(s -> { Bin b = db.bin(s.stunitid); return name.isEmpty() || (b != null && has(b.stunitname, name)); })
                .filter(s -> { Product p = db.product(s.ptypeid); return p != null && (has(p.pfullname, kw) || p.barcode.equals(kw)); })
                .collect(Collectors.toList()), true));
    }
}
