// Stand-in for Firebase Cloud Messaging's FirebaseMessaging, whose real client needs Google's
// servers. It only remembers the topics subscribed to.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public final Set<String> topics = new LinkedHashSet<String>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        // This only records the topic, while Firebase also subscribes it on its servers.
        topics.add(topic);
    }
}
