/*
 * Shows a scrollable checklist of diary filter rows and keeps the chosen objects in static Integer
 * lists that belong to the class rather than to any one instance. onCreateView inflates the
 * layout. onActivityCreated then creates the empty row list, the adapter and the select-all and
 * select-none handlers. After that, the public get...Content methods read local API data, build
 * rows through the matching set...Content method and append them to that shared list, so they must
 * not run before onActivityCreated. Each row takes its starting checkmark from the static lists,
 * and each click, select-all or select-none writes back to them: object IDs for most sections,
 * event codes for system rows.
 */
package com.torvevan.homee.smartphone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.adapter.DiaryFilterObjectAdapter;
import com.torvevan.homee.smartphone.elements.DiaryFilterElement;
import com.torvevan.homee.smartphone.helperclasses.HelperFunctionsForAttributes;
import com.torvevan.homee.smartphone.helperclasses.HelperFunctionsForNodes;
import com.torvevan.homee.smartphone.helperclasses.IconManager;
import com.torvevan.homee.smartphone.helperclasses.PlanManager;
import com.torvevan.homee.smartphone.helperclasses.StringManager;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.elements.Attribute;
import com.torvevan.smartphone.library.elements.Group;
import com.torvevan.smartphone.library.elements.Homeegram;
import com.torvevan.smartphone.library.elements.Node;
import com.torvevan.smartphone.library.elements.Plan;
import com.torvevan.smartphone.library.elements.User;
import com.torvevan.smartphone.library.helperclasses.Functions;

import java.util.ArrayList;

/**
 * Instances share selection state only through the static lists below. Each instance has its own
 * row list and adapter, rebuilt in onActivityCreated, so a new instance shows the earlier choices
 * by reading those lists while its rows are built.
 */
public class DiarySelectFilterScreenFragment extends Fragment {

    /**
     * Set in onCreateView and read by onActivityCreated to find the RecyclerView and the two
     * select buttons, so onCreateView has to run first.
     */
    private View rootView;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    DiaryFilterObjectAdapter diaryFilterObjectAdapter;
    /**
     * Rows shown by the adapter, in the order the get...Content methods append them. It is null
     * until onActivityCreated creates it empty, so calling any get...Content method earlier fails
     * on addAll.
     */
    ArrayList<DiaryFilterElement> diaryFilterElements;
    /**
     * Copy of the static layoutValue taken when onActivityCreated runs. Later changes to
     * layoutValue do not reach an instance that has already taken its copy.
     */
    int value = 0;
    LinearLayout selectAll,unselectAll;

    //Static lists to save which objects are selected in the filter.
    public static ArrayList<Integer> nodeIDs = new ArrayList<Integer>();
    /**
     * Homeegram IDs. When a checked homeegram row is clicked, this list is cleared outright if it
     * has exactly one entry, instead of having that ID removed by value.
     */
    public static ArrayList<Integer> homeegramIDs = new ArrayList<Integer>();
    public static ArrayList<Integer> planIDs = new ArrayList<Integer>();
    public static ArrayList<Integer> scenarioIDS = new ArrayList<Integer>();
    public static ArrayList<Integer> groupIDs = new ArrayList<Integer>();
    public static ArrayList<Integer> smartWidgetIDs = new ArrayList<Integer>();
    public static ArrayList<Integer> userIDs = new ArrayList<Integer>();
    /**
     * Holds event codes, not object IDs. A system row adds all of its codes at once, so checking
     * the row built with 302 and 303 adds two entries here. Unchecking it uses removeAll, which
     * drops every occurrence of those codes.
     */
    public static ArrayList<Integer> systemEventTypes = new ArrayList<Integer>();
    /**
     * Holds attribute IDs of the homee node that setHomeeNodeContent found by type. A row whose
     * attribute was not found carries 0, and clicking that row stores or removes 0 here.
     */
    public static ArrayList<Integer> homeeNodeAttributeIDs = new ArrayList<Integer>();

    /**
     * Static, so it can be set before an instance exists; onActivityCreated copies it into value.
     */
    public static int layoutValue;


    /**
     * Only inflates the layout, keeps the root view and enables the options menu. All list,
     * adapter and listener setup waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_diary_select_filter_screen, container, false);

        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Builds the row list, RecyclerView and adapter, then wires select-all and select-none. The
     * list starts empty. The adapter receives this same list object, and the get...Content methods
     * later append to it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        value = layoutValue;
        diaryFilterElements = new ArrayList<DiaryFilterElement>();

        recyclerView = rootView.findViewById(R.id.fragment_diary_select_filter_reyclerview);
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, so
        // it can skip a full relayout on updates.
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity()); //we use Linear layout manager
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //Set Adapter to RecyclerView
        try {
            // The listener gets the row's model and its CheckBox and flips both together. The
            // row's filter flags decide which static lists change. A row with several flags set
            // updates each matching list in turn.
            diaryFilterObjectAdapter = new DiaryFilterObjectAdapter(recyclerView, getContext(), diaryFilterElements, new DiaryFilterObjectAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(DiaryFilterElement filterElement, CheckBox checkbox) {
                    // Checked row: uncheck it and take its ID out of each matching list. Casting
                    // to Integer selects ArrayList.remove(Object), which removes the first equal
                    // value. Without the cast, remove(int) would treat the ID as an index, so ID 7
                    // would remove the eighth entry.
                    if(filterElement.isChecked()){
                        checkbox.setChecked(false);
                        filterElement.setChecked(false);

                        if(filterElement.isDeviceFilter()){
                            nodeIDs.remove((Integer)filterElement.getObjectID());
                        }

                        if(filterElement.isHomeegramFilter()){
                            // With exactly one entry, the list is emptied whatever that entry is.
                            // Otherwise only the first occurrence of this row's ID is removed.
                            if(homeegramIDs.size() == 1){
                                homeegramIDs.clear();
                            }
                            else{
                                homeegramIDs.remove((Integer) filterElement.getObjectID());
                            }

                        }

                        if(filterElement.isGroupFilter()){
                            groupIDs.remove((Integer)filterElement.getObjectID());
                        }

                        if(filterElement.isSmartWidgetFilter()){
                            smartWidgetIDs.remove((Integer)filterElement.getObjectID());
                        }

                        if(filterElement.isUserFilter()){
                            userIDs.remove((Integer)filterElement.getObjectID());
                        }

                        if(filterElement.isSystemFilter()){
                            // System rows carry several event codes. removeAll drops every
                            // occurrence of each of them, so a code stored twice is fully removed.
                            systemEventTypes.removeAll(filterElement.getCategoryTypes());
                        }

                        if(filterElement.isPlanFilter()){
                            planIDs.remove((Integer)filterElement.getObjectID());
                        }

                        if(filterElement.isScenarioFilter()){
                            scenarioIDS.remove((Integer)filterElement.getObjectID());
                        }

                        if(filterElement.isHomeeNodeFilter()){
                            homeeNodeAttributeIDs.remove((Integer)filterElement.getObjectID());
                        }
                    }
                    else{
                        // Unchecked row: check it and append its ID to each matching list. add
                        // appends without testing whether the ID is already there.
                        filterElement.setChecked(true);
                        checkbox.setChecked(true);

                        if(filterElement.isDeviceFilter()){
                            nodeIDs.add(filterElement.getObjectID());
                        }

                        if(filterElement.isHomeegramFilter()){
                            homeegramIDs.add(filterElement.getObjectID());
                        }

                        if(filterElement.isPlanFilter()){
                            planIDs.add(filterElement.getObjectID());
                        }

                        if(filterElement.isScenarioFilter()){
                            scenarioIDS.add((filterElement.getObjectID()));
                        }

                        if(filterElement.isGroupFilter()){
                            groupIDs.add(filterElement.getObjectID());
                        }

                        if(filterElement.isSmartWidgetFilter()){
                            smartWidgetIDs.add(filterElement.getObjectID());
                        }

                        if(filterElement.isUserFilter()){
                            userIDs.add(filterElement.getObjectID());
                        }

                        if(filterElement.isSystemFilter()){
                            // Appends every event code of the row. For example, the row built with
                            // 307, 308 and 309 in setEventContent adds all three.
                            systemEventTypes.addAll(filterElement.getCategoryTypes());
                        }

                        if(filterElement.isHomeeNodeFilter()){
                            homeeNodeAttributeIDs.add(filterElement.getObjectID());
                        }
                    }

                }
            });
            // Reached only when the adapter constructor returns normally. If it throws, the stack
            // trace is printed and the RecyclerView keeps no adapter, while the button wiring
            // below still runs.
            recyclerView.setAdapter(diaryFilterObjectAdapter);

        }

        catch (Exception e){
            e.printStackTrace();
        }

        // Both buttons act on every row currently in diaryFilterElements, whichever sections have
        // been appended to it.
        selectAll = rootView.findViewById(R.id.extension_assistant_object_select_all);
        unselectAll = rootView.findViewById(R.id.extension_assistant_object_select_none);

        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checked states are read before the adapter's selectAll is called. Only rows
                // still unchecked at this point push their IDs, which keeps the checked ones from
                // being added a second time.
                for(DiaryFilterElement diaryFilterElement : diaryFilterElements){

                    // A checked row's IDs are already in the lists.
                    if(diaryFilterElement.isChecked()){
                        continue;
                    }
                    if(diaryFilterElement.isDeviceFilter()){
                        nodeIDs.add(diaryFilterElement.getObjectID());
                    }

                    if(diaryFilterElement.isHomeegramFilter()){
                        homeegramIDs.add(diaryFilterElement.getObjectID());
                    }

                    if(diaryFilterElement.isPlanFilter()){
                        planIDs.add(diaryFilterElement.getObjectID());

                    }
                    if(diaryFilterElement.isScenarioFilter()){
                        scenarioIDS.add(diaryFilterElement.getObjectID());
                    }

                    if(diaryFilterElement.isGroupFilter()){
                        groupIDs.add(diaryFilterElement.getObjectID());
                    }

                    if(diaryFilterElement.isSmartWidgetFilter()){
                        smartWidgetIDs.add(diaryFilterElement.getObjectID());
                    }

                    if(diaryFilterElement.isUserFilter()){
                        userIDs.add(diaryFilterElement.getObjectID());
                    }

                    if(diaryFilterElement.isSystemFilter()){
                        systemEventTypes.addAll(diaryFilterElement.getCategoryTypes());
                    }

                    if(diaryFilterElement.isHomeeNodeFilter()){
                        homeeNodeAttributeIDs.add(diaryFilterElement.getObjectID());
                    }
                }




                // The adapter is told to select every row. notifyDataSetChanged then rebinds all
                // visible rows so their checkboxes match the new state.
                diaryFilterObjectAdapter.selectAll();

                diaryFilterObjectAdapter.notifyDataSetChanged();
            }
        });


        unselectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike select-all, the removal below ignores checked state: every row's ID is
                // removed from its list. Removing an ID that is not present leaves the list
                // unchanged.
                diaryFilterObjectAdapter.unselectAll();
                diaryFilterObjectAdapter.notifyDataSetChanged();

                // Each object-ID removal takes out one occurrence, while system rows use removeAll
                // and take out all occurrences of their codes. For example, nodeIDs [4, 4, 7] with
                // rows for nodes 4 and 7 ends as [4]. IDs from objects not shown as rows stay in
                // the lists.
                for(DiaryFilterElement diaryFilterElement : diaryFilterElements){

                    if(diaryFilterElement.isDeviceFilter()){
                        nodeIDs.remove((Integer)diaryFilterElement.getObjectID());
                    }
                    if(diaryFilterElement.isHomeegramFilter()){
                        homeegramIDs.remove((Integer)diaryFilterElement.getObjectID());
                    }
                    if(diaryFilterElement.isPlanFilter()){
                        planIDs.remove((Integer)diaryFilterElement.getObjectID());
                    }
                    if(diaryFilterElement.isScenarioFilter()){
                        scenarioIDS.remove((Integer)diaryFilterElement.getObjectID());
                    }
                    if(diaryFilterElement.isGroupFilter()){
                        groupIDs.remove((Integer)diaryFilterElement.getObjectID());
                    }
                    if(diaryFilterElement.isSmartWidgetFilter()){
                        smartWidgetIDs.remove((Integer)diaryFilterElement.getObjectID());
                    }
                    if(diaryFilterElement.isUserFilter()){
                        userIDs.remove((Integer)diaryFilterElement.getObjectID());
                    }
                    if(diaryFilterElement.isSystemFilter()){
                        systemEventTypes.removeAll(diaryFilterElement.getCategoryTypes());
                    }

                    if(diaryFilterElement.isHomeeNodeFilter()){
                        homeeNodeAttributeIDs.remove((Integer)diaryFilterElement.getObjectID());
                    }
                }

            }
        });

    }

    /**
     * Create the FilterElements for the Event section.
     */
    public void getEventFilterContent(){
        // Builds the event rows into a fresh list and appends them to diaryFilterElements in one
        // step. Like the other get...Content methods, it needs onActivityCreated to have run and
        // does not notify the adapter itself.
        ArrayList<DiaryFilterElement> diaryFilterEventElement = new ArrayList<DiaryFilterElement>();

        setEventContent(diaryFilterEventElement);

        diaryFilterElements.addAll(diaryFilterEventElement);


    }

    /**
     * Create the FilterElements for the Devices section.
     */
    public void getDevicesFilterContent(){
        // Reads the node list from APILocalData for this context. setDeviceContent makes one row
        // per node, in the list's order.
        ArrayList<Node> nodes = APILocalData.getAPILocalDataReference(getContext()).getNodes();
        ArrayList<DiaryFilterElement> diaryFilterDeviceElement = new ArrayList<DiaryFilterElement>();

        setDeviceContent(diaryFilterDeviceElement, nodes);

        diaryFilterElements.addAll(diaryFilterDeviceElement);


    }

    /**
     * Create the FilterElements for the Homeegram section.
     */
    public void getHomeegramsFilterContent(){
        // One row per homeegram returned by APILocalData, appended after whatever sections were
        // added before.
        ArrayList<Homeegram> homeegrams = APILocalData.getAPILocalDataReference(getContext()).getHomeegrams();
        ArrayList<DiaryFilterElement> diaryFilterHomeegramElement = new ArrayList<DiaryFilterElement>();

        setHomeegramsContent(diaryFilterHomeegramElement,homeegrams);
        diaryFilterElements.addAll(diaryFilterHomeegramElement);

    }

    /**
     * Create the FilterElements for the Groups section.
     */
    public void getGroupsFilterContent(){
        // Groups and smart widgets both come from getGroups. Groups with category 0 go to this
        // section and all others to the smart widget section, so each group appears in exactly one
        // of the two.
        ArrayList<Group> groups = APILocalData.getAPILocalDataReference(getContext()).getGroups();
        ArrayList<DiaryFilterElement> diaryFilterGroupElement = new ArrayList<DiaryFilterElement>();

        setGroupsContent(diaryFilterGroupElement, groups);
        diaryFilterElements.addAll(diaryFilterGroupElement);
    }

    /**
     * Create the FilterElements for the Smart Widget section.
     */
    public void getSmartWidgetsFilterContent(){
        // Same group list as getGroupsFilterContent; setSmartWidgetsContent keeps only the groups
        // with a non-zero category.
        ArrayList<Group> groups = APILocalData.getAPILocalDataReference(getContext()).getGroups();
        ArrayList<DiaryFilterElement> diaryFilterSmartWidgetElement = new ArrayList<DiaryFilterElement>();

        setSmartWidgetsContent(diaryFilterSmartWidgetElement, groups);

        diaryFilterElements.addAll(diaryFilterSmartWidgetElement);
    }

    /**
     * Create the FilterElements for the User section.
     */
    public void getUserFilterContent(){
        // setUserContent drops users with role 1, so this section can have fewer rows than there
        // are users.
        ArrayList<User> users = APILocalData.getAPILocalDataReference(getContext()).getUsers();
        ArrayList<DiaryFilterElement> diaryFilterUserElement = new ArrayList<DiaryFilterElement>();

        setUserContent(diaryFilterUserElement, users);

        diaryFilterElements.addAll(diaryFilterUserElement);

    }

    /**
     * Create the FilterElements for the Plan Filter section.
     */
    public void getPlansFilterContent(){

        ArrayList<Plan> plans = APILocalData.getAPILocalDataReference(getContext()).getPlans();
        // PlanManager.getPlans keeps the entries that are not scenarios. getScenariosFilterContent
        // takes the scenarios from the same full list instead.
        plans = PlanManager.getPlans(plans); //no scenarios

        ArrayList<DiaryFilterElement> diaryFilterPlanElement = new ArrayList<DiaryFilterElement>();

        setPlanContent(diaryFilterPlanElement, plans);

        diaryFilterElements.addAll(diaryFilterPlanElement);


    }

    /**
     * Create the FilterElements for the Scenario Filter section.
     */
    public void getScenariosFilterContent(){
        ArrayList<Plan> plans = APILocalData.getAPILocalDataReference(getContext()).getPlans();
        // Only the scenarios remain, and setScenarioContent stores their plan IDs in scenarioIDS
        // rather than planIDs.
        plans = PlanManager.getScenarios(plans); //no plans

        ArrayList<DiaryFilterElement> diaryFilterScenarioElement = new ArrayList<DiaryFilterElement>();

        setScenarioContent(diaryFilterScenarioElement, plans);

        diaryFilterElements.addAll(diaryFilterScenarioElement);
    }


    /**
     * Create the FilterElements for the Homee Node section.
     */
    public void getHomeeNodeContent(){
        // Always yields exactly three rows, whether or not the homee node or its attributes exist.
        ArrayList<DiaryFilterElement> diaryFilterHomeeNodeElement = new ArrayList<DiaryFilterElement>();

        setHomeeNodeContent(diaryFilterHomeeNodeElement);

        diaryFilterElements.addAll(diaryFilterHomeeNodeElement);


    }

    /**
     * This method prepares the Event Filter Section.
     */
    public void setEventContent(ArrayList<DiaryFilterElement> diaryFilterEventElement){
        // Each system row carries one or more event codes in its category types. A row starts
        // checked when any of its codes is already in systemEventTypes, as tested by
        // checkForEventTypes. Eleven rows are always added in fixed order, and two conditional
        // rows may follow at the end.
        DiaryFilterElement diaryFilterElement;

        //300-301, 322-324
        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setEventTypeFilter(true);
        diaryFilterElement.setSystemFilter(true);
        diaryFilterElement.setEventName(getString(R.string.DIARY_EVENTTYPE_SYSTEM_CUBE_DESCRIPTION));
        diaryFilterElement.getCategoryTypes().add(300);
        diaryFilterElement.getCategoryTypes().add(301);
        diaryFilterElement.getCategoryTypes().add(322);
        diaryFilterElement.getCategoryTypes().add(323);
        diaryFilterElement.getCategoryTypes().add(324);

        // Checked as soon as one of the five codes is stored, so a partly stored set still shows
        // as checked. Clicking it then removes all five.
        diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));

        diaryFilterEventElement.add(diaryFilterElement);

        //302-303
        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setEventTypeFilter(true);
        diaryFilterElement.setSystemFilter(true);
        diaryFilterElement.setEventName(getString(R.string.DIARY_EVENTTYPE_SYSTEM_USERLOGIN_DESCRIPTION));
        diaryFilterElement.getCategoryTypes().add(302);
        diaryFilterElement.getCategoryTypes().add(303);
        diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));

        diaryFilterEventElement.add(diaryFilterElement);

        //306, 304, 305
        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setEventTypeFilter(true);
        diaryFilterElement.setSystemFilter(true);
        diaryFilterElement.setEventName(getString(R.string.DIARY_EVENTTYPE_SYSTEM_STARTREBOOTSHUTDOWN_DESCRIPTION));
        diaryFilterElement.getCategoryTypes().add(306);
        diaryFilterElement.getCategoryTypes().add(304);
        diaryFilterElement.getCategoryTypes().add(305);

        diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));


        diaryFilterEventElement.add(diaryFilterElement);

        //307-309
        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setEventTypeFilter(true);
        diaryFilterElement.setSystemFilter(true);
        diaryFilterElement.setEventName(getString(R.string.DIARY_EVENTTYPE_SYSTEM_UPDATE_DESCRIPTION));
        diaryFilterElement.getCategoryTypes().add(307);
        diaryFilterElement.getCategoryTypes().add(308);
        diaryFilterElement.getCategoryTypes().add(309);

        diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));

        diaryFilterEventElement.add(diaryFilterElement);

        //310-311
        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setEventTypeFilter(true);
        diaryFilterElement.setSystemFilter(true);
        diaryFilterElement.setEventName(getString(R.string.DIARY_EVENTTYPE_SYSTEM_INTERNETCONNECTION_DESCRIPTION));
        diaryFilterElement.getCategoryTypes().add(310);
        diaryFilterElement.getCategoryTypes().add(311);

        diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));

        diaryFilterEventElement.add(diaryFilterElement);

        //312-313
        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setEventTypeFilter(true);
        diaryFilterElement.setSystemFilter(true);
        diaryFilterElement.setEventName(getString(R.string.DIARY_EVENTTYPE_SYSTEM_PROXYCONNECTION_DESCRIPTION));
        diaryFilterElement.getCategoryTypes().add(312);
        diaryFilterElement.getCategoryTypes().add(313);

        diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));


        diaryFilterEventElement.add(diaryFilterElement);

        //314-315
        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setEventTypeFilter(true);
        diaryFilterElement.setSystemFilter(true);
        diaryFilterElement.setEventName(getString(R.string.DIARY_EVENTTYPE_SYSTEM_WEATHERUPDATE_DESCRIPTION));
        diaryFilterElement.getCategoryTypes().add(314);
        diaryFilterElement.getCategoryTypes().add(315);

        diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));

        diaryFilterEventElement.add(diaryFilterElement);

        //316-319
        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setEventTypeFilter(true);
        diaryFilterElement.setSystemFilter(true);
        diaryFilterElement.setEventName(getString(R.string.DIARY_EVENTTYPE_SYSTEM_BACKUP_DESCRIPTION));
        diaryFilterElement.getCategoryTypes().add(316);
        diaryFilterElement.getCategoryTypes().add(317);
        diaryFilterElement.getCategoryTypes().add(318);
        diaryFilterElement.getCategoryTypes().add(319);

        diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));

        diaryFilterEventElement.add(diaryFilterElement);

        //320-321
        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setEventTypeFilter(true);
        diaryFilterElement.setSystemFilter(true);
        diaryFilterElement.setEventName(getString(R.string.DIARY_EVENTTYPE_SYSTEM_HISTORY_DESCRIPTION));
        diaryFilterElement.getCategoryTypes().add(320);
        diaryFilterElement.getCategoryTypes().add(321);

        diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));

        diaryFilterEventElement.add(diaryFilterElement);

        //WEBHOOK
        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setEventTypeFilter(true);
        diaryFilterElement.setSystemFilter(true);
        diaryFilterElement.setEventName(getString(R.string.DIARY_EVENTTYPE_WEBHOOK_DESCRIPTION));
        diaryFilterElement.getCategoryTypes().add(400);

        diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));

        diaryFilterEventElement.add(diaryFilterElement);


        //PUSH
        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setEventTypeFilter(true);
        diaryFilterElement.setSystemFilter(true);
        diaryFilterElement.setEventName(getString(R.string.DIARY_EVENTTYPE_PUSH_DESCRIPTION));
        diaryFilterElement.getCategoryTypes().add(500);
        diaryFilterElement.getCategoryTypes().add(501);

        diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));

        diaryFilterEventElement.add(diaryFilterElement);

        //Mail

        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setEventTypeFilter(true);
        diaryFilterElement.setSystemFilter(true);
        diaryFilterElement.setEventName(getString(R.string.GENERAL_EMAILNOTIFICATION));
        diaryFilterElement.getCategoryTypes().add(510);
        diaryFilterElement.getCategoryTypes().add(511);

        diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));

        diaryFilterEventElement.add(diaryFilterElement);

        // Added only when the homee settings report getElectricityPrice() equal to 1; any other
        // value leaves the row out.
        if(APILocalData.getAPILocalDataReference(getContext()).getHomeeSettings().getElectricityPrice() == 1){
            //325-328
            diaryFilterElement = new DiaryFilterElement();
            diaryFilterElement.setEventTypeFilter(true);
            diaryFilterElement.setSystemFilter(true);
            diaryFilterElement.setEventName(getString(R.string.DIARY_EVENTTYPE_SYSTEM_ELECTRICITYPRICE_DESCRIPTION));
            diaryFilterElement.getCategoryTypes().add(325);
            diaryFilterElement.getCategoryTypes().add(326);
            diaryFilterElement.getCategoryTypes().add(327);
            diaryFilterElement.getCategoryTypes().add(328);

            diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));

            diaryFilterEventElement.add(diaryFilterElement);
        }

        //329
        boolean presenceFound = false;
        // presenceFound ends true only if at least one user has role 2, 3 or 4 and every such user
        // has presence detection. Roles 1, 2 with detection and 3 without give false, because the
        // loop breaks at the role 3 user. Roles 1 and 2 with detection give true. Only role 1
        // users, or no users at all, leave the initial false.
        ArrayList<User> users = APILocalData.getAPILocalDataReference(getContext()).getUsers();
        for(User user : users){
            //every user with role 2, 3 or 4 must have presence detection
            if(user.getRole() == 2 || user.getRole() == 3 || user.getRole() == 4){
                if(user.isHasPresenceDetection()){
                    presenceFound = true;
                }
                else{
                    presenceFound = false;
                    break;
                }

            }
        }

        // The row carrying code 329 is added only in that case.
        if(presenceFound){
            diaryFilterElement = new DiaryFilterElement();
            diaryFilterElement.setEventTypeFilter(true);
            diaryFilterElement.setSystemFilter(true);
            diaryFilterElement.setEventName(getString(R.string.DIARY_EVENTTYPE_SYSTEM_PRESENCE_DESCRIPTION));
            diaryFilterElement.getCategoryTypes().add(329);

            diaryFilterElement.setChecked(checkForEventTypes(diaryFilterElement.getCategoryTypes()));

            diaryFilterEventElement.add(diaryFilterElement);
        }
    }

    /**
     * This method prepares the Device Filter Section.
     */
    public void setDeviceContent(ArrayList<DiaryFilterElement> diaryFilterDeviceElement, ArrayList<Node> nodes){
        //devices
        for(Node node : nodes){
            // The cause text lists the groups that contain the node, and the icon is the node's
            // monochrome icon. The node ID becomes the object ID that clicks add to or remove from
            // nodeIDs.
            DiaryFilterElement diaryFilterElement = new DiaryFilterElement();
            diaryFilterElement.setDeviceFilter(true);
            diaryFilterElement.setEventName(Functions.decodeUTF(node.getName()));
            diaryFilterElement.setCauseName(HelperFunctionsForNodes.getGroupsInThatThisNodeExists(node.getNodeID(), getContext()));
            diaryFilterElement.setIconName(IconManager.getNodeMonochromeIconString(node));
            diaryFilterElement.setObjectID(node.getNodeID());
            // Restores the checkmark from the static list, so a selection made earlier survives
            // rebuilding the fragment.
            if(nodeIDs.contains(node.getNodeID())){
                diaryFilterElement.setChecked(true);
            }
            else{
                diaryFilterElement.setChecked(false);
            }
            diaryFilterDeviceElement.add(diaryFilterElement);
        }

    }

    /**
     * This method prepares the Homeegram Filter Section.
     */
    public void setHomeegramsContent(ArrayList<DiaryFilterElement> diaryFilterHomeegramElement, ArrayList<Homeegram> homeegrams){

        //homeegrams
        for(Homeegram homeegram : homeegrams){
            DiaryFilterElement diaryFilterElement = new DiaryFilterElement();
            diaryFilterElement.setHomeegramFilter(true);
            diaryFilterElement.setEventName(Functions.decodeUTF(homeegram.getName()));
            // The cause text lists the groups that contain this homeegram, looked up by its ID.
            diaryFilterElement.setCauseName(HelperFunctionsForNodes.getGroupsInThatThisHomeegramExists(homeegram.getHomeegramID(), getContext()));
            diaryFilterElement.setIconName(IconManager.getHomeegramMonochromeIconString(homeegram));
            diaryFilterElement.setObjectID(homeegram.getHomeegramID());
            if(homeegramIDs.contains(homeegram.getHomeegramID())){
                diaryFilterElement.setChecked(true);
            }
            else{
                diaryFilterElement.setChecked(false);
            }

            diaryFilterHomeegramElement.add(diaryFilterElement);
        }

    }

    /**
     * This method prepares the Plan Filter Section.
     */
    public void setPlanContent(ArrayList<DiaryFilterElement> diaryFilterPlanElement, ArrayList<Plan> plans){
        for(Plan plan : plans){
            // Names the plan's nodes for the row's second line. An empty result, from an empty ID
            // list or no IDs found locally, is replaced by the fallback text.
            String devices = getNamesOfUsedDevices(plan.getNodeIDs());
            if(devices.length() == 0) //if there is no device, we add a general description to the plan
                devices = getString(R.string.GENERAL_PLANS_FALLBACK);
            DiaryFilterElement diaryFilterElement = new DiaryFilterElement();
            diaryFilterElement.setPlanFilter(true);
            diaryFilterElement.setEventName(Functions.decodeUTF(plan.getName()));
            diaryFilterElement.setCauseName(devices);
            diaryFilterElement.setIconName(IconManager.getPlanMonochromeIconString(plan));
            diaryFilterElement.setObjectID(plan.getPlanID());
            if(planIDs.contains(plan.getPlanID())){
                diaryFilterElement.setChecked(true);
            }
            else{
                diaryFilterElement.setChecked(false);
            }

            diaryFilterPlanElement.add(diaryFilterElement);
        }
    }

    /**
     * This method prepares the Scenario Filter Section.
     */
    public void setScenarioContent(ArrayList<DiaryFilterElement> diaryFilterScenarioElements, ArrayList<Plan> scenarios){

        for(Plan scenario : scenarios){
            DiaryFilterElement diaryFilterElement = new DiaryFilterElement();
            diaryFilterElement.setScenarioFilter(true);
            // Every scenario row gets the same cause text from one string resource, whatever the
            // scenario is.
            diaryFilterElement.setCauseName(getString(R.string.SCENARIOS_TYPE_WINDMONITORING));
            diaryFilterElement.setEventName(Functions.decodeUTF(scenario.getName()));
            diaryFilterElement.setIconName(IconManager.getPlanMonochromeIconString(scenario));
            diaryFilterElement.setObjectID(scenario.getPlanID());
            if(scenarioIDS.contains(scenario.getPlanID())){
                diaryFilterElement.setChecked(true);
            }
            else{
                diaryFilterElement.setChecked(false);
            }

            diaryFilterScenarioElements.add(diaryFilterElement);
        }

    }

    /**
     * This method prepares the Group Filter Section.
     */
    public void setGroupsContent(ArrayList<DiaryFilterElement> diaryFilterGroupElement, ArrayList<Group> groups){
        for(Group group : groups){
            // Rows are made only for category 0; every other group is left to
            // setSmartWidgetsContent.
            if(group.getCategory() == 0) { //Only normal Groups with category 0 should be in here
                DiaryFilterElement diaryFilterElement = new DiaryFilterElement();
                diaryFilterElement.setGroupFilter(true);
                diaryFilterElement.setEventName(Functions.decodeUTF(group.getGroupName()));
                diaryFilterElement.setIconName(IconManager.getGroupMonochromeIconString(group));
                diaryFilterElement.setObjectID(group.getGroupID());
                if (groupIDs.contains(group.getGroupID())) {
                    diaryFilterElement.setChecked(true);
                } else {
                    diaryFilterElement.setChecked(false);
                }
                diaryFilterGroupElement.add(diaryFilterElement);
            }
        }
    }

    /**
     * This method prepares the Smart Widget Filter Section.
     */
    public void setSmartWidgetsContent(ArrayList<DiaryFilterElement> diaryFilterSmartWidgetElement, ArrayList<Group> groups){
        for(Group group : groups){
            //get the groups from Smart Groups/Widgets
            if(group.getCategory() != 0){
                DiaryFilterElement diaryFilterElement = new DiaryFilterElement();
                diaryFilterElement.setSmartWidgetFilter(true);
                // Smart widget rows are labelled by category title, not by group name. Categories
                // outside 10 to 16 get an empty label from getSmartWidgetNameFromCategory.
                diaryFilterElement.setEventName(getSmartWidgetNameFromCategory(group.getCategory()));
                diaryFilterElement.setIconName(IconManager.getGroupMonochromeIconString(group));
                diaryFilterElement.setObjectID(group.getGroupID());
                if(smartWidgetIDs.contains(group.getGroupID())){
                    diaryFilterElement.setChecked(true);
                }
                else{
                    diaryFilterElement.setChecked(false);
                }
                diaryFilterSmartWidgetElement.add(diaryFilterElement);
            }
        }
    }

    /**
     * This method prepares the User Filter Section.
     */
    public void setUserContent(ArrayList<DiaryFilterElement> diaryFilterUserElement, ArrayList<User> users){
        for(User user : users){
            //users with role 1 are excluded
            if(user.getRole() != 1) {
                DiaryFilterElement diaryFilterElement = new DiaryFilterElement();
                diaryFilterElement.setUserFilter(true);
                // User rows get no icon and no cause text, only the ID and the name from
                // StringManager.
                diaryFilterElement.setObjectID(user.getUserID());
                diaryFilterElement.setEventName(StringManager.getUserName(user, getContext()));

                if (userIDs.contains(user.getUserID())) {
                    diaryFilterElement.setChecked(true);
                } else {
                    diaryFilterElement.setChecked(false);
                }
                diaryFilterUserElement.add(diaryFilterElement);
            }
        }
    }

    /**
     * This method prepares the Homee Node Filter Section.
     */
    public void setHomeeNodeContent(ArrayList<DiaryFilterElement> diaryFilterHomeeNodeElement){
        // Each ID stays 0 when there is no homee node or when the node has no attribute of that
        // type.
        int attributeIDWindSpeed = 0, attributeIDWindDirection = 0, attributeIDEnergySinceStart = 0;
        Node homeeNode = APILocalData.getAPILocalDataReference(getContext()).getHomeeNode();
        if(homeeNode != null){

            // A later attribute of the same type overwrites an earlier ID. The scan stops once all
            // three IDs are non-zero and otherwise goes through every attribute.
            for(Attribute attribute : homeeNode.getAttributes()){
                if(attribute.getAttributeType() == 205){
                    attributeIDWindSpeed = attribute.getAttributeID();
                }
                if(attribute.getAttributeType() == 241){
                    attributeIDWindDirection = attribute.getAttributeID();
                }
                if(attribute.getAttributeType() == 242){
                    attributeIDEnergySinceStart = attribute.getAttributeID();
                }
                if(attributeIDWindSpeed != 0 && attributeIDWindDirection != 0 && attributeIDEnergySinceStart != 0){
                    break;
                }
            }
        }
        // Throwaway Attribute with only its type set. It lets getAttributeName give the display
        // name for each of the three types in turn.
        Attribute attribute = new Attribute();

        //attribute type 205
        attribute.setAttributeType(205);
        String attributeName = HelperFunctionsForAttributes.getAttributeName(attribute, getContext());
        DiaryFilterElement diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setHomeeNodeFilter(true);
        diaryFilterElement.setEventName(attributeName);
        // All three rows store category types 2 and 3. Clicks on these rows go through the homee
        // node branch, which uses the object ID.
        diaryFilterElement.getCategoryTypes().add(2);
        diaryFilterElement.getCategoryTypes().add(3);
        // If the attribute was not found, this is 0 and the row is still added. Its checkmark then
        // depends on whether 0 is in homeeNodeAttributeIDs.
        diaryFilterElement.setObjectID(attributeIDWindSpeed);

        if(homeeNodeAttributeIDs.contains(attributeIDWindSpeed)){
            diaryFilterElement.setChecked(true);
        }
        else{
            diaryFilterElement.setChecked(false);
        }

        diaryFilterHomeeNodeElement.add(diaryFilterElement);


        //attribute type 241
        attribute.setAttributeType(241);
        attributeName = HelperFunctionsForAttributes.getAttributeName(attribute, getContext());
        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setHomeeNodeFilter(true);
        // Same pattern as the first row: the found attribute ID, or 0 when the scan did not find
        // this type.
        diaryFilterElement.setObjectID(attributeIDWindDirection);
        diaryFilterElement.setEventName(attributeName);
        diaryFilterElement.getCategoryTypes().add(2);
        diaryFilterElement.getCategoryTypes().add(3);
        if(homeeNodeAttributeIDs.contains(attributeIDWindDirection)){
            diaryFilterElement.setChecked(true);
        }
        else{
            diaryFilterElement.setChecked(false);
        }
        diaryFilterHomeeNodeElement.add(diaryFilterElement);

        //attribute type 242
        attribute.setAttributeType(242);
        attributeName = HelperFunctionsForAttributes.getAttributeName(attribute, getContext());
        diaryFilterElement = new DiaryFilterElement();
        diaryFilterElement.setHomeeNodeFilter(true);
        // Third fixed row; again the object ID is 0 when no attribute of this type was found.
        diaryFilterElement.setObjectID(attributeIDEnergySinceStart);
        diaryFilterElement.setEventName(attributeName);
        diaryFilterElement.getCategoryTypes().add(2);
        diaryFilterElement.getCategoryTypes().add(3);
        if(homeeNodeAttributeIDs.contains(attributeIDEnergySinceStart)){
            diaryFilterElement.setChecked(true);
        }
        else{
            diaryFilterElement.setChecked(false);
        }
        diaryFilterHomeeNodeElement.add(diaryFilterElement);



    }

    /**
     * Maps smart group categories 10 through 16 to their dashboard titles. Any other category
     * returns the empty string, so such a row shows no name.
     */
    public String getSmartWidgetNameFromCategory(int category){
        String description = "";
        if(category == 10){
            description = getString(R.string.DASHBOARD_SMART_LIGHTS_TITLE);
        }
        else if(category == 11){
            description = getString(R.string.DASHBOARD_SMART_CLIMATE_TITLE);
        }
        else if(category == 12){
            description = getString(R.string.DASHBOARD_SMART_DOORWINDOW_TITLE);
        }
        else if(category == 13){
            description = getString(R.string.DASHBOARD_SMART_ALARMS_TITLE);
        }
        else if(category == 14){
            description = getString(R.string.DASHBOARD_SMART_ENERGY_TITLE);
        }
        else if(category == 15){
            description = getString(R.string.DASHBOARD_SMART_HEATING_TITLE);
        }
        else if(category == 16){
            description = getString(R.string.DASHBOARD_SMART_SHUTTERS_TITLE);
        }
        return description;
    }

    /**
     * This method returns a String with the name of the used node in the Plan.
     */
    private String getNamesOfUsedDevices(ArrayList<Integer> nodesWithAttributesIDs){
        // Joins the decoded names of the nodes found locally with a comma and space, skipping IDs
        // with no local node. IDs 5, 9 and 12 with node 9 absent give the names of 5 and 12 joined
        // as "A, B". An empty list gives the empty string.
        String deviceNames = "";
        Node currentNode;
        for(Integer nodesWithAttributeIDsInteger : nodesWithAttributesIDs){
            // Looks up each ID in APILocalData; a null result means the node is not known locally
            // and adds nothing.
            currentNode = APILocalData.getAPILocalDataReference(getContext()).getNode(nodesWithAttributeIDsInteger);
            if(currentNode != null){
                if(deviceNames.length() == 0){
                    deviceNames = Functions.decodeUTF(currentNode.getName());
                }
                else{
                    deviceNames += ", " + Functions.decodeUTF(currentNode.getName());
                }
            }
        }
        return deviceNames;

    }

    /**
     * Only defers to the superclass. The static selection lists are not cleared here, so they keep
     * their content after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Returns true as soon as any code in eventArray is in systemEventTypes, and an empty array
     * returns false. For example, codes 302 and 303 with systemEventTypes holding only 303 give
     * true.
     */
    public boolean checkForEventTypes(ArrayList<Integer> eventArray){
        for(Integer event: eventArray){
            if(systemEventTypes.contains(event)){
                return true;
            }
        }
        return false;
    }


}
