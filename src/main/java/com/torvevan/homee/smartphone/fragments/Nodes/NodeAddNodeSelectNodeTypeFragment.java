/*
 * Builds the list of node types that can be added to the cube type named in the intent.
 * onCreateView inflates the layout and keeps its root view. onActivityCreated then reads the
 * extras and filters the shared product list from homeeAddDeviceFragment.readProductList. It wraps
 * each match as a NodeToAddListViewElement, adds header and footer rows, and hands the list, the
 * cube type and the learn mode to NodesToAddListAdapter. Both callbacks share rootView, so
 * onCreateView must run first.
 */
package com.torvevan.homee.smartphone.fragments.Nodes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.adapter.NodesToAddListAdapter;
import com.torvevan.homee.smartphone.elements.NodeToAddListViewElement;
import com.torvevan.homee.smartphone.fragments.Setup.homeeAddDeviceFragment;
import com.torvevan.smartphone.library.elements.Node;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the node types that can be added to the cube type given in the activity's intent
 * ("cube_type", "learn_mode"), taken from the shipped product list.
 */
public class NodeAddNodeSelectNodeTypeFragment extends Fragment {

    /**
     * Set in onCreateView and read in onActivityCreated to find the recycler view.
     */
    private View rootView;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public NodeAddNodeSelectNodeTypeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_node_add_node_select_node_type, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Intent intent = getActivity().getIntent();
        // Missing extras default to 0, so without cube_type only products whose cubeTypes list 0
        // match.
        int cubeType = intent.getIntExtra("cube_type", 0);
        int learnMode = intent.getIntExtra("learn_mode", 0);

        ArrayList<NodeToAddListViewElement> elements = new ArrayList<>();
        // An unreadable asset gives an empty array, which leads to the single fallback row below.
        JSONArray products = homeeAddDeviceFragment.readProductList(getActivity());
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            // A product without cubeTypes gives null here; the loop then never runs, ofCubeType
            // stays false and the product is skipped.
            JSONArray cubeTypes = product.optJSONArray("cubeTypes");
            boolean ofCubeType = false;
            for (int j = 0; cubeTypes != null && j < cubeTypes.length(); j++) {
                // Matches are OR-ed together, e.g. cubeTypes [1, 8] with cubeType 8 gives false,
                // then true.
                ofCubeType |= cubeTypes.optInt(j) == cubeType;
            }
            // Only available products of this cube type can be added to it.
            if (!ofCubeType || !product.optBoolean("isAvailable", true)) {
                // A missing isAvailable counts as available, so only an explicit false excludes a
                // product.
                continue;
            }
            // The product's node part is in the hub's node form: profile, protocol, image.
            elements.add(new NodeToAddListViewElement(new Node(product.optJSONObject("node")), product.optInt("id"), product.optString("deviceName"), product.optString("productDescription"),
                    product.optString("processLongKey"), product.optString("processShortKey")));
        }

        // With no match, the list holds one row built with only the fourth flag set and empty
        // text.
        if (elements.isEmpty()) {
            elements.add(new NodeToAddListViewElement(false, false, false, true, ""));
        } else {
            // Otherwise a description header goes in at index 0 and a row with the third flag set
            // is appended after the products.
            elements.add(0, new NodeToAddListViewElement(true, false, false, false, getString(R.string.ADD_DEVICE_SELECT_NODE_TYPE_DESCRIPTION)));
            elements.add(new NodeToAddListViewElement(false, false, true, false, ""));
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.node_add_node_select_node_type_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter also receives this fragment, cubeType and learnMode along with the elements.
        recyclerView.setAdapter(new NodesToAddListAdapter(elements, this, cubeType, learnMode, getActivity()));
    }
}
