// Stand-in for the BeeCloud payment SDK's setup: keeps the app id; no payment server is reachable.
package cn.beecloud;

public class BeeCloud {
    static boolean sandbox;
    static String appId, appSecret;

    public static void setSandbox(boolean isSandbox) { sandbox = isSandbox; }

    public static void setAppIdAndSecret(String id, String secret) { appId = id; appSecret = secret; }
}
