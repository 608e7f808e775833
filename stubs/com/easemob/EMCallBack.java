// Stand-in for the chat SDK: result callback of login and send.
package com.easemob;

public interface EMCallBack {
    void onSuccess();
    void onProgress(int progress, String status);
    void onError(int code, String error);
}
