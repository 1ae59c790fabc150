/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging), whose token
 * comes from Google's servers, which cannot be reached here. It hands out one push token per
 * process, so that the app's token upload runs. Only the members the app calls.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = "stand-in-" + UUID.randomUUID();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
