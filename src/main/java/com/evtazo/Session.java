/*
 * Stores and reads the app's user settings, account details and school lists as key/value pairs in
 * the default SharedPreferences store. Each setter writes one or two keys and commits at once, and
 * each getter reads the same key, with a fixed default when the key is absent. Every Session built
 * from any Context reads the same store, so a value written through one instance is visible
 * through another. Favorites and subscriptions are kept as single comma-separated strings, which
 * the two membership checks split and search.
 */
package com.evtazo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;

public class Session {
    /**
     * Default preferences store for this app. It is shared by every Session instance and by any
     * other code that uses the same store.
     */
    private SharedPreferences prefs;

    /**
     * Picks the default store for the Context's package, so it does not matter which Activity
     * passes itself in.
     */
    public Session(Context cntx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(cntx);
    }

    /**
     * The setters that follow all use this pattern: one editor, put, commit. commit() writes
     * synchronously before it returns, so a getter called right after sees the new value. The
     * boolean it returns is not checked.
     */
    public void setLandingPage(String LandingPage) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("landingPage", LandingPage);
        editor.commit();
    }

    /**
     * Returns "Search" until a landing page has been saved.
     */
    public String getLandingPage() {
        return prefs.getString("landingPage", "Search");
    }

    public void setNotifications(String Notifications) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("notifications", Notifications);
        editor.commit();
    }

    /**
     * Returns "All Updates" until a choice has been saved.
     */
    public String getNotifications() {
        return prefs.getString("notifications", "All Updates");
    }

    public void setNearBy(String NearBy) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("nearBy", NearBy);
        editor.commit();
    }

    /**
     * Stored and returned as a String, so callers must parse it to get a number. The default is
     * "10".
     */
    public String getNearBy() {
        return prefs.getString("nearBy", "10");
    }

    public void setUsername(String Username) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username", Username);
        editor.commit();
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    /**
     * Both values are written in one commit, so they are saved together.
     */
    public void setMySchoolData(String username, String password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mySchoolUsername", username);
        editor.putString("mySchoolPassword", password);
        editor.commit();
    }

    /**
     * Packs three fields into one comma-joined string. For example, username "u1" and password
     * "p1" give "Yes,u1,p1", and nothing saved gives "No,,". Only the username decides the Yes/No
     * flag; the password plays no part in it.
     */
    public String getMySchoolData() {
        String isDataAvailable = "";
        if (prefs.getString("mySchoolUsername", "").equals("")) {
            isDataAvailable = "No";
        } else {
            isDataAvailable = "Yes";
        }
        return isDataAvailable + "," + prefs.getString("mySchoolUsername", "") + "," +
                prefs.getString("mySchoolPassword", "");
    }

    public void setPassword(String Password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("password", Password);
        editor.commit();
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public void setGoUserID(String GoUserID) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("goUserID", GoUserID);
        editor.commit();
    }

    public String getGoUserID() {
        return prefs.getString("goUserID", "");

    }

    public void setName(String Name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("name", Name);
        editor.commit();
    }

    public String getName() {
        return prefs.getString("name", "");
    }

    public void setSchoolID(String SchoolID) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("schoolID", SchoolID);
        editor.commit();
    }

    public String getSchoolID() {
        return prefs.getString("schoolID", "");
    }


    public void setEMail(String EMail) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("eMail", EMail);
        editor.commit();
    }

    public String getEMail() {
        return prefs.getString("eMail", "");
    }


    public void setPhone(String Phone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("phone", Phone);
        editor.commit();
    }

    public String getPhone() {
        return prefs.getString("phone", "");
    }

    /**
     * Stored as a boolean, unlike the other fields here, and read back with a default of false.
     */
    public void setIsVerified(boolean IsVerified) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isVerified", IsVerified);
        editor.commit();
    }

    public boolean getIsVerified() {
        return prefs.getBoolean("isVerified", false);
    }

    public void setPLogin(String PLogin) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pLogin", PLogin);
        editor.commit();
    }

    public String getPLogin() {
        return prefs.getString("pLogin", "");
    }

    public void setPPassword(String PPassword) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pPassword", PPassword);
        editor.commit();
    }

    public String getPPassword() {
        return prefs.getString("pPassword", "");
    }

    public void setParentEMail(String ParentEMail) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("parentEMail", ParentEMail);
        editor.commit();
    }

    public String getParentEMail() {
        return prefs.getString("parentEMail", "");
    }

    /**
     * The favorites string is expected to list IDs wrapped in parentheses and separated by commas,
     * such as "(12),(40)". isSchoolFavorite relies on this format.
     */
    public void setFavorites(String Favorites) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("favorites",Favorites);
        editor.commit();
    }

    public String getFavorites() {
        return prefs.getString("favorites","");
    }

    public void setSubscriptions(String Subscriptions) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("subscriptions",Subscriptions);
        editor.commit();
    }

    public String getSubscriptions() {
        return prefs.getString("subscriptions","");
    }

    /**
     * Splits on commas and matches whole entries. With "(12),(40)", the ID "40" matches "(40)",
     * but "4" does not match. An empty store splits to [""], so the result is false. Entries are
     * not trimmed, so "(12), (40)" would not match "40".
     */
    public boolean isSchoolFavorite(String schoolID) {
        String[] FavoritesArray = prefs.getString("favorites","").split(",");
        return (Arrays.asList(FavoritesArray).contains("(" + schoolID + ")"));
    }

    /**
     * Uses the same parenthesised, comma-split exact match as isSchoolFavorite, applied to the
     * subscriptions string.
     */
    public boolean isSchoolSubscribed(String schoolID) {
        String[] SubscriptionsArray = prefs.getString("subscriptions","").split(",");
        return (Arrays.asList(SubscriptionsArray).contains("(" + schoolID + ")"));
    }

}
