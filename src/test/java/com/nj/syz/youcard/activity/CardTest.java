/*
 * Drives the credit-card screens from the home menu. `QuickCardActivity` shows a WebView of card
 * pages, and its title, the right-hand text and the share button change with the page shown.
 * Because the WebView loads nothing by itself, each step fetches the page's HTML with Jsoup to
 * find the tapped link, then runs the client callbacks or calls the JavaScript bridge by
 * reflection. Shares are read back from the `Host.SharePlatform` shadow through `lastShare`. The
 * applications screen is checked per status tab. `tab` finds each tab's fragment by class, and
 * `texts`, `clickText` and `collect` walk the view tree.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.SharePlatform.lastShare;
import static com.nj.syz.youcard.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.fragment.CardAuditFragment;
import com.nj.syz.youcard.fragment.CardDoneFragment;
import com.nj.syz.youcard.fragment.CardMerchantFailFragment;
import com.nj.syz.youcard.fragment.CardMerchantNewFragment;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The credit-card jobs: the card pages (推荐办卡) with their bridge and shares, the application page, the
 * card-referral rewards by month and the card applications by status. The WebView here loads nothing itself:
 * {@link #load} reports a page's start and finish as a device's WebView does, and {@link #tap} follows a link
 * of the page the stand-in server serves (a {@code javascript:android.appfc(...)} link calls the page bridge).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.SharePlatform.class, instrumentedPackages = "cn.sharesdk")
public class CardTest {

    @Test
    public void recommendCardsPageOpensACardAndSharesIt() throws Exception {
        Host host = Host.get();
        QuickCardActivity page = openFromHome(host);
        WebView web = page.findViewById(R.id.quick_card_webview);

        // The list page's URL carries `uid/1001` and `t/1`. On this page the share button is
        // hidden and the right-hand text is empty.
        assertEquals(host.server.baseUrl() + "/index.php/Order/Index/lists/uid/1001/t/1", web.getUrl());
        assertEquals("推荐办卡", text(page, R.id.common_tv1));
        assertEquals(View.GONE, page.findViewById(R.id.quick_card_btn_share).getVisibility());
        assertEquals("", text(page, R.id.common_tv2));

        tap(host, web, "招商银行经典白金卡");
        assertTrue(web.getUrl().endsWith("/Order/Index/info/uid/1001/id/1"));
        // Opening a card's info page turns the right-hand text into 申请, which leads to the
        // application screen.
        assertEquals("申请", text(page, R.id.common_tv2));
        tap(host, web, "分享链接");
        ShadowDialog.getLatestDialog().findViewById(R.id.qr_share_wechat).performClick();
        // The shared text ends with the card page's URL plus `/t/2`. `lastShare()` is also passed
        // as the assertion message, so a failure prints what was actually shared.
        assertTrue(lastShare(), lastShare().endsWith("邀请您申请信用卡 " + web.getUrl() + "/t/2"));
    }

    @Test
    public void cardSitePagesAloneUseTheBridgeAndBackStepsThroughThePages() throws Exception {
        Host host = Host.get();
        // Opened directly with a `UserId` extra instead of from home, so the first page has to be
        // reported with `load`.
        QuickCardActivity page = host.open(QuickCardActivity.class, new Intent().putExtra("UserId", "1001"));
        WebView web = page.findViewById(R.id.quick_card_webview);
        load(host, web);
        String list = web.getUrl();

        // The same server under another host name is another site: its bridge calls are refused, and the
        // share button shares the page's own link.
        String other = "http://localhost:" + host.server.port() + "/index.php/Order/Index/info/uid/1001/id/2";
        // `loadUrl` only sets the URL. The following `load` is what reports the page as started
        // and finished.
        web.loadUrl(other);
        load(host, web);
        assertEquals(View.VISIBLE, page.findViewById(R.id.quick_card_btn_share).getVisibility());
        tap(host, web, "分享图片");
        // The refused bridge call opens no share dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        page.findViewById(R.id.quick_card_btn_share).performClick();
        // The pump gives the share dialog time to appear before `getLatestDialog` is read.
        host.pump(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.qr_share_wechat_moments).performClick();
        // This share uses the card name of that page (星辰卡) and the other host's URL plus `/t/2`.
        assertTrue(lastShare(), lastShare().endsWith("邀请您申请星辰卡 " + other + "/t/2"));

        // Back steps back to the list page, and there closes the screen.
        page.findViewById(R.id.common_img).performClick();
        // The first back steps from the other site's page to the list URL kept in `list`. The
        // screen stays open, and only the second back closes it.
        assertEquals(list, web.getUrl());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.common_img).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void applicationPageSharesTheCardAndTheSubmittedFormReachesTheServer() throws Exception {
        Host host = Host.get();
        QuickCardActivity page = openFromHome(host);
        WebView web = page.findViewById(R.id.quick_card_webview);
        tap(host, web, "广发银行真情卡");
        // The card page URL is kept because the application screen shares that URL, not the form's
        // URL.
        String cardPage = web.getUrl();
        // `common_tv2` is the 申请 text shown on card pages, and tapping it starts `ApplyActivity`.
        page.findViewById(R.id.common_tv2).performClick();
        ApplyActivity apply = (ApplyActivity) host.follow();
        WebView form = apply.findViewById(R.id.apply_webview);
        load(host, form);
        assertEquals("广发银行真情卡", text(apply, R.id.common_tv1));
        // The form page has the same `uid` and the same card id (`2`) as the card page.
        assertEquals(host.server.baseUrl() + "/index.php/Order/Index/apply/uid/1001/id/2", form.getUrl());

        assertEquals(View.VISIBLE, apply.findViewById(R.id.apply_btn_share).getVisibility());
        apply.findViewById(R.id.apply_btn_share).performClick();
        host.pump(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.qr_share_wechat).performClick();
        // Unlike the share from the info page, this text ends with the card page URL exactly, with
        // no `/t/2` added.
        assertTrue(lastShare(), lastShare().endsWith("邀请您申请广发银行真情卡 " + cardPage));

        // The applicant submits the page's form, as the WebView posts it.
        Jsoup.connect(form.getUrl()).data("name", "孙悦", "phone", "13922223333", "idCard", "320102199001011234")
                .post();
        // Back closes the application screen. Back on the card screen then returns its WebView to
        // the list, which `load` reports again so that `tap` reads the list's links.
        apply.findViewById(R.id.common_img).performClick();
        assertTrue(apply.isFinishing());
        page.findViewById(R.id.common_img).performClick();
        load(host, web);
        tap(host, web, "办卡进度");
        CardMerchantActivity cards = (CardMerchantActivity) host.follow();
        host.pump(1500);
        List<String> rows = texts(tab(cards, 0).getView());
        // The row shows the short card name and the ID number masked. For 320102199001011234, the
        // first four and last four characters stay and the ten between them become `*`.
        assertTrue(rows.toString(), rows.contains("真情卡") && rows.contains("3201**********1234"));
    }

    @Test
    public void rewardsShowTheMonthPickedAndLeadToTheDetails() throws Exception {
        Host host = Host.get();
        QuickCardActivity page = openFromHome(host);
        tap(host, page.findViewById(R.id.quick_card_webview), "奖励查询");
        RewardQueryActivity rewards = (RewardQueryActivity) host.follow();
        host.pump(1000);
        // Seed data: approved referrals of mine (80 + 60 + 70) and of my team (10 + 6).
        assertEquals("226.0", text(rewards, R.id.reward_query_tv_income));
        // The merchant count is 3, one for each of my approved referrals.
        assertEquals("3", text(rewards, R.id.reward_query_tv_merchant));

        // The month of 35 days ago is picked because the oldest approved referral falls in it, so
        // at least one of mine is always counted.
        YearMonth month = YearMonth.from(LocalDate.now().minusDays(35));
        rewards.findViewById(R.id.reward_query_time_ll).performClick();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(rewards.getWindow().getDecorView(), NumberPicker.class, wheels);
        // `collect` lists views parent-first in layout order, so wheel 0 is the year and wheel 1
        // the month.
        wheels.get(0).setValue(month.getYear());
        wheels.get(1).setValue(month.getMonthValue());
        clickText(rewards.getWindow().getDecorView(), "确定");
        host.pump(1000);
        int mine = 0; // my approved referrals were 35, 20 and 3 days ago
        for (int days : new int[]{35, 20, 3}) {
            // Counts my referrals inside the picked month. For example, on the 5th of a month that
            // follows a 31-day month, 35 and 20 days back both fall in the month before, while 3
            // days back does not, giving 2.
            mine += YearMonth.from(LocalDate.now().minusDays(days)).equals(month) ? 1 : 0;
        }
        assertEquals(month.toString(), text(rewards, R.id.reward_query_time));
        // For month 3 and a count of 2, the expected text is 03月办卡2张.
        assertEquals(String.format("%02d月办卡%d张", month.getMonthValue(), mine),
                text(rewards, R.id.month_self_count));

        RuntimeEnvironment.setQualifiers("+h2400dp"); // a screen tall enough to show every row
        // The details screen is reached from the rewards screen with the month still picked, and
        // must show that month.
        rewards.findViewById(R.id.reward_query_btn).performClick();
        Activity details = host.follow();
        host.pump(1000);
        List<String> shown = Host.visibleTexts(details);
        assertTrue(shown.toString(), shown.contains("推卡分润明细") && shown.contains("自推办卡")
                && shown.contains(month.toString()));
    }

    @Test
    public void applicationsShowByStatusWithSearchMorePagesAndCall() throws Exception {
        Host host = Host.get();
        // Eleven more applicants through my card page: more than one page (10) of new applications.
        for (int n = 10; n < 21; n++) {
            Jsoup.connect(host.server.baseUrl() + "/index.php/Order/Index/apply/uid/1001/id/3")
                    .data("name", "申请人" + n, "phone", "139000000" + n, "idCard", "3201021990010100" + n).post();
        }
        QuickCardActivity page = openFromHome(host);
        tap(host, page.findViewById(R.id.quick_card_webview), "办卡进度");
        CardMerchantActivity cards = (CardMerchantActivity) host.follow();
        host.pump(1500);

        RecyclerView newOnes = tab(cards, 0).getView().findViewById(R.id.card_merchant_rv);
        // Only the first page of 10 rows loads at first.
        assertEquals(10, newOnes.getAdapter().getItemCount());
        // The list is scrolled to its last row so that the pull-up goes past the end and asks for
        // the next page.
        newOnes.scrollToPosition(9);
        host.pump(300);
        pullUp(tab(cards, 0).getView().findViewById(R.id.card_merchant_refresh));
        host.pump(1500);
        // The next page brings the remaining rows, 12 in all.
        assertEquals(12, newOnes.getAdapter().getItemCount());

        // The other tabs, each with its state: 审核中, 已拒绝, and last 已批准 (my three approved cards).
        String[] states = {"新进件", "审核中", "核卡通过", "审核失败"};
        // Tab 2 is selected last so that its page is the one searched next. `states` is indexed by
        // tab position, not by the order of visits.
        for (int t : new int[]{1, 3, 2}) {
            ((TabLayout) cards.findViewById(R.id.card_merchant_tab)).getTabAt(t).select();
            host.pump(1500);
            assertTrue(texts(tab(cards, t).getView()).contains(states[t]));
        }
        View done = tab(cards, 2).getView();
        assertEquals(3, ((RecyclerView) done.findViewById(R.id.card_merchant_rv)).getAdapter().getItemCount());
        search(done, "王芳");
        host.pump(1500);
        RecyclerView found = done.findViewById(R.id.card_merchant_rv);
        // The search narrows the approved list from 3 rows to the one applicant named.
        assertEquals(1, found.getAdapter().getItemCount());

        // The phone icon calls the applicant once the call permission is granted; a refusal says so.
        host.pump(300);
        View phone = found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_merchant_img_phone);
        // With the permission granted, the click starts the dial intent straight away, and the
        // intent's data is `tel:` followed by the row's phone number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        phone.performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13711110000", call.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        phone.performClick();
        // With the permission denied, the screen asks for it. The test answers that request by
        // passing the recorded request code to `onRequestPermissionsResult` with a denial.
        cards.onRequestPermissionsResult(shadowOf(cards).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The toast uses a custom layout, so its text is read from `tv_toast` inside its view.
        assertEquals("权限获取失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast))
                .getText().toString());

        // A search that matches nothing shows the tab's empty view.
        search(done, "无此人");
        host.pump(1500);
        // An empty result shows the approved tab's empty-view text, not an empty list.
        assertTrue(texts(done).contains("暂无已完成信息"));
    }

    // ---- the way there: the home tab's 推荐办卡 ----

    private static QuickCardActivity openFromHome(Host host) {
        // After opening the screen, the first page is reported with `load`, because nothing else
        // runs the WebView callbacks.
        QuickCardActivity page = (QuickCardActivity) HomeMenuSteps.openFromHomeMenu(host, "推荐办卡");
        load(host, page.findViewById(R.id.quick_card_webview));
        return page;
    }

    // ---- the WebView and its pages ----

    /** The WebView reports its page (the last one loaded) started and finished, as on a device. */
    private static void load(Host host, WebView web) {
        // The copied history reflects the pages pushed so far. Its current item is null while it
        // is still empty.
        WebBackForwardList history = web.copyBackForwardList();
        // The URL is pushed only when it differs from the current entry. Loading the same page
        // twice then adds no duplicate, and back still steps once per page.
        if (history.getCurrentItem() == null || !web.getUrl().equals(history.getCurrentItem().getUrl())) {
            shadowOf(web).pushEntryToHistory(web.getUrl());
        }
        // Started comes before finished, as on a device. Screens that change their title or
        // buttons on these callbacks see them in that order.
        shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        host.pump(1500);
    }

    /** Taps the link with the given text on the page shown: a page link loads, a bridge link calls the bridge. */
    private static void tap(Host host, WebView web, String linkText) throws Exception {
        // The page's HTML comes from the server at the WebView's URL, and the first link whose
        // text contains `linkText` is taken. If no link matches, `link` is null and the next line
        // throws a `NullPointerException`.
        Element link = Jsoup.connect(web.getUrl()).get().select("a:contains(" + linkText + ")").first();
        // Matches the whole `href` and captures the bridge call's three arguments.
        // `javascript:android.appfc(2,'x','y')` gives 2, `x` and `y`.
        Matcher js = Pattern.compile("javascript:android\\.appfc\\((\\d+),'([^']*)','([^']*)'\\)").matcher(link.attr("href"));
        if (js.matches()) {
            // The bridge is the object registered under the name `android`. Its method is found by
            // reflection with the signature `(int, String, String)`.
            Object bridge = shadowOf(web).getJavascriptInterface("android");
            bridge.getClass().getMethod("appfc", int.class, String.class, String.class)
                    .invoke(bridge, Integer.parseInt(js.group(1)), js.group(2), js.group(3));
            host.pump(300);
        } else {
            // `absUrl` resolves a relative `href` against the page URL. The link then goes through
            // `shouldOverrideUrlLoading`, as a real tap does, and `load` reports the page it led
            // to.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.absUrl("href"));
            load(host, web);
        }
    }

    // ---- views ----

    private static Fragment tab(CardMerchantActivity cards, int position) {
        // The classes are listed in tab order, matching the positions used by `states` and by
        // `getTabAt`.
        Class<?>[] tabs = {CardMerchantNewFragment.class, CardAuditFragment.class, CardDoneFragment.class,
                CardMerchantFailFragment.class};
        for (Fragment f : cards.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == tabs[position]) {
                return f;
            }
        }
        // A tab whose fragment has not been created yet is not found and fails the test.
        throw new AssertionError("no tab " + position);
    }

    private static void search(View tab, String text) {
        EditText box = tab.findViewById(R.id.card_merchant_et_search);
        box.setText(text);
        // Fires the search action as the keyboard's search key does. Setting the text alone does
        // not search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A finger drags the list up past its end. */
    private static void pullUp(View layout) {
        // Down at y=400, then a move to y=100 at 50 ms and up at 100 ms: a 300-pixel upward drag,
        // which is the gesture that loads the next page.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView v : views) {
            // Only shown, non-empty texts count, so views that are hidden or blank cannot satisfy
            // a `contains` check.
            if (v.isShown() && v.getText().length() > 0) {
                texts.add(v.getText().toString());
            }
        }
        return texts;
    }

    private static void clickText(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView v : views) {
            // The first shown `TextView` whose text equals `text` exactly is clicked, and the
            // method returns at once. If none matches, it throws.
            if (v.isShown() && text.contentEquals(v.getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Depth-first walk with each parent added before its children, so `out` follows layout order.
     * Callers such as the wheel lookup rely on that order.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
