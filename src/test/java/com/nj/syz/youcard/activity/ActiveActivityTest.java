package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.fetch;
import static com.nj.syz.youcard.activity.HomeMenuSteps.tapAndFollow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A web page of the server opened in the app: a home banner's page, its links, back, and picking an image. */
@RunWith(RobolectricTestRunner.class)
public class ActiveActivityTest {

    @Test
    public void aBannerPageOpensAndBackStepsThroughItsHistory() throws Exception {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        Activity page = tapAndFollow(host, banner.getChildAt(0));
        assertTrue(page instanceof ActiveActivity);
        assertEquals("活动详情", ((TextView) page.findViewById(R.id.common_tv1)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        String first = shadowOf(web).getLastLoadedUrl();
        assertTrue(fetch(first).contains("新人专享"));
        // Row 0 of this pager is tapped; the page title and the served content identify it as the
        // new-user banner's page.
        shadowOf(web).pushEntryToHistory(first);   // the WebView's part: each page shown goes into its history
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // a link opens inside the page; back returns to the banner's page, and back again closes it
        String link = host.server.baseUrl() + "/index.php/Home/Activity/index/sessionid/x";
        // True means the client keeps the link inside this WebView instead of handing it to
        // another app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // Without this second history entry the back press below would close the screen instead of
        // returning to the first page.
        shadowOf(web).pushEntryToHistory(link);
        page.findViewById(R.id.common_img).performClick();
        assertFalse(page.isFinishing());
        assertEquals(first, web.getUrl());

        // an <input type=file> asks for an image and hands the pick to the page
        final Uri[][] picked = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        // The chooser is started for a result, and only the result fed back below reaches the
        // page's callback.
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked[0]);

        // History now holds only the first page, so this back press finishes the screen.
        page.findViewById(R.id.common_img).performClick();
        assertTrue(page.isFinishing());
    }
}
