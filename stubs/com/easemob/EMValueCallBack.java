// Stand-in for the chat SDK: callback that carries a value.
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);
    void onError(int error, String errorMsg);
}
