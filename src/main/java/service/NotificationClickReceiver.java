/*
 * Handles taps on notifications posted by FHPushService. It sets three preference flags to 1, 3
 * and 5, then starts the Intent carried under "realIntent".
 */
package service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.OperateSharePreferences;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 设置通知被点击
        if(intent.getAction().equals("notify")){

            OperateSharePreferences.getInstance().setNotifyOnclick(1);
            OperateSharePreferences.getInstance().setNotifyCaifuOnclick(3);
            OperateSharePreferences.getInstance().setNotifyWOwenOnclick(5);
            Intent realIntent = intent.getParcelableExtra("realIntent");

            // Needed because the activity is started from a receiver's Context, which has no task
            // of its own.
            realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(realIntent);
        }
    }

}
