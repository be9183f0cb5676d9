/*
 * On creation it starts the websocket connection with the stored user name and address. It fills
 * the list from the local data and listens for websocket broadcasts. A plan message is stored,
 * then the list is rebuilt; a deleted-plan message only rebuilds it. The adapter and the drag
 * helper share the plans list, and the activity passes drag starts on to the helper.
 */
package com.torvevan.homee.smartphone.fragmentactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.adapter.PlanListAdapter;
import com.torvevan.homee.smartphone.application.MyApplication;
import com.torvevan.homee.smartphone.helperclasses.PlanManager;
import com.torvevan.homee.smartphone.recyclerview_helperfunctions.RecyclerviewOnStartDragListener;
import com.torvevan.homee.smartphone.recyclerview_helperfunctions.SimpleItemTouchHelperCallback;
import com.torvevan.homee.smartphone.settings.AppSettings;
import com.torvevan.smartphone.library.api.APICoreCommunication;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.elements.Plan;
import com.torvevan.smartphone.library.helperclasses.Defines;
import com.torvevan.smartphone.library.json.JSONObjectBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The launcher: connects to the hub and lists its plans and scenarios, with a footer row.
 */
public class MainFragmentActivity extends AppCompatActivity implements RecyclerviewOnStartDragListener {

    /**
     * The list the adapter shows and reorders; refreshPlans fills it again in place.
     */
    private final ArrayList<Plan> plans = new ArrayList<Plan>();
    /**
     * Created in onCreate before the first refreshPlans, which calls notifyDataSetChanged on it.
     */
    private PlanListAdapter planListAdapter;
    /**
     * Set in onCreate; onStartDrag needs it.
     */
    private ItemTouchHelper itemTouchHelper;

    private final BroadcastReceiver notificationsFromWebsocketsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only payload messages carry a hub message; other message types are ignored.
            String messageType = intent.getStringExtra(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE);
            if (!Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD.equalsIgnoreCase(messageType)) {
                return;
            }
            String payload = intent.getStringExtra(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD_JSON);
            // The hub reference decodes the payload into the message number tested below.
            int messageID = APICoreCommunication.getAPIReference(context).getWebsocketMessageType(payload);

            // 30: plan message, stored here; 31: deleted plan, already removed from the local data
            if (messageID == 30) {
                Plan plan = new JSONObjectBuilder().createPlan(payload);
                // A payload that does not parse as a plan changes nothing and leaves the list as
                // it is.
                if (plan != null) {
                    APILocalData.getAPILocalDataReference(context).addOrUpdatePlanLocal(plan);
                    refreshPlans();
                }
            } else if (messageID == 31) {
                refreshPlans();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);

        ((MyApplication) getApplication()).startWebsocketConnection(AppSettings.getSettingsRef().getUsername(this), AppSettings.getSettingsRef().getHomeeIP(this));

        RecyclerView recyclerView = findViewById(R.id.main_plan_list_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        planListAdapter = new PlanListAdapter(this, plans, this, layoutManager);
        recyclerView.setAdapter(planListAdapter);

        // The callback works on the adapter, so a drag reorders the same list that refreshPlans
        // fills.
        itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(planListAdapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Needs the adapter from the lines above, because it calls notifyDataSetChanged on it.
        refreshPlans();

        // RECEIVER_NOT_EXPORTED lets only this app's own broadcasts reach the receiver.
        ContextCompat.registerReceiver(this, notificationsFromWebsocketsBroadcastReceiver, new IntentFilter(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, made on every creation of this screen.
        unregisterReceiver(notificationsFromWebsocketsBroadcastReceiver);

        // Leaving the app, not only recreating this screen, ends the connection.
        if (isFinishing()) {
            ((MyApplication) getApplication()).stoppWebsocketConnection();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called through the listener handed to the adapter as its third argument.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Shows the local data's plans and scenarios in the hub's order, and the footer row, a plan
     * whose ID is -1.
     */
    private void refreshPlans() {
        // Reads the whole plan list of the local data again, so stored changes show up.
        ArrayList<Plan> allPlans = APILocalData.getAPILocalDataReference(this).getPlans();

        plans.clear();
        plans.addAll(PlanManager.getPlans(allPlans));
        plans.addAll(PlanManager.getScenarios(allPlans));
        // Ascending by the hub's order value; Integer.compare avoids the overflow of a
        // subtraction.
        Collections.sort(plans, new Comparator<Plan>() {
            @Override
            public int compare(Plan first, Plan second) {
                return Integer.compare(first.getOrder(), second.getOrder());
            }
        });
        // Added after the sort so the footer stays the last row whatever the order values are.
        plans.add(new JSONObjectBuilder().createPlan("{\"plan\": {\"id\": -1}}"));

        planListAdapter.notifyDataSetChanged();
    }
}
