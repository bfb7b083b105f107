package com.nj.syz.youcard.bean;

/**
 * The result string of an Alipay payment, read as its parts. The string has the form
 * resultStatus={9000};memo={...};result={...}; a part that is missing stays null.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
    }

    /**
     * Returns the text between "key={" and the "}" that closes the part.
     */
    private static String valueOf(String rawResult, String key) {
        if (rawResult == null) {
            return null;
        }
        String prefix = key + "={";
        // Anchoring on ';' keeps a key from matching the tail of a longer key.
        int start = rawResult.startsWith(prefix) ? 0 : rawResult.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        if (start > 0) {
            start++;
        }
        // For "resultStatus={9000};memo={}" and key resultStatus, start becomes 14 and end 18,
        // giving "9000".
        start += prefix.length();
        int end = rawResult.indexOf("};", start);
        if (end < 0) {
            // The last part has no "};" after it, so its closing brace is the last '}'.
            end = rawResult.lastIndexOf('}');
        }
        // Null when no '}' follows the value.
        return end < start ? null : rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
