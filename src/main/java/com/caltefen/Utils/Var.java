package com.caltefen.Utils;

import android.content.SharedPreferences;

/** The "PREF" preferences (MODE_PRIVATE) and their editor, assigned by the screens that use them. */
public class Var {
    public static SharedPreferences share;
    public static SharedPreferences.Editor editor;
}
