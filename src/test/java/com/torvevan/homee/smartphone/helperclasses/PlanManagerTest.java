/*
 * Robolectric tests of PlanManager's static helpers, run against the home data that a real
 * connection loads into APILocalData. Before each test, connect() starts the app's hub connection
 * with no custom home. Tests that need other data edit a copy of hub_home.json and reconnect,
 * which replaces the data field. Small builders turn lenient JSON literals into Plans and
 * Homeegrams, or wrap a single trigger, condition or action plan so PlanManager can render its
 * text. The assertions compare the rendered English strings, colour ints, drawable resource IDs
 * and plan ID lists.
 */
package com.torvevan.homee.smartphone.helperclasses;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.adapter.TriggerConditionActionListAdapter;
import com.torvevan.homee.smartphone.application.MyApplication;
import com.torvevan.homee.smartphone.elements.IconElement;
import com.torvevan.homee.smartphone.elements.TriggerConditonActionVirtualElement;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.api.HubStandIn;
import com.torvevan.smartphone.library.elements.Homeegram;
import com.torvevan.smartphone.library.elements.HomeegramActionVirtualObject;
import com.torvevan.smartphone.library.elements.HomeegramConditionVirtualObject;
import com.torvevan.smartphone.library.elements.HomeegramTriggerVirtualObject;
import com.torvevan.smartphone.library.elements.Node;
import com.torvevan.smartphone.library.elements.Plan;
import com.torvevan.smartphone.library.elements.PlanVariable;
import com.torvevan.smartphone.library.elements.User;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PlanManager's plan helpers on the hub stand-in's home (hub_home.json: heating plan 1, energy
 * plan 2, wind scenario 3, homeegram 1 "Good morning"): variables and modes, energy and type
 * texts, homeegram texts, what uses a plan, node or homeegram, the scenario's wind state.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanManagerTest {

    /**
     * The Robolectric application object; connect() casts it to MyApplication to start the hub
     * connection.
     */
    private Context context;
    /**
     * The APILocalData reference fetched after the latest connect(); tests read plans, nodes,
     * attributes, users and homeegrams through it.
     */
    private APILocalData data;

    /**
     * Runs before every test, so each test starts from a fresh connection to the default home.
     */
    @Before
    public void connect() {
        // getApplication() returns the application object that Robolectric built for this app; the
        // cast in connect() requires it to be a MyApplication.
        context = RuntimeEnvironment.getApplication();
        connect(null);
    }

    /**
     * HubStandIn.useHome is called before the connection is started, so the connection that
     * follows is made with the chosen home. A null home passes null, not a JSON string.
     */
    private void connect(JSONObject home) {
        HubStandIn.useHome(home == null ? null : home.toString());
        ((MyApplication) context).startWebsocketConnection("owner", "127.0.0.1");
        // The reference is fetched again after every connect, so a reconnecting test reads the
        // newly loaded home through the same field.
        data = APILocalData.getAPILocalDataReference(context);
    }

    /**
     * Reads the hub_home.json resource that sits beside HubStandIn as one string. The delimiter \A
     * matches only at the start of input, so next() returns the whole stream. Try-with-resources
     * closes the scanner and the stream. Tests change this copy and pass it to connect().
     */
    private static JSONObject shippedHome() throws JSONException {
        try (Scanner scanner = new Scanner(HubStandIn.class.getResourceAsStream("hub_home.json"), "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    /**
     * The JSON literals in these tests use unquoted keys and single-quoted strings, and org.json's
     * tokener accepts both.
     */
    private static Plan plan(String json) throws JSONException {
        return new Plan(new JSONObject(json));
    }

    private static Homeegram homeegram(String json) throws JSONException {
        return new Homeegram(new JSONObject(json));
    }

    /**
     * Keeps the plans' order, so assertEquals on the result checks both which plans were returned
     * and their sequence.
     */
    private static List<Integer> ids(List<Plan> plans) {
        List<Integer> ids = new ArrayList<>();
        for (Plan plan : plans) {
            ids.add(plan.getPlanID());
        }
        return ids;
    }

    /**
     * Places one trigger-plan JSON inside a homeegram's trigger_plans array, so Homeegram's own
     * parser builds the trigger object; the first entry is then handed to PlanManager. The
     * variable supplies the temperature name for texts such as plan_event_id 3 with a value.
     */
    private String trigger(String json, PlanVariable variable) throws JSONException {
        HomeegramTriggerVirtualObject object = new HomeegramTriggerVirtualObject();
        object.setHomeegramTriggerPlan(homeegram("{trigger_plans:[" + json + "]}").getHomeegramTriggerPlans().get(0));
        return PlanManager.getHomeegramTriggerPlanText(context, object, variable);
    }

    /**
     * Same wrapping as trigger(), but through condition_plans, and returns the condition text.
     */
    private String condition(String json, PlanVariable variable) throws JSONException {
        HomeegramConditionVirtualObject object = new HomeegramConditionVirtualObject();
        object.setHomeegramConditionPlan(homeegram("{condition_plans:[" + json + "]}").getHomeegramConditionPlans().get(0));
        return PlanManager.getHomeegramConditionPlanText(context, object, variable);
    }

    /**
     * Same wrapping through action_plans, returning the action text, which also shows any delay
     * and the override variable.
     */
    private String action(String json, PlanVariable variable) throws JSONException {
        HomeegramActionVirtualObject object = new HomeegramActionVirtualObject();
        object.setHomeegramActionPlan(homeegram("{action_plans:[" + json + "]}").getHomeegramActionPlans().get(0));
        return PlanManager.getHomeegramActionPlanText(context, object, variable);
    }

    /**
     * Robolectric's drawable shadow records the resource ID a drawable was created from, so icons
     * can be compared with R.drawable constants. This works only when the background was loaded
     * from a resource.
     */
    private static int iconRes(ImageView icon) {
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    /**
     * Checks the helpers against the default home as loaded, without building any plan by hand.
     */
    @Test
    public void planHelpersOnTheStandInsHome() {
        ArrayList<Plan> all = data.getPlans();
        // getPlans returns plans 1 and 2 and getScenarios returns only 3. The hand-built list in a
        // later test shows the split: type 50 is a scenario, while types 1 and 49 count as plans.
        assertEquals(Arrays.asList(1, 2), ids(PlanManager.getPlans(all)));
        assertEquals(Collections.singletonList(3), ids(PlanManager.getScenarios(all)));

        Plan heating = data.getPlan(1);
        TextView row = new TextView(context);
        // The row shows the variable's name with its value and a degree sign in brackets. A whole
        // value prints as 21, while a fractional value such as 21.5 keeps its decimals.
        PlanManager.setActiveScheduleRowText(row, heating, PlanManager.getActiveVariable(heating), context);
        assertEquals("Comfort (21\u00B0)", row.getText().toString());
        // The heating plan has two schedules on Monday and two on Sunday.
        assertEquals(2, PlanManager.getSchedulesForDay("MO", heating.getPlanSchedules(), heating, false).size());
        assertEquals(2, PlanManager.getSchedulesForDay("SU", heating.getPlanSchedules(), heating, false).size());

        Plan energy = data.getPlan(2);
        // The operating time is split into whole hours and leftover minutes, as in 135 → 2 h 15
        // min later on. The interruption part is taken from the plan's parameters.
        assertEquals("Operating time: 1 h 30 min | with interruptions", PlanManager.getDetailTextForEnergyPlan(energy, context));
        assertTrue(PlanManager.isElectricityPriceExtensionActivated(context));
        // Called with null and zero arguments on the energy plan, the method returns an empty list
        // rather than failing.
        assertEquals(Collections.emptyList(), PlanManager.getScheduleDaysNotRunning(energy, null, 0, null));

        Plan wind = data.getPlan(3);
        assertEquals("Active", PlanManager.getScenarioListText(wind, context, false));
        assertTrue(PlanManager.checkScenarioProtocols(wind, context));
        // Node 1 is the scenario's wind sensor, so the node search finds scenario 3 through it.
        assertEquals(Collections.singletonList(3), ids(PlanManager.scenariosThatUseThisNode(data.getNode(1), context)));
        assertEquals(Collections.singletonList(data.getHomeegram(1)), PlanManager.getHomeegramsWhichThisPlanIsIn(context, heating));
    }

    /**
     * Covers the active-variable lookup, variable names, row texts, mode colours and the indicator
     * button.
     */
    @Test
    public void activeVariableNamesRowTextAndColours() throws Exception {
        // Each of types 1 to 7 has a name, and type 200 does not. The event points at variable 6;
        // schedule 1 points at variable 2 and schedule 2 at variable 4.
        String variables = "[{id:1,type:1,value:23},{id:2,type:2,value:21.5},{id:3,type:3,value:18},{id:4,type:4},"
                + "{id:5,type:5},{id:6,type:6},{id:7,type:7},{id:8,type:200,value:1}]";
        String rest = ",variables:" + variables + ",events:[{id:1,event_type:1,variable_id:6}],schedules:["
                + "{id:1,variable_id:2,rrule:'FREQ=WEEKLY;BYDAY=MO;BYHOUR=6;BYMINUTE=0'},"
                + "{id:2,variable_id:4,rrule:'FREQ=WEEKLY;BYDAY=MO;BYHOUR=22;BYMINUTE=0'}]}";
        // override, then event, then schedule; the first one set decides even when it matches nothing
        assertEquals(3, PlanManager.getActiveVariable(plan("{enabled:true,active_variable:3,active_event:1,active_schedule:1" + rest)).getId());
        // active_variable 99 matches no variable, so the result is null. The lookup does not fall
        // back to schedule 1, even though that schedule would match.
        assertNull(PlanManager.getActiveVariable(plan("{active_variable:99,active_schedule:1" + rest)));
        // With no override, event 1 decides and yields its variable 6 before the schedule is
        // looked at.
        assertEquals(6, PlanManager.getActiveVariable(plan("{active_event:1,active_schedule:1" + rest)).getId());
        // Event 5 does not exist, and the result is still null rather than schedule 1's variable.
        assertNull(PlanManager.getActiveVariable(plan("{active_event:5,active_schedule:1" + rest)));
        // Only a schedule is set, so schedule 2 decides and gives variable 4.
        assertEquals(4, PlanManager.getActiveVariable(plan("{active_schedule:2" + rest)).getId());
        // substring(1) drops rest's leading comma, leaving a plan with no active field at all; the
        // result is null.
        assertNull(PlanManager.getActiveVariable(plan("{" + rest.substring(1))));

        Plan plan = plan("{enabled:true" + rest);
        List<String> names = new ArrayList<>();
        for (PlanVariable variable : plan.getPlanVariables()) {
            names.add(PlanManager.getPlanVariableName(variable, context));
        }
        // Names follow each variable's type in list order. Type 200 falls back to "No value
        // found".
        assertEquals(Arrays.asList("Comfort+", "Comfort", "Eco", "Night", "Away", "Window open", "Vacation", "No value found"), names);

        TextView row = new TextView(context);
        PlanVariable eco = plan.getPlanVariables().get(2);
        // The plan here has active_variable set, and the row gains a trailing symbol after the
        // value. The plan in the next call has no active_variable, and its row gets no suffix.
        PlanManager.setActiveScheduleRowText(row, plan("{active_variable:3" + rest), eco, context);
        assertEquals("Eco (18\u00B0) \uD83D\uDD28", row.getText().toString());
        PlanManager.setActiveScheduleRowText(row, plan, plan.getPlanVariables().get(1), context);
        assertEquals("Comfort (21.5\u00B0)", row.getText().toString());
        // A null variable gives "Not active" instead of a name and value.
        PlanManager.setActiveScheduleRowText(row, plan, null, context);
        assertEquals("Not active", row.getText().toString());

        // Types 6 and 7 both map to the exception colour, so their order here does not matter.
        // Each type index must line up with the colour at the same index.
        int[] types = {1, 2, 3, 4, 5, 7, 6};
        int[] colours = {R.color.plan_comfort_plus_color, R.color.plan_comfort_color, R.color.plan_eco_color,
                R.color.plan_night_color, R.color.plan_away_color, R.color.plan_exception_color, R.color.plan_exception_color};
        for (int i = 0; i < types.length; i++) {
            assertEquals(context.getColor(colours[i]), PlanManager.getModeColor(types[i], context));
        }

        // The background must be a GradientDrawable, because colour() casts it to one to read the
        // colour that setColorIndicatorButton sets.
        Button button = new Button(context);
        button.setBackground(new GradientDrawable());
        PlanManager.setColorIndicatorButton(button, eco, context, plan);
        assertEquals(context.getColor(R.color.plan_eco_color), colour(button));
        // With no variable the button turns grey, and a disabled plan turns it grey even with the
        // Eco variable.
        PlanManager.setColorIndicatorButton(button, null, context, plan);
        assertEquals(context.getColor(R.color.web_app_grey), colour(button));
        PlanManager.setColorIndicatorButton(button, eco, context, plan("{enabled:false" + rest));
        assertEquals(context.getColor(R.color.web_app_grey), colour(button));
    }

    /**
     * Reads the default colour of the drawable's ColorStateList, which holds the solid colour set
     * on it.
     */
    private static int colour(Button button) {
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Covers energy texts, plan type and weekday names, the installer and node-profile checks,
     * plan filtering and the electricity-price setting.
     */
    @Test
    public void energyTypeAndDayTextsProfilesAndFilters() throws Exception {
        String text = "Operating time: 2 h 15 min | without interruptions";
        // A value of 135 minutes gives 2 h and 15 min. The parameter whose bool_value is false
        // yields "without interruptions".
        Plan energy = plan("{type:2,parameters:[{name:'operating_time',unit:'MIN',value:135},{name:'x',bool_value:false}]}");
        assertEquals(text, PlanManager.getDetailTextForEnergyPlan(energy, context));
        TextView view = new TextView(context);
        PlanManager.setDetailTextForEnergy(view, energy, context);
        assertEquals(text, view.getText().toString());
        // A plan with no type but an operating time in 'min', and a type-2 plan with no
        // parameters, both render as "-".
        assertEquals("-", PlanManager.getDetailTextForEnergyPlan(plan("{parameters:[{name:'operating_time',unit:'min',value:90}]}"), context));
        assertEquals("-", PlanManager.getDetailTextForEnergyPlan(plan("{type:2}"), context));
        // Worked example: 45 minutes is 0 whole hours and 45 leftover minutes.
        assertEquals("0 h 45 min", PlanManager.getOperatingTimeString(45));

        // Types 1, 2 and 50 have names, and type 3 gives an empty string.
        assertEquals(Arrays.asList("Heating", "Energy", "Wind monitoring", ""), Arrays.asList(
                PlanManager.getPlanTypeString(plan("{type:1}"), context), PlanManager.getPlanTypeString(plan("{type:2}"), context),
                PlanManager.getPlanTypeString(plan("{type:50}"), context), PlanManager.getPlanTypeString(plan("{type:3}"), context)));
        // The weekday code matches regardless of case, so "mo" gives Monday. An unknown code gives
        // an empty string.
        assertEquals(Arrays.asList("Monday", "Sunday", ""), Arrays.asList(PlanManager.getDayStringFromWeekday("mo", context),
                PlanManager.getDayStringFromWeekday("SU", context), PlanManager.getDayStringFromWeekday("XX", context)));
        // Indexes 0 to 6 map to MO through SU; 7 and -1 fall outside and give "".
        assertEquals(Arrays.asList("MO", "SU", "", ""), Arrays.asList(PlanManager.getDayString(0), PlanManager.getDayString(6),
                PlanManager.getDayString(7), PlanManager.getDayString(-1)));

        // The username matches without regard to case, but role 1 is also required. The same name
        // with role 2, the home's user 1, and null all give false.
        assertTrue(PlanManager.checkIfOwnerIsInstaller(new User(new JSONObject("{username:'INSTALLER',role:1}"))));
        assertFalse(PlanManager.checkIfOwnerIsInstaller(new User(new JSONObject("{username:'installer',role:2}"))));
        assertFalse(PlanManager.checkIfOwnerIsInstaller(data.getUser(1)));
        assertFalse(PlanManager.checkIfOwnerIsInstaller(null));
        // The check is false inside 2010 to 2015 and true outside it; the boundary values 2010 and
        // 2015 count as inside.
        for (int profile : new int[]{2010, 2015, 2009, 2016}) {
            assertEquals(profile < 2010 || profile > 2015, PlanManager.scenarioNodeProfileCheck(new Node(new JSONObject("{profile:" + profile + "}"))));
        }

        // The null entry is skipped by both filters, and the result keeps the list's order.
        ArrayList<Plan> all = new ArrayList<>(Arrays.asList(plan("{id:1,type:1}"), null, plan("{id:2,type:50}"), plan("{id:3,type:49}")));
        assertEquals(Arrays.asList(1, 3), ids(PlanManager.getPlans(all)));
        assertEquals(Collections.singletonList(2), ids(PlanManager.getScenarios(all)));

        // the extension needs the hub's setting as well as this app
        JSONObject home = shippedHome();
        // Only the home's settings change before reconnecting. The extension then reads as off,
        // although the app side is unchanged.
        home.put("settings", new JSONObject("{electricity_price:0}"));
        connect(home);
        assertFalse(PlanManager.isElectricityPriceExtensionActivated(context));
    }

    /**
     * Covers trigger, condition and action texts for plans and scenarios, the row texts and icons
     * of homeegram 1, and plans missing from local data.
     */
    @Test
    public void homeegramTriggerConditionAndActionTexts() throws Exception {
        // Index 1 of the heating plan's variables is Comfort. It is passed wherever a text names a
        // temperature.
        PlanVariable comfort = data.getPlan(1).getPlanVariables().get(1);
        // plan_event_id 1 reads as activated and 2 as deactivated. Plan 3 is named as a scenario,
        // the others as plans.
        assertEquals("When plan Heating living room is activated...", trigger("{source_plan_id:1,plan_event_id:1}", null));
        assertEquals("When scenario Wind monitoring is deactivated...", trigger("{source_plan_id:3,plan_event_id:2}", null));
        // Without an event ID the text stops at the name. Plan ID 0 leaves only the bare prefix.
        assertEquals("When plan Heating living room...", trigger("{source_plan_id:1}", null));
        assertEquals("when ", trigger("{source_plan_id:0}", null));
        // Event 3 with value 2 plus the variable gives the temperature wording.
        assertEquals("When temperature Comfort at Heating living room is activated...",
                trigger("{source_plan_id:1,plan_event_id:3,value:2}", comfort));

        // For conditions, source_plan_event 1 is active and 2 is inactive, mirroring the trigger
        // events.
        assertEquals("Only when plan Garden socket energy is active...", condition("{source_plan_id:2,source_plan_event:1}", null));
        assertEquals("Only when scenario Wind monitoring is inactive...", condition("{source_plan_id:3,source_plan_event:2}", null));
        assertEquals("Only when temperature Comfort at Heating living room is active...",
                condition("{source_plan_id:1,source_plan_event:3,value:2}", comfort));
        assertEquals("Only when scenario Wind monitoring...", condition("{source_plan_id:3}", null));
        // An empty condition still renders its prefix and ellipsis.
        assertEquals("Only when...", condition("{}", null));

        // A delay of 30 is rendered as "after 30s" between the target name and the verb.
        assertEquals(" then scenario Wind monitoring after 30s activate...", action("{target_plan_id:3,target_plan_event:1,delay:30}", null));
        assertEquals(" then plan Heating living room deactivate...", action("{target_plan_id:1,target_plan_event:2}", null));
        assertEquals("then Plan Heating living room after 5s with temperature Comfort override...",
                action("{target_plan_id:1,target_plan_event:3,value:2,delay:5}", comfort));
        // Event 3 with no value or variable reads as restoring the schedule rather than an
        // override.
        assertEquals("then Plan Heating living room restore the schedule...", action("{target_plan_id:1,target_plan_event:3}", null));
        assertEquals(" then plan Heating living room...", action("{target_plan_id:1}", null));
        assertEquals(" then...", action("{}", null));
        // a plan missing from local data reads as a plan with the fallback name
        assertEquals("When plan Restricted plan is activated...", trigger("{source_plan_id:99,plan_event_id:1}", null));
        assertEquals("Only when plan Restricted plan is active...", condition("{source_plan_id:99,source_plan_event:1}", null));
        assertEquals(" then plan Restricted plan activate...", action("{target_plan_id:99,target_plan_event:1}", null));

        // The rows of homeegram 1 with their plan or scenario icons
        Homeegram morning = data.getHomeegram(1);
        ImageView icon = new ImageView(context);
        TextView text = new TextView(context);
        // One element carries the trigger, condition and action plans. Each setter replaces the
        // part that the next PlanManager call reads.
        TriggerConditonActionVirtualElement element = new TriggerConditonActionVirtualElement();
        element.setHomeegramTriggerPlan(morning.getHomeegramTriggerPlans().get(0));
        PlanManager.setHomeegramTriggerPlanIconAndRowText(icon, text, element, true, context);
        assertEquals("When temperature Comfort at Heating living room is activated...", text.getText().toString());
        assertEquals(R.drawable.monochromeicon_plan, iconRes(icon));
        element.setHomeegramConditionPlan(morning.getHomeegramConditionPlans().get(0));
        PlanManager.setHomeegramConditionPlanIconAndRowText(icon, text, element, true, context);
        // The condition row gets an "And " prefix in front of the plain condition text.
        assertEquals("And Only when plan Garden socket energy is active...", text.getText().toString());
        element.setHomeegramActionPlan(morning.getHomeegramActionPlans().get(1));
        // The second action of homeegram 1 (index 1) targets scenario 3, so the row gets the
        // scenario icon.
        PlanManager.setHomeegramActionHomeegramIconAndRowText(icon, text, element, true, context);
        assertEquals(" then scenario Wind monitoring after 30s activate...", text.getText().toString());
        assertEquals(R.drawable.monochromeicon_scenario, iconRes(icon));
        // an action on a plan that this user cannot see still gets its row
        element.setHomeegramActionPlan(homeegram("{action_plans:[{target_plan_id:99,target_plan_event:3}]}").getHomeegramActionPlans().get(0));
        PlanManager.setHomeegramActionHomeegramIconAndRowText(icon, text, element, true, context);
        assertEquals("then Plan Restricted plan restore the schedule...", text.getText().toString());
        assertEquals(R.drawable.monochromeicon_plan, iconRes(icon));
        // and so do a trigger and a condition on it
        element.setHomeegramTriggerPlan(homeegram("{trigger_plans:[{source_plan_id:99,plan_event_id:1,value:2}]}").getHomeegramTriggerPlans().get(0));
        PlanManager.setHomeegramTriggerPlanIconAndRowText(icon, text, element, true, context);
        assertEquals("When plan Restricted plan is activated...", text.getText().toString());
        element.setHomeegramConditionPlan(homeegram("{condition_plans:[{source_plan_id:99,source_plan_event:1}]}").getHomeegramConditionPlans().get(0));
        PlanManager.setHomeegramConditionPlanIconAndRowText(icon, text, element, true, context);
        assertEquals("And Only when plan Restricted plan is active...", text.getText().toString());
        assertEquals(R.drawable.monochromeicon_plan, iconRes(icon));

        // A scenario plan gets its name and the scenario icon.
        PlanManager.setPlanNameAndIconForHomeegrams(icon, text, data.getPlan(3), context);
        assertEquals("Wind monitoring", text.getText().toString());
        assertEquals(R.drawable.monochromeicon_scenario, iconRes(icon));
    }

    /**
     * Covers both directions: homeegrams found from a plan, and plan or scenario names listed from
     * a homeegram.
     */
    @Test
    public void homeegramsThatUseAPlanAndPlansThatAHomeegramUses() throws Exception {
        Homeegram morning = data.getHomeegram(1);
        // trigger and action on plan 1, condition on plan 2, action on scenario 3; each listed once
        for (int planID = 1; planID <= 3; planID++) {
            assertEquals(Collections.singletonList(morning), PlanManager.getHomeegramsWhichThisPlanIsIn(context, data.getPlan(planID)));
        }
        // An unknown plan ID and a null plan both give an empty list rather than an error.
        assertTrue(PlanManager.getHomeegramsWhichThisPlanIsIn(context, plan("{id:77}")).isEmpty());
        assertTrue(PlanManager.getHomeegramsWhichThisPlanIsIn(context, null).isEmpty());
        TextView text = new TextView(context);
        // The text lists the names of the homeegrams found, or "No homeegrams" when none use the
        // plan.
        PlanManager.setHomeegramsNameWhichContainThisPlan(text, context, data.getPlan(2));
        assertEquals("Good morning", text.getText().toString());
        PlanManager.setHomeegramsNameWhichContainThisPlan(text, context, plan("{id:77}"));
        assertEquals("No homeegrams", text.getText().toString());

        // the arrow to the plans shows only for a list of real names
        PlanManager.getPlansWhichAreUsedInThisHomeegram(homeegram("{id:2}"), text, context);
        assertEquals("No plans", text.getText().toString());
        // showArrowIcon is static and shared, so each assertion on it depends on the most recent
        // call before it.
        assertFalse(TriggerConditionActionListAdapter.showArrowIcon);
        PlanManager.getScenariosWhichAreUsedInThisHomeegram(morning, text, context);
        assertTrue(TriggerConditionActionListAdapter.showArrowIcon);
        assertEquals("Wind monitoring", text.getText().toString());
        PlanManager.getPlansWhichAreUsedInThisHomeegram(morning, text, context);
        // Names appear in order of first use, are joined with a comma and no space, and each
        // appears once.
        assertEquals("Heating living room,Garden socket energy", text.getText().toString());
        // All three parts point at a plan missing from local data, which is listed once under the
        // fallback name.
        Homeegram restricted = homeegram("{trigger_plans:[{source_plan_id:99}],condition_plans:[{source_plan_id:99}],action_plans:[{target_plan_id:99}]}");
        PlanManager.getPlansWhichAreUsedInThisHomeegram(restricted, text, context);
        assertEquals("Restricted plan", text.getText().toString());
        // The fallback name does not count as a real name, so the arrow stays hidden.
        assertFalse(TriggerConditionActionListAdapter.showArrowIcon);
        PlanManager.getScenariosWhichAreUsedInThisHomeegram(restricted, text, context);
        // A homeegram with no scenarios shows "No plans" here, not a scenario-specific text.
        assertEquals("No plans", text.getText().toString());

    }

    @Test
    public void plansAndScenariosThatUseANode() throws Exception {
        // plan 1 holds node 9 and has an attribute event on node 10; scenario 3 holds node 4 and
        // watches node 1's wind speed
        assertEquals(Collections.singletonList(1), ids(PlanManager.plansThatUseThisNode(data.getNode(9), context)));
        assertEquals(Collections.singletonList(1), ids(PlanManager.plansThatUseThisNode(data.getNode(10), context)));
        // Node 4 belongs only to scenario 3, so the plan search, which excludes scenarios, finds
        // nothing.
        assertTrue(PlanManager.plansThatUseThisNode(data.getNode(4), context).isEmpty());
        assertEquals(Collections.singletonList(3), ids(PlanManager.scenariosThatUseThisNode(data.getNode(4), context)));
        assertTrue(PlanManager.scenariosThatUseThisNode(data.getNode(9), context).isEmpty());

        TextView text = new TextView(context);
        PlanManager.scenarioNamesThatThisNodeIsIn(context, text, data.getNode(1));
        assertEquals("Wind monitoring", text.getText().toString());
        PlanManager.scenarioNamesThatThisNodeIsIn(context, text, data.getNode(9));
        assertEquals("No scenarios", text.getText().toString());
        // Node 11 appears in no plan, so the text falls back to "No plans".
        PlanManager.planNamesThatThisNodeIsIn(context, text, data.getNode(11));
        assertEquals("No plans", text.getText().toString());

        // IDs 0 and 99 match no node and are dropped; 9 is kept. Attribute IDs 0 and 999 are
        // likewise dropped, leaving 40.
        assertEquals(Collections.singletonList(data.getNode(9)), PlanManager.nodesInThisPlan(plan("{node_ids:[0,9,99]}"), context));
        assertEquals(Collections.singletonList(data.getAttribute(40)), PlanManager.attributesInThisPlan(plan("{attribute_ids:[0,40,999]}"), context));

        // Node 10 is reached only through the heating plan's attribute event.
        PlanManager.planNamesThatThisNodeIsIn(context, text, data.getNode(10));
        assertEquals("Heating living room", text.getText().toString());
    }

    @Test
    public void aScenarioIsFoundOnceByItsWindSensor() throws Exception {
        // scenario 3's sensor node 1 is also a receiver; scenario 5 has no sensor yet
        JSONObject home = shippedHome();
        // Replaces every plan with three scenarios. Wind holds node 1 and watches attribute 10.
        // Storm watches attribute 20. New has an empty attribute list.
        home.put("plans", new org.json.JSONArray("[{id:3,type:50,name:'Wind',node_ids:[1,4,5],events:[{id:2,event_type:5,attribute_ids:[10]}]},"
                + "{id:4,type:50,name:'Storm',events:[{id:3,event_type:5,attribute_ids:[20]}]},"
                + "{id:5,type:50,name:'New',events:[{id:4,event_type:5,attribute_ids:[]}]}]"));
        connect(home);
        // Node 1 matches Wind both as a listed node and as its sensor, yet Wind appears only once.
        assertEquals(Collections.singletonList(3), ids(PlanManager.scenariosThatUseThisNode(data.getNode(1), context)));
        TextView text = new TextView(context);
        PlanManager.scenarioNamesThatThisNodeIsIn(context, text, data.getNode(1));
        assertEquals("Wind", text.getText().toString());
        // Storm's wind event watches attribute 20, which leads the search to node 2.
        assertEquals(Collections.singletonList(4), ids(PlanManager.scenariosThatUseThisNode(data.getNode(2), context)));
    }

    @Test
    public void scenarioWindEventsStateAndProtocols() throws Exception {
        JSONObject home = shippedHome();
        // These nodes are added so that attributes 200, 210 and 220 resolve when the scenario
        // plans below list them.
        home.getJSONArray("nodes")
                .put(new JSONObject("{id:20,protocol:23,attributes:[{id:200,type:338,target_value:4}]}"))
                .put(new JSONObject("{id:21,protocol:23,attributes:[{id:210,type:338,target_value:9}]}"))
                .put(new JSONObject("{id:22,protocol:23,attributes:[{id:220,type:135}]}"));
        connect(home);
        // Two events have type 5 and one has type 4.
        String events = "{id:1,event_type:4,attribute_ids:[10]},{id:2,event_type:5,attribute_ids:[10]},{id:3,event_type:5,attribute_ids:[20]}";

        Plan scenario = plan("{type:50,events:[" + events + "]}");
        // The wind-alarm event is the first with event_type 5 (ID 2, not 3). The no-wind event is
        // the one with type 4 (ID 1).
        assertEquals(2, PlanManager.getWindAlarmEvent(scenario).getId());
        assertEquals(1, PlanManager.getNoWindAlarmEvent(scenario).getId());
        // The alarm attribute is taken from the event's attribute_ids, which here hold only 10.
        assertEquals(10, PlanManager.getWindAlarmAttribute(PlanManager.getWindAlarmEvent(scenario), context).getAttributeID());
        assertNull(PlanManager.getWindAlarmEvent(plan("{type:50}")));
        assertNull(PlanManager.getNoWindAlarmEvent(plan("{type:50}")));
        assertNull(PlanManager.getWindAlarmAttribute(null, context));
        // A null event, and an event without attribute_ids, both give a null attribute.
        assertNull(PlanManager.getWindAlarmAttribute(PlanManager.getWindAlarmEvent(plan("{events:[{id:4,event_type:5}]}")), context));

        // node 4: status 0, node 20: connecting (4), node 21: failed (9), node 22: no status attribute
        String[][] cases = {{"40", "0", "Active"}, {"40,200", "1", "Connecting\u2026"}, {"200,210,220", "3", "Connection failed"},
                {"220,210", "-1", "Active"}, {"", "0", "Active"}};
        // Each case holds an attribute list, the expected state value and the expected list text.
        for (String[] c : cases) {
            Plan plan = plan("{type:50,enabled:true,attribute_ids:[" + c[0] + "]}");
            // Passing c[0] as the assertion message makes a failure name the attribute list it
            // came from.
            assertEquals(c[0], Integer.parseInt(c[1]), PlanManager.getWindStateValue(plan, context));
            assertEquals(c[0], c[2], PlanManager.getScenarioListText(plan, context, false));
        }
        // A disabled scenario reads "Disabled" whatever its receivers' state.
        assertEquals("Disabled", PlanManager.getScenarioListText(plan("{type:50,enabled:false,attribute_ids:[220]}"), context, true));

        // the receivers must share the protocol (23) of the wind sensor node 1
        assertTrue(PlanManager.checkScenarioProtocols(plan("{attribute_ids:[40,200],events:[" + events + "]}"), context));
        // Attribute 50 belongs to a node whose protocol differs from the sensor's, so the check
        // fails.
        assertFalse(PlanManager.checkScenarioProtocols(plan("{attribute_ids:[40,50],events:[" + events + "]}"), context));
        // With no receivers the check passes. With no events, and therefore no sensor, it fails.
        assertTrue(PlanManager.checkScenarioProtocols(plan("{events:[" + events + "]}"), context));
        assertFalse(PlanManager.checkScenarioProtocols(plan("{attribute_ids:[40]}"), context));
    }

    /**
     * Checks that icon IDs run from 1 upward across the three lists, taken in order.
     */
    @Test
    public void planIconIDsRunWithoutGapsOrRepeats() throws Exception {
        // Copies the first list into a new ArrayList, so the addAll calls below add to the copy
        // rather than to the list PlanManager returned.
        ArrayList<IconElement> icons = new ArrayList<>(PlanManager.getPlanIconsWithMultipleStates());
        assertEquals(102, icons.size());
        icons.addAll(PlanManager.getPlanIconsWithSingleState());
        icons.addAll(PlanManager.getPlanIconsOthers());
        // Reflection reads the declared field "id", and setAccessible allows it whatever its
        // access modifier.
        Field id = IconElement.class.getDeclaredField("id");
        id.setAccessible(true);
        // The element at index i must have ID i + 1: multi-state icons get 1 to 102, and the
        // single-state and other icons continue without a gap.
        for (int i = 0; i < icons.size(); i++) {
            assertEquals(i + 1, id.getInt(icons.get(i)));
        }
        // 137 in total, so the single-state and other lists together hold 35 icons.
        assertEquals(137, icons.size());
    }
}
