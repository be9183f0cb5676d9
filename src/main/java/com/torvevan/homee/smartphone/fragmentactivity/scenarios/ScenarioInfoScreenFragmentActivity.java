package com.torvevan.homee.smartphone.fragmentactivity.scenarios;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Scenario info screen, opened with the extra planID. The screen's own content is outside this
 * project; it opens and shows its title.
 */
public class ScenarioInfoScreenFragmentActivity extends AppCompatActivity {
}
