// Stand-in for the YouTube Android Player API (not served on Maven Central): the activity base class.
package com.google.android.youtube.player;

import android.app.Activity;

/** A plain activity that can host a YouTubePlayerView. */
public class YouTubeBaseActivity extends Activity {
}
