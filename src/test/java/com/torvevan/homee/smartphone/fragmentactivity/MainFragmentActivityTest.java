/*
 * Drives MainFragmentActivity through Robolectric and checks the list that PlanListAdapter binds:
 * row contents, the footer counts, expanding, the enable switch, the mode buttons, the popup menu,
 * drag reordering and the screens that taps open. Each test picks a home in HubStandIn (the
 * shipped one from setUp, or SMALL_HOME) before start() creates the activity. Every interaction is
 * followed by idle(), which runs the main looper and lays out the window, so the hub's answers
 * arrive and rows are rebound before anything is asserted. Results are read from the views and
 * from APILocalData, the latter holding what the hub answered.
 */
package com.torvevan.homee.smartphone.fragmentactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.activities.NodeInfoScreen;
import com.torvevan.homee.smartphone.adapter.PlanListAdapter;
import com.torvevan.homee.smartphone.application.MyApplication;
import com.torvevan.homee.smartphone.fragmentactivity.Plans.PlanInfoScreenFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.AddNewScenarioSelectWindsensorFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.AddNewWindSpeedFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.ScenarioInfoScreenFragmentActivity;
import com.torvevan.homee.smartphone.settings.AppSettings;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.api.HubStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

/**
 * The plans and scenarios list on the launcher, against the hub stand-in's shipped home (plan 1
 * heating, plan 2 energy, plan 3 wind scenario, then the footer) or a small home of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    /**
     * A heating plan restricted to "visible", owned by the installer, a scenario without a wind sensor,
     * a heating plan with the comfort mode alone and a scenario without wind events.
     */
    private static final String SMALL_HOME = "{\"users\": [{\"id\": 1, \"username\": \"owner\", \"role\": 1},"
            + " {\"id\": 4, \"username\": \"guest\", \"role\": 4}, {\"id\": 5, \"username\": \"Installer\", \"role\": 1}],"
            + " \"plans\": [{\"id\": 1, \"name\": \"Locked\", \"type\": 1, \"enabled\": true, \"restriction\": 2,"
            + " \"owner\": 5, \"order\": 1, \"active_schedule\": 1, \"variables\": [{\"id\": 2, \"type\": 2, \"value\": 21}],"
            + " \"schedules\": [{\"id\": 1, \"variable_id\": 2}]},"
            + " {\"id\": 2, \"name\": \"Wind\", \"type\": 50, \"enabled\": true, \"owner\": 1, \"order\": 2, \"events\": ["
            + "{\"id\": 2, \"event_type\": 5, \"trigger_value\": 12}, {\"id\": 3, \"event_type\": 4, \"trigger_value\": 12}]},"
            + " {\"id\": 3, \"name\": \"Comfort only\", \"type\": 1, \"enabled\": true, \"owner\": 1, \"order\": 3,"
            + " \"active_variable\": 2, \"variables\": [{\"id\": 2, \"type\": 2, \"value\": 21}]},"
            + " {\"id\": 4, \"name\": \"Bare\", \"type\": 50, \"enabled\": true, \"owner\": 1, \"order\": 4}]}";

    /**
     * Created anew by start() in each test; every helper below reads from it.
     */
    private MainFragmentActivity activity;
    /**
     * The plan RecyclerView; its last adapter position is the statistics footer, not a plan.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        // Null selects the shipped home. Tests that need SMALL_HOME call useHome again before
        // start(). Simulation mode is reset so a value set by an earlier test cannot carry over.
        HubStandIn.useHome(null);
        AppSettings.getSettingsRef().setIsSimulationMode(false);
    }

    /**
     * Must run after any useHome call in the test, since the activity is set up here against the
     * home that is current.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        list = activity.findViewById(R.id.main_plan_list_recyclerview);
        idle();
    }

    /** Delivers the hub's answers, lets animations end and lays the screen out at 1080 x 1920 so that every row is bound. */
    private void idle() {
        // Idling for a fixed 500 ms, not just the tasks due now, lets delayed posts run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        // Robolectric does not lay the window out by itself; without measure and layout the
        // RecyclerView binds no holders and row() would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private PlanListAdapter.PlanObject row(int position) {
        // Null for a position that is not laid out. The footer's holder passes the cast as well,
        // which is why row(3).itemView works for the footer.
        return (PlanListAdapter.PlanObject) list.findViewHolderForAdapterPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private void assertOpened(Class<?> screen, String key, int value) {
        // Takes the next started activity off the shadow's queue, so each call consumes one
        // intent. The default of -99 makes a missing extra fail.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getIntExtra(key, -99));
    }

    private PopupMenu popup(int position) {
        // The menu is opened by clicking the row's detail icon, and the popup Robolectric recorded
        // last is returned.
        row(position).detailPopupIcon.performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private void choose(PopupMenu popup, int itemID) {
        // The listener is called directly because no menu is shown that could be tapped; findItem
        // gives null if the menu lacks the item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemID));
        idle();
    }

    /** Lifts the finger off the list, which ends a drag that a long press started. */
    private void release() {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at point (10, 10); the event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0);
        list.dispatchTouchEvent(up);
        up.recycle();
        idle();
    }

    private int order(int planID) {
        // Read from APILocalData, so after idle() this is the order the hub holds, not the adapter
        // position.
        return APILocalData.getAPILocalDataReference(activity).getPlan(planID).getOrder();
    }

    @Test
    public void eachPlanTypeShowsItsRowAndTheFooterCountsThem() {
        start();
        // Three plans (heating, energy, wind scenario) plus the footer.
        assertEquals(4, list.getAdapter().getItemCount());

        PlanListAdapter.PlanObject heating = row(0);
        assertEquals("Heating living room", heating.planNameTextview.getText().toString());
        assertEquals("Radiator living room", heating.devicesInPlanTextView.getText().toString());
        assertEquals("Comfort (21\u00B0)", heating.detailInfosText.getText().toString());
        assertEquals(activity.getColor(R.color.plan_comfort_color),
                ((GradientDrawable) heating.colorButton.getBackground()).getColor().getDefaultColor());
        assertEquals(View.VISIBLE, heating.heatinPlanControlLayout.getVisibility());
        // The four mode buttons show the temperatures of comfort plus, comfort, eco and night: 23,
        // 21, 18 and 16 degrees.
        assertEquals("23\u00B0", heating.comfortPlusButton.getText().toString());
        assertEquals("21\u00B0", heating.comfortButton.getText().toString());
        assertEquals("18\u00B0", heating.ecoButton.getText().toString());
        assertEquals("16\u00B0", heating.nightButton.getText().toString());
        assertTrue(heating.planSwitch.isChecked());
        assertEquals(View.INVISIBLE, heating.restrictedLayout.getVisibility());

        PlanListAdapter.PlanObject energy = row(1);
        assertEquals("Garden socket energy", energy.planNameTextview.getText().toString());
        assertEquals("Garden socket", energy.devicesInPlanTextView.getText().toString());
        assertEquals("Operating time: 1 h 30 min | with interruptions", energy.detailInfosText.getText().toString());
        assertTrue(energy.planSwitch.isChecked());
        assertEquals("Enabled", energy.toggleButtonOnText.getText().toString());

        // The scenario's no-alarm event is active; its sensor is attribute 10 of the weather station.
        PlanListAdapter.PlanObject wind = row(2);
        View area = wind.expandableAreaLayout;
        assertEquals("Wind monitoring", wind.planNameTextview.getText().toString());
        assertEquals("Wind threshold not exceeded", wind.devicesInPlanTextView.getText().toString());
        assertEquals("Active", wind.detailInfosText.getText().toString());
        assertEquals(" >=12 m/s", text(area, R.id.plan_detail_screen_plan_note_row_text));
        LinearLayout devices = area.findViewById(R.id.devices_parent_layout);
        assertEquals(2, devices.getChildCount());
        assertEquals("Weather station", text(devices.getChildAt(0), R.id.list_row_icon_and_text_and_check_box_name_text));
        assertEquals("Terrace awning", text(devices.getChildAt(1), R.id.list_row_icon_and_text_and_check_box_name_text));
        assertEquals("Active", text(devices.getChildAt(1), R.id.windstate_text));
        assertEquals(View.GONE, area.findViewById(R.id.error_info_text).getVisibility());

        View footer = row(3).itemView;
        // Two plans, heating and energy, are both enabled; the wind scenario is counted on the
        // second line, not here.
        assertEquals("2 plans, 2 active", text(footer, R.id.list_view_statistics_first_line));
        assertEquals("1 scenario, 1 active", text(footer, R.id.list_view_statistics_second_line));
    }

    /** Also: the expanded row's holder, bound to another plan (a copy of it), shows that one collapsed. */
    @Test
    public void aTapExpandsARowAndASecondTapCollapsesIt() {
        start();
        // menu3 copies the energy plan, so the adapter gets a copy at position 3 that the
        // rebinding below can use.
        choose(popup(1), R.id.menu3);
        PlanListAdapter.PlanObject energy = row(1);
        // The collapsed height is taken before expanding, as the base for the expanded height.
        int collapsed = energy.notExpandableAreaLayout.getHeight();
        assertEquals(View.GONE, energy.expandableAreaLayout.getVisibility());

        click(energy.notExpandableAreaLayout);
        assertEquals(View.VISIBLE, energy.expandableAreaLayout.getVisibility());
        // The expanded row is the collapsed height times 2.7, truncated; for example, 100 px
        // collapsed gives 270 px.
        assertEquals((int) (collapsed * 2.7f), energy.rowViewLayout.getHeight());

        // Binding the same holder to the copy must show it collapsed, and binding it back must
        // show position 1 expanded again, so the expanded state belongs to the plan, not to the
        // holder.
        list.getAdapter().onBindViewHolder(energy, 3);
        idle();
        assertEquals(View.GONE, energy.expandableAreaLayout.getVisibility());
        assertEquals(collapsed, energy.rowViewLayout.getHeight());
        list.getAdapter().onBindViewHolder(energy, 1);
        idle();
        assertEquals(View.VISIBLE, energy.expandableAreaLayout.getVisibility());
        assertEquals((int) (collapsed * 2.7f), energy.rowViewLayout.getHeight());

        click(energy.notExpandableAreaLayout);
        assertEquals(View.GONE, energy.expandableAreaLayout.getVisibility());
        assertEquals(collapsed, energy.rowViewLayout.getHeight());
    }

    @Test
    public void theSwitchSendsTheOtherEnabledStateAndTheListShowsTheAnswer() {
        start();
        // The switch sends the opposite of the current enabled state; the assertions read the
        // state after the hub has answered.
        click(row(1).planSwitch);

        assertFalse(APILocalData.getAPILocalDataReference(activity).getPlan(2).isEnablead());
        assertFalse(row(1).planSwitch.isChecked());
        assertEquals(activity.getColor(R.color.list_view_not_expandable_area_text_color_name_text_node_not_available),
                row(1).planNameTextview.getCurrentTextColor());
        // The energy plan is off, so the count of active plans drops from 2 to 1.
        assertEquals("2 plans, 1 active", text(row(3).itemView, R.id.list_view_statistics_first_line));

        click(row(1).planSwitch);
        assertTrue(APILocalData.getAPILocalDataReference(activity).getPlan(2).isEnablead());
        assertEquals("2 plans, 2 active", text(row(3).itemView, R.id.list_view_statistics_first_line));
    }

    @Test
    public void aModeButtonOverridesTheVariableAndASecondTapRestoresTheSchedule() {
        start();
        // Eco overrides the schedule with variable 3. The detail text gains a marker after the
        // mode, and the colour button takes the eco colour.
        click(row(0).ecoButton);
        assertEquals(3, APILocalData.getAPILocalDataReference(activity).getPlan(1).getActiveVariable());
        assertEquals("Eco (18\u00B0) \uD83D\uDD28", row(0).detailInfosText.getText().toString());
        assertEquals(activity.getColor(R.color.plan_eco_color),
                ((GradientDrawable) row(0).colorButton.getBackground()).getColor().getDefaultColor());
        assertTrue(row(0).ecoButton.isSelected());

        click(row(0).ecoButton);
        // A second tap on the selected button sends active variable 0, which gives control back to
        // the schedule and shows Comfort (21°) again.
        assertEquals(0, APILocalData.getAPILocalDataReference(activity).getPlan(1).getActiveVariable());
        assertEquals("Comfort (21\u00B0)", row(0).detailInfosText.getText().toString());
    }

    /** A button that the hub no longer reports as active must not stay selected: its next tap overrides again. */
    @Test
    public void aModeButtonLeftForAnotherOverridesAgainOnItsNextTap() {
        start();
        // Eco and then comfort gives active variable 2; the eco tap after that must send 3, not
        // restore the schedule.
        click(row(0).ecoButton);
        click(row(0).comfortButton);
        assertEquals(2, APILocalData.getAPILocalDataReference(activity).getPlan(1).getActiveVariable());

        click(row(0).ecoButton);
        assertEquals(3, APILocalData.getAPILocalDataReference(activity).getPlan(1).getActiveVariable());
        assertEquals("Eco (18\u00B0) \uD83D\uDD28", row(0).detailInfosText.getText().toString());
    }

    /** Taps that come before the hub's answer select the button, or leave it for another. */
    @Test
    public void quickTapsOnTheModeButtonsToggleThemBeforeTheHubAnswers() {
        start();
        // The first tap is not idled, so the hub has not answered yet; the second tap, on a button
        // already selected on screen, sends 0.
        row(0).ecoButton.performClick();
        click(row(0).ecoButton);
        assertEquals(0, APILocalData.getAPILocalDataReference(activity).getPlan(1).getActiveVariable());

        row(0).ecoButton.performClick();
        // Eco, comfort, eco with no answer between them: the last tap sends 3 because comfort took
        // the selection away from eco.
        row(0).comfortButton.performClick();
        click(row(0).ecoButton);
        assertEquals(3, APILocalData.getAPILocalDataReference(activity).getPlan(1).getActiveVariable());
    }

    /** A heating plan lacking some modes shows its row; a button without a mode sends nothing. */
    @Test
    public void aHeatingPlanWithoutSomeModesShowsTheOthers() {
        HubStandIn.useHome(SMALL_HOME);
        // In SMALL_HOME, row 2 is plan 3 with only variable 2, so comfort is selected and the
        // night button has no variable to send; active variable stays 2.
        start();
        assertEquals("21\u00B0", row(2).comfortButton.getText().toString());
        assertTrue(row(2).comfortButton.isSelected());
        click(row(2).nightButton);
        assertEquals(2, APILocalData.getAPILocalDataReference(activity).getPlan(3).getActiveVariable());
    }

    /** A disabled plan shows grey mode buttons that send nothing, also after it was disabled from the list. */
    @Test
    public void theModeButtonsOfAPlanDisabledFromTheListSendNothing() {
        start();
        // The switch disables plan 1, after which the eco tap must leave the active variable at 0.
        click(row(0).planSwitch);
        assertFalse(APILocalData.getAPILocalDataReference(activity).getPlan(1).isEnablead());

        click(row(0).ecoButton);
        assertEquals(0, APILocalData.getAPILocalDataReference(activity).getPlan(1).getActiveVariable());
    }

    @Test
    public void thePopupEditsCopiesAndDeletesForTheOwner() {
        start();
        PopupMenu plan = popup(0);
        // The owner of the plan gets all three items; menu1 opens the info screen with the plan's
        // ID as "planID".
        assertEquals(3, plan.getMenu().size());
        choose(plan, R.id.menu1);
        assertOpened(PlanInfoScreenFragmentActivity.class, "planID", 1);
        choose(popup(2), R.id.menu1);
        assertOpened(ScenarioInfoScreenFragmentActivity.class, "planID", 3);

        // The hub's copy comes last in order, before the footer.
        choose(popup(0), R.id.menu3);
        // The copy takes ID 4 and order 4, so it lands at position 3 and the footer moves to
        // position 4 with 3 plans counted.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(4, order(4));
        assertEquals("Heating living room", row(3).planNameTextview.getText().toString());
        assertEquals("3 plans, 3 active", text(row(4).itemView, R.id.list_view_statistics_first_line));

        // menu4 asks for confirmation: the negative button keeps plan 2, the positive one deletes
        // it, and the wind scenario moves up to row 1.
        choose(popup(1), R.id.menu4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(5, list.getAdapter().getItemCount());
        assertNotNull(APILocalData.getAPILocalDataReference(activity).getPlan(2));

        choose(popup(1), R.id.menu4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(APILocalData.getAPILocalDataReference(activity).getPlan(2));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Wind monitoring", row(1).planNameTextview.getText().toString());
    }

    @Test
    public void thePopupOffersOnlyInfoOnInstallerPlansAndToGuests() {
        HubStandIn.useHome(SMALL_HOME);
        start();
        // Plan 1 of SMALL_HOME belongs to user 5 ("Installer"), so only the info item is offered;
        // plan 2 belongs to user 1 and offers all three.
        PopupMenu installers = popup(0);
        assertEquals(1, installers.getMenu().size());
        choose(installers, R.id.menu1);
        assertOpened(PlanInfoScreenFragmentActivity.class, "planID", 1);
        assertEquals(3, popup(1).getMenu().size());

        // the hub's user names match ignoring case
        AppSettings.getSettingsRef().setUsername(activity, "Guest");
        PopupMenu guests = popup(1);
        assertEquals(1, guests.getMenu().size());
        assertNotNull(guests.getMenu().findItem(R.id.menu1));
    }

    @Test
    public void draggingARowSendsItsNewOrderAndALongPressAloneSendsNothing() {
        start();
        MyApplication app = (MyApplication) activity.getApplication();
        // Baseline count; a step that sends nothing leaves it unchanged.
        int sent = shadowOf(app).getBroadcastIntents().size();

        PlanListAdapter.PlanObject heating = row(0);
        heating.notExpandableAreaLayout.performLongClick();
        // A long press shades the row light grey, and release sets the background colour back to
        // 0.
        assertEquals(android.graphics.Color.LTGRAY, ((ColorDrawable) heating.itemView.getBackground()).getColor());
        release();
        assertEquals(0, ((ColorDrawable) heating.itemView.getBackground()).getColor());
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());

        // Dragged a row down and back up before it is let go, the energy plan keeps its order.
        row(1).notExpandableAreaLayout.performLongClick();
        ((PlanListAdapter) list.getAdapter()).onItemMove(1, 2);
        ((PlanListAdapter) list.getAdapter()).onItemMove(2, 1);
        release();
        // A move down and back up nets out, so no order is sent and plan 2 keeps order 2.
        assertEquals(2, order(2));
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());

        // Drag the heating plan one row down, as the ItemTouchHelper moves it, and let go.
        row(0).notExpandableAreaLayout.performLongClick();
        ((PlanListAdapter) list.getAdapter()).onItemMove(0, 1);
        // On release the swapped rows send their new orders: heating gets 2 and energy gets 1.
        release();
        assertEquals("Garden socket energy", row(0).planNameTextview.getText().toString());
        assertEquals("Heating living room", row(1).planNameTextview.getText().toString());
        assertEquals(2, order(1));
        assertEquals(1, order(2));

        // A new connection loads the order that the hub kept.
        app.startWebsocketConnection("owner", "127.0.0.1");
        assertEquals(2, order(1));
        assertEquals(1, order(2));
        assertEquals(3, order(3));
    }

    /** The footer is no drop target: the last row dragged onto it stays where it is. */
    @Test
    public void aRowDraggedOntoTheFooterKeepsItsOrder() {
        start();
        // Position 3 is the footer, so this move must be ignored.
        row(2).notExpandableAreaLayout.performLongClick();
        ((PlanListAdapter) list.getAdapter()).onItemMove(2, 3);
        release();
        assertEquals(3, order(3));
        assertEquals("Wind monitoring", row(2).planNameTextview.getText().toString());
    }

    @Test
    public void detailWindLimitAndDeviceRowsOpenTheirScreens() {
        start();
        // The more button opens the screen for the row's kind: the info screen for plans and the
        // scenario screen for the wind scenario.
        click(row(0).moreButton);
        assertOpened(PlanInfoScreenFragmentActivity.class, "planID", 1);
        click(row(1).moreButton);
        assertOpened(PlanInfoScreenFragmentActivity.class, "planID", 2);
        click(row(2).moreButton);
        assertOpened(ScenarioInfoScreenFragmentActivity.class, "planID", 3);

        View area = row(2).expandableAreaLayout;
        click(area.findViewById(R.id.wind_limit_layout));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddNewWindSpeedFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("planID", 0));
        // "progress" carries the event's trigger value of 12.
        assertEquals(12, intent.getIntExtra("progress", 0));
        assertEquals(10, intent.getIntExtra("attributeID", 0));

        // The second device row is the awning; it opens the node info screen for node 4.
        click(((LinearLayout) area.findViewById(R.id.devices_parent_layout)).getChildAt(1));
        assertOpened(NodeInfoScreen.class, "nodeID", 4);
    }

    @Test
    public void aRestrictedPlanHasNoControlsAndAScenarioWithoutSensorOpensTheSensorChoice() {
        HubStandIn.useHome(SMALL_HOME);
        start();
        PlanListAdapter.PlanObject locked = row(0);
        // Plan 1 of SMALL_HOME has restriction 2: its mode text still shows, the switch and
        // override views are not in the row at all, and the more button still opens the info
        // screen.
        assertEquals(View.VISIBLE, locked.restrictedLayout.getVisibility());
        assertEquals("Comfort (21\u00B0)", locked.detailInfosText.getText().toString());
        assertNull(locked.itemView.findViewById(R.id.list_row_group_switch_one_button));
        assertNull(locked.itemView.findViewById(R.id.plan_list_override_layout));
        click(locked.moreButton);
        assertOpened(PlanInfoScreenFragmentActivity.class, "planID", 1);

        PlanListAdapter.PlanObject wind = row(1);
        // Plan 2 has wind events but no sensor, so the device header is hidden and the wind limit
        // opens the sensor choice instead of the speed screen.
        assertEquals("No wind sensor selected", wind.devicesInPlanTextView.getText().toString());
        assertEquals(View.GONE, wind.expandableAreaLayout.findViewById(R.id.wind_devices_header_layout).getVisibility());
        click(wind.expandableAreaLayout.findViewById(R.id.wind_limit_layout));
        assertOpened(AddNewScenarioSelectWindsensorFragmentActivity.class, "planID", 2);
        // a scenario without wind events opens the sensor choice too
        click(row(3).expandableAreaLayout.findViewById(R.id.wind_limit_layout));
        assertOpened(AddNewScenarioSelectWindsensorFragmentActivity.class, "planID", 4);
    }
}
