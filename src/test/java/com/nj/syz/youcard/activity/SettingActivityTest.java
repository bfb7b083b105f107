/*
 * Robolectric tests for the settings screen reached from the 我的 tab after the demo login. The
 * first test works through the feedback, find-password, version, clear-cache and push-switch rows,
 * then logs out. It checks the token, the push alias and the login screen, and shows that the old
 * token no longer opens settings. The second test sets a new avatar: a camera photo whose crop is
 * cancelled leaves the old avatar, while a gallery picture cropped to 300 by 300 is uploaded.
 * Server state is read straight over HTTP with the saved token, and bottom-sheet dialogs are found
 * by their bottom_dialog tag.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.activity.HomeMenuSteps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.SharedPrefUtil;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Settings (SettingActivity), feedback and the avatar, reached from the 我的 tab (jobs 59, 60, 61). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Exercises each settings row in turn, then logs out and replays the old token to show the
     * session is gone.
     */
    @Test
    public void settingsRowsWorkAndLogOutEndsTheSession() {
        Host host = Host.get();
        SettingActivity setting = openSettings(host);
        // The token is kept so that the end of the test can put it back after logout.
        String token = SharedPrefUtil.getString(setting, "token");
        assertNotNull(((ImageView) setting.findViewById(R.id.setting_icon)).getDrawable());

        // 意见反馈: nothing to send while the box is empty; the text is taken with a toast
        setting.findViewById(R.id.stv_setting_feedback).performClick();
        Activity feedback = host.follow();
        assertTrue(feedback instanceof FeedbackActivity);
        View submit = feedback.findViewById(R.id.btn_feedback_submit);
        // Submit stays disabled while the feedback box is empty and becomes enabled once it has
        // text; sending closes the feedback screen.
        assertFalse(submit.isEnabled());
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("扫码后到账慢");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals("意见反馈提交成功", Host.toastText());
        assertTrue(feedback.isFinishing());

        setting.findViewById(R.id.stv_setting_find_pw).performClick();
        // Find-password starts with fromPageToFindPwd set to "setting", marking settings as the
        // caller.
        Intent findPassword = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), findPassword.getComponent().getClassName());
        assertEquals("setting", findPassword.getStringExtra("fromPageToFindPwd"));

        setting.findViewById(R.id.stv_setting_version_des).performClick();
        assertEquals("当前版本 V1.0", dialogText(R.id.message));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();

        // Storage permission is granted before clearing; after confirming, the cache row shows
        // 0.0M.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setting.findViewById(R.id.stv_setting_clear_cache).performClick();
        assertEquals("是否清除缓存?", dialogText(R.id.message));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(Host.visibleTexts(setting).contains("0.0M"));

        // The switch sits inside the push row's layout, so it is found by type within that row.
        Switch push = find((ViewGroup) setting.findViewById(R.id.stv_switch_btn), Switch.class);
        push.performClick();
        // Each click flips the stored isChecked flag, first to true and then back to false.
        assertTrue(SharedPrefUtil.getBoolean(setting, "isChecked"));
        push.performClick();
        assertFalse(SharedPrefUtil.getBoolean(setting, "isChecked"));

        // 退出登录: confirm, the server drops the session, the app forgets the token and shows login
        assertEquals("1001", JPushInterface.getRecordedAlias());
        setting.findViewById(R.id.btn_exit).performClick();
        assertEquals("您是否确定退出登录?", dialogText(R.id.message));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        host.pump(1500);
        // After confirming and pumping, the token is gone, settings finishes, and the login screen
        // opens.
        assertNull(SharedPrefUtil.getString(setting, "token"));
        assertNull(JPushInterface.getRecordedAlias());
        assertTrue(setting.isFinishing());
        assertTrue(host.follow() instanceof LoginActivity);

        // the old token is dead on the server: settings opened with it sends to login
        SharedPrefUtil.putString2(setting, "token", token);
        host.open(SettingActivity.class, new Intent());
        host.pump(2000);
        assertEquals("登录已失效，请重新登录", Host.toastText());
        assertTrue(host.follow() instanceof LoginActivity);
    }

    /**
     * First cancels a crop of a camera photo, then uploads a cropped gallery picture and checks
     * the file the server serves.
     */
    @Test
    public void newAvatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        Host host = Host.get();
        SettingActivity setting = openSettings(host);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // 拍照: the camera writes the photo where the app asked; the person then cancels the crop
        sheetRow(host, setting, R.id.tv_take_photo);
        ShadowActivity.IntentForResult camera = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is asked to write to this URI, so the photo is placed under external storage
        // with the same last segment to stand for what the camera wrote.
        Uri photoUri = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(Environment.getExternalStorageDirectory(), photoUri.getLastPathSegment()));
        // An OK result with an empty intent makes the screen start a crop on the photo's own URI.
        shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photoUri, crop.intent.getData());
        // A cancelled crop uploads nothing, so the server still holds the seed avatar.
        shadowOf(setting).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        host.pump(500);
        assertTrue(avatarOnServer(host, setting).endsWith("/img/avatar_1001_120x120.png"));

        // 从相册选择: a picture from the gallery, cropped to 300×300, becomes the avatar on the server
        sheetRow(host, setting, R.id.tv_photo_album);
        ShadowActivity.IntentForResult gallery = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery picture sits in the cache dir and reaches the screen as the result's data
        // URI.
        File picture = photo(new File(setting.getCacheDir(), "gallery.jpg"));
        shadowOf(setting).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop = shadowOf(setting).getNextStartedActivityForResult();
        // The crop is asked for a width of 300; its output URI is where the cropped picture must
        // be written.
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the crop output itself, scaling the 640 by 480 picture to 300 by 300.
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createScaledBitmap(BitmapFactory.decodeFile(picture.getPath()), 300, 300, true)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An OK crop result makes the screen upload the cropped file; the pump gives the upload
        // time to finish before the toast is checked.
        shadowOf(setting).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        host.pump(2500);

        assertEquals("头像修改成功", Host.toastText());
        String avatar = avatarOnServer(host, setting);
        // The new avatar lives under the upload path, not the seed path.
        assertTrue(avatar, avatar.contains("/img/upload/"));
        java.awt.image.BufferedImage uploaded = javax.imageio.ImageIO.read(new URL(avatar));
        // A width of 300 shows that the cropped file was uploaded, not the 640 by 480 original.
        assertEquals(300, uploaded.getWidth());
    }

    /** Opens the avatar sheet and taps one of its rows. */
    private static void sheetRow(Host host, SettingActivity setting, int row) {
        // The avatar row opens the bottom sheet; it is found by its bottom_dialog tag and one of
        // its rows is tapped.
        setting.findViewById(R.id.setting_rl_icon).performClick();
        host.pump(300);
        DialogFragment sheet = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("bottom_dialog");
        sheet.getView().findViewById(row).performClick();
        host.pump(300);
    }

    /** A photo as a camera or the gallery holds it. */
    private static File photo(File file) throws Exception {
        // A 640 by 480 bitmap in a single colour, saved as JPEG at quality 90 into the given file,
        // which is returned.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The agent's avatar address as the server now holds it. */
    private static String avatarOnServer(Host host, Activity activity) throws Exception {
        // Queries the server directly with the app's stored token as a query parameter, without
        // going through any screen.
        URL url = new URL(host.server.baseUrl() + "/mpos-api/v1/sys/user/getAgentByToken?token="
                + SharedPrefUtil.getString(activity, "token"));
        try (InputStream in = url.openStream()) {
            JsonObject reply = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
            // The avatar address is the headImg field of the reply's agent object.
            return reply.getAsJsonObject("agent").get("headImg").getAsString();
        }
    }

    /**
     * Logs in as the demo agent, opens the 我的 tab, then the settings icon; drainStarted keeps
     * follow on the settings screen.
     */
    private static SettingActivity openSettings(Host host) {
        MainActivity main = host.loginAsDemo();
        main.findViewById(R.id.rb_my).performClick();
        host.pump(1000);
        Host.drainStarted();
        main.findViewById(R.id.my_img_set).performClick();
        SettingActivity setting = (SettingActivity) host.follow();
        host.pump(1500);
        return setting;
    }

    /**
     * Reads the text of one view of the most recently shown dialog.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

}
