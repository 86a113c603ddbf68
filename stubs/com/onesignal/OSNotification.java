// Stand-in for the OneSignal push service's notification (see OneSignal).
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
}
