/*
 * Drives the app under Robolectric from SplashActivity, opening each screen the app starts, up to
 * six, and printing each one's class name and visible texts. The app's preferences are loaded from
 * a properties file before the launch and written back afterwards, so whatever the app stored
 * carries into the next run. On the welcome pager it jumps to the last page and taps start; on the
 * login screen it types the phone and password properties only when phone is set.
 */
package com.nj.syz.youcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.nj.syz.youcard.activity.LoginActivity;
import com.nj.syz.youcard.activity.SplashActivity;
import com.nj.syz.youcard.activity.WelcomeActivity;
import com.nj.syz.youcard.util.SharedPrefUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the launcher and follows the screens it opens, printing each one's name and visible
 * texts. The device's storage is kept in target/start-storage.properties between runs. A person's part is taken
 * only where the README's command asks for it: the guide's last page, and the login with -Dphone and -Dpassword.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Relative path, resolved against the working directory of the run.
     */
    private static final File STORAGE = new File("target/start-storage.properties");

    @Test
    public void start() throws IOException {
        Host host = Host.get();
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(SharedPrefUtil.spFileName, Context.MODE_PRIVATE);
        // Must run before the launch so SplashActivity already sees the stored values.
        restore(prefs);
        Activity screen = host.open(SplashActivity.class, new Intent());
        show(screen);
        // At most six hops; the loop also ends as soon as a screen starts nothing.
        for (int step = 0; step < 6; step++) {
            // 3.5 s of real and looper time lets delayed messages and network answers arrive
            // before the screen is inspected.
            host.pump(3500);
            if (screen instanceof WelcomeActivity) {
                ViewPager pager = screen.findViewById(R.id.welcome_vp);
                // Moves to the last page before tapping start.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                screen.findViewById(R.id.btn_start).performClick();
            } else if (screen instanceof LoginActivity && System.getProperty("phone") != null) {
                ((EditText) screen.findViewById(R.id.login_et_number)).setText(System.getProperty("phone"));
                ((EditText) screen.findViewById(R.id.login_et_pwd)).setText(System.getProperty("password", ""));
                screen.findViewById(R.id.btn_login).performClick();
                // Gives the login request time to answer before follow() looks for the next
                // screen.
                host.pump(2000);
            }
            Activity next = host.follow();
            if (next == null) {
                break;
            }
            host.pump(2000);
            show(next);
            screen = next;
        }
        save(prefs);
    }

    /**
     * Newlines inside a text become spaces so each text prints on one line.
     */
    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : Host.visibleTexts(screen)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }

    private static void restore(SharedPreferences prefs) throws IOException {
        if (!STORAGE.exists()) {
            return;
        }
        Properties stored = new Properties();
        try (FileInputStream in = new FileInputStream(STORAGE)) {
            stored.load(in);
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : stored.stringPropertyNames()) {
            String value = stored.getProperty(key);
            // Values carry a type prefix: b:true, i:3 or s:abc; anything else loses its first two
            // characters and is stored as a string.
            if (value.startsWith("b:")) {
                editor.putBoolean(key, Boolean.parseBoolean(value.substring(2)));
            } else if (value.startsWith("i:")) {
                editor.putInt(key, Integer.parseInt(value.substring(2)));
            } else {
                editor.putString(key, value.substring(2));
            }
        }
        // commit writes synchronously, so the values are in place before the app starts.
        editor.commit();
    }

    private static void save(SharedPreferences prefs) throws IOException {
        Properties stored = new Properties();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Object value = entry.getValue();
            // Any type other than Boolean and Integer, such as a Long, gets s: and comes back as a
            // String.
            String type = value instanceof Boolean ? "b:" : value instanceof Integer ? "i:" : "s:";
            stored.setProperty(entry.getKey(), type + value);
        }
        // Overwrites the file, so it holds exactly the preferences left after this run.
        try (FileOutputStream out = new FileOutputStream(STORAGE)) {
            stored.store(out, "the device storage of the start");
        }
    }
}
