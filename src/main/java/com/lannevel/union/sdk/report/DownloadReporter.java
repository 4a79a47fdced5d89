/*
 * Sends a download_report event for an ad through AdInfo.report, with the server-given parameters
 * appended as they are.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.union.sdk.draw.AdInfo;

/**
 * Tells the union server that an ad's app has been downloaded.
 */
public final class DownloadReporter {
    private DownloadReporter() {
    }

    /**
     * @param reportParams the parameters the union server gave the ad, sent back as they are
     */
    public static void report(String reportParams, AdInfo adInfo) {
        // reportParams "k=v&t=1" makes the query end "...&source=tt&k=v&t=1". null or empty adds
        // nothing. The parameters are not encoded again.
        AdInfo.report(adInfo, "download_report", reportParams == null || reportParams.isEmpty() ? "" : "&" + reportParams);
    }
}
