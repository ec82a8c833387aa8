// Stand-in for the YouTube Android Player API (not served on Maven Central): why initialization ended.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
