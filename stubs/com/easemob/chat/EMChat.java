// Stand-in for the chat SDK: its entry point.
package com.easemob.chat;

public class EMChat {
    private static final EMChat instance = new EMChat();
    private boolean debugMode;

    public static EMChat getInstance() { return instance; }

    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
}
