/*
 * Runs on a background worker thread to register this device for push messages. It fetches the
 * Firebase instance token, sends it to the server for the stored user, and then subscribes to the
 * global topic. An exception from the token fetch or the topic subscription is caught and logged;
 * a failure inside sendRegistrationToServer is caught there and does not stop the subscription.
 */
package my.org.welrono.mca_mobile.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.stdlib;

public class RegistrationIntentService extends IntentService {

    private stdlib stdlib = new stdlib();
    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();

            sendRegistrationToServer(token);
            subscribeTopics(token);

        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token", e);
        }

    }

    private void sendRegistrationToServer(String token) {
        Log.i(TAG, "FCM Registration Token received");

        try {
            // Loads the stored login data first, so that global.User_nric is set before the token
            // request uses it.
            stdlib.Get_User_Login_Info(this);

            String message = stdlib.request_UpdateDeviceToken(global.User_nric, token, this);

            // The server reply "0" counts as success; any other reply is logged as the failure
            // text. A null reply throws here and is caught below.
            if (message.equals("0")) {
                Log.i(TAG, "FCM Registration Success");
            } else {
                Log.e(TAG, "FCM Registration Failed: " + message);
            }
        } catch (Exception e) {
            Log.e(TAG, "FCM Registration Failed: " + e.getMessage());
        }
    }

    /**
     * Subscribes to the fixed topic "global"; the token argument is not read.
     */
    private void subscribeTopics(String token) throws IOException {
        // Subscribe to topic channels
        FirebaseMessaging.getInstance().subscribeToTopic("global");
    }
}
