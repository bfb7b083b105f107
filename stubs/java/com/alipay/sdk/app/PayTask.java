// Stand-in for the Alipay SDK's PayTask. There is no Alipay checkout in this build: pay() answers
// that the order was not paid (status 4000). Only a test may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={4000};memo={Alipay is not available, the order was not paid};result={}";
    private static String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /** The checkout result for the order, in Alipay's resultStatus={..};memo={..};result={..} form. */
    public String pay(String orderInfo, boolean showLoading) {
        return answer;
    }

    /** For tests only: the answer pay() gives from now on; null restores "unpaid". */
    public static void setAnswerForTest(String result) {
        answer = result != null ? result : UNPAID;
    }
}
