/*
 * Base for the draw-ad tests. Before each test it starts a MockWebServer, points the SDK at it
 * with AdUnionTool.init, and builds a resumed activity with Robolectric. After each test it shuts
 * the server down. The helpers build a filled AdInfo, show an ad, read labels, advance the main
 * looper, queue answers and read back recorded calls in the order they arrived.
 */
package com.lannevel.union.sdk.draw;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What every test starts from, as an app would: the SDK initialised against a loopback
 * union server, and an activity on screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    protected MockWebServer server;
    protected Activity activity;

    @Before
    public void startApp() throws Exception {
        // A new server for every test, so the port and the recorded calls start empty.
        server = new MockWebServer();
        // A call with no answer queued gets an empty 200 at once.
        ((QueueDispatcher) server.getDispatcher()).setFailFast(new MockResponse());
        server.start();
        // server.url("/") already ends with '/', so init keeps it unchanged. init must run before
        // the activity is built so the lifecycle callbacks are registered in time to track it.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), server.url("/").toString());
        // setup drives create, start and resume, so UnionActivityUtils holds this activity and
        // dialogs attach to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Tests compare against these values. videoDuration is 15000 ms, which reads back as 15 s.
     * validMillis stays 0, so the default validity applies. iconUrl stays null, so the dialog
     * loads no icon.
     */
    protected static AdInfo adInfo() {
        AdInfo info = new AdInfo();
        info.id = "ad-1";
        info.adId = "slot-1";
        info.source = "tt";
        info.title = "Title";
        info.cpm = "12.5";
        info.wfSort = "2";
        info.appName = "Union App";
        // Appended as they are by DownloadReporter.
        info.reportParams = "k=v&t=1";
        info.proType = 3;
        info.videoDuration = 15000;
        return info;
    }

    /** Sets the listener, as the app does, and puts the rendered view on screen. */
    protected View show(UnionDrawVideoAd ad, UnionDrawVideoAd.InteractionListener listener) {
        ad.setInteractionListener(listener);
        View view = ad.getDrawView();
        // Fails here if the ad produced no view.
        assertNotNull(view);
        activity.setContentView(view);
        // Runs what is already posted to the paused main looper, such as work the ad queued when
        // its view was attached.
        idle(0);
        return view;
    }

    /** The text of the TextView with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The path of the next call that reached the union server. */
    protected String nextCall() throws InterruptedException {
        // Waits up to 5 s because calls leave on the SDK's sender thread. Requests come back in
        // arrival order, which is the order they were sent, since one thread sends them.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no call reached the union server", request);
        return request.getPath();
    }

    /** Lets the main looper's clock run on by millis. */
    protected static void idle(long millis) {
        // Moves Robolectric's fake clock forward and runs every task that falls due on the way.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    protected void answer(String body) {
        // Queued answers go to the next calls in first-in, first-out order. Without one, the
        // fail-fast empty 200 is served.
        server.enqueue(new MockResponse().setBody(body));
    }
}
