package com.torvevan.homee.smartphone.fragmentactivity.Nodes;

import androidx.fragment.app.Fragment;

import com.torvevan.homee.smartphone.fragmentactivity.FragmentHostActivity;
import com.torvevan.homee.smartphone.fragments.Nodes.NodeAddNodeSelectNodeTypeFragment;

/**
 * Hosts the list of node types that can be added; the fragment reads cube_type and learn_mode
 * from this activity's intent.
 */
public class NodeAddNodeSelectNodeTypeFragmentActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new NodeAddNodeSelectNodeTypeFragment();
    }
}
