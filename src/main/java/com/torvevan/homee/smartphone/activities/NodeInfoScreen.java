package com.torvevan.homee.smartphone.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Device info screen, opened with the extra nodeID. The screen's own content is outside this
 * project; it opens and shows its title.
 */
public class NodeInfoScreen extends AppCompatActivity {
}
