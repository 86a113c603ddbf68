/*
 * Simulates opening a push notification. A notification is posted first, then an open result
 * carrying a title and a link in its additional data is delivered to the push library. The app's
 * open handler is expected to cancel all notifications and start websayfa with the link as its URL
 * and the title as its toolbar title.
 */
package com.tortebex.Zeitungen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        Jobs.serveFeeds();
    }

    @Test
    public void openedNotificationClearsNotificationsAndOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted so that the size check below proves the handler clears the shown notifications.
        notifications.notify(1, new Notification());

        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification.payload.title = "Eilmeldung";
        result.notification.payload.additionalData = new JSONObject().put("link", "http://www.bild.de/eil.html");
        OneSignal.notificationOpened(result);

        assertEquals(0, shadowOf(notifications).size());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(websayfa.class.getName(), intent.getComponent().getClassName());
        // Starting the captured intent shows that it carries everything the page needs.
        websayfa page = Jobs.start(intent);
        assertEquals("http://www.bild.de/eil.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Eilmeldung", page.getSupportActionBar().getTitle());
    }
}
