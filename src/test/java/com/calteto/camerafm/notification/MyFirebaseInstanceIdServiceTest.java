/*
 * Checks that the manifest routes the instance-id event action to MyFirebaseInstanceIdService. It
 * then starts that service with the event and expects a log line under the MyFirebaseIIDService
 * tag that carries the current token.
 */
package com.calteto.camerafm.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIdServiceTest {

    @Test
    public void tokenRefreshEventLogsToken() {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // resolveService reads the merged manifest, so the test fails if the service loses its
        // intent filter.
        assertEquals(MyFirebaseInstanceIdService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);

        Robolectric.buildService(MyFirebaseInstanceIdService.class, event).create().startCommand(0, 1);
        // The expected line is built from whatever getToken returns here, so no particular token
        // value is assumed.
        String logged = "Refreshed token: " + FirebaseInstanceId.getInstance().getToken();
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").stream().anyMatch(log -> log.msg.equals(logged)));
    }
}
