package com.telvero.APPuntidianatomia.promo.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvero.APPuntidianatomia.promo.R;

/**
 * Static theme, connectivity and email helpers; sTheme is shared by every caller.
 */
public class Utils {

    /* Tracks the current theme being used */
    private static int sTheme;

    public final static int THEME_ONE = 1;

    public final static int THEME_TWO = 2;

    public final static int THEME_THREE = 3;

    /**
     * Restart the activity so that the theme saved to the apps shared
     * preferences is applied
     *
     * @param activity The current activity
     * @param theme    Not used; the theme is read from the shared preferences
     */
    public static void changeToTheme(Activity activity, int theme) {

        // Finishing first and relaunching the same class creates a fresh instance, whose creation
        // can apply the saved theme again.
        activity.finish();

        activity.startActivity(new Intent(activity, activity.getClass()));

    }

    /**
     * Set the activity theme according to the theme saved to the apps shared
     * preferences
     *
     * @param activity The current activity
     */
    public static void onActivityCreateSetTheme(Activity activity) {

        // ThemeType falls back to THEME_ONE when never saved.
        SharedPreferences preferences = activity.getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);

        int themePref = preferences.getInt("ThemeType", THEME_ONE);

        System.out.println("ThemeType in ThemeUtil page : " + themePref);

        sTheme = themePref;

        switch (sTheme) {

            // Default falls through to THEME_ONE, so an unknown stored value such as 7 gets
            // Theme_ThemeOne.
            default:

            case THEME_ONE:

                activity.setTheme(R.style.Theme_ThemeOne);

                break;

            case THEME_TWO:

                activity.setTheme(R.style.Theme_ThemeTwo);

                break;

            case THEME_THREE:

                activity.setTheme(R.style.Theme_ThemeThree);

                break;

        }

    }


    /**
     * Same lookup as above, but returns the style id instead of applying it.
     */
    public static int getThemeStyle(Activity activity) {

        // Every switch path assigns a style, so 0 is never returned.
        int theme = 0;

        SharedPreferences preferences = activity.getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);

        int themePref = preferences.getInt("ThemeType", THEME_ONE);

        System.out.println("ThemeType in ThemeUtil page : " + themePref);

        sTheme = themePref;


        switch (sTheme) {

            default:

            case THEME_ONE:

                theme = R.style.Theme_ThemeOne;

                break;

            case THEME_TWO:

                theme = R.style.Theme_ThemeTwo;

                break;

            case THEME_THREE:

                theme = R.style.Theme_ThemeThree;

                break;

        }

        return theme;

    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return true;
    }

    /**
     * Null gives false instead of throwing; the whole text must match, so a trailing space fails.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

}
