/*
 * Robolectric tests that drive the invoice screens opened from the Home entry "我要开票": the
 * application form, the invoice query tab, the "更多" button's bus event and the company look-up
 * that fills the form. Each test reaches the form through invoiceForm, which builds on
 * OrdersTest's fromHome and waits until the form is prefilled with the store's name. Actions go
 * through press, tap and chooseTicket, each followed by an idle wait. Results are checked on
 * screen, in toasts and pop-ups, and on the StubServer through invoices, admin and its private
 * files map. Media serves a set list of picture paths to the album screen through a content
 * provider registered under "media".
 */
package com.app.shopstore.orders;

import static com.app.shopstore.orders.OrdersTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BusManager;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.stubserver.StubServer;
import com.app.shopstore.ui.user.SelectBankInfoFragment;
import com.app.shopstore.ui.user.SupplyInvoiceFragment;
import com.app.shopstore.utils.http.HttpResponse;
import com.app.shopstore.utils.permission.PermissionsUtils;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Issue 7: invoice centre and application (J29), invoice query and image (J30), company look-up (J32). */
@Config(qualifiers = "w400dp-h4000dp")
public class InvoiceTest extends AppTestBase {
    /** Home "我要开票" → its first tab, the application form. */
    static View invoiceForm() {
        // fromHome logs in and returns the screen the Home entry starts; the form is a child
        // fragment of one of its top-level fragments, so both fragment managers are searched.
        Activity a = fromHome("我要开票");
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof SupplyInvoiceFragment) {
                    View v = c.getView();
                    // Waiting for the store's full name keeps tests from reading or typing into
                    // fields before the prefill overwrites them.
                    idleUntil("prefill", () -> "示例便利店".equals(text(v, R.id.tv_fullname)));
                    return v;
                }
        // Reached when no child fragment is a SupplyInvoiceFragment, so the test fails here
        // instead of getting a null view.
        throw new AssertionError("no invoice form");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void press(View root, int id) {
        root.findViewById(id).performClick();
        // The condition is always true, so this wait ends as soon as idleUntil first checks it.
        idleUntil("click", () -> true);
    }

    /** The latest pop-up's content. */
    static View popup() {
        // Callers read this right after a press, so it is the pop-up that press opened, or null if
        // latestPop has none.
        return latestPop().getContentView();
    }

    static void chooseTicket(View form, String kind) {
        press(form, R.id.btn_select_ticket);
        // The pop-up lists the ticket kinds as text, and the kind is picked by tapping its label.
        tap(popup(), kind);
        // Confirms the chosen kind was copied back into the form's label.
        assertEquals(kind, text(form, R.id.tv_ticket));
    }

    static List<?> invoices() {
        // Both filters are empty strings; callers cast each entry of the returned list to a map.
        return (List<?>) call(cb -> ApiShop.queryInvList("", "", cb)).data;
    }

    /** MediaStore as the album reads it: the pictures at paths. */
    public static class Media extends ContentProvider {
        /**
         * Public and static so a test can set the paths before the provider is created; the value
         * carries over to later tests in the same JVM.
         */
        public static List<String> paths = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            // MatrixCursor.addRow needs one value per requested column, so the album's projection
            // must have exactly two columns: the path first, then a column that gets "Camera".
            MatrixCursor c = new MatrixCursor(cols);
            for (String p : paths) c.addRow(new Object[]{p, "Camera"});
            return c;
        }
        /**
         * Every Uri reports image/jpeg, and insert, delete and update change nothing.
         */
        @Override public String getType(Uri u) { return "image/jpeg"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void applyForInvoiceWithPhoto() throws Exception {
        View form = invoiceForm();
        // The amount reads "0.00" until last month's paid orders have loaded.
        idleUntil("last month's paid orders", () -> !"0.00".equals(text(form, R.id.tv_amount)));
        chooseTicket(form, "增值税普通发票");
        ((EditText) form.findViewById(R.id.tv_taxno)).setText("91110105MA00ABCD1X");
        ((EditText) form.findViewById(R.id.et_amount)).setText("1");

        // a photo in the album, picked through the app's album screen
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "bill.jpg");
        // An 800x600 TYPE_INT_RGB image is all black, but it is written through ImageIO as real
        // JPEG bytes, so the app can decode and preview it.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(800, 600, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Media.paths = Arrays.asList(photo.getAbsolutePath());
        // Registering under the authority "media" makes queries to content URIs with that
        // authority reach Media.
        Robolectric.buildContentProvider(Media.class).create("media");
        // With the album permissions already granted, the upload button goes straight to the album
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsUtils.Album);
        press(form, R.id.btn_upload_image);
        Activity album = next();
        ViewGroup tiles = album.findViewById(R.id.listView);
        // One tile is expected because Media.paths holds exactly one path.
        idleUntil("tiles", () -> tiles.getChildCount() == 1);
        tiles.getChildAt(0).performClick();
        tap(album.getWindow().getDecorView(), "完成");
        idleUntil("preview", () -> ((ImageView) form.findViewById(R.id.iv_image)).getDrawable() != null);

        // Counted before submitting so the check after submit can expect exactly one new file.
        int stored = storedFiles().size();
        press(form, R.id.btn_submit);
        // The typed amount "1" comes back with two decimals as "1.00" in the confirmation text.
        idleUntil("answer", () -> popup() != null && String.join("", texts(popup())).contains("开票申请已提交，开票金额1.00元"));
        confirm();
        // Confirming the pop-up closes the form's activity.
        assertTrue(((Activity) form.getContext()).isFinishing());

        Map<?, ?> row = (Map<?, ?>) invoices().get(0);
        // The stored application keeps the amount as "1.00" and type "1" for the 增值税普通发票 chosen
        // above.
        assertEquals("1.00", row.get("taxmoney"));
        assertEquals("1", row.get("taxtype"));
        assertEquals(stored + 1, storedFiles().size());  // the photo, sent as Base64
        assertTrue(storedFiles().values().iterator().next().length > 0);
    }

    @SuppressWarnings("unchecked")
    Map<String, byte[]> storedFiles() throws Exception {
        // The files map is private to StubServer, so reflection opens it and reads it from the
        // server instance the base class holds.
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("files");
        f.setAccessible(true);
        return (Map<String, byte[]>) f.get(server);
    }

    @Test
    public void invoiceFormChecksEmptyFields() {
        View form = invoiceForm();
        press(form, R.id.btn_submit);
        // The ticket kind is checked before the amount, so an empty form reports the missing kind
        // first.
        assertEquals("请选择发票种类!", toast());

        chooseTicket(form, "增值税专用发票");
        press(form, R.id.btn_submit);
        // With a kind chosen but no amount, the amount check is next.
        assertEquals("请输入正确的开票金额!", toast());

        // the store has no tax number yet: the server refuses, the form stays without a word
        ((EditText) form.findViewById(R.id.et_amount)).setText("1");
        press(form, R.id.btn_submit);
        // settle gives the refused request time to return before the form's state is checked.
        settle();
        assertFalse(((Activity) form.getContext()).isFinishing());
        // The refused application is not stored, so the invoice list stays empty.
        assertTrue(invoices().isEmpty());
    }

    @Test
    public void invoiceQueryShowsIssuedInvoiceAndSavesItsImage() {
        View form = invoiceForm();
        // The application is made directly through the API with amount "2.5", which the query list
        // shows as "2.50".
        HttpResponse r = call(cb -> ApiShop.saveApplyTax(1, "", "示例便利店", "", "", "", "91110105MA00ABCD1X", "2.5", "", cb));
        assertEquals(r.message, 200, r.code);
        Object id = ((Map<?, ?>) invoices().get(0)).get("id");
        // The back-office step issues the invoice, so its row shows as 已开票.
        assertEquals(200, admin("admin/issueInvoice", "id", id).code);

        Activity a = (Activity) form.getContext();
        tap(a.getWindow().getDecorView(), "发票查询");
        View decor = a.getWindow().getDecorView();
        // The query tab loads its rows after the switch, so the check waits for the amount to
        // show.
        idleUntil("row", () -> find(decor, "2.50") != null);
        assertNotNull(find(decor, "已开票"));
        View opt = a.findViewById(R.id.lin_opt);
        // The row's option area opens a pop-up whose save button writes the invoice image.
        opt.performClick();
        idleUntil("pop", () -> true);
        press(popup(), R.id.btn_save);
        waitToast("保存发票成功!");
        // The image goes into the public DCIM directory; exactly one file named Inv, digits and
        // .jpg is expected, and it must not be empty.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Inv\\d+\\.jpg"));
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void moreSendsTheStatusOfTheShownPage() {
        Activity a = (Activity) invoiceForm().getContext();
        List<Object> sent = new ArrayList<>();
        // The anonymous subscriber keeps the obj of each EventMessenger whose from is 1021; it is
        // not unregistered after the test.
        BusManager.register(new Object() {
            @Subscribe
            public void onEvent(EventMessenger m) {
                if (m.from == 1021) sent.add(m.obj);
            }
        });
        ((ViewPager) a.findViewById(R.id.vp_viewpager)).setCurrentItem(1);  // swiped to 发票查询
        tap(a.getWindow().getDecorView(), "更多");
        // Pressing 更多 on the second page posts a single event whose obj is 2.
        assertEquals(Arrays.asList(2), sent);
    }

    @Test
    public void companyLookUpFillsTheInvoiceForm() {
        View form = invoiceForm();
        press(form, R.id.btn_fullname);
        Activity look = next();
        // The look-up screen hosts a SelectBankInfoFragment.
        assertTrue(fragment(look) instanceof SelectBankInfoFragment);
        type(look, R.id.et_pfullname, "便利店");
        click(look, R.id.btn_search_by_shop_name);
        // The search by shop name lists the matching company and leaves out the one whose name
        // lacks the term.
        idleUntil("hits", () -> screen(look).contains("北京示例便利店有限公司"));
        assertFalse(screen(look).contains("北京老街餐饮管理有限公司"));
        tap(look.getWindow().getDecorView(), "北京示例便利店有限公司");
        // Picking a company finishes the look-up screen.
        idleUntil("picked", look::isFinishing);
        // Full name, bank address and tax number are all copied into the form.
        assertEquals("北京示例便利店有限公司", text(form, R.id.tv_fullname));
        assertEquals("北京市朝阳区建国路88号", text(form, R.id.tv_baddress));
        assertEquals("91110105MA00ABCD1X", text(form, R.id.tv_taxno));
    }
}
