// Stand-in for the OneSignal push service's opened-notification result (see OneSignal).
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification = new OSNotification();
}
