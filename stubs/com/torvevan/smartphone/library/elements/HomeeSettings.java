/*
 * Small working replacement of the maker's library, written from its callers: the hub's settings.
 */
package com.torvevan.smartphone.library.elements;

import org.json.JSONObject;

public class HomeeSettings {

    private final int electricityPrice;

    /** Reads the settings in the hub's JSON form. */
    public HomeeSettings(JSONObject json) {
        electricityPrice = json.optInt("electricity_price");
    }

    /** 1 when the electricity price extension is switched on. */
    public int getElectricityPrice() {
        return electricityPrice;
    }
}
