// Stand-in for the chat SDK: its logger.
package com.easemob.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) { Log.d(tag, msg); }
}
