/*
 * Stores strings, booleans and ints in a single named libGDX Preferences store through static
 * helpers. Each setter flushes at once, so the value persists right away. Each getter returns a
 * fixed default when the key is absent.
 */
package com.renravex.airhockeymadness.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PrefsLibGdx
{
    // Here's a quick class for saving stuff in preferences.

	private static Preferences getPrefs()
    {
            // Looked up again on every call rather than cached, so all helpers use the same named
            // store.
            return Gdx.app.getPreferences("myPreferences");
    }

    public static String getString(String key)
    {
            Preferences prefs = getPrefs();
            return prefs.getString(key, "");
    }

    public static void setString(String key, String value)
    {
            Preferences prefs = getPrefs();
            prefs.putString(key, value);
            // Flushing on every set means one storage write for each call.
            prefs.flush();
    }

    public static boolean getBoolean(String key)
    {
            Preferences prefs = getPrefs();
            // A missing key reads as false.
            return prefs.getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value)
    {
            Preferences prefs = getPrefs();
            prefs.putBoolean(key, value);
            prefs.flush();
    }

    public static int getInteger(String key)
    {
            Preferences prefs = getPrefs();
            // A missing key reads as 0, which cannot be told apart from a stored 0.
            return prefs.getInteger(key, 0);
    }

    public static void setInteger(String key, int value)
    {
            Preferences prefs = getPrefs();
            prefs.putInteger(key, value);
            prefs.flush();
    }

}
