/*
 * Robolectric tests of MyApplication covering its start-up, connecting and disconnecting the
 * websocket against the home JSON handed to HubStandIn, and HelperFunctions.newProxyCheck.
 * newProxyCheck stores in AppSettings whether an address counts as a proxy connection. setUp takes
 * the application Robolectric created and loads HOME before each test, so whatever APILocalData
 * returns comes from that JSON.
 */
package com.torvevan.homee.smartphone.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import com.bugsnag.android.Bugsnag;
import com.torvevan.homee.smartphone.helperclasses.HelperFunctions;
import com.torvevan.homee.smartphone.settings.AppSettings;
import com.torvevan.smartphone.library.api.APICoreCommunication;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.api.HubStandIn;
import com.torvevan.smartphone.library.elements.Plan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * One user with ID 5 and one plan with ID 77; the connection test reads both back by these
     * IDs.
     */
    private static final String HOME = "{\"users\": [{\"id\": 5, \"username\": \"owner\", \"role\": 1}],"
            + " \"plans\": [{\"id\": 77, \"name\": \"Night\", \"type\": 1}]}";

    private MyApplication app;

    @Before
    public void setUp() {
        // The cast fails unless the application Robolectric built is a MyApplication.
        app = (MyApplication) RuntimeEnvironment.getApplication();
        HubStandIn.useHome(HOME);
    }

    /** The start keeps the API connection, tracks activities, starts Bugsnag and creates the channel. */
    @Test
    public void startSetsUpConnectionLifecycleCrashReportingAndChannel() {
        // assertSame, not assertEquals: the application's field must be the very instance the API
        // getter hands out.
        assertSame(APICoreCommunication.getAPIReference(app), app.apiCorecommunication);
        // Registered lifecycle callbacks have no public getter on Application, so the private list
        // is read by reflection.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        assertTrue(callbacks.stream().anyMatch(callback -> callback instanceof MyActivityLifecycleHandler));
        assertNotNull(Bugsnag.getClient());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, app.getSystemService(NotificationManager.class)
                .getNotificationChannel(MyApplication.CHANNEL_1_ID).getImportance());
    }

    /** Connecting runs the proxy check and loads the hub's home; after disconnecting commands do nothing. */
    @Test
    public void connectLoadsTheHomeAndDisconnectEndsTheConnection() {
        // The flag is set to true first, so the assertion below can only pass if connecting to the
        // loopback address cleared it.
        AppSettings.getSettingsRef().setIsProxyConnection(app, true);
        app.startWebsocketConnection("owner", "127.0.0.1");

        assertFalse(AppSettings.getSettingsRef().getIsProxyConnection(app));
        APILocalData data = APILocalData.getAPILocalDataReference(app);
        assertEquals("owner", data.getUser(5).getUsername());
        Plan plan = data.getPlan(77);
        assertEquals(1, data.getPlans().size());

        // A live connection answers the copy command with exactly one broadcast once the main
        // looper has run.
        app.apiCorecommunication.copyPlan(plan, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());

        // After stopping, the same copy must add no broadcast, so the count stays at 1.
        app.stoppWebsocketConnection();
        app.apiCorecommunication.copyPlan(plan, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    /** The proxy check: loopback, private, link-local and local names are local; everything else is proxy. */
    @Test
    public void proxyCheckTellsLocalAddressesFromProxyOnes() {
        // These cover both ends of the 172.16 to 172.31 range, an address with a port suffix,
        // names in either case and IPv6 loopback, link-local and unique-local addresses.
        String[] local = {"127.0.0.1", "10.1.2.3", "172.16.0.9", "172.31.255.1", "192.168.178.20:7681",
                "169.254.1.1", "localhost", "HOMEE", "hub.local", "[::1]", "fe80::1", "fd12::5"};
        // Just past the private ranges (172.32, 192.169), a domain name, a global IPv6 address,
        // the empty string and null must all count as proxy.
        String[] proxy = {"8.8.8.8", "172.32.0.1", "192.169.0.1", "my.homee.de", "2001:db8::1", "", null};
        for (String ip : local) {
            // Each case first runs a check with the opposite outcome, so a flag left over from the
            // previous case cannot make the assertion pass.
            HelperFunctions.newProxyCheck(app, "8.8.8.8");
            HelperFunctions.newProxyCheck(app, ip);
            assertFalse(ip, AppSettings.getSettingsRef().getIsProxyConnection(app));
        }
        for (String ip : proxy) {
            HelperFunctions.newProxyCheck(app, "127.0.0.1");
            HelperFunctions.newProxyCheck(app, ip);
            // String.valueOf makes the null case show as "null" in a failure message.
            assertTrue(String.valueOf(ip), AppSettings.getSettingsRef().getIsProxyConnection(app));
        }
    }
}
