/*
 * Robolectric tests that drive the profile screen and the real-name verification flow against the
 * server that Host provides. The first test checks that an already verified agent's profile shows
 * the agent's data and that a repeat verification is refused. The second test takes an unverified
 * agent from the profile through the ID card photos and their recognition, then binds a card with
 * an SMS code. It then checks that the server, the still-open profile and the 我的 tab all report
 * the agent as verified. Each test starts from Host.get(), and shoot only works right after a tap
 * that started the camera screen for a result.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.SharedPrefUtil;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** My profile and real-name verification: ID card photos, recognition, card binding (jobs 57, 58). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.FileImageDecoder.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RealAuthenNewActivityTest {

    /**
     * A verified agent's profile lists the agent's data, and tapping the verification row gives a
     * toast instead of opening another screen.
     */
    @Test
    public void profileShowsTheAgentFromTheServer() {
        Host host = Host.get();
        MyDataActivity data = openProfile(host, host.loginAsDemo());

        List<String> texts = Host.visibleTexts(data);
        // Each expected text must appear among the visible texts; the failure message includes the
        // full visible list, so a mismatch shows what was actually on screen.
        for (String shown : new String[]{"我的资料", "1001", "1", "李明", "13800000000", "已认证"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        data.findViewById(R.id.stv_my_data_authen).performClick();
        assertEquals("您已完成实名认证,请勿重复操作", Host.toastText());
        // A null next started activity proves that the tap navigated nowhere.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Covers the full path for an unverified seed agent: the notice dialog, the protocol links,
     * failed and empty shots, a recognised front, card binding with an SMS code, and the verified
     * state afterwards.
     */
    @Test
    public void unverifiedAgentPhotographsTheIdCardAndBindsACard() throws Exception {
        Host host = Host.get();
        MainActivity main = loginAs(host, "13800000003");
        MyDataActivity data = openProfile(host, main);
        assertTrue(Host.visibleTexts(data).contains("未认证"));
        data.findViewById(R.id.stv_my_data_authen).performClick();
        // The tap only records the intent, so the test opens the verification screen itself from
        // that intent; the FromToRealAuthen extra marks the profile as the caller.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("activity_mydata", started.getStringExtra("FromToRealAuthen"));
        RealAuthenNewActivity authen = host.open(RealAuthenNewActivity.class, started);
        host.pump(1000);
        // the notice, once after each start of the app
        assertEquals("实名认证后才能提现", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText());
        // The notice is dismissed before the later taps on the screen below it.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();

        // Each protocol link starts its page with its own fromProtocolPage value: "2" for this one
        // and "3" for the privacy one.
        authen.findViewById(R.id.real_authen_protocol).performClick();
        assertEquals("2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("fromProtocolPage"));
        authen.findViewById(R.id.privacy_protocol).performClick();
        assertEquals("3", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("fromProtocolPage"));

        // Both permissions are granted before the photo taps, so that each tap starts the camera
        // screen for a result, which shoot then picks up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        View next = authen.findViewById(R.id.real_authen_next);
        // a picture that is no ID card is not recognised; the camera closed without a picture takes nothing
        authen.findViewById(R.id.img_real_name_front).performClick();
        // A blank picture gives a failed-recognition toast, and the front slot stays unfilled.
        shoot(host, authen, blankPicture());
        assertEquals("扫描识别失败，请重新拍照上传", Host.toastText());
        authen.findViewById(R.id.img_real_name_back).performClick();
        // With no file written, nothing is taken, so neither side has an accepted picture and next
        // stays disabled.
        shoot(host, authen, null);
        assertFalse(next.isEnabled());

        // idcard_front.png: a grey picture of a card's front with the lines 姓名 刘洋 … 公民身份号码 320102199001011234
        authen.findViewById(R.id.img_real_name_front).performClick();
        // The picture is loaded from the test resources in this class's package.
        shoot(host, authen, read(getClass().getResourceAsStream("idcard_front.png")));
        authen.findViewById(R.id.img_real_name_back).performClick();
        // The back slot accepts a plain picture: after a recognised front and a blank back, next
        // becomes enabled.
        shoot(host, authen, blankPicture());
        assertTrue(next.isEnabled());
        // Earlier started intents are cleared, so that follow lands on the screen that the next
        // button opens.
        Host.drainStarted();
        next.performClick();
        Activity band = host.follow();
        assertTrue(band instanceof RealBandCardActivity);
        // Name and ID number come from the recognised front, and the phone comes from the
        // logged-in agent.
        assertEquals("刘洋", text(band, R.id.real_band_card_et_name));
        assertEquals("320102199001011234", text(band, R.id.real_band_card_et_idnumber));
        assertEquals("13800000003", text(band, R.id.real_band_card_et_phone));

        // the card with the code the bank's SMS brought; a missing code is asked for first
        ((EditText) band.findViewById(R.id.real_band_card_et_card_num)).setText("6222020200112233445");
        // Submitting with a card number but no code gives the code prompt first.
        band.findViewById(R.id.real_band_card_btn_submit).performClick();
        assertEquals("请输入验证码", Host.toastText());
        // Tapping the send-code button makes the server issue a code for this phone, and the
        // helper returns it so it can be typed in.
        String code = host.smsCodeAfterTapping(band.findViewById(R.id.real_band_card_btn_code), "13800000003");
        ((EditText) band.findViewById(R.id.real_band_card_et_code)).setText(code);
        band.findViewById(R.id.real_band_card_btn_submit).performClick();
        host.pump(2500);

        // On success the toast shows, and both the card screen and the verification screen finish.
        assertEquals("实名认证成功", Host.toastText());
        assertTrue(band.isFinishing());
        assertTrue(authen.isFinishing());
        // the server holds the agent verified, with the card bound; the open profile and the my tab show it
        assertTrue(host.api("bank/user/queryBankList").toString().contains("6222020200112233445"));
        // The profile opened before verification now shows verified without being reopened.
        assertTrue(Host.visibleTexts(data).contains("已认证"));
        Host.drainStarted();
        // The 我的 tab's verification entry now refuses, just as the profile row did.
        main.findViewById(R.id.fragment_my_real_name).performClick();
        assertEquals("您已完成实名认证,请勿重复操作", Host.toastText());
    }

    /** Like Host.loginAsDemo, as another agent of the seed data (password a123456). */
    private static MainActivity loginAs(Host host, String phone) {
        // With isFirstEnterApp set to false, the splash leads to the login screen, which follow
        // then returns.
        SharedPrefUtil.putBoolean2(RuntimeEnvironment.getApplication(), "isFirstEnterApp", false);
        host.open(SplashActivity.class, new Intent());
        // The pump has to outlast the splash before follow can find the login screen.
        host.pump(3500);
        Activity login = host.follow();
        ((EditText) login.findViewById(R.id.login_et_number)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(Host.DEMO_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        host.pump(1500);
        // A successful login starts MainActivity; the second pump lets its first load finish
        // before the caller uses it.
        MainActivity main = (MainActivity) host.follow();
        host.pump(1500);
        return main;
    }

    /** 我的 tab, then the avatar: the profile screen. */
    private static MyDataActivity openProfile(Host host, MainActivity main) {
        // The tab click comes first, so the avatar exists on screen; drainStarted keeps follow
        // from returning a screen started earlier.
        main.findViewById(R.id.rb_my).performClick();
        host.pump(1000);
        Host.drainStarted();
        main.findViewById(R.id.fragment_my_img_icon).performClick();
        MyDataActivity data = (MyDataActivity) host.follow();
        host.pump(1500);
        return data;
    }

    /** The camera screen the app opened: takes the picture (null: closed without one) and returns. */
    private static void shoot(Host host, Activity activity, byte[] picture) throws Exception {
        // Reads the camera intent that the previous tap started; its outputFilePath extra is the
        // file the screen will read the picture from.
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        File file = new File(shot.intent.getStringExtra("outputFilePath"));
        // The file is deleted first, so a picture left by an earlier shot cannot stand in when
        // picture is null.
        file.delete();
        if (picture != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(picture);
            }
        }
        // The camera screen is built from the same intent, and its result code and intent are
        // handed back to the caller as if it had returned.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shot.intent).setup().get();
        shadowOf(activity).receiveResult(shot.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The pump gives the caller time to handle the returned picture before the next assertion.
        host.pump(3000);
    }

    /** A plain light picture, as a camera pointed at no card takes it. */
    private static byte[] blankPicture() throws Exception {
        // A 400 by 250 greyscale image filled with one light grey, written as PNG; it has no text
        // for recognition to find.
        BufferedImage picture = new BufferedImage(400, 250, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D paint = picture.createGraphics();
        paint.setColor(java.awt.Color.LIGHT_GRAY);
        paint.fillRect(0, 0, 400, 250);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop; each pass copies only the
        // n bytes actually read.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // The stream is closed here, so callers pass it in and do not close it themselves.
        in.close();
        return out.toByteArray();
    }
}
