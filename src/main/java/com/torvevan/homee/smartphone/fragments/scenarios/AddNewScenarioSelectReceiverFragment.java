/*
 * Lets the user choose which devices a scenario plan acts on, then sends the choice to the core.
 * On activity creation it loads the plan named by the intent's planID and preselects the nodes
 * that own the intent's attribute IDs. It then builds a sectioned list of eligible nodes (protocol
 * 22 or 23 as recommended, all others below) and hands it to a ScenarioDeviceAdapter. Taps,
 * select-all and search all change the shared lists selectedNodeIDs, recommendedDevices,
 * otherDevices and adaperList. The commit button maps each selected node to one attribute ID and
 * updates the plan; a websocket broadcast carrying that plan then closes the screen or opens
 * action selection.
 */
package com.torvevan.homee.smartphone.fragments.scenarios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.adapter.ScenarioDeviceAdapter;
import com.torvevan.homee.smartphone.customizedviews.FloatingActionButton;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.ScenarioSelectActionFragmentActivity;
import com.torvevan.homee.smartphone.helperclasses.ControlColorManager;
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

public class AddNewScenarioSelectReceiverFragment extends Fragment
{

	private RelativeLayout   noDeviceLayout;
	private View             rootView;
	private SearchView       searchView;
	/**
	 * Holds eligible nodes with protocol 22 or 23, while otherDevices holds the rest;
	 * getDevicesForAdapter and filterNode append to both, and onQueryTextChange clears them first.
	 */
	private ArrayList<Node>  recommendedDevices = new ArrayList<>();
	private ArrayList<Node>  otherDevices       = new ArrayList<>();
	/**
	 * Stays null until recommendedAdapter(...) runs, which happens only when at least one device
	 * is eligible; the search handlers check for null before notifying.
	 */
	ScenarioDeviceAdapter recommendedAdapter    = null;
	RecyclerView          recommendedRecyclerView;
	/**
	 * IDs of the nodes the user has chosen; the commit button turns each into one attribute ID.
	 * Every path that adds an ID checks for it first, so an ID appears at most once.
	 */
	ArrayList<Integer>    selectedNodeIDs       = new ArrayList<>();
	/**
	 * Read by selectAll: true marks every real node in the adapter as selected, false clears them;
	 * it is public and set from outside this class.
	 */
	public  boolean     allSelect               = false;
	public  boolean     showVariety             = false;
	private int planID;
	private Plan plan;
	FloatingActionButton actionButton;
	private BottomSheetDialog mBottomSheetDialog;
	/**
	 * 0 until profileCheck has shown the mixed-protocol notice, then 1, so the notice appears at
	 * most once per fragment instance.
	 */
	private int infoSheetShown     = 0;
	/**
	 * Filled from the intent extra "attributeIDs"; it becomes null when the extra is missing, and
	 * then nothing is preselected.
	 */
	ArrayList<Integer> selectedAttributeIDs   = new ArrayList<>();
	/**
	 * Nodes owning the attributes passed in; they start selected and stay listed even when another
	 * plan already uses their attribute.
	 */
	ArrayList<Integer> alreadySelectedNodeIDs = new ArrayList<>();
	/**
	 * Flat list the adapter shows: real nodes mixed with placeholder nodes whose IDs are -2 and
	 * -3, used as section entries; selectAll skips them by requiring an ID above 0.
	 */
	ArrayList<Node>    adaperList             = new ArrayList<>();
	/**
	 * Decides what the receiver does once the updated plan arrives: finish this activity, or start
	 * the action selection screen.
	 */
	boolean isDetailScreen = false;
	/**
	 * Runs the delayed registration after resume; onPause drops it if it has not run yet.
	 */
	private final Handler handler = new Handler();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.plan_select_wind_sensor, container, false);
		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// planID falls back to 0 when the extra is missing; the plan loaded here is what
		// commitButton updates and profileCheck inspects.
		planID = getActivity().getIntent().getIntExtra("planID", 0);
		plan = APILocalData.getAPILocalDataReference(getContext()).getPlan(planID);

		// If reading the extras throws, isDetailScreen falls back to false; a missing attributeIDs
		// extra does not throw but yields null, which the check below handles.
		try {
				selectedAttributeIDs = getActivity().getIntent().getIntegerArrayListExtra("attributeIDs");
				isDetailScreen = getActivity().getIntent().getBooleanExtra("isDetailScreen",false);
		}
		catch (Exception e) {
			e.printStackTrace();
			isDetailScreen = false;
		}

		searchView = rootView.findViewById(R.id.search_view);
		noDeviceLayout = rootView.findViewById(R.id.no_device_layout);
		actionButton = rootView.findViewById(R.id.commit_button);

        // Order matters: alreadySelectedNodeIDs must be filled before getDevicesForAdapter reads
        // it, and deviceSearch must run last because it copies adaperList as it stands at that
        // point.
        if (selectedAttributeIDs != null) {
            getAlreadySelectedDevices();
        }
		setInfoTexts();
		removeFocus();
		getDevicesForAdapter();
		commitButton();
		deviceSearch();

	}

	private void setInfoTexts(){
		TextView infoText = rootView.findViewById(R.id.info_text);
		infoText.setText(getString(R.string.SCENARIOS_SCREEN_EDIT_RECEIVERS_INFO));
		searchView.setQueryHint(getString(R.string.GENERAL_RECEIVERSSEARCH));
	}


	/**
	 * Method is responsible to hide the keyboard on the first entrance into the view.
	 * Something like a "Focus" we dont want.
	 */
	private void removeFocus() {
		if (searchView != null) {
			searchView.setFocusable(false);
			// Expanding the search view while it is not focusable shows the field without opening
			// the keyboard.
			searchView.setIconified(false);
			searchView.clearFocus();

			// getCurrentFocus returns null when no view has focus; the resulting exception is
			// caught here, so the keyboard call is simply skipped.
			try {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				Log.getStackTraceString(e);
			}

		}
	}

	/**
	 * Shows a bottom sheet only on API 23 and above; on older versions nothing appears, but
	 * profileCheck still marks the notice as shown.
	 */
	public void showInfoText()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.SheetDialog);
			// Inflated with a null parent because the dialog supplies the window that hosts the
			// view.
			View sheetView = getActivity().getLayoutInflater().inflate(R.layout.connect_to_homee_wifi_bottomsheet, null);
			mBottomSheetDialog.setContentView(sheetView);
			mBottomSheetDialog.show();
			setTexts(sheetView);
		}
	}

	/**
	 * Reuses a generic bottom sheet layout and fills it with the notice icon, a bold title, the
	 * recommended-receiver text and a single confirm button that closes the sheet.
	 */
	private void setTexts(View sheetView) {
		ImageView icon = sheetView.findViewById(R.id.bottomsheet_icon);
		TextView title = sheetView.findViewById(R.id.bottomsheet_title);
		TextView description = sheetView.findViewById(R.id.bottomsheet_description);
		icon.setBackground(getResources().getDrawable(R.drawable.icon_info_notification));
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setText(getString(R.string.GENERAL_NOTICE));
		description.setText(getString(R.string.SCENARIOS_SCREEN_EDIT_RECEIVER_RECOMMENDED_INFO_TEXT));

		LinearLayout mainButton = sheetView.findViewById(R.id.homee_setup_main_button_layout);
		int color = getResources().getColor(R.color.black);

		Drawable sourceDrawable = getResources().getDrawable(R.drawable.homee_setup_main_button_shape);
		// SRC_ATOP paints black only where the button shape is opaque, so its outline and rounded
		// corners are kept.
		sourceDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		mainButton.setBackground(sourceDrawable);

		ImageView mainButtonIcon = sheetView.findViewById(R.id.homee_setup_main_button_icon);
		// INVISIBLE rather than GONE keeps the icon's space, so the button text stays where the
		// layout places it.
		mainButtonIcon.setVisibility(View.INVISIBLE);
		TextView mainButtonText = sheetView.findViewById(R.id.homee_setup_main_button_text);
		mainButtonText.setTextColor(getResources().getColor(R.color.white));
		mainButtonText.setText(getString(R.string.GENERAL_CONFIRM));
		mainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBottomSheetDialog.cancel();
			}

		});
	}

	/**
	 * Maps each passed attribute ID to the node that owns it; IDs with no local attribute are
	 * skipped. Two attributes of the same node add its ID twice, which is harmless because later
	 * lookups only use contains.
	 */
	private void getAlreadySelectedDevices(){
		for (int attributeID:selectedAttributeIDs){
			Attribute attribute = APILocalData.getAPILocalDataReference(getContext()).getAttribute(attributeID);
			if(attribute != null){
				alreadySelectedNodeIDs.add(attribute.getNodeID());
			}
		}
	}

	/**
	 * Appends to recommendedDevices, otherDevices and adaperList without clearing them;
	 * onQueryTextChange clears all three before it calls this method.
	 */
	private void getDevicesForAdapter()
	{
		noDeviceLayout.setVisibility(View.GONE);
		actionButton.setVisibility(View.VISIBLE);

		ArrayList<Node> allNodes = APILocalData.getAPILocalDataReference(getContext()).getNodes();
		ArrayList<Integer> alreadyUsedAttributeIDs = new ArrayList<>();

		// Collects every attribute ID used by plans whose type is at least 50 and that have
		// attributes; a node whose chosen attribute is in this list is hidden unless it is in
		// alreadySelectedNodeIDs.
		for(Plan activePlan : APILocalData.getAPILocalDataReference(getContext()).getPlans()){
			if(activePlan.getType() >= 50 && activePlan.getAttributeIDs().size() > 0){
				alreadyUsedAttributeIDs.addAll(activePlan.getAttributeIDs());
			}
		}

		for (Node node : allNodes) {

			if(node != null && PlanManager.scenarioNodeProfileCheck(node)){
				// The type 135 attribute takes priority over type 113. For example, a node with
				// both, whose 135 attribute is used by another plan and whose 113 attribute is
				// free, is not listed, because only the 135 ID is checked.
				Attribute attribute =  Functions.getSpecialAttribute(node, 135);
				Attribute energyBattery =  Functions.getSpecialAttribute(node, 113);

				if(attribute != null || energyBattery != null) {
					// Protocols 22 and 23 go to the recommended group and all others to
					// otherDevices; apart from the target list, the two branches apply the same
					// rules.
					if(node.getProtocol() == 23 || node.getProtocol() == 22) {
						if(attribute != null){
							if(!alreadyUsedAttributeIDs.contains(attribute.getAttributeID()) || this.alreadySelectedNodeIDs.contains(node.getNodeID())){
								// Preselects a passed-in node only if it is not yet selected, so
								// rebuilding the list after a cleared search does not add its ID
								// twice.
								if(alreadySelectedNodeIDs.contains(node.getNodeID()) && !selectedNodeIDs.contains(node.getNodeID())){
									node.setSelected(true);
									this.selectedNodeIDs.add(node.getNodeID());
								}
                                recommendedDevices.add(node);
                            }
						}
						else if(energyBattery != null){
							if(!alreadyUsedAttributeIDs.contains(energyBattery.getAttributeID()) || this.alreadySelectedNodeIDs.contains(node.getNodeID())){
								if(alreadySelectedNodeIDs.contains(node.getNodeID()) && !selectedNodeIDs.contains(node.getNodeID())){
									node.setSelected(true);
									selectedNodeIDs.add(node.getNodeID());
								}
                                recommendedDevices.add(node);
                            }
						}
					}
					else {
							if(attribute != null){
								if(!alreadyUsedAttributeIDs.contains(attribute.getAttributeID()) || this.alreadySelectedNodeIDs.contains(node.getNodeID())){
									if(alreadySelectedNodeIDs.contains(node.getNodeID()) && !selectedNodeIDs.contains(node.getNodeID())){
										node.setSelected(true);
										selectedNodeIDs.add(node.getNodeID());
									}
                                    otherDevices.add(node);
								}
							}
							else if(energyBattery != null){
								if(!alreadyUsedAttributeIDs.contains(energyBattery.getAttributeID()) || this.alreadySelectedNodeIDs.contains(node.getNodeID())){
									if(alreadySelectedNodeIDs.contains(node.getNodeID()) && !selectedNodeIDs.contains(node.getNodeID())){
										node.setSelected(true);
										selectedNodeIDs.add(node.getNodeID());
									}
                                    otherDevices.add(node);
								}
							}

					}
				}

			}
		}
		// No eligible node is left, so the screen shows the all-in-use fallback text and hides the
		// commit button.
		if (recommendedDevices.size() <= 0 && otherDevices.size() <= 0) {
			noDeviceLayout.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.GONE);
			TextView textNoDevice = rootView.findViewById(R.id.no_device_layout_text);
			textNoDevice.setText(getString(R.string.SCENARIOS_SCREEN_EDIT_RECEIVERS_FALLBACK_ALLINUSE));
		}
		else {
			// Layout example: with two recommended and one other node, adaperList becomes [-2 with
			// favorite 1, -3, r1, r2, -2, o1]. With only one other node it becomes [-3, -2, o1],
			// so the -3 entry always comes first.
			boolean firstHeaderShown = false;
			if (recommendedDevices.size() > 0) {
				Node node = new Node();
				node.setNodeID(-2);
				node.setFavorite(1);
				adaperList.add(node);
				Node node2 = new Node();
				node2.setNodeID(-3);
				adaperList.add(node2);
				adaperList.addAll(recommendedDevices);
				firstHeaderShown = true;
			}

			if (otherDevices.size() > 0) {
				if (!firstHeaderShown) {
					Node node = new Node();
					node.setNodeID(-3);
					adaperList.add(node);
				}

				if (otherDevices.size() > 0) {
					Node node = new Node();
					node.setNodeID(-2);
					adaperList.add(node);
				}
				adaperList.addAll(otherDevices);
			}
			// In this branch the list holds at least one node plus two placeholders, so an adapter
			// is built here; each call creates a new adapter and replaces the previous one.
			if (adaperList.size() >= 2) {
				recommendedAdapter(adaperList);
			}
		}
	}

	private void recommendedAdapter(ArrayList<Node> aList)
	{
		recommendedRecyclerView = rootView.findViewById(R.id.recommended_recyclerview);
		recommendedRecyclerView.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		recommendedRecyclerView.setLayoutManager(llm);
		recommendedRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// The adapter receives this fragment as well as the click listener; the listener toggles
		// selection and keeps selectedNodeIDs, the node's selected flag and the card's look in
		// step.
		recommendedAdapter = new ScenarioDeviceAdapter(getContext(), aList, null, AddNewScenarioSelectReceiverFragment.this, new ScenarioDeviceAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(Node item, MaterialCardView view, ArrayList<MaterialCardView> deviceCards)
			{
				int colorForCheckbox = getResources().getColor(R.color.white);
                int parentcolor = HelperFunctionsForNodes.getNodeCubeTypeDependatColor(item.getCubeType(), getContext());
                if (view != null) {
					// Assumes the card sits directly inside a LinearLayout that also contains the
					// row's checkbox.
					LinearLayout parentLayout = (LinearLayout) view.getParent();
					CheckBox checkBox = parentLayout.findViewById(R.id.checkbox);
					ControlColorManager.setCheckBoxWithColor(checkBox, getContext(), parentcolor);

					// The card's tag carries the node ID. Removing with Integer.valueOf deletes
					// that value from the list instead of treating nodeID as an index.
					int nodeID = (int) view.getTag();
					if (selectedNodeIDs.contains(nodeID)) {
						// A deselected card keeps a white stroke of width 8, whereas
						// setLayoutNotSelected uses width 0.
						view.setStrokeColor(colorForCheckbox);
						view.setStrokeWidth(8);
						item.setSelected(false);
						selectedNodeIDs.remove(Integer.valueOf(nodeID));
						checkBox.setChecked(false);
					}
					else {
						view.setStrokeColor(parentcolor);
						view.setStrokeWidth(8);
                        selectedNodeIDs.add(item.getNodeID());
                        checkBox.setChecked(true);
						item.setSelected(true);
						// The protocol check runs only when a node is added, since removing a node
						// cannot create a mix.
						profileCheck();
					}
				}
			}
		});
		recommendedRecyclerView.setAdapter(recommendedAdapter);
	}

	private void deviceSearch() {
		searchView.setQueryHint(getString(R.string.GENERAL_RECEIVERSSEARCH));

		// Copies adaperList, placeholders included, because the handlers below clear and rebuild
		// adaperList; this copy stays the full set that searches filter.
		final ArrayList<Node> nodes = new ArrayList<>();
		nodes.addAll(adaperList);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submit matches the raw name, case-sensitively: "Lamp" does not match the query
				// "lamp", whereas onQueryTextChange would match it.
				if (query.length() == 0) {
					getDevicesForAdapter();
				} else {
					for (Node node :  nodes) {
						// Nodes that the text-change handler already listed are not appended again.
						if (node.getName().contains(query) && !adaperList.contains(node)) {
							filterNode(node);
						}
					}
					if (recommendedAdapter != null) {
						recommendedAdapter.notifyDataSetChanged();
					}
				}
				// Returning false leaves the default SearchView behaviour in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Every keystroke starts from empty lists. Empty text rebuilds the full eligible
				// list; other text re-adds only matching nodes from the snapshot.
				if (recommendedDevices != null && recommendedDevices.size() > 0) {
					recommendedDevices.clear();
				}

				if (otherDevices != null && otherDevices.size() > 0) {
					otherDevices.clear();
				}

				if (adaperList != null && adaperList.size() > 0) {
					adaperList.clear();
				}

				if (newText.length() == 0) {
					getDevicesForAdapter();
				} else {
					for (Node node : nodes) {
						// Matches a case-insensitive substring of the decoded name; for example,
						// "Kitchen Lamp" matches "LAMP" because both sides are lowercased to
						// "kitchen lamp" and "lamp".
						final String decodedName = Functions.decodeUTF(node.getName()).toLowerCase();
						if (decodedName.contains(newText.toLowerCase()) || decodedName.equalsIgnoreCase(newText.toLowerCase())) {
							filterNode(node);
						}
					}
					// Notifies the adapter that was built over adaperList, so the rebuilt contents
					// are shown without creating a new adapter.
					if (recommendedAdapter != null) {
						recommendedAdapter.notifyDataSetChanged();
					}
				}
				return false;
			}
		});
	}

	/**
	 * Sorts one node into the recommended or other group by protocol, the same way
	 * getDevicesForAdapter does, then rebuilds adaperList in the same layout. Unlike that method,
	 * it skips the profile check, the in-use check and preselection. Nodes with neither a 135 nor
	 * a 113 attribute are dropped.
	 */
	private void filterNode(Node item) {
		Attribute attribute = Functions.getSpecialAttribute(item, 135);
		Attribute energyBattery =  Functions.getSpecialAttribute(item, 113);

		if(item.getProtocol() == 23 || item.getProtocol() == 22){
			if (attribute != null) {
				recommendedDevices.add(item);
			} else if (energyBattery != null) {
				recommendedDevices.add(item);
			}
		}else{
			if (attribute != null) {
				otherDevices.add(item);
			} else if (energyBattery != null) {
				otherDevices.add(item);
			}
		}

		boolean firstHeaderShown = false;
		if (recommendedDevices.size() > 0 || otherDevices.size() > 0) {
			// rebuild the adapter list from all devices found so far
			adaperList.clear();
			if (recommendedDevices.size() > 0) {
				Node node = new Node();
				node.setNodeID(-2);
				node.setFavorite(1);
				adaperList.add(node);
				Node node2 = new Node();
				node2.setNodeID(-3);
				adaperList.add(node2);
				adaperList.addAll(recommendedDevices);
				firstHeaderShown = true;
			}

			if (otherDevices.size() > 0) {
				if (!firstHeaderShown) {
					Node node = new Node();
					node.setNodeID(-3);
					adaperList.add(node);
				}

				if (otherDevices.size() > 0) {
					Node node = new Node();
					node.setNodeID(-2);
					adaperList.add(node);
				}
				adaperList.addAll(otherDevices);
			}
		}
	}

	private void hideSoftKeyboardForSearchview(SearchView searchView) {
		searchView.clearFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

	private void commitButton(){

		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				ArrayList<Integer> attributeIDs = new ArrayList<>();
				// With nothing selected, no request is sent and the plan stays unchanged.
				if(selectedNodeIDs.size() > 0){
					for(int nodeID : selectedNodeIDs){
						Node selectedNode = APILocalData.getAPILocalDataReference(getContext()).getNode(nodeID);
						// Reads each node fresh from local data and prefers the 135 attribute over
						// the 113 one, as the listing does; a node with neither adds no ID.
						Attribute attribute = Functions.getSpecialAttribute(selectedNode, 135);
						Attribute energyBattery = Functions.getSpecialAttribute(selectedNode, 113);

						if(attribute != null){
							attributeIDs.add(attribute.getAttributeID());
						}
						else if(energyBattery != null ){
							attributeIDs.add(energyBattery.getAttributeID());
						}
					}

					// Replaces the plan's whole attribute list. The result arrives later through
					// the websocket receiver, which then leaves this screen.
					plan.setAttributeIDs(attributeIDs);
					APICoreCommunication.getAPIReference(getContext()).updatePlan(plan, AppSettings.getSettingsRef()
						                                   .getIsSimulationMode());
				}
			}
		});

	}

	/**
	 * Only changes the look: the card stroke and checkbox take the node's cube-type color.
	 * selectedNodeIDs is left untouched.
	 */
	public void setLayoutSelected(final MaterialCardView view, int cubeType) {

		int parentcolor = HelperFunctionsForNodes.getNodeCubeTypeDependatColor(cubeType, getContext());

		LinearLayout parentLayout = (LinearLayout) view.getParent();
		CheckBox checkBox = parentLayout.findViewById(R.id.checkbox);
		ControlColorManager.setCheckBoxWithColor(checkBox, getContext(), parentcolor);
		view.setStrokeColor(parentcolor);
		view.setStrokeWidth(8);
		checkBox.setChecked(true);
	}

	/**
	 * Only changes the look: the card and checkbox turn white, the stroke width drops to 0 and the
	 * box is unchecked.
	 */
	public void setLayoutNotSelected(final MaterialCardView view) {

		int colorForCheckbox = getContext().getResources().getColor(R.color.white);
		LinearLayout parentLayout = (LinearLayout) view.getParent();
		CheckBox checkBox = parentLayout.findViewById(R.id.checkbox);
		ControlColorManager.setCheckBoxWithColor(checkBox, getContext(), colorForCheckbox);
		view.setStrokeColor(colorForCheckbox);
		view.setStrokeWidth(0);
		checkBox.setChecked(false);
	}

	public void selectAll()
	{
		// Walks the adapter's nodes; placeholder entries have IDs of 0 or below and are skipped,
		// so only real devices change.
		for (Node node:recommendedAdapter.getNodes()) {
			if(node.getNodeID() > 0){
				if(allSelect){
					node.setSelected(true);
					if(!selectedNodeIDs.contains(node.getNodeID())){
						selectedNodeIDs.add(node.getNodeID());
					}
				}
				else{
					node.setSelected(false);
					if(selectedNodeIDs.contains(node.getNodeID())){
						selectedNodeIDs.remove(Integer.valueOf(node.getNodeID()));
					}
				}
			}
		}

        // The protocol check runs only when selecting, because clearing the selection cannot
        // create a mix.
        if(allSelect){
            profileCheck();
        }

		recommendedAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the notice once when the selected receivers mix protocols. With no attributes on the
	 * wind alarm event, it warns when the selected nodes span more than one protocol. Example:
	 * protocols 22, 22, 5 grow nodeProtocols to [22] and then [22, 5], size 2, so the sheet shows.
	 * Otherwise it takes the event's first attribute; only when that attribute's node has protocol
	 * 22 or 23 does it warn on the first selected node with a different protocol.
	 */
	private void profileCheck()
	{
		PlanEvent planEvent = PlanManager.getWindAlarmEvent(plan);
		if(planEvent.getAttributeIDs().size() <= 0)
		{
			ArrayList<Integer> nodeProtocols = new ArrayList<>();

			for(int nodeID : selectedNodeIDs){
				Node node = APILocalData.getAPILocalDataReference(getContext()).getNode(nodeID);

				// Nodes missing from local data are skipped, and each protocol is counted only
				// once.
				if(node != null && !nodeProtocols.contains(node.getProtocol())){
					nodeProtocols.add(node.getProtocol());
					if(nodeProtocols.size() > 1){
						if(infoSheetShown == 0)
						{
							showInfoText();
							infoSheetShown = 1;
						}
						break;
					}
				}
			}
		}
		else{

			Attribute attribute = APILocalData.getAPILocalDataReference(getContext()).getAttribute(planEvent.getAttributeIDs().get(0));

			if(attribute != null){
				Node attributeNode = APILocalData.getAPILocalDataReference(getContext()).getNode(attribute.getNodeID());

				if(attributeNode.getProtocol() == 23 || attributeNode.getProtocol() == 22)
				{
					for(int nodeID : selectedNodeIDs){

						Node selectedNode = APILocalData.getAPILocalDataReference(getContext()).getNode(nodeID);
						if(selectedNode.getProtocol() != attributeNode.getProtocol()){
							if(infoSheetShown == 0){
								showInfoText();
								infoSheetShown = 1;
							}
							// One mismatch is enough, so the loop stops at the first one.
							break;
						}
					}
				}
			}
		}
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try {
			Objects.requireNonNull(getActivity()).unregisterReceiver(notificationsFromWebsocketsBroadcastReseiver);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
		try {
			Objects.requireNonNull(getActivity()).unregisterReceiver(notificationsFromWebsocketsBroadcastReseiver);
		}catch (Exception e){e.printStackTrace();}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration happens 500 ms after resume; onPause cancels it if it is still pending.
		// onPause and onDestroy both unregister, and unregistering a receiver that is not
		// registered throws IllegalArgumentException, which their catch blocks absorb.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Objects.requireNonNull(getActivity()).registerReceiver(notificationsFromWebsocketsBroadcastReseiver, new IntentFilter(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER));
			}
		}, 500);

		// Runs again on each return to the screen, so the keyboard stays closed when the user
		// comes back.
		removeFocus();
	}

    /** -----------------------
     * Broadcastreceiver stuff */

    /**
     * Listens for websocket updates of the open plan
     */
    private BroadcastReceiver notificationsFromWebsocketsBroadcastReseiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try {

                // requireNonNull makes a missing action or missing extras throw; the outer catch
                // turns that into a log line.
                if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER)) {

                    String messageType = Objects.requireNonNull(intent.getExtras()).getString(Defines
                                                                                                         .WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE);
                    if (!TextUtils.isEmpty(messageType)) {

                        if (messageType.equalsIgnoreCase(Defines
                                                                 .WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD)) {

                            // The core API reads the message type from the JSON payload string.
                            int messageTypePayload = APICoreCommunication.getAPIReference(getContext())
                                                                            .getWebsocketMessageType(intent.getExtras()
                                                                                                           .getString(Defines
                                                                                                                     .WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD_JSON));

                            // the payload of this message type carries a plan
                            if (messageTypePayload == 30) {
                                JSONObjectBuilder JSONOBuilder = new JSONObjectBuilder();
                                Plan plan = JSONOBuilder.createPlan(intent.getExtras()
                                                                          .getString(Defines
                                                                                             .WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD_JSON));

                                // Ignores plans other than the one being edited, and stores the
                                // received plan locally before leaving so the next screen reads
                                // the updated version.
                                if (plan != null && planID == plan.getPlanID()) {
                                    APILocalData.getAPILocalDataReference(getContext()).addOrUpdatePlanLocal(plan);
                                    // From the detail screen the activity just closes. Otherwise
                                    // the action selection screen opens, and its "detailScreen"
                                    // extra is always false because this branch runs only when
                                    // isDetailScreen is false.
                                    if (isDetailScreen) {
                                        getActivity().finish();
                                    } else {
                                        Intent i = new Intent(getActivity(), ScenarioSelectActionFragmentActivity.class);
                                        i.putExtra("planID", plan.getPlanID());
                                        i.putExtra("detailScreen",isDetailScreen);
                                        startActivity(i);
                                        getActivity().overridePendingTransition(R.anim.activity_enter_from_right,R.anim.activity_exit_out_left);
                                    }
                                }
                            }
                         }
                     }
                }
            } catch (Exception e) {
                // Any failure while handling the broadcast is only logged; the screen stays as it
                // is.
                Log.e("DashboardOntileClick", "Websocket Broadcast exception");
            }
        }
    };
}
