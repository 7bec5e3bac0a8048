/*
 * Keeps authentication state in the app's private SharedPreferences file: a token with a "Bearer "
 * prefix, a session string, and the last user's email, saved when the token is cleared. Every
 * accessor opens the same preferences file through the application context. All writes go through
 * storePref, which commits with apply(). Getters return an empty string for a key that was never
 * written, and the is-methods treat an empty string as absent.
 */
package net.caldatia.Auth;

import android.content.SharedPreferences;

import java.util.Objects;

import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;

import static android.content.Context.MODE_PRIVATE;

public class TokenStorage {
    private static String PREF_NAME = "celiPref";
    private static String TOKEN_FIELD = "token";
    private static String USER_STORED = "user.stored";
    private static String SESSION="session";

    public static void storeAuthToken(String token) {
        // The prefix is added here, so getToken returns the full header value; for example "abc"
        // is stored as "Bearer abc".
        storePref(TOKEN_FIELD, "Bearer "+token);
    }

    private static void storePref(String key, String value){
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // apply() writes to disk in the background, but a read right after it already sees the new
        // value in memory.
        editor.apply();
    }

    public static boolean isToken() {
        // True only when a non-empty value is stored; resetAuthToken writes an empty string, so
        // this turns false after it.
        return !Objects.equals(MyApplication.getAppContext().getSharedPreferences(PREF_NAME, MODE_PRIVATE).getString(TOKEN_FIELD, ""), "");
    }

    public static String getToken() {
        return MyApplication.getAppContext().getSharedPreferences(PREF_NAME, MODE_PRIVATE).getString(TOKEN_FIELD, "");
    }

    public static String getUserStored() {
        return MyApplication.getAppContext().getSharedPreferences(PREF_NAME, MODE_PRIVATE).getString(USER_STORED, "");
    }
    public static String getSession() {
        return MyApplication.getAppContext().getSharedPreferences(PREF_NAME, MODE_PRIVATE).getString(SESSION, "");
    }

    public static boolean isUserStored() {
        return !Objects.equals(MyApplication.getAppContext().getSharedPreferences(PREF_NAME, MODE_PRIVATE).getString(USER_STORED, ""), "");
    }

    public static void resetAuthToken() {
        storePref(TOKEN_FIELD, "");
        // Clearing the token keeps the current user's email under USER_STORED, so isUserStored
        // stays true afterwards; this only happens when controlBD.isUserLogged() returns true.
        if(controlBD.isUserLogged()) storePref(USER_STORED, controlBD.getUser().getEmail());
    }

    public static void resetUserStored(){
        storePref(USER_STORED, "");
    }

    public static void storeSession(String session) {
        storePref(SESSION, session);
    }
}
