package com.torvevan.homee.smartphone.helperclasses;

import android.content.Context;
import android.widget.ImageView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.smartphone.library.elements.Group;
import com.torvevan.smartphone.library.elements.Homeegram;
import com.torvevan.smartphone.library.elements.Node;
import com.torvevan.smartphone.library.elements.Plan;

/**
 * Names of the icon drawables. A node's icon shows its kind, in the order and with the checks the
 * dashboard uses (lights, shutters, heating, doors and windows, alarms, energy, climate, other
 * devices): "nodeicon_&lt;kind&gt;" in colour, "monochromeicon_&lt;kind&gt;" in one colour. The smart
 * widget groups 10 to 16 use the monochrome icons of the same kinds.
 */
public class IconManager {

    private static String getNodeKind(Node node) {
        if (DashboardManager.isLightNode(node)) {
            return "lights";
        } else if (DashboardManager.isShutterNode(node)) {
            return "shutters";
        } else if (DashboardManager.isHeatingNode(node)) {
            return "heating";
        } else if (DashboardManager.isWindowNode(node)) {
            return "doorwindow";
        } else if (DashboardManager.isAlarmNode(node)) {
            return "alarms";
        } else if (DashboardManager.isEnergyNode(node)) {
            return "energy";
        } else if (DashboardManager.isClimateNode(node)) {
            return "climate";
        }
        return "device";
    }

    /** The node's coloured icon, such as "nodeicon_shutters". */
    public static String getNodeIconString(Node node) {
        return "nodeicon_" + getNodeKind(node);
    }

    /** The node's monochrome icon, such as "monochromeicon_shutters". */
    public static String getNodeMonochromeIconString(Node node) {
        return "monochromeicon_" + getNodeKind(node);
    }

    public static String getHomeegramMonochromeIconString(Homeegram homeegram) {
        return "monochromeicon_homeegram";
    }

    /** "monochromeicon_plan" for plans and plans missing from local data, "monochromeicon_scenario" for scenarios (type 50 and above). */
    public static String getPlanMonochromeIconString(Plan plan) {
        return plan != null && plan.getType() >= 50 ? "monochromeicon_scenario" : "monochromeicon_plan";
    }

    /** The icon of a smart widget's kind for categories 10 to 16, "monochromeicon_group" for other groups. */
    public static String getGroupMonochromeIconString(Group group) {
        switch (group.getCategory()) {
            case 10: return "monochromeicon_lights";
            case 11: return "monochromeicon_climate";
            case 12: return "monochromeicon_doorwindow";
            case 13: return "monochromeicon_alarms";
            case 14: return "monochromeicon_energy";
            case 15: return "monochromeicon_heating";
            case 16: return "monochromeicon_shutters";
            default: return "monochromeicon_group";
        }
    }

    /**
     * The icon of a dashboard group: a smart widget's icon, or for a normal (or unknown) group the
     * icon of the node shown in it.
     */
    public static String geDashboardGroupIconString(Group group, Node node) {
        if ((group != null && group.getCategory() != 0) || node == null) {
            return group != null ? getGroupMonochromeIconString(group) : "monochromeicon_group";
        }
        return getNodeMonochromeIconString(node);
    }

    /**
     * Shows the plan's image, a drawable name; planicon_plan when it names none.
     */
    public static void setPlanIcon(ImageView imageView, String imageName, Context context, Plan plan) {
        int iconID = 0;
        if (imageName != null && imageName.length() > 0) {
            iconID = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        }
        if (iconID == 0) {
            iconID = R.drawable.planicon_plan;
        }
        imageView.setBackgroundResource(iconID);
    }

    public static void setPlanMonochromeIcon(ImageView imageView, Plan plan, Context context) {
        imageView.setBackgroundResource(context.getResources().getIdentifier(getPlanMonochromeIconString(plan), "drawable", context.getPackageName()));
    }

    /** The icon of a restriction level (see HelperFunctions): can edit, only visible or invisible. */
    public static void setRestrictionImage(ImageView imageView, Context context, int restriction) {
        if (HelperFunctions.objectCanEdit(restriction)) {
            imageView.setBackgroundResource(R.drawable.restrictionicon_can_edit);
        } else if (HelperFunctions.objectIsVisible(restriction)) {
            imageView.setBackgroundResource(R.drawable.restrictionicon_visible);
        } else {
            imageView.setBackgroundResource(R.drawable.restrictionicon_invisible);
        }
    }
}
