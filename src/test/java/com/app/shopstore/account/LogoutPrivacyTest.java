/*
 * Drives the three log-out paths, the delete-account flow and the privacy screen through real
 * screens. After each path it checks which of the four LocalStorage login keys are left and
 * whether app.me was cleared. A shadow turns AppUtils.exitApp into a counter, so a path that would
 * end the app only bumps ShadowAppUtils.exits, and the @Before method resets it for each test.
 * Every log-out test starts from loginSavingPassword, which pins a known stored state. The dialog
 * helpers find the latest pop window, check its title and press one of its buttons.
 */
package com.app.shopstore.account;

import static com.app.shopstore.account.PasswordPhoneTest.tab;
import static com.app.shopstore.account.PasswordPhoneTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.R;
import com.app.shopstore.app.app;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.ui.login.LoginFragment;
import com.app.shopstore.ui.login.ServiceFragment;
import com.app.shopstore.ui.main.UserCenterFragment;
import com.app.shopstore.ui.user.DeleteAccountFragment;
import com.app.shopstore.utils.LocalStorage;
import com.blankj.utilcode.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** J08 the three log-outs, J09 the delete-account guide, J51 the privacy agreement screen. */
@Config(shadows = LogoutPrivacyTest.ShadowAppUtils.class, instrumentedPackages = "com.blankj.utilcode.util.AppUtils")
public class LogoutPrivacyTest extends AppTestBase {

    /** AppUtils.exitApp ends the JVM (System.exit); here it only counts. */
    @Implements(AppUtils.class)
    public static class ShadowAppUtils {
        /**
         * Static because the shadowed method is static; the tests read and reset it directly
         * instead of through an instance.
         */
        static int exits;

        @Implementation
        protected static void exitApp() {
            exits++;
        }
    }

    @Before
    public void noExitYet() {
        // Needed before each test because the static counter would otherwise carry earlier exits
        // into the exact equality checks.
        ShadowAppUtils.exits = 0;
    }

    @Test
    public void j08a_meLogout_confirmed_serverLogout_clearsStoredLogin() {
        EmptyActivity main = loginSavingPassword();
        tab(main, "我的");
        click(main, R.id.btn_item6);
        // dialogClick asserts the title first, so a different dialog showing here fails the test
        // instead of being clicked.
        dialogClick("是否退出登录?", R.id.tv_ok);
        EmptyActivity login = (EmptyActivity) next();
        assertTrue(fragment(login) instanceof LoginFragment);
        assertEquals("", text(login, R.id.et_phoneNumber));
        // The Me-tab log-out blanks all four keys, including the save-password flag.
        assertStored("", "", "", "");
        assertNull(app.me);
        assertTrue(main.isFinishing());
    }

    @Test
    public void j08b_homeLogout_noServerCall_keepsSavePasswordFlag() {
        EmptyActivity main = loginSavingPassword();
        click(main, R.id.btn_logout);
        EmptyActivity login = (EmptyActivity) next();
        assertEquals("", text(login, R.id.et_phoneNumber));
        // Unlike the Me-tab path, this one keeps isSavePassword at "true" while blanking the other
        // three keys.
        assertStored("", "", "", "true");
        assertNull(app.me);
        assertTrue(main.isFinishing());
    }

    @Test
    public void j08c_userCenterLogout_keepsPhone_dropsPassword() {
        loginSavingPassword();
        EmptyActivity center = open(UserCenterFragment.class, null);
        click(center, R.id.btn_logout);
        EmptyActivity login = (EmptyActivity) next();
        assertEquals(USER, text(login, R.id.et_phoneNumber));
        assertEquals("", text(login, R.id.et_password));
        // Keeps the phone, drops password and loginType, and turns isSavePassword to "false", so
        // the login screen shows the phone with an empty password.
        assertStored(USER, "", "", "false");
        assertNull(app.me);
    }

    @Test
    public void j09_deleteAccount_confirmed_serverLogout_noticeThenExit() {
        EmptyActivity main = loginSavingPassword();
        tab(main, "我的");
        click(main, R.id.lin_login_out);
        EmptyActivity guide = (EmptyActivity) next();
        assertTrue(fragment(guide) instanceof DeleteAccountFragment);
        click(guide, R.id.lin_login_out);
        dialogClick("你确定要删除帐户？", R.id.tv_ok);
        // The notice only appears after the server has answered the delete, so the test idles
        // until the pop's title changes instead of asserting at once.
        idleUntil("the notice", () -> "操作提示".equals(dialogText(R.id.tv_title)));
        assertEquals("我们已清除该账户所有信息，如果还有异议，请致电客服:000-00000000", dialogText(R.id.tv_msg));
        // Zero here shows that confirming the delete does not end the app by itself; the exit
        // waits for the notice's button.
        assertEquals(0, ShadowAppUtils.exits);
        dialogClick("操作提示", R.id.tv_ok_1);
        assertEquals(1, ShadowAppUtils.exits);
        assertStored(USER, PASSWORD, "mobile", "true"); // the stored login stays
    }

    @Test
    public void j51_privacyPage_fromFixedAddress_refuseExits_agreeOpensLogin() {
        EmptyActivity privacy = open(ServiceFragment.class, null);
        idleUntil("the page", () -> text(privacy, R.id.tv_content).contains("我们仅收集为您提供订货服务所必需的信息"));
        click(privacy, R.id.btn_not_ok);
        // Refusing calls exitApp once but leaves is_first_enter empty, and the screen stays open
        // for the agree click that follows.
        assertEquals(1, ShadowAppUtils.exits);
        assertEquals("", LocalStorage.getItem("is_first_enter"));
        click(privacy, R.id.btn_ok);
        // Agreeing writes "1", the value UpdatePushTest sets to start with consent already given.
        assertEquals("1", LocalStorage.getItem("is_first_enter"));
        assertTrue(fragment(next()) instanceof LoginFragment);
        assertTrue(privacy.isFinishing());
    }

    // ---- helpers

    /** Logs in through the login screen with "save password" ticked. */
    static EmptyActivity loginSavingPassword() {
        EmptyActivity login = open(LoginFragment.class, null);
        type(login, R.id.et_phoneNumber, USER);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_save_password);
        click(login, R.id.btn_login);
        EmptyActivity main = (EmptyActivity) next();
        // Pins the starting state for every log-out test: phone, password, login type "mobile" and
        // save-password "true".
        assertStored(USER, PASSWORD, "mobile", "true");
        return main;
    }

    static void assertStored(String username, String password, String loginType, String isSavePassword) {
        assertEquals(username, LocalStorage.getItem("username"));
        assertEquals(password, LocalStorage.getItem("password"));
        assertEquals(loginType, LocalStorage.getItem("loginType"));
        assertEquals(isSavePassword, LocalStorage.getItem("isSavePassword"));
    }

    static String dialogText(int id) {
        PopupWindow p = latestPop();
        // A missing pop gives null, but a present pop without this id, or with a non-TextView
        // under it, throws.
        return p == null ? null : ((TextView) p.getContentView().findViewById(id)).getText().toString();
    }

    /** Clicks a button of the dialog now shown with this title. */
    static void dialogClick(String title, int button) {
        PopupWindow p = latestPop();
        // Fails at once if the latest pop is not showing; a null pop throws here too.
        assertTrue(p.isShowing());
        assertEquals(title, dialogText(R.id.tv_title));
        p.getContentView().findViewById(button).performClick();
        // Waiting for the pop to close lets the next step see the screen the button led to rather
        // than the dialog.
        idleUntil("the dialog to close", () -> !p.isShowing());
    }
}
