/*
 * Sets up analytics, crash reporting and push notifications when the app process starts, and
 * handles a tapped push notification. onCreate registers the inner handler with OneSignal. When a
 * notification is opened, the handler copies its title and extra fields into the shared fields,
 * tries to load an image, clears every shown notification and opens websayfa with the link and
 * title as extras.
 */
package com.tortebex.Zeitungen;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class OneSignalClass extends Application {

    String baslik, link;
    Bitmap remote_picture;
    GoogleAnalytics analytics;
    @Override
    public void onCreate() {

        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this);

        Fabric.with(this, new Crashlytics());

        // A VerifyError from the OneSignal setup is only printed, so app startup goes on without
        // the push handler.
        try {
            OneSignal.startInit(this)
                    .setNotificationOpenedHandler(new YourNotificationOpenedHandler())
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .init();
        } catch (VerifyError e) {
            e.printStackTrace();
        }
    }

    // NotificationOpenedHandler called on notification click
    private class YourNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotification notification = result.notification;

            JSONObject data = notification.payload.additionalData;

            baslik = notification.payload.title;

            // additionalData is null when the notification carries no extra fields
            link = data != null ? data.optString("link", null) : null;
            // With a null fallback, optString returns null for an absent key, and that null is
            // carried on into the bundle.
            String pic = data != null ? data.optString("remote_picture",null) : null;

                try {
                    // A null pic makes the URL constructor throw MalformedURLException, which is
                    // an IOException, so the catch skips the image and remote_picture keeps its
                    // earlier value.
                    InputStream picture = (InputStream)new URL(pic).getContent();
                    remote_picture = BitmapFactory.decodeStream(picture);
                    picture.close();
                } catch (IOException | NetworkOnMainThreadException e)
                {
                    e.printStackTrace();
                }

            NotificationManager notificationManager =
                    (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();

            Intent intent = new Intent(getApplicationContext(),websayfa.class);


            Bundle bundle = new Bundle();
            bundle.putString("adres", link);
            bundle.putString("siteadi", baslik);
            // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
            // with it removes the task's existing activities so websayfa opens as its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

}
