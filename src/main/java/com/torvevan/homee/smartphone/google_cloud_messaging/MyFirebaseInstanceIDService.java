/*
 * Handles Firebase Cloud Messaging events. A refreshed registration token is passed on to
 * PushTokenHandling. Each data message is parsed into a title, a body, a target homee uid and an
 * optional tag. Two payload shapes are accepted: a single "message" entry holding nested JSON with
 * aps.alert title/body and uid, or several entries with title, message and a customData JSON keyed
 * by homeeId. The uid is matched against the homees stored in APIHomeesDatabase, and for each
 * match showNotification writes the shared builder field, clears active notifications with the
 * same tag and posts a new one under a random id.
 */
package com.torvevan.homee.smartphone.google_cloud_messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.elements.Homee;
import com.torvevan.homee.smartphone.fragmentactivity.MainFragmentActivity;
import com.torvevan.homee.smartphone.helperclasses.HelperFunctions;
import com.torvevan.homee.smartphone.helperclasses.PushTokenHandling;
import com.torvevan.homee.smartphone.userdatabase.APIHomeesDatabase;
import com.torvevan.smartphone.library.elements.User;
import com.torvevan.smartphone.library.helperclasses.Functions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService  extends FirebaseMessagingService {

    /**
     * Shared across calls: each showNotification call replaces it with a fresh builder before
     * using it, so no settings carry over between notifications.
     */
    NotificationCompat.Builder builder;

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);

        Log.e("newFcmToken", newToken);

        // The application context is passed rather than the service, so the handler is not tied to
        // this service instance.
        PushTokenHandling.updatePushID(getApplicationContext(), newToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        JSONObject jsonObject = null;

        Map<String, String> data = remoteMessage.getData();
        String message = data.get("message");

        // Exactly one data entry selects the nested-JSON shape read from "message"; any other
        // count, including zero, falls through to the title/message/customData shape below.
        if(data.size() == 1) {

            JSONObject messageJson = null;
            try {
                // A parse failure leaves messageJson null, so nothing is shown.
                messageJson = new JSONObject(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (messageJson != null) {

                try {
                    // getJSONObject and getString throw on a missing "aps", "alert", "title",
                    // "body" or "uid", and the catch at the end of this block then drops the
                    // message without a notification.
                    JSONObject aps = messageJson.getJSONObject("aps");
                    JSONObject aps_alert = aps.getJSONObject("alert");

                    String title = Functions.decodeUTF(aps_alert.getString("title"));
                    String text = Functions.decodeUTF(aps_alert.getString("body"));
                    String uid = messageJson.getString("uid");
                    // The optional fields default to 0 or an empty string when absent; collapse_id
                    // is read as an int and turned into the tag, for example 42 becomes "42".
                    int class_note = 0;
                    if(messageJson.has("notification_class")) {
                        class_note = messageJson.getInt("notification_class");
                    }
                    long timestamp = 0;
                    if(messageJson.has("timestamp_of_prediction")) {
                        timestamp = messageJson.getLong("timestamp_of_prediction");
                    }
                    int value = 0;
                    if(messageJson.has("predicted_value")) {
                        value = messageJson.getInt("predicted_value");
                    }
                    String tag = "";
                    if(messageJson.has("collapse_id")) {
                        tag = String.valueOf(messageJson.getInt("collapse_id"));
                    }

                    // Every stored homee whose uid matches case-insensitively gets its own
                    // notification, so a null list or no match shows nothing.
                    ArrayList<Homee> currentHomees = APIHomeesDatabase.getHomeeDatabaseAPIServiceInstance(getApplicationContext()).getHomeesFromDatabase();
                    if(currentHomees != null) {
                        for (Homee currentHomee : currentHomees) {
                            if(currentHomee.getUid().equalsIgnoreCase(uid)) {

                                Bitmap icon;

                                // A non-empty image name other than "default" is looked up as a
                                // drawable resource name in this package; otherwise
                                // profileicon_1_1 is used as the large icon.
                                if(TextUtils.isEmpty(currentHomee.getHomeeImage()) == false && currentHomee.getHomeeImage().equalsIgnoreCase("default") == false) {
                                    int resID = getApplicationContext().getResources().getIdentifier(currentHomee.getHomeeImage(), "drawable", getApplicationContext().getPackageName());
                                    icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), resID);
                                }
                                else {
                                    icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                            R.drawable.profileicon_1_1);
                                }

                                // The colour is handed to setColor in showNotification as the
                                // notification accent colour.
                                int color = HelperFunctions.getActionbarColorDepandentOfHomeeImage(getApplicationContext(), currentHomee.getHomeeImage());

                                // The subtext defaults to the GENERAL_HOMEE string and is replaced
                                // by the decoded homee name of the logged-in user when that name
                                // is non-empty.
                                String homeeName = getApplicationContext().getString(R.string.GENERAL_HOMEE);
                                User currentUser = HelperFunctions.getCurrentLogedUser(getApplicationContext());
                                if(currentUser != null) {
                                    if(TextUtils.isEmpty(currentUser.getHomeeName()) == false) {
                                        homeeName = Functions.decodeUTF(currentUser.getHomeeName());
                                    }
                                }

                                showNotification(getApplicationContext(), title, text, icon, color, class_note, timestamp, value, tag, uid, homeeName);

                            }
                        }
                    }

                }
                catch (Exception e) { e.printStackTrace(); }
            }
        }
        else {

            final Map<String, String> pushDataMap = remoteMessage.getData();
            String tagValue = "";
            final RemoteMessage.Notification notification = remoteMessage.getNotification();
            if(notification != null) {
                // A notification payload without a tag leaves tagValue null, which in
                // showNotification skips the cancel loop and posts with no tag.
                tagValue = notification.getTag();
            }
            String message_title = pushDataMap.get("title");
            String message_text = pushDataMap.get("message");
            String customData = pushDataMap.get("customData");

            try {
                // A message without customData (e.g. a notification-only one) shows nothing.
                if(customData != null) {
                    jsonObject = new JSONObject(customData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {

                try {
                    // homeeId is required; a missing key throws and the outer catch drops the
                    // message.
                    String uid = jsonObject.getString("homeeId");
                    int class_note = 0;
                    if(jsonObject.has("notificationClass")) {
                        class_note = jsonObject.getInt("notificationClass");
                    }
                    if(class_note == 3) {
                        // Node notifications must carry a node id
                        JSONObject nodeObject = jsonObject.getJSONObject("node");
                        // The id value is discarded; only its presence is checked, and a missing
                        // node or id throws into the outer catch so nothing is shown.
                        nodeObject.getInt("id");
                    }
                    ArrayList<Homee> currentHomees = APIHomeesDatabase.getHomeeDatabaseAPIServiceInstance(getApplicationContext()).getHomeesFromDatabase();
                    if(currentHomees != null) {
                        for (Homee currentHomee : currentHomees) {
                            if(currentHomee.getUid().equalsIgnoreCase(uid)) {

                                Bitmap icon;

                                if(TextUtils.isEmpty(currentHomee.getHomeeImage()) == false && currentHomee.getHomeeImage().equalsIgnoreCase("default") == false) {
                                    int resID = getApplicationContext().getResources().getIdentifier(currentHomee.getHomeeImage(), "drawable", getApplicationContext().getPackageName());
                                    icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), resID);
                                }
                                else {
                                    icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                            R.drawable.profileicon_1_1);
                                }

                                int color = HelperFunctions.getActionbarColorDepandentOfHomeeImage(getApplicationContext(), currentHomee.getHomeeImage());

                                // The empty subtext makes showNotification skip setSubText for
                                // this payload shape.
                                String homeeName = "";
                                showNotification(getApplicationContext(), message_title, message_text, icon, color, class_note, 0, 0, tagValue, uid, homeeName);

                            }
                        }
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        }
    }

    /**
     * groupKey receives the homee uid, so notifications for the same homee share one group;
     * subText must not be null because its length is read unguarded.
     */
    private void showNotification(Context context, String title, String message_text, Bitmap picture, int color, int class_note, long timestamp, int value, String tag, String groupKey, String subText) {

        try {
            Uri sounduri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent myIntent = new Intent(context, MainFragmentActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
            // PendingIntent, which opens MainFragmentActivity and reuses it if it is already on
            // top.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Android reads this pattern as 300 ms of waiting, then 300 ms of vibration.
            long[] vibrate = new long[] {300, 300};

            Random random = new Random();
            // nextInt(1000001) yields 0 to 1000000, so ids range from 65 to 1000065; each post
            // normally gets a new id, and two notifications rarely overwrite each other by id.
            int rand_number = random.nextInt(1000001) + 65;

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // From Android O the builder is bound to the "Push Notifications" channel id; older
            // versions use the constructor without a channel.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context, "Push Notifications");
                // setLights uses white, switched on for 700 ms and off for 8000 ms.
                builder.setContentTitle(title).setContentText(message_text).setLights(0xffffffff, 700, 8000)
                        .setVibrate(vibrate).setSmallIcon(R.drawable.notificationbaricon_1)
                        .setTicker(title).setLargeIcon(picture).setContentIntent(pendingIntent).setSound(sounduri).setGroup(groupKey).
                        setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message_text));

                if(subText.length() > 0) {
                    builder.setSubText(subText);
                }
            }
            else {
                builder = new NotificationCompat.Builder(context).setContentTitle(title).setContentText(message_text)
                        .setLights(0xffffffff, 700, 8000).setVibrate(vibrate).setSmallIcon(R.drawable.notificationbaricon_1)
                        .setTicker(title).setLargeIcon(picture).setContentIntent(pendingIntent).setSound(sounduri).setGroup(groupKey).
                                setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(message_text));

                if(subText.length() > 0) {
                    builder.setSubText(subText);
                }
            }

            // Set after both branches so the accent colour applies on every Android version.
            builder.setColor(color);

            if (notificationManager != null) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(tag != null) {
                        // Because ids are random, notify alone would not replace an earlier
                        // notification with the same tag; this loop cancels each active one whose
                        // tag equals the new tag. It runs only on M and later, where
                        // getActiveNotifications exists.
                        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                        for (StatusBarNotification activeNotification : activeNotifications) {
                            if(activeNotification != null) {
                                if(activeNotification.getTag() != null) {
                                    if (activeNotification.getTag().equals(tag)) {
                                        notificationManager.cancel(activeNotification.getTag(), activeNotification.getId());
                                    }
                                }
                            }
                        }
                    }
                }
                // Posted with its tag, so the next push with the same tag replaces it. An empty tag
                // (no collapse_id) is posted without one and never replaced.
                notificationManager.notify(TextUtils.isEmpty(tag) ? null : tag, rand_number, builder.build());
            }
        }
        catch (Exception e) {
            // Any exception while building or posting ends the call here, and no notification is
            // shown.
            System.out.println("");
        }
    }
}
