package com.torvevan.homee.smartphone.fragments.scenarios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.application.MyApplication;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.AddNewScenarioFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.AddNewScenarioSelectWindsensorFragmentActivity;
import com.torvevan.smartphone.library.api.APICoreCommunication;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.elements.Plan;
import com.torvevan.smartphone.library.helperclasses.Functions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AddNewScenarioFragmentTest {

    /** The row without template creates the wind scenario; the hub's answer to that tap stores it and opens the sensor selection once. */
    @Test
    public void rowWithoutTemplateCreatesWindScenarioAndOpensSensorSelection() {
        MyApplication app = ScenarioScreens.connect();
        AddNewScenarioFragmentActivity activity = ScenarioScreens.open(AddNewScenarioFragmentActivity.class, new Intent());
        // The row text is read before any tap, so the screen has finished setup.
        assertEquals("New wind monitoring", ((TextView) activity.findViewById(R.id.plan_add_new_schedule_config_temps_row_name_text)).getText().toString());

        // A plan message before any tap opens nothing.
        APICoreCommunication.getAPIReference(app).updatePlan(APILocalData.getAPILocalDataReference(app).getPlan(1), false);
        // Idling the main looper delivers the hub's queued answer to the screen before the
        // assertion runs.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.plan_add_new_plan_without_template_layout).performClick();
        ShadowLooper.idleMainLooper();

        Plan plan = APILocalData.getAPILocalDataReference(app).getPlan(4);
        assertEquals(50, plan.getType());
        assertEquals("Wind monitoring", Functions.decodeUTF(plan.getName()));
        // Two events: the wind sensor screen's test later reads them as the wind alarm and no-wind
        // alarm events.
        assertEquals(2, plan.getPlanEvents().size());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddNewScenarioSelectWindsensorFragmentActivity.class.getName(), next.getComponent().getClassName());
        // The sensor screen gets the new plan's ID, not the ID of the plan that was tapped or
        // updated before.
        assertEquals(4, next.getIntExtra("planID", 0));

        // A later plan message opens nothing more.
        APICoreCommunication.getAPIReference(app).copyPlan(plan, false);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
