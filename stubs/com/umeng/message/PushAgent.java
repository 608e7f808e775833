// Stand-in for Umeng's push agent: keeps its settings; no push server is reachable, so it never registers.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private boolean enabled, debugMode;
    private int playSound;
    private Class<? extends UmengBaseIntentService> serviceClass;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void onAppStart() {}

    public void enable() { enabled = true; }

    /** Registration needs the push server, so the callback is never called. */
    public void enable(IUmengRegisterCallback callback) { enabled = true; }

    public void setDebugMode(boolean debug) { debugMode = debug; }

    public void setNotificationPlaySound(int sound) { playSound = sound; }

    public boolean isRegistered() { return false; }

    public boolean isEnabled() { return enabled; }

    public String getRegistrationId() { return UmengRegistrar.getRegistrationId(null); }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> cls) { serviceClass = cls; }
}
