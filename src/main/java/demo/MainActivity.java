package demo;

import android.app.Activity;

/**
 * The game's main activity; the ad layer attaches to it when it resumes.
 */
public class MainActivity extends Activity {
}
