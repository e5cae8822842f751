/*
 * Stand-in for the support library's AppCompatActivity, which is served only as an Android
 * library whose classes Maven puts on no class path. A plain Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
