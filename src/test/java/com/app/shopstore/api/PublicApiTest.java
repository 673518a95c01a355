/*
 * Calls ApiStore and ApiShop methods directly against the stub server after a login in @Before,
 * and checks both their answers and the stock changes they leave. call turns the callback style
 * into a blocking result by idling until a response arrives. ok adds the 200 check and unwraps
 * data, and rows casts that data to the list of maps the JSON gives. Stock effects are read
 * through qty, which sums one product's quantity in one bin in base units. Each stock test
 * therefore compares a before or after value with quantity times urate.
 */
package com.app.shopstore.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.api.http.ApiStore;
import com.app.shopstore.utils.http.HttpCallback;
import com.app.shopstore.utils.http.HttpResponse;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** The app's public calls no screen makes (JOBS.md §I): ApiStore groups and ApiShop's uncalled order calls, against the stub server. */
@SuppressWarnings("unchecked")
public class PublicApiTest extends AppTestBase {
    /**
     * LocalDate.toString gives yyyy-MM-dd; the date-filtered lookups below pass this string.
     */
    private static final String TODAY = LocalDate.now().toString();

    @Before
    public void signIn() {
        login(USER, PASSWORD); // app.me: store 1001, employee E001
    }

    private static HttpResponse call(Consumer<HttpCallback> api) {
        HttpResponse[] out = new HttpResponse[1];
        // Here completion means a non-null response, unlike the separate done flag in
        // PasswordPhoneTest.call.
        api.accept(r -> out[0] = r);
        idleUntil("the server's answer", () -> out[0] != null);
        return out[0];
    }

    private static Object ok(Consumer<HttpCallback> api) {
        HttpResponse r = call(api);
        // The server's message becomes the assertion text, so a refused call shows its reason.
        assertEquals(r.message, 200, r.code);
        return r.data;
    }

    private static List<Map<String, Object>> rows(Consumer<HttpCallback> api) {
        return (List<Map<String, Object>>) ok(api);
    }

    private static Map<String, Object> row(List<Map<String, Object>> rows, String key, Object value) {
        // When nothing matches, it throws an AssertionError listing every row, so a missing seed
        // row reads as a test failure.
        return rows.stream().filter(r -> value.equals(r.get(key))).findFirst()
                .orElseThrow(() -> new AssertionError("no " + key + "=" + value + " in " + rows));
    }

    private static double qty(String bin, String ptypeid) {
        // Rows for other products in the bin are dropped, and several rows of the same product are
        // added together.
        return rows(cb -> ApiStore.getDesGoodsByStock(bin, cb)).stream().filter(r -> ptypeid.equals(r.get("ptypeid")))
                .mapToDouble(r -> (Double) r.get("qty")).sum();
    }

    @Test
    public void warehouseIn() {
        // The first supplier found by name; its btypeid selects today's inbound document.
        String supplier = (String) rows(cb -> ApiStore.getSupplierByName("雪花", cb)).get(0).get("btypeid");
        Map<String, Object> doc = rows(cb -> ApiStore.getGoodsInStore(TODAY, supplier, cb)).get(0);
        Map<String, Object> item = row((List<Map<String, Object>>) doc.get("items"), "pfullname", "青岛啤酒 经典 500ml");
        Map<String, Object> product = (Map<String, Object>) ok(cb -> ApiStore.getProductItem("6901234000059", cb));
        assertEquals(item.get("ptypeid"), product.get("ptypeid"));
        String bin = (String) rows(cb -> ApiStore.getAreaList("P005", "", "", "", "暂存", cb)).get(0).get("stunitid");
        // Hand-built JSON for one line: 10 of the item's unit into the bin found under the given
        // area name, carrying the item's production date.
        String data = "[{\"ptypeid\":\"P005\",\"stunitid\":\"" + bin + "\",\"unitid\":\"" + item.get("unitid")
                + "\",\"qty\":10,\"productDate\":\"" + item.get("productDate") + "\"}]";
        ok(cb -> ApiStore.submitGoodsInStore((String) doc.get("mguid"), supplier, data, cb));
        // qty counts base units, so 10 of a unit with urate 12 would show as 120; the exact match
        // also shows the bin held no P005 before.
        assertEquals(10 * (Double) item.get("urate"), qty(bin, "P005"), 0.001);
        assertTrue(rows(cb -> ApiStore.getGoodsInStore(TODAY, supplier, cb)).isEmpty()); // the document is done
    }

    @Test
    public void stockQueryAndTransfer() {
        List<String> bins = rows(ApiStore::getStockList).stream().map(r -> (String) r.get("stunitid")).collect(Collectors.toList());
        assertTrue(bins.containsAll(List.of("A0101", "R01")));
        assertEquals("R01", rows(cb -> ApiStore.getQueryStockList("暂存", cb)).get(0).get("stunitid"));
        Map<String, Object> from = rows(cb -> ApiStore.getStockItems(1, "P001", "", cb)).get(0); // bins holding it first
        assertEquals("A0101", from.get("stunitid"));
        Map<String, Object> box = row(rows(cb -> ApiStore.getUnitItems("P001", cb)), "unitname", "箱");
        // Moves 2 boxes: R01 gains 2 × urate base units and A0101 loses the same amount.
        ok(cb -> ApiStore.submitChangeStock("P001", "A0101", "R01", (String) box.get("unitid"), 2, cb));
        assertEquals(2 * (Double) box.get("urate"), qty("R01", "P001"), 0.001);
        double left = rows(cb -> ApiStore.queryStockList("E001", "", "A0101", "金龙鱼", cb)).stream()
                .mapToDouble(r -> (Double) r.get("qty")).sum();
        // With an urate of 12, for example, A0101 drops by 24 from the quantity read before the
        // move.
        assertEquals((Double) from.get("qty") - 2 * (Double) box.get("urate"), left, 0.001);
        // 1000 boxes is more than A0101 holds, so the server refuses with a stock-shortage
        // message.
        HttpResponse tooMuch = call(cb -> ApiStore.submitChangeStock("P001", "A0101", "R01", (String) box.get("unitid"), 1000, cb));
        assertNotEquals(200, tooMuch.code);
        assertTrue(tooMuch.message, tooMuch.message.contains("库存不足"));
        // The refused move changed nothing; another query of the same bin still sums to left.
        assertEquals(left, rows(cb -> ApiStore.getGoodsByStock("A0101", "金龙鱼", cb)).stream()
                .mapToDouble(r -> (Double) r.get("qty")).sum(), 0.001);
    }

    @Test
    public void driverReturns() {
        String driver = (String) rows(cb -> ApiStore.getDriversByName(TODAY, "张", cb)).get(0).get("name");
        Map<String, Object> doc = rows(cb -> ApiStore.getReturnGoodsList(driver, TODAY, cb)).get(0);
        assertEquals("待入库", doc.get("state"));
        Map<String, Object> full = (Map<String, Object>) ok(cb -> ApiStore.getReturnGoodsByNumber((String) doc.get("number"), cb));
        Map<String, Object> item = ((List<Map<String, Object>>) full.get("items")).get(0);
        String ptypeid = (String) item.get("ptypeid");
        double before = qty("R01", ptypeid);
        String data = "[{\"ptypeid\":\"" + ptypeid + "\",\"stunitid\":\"R01\",\"unitid\":\"" + item.get("unitid")
                + "\",\"qty\":" + item.get("qty") + ",\"productDate\":\"" + item.get("productDate") + "\"}]";
        ok(cb -> ApiStore.submitReturnGoods((String) doc.get("number"), (String) doc.get("mguid"), (String) doc.get("btypeid"), data, cb));
        // The returned line goes into R01 and raises its quantity by qty × urate over the value
        // read before.
        assertEquals(before + (Double) item.get("qty") * (Double) item.get("urate"), qty("R01", ptypeid), 0.001);
        // Submitting switches the document's state, seen through the same list query.
        assertEquals("已入库", rows(cb -> ApiStore.getReturnGoodsList(driver, TODAY, cb)).get(0).get("state"));
    }

    @Test
    public void olderOrderCallsPlacePayAndPoll() {
        String lines = "[{\"PtypeId\":\"P003\",\"qty\":2,\"price\":79,\"Unit1\":\"袋\",\"Ordid\":1}]"; // 158 元
        double score = (Double) ((Map<String, Object>) ok(cb -> ApiShop.getScore("", lines, cb))).get("score");
        assertEquals(158, score, 0.001);
        String tomorrow = LocalDate.now().plusDays(1).toString();
        Map<String, Object> order = (Map<String, Object>) ok(cb -> ApiShop.placeOrder("", tomorrow, "08:00-12:00", "支付宝", 100, score, lines, cb));
        String billno = (String) order.get("billno");
        assertEquals(157.0, (Double) order.get("paymoney"), 0.001); // 100 points = 1 元 off
        String payload = (String) ok(cb -> ApiShop.payOrder1(0, billno, "商品购买", 157.0, cb)); // shop/test, routed here
        assertTrue(payload, payload.contains("\"out_trade_no\":\"" + billno + "\""));
        // The status call takes the billno's last five characters as an int; a billno ending in
        // 00042, for example, gives 42.
        int orderno = Integer.parseInt(billno.substring(billno.length() - 5));
        Map<String, Object> status = (Map<String, Object>) ok(cb -> ApiShop.checkPayStatus(orderno, cb));
        assertEquals(billno, status.get("billno"));
        assertEquals("未支付", status.get("paystate")); // no gateway settles it
    }
}
