/*
 * One static helper over the system NotificationManager; callers need only a Context.
 */
package com.vallelia.leapapp.Notification;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

    /**
     * Clears every notification this app has posted.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service lookup may give null, and then nothing is cancelled.
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
