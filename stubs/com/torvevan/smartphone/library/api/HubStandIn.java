/*
 * Plain in-process stand-in for the hub, a server that commands other machines; it is not the hub
 * and runs no network. It holds one home as JSON: the text handed to useHome, else the file that
 * the system property hub.home names, else hub_home.json beside this class (read from the class
 * path). Each plan command changes that home and answers with the message the hub sends back:
 * {"plan": {...}} or {"plan_deleted": {"id": N}}. Names are kept percent-encoded UTF-8.
 */
package com.torvevan.smartphone.library.api;

import com.torvevan.smartphone.library.helperclasses.Functions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

public class HubStandIn {

    /** Wind speed from which the events of a new wind monitoring scenario fire. */
    private static final int DEFAULT_WIND_TRIGGER_VALUE = 12;

    private static String homeText;
    private static JSONObject home;
    private static int userID;
    /** Messages for other plans that the last command changed, sent after its own answer. */
    private static final List<String> otherAnswers = new ArrayList<>();

    /**
     * Hands the stand-in a home as JSON text; the next connection starts from it. null goes back
     * to the home file. Call it before connecting.
     */
    public static synchronized void useHome(String json) {
        homeText = json;
        home = null;
    }

    /** Lets the user connect and answers the whole home as JSON text. */
    static synchronized String connect(String username) throws JSONException, IOException {
        if (home == null) {
            home = new JSONObject(homeText != null ? homeText : readHomeFile());
        }
        if (!home.has("plans")) {
            home.put("plans", new JSONArray());
        }
        userID = 0;
        for (JSONObject user : APILocalData.objects(home, "users")) {
            if (user.optString("username").equalsIgnoreCase(username)) {
                userID = user.optInt("id");
            }
        }
        return home.toString();
    }

    private static String readHomeFile() throws IOException {
        String path = System.getProperty("hub.home");
        InputStream in = path != null ? new FileInputStream(path) : HubStandIn.class.getResourceAsStream("hub_home.json");
        if (in == null) {
            throw new IOException("hub_home.json is not on the class path");
        }
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /**
     * Adds a new plan. A wind monitoring scenario (type 50) without events gets its wind alarm
     * event (type 5) and its no wind alarm event (type 4), both still without a sensor attribute.
     */
    static synchronized String addPlan(JSONObject plan) throws JSONException {
        JSONArray events = plan.optJSONArray("events");
        if (plan.optInt("type") == 50 && (events == null || events.length() == 0)) {
            int eventID = 0;
            for (JSONObject other : APILocalData.objects(home, "plans")) {
                for (JSONObject event : APILocalData.objects(other, "events")) {
                    eventID = Math.max(eventID, event.optInt("id"));
                }
            }
            plan.put("events", new JSONArray().put(windEvent(eventID + 1, 5)).put(windEvent(eventID + 2, 4)));
        }
        return addAsNew(plan);
    }

    private static JSONObject windEvent(int id, int eventType) throws JSONException {
        return new JSONObject().put("id", id).put("event_type", eventType).put("attribute_ids", new JSONArray())
                .put("trigger_value", DEFAULT_WIND_TRIGGER_VALUE).put("variable_id", 0);
    }

    /** Adds a copy of the stored plan. */
    static synchronized String copyPlan(int planID) throws JSONException {
        int index = indexOf(planID);
        return index < 0 ? null : addAsNew(new JSONObject(plans().getJSONObject(index).toString()));
    }

    /** Stores the plan under the next free ID, last in order, owned by the connected user. */
    private static String addAsNew(JSONObject plan) throws JSONException {
        int id = 0;
        int order = 0;
        for (JSONObject other : APILocalData.objects(home, "plans")) {
            id = Math.max(id, other.optInt("id"));
            order = Math.max(order, other.optInt("order"));
        }
        plan.put("id", id + 1).put("order", order + 1).put("owner", userID);
        plans().put(plan);
        return answer(plan);
    }

    /**
     * Replaces the stored plan with the same ID. Its events stay as stored: they change only
     * through updatePlanEvent.
     */
    static synchronized String updatePlan(JSONObject plan) throws JSONException {
        int index = indexOf(plan.optInt("id"));
        if (index < 0) {
            return null;
        }
        moveOthers(plans().getJSONObject(index).optInt("order"), plan.optInt("order"), plan.optInt("id"));
        plan.put("events", plans().getJSONObject(index).optJSONArray("events"));
        plans().put(index, plan);
        return answer(plan);
    }

    /**
     * A plan that moves from one order to another takes that place: the plans between shift by
     * one towards its old place, and each of them is answered too.
     */
    private static void moveOthers(int from, int to, int planID) throws JSONException {
        for (JSONObject other : APILocalData.objects(home, "plans")) {
            int order = other.optInt("order");
            if (other.optInt("id") != planID && from != to && order >= Math.min(from, to) && order <= Math.max(from, to)) {
                other.put("order", order + (from < to ? -1 : 1));
                otherAnswers.add(answer(other));
            }
        }
    }

    /** Takes the messages for other plans that the last command changed. */
    static synchronized List<String> takeOtherAnswers() {
        List<String> answers = new ArrayList<>(otherAnswers);
        otherAnswers.clear();
        return answers;
    }

    /** Replaces the event with the same ID in the plan; with no event the plan stays as it is. */
    static synchronized String updatePlanEvent(int planID, JSONObject event) throws JSONException {
        int index = indexOf(planID);
        if (index < 0) {
            return null;
        }
        JSONObject plan = plans().getJSONObject(index);
        JSONArray events = plan.optJSONArray("events");
        for (int i = 0; event != null && events != null && i < events.length(); i++) {
            if (events.getJSONObject(i).optInt("id") == event.optInt("id")) {
                events.put(i, event);
            }
        }
        return answer(plan);
    }

    /** Sets the variable that is active by hand; 0 hands the plan back to its schedules. */
    static synchronized String setActiveVariable(int planID, int variableID) throws JSONException {
        int index = indexOf(planID);
        return index < 0 ? null : answer(plans().getJSONObject(index).put("active_variable", variableID));
    }

    static synchronized String deletePlan(int planID) throws JSONException {
        int index = indexOf(planID);
        if (index < 0) {
            return null;
        }
        plans().remove(index);
        return new JSONObject().put("plan_deleted", new JSONObject().put("id", planID)).toString();
    }

    private static JSONArray plans() {
        return home.optJSONArray("plans");
    }

    private static int indexOf(int planID) throws JSONException {
        for (int i = 0; i < plans().length(); i++) {
            if (plans().getJSONObject(i).optInt("id") == planID) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The plan message for a stored plan, its names percent-encoded as the hub keeps them. A plan
     * with attribute IDs holds the IDs of those attributes' nodes as its node IDs.
     */
    private static String answer(JSONObject plan) throws JSONException {
        JSONArray attributeIDs = plan.optJSONArray("attribute_ids");
        Set<Integer> nodeIDs = new LinkedHashSet<>();
        for (JSONObject node : APILocalData.objects(home, "nodes")) {
            for (JSONObject attribute : APILocalData.objects(node, "attributes")) {
                for (int i = 0; attributeIDs != null && i < attributeIDs.length(); i++) {
                    if (attributeIDs.optInt(i) == attribute.optInt("id")) {
                        nodeIDs.add(node.optInt("id"));
                    }
                }
            }
        }
        if (!nodeIDs.isEmpty()) {
            plan.put("node_ids", new JSONArray(nodeIDs));
        }
        plan.put("name", encode(plan.optString("name"))).put("image", encode(plan.optString("image")));
        return new JSONObject().put("plan", plan).toString();
    }

    private static String encode(String name) {
        return URLEncoder.encode(Functions.decodeUTF(name), StandardCharsets.UTF_8).replace("+", "%20");
    }
}
