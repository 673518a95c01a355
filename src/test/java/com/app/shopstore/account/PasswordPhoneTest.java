/*
 * Exercises the SMS-code flows for setting a password and for changing the ordering phone. Each
 * flow goes through the screens, and the server side is checked through ApiAuth and ApiShop
 * directly. A screen flow types the phone, taps send-code, and waits for the "60S" countdown as
 * the sign that the code was requested. It then fetches the same code itself through smsCode and
 * submits. The outcome is checked by logging in again with loginCode. text and tab are static so
 * that LogoutPrivacyTest can reuse them.
 */
package com.app.shopstore.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiAuth;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.app.app;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.ui.login.ChangePhoneFragment;
import com.app.shopstore.ui.login.LoginFragment;
import com.app.shopstore.ui.login.ResetPasswordFragment;
import com.app.shopstore.ui.main.MainFragment;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.http.HttpCallback;
import com.app.shopstore.utils.http.HttpResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;

/** J06 set/reset the password by SMS code, J07 change the ordering phone. */
public class PasswordPhoneTest extends AppTestBase {
    /**
     * MUST_RESET is a number whose login leads to the reset screen, OTHER is a number held by
     * another store, and NEW_PHONE is one the change flow can take.
     */
    static final String MUST_RESET = "13800000002", OTHER = "13800000003", NEW_PHONE = "13900000009";

    @Test
    public void j06_loginAnswer202_setPasswordBySmsCode_thenLoginWorks() {
        // Logging in with this number opens ResetPasswordFragment with the phone already filled
        // in, instead of the main screen.
        EmptyActivity reset = login(MUST_RESET, "x");
        assertTrue(fragment(reset) instanceof ResetPasswordFragment);
        assertEquals(MUST_RESET, text(reset, R.id.et_phoneNumber));
        click(reset, R.id.btn_send_code);
        // Reaching "60S" means the send-code request went through; smsCode then asks again and
        // gets the same code within the resend interval.
        idleUntil("the countdown", () -> "60S".equals(text(reset, R.id.tv_time)));
        type(reset, R.id.et_authCode, smsCode(MUST_RESET));
        type(reset, R.id.et_password, "abc123");
        click(reset, R.id.tv_submit);
        idleUntil("the screen to close", reset::isFinishing);
        // A login with the new password that reaches MainFragment shows that the reset took effect
        // on the server.
        assertTrue(fragment(login(MUST_RESET, "abc123")) instanceof MainFragment);
    }

    @Test
    public void j06_mainScreenRelogin202_opensReset_countdownEnablesResend() {
        app.me = null; // the main screen restored without a user logs in again with the stored login
        LocalStorage.setItem("username", MUST_RESET);
        LocalStorage.setItem("password", "x");
        // Opening the main screen triggers the stored-login relogin; its answer starts the reset
        // screen, taken as the next activity.
        open(MainFragment.class, null);
        EmptyActivity reset = (EmptyActivity) next();
        assertTrue(fragment(reset) instanceof ResetPasswordFragment);
        assertEquals(MUST_RESET, text(reset, R.id.et_phoneNumber));

        click(reset, R.id.btn_send_code);
        idleUntil("the countdown", () -> "60S".equals(text(reset, R.id.tv_time)));
        assertFalse(reset.findViewById(R.id.btn_send_code).isEnabled());
        // One virtual second of the main looper moves the countdown one step: 60S becomes 59S.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59S", text(reset, R.id.tv_time));
        // 59 more seconds make 60 in all, after which the label returns to its get-code text and
        // the button is enabled again.
        for (int i = 0; i < 59; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", text(reset, R.id.tv_time));
        assertTrue(reset.findViewById(R.id.btn_send_code).isEnabled());
    }

    @Test
    public void j06_fromMe_changePassword_oldPasswordNoLongerAccepted() {
        EmptyActivity main = login(USER, PASSWORD);
        tab(main, "我的");
        click(main, R.id.btn_item4);
        EmptyActivity reset = (EmptyActivity) next();
        assertEquals(USER, text(reset, R.id.et_phoneNumber));
        click(reset, R.id.btn_send_code);
        idleUntil("the countdown", () -> "60S".equals(text(reset, R.id.tv_time)));
        type(reset, R.id.et_authCode, smsCode(USER));
        type(reset, R.id.et_password, "abc123");
        submitShows(reset, "密码设置成功，请使用新密码登录");
        assertTrue(reset.isFinishing());
        // The old password is refused with any code but 200, while the new one logs in with 200.
        assertNotEquals(200, loginCode(USER, PASSWORD));
        assertEquals(200, loginCode(USER, "abc123"));
    }

    @Test
    public void j06_rules_emptyPhone_missingFields_wrongCode_unknownPhone() {
        EmptyActivity loginScreen = open(LoginFragment.class, null);
        click(loginScreen, R.id.tv_register);
        EmptyActivity reset = (EmptyActivity) next();
        assertTrue(fragment(reset) instanceof ResetPasswordFragment);

        // With an empty phone the send-code button is disabled, and submit reports the missing
        // phone before anything else.
        type(reset, R.id.et_phoneNumber, "");
        assertFalse(reset.findViewById(R.id.btn_send_code).isEnabled());
        submitShows(reset, "请输入手机号!");
        String unknown = "13912345678"; // no store has this number
        type(reset, R.id.et_phoneNumber, unknown);
        assertTrue(reset.findViewById(R.id.btn_send_code).isEnabled());
        // Submit checks the fields in order (phone, code, password), so each submitShows call
        // isolates exactly one missing field.
        submitShows(reset, "请输入验证码!");
        click(reset, R.id.btn_send_code);
        idleUntil("the countdown", () -> "60S".equals(text(reset, R.id.tv_time)));
        String code = smsCode(unknown);
        // Chooses a code sure to differ from the real one: "111111" if the real code happens to be
        // "000000", otherwise "000000".
        type(reset, R.id.et_authCode, code.equals("000000") ? "111111" : "000000");
        submitShows(reset, "请输入密码!");
        type(reset, R.id.et_password, "abc123");
        // With every field filled, the wrong code is reported before the unknown phone is.
        submitShows(reset, "验证码无效!");
        type(reset, R.id.et_authCode, code);
        // Only the right code reaches the unknown-number message, and the screen stays open for
        // another try.
        submitShows(reset, "该手机号未开通门店账号，请联系业务员");
        assertFalse(reset.isFinishing());
    }

    @Test
    public void j07_loginScreenLink_changePhoneBySmsCode_newNumberLogsIn() {
        login(USER, PASSWORD); // binds this device to the store
        EmptyActivity loginScreen = open(LoginFragment.class, null);
        click(loginScreen, R.id.tv_changePhone);
        EmptyActivity change = (EmptyActivity) next();
        assertTrue(fragment(change) instanceof ChangePhoneFragment);
        // The change screen opens filled with the phone of the store this device was bound to by
        // the login above.
        assertEquals(USER, text(change, R.id.et_phoneNumber));
        type(change, R.id.et_phoneNumber, NEW_PHONE);
        click(change, R.id.btn_send_code);
        idleUntil("the countdown", () -> "60S".equals(text(change, R.id.tv_time)));
        type(change, R.id.et_authCode, smsCode(NEW_PHONE));
        click(change, R.id.tv_submit);
        idleUntil("the screen to close", change::isFinishing);

        type(loginScreen, R.id.et_phoneNumber, USER);
        type(loginScreen, R.id.et_password, PASSWORD);
        click(loginScreen, R.id.btn_login);
        // The old number is refused after the change, even with the right password.
        waitToast("用户名或密码错误");
        type(loginScreen, R.id.et_phoneNumber, NEW_PHONE);
        // The new number logs in with the password still typed, so only the phone changed.
        click(loginScreen, R.id.btn_login);
        assertTrue(fragment(next()) instanceof MainFragment);
    }

    @Test
    public void j07_rules_emptyPhone_wrongCode_numberOfAnotherStore() {
        login(USER, PASSWORD);
        EmptyActivity change = open(ChangePhoneFragment.class, null);
        type(change, R.id.et_phoneNumber, "");
        assertFalse(change.findViewById(R.id.btn_send_code).isEnabled());
        submitShows(change, "请输入手机号!");
        type(change, R.id.et_phoneNumber, OTHER);
        submitShows(change, "请输入验证码!");
        type(change, R.id.et_authCode, "000000");
        // A code typed before any send-code is refused as invalid.
        submitShows(change, "验证码无效!");
        click(change, R.id.btn_send_code);
        idleUntil("the countdown", () -> "60S".equals(text(change, R.id.tv_time)));
        type(change, R.id.et_authCode, smsCode(OTHER));
        submitShows(change, "该手机号已被其他门店使用");
        assertFalse(change.isFinishing());
        // The refused change left the original login working.
        assertEquals(200, loginCode(USER, PASSWORD));
    }

    /** No server answers the submit (network gone): both screens stay open for another try. */
    @Test
    public void j06_j07_submitWithNoServerKeepsScreenOpen() throws Exception {
        login(USER, PASSWORD);
        EmptyActivity reset = open(ResetPasswordFragment.class, null);
        type(reset, R.id.et_phoneNumber, USER);
        type(reset, R.id.et_password, "abc123");
        EmptyActivity change = open(ChangePhoneFragment.class, null);
        type(change, R.id.et_phoneNumber, NEW_PHONE);
        for (EmptyActivity a : new EmptyActivity[]{reset, change}) {
            click(a, R.id.btn_send_code);
            idleUntil("the countdown", () -> "60S".equals(text(a, R.id.tv_time)));
            type(a, R.id.et_authCode, smsCode(text(a, R.id.et_phoneNumber)));
        }
        // Changed only after both codes were fetched, so the codes came from the live server and
        // only the two submits fail.
        ApiConst.BASE_URL = "http://127.0.0.1:1/"; // nothing listens there
        click(reset, R.id.tv_submit);
        click(change, R.id.tv_submit);
        // Gives both requests time to be under way before idleUntil starts polling quiet.
        Thread.sleep(200);
        idleUntil("the refused requests", AppTestBase::quiet);
        // A last idle runs any failure callbacks posted to the main looper before the finishing
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reset.isFinishing() || change.isFinishing());
    }

    // ---- helpers

    static String text(Activity a, int id) {
        // Throws if the id is missing from the screen or does not name a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a bottom tab of the main screen by its title. */
    static void tab(Activity main, String title) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively and by containment, so the loop below keeps
        // only tv_name views whose text is exactly the title.
        main.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found)
            if (v.getId() == R.id.tv_name && title.equals(((TextView) v).getText().toString())) ((View) v.getParent()).performClick();
        // Idles so that the tab switch posted to the main looper has run before the caller looks
        // at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void submitShows(Activity a, String toast) {
        // Clearing first means only a toast shown after this click can satisfy the wait.
        ShadowToast.reset();
        click(a, R.id.tv_submit);
        idleUntil("toast " + toast, () -> toast.equals(toast()));
    }

    static HttpResponse call(Consumer<HttpCallback> request) {
        // Arrays let the lambda write its results. done is kept apart from out so that a null
        // response still counts as an answer.
        HttpResponse[] out = new HttpResponse[1];
        boolean[] done = {false};
        request.accept(r -> { out[0] = r; done[0] = true; });
        idleUntil("the server's answer", () -> done[0]);
        return out[0];
    }

    /** The code the SMS brings: asked again within the resend interval, the server repeats it. */
    static String smsCode(String phone) {
        // The answer's data is the code itself, turned to a String.
        return call(cb -> ApiAuth.sendAuthCode(phone, cb)).data.toString();
    }

    static int loginCode(String user, String password) {
        // The same callback is passed for both success and failure, so a refused login returns its
        // non-200 code instead of leaving the wait hanging.
        return call(cb -> ApiShop.login(user, password, cb, cb)).code;
    }
}
