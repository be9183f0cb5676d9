/*
 * Robolectric tests for the node-type selection screen: open starts the activity with a cube_type
 * and a learn_mode extra and lays it out on a tall virtual screen, so every list row is a bound
 * child view. The tests then read row texts by view id and tap rows, taking each started intent
 * from the activity's shadow. They check a cube type with products (8) and one without (3), plus
 * binding a lone header element through a directly built adapter.
 */
package com.torvevan.homee.smartphone.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.elements.NodeToAddListViewElement;
import com.torvevan.homee.smartphone.fragmentactivity.Nodes.NodeAddNodeAddingProcessFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.Nodes.NodeAddNodeSelectNodeTypeFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.Nodes.NodeSetUsernameAndPasswordFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NodesToAddListAdapterTest {

    private NodeAddNodeSelectNodeTypeFragmentActivity activity;
    private RecyclerView list;

    /**
     * Each test must call open first, since text and tap read the activity and list it sets.
     */
    private void open(int cubeType) {
        Intent intent = new Intent().putExtra("cube_type", cubeType).putExtra("learn_mode", 2);
        activity = Robolectric.buildActivity(NodeAddNodeSelectNodeTypeFragmentActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // At 5000 pixels high the RecyclerView lays out every row at once, so child index i is
        // adapter position i; on a shorter screen later rows would not be children and getChildAt
        // would return null or shift.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        list = activity.findViewById(R.id.node_add_node_select_node_type_recycler_view);
    }

    /**
     * Returns null when the row has no view with that id, which is how assertNull checks that a
     * row lacks a description.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each tap sees only what its own
     * click started, or null if the click started nothing.
     */
    private Intent tap(int position) {
        list.getChildAt(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Header, a row per product of the cube type (description for protocols 1-3), footer; taps open the right screen with the extras. */
    @Test
    public void listsNodeTypesOfTheCubeAndOpensTheFittingScreen() {
        open(8);

        // Six children for cube type 8: the header at 0, product rows at 1 to 4 and the footer at
        // 5.
        assertEquals(6, list.getChildCount());
        assertEquals(activity.getString(R.string.ADD_DEVICE_SELECT_NODE_TYPE_DESCRIPTION),
                text(list.getChildAt(0), R.id.list_row_node_to_add_general_list_view_header_description_text));
        assertEquals("Wi-Fi plug", text(list.getChildAt(1), R.id.list_row_node_to_add_product_name_text));
        // The first product row has no description view, while the row at 3 has one with text.
        assertNull(text(list.getChildAt(1), R.id.list_row_node_to_add_product_description_text));
        assertEquals("Door sensor", text(list.getChildAt(3), R.id.list_row_node_to_add_product_name_text));
        assertEquals("Reports whether a door is open or closed.", text(list.getChildAt(3), R.id.list_row_node_to_add_product_description_text));
        assertNotNull(list.getChildAt(5).findViewById(R.id.list_row_footer_with_text_view_for_listviews_without_commit_button_footer_layout));

        // The asserted extras carry both the product's data and the cube_type and learn_mode given
        // to open (8 and 2).
        Intent intent = tap(1);
        assertEquals(NodeSetUsernameAndPasswordFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("NodeAddNodeSelectNodeTypeFragmentActivity", intent.getStringExtra("activity_name"));
        assertEquals(10, intent.getIntExtra("node_profile", -1));
        assertEquals(14, intent.getIntExtra("node_protocol", -1));
        assertEquals(8, intent.getIntExtra("cube_type", -1));
        assertEquals(2, intent.getIntExtra("learn_mode", -1));
        assertEquals("Wi-Fi plug", intent.getStringExtra("product_name"));
        assertEquals("Plug the device in, then enter the user name and password printed on it.", intent.getStringExtra("product_adding_description"));
        assertEquals("Enter the plug's user name and password.", intent.getStringExtra("product_adding_description_short"));
        // In both taps the id extra equals the tapped position, 1 here and 3 below.
        assertEquals(1, intent.getIntExtra("id", -1));

        intent = tap(3);
        // The product at position 3 leads to the adding-process screen rather than the user name
        // screen.
        assertEquals(NodeAddNodeAddingProcessFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2002, intent.getIntExtra("node_profile", -1));
        assertEquals(3, intent.getIntExtra("id", -1));
    }

    /** A cube type without products shows only the empty-list header; a header element gets a blank row. */
    @Test
    public void cubeTypeWithoutProductsShowsTheEmptyListHeader() {
        open(3);

        // One child only: no product rows, and no footer either.
        assertEquals(1, list.getChildCount());
        assertEquals(activity.getString(R.string.NODES_TO_ADD_EMPTY_LIST),
                text(list.getChildAt(0), R.id.list_row_node_to_add_general_list_view_header_description_text));
        list.getChildAt(0).performClick();
        // A tap on the header starts nothing, so the shadow returns null.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ArrayList<NodeToAddListViewElement> header = new ArrayList<>(Arrays.asList(new NodeToAddListViewElement(false, true, false, false, "")));
        NodesToAddListAdapter adapter = new NodesToAddListAdapter(header, null, 3, 2, activity);
        // createViewHolder and bindViewHolder are RecyclerView.Adapter's wrappers around
        // onCreateViewHolder and onBindViewHolder; the assertion only requires that binding
        // completes with null as the adapter's second argument.
        NodesToAddListAdapter.NodeToAddListViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertNotNull(holder.itemView);
    }
}
