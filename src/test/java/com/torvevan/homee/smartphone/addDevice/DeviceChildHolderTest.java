/*
 * Robolectric tests for the add-device screen's product list. setUp lays the activity out on a
 * tall virtual screen so every row is a child; rows finds them, row picks one by its displayed
 * name and tap clicks it and takes the started intent. The tests check how available and
 * unavailable rows look, including after a holder is rebound, which screen each product opens with
 * which extras, that DeviceChild items survive a Parcel round trip, and that an unavailable
 * product only reveals the info layout.
 */
package com.torvevan.homee.smartphone.addDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.fragmentactivity.Nodes.NodeAddNodeAddingProcessFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.Nodes.NodeSetUsernameAndPasswordFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.Setup.homeeAddDeviceFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.Setup.homeeAddDeviceInstructionsFragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceChildHolderTest {

    private homeeAddDeviceFragmentActivity activity;

    /**
     * Runs before each test, so each starts with a fresh activity and no recorded started intents.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(homeeAddDeviceFragmentActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The 5000-pixel height makes the list lay out all six products, so rows sees every one.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
    }

    private List<View> rows() {
        RecyclerView list = activity.findViewById(R.id.add_device_recycler_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static TextView name(View row) {
        return row.findViewById(R.id.child_layout_device_name);
    }

    /**
     * Takes the first row whose name matches exactly; the AssertionError names the missing product
     * instead of failing later with a NullPointerException.
     */
    private View row(String name) {
        for (View row : rows()) {
            if (name(row).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private Intent tap(String name) {
        row(name).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** A row per product with its name and colour dot; an unavailable one dimmed without the include hint. */
    @Test
    public void showsProductRowsWithColourDotsAndDimsUnavailableOnes() {
        List<String> names = new ArrayList<>();
        for (View row : rows()) {
            names.add(name(row).getText().toString());
        }
        // The expected list also fixes the order, so Door sensor is adapter position 2, used
        // below.
        assertEquals(Arrays.asList("Wi-Fi plug", "Wi-Fi camera", "Door sensor", "Radiator thermostat", "Smoke detector", "Shutter motor"), names);

        View available = row("Door sensor");
        View dot = available.findViewById(R.id.child_layout_cube_info_icon);
        // The dot's background must carry a SRC_ATOP tint of exactly #43A047.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#43A047"), PorterDuff.Mode.SRC_ATOP), dot.getBackground().getColorFilter());
        assertEquals(1f, name(available).getAlpha(), 0f);
        assertEquals(View.VISIBLE, available.findViewById(R.id.child_layout_device_include_text).getVisibility());

        View unavailable = row("Shutter motor");
        // Unavailable rows dim name and dot to alpha 0.4 and hide the include hint (GONE); a delta
        // of 0 demands exact values.
        assertEquals(0.4f, name(unavailable).getAlpha(), 0f);
        assertEquals(0.4f, unavailable.findViewById(R.id.child_layout_cube_info_icon).getAlpha(), 0f);
        assertEquals(View.GONE, unavailable.findViewById(R.id.child_layout_device_include_text).getVisibility());

        // the unavailable row's holder, recycled for an available product, shows that product's look
        RecyclerView list = activity.findViewById(R.id.add_device_recycler_view);
        // Rebinding the Shutter motor holder to position 2 shows that onBindViewHolder sets alpha
        // and visibility back for an available product instead of keeping the dimmed values from
        // the earlier bind.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(unavailable), 2);
        assertEquals("Door sensor", name(unavailable).getText().toString());
        assertEquals(1f, name(unavailable).getAlpha(), 0f);
        assertEquals(1f, unavailable.findViewById(R.id.child_layout_cube_info_icon).getAlpha(), 0f);
        assertEquals(View.VISIBLE, unavailable.findViewById(R.id.child_layout_device_include_text).getVisibility());
    }

    /** Cube type 8 without process keys goes to the user name screen (protocols 14, 16) or the adding process; otherwise the instructions. */
    @Test
    public void tapOpensTheAddScreenThatFitsTheProductWithItsExtras() {
        Intent intent = tap("Wi-Fi plug");
        assertOpens(NodeSetUsernameAndPasswordFragmentActivity.class, intent);
        assertEquals(0, intent.getIntExtra("node_profile", -1));
        // assertEquals(Object, Object) boxes 8, so the extra must be an Integer; a Long 8 would
        // fail.
        assertEquals(8, intent.getSerializableExtra("cube_type"));
        assertEquals("Wi-Fi plug", intent.getStringExtra("deviceName"));
        assertEquals(1, intent.getIntExtra("learn_mode", -1));
        assertEquals("Wi-Fi plug", intent.getStringExtra("product_name"));
        assertEquals("Plug the device in, then enter the user name and password printed on it.", intent.getStringExtra("product_adding_description"));
        assertEquals("Enter the plug's user name and password.", intent.getStringExtra("product_adding_description_short"));
        assertEquals(14, intent.getIntExtra("node_protocol", -1));
        // List equality compares elements only, so any List type holding just 8 passes.
        assertEquals(Arrays.asList(8), intent.getSerializableExtra("cubeTypes"));
        assertEquals("fragmentactivity.Setup.homeeAddDeviceFragmentActivity", intent.getStringExtra("activityName"));
        assertEquals("wifi", intent.getStringExtra("learnInParameters"));

        intent = tap("Door sensor");
        // Door sensor, with protocol 1, goes to the adding process instead of the user name
        // screen.
        assertOpens(NodeAddNodeAddingProcessFragmentActivity.class, intent);
        assertEquals(1, intent.getIntExtra("node_protocol", -1));

        intent = tap("Radiator thermostat");
        // The thermostat opens the instructions with setup true and one entry in each of
        // preProcess, process and postProcess.
        assertOpens(homeeAddDeviceInstructionsFragmentActivity.class, intent);
        assertTrue(intent.getBooleanExtra("setup", false));
        assertEquals(8, intent.getSerializableExtra("cube_type"));
        assertEquals(Arrays.asList("Remove the old radiator head."), intent.getSerializableExtra("preProcess"));
        assertEquals(Arrays.asList("Fit the thermostat to the valve."), intent.getSerializableExtra("process"));
        assertEquals(Arrays.asList("Press the button until the display flashes."), intent.getSerializableExtra("postProcess"));
        assertEquals(2, intent.getIntExtra("nodeProtocol", -1));
        assertEquals("Fit the thermostat and press its button.", intent.getStringExtra("processShort"));

        intent = tap("Smoke detector");
        assertOpens(homeeAddDeviceInstructionsFragmentActivity.class, intent);
        // The smoke detector also opens the instructions but without a setup extra, with cube
        // types [1], two process steps, a long text and a user interaction.
        assertFalse(intent.hasExtra("setup"));
        assertEquals(Arrays.asList(1), intent.getSerializableExtra("cubeTypes"));
        assertEquals(Arrays.asList("Insert the battery.", "Press the test button three times."), intent.getSerializableExtra("process"));
        assertEquals("Insert the battery, then press the test button three times within two seconds.", intent.getStringExtra("processLong"));
        assertEquals("button_press", intent.getStringExtra("userInteraction"));
    }

    /**
     * Lists every getter so one assertEquals compares all fields; the two JSON values go through
     * String.valueOf because JSONObject does not override equals, and a null becomes "null" so it
     * still compares.
     */
    private static List<Object> fields(DeviceChild item) {
        return Arrays.asList(item.getDeviceName(), item.getColor(), item.isAvailable(), item.getCubeTypes(), item.getProcessShortKey(),
                item.getProcessLongKey(), String.valueOf(item.getLearnModeParameters()), String.valueOf(item.getUserInteractionParameters()),
                item.getPreProcessKeys(), item.getProcessKeys(), item.getPostProcessKeys(), item.getNodeProtocol(), item.getLearnInParameters(),
                item.getEanCodes(), item.getUserInteraction());
    }

    /** Products passed on as a list of Parcelables come back whole, each with its own values. */
    @Test
    public void productsComeBackWholeFromAParcel() throws Exception {
        ArrayList<DeviceChild> items = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            // The first item passes null where the second passes a JSONObject with "mode", and
            // both pass an empty list, so the round trip also covers null and empty values; 13 + i
            // gives 14 and 15.
            items.add(new DeviceChild("Product " + i, i, i == 1, new ArrayList<>(Arrays.asList(8, i)), "short " + i, "long " + i,
                    i == 1 ? null : new JSONObject().put("mode", i), new JSONObject().put("press", i), new ArrayList<>(Arrays.asList("pre " + i)),
                    new ArrayList<>(Arrays.asList("step " + i, "next " + i)), new ArrayList<String>(), 13 + i, "wifi " + i,
                    new ArrayList<>(Arrays.asList("400" + i)), "button " + i));
        }
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(items);
        // Rewinds to the start before reading; without it createTypedArrayList would read past the
        // written data.
        parcel.setDataPosition(0);
        ArrayList<DeviceChild> read = parcel.createTypedArrayList(DeviceChild.CREATOR);
        // Recycling after reading is fine, since read already holds the new objects.
        parcel.recycle();

        assertEquals(2, read.size());
        assertEquals(fields(items.get(0)), fields(read.get(0)));
        assertEquals(fields(items.get(1)), fields(read.get(1)));
    }

    /** An unavailable product shows the info layout and opens nothing. */
    @Test
    public void tapOnUnavailableProductShowsTheInfoLayoutOnly() {
        // The info layout starts hidden, so its later VISIBLE state comes from the tap.
        View info = activity.findViewById(R.id.add_device_unavailable_info_layout);
        assertEquals(View.GONE, info.getVisibility());

        row("Shutter motor").performClick();

        assertEquals(View.VISIBLE, info.getVisibility());
        // No intent was started, so the unavailable row opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
