/*
 * Lets the user pick one node with an attribute of type 146 for the plan whose ID arrives in the
 * launching intent, and writes that attribute into the plan's event of type 5. On start it scans
 * all locally cached nodes and splits the matching ones into a recommended group (protocols 22 and
 * 23) and an other group. Both groups are flattened into one RecyclerView list, with a placeholder
 * row before each group. Tapping a card leaves exactly one node selected and may show a one-time
 * notice when its protocol differs from the nodes already in the plan. The commit button sends the
 * updated event to the backend. A broadcast receiver, registered between onResume and onPause,
 * waits for the matching plan message before opening the next screen with the chosen attribute ID.
 */
package com.torvevan.homee.smartphone.fragments.scenarios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.adapter.ScenarioDeviceAdapter;
import com.torvevan.homee.smartphone.customizedviews.FloatingActionButton;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.AddNewWindSpeedFragmentActivity;
import com.torvevan.homee.smartphone.helperclasses.HelperFunctionsForNodes;
import com.torvevan.homee.smartphone.helperclasses.PlanManager;
import com.torvevan.homee.smartphone.settings.AppSettings;
import com.torvevan.smartphone.library.api.APICoreCommunication;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.elements.Attribute;
import com.torvevan.smartphone.library.elements.Node;
import com.torvevan.smartphone.library.elements.Plan;
import com.torvevan.smartphone.library.elements.PlanEvent;
import com.torvevan.smartphone.library.helperclasses.Defines;
import com.torvevan.smartphone.library.helperclasses.Functions;
import com.torvevan.smartphone.library.json.JSONObjectBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The fields hold both screen state and the selection. The group scan reads
 * alreadySelectedAttributeID to mark rows, and the commit button reads selectedNodeIDs, so any new
 * way of selecting has to update both.
 */
public class AddNewScenarioSelectWindsensorFragment extends Fragment {

    private View rootView;
    private SearchView searchView;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * The plan being edited, read from the intent extra planID with default 0. It also decides
     * which websocket plan messages trigger navigation.
     */
    private int planID;
    private Plan plan;
    /**
     * Set when the commit button is pressed and forwarded as the attributeID extra once the
     * matching plan message arrives. It stays 0 if such a message comes before any commit.
     */
    private int myAttributeID;
    /**
     * Copied from the intent and passed on unchanged to the next screen.
     */
    boolean isDetailScreen;

    /**
     * Current group contents. The search rebuilds them from a snapshot, so they may hold only a
     * filtered subset.
     */
    private ArrayList<Node> recommendedDevices = new ArrayList<>();
    private ArrayList<Node> otherDevices = new ArrayList<>();
    RecyclerView recommendedRecyclerView;
    ScenarioDeviceAdapter recommendedAdapter = null;
    /**
     * IDs of nodes marked selected. A tap leaves exactly one entry, and the commit button uses
     * only the first.
     */
    ArrayList<Integer> selectedNodeIDs = new ArrayList<>();
    /**
     * Flat list handed to the adapter by reference. It is cleared and refilled in place, so
     * notifyDataSetChanged alone is enough to show new contents.
     */
    ArrayList<Node> adapterList = new ArrayList<>();

    /**
     * Attribute ID of the current choice. It comes from the intent extra attributeID at start and
     * is replaced on every tap, and the group scan compares each node's type-146 attribute against
     * it.
     */
    int alreadySelectedAttributeID = 0;
    /**
     * Becomes 1 after the protocol notice has been shown, so the notice appears at most once per
     * fragment instance.
     */
    int infoSheetShown = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.plan_select_wind_sensor, container, false);
        // Opts the fragment into options-menu callbacks from its activity.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        planID = getActivity().getIntent().getIntExtra("planID", 0);

        plan = APILocalData.getAPILocalDataReference(getContext()).getPlan(planID);

        // Both extras fall back to defaults when absent, so with attributeID 0 the scan marks no
        // node unless some attribute has ID 0. The catch keeps a failing intent read from stopping
        // the rest of the setup.
        try {
            isDetailScreen = getActivity().getIntent().getBooleanExtra("isDetailScreen", false);
            alreadySelectedAttributeID = getActivity().getIntent().getIntExtra("attributeID", 0);
        } catch (Exception e){
            e.printStackTrace();
        }

        searchView = rootView.findViewById(R.id.search_view);

        // These calls run in this order because the scan reads alreadySelectedAttributeID set
        // above, and deviceSearch snapshots the groups the scan has just filled. Calling
        // deviceSearch first would leave the search with nothing to filter.
        removeFocus();
        setInfoTexts();
        getAllNodesAndCheckThem();
        commitButton();
        deviceSearch();
    }

    private void setInfoTexts() {
        TextView infoText = rootView.findViewById(R.id.info_text);
        infoText.setText(getString(R.string.SCENARIOS_SCREEN_EDIT_SENSOR_INFO));
    }

    /**
     * Expands the search field with setIconified(false), then drops its focus and hides the
     * keyboard, so the list is not covered when the screen opens.
     */
    private void removeFocus(){
        if(searchView != null){
            searchView.setIconified(false);
            searchView.clearFocus();
            hideSoftKeyboardForSearchview(searchView);
        }
    }

    /**
     * Shows a bottom sheet with a title, a text and a dismiss button; below API level 23 (M) the
     * call does nothing. The dialog is kept in mBottomSheetDialog so the button listener can
     * cancel it.
     */
    public void showInfoText(String title, String text){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.SheetDialog);
            View sheetView = getActivity().getLayoutInflater().inflate(R.layout.connect_to_homee_wifi_bottomsheet, null);

            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();

            // The views inside the inflated sheet layout are filled after show().
            setTexts(sheetView, title, text);
        }
    }

    private void setTexts(View sheetView, String title, String description) {
        ImageView icon = sheetView.findViewById(R.id.bottomsheet_icon);
        TextView titleTextView = sheetView.findViewById(R.id.bottomsheet_title);
        TextView descriptionTextView = sheetView.findViewById(R.id.bottomsheet_description);

        icon.setBackground(getResources().getDrawable(R.drawable.icon_info_notification));
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setText(title);
        descriptionTextView.setText(description);

        LinearLayout mainButtonLayout = sheetView.findViewById(R.id.homee_setup_main_button_layout);
        int color = getResources().getColor(R.color.black);

        Drawable background = getResources().getDrawable(R.drawable.homee_setup_main_button_shape);
        // SRC_ATOP paints black only over the shape's opaque pixels, so the button keeps its
        // outline while changing color.
        background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        mainButtonLayout.setBackground(background);

        ImageView buttonIcon = sheetView.findViewById(R.id.homee_setup_main_button_icon);
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        buttonIcon.setVisibility(View.INVISIBLE);

        TextView buttonText = sheetView.findViewById(R.id.homee_setup_main_button_text);
        buttonText.setTextColor(getResources().getColor(R.color.white));
        buttonText.setText(getString(R.string.SCENARIOS_SCREEN_CONFIRM));

        mainButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.cancel();
            }
        });
    }

    /**
     * Runs the per-node check over every cached node, which fills both groups and may mark the
     * preselected node, then builds the adapter list once.
     */
    private void getAllNodesAndCheckThem(){
        //Collect all homee Nodes
        ArrayList<Node> allNodesToCheckForWindspeedAttributes = APILocalData.getAPILocalDataReference(getContext()).getNodes();

        //Loop and collect all nodes, which has a Windspeed Attribute
        for(Node node : allNodesToCheckForWindspeedAttributes){
            checkIfNodeHasWindspeed(node);
        }

        createAdapterList();
    }

    /**
     * A node is listed only if it passes the scenario profile check and has an attribute of type
     * 146. Protocols 22 and 23 go to the recommended group, all others to the other group. A node
     * whose attribute matches the one passed in the intent, or the last tapped one, is marked
     * selected and its ID added.
     */
    private void checkIfNodeHasWindspeed(Node node){
        // The null check lets the search loops pass any node. Both the profile check and the
        // attribute lookup must succeed before a node lands in a group.
        if (node != null && PlanManager.scenarioNodeProfileCheck(node)) {
            Attribute searchedAttribute = Functions.getSpecialAttribute(node, 146);
            if (searchedAttribute != null) {
                if (node.getProtocol() == 23 || node.getProtocol() == 22) {
                    //Check, which one was already selected and check it
                    if (alreadySelectedAttributeID == searchedAttribute.getAttributeID()) {
                        node.setSelected(true);
                        selectedNodeIDs.add(node.getNodeID());
                    }

                    //Nodes of protocol 22 and 23 are listed as recommended
                    recommendedDevices.add(node);
                } else {
                    //Check, which one was already selected and check it
                    if (alreadySelectedAttributeID == searchedAttribute.getAttributeID()) {
                        node.setSelected(true);
                        selectedNodeIDs.add(node.getNodeID());
                    }
                    otherDevices.add(node);
                }
            }
        }
    }

    /**
     * Rebuilds adapterList in place. A placeholder Node with ID -2 precedes each non-empty group,
     * with favorite 1 for recommended and 0 for other. For example, two recommended and three
     * other nodes give seven rows: placeholder, 2 nodes, placeholder, 3 nodes. With both groups
     * empty the list stays cleared, an existing adapter is told to redraw, and no adapter is
     * created.
     */
    private void createAdapterList(){
        if(adapterList != null && adapterList.size() > 0){
            adapterList.clear();
        }
        if(recommendedDevices.size() > 0 || otherDevices.size() > 0){

            if(recommendedDevices.size() > 0){
                Node recommendedDevicesRow = new Node();
                recommendedDevicesRow.setNodeID(-2);
                recommendedDevicesRow.setFavorite(1);
                adapterList.add(recommendedDevicesRow);
                adapterList.addAll(recommendedDevices);
            }

            if(otherDevices.size() > 0){
                Node otherDevicesRow = new Node();
                otherDevicesRow.setNodeID(-2);
                otherDevicesRow.setFavorite(0);
                adapterList.add(otherDevicesRow);
                adapterList.addAll(otherDevices);
            }

            // The adapter is created only the first time there is something to show. Later
            // rebuilds reuse it because it holds this same list.
            if(recommendedAdapter != null) {
                recommendedAdapter.notifyDataSetChanged();
            } else {
                recommendedAdapter();
            }
        } else if (recommendedAdapter != null) {
            recommendedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the RecyclerView with a vertical linear layout and an adapter over adapterList. It
     * passes this fragment and a click listener that turns a tap into the single selection.
     */
    private void recommendedAdapter() {
        recommendedRecyclerView = rootView.findViewById(R.id.recommended_recyclerview);
        // Tells RecyclerView that content changes do not alter its own size, so it can skip
        // relayout of the view itself.
        recommendedRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager recommendedLayoutManager = new LinearLayoutManager(getActivity());
        recommendedRecyclerView.setLayoutManager(recommendedLayoutManager);
        recommendedRecyclerView.setItemAnimator(new DefaultItemAnimator());

        recommendedAdapter = new ScenarioDeviceAdapter(getContext(), adapterList, this, null, new ScenarioDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Node node, MaterialCardView cardView, ArrayList<MaterialCardView> cardViewList) {
                // A null card leaves selection and styling unchanged.
                if(cardView != null) {
                    LinearLayout parentLinearLayout = (LinearLayout) cardView.getParent();
                    RadioButton radioButton = parentLinearLayout.findViewById(R.id.radio_button);
                    int notSelectedColor = getResources().getColor(R.color.white);
                    int selectedColor = HelperFunctionsForNodes.getNodeCubeTypeDependatColor(node.getCubeType(), getContext());

                    // The radio tint is grey when unchecked and the tapped node's cube-type color
                    // when checked.
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][]{
                                    new int[]{-android.R.attr.state_checked},
                                    new int[]{android.R.attr.state_checked}
                            },
                            new int[]{
                                    getResources().getColor(R.color.web_app_grey), //unchecked
                                    selectedColor // checked
                            }
                    );

                    // The rows are drawn from the nodes' selected flags, and a search marks the node
                    // of alreadySelectedAttributeID again, so both follow the single choice.
                    for (int selectedNodeID : selectedNodeIDs) {
                        APILocalData.getAPILocalDataReference(getContext()).getNode(selectedNodeID).setSelected(false);
                    }
                    node.setSelected(true);
                    // Every listed node passed the scan, so it has a type-146 attribute here. A
                    // later search uses this ID to mark the row again.
                    alreadySelectedAttributeID = Functions.getSpecialAttribute(node, 146).getAttributeID();

                    // Either branch leaves the list holding just the tapped node's ID.
                    if (selectedNodeIDs.size() == 0) {
                        selectedNodeIDs.add(node.getNodeID());
                    } else {
                        selectedNodeIDs.clear();
                        selectedNodeIDs.add(node.getNodeID());
                    }

                    // With no attributes in the plan there is nothing to compare, so the notice is
                    // skipped.
                    if (plan.getAttributeIDs().size() > 0) {
                        profileCheck(node);
                    }


                    // Restyles every card handed in. The card whose tag is the same object as the
                    // tapped card's tag gets the colored stroke and a checked radio; every other
                    // non-null card gets a white stroke and an unchecked radio. Tags are compared
                    // with ==, that is, by reference.
                    for (MaterialCardView cards : cardViewList){
                        if (cards != null && cards.getTag() == cardView.getTag()) {
                            cardView.setStrokeColor(selectedColor);
                            cardView.setStrokeWidth(8);
                            radioButton.setChecked(true);
                            radioButton.setButtonTintList(colorStateList);
                            radioButton.invalidate();
                        } else
                            if (cards != null) {
                                cards.setStrokeColor(notSelectedColor);
                                cards.setStrokeWidth(8);

                                LinearLayout parentLayout = (LinearLayout) cards.getParent();
                                RadioButton buttonFromCard = parentLayout.findViewById(R.id.radio_button);
                                buttonFromCard.setChecked(false);
                                buttonFromCard.setButtonTintList(colorStateList);
                                buttonFromCard.invalidate();
                            }
                    }
                }
            }
        });
        recommendedRecyclerView.setAdapter(recommendedAdapter);
    }

    /**
     * Compares the chosen node's protocol with the node behind each plan attribute found in local
     * data, and skips attributes that are not cached. At the first mismatch the notice is shown if
     * infoSheetShown is still 0, and the loop stops. Example: a plan attribute sits on a protocol
     * 22 node and the tapped node uses protocol 23, so the sheet opens once; a later mismatching
     * tap shows nothing.
     */
    private void profileCheck(Node node){
        int selectedNodeProtocol = node.getProtocol();

        ArrayList<Integer> attributesIDList = plan.getAttributeIDs();
        for (int attributeID : attributesIDList) {
            Attribute plansAttribute = APILocalData.getAPILocalDataReference(getContext()).getAttribute(attributeID);
            if (plansAttribute != null) {
                Node plansNode = APILocalData.getAPILocalDataReference(getContext()).getNode(plansAttribute.getNodeID());
                int plansNodeProtocol = plansNode.getProtocol();

                if (selectedNodeProtocol != plansNodeProtocol) {
                    if(infoSheetShown == 0){
                        showInfoText(getString(R.string.GENERAL_NOTICE), getString(R.string.SCENARIOS_SCREEN_EDIT_RECEIVER_RECOMMENDED_INFO_TEXT));
                        infoSheetShown = 1;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Public helper that styles a card as chosen, using the same colors as the click listener. It
     * changes only views, not selectedNodeIDs or node flags.
     */
    public void setSelectedNode(MaterialCardView cardView, int cubeType){
        LinearLayout parentLinearLayout = (LinearLayout) cardView.getParent();
        RadioButton radioButton = parentLinearLayout.findViewById(R.id.radio_button);
        int selectedColor = HelperFunctionsForNodes.getNodeCubeTypeDependatColor(cubeType, getContext());
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        getResources().getColor(R.color.web_app_grey), //unchecked
                        selectedColor // checked
                }
        );

        cardView.setStrokeColor(selectedColor);
        cardView.setStrokeWidth(8);
        radioButton.setChecked(true);
        radioButton.setButtonTintList(colorStateList);
        radioButton.invalidate();
    }

    /**
     * Unlike the selected case, this leaves the stroke width as it is and uses white as both the
     * stroke color and the checked tint.
     */
    public void setNotSelectedNode(MaterialCardView cardView){
        LinearLayout parentLinearLayout = (LinearLayout) cardView.getParent();
        RadioButton radioButton = parentLinearLayout.findViewById(R.id.radio_button);
        int selectedColor = getContext().getResources().getColor(R.color.white);
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        getResources().getColor(R.color.web_app_grey), //unchecked
                        selectedColor // checked
                }
        );

        cardView.setStrokeColor(selectedColor);
        radioButton.setChecked(false);
        radioButton.setButtonTintList(colorStateList);
        radioButton.invalidate();
    }

    /**
     * Does nothing until a node is chosen. Otherwise it takes the first selected node's type-146
     * attribute and keeps its ID in myAttributeID for the next screen. That ID becomes the only
     * attribute of a copy of the plan's first event of type 5, which is sent with the app's
     * simulation-mode flag.
     */
    private void commitButton() {
        FloatingActionButton commitButton = rootView.findViewById(R.id.commit_button);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedNodeIDs.size() > 0){
                    //Temporary final PlanEvent
                    PlanEvent finalPlanEvent = null;

                    //Create attributeIDs array
                    ArrayList<Integer> attributeIDs = new ArrayList<>();
                    Node node = APILocalData.getAPILocalDataReference(getContext()).getNode(selectedNodeIDs.get(0));
                    Attribute searchedAttribute = Functions.getSpecialAttribute(node, 146);
                    myAttributeID = searchedAttribute.getAttributeID();
                    attributeIDs.add(searchedAttribute.getAttributeID());

                    ArrayList<PlanEvent> events = plan.getPlanEvents();
                    for (PlanEvent loopingPlanEvent : events){
                        //Create a PlanEvent to update it on homee backend
                        if(loopingPlanEvent.getEventType() == 5){
                            // setAttributeIDs is applied to the object returned by
                            // getDeepCopyValue, not to loopingPlanEvent in the plan's list.
                            finalPlanEvent = loopingPlanEvent.getDeepCopyValue();
                            finalPlanEvent.setAttributeIDs(attributeIDs);
                            break;
                        }
                    }

                    //update
                    APICoreCommunication.getAPIReference(getContext()).updatePlanEvent(finalPlanEvent, AppSettings.getSettingsRef().getIsSimulationMode(), plan);
                }
            }
        });
    }

    /**
     * Copies both groups into a fixed snapshot before listening, because onQueryTextChange clears
     * the groups and refills them only from this snapshot. Nodes not matched at start can
     * therefore never appear through search.
     */
    private void deviceSearch() {
        searchView.setQueryHint(getString(R.string.GENERAL_SENSORSSEARCH));
        final ArrayList<Node> nodes = new ArrayList<>();
        nodes.addAll(recommendedDevices);
        nodes.addAll(otherDevices);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit compares the raw name case-sensitively and appends matches to the groups
                // without clearing them or rebuilding the adapter list. Returning false lets
                // SearchView run its default submit action.
                for (Node node : nodes) {
                    if (node.getName().contains(query)) {
                        checkIfNodeHasWindspeed(node);
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Each change starts from empty groups and re-adds matching snapshot nodes through
                // the same scan, so grouping and order follow the snapshot.
                if (recommendedDevices != null && recommendedDevices.size() > 0) {
                    recommendedDevices.clear();
                }

                if (otherDevices != null && otherDevices.size() > 0) {
                    otherDevices.clear();
                }

                for (Node node : nodes) {
                    String nodeNameLowerCase = Functions.decodeUTF(node.getName()).toLowerCase();
                    // The match is case-insensitive on the decoded name, and the equality test is
                    // already covered by contains. An empty query matches every node, so clearing
                    // the field restores the full list; typing "ro" keeps a node decoded as "Roof
                    // Sensor".
                    if (nodeNameLowerCase.contains(newText.toLowerCase()) || nodeNameLowerCase.equalsIgnoreCase(newText.toLowerCase())) {
                        checkIfNodeHasWindspeed(node);
                    }
                }

                createAdapterList();

                // Returning false lets SearchView perform its default action for a text change,
                // such as showing suggestions.
                return false;
            }
        });
    }

    /**
     * Clears focus first, then asks the input method manager to hide the keyboard tied to the
     * search view's window token.
     */
    private void hideSoftKeyboardForSearchview(SearchView searchView) {
        searchView.clearFocus();
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    //Receives plan messages from the websocket and opens the wind speed screen for this plan
    private BroadcastReceiver notificationsFromWebsocketsBroadcastReseiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // requireNonNull throws when the action or extras are missing. The outer catch
                // turns that, and any parse failure, into a log line, so a malformed broadcast is
                // ignored.
                if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER)) {
                    String messageType = Objects.requireNonNull(intent.getExtras()).getString(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE);
                    if (!TextUtils.isEmpty(messageType)) {
                        if (messageType.equalsIgnoreCase(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD)) {

                            int wsReferenceType = APICoreCommunication.getAPIReference(getContext()).getWebsocketMessageType(intent.getExtras().getString(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD_JSON));

                            // Only payloads whose websocket reference type is 30 are parsed as a
                            // Plan, and only one carrying this screen's planID triggers
                            // navigation.
                            if (wsReferenceType == 30) {
                                JSONObjectBuilder planBuilder = new JSONObjectBuilder();
                                Plan createdPlan = planBuilder.createPlan(intent.getExtras().getString(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD_JSON));
                                if (createdPlan != null) {
                                    if (planID == createdPlan.getPlanID()) {
                                        // Unregistering before the next screen starts keeps later
                                        // matching messages from opening it a second time. The
                                        // unregister calls in onPause and onDestroy then throw,
                                        // and the exception is caught.
                                        Objects.requireNonNull(getActivity()).unregisterReceiver(notificationsFromWebsocketsBroadcastReseiver);

                                        Intent windSpeedIntent = new Intent(getActivity(), AddNewWindSpeedFragmentActivity.class);
                                        windSpeedIntent.putExtra("planID", createdPlan.getPlanID());
                                        // myAttributeID comes from the last commit, so the next
                                        // screen receives the attribute that was just sent.
                                        windSpeedIntent.putExtra("attributeID", myAttributeID);
                                        windSpeedIntent.putExtra("isDetailScreen", isDetailScreen);
                                        startActivity(windSpeedIntent);
                                        getActivity().overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_out_left);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("DashboardOntileClick", "Websocket Broadcast exception");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver may already have unregistered itself after a matching plan message, or in
        // onPause; unregisterReceiver then throws IllegalArgumentException, which is swallowed here.
        try {
            Objects.requireNonNull(getActivity()).unregisterReceiver(notificationsFromWebsocketsBroadcastReseiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with the registration in onResume, so the receiver listens only while the fragment is
     * resumed. If the receiver already unregistered itself, the exception is caught.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            Objects.requireNonNull(getActivity()).unregisterReceiver(notificationsFromWebsocketsBroadcastReseiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers on each resume for the websocket notification action, balanced by the
        // unregister in onPause.
        Objects.requireNonNull(getActivity()).registerReceiver(notificationsFromWebsocketsBroadcastReseiver, new IntentFilter(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER));

        // Repeats the focus removal so that returning to the screen does not bring the keyboard
        // back.
        removeFocus();
    }
}
