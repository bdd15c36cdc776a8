// Stand-in for Firebase Cloud Messaging's FirebaseInstanceId, whose real client needs Google's
// servers and Play services on the device. It hands out one made-up token per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here, unlike Firebase, which gives null until a token exists.
     */
    public String getToken() {
        return token;
    }
}
