/*
 * Receives Firebase instance-ID token refresh callbacks and logs the current token at error level.
 */
package com.calteto.camerafm.notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        // Reads the token from the default instance each time the platform reports a refresh, so
        // the log shows the latest value.
        String recent_token = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Refreshed token: " + recent_token);
    }

    private void sendRegistrationToServer(String token) {
    }
}
