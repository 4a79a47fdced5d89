/*
 * Reports success without data, or failure with an error code and message.
 */
package com.lannevel.union.sdk.callback;

public interface SimpleCallback {
    void onSuccess();

    void onError(int code, String msg);
}
