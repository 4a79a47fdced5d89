/*
 * Holds the SDK's shared state: the application context, the union server's base URL, and one
 * background thread that runs every HTTP GET to that server. init sets all of this, so send and
 * getContext depend on it having run first. init also registers UnionActivityUtils, so activities
 * are tracked from then on. Every report from AdInfo and every waterfall request from
 * PreloadManager goes through send, and the calls run one at a time in the order they were queued.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The SDK's entry point: the application context and the union server.
 */
public final class AdUnionTool {
    /**
     * Created eagerly when the class loads, so getAdTool never returns null.
     */
    private static final AdUnionTool INSTANCE = new AdUnionTool();

    /** One thread, so the calls reach the server in the order they were sent. */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * Always the application context, never an activity, so this static singleton keeps no screen
     * alive.
     */
    private Context context;
    /**
     * Ends with '/' once init has run, so send can append a path with no leading slash.
     */
    private String serverUrl;

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    /**
     * @param serverUrl the union server's base URL, to which reports and waterfall requests go
     */
    public void init(Context context, String serverUrl) {
        // getApplicationContext is what makes the later cast to Application hold even when an
        // Activity is passed in.
        this.context = context.getApplicationContext();
        // For example, "base" becomes "base/", and "base/" is kept as it is.
        this.serverUrl = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        ((Application) this.context).registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return context;
    }

    /**
     * Sends GET {serverUrl}{pathAndQuery} off the main thread and hands the answer's body, on the
     * sender's thread, to onAnswer when it is not null. A call that fails is dropped: no ad
     * breaks because the server does.
     */
    public void send(String pathAndQuery, Consumer<String> onAnswer) {
        // The URL is fixed on the caller's thread, so a later init does not change a call that is
        // already queued. pathAndQuery must not begin with '/', as in "report?event=click&...".
        final String url = serverUrl + pathAndQuery;
        sender.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Each connect and each read gives up after 10 s. A stalled call still holds back
                // every call queued behind it on the one thread.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // HttpURLConnection throws here for an error status such as 404 or 500, so
                // onAnswer only ever sees successful bodies.
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads 4 KB at a time until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    // Reports pass null here because they ignore the answer.
                    if (onAnswer != null) {
                        // Always decoded as UTF-8 whatever charset the server declares. This runs
                        // on the sender thread, so onAnswer must not touch views.
                        onAnswer.accept(body.toString("UTF-8"));
                    }
                } finally {
                    // Runs whether the body was read or an exception was thrown.
                    connection.disconnect();
                }
            } catch (Exception e) {
                // The server failed or could not be reached: the report or the preload is lost.
            }
        });
    }
}
