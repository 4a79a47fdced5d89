/*
 * A plain record of one waterfall entry that PreloadManager.parse fills from JSON, plus static
 * helpers that turn an ad event into a query string for AdUnionTool.send. Every report is
 * fire-and-forget: no answer callback is passed, so the server's reply is read and discarded. The
 * fields are public and set once during parse, before the list is put into PreloadManager's map.
 */
package com.lannevel.union.sdk.draw;

import android.net.Uri;

import com.lannevel.union.sdk.AdUnionTool;

/**
 * What the union server tells of one ad of a slot's waterfall, and the reports sent back about it.
 * Each report is a GET of report?event=NAME&adId=..&id=..&source=.. to the union server, sent off
 * the main thread; a null AdInfo sends nothing.
 */
public class AdInfo {
    /**
     * The entry's own id, sent as id=, as opposed to adId, the slot it belongs to.
     */
    public String id;
    /** The slot's id. */
    public String adId;
    /**
     * Sent as source= in reports, for example "tt".
     */
    public String source;
    public String title;
    /**
     * Kept as the string the server sent, not as a number.
     */
    public String cpm;
    public String wfSort;
    public String appName;
    public String iconUrl;
    /** Handed back as they are with the download report. */
    public String reportParams;
    /**
     * 0 when the waterfall entry has no proType.
     */
    public int proType;
    /** In milliseconds. */
    public double videoDuration;
    /** How long the ad stays valid, in milliseconds; 0 or less for the default. */
    public long validMillis;

    public static void reportExposure(AdInfo adInfo) {
        report(adInfo, "exposure", "");
    }

    public static void reportExposureExtra(AdInfo adInfo) {
        report(adInfo, "exposure_extra", "");
    }

    public static void reportClick(AdInfo adInfo) {
        report(adInfo, "click", "");
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        report(adInfo, "video_complete", "");
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        report(adInfo, "download_start", "");
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        report(adInfo, "download_finish", "");
    }

    public static void reportPlayTime(AdInfo adInfo, long millis) {
        // With millis 1500 the query ends "...&source=tt&millis=1500".
        report(adInfo, "play_time", "&millis=" + millis);
    }

    /**
     * Carries the slot and source but no ad id. For example, slot-1, gdt, 60009 and "5:bad" give
     * "report?event=error&adId=slot-1&source=gdt&code=60009&msg=5%3Abad".
     */
    public static void reportError(String adId, String source, int code, String msg) {
        AdUnionTool.getAdTool().send("report?event=error&adId=" + encode(adId) + "&source=" + encode(source)
                + "&code=" + code + "&msg=" + encode(msg), null);
    }

    /**
     * Sends the report named event about adInfo, with extra (already encoded, from its leading
     * '&') after the ad's own fields.
     */
    public static void report(AdInfo adInfo, String event, String extra) {
        if (adInfo == null) {
            return;
        }
        // event is not encoded, so it must already be safe in a URL. Example: adId "slot-1", id
        // "ad-1", source "tt" and event "click" give
        // "report?event=click&adId=slot-1&id=ad-1&source=tt".
        AdUnionTool.getAdTool().send("report?event=" + event + "&adId=" + encode(adInfo.adId) + "&id="
                + encode(adInfo.id) + "&source=" + encode(adInfo.source) + extra, null);
    }

    private static String encode(String value) {
        // null becomes an empty value, as in "&id=". Other values are escaped, so ':' becomes %3A.
        return value == null ? "" : Uri.encode(value);
    }
}
