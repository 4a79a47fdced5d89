package com.lannevel.union.sdk;

/**
 * A task that the SDK retries, as handed to TaskRetryCallback.
 */
public class UnionRetryTaskInfo {
}
