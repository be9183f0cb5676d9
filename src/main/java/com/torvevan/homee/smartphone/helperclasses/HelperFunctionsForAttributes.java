package com.torvevan.homee.smartphone.helperclasses;

import android.content.Context;

import com.torvevan.homee.smartphone.R;
import com.torvevan.smartphone.library.elements.Attribute;

import java.util.Locale;

/**
 * Texts of attributes: name, value and unit by attribute type.
 */
public class HelperFunctionsForAttributes {

    /**
     * The display name of the attribute's type; a generic name for types without one.
     */
    public static String getAttributeName(Attribute attribute, Context context) {
        int nameID;
        switch (attribute.getAttributeType()) {
            case 1: nameID = R.string.ATTRIBUTE_TYPE_ONOFF; break;
            case 2: nameID = R.string.ATTRIBUTE_TYPE_DIMMING_LEVEL; break;
            case 3: nameID = R.string.ATTRIBUTE_TYPE_ENERGY; break;
            case 4: nameID = R.string.ATTRIBUTE_TYPE_POWER; break;
            case 5: nameID = R.string.ATTRIBUTE_TYPE_TEMPERATURE; break;
            case 6: nameID = R.string.ATTRIBUTE_TYPE_TARGET_TEMPERATURE; break;
            case 7: nameID = R.string.ATTRIBUTE_TYPE_HUMIDITY; break;
            case 10: nameID = R.string.ATTRIBUTE_TYPE_OPEN_CLOSE; break;
            case 12: nameID = R.string.ATTRIBUTE_TYPE_ALARM; break;
            case 14: nameID = R.string.ATTRIBUTE_TYPE_WINDOW_POSITION; break;
            case 113: nameID = R.string.ATTRIBUTE_TYPE_BATTERY; break;
            case 135: nameID = R.string.ATTRIBUTE_TYPE_POSITION; break;
            case 146: nameID = R.string.ATTRIBUTE_TYPE_WIND_SPEED; break;
            case 205: nameID = R.string.ATTRIBUTE_TYPE_WEATHER_WIND_SPEED; break;
            case 241: nameID = R.string.ATTRIBUTE_TYPE_WEATHER_WIND_DIRECTION; break;
            case 242: nameID = R.string.ATTRIBUTE_TYPE_ENERGY_SINCE_START; break;
            case 338: nameID = R.string.ATTRIBUTE_TYPE_CONNECTION_STATUS; break;
            default: nameID = R.string.ATTRIBUTE_TYPE_GENERIC; break;
        }
        return context.getString(nameID);
    }

    /**
     * The attribute's current value as text, without its unit (getAttributeUnitString gives that):
     * whole numbers without decimals ("21"), others with one ("21.5"); on/off as words.
     */
    public static String getAttributeStringValue(Attribute attribute, Context context) {
        float value = attribute.getCurrentValue();
        if (attribute.getAttributeType() == 1) {
            return context.getString(value != 0 ? R.string.ATTRIBUTE_VALUE_ON : R.string.ATTRIBUTE_VALUE_OFF);
        }
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    /**
     * The unit of the attribute's type, such as "m/s" for a wind speed; "" for types without one.
     */
    public static String getAttributeUnitString(Attribute attribute) {
        switch (attribute.getAttributeType()) {
            case 2:
            case 7:
            case 135:
                return "%";
            case 3:
            case 242:
                return "kWh";
            case 4:
                return "W";
            case 5:
            case 6:
                return "\u00B0C";
            case 146:
            case 205:
                return "m/s";
            case 241:
                return "\u00B0";
            default:
                return "";
        }
    }
}
