// Stand-in for Umeng's update agent: no update server is reachable, so it does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    /**
     * Does nothing here; Umeng's agent checks its server for updates.
     */
    public static void update(Context context) {}
}
