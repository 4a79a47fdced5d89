/*
 * Fetches and caches, per slot id, the list of AdInfo the union server returns for that slot.
 * preloadDrawAdWf queues a wf request through AdUnionTool.send. Its answer is parsed on the sender
 * thread and stored in drawAdWf as a whole new list, so a reader of the map sees either the old
 * list or the new one, never a mix. A failed call or an unparsable answer leaves the cached list
 * untouched.
 */
package com.lannevel.union.sdk.preload;

import android.net.Uri;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.draw.AdInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each slot's waterfall, the ads the union server offers for it in order, ready before the
 * slot next asks for an ad.
 */
public final class PreloadManager {
    /**
     * Created eagerly, so there is one cache for the whole process.
     */
    private static final PreloadManager INSTANCE = new PreloadManager();

    /**
     * Keyed by slot id, with "" for a slot whose id is null. A ConcurrentHashMap because the map
     * is written on the sender thread while other threads may read it. Lists are replaced, never
     * changed in place.
     */
    private final Map<String, List<AdInfo>> drawAdWf = new ConcurrentHashMap<>();

    private PreloadManager() {
    }

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the union server for the slot's waterfall, off the main thread, and keeps it in place of
     * the one before. An answer that is not a waterfall keeps the one before.
     */
    public void preloadDrawAdWf(UnionAdSlot adSlot) {
        if (adSlot == null) {
            return;
        }
        // A null id is sent as adId= and its waterfall is stored under "".
        final String adId = adSlot.getAdId() == null ? "" : adSlot.getAdId();
        // For the slot ("slot-1", 1) the call is "wf?adId=slot-1&scene=1".
        AdUnionTool.getAdTool().send("wf?adId=" + Uri.encode(adId) + "&scene=" + adSlot.getScene(), body -> {
            try {
                // The old list is replaced only after the whole array parses. A body that is not a
                // JSON array, or any element that is not an object, throws before put, so nothing
                // is replaced.
                drawAdWf.put(adId, parse(new JSONArray(body)));
            } catch (JSONException e) {
                // Not a waterfall: the one before stays.
            }
        });
    }

    private static List<AdInfo> parse(JSONArray array) throws JSONException {
        List<AdInfo> ads = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            AdInfo ad = new AdInfo();
            // A missing key gives null here, not "".
            ad.id = o.optString("id", null);
            ad.adId = o.optString("adId", null);
            ad.source = o.optString("source", null);
            ad.title = o.optString("title", null);
            ad.cpm = o.optString("cpm", null);
            ad.wfSort = o.optString("wfSort", null);
            ad.appName = o.optString("appName", null);
            ad.iconUrl = o.optString("iconUrl", null);
            ad.reportParams = o.optString("reportParams", null);
            // Missing numbers give 0. A validMillis of 0 means the default validity, and
            // videoDuration is in milliseconds, as AdInfo notes.
            ad.proType = o.optInt("proType");
            ad.videoDuration = o.optDouble("videoDuration", 0);
            ad.validMillis = o.optLong("validMillis");
            ads.add(ad);
        }
        return ads;
    }
}
