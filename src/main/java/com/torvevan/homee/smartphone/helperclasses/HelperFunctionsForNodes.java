package com.torvevan.homee.smartphone.helperclasses;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.smartphone.library.elements.Group;
import com.torvevan.smartphone.library.elements.Node;

import java.util.ArrayList;

/**
 * Helpers for showing nodes.
 *
 * The hub's data as the library holds it (groups with ID, name and category; homeegrams with the
 * plans they use) names no node of a group or homeegram, so the texts of the groups and
 * homeegrams that a node or homeegram belongs to can name none and stay empty.
 */
public class HelperFunctionsForNodes {

    /** Sets the node's monochrome icon (IconManager.getNodeMonochromeIconString) as the view's background. */
    public static void setNodeIconMonochrome(ImageView imageView, Node node, Context context) {
        setIcon(imageView, IconManager.getNodeMonochromeIconString(node), context);
    }

    /** Sets the node's coloured icon (IconManager.getNodeIconString) as the view's background. */
    public static void setNodeIcon(ImageView imageView, Node node, Context context) {
        setIcon(imageView, IconManager.getNodeIconString(node), context);
    }

    private static void setIcon(ImageView imageView, String iconName, Context context) {
        imageView.setBackgroundResource(context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()));
    }

    /**
     * Shows the groups (among the given ones, or all when null) and the homeegrams that the node
     * belongs to, as far as each is asked for; none can be named (see above), so the text is
     * empty.
     */
    public static void setGroupsAndHomeegramsInThatThisNodeExistText(Node node, ArrayList<Group> groups, TextView textView,
                                                                    boolean showGroups, boolean showHomeegrams, Context context) {
        textView.setText(showGroups ? getGroupsInThatThisNodeExists(node.getNodeID(), context) : "");
    }

    /**
     * The colour (a colour value, not a resource ID) that marks nodes of a cube type: the radio
     * cubes 1, 2 and 8 each have their own, any other type shares one.
     */
    public static int getNodeCubeTypeDependatColorResourceID(int cubeType, Context context) {
        int colorID;
        switch (cubeType) {
            case 1: colorID = R.color.cube_type_1_color; break;
            case 2: colorID = R.color.cube_type_2_color; break;
            case 8: colorID = R.color.cube_type_8_color; break;
            default: colorID = R.color.cube_type_other_color; break;
        }
        return context.getResources().getColor(colorID);
    }

    /** The names of the groups the node belongs to; none can be named (see above), so "". */
    public static String getGroupsInThatThisNodeExists(int nodeID, Context context) {
        return "";
    }

    /** The names of the groups the homeegram belongs to; none can be named (see above), so "". */
    public static String getGroupsInThatThisHomeegramExists(int homeegramID, Context context) {
        return "";
    }
}
