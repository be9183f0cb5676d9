package com.torvevan.homee.smartphone.fragmentactivity.scenarios;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Action selection of a scenario, opened with the extras planID and detailScreen. The screen's own
 * content is outside this project; it opens and shows its title.
 */
public class ScenarioSelectActionFragmentActivity extends AppCompatActivity {
}
