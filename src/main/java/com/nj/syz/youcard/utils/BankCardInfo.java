/*
 * The constructor matches a card number against a fixed prefix table; a null or unmatched number
 * keeps the unknown defaults.
 */
package com.nj.syz.youcard.utils;

/**
 * Bank name and card type of a card number, looked up by its first six digits (BIN).
 */
public class BankCardInfo {

    /**
     * Each row is prefix, bank name, card type. All prefixes are six distinct digits, so at most
     * one row can match.
     */
    private static final String[][] BINS = {
            {"622202", "工商银行", "借记卡"},
            {"621226", "工商银行", "借记卡"},
            {"622848", "农业银行", "借记卡"},
            {"621700", "建设银行", "借记卡"},
            {"436742", "建设银行", "借记卡"},
            {"621661", "中国银行", "借记卡"},
            {"622262", "交通银行", "借记卡"},
            {"621799", "邮储银行", "借记卡"},
    };

    private String bankName = "未知银行";
    private String cardType = "未知卡种";

    public BankCardInfo(String cardNo) {
        for (String[] bin : BINS) {
            // startsWith tests only the leading characters, so spaces or other characters before
            // the digits stop any match.
            if (cardNo != null && cardNo.startsWith(bin[0])) {
                bankName = bin[1];
                cardType = bin[2];
                break;
            }
        }
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }
}
