package com.torvevan.homee.smartphone.fragmentactivity.Setup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A declared screen that the add-device lists open with their extras. Its own content is not part
 * of this project.
 */
public class homeeAddDeviceInstructionsFragmentActivity extends AppCompatActivity {
}
