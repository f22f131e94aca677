package com.epicgames.ue4;

import android.app.Activity;

/**
 * Plain stand-in for the game engine's activity, which is not rebuilt here. On a device the
 * engine creates the bridges and calls them from this activity; notifications reopen it.
 */
public class GameActivity extends Activity {
}
