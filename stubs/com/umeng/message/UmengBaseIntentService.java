// Stand-in for Umeng push's intent service: an intent (its "body" extra) started on it, or deliver(body), reaches onMessage.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class UmengBaseIntentService extends IntentService {
    public UmengBaseIntentService() { super("UmengBaseIntentService"); }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) onMessage(this, intent);
    }

    protected void onMessage(Context context, Intent intent) {}

    /** Hands a pushed message's body to onMessage on the calling thread (used by tests). */
    public void deliver(String body) { onMessage(this, new Intent().putExtra("body", body)); }
}
