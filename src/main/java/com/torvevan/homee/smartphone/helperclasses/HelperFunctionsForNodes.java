package com.torvevan.homee.smartphone.helperclasses;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.elements.Group;
import com.torvevan.smartphone.library.elements.Node;
import com.torvevan.smartphone.library.helperclasses.Functions;

import java.util.ArrayList;

/**
 * Helpers for showing nodes.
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
     * Shows the groups (among the given ones, or all when null) that the node belongs to when
     * showGroups is set. The homeegrams as the library holds them name no node, so none is shown.
     */
    public static void setGroupsAndHomeegramsInThatThisNodeExistText(Node node, ArrayList<Group> groups, TextView textView,
                                                                    boolean showGroups, boolean showHomeegrams, Context context) {
        if (groups == null) {
            groups = APILocalData.getAPILocalDataReference(context).getGroups();
        }
        textView.setText(showGroups ? groupNames(groups, node.getNodeID(), true) : "");
    }

    /**
     * The colour value that marks nodes of a cube type: the radio cubes 1, 2 and 8 each have
     * their own, any other type shares one.
     */
    public static int getNodeCubeTypeDependatColor(int cubeType, Context context) {
        int colorID;
        switch (cubeType) {
            case 1: colorID = R.color.cube_type_1_color; break;
            case 2: colorID = R.color.cube_type_2_color; break;
            case 8: colorID = R.color.cube_type_8_color; break;
            default: colorID = R.color.cube_type_other_color; break;
        }
        return context.getResources().getColor(colorID);
    }

    /** The names of the normal groups the node belongs to, joined with ", "; "" for none. */
    public static String getGroupsInThatThisNodeExists(int nodeID, Context context) {
        return groupNames(APILocalData.getAPILocalDataReference(context).getGroups(), nodeID, true);
    }

    /** The names of the normal groups the homeegram belongs to, joined with ", "; "" for none. */
    public static String getGroupsInThatThisHomeegramExists(int homeegramID, Context context) {
        return groupNames(APILocalData.getAPILocalDataReference(context).getGroups(), homeegramID, false);
    }

    private static String groupNames(ArrayList<Group> groups, int id, boolean ofNode) {
        StringBuilder names = new StringBuilder();
        for (Group group : groups) {
            if (group.getCategory() == 0 && (ofNode ? group.getNodeIDs() : group.getHomeegramIDs()).contains(id)) {
                names.append(names.length() > 0 ? ", " : "").append(Functions.decodeUTF(group.getGroupName()));
            }
        }
        return names.toString();
    }
}
