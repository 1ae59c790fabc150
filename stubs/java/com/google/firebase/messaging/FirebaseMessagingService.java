/*
 * Stand-in for firebase-messaging's FirebaseMessagingService: the service that receives push
 * messages and new tokens. Nothing delivers messages here but a caller of these methods (a test).
 * Only the members the app uses.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
