/*
 * Single-method callback handed a UnionRetryTaskInfo each time onRetry is invoked.
 */
package com.lannevel.union.sdk.callback;

import com.lannevel.union.sdk.UnionRetryTaskInfo;

public interface TaskRetryCallback {
    void onRetry(UnionRetryTaskInfo info);
}
