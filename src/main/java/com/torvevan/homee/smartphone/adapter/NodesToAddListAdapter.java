/*
 * Lists the devices that can be added, with header and footer rows around them, and opens the
 * adding flow when a device row is tapped. getItemViewType maps each element to a row kind from
 * its flags and, for device rows, from the node's protocol. onCreateViewHolder inflates the
 * matching layout, and the holder looks up only the views that kind uses. onBindViewHolder
 * attaches the tap handler to device rows and passes device rows, empty-list headers and general
 * headers to setViewData, which fills in text and icon. The element list, fragment and activity
 * given to the constructor are shared by all these steps.
 */
package com.torvevan.homee.smartphone.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.elements.NodeToAddListViewElement;
import com.torvevan.homee.smartphone.fragmentactivity.Nodes.NodeAddNodeAddingProcessFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.Nodes.NodeSetUsernameAndPasswordFragmentActivity;
import com.torvevan.homee.smartphone.helperclasses.HelperFunctionsForNodes;
import com.torvevan.smartphone.library.elements.Node;

import java.util.ArrayList;

public class NodesToAddListAdapter extends  RecyclerView.Adapter<NodesToAddListAdapter.NodeToAddListViewHolder>
{
    /**
     * Row kinds returned by getItemViewType; each value selects both the layout inflated in
     * onCreateViewHolder and the views the holder looks up.
     */
    private static final int VIEW_GENERAL_LISTVIEW_HEADER = 1;
    private static final int VIEW_HEADER = 2;
    private static final int VIEW_FOOTER = 3;
    private static final int VIEW_HEADER_EMPTY_LIST = 4;
    private static final int VIEW_NODE_TO_ADD = 10;
    private static final int VIEW_WLAN_NODE_TO_ADD = 11;
    /**
     * The fragment supplies the Context for the Intent and the activity that starts it. The
     * activity supplies resources, the package name for the drawable lookup, and the class name
     * sent as activity_name.
     */
    Fragment fragment;
    Activity activity;
    /**
     * Both values are passed through unchanged as the cube_type and learn_mode extras of every
     * Intent built on tap.
     */
    int cubeType;
    int learnMode;
    private ArrayList<NodeToAddListViewElement> nodeToAddListViewElements;

    /**
     * Only the fields for its own viewType are looked up and the rest stay null, so callers must
     * check the row kind before touching one. For example, a WLAN device row has no
     * productDescriptionText.
     */
    public class NodeToAddListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout listViewLayout;
        public ImageView mainIcon;
        public TextView productNameText, productDescriptionText;
        public TextView headerText;
        public TextView generalHeaderTitleText, generalHeaderDescriptionText;
        public TextView headerIsEmptyDescription, headerIsEmptyTitle;

        int viewType = 0;


        public NodeToAddListViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            switch (viewType) {


                case VIEW_NODE_TO_ADD:

                    this.listViewLayout = view.findViewById(R.id.list_row_node_to_add_layout);
                    this.productNameText = view.findViewById(R.id.list_row_node_to_add_product_name_text);
                    this.productDescriptionText = view.findViewById(R.id.list_row_node_to_add_product_description_text);
                    this.mainIcon = view.findViewById(R.id.list_row_node_to_add_icon);

                    break;




                // The WLAN layout has no description view, so productDescriptionText stays null
                // for these rows.
                case VIEW_WLAN_NODE_TO_ADD:

                    this.listViewLayout = view.findViewById(R.id.list_row_node_to_add_layout);
                    this.productNameText = view.findViewById(R.id.list_row_node_to_add_product_name_text);
                    this.mainIcon = view.findViewById(R.id.list_row_node_to_add_icon);

                    break;




                case VIEW_GENERAL_LISTVIEW_HEADER:

                    this.generalHeaderDescriptionText = view.findViewById(R.id.list_row_node_to_add_general_list_view_header_description_text);

                    break;

                // This reads the same view id as the general header because both kinds inflate the
                // same layout; only the field receiving it differs.
                case VIEW_HEADER_EMPTY_LIST:

                    this.headerIsEmptyDescription = view.findViewById(R.id.list_row_node_to_add_general_list_view_header_description_text);

                    break;

                case VIEW_HEADER:
                    break;

                case VIEW_FOOTER:

                    this.listViewLayout = view.findViewById(R.id.list_row_footer_with_text_view_for_listviews_without_commit_button_footer_layout);

                    break;

            }
        }
    }


    /**
     * The adapter keeps the caller's list itself and reads it on every count, type lookup and
     * bind, so the caller must notify the adapter after changing it.
     */
    public NodesToAddListAdapter(ArrayList<NodeToAddListViewElement> nodeToAddListViewElements ,  Fragment fragment, int cubeType, int learnMode, Activity activity) {
        this.nodeToAddListViewElements = nodeToAddListViewElements;
        this.fragment = fragment;
        this.cubeType = cubeType;
        this.activity = activity;
        this.learnMode = learnMode;

    }

    @Override
    public int getItemViewType(int position) {

        // Flags are tested in order, so an element flagged as both general header and header is
        // shown as a general header. Any element with none of the four flags is treated as a
        // device row and must carry a Node.
        NodeToAddListViewElement nodeToAddListViewElement = nodeToAddListViewElements.get(position);

        if (nodeToAddListViewElement.isGeneralListViewHeader()){
            return VIEW_GENERAL_LISTVIEW_HEADER;
        } else if (nodeToAddListViewElement.isHeader()){
            return VIEW_HEADER;
        } else if (nodeToAddListViewElement.isFooter()){
            return VIEW_FOOTER;
        } else if (nodeToAddListViewElement.isHeaderEmptyList() ){
            return VIEW_HEADER_EMPTY_LIST;
        } else {

            // Protocols 1, 2 and 3 get the layout with a description line. Every other protocol,
            // for example 19, gets the WLAN layout.
            if (nodeToAddListViewElement.getNode().getProtocol()== 1 || nodeToAddListViewElement.getNode().getProtocol() == 2 || nodeToAddListViewElement.getNode().getProtocol() == 3){
                return VIEW_NODE_TO_ADD;
            } else {
                return VIEW_WLAN_NODE_TO_ADD;
            }



        }

    }


    @Override
    public NodeToAddListViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


        // Every kind getItemViewType can return has a case below, so itemView is set before the
        // holder is built.
        View itemView = null;

        switch (viewType) {


            case VIEW_NODE_TO_ADD:

                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_row_node_to_add_layout, parent, false);

                break;





            case VIEW_WLAN_NODE_TO_ADD:

                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_row_wlan_node_to_add_layout, parent, false);

                break;




            case VIEW_GENERAL_LISTVIEW_HEADER:

                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_row_node_to_add_general_list_view_header_layout, parent, false);

                break;



            case VIEW_HEADER:

                // A header row binds no views, so it takes the blank row of the footer.
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_row_footer_for_listviews_without_commit_button, parent, false);

                break;

            case VIEW_FOOTER:

                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_row_footer_for_listviews_without_commit_button, parent, false);


                break;

            // This uses the same layout as the general header; the two kinds differ only in which
            // holder field receives the text view.
            case VIEW_HEADER_EMPTY_LIST:


                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_row_node_to_add_general_list_view_header_layout, parent, false);

                break;

        }




        return new NodeToAddListViewHolder(itemView, viewType);
    }


    @Override
    public void onBindViewHolder(final NodeToAddListViewHolder holder, final int position) {


        final NodeToAddListViewElement nodeToAddListViewElement = nodeToAddListViewElements.get(position);



        // Only device rows become tappable. Empty-list and general headers get text only, while
        // plain headers and footers are left as inflated.
        if ( nodeToAddListViewElement != null &&   !nodeToAddListViewElement.isFooter() && !nodeToAddListViewElement.isHeader() && !nodeToAddListViewElement.isGeneralListViewHeader()   && !nodeToAddListViewElement.isHeaderEmptyList() ){

            // A new listener is set on every bind, which replaces the one left by the row that a
            // recycled holder showed before.
            holder.listViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent;

                    // Protocols 8, 13, 14, 15 and 16 first open the username and password screen;
                    // all other protocols go straight to the adding process.
                    if ((nodeToAddListViewElement.getNode().getProtocol() == 8 || nodeToAddListViewElement.getNode().getProtocol() == 13 || nodeToAddListViewElement.getNode().getProtocol() == 15 || nodeToAddListViewElement.getNode().getProtocol() ==16 ||  nodeToAddListViewElement.getNode().getProtocol() ==14 ) ){
                        intent = new Intent(fragment.getContext() , NodeSetUsernameAndPasswordFragmentActivity.class);
                    }else {
                        intent = new Intent(fragment.getContext() , NodeAddNodeAddingProcessFragmentActivity.class);
                    }

                    // activity_name is the simple class name of the activity passed to the
                    // constructor, not of the fragment.
                    intent.putExtra("activity_name" , activity.getClass().getSimpleName());

                    intent.putExtra("node_profile" , nodeToAddListViewElement.getNode().getProfile());
                    intent.putExtra("node_protocol" , nodeToAddListViewElement.getNode().getProtocol());
                    intent.putExtra("cube_type" , cubeType);
                    intent.putExtra("learn_mode", learnMode);
                    intent.putExtra("product_name" , nodeToAddListViewElement.getProductName());
                    intent.putExtra("product_adding_description" , nodeToAddListViewElement.getProductAddingDescription());
                    intent.putExtra("product_adding_description_short" , nodeToAddListViewElement.getProductAddingDescriptionShort());
                    intent.putExtra("id" , nodeToAddListViewElement.getId());

                    fragment.getActivity().startActivity(intent);
                    // The transition is overridden right after startActivity, so the new screen
                    // slides in from the right while this one leaves to the left.
                    fragment.getActivity().overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_out_left);
                }
            });


            setViewData(holder, nodeToAddListViewElement);

        } else if (nodeToAddListViewElement != null && nodeToAddListViewElement.isHeaderEmptyList()){
            setViewData(holder, nodeToAddListViewElement);
        } else if (nodeToAddListViewElement != null && nodeToAddListViewElement.isGeneralListViewHeader()){
            setViewData(holder, nodeToAddListViewElement);
        }

    }

    @Override
    public int getItemCount() {
        return nodeToAddListViewElements.size();
    }

    /**
     * Fills a device row's name, description and icon, or a general header's description. Any
     * other element passes through without changes.
     */
    void setViewData(NodeToAddListViewHolder holder, NodeToAddListViewElement nodeToAddListViewElement){

        if ( !nodeToAddListViewElement.isFooter() && !nodeToAddListViewElement.isGeneralListViewHeader() && ! nodeToAddListViewElement.isHeader() && !nodeToAddListViewElement.isHeaderEmptyList() ) {


            holder.productNameText.setText(nodeToAddListViewElement.getProductName());

            // Protocol 19 is listed here, but getItemViewType gives it the WLAN holder, which has
            // no description view. The null check then skips it, so only protocols 1, 2 and 3
            // actually show a description.
            if (nodeToAddListViewElement.getNode().getProtocol() == 1 ||  nodeToAddListViewElement.getNode().getProtocol() == 2 ||  nodeToAddListViewElement.getNode().getProtocol() == 3 || nodeToAddListViewElement.getNode().getProtocol() == 19){
                if (holder.productDescriptionText != null)
                    holder.productDescriptionText.setText(nodeToAddListViewElement.getProductDescription());
            }

            Node node = nodeToAddListViewElement.getNode();



            // A non-empty image name is resolved as a drawable in this app's package. If no such
            // drawable exists, getIdentifier returns 0 and setBackgroundResource(0) clears the
            // background. An empty name falls back to the monochrome icon helper.
            if (node.getImage().length() > 0) {


                int id;
                try {
                    id = activity.getResources().getIdentifier(node.getImage(), "drawable", activity.getPackageName());
                    holder.mainIcon.setBackgroundResource(id);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {

                HelperFunctionsForNodes.setNodeIconMonochrome(holder.mainIcon, node, activity.getApplicationContext());

            }



        } else if (!nodeToAddListViewElement.isHeaderEmptyList() && nodeToAddListViewElement.isGeneralListViewHeader()){

            // The empty-list header never reaches this line, so its row keeps the text from its
            // inflated layout.
            holder.generalHeaderDescriptionText.setText(nodeToAddListViewElement.getHeaderDescription());

        }
    }



}
