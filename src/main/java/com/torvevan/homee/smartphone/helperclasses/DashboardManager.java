package com.torvevan.homee.smartphone.helperclasses;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.elements.DashboardGroupElement;
import com.torvevan.homee.smartphone.elements.IconElement;
import com.torvevan.homee.smartphone.elements.TileElement;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.elements.Attribute;
import com.torvevan.smartphone.library.elements.Group;
import com.torvevan.smartphone.library.elements.Node;
import com.torvevan.smartphone.library.helperclasses.Functions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the dashboard. They classify nodes by profile and attribute type, filter the
 * unavailable ones, build greeting lists, and map the category codes 10 to 16 to node filters,
 * detail attributes and titles. The class holds no state.
 */
public class DashboardManager {
    /**
     * I wrap the node into a list if it is a light node. I will never return null.
     * @param node which needs to be checked whether it is a light node
     * @return a list with node if it is a light node, else an empty list
     */
    public static ArrayList<Node> getLights(Node node) {
        // Every get wrapper returns a fresh list of zero or one element, so callers can addAll the
        // result without a null check.
        ArrayList<Node> lightNodes = new ArrayList<>();

        if (isLightNode(node))
            lightNodes.add(node);

        return lightNodes;
    }

    /**
     * I wrap the node into a list if it provides an energy metric. I will never return null.
     * @param node which needs to be checked whether it is an energy node
     * @return a list with node if it is an energy node, else an empty list
     */
    public static ArrayList<Node> getEnergy(Node node) {
        ArrayList<Node> energyNodes = new ArrayList<>();

        if (isEnergyNode(node))
            energyNodes.add(node);

        return energyNodes;
    }

    /**
     * I wrap the node into a list if it provides a climate metric. I will never return null.
     * @param node which needs to be checked whether it is a climate node
     * @return a list with node if it is a climate node, else an empty list
     */
    public static ArrayList<Node> getClimate(Node node) {
        ArrayList<Node> climateNodes = new ArrayList<>();

        if (isClimateNode(node))
            climateNodes.add(node);

        return climateNodes;
    }

    /**
     * I wrap the node into a list if it provides some alarm attribute. I will never return null.
     * @param node which needs to be checked whether it is an alarm node
     * @return a list with node if it is an alarm node, else an empty list
     */
    public static ArrayList<Node> getAlarms(Node node) {
        ArrayList<Node> alarmNodes = new ArrayList<>();

        if (isAlarmNode(node))
            alarmNodes.add(node);

        return alarmNodes;
    }

    /**
     * I wrap the node into a list if it provides a window metric. I will never return null.
     * @param node which needs to be checked whether it is a window node
     * @return a list with node if it is a window node, else an empty list
     */
    public static ArrayList<Node> getWindows(Node node) {
        ArrayList<Node> windowNodes = new ArrayList<>();

        if (isWindowNode(node))
            windowNodes.add(node);

        return windowNodes;
    }

    /**
     * I wrap the node into a list if it provides a heating metric. I will never return null.
     * @param node which needs to be checked whether it is a heating node
     * @return a list with node if it is a heating node, else an empty list
     */
    public static ArrayList<Node> getHeatings(Node node) {
        ArrayList<Node> heatingNodes = new ArrayList<>();

        if (isHeatingNode(node))
            heatingNodes.add(node);

        return heatingNodes;
    }

    /**
     * I wrap the node into a list if it provides a shutter metric. I will never return null.
     * @param node which needs to be checked whether it is a shutter node
     * @return a list with node if it is a shutter node, else an empty list
     */
    public static ArrayList<Node> getShutters(Node node) {
        ArrayList<Node> shutterNodes = new ArrayList<>();

        if (isShutterNode(node))
            shutterNodes.add(node);

        return shutterNodes;
    }


    /**
     * I check whether a node is a light node. This is not NULL-safe!
     */
    public static boolean isLightNode(Node node) {
        // A node must pass two gates: its profile must be in one of the two case lists, and it
        // must have an editable (1) attribute of type 1. The first list additionally requires the
        // image name to contain "bulb" or "xmastree". Any other profile returns false without
        // looking at attributes.
        switch (node.getProfile()) {
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 28:
            case 29:
            case 32:
            case 33:
            case 42:
                // for these profiles only nodes shown as bulb or xmas tree count as lights
                for (Attribute tempAttribute : node.getAttributes())
                    if ((tempAttribute.getAttributeType() == 1 && node.getImage().contains("bulb") && tempAttribute.getEditable() == 1)
                            || (tempAttribute.getAttributeType() == 1 && node.getImage().contains("xmastree") && tempAttribute.getEditable() == 1))
                        return true;
                // break leaves the switch, so a listed profile without a qualifying attribute
                // falls through to false.
                break;
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1008:
                // These profiles have no image check, so any editable type 1 attribute is enough.
                for (Attribute tempAttribute : node.getAttributes())
                    if ((tempAttribute.getAttributeType() == 1)
                            && (tempAttribute.getEditable() == 1))
                        return true;
                break;
        }

        return false;
    }

    /**
     * I check whether a Node provides an energy metric. This is not NULL-safe!
     */
    public static boolean isEnergyNode(Node node) {
        // A single attribute of a listed type is enough. A node without attributes is never an
        // energy node.
        for (Attribute tempAttribute : node.getAttributes()) {
            switch (tempAttribute.getAttributeType()) {
                case 3:
                case 4:
                case 211:
                    return true;
            }
        }

        return false;
    }

    /**
     * I check whether a Node provides an window metric. This is not NULL-safe!
     */
    public static boolean isWindowNode(Node node) {
        // Either attribute type qualifies and neither has to be editable. A null from
        // getSpecialAttribute is read as absent.
        Attribute windowAttribute = Functions.getSpecialAttribute(node, 14);
        Attribute cubeStatusAttribute = Functions.getSpecialAttribute(node, 10);

        return windowAttribute != null || cubeStatusAttribute != null;
    }

    /**
     * I check whether a Node provides a climate or humidity metric. This is not NULL-safe!
     */
    public static boolean isClimateNode(Node node) {
        for (Attribute tempAttribute : node.getAttributes()) {
            switch (tempAttribute.getAttributeType()) {
                case 5:
                case 7:
                case 20:
                case 93:
                case 94:
                case 146:
                case 168:
                case 173:
                case 315:
                case 316:
                    return true;
            }
        }

        return false;
    }

    /**
     * I check whether a Node provides an alarm metric. This is not NULL-safe!
     */
    public static boolean isAlarmNode(Node node) {
        // This case list is separate from AttributeManager.getAllAlarmAttributeTypes, which picks
        // the attributes shown in the category 13 detail text.
        for (Attribute tempAttribute : node.getAttributes()) {
            switch (tempAttribute.getAttributeType()) {
                case 12:
                case 16:
                case 17:
                case 25:
                case 30:
                case 52:
                case 54:
                case 68:
                case 69:
                case 70:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                case 132:
                case 138:
                case 139:
                case 140:
                case 141:
                case 143:
                case 181:
                case 182:
                case 207:
                case 209:
                    return true;
            }
        }

        return false;
    }

    /**
     * I check whether a Node provides a heating metric. This is not NULL-safe!
     */
    public static boolean isHeatingNode(Node node) {
        // A read-only type 6 attribute does not make a heating node; it must be editable (1).
        Attribute heatingAttribute = Functions.getSpecialAttribute(node, 6);

        return (heatingAttribute != null && (heatingAttribute.getEditable() == 1));
    }

    /**
     * I check whether a Node provides a shutter metric. This is not NULL-safe!
     */
    public static boolean isShutterNode(Node node) {
        // Same editable requirement as isHeatingNode.
        Attribute shutterAttribute = Functions.getSpecialAttribute(node, 135);

        return (shutterAttribute != null && (shutterAttribute.getEditable() == 1));
    }



    /**
     * Filter for light nodes which are currently unavailable.
     * @param node which needs to be checked whether it is an unavailable light node
     * @return a list with node if it is an unavailable light node, else an empty list
     */
    public static ArrayList<Node> getLightsUnavailable(Node node) {
        // Same pattern as getLights, but using the unavailable checks, which also test the node
        // status.
        ArrayList<Node> lightNodes = new ArrayList<>();

        if (isLightNodeUnavailable(node))
            lightNodes.add(node);

        return lightNodes;
    }

    /**
     * Filter for energy nodes which are currently unavailable.
     * @param node which needs to be checked whether it is an unavailable energy node
     * @return a list with node if it is an unavailable energy node, else an empty list
     */
    public static ArrayList<Node> getEnergyUnavailable(Node node) {
        ArrayList<Node> energyNodes = new ArrayList<>();

        if (isEnergyNodeUnavailable(node))
            energyNodes.add(node);

        return energyNodes;
    }

    /**
     * Filter for climate nodes which are currently unavailable.
     * @param node which needs to be checked whether it is an unavailable climate node
     * @return a list with node if it is an unavailable climate node, else an empty list
     */
    public static ArrayList<Node> getClimateUnavailable(Node node) {
        ArrayList<Node> climateNodes = new ArrayList<>();

        if (isClimateNodeUnavailable(node))
            climateNodes.add(node);

        return climateNodes;
    }

    /**
     * Filter for window nodes which are currently unavailable.
     * @param node which needs to be checked whether it is an unavailable window node
     * @return a list with node if it is an unavailable window node, else an empty list
     */
    public static ArrayList<Node> getWindowsUnavailable(Node node) {
        ArrayList<Node> windowNodes = new ArrayList<>();

        if (isWindowNodeUnavailable(node))
            windowNodes.add(node);

        return windowNodes;
    }

    /**
     * Filter for heating nodes which are currently unavailable.
     * @param node which needs to be checked whether it is an unavailable heating node
     * @return a list with node if it is an unavailable heating node, else an empty list
     */
    public static ArrayList<Node> getHeatingsUnavailable(Node node) {
        ArrayList<Node> heatingNodes = new ArrayList<>();

        if (isHeatingNodeUnavailable(node))
            heatingNodes.add(node);

        return heatingNodes;
    }

    /**
     * Filter for shutter nodes which are currently unavailable.
     * @param node which needs to be checked whether it is an unavailable shutter node
     * @return a list with node if it is an unavailable shutter node, else an empty list
     */
    public static ArrayList<Node> getShuttersUnavailable(Node node) {
        ArrayList<Node> shutterNodes = new ArrayList<>();

        if (isShutterNodeUnavailable(node))
            shutterNodes.add(node);

        return shutterNodes;
    }


    /**
     * I check whether a node is a light node and currently unavailable. This is not NULL-safe!
     */
    private static boolean isLightNodeUnavailable(Node node) {
        // Only status 0x02 counts here, while isWindowNodeUnavailable also accepts 0x08.
        if (node.getStatus() == 0x02) {
            switch (node.getProfile()) {
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 18:
                case 19:
                case 28:
                case 29:
                case 32:
                case 33:
                case 42:
                    // for these profiles only nodes shown as bulb or xmas tree count as lights
                    for (Attribute tempAttribute : node.getAttributes())
                        if ((tempAttribute.getAttributeType() == 1 && (node.getImage().contains("bulb") || node.getImage().contains("xmastree")))
                                && (tempAttribute.getEditable() == 1))
                            return true;
                    break;
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                case 1008:
                    for (Attribute tempAttribute : node.getAttributes())
                        if ((tempAttribute.getAttributeType() == 1)
                                && (tempAttribute.getEditable() == 1))
                            return true;
                    break;
            }
        }

        return false;
    }

    /**
     * I check whether a Node provides an energy metric and is currently unavailable. This is not NULL-safe!
     */
    private static boolean isEnergyNodeUnavailable(Node node) {
        // Same attribute types as isEnergyNode; the only added condition is status 0x02.
        if (node.getStatus() == 0x02) {
            for (Attribute tempAttribute : node.getAttributes()) {
                switch (tempAttribute.getAttributeType()) {
                    case 3:
                    case 4:
                    case 211:
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * I check whether a Node provides a window metric and is currently unavailable. This is not NULL-safe!
     */
    private static boolean isWindowNodeUnavailable(Node node) {
        // This is the only unavailable check that accepts two status values; the others accept
        // 0x02 alone.
        if (node.getStatus() == 0x02 || node.getStatus() == 0x08) {
            Attribute windowAttribute = Functions.getSpecialAttribute(node, 14);
            Attribute cubeStatusAttribute = Functions.getSpecialAttribute(node, 10);

            return windowAttribute != null || cubeStatusAttribute != null;
        }
        return false;
    }

    /**
     * I check whether a Node provides a climate or humidity metric and is currently unavailable. This is not NULL-safe!
     */
    private static boolean isClimateNodeUnavailable(Node node) {
        if (node.getStatus() == 0x02) {
            for (Attribute tempAttribute : node.getAttributes()) {
                switch (tempAttribute.getAttributeType()) {
                    case 5:
                    case 7:
                    case 20:
                    case 93:
                    case 94:
                    case 146:
                    case 168:
                    case 173:
                    case 315:
                    case 316:
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * I check whether a Node provides a heating metric and is currently unavailable. This is not NULL-safe!
     */
    private static boolean isHeatingNodeUnavailable(Node node) {
        // Same editable requirement as isHeatingNode, applied only when the status is 0x02.
        if (node.getStatus() == 0x02) {
            Attribute heatingAttribute = Functions.getSpecialAttribute(node, 6);

            return (heatingAttribute != null && (heatingAttribute.getEditable() == 1));
        }

        return false;
    }

    /**
     * I check whether a Node provides a shutter metric and is currently unavailable. This is not NULL-safe!
     */
    private static boolean isShutterNodeUnavailable(Node node) {
        if (node.getStatus() == 0x02) {
            Attribute shutterAttribute = Functions.getSpecialAttribute(node, 135);
            return (shutterAttribute != null && (shutterAttribute.getEditable() == 1));
        }

        return false;
    }

    /** helper method to get all the welcome text strings
     * @param context for Strings
     * @return List of texts*/
    public static ArrayList<String> createGeneralWelcome(Context context){
        // getText returns styled text and toString drops the styling, so the list holds plain
        // strings. It has 30 entries in resource order.
        ArrayList<String> welcomeStrings = new ArrayList<>();
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_1).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_2).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_3).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_4).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_5).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_6).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_7).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_8).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_9).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_10).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_11).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_12).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_13).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_14).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_15).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_16).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_17).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_18).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_19).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_20).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_21).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_22).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_23).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_24).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_25).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_26).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_27).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_28).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_29).toString());
        welcomeStrings.add(context.getText(R.string.DASHBOARD_WELCOME_PREFIX_30).toString());
        return welcomeStrings;
    }

    /**
     * 16 entries, each made of the resource text, a space and a fixed symbol suffix. Some suffixes
     * end in a tab character, which stays in the returned string.
     */
    public static ArrayList<String> createMorningWelcome(Context context){
        ArrayList<String> welcomeMorningStrings = new ArrayList<>();
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_1) + " \u2600\uFE0F");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_2) + " \uD83D\uDE0A");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_3) + " \u2615\uFE0F");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_4) + " \uD83C\uDF75");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_5) + " \uD83D\uDE04\t");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_6) + " \uD83C\uDF3B\t");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_7) + " \uD83E\uDD89");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_8) + " \uD83E\uDD17");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_9) + " \uD83D\uDE34");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_10)+ " \uD83E\uDD14");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_11)+ " \uD83C\uDF89");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_12)+ " \uD83D\uDC2F");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_13)+ " \uD83D\uDC4D");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_14)+ " \u23F0");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_15)+ " \uD83E\uDD14");
        welcomeMorningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MORNING_16)+ " \uD83C\uDF3C");
        return welcomeMorningStrings;
    }

    /**
     * 15 entries, built the same way as the morning list, tab included in one suffix.
     */
    public static ArrayList<String> createAfternoonWelcome(Context context){
        ArrayList<String> welcomeAfternoonStrings = new ArrayList<>();
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_1) + " \u26F9\uFE0F");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_2) + " \uD83D\uDC4F");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_3) + " \u2615\uFE0F");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_4) + " \uD83C\uDF75");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_5) + " \uD83D\uDE0A");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_6) + " \uD83C\uDF54");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_7) + " \uD83C\uDF66");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_8) + " \uD83D\uDC4F");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_9) + " \uD83D\uDE34\t");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_10) + " \uD83D\uDC83");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_11) + " \uD83D\uDEC0");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_12) + " \uD83C\uDFAF");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_13) + " \u26BD\uFE0F");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_14) + " \uD83D\uDCAA");
        welcomeAfternoonStrings.add(context.getString(R.string.DASHBOARD_WELCOME_AFTERNOON_15) + " \uD83E\uDD68");
        return welcomeAfternoonStrings;
    }

    /**
     * 15 entries. The suffixes here vary in layout: some carry extra characters before the space,
     * and some include a tab.
     */
    public static ArrayList<String> createEveningWelcome(Context context){
        ArrayList<String> welcomeEveningStrings = new ArrayList<>();
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_1) + " \uD83D\uDC4B");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_2) + " \uD83D\uDECB");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_3) + " \uD83C\uDF7B");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_4) + " \uD83D\uDCFA");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_5) + " \u26F9\uFE0F\uFE0F");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_6) + "\uFE0F \uFE0F\uD83D\uDE04");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_7) + "\uFE0F \uD83D\uDC86\u200D\uFE0F");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_8) + "\uFE0F \uD83E\uDDD6\u200D");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_9) + " \uFE0F\uD83D\uDECF");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_10)+ " \uD83E\uDD14\t\uFE0F\uFE0F");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_11)+ " \uFE0F\uFE0F\uD83C\uDFAE");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_12)+ "\uFE0F\uD83E\uDD73\uFE0F");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_13)+ " \uFE0F\uFE0F\uD83E\uDD58");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_14)+ " \uD83D\uDE34\t\uFE0F\uFE0F");
        welcomeEveningStrings.add(context.getString(R.string.DASHBOARD_WELCOME_EVENING_15)+ "\uFE0F\uFE0F \uD83E\uDD5B");

        return welcomeEveningStrings;
    }

    /**
     * 12 entries, each made of the resource text, a space and a symbol suffix.
     */
    public static ArrayList<String> createMidnightWelcome(Context context){
        ArrayList<String> welcomeMidnightStrings = new ArrayList<>();
        welcomeMidnightStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MIDNIGHT_1) + " \uD83D\uDE2F");
        welcomeMidnightStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MIDNIGHT_2) + " \uD83D\uDE15");
        welcomeMidnightStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MIDNIGHT_3) + " \uD83D\uDE0A");
        welcomeMidnightStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MIDNIGHT_4) + " \uD83D\uDCA4");
        welcomeMidnightStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MIDNIGHT_5) + " \uD83D\uDECC");
        welcomeMidnightStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MIDNIGHT_6) + " \uD83D\uDECC");
        welcomeMidnightStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MIDNIGHT_7) + " \uD83E\uDD73");
        welcomeMidnightStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MIDNIGHT_8) + " \uD83D\uDCA4");
        welcomeMidnightStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MIDNIGHT_9) + " \uD83D\uDECF");
        welcomeMidnightStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MIDNIGHT_10) + " \uD83D\uDC4B");
        welcomeMidnightStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MIDNIGHT_11) + " \uD83D\uDE0A");
        welcomeMidnightStrings.add(context.getString(R.string.DASHBOARD_WELCOME_MIDNIGHT_12) + " \uD83E\uDD7A");

        return welcomeMidnightStrings;
    }


    // months are zero-based (0 = January)
    public static boolean isSpecialDay(int day, int month, int year){
        // dates which only apply in 2020
        if(year == 2020){
            // This must stay in step with getSpecialDayString, which returns an empty string for a
            // day it has no entry for.
            if(day == 2 && month == 1){
                return true;// Super Bowl
            }if(day == 24 && month == 4){
                return true;// breaking of the fast
            }
            if(day == 12 && month == 5){
                return true;// Euro Cup
            }
            if(day == 24 && month == 6){
                return true;// Olympic Games
            }
            if(day == 26 && month == 6){
                return true;// diving
            }
            if(day == 28 && month == 6){
                return true;// Hadsch
            }
            if(day == 25 && month == 7){
                return true;// Paralympics
            }
            if(day == 18 && month == 8){
                return true;// Rosch Haschana
            }
            if(day == 28 && month == 8){
                return true;// Jom Kippur
            }
            if(day == 22 && month == 11){
                return true;// Chanukka
            }
            if(day == 23 && month == 3){
                return true;// ramadan
            }

        }
        if(day == 21 && month == 0){
            return true;// world hug day
        }
        if(day == 25 && month == 0){
            return true;// chinese new year
        }
        if(day == 11 && month == 1){
            return true; // safer internet day
        }
        if(day == 14 && month == 1){
            return true; // valentines day
        }
        if(day == 27 && month == 1){
            return true; // polar bear day
        }
        if(day == 8 && month == 2){
            return true; // womens day
        }
        if(day == 21 && month == 2){
            return true;// world backup day
        }
        if(day == 31 && month == 2){
            return true;// world hug day
        }
        if(day == 7 && month == 3){
            return true;// world health day
        }
        if(day == 4 && month == 4){
            return true;// starwarsday
        }
        if(day == 8 && month == 4){
            return true;// mothers day
        }
        if(day == 13 && month == 4){
            return true;// cocktail day
        }
        if(day == 17 && month == 4){
            return true; // homophobia day
        }
        if(day == 23 && month == 4){
            return true; // turtle day
        }
        if(day == 25 && month == 4){
            return true; // towel day
        }
        if(day == 5 && month == 5){
            return true; // World Environment Day
        }
        if(day == 14 && month == 5){
            return true; // world blood donor day
        }
        if(day == 20 && month == 5){
            return true; // world refugee day
        }
        if(day == 21 && month == 5){
            return true; // day of sleeping
        }
        if(day == 28 && month == 5){
            return true; // CSD
        }
        if(day == 30 && month == 5){
            return true; // asteroid day
        }
        if(day == 6 && month == 6){
            return true; // day of kisses
        }
        if(day == 20 && month == 6){
            return true; // moon landing
        }
        if(day == 22 && month == 6){
            return true; // hammock day
        }
        if(day == 24 && month == 6){
            return true; // day of joy
        }
        if(day == 30 && month == 6){
            return true; // friendship day
        }
        if(day == 8 && month == 7){
            return true; // World Cat Day
        }
        if(day == 8 && month == 8){
            return true; // World education day
        }
        if(day == 19 && month == 8){
            return true; // speak like a pirate day
        }
        if(day == 21 && month == 8){
            return true; // world peace day
        }
        if(day == 22 && month == 8){
            return true; // hobbit day
        }
        if(day == 29 && month == 8){
            return true; // Rosch Haschana
        }
        if(day == 1 && month == 9){
            return true; // coffee day
        }
        if(day == 8 && month == 9){
            return true; // Jom Kippur
        }
        if(day == 10 && month == 9){
            return true; // world dog day
        }
        if(day == 10 && month == 10){
            return true; // world day of science
        }
        if(day == 16 && month == 10){
            return true; // day of tolerance
        }
        if(day == 19 && month == 10){
            return true; // mens day
        }
        if(day == 12 && month == 11){
            return true;// Chanukka
        }
        return false;
    }
    /**
     * The 2020 block runs first, so in 2020 its entries win over yearly entries on the same day.
     * Example: day 24 of month 6 gives the Olympics text, not the day of joy. The method returns
     * an empty string when no day matches.
     */
    public static String getSpecialDayString(int day, int month, int year, Context context){
        // dates which only apply in 2020
        if(year == 2020){
            if(day == 23 && month == 3){
                return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_RAMADAN) + " \uD83E\uDDF8";// RAMADAN
            }
            if(day == 2 && month == 1){
                return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_SUPERBOWL) + " \uD83C\uDFC8\uFE0F";// SUPERBOWL
            }if(day == 24 && month == 4){
                return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_BREAKINGFAST) + " \uD83E\uDD73";// Fastenbrechen
            }
            if(day == 12 && month == 5){
                return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_EUROCUP) + " \u26BD\uFE0F";// EUROCUP
            }
            if(day == 24 && month == 6){
                return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_OLYMPICS) + " \uD83E\uDD47";// OLYMPICS
            }
            if(day == 26 && month == 6){
                return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_DIVING) + " \uD83D\uDCA6\uFE0F";// DIVING
            }
            if(day == 28 && month == 6){
                return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_HADSCH) + " \uD83D\uDD4C";// HADSCH
            }
            if(day == 18 && month == 8){
                return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ROSCHHASCHANA) + " \uD83D\uDE0A";// ROSCH HASCHANA
            }
            if(day == 28 && month == 8){
                return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_JOMKIPPUR) + " \uD83E\uDD13";// Jom KIPPUR
            }
            if(day == 22 && month == 11){
                return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_CHANUKKA) + " \u2603\uFE0F";// Chanukka
            }
            if(day == 25 && month == 7){
                return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_PARALYMPICS) + " \uD83E\uDD47\uFE0F"; // PARALYMPICS
            }

        }
        if(day == 21 && month == 0){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_WORLDHUGDAY) + " \uD83E\uDDF8"; // HUG DAY
        }
        if(day == 25 && month == 0){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_CHINESENEWYEAR) + " \uD83D\uDC09"; // CHINESE NEW YEAR
        }
        if(day == 11 && month == 1){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_SAVERINTERNETDAY) + " \uD83C\uDFC4\u200D\u2640\uFE0F"; //SAFER INTERNET DAY
        }
        if(day == 14 && month == 1){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_VALENTINESDAY) + " \uD83D\uDC9E"; // VALENTINES DAY
        }
        if(day == 27 && month == 1){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_POLARBEARDAY) + " \uD83D\uDC40"; // POLAR BEAR DAY
        }
        if(day == 8 && month == 2){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_WOMENDAY) + " \uD83E\uDDB8\u200D\u2640\uFE0F"; // WOMEN DAY
        }
        if(day == 21 && month == 2){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_WORLDBACKUPDAY) + " \uD83D\uDCBE"; //BACKUPDAY
        }
        if(day == 31 && month == 2){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_WORLDHUGDAY) + " \uD83E\uDDF8"; // HUG DAY
        }
        if(day == 7 && month == 3){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_WORLDHEALTHCAREDAY) + " \uD83C\uDF4E"; // HEALTH DAY
        }
        if(day == 4 && month == 4){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_STARWARSDAY) + " \uD83D\uDCAB"; // STARWARS DAY
        }
        if(day == 8 && month == 4){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_MOTHERSDAY) + " \uD83E\uDD1E"; // MOTHERS DAY
        }
        if(day == 13 && month == 4){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_COCKTAILDAY) + " \uD83C\uDF78"; // COCKTAIL DAY
        }
        if(day == 17 && month == 4){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ANTIHOMOPHOBIADAY) + " \uD83C\uDFF3\uFE0F\u200D\uD83C\uDF08"; // Anti homophobia day
        }
        if(day == 23 && month == 4){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_TURTLEDAY) + " \uD83D\uDC22"; // TURTLE DAY
        }
        if(day == 25 && month == 4){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_TOWELDAY) + " 4\uFE0F\u20E32\uFE0F\u20E3"; // TOWEL DAY
        }
        if(day == 5 && month == 5){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_WORLDENVIRONMENTDAY) + " \uD83C\uDF0F"; // environment day
        }
        if(day == 14 && month == 5){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_WORLDBLOODDONORDAY) + " \uD83D\uDC89"; // blood donor day
        }
        if(day == 20 && month == 5){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_WORLDREFUGEEDAY) + " \uD83D\uDCAA"; // refugee day
        }
        if(day == 21 && month == 5){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_DAYOFSLEEPING) + " \uD83D\uDE34"; // day of sleeping
        }
        if(day == 28 && month == 5){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_CSD) + " \uD83C\uDFF3\uFE0F\u200D\uD83C\uDF08"; // CSD
        }
        if(day == 30 && month == 5){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ASTEROIDDAY) + " \u2604\uFE0F"; // asteroid day
        }
        if(day == 6 && month == 6){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_DAYOFKISSES) + " \uD83D\uDE19"; // day of kisses
        }
        if(day == 20 && month == 6){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_MOONLANDING) + " \uD83E\uDD85"; // lunar Landing
        }
        if(day == 22 && month == 6){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_HAMMOCKDAY) + " \uD83D\uDE43"; // hammock day
        }
        // In 2020 the earlier block has already returned for this day, so this branch only ever
        // serves other years.
        if(day == 24 && month == 6 && year != 2020){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_DAYOFJOY) + " \uD83C\uDFB6"; // day of joy
        }
        if(day == 30 && month == 6){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_FRIENDSHIPDAY) + " \uD83C\uDF7B"; // friendship day
        }
        if(day == 8 && month == 7){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_WORLDCATDAY) + " \uD83D\uDE38"; // cat day
        }
        if(day == 8 && month == 8){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_WORLDEDUCATIONDAY) + " \uD83D\uDCDA"; // World education day
        }
        if(day == 19 && month == 8){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_SPEEKLIKEAPIRATEDAY) + " \u2693\uFE0F"; // Arr Matie arrr :)))
        }
        if(day == 21 && month == 8){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_WORLDPEACEDAY) + " \u270C\uFE0F"; // peace day
        }
        if(day == 22 && month == 8){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_HOBBITDAY) + " \uD83E\uDD73"; // hobbit day
        }
        if(day == 29 && month == 8){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ROSCHHASCHANA) + " \uD83D\uDE0A"; // ROSCH HASCHANA
        }
        if(day == 1 && month == 9){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_COFFEEDAY) + " \u2615\uFE0F"; // coffee day
        }
        if(day == 8 && month == 9){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_JOMKIPPUR) + " \uD83E\uDD13"; // Jom KIPPUR
        }
        if(day == 10 && month == 9){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_WORLDDOGDAY) + " \uD83D\uDC36"; // Dog Day
        }
        if(day == 10 && month == 10){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_WORLDDAYOFSCIENCE) + " \uD83D\uDD2D"; // Science Day
        }
        if(day == 16 && month == 10){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_DAYOFTOLERANCE) + " \uD83C\uDFCB\uFE0F\u200D\u2642\uFE0F"; // tolerance day
        }
        if(day == 19 && month == 10){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_MENDAY) + " \uD83E\uDDB8\u200D\u2642\uFE0F"; // mens day
        }
        if(day == 12 && month == 11){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_CHANUKKA) + " \u2603\uFE0F";// Chanukka
        }
        return "";
    }

    /**
     * This must mirror getSpecialAllDayString; a date that is true here without a branch there
     * comes back as an empty string. Days 24 to 26 of month 11 form a single range.
     */
    public static boolean isSpecialAllDay(int day, int month, int year){
        return (day == 1 && month == 0) || (day == 27 && month == 0) || isEaster(day, month, year)
                || isWithSun(day, month, year) || (day == 3 && month == 9) || (day == 31 && month == 9)
                || (day == 6 && month == 11) || (day >= 24 && day <= 26 && month == 11) || (day == 31 && month == 11);
    }

    /**
     * Checks run in a fixed order and the first match wins. The dates do not overlap, so order
     * only matters if an added date overlaps an existing one. When nothing matches, s is returned
     * as an empty string.
     */
    public static String getSpecialAllDayString(int day, int month, int year, Context context){
        String s = "";
        if(day == 1 && month == 0){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ALLDAY_NEWYEAR) + " \uD83E\uDD73";// NEW YEAR
        }
        if(day == 27 && month == 0){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ALLDAY_HOMEE2BIRTHDAY) + " \uD83C\uDF82";
        }
        if(isEaster(day, month, year)){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ALLDAY_EASTER) + " \uD83D\uDC30";
        }
        if (isWithSun(day, month, year)){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ALLDAY_WHITSUN) + " \uD83C\uDFF5";
        }

        if(day == 3 && month == 9){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ALLDAY_GERMANUNITY) + " \uD83E\uDDF1"; //GERMANY DAY OF UNITY
        }
        if(day == 31 && month == 9){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ALLDAY_HALLOWEEN) + " \uD83C\uDF83"; // HALLOWEEN
        }

        if(day == 6 && month == 11){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ALLDAY_NIKOLAUS) + " \uD83C\uDF85"; // NIKOLAUS
        }

        if(day >= 24 && day <= 26 && month == 11){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ALLDAY_CHRISTMAS) + " \uD83C\uDF81"; // CHristmas ;-)
        }
        if(day == 31 && month == 11){
            return context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ALLDAY_SILVESTER) + " \uD83C\uDF89"; // SILVESTER
        }
        return s;
    }

    /**
     * Only 2020 is covered, so in any other year this returns false and no Easter greeting
     * appears.
     */
    private static boolean isEaster(int day, int month, int year){
        if(year == 2020){
            if(month == 3 && (day == 12 || day == 13 ) )
                return true;
        }
        return false;
    }

    /**
     * Only 2020 is covered, with a range that crosses from day 31 of month 4 into day 1 of month
     * 5.
     */
    private static boolean isWithSun(int day, int month, int year){
        if(year == 2020){
            if((month == 4 && day == 31 ) || (month == 5 && day == 1)) {
                return true;
            }
        }
        return false;
    }


    /**
     * helper function, creates the dashboard icons. mainly used in adapter when
     * space is limited and just door and window icon needs to be shown
     * @return List of IconElements for doors and windows
     */
    public static ArrayList<IconElement> getDoorWindowIcons(){
        // Builds a new list on every call, with the door (id 1) first and the window (id 2)
        // second.
        ArrayList<IconElement> icons = new ArrayList<>();

        IconElement door = new IconElement(1, "dashboard_door_value_0",0,0);
        icons.add(door);

        IconElement window = new IconElement(2, "dashboard_window_value_0",0,0);
        icons.add(window);

        return icons;
    }

    /**
     * helper function, creates the dashboard icons. mainly used in adapter when
     * space is limited and just garagedoor and shutter icon needs to be shown
     * @return List of IconElements for garage doors and shutters
     */
    public static ArrayList<IconElement> getShutterIcons(){
        // Same layout as getDoorWindowIcons: garage door (id 1) first, shutter (id 2) second.
        ArrayList<IconElement> icons = new ArrayList<>();

        IconElement garagedoor = new IconElement(1, "dashboard_garagedoor_value_0",0,0);
        icons.add(garagedoor);

        IconElement shutter = new IconElement(2, "dashboard_shutter_value_0",0,0);
        icons.add(shutter);

        return icons;
    }

    /** retrieves all the nodes matching the given dashboard group category
     * @param category as DashboardGroupCategory of group
     * @param context
     * @return List of matching nodes*/
    public static ArrayList<Node> getNodesForGroupCategory(Integer category, Context context){

        ArrayList<Node> allSmartphoneNodes = APILocalData.getAPILocalDataReference(context).getNodes();
        ArrayList<Node> readyNodes = new ArrayList<>();

        // A null or empty node list from local data gives an empty result, never null.
        if (allSmartphoneNodes != null){
            if(allSmartphoneNodes.size() != 0)
            {
                // category is an Integer compared with int literals, so it is unboxed here and a
                // null category throws NullPointerException. Any value outside 10 to 16 returns an
                // empty list.
                if(category == 10) {
                    for(Node node: allSmartphoneNodes)
                        if(isLightNode(node)) readyNodes.add(node);
                }
                else if(category == 11) {
                    for (Node node: allSmartphoneNodes)
                        if(isClimateNode(node)) readyNodes.add(node);
                }
                else if(category == 12) {
                    for (Node node: allSmartphoneNodes)
                        if(isWindowNode(node)) readyNodes.add(node);
                }
                else if (category == 13) {
                    for(Node node: allSmartphoneNodes)
                        if(isAlarmNode(node)) readyNodes.add(node);
                }
                else if(category == 14) {
                    for(Node node: allSmartphoneNodes)
                        if(isEnergyNode(node)) readyNodes.add(node);
                }
                else if(category == 15) {
                    for(Node node:allSmartphoneNodes)
                        if(isHeatingNode(node)) readyNodes.add(node);
                }
                else if(category == 16) {
                    for (Node node:allSmartphoneNodes)
                        if(isShutterNode(node)) readyNodes.add(node);
                }
            }
        }
        return readyNodes;
    }


    /**
     * I am used for detail icon of every detail view
     */
    public static void setDashboardGroupIcon(View goesWhere, Group group, Node node, Context c) {
        // The group is looked up again by ID from local data, so the stored group, not the passed
        // instance, feeds the icon choice. getIdentifier returns 0 for an unknown name, and
        // setBackgroundResource(0) clears the background. Any exception is logged and swallowed,
        // leaving the view as it was.
        try {
            String iconName = IconManager.geDashboardGroupIconString(APILocalData.getAPILocalDataReference(c).getGroup(group.getGroupID()), node);
            int iconID = c.getResources().getIdentifier(iconName, "drawable", c.getPackageName());

            goesWhere.setBackgroundResource(iconID);
        } catch (Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
        }
    }


    /** helper method to check if the list contains an energy manager node
     * @param energyNodes, where it happens
     * @return Node or Null if none found*/
    public static Node checkForEnergyManagerNode(ArrayList<Node> energyNodes){
        // Returns the first node with profile 38, or null if there is none. This is the same
        // search as getEnergyManagerNode. A null list throws.
        Node energyHomeNode = null;
        for (Node node: energyNodes){
            if(node.getProfile() == 38){
                energyHomeNode = node;
                break;
            }
        }
        return energyHomeNode;
    }

    /**
     * helper function to grab the energy manager node out the node array list
     * @param energyNodes
     * @return Node of energy manager, else null
     */
    public static Node getEnergyManagerNode(ArrayList<Node> energyNodes){
        // Returns the first node with profile 38, or null if there is none. A null list throws.
        Node energyHomeNode = null;
        for (Node node: energyNodes){
            if(node.getProfile() == 38){
                energyHomeNode = node;
                break;
            }
        }
        return energyHomeNode;
    }


    /**
     * The anonymous TypeToken subclass keeps the generic element type, which a plain List.class
     * would lose, so Gson builds TileElement objects. Malformed JSON makes Gson throw
     * JsonSyntaxException. The input must be a JSON array, because the loop below calls size() on
     * the result.
     */
    public static List<TileElement> convertJSON(String jsonFile){
        Type tileDashboardType = new TypeToken<List<TileElement>>(){}.getType();
        Gson gson = new Gson();
        List<TileElement> tileElements = gson.fromJson(jsonFile,tileDashboardType);
        // Prints each tile through its toString to standard output; the list is returned
        // unchanged.
        for (int i = 0; i < tileElements.size(); i++) {
            TileElement currentTile = tileElements.get(i);
            System.out.println(currentTile);
        }
        return tileElements;
    }


    /** I format a detail string for the node of the group element
     * @param groupElement to get the node and category
     * @param context
     * @return string for templating
     */
    public static String getNodeDetailInfoTextForDashboard(DashboardGroupElement groupElement, Context context){
        ArrayList<Integer> attributeTypes = new ArrayList<>();
        Node node = groupElement.getNode();

        // Category codes 10 to 16 follow the same mapping as getNodesForGroupCategory and
        // getDashboardGroupName, so a new category needs an entry in all three places.
        if(groupElement.getCategory() == 10) attributeTypes = DashboardManager.getLightAttributes();
        else if(groupElement.getCategory() == 11) attributeTypes = DashboardManager.getClimateAttributes();
        else if(groupElement.getCategory() == 12) attributeTypes = DashboardManager.getDoorWindowAttributes();
        else if(groupElement.getCategory() == 13) attributeTypes = DashboardManager.getAlarmAttributes();
        else if(groupElement.getCategory() == 14) attributeTypes = DashboardManager.getEnergyAttributes();
        else if(groupElement.getCategory() == 15) attributeTypes = DashboardManager.getHeatingAttributes();
        else if(groupElement.getCategory() == 16) attributeTypes = DashboardManager.getShutterAttributes();

        // short filtering of only attributes of current type
        ArrayList<Attribute> reduceAttributes = new ArrayList<Attribute>();
        // The result is ordered by the type list first and by the node's own attribute order
        // second. A node holding two attributes of one type contributes both. Example: for
        // category 10 the list is 1, 2, 42, 206, 23, so a node with a type 23 attribute followed
        // by a type 1 attribute yields the type 1 attribute first. An unmatched category leaves
        // attributeTypes empty, so an empty list reaches getNodeDetailText.
        for(int type: attributeTypes)
            for(Attribute attribute: node.getAttributes())
                if(attribute.getAttributeType() == type) reduceAttributes.add(attribute);

        return StringManager.getNodeDetailText(node, context, reduceAttributes);
    }



    /**
     * helper function with a fixed list of attribute types
     * @return list with attribute types
     */
    private static ArrayList<Integer> getLightAttributes(){
        ArrayList<Integer> attrTypes = new ArrayList<>();
        attrTypes.add(1);
        attrTypes.add(2);
        attrTypes.add(42);
        attrTypes.add(206);
        attrTypes.add(23);

        return attrTypes;
    }

    /**
     * helper function with a fixed list of attribute types
     * @return list with attribute types
     */
    private static  ArrayList<Integer> getClimateAttributes(){
        ArrayList<Integer> attrTypes  = new ArrayList<>();
        // we have one mutual list for climate, also moisture or air quality
        attrTypes.add(5);
        attrTypes.add(7);
        attrTypes.add(20);
        attrTypes.add(93);
        attrTypes.add(94);
        attrTypes.add(173);
        attrTypes.add(168);
        attrTypes.add(146);
        // 101 appears in the detail text but is not a case in isClimateNode, so it alone does not
        // put a node into the climate group.
        attrTypes.add(101);

        return attrTypes;
    }

    /**
     * helper function with a fixed list of attribute types
     * @return list with attribute types
     */
    private static ArrayList<Integer> getDoorWindowAttributes(){
        ArrayList<Integer> attrTypes = new ArrayList<>();
        // These are the two types isWindowNode checks.
        attrTypes.add(14);
        attrTypes.add(10);

        return  attrTypes;
    }

    /**
     * helper function returning all alarm attribute types
     * @return list with attribute types.
     */
    private static ArrayList<Integer> getAlarmAttributes(){
        // Alarm types come from AttributeManager rather than from the case list in isAlarmNode.
        return AttributeManager.getAllAlarmAttributeTypes();
    }

    /**
     * helper function with a fixed list of attribute types
     * @return list with attribute types
     */
    private static ArrayList<Integer> getEnergyAttributes(){
        ArrayList<Integer>attrTypes = new ArrayList<>();
        // These are the same types as isEnergyNode, in display order 3, 211, 4.
        attrTypes.add(3);
        attrTypes.add(211);
        attrTypes.add(4);

        return attrTypes;
    }

    /**
     * helper function with a fixed list of attribute types
     * @return list with attribute types
     */
    private static ArrayList<Integer> getHeatingAttributes(){
        ArrayList<Integer>attrTypes = new ArrayList<>();
        // attrs for heatings
        attrTypes.add(6);
        attrTypes.add(18);
        attrTypes.add(258);
        // 5 is also in the climate list, so the detail text for both categories can show that
        // attribute. 6 is the type that isHeatingNode requires.
        attrTypes.add(5);
        attrTypes.add(315);
        attrTypes.add(316);

        return attrTypes;
    }

    /**
     * helper function with a fixed list of attribute types
     * @return list with attribute types
     */
    private static ArrayList<Integer> getShutterAttributes(){
        ArrayList<Integer>attrTypes = new ArrayList<>();
        // attrs for shutters
        attrTypes.add(135);
        attrTypes.add(15);
        attrTypes.add(113);

        return attrTypes;
    }

    /**
     * I am a wrapper to get group name
     */
    public static String getDashboardGroupName (Group group, Context c) {
        // An unknown category returns an empty string.
        String groupName = "";
        if (group.getCategory() == 10)
            groupName = c.getString(R.string.DASHBOARD_SMART_LIGHTS_TITLE);
        else if (group.getCategory() == 11)
            groupName = c.getString(R.string.DASHBOARD_SMART_CLIMATE_TITLE);
        else if (group.getCategory() == 12)
            groupName = c.getString(R.string.DASHBOARD_SMART_DOORWINDOW_TITLE);
        else if (group.getCategory() == 13)
            groupName = c.getString(R.string.DASHBOARD_SMART_ALARMS_TITLE);
        else if (group.getCategory() == 14)
            groupName = c.getString(R.string.DASHBOARD_SMART_ENERGY_TITLE);
        else if (group.getCategory() == 15)
            groupName = c.getString(R.string.DASHBOARD_SMART_HEATING_TITLE);
        else if (group.getCategory() == 16)
            groupName = c.getString(R.string.DASHBOARD_SMART_SHUTTERS_TITLE);

        return groupName;
    }


    // helper method to look up a resource id by its field name
    public static int getResId(String resName, Class<?> c) {
        // Reads a static int field by name, typically from a generated R class, for example
        // getResId("DASHBOARD_SMART_LIGHTS_TITLE", R.string.class). For a static field the
        // argument to getInt is ignored. A missing name or any other failure prints the stack
        // trace and returns -1, so callers must check for -1.
        try {
            Field idField = c.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
