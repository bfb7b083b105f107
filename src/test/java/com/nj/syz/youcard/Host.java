package com.nj.syz.youcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nj.syz.youcard.activity.MainActivity;
import com.nj.syz.youcard.activity.SplashActivity;
import com.nj.syz.youcard.util.SharedPrefUtil;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The host's part of running the app in Robolectric: starts the stand-in server, points the app's address
 * settings at it, pumps the main looper while the network answers, and opens each screen the app starts.
 */
public final class Host {

    /** The demo agent of the stand-in server's data. */
    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "a123456";

    private static Host host;

    public StubServer server;

    /**
     * The host with the stand-in server on its seed data. The port stays for all the tests that share a
     * Robolectric sandbox, as the app reads its addresses once.
     */
    public static synchronized Host get() {
        if (host == null) {
            host = new Host();
        } else {
            int port = host.server.port();
            host.server.stop();
            host.server = StubServer.start(port);
            try {
                // The app keeps its preferences in a static, which outlives Robolectric's reset of each test's storage.
                java.lang.reflect.Field prefs = SharedPrefUtil.class.getDeclaredField("prefs");
                prefs.setAccessible(true);
                prefs.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return host;
    }

    private Host() {
        try {
            // As on the device, HttpURLConnection is okhttp's, which percent-encodes what a URL leaves raw.
            URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
        } catch (Error alreadySetByAnotherSandbox) {
            // the factory is the JVM's, set once
        }
        server = StubServer.start(0);
        String base = server.baseUrl();
        System.setProperty("youcard.api", base + "/mpos-api/v1/");
        System.setProperty("youcard.update", base + "/app_release/mpos/update.json");
        System.setProperty("youcard.upload", base + "/app-admin/api/upload");
        System.setProperty("youcard.legacy", base + "/mpos/");
        System.setProperty("youcard.qrcode", base + "/qrCode/");
        for (int n = 1; n <= 4; n++) {
            System.setProperty("youcard.template" + n, base + "/index.php?s=/Home/templateapi/index/s/" + n);
        }
        System.setProperty("youcard.cards", base + "/index.php/Order/Index/lists/uid/");
        System.setProperty("youcard.articles", base + "/index.php/Article/Content/index/content_id/");
        System.setProperty("youcard.activity", base + "/index.php/Home/Activity/index/sessionid/");
    }

    /** From the launcher through the login screen as the demo agent; returns the main screen. */
    public MainActivity loginAsDemo() {
        SharedPrefUtil.putBoolean2(RuntimeEnvironment.getApplication(), "isFirstEnterApp", false);
        open(SplashActivity.class, new Intent());
        pump(3500);
        Activity login = follow();
        ((EditText) login.findViewById(R.id.login_et_number)).setText(DEMO_PHONE);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(DEMO_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        pump(1500);
        MainActivity main = (MainActivity) follow();
        pump(1500);
        return main;
    }

    /** Lets the app run for the given time: network answers arrive, delayed messages and timers fire. */
    public void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        pump(500);
        return activity;
    }

    /** Opens the screen that the app started last, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public Activity follow() {
        Intent next = null;
        // Robolectric hands the started screens back newest first; the older ones are dropped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            next = next == null ? i : next;
        }
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            return open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
