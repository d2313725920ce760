/*
 * Stores the user in the session_param preferences. saveUser writes the eight KEYS plus
 * update_status from a JSON user object. The constructor copies the eight into public fields once,
 * so an instance does not see later saves. clearPreferences wipes the file, after which id reads
 * as "" and LoginActivity shows its form again.
 */
package com.torbetro.gorakhpurpm.utility;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The logged-in user, kept in SharedPreferences; every field is "" when absent.
 */
public class SessionParam {

    private static final String PREFS = "session_param";
    private static final String[] KEYS = {"id", "name", "photo", "division", "city", "contact_no", "address", "type"};

    public String id, name, photo, division, city, contact_no, address, type;

    public SessionParam(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString("id", "");
        name = prefs.getString("name", "");
        photo = prefs.getString("photo", "");
        division = prefs.getString("division", "");
        city = prefs.getString("city", "");
        contact_no = prefs.getString("contact_no", "");
        address = prefs.getString("address", "");
        type = prefs.getString("type", "");
    }

    /** Stores the user object of the login reply, update_status included. */
    public static void saveUser(Context context, JSONObject user) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String key : KEYS) {
            // optString gives "" for a missing key, so an absent field overwrites any old value
            // with "".
            editor.putString(key, user.optString(key));
        }
        // Kept out of KEYS, so it has no field and is read through getUpdateStatus.
        editor.putString("update_status", user.optString("update_status"));
        // commit writes synchronously, so a SessionParam built right after sees the new id.
        editor.commit();
    }

    public static String getUpdateStatus(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("update_status", "");
    }

    public void clearPreferences(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
