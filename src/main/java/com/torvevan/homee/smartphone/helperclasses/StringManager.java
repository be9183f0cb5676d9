package com.torvevan.homee.smartphone.helperclasses;

import android.content.Context;

import com.torvevan.homee.smartphone.R;
import com.torvevan.smartphone.library.elements.Attribute;
import com.torvevan.smartphone.library.elements.Node;
import com.torvevan.smartphone.library.elements.User;
import com.torvevan.smartphone.library.helperclasses.Functions;

import java.util.ArrayList;

/**
 * Texts about users and nodes.
 */
public class StringManager {

    /** The user's name, decoded; a fallback when the user has none. */
    public static String getUserName(User user, Context context) {
        String name = Functions.decodeUTF(user.getUsername());
        return name.length() > 0 ? name : context.getString(R.string.GENERAL_USER_FALLBACK);
    }

    /**
     * The values of the given attributes of the node, each with its unit, in the given order and
     * separated by " | ", such as "4.2 m/s | 18.5 °C"; "" without attributes.
     */
    public static String getNodeDetailText(Node node, Context context, ArrayList<Attribute> attributes) {
        StringBuilder text = new StringBuilder();
        for (Attribute attribute : attributes) {
            if (text.length() > 0) {
                text.append(" | ");
            }
            text.append(HelperFunctionsForAttributes.getAttributeStringValue(attribute, context));
            String unit = HelperFunctionsForAttributes.getAttributeUnitString(attribute);
            if (unit.length() > 0) {
                text.append(" ").append(unit);
            }
        }
        return text.toString();
    }
}
