/*
 * Feeds a RecyclerView with plan rows, wind monitoring scenario rows and one statistics footer,
 * and handles tap-to-expand, drag-to-reorder and a popup menu on each row. getItemViewType picks a
 * layout for each entry. onCreateViewHolder inflates that layout into the shared view field, and
 * PlanObject looks up child views from it. onBindViewHolder then attaches listeners and calls
 * setViewData, which fills the texts through the header helpers. Expansion state lives in
 * beforeExpandedPosition, beforeExpandedViewType, expandableViewViewHolder and the measured
 * collapsed height, and both animators scale that height by the holder's factor. A drag calls
 * onItemMove once per step and onItemClear at the end, which sends the moved plan's new order to
 * the API.
 */
package com.torvevan.homee.smartphone.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.fragmentactivity.Plans.PlanInfoScreenFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.ScenarioInfoScreenFragmentActivity;
import com.torvevan.homee.smartphone.helperclasses.ControlColorManager;
import com.torvevan.homee.smartphone.helperclasses.HelperFunctions;
import com.torvevan.homee.smartphone.helperclasses.HelperFunctionsForAttributes;
import com.torvevan.homee.smartphone.helperclasses.IconManager;
import com.torvevan.homee.smartphone.helperclasses.PlanManager;
import com.torvevan.homee.smartphone.helperclasses.StatisticManager;
import com.torvevan.homee.smartphone.recyclerview_helperfunctions.RecyclerviewItemTouchHelperAdapter;
import com.torvevan.homee.smartphone.recyclerview_helperfunctions.RecyclerviewItemTouchHelperViewHolder;
import com.torvevan.homee.smartphone.recyclerview_helperfunctions.RecyclerviewOnStartDragListener;
import com.torvevan.homee.smartphone.settings.AppSettings;
import com.torvevan.smartphone.library.api.APICoreCommunication;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.elements.Attribute;
import com.torvevan.smartphone.library.elements.Node;
import com.torvevan.smartphone.library.elements.Plan;
import com.torvevan.smartphone.library.elements.PlanEvent;
import com.torvevan.smartphone.library.elements.PlanVariable;
import com.torvevan.smartphone.library.elements.User;
import com.torvevan.smartphone.library.helperclasses.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;

@SuppressLint("InflateParams")
public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.PlanObject> implements RecyclerviewItemTouchHelperAdapter {

    /**
     * Values returned by getItemViewType and stored in PlanObject.viewType. They choose both the
     * layout that gets inflated and which child views the holder looks up. An UNDEFINED row gets a
     * plain group layout and no bound children.
     */
    public static final int VIEW_TYPE_UNDEFINED = 0;
    public static final int VIEW_TYPE_PLAN_ELEMENT = 1;
    /**
     * Given to the entry whose plan ID is -1. It has no tap or drag listeners and only shows the
     * two statistics lines.
     */
    public static final int VIEW_TYPE_PLAN_FOOTER = 2;
    /**
     * Chosen before any plan type is checked, whenever the restriction helpers report the plan as
     * visible or invisible. A restricted plan of any type therefore uses the layout without
     * controls.
     */
    public static final int VIEW_DETAIL_BUTTON = 3;
    public static final int VIEW_TYPE_PLAN_ELEMENT_ENERGY = 4;
    /**
     * Matches plan type 50 only. setViewData and the popup menu, however, treat every type of 50
     * or more as a scenario.
     */
    public static final int VIEW_TYPE_PLAN_WIND_MONITORING = 50;

    /**
     * -1 means no row is expanded. It starts at -1 and is only set to a real position when an
     * expand animation ends.
     */
    private int beforeExpandedPosition = -1;
    /**
     * View type of the row at beforeExpandedPosition, recorded with it when an expand animation
     * ends. The tap handler passes it to shouldViewCollaps before collapsing that row.
     */
    private int beforeExpandedViewType = VIEW_TYPE_UNDEFINED;

    /**
     * Holder that a later tap collapses. It is set after every tap and whenever the expanded
     * position is bound, so it follows the holder currently showing the expanded row.
     */
    private PlanObject expandableViewViewHolder;

    /**
     * Used for colors, strings, local data and API lookups, and for starting the info screens.
     */
    private Context context;

    /**
     * Height in pixels of a collapsed row's top area. It is measured once by a pre-draw listener
     * while it is still 0, and it is shared by every row type. Each expanded height is this value
     * times the holder's factor; for example, 120 px with a factor of 4 gives 480 px.
     */
    private int nodeListViewHolderNotExpandableLayoutHeight = 0;

    /**
     * The caller's list itself, stored without copying, so swaps and removals here also change the
     * caller's list. The last entry is expected to be the footer with plan ID -1, because
     * onItemMove refuses the last index as a target.
     */
    private ArrayList<Plan> plans;

    /**
     * Used as the animation duration in milliseconds and also as the pixel offset passed to
     * scrollToPositionWithOffset.
     */
    public static final int EXPANDE_ANIMATION_TIME_IN_MILLI_SECONDS = 100;

    /**
     * Target index of the latest onItemMove step, or -1 outside a drag. A value of -1 tells
     * onItemMove that the next step starts a new drag, and onItemClear resets it.
     */
    private int dragAndDropToPosition = -1;

    /**
     * Receives the holder on a long press so that the touch helper can start dragging that row.
     */
    private final RecyclerviewOnStartDragListener mDragStartListener;

    /**
     * From index of the first onItemMove step, where the whole drag started.
     */
    public int startPosition;

    /**
     * Static, so the manager of the most recently built adapter is the one every instance uses to
     * find visible rows and to scroll. The constructor casts it, so the manager passed in must be
     * a LinearLayoutManager.
     */
    public static LinearLayoutManager layoutManager;

    /**
     * Scratch value written each time getItemViewType runs, for the plan at that position. The
     * wind monitoring holder reads it right afterwards, so it only belongs to the position that
     * was queried last.
     */
    public float windMonitoringExpandFactor = 1;

    /**
     * Maps a plan ID to the holder that most recently bound that plan. It is a raw Hashtable, so
     * the keys are boxed plan IDs and the values are PlanObjects.
     */
    public Dictionary dictPlanIDAndHolder;

    /**
     * Keeps the caller's list, context and drag listener, and stores the layout manager in the
     * static field that the tap handler and the expand animator use.
     */
    public PlanListAdapter(Context context, ArrayList<Plan> newPlans, RecyclerviewOnStartDragListener dragListener, RecyclerView.LayoutManager mLayoutManager) {

        this.plans = newPlans;
        this.context = context;
        this.mDragStartListener = dragListener;
        dictPlanIDAndHolder = new Hashtable();
        layoutManager = (LinearLayoutManager) mLayoutManager;

    }

    /**
     * Picks the layout for a position by checking, in order, the plan's restriction, its ID and
     * its type. As a side effect it refreshes windMonitoringExpandFactor. For example, ID 12 with
     * type 2 and no visible or invisible restriction gives the energy type, ID -1 gives the
     * footer, and a valid ID with type 3 falls through to UNDEFINED.
     */
    @Override
    public int getItemViewType(int position) {

        int viewType = VIEW_TYPE_UNDEFINED;

        // windMonitoringExpandFactor is written on every view type query, and read by the
        // PlanObject constructor and onBindViewHolder. Examples: 6 attributes give 7, 3 to 5
        // give 5.7, none gives 4, and 1 or 2 give 4.5.
        Plan plan = plans.get(position);

        // Expand factor used for wind monitoring rows, depends on the number of attributes
        if (plan.getAttributeIDs().size() > 5) {
            windMonitoringExpandFactor = 7;
        }else if (plan.getAttributeIDs().size() > 2){
            windMonitoringExpandFactor = (float) 5.7;
        }else if (plan.getAttributeIDs().size() == 0){
            windMonitoringExpandFactor = 4;
        }else {
            windMonitoringExpandFactor = (float) 4.5;
        }

        if (plan != null) {

            // Restriction comes first, so a restricted type 1 plan loses its heating controls and
            // gets the detail layout.
            if (HelperFunctions.objectIsVisible(plan.getRestriction()) || HelperFunctions.objectIsInvisible(plan.getRestriction())){
                viewType = VIEW_DETAIL_BUTTON;
            }
            else if ((plan.getPlanID() != -1) && (plan.getType() == 1)) {
                viewType = VIEW_TYPE_PLAN_ELEMENT;
            }else if ((plan.getPlanID() != -1) && (plan.getType() == 2)) {
                viewType = VIEW_TYPE_PLAN_ELEMENT_ENERGY;
            } else if ((plan.getPlanID() != -1) && (plan.getType() == 50)){
                viewType = VIEW_TYPE_PLAN_WIND_MONITORING;
            }
            else if (plan.getPlanID() == -1) {
                viewType = VIEW_TYPE_PLAN_FOOTER;
            }
        }

        return viewType;
    }

    /**
     * Last inflated row. PlanObject's constructor reads several child views from this field, so it
     * must hold the new row when each holder is built, which onCreateViewHolder ensures.
     */
    View view;

    /**
     * Inflates the layout for the view type into the shared view field, without attaching it to
     * the parent, and builds the holder from it. Wind monitoring rows use the scenario switch
     * layout, and any unknown type gets a plain group row.
     */
    @Override
    public PlanObject onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case VIEW_TYPE_PLAN_ELEMENT:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_row_plan_layout_with_heating_controls, parent, false);
                break;
            case VIEW_TYPE_PLAN_FOOTER:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_row_footer_for_listviews_with_commit_button_and_statistics, parent, false);
                break;
            case VIEW_DETAIL_BUTTON:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_row_plan_layout_without_controls, parent, false);
                break;
            case VIEW_TYPE_PLAN_ELEMENT_ENERGY:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_row_plan_layout_switch, parent, false);

                break;
            case VIEW_TYPE_PLAN_WIND_MONITORING:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_row_scenario_layout_switch, parent, false);

                break;


            case VIEW_TYPE_UNDEFINED:
            default:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_row_group_layout_without_expand_area, parent, false);
                break;

        }

        // The constructor reads controls from the view field as well as from its argument, so both
        // must be the row just inflated above.
        return new PlanObject(view, viewType);
    }

    /**
     * For every plan row type, registers the holder under its plan ID, restores the collapsed or
     * expanded height, measures the collapsed height once, and adds tap and long-press listeners.
     * Every row with a plan, the footer included, is then filled by setViewData.
     */
    @Override
    public void onBindViewHolder(final PlanObject holder, final int position) {

        Plan plan = plans.get(position);

        if ((plan != null) && ((holder.viewType == VIEW_TYPE_PLAN_ELEMENT)
                || (holder.viewType == VIEW_DETAIL_BUTTON) || (holder.viewType == VIEW_TYPE_PLAN_ELEMENT_ENERGY) || (holder.viewType == VIEW_TYPE_PLAN_WIND_MONITORING))) {

            // A plan bound again replaces its old entry, so the map keeps a single holder for each
            // plan ID.
            if (dictPlanIDAndHolder.get(plan.getPlanID()) != null){
                dictPlanIDAndHolder.remove(plan.getPlanID());
            }

            dictPlanIDAndHolder.put(plan.getPlanID(), holder);

            // getItemViewType puts this plan's wind monitoring factor in windMonitoringExpandFactor.
            if (holder.viewType == VIEW_TYPE_PLAN_WIND_MONITORING) {
                getItemViewType(position);
                // Assigned on every bind as well as in the constructor, so a recycled wind holder
                // is sized for the plan it now shows rather than the one it was built for.
                holder.expandableLayoutFactor = windMonitoringExpandFactor;
            }

            // A recycled holder may still show another plan expanded, so only the expanded
            // position is shown expanded, and its holder is the one a tap collapses.
            boolean expanded = position == beforeExpandedPosition;
            holder.expandableAreaLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            // A collapsed row returns to wrap_content, which undoes the fixed pixel height left
            // behind by a collapse animation.
            holder.rowViewLayout.getLayoutParams().height = expanded ? (int) (nodeListViewHolderNotExpandableLayoutHeight * holder.expandableLayoutFactor) : ViewGroup.LayoutParams.WRAP_CONTENT;
            if (expanded) {
                expandableViewViewHolder = holder;
            }

            // The shared height is taken from the first row that draws while the field is still 0.
            // A row that measures 0 leaves it at 0, so a later bind tries again.
            holder.notExpandableAreaLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    // Removed before doing anything else, so the listener runs once per bind
                    // rather than on every frame.
                    holder.notExpandableAreaLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (nodeListViewHolderNotExpandableLayoutHeight == 0) {
                        nodeListViewHolderNotExpandableLayoutHeight = holder.notExpandableAreaLayout.getHeight();
                    }

                    // Returning true lets the current draw pass go ahead.
                    return true;
                }
            });

            holder.notExpandableAreaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The visible range lets a tap skip animating an expanded row that has
                    // scrolled off screen. That row is shown collapsed when it is bound again,
                    // because beforeExpandedPosition will by then point elsewhere.
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible =layoutManager.findLastVisibleItemPosition();

                    // Tapping the expanded row collapses it and clears the position at once.
                    // Tapping any other row expands it, and that row's position is only recorded
                    // when the expand animation ends.
                    if (beforeExpandedPosition == holder.getAdapterPosition() && expandableViewViewHolder != null){
                        startCollapsAnimator(expandableViewViewHolder);
                        beforeExpandedPosition = -1;
                    }else{
                        // Example: row 3 is expanded and rows 2 to 8 are visible; tapping row 5
                        // animates row 3 closed and opens row 5. If rows 6 to 12 are visible
                        // instead, row 3 is not animated.
                        if (beforeExpandedPosition != -1 && (beforeExpandedPosition <= lastVisible && beforeExpandedPosition >= firstVisible)){
                            if (shouldViewCollaps(beforeExpandedViewType)){
                                startCollapsAnimator(expandableViewViewHolder);
                            }
                        }
                        // Uses the holder's current adapter position rather than the position
                        // captured at bind time, which drag moves can make stale.
                        startExpandAnimator(holder, plan, holder.getAdapterPosition());
                    }
                    // Set on both branches, so after a collapse it still points at this holder
                    // even though no row is expanded.
                    expandableViewViewHolder = holder;

                }
            });

            // A long press anywhere on the top area starts a drag. Returning true consumes the
            // press, so no tap follows it.
            holder.notExpandableAreaLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mDragStartListener.onStartDrag(holder);
                    return true;
                }
            });

        }

        // The footer and UNDEFINED rows reach this call as well, which is why setViewData switches
        // on the holder's view type.
        if (plan != null) {
            setViewData(holder, plan);
        }

    }

    /**
     * Counts every entry in the list, the footer included.
     */
    @Override
    public int getItemCount() {

        return plans.size();

    }

    /**
     * Shrinks a row from its expanded height back to the collapsed top-area height over 100 ms,
     * then hides the expandable area. It does not change beforeExpandedPosition, so the caller
     * must update it. Example: a base of 120 px and a factor of 1.5 animate from 180 down to 120.
     */
    private void startCollapsAnimator(final PlanObject beforeExpandedHolder){

        ValueAnimator anim = ValueAnimator.ofInt((int)(nodeListViewHolderNotExpandableLayoutHeight * beforeExpandedHolder.expandableLayoutFactor), nodeListViewHolderNotExpandableLayoutHeight);
        anim.setDuration(EXPANDE_ANIMATION_TIME_IN_MILLI_SECONDS);
        anim.setInterpolator(new LinearInterpolator());

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the animated value into the existing layout params and
                // requests a new layout pass, so the row and its neighbours move together.
                beforeExpandedHolder.rowViewLayout.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                beforeExpandedHolder.rowViewLayout.requestLayout();

            }
        });

        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                // The final height is written once more at the end, and the area is hidden only
                // after the shrink, so its content stays in view while the row closes. The row
                // keeps this fixed pixel height until a later bind sets it back to wrap_content.
                beforeExpandedHolder.rowViewLayout.getLayoutParams().height = nodeListViewHolderNotExpandableLayoutHeight;
                beforeExpandedHolder.rowViewLayout.setLayoutParams(beforeExpandedHolder.rowViewLayout.getLayoutParams());
                beforeExpandedHolder.rowViewLayout.requestLayout();
                beforeExpandedHolder.expandableAreaLayout.setVisibility(View.GONE);
                beforeExpandedHolder.rowViewLayout.requestLayout();

            }
        });
        anim.start();
    }


    /**
     * Grows a row from the collapsed top-area height to that height times the holder's factor,
     * then records its position and view type as the expanded row. Example: a base of 100 px and
     * the energy factor of 2.7 animate from 100 to 270. While no height has been measured yet,
     * both ends of the animation are 0.
     */
    private void startExpandAnimator(final PlanObject holder,  final Plan plan, final int position){

        ValueAnimator anim = ValueAnimator.ofInt(nodeListViewHolderNotExpandableLayoutHeight, (int)(nodeListViewHolderNotExpandableLayoutHeight * holder.expandableLayoutFactor) );

        // Made visible before the row grows, so the added height reveals the area's content as the
        // row opens.
        holder.expandableAreaLayout.setVisibility(View.VISIBLE);

        anim.setDuration(EXPANDE_ANIMATION_TIME_IN_MILLI_SECONDS);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                holder.rowViewLayout.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                holder.rowViewLayout.requestLayout();
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                holder.rowViewLayout.getLayoutParams().height = (int) (nodeListViewHolderNotExpandableLayoutHeight * holder.expandableLayoutFactor);
                holder.rowViewLayout.setLayoutParams(holder.rowViewLayout.getLayoutParams());
                // Recorded here rather than at the tap, so a second tap during the 100 ms
                // animation still sees the previous expanded position.
                beforeExpandedPosition = holder.getAdapterPosition();
                beforeExpandedViewType = holder.getItemViewType();
                holder.rowViewLayout.requestLayout();

            }
        });
        anim.start();
        // Runs at the same time as the animation and scrolls the tapped row so that its top sits
        // 100 px below the start of the list.
        layoutManager.scrollToPositionWithOffset(position, EXPANDE_ANIMATION_TIME_IN_MILLI_SECONDS);
    }

    /**
     * Removes the entry from the local list and notifies the view. Nothing is sent to the API
     * here.
     */
    @Override
    public void onItemDismiss(int position) {

        plans.remove(position);
        notifyItemRemoved(position);

    }


    /**
     * Refuses the footer row, the last entry, as a target; every other move swaps the two entries
     * and records the indexes for onItemClear.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (toPosition != plans.size() - 1){
            // Each step swaps two entries, so a long drag walks the plan through the list one step
            // at a time. The plans it passes end up shifted by one, in list order only.
            Collections.swap(plans, fromPosition, toPosition);
            if (dragAndDropToPosition == -1) {
                startPosition = fromPosition;
            }
            dragAndDropToPosition = toPosition;
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        return false;

    }


//------------------------------------------------
//--Methods for Data Setting of specific Plans-----
//------------------------------------------------

    /**
     *
     * Sets values for Not expandable area and also footer list View economies
     *
     */

    public void setViewData (PlanObject holder, Plan plan) {

        // Stays null for footer rows and for plans of any type other than 1. Only the type 1
        // branches below pass it on.
        PlanVariable planVariable = null;

        if (holder.viewType != VIEW_TYPE_PLAN_FOOTER) {

            if (plan.getType() == 1) {

                planVariable = PlanManager.getActiveVariable(plan);

            }
        }

        // Each row type gets its own header filler and controls. On every plan row type, the popup
        // icon opens the same menu through showPopupMenu.
        switch (holder.viewType) {
            case VIEW_TYPE_PLAN_ELEMENT_ENERGY:

                // Energy rows get their detail line from the energy helper rather than from an
                // active schedule variable.
                setPlanNotExpandableLayout(holder, plan);

                PlanManager.setDetailTextForEnergy(holder.detailInfosText, plan, context);

                //Set Text Informations and Switch Button and also Center Button Color and Action

                PlanManager.setPlanAdapterViewControles(plan, holder.moreButton, context, holder.planSwitch);

                holder.detailPopupIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showPopupMenu(v, context, plan);
                    }
                });

                break;

                case VIEW_TYPE_PLAN_WIND_MONITORING:
                    // Wind rows use the scenario header filler, and PlanManager writes their
                    // controls and device list straight into the expandable area.
                    setScenarioNotExpandableLayout(holder, plan);

                    PlanManager.setScenarioBasicViewControles(plan, holder.moreButton, context, holder.expandableAreaLayout);

                    // Sets the Devices In this Scenario
                    PlanManager.setScenarioDevices(plan, context, holder.expandableAreaLayout);

                    holder.detailPopupIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showPopupMenu(v, context, plan);

                        }
                    });

                    break;

                case VIEW_TYPE_PLAN_ELEMENT:

                setPlanNotExpandableLayout(holder, plan);

                // getItemViewType gives this view type only to type 1 plans, so this check matches
                // every plan bound here. It then shows the color button and the heating override
                // buttons.
                if (plan.getType() == 1) {

                    holder.colorButton.setVisibility(View.VISIBLE);
                    holder.heatinPlanControlLayout.setVisibility(View.VISIBLE);

                    //Set Text Informations and Switch Button and also Center Button Color and Action

                    PlanManager.setActiveScheduleRowText(holder.detailInfosText, plan, planVariable, context);

                    PlanManager.setColorIndicatorButton(holder.colorButton, planVariable, context, plan);

                    // Passes the four heating buttons so the helper can wire up the override
                    // levels next to the switch and the more button.
                    PlanManager.setPlanAdapterViewControlesOverride(plan, holder.moreButton, context, holder.planSwitch, holder.comfortPlusButton, holder.comfortButton, holder.ecoButton, holder.nightButton, false);

                }

                holder.detailPopupIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showPopupMenu(v, context, plan);
                    }
                });

                break;

                case VIEW_DETAIL_BUTTON:

                    // Restricted plans of every type land here. Only type 1 plans get schedule
                    // text, a color indicator and controls; other types keep just the header.
                    setPlanNotExpandableLayout(holder, plan);

                    if (plan.getType() == 1){

                        PlanManager.setActiveScheduleRowText(holder.detailInfosText, plan, planVariable, context);

                        PlanManager.setColorIndicatorButton(holder.colorButton, planVariable, context, plan);

                        PlanManager.setPlanAdapterViewControles(plan, holder.moreButton, context, holder.planSwitch);
                    }

                    holder.detailPopupIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showPopupMenu(v, context, plan);
                        }
                    });

                    break;

                    case VIEW_TYPE_PLAN_FOOTER:

                    // The whole list, footer entry included, is passed to the statistics helpers.
                    if (plans.size() > 0) {
                        setViewFooter(holder.lineOne, holder.lineTwo);
                    }

                    break;
        }
    }

//------------------------------------------------
//-----------------------HEADER-------------------
//------------------------------------------------

    public void setPlanNotExpandableLayout(PlanObject holder, Plan plan){

        // Fills the top area of a plan row. It sets text colors from the enabled state, then the
        // switch, toggle labels, icon and name, then a device summary or a wind limit line, and
        // finally the restriction badge.
        if(!plan.isEnablead()){
            // Grey out the texts of a disabled plan
            holder.detailInfosText.setTextColor(context.getResources().getColor(R.color.list_view_not_expandable_area_text_color_name_text_node_not_available));
            holder.planNameTextview.setTextColor(context.getResources().getColor(R.color.list_view_not_expandable_area_text_color_name_text_node_not_available));
            holder.devicesInPlanTextView.setTextColor(context.getResources().getColor(R.color.list_view_not_expandable_area_text_color_name_text_node_not_available));

        }else if (plan.isEnablead()) {
            // Default text colors
            holder.planNameTextview.setTextColor(context.getResources().getColor(R.color.list_view_not_expandable_area_text_color_name_text));
            holder.devicesInPlanTextView.setTextColor(context.getResources().getColor(R.color.list_view_not_expandable_area_text_color_name_text));
            holder.detailInfosText.setTextColor(context.getResources().getColor(R.color.list_view_not_expandable_area_text_color_detail_info_two_text));
        }

        // Only the plan element and energy holders look up a switch, so the detail and wind
        // holders skip this.
        if (holder.planSwitch != null){
            if (plan.isEnablead()){
                holder.planSwitch.setChecked(true);
                ControlColorManager.setPlanColor(holder.planSwitch, context, true);
            }else{
                holder.planSwitch.setChecked(false);
                ControlColorManager.setPlanColor(holder.planSwitch, context, false);
            }
        }

        // Hidden on every row that has the state text.
        if (holder.stateTextView != null){
            holder.stateTextView.setVisibility(View.INVISIBLE);
        }

        // Only the off label is checked, because each holder that looks up one of the two labels
        // looks up both.
        if (holder.toggleButtonOffText != null){
            holder.toggleButtonOnText.setText(context.getString(R.string.GENERAL_ENABLED));
            holder.toggleButtonOffText.setText(context.getString(R.string.GENERAL_DISABLED));
        }

        // Sets the Icon Image on the left Side of the Planlist
        IconManager.setPlanIcon(holder.mainIcon, plan.getImageName(), context, plan);

        // Name of the Plan
        holder.planNameTextview.setText(Functions.decodeUTF(plan.getName()));

        // Types below 50 list their devices. Type 50 and above show the wind limit taken from the
        // first plan event.
        if (plan.getType() < 50){

            ArrayList<Attribute> planAttributsArray = new ArrayList<>();
            ArrayList<Node> planNodesArray = new ArrayList<>();

            // Attributes take priority: a plan with any attribute IDs never lists its nodes, and a
            // plan with neither gets the fallback text.
            if (plan.getAttributeIDs().size() > 0) {
                planAttributsArray = PlanManager.attributesInThisPlan(plan, context);
            } else if (plan.getNodeIDs().size() > 0) {
                planNodesArray = PlanManager.nodesInThisPlan(plan, context);
            }

            // Devices In this Plan
            String devicesInPlanListString = "";

            if (planNodesArray.size() == 0 && planAttributsArray.size() <= 0) {
                holder.devicesInPlanTextView.setText(context.getString(R.string.GENERAL_DEVICES_FALLBACK));
            }
            else {

                if (planAttributsArray.size() > 0) {

                    // The node ID of every attribute is collected first, so that each attribute
                    // can count how many of the plan's attributes sit on its node.
                    ArrayList<Integer> planAttributsNdesIDArray = new ArrayList<Integer>();

                    for (Attribute attribute : planAttributsArray){
                        planAttributsNdesIDArray.add(attribute.getNodeID());
                    }

                    // Example: attributes on nodes 7, 7 and 9 give counts of 2, 2 and 1. The text
                    // then reads "NodeA x ,NodeA y ,NodeB", with the attribute label added only
                    // where a node has more than one attribute in the plan.
                    for (Attribute attribute : planAttributsArray) {

                        // Number of attributes in this plan that belong to the same node
                        int nodeCounter = 0;

                        Node tempNode = APILocalData.getAPILocalDataReference(context).getNode(attribute.getNodeID());

                        for (Integer nodeID : planAttributsNdesIDArray){
                            // Compares the boxed Integer with an int, so it is unboxed and
                            // compared by value rather than by reference.
                            if (nodeID == tempNode.getNodeID()){
                                nodeCounter++;
                            }
                        }

                        if (nodeCounter == 1){

                            if (devicesInPlanListString.length() == 0) {
                                devicesInPlanListString = devicesInPlanListString + Functions.decodeUTF(tempNode.getName());
                            } else {

                                devicesInPlanListString = devicesInPlanListString + " ," + Functions.decodeUTF(tempNode.getName());
                            }

                        }else{
                            // An attribute with an empty raw name gets the logic instance label
                            // between the node name and the attribute label.
                            if (attribute.getName().length() > 0) {
                                if (devicesInPlanListString.length() == 0) {
                                    devicesInPlanListString = devicesInPlanListString + Functions.decodeUTF(tempNode.getName()) + " " + HelperFunctionsForAttributes.getAttributeName(attribute, context);
                                } else {
                                    devicesInPlanListString = devicesInPlanListString + " ," + Functions.decodeUTF(tempNode.getName()) + " " + HelperFunctionsForAttributes.getAttributeName(attribute, context);
                                }
                            }else {
                                if (devicesInPlanListString.length() == 0) {
                                    devicesInPlanListString = devicesInPlanListString + Functions.decodeUTF(tempNode.getName()) + " " + context.getString(R.string.HOMEEGRAMS_LOGIC_INSTANCE) + " " + HelperFunctionsForAttributes.getAttributeName(attribute, context);
                                } else {
                                    devicesInPlanListString = devicesInPlanListString + " ," + Functions.decodeUTF(tempNode.getName()) + " " + context.getString(R.string.HOMEEGRAMS_LOGIC_INSTANCE) + " " + HelperFunctionsForAttributes.getAttributeName(attribute, context);
                                }
                            }

                        }

                    }

                } else {

                    for (Node node : planNodesArray) {

                        // Node names are joined with a bare comma, unlike the " ," used between
                        // attribute entries.
                        if (devicesInPlanListString.length() == 0) {
                            devicesInPlanListString = Functions.decodeUTF(node.getName());
                        } else {
                            devicesInPlanListString += "," + Functions.decodeUTF(node.getName());
                        }
                    }
                }
                // Falls back to the default devices text when the joined names came out empty.
                if (devicesInPlanListString.length() > 0){
                    holder.devicesInPlanTextView.setText(devicesInPlanListString);
                }else{
                    holder.devicesInPlanTextView.setText(context.getString(R.string.GENERAL_DEVICES_FALLBACK));
                }
            }

        }else {
            String text = context.getString(R.string.SCENARIOS_SCREEN_WINDLIMIT);

            // Requires at least one plan event. A trigger value of 12 gives the wind limit label
            // followed by " >=12m/s".
            PlanEvent event = plan.getPlanEvents().get(0);

            int windSpeedLimit = event.getTriggerValue();

            String stringInfoText = text + " >=" + windSpeedLimit + "m/s";

            holder.devicesInPlanTextView.setText(stringInfoText);
        }

        // Check if this Object has Restrictions

        if (plan.getRestriction() > 0) {

            holder.restrictedLayout.setVisibility(View.VISIBLE);
            IconManager.setRestrictionImage(holder.restrictedImage, context, plan.getRestriction());

        }else{

            holder.restrictedLayout.setVisibility(View.INVISIBLE);

        }


    }

//Scenario

    public void setScenarioNotExpandableLayout(PlanObject holder, Plan plan){

        // Fills the top area of a wind monitoring row from its alarm and no-alarm events. The
        // first line shows the wind state or the limit, and the second line shows the scenario
        // text colored by wind state. When the plan has no alarm event, only the colors, icon and
        // name are set here.
        if(!plan.isEnablead()){
            // Grey out the texts of a disabled scenario
            holder.detailInfosText.setTextColor(context.getResources().getColor(R.color.list_view_not_expandable_area_text_color_name_text_node_not_available));
            holder.planNameTextview.setTextColor(context.getResources().getColor(R.color.list_view_not_expandable_area_text_color_name_text_node_not_available));
            holder.devicesInPlanTextView.setTextColor(context.getResources().getColor(R.color.list_view_not_expandable_area_text_color_name_text_node_not_available));

        }else if (plan.isEnablead()) {
            // Default text colors
            holder.planNameTextview.setTextColor(context.getResources().getColor(R.color.list_view_not_expandable_area_text_color_name_text));
            holder.devicesInPlanTextView.setTextColor(context.getResources().getColor(R.color.list_view_not_expandable_area_text_color_name_text));
            holder.detailInfosText.setTextColor(context.getResources().getColor(R.color.list_view_not_expandable_area_text_color_detail_info_two_text));
        }

        // Sets the Icon Image on the left Side of the Planlist
        IconManager.setPlanIcon(holder.mainIcon, plan.getImageName(), context, plan);

        // Name of the Plan
        holder.planNameTextview.setText(Functions.decodeUTF(plan.getName()));

        // Devices In this Plan
        String devicesInPlanListString;

        String attributeName = context.getString(R.string.ATTRIBUTE_WINDTHRESHOLD_NAME);

        // Both events come from PlanManager. The no-alarm event is only read when the active event
        // is not the alarm event.
        PlanEvent planAlarmEvent = PlanManager.getWindAlarmEvent(plan);
        PlanEvent planNoAlarmEvent = PlanManager.getNoWindAlarmEvent(plan);

        devicesInPlanListString = context.getString(R.string.ATTRIBUTE_WINDTHRESHOLD_NAME);

        String noWindText = context.getString(R.string.SCNEARIO_WINDTHRESHOLD_SUBCEEDED);

        // Looked up even when the alarm event is null, but only read inside the branches that need
        // an alarm event.
        Attribute planWindAttribue = PlanManager.getWindAlarmAttribute(planAlarmEvent, context);

        if(planAlarmEvent != null) {

            // Enabled scenario: show the current wind state
            if (plan.isEnablead()) {

                // Sets the value for device Names if Scenario is set to wind alarm


                if (plan.getActiveEvent() == planAlarmEvent.getId()) {


                    // The active event is the alarm event, so the threshold name is followed by
                    // the exceeded label.
                    devicesInPlanListString = devicesInPlanListString + " " + context.getString(R.string.SCNEARIO_WINDTHRESHOLD_EXCEEDED);
                    holder.devicesInPlanTextView.setText(devicesInPlanListString);

                } else if (plan.getActiveEvent() == planNoAlarmEvent.getId()) {

                    // The active event is the no-alarm event, so the threshold name is followed by
                    // the label for wind below the threshold.
                    devicesInPlanListString = devicesInPlanListString + " " + noWindText;
                    holder.devicesInPlanTextView.setText(devicesInPlanListString);

                } else {

                    if (planAlarmEvent != null) {

                        // Neither event is active. The line shows the threshold name, the trigger
                        // value and the sensor's unit string, or the sensor fallback when the
                        // alarm event has no attributes or no wind attribute was found.
                        if (planAlarmEvent.getAttributeIDs().size() > 0) {

                            if (planWindAttribue != null) {

                                int windSpeedLimit = planAlarmEvent.getTriggerValue();

                                String unitString = HelperFunctionsForAttributes.getAttributeUnitString(planWindAttribue);

                                devicesInPlanListString = attributeName + " >=" + windSpeedLimit + " " + unitString;

                                holder.devicesInPlanTextView.setText(devicesInPlanListString);
                            } else {

                                devicesInPlanListString = context.getString(R.string.SCENARIO_WINDMONITORING_SENSOR_FALLBACK);

                                holder.devicesInPlanTextView.setText(devicesInPlanListString);
                            }
                        } else {

                            devicesInPlanListString = context.getString(R.string.SCENARIO_WINDMONITORING_SENSOR_FALLBACK);

                            holder.devicesInPlanTextView.setText(devicesInPlanListString);
                        }
                    } else {

                        devicesInPlanListString = context.getString(R.string.SCENARIO_WINDMONITORING_SENSOR_FALLBACK);

                        holder.devicesInPlanTextView.setText(devicesInPlanListString);
                    }
                }

                // The second line's text comes from PlanManager for this plan, with the flag
                // passed as false.
                String scenarioText = PlanManager.getScenarioListText(plan, context, false);

                holder.detailInfosText.setText(scenarioText);

                // Wind states 3 and 1 each pick their own notification color resource. Any other
                // value gets the third one.
                int windStateAlarm = PlanManager.getWindStateValue(plan, context);

                if (windStateAlarm == 3) {

                    holder.detailInfosText.setTextColor(context.getResources().getColor(R.color.notification_background_connection_lost_no_connection));

                } else if (windStateAlarm == 1) {

                    holder.detailInfosText.setTextColor(context.getResources().getColor(R.color.notification_background_connection_lost_try));

                } else {

                    holder.detailInfosText.setTextColor(context.getResources().getColor(R.color.notification_background_connection_etstablished));
                }
            } else {

                // Sets the value for device Names if Scenario his Disabed

                if (planWindAttribue != null) {

                    // Disabled scenarios skip the active event check and always show the limit, or
                    // the fallback when no wind attribute was found.
                    int windSpeedLimit = planAlarmEvent.getTriggerValue();

                    String unitString = HelperFunctionsForAttributes.getAttributeUnitString(planWindAttribue);

                    devicesInPlanListString = attributeName + " >=" + windSpeedLimit + " " + unitString;

                    holder.devicesInPlanTextView.setText(devicesInPlanListString);
                } else {

                    devicesInPlanListString = context.getString(R.string.SCENARIO_WINDMONITORING_SENSOR_FALLBACK);

                    holder.devicesInPlanTextView.setText(devicesInPlanListString);
                }

                // The disabled label replaces the scenario text and keeps the grey color set at
                // the top of this method.
                holder.detailInfosText.setText(context.getString(R.string.GENERAL_DISABLED));
            }

            // Same badge rule as for plans: a positive restriction shows the image, otherwise the
            // badge keeps its space but is hidden.
            if (plan.getRestriction() > 0) {

                holder.restrictedLayout.setVisibility(View.VISIBLE);
                IconManager.setRestrictionImage(holder.restrictedImage, context, plan.getRestriction());

            } else {

                holder.restrictedLayout.setVisibility(View.INVISIBLE);

            }
        }

    }

//------------------------------------------------
//-----------------------FOOTER-------------------
//------------------------------------------------

    private void setViewFooter(TextView lineOneTextView, TextView lineTwoTextView){

        // Both lines are computed from the list when the footer is bound, so reorders and removals
        // show up only after the footer is bound again.
        lineOneTextView.setText(StatisticManager.plansFirstLine(plans, context));
        lineTwoTextView.setText(StatisticManager.plansSecondLine(plans, context));

    }

//------------------------------------------------
//-----------------Context Menu-------------------
//------------------------------------------------

    private static void showPopupMenu(final View view, final Context context, final Plan plan) {
        // inflate menu
        PopupMenu popup = new PopupMenu(context, view);


        // The menu depends on the current user's role, on whether the plan's owner is an
        // installer, and on who owns the plan. When no user is logged in, no menu is inflated and
        // the popup is shown empty.
        User currentUser = HelperFunctions.getCurrentLogedUser(context);

        User planOwner = APILocalData.getAPILocalDataReference(context).getUser(plan.getOwner());

        boolean isOwnerInstaller = false;

        if (planOwner != null){

            // Stays false when the owner cannot be found locally, so an unknown owner never limits
            // the menu.
            isOwnerInstaller = PlanManager.checkIfOwnerIsInstaller(planOwner);

        }

        if (currentUser != null) {


            // Role 4 gets the menu without edit and delete whatever the restriction allows, since
            // both branches inflate the same menu.
            if (currentUser.getRole() == 4) {

                if (HelperFunctions.objectCanEdit(plan.getRestriction())) {

                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.pop_up_menu_nodes_homeegrams_groups_without_edit_and_delete_button, popup.getMenu());

                } else {

                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.pop_up_menu_nodes_homeegrams_groups_without_edit_and_delete_button, popup.getMenu());

                }


            } else {

                // Another user's plan owned by an installer also gets the reduced menu.
                // isOwnerInstaller can only be true when the owner was found, so planOwner is not
                // null when it is read here.
                if (isOwnerInstaller && (currentUser.getUserID() != planOwner.getUserID())) {

                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.pop_up_menu_nodes_homeegrams_groups_without_edit_and_delete_button, popup.getMenu());

                } else {

                    // The owner, or anyone when the owner is not an installer, gets the full menu:
                    // the plan menu for types below 50, the scenario menu otherwise.
                    if (plan.getType() < 50) {

                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.pop_up_menu_for_plans, popup.getMenu());

                    } else {

                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.scenario_pop_up, popup.getMenu());
                    }
                }
            }
        }

        // register menu item click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Item IDs are shared by the inflated menus. Any item not handled below does
                // nothing, and every click is reported as handled.
                switch (item.getItemId()) {
                    // Opens the plan or scenario info screen and passes the plan's ID under the
                    // "planID" extra.
                    case R.id.menu1:
                        if (plan.getType() < 50) {
                            Intent editIntent = new Intent(context, PlanInfoScreenFragmentActivity.class);

                            editIntent.putExtra("planID", plan.getPlanID());

                            context.startActivity(editIntent);
                        }else{

                            Intent editIntent = new Intent(context, ScenarioInfoScreenFragmentActivity.class);

                            editIntent.putExtra("planID", plan.getPlanID());

                            context.startActivity(editIntent);

                        }
                        break;

                    case R.id.menu3:
                        // Copy and delete requests carry the simulation mode flag from the app
                        // settings.
                        APICoreCommunication.getAPIReference(context).copyPlan(plan, AppSettings.getSettingsRef().getIsSimulationMode());
                        break;

                    // Deletion is only sent after the user confirms in the dialog, whose title and
                    // text depend on whether the entry is a plan or a scenario.
                    case R.id.menu4:

                        if (plan.getType() < 50){

                            PlanListAdapter.showDeletePlanAlertDialog(context.getString(R.string.PLANS_DELETE_PLAN), context.getString(R.string.PLANS_PROMPT_DELETE_DESCRIPTION), context, plan);

                        }else{

                            PlanListAdapter.showDeletePlanAlertDialog(context.getString(R.string.SCENARIO_DELETE_SCENARIO), context.getString(R.string.SCENARIO_PROMPT_DELETE_DESCRIPTION), context, plan);

                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        popup.show();

    }

    // Show alert dialog for deleting Plan or Scenario

    public static void showDeletePlanAlertDialog(String title, String message, final Context context, final Plan plan) {
        // Builds a two-button dialog: the positive button sends the delete request for the plan
        // with the simulation mode flag, and the negative button only cancels the dialog.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setInverseBackgroundForced(true);


        // The buttons are added to the created dialog rather than to the builder, so the cancel
        // listener can refer to the dialog itself.
        final AlertDialog createdAlertDialog = alertDialog.create();
        createdAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.GENERAL_DELETE),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        APICoreCommunication.getAPIReference(context).deletePlan(plan, AppSettings.getSettingsRef().getIsSimulationMode());

                    }
                });
        createdAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.GENERAL_CANCEL),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        createdAlertDialog.cancel();
                    }
                });
        createdAlertDialog.show();

    }


//------------------------------------------------
//----------------Animation Settings--------------
//------------------------------------------------

    private boolean shouldViewCollaps(int viewType){
        // Footer and UNDEFINED rows never expand, so only plan row types are animated closed; for
        // example, the energy type gives true and the footer type gives false.
        return viewType != VIEW_TYPE_PLAN_FOOTER && viewType != VIEW_TYPE_UNDEFINED;
    }


    /**
     * Holds one row's child views, looked up according to its view type, together with the factor
     * by which its expanded height exceeds the shared collapsed height. As an inner class it reads
     * the adapter's view field, its plans list and the drag indexes.
     */
    public class PlanObject extends RecyclerView.ViewHolder  implements RecyclerviewItemTouchHelperViewHolder {

        /**
         * Set from the constructor's type and compared by onBindViewHolder and setViewData to
         * decide what to bind.
         */
        int viewType = VIEW_TYPE_UNDEFINED;

        // Layouts
        public LinearLayout rowViewLayout;
        public RelativeLayout notExpandableAreaLayout;
        public RelativeLayout expandableAreaLayout;
        /**
         * Multiplier on the measured collapsed height that gives this row's expanded height: 4 for
         * plan elements, 1.5 for detail rows, 2.7 for energy rows, and 4 to 7 for wind rows
         * depending on attribute count. Footer rows keep the default of 0.
         */
        public float expandableLayoutFactor;

        // Row Texts
        public TextView planNameTextview;
        public TextView devicesInPlanTextView;
        public TextView detailInfosText;

        // Line Text
        public TextView lineOne;
        public TextView lineTwo;

        // Main Icon
        public ImageView mainIcon;

        // Detail Popup Button
        public RelativeLayout detailPopupIcon;

        public TextView toggleButtonOnText;
        public TextView toggleButtonOffText;

        public Switch planSwitch;
        public Button moreButton;

        // State TextView
        public TextView stateTextView;

        // ImageView Restricted
        public RelativeLayout restrictedLayout;
        public ImageView restrictedImage;

        public Button colorButton;
        public Button detailButton;

        public LinearLayout heatinPlanControlLayout;

        public Button comfortPlusButton;
        public Button comfortButton;
        public Button ecoButton;
        public Button nightButton;

        /**
         * Looks up the child views that its view type uses. Controls a layout lacks stay null,
         * which is why setPlanNotExpandableLayout checks them before use.
         */
        public PlanObject(View respectiveItemView, int type) {

            super(respectiveItemView);

            viewType = type;

            switch (viewType) {
                case VIEW_TYPE_PLAN_ELEMENT:

                    expandableLayoutFactor = 4;

                    rowViewLayout = respectiveItemView.findViewById(R.id.list_row_group_layout);

                    notExpandableAreaLayout = respectiveItemView.findViewById(R.id.list_row_group_not_expandable_layout);
                    expandableAreaLayout = respectiveItemView.findViewById(R.id.list_row_group_expandable_area);

                    // Row Texts
                    planNameTextview = respectiveItemView.findViewById(R.id.list_row_group_name_text);
                    devicesInPlanTextView = respectiveItemView.findViewById(R.id.list_row_group_nodes_names_text);
                    detailInfosText = respectiveItemView.findViewById(R.id.list_row_group_detail_info_text);

                    colorButton = respectiveItemView.findViewById(R.id.customized_info_color_outter);;

                    // Main Icon
                    mainIcon = respectiveItemView.findViewById(R.id.list_row_group_icon);

                    // Detail Popup Button
                    detailPopupIcon = respectiveItemView.findViewById(R.id.list_row_group_more_button);

                    // Read from the adapter's view field, which onCreateViewHolder has just set to
                    // this same row.
                    toggleButtonOnText = view.findViewById(R.id.list_row_group_layout_toggle_button_state_text_on);
                    toggleButtonOffText = view.findViewById(R.id.list_row_group_layout_toggle_button_state_text_off);

                    planSwitch = view.findViewById(R.id.list_row_group_switch_one_button);
                    moreButton = view.findViewById(R.id.list_row_group_detail_button);

                    // State Textview
                    stateTextView = view.findViewById(R.id.list_row_group_layout_toggle_button_state_text);

                    // Restricted Image
                    restrictedLayout = respectiveItemView.findViewById(R.id.planlist_restricted_layout);
                    restrictedImage = respectiveItemView.findViewById(R.id.planlist_restricted_image_layout_image);

                    heatinPlanControlLayout = respectiveItemView.findViewById(R.id.plan_list_override_layout);

                    comfortPlusButton = respectiveItemView.findViewById(R.id.button_comfort_plus);
                    comfortButton = respectiveItemView.findViewById(R.id.button_comfort);
                    ecoButton = respectiveItemView.findViewById(R.id.button_eco);
                    nightButton = respectiveItemView.findViewById(R.id.button_night);

                    break;

                // Footer rows only bind the two statistics lines, with no expand factor and no tap
                // areas.
                case VIEW_TYPE_PLAN_FOOTER:

                    // Line One
                    lineOne = respectiveItemView.findViewById(R.id.list_view_statistics_first_line);

                    // Line Two
                    lineTwo = respectiveItemView.findViewById(R.id.list_view_statistics_second_line);

                    break;
                case VIEW_DETAIL_BUTTON:

                    // Detail rows bind no switch and no toggle labels, so those stay null.
                    expandableLayoutFactor = (float)1.5;

                    rowViewLayout = respectiveItemView.findViewById(R.id.list_row_group_layout);

                    notExpandableAreaLayout = respectiveItemView.findViewById(R.id.list_row_group_not_expandable_layout);
                    expandableAreaLayout = respectiveItemView.findViewById(R.id.list_row_group_expandable_area);

                    // Row Texts
                    planNameTextview = respectiveItemView.findViewById(R.id.list_row_group_name_text);
                    devicesInPlanTextView = respectiveItemView.findViewById(R.id.list_row_group_nodes_names_text);
                    detailInfosText = respectiveItemView.findViewById(R.id.list_row_group_detail_info_text);

                    colorButton = respectiveItemView.findViewById(R.id.customized_info_color_outter);;

                    // Main Icon
                    mainIcon = respectiveItemView.findViewById(R.id.list_row_group_icon);

                    // Detail Popup Button
                    detailPopupIcon = respectiveItemView.findViewById(R.id.list_row_group_more_button);

                    moreButton = view.findViewById(R.id.list_row_group_detail_button);

                    // State Textview
                    stateTextView = view.findViewById(R.id.list_row_group_layout_toggle_button_state_text);

                    // Restricted Image
                    restrictedLayout = respectiveItemView.findViewById(R.id.planlist_restricted_layout);
                    restrictedImage = respectiveItemView.findViewById(R.id.planlist_restricted_image_layout_image);

                    break;
                 case VIEW_TYPE_PLAN_ELEMENT_ENERGY:
                     // Energy rows bind the switch and toggle labels, but no color button or
                     // heating override buttons.
                     expandableLayoutFactor = (float) 2.7;

                     rowViewLayout = respectiveItemView.findViewById(R.id.list_row_group_layout);

                     notExpandableAreaLayout = respectiveItemView.findViewById(R.id.list_row_group_not_expandable_layout);
                     expandableAreaLayout = respectiveItemView.findViewById(R.id.list_row_group_expandable_area);

                     // Row Texts
                     planNameTextview = respectiveItemView.findViewById(R.id.list_row_group_name_text);
                     devicesInPlanTextView = respectiveItemView.findViewById(R.id.list_row_group_nodes_names_text);
                     detailInfosText = respectiveItemView.findViewById(R.id.list_row_group_detail_info_text);

                     // Main Icon
                     mainIcon = respectiveItemView.findViewById(R.id.list_row_group_icon);

                     // Detail Popup Button
                     detailPopupIcon = respectiveItemView.findViewById(R.id.list_row_group_more_button);

                     toggleButtonOnText = view.findViewById(R.id.list_row_group_layout_toggle_button_state_text_on);
                     toggleButtonOffText = view.findViewById(R.id.list_row_group_layout_toggle_button_state_text_off);

                     planSwitch = view.findViewById(R.id.list_row_group_switch_one_button);
                     moreButton = view.findViewById(R.id.list_row_group_detail_button);

                     // State Textview
                     stateTextView = view.findViewById(R.id.list_row_group_layout_toggle_button_state_text);

                     // Restricted Image
                     restrictedLayout = respectiveItemView.findViewById(R.id.planlist_restricted_layout);
                     restrictedImage = respectiveItemView.findViewById(R.id.planlist_restricted_image_layout_image);

                     break;

                 case VIEW_TYPE_PLAN_WIND_MONITORING:

                     // The wind monitoring factor is read when the holder is
                     // built. getItemViewType set it just before for the position being created,
                     // and onBindViewHolder sets it again for each plan the holder shows.
                     expandableLayoutFactor = windMonitoringExpandFactor;

                     rowViewLayout = respectiveItemView.findViewById(R.id.list_row_group_layout);

                     notExpandableAreaLayout = respectiveItemView.findViewById(R.id.list_row_group_not_expandable_layout);
                     expandableAreaLayout = respectiveItemView.findViewById(R.id.list_row_group_expandable_area);

                     // Row Texts
                     planNameTextview = respectiveItemView.findViewById(R.id.list_row_group_name_text);
                     devicesInPlanTextView = respectiveItemView.findViewById(R.id.list_row_group_nodes_names_text);
                     detailInfosText = respectiveItemView.findViewById(R.id.list_row_group_detail_info_text);

                     // Main Icon
                     mainIcon = respectiveItemView.findViewById(R.id.list_row_group_icon);

                     // Detail Popup Button
                     detailPopupIcon = respectiveItemView.findViewById(R.id.list_row_group_more_button);

                     moreButton = view.findViewById(R.id.list_row_group_detail_button);

                     // Restricted Image
                     restrictedLayout = respectiveItemView.findViewById(R.id.planlist_restricted_layout);
                     restrictedImage = respectiveItemView.findViewById(R.id.planlist_restricted_image_layout_image);

                     break;
            }
        }

        @Override
        public void onItemSelected() {

            // Greys the row while it is being dragged; onItemClear removes the grey again.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {

            // Called when the drag ends, after the last onItemMove, so the recorded indexes
            // describe where the drag started and ended.
            try {
                // Reads the plan now at the drop index and deep-copies it. If this drag made no
                // move, the index is -1, so the lookup throws and the catch below only logs.
                Plan localCopiedPlan = plans.get(dragAndDropToPosition).getDeepCopyValue();

                // A plan dropped where the drag started did not move, so nothing is sent.
                if (localCopiedPlan != null && startPosition != dragAndDropToPosition){

                    // Dropping at index 0 sends an order of 0.
                    int newOrder = 0;

                    if (dragAndDropToPosition != 0){

                        // startPosition is where the drag started, so this compares the direction
                        // of the whole drag. Moving down, the plan now just above gives the order;
                        // moving up, the plan now just below does. For example, dragging c in
                        // [a,b,c,d,e] down two steps leaves [a,b,d,e,c] with startPosition 2 and
                        // target 4, so c takes e's order.
                        if (startPosition < dragAndDropToPosition){
                            Plan planAtPosition = plans.get(dragAndDropToPosition - 1);

                            newOrder = planAtPosition.getOrder();

                        }else{
                            Plan planAtPosition = plans.get(dragAndDropToPosition + 1);

                            newOrder = planAtPosition.getOrder();

                        }
                    }

                    // Only the deep copy is changed, so the plan in the list keeps its old order
                    // value.
                    localCopiedPlan.setOrder(newOrder);

                    localCopiedPlan.setName(Functions.decodeUTF(localCopiedPlan.getName()));

                    localCopiedPlan.setImageName(Functions.decodeUTF(localCopiedPlan.getImageName()));

                    // Sends the copy, with its new order, to the API together with the simulation
                    // mode flag.
                    APICoreCommunication.getAPIReference(context).updatePlan(localCopiedPlan, AppSettings.getSettingsRef().getIsSimulationMode());

                }

            }catch (Exception e){

                // Any failure, including an index outside the list, is only logged, and the drag
                // state is still reset below.
                Log.e("NodesListAdapter", "Exception when update the plan order");

            }

            // Reset after the try, so the first onItemMove of the next drag records a fresh
            // startPosition.
            dragAndDropToPosition = -1;
            // Clears the grey background set by onItemSelected.
            itemView.setBackgroundColor(0);
        }


    }



}
