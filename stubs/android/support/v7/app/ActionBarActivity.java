// Stand-in for the Android support library's ActionBarActivity: its action bar is the window's.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class ActionBarActivity extends Activity {

    /**
     * Returns the platform ActionBar here; the support library returns its own
     * android.support.v7.app.ActionBar.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
