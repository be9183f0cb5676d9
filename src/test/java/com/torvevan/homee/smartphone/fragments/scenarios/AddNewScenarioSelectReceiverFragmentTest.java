package com.torvevan.homee.smartphone.fragments.scenarios;

import static com.torvevan.homee.smartphone.fragments.scenarios.ScenarioScreens.commit;
import static com.torvevan.homee.smartphone.fragments.scenarios.ScenarioScreens.rows;
import static com.torvevan.homee.smartphone.fragments.scenarios.ScenarioScreens.search;
import static com.torvevan.homee.smartphone.fragments.scenarios.ScenarioScreens.shownSheet;
import static com.torvevan.homee.smartphone.fragments.scenarios.ScenarioScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.application.MyApplication;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.AddNewScenarioSelectReceiverFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.ScenarioSelectActionFragmentActivity;
import com.torvevan.homee.smartphone.helperclasses.PlanManager;
import com.torvevan.smartphone.library.api.APICoreCommunication;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.elements.Plan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddNewScenarioSelectReceiverFragmentTest {

    /**
     * The application connected in setUp; its local data holds plan 3 and the nodes the list is
     * built from.
     */
    private MyApplication app;

    @Before
    public void setUp() {
        app = ScenarioScreens.connect();
    }

    /** The receiver screen of scenario 3 (wind sensor on protocol 23), with the receivers' attributes given or not. */
    private AddNewScenarioSelectReceiverFragmentActivity open(boolean isDetailScreen, Integer... attributeIDs) {
        // isDetailScreen decides whether the hub's answer closes the screen or opens the action
        // selection.
        Intent intent = new Intent().putExtra("planID", 3).putExtra("isDetailScreen", isDetailScreen);
        if (attributeIDs.length > 0) {
            // The attributeIDs extra is left out entirely when no IDs are given, so the screen
            // sees no preselection rather than an empty list.
            intent.putIntegerArrayListExtra("attributeIDs", new ArrayList<>(Arrays.asList(attributeIDs)));
        }
        AddNewScenarioSelectReceiverFragmentActivity activity = ScenarioScreens.open(AddNewScenarioSelectReceiverFragmentActivity.class, intent);
        // The screen listens for the hub's answers from half a second after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    /** Nodes with attribute 135 or 113 that no scenario uses, given ones checked; with none left the fallback text. */
    @Test
    public void listsFreeReceiversWithGivenOnesCheckedElseAllInUseText() {
        // Attribute 40 is the terrace awning, so giving it checks that row; the shutter kitchen
        // sits under "Other receivers:" and is never preselected here.
        assertEquals("Recommended:|ALL|Terrace awning*|Shutter bedroom|Garden socket|Other receivers:|Shutter kitchen", rows(open(false, 40)));
        assertEquals("Recommended:|ALL|Shutter bedroom|Garden socket|Other receivers:|Shutter kitchen", rows(open(false)));

        Plan scenario = APILocalData.getAPILocalDataReference(app).getPlan(3);
        // Attributes 40, 50 and 70 set on the scenario itself count as in use, which drops all
        // three recommended rows and their header but keeps ALL.
        scenario.setAttributeIDs(new ArrayList<>(Arrays.asList(40, 50, 70)));
        assertEquals("ALL|Other receivers:|Shutter kitchen", rows(open(false)));

        // Adding 60, the shutter kitchen, leaves no free receiver, so the list is empty and the
        // fallback text replaces the commit button.
        scenario.getAttributeIDs().add(60);
        AddNewScenarioSelectReceiverFragmentActivity activity = open(false);
        assertEquals("", rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_device_layout).getVisibility());
        assertEquals("All suitable receivers are already used by another scenario.",
                ((TextView) activity.findViewById(R.id.no_device_layout_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.commit_button).getVisibility());
        // Searching an empty list stays empty instead of bringing back the used receivers.
        search(activity, "a");
        assertEquals("", rows(activity));
    }

    /** A tap toggles a card, select all toggles every node, a mix of protocols shows the notice once; search narrows, and submitting lists each row once. */
    @Test
    public void tapAndSelectAllToggleNoticeShowsOnceAndSearchNarrows() {
        AddNewScenarioSelectReceiverFragmentActivity activity = open(false, 40);

        // The shutter kitchen is an "Other receiver", and checking it next to the recommended ones
        // mixes protocols, which shows the notice sheet.
        tap(activity, "Shutter kitchen");
        assertEquals("Recommended:|ALL|Terrace awning*|Shutter bedroom|Garden socket|Other receivers:|Shutter kitchen*", rows(activity));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The sheet's main button closes it; shownSheet then returns null because the latest
        // dialog is no longer showing.
        shownSheet().findViewById(R.id.homee_setup_main_button_layout).performClick();
        assertNull(shownSheet());
        // A second tap on the same card unchecks it, so the earlier mix of protocols is gone
        // before the bedroom shutter is checked.
        tap(activity, "Shutter kitchen");
        tap(activity, "Shutter bedroom");
        assertEquals("Recommended:|ALL|Terrace awning*|Shutter bedroom*|Garden socket|Other receivers:|Shutter kitchen", rows(activity));
        // Still one dialog: checking only recommended receivers adds no notice.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Select all checks every node, including the other receivers, yet the dialog count stays
        // at one, so the notice is shown once per screen.
        tap(activity, "ALL");
        assertEquals("Recommended:|ALL|Terrace awning*|Shutter bedroom*|Garden socket*|Other receivers:|Shutter kitchen*", rows(activity));
        // A second tap on ALL unchecks everything, including the preselected terrace awning.
        tap(activity, "ALL");
        assertEquals("Recommended:|ALL|Terrace awning|Shutter bedroom|Garden socket|Other receivers:|Shutter kitchen", rows(activity));
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Matching ignores case: "SHUTTER" keeps both shutters and their headers.
        search(activity, "SHUTTER");
        assertEquals("Recommended:|ALL|Shutter bedroom|Other receivers:|Shutter kitchen", rows(activity));
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("Shutter", true);
        // Submitting the same query rebuilds the list without doubling any row.
        assertEquals("Recommended:|ALL|Shutter bedroom|Other receivers:|Shutter kitchen", rows(activity));
    }

    /** Commit sends the plan with the chosen attributes; the answer opens the action selection, or closes a detail screen. */
    @Test
    public void commitSendsChosenAttributesThenOpensActionsOrFinishes() {
        AddNewScenarioSelectReceiverFragmentActivity activity = open(true, 40);
        // Tapping adds attribute 50 after the given 40, which fixes the order the commit sends.
        tap(activity, "Shutter bedroom");
        commit(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(40, 50), ScenarioScreens.lastAnswer(app).getAttributeIDs());
        // On a detail screen the answer finishes the activity instead of starting the next one.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = open(false, 40, 50);
        assertEquals("Recommended:|ALL|Terrace awning*|Shutter bedroom*|Garden socket|Other receivers:|Shutter kitchen", rows(activity));
        // a search that is cleared again keeps each given receiver once
        search(activity, "x");
        search(activity, "");
        // Unchecking the terrace awning removes 40, so only 50 is left to send.
        tap(activity, "Terrace awning");
        commit(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(50), ScenarioScreens.lastAnswer(app).getAttributeIDs());
        // The answer also updates the local copy of plan 3, not only the broadcast payload.
        assertEquals(Arrays.asList(50), APILocalData.getAPILocalDataReference(app).getPlan(3).getAttributeIDs());
        // the scenario is listed for its new receiver's node
        TextView names = new TextView(app);
        // Node 5 carries attribute 50, the bedroom shutter, so the scenario name shows for it
        // after the commit.
        PlanManager.scenarioNamesThatThisNodeIsIn(app, names, APILocalData.getAPILocalDataReference(app).getNode(5));
        assertEquals("Wind monitoring", names.getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScenarioSelectActionFragmentActivity.class.getName(), next.getComponent().getClassName());
        // Outside a detail screen the answer opens the action selection for the same plan ID.
        assertEquals(3, next.getIntExtra("planID", 0));
    }

    /** A screen paused within the first half second never starts listening: the hub's answer moves nothing. */
    @Test
    public void pausedBeforeListeningIgnoresAnswers() {
        // Built and paused directly, so the half-second delay before listening ends while the
        // screen is already paused.
        AddNewScenarioSelectReceiverFragmentActivity activity = Robolectric.buildActivity(AddNewScenarioSelectReceiverFragmentActivity.class,
                new Intent().putExtra("planID", 3)).setup().pause().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // updatePlan makes the hub send an answer for plan 3, the same kind of message that moves
        // an active screen on.
        APICoreCommunication.getAPIReference(app).updatePlan(APILocalData.getAPILocalDataReference(app).getPlan(3), false);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
