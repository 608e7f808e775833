// Stand-in for the share SDK's entry point: one local Platform per name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> PLATFORMS = new HashMap<>();

    /**
     * This does nothing in this stub, unlike ShareSDK, which sets the SDK up for the app.
     */
    public static void initSDK(Context context) {}

    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null) PLATFORMS.put(name, p = new Platform(name));
        return p;
    }
}
