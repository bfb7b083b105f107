/*
 * Robolectric tests of the main screen. Its four radio tabs each move the ViewPager to their own
 * index, and two back presses finish it. An update offer reaches MainActivity as Intent extras,
 * either passed on by the splash screen after a stored login or put in directly by the test. The
 * helpers find the update dialog on screen by its sure button and read its texts. apk() names both
 * the file the download writes and a leftover package that must be removed when no update is
 * offered.
 */
package com.nj.syz.youcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.SharedPrefUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: its four tabs, and the app update that the launcher hands on to it. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /** Where the app downloads its update (the device's storage is new in each test). */
    private static File apk() {
        return new File(Environment.getExternalStorageDirectory(), "download/app_release.apk");
    }

    /** The update dialog on screen: the custom dialog with the "sure" button. */
    private static Dialog updateDialog() {
        // Later matches overwrite earlier ones, so the last showing dialog with a sure button
        // wins; with none on screen the result is null.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.sure) != null) {
                found = dialog;
            }
        }
        return found;
    }

    private static String text(Dialog dialog, int id) {
        // Fails with a ClassCastException if the id is not a TextView, and with a
        // NullPointerException if the dialog lacks it.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchPagesAndShowTheServersDataAndBackTwiceExits() {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        assertEquals("1001", SharedPrefUtil.getString(main, "agentId"));
        assertEquals("1", SharedPrefUtil.getString(main, "deptId"));
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The array order is the contract: the button at index i must bring page i, e.g. rb_profit
        // at index 2 shows page 2.
        int[] tabs = {R.id.rb_home, R.id.rb_ally, R.id.rb_profit, R.id.rb_my};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Pumping lets each page load its data; after the last tab this is why the user's name
            // from the server is shown.
            host.pump(1000);
            assertEquals(i, pager.getCurrentItem());
        }
        assertEquals("李明", ((TextView) main.findViewById(R.id.fragment_my_user)).getText().toString());
        // Setting the pager directly checks the reverse link: page 0 must check the home button.
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());

        // The first back press only shows a toast and keeps the activity; the second, sent with no
        // time pumped in between, finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", Host.toastText());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void launchWithAStoredTokenOffersTheServersUpdateAndDownloadsIt() throws IOException {
        Host host = Host.get();
        host.loginAsDemo();
        // The splash screen is opened with an empty intent after loginAsDemo stored a token; 3.5 s
        // of pumping lets its delay and update check finish before follow() takes the MainActivity
        // it started.
        host.open(SplashActivity.class, new Intent());
        host.pump(3500);
        MainActivity main = (MainActivity) host.follow();
        Dialog offer = updateDialog();
        assertEquals("新版本(1.1)", text(offer, R.id.title));
        assertEquals("修复已知问题\n优化使用体验", text(offer, R.id.message));
        // A non-mandatory offer keeps its cancel button visible.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.cancel).getVisibility());

        // The storage permission is granted before tapping sure, so the download goes ahead
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        offer.findViewById(R.id.sure).performClick();
        host.pump(2000);
        // The URL is the "updateAPkUrl" extra that the splash screen put on MainActivity's intent;
        // fetching it again and comparing lengths shows the whole package was saved to apk().
        try (InputStream served = new URL(main.getIntent().getStringExtra("updateAPkUrl")).openStream()) {
            assertEquals(served.readAllBytes().length, apk().length());
        }
        // The stand-in server's package is no build of this app, so it is not handed to the installer.
        assertEquals("安装包校验失败", Host.toastText());
        // No activity was started, so nothing was handed on after the check failed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void mandatoryUpdateHasNoLaterButtonAndWithoutAnUpdateALeftoverPackageIsDeleted() throws IOException {
        Host host = Host.get();
        // The leftover is written before MainActivity opens, so the later open with no update can
        // be seen to delete it.
        apk().getParentFile().mkdirs();
        try (FileOutputStream leftover = new FileOutputStream(apk())) {
            leftover.write("no package".getBytes());
        }
        // These are the extras the splash screen passes on; isMandatory true must hide cancel and
        // make the dialog not cancelable.
        Intent update = new Intent().putExtra("isNeedUpdate", true).putExtra("isMandatory", true)
                .putExtra("versionName", "2.0").putExtra("upDateInfo", "必须更新");
        host.open(MainActivity.class, update);
        Dialog offer = updateDialog();
        assertEquals("必须更新", text(offer, R.id.message));
        assertEquals(View.GONE, offer.findViewById(R.id.cancel).getVisibility());
        assertFalse(shadowOf(offer).isCancelable());
        // While an update is offered, the leftover package is kept.
        assertTrue(apk().exists());

        // A MainActivity with no extras means no update, and the leftover package is then deleted.
        host.open(MainActivity.class, new Intent());
        assertFalse(apk().exists());
    }
}
