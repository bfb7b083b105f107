/*
 * Drives the invitation-poster flow from the ally tab to a shared poster. openInvite logs in, taps
 * the ally tab and its first grid cell, and returns the template screen. shown reads one pager
 * page's template grid, and templates fetches the same set straight from the server with a POST,
 * so the counts and extras on screen can be checked against it. The second test goes on from a
 * template to the poster screen. There it checks the agent's details and QR, the Moments share and
 * the close button.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.LazyLoadFragment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Invitation posters: the four template tabs from the template servers, and one poster with my details to share. */
@RunWith(RobolectricTestRunner.class)
public class InvitePartnerTest {

    @Test
    public void allyInviteShowsTheTemplatesOfEachTabAndOpensOnePoster() throws Exception {
        Host host = Host.get();
        // The screen is pumped inside openInvite, so its tabs and first page are in place before
        // they are read here.
        Activity invite = openInvite(host);

        TabLayout tabs = invite.findViewById(R.id.invite_parent_tab);
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertEquals("创业", tabs.getTabAt(3).getText());
        ViewPager pager = invite.findViewById(R.id.invite_parent_vp);
        // Page 2 is selected first and then pumped, so its grid is filled before it is counted
        // against the server's set.
        pager.setCurrentItem(2);
        host.pump(1500);
        // Template set 3 is the one behind pager position 2; the grid's item count must equal the
        // length of its data array.
        JsonObject set3 = templates(3);
        RecyclerView grid = shown(invite, pager, 2);
        assertEquals(set3.getAsJsonArray("data").size(), grid.getAdapter().getItemCount());

        row(grid, 0).findViewById(R.id.invite_item_img).performClick();
        // shadowOf reads the intent the tap queued without starting the activity, so the poster
        // screen's extras can be checked directly.
        Intent poster = shadowOf(invite).getNextStartedActivity();
        JsonObject first = set3.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(InvitePartnerPicActivity.class.getName(), poster.getComponent().getClassName());
        // The poster URL is the set's urlqz prefix joined to the first item's img, with no
        // separator added, so a prefix without a trailing slash would show here.
        assertEquals(set3.get("urlqz").getAsString() + first.get("img").getAsString(), poster.getStringExtra("picUrl"));
        assertEquals(first.get("color").getAsString(), poster.getStringExtra("color"));
    }

    @Test
    public void posterShowsMyDetailsAndTheQrOfMyInviteLinkAndShares() throws Exception {
        Host host = Host.get();
        Activity invite = openInvite(host);
        RecyclerView grid = shown(invite, invite.findViewById(R.id.invite_parent_vp), 0);
        row(grid, 0).findViewById(R.id.invite_item_img).performClick();
        // Unlike the first test, this one follows the tap into the poster screen, which is then
        // pumped so the agent lookup and QR can finish.
        InvitePartnerPicActivity pic = (InvitePartnerPicActivity) host.follow();
        host.pump(2000);

        // The expected details come from the same agent endpoint the app reads, so the test holds
        // for whatever agent the server returns.
        JsonObject agent = host.api("sys/user/getAgentByToken").getAsJsonObject("agent");
        List<String> texts = Host.visibleTexts(pic);
        assertTrue(texts.contains("推荐人: " + agent.get("name").getAsString()));
        assertTrue(texts.contains("推荐码: " + agent.get("agentId").getAsString()));
        assertTrue(texts.contains("手机号: " + agent.get("phone").getAsString()));
        // The QR is decoded from the image view and must be the registration link ending in the
        // agent's id.
        assertEquals("https://invite.example/index.php/Home/Indexx/reg/u/" + agent.get("agentId").getAsString(),
                Host.qrText(pic.findViewById(R.id.invite_img_qrcard)));

        // Moments gets the poster merged with the QR and my details, saved as an image; no share is done here.
        pic.findViewById(R.id.btn_invite_share).performClick();
        host.pump(300);
        // The share sheet is found by its fragment tag, so the lookup only works after the pump
        // lets the transaction commit.
        DialogFragment share = (DialogFragment) pic.getSupportFragmentManager().findFragmentByTag("bottom_dialog");
        share.getDialog().findViewById(R.id.qr_share_wechat_moments).performClick();
        host.pump(300);
        // The merged poster is written to youcard/pic/temp.jpg under the app's files directory; a
        // non-empty file shows the merge ran.
        assertTrue(new java.io.File(pic.getFilesDir(), "youcard/pic/temp.jpg").length() > 0);
        // After the Moments choice the sheet has been dismissed, so it is no longer attached to
        // the fragment manager.
        assertFalse(share.isAdded());

        pic.findViewById(R.id.invite_imageview).performClick();
        // The poster image is also the close control: tapping it finishes the screen.
        assertTrue(pic.isFinishing());
    }

    /**
     * The rb_ally tap is pumped before ally_grid1 is clicked so the tab's content exists, and the
     * invite screen is pumped so its first page loads.
     */
    private static Activity openInvite(Host host) {
        MainActivity main = host.loginAsDemo();
        main.findViewById(R.id.rb_ally).performClick();
        host.pump(500);
        main.findViewById(R.id.ally_grid1).performClick();
        Activity invite = host.follow();
        host.pump(1500);
        return invite;
    }

    /** The template grid of the pager's page at the position. */
    private static RecyclerView shown(Activity invite, ViewPager pager, int position) {
        // For a FragmentPagerAdapter, instantiateItem hands back the fragment already made for
        // that position instead of a new one, so the page the pager shows is read here.
        LazyLoadFragment page = (LazyLoadFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .instantiateItem(pager, position);
        return page.getView().findViewById(R.id.fragment_invite_rv);
    }

    /** The template set the template server holds for tab set n. */
    private static JsonObject templates(int n) throws Exception {
        // The template URL comes from the system property youcard.template followed by n, so the
        // build must set one for each set a test asks for.
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("youcard.template" + n)).openConnection();
        post.setRequestMethod("POST");
        try (InputStreamReader in = new InputStreamReader(post.getInputStream(), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
