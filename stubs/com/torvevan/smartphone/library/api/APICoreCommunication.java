/*
 * Small working replacement of the maker's library, written from its callers: the app's one
 * connection to the hub, here the in-process HubStandIn. Each command's answer comes back as the
 * broadcast Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER (message type PAYLOAD, the JSON under
 * PAYLOAD_JSON), posted on the main thread after the call has returned.
 */
package com.torvevan.smartphone.library.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torvevan.smartphone.library.elements.Plan;
import com.torvevan.smartphone.library.elements.PlanEvent;
import com.torvevan.smartphone.library.helperclasses.Defines;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APICoreCommunication {

    private static APICoreCommunication instance;

    private Context context;
    private boolean connected;

    private APICoreCommunication() {
    }

    public static synchronized APICoreCommunication getAPIReference(Context context) {
        if (instance == null) {
            instance = new APICoreCommunication();
        }
        // The application of the latest caller receives the broadcasts.
        if (context != null) {
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    /** Connects the user to the hub and loads the hub's home into APILocalData. */
    public void startWebsocketConnection(String ip, String app, String username) {
        try {
            APILocalData.getAPILocalDataReference(context).load(HubStandIn.connect(username));
            connected = true;
        } catch (JSONException | IOException e) {
            Log.e("APICoreCommunication", "Connecting to the hub failed", e);
        }
    }

    /** Ends the connection; commands are not sent until the next connection. */
    public void disconnectWebsocketConnection() {
        connected = false;
    }

    /** 30 for a plan message, 31 for a deleted plan, 0 for any other message. */
    public int getWebsocketMessageType(String json) {
        if (json == null) {
            return 0;
        }
        try {
            JSONObject message = new JSONObject(json);
            return message.has("plan") ? 30 : message.has("plan_deleted") ? 31 : 0;
        } catch (JSONException e) {
            return 0;
        }
    }

    public void addPlan(Plan plan, boolean simulationMode) {
        send(simulationMode, () -> HubStandIn.addPlan(plan.toJSON()));
    }

    public void updatePlan(Plan plan, boolean simulationMode) {
        send(simulationMode, () -> HubStandIn.updatePlan(plan.toJSON()));
    }

    /** Replaces the event with the same ID in the plan; a null event sends the plan back unchanged. */
    public void updatePlanEvent(PlanEvent planEvent, boolean simulationMode, Plan plan) {
        send(simulationMode, () -> HubStandIn.updatePlanEvent(plan.getPlanID(), planEvent == null ? null : planEvent.toJSON()));
    }

    public void copyPlan(Plan plan, boolean simulationMode) {
        send(simulationMode, () -> HubStandIn.copyPlan(plan.getPlanID()));
    }

    /** Deletes the plan; it leaves APILocalData before the answer is broadcast. */
    public void deletePlan(Plan plan, boolean simulationMode) {
        send(simulationMode, () -> {
            String answer = HubStandIn.deletePlan(plan.getPlanID());
            if (answer != null) {
                APILocalData.getAPILocalDataReference(context).removePlan(plan.getPlanID());
            }
            return answer;
        });
    }

    /** Sets the plan's variable by hand. */
    public void overridePlanVariable(int planID, int variableID, boolean simulationMode) {
        send(simulationMode, () -> HubStandIn.setActiveVariable(planID, variableID));
    }

    /** Hands the plan back to its schedules. */
    public void restorePlanSchedule(int planID, boolean simulationMode) {
        send(simulationMode, () -> HubStandIn.setActiveVariable(planID, 0));
    }

    private interface Command {
        String send() throws JSONException;
    }

    /**
     * Sends the command to the hub when connected, and not in simulation mode, where nothing is
     * sent. The hub's answer, if any, is broadcast to this app.
     */
    private void send(boolean simulationMode, Command command) {
        if (simulationMode || !connected) {
            return;
        }
        try {
            List<String> answers = new ArrayList<>();
            answers.add(command.send());
            answers.addAll(HubStandIn.takeOtherAnswers());
            final Context receiverContext = context;
            for (final String answer : answers) {
                if (answer != null) {
                    new Handler(Looper.getMainLooper()).post(() -> receiverContext.sendBroadcast(
                            new Intent(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER)
                                    .setPackage(receiverContext.getPackageName())
                                    .putExtra(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE, Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD)
                                    .putExtra(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD_JSON, answer)));
                }
            }
        } catch (JSONException e) {
            Log.e("APICoreCommunication", "Hub command failed", e);
        }
    }
}
