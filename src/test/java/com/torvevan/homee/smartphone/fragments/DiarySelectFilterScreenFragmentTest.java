/*
 * Tests the diary filter screen: which rows it builds from the connected home, toggling by tap,
 * select all and select none, and keeping the choice across screens. The choice lives in static
 * lists on DiarySelectFilterScreenFragment that outlive any single screen, so setUp empties all
 * nine and connects the shipped home before each test. open() builds a fresh activity and lays it
 * out very tall so every row is a child of the RecyclerView. Rows are found by their name text,
 * and the tests check both the checkboxes and the static lists.
 */
package com.torvevan.homee.smartphone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.application.MyApplication;
import com.torvevan.homee.smartphone.fragmentactivity.DiarySelectFilterScreenFragmentActivity;
import com.torvevan.smartphone.library.api.HubStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiarySelectFilterScreenFragmentTest {

    private DiarySelectFilterScreenFragmentActivity activity;

    @Before
    public void setUp() {
        // Emptied so that a choice made by an earlier test cannot show up as checked.
        for (List<Integer> list : lists()) {
            list.clear();
        }
        connect(null);
    }

    private static List<List<Integer>> lists() {
        // The nine static selection lists; Arrays.asList wraps the same list objects, so clearing
        // through it clears the fragment's lists.
        return Arrays.asList(DiarySelectFilterScreenFragment.nodeIDs, DiarySelectFilterScreenFragment.homeegramIDs,
                DiarySelectFilterScreenFragment.planIDs, DiarySelectFilterScreenFragment.scenarioIDS,
                DiarySelectFilterScreenFragment.groupIDs, DiarySelectFilterScreenFragment.smartWidgetIDs,
                DiarySelectFilterScreenFragment.userIDs, DiarySelectFilterScreenFragment.systemEventTypes,
                DiarySelectFilterScreenFragment.homeeNodeAttributeIDs);
    }

    private static void connect(String home) {
        // Null loads the shipped home; the connection is made as "owner" on the loopback address.
        HubStandIn.useHome(home);
        ((MyApplication) RuntimeEnvironment.getApplication()).startWebsocketConnection("owner", "127.0.0.1");
    }

    private void open() {
        activity = Robolectric.buildActivity(DiarySelectFilterScreenFragmentActivity.class).setup().get();
        layout();
    }

    private void layout() {
        View root = activity.getWindow().getDecorView();
        // A height of 20000 px lays out all 44 rows at once; at screen height the RecyclerView
        // would create children only for the rows in view.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    private List<View> rows() {
        RecyclerView list = activity.findViewById(R.id.fragment_diary_select_filter_reyclerview);
        List<View> rows = new ArrayList<>();
        // Children in layout order, which is adapter order because the list is never scrolled.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.diary_filter_row_name_text)).getText().toString();
    }

    private static boolean checked(View row) {
        return ((CheckBox) row.findViewById(R.id.diary_filter_row_checkbox)).isChecked();
    }

    /** The row with that name; null when there is none. */
    private View row(String name) {
        // Returns the first row with that name.
        for (View row : rows()) {
            if (name(row).equals(name)) {
                return row;
            }
        }
        return null;
    }

    private String cause(String name) {
        TextView cause = row(name).findViewById(R.id.diary_filter_row_cause_text);
        // The empty string stands for a hidden cause line.
        return cause.getVisibility() == View.VISIBLE ? cause.getText().toString() : "";
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private static HashSet<Integer> set(List<Integer> list) {
        return new HashSet<>(list);
    }

    private static HashSet<Integer> set(Integer... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    /** Every section once, with icons, decoded names and cause lines; role 1 users and smart groups where the code puts them. */
    @Test
    public void showsEverySectionOnceWithIconsNamesAndCauseLines() {
        open();

        // 14 event rows, 11 devices, 1 homeegram, 2 groups, 7 smart widgets, 3 users, 2 plans, 1 scenario, 3 hub attributes
        assertEquals(44, rows().size());
        assertNotNull(((ImageView) row("Café lamp").findViewById(R.id.diary_filter_row_icon)).getDrawable());
        assertNotNull(((ImageView) row("Good morning").findViewById(R.id.diary_filter_row_icon)).getDrawable());
        assertEquals("Living room", cause("Café lamp"));
        assertEquals("Living room", cause("Good morning"));
        assertEquals(string(R.string.SCENARIOS_TYPE_WINDMONITORING), cause("Wind monitoring"));
        assertNotNull(row("Living room"));
        assertNotNull(row(string(R.string.DASHBOARD_SMART_DOORWINDOW_TITLE)));
        // The smart door/window row carries the string resource title; no row has the literal name
        // "Doors and windows".
        assertNull(row("Doors and windows"));
        assertNotNull(row("anna"));
        // User "owner" (role 1) gets no row, while "anna" does.
        assertNull(row("owner"));
        assertNotNull(row(string(R.string.DIARY_EVENTTYPE_SYSTEM_ELECTRICITYPRICE_DESCRIPTION)));
        assertNotNull(row(string(R.string.DIARY_EVENTTYPE_SYSTEM_PRESENCE_DESCRIPTION)));
        for (View row : rows()) {
            assertFalse(name(row), checked(row));
        }
        assertEquals("Radiator living room", cause("Heating living room"));
    }

    /** The electricity row needs the setting 1, the presence row every user of roles 2-4 with presence; a plan without known devices gets the fallback. */
    @Test
    public void leavesOutElectricityAndPresenceRowsAndFallsBackForPlansWithoutDevices() {
        // electricity_price 0 leaves out the electricity row; ben (role 3) has no presence
        // detection, so the presence row is left out; node 99 is unknown, so plan "Lonely" falls
        // back.
        connect("{\"users\": [{\"id\": 1, \"username\": \"owner\", \"role\": 1},"
                + " {\"id\": 2, \"username\": \"anna\", \"role\": 2, \"has_presence_detection\": true},"
                + " {\"id\": 3, \"username\": \"ben\", \"role\": 3, \"has_presence_detection\": false}],"
                + " \"plans\": [{\"id\": 1, \"name\": \"Lonely\", \"type\": 1, \"node_ids\": [99]}],"
                + " \"settings\": {\"electricity_price\": 0}}");
        open();

        assertNull(row(string(R.string.DIARY_EVENTTYPE_SYSTEM_ELECTRICITYPRICE_DESCRIPTION)));
        assertNull(row(string(R.string.DIARY_EVENTTYPE_SYSTEM_PRESENCE_DESCRIPTION)));
        assertEquals(string(R.string.GENERAL_PLANS_FALLBACK), cause("Lonely"));
    }

    /** A device row toggles its ID; a system row adds and removes all its event types at once. */
    @Test
    public void tappingRowsTogglesTheirIdsAndEventTypes() {
        open();
        View device = row("Weather station");
        View updates = row(string(R.string.DIARY_EVENTTYPE_SYSTEM_UPDATE_DESCRIPTION));

        device.performClick();
        updates.performClick();
        assertTrue(checked(device) && checked(updates));
        // The weather station is node 1, and the update row adds its three event types 307, 308
        // and 309 together.
        assertEquals(Arrays.asList(1), DiarySelectFilterScreenFragment.nodeIDs);
        assertEquals(Arrays.asList(307, 308, 309), DiarySelectFilterScreenFragment.systemEventTypes);

        device.performClick();
        updates.performClick();
        assertFalse(checked(device) || checked(updates));
        assertTrue(DiarySelectFilterScreenFragment.nodeIDs.isEmpty());
        assertTrue(DiarySelectFilterScreenFragment.systemEventTypes.isEmpty());
    }

    /** Select all checks every row and fills each list; select none unchecks them and empties the lists again. */
    @Test
    public void selectAllAndSelectNoneFillAndEmptyTheLists() {
        open();
        row("Weather station").performClick();

        activity.findViewById(R.id.extension_assistant_object_select_all).performClick();
        layout();
        for (View row : rows()) {
            assertTrue(name(row), checked(row));
        }
        // Compared as sets, so the order in which select all adds IDs does not matter.
        assertEquals(set(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), set(DiarySelectFilterScreenFragment.nodeIDs));
        assertEquals(Arrays.asList(1), DiarySelectFilterScreenFragment.homeegramIDs);
        assertEquals(set(1, 2), set(DiarySelectFilterScreenFragment.planIDs));
        assertEquals(Arrays.asList(3), DiarySelectFilterScreenFragment.scenarioIDS);
        assertEquals(set(1, 2), set(DiarySelectFilterScreenFragment.groupIDs));
        assertEquals(set(10, 11, 12, 13, 14, 15, 16), set(DiarySelectFilterScreenFragment.smartWidgetIDs));
        assertEquals(set(2, 3, 4), set(DiarySelectFilterScreenFragment.userIDs));
        assertEquals(set(1, 2, 3), set(DiarySelectFilterScreenFragment.homeeNodeAttributeIDs));
        // 35 system event types in all; the sample spans the lowest and highest ranges used.
        assertEquals(35, DiarySelectFilterScreenFragment.systemEventTypes.size());
        assertTrue(DiarySelectFilterScreenFragment.systemEventTypes.containsAll(Arrays.asList(300, 325, 329, 400, 511)));

        // Select none must leave each of the nine lists empty.
        activity.findViewById(R.id.extension_assistant_object_select_none).performClick();
        layout();
        for (View row : rows()) {
            assertFalse(name(row), checked(row));
        }
        for (List<Integer> list : lists()) {
            assertEquals(new ArrayList<Integer>(), list);
        }
    }

    /** The static lists hold the choice: a new screen shows exactly the rows chosen before checked. */
    @Test
    public void openingAgainShowsTheEarlierChoice() {
        open();
        row("Weather station").performClick();
        row(string(R.string.DIARY_EVENTTYPE_SYSTEM_UPDATE_DESCRIPTION)).performClick();

        // A new activity reads the static lists, so the same two rows come back checked, in list
        // order: the event row before the device row.
        open();
        List<String> checkedNames = new ArrayList<>();
        for (View row : rows()) {
            if (checked(row)) {
                checkedNames.add(name(row));
            }
        }
        assertEquals(Arrays.asList(string(R.string.DIARY_EVENTTYPE_SYSTEM_UPDATE_DESCRIPTION), "Weather station"), checkedNames);

        // Select all on one screen must show every row checked on the next.
        activity.findViewById(R.id.extension_assistant_object_select_all).performClick();
        open();
        for (View row : rows()) {
            assertTrue(name(row), checked(row));
        }
    }
}
