/*
 * Receives either a list of draw records or an error code with a message.
 */
package com.lannevel.union.sdk.callback;

import com.lannevel.union.sdk.draw.DrawRecord;

import java.util.List;

public interface ListCallback {
    void onSuccess(List<DrawRecord> drawRecords);

    void onError(int errorCode, String msg);
}
