/*
 * Robolectric tests of the wind sensor selection for scenario 3, opened as a detail screen with or
 * without the weather station (attribute 10) given. ScenarioScreens renders the list as text,
 * grouped into recommended and other sensors by protocol. The tests check filtering and search,
 * the one-time protocol notice, single-choice taps, and what the commit sends. They also check the
 * hub's answer: the wind speed screen opens only for an answer about plan 3 after a commit with a
 * sensor chosen.
 */
package com.torvevan.homee.smartphone.fragments.scenarios;

import static com.torvevan.homee.smartphone.fragments.scenarios.ScenarioScreens.commit;
import static com.torvevan.homee.smartphone.fragments.scenarios.ScenarioScreens.rows;
import static com.torvevan.homee.smartphone.fragments.scenarios.ScenarioScreens.search;
import static com.torvevan.homee.smartphone.fragments.scenarios.ScenarioScreens.shownSheet;
import static com.torvevan.homee.smartphone.fragments.scenarios.ScenarioScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.application.MyApplication;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.AddNewScenarioSelectWindsensorFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.AddNewWindSpeedFragmentActivity;
import com.torvevan.homee.smartphone.helperclasses.PlanManager;
import com.torvevan.smartphone.library.api.APICoreCommunication;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.elements.Node;
import com.torvevan.smartphone.library.elements.Plan;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AddNewScenarioSelectWindsensorFragmentTest {

    /**
     * The list for scenario 3 with attribute 10 given, so the weather station is checked; tests
     * that open without a sensor strip the "*".
     */
    private static final String ALL = "Recommended:|Weather station*|Wind sensor garden|Other sensors:|Anemometer roof";

    /**
     * Connected in setUp; every test reads plans and nodes from this application's local data.
     */
    private MyApplication app;

    @Before
    public void setUp() {
        app = ScenarioScreens.connect();
    }

    /** Scenario 3 uses the weather station (attribute 10), as its detail screen hands it on. */
    private AddNewScenarioSelectWindsensorFragmentActivity openScenario3(boolean withSensor) {
        // isDetailScreen is set for every open here, and the commit test checks it is passed on to
        // the wind speed screen.
        Intent intent = new Intent().putExtra("planID", 3).putExtra("isDetailScreen", true);
        return ScenarioScreens.open(AddNewScenarioSelectWindsensorFragmentActivity.class,
                withSensor ? intent.putExtra("attributeID", 10) : intent);
    }

    /** Nodes with attribute 146 that pass the profile check, by protocol; the recommended info sheet; the search. */
    @Test
    public void listsWindSensorsByProtocolShowsNoticeAndSearchesByDecodedName() throws Exception {
        // A node with a wind attribute of type 146 but profile 2012; it is absent from ALL, so the
        // profile check rejects it.
        APILocalData.getAPILocalDataReference(app).getNodes().add(new Node(new JSONObject(
                "{\"id\": 12, \"name\": \"Wind%20gate\", \"profile\": 2012, \"protocol\": 23, \"attributes\": [{\"id\": 120, \"type\": 146}]}")));
        AddNewScenarioSelectWindsensorFragmentActivity activity = openScenario3(true);
        assertEquals(ALL, rows(activity));

        // Tapping the "Recommended:" header opens the info sheet, titled "Notice".
        tap(activity, "Recommended");
        Dialog sheet = shownSheet();
        assertNotNull(sheet);
        assertEquals("Notice", ((TextView) sheet.findViewById(R.id.bottomsheet_title)).getText().toString());
        sheet.findViewById(R.id.homee_setup_main_button_layout).performClick();
        assertNull(shownSheet());

        // Names are stored percent-encoded, yet "SENSOR G" matches "Wind sensor garden", so search
        // runs on decoded names and ignores case; the empty "Other sensors:" group drops its
        // header.
        search(activity, "SENSOR G");
        assertEquals("Recommended:|Wind sensor garden", rows(activity));
        search(activity, "roof");
        assertEquals("Other sensors:|Anemometer roof", rows(activity));
        search(activity, "nothing like it");
        assertEquals("", rows(activity));
        // Clearing the search restores the full list with the given sensor still checked.
        search(activity, "");
        assertEquals(ALL, rows(activity));
    }

    /** A tap checks that sensor alone; commit sends the wind event with its attribute; the answer opens the wind speed. */
    @Test
    public void tapChoosesOneSensorAndCommitSendsItsAttributeThenOpensWindSpeed() {
        AddNewScenarioSelectWindsensorFragmentActivity activity = openScenario3(true);

        // A tap selects one sensor only: the weather station loses its check.
        tap(activity, "Wind sensor garden");
        assertEquals("Recommended:|Weather station|Wind sensor garden*|Other sensors:|Anemometer roof", rows(activity));
        // Protocol 22 differs from the receiver's 23: the notice shows, once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Cancelling closes the sheet without counting as a second dialog.
        shownSheet().cancel();
        // a search draws the rows again from the choice
        search(activity, "w");
        assertEquals("Recommended:|Weather station|Wind sensor garden*", rows(activity));
        search(activity, "");
        // tap matches by prefix, so "Anemometer" selects "Anemometer roof".
        tap(activity, "Anemometer");
        assertEquals("Recommended:|Weather station|Wind sensor garden|Other sensors:|Anemometer roof*", rows(activity));
        // No second sheet appears after this tap, though the dialog from the first notice is still
        // counted.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        tap(activity, "Wind sensor garden");
        commit(activity);
        ShadowLooper.idleMainLooper();

        Plan answer = ScenarioScreens.lastAnswer(app);
        assertEquals(3, answer.getPlanID());
        // Attribute 20 belongs to the garden wind sensor, the last one chosen, and goes into the
        // wind alarm event.
        assertEquals(Collections.singletonList(20), PlanManager.getWindAlarmEvent(answer).getAttributeIDs());
        // The no-wind alarm event keeps the given attribute 10.
        assertEquals(Collections.singletonList(10), PlanManager.getNoWindAlarmEvent(answer).getAttributeIDs());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddNewWindSpeedFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("planID", 0));
        // The wind speed screen gets the chosen sensor's attribute, 20, not the one the screen was
        // opened with.
        assertEquals(20, next.getIntExtra("attributeID", 0));
        assertTrue(next.getBooleanExtra("isDetailScreen", false));
    }

    /** Without a chosen sensor commit sends nothing, and an answer for another plan opens nothing. */
    @Test
    public void nothingMovesOnWithoutChoiceOrForAnotherPlan() {
        AddNewScenarioSelectWindsensorFragmentActivity activity = openScenario3(false);
        assertEquals(ALL.replace("*", ""), rows(activity));

        // With no sensor chosen the commit sends nothing, so no broadcast exists to read.
        commit(activity);
        ShadowLooper.idleMainLooper();
        assertNull(ScenarioScreens.lastAnswer(app));

        // Copying plan 1 makes the hub answer with a new plan 4, an answer that concerns another
        // plan.
        APICoreCommunication.getAPIReference(app).copyPlan(APILocalData.getAPILocalDataReference(app).getPlan(1), false);
        ShadowLooper.idleMainLooper();
        assertEquals(4, ScenarioScreens.lastAnswer(app).getPlanID());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An answer for another plan neither opens a screen nor closes this one.
        assertFalse(activity.isFinishing());
    }
}
