package com.lannevel.union.sdk.draw;

/**
 * One draw record, as handed to ListCallback.
 */
public class DrawRecord {
}
