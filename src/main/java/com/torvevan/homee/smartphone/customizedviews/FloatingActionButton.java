package com.torvevan.homee.smartphone.customizedviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The commit button of the scenario screens; a plain button whose label the layout gives.
 */
public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
