/*
 * Handles push broadcasts from the JPush SDK by switching on the intent action. It stores the
 * registration id on MyApplication and keeps the launcher badge count in the "badgeCount"
 * preference. When a notification is tapped, it parses the extra JSON into a PushBean to choose
 * which screen to open, and all other actions are only logged. bundleToString turns the extras
 * into a readable dump, used only for the debug log written at the start of each broadcast.
 */
package com.nj.syz.youcard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nj.syz.youcard.activity.CardFriendAssActivity;
import com.nj.syz.youcard.activity.MainActivity;
import com.nj.syz.youcard.activity.SystemInformDetailActivity;
import com.nj.syz.youcard.application.MyApplication;
import com.nj.syz.youcard.bean.PushBean;
import com.nj.syz.youcard.util.LogUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;

import java.util.Iterator;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Working copy of the badge number for the current broadcast; the persisted "badgeCount" value
     * is what carries the count from one broadcast to the next.
     */
    private int badgeCount;

    /**
     * Builds one "\nkey:..., value:..." line per extra for logging. The notification id is read as
     * an int and the connection flag as a boolean so their real values print, and the EXTRA string
     * is expanded into one line per JSON key. An empty EXTRA is skipped, and unparsable JSON is
     * logged and skipped without stopping the rest of the dump.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.logDebug(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Example: EXTRA {"noticeType":"sys"} adds the line
                        // "key:cn.jpush.android.EXTRA, value: [noticeType - sys]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtil.logDebug(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {

        // The whole dispatch sits in this try; an exception anywhere, including a null extras
        // bundle reaching bundleToString, ends handling of this broadcast with nothing further
        // done.
        try {
            Bundle bundle = intent.getExtras();
            LogUtil.logDebug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtil.logDebug(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                // Held in a static field on MyApplication, so it lasts only while the process
                // lives.
                MyApplication.registrationId = regId;
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtil.logDebug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtil.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtil.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // getInt returns -1 when the key was never saved, so the clamp below turns that
                // into 0 before counting; first notification: -1 -> 0 -> 1. The new count is
                // committed before it is applied to the launcher icon, so the next broadcast
                // continues from it.
                badgeCount = SharedPrefUtil.getInt(context, "badgeCount");
                // 未保存过时返回-1
                if (badgeCount < 0) {
                    badgeCount = 0;
                }
                badgeCount++;
                SharedPrefUtil.putInt2(context, "badgeCount", badgeCount);
                ShortcutBadger.applyCount(context, badgeCount);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtil.logDebug(TAG, "[MyReceiver] 用户点击打开了通知");
                LogUtil.logDebug(TAG, "bundle.getString(JPushInterface.EXTRA_EXTRA)" + bundle.getString("cn.jpush.android.EXTRA"));

                // Opening any notification resets the badge to 0 in both the preference and the
                // launcher icon, before deciding which screen to show.
                badgeCount = 0;
                SharedPrefUtil.putInt2(context, "badgeCount", badgeCount);
                ShortcutBadger.applyCount(context, badgeCount);
                //打开自定义的Activity
                if (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    // Reached only when EXTRA is non-empty; with no extra data nothing is launched
                    // and only the badge reset above happens.
                    Gson gson = new Gson();
                    // noticeType selects the screen: "sys" goes to the system notice detail, "ass"
                    // with assType "1" goes to the friend request page, and anything else goes to
                    // MainActivity.
                    PushBean pushBean = gson.fromJson(bundle.getString("cn.jpush.android.EXTRA"), PushBean.class);
                    String noticeType = pushBean.getNoticeType();
                    String assType = pushBean.getAssType();
                    String jumpUrl = pushBean.getJumpUrl();
                    String sysNoticeNo = pushBean.getSysNoticeNo();

                    //1.通知消息分类
                    if ("sys".equals(noticeType)) {
                        //系统通知
                        Intent i = new Intent(context, SystemInformDetailActivity.class);
                        i.putExtras(bundle);
                        // The detail URL is jumpUrl, the saved token and the notice number; with
                        // jumpUrl J, token T and sysNoticeNo 7 it becomes "J/T/content_id/7".
                        i.putExtra("SystemDetailJumpUrL", jumpUrl
                                + "/" + SharedPrefUtil.getString(context, "token") + "/content_id/" + sysNoticeNo);
                        // NEW_TASK is required because a receiver's context is not an Activity;
                        // CLEAR_TOP removes activities stacked above an existing instance of the
                        // target.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    } else if ("ass".equals(noticeType) && "1".equals(assType)) {
                        //好友通知
                        //卡友请求--->进入好友页面同意拒绝功能
                        Intent i = new Intent(context, CardFriendAssActivity.class);
                        // The full push bundle is copied in, so the target screen sees the same
                        // extras this receiver got.
                        i.putExtras(bundle);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);

                    } else {
                        //打开其他
                        Intent i = new Intent(context, MainActivity.class);
                        i.putExtras(bundle);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }


                }


            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtil.logDebug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtil.logDebug(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtil.logDebug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }


}
