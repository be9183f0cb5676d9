package com.torvevan.homee.smartphone.helperclasses;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.activities.NodeInfoScreen;
import com.torvevan.homee.smartphone.adapter.TriggerConditionActionListAdapter;
import com.torvevan.homee.smartphone.elements.IconElement;
import com.torvevan.homee.smartphone.elements.TriggerConditonActionVirtualElement;
import com.torvevan.homee.smartphone.fragmentactivity.Plans.PlanInfoScreenFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.AddNewScenarioSelectWindsensorFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.AddNewWindSpeedFragmentActivity;
import com.torvevan.homee.smartphone.fragmentactivity.scenarios.ScenarioInfoScreenFragmentActivity;
import com.torvevan.homee.smartphone.settings.AppSettings;
import com.torvevan.homee.smartphone.settings.AppSettingsDependentonFlavour;
import com.torvevan.smartphone.library.api.APICoreCommunication;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.elements.Attribute;
import com.torvevan.smartphone.library.elements.HomeeSettings;
import com.torvevan.smartphone.library.elements.Homeegram;
import com.torvevan.smartphone.library.elements.HomeegramActionPlan;
import com.torvevan.smartphone.library.elements.HomeegramActionVirtualObject;
import com.torvevan.smartphone.library.elements.HomeegramConditionPlan;
import com.torvevan.smartphone.library.elements.HomeegramConditionVirtualObject;
import com.torvevan.smartphone.library.elements.HomeegramTriggerPlan;
import com.torvevan.smartphone.library.elements.HomeegramTriggerVirtualObject;
import com.torvevan.smartphone.library.elements.Node;
import com.torvevan.smartphone.library.elements.Plan;
import com.torvevan.smartphone.library.elements.PlanEvent;
import com.torvevan.smartphone.library.elements.PlanParameter;
import com.torvevan.smartphone.library.elements.PlanSchedule;
import com.torvevan.smartphone.library.elements.PlanVariable;
import com.torvevan.smartphone.library.elements.User;
import com.torvevan.smartphone.library.helperclasses.Functions;
import com.google.ical.values.RRule;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * This class contains functionality for the Plans
 */
public class PlanManager
{

    /**
     * This Method sets the Listener for the expendable row in the Plan screen and the switch to set the Plan as active or not active
     * @param plan Plan which the row  represents
     * @param rightArrowButton the Button for switching the mode of the list row to expendable mode
     * @param context App Context
     * @param mySwitch Plan Switch which determines if the Plan is active or not active
     */
    public static void setPlanAdapterViewControles(final Plan plan, Button rightArrowButton, final Context context, final Switch mySwitch)
    {

        //Set the Button controll for the expendable row of the list adapter
        if (plan != null && rightArrowButton != null)
        {

            rightArrowButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    //Start the Plan Detail Screen
                    Intent intent = new Intent(context, PlanInfoScreenFragmentActivity.class);
                    intent.putExtra("planID", plan.getPlanID());
                    context.startActivity(intent);
                }
            });


        }

        if (plan != null && mySwitch != null)
        {
            //Set cheked or not checked for the Plan and set the visual background as apropiated
            if (plan.isEnablead())
            {
                // setChecked does not invoke the click listener, so setting the initial state here
                // sends nothing.
                ControlColorManager.setPlanColor(mySwitch, context, true);
                mySwitch.setChecked(true);
            }
            else
            {
                ControlColorManager.setPlanColor(mySwitch, context, false);
                mySwitch.setChecked(false);
            }

            User loged_in_user = HelperFunctions.getCurrentLogedUser(context);

            // A user with role 4, or any user in simulation mode, may toggle the plan only when
            // its restriction allows editing; otherwise the switch is hidden. All other users get
            // the toggle without this check.
            if ((loged_in_user != null && loged_in_user.getRole() == 4) || AppSettings.getSettingsRef().getIsSimulationMode())
            {
                //If the plan can be edited enable the switch
                if (HelperFunctions.objectCanEdit(plan.getRestriction()) == true)
                {
                    mySwitch.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            //Define a Plan based on the input Plan, to protect the content of the original Plan
                            Plan editedPlanForSending = plan.getDeepCopyValue();

                            // A Switch toggles itself before its click listener runs, so
                            // isChecked() already holds the state the user just chose. The color
                            // changes at once, before any reply arrives, and only the copy is
                            // sent.
                            if (mySwitch.isChecked())
                            {
                                //Set the visual background of the switch
                                ControlColorManager.setPlanColor(mySwitch, context, true);

                                //Set the Plan of the sending Plan so that the enable ad field is also true
                                editedPlanForSending.setEnablead(true);
                                //Send the Plan to the homee the save and set it active
                                APICoreCommunication.getAPIReference(context).updatePlan(editedPlanForSending, false);
                            }
                            else
                            {
                                //Set the visual background of the switch
                                ControlColorManager.setPlanColor(mySwitch, context, false);
                                //Set the Plan of the sending Plan so that the enable ad field is false
                                editedPlanForSending.setEnablead(false);
                                //Send the Plan to the homee the save and set it not  active
                                APICoreCommunication.getAPIReference(context).updatePlan(editedPlanForSending, false);
                            }
                        }
                    });
                }
                else
                {
                    //Hide the switch
                    mySwitch.setVisibility(View.GONE);
                }

            }
            else
            {
                mySwitch.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        //Define a Plan based on the input Plan, to protect the content of the original Plan
                        Plan editedPlanForSending = plan.getDeepCopyValue();

                        if (mySwitch.isChecked())
                        {
                            //Set the visual background of the switch
                            ControlColorManager.setPlanColor(mySwitch, context, true);

                            //Set the Plan of the sending Plan so that the enable ad field is also true
                            editedPlanForSending.setEnablead(true);
                            //Send the Plan to the homee the save and set it active
                            APICoreCommunication.getAPIReference(context).updatePlan(editedPlanForSending, false);
                        }
                        else
                        {
                            //Set the visual background of the switch
                            ControlColorManager.setPlanColor(mySwitch, context, false);

                            //Set the Plan of the sending Plan so that the enable ad field is false
                            editedPlanForSending.setEnablead(false);
                            //Send the Plan to the homee the save and set it not  active
                            APICoreCommunication.getAPIReference(context).updatePlan(editedPlanForSending, false);
                        }
                    }
                });
            }
        }

    }


    /**
     * This method sets the actions for the colored buttons which indicate the state of the plan
     * @param plan Plan which the list row represents
     * @param rightArrowButton Button to switch to the detail screen
     * @param context app context
     * @param mySwitch switch to set the plan to active or not active
     * @param comfort_plus_button Comfort + Button
     * @param comfort_button Comfort Button
     * @param eco_button Eco Button
     * @param night_button Night Button
     * @param expandable_row boolean to describe if the row is toggled expandable or not
     */
    public static void setPlanAdapterViewControlesOverride(final Plan plan, Button rightArrowButton, final Context context, final Switch mySwitch,
            final Button comfort_plus_button, final Button comfort_button, final Button eco_button,  final Button night_button, boolean expandable_row)
    {

        //Set the Button controll for the expendable row of the list adapter
        if (plan != null && rightArrowButton != null)
        {

            rightArrowButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    //Start the Plan Detail Screen
                    Intent intent = new Intent(context, PlanInfoScreenFragmentActivity.class);
                    intent.putExtra("planID", plan.getPlanID());
                    context.startActivity(intent);
                }
            });


        }

        if (plan != null && mySwitch != null)
        {

            //Set cheked or not checked for the Plan and set the visual background as apropiated
            if (plan.isEnablead())
            {
                ControlColorManager.setPlanColor(mySwitch, context, true);
                mySwitch.setChecked(true);
            }
            else
            {
                ControlColorManager.setPlanColor(mySwitch, context, false);
                mySwitch.setChecked(false);
            }
            User loged_in_user =  HelperFunctions.getCurrentLogedUser(context);

            // Same permission rule as in setPlanAdapterViewControles.
            if ((loged_in_user != null && loged_in_user.getRole() == 4) || AppSettings.getSettingsRef().getIsSimulationMode())
            {
                //If the plan can be edited enable the switch
                if (HelperFunctions.objectCanEdit(plan.getRestriction()) == true)
                {
                    mySwitch.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            //Define a Plan based on the input Plan, to protect the content of the original Plan
                            Plan editedPlanForSending = plan.getDeepCopyValue();

                            if (mySwitch.isChecked())
                            {
                                //Set the visual background of the switch
                                ControlColorManager.setPlanColor(mySwitch, context, true);

                                //Set the Plan of the sending Plan so that the enable ad field is also true
                                editedPlanForSending.setEnablead(true);
                                //Send the Plan to the homee the save and set it active
                                APICoreCommunication.getAPIReference(context).updatePlan(editedPlanForSending, false);
                            }
                            else
                            {
                                //Set the visual background of the switch
                                ControlColorManager.setPlanColor(mySwitch, context, false);

                                //Set the Plan of the sending Plan so that the enable ad field is false
                                editedPlanForSending.setEnablead(false);
                                //Send the Plan to the homee the save and set it not  active
                                APICoreCommunication.getAPIReference(context).updatePlan(editedPlanForSending, false);
                            }
                        }
                    });
                }
                else
                {
                    //Hide the switch
                    mySwitch.setVisibility(View.GONE);
                }
            }
            else
            {
                mySwitch.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        //Define a Plan based on the input Plan, to protect the content of the original Plan
                        Plan editedPlanForSending = plan.getDeepCopyValue();

                        if (mySwitch.isChecked())
                        {
                            //Set the visual background of the switch
                            ControlColorManager.setPlanColor(mySwitch, context, true);

                            //Set the Plan of the sending Plan so that the enable ad field is also true
                            editedPlanForSending.setEnablead(true);
                            //Send the Plan to the homee the save and set it active
                            APICoreCommunication.getAPIReference(context).updatePlan(editedPlanForSending, false);
                        }
                        else
                        {
                            //Set the visual background of the switch
                            ControlColorManager.setPlanColor(mySwitch, context, false);

                            //Set the Plan of the sending Plan so that the enable ad field is false
                            editedPlanForSending.setEnablead(false);
                            //Send the Plan to the homee the save and set it not  active
                            APICoreCommunication.getAPIReference(context).updatePlan(editedPlanForSending, false);
                        }
                    }
                });

            }

            // Unselected buttons take the row background on their outer ring. It is white when
            // expandable_row is true and the expandable-area color otherwise.
            int background_color = 0;
            if (expandable_row)
            {
                background_color = context.getResources().getColor(R.color.white);
            }
            else
            {
                background_color = context.getResources().getColor(R.color.list_view_expandable_area_color);
            }

            //Get the active variable of the plan
            PlanVariable activeVariable = getActiveVariable(plan);
            //Configure the colored buttons based on the data of the Plan
            overrideLayout(plan, context, comfort_plus_button, comfort_button, eco_button, night_button, activeVariable, background_color);
        }

    }

    /**
     * This method sets the action for the colored buttons which for the expendable row of the list. A click on the button sets the active variable of the plan
     * @param plan Plan which the list row represent
     * @param context app context
     * @param comfort_plus_button Comfort + Button
     * @param comfort_button Comfort Button
     * @param eco_button Eco Button
     * @param night_button Night Button
     * @param activeVariable active variable of the plan
     * @param outer_ring_background_color color of the ring of the colored buttons
     */
    private static void overrideLayout( final Plan plan, final Context context, Button comfort_plus_button, Button comfort_button, Button eco_button, Button night_button, final PlanVariable activeVariable, final int outer_ring_background_color)
    {
        //Set the plan variables
        ArrayList<PlanVariable> planVariables = plan.getPlanVariables();

        //Help objects for the plan variables
        PlanVariable comfort_plus_variable = null;
        PlanVariable comfort_variable = null;
        PlanVariable eco_variable = null;
        PlanVariable night_variable = null;

        //Set the variables based on their type. This set the correct variable for the correct button
        for (PlanVariable var : planVariables)
        {
            // Types 1 to 4 map to comfort plus, comfort, eco and night, the same mapping
            // getModeColor uses. If two variables share a type, the later one in the list is used.
            // Other types get no button.
            if (var.getType() == 1)
            {
                comfort_plus_variable = var.getDeepCopyValue();
            }
            else if (var.getType() == 2)
            {
                comfort_variable = var.getDeepCopyValue();
            }
            else if (var.getType() == 3)
            {
                eco_variable = var.getDeepCopyValue();
            }
            else if (var.getType() == 4)
            {
                night_variable = var.getDeepCopyValue();
            }
        }

        //Get the color for the different variable types
        final int comfort_plus_color = getModeColor(1, context);
        final int comfort_color = getModeColor(2, context);
        final int night_color = getModeColor(4, context);
        final int eco_color = getModeColor(3, context);

        //Only an enabled plan with an active variable gets the colored buttons
        if (plan.isEnablead() && activeVariable != null)
        {
            // Only a manual override, where plan.getActiveVariable() is not 0, marks a button as
            // selected. When a schedule or event supplies the active variable, the ID stays 0 and
            // all four buttons draw their unselected ring.
            int activeVariableID =  0;
            if (plan.getActiveVariable() != 0 )
            {
                activeVariableID = activeVariable.getId();
            }

            //Set the style of the buttons for the corrcet variable id.  This verify that the active button is always bright
            try
            {
                // An exception in one setter skips the setters after it, but the click listeners
                // below are still attached.
                setComfortPlusLayout(comfort_plus_button, comfort_plus_variable, activeVariableID, comfort_plus_color, outer_ring_background_color);
                setComfortLayout(comfort_button, comfort_variable, activeVariableID, comfort_color, outer_ring_background_color);
                setEcoLayout(eco_button, eco_variable, activeVariableID, eco_color, outer_ring_background_color);
                setNightLayout(night_button, night_variable, activeVariableID, night_color, outer_ring_background_color);
            } catch(Exception e)
            {
                e.printStackTrace();
            }

            //Get the deepcopy values for the ids of the variables; a mode that the plan lacks gets no listener
            final PlanVariable editedComfortPlus = comfort_plus_variable == null ? null : comfort_plus_variable.getDeepCopyValue();
            final PlanVariable editedComfort = comfort_variable == null ? null : comfort_variable.getDeepCopyValue();
            final PlanVariable editedEco = eco_variable == null ? null : eco_variable.getDeepCopyValue();
            final PlanVariable editedNight = night_variable == null ? null : night_variable.getDeepCopyValue();

            final boolean isSimulationMode = AppSettings.getSettingsRef().getIsSimulationMode();

            //Set the Listeners for comfort + button
            comfort_plus_button.setOnClickListener(comfort_plus_variable == null ? null : new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    //Check if the button is selected to change the state between selected not selected
                    if(comfort_plus_button.isSelected())
                    {
                        //Set the button not selected and set the visual style of the button
                        comfort_plus_button.setSelected(false);
                        setActiveBackground(comfort_plus_button, comfort_plus_color, outer_ring_background_color);

                        //Send te plan update to the homee.This set the plan to automatic mode
                        APICoreCommunication.getAPIReference(context).restorePlanSchedule(plan.getPlanID(), isSimulationMode);
                    }
                    else
                    {
                        //Send te plan update to the homee. This sets the active variable of the plan so that the sent variable is active
                        APICoreCommunication.getAPIReference(context).overridePlanVariable(plan.getPlanID(), editedComfortPlus.getId(), isSimulationMode);

                        //Set the button selected and set the visual style of the button
                        comfort_plus_button.setSelected(true);
                        setActiveBackground(comfort_plus_button, comfort_plus_color, comfort_plus_color);
                    }
                    //Set the visual style of the other buttons
                    comfort_button.setSelected(false);
                    setActiveBackground(comfort_button, comfort_color, outer_ring_background_color);
                    eco_button.setSelected(false);
                    setActiveBackground(eco_button, eco_color, outer_ring_background_color);
                    night_button.setSelected(false);
                    setActiveBackground(night_button, night_color, outer_ring_background_color);
                }
            });

            //Set the Listeners for comfort button
            comfort_button.setOnClickListener(comfort_variable == null ? null : new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(comfort_button.isSelected())
                    {
                        //Set the button not selected and set the visual style of the button
                        comfort_button.setSelected(false);
                        setActiveBackground(comfort_button, comfort_color, outer_ring_background_color);

                        //Send te plan update to the homee.This set the plan to automatic mode
                        APICoreCommunication.getAPIReference(context).restorePlanSchedule(plan.getPlanID(), isSimulationMode);
                    }
                    else
                    {
                        //Send te plan update to the homee. This sets the active variable of the plan so that the sent variable is active
                        APICoreCommunication.getAPIReference(context).overridePlanVariable(plan.getPlanID(), editedComfort.getId(), AppSettings.getSettingsRef().getIsSimulationMode());

                        //Set the button selected and set the visual style of the button
                        comfort_button.setSelected(true);
                        setActiveBackground(comfort_button, comfort_color, comfort_color);
                    }

                    //Set the visual style of the other buttons
                    comfort_plus_button.setSelected(false);
                    setActiveBackground(comfort_plus_button, comfort_plus_color, outer_ring_background_color);
                    eco_button.setSelected(false);
                    setActiveBackground(eco_button, eco_color, outer_ring_background_color);
                    night_button.setSelected(false);
                    setActiveBackground(night_button, night_color, outer_ring_background_color);
                }
            });

            //Set the Listeners for Eco button
            eco_button.setOnClickListener(eco_variable == null ? null : new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(eco_button.isSelected())
                    {
                        //Set the button not selected and set the visual style of the button
                        eco_button.setSelected(false);
                        setActiveBackground(eco_button, eco_color, outer_ring_background_color);

                        //Send te plan update to the homee.This set the plan to automatic mode
                        APICoreCommunication.getAPIReference(context).restorePlanSchedule(plan.getPlanID(), isSimulationMode);
                    }
                    else
                    {

                        //Send te plan update to the homee. This sets the active variable of the plan so that the sent variable is active
                        APICoreCommunication.getAPIReference(context).overridePlanVariable(plan.getPlanID(), editedEco.getId(), AppSettings.getSettingsRef().getIsSimulationMode());

                        //Set the button selected and set the visual style of the button
                        eco_button.setSelected(true);
                        setActiveBackground(eco_button, eco_color, eco_color);
                    }

                    //Set the visual style of the other buttons
                    comfort_plus_button.setSelected(false);
                    setActiveBackground(comfort_plus_button, comfort_plus_color, outer_ring_background_color);
                    comfort_button.setSelected(false);
                    setActiveBackground(comfort_button, comfort_color, outer_ring_background_color);
                    night_button.setSelected(false);
                    setActiveBackground(night_button, night_color, outer_ring_background_color);
                }
            });

            //Set the Listeners for Night button
            night_button.setOnClickListener(night_variable == null ? null : new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    if(night_button.isSelected())
                    {
                        //Set the button not selected and set the visual style of the button
                        night_button.setSelected(false);
                        setActiveBackground(night_button, night_color, outer_ring_background_color);

                        //Send te plan update to the homee.This set the plan to automatic mode
                        APICoreCommunication.getAPIReference(context).restorePlanSchedule(plan.getPlanID(), isSimulationMode);
                    }
                    else
                    {
                        //Send te plan update to the homee. This sets the active variable of the plan so that the sent variable is active
                        APICoreCommunication.getAPIReference(context).overridePlanVariable(plan.getPlanID(), editedNight.getId(), AppSettings.getSettingsRef().getIsSimulationMode());
                        //Set the button selected and set the visual style of the button
                        night_button.setSelected(true);
                        setActiveBackground(night_button, night_color, night_color);
                    }

                    //Set the visual style of the other buttons
                    comfort_plus_button.setSelected(false);
                    setActiveBackground(comfort_plus_button, comfort_plus_color, outer_ring_background_color);
                    comfort_button.setSelected(false);
                    setActiveBackground(comfort_button, comfort_color, outer_ring_background_color);
                    eco_button.setSelected(false);
                    setActiveBackground(eco_button, eco_color, outer_ring_background_color);

                }
            });

            //If the plan is deactivated or has no active variable set the grey color for the buttons
        } else
        {


            // A disabled plan, or one without a resolved variable, shows all four buttons in grey,
            // without click listeners.
            comfort_plus_button.setOnClickListener(null);
            comfort_button.setOnClickListener(null);
            eco_button.setOnClickListener(null);
            night_button.setOnClickListener(null);
            int color_grey =  context.getResources().getColor(R.color.list_view_not_expandable_area_text_color_detail_info_two_text);

            setActiveBackground(comfort_plus_button, color_grey, outer_ring_background_color);
            if (comfort_plus_variable != null)
            {
                // The value is cast to int, which truncates toward zero: 21.5 shows "21°".
                comfort_plus_button.setText(String.valueOf((int) comfort_plus_variable.getValue()) + "°");
            }

            setActiveBackground(comfort_button, color_grey, outer_ring_background_color);
            if (comfort_variable != null)
            {
                comfort_button.setText(String.valueOf((int) comfort_variable.getValue()) + "°");
            }

            setActiveBackground(eco_button, color_grey, outer_ring_background_color);
            if (eco_variable != null)
            {
                eco_button.setText(String.valueOf((int) eco_variable.getValue()) + "°");
            }

            setActiveBackground(night_button, color_grey, outer_ring_background_color);
            if (night_variable != null)
            {
                night_button.setText(String.valueOf((int) night_variable.getValue()) + "°");
            }

        }
    }

    /**
     * This method sets the visual style of the comfort + button
     * @param comfort_plus_button Comfort + button
     * @param comfort_plus_variable Comfort + Variable
     * @param activeVariableID active Variable ID
     * @param inner_ring_background_color inner color
     * @param outer_ring_background_color outer color
     */
    private static void setComfortPlusLayout(Button comfort_plus_button, PlanVariable comfort_plus_variable,  int activeVariableID, int inner_ring_background_color, int outer_ring_background_color)
    {

        // A null variable leaves the button untouched, including its selected state and its text.
        if (comfort_plus_variable != null)
        {
            boolean selected = false;
            comfort_plus_button.setSelected(false);
            // Check if the active variable ID is equal to the variable id
            // if the active variable id is set treat this this variable as active and set the background to bright
            if (activeVariableID == comfort_plus_variable.getId())
            {

                //if the button is not selected set the button as selected
                comfort_plus_button.setSelected(true);
                selected = true;
            }
            if(selected)
            {
                //Set the visual style of the button and use for the inner and outer color the inner color because this is the active button
                setActiveBackground(comfort_plus_button, inner_ring_background_color, inner_ring_background_color);
            } else
            {
                //Set the visual style of the button and use for the outer color the outer color because this is the not active button
                setActiveBackground(comfort_plus_button, inner_ring_background_color, outer_ring_background_color);
            }

            //set the temperatur
            comfort_plus_button.setText(String.valueOf((int) comfort_plus_variable.getValue()) + "°");
        }
    }

    /**
     * This method sets the visual style of the comfort button
     * @param comfort_button  Comfort button
     * @param comfort_variable Comfort Variable
     * @param activeVariableID Active Variable ID
     * @param inner_ring_background_color inner color
     * @param outer_ring_background_color outer color
     */
    private static void setComfortLayout(Button comfort_button, PlanVariable comfort_variable,  int activeVariableID, int inner_ring_background_color, int outer_ring_background_color)
    {
        if (comfort_variable != null)
        {
            boolean selected = false;
            comfort_button.setSelected(false);
            // Check if the active variable ID is equal to the variable id
            // if the active variable id is set treat this this variable as active and set the background to bright
            if (activeVariableID == comfort_variable.getId())
            {

                //if the button is not selected set the button as selected
                comfort_button.setSelected(true);
                selected = true;
            }
            if(selected)
            {
                //Set the visual style of the button and use for the inner and outer color the inner color because this is the active button
                setActiveBackground(comfort_button, inner_ring_background_color, inner_ring_background_color);
            } else
            {
                //Set the visual style of the button and use for the outer color the outer color because this is the not active button
                setActiveBackground(comfort_button, inner_ring_background_color, outer_ring_background_color);
            }

            //set the temperatur
            comfort_button.setText(String.valueOf((int) comfort_variable.getValue()) + "°");
        }
    }

    /**
     * This method sets the visual style of the Eco button
     * @param eco_button Eco button
     * @param eco_variable Eco Variable
     * @param activeVariableID Active Variable ID
     * @param inner_ring_background_color Inner color
     * @param outer_ring_background_color outer color
     */
    private static void setEcoLayout(Button eco_button, PlanVariable eco_variable,  int activeVariableID, int inner_ring_background_color, int outer_ring_background_color)
    {

        if (eco_variable != null)
        {
            boolean selected = false;
            eco_button.setSelected(false);
            // Check if the active variable ID is equal to the variable id
            // if the active variable id is set treat this this variable as active and set the background to bright
            if (activeVariableID == eco_variable.getId())
            {

                //if the button is not selected set the button as selected
                eco_button.setSelected(true);
                selected = true;
            }
            if(selected)
            {
                //Set the visual style of the button and use for the inner and outer color the inner color because this is the active button
                setActiveBackground(eco_button, inner_ring_background_color, inner_ring_background_color);
            } else
            {
                //Set the visual style of the button and use for the outer color the outer color because this is the not active button
                setActiveBackground(eco_button, inner_ring_background_color, outer_ring_background_color);
            }

            //set the temperatur
            eco_button.setText(String.valueOf((int) eco_variable.getValue()) + "°");
        }
    }

    /**
     * This method sets the visual style of the night button
     * @param night_button night button
     * @param night_variable night variable
     * @param activeVariableID active variable id
     * @param inner_ring_background_color inner ring color
     * @param outer_ring_background_color outer ring color
     */
    private static void setNightLayout(Button night_button, PlanVariable night_variable,  int activeVariableID, int inner_ring_background_color, int outer_ring_background_color)
    {

        boolean selected = false;
        night_button.setSelected(false);
        // Check if the active variable ID is equal to the variable id
        // if the active variable id is set treat this this variable as active and set the background to bright
        if (night_variable != null && activeVariableID == night_variable.getId())
        {

            //if the button is not selected set the button as selected
            night_button.setSelected(true);
            selected = true;
        }
        if(selected)
        {
            //Set the visual style of the button and use for the inner and outer color the inner color because this is the active button
            setActiveBackground(night_button, inner_ring_background_color, inner_ring_background_color);
        } else
        {
            //Set the visual style of the button and use for the outer color the outer color because this is the not active button
            setActiveBackground(night_button, inner_ring_background_color, outer_ring_background_color);
        }

        //Set the value for the night temperatur
        if (night_variable != null)
        {
            night_button.setText(String.valueOf((int) night_variable.getValue()) + "°");
        }
    }

    /**
     * This method sets the Visual background for the plan buttons
     * @param button Button of the sam mode (plus, comfort,..)
     * @param inner_color inner color
     * @param outer_color outer color
     */
    private static void setActiveBackground(Button button, int inner_color, int outer_color) {
        // The button background must be a LayerDrawable whose R.id.inner_ring and R.id.outer_ring
        // layers are GradientDrawables. Any other background throws ClassCastException, and a
        // missing layer throws NullPointerException.
        LayerDrawable drawable = (LayerDrawable) button.getBackground();
        GradientDrawable inner_ring = (GradientDrawable) drawable
                .findDrawableByLayerId(R.id.inner_ring);
        inner_ring.setColor(inner_color);
        GradientDrawable outer_ring = (GradientDrawable) drawable
                .findDrawableByLayerId(R.id.outer_ring);
        outer_ring.setColor(outer_color);

    }

    /**
     * This method returned a list of schedules  for a weekday which could be serval or only one
     * @param day weekday string e.g "MO"
     * @param schedules plan schedules of  a plan
     * @param plan plan
     * @param isSchedulePage true to keep the block time schedules of an energy plan
     * @return Returns a list of schedules
     */
    public static ArrayList<PlanSchedule> getSchedulesForDay (String day, ArrayList<PlanSchedule> schedules, Plan plan, boolean isSchedulePage)
    {
        //New arraylist where the new list of schedules add
        ArrayList<PlanSchedule> shedulesToShow = new ArrayList<>();
        //Plan variables of the Plan
        ArrayList<PlanVariable> planVariables = plan.getPlanVariables();

        //Get all the schedules which the weekday contains
        String weekDay = "BYDAY=" + day;

        // The day match is a plain substring test, so it only finds rules whose BYDAY list starts
        // with this day. For example, "BYDAY=MO,TU" is found for "MO" but not for "TU". plan must
        // not be null.
        for (PlanSchedule schedule : schedules)
        {
            if (schedule.getrRule().contains(weekDay ))
            {
                shedulesToShow.add(schedule);
            }
        }

        //Remove the block time schedules of an energy plan
        if (plan != null && plan.getType() == 2 && !isSchedulePage)
        {
            // Block IDs are collected from a copy and removed in a second pass, so no list is
            // changed while it is being iterated.
            ArrayList<PlanSchedule> localShedulesToShow = new ArrayList<>();
            localShedulesToShow.addAll(shedulesToShow);

            ArrayList<Integer> blockSchedulesToRemove  = new ArrayList<>();
            for (PlanSchedule schedule : localShedulesToShow)
            {
                for (PlanVariable var : planVariables)
                {
                    if (var.getId() == schedule.getVariableID())
                    {

                        if (var.getType() == 200)
                        {

                            blockSchedulesToRemove.add(schedule.getId());
                        }
                    }
                }
            }

            localShedulesToShow.clear();

            // Walking backwards keeps the remaining indexes valid while entries are removed.
            for (int i = shedulesToShow.size() -1; i >= 0 ; i--)
            {
                PlanSchedule schedule = shedulesToShow.get(i);
                if (blockSchedulesToRemove.size() > 0)
                {
                    if (blockSchedulesToRemove.contains(schedule.getId()))
                    {
                        shedulesToShow.remove(schedule);
                    }
                }
            }

         }


        // For energy plans add the automatic schedules at the start and at the end of the day
        if (plan != null && plan.getType() == 2 )
        {
            //Get the variables of  the plan
            ArrayList<PlanVariable> variables = plan.getPlanVariables();
            //If at least one schedule
            if (shedulesToShow.size() > 0)
            {

                //Check and remove the automatik schedule
                PlanVariable planVariable = null;

                //The first schedule
                PlanSchedule firstSchedule = shedulesToShow.get(0);
                //The  last schedule
                PlanSchedule lastSchedule = shedulesToShow.get(shedulesToShow.size()-1);

                //Rule of the first schedule; the check of the last schedule reads the last schedule's own rule into it
                RRule rRuleForShedule = null;

                //Verify the is the first schedule of the day in the morning but is not set as auto
                if (shedulesToShow.size() == 2)
                {
                    // Stored rules carry no "RRULE:" prefix, but the parser needs one. A parse
                    // failure is only printed and leaves the rule null, and a null rule is then
                    // read as 00:00.
                    try {
                        rRuleForShedule = new RRule("RRULE:" + firstSchedule.getrRule());
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }


                    RRule rRuleForShedule2 = null;
                    try {
                        rRuleForShedule2 = new RRule("RRULE:" + lastSchedule.getrRule());
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }


                    //Set the hours and minutes for the the first and last schedule
                    int hoursOne = 0;
                    int minutesOne = 0;
                    int hoursTwo = 0;
                    int minutesTwo = 0;
                    if (rRuleForShedule != null) {
                        hoursOne = rRuleForShedule.getByHour()[0];
                        minutesOne = rRuleForShedule.getByMinute()[0];
                    }
                    if (rRuleForShedule2 != null) {
                        hoursTwo = rRuleForShedule2.getByHour()[0];
                        minutesTwo = rRuleForShedule2.getByMinute()[0];
                    }


                    //Check if the first schedule is set as auto
                    //if the hours and minutes of the first and last schedule is 0 and 0 the two saved schedules are not valid
                    if (hoursOne == 0 && hoursTwo == 0 && minutesOne == 0 && minutesTwo == 0)
                    {
                        // Two entries that both sit at 00:00 are replaced by one of them plus a
                        // synthetic 23:59 entry. The method then returns early and skips the
                        // checks below.
                        shedulesToShow.clear();
                        //Get the variable of the first schedule
                        for (PlanVariable var : variables)
                        {
                            if (var.getId() == firstSchedule.getVariableID())
                            {
                                planVariable = var.getDeepCopyValue();
                                break;
                            }
                        }

                        //Keep the first schedule if it switches the block on, otherwise the last one
                        if (planVariable != null && planVariable.getType() == 200 && planVariable.getValue() == 1.0)
                        {
                            shedulesToShow.add(firstSchedule);
                        } else
                        {
                            shedulesToShow.add(lastSchedule);
                        }

                        //Add a new schedule where to the minutes 59 and the  hours 23 are set
                        PlanSchedule newNonBlokSchedule = new PlanSchedule();
                        String weekDayString = "FREQ=WEEKLY;" + weekDay + ";BYHOUR=23;BYMINUTE=59;INTERVAL=1";
                        newNonBlokSchedule.setrRule(weekDayString);
                        // The synthetic entry has no schedule ID of its own. Its variable ID is
                        // derived from the first schedule's ID, so schedule 41 gives variable 42.
                        int nonBlokVariabeId =  firstSchedule.getId() +1;
                        newNonBlokSchedule.setVariableID(nonBlokVariabeId);
                        shedulesToShow.add(newNonBlokSchedule);

                        return shedulesToShow;
                    }
                }
                //Check the first schedule
                if (firstSchedule != null )
                {
                    try {
                        rRuleForShedule = new RRule("RRULE:" + firstSchedule.getrRule());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //Set the hours of the schedule
                    int  hours = 0;
                    int minutes = 0;
                    if (rRuleForShedule != null)
                    {
                        hours = rRuleForShedule.getByHour()[0];
                        minutes= rRuleForShedule.getByMinute()[0];
                    }
                    //If the hours are not 0 the first schedule is not an auto schedule
                    if (hours != 0)
                    {
                        //Here we need to add an schedule at the  first 00:00 ( for auto schedule) -> determne the correct type and variable
                        // get the variable id of the schedule
                        int variableID = firstSchedule.getVariableID();

                        //Set a default variable
                        PlanVariable planVariableAuto = new PlanVariable();

                        //Get the plan variable of the variable id
                        for (PlanVariable var : variables)
                        {
                            if (var.getId() == variableID)
                            {
                                planVariableAuto = var.getDeepCopyValue();
                                break;
                            }
                        }

                        //Set the real auto variable -> the variable which has the same type but another name
                        PlanVariable realAutoVariable = new PlanVariable();

                        //Determine the real auto variable
                        if (planVariableAuto != null)
                        {

                            for (PlanVariable v : variables)
                            {
                                if(planVariableAuto.getType()==v.getType())
                                {
                                    if (!planVariableAuto.getName().equalsIgnoreCase(v.getName()))
                                    {
                                        realAutoVariable = v.getDeepCopyValue();
                                        break;
                                    }
                                }
                            }
                        }

                        //Create a new schedule with the auto variable and time at 00:00
                        PlanSchedule sch = new PlanSchedule();
                        // The 00:00 entry is appended at the end rather than inserted at the
                        // front, so the returned list is no longer in time order.
                        String weekDayString = "FREQ=WEEKLY;" + weekDay + ";BYHOUR=00;BYMINUTE=00;INTERVAL=1" ;
                        sch.setrRule(weekDayString);
                        // realAutoVariable keeps the default ID of a new PlanVariable when no
                        // variable of the same type has a different name.
                        sch.setVariableID(realAutoVariable.getId());
                        //Add the schedule in the schedule list which will be shown
                        shedulesToShow.add(sch);

                        }



                }

                //Check the last schedule
                if (lastSchedule != null)
                {
                    //Define the hours and miutes
                    int  hours = 0;
                    int minutes = 0;
                    rRuleForShedule = null;
                    try {
                        rRuleForShedule = new RRule("RRULE:" + lastSchedule.getrRule());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (rRuleForShedule != null)
                    {
                        hours = rRuleForShedule.getByHour()[0];
                        minutes= rRuleForShedule.getByMinute()[0];

                    }
                    //Check if the time is 23:59
                    //then the last schedule is not the automatik schedule
                    if (hours != 23 || (hours == 23 && minutes != 59))
                    {

                        //Here we need to add an schedule at the  last 23:59 ( for auto schedule) -> determne the correct type and variable
                        // get the variable id of the schedule
                        int variableID = lastSchedule.getVariableID();

                        //Set a default variable
                        PlanVariable planVariableAuto = new PlanVariable();

                        //Get the plan variable of the variable id
                        for (PlanVariable var : variables)
                        {
                            if (var.getId() == variableID)
                            {
                                planVariableAuto = var.getDeepCopyValue();
                                break;
                            }
                        }

                        //Set the real auto variable -> the variable which has the same type but another name
                        PlanVariable realAutoVariable = new PlanVariable();

                        //Determine the real auto variable
                        if (planVariableAuto != null)
                        {

                            for (PlanVariable v : variables)
                            {
                                if(planVariableAuto.getType() == v.getType())
                                {
                                    if (!planVariableAuto.getName().equalsIgnoreCase(v.getName()))
                                    {
                                        realAutoVariable = v.getDeepCopyValue();
                                        break;
                                    }
                                }
                            }
                        }

                        //Create a new schedule with the auto variable and time at 23:59
                        PlanSchedule sch = new PlanSchedule();
                        // Any time other than 23:59 gets a closing entry, for example 23:30 or
                        // 22:59. Both synthetic entries can be added in one call, with the 00:00
                        // entry first.
                        String weekDayString = "FREQ=WEEKLY;" + weekDay + ";BYHOUR=23;BYMINUTE=59;INTERVAL=1" ;
                        sch.setrRule(weekDayString);
                        sch.setVariableID(realAutoVariable.getId());
                        //Add the schedule in the schedule list which will be shown
                        shedulesToShow.add(sch);

                        return shedulesToShow;
                    }
                }
            }
        }

        return shedulesToShow;
    }

    public static ArrayList<PlanSchedule> getBlockTimeSchedules(ArrayList<PlanSchedule> scheduletotal, ArrayList<PlanVariable> variables)
    {

        // Keeps the schedules whose variable has the block type 200, in input order.
        ArrayList<PlanSchedule> scheduleBlockTimes = new ArrayList<>();

        for ( PlanSchedule schedule : scheduletotal)
        {

            int varid = schedule.getVariableID();
            for ( PlanVariable variable  : variables)
            {

                if (variable.getId() == varid)
                {

                    if (variable.getType() == 200)
                    {
                        scheduleBlockTimes.add(schedule);
                    }
                }
            }
        }

        return scheduleBlockTimes;

    }

    public static ArrayList<PlanSchedule> getBlockSchedulesForDay (String day, ArrayList<PlanSchedule> schedules, Plan plan)
    {
        //New arraylist where the new list of schedules add

        ArrayList<PlanSchedule> daySchedules = new ArrayList<>();
        // Combines the day filter of getSchedulesForDay with the type 200 filter and adds no
        // synthetic entries. plan must not be null.
        ArrayList<PlanSchedule> shedulesToShow = new ArrayList<>();



        //Get all the schedules which the weekday contains
        String weekDay = "BYDAY=" + day;

        for (PlanSchedule schedule : schedules)
        {
            if (schedule.getrRule().contains(weekDay ))
            {
                daySchedules.add(schedule);
            }
        }

        ArrayList<PlanVariable> variables = plan.getPlanVariables();


        for (PlanSchedule shedule : daySchedules)
        {

            int varid = shedule.getVariableID();
            for ( PlanVariable variable  : variables)
            {

                if (variable.getId() == varid)
                {
                    if (variable.getType() == 200)
                    {
                        shedulesToShow.add(shedule);
                    }
                }
            }
        }




        return shedulesToShow;
    }

    /**
     * Walks backwards from the day before day, wrapping from Monday to Sunday, and checks day
     * itself last. The first day that has schedules wins. Example for "WE": TU, MO, SU, SA, FR,
     * TH, then WE. An unknown code is treated like "MO". The result is the latest schedule of that
     * day with its time string set, or an empty new PlanSchedule if no day has any schedules.
     */
    public static PlanSchedule getScheduleForPreviousDay(Plan plan, String day)
    {
        PlanSchedule result = new PlanSchedule();
        ArrayList<PlanSchedule> previousDaySchedules = new ArrayList<>();

        String[] all_Days = {"MO", "TU", "WE", "TH", "FR", "SA", "SU"};

        // which day is the start day
        int startIndex = 0;

            for (int i =  0; i < all_Days.length; i++)
            {
                if ((all_Days[i].equalsIgnoreCase(day))) {
                    startIndex = i;
                    break;
                }
            }

        //Default stop conditon
        int stopIndex = startIndex -1;

        for (int j = stopIndex; j > -2 ; j--)
        {
            // j reaches -1 only after index 0 has been checked. It then jumps to the last index,
            // so the walk wraps to Sunday.
            if (j == -1)
            {
                //Continue with the last day of the week
                j = all_Days.length -1;
            }


           // isSchedulePage is false, so for an energy plan (type 2) block entries are left out
           // and the added 00:00 or 23:59 entries can be included.
           ArrayList<PlanSchedule> shedulesToShow = PlanManager.getSchedulesForDay(all_Days[j], plan.getPlanSchedules(), plan, false);

            if (shedulesToShow.size() > 0)
            {
                for (PlanSchedule schedule : shedulesToShow)
                {
                    previousDaySchedules.add(createTimeStringForPlanSchedule(schedule));
                }

                //Take the last schedule after sorting
                Collections.sort(previousDaySchedules);
                // Sorting uses PlanSchedule's own ordering and runs only after the time strings
                // have been set on the copies.
                result = previousDaySchedules.get(previousDaySchedules.size() -1);
                break;
            }

            //Stop the loop of the list is at the end
            if (j == startIndex)
            {
                break;
            }
        }

        return result;
    }

    public static String getPlanVariableName(PlanVariable planVariable, Context context)
    {
//        eco: 3
//        comfort: 2
//        night: 4
//        away: 5
//        window_open 6
//        vacation: 7
//        comfort_plus 1

        String value = "No value found";
        // Types not listed, including the block type 200, return the untranslated "No value
        // found".
        if (planVariable.getType() == 3)
        {
            value = context.getString(R.string.PLANS_VARIABLE_TEMPERATURE_ECO);
        }

        else if (planVariable.getType() == 2)
        {
            value = context.getString(R.string.PLANS_VARIABLE_TEMPERATURE_COMFORT);
        }


        else if (planVariable.getType() == 4)
        {
            value = context.getString(R.string.PLANS_VARIABLE_TEMPERATURE_NIGHT);
        }


        else if (planVariable.getType() == 5)
        {
            value = context.getString(R.string.PLANS_VARIABLE_TEMPERATURE_AWAY);
        }


        else if (planVariable.getType() == 6)
        {
            value = context.getString(R.string.PLANS_VARIABLE_TEMPERATURE_WINDOW);
        }


        else if (planVariable.getType() == 7)
        {
            value = context.getString(R.string.PLANS_VARIABLE_TEMPERATURE_VACATION);
        }


        else if (planVariable.getType() == 1)
        {
            value = context.getString(R.string.PLANS_VARIABLE_TEMPERATURE_COMFORTPLUS);
        }



    return value;
    }

    public static String getDayStringFromWeekday(String day, Context context)
    {
        // Takes the two-letter BYDAY codes in any case. An unknown code gives an empty string.
        String dayString = "";
        if (day.equalsIgnoreCase("MO"))
        {
            dayString = context.getString(R.string.CALENDAR_WEEKDAY_MONDAY);

        } else if (day.equalsIgnoreCase("TU"))
        {
            dayString = context.getString(R.string.CALENDAR_WEEKDAY_TUESDAY);
        }
        else if (day.equalsIgnoreCase("WE"))
        {
            dayString = context.getString(R.string.CALENDAR_WEEKDAY_WEDNESDAY);

        }
        else if (day.equalsIgnoreCase("TH"))
        {
            dayString = context.getString(R.string.CALENDAR_WEEKDAY_THURSDAY);

        }
        else if (day.equalsIgnoreCase("FR"))
        {
            dayString = context.getString(R.string.CALENDAR_WEEKDAY_FRIDAY);

        }
        else if (day.equalsIgnoreCase("SA"))
        {
            dayString = context.getString(R.string.CALENDAR_WEEKDAY_SATURDAY);

        }
        else if (day.equalsIgnoreCase("SU"))
        {
            dayString = context.getString(R.string.CALENDAR_WEEKDAY_SUNDAY);

        }

        return dayString;
    }

    public static void setActiveScheduleRowText(TextView scheduleText, Plan plan, PlanVariable activeVariable, Context context)
    {

        String iconSymbol = "";

        if(plan.getActiveVariable() > 0)
        {
            iconSymbol = "\uD83D\uDD28" ; // hammer symbol for a manually set variable
        }

        String text = "";
        if (activeVariable != null)
        {

            text = getPlanVariableName(activeVariable, context);

            // A local attribute of type 6 is used only so the temperature is formatted the same
            // way as attribute values.
            Attribute attribute = new Attribute();
            attribute.setAttributeType(6);
            attribute.setCurrentValue((float) activeVariable.getValue());
            String temperature = HelperFunctionsForAttributes.getAttributeStringValue(attribute, context);

            // Example: the name "Comfort" with a formatted value of "21" gives "Comfort (21°)".
            text = text + " (" + temperature +  "\u00B0" + ")";

            if (iconSymbol.length() > 0)
            {
                text = text + " " + iconSymbol;
            }


        }
        else
        {
            text = context.getString(R.string.PLANS_NOTACTIVE);
        }

        scheduleText.setText(text);

    }


    /**
     * Resolves the plan's current variable in a fixed order: a manual override (active variable ID
     * above 0), then the active event, then the active schedule. The first source that is set
     * decides, even if its ID matches no variable; the result is then null and later sources are
     * not tried. Returns a copy, or null.
     */
    public static PlanVariable getActiveVariable(Plan plan)
    {

        ArrayList <PlanSchedule> schedules  = plan.getPlanSchedules();
        ArrayList <PlanVariable> variables   = plan.getPlanVariables();
        int active_schedule = plan.getActiveSchedule();
        int active_Event = plan.getActiveEvent();
        int active_variable_id = plan.getActiveVariable();

        //Set a default value
        PlanVariable activePlanVariable = null;

        //Get the variable of the active plan
        if (active_variable_id > 0)
        {
            for(PlanVariable variable: variables)
            {
                if (variable.getId() == active_variable_id)
                {
                    //When a variable active is the variable set the variable to actie and use this value
                    activePlanVariable = variable.getDeepCopyValue();
                    break;
                }

            }
        }
        else if (active_Event > 0)
        {
            ArrayList<PlanEvent> events = plan.getPlanEvents();

            PlanEvent event = null;

            // There is no break, so the last event with the matching ID wins. The same holds for
            // schedules below.
            for (PlanEvent ev : events)
            {
                if (ev.getId() == active_Event)
                {
                    event = ev.getDeepCopyValue();
                }
            }

            // Get the active variable active from the event
            if(event != null)
            {
                int eventVariableID = event.getVariableID();

                for(PlanVariable variable: variables)
                {
                    if (variable.getId() == eventVariableID)
                    {
                        //When a event active is the variable set the variable to this value
                        activePlanVariable = variable.getDeepCopyValue();

                        break;
                    }

                }
            }
        }
        //When an schedule active is -> the active variable is the variable of the schedule
        else if (active_schedule > 0)
        {
            // Get the active schedule from the schedules
            PlanSchedule activeSchdule = null;

            for (PlanSchedule sched : schedules)
            {
                if (sched.getId() == active_schedule)
                {
                    activeSchdule = sched.getDeepCopyValue();
                }
            }

            //Get the variable of the schedule
            if (activeSchdule != null)
            {
                int activeScheduleVariableID = activeSchdule.getVariableID();
                for (PlanVariable variable : variables)
                {
                    if (variable.getId() == activeScheduleVariableID)
                    {
                        //When a schedule is active  the variable set the variable to this value
                        activePlanVariable = variable.getDeepCopyValue();
                        break;
                    }
                }
            }
        }

        return activePlanVariable;

    }

	public static ArrayList<IconElement> getPlanIconsWithMultipleStates()
	{
		// The icon IDs run up to 102 in this list, 103 to 121 in getPlanIconsWithSingleState and
		// 122 to 137 in getPlanIconsOthers.
		ArrayList<IconElement> iconElements = new ArrayList<>();
		iconElements.add(new IconElement(1, "planicon_dimmableplug_value_0", 0, 0));
		iconElements.add(new IconElement(2, "planicon_dimmableplug_value_1", 0, 0));
		iconElements.add(new IconElement(3, "planicon_dimmableplug_value_2", 0, 0));
		iconElements.add(new IconElement(4, "planicon_dimmableplug_value_3", 0, 0));
		iconElements.add(new IconElement(5, "planicon_dimmableplug_value_4", 0, 0));
		iconElements.add(new IconElement(6, "planicon_dimmableplug_value_5", 0, 0));
		
		iconElements.add(new IconElement(7, "planicon_doubleplug_value_0_0", 0, 0));
		iconElements.add(new IconElement(8, "planicon_doubleplug_value_0_1", 0, 0));
		iconElements.add(new IconElement(9, "planicon_doubleplug_value_1_0", 0, 0));
		iconElements.add(new IconElement(10, "planicon_doubleplug_value_1_1", 0, 0));
		
		iconElements.add(new IconElement(11, "planicon_tv_value_0", 0, 0));
		iconElements.add(new IconElement(12, "planicon_tv_value_1", 0, 0));
		
		iconElements.add(new IconElement(13, "planicon_speaker_value_0", 0, 0));
		iconElements.add(new IconElement(14, "planicon_speaker_value_1", 0, 0));
		
		iconElements.add(new IconElement(15, "planicon_repeater_value_0", 0, 0));
		iconElements.add(new IconElement(16, "planicon_repeater_value_1", 0, 0));
		
		iconElements.add(new IconElement(17, "planicon_washingmachine_value_0", 0, 0));
		iconElements.add(new IconElement(18, "planicon_washingmachine_value_1", 0, 0));
		
		iconElements.add(new IconElement(19, "planicon_dryer_value_0", 0, 0));
		iconElements.add(new IconElement(20, "planicon_dryer_value_1", 0, 0));
		
		iconElements.add(new IconElement(21, "planicon_dimmablebulb_value_0", 0, 0));
		iconElements.add(new IconElement(22, "planicon_dimmablebulb_value_1", 0, 0));
		iconElements.add(new IconElement(23, "planicon_dimmablebulb_value_2", 0, 0));
		iconElements.add(new IconElement(24, "planicon_dimmablebulb_value_3", 0, 0));
		iconElements.add(new IconElement(25, "planicon_dimmablebulb_value_4", 0, 0));
		iconElements.add(new IconElement(26, "planicon_dimmablebulb_value_5", 0, 0));
		
		iconElements.add(new IconElement(27, "planicon_doublebulb_value_0_0", 0, 0));
		iconElements.add(new IconElement(28, "planicon_doublebulb_value_0_1", 0, 0));
		iconElements.add(new IconElement(29, "planicon_doublebulb_value_1_0", 0, 0));
		iconElements.add(new IconElement(30, "planicon_doublebulb_value_1_1", 0, 0));
		
		iconElements.add(new IconElement(31, "planicon_temperature_value_0", 0, 0));
		iconElements.add(new IconElement(32, "planicon_temperature_value_1", 0, 0));
		iconElements.add(new IconElement(33, "planicon_temperature_value_2", 0, 0));
		iconElements.add(new IconElement(34, "planicon_temperature_value_3", 0, 0));
		iconElements.add(new IconElement(35, "planicon_temperature_value_4", 0, 0));
		iconElements.add(new IconElement(36, "planicon_temperature_value_5", 0, 0));
		
		iconElements.add(new IconElement(37, "planicon_windowhandle_value_0", 0, 0));
		iconElements.add(new IconElement(38, "planicon_windowhandle_value_1", 0, 0));
		iconElements.add(new IconElement(39, "planicon_windowhandle_value_2", 0, 0));
	
		iconElements.add(new IconElement(40, "planicon_doorsensor_value_0", 0, 0));
		iconElements.add(new IconElement(41, "planicon_doorsensor_value_1", 0, 0));
		iconElements.add(new IconElement(42, "planicon_doorsensor_value_2", 0, 0));
		
		iconElements.add(new IconElement(43, "planicon_patiodoubledoor_value_0", 0, 0));
		iconElements.add(new IconElement(44, "planicon_patiodoubledoor_value_1", 0, 0));
		iconElements.add(new IconElement(45, "planicon_patiodoubledoor_value_2", 0, 0));
		
		iconElements.add(new IconElement(46, "planicon_entrancedoor_value_0", 0, 0));
		iconElements.add(new IconElement(47, "planicon_entrancedoor_value_1", 0, 0));
		
		iconElements.add(new IconElement(48, "planicon_shutter_value_0", 0, 0));
		iconElements.add(new IconElement(49, "planicon_shutter_value_1", 0, 0));
		iconElements.add(new IconElement(50, "planicon_shutter_value_2", 0, 0));
		iconElements.add(new IconElement(51, "planicon_shutter_value_3", 0, 0));
		iconElements.add(new IconElement(52, "planicon_shutter_value_4", 0, 0));
		iconElements.add(new IconElement(53, "planicon_shutter_value_5", 0, 0));
		
		iconElements.add(new IconElement(54, "planicon_garagedoor_value_0", 0, 0));
		iconElements.add(new IconElement(55, "planicon_garagedoor_value_1", 0, 0));
		iconElements.add(new IconElement(56, "planicon_garagedoor_value_2", 0, 0));
		iconElements.add(new IconElement(57, "planicon_garagedoor_value_3", 0, 0));
		iconElements.add(new IconElement(58, "planicon_garagedoor_value_4", 0, 0));
		iconElements.add(new IconElement(59, "planicon_garagedoor_value_5", 0, 0));
		
		iconElements.add(new IconElement(60, "planicon_house", 0, 0));
		
		iconElements.add(new IconElement(61, "planicon_presence", 0, 0));
		
		iconElements.add(new IconElement(62, "planicon_motiondetector_value_0", 0, 0));
		iconElements.add(new IconElement(63, "planicon_motiondetector_value_1", 0, 0));
		
		iconElements.add(new IconElement(64, "planicon_camera_value_0", 0, 0));
		iconElements.add(new IconElement(65, "planicon_camera_value_1", 0, 0));
		
		iconElements.add(new IconElement(66, "planicon_sectionaldoor_value_0", 0, 0));
		iconElements.add(new IconElement(67, "planicon_sectionaldoor_value_1", 0, 0));
		iconElements.add(new IconElement(68, "planicon_sectionaldoor_value_2", 0, 0));
		iconElements.add(new IconElement(69, "planicon_sectionaldoor_value_3", 0, 0));
		iconElements.add(new IconElement(70, "planicon_sectionaldoor_value_4", 0, 0));
		
		iconElements.add(new IconElement(71, "planicon_horizontalsectionaldoor_value_0", 0, 0));
		iconElements.add(new IconElement(72, "planicon_horizontalsectionaldoor_value_1", 0, 0));
		iconElements.add(new IconElement(73, "planicon_horizontalsectionaldoor_value_2", 0, 0));
		iconElements.add(new IconElement(74, "planicon_horizontalsectionaldoor_value_3", 0, 0));
		iconElements.add(new IconElement(75, "planicon_horizontalsectionaldoor_value_4", 0, 0));
		
		iconElements.add(new IconElement(76, "planicon_slidinggate_value_0", 0, 0));
		iconElements.add(new IconElement(77, "planicon_slidinggate_value_1", 0, 0));
		iconElements.add(new IconElement(78, "planicon_slidinggate_value_2", 0, 0));
		iconElements.add(new IconElement(79, "planicon_slidinggate_value_3", 0, 0));
		iconElements.add(new IconElement(80, "planicon_slidinggate_value_4", 0, 0));
		
		iconElements.add(new IconElement(81, "planicon_swinggatesingle_value_0", 0, 0));
		iconElements.add(new IconElement(82, "planicon_swinggatesingle_value_1", 0, 0));
		iconElements.add(new IconElement(83, "planicon_swinggatesingle_value_2", 0, 0));
		iconElements.add(new IconElement(84, "planicon_swinggatesingle_value_3", 0, 0));
		iconElements.add(new IconElement(85, "planicon_swinggatesingle_value_4", 0, 0));
		
		iconElements.add(new IconElement(86, "planicon_swinggatedouble_value_0", 0, 0));
		iconElements.add(new IconElement(87, "planicon_swinggatedouble_value_1", 0, 0));
		iconElements.add(new IconElement(88, "planicon_swinggatedouble_value_2", 0, 0));
		iconElements.add(new IconElement(89, "planicon_swinggatedouble_value_3", 0, 0));
		iconElements.add(new IconElement(90, "planicon_swinggatedouble_value_4", 0, 0));
		
		iconElements.add(new IconElement(91, "planicon_smartkey_value_0", 0, 0));
		iconElements.add(new IconElement(92, "planicon_smartkey_value_1", 0, 0));
		iconElements.add(new IconElement(93, "planicon_smartkey_value_2", 0, 0));
		
		iconElements.add(new IconElement(94, "planicon_poller_value_0", 0, 0));
		iconElements.add(new IconElement(95, "planicon_poller_value_1", 0, 0));
		iconElements.add(new IconElement(96, "planicon_poller_value_2", 0, 0));
		
		iconElements.add(new IconElement(97, "planicon_roadblocker_value_0", 0, 0));
		iconElements.add(new IconElement(98, "planicon_roadblocker_value_1", 0, 0));
		iconElements.add(new IconElement(99, "planicon_roadblocker_value_2", 0, 0));
		
		iconElements.add(new IconElement(100, "planicon_gate_value_0", 0, 0));
		iconElements.add(new IconElement(101, "planicon_gate_value_1", 0, 0));
		iconElements.add(new IconElement(102, "planicon_gate_value_2", 0, 0));
		
		return iconElements;
	}
	
	public static ArrayList<IconElement> getPlanIconsWithSingleState()
	{
		ArrayList<IconElement> iconElements = new ArrayList<>();
		iconElements.add(new IconElement(103, "planicon_bolt", 0, 0));
		iconElements.add(new IconElement(104, "planicon_brightnesssensor", 0, 0));
		iconElements.add(new IconElement(105, "planicon_co2", 0, 0));
		iconElements.add(new IconElement(106, "planicon_doorbell", 0, 0));
		iconElements.add(new IconElement(107, "planicon_energymeter", 0, 0));
		iconElements.add(new IconElement(108, "planicon_flooddetector", 0, 0));
		iconElements.add(new IconElement(109, "planicon_gesturecontrol", 0, 0));
		iconElements.add(new IconElement(110, "planicon_lock", 0, 0));
		iconElements.add(new IconElement(111, "planicon_netatmoindoormodule", 0, 0));
		iconElements.add(new IconElement(112, "planicon_netatmomainmodule", 0, 0));
		iconElements.add(new IconElement(113, "planicon_netatmorainmodule", 0, 0));
		iconElements.add(new IconElement(114, "planicon_netatmowindmodule", 0, 0));
		iconElements.add(new IconElement(115, "planicon_onebuttonremote", 0, 0));
		iconElements.add(new IconElement(116, "planicon_remote", 0, 0));
		iconElements.add(new IconElement(117, "planicon_siren", 0, 0));
		iconElements.add(new IconElement(118, "planicon_smokedetector", 0, 0));
		iconElements.add(new IconElement(119, "planicon_twobuttonremote", 0, 0));
		iconElements.add(new IconElement(120, "planicon_ventilationsystem", 0, 0));
		iconElements.add(new IconElement(121, "planicon_xmastree", 0, 0));
		
		
		return iconElements;
	}
	
	public static ArrayList<IconElement> getPlanIconsOthers()
	{
		ArrayList<IconElement> iconElements = new ArrayList<>();
		iconElements.add(new IconElement(122, "planicon_plan", 0, 0));
		iconElements.add(new IconElement(123, "planicon_armchair", 0, 0));
		iconElements.add(new IconElement(124, "planicon_bathtub", 0, 0));
		iconElements.add(new IconElement(125, "planicon_bed", 0, 0));
		iconElements.add(new IconElement(126, "planicon_pot", 0, 0));
		iconElements.add(new IconElement(127, "planicon_radiator", 0, 0));
		iconElements.add(new IconElement(128, "planicon_shield", 0, 0));
		iconElements.add(new IconElement(129, "planicon_staircase", 0, 0));
		iconElements.add(new IconElement(130, "planicon_star", 0, 0));
		iconElements.add(new IconElement(131, "planicon_storageroom", 0, 0));
		iconElements.add(new IconElement(132, "planicon_suitcase", 0, 0));
		iconElements.add(new IconElement(133, "planicon_sun", 0, 0));
		iconElements.add(new IconElement(134, "planicon_teddy", 0, 0));
		iconElements.add(new IconElement(135, "planicon_toilet", 0, 0));
		iconElements.add(new IconElement(136, "planicon_turtle", 0, 0));
		iconElements.add(new IconElement(137, "planicon_turtle2", 0, 0));
		
		return iconElements;
	}
	
	// Checks if the given user is the installer account
	public static boolean checkIfOwnerIsInstaller(User loggedInUser)
	{
		if (loggedInUser != null)
		{
			// Both conditions must hold: role 1 and the user name "Installer" in any case.
			if (loggedInUser.getRole() == 1 && loggedInUser.getUsername().equalsIgnoreCase("Installer") )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}


	
	public static void setColorIndicatorButton(Button button, PlanVariable activeVariable, Context context, Plan plan)
	{
		
		// Grey is used for a disabled plan and for an enabled plan without a resolved variable.
		// The background must be a GradientDrawable. setStroke takes its width in pixels, so the
		// 2-pixel white border does not scale with screen density.
		int color = 0;

			if (!plan.isEnablead())
			{
				color = context.getResources().getColor(R.color.web_app_grey);
			}
			else
			{
				if (activeVariable != null)
				{
					color = getModeColor(activeVariable.getType(), context);
				}
				else
				{
					color = context.getResources().getColor(R.color.web_app_grey);
				}
			}

		
		GradientDrawable shape = (GradientDrawable) button.getBackground();
		shape.setColor(color);
		
		shape.setStroke(2,context.getResources().getColor(R.color.white));
		
	}
	
	// This function returns the Color of the variable in the correct UI color
	public static int getModeColor(int type, Context context)
	{
		int color = 0;
		// Types 1 to 5 have their own colors. Type 7 and every other type use the exception color.
		if (type == 2)
    	{
    		color = context.getResources().getColor(R.color.plan_comfort_color);
    	}
    	else if(type == 3)
    	{
    		color = context.getResources().getColor(R.color.plan_eco_color);
    	}
    	else if(type == 4)
    	{
    		color = context.getResources().getColor(R.color.plan_night_color);
    	}
    	else if(type == 5)
    	{
    		color = context.getResources().getColor(R.color.plan_away_color);
    	}
    	else if(type == 1)
    	{
    		color = context.getResources().getColor(R.color.plan_comfort_plus_color);
    	}
		else if(type == 7)
		{
			color = context.getResources().getColor(R.color.plan_exception_color);
		}
    	else
    	{
			color = context.getResources().getColor(R.color.plan_exception_color);
    	}
		return color;
	}

    public static void setPlanNameAndIconForHomeegrams(ImageView image, TextView textView, Plan plan, Context context)
    {
        //Set the plan name
        String planName = plan.getName();
        textView.setText(Functions.decodeUTF(planName));

        // Set the monochrome icon of the plan
        IconManager.setPlanMonochromeIcon(image, plan, context);

    }

	public static void setHomeegramTriggerPlanIconAndRowText(ImageView iconView, TextView textView, TriggerConditonActionVirtualElement element, boolean showOr, Context context)
	{


		String homeegramString = "";

		if (!showOr)
		{
			homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_OR) + " ";
		}



		//Get the plan of the trigger
		int trigger_plan_id = element.getHomeegramTriggerPlan().getSourcePlanID();

		Plan trigger_plan = APILocalData.getAPILocalDataReference(context).getPlan(trigger_plan_id);

		//Create the attribute which is in the trigger plan
		HomeegramTriggerVirtualObject hto = new HomeegramTriggerVirtualObject();
		hto.setHomeegramTriggerPlan(element.getHomeegramTriggerPlan());

		//Create the string for the trigger row
		PlanVariable planVariable = null;

		// For a plan trigger, the value holds a variable ID. Only values above 0 are looked up in
		// the source plan, when it is in local data.
		if (hto.getHomeegramTriggerPlan().getValue() > 0 && trigger_plan != null)
		{
			int planVariableID = hto.getHomeegramTriggerPlan().getValue();

			ArrayList<PlanVariable> variables = trigger_plan.getPlanVariables();

			for (PlanVariable planVar : variables)
			{
				if (planVar.getId() == planVariableID)
				{

					planVariable = planVar.getDeepCopyValue();
					break;
				}
			}
		}

		homeegramString = homeegramString + getHomeegramTriggerPlanText(context, hto, planVariable);

		IconManager.setPlanMonochromeIcon(iconView, trigger_plan, context);

		textView.setText(homeegramString);
		textView.setTextColor(context.getResources().getColor(R.color.black));

	}

	public static String getHomeegramTriggerPlanText(Context context, HomeegramTriggerVirtualObject hto, PlanVariable planVariable)
	{
		// Builds the row text for a plan trigger. Type below 50 is worded as a plan and 50 or
		// above as a scenario. Event 1 reads as activated, 2 as deactivated, and 3 as a
		// temperature variable becoming active, which needs planVariable. A source plan ID of 0
		// gives only the "when" word.
		String homeegramString;
		//WHEN ...
		homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN) + "...";

		if (hto.getHomeegramTriggerPlan() != null)
		{
			if ( hto.getHomeegramTriggerPlan().getSourcePlanID() != 0)
			{
				//Plan
				Plan trigger_plan = APILocalData.getAPILocalDataReference(context).getPlan(hto.getHomeegramTriggerPlan().getSourcePlanID());
				String triggerPlanNmae;
				// A plan missing from local data is named with the restricted fallback text.
				if (trigger_plan == null)
				{
					triggerPlanNmae = context.getString(R.string.GENERAL_PLAN_RESTRICTED);
				}
				else
				{

				triggerPlanNmae = Functions.decodeUTF(trigger_plan.getName());
				}

				if ( hto.getHomeegramTriggerPlan().getPlanEventID() != 0)
				{

					if (trigger_plan == null || trigger_plan.getType() < 50)
					{
						homeegramString = firstCharacterToUpperCase(context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN)) + " " + context.getString(R.string.HOMEEGRAM_SELECTION_PLAN) + " " + triggerPlanNmae + " ";
					}
					else
					{
						homeegramString = firstCharacterToUpperCase(context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN)) + " " + context.getString(R.string.HOMEEGRAM_SELECTION_SCENARIO) + " " + triggerPlanNmae + " ";
					}


					if (hto.getHomeegramTriggerPlan().getPlanEventID() == 1 )
					{
						// When activated
						homeegramString = homeegramString + context.getString(R.string.HOMEEGRAMS_LOGIC_ACTIVATED)  + "...";
					}
					else if (hto.getHomeegramTriggerPlan().getPlanEventID() == 2 )
					{
						// When deactivated
						homeegramString = homeegramString + context.getString(R.string.HOMEEGRAMS_LOGIC_DEACTIVATED) + "...";
					}
					else if (hto.getHomeegramTriggerPlan().getPlanEventID() == 3 )
					{
						if (planVariable != null)
						{
							//When the temperature variable of the plan is activated
							homeegramString = firstCharacterToUpperCase(context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN)) + " " + context.getString(R.string.HOMEEGRAMS_LOGIC_TEMPERATURE) + " " + planVariable.getName() + " " + context.getString(R.string.HOMEEGRAMS_LOGIC_AT_BEI) + " " + triggerPlanNmae + " " + context.getString(R.string.HOMEEGRAMS_LOGIC_ACTIVATED) + "...";
						}
					}
				}
				else
				{
					if (trigger_plan == null || trigger_plan.getType() < 50)
					{
						homeegramString = firstCharacterToUpperCase(context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN)) + " " + context.getString(R.string.HOMEEGRAM_SELECTION_PLAN) + " " + triggerPlanNmae + "...";
					}
					else
					{
						homeegramString = firstCharacterToUpperCase(context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN)) + " " + context.getString(R.string.HOMEEGRAM_SELECTION_SCENARIO) + " " + triggerPlanNmae + "...";
					}
				}
			}
			else
			{
				homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN) + " ";
			}
		}

		return homeegramString;
	}

	public static void setHomeegramConditionPlanIconAndRowText(ImageView iconView, TextView textView, TriggerConditonActionVirtualElement element, boolean showAnd, Context context)
	{
		// Any exception during lookup or formatting is printed and leaves the icon and text as
		// they were.
		try
		{

			//Create the attribute which is in the trigger plan
			HomeegramConditionVirtualObject hco = new HomeegramConditionVirtualObject();
			hco.setHomeegramConditionPlan(element.getHomeegramConditionPlan());

			//Create the string for the row
			int condition_plan_id = hco.getHomeegramConditionPlan().getSourcePlanID();

			Plan condition_plan = APILocalData.getAPILocalDataReference(context).getPlan(condition_plan_id);

			PlanVariable planvariable = null;

			ArrayList<PlanVariable> variables = condition_plan == null ? new ArrayList<PlanVariable>() : condition_plan.getPlanVariables();

			// The condition value is compared with variable IDs. There is no break, so the last
			// matching variable is used.
			for (PlanVariable var : variables)
			{
				if (var.getId() == hco.getHomeegramConditionPlan().getValue())
				{

					planvariable = var.getDeepCopyValue();
				}
			}
			//AND
			String homeegramString = HelperFunctionsForHomeegramText.firstCharacterToUpperCase(context.getString(R.string.HOMEEGRAMS_LOGIC_AND)) + " ";



			//Get the localized string for the condition string
			String conditionText = getHomeegramConditionPlanText(context, hco, planvariable);

			homeegramString = homeegramString + conditionText;

			textView.setText(homeegramString);
			IconManager.setPlanMonochromeIcon(iconView, condition_plan, context);
		}
		catch
				(
						Exception e)
		{
			e.printStackTrace();
		}


	}

	public static String getHomeegramConditionPlanText(Context context, HomeegramConditionVirtualObject hco, PlanVariable planValue)
	{

		//nur WENN ...
		String homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_ONLY) + " " + context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN) + "...";


		// Uses the same wording rules as the trigger text, prefixed with "only". Events 1 and 2
		// read as is active or is inactive, and event 3 needs planValue. A source plan ID of 0
		// gives just "only when".
		if (hco.getHomeegramConditionPlan() != null)
		{
			if ( hco.getHomeegramConditionPlan().getSourcePlanID() != 0)
			{
				//Plan
				Plan condition_plan = APILocalData.getAPILocalDataReference(context).getPlan(hco.getHomeegramConditionPlan().getSourcePlanID());

				String conditionPlanName;

				if (condition_plan == null)
				{
					conditionPlanName = context.getString(R.string.GENERAL_PLAN_RESTRICTED);
				} else
				{

					conditionPlanName = Functions.decodeUTF(condition_plan.getName());
				}



				// Condition Selection of Plan, Activate, or Deactivated
				if ( hco.getHomeegramConditionPlan().getSourcePlanEvent() != 0)
				{

					if ( hco.getHomeegramConditionPlan().getSourcePlanEvent() == 1 || hco.getHomeegramConditionPlan().getSourcePlanEvent() == 2)
					{

						if (condition_plan == null || condition_plan.getType() < 50)
						{
							homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_ONLY) + " "
									+ context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN) + " " + context.getString(R.string.HOMEEGRAM_SELECTION_PLAN) + " " + conditionPlanName + " ";

						}
						else
						{
							homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_ONLY) + " "
									+ context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN) + " " + context.getString(R.string.HOMEEGRAM_SELECTION_SCENARIO) + " " + conditionPlanName + " ";

						}

						if (hco.getHomeegramConditionPlan().getSourcePlanEvent() == 1 )
						{
							// Plan is Activated
							homeegramString = homeegramString + context.getString(R.string.HOMEEGRAMS_LOGIC_ISACTIVE) + "...";
						}
						else if (hco.getHomeegramConditionPlan().getSourcePlanEvent() == 2 )
						{
							// Plan is deactivated
							homeegramString = homeegramString + context.getString(R.string.HOMEEGRAMS_LOGIC_ISINACTIVE) + "...";
						}
					}
					else if (hco.getHomeegramConditionPlan().getSourcePlanEvent() == 3 )
					{
						// Temperatur
						if (planValue != null)
						{

							//WENN Temperatur Variable Plan ist aktiv
							homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_ONLY) + " "
									+ context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN) + " " + context.getString(R.string.HOMEEGRAMS_LOGIC_TEMPERATURE) + " " + planValue.getName() + " " + context.getString(R.string.HOMEEGRAMS_LOGIC_AT_BEI) + " " + conditionPlanName  + " " + context.getString(R.string.HOMEEGRAMS_LOGIC_ISACTIVE2) + "...";
						}
					}



				} // ONLY WHEN Plan



				else
				{
					// Plan
					if (condition_plan == null || condition_plan.getType() < 50)
					{
						homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_ONLY) + " "
								+ context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN) + " " + context.getString(R.string.HOMEEGRAM_SELECTION_PLAN) + " " + conditionPlanName + "...";
					}
					else
					{
						// Scenario
						homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_ONLY) + " "
								+ context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN) + " " + context.getString(R.string.HOMEEGRAM_SELECTION_SCENARIO) + " " + conditionPlanName + "...";
					}
				}


			}
			else
			{
				homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_ONLY) + " "
						+ context.getString(R.string.HOMEEGRAMS_LOGIC_WHEN) + "...";
			}

		}


		return homeegramString;
	}

	public static void setHomeegramActionHomeegramIconAndRowText(ImageView iconView, TextView textView, TriggerConditonActionVirtualElement element, boolean showAnd, Context context)
	{

		//Get the plan of the trigger
		try
		{
			int plan_id = element.getHomeegramActionPlan().getTargetPlanID();

			Plan target_plan = APILocalData.getAPILocalDataReference(context).getPlan(plan_id);

			//Create the attribute which is in the trigger plan
			HomeegramActionVirtualObject hao = new HomeegramActionVirtualObject();
			hao.setHomeegramActionPlan(element.getHomeegramActionPlan());




			// An action plan missing from local data still gets a row, with the generic plan icon
			// and the text without a variable.
			if(target_plan != null)
			{
			PlanVariable planValue = null;
			IconManager.setPlanMonochromeIcon(iconView, target_plan, context);

			// The action value holds the ID of the variable to set.
			int rule_target_value = hao.getHomeegramActionPlan().getValue();
			//Get plan variables

			ArrayList<PlanVariable> variables = target_plan.getPlanVariables();


			for (PlanVariable var : variables)
			{
				if (var.getId() == rule_target_value)
				{

					planValue = var.getDeepCopyValue();
					break;
				}
			}

			textView.setText(showAnd ? getHomeegramActionPlanText(context, hao, planValue) : context.getString(R.string.HOMEEGRAMS_LOGIC_AND) + " " + getHomeegramActionPlanText(context, hao, planValue));
			}
			else
			{
				iconView.setBackground(context.getDrawable(R.drawable.monochromeicon_plan));
				textView.setText(getHomeegramActionPlanText(context, hao, null));
			}
		}
		catch
				(
						Exception e)
		{
			e.printStackTrace();
		}

		}

	public static String getHomeegramActionPlanText(Context context, HomeegramActionVirtualObject hao, PlanVariable planValue)
	{
		//DANN ...
		String homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_THEN) + "...";


		if (hao != null)
		{
			if ( hao.getHomeegramActionPlan().getTargetPlanID() != 0)
			{
				//Plan
				Plan target_plan = APILocalData.getAPILocalDataReference(context).getPlan(hao.getHomeegramActionPlan().getTargetPlanID());

				String target_planName;
				if (target_plan == null)
				{
					target_planName = context.getString(R.string.GENERAL_PLAN_RESTRICTED);
				}
				else
				{
					target_planName = Functions.decodeUTF(target_plan.getName());
				}
			
				if ( hao.getHomeegramActionPlan().getTargetPlanEvent() != 0)
				{

					if ( hao.getHomeegramActionPlan().getTargetPlanEvent() == 1 || hao.getHomeegramActionPlan().getTargetPlanEvent() == 2)
					{
						if (target_plan == null || target_plan.getType() < 50)
						{
							//Plan
							homeegramString = " " + context.getString(R.string.HOMEEGRAMS_LOGIC_THEN) + " " + context.getString(R.string.HOMEEGRAM_SELECTION_PLAN) + " " + target_planName + " " ;
						}
						else
						{
							//Scenario
							homeegramString = " " + context.getString(R.string.HOMEEGRAMS_LOGIC_THEN) + " " + context.getString(R.string.HOMEEGRAM_SELECTION_SCENARIO) + " " + target_planName + " " ;
						}



						if ( hao.getHomeegramActionPlan().getDelay() != 0)
						{
							//delay is defined in seconds
							homeegramString = homeegramString + context.getString(R.string.HOMEEGRAMS_LOGIC_AFTER) + " " + hao.getHomeegramActionPlan().getDelay() + "s ";
						}




						if ( hao.getHomeegramActionPlan().getTargetPlanEvent() == 1 )
						{
							// Plan is Activate
							homeegramString = homeegramString + context.getString(R.string.HOMEEGRAMS_LOGIC_ACTIVATE) + "...";
						}
						else if ( hao.getHomeegramActionPlan().getTargetPlanEvent() == 2 )
						{
							homeegramString = homeegramString + context.getString(R.string.HOMEEGRAMS_LOGIC_DEACTIVATE) + "...";
						}

					}
					else if ( hao.getHomeegramActionPlan().getTargetPlanEvent() == 3 )
					{
						if (planValue != null)
						{
							// With event 3, an action value of 0 means restoring the plan's
							// schedule rather than overriding it with a variable.
							if ( hao.getHomeegramActionPlan().getValue() == 0)
							{
								homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_THEN) + " " + context.getString(R.string.GENERAL_PLAN) + " " + target_planName + " " + context.getString(R.string.HOMEEGRAMS_LOGIC_RESTORE) + "...";
							}
							else
							{
								homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_THEN) + " " + context.getString(R.string.GENERAL_PLAN) + " " + target_planName + " " ;
								if ( hao.getHomeegramActionPlan().getDelay() != 0)
								{
									//delay is defined in seconds
									homeegramString = homeegramString + context.getString(R.string.HOMEEGRAMS_LOGIC_AFTER) + " " + hao.getHomeegramActionPlan().getDelay() + "s ";
								}

								homeegramString = homeegramString + context.getString(R.string.HOMEEGRAMS_LOGIC_WITH) + " " + context.getString(R.string.HOMEEGRAMS_LOGIC_TEMPERATURE) + " " + planValue.getName() + " " + context.getString(R.string.HOMEEGRAMS_LOGIC_OVERRIDE) + "...";
							}
						}
						else
						{
							if ( hao.getHomeegramActionPlan().getValue() == 0)
							{
								homeegramString = context.getString(R.string.HOMEEGRAMS_LOGIC_THEN) + " " + context.getString(R.string.GENERAL_PLAN) + " " + target_planName + " " ;
								if ( hao.getHomeegramActionPlan().getDelay() != 0)
								{
									//delay is defined in seconds
									homeegramString = homeegramString + context.getString(R.string.HOMEEGRAMS_LOGIC_AFTER) + " " + hao.getHomeegramActionPlan().getDelay() + "s ";
								}
								homeegramString = homeegramString + context.getString(R.string.HOMEEGRAMS_LOGIC_RESTORE) + "...";
							}

						}

					}
				}

				else
				{
					// Plan
					if (target_plan == null || target_plan.getType() < 50)
					{
						homeegramString = " " + context.getString(R.string.HOMEEGRAMS_LOGIC_THEN) + " " + context.getString(R.string.HOMEEGRAM_SELECTION_PLAN) + " " + target_planName + "...";
							}
					else
					{
						// Scenario
						homeegramString = " " + context.getString(R.string.HOMEEGRAMS_LOGIC_THEN) + " " + context.getString(R.string.HOMEEGRAM_SELECTION_SCENARIO) + " " + target_planName + "...";
					}
				}

			}
			else{
				homeegramString = " " + context.getString(R.string.HOMEEGRAMS_LOGIC_THEN) + "...";
			}
		}
		return homeegramString;
	}



	//Homeegram
	//Functionality which returns the Plans and check if the plans viewed in the Detailinfo
	public static void getPlansWhichAreUsedInThisHomeegram(Homeegram homeegram, TextView plansTextView, Context context)
	{
		//Check if the input homeegram is not null
		if (homeegram != null )
		{
			//String which contains the plan names
			String planNamesString = "";
			ArrayList<String> planNamesList = new ArrayList<String>();
			// List which contains the homee plans of the Homeegram
			ArrayList<Integer> planIDsList = new ArrayList<Integer>();
			// List of the Plans
			ArrayList<Plan> homeegramPlans = new ArrayList<Plan>();

			//Trigger Plan
			if (homeegram.getHomeegramTriggerPlans() != null)
			{
				// Each referenced plan is looked up so that scenarios (type 50 and above) can be
				// left out. Each ID is kept once, in the order trigger, condition, action.
				if (homeegram.getHomeegramTriggerPlans().size() > 0)
				{
					for (HomeegramTriggerPlan trigger : homeegram.getHomeegramTriggerPlans())
					{
						if (APILocalData.getAPILocalDataReference(context).getPlan(trigger.getSourcePlanID()) == null || !(APILocalData.getAPILocalDataReference(context).getPlan(trigger.getSourcePlanID()).getType() >= 50 ))
						{
							if (planIDsList.contains(trigger.getSourcePlanID()) == false)
						{
							planIDsList.add(trigger.getSourcePlanID());
						}
						}
					}
				}
			}


			//Condition Plan
			if (homeegram.getHomeegramConditionPlans() != null)
			{
				if (homeegram.getHomeegramConditionPlans().size() > 0)
				{
					for (HomeegramConditionPlan condition : homeegram.getHomeegramConditionPlans())
					{
						if (APILocalData.getAPILocalDataReference(context).getPlan(condition.getSourcePlanID()) == null || !(APILocalData.getAPILocalDataReference(context).getPlan(condition.getSourcePlanID()).getType() >= 50 ))
						{
							if (planIDsList.contains(condition.getSourcePlanID()) == false)
						{
								planIDsList.add(condition.getSourcePlanID());
							}
						}
					}
				}
			}

			//Action
			if (homeegram.getHomeegramActionPlans() != null)
			{
				if (homeegram.getHomeegramActionPlans().size() > 0)
				{
					for (HomeegramActionPlan actions : homeegram.getHomeegramActionPlans())
					{
						//Plan
						if (APILocalData.getAPILocalDataReference(context).getPlan(actions.getTargetPlanID()) == null || !(APILocalData.getAPILocalDataReference(context).getPlan(actions.getTargetPlanID()).getType() >= 50 ))
						{
							if (planIDsList.contains(actions.getTargetPlanID()) == false)
							{
								planIDsList.add(actions.getTargetPlanID());
							}
						}
					}
				}
			}

			if (planIDsList.size() > 0)
			{
				for (int id : planIDsList)
				{
					homeegramPlans.add(APILocalData.getAPILocalDataReference(context).getPlan(id));
				}

					for (Plan plan : homeegramPlans)
					{
						if (plan != null)
						{
							planNamesList.add(Functions.decodeUTF(plan.getName()));
						}
						else
						{
							//If the plan was not found insert a Fallback string
							planNamesList.add(context.getString(R.string.GENERAL_PLAN_RESTRICTED));
						}
					}

					for (String name : planNamesList)
					{
						if (planNamesString.length() == 0)
						{
							planNamesString = name;
						}
						else
						{
							planNamesString = planNamesString + "," + name;
						}

					}

			}

			// TriggerConditionActionListAdapter.showArrowIcon is a static flag. The most recent
			// call of this method or of getScenariosWhichAreUsedInThisHomeegram sets its value for
			// every reader.
			if (planNamesString.length() == 0)
			{
				planNamesString = context.getString(R.string.GENERAL_PLANS_FALLBACK);
				//Do not display the detail icon because the table cell contains only the fallback string
				TriggerConditionActionListAdapter.showArrowIcon = false;
			}
			else
			{
				//If the fallback is inside the string do not display the arrow
				if (planNamesString.contains(context.getString(R.string.GENERAL_PLAN_RESTRICTED)))
				{
					TriggerConditionActionListAdapter.showArrowIcon = false;
				}
				else
				{
					TriggerConditionActionListAdapter.showArrowIcon = true;
				}

			}

			if (plansTextView != null)
			{
				//Set the string in the homeegram list row title text field
				plansTextView.setText(planNamesString);
			}

		}



    }

	//Scenarios
	public static void getScenariosWhichAreUsedInThisHomeegram(Homeegram homeegram, TextView plansTextView, Context context)
	{
		//Check if the input homeegram is not null
		if (homeegram != null )
		{
			//String which contains the plan names
			String planNamesString = "";
			ArrayList<String> planNamesList = new ArrayList<String>();
			// List which contains the homee plans of the Homeegram
			ArrayList<Integer> planIDsList = new ArrayList<Integer>();
			// List of the Plans
			ArrayList<Plan> homeegramPlans = new ArrayList<Plan>();

			//Trigger Plan
			if (homeegram.getHomeegramTriggerPlans() != null)
			{
				// Mirrors getPlansWhichAreUsedInThisHomeegram but keeps only type 50 and above.
				if (homeegram.getHomeegramTriggerPlans().size() > 0)
				{
					for (HomeegramTriggerPlan trigger : homeegram.getHomeegramTriggerPlans())
					{
						if (APILocalData.getAPILocalDataReference(context).getPlan(trigger.getSourcePlanID()) != null && APILocalData.getAPILocalDataReference(context).getPlan(trigger.getSourcePlanID()).getType() >= 50 )
						{
							if (planIDsList.contains(trigger.getSourcePlanID()) == false)
							{
								planIDsList.add(trigger.getSourcePlanID());
							}
						}
					}
				}
			}


			//Condition Plan
			if (homeegram.getHomeegramConditionPlans() != null)
			{
				if (homeegram.getHomeegramConditionPlans().size() > 0)
				{
					for (HomeegramConditionPlan condition : homeegram.getHomeegramConditionPlans())
					{
						if (APILocalData.getAPILocalDataReference(context).getPlan(condition.getSourcePlanID()) != null && APILocalData.getAPILocalDataReference(context).getPlan(condition.getSourcePlanID()).getType() >= 50 )
						{
							if (planIDsList.contains(condition.getSourcePlanID()) == false)
							{
								planIDsList.add(condition.getSourcePlanID());
							}
						}
					}
				}
			}

			//Action
			if (homeegram.getHomeegramActionPlans() != null)
			{
				if (homeegram.getHomeegramActionPlans().size() > 0)
				{
					for (HomeegramActionPlan actions : homeegram.getHomeegramActionPlans())
					{
						//Scenario
						if (APILocalData.getAPILocalDataReference(context).getPlan(actions.getTargetPlanID()) != null && APILocalData.getAPILocalDataReference(context).getPlan(actions.getTargetPlanID()).getType() >= 50 )
						{
							if (planIDsList.contains(actions.getTargetPlanID()) == false)
							{
								planIDsList.add(actions.getTargetPlanID());
							}
						}

					}
				}
			}

			if (planIDsList.size() > 0)
			{
				for (int id : planIDsList)
				{
					homeegramPlans.add(APILocalData.getAPILocalDataReference(context).getPlan(id));
				}

				for (Plan plan : homeegramPlans)
				{
					if (plan != null)
					{
						planNamesList.add(Functions.decodeUTF(plan.getName()));
					}
					else
					{
						//If the plan was not found insert a Fallback string
						planNamesList.add(context.getString(R.string.GENERAL_PLAN_RESTRICTED));
					}
				}

				for (String name : planNamesList)
				{
					if (planNamesString.length() == 0)
					{
						planNamesString = name;
					}
					else
					{
						planNamesString = planNamesString + "," + name;
					}

				}

			}

			if (planNamesString.length() == 0)
			{
				planNamesString = context.getString(R.string.GENERAL_PLANS_FALLBACK);
				//Do not display the detail icon because the table cell contains only the fallback string
				TriggerConditionActionListAdapter.showArrowIcon = false;
			}
			else
			{
				//If the fallback is inside the string do not display the arrow
				if (planNamesString.contains(context.getString(R.string.GENERAL_PLAN_RESTRICTED)))
				{
					TriggerConditionActionListAdapter.showArrowIcon = false;
				}
				else
				{
					TriggerConditionActionListAdapter.showArrowIcon = true;
				}

			}

			if (plansTextView != null)
			{
				//Set the string in the homeegram list row title text field
				plansTextView.setText(planNamesString);
			}

		}



	}

	public static void setHomeegramsNameWhichContainThisPlan(TextView textView, Context context, Plan plan)
	{
		if (plan != null)
		{

			//The names of the Homeegrams which string
			String homeegramsNamesString = "";

			//All Homeegrams of the system
			ArrayList<Homeegram> allHomeegrams = APILocalData.getAPILocalDataReference(context).getHomeegrams();

			//List where the IDs of the Homeegrams save which contains this plan  save
			ArrayList<Integer> homeegramsIDsList = new ArrayList<Integer>();

			//List of the Homeegrams
			ArrayList<Homeegram> homeegramsOfThisPlan = new ArrayList<Homeegram>();

			// Trigger and condition entries carry the homeegram ID in getHomeegramID(), while
			// action entries carry it in getActionHommegramID().
			for (Homeegram homeegram : allHomeegrams)
			{

				//Trigger plan
				if (homeegram.getHomeegramTriggerPlans().size() > 0)
				{

					for (HomeegramTriggerPlan plan_homeegram : homeegram.getHomeegramTriggerPlans())
					{
						if (plan_homeegram.getSourcePlanID() == plan.getPlanID() && homeegramsIDsList.contains(plan_homeegram.getHomeegramID()) == false)
						{
							homeegramsIDsList.add(plan_homeegram.getHomeegramID());
						}
					}
				}

				//Condition Plan
				if (homeegram.getHomeegramConditionPlans().size() > 0)
				{
					for (HomeegramConditionPlan condition_plan: homeegram.getHomeegramConditionPlans())
					{
						if (condition_plan.getSourcePlanID() == plan.getPlanID() && homeegramsIDsList.contains(condition_plan.getHomeegramID()) == false)
						{
							homeegramsIDsList.add(condition_plan.getHomeegramID());
						}
					}
				}

				//Action
				if (homeegram.getHomeegramActionPlans().size() > 0)
				{
					for (HomeegramActionPlan plan_act : homeegram.getHomeegramActionPlans())
					{
						if (plan_act.getTargetPlanID() == plan.getPlanID() && homeegramsIDsList.contains(plan_act.getActionHommegramID()) == false)
						{
							homeegramsIDsList.add(plan_act.getActionHommegramID());
						}
					}
				}
			}

			for (int id : homeegramsIDsList)
			{
				homeegramsOfThisPlan.add(APILocalData.getAPILocalDataReference(context).getHomeegram(id));
			}


			for (Homeegram homeegram : homeegramsOfThisPlan)
			{
				if (homeegramsNamesString.length() == 0)
				{
					homeegramsNamesString = Functions.decodeUTF(homeegram.getName());
				}
				else
				{
					homeegramsNamesString = homeegramsNamesString + "," + Functions.decodeUTF(homeegram.getName());
				}
			}

			if (homeegramsNamesString.length() == 0)
			{
		//no homeegrams use this plan so show the fallback string
		homeegramsNamesString = context.getString(R.string.GENERAL_HOMEEGRAMS_FALLBACK);
	}
	
	textView.setText(homeegramsNamesString);

}

	}

	public static ArrayList<Homeegram> getHomeegramsWhichThisPlanIsIn(Context context,  Plan plan )
	{
		//All Homeegrams of the system
		ArrayList<Homeegram> allHomeegrams = APILocalData.getAPILocalDataReference(context).getHomeegrams();

		//List where the IDs of the Homeegrams save which contains this plan  save
		ArrayList<Integer> homeegramsIDsList = new ArrayList<Integer>();

		//List of the Homeegrams
		ArrayList<Homeegram> homeegramsOfThisPlan = new ArrayList<Homeegram>();

		if (plan != null)
		{
			// Each homeegram is listed once, in order of first reference. A null plan gives an
			// empty list.
			for (Homeegram homeegram : allHomeegrams)
			{

				//Trigger plan
				if (homeegram.getHomeegramTriggerPlans().size() > 0)
				{

					for (HomeegramTriggerPlan plan_homeegram : homeegram.getHomeegramTriggerPlans())
					{
						if (plan_homeegram.getSourcePlanID() == plan.getPlanID())
						{
							if (homeegramsIDsList.contains(plan_homeegram.getHomeegramID()) == false)
							{
							homeegramsIDsList.add(plan_homeegram.getHomeegramID());
							}
						}
					}
				}

				//Condition Plan
				if (homeegram.getHomeegramConditionPlans().size() > 0)
				{
					for (HomeegramConditionPlan condition_plan : homeegram.getHomeegramConditionPlans())
					{
						if (condition_plan.getSourcePlanID() == plan.getPlanID())
						{
							if (homeegramsIDsList.contains(condition_plan.getHomeegramID()) == false)
							{
							homeegramsIDsList.add(condition_plan.getHomeegramID());
							}
						}
					}
				}

				//Action
				if (homeegram.getHomeegramActionPlans().size() > 0)
				{
					for (HomeegramActionPlan plan_act : homeegram.getHomeegramActionPlans())
					{
						if (plan_act.getTargetPlanID() == plan.getPlanID())
						{
							if (homeegramsIDsList.contains(plan_act.getActionHommegramID()) == false)
							{
							homeegramsIDsList.add(plan_act.getActionHommegramID());
							}
						}
					}
				}
			}

			for (int id : homeegramsIDsList)
			{
				homeegramsOfThisPlan.add(APILocalData.getAPILocalDataReference(context).getHomeegram(id));
			}
		}


	return homeegramsOfThisPlan;

	}


	public static void planNamesThatThisNodeIsIn (Context context, final TextView nodePlanNamesTextField, Node node)
	{
		//Get all plans
		ArrayList<Plan> plans = APILocalData.getAPILocalDataReference(context).getPlans();

		//Create a list where the names of the plan save which uses the node
		ArrayList<String> planNamesList = new ArrayList<String>();

		//Check if at least one plan exist
		if (plans.size() > 0)
		{
			//Loop through all plans
			for (Plan plan : plans)
			{
				// Each plan is named once, however many ways it uses the node
				int namesBefore = planNamesList.size();
				//Check if the node is in a schedule plan
				if (plan != null )
				{
					// A plan uses the node either through its node IDs or through an attribute
					// event (type 1) whose attribute belongs to the node.
					if (plan.getNodeIDs().size() > 0)
					{
						for (int schedule_NodeID : plan.getNodeIDs())
						{
							if (schedule_NodeID == node.getNodeID() && planNamesList.size() == namesBefore)
							{
								planNamesList.add(Functions.decodeUTF(plan.getName()));
							}
						}
					}


				//Check if the node is in an event
				if (plan != null)
                {
                    ArrayList<PlanEvent> events = plan.getPlanEvents();

                    for (PlanEvent event : events)
                    {

                        //Attribute event
                        if (event.getEventType() ==  1)
                        {
                            PlanEvent planEvent = event.getDeepCopyValue();


                            ArrayList<Integer> attributeIDs = planEvent.getAttributeIDs();

                            for (int atID : attributeIDs)
                            {
                                //get the Attribute and compare to the node
                                Attribute att = APILocalData.getAPILocalDataReference(context).getAttribute(atID);

                                int nodeID = APILocalData.getAPILocalDataReference(context).getNode(att.getNodeID()).getNodeID();

                                if (nodeID == node.getNodeID() && planNamesList.size() == namesBefore)
                                {
                                    planNamesList.add(Functions.decodeUTF(plan.getName()));
                                }
                            }
                        }
                    }
                }

				}
			}

			//If at least one plan exist change the text field
			if (planNamesList.size() > 0)
			{
				String planNamesString = "";
				
				for (String planName : planNamesList)
				{
					if (planNamesString.length() == 0)
					{
						planNamesString = planName;
					}
					else
					{
						planNamesString = planNamesString + "," + planName;
					}
				
				}
			
				nodePlanNamesTextField.setText(planNamesString);
			}
				else
				{
					//no plans use this node so show the fallback string
					nodePlanNamesTextField.setText(context.getString(R.string.GENERAL_PLANS_FALLBACK));
				}
			
			}
			else
			{
				//no plans exist so show the fallback string
				nodePlanNamesTextField.setText(context.getString(R.string.GENERAL_PLANS_FALLBACK));
			}
		
		
	

}

	public static ArrayList<Plan> plansThatUseThisNode(Node node, Context context)
	{
		//Get all plans
		ArrayList<Plan> plans = APILocalData.getAPILocalDataReference(context).getPlans();
		//Create a list where the plans save which use the node
		ArrayList<Plan> plansToReturn = new ArrayList<Plan>();

			//Loop through all plans
			for (Plan plan : plans)
			{
				//Check if the node is in a schedule plan
				if (plan.getNodeIDs().size() > 0)
				{
					// Node IDs are checked only for plans with type below 50, while attribute
					// events are checked for every entry.
					if (plan.getType() < 50)
					{


						for (int schedule_NodeID : plan.getNodeIDs())
						{
							if (schedule_NodeID == node.getNodeID())
							{
								plansToReturn.add(plan);
								break;
							}
						}
					}
				}

				//Check if the node is in an event
				for (PlanEvent panEvent : plan.getPlanEvents())
		        {
		        	

				if (panEvent.getEventType() ==  1)
		        {
		        	
		        	
		        	ArrayList<Integer> attributeIDs = panEvent.getAttributeIDs();
		        	
		        	for (int atID : attributeIDs)
		        	{
		        		//get the Attribute and compare to the node
		        		Attribute att = APILocalData.getAPILocalDataReference(context).getAttribute(atID);
		        		int nodeID = APILocalData.getAPILocalDataReference(context).getNode(att.getNodeID()).getNodeID();
		        		
		        		if(nodeID == node.getNodeID() && !plansToReturn.contains(plan))
		        		{
		        			plansToReturn.add(plan);
							break;
		        		}
		        	}
		        }
		        
				}
			}



		return plansToReturn;
	}

	public static ArrayList<Node> nodesInThisPlan(Plan plan, Context context)
	{
		ArrayList<Node> nodesInPlan = new ArrayList<Node>();
		ArrayList<Integer> nodeIDs = new ArrayList<>();
		// Works on a copy of the ID list. ID 0 and IDs without a local node are skipped.
		nodeIDs.addAll(plan.getNodeIDs());

		for (int id : nodeIDs)
		{
			if (id != 0)
			{

			Node node = APILocalData.getAPILocalDataReference(context).getNode(id);

			if (node != null)
			{
				nodesInPlan.add(node);
			}
		}
		}
		

		return nodesInPlan;
	}

	public static ArrayList<Attribute> attributesInThisPlan(Plan plan, Context context)
	{
		ArrayList<Attribute> attributesInPlan = new ArrayList<Attribute>();
		ArrayList<Integer> attributeIDs = new ArrayList<>();
		// Works on a copy of the ID list. ID 0 and IDs without a local attribute are skipped.
		attributeIDs .addAll(plan.getAttributeIDs());

		for (int id : attributeIDs )
		{
			if (id != 0)
			{

			Attribute attribute = APILocalData.getAPILocalDataReference(context).getAttribute(id);

			if (attribute != null)
			{
				attributesInPlan.add(attribute);
			}
		}
		}
		

		return attributesInPlan;
	}


	public static String firstCharacterToUpperCase(String string)
	{

		// string must not be empty, because charAt(0) throws StringIndexOutOfBoundsException for
		// "". Only the first character changes, so "when" becomes "When".
		char firstChar = string.charAt(0);
		firstChar = Character.toUpperCase(firstChar);
		String firstCharString = firstChar + "";
		String tail = string.substring(1, string.length());
		string = firstCharString + tail;

		return string;
	}


	public static PlanSchedule createTimeStringForPlanSchedule(PlanSchedule scheduleEntry)
	{

		// Works on a copy, so the passed schedule is not changed. If the rule cannot be parsed,
		// the copy is returned without a time string.
		PlanSchedule scheduleWithTimeString = scheduleEntry.getDeepCopyValue();


		String timeString;
		try {
			RRule rRule = new RRule("RRULE:" + scheduleEntry.getrRule());
			timeString = getTextFromRRule(rRule);
			scheduleWithTimeString.setTimeString(timeString);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		return scheduleWithTimeString;

	}

	private static String getTextFromRRule(RRule rule)
	{
		// Builds "HHMM" with no separator and pads each part to two digits: 7:05 gives "0705" and
		// 23:59 gives "2359". A missing BYHOUR or BYMINUTE leaves that part empty.
		String timeString = "";
		String hour = "";
		String minute = "";

		if (rule.getByHour().length > 0 ) {
			if (rule.getByHour()[0] < 10) {
				hour = "0" + rule.getByHour()[0];
			} else {
				hour = "" + rule.getByHour()[0];
			}
		}
		if (rule.getByMinute().length > 0) {
			if (rule.getByMinute()[0] < 10) {
				minute = "0" + rule.getByMinute()[0];
			} else {
				minute = "" + rule.getByMinute()[0];
			}
		}

			timeString = hour +minute;

		return timeString;
	}

	public static String getPlanTypeString(Plan plan, Context context)
	{
		// Only types 1, 2 and 50 have a label. All other types give an empty string.
		String typeString = "";
		
		if (plan.getType() == 1)
		{
			typeString = context.getString(R.string.PLANS_TYPE_HEATING);
		}
		else if (plan.getType() == 2)
		{
			typeString = context.getString(R.string.PLANS_TYPE_ENERGY);
		}

		else if (plan.getType() == 50)
		{
			typeString = context.getString(R.string.SCENARIOS_TYPE_WINDMONITORING);
		}
		return typeString;
	}

	//Energy Plans
    public static boolean isElectricityPriceExtensionActivated (Context context)
    {
       

        //Only for app id 3 and if the electricity price is activated in the settings
        final int appId = AppSettingsDependentonFlavour.getCADeviceApp("com.torvevan.homee.smartphone");
        // Both conditions must hold: the app ID is 3 and the electricity price setting equals 1.
        // getHomeeSettings() must return non-null settings here.
        HomeeSettings settings = APILocalData.getAPILocalDataReference(context).getHomeeSettings();


        if (appId == 3 && settings.getElectricityPrice() == 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

	public static String getDetailTextForEnergyPlan (Plan plan, Context context)
	{
		//minutes time and No Interruption value
		ArrayList<PlanParameter> planParameter = plan.getPlanParameter();
		String operatingTimeString = "";
		String interruptionsString = "";

		// A parameter whose unit is "min" (any case) is the operating time. Every other parameter
		// is read as the interruption flag, and the last one wins. Both parts are needed,
		// otherwise "-" is shown. Example: 90 minutes gives "1 h 30 min" after the label.
		if (planParameter.size() > 0)
		{
			for (PlanParameter pp : planParameter)
			{
				if (pp.getUnit().equalsIgnoreCase("min"))
				{
					int operatingTime = pp.getValue();

					operatingTimeString = context.getString(R.string.PLANS_SCREEN_EDIT_PARAMETER_OPERATINGTIME) + ": " + getOperatingTimeString(operatingTime);
				}
				else
				{
					if (pp.isBoolValue())
					{
						interruptionsString = context.getString(R.string.PLANS_STATUS_INTERRUPTIONS_WITH);
					}
					else
					{
						interruptionsString = context.getString(R.string.PLANS_STATUS_INTERRUPTIONS_WITHOUT);
					}
				}
			}

		}

		String text = "";

		if (operatingTimeString.length() != 0 && interruptionsString.length() != 0)
		{
			text = operatingTimeString + " | " + interruptionsString;
		}
		else
		{
			text = "-";
		}

	return text;
	}


    public static void setDetailTextForEnergy (TextView textView, Plan plan, Context context)
    {
        //minutes time and No Interruption value
        ArrayList<PlanParameter> planParameter = plan.getPlanParameter();
        String operatingTimeString = "";
        String interruptionsString = "";

        // Builds the same text as getDetailTextForEnergyPlan and writes it straight into the view.
        if (planParameter.size() > 0)
        {
            for (PlanParameter pp : planParameter)
            {
                if (pp.getUnit().equalsIgnoreCase("min"))
                {
                    int operatingTime = pp.getValue();

                    operatingTimeString = context.getString(R.string.PLANS_SCREEN_EDIT_PARAMETER_OPERATINGTIME) + ": " + getOperatingTimeString(operatingTime);
                }
                else
                {
                    if (pp.isBoolValue())
                    {
                        interruptionsString = context.getString(R.string.PLANS_STATUS_INTERRUPTIONS_WITH);
                    }
                    else
                    {
                        interruptionsString = context.getString(R.string.PLANS_STATUS_INTERRUPTIONS_WITHOUT);
                    }
                }
            }

        }

        String text = "";

        if (operatingTimeString.length() != 0 && interruptionsString.length() != 0)
        {
            text = operatingTimeString + " | " + interruptionsString;
        }
        else
        {
            text = "-";
        }

        textView.setText(text);
    }


	public static String getOperatingTimeString(int time_min)
	{
		// Uses integer division and remainder: 135 gives "2 h 15 min" and 45 gives "0 h 45 min".
		int hours = time_min/60;
        int minutes_int = time_min % 60;

        return hours + " h " + minutes_int + " min";


	}

	/**
	 * Checks whether a candidate block from day/start to endDay/end collides with the plan's
	 * existing block periods. It returns false on an overlap, on a shared start or end, or when
	 * the candidate range cannot be built, and true otherwise. A stored rule that cannot be parsed
	 * raises ParseException.
	 */
	public static boolean isScheduleValid(Plan plan, String day, int start_hour, int start_minute, String endDay, int end_hour, int end_minute) throws ParseException
	{
		ArrayList<PlanSchedule> planSchedules = plan.getPlanSchedules();


		ArrayList<Long> startAndEndDate = getStartAndEndDate(day, start_hour, start_minute, endDay, end_hour, end_minute);

		if (startAndEndDate != null && startAndEndDate.size() >= 2)
		{
			long startDateToCompare = startAndEndDate.get(0);
			long endDateToCompare = startAndEndDate.get(1);

			//Get all block time schedules
			ArrayList<PlanSchedule> blockShedules = getBlockTimeSchedules(planSchedules , plan.getPlanVariables());

			ArrayList<timestampSet> schedulesToCompare = new ArrayList<timestampSet>();

			for (PlanSchedule schedule : blockShedules)
			{
				int varID= schedule.getVariableID();

				PlanVariable planVariable = null;

				for (PlanVariable variable: plan.getPlanVariables())
				{
					if (varID == variable.getId())
					{
						planVariable = variable.getDeepCopyValue();
						break;
					}
				}

				if (planVariable != null)
				{
					// Only ON entries, whose variable value is not 0, open a period. The next OFF
					// entry, with value 0, closes it.
					if (planVariable.getValue() != 0.0)
					{
						//1. start
						int index0 = blockShedules.indexOf(schedule);

						//Determine the second entry

						PlanSchedule blockSchedule = null;

						// The search starts at the ON entry itself, which is passed over because
						// its value is not 0, and takes the first later entry whose value is 0. An
						// entry whose variable ID matches no variable ends the search.
						for (int i = index0; i < blockShedules.size(); i++)
						{
							int varId = blockShedules.get(i).getVariableID();

								PlanVariable planVar = null;

								for (PlanVariable variable: plan.getPlanVariables())
								{
									if (varId == variable.getId())
									{
										planVar = variable.getDeepCopyValue();
										break;
									}
								}

							if (planVar != null)
							{
								if (planVar.getValue() == 0.0)
								{
									blockSchedule = blockShedules.get(i).getDeepCopyValue();
									break;
								}
							}
							else
							{
								break;
							}
						}

						//search from the start of the list up to index 0 if a block schedule was not found
						if (blockSchedule == null)
						{

							// This wraps around for a list in week order, so an ON entry near its
							// end can be closed by an OFF entry near its start. Example: ON on
							// Sunday 22:00 and OFF on Monday 02:00.
							for (int j = 0; j < index0; j++)
							{
								int varId = blockShedules.get(j).getVariableID();

								PlanVariable planVar = null;

								for (PlanVariable variable: plan.getPlanVariables())
								{
									if (varId == variable.getId())
									{
										planVar = variable.getDeepCopyValue();
										break;
									}
								}

								if (planVar != null)
								{
									if (planVar.getValue() == 0.0)
									{
										blockSchedule = blockShedules.get(j).getDeepCopyValue();
										break;
									}
								}
								else
								{
									break;
								}

							}
						}



						RRule schedule01 = new RRule("RRULE:" + schedule.getrRule());
						RRule schedule02 = new RRule("RRULE:" + blockSchedule.getrRule());

						String day01 = "";
						String day02 = "";

						// Only the first BYDAY, BYHOUR and BYMINUTE values are read, so a rule
						// with several days or times is compared by its first one. The weekday
						// enum names are two-letter codes such as "MO", which is the form
						// getCalendarDayIntValue expects.
						day01 =  schedule01.getByDay().get(0).wday.name();
						day02 = schedule02.getByDay().get(0).wday.name();

						int hour01 = schedule01.getByHour()[0];
						int minute01 = schedule01.getByMinute()[0];

						int hour02 = schedule02.getByHour()[0];
						int minute02 = schedule02.getByMinute()[0];

						ArrayList<Long> startAndEndDate1 = new ArrayList<>();


						startAndEndDate1 = getStartAndEndDate(day01, hour01, minute01, day02, hour02, minute02);

						if (startAndEndDate != null && startAndEndDate.size() >= 2)
						{
							long start =  startAndEndDate1.get(0);
							long end =  startAndEndDate1.get(1);

							schedulesToCompare.add(new timestampSet(start, end));
						}
						else
						{
							return false;
						}

					}
				}
			}

			//Do the compare
			for (timestampSet timestamps : schedulesToCompare)
			{

				//Set the values one week earlier
				Calendar calendar = Calendar.getInstance();
				// Each existing period is also shifted back one week. The shifted copy is used
				// only in the equality test, where it catches a start or end that matches one week
				// earlier.
				calendar.setTimeInMillis(timestamps.startTimestamp);
				calendar.add(Calendar.WEEK_OF_YEAR, -1);
				long start1 = calendar.getTimeInMillis();

				Calendar calendar2 = Calendar.getInstance();
				calendar2.setTimeInMillis(timestamps.endTimestamp);
				calendar2.add(Calendar.WEEK_OF_YEAR, -1);
				long end1 = calendar2.getTimeInMillis();




				boolean sameStartOrEnd = false;
				boolean collides = false;

				//identical value not allowed
				if ((startDateToCompare == timestamps.startTimestamp) || (startDateToCompare == start1) ||
						(endDateToCompare == timestamps.endTimestamp) || (endDateToCompare == end1))
				{
					// Equal starts or equal ends count as a collision, but a candidate that starts
					// exactly where an existing period ends does not. Example: with an existing
					// block on Monday 08:00–10:00, a candidate 10:00–12:00 passes and a candidate
					// 09:00–11:00 fails because its start lies inside.
					collides = true;
					sameStartOrEnd = true;

				}

				if (sameStartOrEnd == false)
				{
					//overlaping not allowed
					if (((startDateToCompare > timestamps.startTimestamp) && (startDateToCompare < timestamps.endTimestamp)))
					{
						// All three overlap cases use strict comparisons: the start lies inside,
						// the end lies inside, or the candidate encloses the whole existing
						// period.
						collides = true;
					}
					else  if (((endDateToCompare > timestamps.startTimestamp) && (endDateToCompare < timestamps.endTimestamp)))
					{
						collides = true;
					}

					else if (((startDateToCompare < timestamps.startTimestamp) && (endDateToCompare > timestamps.endTimestamp)) )
					{
						collides = true;
					}

				}

				if (collides)
				{
					return false;
				}
			}

		}
		else
		{
			return false;
		}

		return true;
	}

	/**
	 * Turns a start weekday and time and an end weekday and time into epoch milliseconds for their
	 * next occurrence, in the device's default time zone. Index 0 holds the start and index 1 the
	 * end, and both entries are always added.
	 */
	private static ArrayList<Long> getStartAndEndDate(String day, int start_hour, int start_minute, String endDay, int end_hour, int end_minute)
	{
		//1. Midnight of today
		Calendar midnightCalendar = Calendar.getInstance();
		midnightCalendar.set(Calendar.HOUR_OF_DAY, 0);
		midnightCalendar.set(Calendar.MINUTE, 0);
		midnightCalendar.set(Calendar.SECOND, 0);
		midnightCalendar.set(Calendar.MILLISECOND, 0);
		long midnightDate = midnightCalendar.getTimeInMillis();

				//2. Set start time for comparing
				Calendar firstScheduleCalendar = Calendar.getInstance();
				firstScheduleCalendar.set(Calendar.HOUR_OF_DAY, start_hour);
				firstScheduleCalendar.set(Calendar.MINUTE, start_minute);
				firstScheduleCalendar.set(Calendar.SECOND, 0);
				firstScheduleCalendar.set(Calendar.MILLISECOND, 0);

				// Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Example on a
				// Wednesday (4): "FR" (6) gives 2, so the start moves 2 days ahead; "MO" (2) gives
				// -2, so it moves 5 days ahead; "WE" gives 0, so it moves 7 days ahead. A known
				// day therefore always lands 1 to 7 days after today.
				int start_day = getCalendarDayIntValue(day) - firstScheduleCalendar.get(Calendar.DAY_OF_WEEK);

				if (start_day <= 0)
				{
					firstScheduleCalendar.add(Calendar.DAY_OF_MONTH, start_day + 7);
				}
				else
				{
					firstScheduleCalendar.add(Calendar.DAY_OF_MONTH, start_day);
				}

		long timeOfFirstSchedule = firstScheduleCalendar.getTimeInMillis();

				//3. Set end time for comparing
				Calendar newScheduleCalendar = Calendar.getInstance();
				newScheduleCalendar.set(Calendar.HOUR_OF_DAY, end_hour);
				newScheduleCalendar.set(Calendar.MINUTE, end_minute);
				newScheduleCalendar.set(Calendar.SECOND, 0);
				newScheduleCalendar.set(Calendar.MILLISECOND, 0);

				int end_day = getCalendarDayIntValue(endDay) - newScheduleCalendar.get(Calendar.DAY_OF_WEEK);
				if (end_day <= 0)
				{
					newScheduleCalendar.add(Calendar.DAY_OF_MONTH, end_day + 7);
				}
				else
				{
					newScheduleCalendar.add(Calendar.DAY_OF_MONTH, end_day);
				}

		long timeOfNewSchedule = newScheduleCalendar.getTimeInMillis();

		//The end has to be after the start
		if (timeOfNewSchedule < timeOfFirstSchedule)
		{
			// Example on a Wednesday: a start on Tuesday 22:00 lies 6 days ahead, but an end on
			// Sunday 06:00 lies only 4 days ahead. Adding a week puts the end 11 days ahead, after
			// the start.
			newScheduleCalendar.add(Calendar.WEEK_OF_YEAR, 1);
			timeOfNewSchedule = newScheduleCalendar.getTimeInMillis();
		}

		//If the day of the start is today move it one week later
		firstScheduleCalendar.set(Calendar.HOUR_OF_DAY, 0);
		firstScheduleCalendar.set(Calendar.MINUTE, 0);
		if (midnightDate == firstScheduleCalendar.getTimeInMillis())
		{
			firstScheduleCalendar.add(Calendar.WEEK_OF_YEAR, 1);
			timeOfFirstSchedule = firstScheduleCalendar.getTimeInMillis();
		}

		//If the day of the end is today move it one week later
		newScheduleCalendar.set(Calendar.HOUR_OF_DAY, 0);
		newScheduleCalendar.set(Calendar.MINUTE, 0);
		if (midnightDate == newScheduleCalendar.getTimeInMillis())
		{
			newScheduleCalendar.add(Calendar.WEEK_OF_YEAR, 1);
			timeOfNewSchedule = newScheduleCalendar.getTimeInMillis();
		}

		ArrayList<Long> scheduleToCompare = new ArrayList<>();
		scheduleToCompare.add(timeOfFirstSchedule);
		scheduleToCompare.add(timeOfNewSchedule);

		return scheduleToCompare;
		
	}

	private static int getCalendarDayIntValue(String day)
	{
		// An unknown code stays 0, which matches no Calendar weekday; those run from SUNDAY = 1 to
		// SATURDAY = 7.
		int dayINT = 0;
		
		if (day.equalsIgnoreCase("MO"))
		{
			dayINT = Calendar.MONDAY;
		}
		else if (day.equalsIgnoreCase("TU"))
		{
			dayINT = Calendar.TUESDAY;
		}
		else if (day.equalsIgnoreCase("WE"))
		{
			dayINT = Calendar.WEDNESDAY;
		}
		else if (day.equalsIgnoreCase("TH"))
		{
			dayINT = Calendar.THURSDAY;
		}
		else if (day.equalsIgnoreCase("FR"))
		{
			dayINT = Calendar.FRIDAY;
		}
		else if (day.equalsIgnoreCase("SA"))
		{
			dayINT = Calendar.SATURDAY;
		}
		else if (day.equalsIgnoreCase("SU"))
		{
			dayINT = Calendar.SUNDAY;
		}

		return dayINT;
	}


	/**
	 * Returns the weekdays, in order MO to SU, on which the plan's block periods do not reach
	 * durationToCompare minutes. A durationToCompare of 0 uses the plan's "operating_time"
	 * parameter, which must then exist. A null useVacationOperatingTime uses the flag from the
	 * plan's other parameter. A non-null planSchedules only switches to the plan's block
	 * schedules; its own entries are never read.
	 */
	public static ArrayList<String> getScheduleDaysNotRunning(Plan plan, ArrayList<PlanSchedule> planSchedules,  int durationToCompare, Boolean useVacationOperatingTime)
	{
		//Define the set of days, where schedules can be compared
		ArrayList<String> weekdays = new ArrayList<>();
		weekdays.add("MO");
		weekdays.add("TU");
		weekdays.add("WE");
		weekdays.add("TH");
		weekdays.add("FR");
		weekdays.add("SA");
		weekdays.add("SU");

		//Schedules in where the days compared
		ArrayList<PlanSchedule> schedules = null;

		if (planSchedules == null)
		{
			schedules = plan.getPlanSchedules();
		}
		else
		{
			ArrayList<PlanSchedule> blockShedules = getBlockTimeSchedules(plan.getPlanSchedules() , plan.getPlanVariables());

			schedules = new ArrayList<>();
			schedules.addAll(blockShedules);
		}
		//Default operating time
		PlanParameter energyOperatingTimeParamter = null;

		boolean useVacationOperatingTimeDefault = false;

		// Every parameter not named "operating_time" is read as the vacation flag. If there are
		// several, the last one wins.
		for (PlanParameter parameter : plan.getPlanParameter())
		{
			if (parameter.getName().equalsIgnoreCase("operating_time") )
			{
				energyOperatingTimeParamter = parameter.getDeepCopyValue();
			}
			else
			{
				useVacationOperatingTimeDefault = parameter.isBoolValue();
			}
		}

		if (durationToCompare == 0)
		{
			durationToCompare = energyOperatingTimeParamter.getValue();
		}

		if(useVacationOperatingTime == null)
		{
			useVacationOperatingTime = useVacationOperatingTimeDefault;
		}

		//Define this list and use the list as return object
		ArrayList<String> daysNotRunning = new ArrayList<>();

		for (String day : weekdays)
		{

			//1. Get all scheules for this day

			ArrayList<Integer> durationListOfAllSchedules = new ArrayList<>();


			//Schedules of the Plan which can be compared to day
			ArrayList<PlanSchedule> schedulesCompareForDay = getBlockSchedulesForDay(day, schedules, plan);

			// A day without block entries takes the state of the latest entry on an earlier day.
			// If that entry switches ON, a duration of 0 minutes is recorded. That is below any
			// positive limit, so the day is then reported.
			if (schedulesCompareForDay.size() == 0)
			{
				PlanSchedule previousSchedule = getScheduleForPreviousDay(plan, day);

				if (previousSchedule != null)
				{
					PlanVariable variable = getPlanVariable(previousSchedule.getVariableID(), plan.getPlanVariables());
					if (variable != null)
					{
						if (variable.getType() == 200 && variable.getValue() == 1)
						{
							//The previous schedule is ON (Variable  Type 200 (block ON/OFF at half value 0/1)
							durationListOfAllSchedules.add(0);
						}
					}
				}

			}
			else
			{
				//If the last schedule of the day switches off, calculate the time from it up to the end of the day
				PlanSchedule schedule = schedulesCompareForDay.get(schedulesCompareForDay.size() -1);

				if (schedule != null)
				{
					PlanVariable variable = getPlanVariable(schedule.getVariableID(), plan.getPlanVariables());

					if (variable != null)
					{
						if (variable.getValue() == 0)
						{
							try {
								RRule rule = new RRule("RRULE:" + schedule.getrRule());

								int totalMinutes = 24 * 60;
								int minutes = rule.getByHour()[0] * 60 + rule.getByMinute()[0];

								// Example: an OFF entry at 22:30 gives 1440 - 1350 = 90 minutes up
								// to midnight.
								durationListOfAllSchedules.add(totalMinutes - minutes);
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}




			//2. List of durations in minutes
			for (int i = 0; i <schedulesCompareForDay.size(); i++ )
			{
				PlanSchedule schedule = schedulesCompareForDay.get(i);
				//GET VARIABLE OF THE SCHEDULE
				PlanVariable scheduleVariable = getPlanVariable(schedule.getVariableID(), plan.getPlanVariables());

				//calculate only for the ON state
				if (scheduleVariable != null)
				{
					if (scheduleVariable.getValue() == 1)
					{
						// The first ON entry of the day counts from 00:00, so an entry at 06:15
						// gives 375 minutes.
						if (i == 0)
						{
							//Calculate the time from 00 to schedule stop
							try {
								RRule rule = new RRule("RRULE:" + schedule.getrRule());

								int minutes = rule.getByHour()[0] * 60 + rule.getByMinute()[0];

								durationListOfAllSchedules.add(minutes);
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							// A later ON entry counts from the entry before it, so 08:00 to 10:30
							// gives 630 - 480 = 150 minutes. This assumes the day's entries are in
							// time order, since they keep the order of the plan's schedule list.
							PlanSchedule alteSchedule = schedulesCompareForDay.get(i-1);

							// get from the old element the times to compare

							try
							{
								RRule rule = new RRule("RRULE:" + schedule.getrRule());
								RRule alterule = new RRule("RRULE:" + alteSchedule.getrRule());

								int endTime = rule.getByHour()[0] * 60 + rule.getByMinute()[0];
								int startTime = alterule.getByHour()[0] * 60 + alterule.getByMinute()[0];

								durationListOfAllSchedules.add(endTime - startTime);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}

			//No durations for this day, so skip the day
			if (durationListOfAllSchedules.size() == 0 )
			{
				continue;
			}

			boolean addDayToList = false;

			//Without vacation operating time every duration must be below the operating time,
			//otherwise the sum of the durations must be below it
			if (!useVacationOperatingTime)
			{
				// Example with a 60-minute limit and durations of 30 and 45. Without vacation time
				// both are below the limit, so the day is reported. With vacation time their sum
				// of 75 is not below it, so the day is not reported.
				for (int timingMinutes : durationListOfAllSchedules)
				{
					if (timingMinutes < durationToCompare)
					{
						addDayToList = true;
					}
					else
					{
						addDayToList = false;
						break;
					}
				}
			}
			else
			{
				int allTimes = 0;
				for (int minutes : durationListOfAllSchedules)
				{
					allTimes =  allTimes + minutes;
				}

				if (allTimes < durationToCompare)
				{
					addDayToList = true;
				}else
				{
					addDayToList = false;
				}
			}

			if (addDayToList)
			{
				daysNotRunning.add(day);
			}





		}

	return daysNotRunning;
	}


	public static PlanVariable getPlanVariable(int variableId, ArrayList<PlanVariable> planVariables)
	{
		PlanVariable varibale = null;

		// Returns a copy of the first variable with this ID, or null.
		for (PlanVariable var : planVariables)
		{
			if(variableId == var.getId() )
			{
				varibale = var.getDeepCopyValue();
				return varibale;
			}
		}
		return varibale;
	}

	public static ArrayList<Plan> getPlans(ArrayList<Plan> allPlans)
	{
		//Get all the Plans
		ArrayList<Plan> plans = new ArrayList<Plan>();



		// Types below 50 are plans and types 50 or above are scenarios. getScenarios uses the
		// opposite test, so every non-null entry lands in exactly one of the two lists. Null
		// entries are dropped.
		for (Plan plan : allPlans)
		{
			if (plan != null)
			{
				if (plan.getType() < 50)
				{
					plans.add(plan);
				}
			}
		}

		return plans;

	}
	public static ArrayList<Plan> getScenarios(ArrayList<Plan> allPlans)
	{
		//Get all the scenarios
		ArrayList<Plan> scenarios = new ArrayList<Plan>();



		for (Plan plan : allPlans)
		{
			if (plan != null)
			{
				if (plan.getType() >= 50)
				{
					scenarios.add(plan);
				}
			}
		}

		return scenarios;
	}

	public static ArrayList<Plan> scenariosThatUseThisNode(Node node, Context context)
	{
		//Get all scenario within the  plans
		ArrayList<Plan> scenarios = getScenarios(APILocalData.getAPILocalDataReference(context).getPlans());

		//Array where scenarios inserted who use this node
		ArrayList<Plan> plansToReturn = new ArrayList<Plan>();

		//Loop through all scenarios
		for (Plan plan : scenarios)
		{
			
			//Check if the node in the scenario activate/deactivated plan
			for (int scenarios_NodeID : plan.getNodeIDs())
			{

				if (scenarios_NodeID == node.getNodeID())
				{
					plansToReturn.add(plan);
					break;
				}
			}

			//Check if the sensor in the scenario is
			for (PlanEvent event : plan.getPlanEvents())
			{
				// For event type 5, only the first attribute ID is compared with the node.
				if (event.getEventType() == 5 && event.getAttributeIDs().size() > 0)
				{
					int atID = event.getAttributeIDs().get(0);

					Attribute att = APILocalData.getAPILocalDataReference(context).getAttribute(atID);


					if (att != null)
					{
						if (att.getNodeID() == node.getNodeID() && !plansToReturn.contains(plan))
						{
							plansToReturn.add(plan);
						break;
					}
				}
			}
			}


	}
		return plansToReturn;
}

	public static void scenarioNamesThatThisNodeIsIn (Context context, TextView scenarioNamesTextField, Node node)
	{
		
		//Get all scenario within the  plans
		ArrayList<Plan> scenarios = PlanManager.scenariosThatUseThisNode(node, context);

		
		//Array where plan names inserted who use this node
		ArrayList<String> scenariosNamesList = new ArrayList<String>();
		
		//Check if at least one plan exist
		if (scenarios.size() > 0)
		{
			//Loop through all scenarios
			for (Plan plan : scenarios)
			{
				//Check if the node in the scenario activate/deactivated plan
				if (plan != null)
				{
					// Names are decoded before they are joined with "," and no space.
					scenariosNamesList.add(Functions.decodeUTF(plan.getName()));
				}
			}
			
			//If at least one plan exist change the text field
			if (scenariosNamesList.size() > 0)
			{
				
				String scenarioNamesString = "";
				
				for (String scenarioName : scenariosNamesList)
				{
					if (scenarioNamesString.length() == 0)
					{
					scenarioNamesString = scenarioName;
					}
					else
					{
						scenarioNamesString = scenarioNamesString + "," + scenarioName;
					}
				}
			
				scenarioNamesTextField.setText(scenarioNamesString);
			}
			else
			{
				//no plans use this value so show fallback string
				scenarioNamesTextField.setText(context.getString(R.string.GENERAL_SCENARIOS_FALLBACK));
			}
		}
		else
		{
			//no scenarios use this value so show fallback string
			scenarioNamesTextField.setText(context.getString(R.string.GENERAL_SCENARIOS_FALLBACK));
		}
	}
	
	//Scenario
	
	public static boolean checkScenarioProtocols(Plan plan, Context context)
	{
		// Returns true when every device node uses the same protocol as the node of the first wind
		// alarm attribute, and also when the scenario has no device attributes. It returns false
		// when there are device attributes but no wind node, or when a device's node is unknown.
		boolean protocolCheck = true;
		
		PlanEvent windAlarmEvent = getWindAlarmEvent(plan);
		
		Node wind_node = null;
		
		// Set the node of the first attribute
		if (windAlarmEvent != null)
		{
			if (windAlarmEvent.getAttributeIDs().size() > 0)
			{

				int atributeID = windAlarmEvent.getAttributeIDs().get(0);
				Attribute windAlertAttribute = APILocalData.getAPILocalDataReference(context).getAttribute(atributeID);
				wind_node = APILocalData.getAPILocalDataReference(context).getNode(windAlertAttribute.getNodeID());
			}
		}
	
	if (plan.getAttributeIDs().size() > 0)
	{
		for(int attrib_id :plan.getAttributeIDs() )
		{
			
			Attribute attribute = APILocalData.getAPILocalDataReference(context).getAttribute(attrib_id);
			Node node = APILocalData.getAPILocalDataReference(context).getNode(attribute.getNodeID());
			
			if (node == null || wind_node == null || node.getProtocol() != wind_node.getProtocol())
			{
			   protocolCheck = false;
				break;
			}
			
		}
	}
	
	return protocolCheck;
}


	public static PlanEvent getWindAlarmEvent(Plan plan)
	{
		// Event type 5 is treated as the wind alarm. Only the first such event is used, and it is
		// returned as a copy.
		PlanEvent windAlertEvent = null;
		
		
        for (PlanEvent planevent: plan.getPlanEvents())
        {
        	if (planevent.getEventType() == 5)
        	{
        		windAlertEvent = planevent.getDeepCopyValue();
        		break;
        	}

        }
        
        return windAlertEvent;
	}

	public static PlanEvent getNoWindAlarmEvent(Plan plan)
	{
		// Same lookup as getWindAlarmEvent, but for event type 4.
		PlanEvent noWindAlertEvent = null;


		for (PlanEvent planevent: plan.getPlanEvents())
		{
			if (planevent.getEventType() == 4)
			{
				noWindAlertEvent = planevent.getDeepCopyValue();
				break;
			}

		}

		return noWindAlertEvent;
	}

	public static Attribute getWindAlarmAttribute(PlanEvent windAlertEvent, Context context)
	{
		// Only the first attribute ID of the event is used. The result is null when the event is
		// null or has no attribute IDs.
		Attribute attribute = null;
		
		if (windAlertEvent != null)
		{
			if (windAlertEvent.getAttributeIDs().size() > 0)
			{
				
				int atributeID = windAlertEvent.getAttributeIDs().get(0);
				 attribute = APILocalData.getAPILocalDataReference(context).getAttribute(atributeID);
				
			}
		}
		
		return attribute;
	}

	public static String getScenarioListText(Plan plan, Context context, boolean detailInfo)
	{
		String onActiveString = "";

		int windNodeStatusInt = getWindStateValue(plan, context);

		// -1 means a node has no status attribute. In that case the plan's own enabled flag
		// decides the text.
		if (windNodeStatusInt > -1)
			{

				if (windNodeStatusInt ==  3)
				{

					onActiveString = context.getString(R.string.GENERAL_CONNECTION_FAILED);
				}
				else if (windNodeStatusInt == 1)
				{

					onActiveString = context.getString(R.string.GENERAL_CONNECTING);
				}
				else
				{
					onActiveString = context.getString(R.string.GENERAL_ACTIVE);
				}


			}
			else
			{
				if (plan.isEnablead())
				{
					onActiveString = context.getString(R.string.GENERAL_ACTIVE);
				}
				else
				{
					onActiveString = context.getString(R.string.GENERAL_DISABLED);
				}
			}
	return onActiveString;
	}


	 public static int getWindStateValue(Plan plan, Context context)
	{
		// The loop stops at the first node whose status target value is 3, 6 or 9 (result 3) or
		// that has no attribute 338 (result -1). Otherwise the result is 1 if any node reported 1,
		// 4 or 7, and 0 if none did. A plan without attributes gives 0.
		int windNodeStatusInt = 0;
		//Check the connection status of the wind sensor

		for (int att_id : plan.getAttributeIDs())
		{
			//Get the node of the attribute and check the connection status.
			Attribute attribute = APILocalData.getAPILocalDataReference(context).getAttribute(att_id);
			Node windNode = APILocalData.getAPILocalDataReference(context).getNode(attribute.getNodeID());

			Attribute connectionStatus = Functions.getSpecialAttribute(windNode, 338);


			if (connectionStatus != null)
			{
				if (connectionStatus.getTargetValue() == 3 || connectionStatus.getTargetValue() == 6 || connectionStatus.getTargetValue() == 9)
				{
					windNodeStatusInt = 3;
					break;
				}
				else if(connectionStatus.getTargetValue() == 1 || connectionStatus.getTargetValue() == 4  || connectionStatus.getTargetValue() == 7)
				{
					windNodeStatusInt = 1;
				}
			}
			else
			{
				//-1 describes a fail
				windNodeStatusInt = -1;
				break;
			}
		}
		return windNodeStatusInt;
	}
	public static void setScenarioBasicViewControles(final Plan plan, Button rightArrowButton, final Context context, RelativeLayout listRowLayout)
	{
		//Set the Button controll for the expendable row of the list adapter
		if (plan != null && rightArrowButton != null)
		{
			
			rightArrowButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					//Start the Scenario Detail Screen
					Intent intent = new Intent(context, ScenarioInfoScreenFragmentActivity.class);
					intent.putExtra("planID", plan.getPlanID());
					context.startActivity(intent);
				}
			});
			

			
		}
		
		// The switch is looked up inside the row. A row without R.id.scenario_switch gets no
		// switch handling.
		final Switch mySwitch = listRowLayout.findViewById(R.id.scenario_switch);
	
		
		if (plan != null && mySwitch != null)
		{
		
		//Set cheked or not checked for the Plan and set the visual background as apropiated
		if (plan.isEnablead())
		{
			ControlColorManager.setPlanColor(mySwitch, context, true);
			mySwitch.setChecked(true);
		}
		else
		{
			ControlColorManager.setPlanColor(mySwitch, context, false);
			mySwitch.setChecked(false);
		}

			User loged_in_user =  HelperFunctions.getCurrentLogedUser(context);

			// Same permission rule as for plans. A scenario that cannot be edited hides the whole
			// state layout and the wind-limit layout, not only the switch.
			if ((loged_in_user != null && loged_in_user.getRole() == 4) ||  AppSettings.getSettingsRef().getIsSimulationMode())
			{

				//If the plan can be edited enable the switch
				if (HelperFunctions.objectCanEdit(plan.getRestriction()) == true)
				{
					mySwitch.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							//Define a Plan based on the input Plan, to protect the content of the original Plan
							final Plan editedPlanForSending = plan.getDeepCopyValue();



							if (mySwitch.isChecked())
							{
								//Set the visual background of the switch
								ControlColorManager.setPlanColor(mySwitch, context, true);

								//Set the Plan of the sending Plan so that the enable ad field is also true
								editedPlanForSending.setEnablead(true);
								//Send the Plan to the homee the save and set it active
								APICoreCommunication.getAPIReference(context).updatePlan(editedPlanForSending, false);
							}

							else
							{
								//Set the visual background of the switch
								ControlColorManager.setPlanColor(mySwitch, context, false);
								//Set the Plan of the sending Plan so that the enable ad field is false
								editedPlanForSending.setEnablead(false);
								//Send the Plan to the homee the save and set it not  active
								APICoreCommunication.getAPIReference(context).updatePlan(editedPlanForSending, false);
							}
						}
					});
				}
				else
				{
					//Hide the switch
					listRowLayout.findViewById(R.id.scenario_state_layout).setVisibility(View.GONE);
					listRowLayout.findViewById(R.id.wind_limit_layout).setVisibility(View.GONE);
				}

			}
		else
		{
			mySwitch.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					//Define a Plan based on the input Plan, to protect the content of the original Plan
					final Plan editedPlanForSending = plan.getDeepCopyValue();
					if (mySwitch.isChecked())
					{
						//Set the visual background of the switch
						ControlColorManager.setPlanColor(mySwitch, context, true);

						//Set the Plan of the sending Plan so that the enable ad field is also true
						editedPlanForSending.setEnablead(true);
						//Send the Plan to the homee the save and set it active
						APICoreCommunication.getAPIReference(context).updatePlan(editedPlanForSending, false);
					}

					else
					{
						//Set the visual background of the switch
						ControlColorManager.setPlanColor(mySwitch, context, false);
						//Set the Plan of the sending Plan so that the enable ad field is false
						editedPlanForSending.setEnablead(false);
						//Send the Plan to the homee the save and set it not  active
						APICoreCommunication.getAPIReference(context).updatePlan(editedPlanForSending, false);
					}
				}
			});
		}

		}
		
	
	}

	public static void setScenarioDevices (final Plan plan,
			Context context,
			RelativeLayout listRowLayout)
	{
		
		// Get the wind alarm event
		PlanEvent windEvent = getWindAlarmEvent(plan);
		
		//Set the wind alert sensor name
		TextView sensor = listRowLayout.findViewById(R.id.plan_detail_screen_plan_note_row_text);

		// The Attribute which is inside an event
		Attribute event_attribute = null;
		// The int which save the current Slider Progress value
		 int progress = 0;

		if (windEvent != null)
		{
			if (windEvent.getAttributeIDs().size() > 0)
			{
				int atributeID = windEvent.getAttributeIDs().get(0);
				event_attribute = APILocalData.getAPILocalDataReference(context).getAttribute(atributeID);

				if (event_attribute != null)
				{
					progress = windEvent.getTriggerValue();
					sensor.setText(" >=" + progress + " " + HelperFunctionsForAttributes.getAttributeUnitString(event_attribute));
				}
				else
				{
					sensor.setText(context.getString(R.string.SCENARIO_WINDMONITORING_SENSOR_FALLBACK));
				}

			}
			else
			{
				sensor.setText(context.getString(R.string.SCENARIO_WINDMONITORING_SENSOR_FALLBACK));
			}
		}

		//Detail screen
		final int value = progress;

		LinearLayout windLimitLayout = listRowLayout.findViewById(R.id.wind_limit_layout);

		windLimitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// With a wind sensor attribute, the wind-speed screen opens for that attribute and
				// its current threshold. Otherwise the sensor selection screen opens.
				if (windEvent != null && windEvent.getAttributeIDs().size()> 0 )
				{
				Intent intent = new Intent(context, AddNewWindSpeedFragmentActivity.class);
				intent.putExtra("planID", plan.getPlanID());
				intent.putExtra("progress", value);
				intent.putExtra("attributeID", windEvent.getAttributeIDs().get(0));
					//Open the detail screen where you can only change the value  or delete the sensor -> jump to the select sensor screen
					intent.putExtra("isDetailScreen", true);
				context.startActivity(intent);
			}
			else
			{
					Intent intent = new Intent(context, AddNewScenarioSelectWindsensorFragmentActivity.class);
				intent.putExtra("planID", plan.getPlanID());
					intent.putExtra("isDetailScreen", true);
				context.startActivity(intent);
			}


			}
		});

		//Set the devices or not visible

		LinearLayout devicesParentLayout = listRowLayout.findViewById(R.id.devices_parent_layout);
		
		//Remove old child views
		if (devicesParentLayout.getChildCount() > 0)
		{
		// Clearing the layout first keeps a repeated call from listing the devices twice.
		devicesParentLayout.removeAllViews();
		}
		
		//ArrayList to hold the devices
		ArrayList<Integer> atributesOfScenario = new ArrayList<Integer>();
		
		//Add the attributeID of the windsensor if it exists
		if (windEvent != null)
		{
			if (windEvent.getAttributeIDs().size() > 0)
			{
				atributesOfScenario.add(windEvent.getAttributeIDs().get(0));
			}
		}

		// If the Plan has attributes add it to the List
		if (plan.getAttributeIDs().size() > 0)
		{
			ArrayList<Integer> deviceAttributesIDs = plan.getAttributeIDs();
			atributesOfScenario.addAll(deviceAttributesIDs);
		}

		//Add the devices, at most 5
		if (atributesOfScenario.size() > 0)
		{
			// At most five nodes are listed: the wind sensor first, then the device attributes in
			// plan order.
			if (atributesOfScenario.size() > 5)
			{
				for (int i = 0; i < 5; i++)
				{
					Attribute deviceAttribute = APILocalData.getAPILocalDataReference(context).getAttribute(atributesOfScenario.get(i));
				 	addChildLayout(devicesParentLayout, context, APILocalData.getAPILocalDataReference(context).getNode(deviceAttribute.getNodeID()), plan);

				}
			}
			else
			{
				for (int id : atributesOfScenario )
				{
					Attribute deviceAttribute = APILocalData.getAPILocalDataReference(context).getAttribute(id);
					addChildLayout(devicesParentLayout, context, APILocalData.getAPILocalDataReference(context).getNode(deviceAttribute.getNodeID()), plan);
				}
			}
		}
		else
		{
			//hide the table headerview
			LinearLayout devicesHeaderLayout = listRowLayout.findViewById(R.id.wind_devices_header_layout);
			devicesHeaderLayout.setVisibility(View.GONE);
		}

		int connectionStateInt = getWindStateValue(plan, context);

		boolean protocolsMatch = checkScenarioProtocols(plan, context);

		RelativeLayout errorInfo = listRowLayout.findViewById(R.id.error_info_text);


			// The error info is visible only when the wind state is 3 and checkScenarioProtocols
			// returned true, that is when the protocols match.
			if (connectionStateInt != 3 || !protocolsMatch)
			{
				errorInfo.setVisibility(View.GONE);
			}
			else
			{
				errorInfo.setVisibility(View.VISIBLE);
			}


	}

	public static void addChildLayout(LinearLayout parentLayout, Context context, final Node node, Plan plan)
	{
			
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View childViewOfTheExpandedList = inflater.inflate(R.layout.scenario_list_device_element, null);

			RelativeLayout elementClickLayout = childViewOfTheExpandedList.findViewById(R.id.list_row_icon_and_text_and_check_box_layout);

			ImageView deviceIcon = childViewOfTheExpandedList.findViewById(R.id.list_row_icon_and_text_and_check_box_icon);
			String iconName = IconManager.getNodeMonochromeIconString(node);
			deviceIcon.setBackgroundResource( context.getResources().getIdentifier(iconName,"drawable", context.getPackageName()));

			TextView deviceName = childViewOfTheExpandedList.findViewById(R.id.list_row_icon_and_text_and_check_box_name_text);
			String decodedDeviceName = Functions.decodeUTF(node.getName());
			deviceName.setText(decodedDeviceName);

			//Get the connection state attribute of the node
			Attribute windstateAttribute = Functions.getSpecialAttribute(node, 338);


			TextView onOffState = childViewOfTheExpandedList.findViewById(R.id.windstate_text);

			// Only nodes that have attribute 338 get a status text. Its color and text show the
			// state of the whole scenario from getWindStateValue, not of this node alone.
			if (windstateAttribute != null)
			{
				int windNodeStatusInt = getWindStateValue(plan, context);

				if (windNodeStatusInt ==  3)
				{
					onOffState.setTextColor(context.getResources().getColor(R.color.notification_background_connection_lost_no_connection));

				}
				else if (windNodeStatusInt == 1)
				{
					onOffState.setTextColor(context.getResources().getColor(R.color.notification_background_connection_lost_try));
				}
				else
				{
					onOffState.setTextColor(context.getResources().getColor(R.color.notification_background_connection_etstablished));
				}

				String onActiveString = getScenarioListText(plan, context, false);

				onOffState.setText(onActiveString);
			}

			parentLayout.addView(childViewOfTheExpandedList);


		elementClickLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(context, NodeInfoScreen.class);
				intent.putExtra("nodeID", node.getNodeID());
				context.startActivity(intent);
			}
		});

	}

    public static boolean scenarioNodeProfileCheck(Node node)
    {
        // Returns false only for profiles 2010 to 2015 inclusive.
        if(node.getProfile() != 2010 &&
           node.getProfile() != 2011 &&
           node.getProfile() != 2012 &&
           node.getProfile() != 2013 &&
           node.getProfile() != 2014 &&
           node.getProfile() != 2015)
        {
            return true;
        }
        else
        {
            return false;
        }

    }

public static String getDayString(int i)
{
	String day = "";
	
	// Index 0 is Monday and 6 is Sunday, the same order as all_Days in getScheduleForPreviousDay.
	// Any other index gives an empty string.
	if (i == 0)
	{
		day = "MO";
	}
	else if (i == 1)
	{
		day = "TU";

	}
	else if (i == 2)
	{
		day = "WE";

	}
	else if (i == 3)
	{
		day = "TH";

	}
	else if (i == 4)
	{
		day = "FR";

	}
	else if (i == 5)
	{
		day = "SA";
	}
	else if (i == 6)
	{
		day = "SU";
	}
	return day;
}

}
