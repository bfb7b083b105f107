/*
 * Static checks of input strings: a mobile number by its full-match pattern, and a bank card
 * number by its length and the Luhn checksum.
 */
package com.nj.syz.youcard.utils;

public class CommonUtils {

    /**
     * 手机号: 11 digits starting with 1[3-9]
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 银行卡号: 12 to 19 digits passing the Luhn check
     */
    public static boolean isBankCard(String cardNo) {
        // Null and anything with a non-digit or outside 12 to 19 characters fail here, so the loop
        // only sees digits.
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // From the rightmost digit every second one is doubled; for 4111111111111111, eight
        // undoubled 1s give 8, seven doubled 1s give 14 and the leading 4 doubled gives 8, so the
        // sum is 30 and the card passes.
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int digit = cardNo.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    // Subtracting 9 adds the two digits of the doubled value, so 16 counts as 7.
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
