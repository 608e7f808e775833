// Stand-in for BeeCloud's async callback.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
