// Stand-in for the chat UI kit: its entry point and the notifier that sounds for new messages.
package com.easemob.easeui.controller;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.easemob.chat.EMMessage;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private Context appContext;
    private final EaseNotifier notifier = new EaseNotifier();

    public static EaseUI getInstance() { return instance; }

    public void init(Context context) { appContext = context.getApplicationContext(); }

    public EaseNotifier getNotifier() { return notifier; }

    public class EaseNotifier {
        /** Plays the default notification sound; the stand-in does not vibrate. */
        public void viberateAndPlayTone(EMMessage message) {
            if (appContext == null) return;
            Ringtone tone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (tone != null) tone.play();
        }
    }
}
