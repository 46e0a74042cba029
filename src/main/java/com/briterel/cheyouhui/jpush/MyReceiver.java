/*
 * Handles JPush broadcasts according to their action. It stores the registration ID on the
 * application object and turns custom messages into a system notification. When a notification
 * arrives or is tapped, it reacts in-app if the app is in the foreground, and otherwise launches
 * MainActivity with the push extras. The push's EXTRA_EXTRA string is parsed as JSON, and its
 * opt_type, opt_url and opt_id fields choose the reaction. openNotification builds the
 * notification and takes its tap target from getPendingIntent: a broadcast to
 * NotificationClickReceiver in the foreground, MainActivity otherwise. setUrlBitmap fetches an
 * image over HTTP and then posts the notification whether or not the download succeeded.
 */
package com.briterel.cheyouhui.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.browser.BrowserActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.helper.AppInfoHelper;
import com.briterel.cheyouhui.http.httpinterface.ResponseBitmapListener;
import com.briterel.cheyouhui.okgohttp.OkGoHttpManager;
import com.briterel.cheyouhui.util.LogUtils;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Dispatches on the intent action, and every branch reads the extras bundle. Any exception,
     * including a missing bundle or malformed JSON, is caught and dropped by the outer catch, so
     * it does not propagate out of onReceive.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            LogUtils.e ("jpush", "...push:" + bundle.getString(JPushInterface.EXTRA_ALERT));
            LogUtils.e ("jpush", "...push..JEXTRA_EXTRA:"
                    + bundle.getString(JPushInterface.EXTRA_EXTRA)
                    + "...action:" + intent.getAction());
            // Registration: the ID delivered by JPush is saved on MyApplication unless it equals
            // the empty string.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                if (!"".equals(regId)) {
                    MyApplication.getInstance().setJpushToken(regId);
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED
                    .equals(intent.getAction())) {
                // Custom messages become a local notification built from the bundle, with no
                // bitmap attached.
                String title = context.getString(R.string.app_name);
                String alert = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                openNotification(context, title, alert, null, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
                    .equals(intent.getAction())) {
                LogUtils.e ("jpush", "...notice:" + bundle.getString(JPushInterface.EXTRA_ALERT));
                // Registers a custom layout for notifications under builder ID 2, mapping the
                // layout's icon, title and text views; both the status-bar icon and the layout
                // icon use icon_144.
                CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
                        context, R.layout.layout_jpush_notitfication, R.id.icon, R.id.title, R.id.text);
                builder.statusBarDrawable = R.mipmap.icon_144;
                builder.layoutIconDrawable = R.mipmap.icon_144;
                JPushInterface.setPushNotificationBuilder(2, builder);

                // In the foreground only opt_type "4" reacts, by sending a "work" broadcast with
                // start=1. In the background MainActivity is launched carrying the whole push
                // bundle.
                if (AppInfoHelper.isForeground(context)) {
                    try {
                        // 获取自定义字段的值
                        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                        // Missing or non-JSON extras throw here, and the inner catch skips the
                        // in-app reaction.
                        JSONObject json = new JSONObject(extras);
                        String opt_type = json.optString("opt_type");
                        if ("4".equals(opt_type)) {
                            Intent intent1 = new Intent("work");
                            intent1.putExtra("start", "1");
                            context.sendBroadcast(intent1);
                        }
                    } catch (Exception e) {
                    }

                } else {
                    Intent mIntent = new Intent(context, MainActivity.class);
                    mIntent.putExtras(bundle);
                    // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP
                    // reuses an existing MainActivity by clearing the activities above it.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mIntent);
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                // A tap while in the foreground opens BrowserActivity only for opt_type "5",
                // passing the notification title and opt_url; other types do nothing. In the
                // background the tap launches MainActivity with the bundle, the same as an
                // arriving notification.
                if (AppInfoHelper.isForeground(context)) {
                    try {
                        JSONObject json;
                        // 自定义消息内容
                        String title = bundle
                                .getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                        // 获取自定义字段的值
                        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                        json = new JSONObject(extras);
                        String type = json.optString("opt_type");
                        // optString yields an empty string when opt_url is absent, so
                        // BrowserActivity can receive an empty url.
                        String url = json.optString("opt_url");

                        if ("5".equals(type)) {
                            Intent intent1 = new Intent(context, BrowserActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("title", title);
                            intent1.putExtra("url", url);
                            context.startActivity(intent1);
                        }

                    } catch (Exception e) {
                    }
                } else {
                    Intent mIntent = new Intent(context, MainActivity.class);
                    mIntent.putExtras(bundle);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mIntent);
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                // rich push callbacks are not handled
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // connection changes are not handled
            }
        } catch (Exception e) {
        }


    }

    /**
     * Fetches the image at url asynchronously and posts the notification from the callback. It
     * passes the bitmap on success and null on failure, so a failed download still produces a
     * notification.
     */
    public void setUrlBitmap(final Context context, final String title, final String message, String url, final Bundle bundle) {
        OkGoHttpManager.getInstance().getBitmap(context, url, new ResponseBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                openNotification(context, title, message, bitmap, bundle);
            }

            @Override
            public void onFailure(String strMsg) {
                openNotification(context, title, message, null, bundle);
            }
        });
    }

    public void openNotification(Context context, String title, String message, Bitmap bitmap, Bundle bundle) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);//获取Builder
        // Title and text come from the bundle's EXTRA_TITLE and EXTRA_MESSAGE, not from the title
        // and message arguments.
        builder.setContentTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
        builder.setContentText(bundle.getString(JPushInterface.EXTRA_MESSAGE));
        builder.setSmallIcon(R.mipmap.icon_144);
        builder.setContentIntent(getPendingIntent(context, bundle));
        Notification notification = builder.getNotification();
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed ID 1 makes each new notification replace the previous one rather than stack.
        manager.notify(1, notification); //发送通知
    }

    /**
     * 创建待执行的Intent对象
     *
     * @param context
     * @param bundle
     * @return PendingIntent 对象
     */
    private PendingIntent getPendingIntent(Context context, Bundle bundle) {
        PendingIntent pendingIntent = null;
        // Foreground: a tap broadcasts to NotificationClickReceiver with the title, message,
        // opt_type, opt_url and opt_id. Background: a tap opens MainActivity with no extras.
        if (AppInfoHelper.isForeground(context)) {
            try {
                // 自定义消息内容
                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                // 获取自定义字段的值
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                JSONObject json = new JSONObject(extras);
                String type = json.optString("opt_type");
                String url = json.optString("opt_url");
                String id = json.optString("opt_id");

                // 创建一个Intent
                Intent clickIntent = new Intent(context, NotificationClickReceiver.class);

                // 设置Intent的Action属性
                clickIntent.setAction("notification_clicked");
                clickIntent.putExtra("title", title);
                clickIntent.putExtra("message", message);
                clickIntent.putExtra("type", type);
                clickIntent.putExtra("url", url);
                // Request code 1 with FLAG_UPDATE_CURRENT means each call overwrites the extras of
                // the single shared PendingIntent, so a tap carries the latest message's fields.
                clickIntent.putExtra("id", id);

                // 创建PendingIntent对象
                pendingIntent = PendingIntent.getBroadcast(context, 1, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } catch (Exception e) {
                // If the extras are not valid JSON, the tap instead sends an implicit
                // CLEAR_NOTI_ACTION broadcast with no extras.
                Intent resultIntent = new Intent();
                resultIntent.setAction("CLEAR_NOTI_ACTION");

                pendingIntent = PendingIntent.getBroadcast(context, 1, resultIntent, 0);
            }
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            pendingIntent = PendingIntent.getActivity(context, 1, intent, 0);
        }
        return pendingIntent;
    }
}
