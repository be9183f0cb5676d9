/*
 * Shows every entry of the bundled products.json as a row and lets other screens read the same
 * file. readProductList loads the whole asset into a JSONArray; it is used here and by the
 * node-type list. onActivityCreated turns each entry, with no availability filter, into a
 * DeviceChild carrying its name, colour, cube types, keys, parameters and code lists, then sets
 * DeviceChildAdapter on the recycler view. rootView, kept from onCreateView, is shared with
 * showInfoLayout.
 */
package com.torvevan.homee.smartphone.fragments.Setup;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.addDevice.DeviceChild;
import com.torvevan.homee.smartphone.addDevice.DeviceChildAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Lists the products that can be added, read from the product list shipped in assets/products.json.
 */
public class homeeAddDeviceFragment extends Fragment {

    /**
     * Kept from onCreateView for onActivityCreated and showInfoLayout; neither can run before the
     * view exists.
     */
    private View rootView;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public homeeAddDeviceFragment() {

    }

    /**
     * Reads the product list that both add screens show. An unreadable file gives an empty list.
     */
    public static JSONArray readProductList(Context context) {
        try (InputStream inputStream = context.getAssets().open("products.json")) {
            // The delimiter \A matches only at the start of the input, so next() returns the whole
            // stream as one token; an empty file makes next() throw.
            return new JSONArray(new Scanner(inputStream, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            // Any failure (missing asset, empty file or malformed JSON) ends here, and callers get
            // an empty list instead of an exception.
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * A null array gives an empty list; optString turns other entries into text, e.g. [1, "a"]
     * gives "1", "a".
     */
    private static ArrayList<String> toStringList(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_device, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ArrayList<DeviceChild> deviceChildren = new ArrayList<>();
        JSONArray products = readProductList(getActivity());
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            // A product without cubeTypes gets an empty list here rather than null.
            ArrayList<Integer> cubeTypes = new ArrayList<>();
            JSONArray cubeTypesArray = product.optJSONArray("cubeTypes");
            for (int j = 0; cubeTypesArray != null && j < cubeTypesArray.length(); j++) {
                cubeTypes.add(cubeTypesArray.optInt(j));
            }
            // Each product needs a color that Color.parseColor accepts, such as "#FF8800", because
            // an empty string makes it throw. It also needs a node object, since optInt is called
            // on it. isAvailable defaults to true.
            deviceChildren.add(new DeviceChild(product.optString("deviceName"), Color.parseColor(product.optString("color")),
                    product.optBoolean("isAvailable", true), cubeTypes, product.optString("processShortKey"), product.optString("processLongKey"),
                    product.optJSONObject("learnModeParameters"), product.optJSONObject("userInteractionParameters"),
                    toStringList(product.optJSONArray("preProcessKeys")), toStringList(product.optJSONArray("processKeys")),
                    toStringList(product.optJSONArray("postProcessKeys")), product.optJSONObject("node").optInt("protocol"),
                    product.optString("learnInParameters"), toStringList(product.optJSONArray("eanCodes")), product.optString("userInteraction")));
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.add_device_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new DeviceChildAdapter(deviceChildren, getActivity()));
    }

    /**
     * Shows the layout that explains why a product cannot be added.
     */
    public void showInfoLayout() {
        // This only reveals the layout; nothing here hides it again.
        rootView.findViewById(R.id.add_device_unavailable_info_layout).setVisibility(View.VISIBLE);
    }
}
