// Stand-in for the Tencent IM SDK (its cloud and native code cannot be had here): the signed-in user and profile are kept on this device.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
