package com.torvevan.homee.smartphone.fragmentactivity.Nodes;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A declared screen that the add-device lists open with their extras. Its own content is not part
 * of this project.
 */
public class NodeSetUsernameAndPasswordFragmentActivity extends AppCompatActivity {
}
