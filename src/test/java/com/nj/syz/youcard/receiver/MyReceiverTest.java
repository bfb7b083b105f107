package com.nj.syz.youcard.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.CardFriendAssActivity;
import com.nj.syz.youcard.activity.MainActivity;
import com.nj.syz.youcard.activity.SystemInformDetailActivity;
import com.nj.syz.youcard.application.MyApplication;
import com.nj.syz.youcard.util.SharedPrefUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes as JPush delivers them to the logged-in agent: registration, the badge, opening each kind (job 64). */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void pushesCountOnTheBadgeAndOpenTheirScreen() {
        Host host = Host.get();
        host.loginAsDemo();
        String token = SharedPrefUtil.getString(RuntimeEnvironment.getApplication(), "token");
        // pushes for the agent are addressed to the alias that login set
        assertEquals("1001", JPushInterface.getRecordedAlias());

        push(host, new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "170976fa8a8620ca"));
        // The registration broadcast stores its id on MyApplication.
        assertEquals("170976fa8a8620ca", MyApplication.registrationId);

        push(host, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 1));
        push(host, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 2));
        // Each received notification adds one to "badgeCount": two pushes give 2.
        assertEquals(2, SharedPrefUtil.getInt(RuntimeEnvironment.getApplication(), "badgeCount"));

        // a system notice opens its page, with the agent's token, and clears the badge
        String jumpUrl = host.server.baseUrl() + "/index.php/Home/Notice/detail/sessionid";
        // The extra is a JSON string, and its "noticeType" decides which screen opens.
        Activity notice = open(host, "{\"noticeType\":\"sys\",\"jumpUrl\":\"" + jumpUrl + "\",\"sysNoticeNo\":\"SN0001\"}");
        assertTrue(notice instanceof SystemInformDetailActivity);
        // The agent's token and the sysNoticeNo are appended to the pushed jumpUrl.
        assertEquals(jumpUrl + "/" + token + "/content_id/SN0001",
                shadowOf((WebView) notice.findViewById(R.id.msg_webView)).getLastLoadedUrl());
        assertEquals(0, SharedPrefUtil.getInt(RuntimeEnvironment.getApplication(), "badgeCount"));

        // a helper notice of type 1 opens the helper list from the server; any other opens the main screen
        Activity helper = open(host, "{\"noticeType\":\"ass\",\"assType\":\"1\"}");
        assertTrue(helper instanceof CardFriendAssActivity);
        // Lets the helper list load from the server before it is counted.
        host.pump(1500);
        assertTrue(((RecyclerView) helper.findViewById(R.id.card_ass_rv)).getAdapter().getItemCount() > 0);
        assertTrue(open(host, "{\"noticeType\":\"ass\",\"assType\":\"2\"}") instanceof MainActivity);
    }

    private static void push(Host host, Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Gives the receiver, and any screen it starts, time to run before the test checks.
        host.pump(200);
    }

    /** The person taps the notification that carries these extra fields; returns the screen it opens. */
    private static Activity open(Host host, String extra) {
        // Clears earlier starts so follow() returns the screen this tap opened.
        Host.drainStarted();
        push(host, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        return host.follow();
    }
}
