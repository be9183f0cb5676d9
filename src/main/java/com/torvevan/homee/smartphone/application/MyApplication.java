/*
 * Sets up process-wide services when the app starts and exposes calls to start and stop the
 * websocket connection. onCreate stores the instance, obtains the APICoreCommunication reference,
 * and registers lifecycle tracking. It also starts Bugsnag and, on Android 8 and later, creates
 * the push notification channel. The websocket methods rely on the reference that onCreate stores.
 */
package com.torvevan.homee.smartphone.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.bugsnag.android.Bugsnag;
import com.torvevan.homee.smartphone.helperclasses.HelperFunctions;
import com.torvevan.smartphone.library.api.APICoreCommunication;

public class MyApplication extends Application{

    private static MyApplication singleton;

    public APICoreCommunication apiCorecommunication;
    public static final String CHANNEL_1_ID = "Push Notifications";

    public MyApplication getInstance(){
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
        // Every later websocket call goes through this reference, and this is the only place it is
        // set.
        apiCorecommunication = APICoreCommunication.getAPIReference(getApplicationContext());

        // register activity callbacks to keep track of activity lifecycle
        MyActivityLifecycleHandler lifecycleHandler = new MyActivityLifecycleHandler();
        registerActivityLifecycleCallbacks(lifecycleHandler);

        // initialize bugsnag
        Bugsnag.init(this);

        // only from android 8 onwards new notification channels needed for push notifications
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannels();
        }

    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannels(){
            // IMPORTANCE_HIGH lets this channel's notifications make sound and show as heads-up;
            // creating a channel whose id already exists does not add a second one.
            NotificationChannel channel1 = new NotificationChannel(CHANNEL_1_ID,"Push-Notifications", NotificationManager.IMPORTANCE_HIGH);
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel1);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    public void startWebsocketConnection(String username, String ip){

        // The proxy check runs with the same ip before the connection is started.
        HelperFunctions.newProxyCheck(getApplicationContext(), ip);

        apiCorecommunication.startWebsocketConnection(ip,"homee",username);

    }

    public void stoppWebsocketConnection(){
        apiCorecommunication.disconnectWebsocketConnection();
    }
}
