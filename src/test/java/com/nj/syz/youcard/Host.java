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
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The host's part of running the app in Robolectric: starts the stand-in server, points the app's address
 * settings at it, pumps the main looper while the network answers, and opens each screen the app starts.
 */
public final class Host {

    /** The demo agent of the stand-in server's data. */
    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "a123456";

    /**
     * Created by the first get() and reused by every later test in the same sandbox.
     */
    private static Host host;

    /**
     * Replaced by get() before each test with a new server on the same port.
     */
    public StubServer server;

    /** The screens opened in this test; as on a device, one that finishes is destroyed. */
    private final List<org.robolectric.android.controller.ActivityController<?>> screens = new ArrayList<>();

    /**
     * The host with the stand-in server on its seed data. The port stays for all the tests that share a
     * Robolectric sandbox, as the app reads its addresses once.
     */
    public static synchronized Host get() {
        // The app keeps its preferences and the event bus in static fields, which outlive one test's application:
        // each test starts logged out, with no screen of an earlier test still subscribed.
        ReflectionHelpers.setStaticField(SharedPrefUtil.class, "prefs", null);
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // The first call starts the server on a free port. Later calls stop it, start a fresh one
        // on that same port with the seed data again, and forget the previous test's screens.
        if (host == null) {
            host = new Host();
        } else {
            int port = host.server.port();
            host.server.stop();
            host.server = StubServer.start(port);
            host.screens.clear();
        }
        return host;
    }

    /**
     * Runs once per sandbox and sets every address property under the one server's base URL before
     * any screen opens.
     */
    private Host() {
        try {
            // As on the device, HttpURLConnection is okhttp's, which percent-encodes what a URL leaves raw.
            URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
        } catch (Error alreadySetByAnotherSandbox) {
            // the factory is the JVM's, set once
        }
        // Port 0 lets the system pick a free port; get() then reuses the one it picked.
        server = StubServer.start(0);
        String base = server.baseUrl();
        System.setProperty("youcard.api", base + "/mpos-api/v1/");
        System.setProperty("youcard.update", base + "/app_release/mpos/update.json");
        System.setProperty("youcard.upload", base + "/app-admin/api/upload");
        System.setProperty("youcard.legacy", base + "/mpos/");
        System.setProperty("youcard.qrcode", base + "/qrCode/");
        // Sets template1 to template4, each address ending in its own number.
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
        // If a wait is too short, follow() returns null and the next use of its result fails.
        pump(3500);
        Activity login = follow();
        type(login, R.id.login_et_number, DEMO_PHONE);
        type(login, R.id.login_et_pwd, DEMO_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        pump(1500);
        MainActivity main = (MainActivity) follow();
        pump(1500);
        return main;
    }

    /** Lets the app run for the given time: network answers arrive, delayed messages and timers fire. */
    public void pump(long millis) {
        // Each pass moves the main looper 50 ms on its own clock but sleeps only 20 ms of real
        // time, so timers run about 2.5 times faster than the wall clock while network threads
        // still get real time to answer. The loop runs at least once, even for 0.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Finished screens are destroyed on every pass, so a finished one gets no more
            // callbacks.
            destroyFinished();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is kept set and ends the wait early, skipping the final idle.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        // Runs whatever is already due before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume before it is tracked.
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        T activity = controller.get();
        // Lets the screen's first requests answer before the caller looks at it.
        pump(500);
        return activity;
    }

    /** Drops the screens started so far (a permission request, earlier taps), so that the next start is the next tap's. */
    public static void drainStarted() {
        // getNextStartedActivity() removes each intent it returns, so this loop empties the queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Opens the screen that the app started last, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public Activity follow() {
        Intent next = null;
        // Robolectric hands the started intents back newest first; a system request (permissions) names no screen.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Only the newest intent that names a component is kept. The rest are still drained,
            // so a later follow() starts from an empty queue.
            if (next == null && i.getComponent() != null) {
                next = i;
            }
        }
        if (next == null) {
            return null;
        }
        try {
            // Opens the named class with the intent itself, so its extras reach the new screen.
            return open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts a person sees in the view and its children, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no entry.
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

    /** The text of the TextView with the id on the screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with the id in the view, such as a list's row. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types the text into the field with the id, in place of what it held. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The row the list shows at the position, once it is laid out tall enough to show it. */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        // Exact bounds of 1080 × 20000 px let the layout manager lay out far more rows than a
        // screen holds. A position past what fits still returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    // ---- toasts and SMS codes ----

    /** The text of the latest toast; ToastUtil's toasts carry their own view. Null when none was shown. */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // With no toast, or a toast without its own view, this falls back to the text Robolectric
        // recorded, which is null when none was shown.
        if (toast == null || toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** Taps the button and returns the SMS code that the stand-in server then writes to its log for the phone; fails when it writes none. */
    public String smsCodeAfterTapping(View button, String phone) {
        final java.io.PrintStream out = System.out;
        final java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        // Copies every byte to the real System.out as well, so the server's log still shows during
        // the test.
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true));
        try {
            button.performClick();
            pump(1500);
        } finally {
            // Restored in finally, so a click that throws does not leave System.out redirected.
            System.setOut(out);
        }
        // Exactly six digits, and the first match wins: "SMS code 123456 to 13800000000" gives
        // "123456".
        java.util.regex.Matcher code = java.util.regex.Pattern.compile("SMS code (\\d{6}) to " + phone).matcher(log.toString());
        if (!code.find()) {
            throw new AssertionError("no SMS code to " + phone + " in: " + log);
        }
        return code.group(1);
    }

    private void destroyFinished() {
        // Removing through the iterator lets the list shrink while it is walked.
        for (java.util.Iterator<org.robolectric.android.controller.ActivityController<?>> it = screens.iterator(); it.hasNext(); ) {
            org.robolectric.android.controller.ActivityController<?> screen = it.next();
            if (screen.get().isFinishing()) {
                it.remove();
                // Pause, stop and destroy, in that order.
                screen.pause().stop().destroy();
            }
        }
    }

    // ---- the stand-in server's own answer, to compare a screen with

    /** What the stand-in server answers a main-API GET of the given path with the stored token and key/value pairs. */
    public com.google.gson.JsonObject api(String path, String... keyValues) {
        // The token is appended as stored and keys go in raw; only the values are URL-encoded.
        StringBuilder url = new StringBuilder(server.baseUrl() + "/mpos-api/v1/" + path + "?token="
                + SharedPrefUtil.getString(RuntimeEnvironment.getApplication(), "token"));
        try {
            // Reads pairs, and a trailing key without a value is ignored: ("a", "1", "b") sends
            // only a=1.
            for (int k = 0; k + 1 < keyValues.length; k += 2) {
                url.append('&').append(keyValues[k]).append('=').append(java.net.URLEncoder.encode(keyValues[k + 1], "UTF-8"));
            }
            // new URL uses the stream handler installed for the JVM, the same one the app's
            // connections go through.
            try (java.io.Reader in = new java.io.InputStreamReader(new URL(url.toString()).openStream(), "UTF-8")) {
                return com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the QR code that the image view shows. */
    public static String qrText(android.widget.ImageView view) throws Exception {
        android.graphics.drawable.Drawable shown = view.getDrawable();
        if (shown instanceof android.graphics.drawable.LayerDrawable) {
            // a cross-fade from the placeholder ends on its last layer
            shown = ((android.graphics.drawable.LayerDrawable) shown).getDrawable(((android.graphics.drawable.LayerDrawable) shown).getNumberOfLayers() - 1);
        }
        android.graphics.Bitmap qr = android.graphics.Bitmap.createBitmap(shown.getIntrinsicWidth(),
                shown.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, qr.getWidth(), qr.getHeight());
        shown.draw(new android.graphics.Canvas(qr));
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Throws when no QR code is found in the pixels.
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                        qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    /** The body of the page at the address, as the app's web view would load it. */
    public static String fetch(String url) throws java.io.IOException {
        try (java.io.InputStream in = new URL(url).openStream()) {
            // Decoded as UTF-8, whatever charset the page declares.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    // ---- shares

    /**
     * Keeps what the app hands to a share platform. A test that reads it names it, with
     * {@code @Config(shadows = Host.SharePlatform.class, instrumentedPackages = "cn.sharesdk")}.
     */
    @org.robolectric.annotation.Implements(value = cn.sharesdk.framework.Platform.class, isInAndroidSdk = false)
    public static class SharePlatform {

        private static cn.sharesdk.framework.Platform.ShareParams last;

        @org.robolectric.annotation.Implementation
        protected void share(cn.sharesdk.framework.Platform.ShareParams params) {
            last = params;
        }

        @org.robolectric.annotation.Resetter
        public static void reset() {
            last = null;
        }

        /** The title and the address of the last share, as "title url"; empty when nothing was shared. */
        public static String lastShare() {
            // Both fields are read by name through reflection. A title "T" and url "u" give "T u".
            return last == null ? "" : ReflectionHelpers.getField(last, "title") + " " + ReflectionHelpers.getField(last, "url");
        }
    }

    // ---- images read from a file

    /**
     * A device's ImageView.setImageURI(file) decodes the picture through a file descriptor, which Robolectric's
     * decoder does not read; this one reads the picture as a stream. A test that shows a picture from a file
     * names it, with Robolectric's own (legacy) graphics:
     * {@code @Config(shadows = Host.FileImageDecoder.class) @GraphicsMode(GraphicsMode.Mode.LEGACY)}.
     */
    @org.robolectric.annotation.Implements(value = android.graphics.ImageDecoder.class, isInAndroidSdk = false,
            minSdk = 28)
    public static class FileImageDecoder extends org.robolectric.shadows.ShadowImageDecoder {

        /**
         * Overrides only from API 31, though the class applies from 28. It reads through a stream
         * over the same descriptor, with an 8 KB buffer.
         */
        @org.robolectric.annotation.Implementation(minSdk = 31)
        protected static android.graphics.ImageDecoder nCreate(java.io.FileDescriptor fd, long length,
                boolean preferAnimation, android.graphics.ImageDecoder.Source source) {
            // the descriptor stays open: its owner closes it
            return ImageDecoder_nCreateInputStream(new java.io.FileInputStream(fd), new byte[8192], source);
        }
    }
}
