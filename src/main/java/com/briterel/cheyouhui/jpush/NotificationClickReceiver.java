/*
 * Receives taps on foreground push notifications built by MyReceiver, logs their title and message
 * extras, and starts MainActivity with a type extra of 1.
 */
package com.briterel.cheyouhui.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        LogUtils.e("jpush", "...点击message:" + message + "...title:" + title);
        // Opens MainActivity with type=1 only when the title is not blank; otherwise the tap does
        // nothing.
        if (!SomeUtil.isBlank(title)) {
            Intent intent1 = new Intent(context, MainActivity.class);
            // NEW_TASK is needed because a receiver's Context is not an Activity, and starting an
            // activity from such a context requires a new task.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("type",1);
            context.startActivity(intent1);
        }
    }
}
