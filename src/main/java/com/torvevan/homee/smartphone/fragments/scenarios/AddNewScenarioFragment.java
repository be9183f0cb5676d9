/*
 * Shows one option for creating a wind-monitoring scenario and turns a tap on it into a new plan
 * sent to the hub. The field plan marks a request in flight: the click listener sets it, and the
 * websocket receiver clears it once a plan message of the same type arrives. That receiver stores
 * the returned plan locally, unregisters itself and opens the wind-sensor selection screen with
 * the plan's ID. The receiver is registered in onResume, and onPause both unregisters it and drops
 * any pending request.
 */
package com.torvevan.homee.smartphone.fragments.scenarios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.AddNewScenarioSelectWindsensorFragmentActivity;
import com.torvevan.homee.smartphone.settings.AppSettings;
import com.torvevan.smartphone.library.api.APICoreCommunication;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.elements.Plan;
import com.torvevan.smartphone.library.helperclasses.Defines;
import com.torvevan.smartphone.library.json.JSONObjectBuilder;

import java.util.Objects;

public class AddNewScenarioFragment extends Fragment {

    /**
     * Inflated in onCreateView and read in onActivityCreated, so that view lookup depends on
     * onCreateView having run first.
     */
    private View rootView;
    /**
     * Non-null only between a tap and either the matching answer or a pause; it blocks repeated
     * sends and supplies the type an incoming plan must match.
     */
    private Plan plan;

    /**
     * Any exception inside, such as a broadcast with no action or no extras, is caught at the
     * bottom and only logged.
     */
    private BroadcastReceiver notificationsFromWebsocketsBroadcastReseiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A null action makes requireNonNull throw, which the outer catch absorbs.
                if(Objects.requireNonNull(intent.getAction()).equalsIgnoreCase(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER)) {

                    String messageType = Objects.requireNonNull(intent.getExtras()).getString(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE);
                    // isEmpty also covers a missing message type, so a null never reaches
                    // equalsIgnoreCase.
                    if(!TextUtils.isEmpty(messageType) && messageType.equalsIgnoreCase(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD)) {
                               // The payload JSON is classified by the API into a numeric message
                               // ID.
                               int messageID = APICoreCommunication.getAPIReference(getContext()).getWebsocketMessageType(intent.getExtras().getString(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD_JSON));
                               JSONObjectBuilder jsonObjectBuilder = new JSONObjectBuilder();

                               // 30: plan message
                               if(messageID == 30) {
                                    // This local plan shadows the field. The plan parsed from the
                                    // payload, not the one built on tap, supplies the planID
                                    // passed on. Only a plan of the tapped type moves on, and only
                                    // once after a tap.
                                    Plan plan = jsonObjectBuilder.createPlan(intent.getExtras().getString(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD_JSON));
                                    // Example: a tap sets the field to type 50, and a parsed plan
                                    // of type 50 passes. If no tap is pending, or a pause cleared
                                    // the field, the message is ignored.
                                    if(plan != null && AddNewScenarioFragment.this.plan != null && plan.getType() == AddNewScenarioFragment.this.plan.getType()) {
                                        // Clearing the field first makes any later matching
                                        // message fail the check above.
                                        AddNewScenarioFragment.this.plan = null;
                                        // The hub's plan is saved to local data before the next
                                        // screen is started with its ID.
                                        APILocalData.getAPILocalDataReference(getContext()).addOrUpdatePlanLocal(plan);

                                        // After this, the unregister calls in onPause and
                                        // onDestroy throw and are caught.
                                        Objects.requireNonNull(getActivity()).unregisterReceiver(notificationsFromWebsocketsBroadcastReseiver);

                                        Intent windsensorIntent = new Intent(getActivity(), AddNewScenarioSelectWindsensorFragmentActivity.class);
                                        // The next activity receives the ID under the key
                                        // "planID".
                                        windsensorIntent.putExtra("planID", plan.getPlanID());
                                        startActivity(windsensorIntent);
                                        // The transition is set right after startActivity so it
                                        // applies to this launch.
                                        getActivity().overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_out_left);
                                    }
                                } else if(messageID == 3) {
                                    int length = intent.getExtras().getString(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD_JSON).length();
                               }
                    }
                }
            } catch (Exception e) {
                Log.e("DashboardOntileClick", "Websocket Broadcast exception");
            }
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public AddNewScenarioFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the view to the container
        // itself.
        rootView          = inflater.inflate(R.layout.plan_add_new_plan, container, false);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Adapts a shared plan layout: it relabels the row, shows the scenario info, and hides the
        // template sections and header, so the without-template row is the only tap target.
        super.onActivityCreated(savedInstanceState);

        TextView textView = rootView.findViewById(R.id.plan_add_new_schedule_config_temps_row_name_text);
        String title = getString(R.string.SCENARIOS_SCREEN_NEWSCENARIO_WINDMONITORING);
        textView.setText(title);

        RelativeLayout relativeLayout = rootView.findViewById(R.id.scenario_info);
        relativeLayout.setVisibility(View.VISIBLE);

        relativeLayout = rootView.findViewById(R.id.plan_add_new_plan_with_template_layout);
        relativeLayout.setVisibility(View.GONE);

        relativeLayout = rootView.findViewById(R.id.plan_add_new_plan_template_info_layout);
        relativeLayout.setVisibility(View.GONE);

        relativeLayout = rootView.findViewById(R.id.plan_add_new_plan_header);
        relativeLayout.setVisibility(View.GONE);

        RelativeLayout relativeLayoutWithoutTemplate = rootView.findViewById(R.id.plan_add_new_plan_without_template_layout);
        relativeLayoutWithoutTemplate.setBackgroundColor(getResources().getColor(R.color.diary_background_color));

        relativeLayoutWithoutTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap builds and sends a new Plan; further taps wait for the hub's answer.
                if(plan != null) {
                    return;
                }
                plan = new Plan();
                plan.setType(50);
                plan.setTemplateValue(50);
                plan.setName(getString(R.string.SCENARIOS_DEFAULT_NAME_WINDMONITORING));
                // The result does not come back from this call; it arrives later as a websocket
                // broadcast that the receiver matches by type. The simulation flag comes from the
                // app settings.
                APICoreCommunication.getAPIReference(getContext()).addPlan(plan, AppSettings.getSettingsRef().getIsSimulationMode());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Throws if the receiver was already unregistered in onReceive or onPause, or never
            // registered; it is caught so teardown still completes.
            Objects.requireNonNull(getActivity()).unregisterReceiver(notificationsFromWebsocketsBroadcastReseiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // An answer that comes while paused is not received, so a tap after resume may send again.
        plan = null;
        try {
            // Pairs with the registration in onResume. It throws if onReceive already unregistered
            // the receiver, and that exception is caught.
            Objects.requireNonNull(getActivity()).unregisterReceiver(notificationsFromWebsocketsBroadcastReseiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // register receiver for websocket messages
            ContextCompat.registerReceiver(Objects.requireNonNull(getActivity()), notificationsFromWebsocketsBroadcastReseiver, new IntentFilter(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
