package com.wellevel.android;

import android.app.Activity;

/**
 * The call console (Console, My Jobs, Escalated Calls, Room History calls). Until its own work
 * lands it is an empty screen.
 */
public class Console extends Activity {
}
