package com.torvevan.homee.smartphone.helperclasses;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.Switch;

import com.torvevan.homee.smartphone.R;

/**
 * Colours of controls.
 */
public class ControlColorManager {

    /**
     * Colours a plan's switch for its state: thumb and (half transparent) track in the plan colour
     * when on, in grey when off.
     */
    public static void setPlanColor(Switch planSwitch, Context context, boolean isOn) {
        int color = context.getResources().getColor(isOn ? R.color.plan_switch_on_color : R.color.web_app_grey);
        Drawable thumb = planSwitch.getThumbDrawable();
        if (thumb != null) {
            thumb.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable track = planSwitch.getTrackDrawable();
        if (track != null) {
            track.mutate().setColorFilter(Color.argb(0x80, Color.red(color), Color.green(color), Color.blue(color)), PorterDuff.Mode.SRC_ATOP);
        }
        planSwitch.invalidate();
    }

    /**
     * Tints a checkbox: the given colour when checked, grey when unchecked.
     */
    public static void setCheckBoxWithColor(CheckBox checkBox, Context context, int color) {
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        context.getResources().getColor(R.color.web_app_grey),
                        color
                }
        );
        checkBox.setButtonTintList(colorStateList);
    }
}
