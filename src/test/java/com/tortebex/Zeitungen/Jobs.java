package com.tortebex.Zeitungen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: every http request of the app goes to a local server, which answers each feed
 * with 25 items (or 500 while failing is set) and anything else with 404. While held is set, feed
 * answers wait for it to count down.
 */
class Jobs {

    static volatile boolean failing;
    static volatile CountDownLatch held;
    static volatile int feedsAnswered;
    private static HttpServer server;

    static void serveFeeds() throws Exception {
        failing = false;
        held = null;
        feedsAnswered = 0;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String url = exchange.getRequestURI().toString();
                boolean isFeed = url.contains("rss");
                if (isFeed && held != null) {
                    try {
                        held.await(3, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                byte[] body = isFeed && !failing ? feed(url).getBytes(StandardCharsets.UTF_8) : new byte[0];
                exchange.sendResponseHeaders(body.length > 0 ? 200 : failing ? 500 : 404, body.length > 0 ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
                if (isFeed) {
                    feedsAnswered++;
                }
            });
            server.start();
        }
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getAddress().getPort()));
        }
    }

    /** Item i: title "Schlagzeile i", link http://news.test/i.html, image http://news.test/i.jpg. */
    static String feed(String url) {
        StringBuilder rss = new StringBuilder("<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>");
        for (int i = 0; i < 25; i++) {
            rss.append("<item><title>Schlagzeile ").append(i).append("</title><link>http://news.test/").append(i)
                    .append(".html</link><media:content url=\"http://news.test/").append(i).append(".jpg\"/></item>");
        }
        return rss.append("</channel></rss>").toString();
    }

    /** Starts the activity that the app's manifest resolves the intent to, as the system does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one started last. */
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        idle();
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The slides of a SliderLayout. */
    static SliderAdapter slides(View slider) {
        ViewPagerEx pager = (ViewPagerEx) slider.findViewById(R.id.daimajia_slider_viewpager);
        return ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
    }

    /** Presses the back key; the screen reports it handled. */
    static void back(Activity activity) {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    /** Runs the UI thread's work until done holds, as the app's background feed reads post to it. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
