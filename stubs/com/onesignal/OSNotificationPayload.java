// Stand-in for the OneSignal push service's notification payload (see OneSignal).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public JSONObject additionalData;
}
