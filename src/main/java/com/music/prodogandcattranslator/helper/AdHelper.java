/*
 * Keeps a one-day premium window in the "prefs" store. activatePremium records today's day of year
 * as a string, and isPremiumActive reports true while the current day of year equals that stored
 * day or the day after it.
 */
package com.music.prodogandcattranslator.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class AdHelper {
    private static final String PREMIUM_DATE_ACTIVATE = "PREMIUM_DATE_ACTIVATE";

    /**
     * Example: a stored "100" is active when today is day 100 or 101, but on day 102 neither "102"
     * nor "101" matches. The "-1" default never equals a day string, so if nothing is stored,
     * premium is inactive.
     */
    public static boolean isPremiumActive(Context context){
        SharedPreferences prefs = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        String premiumActivateDay = prefs.getString(PREMIUM_DATE_ACTIVATE, "-1");
        String currentDay = ""+Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        String last24hour = ""+(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);

        if(premiumActivateDay.equals(currentDay) || premiumActivateDay.equals(last24hour)){
            return true;
        } else {
            return  false;
        }

    }

    public static void activatePremium(Context context){
        SharedPreferences prefs = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        String premiumActivateDay = ""+Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREMIUM_DATE_ACTIVATE, premiumActivateDay);
        editor.apply();
    }
}
