package com.evtazo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;

public class Session {
    private SharedPreferences prefs;

    public Session(Context cntx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(cntx);
    }

    public void setLandingPage(String LandingPage) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("landingPage", LandingPage);
        editor.commit();
    }

    public String getLandingPage() {
        String LandingPage = prefs.getString("landingPage", "Search");
        return LandingPage;
    }

    public void setNotifications(String Notifications) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("notifications", Notifications);
        editor.commit();
    }

    public String getNotifications() {
        String Notifications = prefs.getString("notifications", "All Updates");
        return Notifications;
    }

    public void setNearBy(String NearBy) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("nearBy", NearBy);
        editor.commit();
    }

    public String getNearBy() {
        String NearBy = prefs.getString("nearBy", "10");
        return NearBy;
    }

    public void setUsername(String Username) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username", Username);
        editor.commit();
    }

    public String getUsername() {
        String Username = prefs.getString("username", "");
        return Username;
    }

    public void setMySchoolData(String username, String password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mySchoolUsername", username);
        editor.putString("mySchoolPassword", password);
        editor.commit();
    }

    public String getMySchoolData() {
        String isDataAvailable = "";
        if (prefs.getString("mySchoolUsername", "").equals("")) {
            isDataAvailable = "No";
        } else {
            isDataAvailable = "Yes";
        }
        String usernameAndPassword = isDataAvailable + "," + prefs.getString("mySchoolUsername", "") + "," +
                prefs.getString("mySchoolPassword", "");
        return usernameAndPassword;
    }

    public void setPassword(String Password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("password", Password);
        editor.commit();
    }

    public String getPassword() {
        String Password = prefs.getString("password", "");
        return Password;
    }

    public void setGoUserID(String GoUserID) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("goUserID", GoUserID);
        editor.commit();
    }

    public String getGoUserID() {
        String goUserID = prefs.getString("goUserID", "");
        return goUserID;

    }

    public void setName(String Name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("name", Name);
        editor.commit();
    }

    public String getName() {
        String Name = prefs.getString("name", "");
        return Name;
    }

    public void setSchoolID(String SchoolID) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("schoolID", SchoolID);
        editor.commit();
    }

    public String getSchoolID() {
        String SchoolID = prefs.getString("schoolID", "");
        return SchoolID;
    }


    public void setEMail(String EMail) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("eMail", EMail);
        editor.commit();
    }

    public String getEMail() {
        String EMail = prefs.getString("eMail", "");
        return EMail;
    }


    public void setPhone(String Phone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("phone", Phone);
        editor.commit();
    }

    public String getPhone() {
        String Phone = prefs.getString("phone", "");
        return Phone;
    }

    public void setIsVerified(boolean IsVerified) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isVerified", IsVerified);
        editor.commit();
    }

    public boolean getIsVerified() {
        boolean IsVerified = prefs.getBoolean("isVerified", false);
        return IsVerified;
    }

    public void setPLogin(String PLogin) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pLogin", PLogin);
        editor.commit();
    }

    public String getPLogin() {
        String PLogin = prefs.getString("pLogin", "");
        return PLogin;
    }

    public void setPPassword(String PPassword) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pPassword", PPassword);
        editor.commit();
    }

    public String getPPassword() {
        String PPassword = prefs.getString("pPassword", "");
        return PPassword;
    }

    public void setParentEMail(String ParentEMail) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("parentEMail", ParentEMail);
        editor.commit();
    }

    public String getParentEMail() {
        String ParentEMail = prefs.getString("parentEMail", "");
        return ParentEMail;
    }

    public void setFavorites(String Favorites) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("favorites",Favorites);
        editor.commit();
    }

    public String getFavorites() {
        String Favorites = prefs.getString("favorites","");
        return Favorites;
    }

    public void setSubscriptions(String Subscriptions) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("subscriptions",Subscriptions);
        editor.commit();
    }

    public String getSubscriptions() {
        String Subscriptions = prefs.getString("subscriptions","");
        return Subscriptions;
    }

    public boolean isSchoolFavorite(String schoolID) {
        String[] FavoritesArray = prefs.getString("favorites","").split(",");
        return (Arrays.asList(FavoritesArray).contains("(" + schoolID + ")"));
    }

    public boolean isSchoolSubscribed(String schoolID) {
        String[] SubscriptionsArray = prefs.getString("subscriptions","").split(",");
        return (Arrays.asList(SubscriptionsArray).contains("(" + schoolID + ")"));
    }

}
