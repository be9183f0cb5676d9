package com.torvevan.homee.smartphone.fragmentactivity.Plans;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plan info screen, opened with the extra planID. The screen's own content is outside this
 * project; it opens and shows its title.
 */
public class PlanInfoScreenFragmentActivity extends AppCompatActivity {
}
