package com.torvevan.homee.smartphone.fragmentactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.fragments.DiarySelectFilterScreenFragment;

/**
 * Hosts the diary filter and fills its sections in the order of the fragment's class comment.
 */
public class DiarySelectFilterScreenFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        // The fragment makes its empty element list in onActivityCreated, so the sections are
        // appended right after that, once for each list it makes.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (f instanceof DiarySelectFilterScreenFragment) {
                    fillSections((DiarySelectFilterScreenFragment) f);
                }
            }
        }, false);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_host_container, new DiarySelectFilterScreenFragment())
                    .commit();
        }
    }

    private void fillSections(DiarySelectFilterScreenFragment fragment) {
        fragment.getEventFilterContent();
        fragment.getDevicesFilterContent();
        fragment.getHomeegramsFilterContent();
        fragment.getGroupsFilterContent();
        fragment.getSmartWidgetsFilterContent();
        fragment.getUserFilterContent();
        fragment.getPlansFilterContent();
        fragment.getScenariosFilterContent();
        fragment.getHomeeNodeContent();
    }
}
