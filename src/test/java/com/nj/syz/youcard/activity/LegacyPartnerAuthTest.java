package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.toastText;
import static com.nj.syz.youcard.Host.type;
import static com.nj.syz.youcard.activity.HomeMenuSteps.serverRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.VolleyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Legacy wx/*.do screens: team promotion detail, adding a partner, real-name verification with card binding. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPartnerAuthTest {

    /**
     * Used by both card tests; elsewhere a number differing from it only in the last digit leaves
     * the bank type empty, while this one fills it in.
     */
    private static final String CARD = "6228480012345678903";

    /** The SMS code the stand-in server last sent to the phone (it writes it to its log). */
    @SuppressWarnings("unchecked")
    private static String smsCode(Host host, String phone, String type) {
        try {
            Field db = StubServer.class.getDeclaredField("db");
            db.setAccessible(true);
            Object store = db.get(host.server);
            Field codes = store.getClass().getDeclaredField("smsCodes");
            codes.setAccessible(true);
            // Codes are keyed as phone, a bar, then the code type, e.g. 13712345678|register, and
            // the first array element is the code. A code must have been requested for that key
            // first, or the lookup finds no array and throws.
            return ((Map<String, String[]>) codes.get(store)).get(phone + "|" + type)[0];
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked so the test methods need not declare them.
            throw new IllegalStateException(e);
        }
    }

    /** The legacy server's answer to a call with the logged-in agent's session. */
    private static JsonObject wx(String name) throws Exception {
        // The session id is the token the app stored at login, so the call sees the same agent and
        // data as the screen under test.
        URL url = new URL(VolleyUtil.LEGACY_URL + "wx/" + name + ".do?sessionId="
                + SharedPrefUtil.getString(RuntimeEnvironment.getApplication(), "token"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /**
     * Returns the first agent row whose phone matches, or null when none does.
     */
    private static JsonObject agent(Host host, String phone) {
        for (JsonObject a : serverRows(host, "agents")) {
            if (phone.equals(a.get("phone").getAsString())) {
                return a;
            }
        }
        return null;
    }

    /** Picks a photo from the gallery for one side of the ID card; the crop returns it and the app uploads it. */
    private static void pickPhoto(Host host, RealAuthenActivity screen, int side, int color) throws Exception {
        // Clearing earlier started intents makes the next read return the gallery request from
        // this tap, not one left from before.
        Host.drainStarted();
        screen.findViewById(side).performClick();
        host.pump(100);
        // The photo source dialog is the latest one; choosing the gallery entry must start an
        // ACTION_PICK request.
        ShopSteps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Each side gets a file named by its color, so the front and back photos are distinct
        // files.
        File photo = new File(screen.getCacheDir(), "photo" + color + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning the file's URI as the pick result makes the screen start a crop request next.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop activity runs, so the test writes the image to the screen's cropUri itself
        // before returning the crop result.
        try (FileOutputStream out = new FileOutputStream(screen.cropUri.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data; the screen reads the image from cropUri, then uploads
        // it during the pump.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        host.pump(1500);
    }

    @Test
    public void teamPromotionShowsThisMonthsDaysAsTheServerSendsThem() throws Exception {
        Host host = Host.get();
        host.loginAsDemo();
        TeamPromoteActivity screen = host.open(TeamPromoteActivity.class, new Intent());
        host.pump(1500);
        // The expected values come from the same endpoint the screen calls, read with the same
        // session.
        JsonObject body = wx("getExpandProfitList").getAsJsonObject("body");
        JsonObject first = body.getAsJsonArray("expandProfitLists").get(0).getAsJsonObject();
        List<String> texts = Host.visibleTexts(screen);
        // The title is the first visible text, which also shows visibleTexts keeps the screen's
        // order.
        assertEquals("团队推广明细", texts.get(0));
        assertTrue(texts.contains(body.get("time").getAsString() + "月"));
        // Amounts are shown with two decimals, e.g. a count of 12.5 is expected as 合计: 12.50元.
        assertTrue(texts.contains(String.format("合计: %.2f元", body.get("count").getAsDouble())));
        // The first day's date is the text right after the 机具类型 label, so this depends on the
        // row's layout order.
        assertEquals(first.get("dateTimeDay").getAsString(), texts.get(texts.indexOf("机具类型") + 1));
        assertTrue(texts.contains(String.format("+%.2f元", first.get("expandProfit").getAsDouble())));

        // A session the server no longer knows: its message, and no head.
        SharedPrefUtil.putString2(screen, "token", "expired");
        TeamPromoteActivity stale = host.open(TeamPromoteActivity.class, new Intent());
        host.pump(1500);
        assertEquals("登录已失效，请重新登录", toastText());
        // The rejected request shows the server's message and leaves the list on its empty-state
        // text.
        assertTrue(Host.visibleTexts(stale).contains("暂无数据"));
    }

    @Test
    public void addsAPartnerUnderTheAgent() {
        Host host = Host.get();
        host.loginAsDemo();
        AddPartnerActivity form = host.open(AddPartnerActivity.class, new Intent());
        type(form, R.id.add_partner_et_name, "周新");
        type(form, R.id.add_partner_et_phone, "13712345678");
        // A code must be requested before smsCode can read it; the pump lets the request reach the
        // server.
        form.findViewById(R.id.add_partner_btn_code).performClick();
        host.pump(1500);
        type(form, R.id.add_partner_et_pwd, "b123456");
        type(form, R.id.add_partner_et_pwd2, "b123456");
        type(form, R.id.add_partner_et_code, smsCode(host, "13712345678", "register"));
        form.findViewById(R.id.btn_add_partner).performClick();
        host.pump(1500);

        JsonObject partner = agent(host, "13712345678");
        assertEquals("周新", partner.get("name").getAsString());
        // The new agent row is stored under parent id 1001.
        assertEquals(1001, partner.get("pid").getAsInt());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("恭喜您成功添加合伙人!", shadowOf(done).getMessage().toString());
        // Confirming the success dialog clears the form, so the name field is empty afterwards.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump(100);
        assertEquals("", ((EditText) form.findViewById(R.id.add_partner_et_name)).getText().toString());
    }

    @Test
    public void addPartnerStopsAtAnEmptyOrWrongFieldAndShowsTheServersRefusal() {
        Host host = Host.get();
        host.loginAsDemo();
        // The agent count is taken first so the end can prove that no refusal added a row.
        int agents = serverRows(host, "agents").size();
        AddPartnerActivity form = host.open(AddPartnerActivity.class, new Intent());
        // An empty form stops at the name, the first field checked.
        form.findViewById(R.id.btn_add_partner).performClick();
        assertEquals("请输入合伙人姓名", toastText());
        type(form, R.id.add_partner_et_name, "周新");
        // A seven-digit phone is refused before any request is sent.
        type(form, R.id.add_partner_et_phone, "1371234");
        form.findViewById(R.id.btn_add_partner).performClick();
        assertEquals("请输入正确的手机号码", toastText());

        type(form, R.id.add_partner_et_phone, Host.DEMO_PHONE);
        form.findViewById(R.id.add_partner_btn_code).performClick();
        host.pump(1500);
        // The demo phone is already an agent, so the server refuses to send it a code.
        assertEquals("该手机号已注册", toastText());

        type(form, R.id.add_partner_et_phone, "13712345678");
        form.findViewById(R.id.add_partner_btn_code).performClick();
        host.pump(1500);
        type(form, R.id.add_partner_et_pwd, "b123456");
        // A real code is used here so that only the password mismatch can cause the refusal.
        type(form, R.id.add_partner_et_pwd2, "b654321");
        type(form, R.id.add_partner_et_code, smsCode(host, "13712345678", "register"));
        form.findViewById(R.id.btn_add_partner).performClick();
        host.pump(1500);
        assertEquals("两次输入的密码不一致", toastText());
        type(form, R.id.add_partner_et_pwd2, "b123456");
        // The code sent is read and a different six-digit value chosen, so the code is sure to be
        // wrong whatever the server sent.
        type(form, R.id.add_partner_et_code, "000000".equals(smsCode(host, "13712345678", "register")) ? "111111" : "000000");
        form.findViewById(R.id.btn_add_partner).performClick();
        host.pump(1500);
        assertEquals("验证码错误或已过期", toastText());
        assertEquals(agents, serverRows(host, "agents").size());
    }

    @Test
    public void verifiesTheRealNameWithPhotosAndBindsACard() throws Exception {
        Host host = Host.get();
        host.loginAsDemo();
        // Storage permission is granted before the screen opens, since the photo flow needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RealAuthenActivity auth = host.open(RealAuthenActivity.class, new Intent());
        type(auth, R.id.real_anthen_name, "李明");
        type(auth, R.id.real_anthen_identity, "110101199003071234");
        pickPhoto(host, auth, R.id.real_anthen_upload_pic1, 0xFFFF0000);
        auth.findViewById(R.id.btn_real_authen_next).performClick();
        // With only the front photo the next button stops at the back photo.
        assertEquals("请上传身份证反面照", toastText());
        pickPhoto(host, auth, R.id.real_anthen_upload_pic2, 0xFF0000FF);
        auth.findViewById(R.id.btn_real_authen_next).performClick();
        // The next button queues the card screen with the name, id and photo names as extras, and
        // the test opens it with that same intent.
        Intent next = shadowOf(auth).getNextStartedActivity();
        BindBankCardActivity bind = host.open(BindBankCardActivity.class, next);

        type(bind, R.id.bind_card_bank_num, CARD);
        // The bank type is filled in from the card number alone as it is typed.
        assertEquals("农业银行 • 借记卡", ((EditText) bind.findViewById(R.id.bind_card_bank_type)).getText().toString());
        type(bind, R.id.bind_card_bank_phone, Host.DEMO_PHONE);
        bind.findViewById(R.id.bind_bank_card_code).performClick();
        host.pump(1500);
        // The card form's code is sent under the type i_bank, not register.
        type(bind, R.id.bind_card_bank_code, smsCode(host, Host.DEMO_PHONE, "i_bank"));
        type(bind, R.id.bind_card_bank_pwd, "654321");
        type(bind, R.id.bind_card_bank_pwd2, "654321");
        bind.findViewById(R.id.activity_bind_btn_next).performClick();
        host.pump(1500);

        JsonObject me = agent(host, Host.DEMO_PHONE);
        assertEquals("110101199003071234", me.get("idCard").getAsString());
        assertEquals("654321", me.get("payPassword").getAsString());
        // The photo names passed between the screens are the ones stored on the agent row.
        assertEquals(next.getStringExtra("IdCardFrontImg"), me.get("idCardFrontImg").getAsString());
        assertEquals(next.getStringExtra("IdCardBackImg"), me.get("idCardBackImg").getAsString());
        assertTrue(serverRows(host, "banks").stream().anyMatch(c -> CARD.equals(c.get("bankNo").getAsString())));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump(100);
        // Confirming the success dialog finishes both the verification and the card screens and
        // starts the withdrawal screen.
        assertTrue(auth.isFinishing() && bind.isFinishing());
        assertEquals(WithdrawalActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verificationAndCardFormsStopAtAMissingOrWrongField() {
        Host host = Host.get();
        host.loginAsDemo();
        RealAuthenActivity auth = host.open(RealAuthenActivity.class, new Intent());
        // The screen opens with a dialog about verification being needed before withdrawal.
        assertEquals("实名认证后才能提现", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        auth.findViewById(R.id.btn_real_authen_next).performClick();
        assertEquals("请输入姓名", toastText());
        type(auth, R.id.real_anthen_name, "李明");
        // A ten-digit id is refused before the photos are checked.
        type(auth, R.id.real_anthen_identity, "1101011990");
        auth.findViewById(R.id.btn_real_authen_next).performClick();
        assertEquals("请输入正确的身份证号", toastText());
        type(auth, R.id.real_anthen_identity, "110101199003071234");
        auth.findViewById(R.id.btn_real_authen_next).performClick();
        assertEquals("请上传身份证正面照", toastText());

        // The card screen is opened directly with the extras the verification screen would pass,
        // so its checks run without uploads.
        BindBankCardActivity bind = host.open(BindBankCardActivity.class, new Intent().putExtra("authen_name", "李明")
                .putExtra("authen_identity", "110101199003071234").putExtra("IdCardFrontImg", "front.jpg")
                .putExtra("IdCardBackImg", "back.jpg"));
        EditText bank = bind.findViewById(R.id.bind_card_bank_type);
        type(bind, R.id.bind_card_bank_num, "6228480012345678904");
        assertEquals("", bank.getText().toString());
        // A twelve-digit number is refused when the form is sent.
        type(bind, R.id.bind_card_bank_num, "622848001234");
        bind.findViewById(R.id.activity_bind_btn_next).performClick();
        assertEquals("请输入正确的银行卡号", toastText());
        type(bind, R.id.bind_card_bank_num, CARD);
        type(bind, R.id.bind_card_bank_phone, Host.DEMO_PHONE);
        // No code was requested for this phone, so the server refuses the typed code after the
        // local checks pass.
        type(bind, R.id.bind_card_bank_code, "123456");
        type(bind, R.id.bind_card_bank_pwd, "654321");
        type(bind, R.id.bind_card_bank_pwd2, "654322");
        bind.findViewById(R.id.activity_bind_btn_next).performClick();
        // The password mismatch is caught locally, before any request.
        assertEquals("密码不一致,请重新输入", toastText());
        type(bind, R.id.bind_card_bank_pwd2, "654321");
        bind.findViewById(R.id.activity_bind_btn_next).performClick();
        host.pump(1500);
        assertEquals("验证码错误或已过期", toastText());
        // After the refusal no bank row holds the card.
        assertTrue(serverRows(host, "banks").stream().noneMatch(c -> CARD.equals(c.get("bankNo").getAsString())));
    }
}
