package com.torvevan.homee.smartphone.fragments.scenarios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.application.MyApplication;
import com.torvevan.smartphone.library.api.HubStandIn;
import com.torvevan.smartphone.library.elements.Plan;
import com.torvevan.smartphone.library.helperclasses.Defines;
import com.torvevan.smartphone.library.json.JSONObjectBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Drives the scenario screens in the tests: the stand-in's home, the laid-out device list, the hub's answers. */
final class ScenarioScreens {

    private ScenarioScreens() {
    }

    /** Connects to the hub stand-in with its shipped home. */
    static MyApplication connect() {
        HubStandIn.useHome(null);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.startWebsocketConnection("owner", "127.0.0.1");
        return app;
    }

    /**
     * setup runs create, start, post-create, resume and post-resume, so the screen is fully shown
     * when returned.
     */
    static <T extends Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras).setup().get();
    }

    /** The list as shown: rows top to bottom, "|" between them, "*" after a checked device, ALL for select all. */
    static String rows(Activity activity) {
        // The RecyclerView only creates row views once laid out, so the window is measured and
        // laid out at a fixed 1080 by 2400 before reading children.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        StringBuilder text = new StringBuilder();
        for (View row : children(activity)) {
            TextView name = row.findViewById(R.id.device_name);
            TextView header = row.findViewById(R.id.header_text);
            // A device row shows its name, a header row its header text, and a row with neither is
            // the select-all row, written as ALL.
            text.append(text.length() > 0 ? "|" : "").append(name != null ? name.getText() : header != null ? header.getText() : "ALL");
            // Only device rows get "*", and a row counts as checked if either its radio button or
            // its checkbox is.
            if (name != null && (checked(row.findViewById(R.id.radio_button)) || checked(row.findViewById(R.id.checkbox)))) {
                text.append('*');
            }
        }
        return text.toString();
    }

    /**
     * A hidden button never counts as checked, even if its state says so.
     */
    private static boolean checked(CompoundButton button) {
        return button.getVisibility() == View.VISIBLE && button.isChecked();
    }

    /**
     * Only rows the RecyclerView has currently laid out as children are returned, so rows scrolled
     * past the 2400-pixel height would be missing.
     */
    private static List<View> children(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recommended_recyclerview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        // Child order can differ from screen order after rows are reused, so rows are sorted by
        // their top edge.
        rows.sort(Comparator.comparingInt(View::getTop));
        return rows;
    }

    /** Taps the row whose text (device name, header text, or ALL) starts with the given text. */
    static void tap(Activity activity, String text) {
        // Calling rows first lays out the list so children reflects the current data.
        rows(activity);
        for (View row : children(activity)) {
            TextView name = row.findViewById(R.id.device_name);
            TextView header = row.findViewById(R.id.header_text);
            String shown = name != null ? name.getText().toString() : header != null ? header.getText().toString() : "ALL";
            // The first row in screen order whose text starts with the given text is clicked;
            // later matches are ignored.
            if (shown.startsWith(text)) {
                row.performClick();
                return;
            }
        }
        // The message lists the shown rows to make a missing row easy to see.
        throw new AssertionError("no row " + text + " in " + rows(activity));
    }

    static void search(Activity activity, String query) {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(query, false);
    }

    static void commit(Activity activity) {
        activity.findViewById(R.id.commit_button).performClick();
    }

    /** The notice sheet on screen, or null. */
    static Dialog shownSheet() {
        // Only the most recent dialog is checked, so an older sheet still showing would not be
        // found.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The plan in the hub's last answer to this app, or null when it sent none. */
    static Plan lastAnswer(MyApplication app) {
        // The last broadcast the application sent is taken as the hub's latest answer.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The plan is rebuilt from the broadcast's JSON payload extra with the library's own
        // parser.
        return sent.isEmpty() ? null : new JSONObjectBuilder().createPlan(sent.get(sent.size() - 1)
                .getStringExtra(Defines.WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD_JSON));
    }
}
