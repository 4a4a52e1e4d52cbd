/*
 * Holds shared preference keys, string tags and numeric settings as public static constants,
 * including a flag for Appodeal test mode. The class has no state or behavior, and each String
 * value equals its field name, so the values can be stored and compared as plain text.
 */
package com.music.prodogandcattranslator;

public class Constant {
    public static final String CURRENT_LEVEL_PREF = "CURRENT_LEVEL_PREF";
    public static final String COMPLETED_ALL_LEVELS_PREF = "COMPLETED_ALL_LEVELS_PREF";
    public static final String EMPTY = "EMPTY";
    public static final String REWARD = "REWARD";
    public static final String EXIT = "EXIT";
    public static final String NORMAL = "NORMAL";
    public static final String COP = "COP";
    public static final String THEIF = "THEIF";
    public static final String SOUND_ON = "SOUND_ON";
    public static final String SOUND_OFF = "SOUND_OFF";
    public static final String SOUND_PREF = "SOUND_PREF";
    public static final Integer COUNT_OF_LOOSE_INT = 2;
    public static final float MARGIN_OF_HERO = 50f;
    public static final String INTERSTITIAL = "INTERSTITIAL";
    public static final boolean APPODEAL_TEST = false;
}
