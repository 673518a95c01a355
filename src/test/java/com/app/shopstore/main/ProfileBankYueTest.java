/*
 * Robolectric tests for the 我的 tab: profile data, info pages, bank-card binding confirmed by SMS
 * code, and balance withdrawal. Each is checked both on screen and through the app's own API calls
 * to the stub server. The me helper logs in and opens the tab, and popupWith waits for a pop-up by
 * its text. serverUser and smsCode read server state through callbacks that fill one-element
 * arrays polled by idleUntil. expectToast matches a toast and then clears the record, and the
 * tests use two accounts, USER from AppTestBase and POOR.
 */
package com.app.shopstore.main;

import static com.app.shopstore.main.HomeMessageTest.clickOn;
import static com.app.shopstore.main.HomeMessageTest.page;
import static com.app.shopstore.main.HomeMessageTest.started;
import static com.app.shopstore.main.HomeMessageTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiAuth;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.app.app;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.base.WebViewFragment;
import com.app.shopstore.bean.UserInfoBean;
import com.app.shopstore.ui.main.MeFragment;
import com.app.shopstore.ui.user.AboutFragment;
import com.app.shopstore.ui.user.YueBackFragment;
import com.app.shopstore.utils.http.HttpClient;
import com.app.shopstore.utils.json.JsonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: profile tab and info pages (J39), bank card with SMS code (J40), balance withdrawal (J41). */
public class ProfileBankYueTest extends AppTestBase {
    /**
     * The withdrawal tests rest on this balance: 60 exceeds it, and withdrawing 20 leaves 30.
     */
    static final String POOR = "13800000003", POOR_PASSWORD = "654321"; // balance 50, bank bound

    // ---- helpers ----

    /** Logs in and opens the 我的 tab; returns the MeFragment's view. */
    static View me(Activity[] main, String user, String password) {
        // main is an out-parameter, so callers get the activity as well as the returned page view.
        main[0] = login(user, password);
        tab(main[0], 4);
        return page(main[0], MeFragment.class);
    }

    /** The latest shown pop-up, once it shows the text. */
    static View popupWith(String text) {
        PopupWindow[] p = new PopupWindow[1];
        // latestPop is read again on each check, since a newer pop-up can replace the one seen
        // first. Joining all texts lets one contains check cover every view in the pop-up.
        idleUntil("a pop-up with " + text, () -> (p[0] = latestPop()) != null
                && p[0].isShowing() && String.join("|", texts(p[0].getContentView())).contains(text));
        return p[0].getContentView();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with the text, then forgets it so the next expectation needs a new one. */
    static void expectToast(String text) {
        waitToast(text);
        // Clearing the recorded toasts means a repeated message, such as the invalid-code toast
        // shown twice below, must appear again to pass.
        ShadowToast.reset();
    }

    /** The user as the server now holds it, through the app's own call. */
    static UserInfoBean serverUser() {
        UserInfoBean[] out = new UserInfoBean[1];
        // The wait ends only when the success callback fills out[0]; a call that never succeeds
        // makes idleUntil time out.
        ApiShop.getUserInfo(r -> out[0] = JsonUtils.convert(r.data, UserInfoBean.class), null);
        idleUntil("getUserInfo", () -> out[0] != null);
        return out[0];
    }

    /** The code the server sent by SMS (asked again within the interval, it answers the same code). */
    static String smsCode(String mobile) {
        String[] code = new String[1];
        // Because the pop-up's own send already asked for a code, this second request must get the
        // same code for the typed code to match.
        ApiAuth.sendAuthCode(mobile, r -> code[0] = String.valueOf(r.data));
        idleUntil("the SMS code", () -> code[0] != null);
        return code[0];
    }

    static void pickBank(View me, String bank) {
        // The bank list pop-up is recognised by its cancel text, and its rows load after it shows.
        clickOn(me.findViewById(R.id.btn_select_bank));
        RecyclerView banks = popupWith("取消").findViewById(R.id.listView);
        idleUntil("bank rows", () -> banks.getChildCount() > 0);
        // Every row containing the bank name is clicked; the chosen name must then appear in
        // tv_bankname.
        for (int i = 0; i < banks.getChildCount(); i++)
            if (texts(banks.getChildAt(i)).contains(bank)) clickOn(banks.getChildAt(i));
        assertEquals(bank, text(me, R.id.tv_bankname));
    }

    /** Fills the bank form and submits it; returns the SMS pop-up. */
    static View submitBankForm(View me) {
        // Fields are filled in the order MeFragment checks them, so every check passes and the SMS
        // pop-up opens.
        type(me, R.id.et_realname, "王店长");
        type(me, R.id.et_idcard, "110101199003071234");
        pickBank(me, "中国银行");
        type(me, R.id.et_bankno, "6217000010012345678");
        clickOn(me.findViewById(R.id.btn_submit_bankinfo));
        return popupWith("手机短信验证");
    }

    // ---- J39 profile and info pages ----

    @Test
    public void profileShowsUserAndOpensAboutAndInfoPages() {
        Activity[] main = new Activity[1];
        View me = me(main, USER, PASSWORD);
        // All profile values come from the stub server's record for USER, and the last one is the
        // bank label shown while no bank is bound.
        assertTrue(texts(me).containsAll(java.util.Arrays.asList("示例便利店", "便利店", "北京市朝阳区建国路88号",
                "010-88886666 建国路88号", "王店长", "请选择开户银行")));

        clickOn(me.findViewById(R.id.btn_item7));
        EmptyActivity about = (EmptyActivity) next();
        assertTrue(fragment(about) instanceof AboutFragment);
        assertEquals("关于我们", about.getTitleView().getText().toString());
        ImageView image = about.findViewById(R.id.iv_image);
        idleUntil("about image from the server", () -> image.getDrawable() != null);

        // Each row holds a view id name, the expected title and the page file appended to the
        // server base URL; the id is picked by comparing the name.
        String[][] pages = {{"btn_yingshi", "隐私政策", "1.html"}, {"tv_service", "服务协议", "2.html"}};
        for (String[] p : pages) {
            clickOn(me.findViewById(p[0].equals("btn_yingshi") ? R.id.btn_yingshi : R.id.tv_service));
            EmptyActivity web = (EmptyActivity) next();
            assertTrue(fragment(web) instanceof WebViewFragment);
            assertEquals(p[1], web.getTitleView().getText().toString());
            // Robolectric records the last URL the WebView was asked to load; the page itself is
            // not rendered.
            String loaded = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals(server.baseUrl() + p[2], loaded); // the fixed IP reaches the stub server
            String[] body = new String[1];
            // Fetches the same URL through HttpClient to check the server's page body contains the
            // title.
            HttpClient.doGet(loaded, r -> body[0] = String.valueOf(r.data));
            idleUntil("the page", () -> body[0] != null);
            assertTrue(body[0], body[0].contains(p[1]));
        }
    }

    // ---- J40 bank card with SMS code, then J41's check sees it ----

    @Test
    public void bankCardBoundWithSmsCodeThenWithdrawalOpens() {
        Activity[] main = new Activity[1];
        View me = me(main, USER, PASSWORD);
        // Before a card is bound, asking to withdraw only shows a toast and requests no screen.
        clickOn(me.findViewById(R.id.btn_get_yue));
        expectToast("请填写完整银行卡信息！");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        View verify = submitBankForm(me);
        assertEquals(USER, text(verify, R.id.tv_mobile));
        clickOn(verify.findViewById(R.id.btn_send_code));
        // A countdown ending in "S" shows the send request was accepted.
        idleUntil("countdown", () -> text(verify, R.id.tv_time).endsWith("S"));
        type(verify, R.id.et_authCode, smsCode(USER));
        clickOn(verify.findViewById(R.id.tv_ok));
        // The success pop-up shows the bank name and the card number's last four digits, 5678
        // here.
        assertTrue(texts(popupWith("银行卡绑定成功")).contains("银行卡绑定成功\n中国银行 尾号5678"));

        // Reads the user back through the app's own API to confirm the server stored the card.
        UserInfoBean held = serverUser();
        assertEquals("6217000010012345678", held.bankaccount);
        assertEquals("中国银行", held.bankname);

        clickOn(me.findViewById(R.id.btn_get_yue));
        Intent yue = started();
        assertEquals(YueBackFragment.class.getName(), yue.getStringExtra("FragmentName"));
        // USER's balance, 1000, is passed to the withdrawal screen as the money extra.
        assertEquals(1000.0, yue.getDoubleExtra("money", 0), 0.001);
    }

    /** A stored bank counts as chosen: a new card number goes to the SMS check without picking the bank again. */
    @Test
    public void storedBankKeptWhenOnlyCardNumberChanges() {
        Activity[] main = new Activity[1];
        View me = me(main, POOR, POOR_PASSWORD);
        // The stored bank is shown at once, without using the bank picker.
        assertEquals("中国工商银行", text(me, R.id.tv_bankname));
        type(me, R.id.et_bankno, "6222020200199998888");
        // Reaching the SMS pop-up shows the stored bank passed the bank check.
        clickOn(me.findViewById(R.id.btn_submit_bankinfo));
        assertEquals(POOR, text(popupWith("手机短信验证"), R.id.tv_mobile));
    }

    /** Rules: the form's empty fields, in the order MeFragment checks them; no SMS pop-up opens. */
    @Test
    public void bankFormRefusesEmptyFields() {
        Activity[] main = new Activity[1];
        View me = me(main, USER, PASSWORD);
        // Each submit stops at the first empty field, so filling it moves the refusal toast on to
        // the next one.
        clickOn(me.findViewById(R.id.btn_submit_bankinfo));
        expectToast("请输入用户姓名");
        type(me, R.id.et_realname, "王店长");
        clickOn(me.findViewById(R.id.btn_submit_bankinfo));
        expectToast("请输入身份证号");
        type(me, R.id.et_idcard, "110101199003071234");
        clickOn(me.findViewById(R.id.btn_submit_bankinfo));
        expectToast("请选择开户银行");
        pickBank(me, "招商银行");
        clickOn(me.findViewById(R.id.btn_submit_bankinfo));
        expectToast("请输入银行卡号");
        // The latest pop-up is the bank picker opened by pickBank, so the SMS pop-up must not be
        // it.
        PopupWindow last = latestPop();
        assertFalse(texts(last.getContentView()).contains("手机短信验证"));
    }

    /** Rules: empty or wrong code refused (nothing bound); a short phone cannot ask for a code. */
    @Test
    public void smsPopupRefusesEmptyOrWrongCodeAndShortPhone() {
        Activity[] main = new Activity[1];
        View me = me(main, USER, PASSWORD);
        View verify = submitBankForm(me);
        // Submitting with no code typed is refused before any code was sent.
        clickOn(verify.findViewById(R.id.tv_ok));
        expectToast("验证码无效!");

        clickOn(verify.findViewById(R.id.btn_send_code));
        idleUntil("countdown", () -> text(verify, R.id.tv_time).endsWith("S"));
        // Appending a digit to the real code makes it wrong.
        type(verify, R.id.et_authCode, smsCode(USER) + "1");
        clickOn(verify.findViewById(R.id.tv_ok));
        expectToast("验证码无效!");
        assertTrue(verify.isShown());
        // The server still holds no card after both refusals.
        assertEquals("", serverUser().bankaccount);

        clickOn(verify.findViewById(R.id.tv_cancel));
        // Changing the in-memory user alone sets the phone number the pop-up shows; a seven-digit
        // number leaves the send button disabled.
        app.me.username = "1380000"; // an account whose phone is short
        clickOn(me.findViewById(R.id.btn_submit_bankinfo));
        View shortPhone = popupWith("1380000");
        assertFalse(shortPhone.findViewById(R.id.btn_send_code).isEnabled());
    }

    // ---- J41 withdrawal ----

    @Test
    public void withdrawalLowersBalanceOnServer() {
        Activity[] main = new Activity[1];
        View me = me(main, POOR, POOR_PASSWORD);
        clickOn(me.findViewById(R.id.btn_get_yue));
        EmptyActivity yue = (EmptyActivity) next();
        assertTrue(fragment(yue) instanceof YueBackFragment);
        assertEquals("余额提现", yue.getTitleView().getText().toString());
        // The balance is shown as a double, so 50 reads "50.0".
        assertEquals("50.0", ((TextView) yue.findViewById(R.id.tv_amount)).getText().toString());
        AppTestBase.type(yue, R.id.et_amount, "20");
        click(yue, R.id.btn_submit);
        // On success the screen finishes and the server balance drops from 50 to 30.
        expectToast("提现成功!");
        assertTrue(yue.isFinishing());
        assertEquals(30.0, serverUser().levmoney, 0.001);
    }

    /** Rules: an amount above the balance, a non-number, and one the server refuses; the balance stays. */
    @Test
    public void withdrawalRefusesBadAmounts() {
        Activity[] main = new Activity[1];
        View me = me(main, POOR, POOR_PASSWORD);
        clickOn(me.findViewById(R.id.btn_get_yue));
        EmptyActivity yue = (EmptyActivity) next();
        // 60 and "abc" are refused by the screen's own checks; 0 passes them and the server's
        // refusal text is shown after the failure prefix.
        String[][] cases = {{"60", "输入的金额大于可提余额！"}, {"abc", "请输入正确的金额！"}, {"0", "提现失败:提现金额必须大于0"}};
        for (String[] c : cases) {
            AppTestBase.type(yue, R.id.et_amount, c[0]);
            click(yue, R.id.btn_submit);
            expectToast(c[1]);
        }
        // Every refusal leaves the screen open and the balance at 50.
        assertFalse(yue.isFinishing());
        assertEquals(50.0, serverUser().levmoney, 0.001);
    }
}
