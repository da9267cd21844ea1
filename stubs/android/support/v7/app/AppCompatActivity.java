/*
 * Stand-in for the support library's AppCompatActivity, which no registry reachable here serves.
 * The activities call nothing of it beyond android.app.Activity, so it hands all the work on to that.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the real class, this stub accepts any theme, not only AppCompat ones.
 */
public class AppCompatActivity extends Activity {
}
