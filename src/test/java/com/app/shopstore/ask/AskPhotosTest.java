/*
 * Drives the help-buy and complaint screens end to end. Photos are seeded into the media store,
 * chosen in AlbumFragment, uploaded as they are picked, and then sent with the form. The stub
 * server has no endpoint for reading back what it received, so records reads its private db.log by
 * reflection. The tests compare those records with what the form sent, for example that the pic
 * list equals the upload urls in order. The file also covers Ask3Fragment's unpaid-order list, the
 * storage-permission pop in front of the album, the album's selection limit, the bus event that
 * hands the chosen list back, and the empty-field checks that stop a submit.
 */
package com.app.shopstore.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BusManager;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.controls.album.AlbumFragment;
import com.app.shopstore.controls.album.AlbumImagesFragment;
import com.app.shopstore.controls.album.photo.AlbumItemBean;
import com.app.shopstore.ui.ask.Ask2Fragment;
import com.app.shopstore.ui.ask.Ask3Fragment;
import com.app.shopstore.ui.ask.Ask4Fragment;
import com.app.shopstore.ui.user.OrderDetailInfoFragment;
import com.app.shopstore.utils.permission.PermissionsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Issue 8: help-buy (J33), complaint (J34), Ask3Fragment, and the album behind the storage permission (J42). */
public class AskPhotosTest extends AppTestBase {

    @Test
    public void helpBuySendsFieldsCategoryAndScaledPhotos() throws Exception {
        // Two photos, 800x600 and 900x600.
        photos(2);
        // Granting up front skips the permission pop, so the upload button opens the album
        // directly.
        grant(true);
        Activity ask = openAsk(R.id.btn_a2);
        assertTrue(fragment(ask) instanceof Ask2Fragment);
        type(ask, R.id.et_phone, "13912345678");
        type(ask, R.id.et_fullname, "芝麻油");
        type(ask, R.id.et_qty, "6");
        type(ask, R.id.et_text, "要小瓶");
        click(ask, R.id.btn_select_category);
        assertEquals(Arrays.asList("请选择", "取消", "干调类", "辅助类", "粮油类", "面粉类", "酒饮类", "其它类"), texts(popup()));
        // Row 2 of the list view gives 粮油类, so the list holds only the categories, without the
        // heading and cancel texts also shown on the pop.
        clickRow(popup().findViewById(R.id.listView), 2);
        assertEquals("粮油类", ((TextView) ask.findViewById(R.id.tv_mtype)).getText().toString());

        // Both tiles are picked in one album visit, adding two photos at once.
        pickFromAlbum(ask, 0, 1);
        assertEquals(2, ((RecyclerView) ask.findViewById(R.id.listView)).getAdapter().getItemCount());
        // Waits for both upload answers so that the form holds both urls when it is submitted.
        awaitUploads(2);
        click(ask, R.id.btn_submit);
        idleUntil("help-buy reply", () -> texts(popup()).contains("提交成功，我们会尽快为您寻找货源并与您联系"));

        Map<String, Object> sent = records("helpBuy").get(0);
        // needqtyweek is recorded as the integer 6, although it was typed into a text field.
        assertEquals(Arrays.asList("13912345678", "芝麻油", 6, "粮油类", "要小瓶"),
                Arrays.asList(sent.get("aphone"), sent.get("pfullname"), sent.get("needqtyweek"), sent.get("mtype"), sent.get("nuyan")));
        List<Object> urls = new ArrayList<>();
        for (Map<String, Object> up : records("upload")) {
            // Every upload carries the flag "700".
            assertEquals("700", up.get("flag"));
            urls.add(up.get("url"));
        }
        // pic equals the upload urls in the order the server received them.
        assertEquals(urls, sent.get("pic"));
        // 800x600 and 900x600 photos, scaled to fit 512x512 before upload
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Bounds-only decoding reads the size without building the bitmap; the one Options object
        // is refilled for each url.
        size.inJustDecodeBounds = true;
        for (Object url : urls) {
            try (InputStream in = new URL(url.toString()).openStream()) {
                BitmapFactory.decodeStream(in, null, size);
            }
            // 800x600 scaled to width 512 gives a height of 384, and 900x600 gives about 341; both
            // are under 512.
            assertEquals(512, size.outWidth);
            assertTrue(size.outHeight < 512);
        }
        // Confirming the success pop closes the help-buy screen.
        tap(popup(), "确定");
        assertTrue(ask.isFinishing());
    }

    @Test
    public void complaintSendsTogglesRemarkAndPhotosAddedOneByOne() throws Exception {
        photos(2);
        grant(true);
        Activity ask = openAsk(R.id.btn_a4);
        assertTrue(fragment(ask) instanceof Ask4Fragment);
        // The remark box stays hidden until option 4 is ticked.
        assertFalse(ask.findViewById(R.id.lin_text).isShown());
        click(ask, R.id.btn_select_1);
        click(ask, R.id.btn_select_4);
        assertTrue(ask.findViewById(R.id.lin_text).isShown());
        type(ask, R.id.et_text, "送货晚了两个小时");
        pickFromAlbum(ask, 0);
        awaitUploads(1);
        pickFromAlbum(ask, 1);
        awaitUploads(2);
        assertEquals(2, ((RecyclerView) ask.findViewById(R.id.listView)).getAdapter().getItemCount());
        click(ask, R.id.btn_submit);
        idleUntil("complaint reply", ask::isFinishing);
        waitToast("投诉已提交，我们会尽快处理");

        Map<String, Object> sent = records("complaint").get(0);
        // Ticked options are sent as 1 and the others as 0; options 1 and 4 are ticked here.
        assertEquals(Arrays.asList(1, 0, 0, 1, "送货晚了两个小时"),
                Arrays.asList(sent.get("qflag1"), sent.get("qflag2"), sent.get("qflag3"), sent.get("qflag4"), sent.get("content")));
        // each photo uploaded once, when it was picked
        assertEquals(2, records("upload").size());
        assertEquals(Arrays.asList(records("upload").get(0).get("url"), records("upload").get(1).get("url")), sent.get("pic"));
    }

    /** J33: a failed upload is told; deleting its photo leaves the other photo's upload in the request. */
    @Test
    public void helpBuyToldOfAFailedUploadKeepsTheOtherPhoto() throws Exception {
        Activity ask = failedThenGoodPhotoDeleted(R.id.btn_a2);
        type(ask, R.id.et_phone, "13912345678");
        type(ask, R.id.et_fullname, "芝麻油");
        type(ask, R.id.et_qty, "6");
        click(ask, R.id.btn_submit);
        idleUntil("help-buy request", () -> records("helpBuy").size() == 1);
        // Only the good photo's url, which is the single recorded upload, reaches the request.
        assertEquals(Arrays.asList(records("upload").get(0).get("url")), records("helpBuy").get(0).get("pic"));
    }

    /** J34: the same for the complaint. */
    @Test
    public void complaintToldOfAFailedUploadKeepsTheOtherPhoto() throws Exception {
        Activity ask = failedThenGoodPhotoDeleted(R.id.btn_a4);
        click(ask, R.id.btn_select_2);
        click(ask, R.id.btn_submit);
        idleUntil("complaint", () -> records("complaint").size() == 1);
        assertEquals(Arrays.asList(records("upload").get(0).get("url")), records("complaint").get(0).get("pic"));
    }

    @Test
    public void ask3ListsUnpaidOrdersAndOpensTheTappedOne() {
        login(USER, PASSWORD);
        String[] billno = new String[1];
        // Placed without paying, so the order stays unpaid; the billno is read from the reply's
        // data map.
        ApiShop.placeOrder("", "", "", "微信支付", 0, 0, "[{\"PtypeId\":\"P001\",\"Ordid\":2,\"qty\":1}]",
                r -> billno[0] = String.valueOf(((Map<?, ?>) r.data).get("billno")));
        idleUntil("an unpaid order", () -> billno[0] != null);

        EmptyActivity ask3 = open(Ask3Fragment.class, null);
        RecyclerView list = ask3.findViewById(R.id.listView);
        idleUntil("the order list", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());  // the seed orders are paid: state 1 lists only the new one
        clickRow(list, 0);
        // Reading the row after the click checks that the tapped row is the new order.
        assertEquals(billno[0], ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_number)).getText().toString());
        Activity detail = next();
        assertTrue(fragment(detail) instanceof OrderDetailInfoFragment);
        // The detail screen receives the billno as its argument.
        assertEquals(billno[0], fragment(detail).getArguments().getString("billno"));
    }

    @Test
    public void albumOpensBehindThePermissionPopOnlyWhenGranted() throws Exception {
        photos(1);
        Activity ask = openAsk(R.id.btn_a4);
        click(ask, R.id.btn_upload_image);
        // With the permission not granted, the upload button first shows this explanation pop and
        // then the system prompt.
        assertEquals(Arrays.asList("读取手机存储权限使用说明", "用于在添加、制作、上传、发布、分享、下载、搜索、识别图片和视频等场景中读取和写入相册和文件内容"),
                texts(popup()));
        answerPermissions(ask, false);
        assertEquals("不同意权限将不能使用相册!", texts(popup()).get(0));
        // A denial opens no album and starts no other activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(popup(), "确定");

        click(ask, R.id.btn_upload_image);
        answerPermissions(ask, true);
        Activity album = next();
        assertTrue(fragment(album) instanceof AlbumFragment);
        // The ask screen lets the album choose up to 1000 photos.
        assertEquals(1000, fragment(album).getArguments().getInt("count"));
        clickRow(album.findViewById(R.id.listView), 0);
        click(album, R.id.tv_right);
        assertEquals(1, ((RecyclerView) ask.findViewById(R.id.listView)).getAdapter().getItemCount());
        awaitUploads(1);
    }

    @Test
    public void albumKeepsToItsLimitAndHandsBackTheChosenList() throws Exception {
        List<String> photos = photos(3);
        grant(true);
        List<String> handed = new ArrayList<>();
        // A bus subscriber that keeps the obj text of events whose from is 1; paths decodes that
        // text as the chosen list.
        Object probe = new Object() {
            @Subscribe
            public void onEvent(EventMessenger m) {
                if (m.from == 1) handed.add(m.obj.toString());
            }
        };
        BusManager.register(probe);

        // as a screen holding 1 photo of at most 2 asks
        Bundle args = new Bundle();
        // count is the limit and curr_count the photos already held: 1 held out of 2 leaves room
        // for one more.
        args.putInt("count", 2);
        args.putInt("curr_count", 1);
        EmptyActivity album = open(AlbumFragment.class, args);
        assertEquals("相册", ((TextView) album.findViewById(R.id.tv_title)).getText().toString());
        click(album, R.id.tv_right);
        // An empty selection is refused with a toast.
        waitToast("请选择照片!");
        RecyclerView grid = album.findViewById(R.id.listView);
        clickRow(grid, 0);
        clickRow(grid, 1);
        // 1 held plus tiles 0 and 1 would be 3 out of 2, so the second tap is refused with the
        // limit toast.
        waitToast("最多只能选择2张相片!");
        clickRow(grid, 0);  // deselecting is always allowed
        // After tile 0 is deselected, tile 2 is the only choice, so the handed list is photo 2
        // alone.
        clickRow(grid, 2);
        click(album, R.id.tv_right);
        assertTrue(album.isFinishing());
        // Tile order is read from the static AlbumFragment.allImages, not assumed from the order
        // the photos were seeded.
        assertEquals(Arrays.asList(AlbumFragment.allImages.get(2).imagePath), paths(handed.get(0)));

        // single choice (no count, as the invoice and return screens ask): a second tap replaces the first
        album = open(AlbumFragment.class, null);
        grid = album.findViewById(R.id.listView);
        clickRow(grid, 0);
        clickRow(grid, 1);
        click(album, R.id.tv_right);
        // Only tile 1, the second tap, is handed back.
        assertEquals(Arrays.asList(AlbumFragment.allImages.get(1).imagePath), paths(handed.get(1)));

        // AlbumImagesFragment (nothing opens it) shows the photos the album scanned
        EmptyActivity images = open(AlbumImagesFragment.class, null);
        assertEquals("选择", ((TextView) images.findViewById(R.id.tv_title)).getText().toString());
        GridView gridView = images.findViewById(R.id.gridView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < gridView.getAdapter().getCount(); i++) shown.add(((AlbumItemBean) gridView.getAdapter().getItem(i)).imagePath);
        // Compared as sets, so the grid's order does not matter.
        assertEquals(new java.util.HashSet<>(photos), new java.util.HashSet<>(shown));
    }

    @Test
    public void emptyTextChecksSendNothing() {
        Activity askMain = askMain();
        click(askMain, R.id.btn_a2);
        Activity ask2 = next();
        click(ask2, R.id.btn_submit);
        waitToast("请输入电话号码!");
        type(ask2, R.id.et_phone, "13912345678");
        click(ask2, R.id.btn_submit);
        waitToast("请输入商品名称!");
        type(ask2, R.id.et_fullname, "芝麻油");
        // A non-numeric quantity is refused as not a proper quantity.
        type(ask2, R.id.et_qty, "两箱");
        click(ask2, R.id.btn_submit);
        waitToast("请输入正确的商品数量!");

        click(askMain, R.id.btn_a4);
        Activity ask4 = next();
        type(ask4, R.id.et_text, "没有勾选投诉项");
        click(ask4, R.id.btn_submit);
        waitToast("请选择投诉项!");
        // None of these refused submits reached the server, and both screens stay open.
        assertEquals(0, records("helpBuy").size() + records("complaint").size());
        assertFalse(ask2.isFinishing() || ask4.isFinishing());
    }

    // ---- helpers ----

    /** Logs in and opens 我的 → 我想要问. */
    private static Activity askMain() {
        EmptyActivity main = login(USER, PASSWORD);
        tap(main.getWindow().getDecorView(), "我的");
        // btn_item5 on the Me tab opens the ask menu, taken as the next activity.
        click(main, R.id.btn_item5);
        return next();
    }

    /** 我想要问, then one of its buttons; returns the screen it opens. */
    private static Activity openAsk(int button) {
        Activity askMain = askMain();
        click(askMain, button);
        return next();
    }

    /** Taps "upload image" on an ask screen (permission granted), picks the given tiles and taps 完成. */
    private static void pickFromAlbum(Activity ask, int... tiles) {
        // This needs the permission already granted; otherwise the next activity is the permission
        // prompt and the instanceof check fails.
        click(ask, R.id.btn_upload_image);
        Activity album = next();
        assertTrue(fragment(album) instanceof AlbumFragment);
        for (int t : tiles) clickRow(album.findViewById(R.id.listView), t);
        click(album, R.id.tv_right);
        assertTrue(album.isFinishing());
    }

    /** Opens an ask screen, picks photo 0 while the server is unreachable ("图片上传失败!"), photo 1 once
     *  it is back (uploaded alone), then deletes photo 0. */
    private Activity failedThenGoodPhotoDeleted(int button) throws Exception {
        photos(2);
        grant(true);
        Activity ask = openAsk(button);
        // Saved so that the same server can be restored after the failed pick.
        String reachable = ApiConst.BASE_URL;
        // An unreachable address makes photo 0's upload fail.
        ApiConst.BASE_URL = "http://127.0.0.1:1/";
        pickFromAlbum(ask, 0);
        waitToast("图片上传失败!");
        ApiConst.BASE_URL = reachable;
        pickFromAlbum(ask, 1);
        // Only photo 1 reaches the server, so a single upload is awaited.
        awaitUploads(1);
        RecyclerView list = ask.findViewById(R.id.listView);
        // Deleting row 0, the failed photo, leaves one row and one recorded upload.
        row(list, 0).findViewById(R.id.iv_del).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, records("upload").size());
        return ask;
    }

    /** Waits until the server holds n uploads and the app's http threads have handed their replies to the screen. */
    private void awaitUploads(int n) {
        // Both conditions are needed, because the server can record an upload before the app's
        // thread has delivered the reply.
        idleUntil(n + " uploads answered", () -> records("upload").size() == n && quiet());
        // A final idle runs the replies that were posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves n small JPEGs (800+100i x 600) into the device's media store, as a camera app would. */
    private static List<String> photos(int n) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ContentValues values = new ContentValues();
            // The display name and the camera folder set the entry; the media store then assigns
            // the file path read back from DATA.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + i + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            String path;
            // The DATA column holds the absolute file path the media store gave this row.
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                path = c.getString(0);
            }
            // The file the media store names (written directly: Robolectric's descriptors need --add-opens).
            new File(path).getParentFile().mkdirs();
            // Widths are 800, 900 and 1000 for i = 0, 1 and 2; the colour also varies with i, so
            // the JPEGs differ.
            Bitmap bmp = Bitmap.createBitmap(800 + i * 100, 600, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.rgb(40 * i, 120, 200));
            try (OutputStream out = new FileOutputStream(path)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            paths.add(path);
        }
        return paths;
    }

    private static List<String> paths(String json) {
        List<String> out = new ArrayList<>();
        // TypeToken keeps the generic list type that Gson needs to build AlbumItemBean items.
        for (AlbumItemBean b : new Gson().<List<AlbumItemBean>>fromJson(json, new TypeToken<List<AlbumItemBean>>() {}.getType()))
            out.add(b.imagePath);
        return out;
    }

    private static void grant(boolean granted) {
        // Changes the application's permission state directly, with no prompt shown.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsUtils.Album);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionsUtils.Album);
    }

    /** The user answers the system's permission prompt the activity opened. */
    private static void answerPermissions(Activity activity, boolean granted) {
        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checks that the started activity is the system permission request and that it asks
        // exactly for PermissionsUtils.Album.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        String[] asked = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(PermissionsUtils.Album), Arrays.asList(asked));
        grant(granted);
        // One result per permission asked, all with the same answer.
        int[] results = new int[asked.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Hands the prompt's result to the activity the way the system would, with the names and
        // the results per permission.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Idling runs the activity's reaction, such as the denial pop or the album start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the pop-up (pop window or dialog) showing now, or an empty view. */
    private static View popup() {
        PopupWindow w = latestPop();
        // A fresh, empty View instead of null lets callers look for texts even when no pop is
        // showing.
        return w == null || !w.isShowing() ? new View(RuntimeEnvironment.getApplication()) : w.getContentView();
    }

    /** Taps row i of a RecyclerView once it is laid out. */
    private static void clickRow(RecyclerView list, int i) {
        row(list, i).performClick();
        // Idling runs whatever the click posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of a RecyclerView once it is laid out. */
    private static View row(RecyclerView list, int i) {
        idleUntil("row " + i, () -> {
            // A RecyclerView that was never laid out has no view holders, so it is measured at
            // 1080 wide and up to 1920 high and then laid out.
            if (list.findViewHolderForAdapterPosition(i) == null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
            }
            // idleUntil keeps retrying until the holder for row i exists.
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** What the stub server recorded (complaints, help-buy requests, uploads); it has no read endpoint for them. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> records(String kind) {
        try {
            // db and log are private field names of the server object, looked up by name; renaming
            // them there breaks this method.
            java.lang.reflect.Field dbField = server.getClass().getDeclaredField("db");
            dbField.setAccessible(true);
            Object db = dbField.get(server);
            java.lang.reflect.Field logField = db.getClass().getDeclaredField("log");
            logField.setAccessible(true);
            List<Map<String, Object>> out = new ArrayList<>();
            // Copies under db's monitor, so that a record being added while the list is read does
            // not disturb the loop.
            synchronized (db) {
                for (Map<String, Object> m : (List<Map<String, Object>>) logField.get(db))
                    if (kind.equals(m.get("kind"))) out.add(m);
            }
            return out;
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
