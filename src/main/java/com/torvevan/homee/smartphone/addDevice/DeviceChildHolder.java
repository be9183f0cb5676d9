/*
 * Binds one device row of an expandable list and decides what a tap on it does. The constructor
 * looks up the row's views, setTexts and setColorButton fill them, and both dim unavailable rows
 * to 40 % opacity. setOnClickListener or showInfoLayoutForUnavailableDevices then installs the tap
 * handler on the clickable layout. The tap handler reads a DeviceChild and starts one of three
 * activities with its data as intent extras. It chooses by the first cube type, by whether any
 * instruction key list is filled, and by the node protocol.
 */
package com.torvevan.homee.smartphone.addDevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.fragmentactivity.Nodes.NodeAddNodeAddingProcessFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.Nodes.NodeSetUsernameAndPasswordFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.Setup.homeeAddDeviceFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.Setup.homeeAddDeviceInstructionsFragmentActivity;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;


public class DeviceChildHolder extends ChildViewHolder {
    private ImageView colorButton;
    private TextView deviceName;
    private TextView includeTextView;
    RelativeLayout clickableLayout;

    public DeviceChildHolder(View itemView){
        super(itemView);
        clickableLayout = itemView.findViewById(R.id.clickable_layout);
        colorButton = itemView.findViewById(R.id.child_layout_cube_info_icon);
        deviceName = itemView.findViewById(R.id.child_layout_device_name);
        includeTextView = itemView.findViewById(R.id.child_layout_device_include_text);
    }

    /**
     * Only the unavailable case changes alpha and visibility; for an available device both keep
     * whatever values the view already has.
     */
    public void setTexts(String name, boolean isAvailable){
        deviceName.setText(name);
        if(!isAvailable) {
            deviceName.setAlpha(0.4f);
            includeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The name argument goes out under the "deviceName" extra, while the child's own name goes
     * under "product_name" on the node-adding path.
     */
    void setOnClickListener(final String name, final Activity activity, final DeviceChild child){

        clickableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first entry of the cube type list decides the route, so that list must
                // hold at least one value; an empty list throws IndexOutOfBoundsException on tap.
                if( child.getCubeTypes().get(0)== 8) {
                    Intent intent;

                    // Cube type 8 skips the instructions activity only when all three key lists
                    // are empty; a single key in any of them sends it to instructions instead.
                    if(child.getPreProcessKeys().size() == 0 && child.getProcessKeys().size() == 0 && child.getPostProcessKeys().size() == 0){

                        // Protocols 16 and 14 open the username and password activity, and every
                        // other protocol opens the adding-process activity; both receive the same
                        // extras below.
                        if (child.getNodeProtocol() == 16 ||child.getNodeProtocol() == 14 ) {
                            intent = new Intent(activity, NodeSetUsernameAndPasswordFragmentActivity.class);

                        } else {
                            intent = new Intent(activity, NodeAddNodeAddingProcessFragmentActivity.class);

                        }
                        // This path names the protocol extra "node_protocol", while both
                        // instructions paths use "nodeProtocol", so each receiving activity must
                        // read its matching key.
                        intent.putExtra("node_profile", 0);
                        intent.putExtra("cube_type", child.getCubeTypes().get(0));
                        intent.putExtra("deviceName", name);
                        intent.putExtra("learn_mode", 1);
                        intent.putExtra("product_name", child.getDeviceName());
                        intent.putExtra("product_adding_description", child.getProcessLongKey());
                        intent.putExtra("product_adding_description_short", child.getProcessShortKey());
                        intent.putExtra("node_protocol", child.getNodeProtocol());
                        intent.putExtra("cubeTypes", child.getCubeTypes());
                        intent.putExtra("activityName", activity.getLocalClassName());
                        intent.putExtra("learnInParameters", child.getLearnInParameters());
                    }
                    else {
                        // This opens the same instructions activity as other cube types, but with
                        // the setup flag and node_profile added and without userInteraction.
                        intent = new Intent(activity, homeeAddDeviceInstructionsFragmentActivity.class);
                        intent.putExtra("setup", true);
                        intent.putExtra("node_profile", 0);
                        intent.putExtra("cube_type", child.getCubeTypes().get(0));
                        intent.putExtra("deviceName", name);
                        intent.putExtra("processShort", child.getProcessShortKey());
                        intent.putExtra("processLong", child.getProcessLongKey());
                        intent.putExtra("preProcess", child.getPreProcessKeys());
                        intent.putExtra("process", child.getProcessKeys());
                        intent.putExtra("postProcess", child.getPostProcessKeys());
                        intent.putExtra("nodeProtocol", child.getNodeProtocol());
                        intent.putExtra("cubeTypes", child.getCubeTypes());
                        intent.putExtra("activityName", activity.getLocalClassName());
                        intent.putExtra("learnInParameters", child.getLearnInParameters());

                    }

                    activity.startActivity(intent);
                    // The transition override follows startActivity, so the new screen slides in
                    // from the right and the current one slides out to the left.
                    activity.overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_out_left);
                }
                else {
                    // Every cube type other than 8 reaches instructions without the setup flag,
                    // and this is the only route that passes userInteraction.
                    Intent intent = new Intent(activity,homeeAddDeviceInstructionsFragmentActivity.class);

                    intent.putExtra("deviceName", name);
                    intent.putExtra("processShort", child.getProcessShortKey());
                    intent.putExtra("processLong", child.getProcessLongKey());
                    intent.putExtra("preProcess", child.getPreProcessKeys());
                    intent.putExtra("process", child.getProcessKeys());
                    intent.putExtra("postProcess", child.getPostProcessKeys());
                    intent.putExtra("nodeProtocol", child.getNodeProtocol());
                    intent.putExtra("cubeTypes", child.getCubeTypes());
                    intent.putExtra("activityName", activity.getLocalClassName());
                    intent.putExtra("learnInParameters", child.getLearnInParameters());
                    intent.putExtra("userInteraction", child.getUserInteraction());

                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_out_left);


                }

            }
        });
    }

    /**
     * A view keeps one click listener, so this replaces any listener set by setOnClickListener.
     * The activity must be a homeeAddDeviceFragmentActivity, or the cast throws ClassCastException
     * on tap.
     */
    void showInfoLayoutForUnavailableDevices(final Activity activity){
        clickableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((homeeAddDeviceFragmentActivity)(activity)).addDeviceFragment.showInfoLayout();
               }
        });
    }

    void setColorButton(int color, Context context, boolean isAvailable){
        Drawable buttonDrawable = context.getResources().getDrawable(R.drawable.color_circle_detail_info_inner);
        // SRC_ATOP paints the colour only over the drawable's opaque pixels, so the circle keeps
        // its shape and takes the device colour.
        buttonDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        colorButton.setBackground(buttonDrawable);
        if(!isAvailable){
            colorButton.setAlpha(0.4f);
        }
    }

}
