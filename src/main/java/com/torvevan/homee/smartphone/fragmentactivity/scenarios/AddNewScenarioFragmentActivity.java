/*
 * Plugs AddNewScenarioFragment into the shared FragmentHostActivity by overriding its
 * createFragment hook.
 */
package com.torvevan.homee.smartphone.fragmentactivity.scenarios;

import androidx.fragment.app.Fragment;

import com.torvevan.homee.smartphone.fragmentactivity.FragmentHostActivity;
import com.torvevan.homee.smartphone.fragments.scenarios.AddNewScenarioFragment;

/**
 * Hosts the creation of a new wind-monitoring scenario.
 */
public class AddNewScenarioFragmentActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        // A new instance is returned on each call, so no fragment state is shared between hosts.
        return new AddNewScenarioFragment();
    }
}
