/*
 * Checks SignUtil's canonical query and its AES encryption. buildSortedQuery joins key=value pairs
 * in key order and drops the empty key. With both flags set, it also lowercases keys and
 * form-encodes values. encryptClean's output must decrypt with AES/ECB/PKCS5Padding under the test
 * key, and encryptAndEncode must equal that output with each plus escaped.
 */
package com.nj.syz.youcard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request signature rests on the canonical query and the AES encoding of it. */
@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

    @Test
    public void canonicalQuerySortsKeysSkipsEmptyOnesAndEncodesOnRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("token", "a b");
        map.put("Agent", "7");
        map.put("", "dropped");
        assertEquals("Agent=7&token=a b", SignUtil.buildSortedQuery(map, false, false));
        // Lowercasing and encoding turn "Agent" into agent and the space in "a b" into +.
        assertEquals("agent=7&token=a+b", SignUtil.buildSortedQuery(map, true, true));
        assertEquals("", SignUtil.buildSortedQuery(new HashMap<String, String>(), false, false));
    }

    @Test
    public void encryptionIsAesThatTheServerCanReverse() throws Exception {
        String clean = SignUtil.encryptClean("pass+word?");
        // Android's default Base64 breaks long output into lines with \n, and the clean form must
        // have none.
        assertFalse(clean.contains("\n"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES"));
        assertEquals("pass+word?", new String(cipher.doFinal(Base64.decode(clean, 0)), "utf-8"));
        // Only + is escaped, as %2b, because a raw + would be read as a space in a query; / and =
        // stay as they are.
        assertEquals(clean.replace("+", "%2b"), SignUtil.encryptAndEncode("pass+word?"));
    }
}
