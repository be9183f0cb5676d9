/*
 * Shows nodes for a scenario step as selectable cards, divided by header rows and an optional
 * select-all row. Rows are told apart by sentinel node IDs: -2 marks a header, -3 the select-all
 * row, a null entry an undefined row, and any other ID a device. The adapter serves one of two
 * fragments. With the wind-sensor fragment set, device rows show a radio button and are styled
 * through its node methods; with the receiver fragment set, they show a checkbox and use its
 * layout methods. A tap on any row goes to OnItemClickListener together with the list of device
 * cards collected while binding.
 */
package com.torvevan.homee.smartphone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.fragments.scenarios.AddNewScenarioSelectReceiverFragment;
import com.torvevan.homee.smartphone.fragments.scenarios.AddNewScenarioSelectWindsensorFragment;
import com.torvevan.homee.smartphone.helperclasses.HelperFunctionsForNodes;
import com.torvevan.smartphone.library.elements.Node;
import com.torvevan.smartphone.library.helperclasses.Functions;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ScenarioDeviceAdapter extends RecyclerView.Adapter<ScenarioDeviceAdapter.DiaryObject> {
    /**
     * The same list is read by getItemCount and binding, changed in place by clear and addAll, and
     * returned directly by getNodes.
     */
    private ArrayList<Node> nodes;
    public static final int VIEW_TYPE_UNDEFINED = 0;
    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_HEADER = 2;
    public static final int VIEW_TYPE_SELECT_ALL = 3;
    private OnItemClickListener listener;
    /**
     * Holds the view just inflated in onCreateViewHolder; every case there writes it before the
     * holder is built.
     */
    View view;
    private Context context;
    /**
     * Most checks below test the wind-sensor fragment first, so it decides when both fragments are
     * set. In the recommended header, both listeners are set in turn and the receiver one stays.
     */
    AddNewScenarioSelectWindsensorFragment fragment;
    AddNewScenarioSelectReceiverFragment receiverFragment;

    /**
     * Receives the tapped node, that row's card and the shared card list. The card is null for
     * header and select-all rows, which look up no card.
     */
    public interface OnItemClickListener {
        void onItemClick(Node node, MaterialCardView cardView, ArrayList<MaterialCardView> cardviews);
    }

    /**
     * Filled as device rows are bound. Each bind appends the card again, so a card whose holder is
     * rebound can appear more than once.
     */
    ArrayList<MaterialCardView> cardViews = new ArrayList<>();

    public ScenarioDeviceAdapter(Context context, ArrayList<Node> nodes, AddNewScenarioSelectWindsensorFragment fragment, AddNewScenarioSelectReceiverFragment receiverFragment, OnItemClickListener listener) {
        this.nodes = nodes;
        this.context = context;
        this.listener = listener;
        this.fragment = fragment;
        this.receiverFragment = receiverFragment;
    }

    @Override
    public int getItemViewType(int position) {

        // For example, a node with ID -2 gets a header row, -3 the select-all row and 5 a device
        // row. A null entry gets VIEW_TYPE_UNDEFINED.
        Node node = nodes.get(position);

        if (node != null) {
            if (node.getNodeID() == -2) {
                return VIEW_TYPE_HEADER;
            } else if (node.getNodeID() == -3) {
                return VIEW_TYPE_SELECT_ALL;
            } else {
                return VIEW_TYPE_NORMAL;
            }
        } else {
            return VIEW_TYPE_UNDEFINED;
        }
    }

    @Override
    public DiaryObject onCreateViewHolder(final ViewGroup parent, int viewType) {


        switch (viewType) {

            case VIEW_TYPE_NORMAL:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.scenario_device_selection_element, parent, false);

                break;


            case VIEW_TYPE_HEADER:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.scenario_device_header_element, parent, false);
                break;

            case VIEW_TYPE_SELECT_ALL:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.scenario_device_select_all_element, parent, false);
                break;


            // The undefined kind reuses the device layout, but its holder looks up no views, so
            // the row stays exactly as inflated.
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.scenario_device_selection_element, parent, false);
                break;
        }

        return new DiaryObject(view, viewType);
    }

    @Override
    public void onBindViewHolder(DiaryObject diaryObject, final int position) {


        final Node node = nodes.get(position);

        // bind runs first for every row, null nodes included, so each row gets its tap listener
        // before any kind-specific code below runs.
        diaryObject.bind(node, listener);

        if (node != null) {

            switch (diaryObject.viewType) {

                case VIEW_TYPE_NORMAL:

                    // The holder may be recycled from another node, so image, texts and stroke are
                    // reset before they are filled again.
                    diaryObject.nodeImage.setBackground(null);
                    diaryObject.nodeName.setText("");
                    diaryObject.nodeInGroups.setText("");
                    diaryObject.cardView.setStrokeColor(context.getResources().getColor(R.color.white));
                    // The node ID tag lets code that holds only a card from cardViews tell which
                    // node that card shows.
                    diaryObject.cardView.setTag(node.getNodeID());

                    cardViews.add(diaryObject.cardView);

                    HelperFunctionsForNodes.setNodeIcon(diaryObject.nodeImage, node, context);

                    diaryObject.nodeName.setText(Functions.decodeUTF(node.getName()));

                    HelperFunctionsForNodes.setGroupsAndHomeegramsInThatThisNodeExistText(node, null, diaryObject.nodeInGroups, true, true, context);

                    // The wind-sensor fragment shows the radio button and the receiver fragment
                    // shows the checkbox. With neither fragment set, both controls keep the
                    // visibility from the layout.
                    if (fragment != null) {

                        diaryObject.radioButton.setVisibility(View.VISIBLE);
                        diaryObject.checkBox.setVisibility(View.INVISIBLE);

                    } else if (receiverFragment != null) {

                        diaryObject.radioButton.setVisibility(View.INVISIBLE);
                        diaryObject.checkBox.setVisibility(View.VISIBLE);


                    }

                    // The node's stored selection decides which fragment method styles the card,
                    // so the card shows this node's state rather than that of the node a recycled
                    // holder showed before.
                    if (node.isSelected()) {
                        if (fragment != null) {
                            fragment.setSelectedNode(diaryObject.cardView, node.getCubeType());
                        } else if (receiverFragment != null) {
                            receiverFragment.setLayoutSelected(diaryObject.cardView, node.getCubeType());
                        }

                    } else {

                        if (fragment != null) {
                            fragment.setNotSelectedNode(diaryObject.cardView);
                        } else if (receiverFragment != null) {
                            receiverFragment.setLayoutNotSelected(diaryObject.cardView);
                        }
                    }

                    break;


                case VIEW_TYPE_HEADER:

                    // A favorite value of 1 marks the recommended header; any other value marks
                    // the header for the remaining nodes.
                    if (node.getFavorite() == 1) {

                        diaryObject.headerImage.setVisibility(View.VISIBLE);
                        diaryObject.headerText.setText(context.getString(R.string.GENERAL_RECOMMENDED) + ":");

                        if (fragment != null) {

                            // parentLayout is the row itself, so bind() above replaces this
                            // listener when the holder is later bound as an "other" header.
                            diaryObject.parentLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    fragment.showInfoText(context.getString(R.string.GENERAL_NOTICE), context.getString(R.string.SCENARIOS_SCREEN_EDIT_SENSOR_RECOMMENDED_INFO_TEXT));
                                }
                            });
                        }

                        // When both fragments are set, this listener replaces the one set just
                        // above.
                        if (receiverFragment != null) {

                            diaryObject.parentLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    receiverFragment.showInfoText();
                                }
                            });
                        }

                    } else {

                        if (fragment != null) {

                            diaryObject.headerImage.setVisibility(View.GONE);
                            diaryObject.headerText.setText(context.getString(R.string.SCENARIOS_SCREEN_EDIT_SENSOR_OTHER_SENSORS) + ":");

                        } else if (receiverFragment != null) {
                            diaryObject.headerImage.setVisibility(View.GONE);
                            diaryObject.headerText.setText(context.getString(R.string.SCENARIOS_SCREEN_EDIT_RECEIVERS_OTHER_RECEIVERS) + ":");
                        }

                    }
                    break;

                case VIEW_TYPE_SELECT_ALL:

                    diaryObject.selectAllLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // With only the wind-sensor fragment set, a tap here does nothing.
                            // With the receiver fragment set, the tap flips its allSelect flag and
                            // then calls selectAll.
                            if (receiverFragment != null) {
                                if (receiverFragment.allSelect) {
                                    receiverFragment.allSelect = false;
                                } else {
                                    receiverFragment.allSelect = true;
                                }

                                receiverFragment.selectAll();

                            }
                        }
                    });

                    break;


            }
        }
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }


    /**
     * Holds only the views its viewType uses; fields for other kinds stay null. For example, a
     * header row has no cardView or radioButton.
     */
    public class DiaryObject extends RecyclerView.ViewHolder {

        ImageView nodeImage, headerImage;
        TextView nodeName, nodeInGroups, headerText;
        MaterialCardView cardView;
        LinearLayout selectAllLayout, parentLayout;
        RadioButton radioButton;
        CheckBox checkBox;


        int viewType = VIEW_TYPE_UNDEFINED;

        public DiaryObject(View view, int viewType) {
            super(view);

            this.viewType = viewType;

            switch (viewType) {

                case VIEW_TYPE_NORMAL:

                    nodeImage = view.findViewById(R.id.device_icon);
                    nodeName = view.findViewById(R.id.device_name);
                    nodeInGroups = view.findViewById(R.id.device_info);
                    cardView = view.findViewById(R.id.material_cardview);

                    parentLayout = view.findViewById(R.id.parent_layout);
                    radioButton = view.findViewById(R.id.radio_button);
                    checkBox = view.findViewById(R.id.checkbox);


                    break;

                case VIEW_TYPE_HEADER:

                    parentLayout = view.findViewById(R.id.device_header_parent_layout);
                    headerImage = view.findViewById(R.id.header_image);
                    headerText = view.findViewById(R.id.header_text);

                    break;


                case VIEW_TYPE_SELECT_ALL:

                    selectAllLayout = view.findViewById(R.id.device_select_all_layout);

                    break;

            }


        }


        /**
         * Sets the tap handler on the whole row. The listener gets this holder's cardView, which
         * is null for every row that is not a device.
         */
        public void bind(final Node node, final OnItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(node, cardView, cardViews);


                }
            });


        }


    }

    /**
     * Empties the shared node list in place, so the list returned by getNodes becomes empty too,
     * and then redraws every row; cardViews is left unchanged.
     */
    public void clear() {
        nodes.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so callers also see cards added by later binds.
     */
    public ArrayList<MaterialCardView> getCardviews() {
        return cardViews;
    }

    /**
     * Appends the new nodes to the same shared list in place and then refreshes every row.
     */
    public void addAll(ArrayList<Node> newNodes) {

        nodes.addAll(newNodes);
        notifyDataSetChanged();
    }

    public ArrayList<Node> getNodes() {
        return this.nodes;
    }
}
