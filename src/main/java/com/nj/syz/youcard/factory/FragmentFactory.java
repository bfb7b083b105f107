/*
 * Maps a tab position from 0 to 3 to a new fragment instance, with one method for the card
 * merchant tabs and one for the ally tabs. Each call builds a fresh instance, and any position
 * outside 0 to 3 yields null.
 */
package com.nj.syz.youcard.factory;

import com.nj.syz.youcard.base.LazyLoadFragment;
import com.nj.syz.youcard.fragment.CardAuditFragment;
import com.nj.syz.youcard.fragment.CardDoneFragment;
import com.nj.syz.youcard.fragment.CardMerchantFailFragment;
import com.nj.syz.youcard.fragment.CardMerchantNewFragment;
import com.nj.syz.youcard.fragment.InviteTemplateOneFragment;
import com.nj.syz.youcard.fragment.InviteTemplateOneFragment2;
import com.nj.syz.youcard.fragment.InviteTemplateTwoFragment;
import com.nj.syz.youcard.fragment.InviteTemplateTwoFragment2;

public class FragmentFactory {

    /**
     * Position order is new entries, audit, done, then fail. Example: position 2 returns a new
     * CardDoneFragment.
     */
    public static LazyLoadFragment createCardMerchantFragment(int position) {
        LazyLoadFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CardMerchantNewFragment();

                break;
            case 1:
                fragment = new CardAuditFragment();
                break;
            case 2:
                fragment = new CardDoneFragment();
                break;
            case 3:
                fragment = new CardMerchantFailFragment();
                break;
            // An unknown position leaves fragment null, so callers receive null rather than an
            // exception.
            default:
                break;
        }
        return fragment;
    }

    /**
     * The variants with the suffix 2 take positions 0 and 1, and the plain variants take 2 and 3.
     * Example: position 1 gives InviteTemplateTwoFragment2.
     */
    public static LazyLoadFragment createAllyFragment(int position) {
        LazyLoadFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new InviteTemplateOneFragment2();
                break;
            case 1:
                fragment = new InviteTemplateTwoFragment2();
                break;
            case 2:
                fragment = new InviteTemplateOneFragment();
                break;
            case 3:
                fragment = new InviteTemplateTwoFragment();
                break;
            default:
                break;
        }
        return fragment;
    }
}
