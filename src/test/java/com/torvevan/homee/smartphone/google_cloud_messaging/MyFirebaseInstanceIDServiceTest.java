package com.torvevan.homee.smartphone.google_cloud_messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.application.MyApplication;
import com.torvevan.homee.smartphone.fragmentactivity.MainFragmentActivity;
import com.torvevan.homee.smartphone.helperclasses.PushTokenHandling;
import com.torvevan.homee.smartphone.userdatabase.APIHomeesDatabase;
import com.torvevan.smartphone.library.api.HubStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    /**
     * The Robolectric application, shared by the service, the database and the notification
     * manager the tests read.
     */
    private Application app;
    private MyFirebaseInstanceIDService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HubStandIn.useHome(null);
        ((MyApplication) app).startWebsocketConnection("owner", "127.0.0.1");
        // hub-1 has a profile image; hub-2 has an empty image, which must fall back to the default
        // icon.
        store("hub-1", "profileicon_1_2");
        store("hub-2", "");
        // setupService creates the service so its callbacks can be called directly.
        service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
    }

    @Test
    public void newTokenIsKeptAndReplacesTheOneBefore() {
        // Each new token is written to the default preferences, and a later one overwrites it.
        service.onNewToken("first");
        assertEquals("first", pushID());
        service.onNewToken("second");
        assertEquals("second", pushID());
    }

    /** The one-entry form: decoded aps.alert texts, the hub's image and colour, the user's hub name. */
    @Test
    public void alertMessagePostsNotificationForTheMatchingHub() {
        // The uid "HUB-1" matches the stored "hub-1", so the lookup ignores case; title and body
        // are percent-encoded.
        service.onMessageReceived(message("message", "{\"aps\": {\"alert\": {\"title\": \"Wind%20alarm\","
                + " \"body\": \"Gust%20of%2040%20km%2Fh\"}}, \"uid\": \"HUB-1\"}"));

        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, all.size());
        Notification notification = all.get(0);
        assertEquals(MyApplication.CHANNEL_1_ID, notification.getChannelId());
        assertEquals("Wind alarm", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Gust of 40 km/h", text(notification, Notification.EXTRA_TEXT));
        // The subtext is the hub's name from the connected home.
        assertEquals("My home", text(notification, Notification.EXTRA_SUB_TEXT));
        // The stored image name selects both the large icon and the matching profile colour.
        assertImageAndColour(notification, R.drawable.profileicon_1_2, R.color.homee_profile_color_1_2);
        // Tapping the notification opens the main screen.
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The title/message/customData form: one notification, without subtext; "" image is the default one. */
    @Test
    public void customDataMessagePostsNotificationWithoutSubtext() {
        // In this form the hub is named by homeeId inside customData, and the node ID must be
        // present.
        service.onMessageReceived(message("title", "Door", "message", "Front door opened",
                "customData", "{\"homeeId\": \"hub-2\", \"notificationClass\": 3, \"node\": {\"id\": 4}}"));

        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("Door", text(all.get(0), Notification.EXTRA_TITLE));
        assertEquals("Front door opened", text(all.get(0), Notification.EXTRA_TEXT));
        // This form sets no subtext at all, unlike the alert form.
        assertNull(all.get(0).extras.getCharSequence(Notification.EXTRA_SUB_TEXT));
        // An empty stored image gives profileicon_1_1 and its colour.
        assertImageAndColour(all.get(0), R.drawable.profileicon_1_1, R.color.homee_profile_color_1_1);
    }

    @Test
    public void noNotificationForUnknownUidNodeMessageWithoutIdOrMalformedJson() {
        // hub-9 is not in the database, so no notification is posted.
        service.onMessageReceived(message("message", "{\"aps\": {\"alert\": {\"title\": \"a\", \"body\": \"b\"}}, \"uid\": \"hub-9\"}"));
        service.onMessageReceived(message("title", "a", "message", "b",
                "customData", "{\"homeeId\": \"hub-1\", \"notificationClass\": 3, \"node\": {}}"));
        // Truncated JSON in "message" posts nothing and throws nothing out of the handler.
        service.onMessageReceived(message("message", "{\"aps\": {\"alert\""));
        // Malformed customData is dropped the same way.
        service.onMessageReceived(message("title", "a", "message", "b", "customData", "{homeId"));
        // Title and message alone, without customData, post nothing.
        service.onMessageReceived(message("title", "a", "message", "b"));

        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    /** A push replaces the shown one with the same collapse_id; pushes without one never replace. */
    @Test
    public void sameCollapseIdReplacesTheEarlierNotification() {
        // The first %s fills the body and the second either adds collapse_id or leaves it out.
        String push = "{\"aps\": {\"alert\": {\"title\": \"a\", \"body\": \"%s\"}}, \"uid\": \"hub-1\"%s}";
        // Four pushes: two sharing collapse_id 7, then two without one.
        for (String[] bodyAndTag : new String[][] {{"first", ", \"collapse_id\": 7"}, {"second", ", \"collapse_id\": 7"},
                {"third", ""}, {"fourth", ""}}) {
            service.onMessageReceived(message("message", String.format(push, bodyAndTag[0], bodyAndTag[1])));
        }

        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Three remain: the second replaced the first, and each push without collapse_id added its
        // own notification.
        assertEquals(3, all.size());
        for (Notification notification : all) {
            assertNotEquals("first", text(notification, Notification.EXTRA_TEXT));
        }
    }

    private void store(String uid, String image) {
        ContentValues values = new ContentValues();
        values.put(APIHomeesDatabase.COLUMN_UID, uid);
        values.put(APIHomeesDatabase.COLUMN_HOMEE_IMAGE, image);
        // Each call inserts a new row into the homees table.
        APIHomeesDatabase.getHomeeDatabaseAPIServiceInstance(app).getWritableDatabase()
                .insert(APIHomeesDatabase.TABLE_HOMEES, null, values);
    }

    /**
     * Returns null when no token has been stored yet.
     */
    private String pushID() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString(PushTokenHandling.PREFERENCE_PUSH_ID, null);
    }

    /**
     * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private static String text(Notification notification, String key) {
        // String.valueOf turns a missing extra into the text "null", so an absent value fails
        // equality instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    private void assertImageAndColour(Notification notification, int drawable, int colour) {
        // Only the centre pixel of the large icon is compared with the expected drawable, which is
        // enough to tell the profile images apart.
        Bitmap icon = ((BitmapDrawable) notification.getLargeIcon().loadDrawable(app)).getBitmap();
        Bitmap expected = BitmapFactory.decodeResource(app.getResources(), drawable);
        assertEquals(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2),
                icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        // The notification colour must equal the resolved profile colour resource.
        assertEquals(app.getColor(colour), notification.color);
    }
}
