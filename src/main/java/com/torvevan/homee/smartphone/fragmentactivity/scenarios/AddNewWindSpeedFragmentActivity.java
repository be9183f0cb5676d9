package com.torvevan.homee.smartphone.fragmentactivity.scenarios;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Wind speed screen of a scenario, opened with the extras planID, attributeID, progress and
 * isDetailScreen. The screen's own content is outside this project; it opens and shows its title.
 */
public class AddNewWindSpeedFragmentActivity extends AppCompatActivity {
}
