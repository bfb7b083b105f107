/*
 * Robolectric tests of the account screens against the stub server: registering, recovering and
 * changing the password, and opening the registration agreement. Each test takes a Host from
 * Host.get(), which resets the app's static preference and event-bus state so it starts logged
 * out. It then opens a screen, taps views by id, pumps the main looper so server answers arrive,
 * and calls follow() to open whichever screen the app started. SMS codes come from the server's
 * log through smsCodeAfterTapping; results are checked through toasts, dialogs, screen texts and
 * stored preferences.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.text;
import static com.nj.syz.youcard.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.SharedPrefUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Registering, resetting the login password by SMS, and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A number other than the demo agent's, used for the account being registered.
     */
    private static final String NEW_PHONE = "13800000099";

    /**
     * Opens the login screen directly, skipping the splash.
     */
    private static Activity loginScreen(Host host) {
        return host.open(LoginActivity.class, new Intent());
    }

    @Test
    public void registeringWithTheSmsCodeLogsInAsTheNewAgent() {
        Host host = Host.get();
        Activity login = loginScreen(host);
        login.findViewById(R.id.tv_register).performClick();
        // The cast fails the test if the tap started any other screen.
        RegisterActivity register = (RegisterActivity) host.follow();
        type(register, R.id.register_et_recommend, "1001");
        type(register, R.id.register_et_realname, "王五");
        type(register, R.id.register_et_phone, NEW_PHONE);
        // smsCodeAfterTapping has already pumped, so the toast from the code request is in place.
        String code = host.smsCodeAfterTapping(register.findViewById(R.id.register_btn_code), NEW_PHONE);
        assertEquals("获取验证码成功", Host.toastText());
        type(register, R.id.register_et_verify, code);
        type(register, R.id.register_et_set_pwd, "b123456");
        type(register, R.id.register_et_confirm, "b123456");
        register.findViewById(R.id.btn_account_register).performClick();
        // Longer wait so the registration request and the login that follows it both finish before
        // the next screen is taken.
        host.pump(2500);

        MainActivity main = (MainActivity) host.follow();
        // The my tab shows the logged-in agent's name.
        main.findViewById(R.id.rb_my).performClick();
        host.pump(1500);
        assertEquals("王五", text(main, R.id.fragment_my_user));
        // The stored agent id is not the recommend code that was typed, so it belongs to the new
        // account.
        assertNotEquals("1001", SharedPrefUtil.getString(main, "agentId"));
    }

    @Test
    public void registerChecksEmptyFieldsAndTheServerRefusesMismatchedPasswordsAndABadCode() {
        Host host = Host.get();
        RegisterActivity register = host.open(RegisterActivity.class, new Intent());
        // These toasts are read without pumping, so the checks run in the screen before any
        // request is sent.
        register.findViewById(R.id.register_btn_code).performClick();
        assertEquals("请输入手机号码", Host.toastText());
        register.findViewById(R.id.btn_account_register).performClick();
        // With every field empty, the name is reported first.
        assertEquals("请输入姓名", Host.toastText());
        type(register, R.id.register_et_realname, "王五");
        type(register, R.id.register_et_phone, NEW_PHONE);
        type(register, R.id.register_et_verify, "000000");
        type(register, R.id.register_et_set_pwd, "b123456");
        type(register, R.id.register_et_confirm, "b654321");
        register.findViewById(R.id.btn_account_register).performClick();
        // Everything else is filled, so the missing recommend code is the first local complaint.
        assertEquals("请输入推荐码", Host.toastText());

        type(register, R.id.register_et_recommend, "1001");
        register.findViewById(R.id.btn_account_register).performClick();
        // This toast comes after a pump because the server, not the screen, rejects the mismatched
        // passwords.
        host.pump(1500);
        assertEquals("两次输入的密码不一致", Host.toastText());
        type(register, R.id.register_et_confirm, "b123456");
        register.findViewById(R.id.btn_account_register).performClick();
        host.pump(1500);
        // 000000 is not the code the server issued.
        assertEquals("验证码错误或已过期", Host.toastText());
        // A failed registration starts no screen.
        assertNull(host.follow());

        register.findViewById(R.id.register_img_question).performClick();
        // The question icon opens a dialog whose title view holds this text.
        assertEquals("推荐码提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void registerScreenOpensTheRegistrationAgreement() throws Exception {
        Host host = Host.get();
        RegisterActivity register = host.open(RegisterActivity.class, new Intent());
        register.findViewById(R.id.tv_register_protocol).performClick();
        H5ProtocolActivity agreement = (H5ProtocolActivity) host.follow();

        assertEquals("注册协议", text(agreement, R.id.common_tv1));
        // The shadow records what the WebView was asked to load without rendering it.
        String url = shadowOf((WebView) agreement.findViewById(R.id.protocol_webview)).getLastLoadedUrl();
        assertTrue(url.endsWith("/content_id/675"));
        // The page is fetched directly from the stub server to check its content.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new Scanner(page, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("用户注册协议"));
        }
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() {
        Host host = Host.get();
        Activity login = loginScreen(host);
        login.findViewById(R.id.login_forget_pwd).performClick();
        FindPasswordActivity reset = (FindPasswordActivity) host.follow();
        assertEquals("忘记密码", text(reset, R.id.common_tv1));
        type(reset, R.id.activity_find_pwd_et_phone, Host.DEMO_PHONE);
        String code = host.smsCodeAfterTapping(reset.findViewById(R.id.activity_find_pwd_btn_code), Host.DEMO_PHONE);
        type(reset, R.id.activity_find_pwd_et_verife_code, code);
        type(reset, R.id.activity_find_pwd_et_pwd, "c123456");
        type(reset, R.id.activity_find_pwd_et_confirm, "c123456");
        reset.findViewById(R.id.activity_find_pwd_btn_determine).performClick();
        host.pump(1500);
        // Success is reported by a dialog, not a toast, offering to log in now.
        Dialog loginNow = ShadowDialog.getLatestDialog();
        assertEquals("密码设置成功,是否立即登录?", ((TextView) loginNow.findViewById(R.id.message)).getText().toString());
        // Confirming starts the login screen, which follow() opens next.
        loginNow.findViewById(R.id.sure).performClick();

        login = host.follow();
        type(login, R.id.login_et_number, Host.DEMO_PHONE);
        type(login, R.id.login_et_pwd, "c123456");
        login.findViewById(R.id.btn_login).performClick();
        host.pump(1500);
        // Only the new password is typed, so reaching MainActivity shows the reset took effect.
        assertTrue(host.follow() instanceof MainActivity);
    }

    @Test
    public void changingThePasswordFromSettingsPrefillsThePhoneAndChecksTheFields() {
        Host host = Host.get();
        // Logged in through the splash and login screens, so the settings path sees a stored
        // session.
        MainActivity main = host.loginAsDemo();
        main.findViewById(R.id.rb_my).performClick();
        host.pump(500);
        main.findViewById(R.id.my_img_set).performClick();
        Activity settings = host.follow();
        host.pump(1000);
        settings.findViewById(R.id.stv_setting_find_pw).performClick();
        FindPasswordActivity change = (FindPasswordActivity) host.follow();
        host.pump(1000);
        assertEquals("修改密码", text(change, R.id.common_tv1));
        // Opened from settings, the screen fills in the logged-in phone itself.
        assertEquals(Host.DEMO_PHONE, text(change, R.id.activity_find_pwd_et_phone));

        change.findViewById(R.id.activity_find_pwd_btn_determine).performClick();
        // Read without pumping: the code is checked in the screen before any request.
        assertEquals("请输入正确的验证码", Host.toastText());
        String code = host.smsCodeAfterTapping(change.findViewById(R.id.activity_find_pwd_btn_code), Host.DEMO_PHONE);
        type(change, R.id.activity_find_pwd_et_verife_code, code);
        type(change, R.id.activity_find_pwd_et_pwd, "c123456");
        change.findViewById(R.id.activity_find_pwd_btn_determine).performClick();
        // With code and new password set, the missing confirmation is the next local complaint.
        assertEquals("请再次输入密码", Host.toastText());
        type(change, R.id.activity_find_pwd_et_confirm, "c123456");
        change.findViewById(R.id.activity_find_pwd_btn_determine).performClick();
        host.pump(1500);
        assertEquals("重置密码成功", Host.toastText());
        // After a successful change the app leaves for the login screen.
        assertTrue(host.follow() instanceof LoginActivity);
    }
}
