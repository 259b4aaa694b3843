/*
 * Builds every web service address once, when the class is first used, by joining baseUrl with a
 * path that ends in "?". Callers append the first parameter directly and any further ones with
 * "&".
 */
package com.evtazo;

/**
 * The web service's addresses. Each one ends so that "name=value" parameters can follow.
 * baseUrl names the web service host: the system property evtazo.baseUrl when it is set, else the
 * stubs/ web service on this machine.
 */
public class LinksAndKeys {

    /**
     * Read once at class load; setting the property or reassigning baseUrl later does not change
     * the addresses below, which are already joined.
     */
    public static String baseUrl = System.getProperty("evtazo.baseUrl", "http://localhost:8765");

    // user
    public static String signUpUrl = baseUrl + "/api/signup?";
    /**
     * Login appends "email=" and "&password=" to this, each value passed through encodeParam.
     */
    public static String loginUrl = baseUrl + "/api/login?";
    public static String parentLogin = baseUrl + "/api/parentlogin?";
    public static String sendFeedbackUrl = baseUrl + "/api/feedback?";

    // schools
    public static String searchSchoolsUrl = baseUrl + "/api/schools/search?";
    public static String getFavSchoolListUrl = baseUrl + "/api/schools/byid?";
    public static String setFavoriteUrl = baseUrl + "/api/favorite/add?";
    public static String removeFavoriteUrl = baseUrl + "/api/favorite/remove?";
    public static String getFavoriteUrl = baseUrl + "/api/favorite/ids?";
    public static String setSubscriptionUrl = baseUrl + "/api/subscription/add?";
    public static String removeSubscriptionUrl = baseUrl + "/api/subscription/remove?";
    public static String getSubscriptionUrl = baseUrl + "/api/subscription/ids?";
    public static String getReviews = baseUrl + "/api/reviews?";
    public static String setReviews = baseUrl + "/api/reviews/add?";

    // whats happening
    public static String whatsHappeningUrl = baseUrl + "/api/news?";
    public static String getSubscribedNewsUrl = baseUrl + "/api/news/subscribed?";
    public static String getLikedOrCommented = baseUrl + "/api/news/status?";
    public static String setLike = baseUrl + "/api/likes/add?";
    public static String removeLike = baseUrl + "/api/likes/remove?";
    public static String getLikesUrl = baseUrl + "/api/likes?";
    public static String setComment = baseUrl + "/api/comments/add?";
    public static String removeComment = baseUrl + "/api/comments/remove?";
    /**
     * CommentsList appends "GoNewsID=" and the post's news id.
     */
    public static String getCommentsUrl = baseUrl + "/api/comments?";

    // my school
    public static String schoolTeachersUrl = baseUrl + "/api/teachers?";
    public static String studyGuideUrl = baseUrl + "/api/studyguides?";
    public static String getStudentsForAttendance = baseUrl + "/api/students?";
    /**
     * AttendanceActivity appends e.g. "Rollno=12", giving baseUrl followed by
     * /api/attendance?Rollno=12.
     */
    public static String getAttendanceUrl = baseUrl + "/api/attendance?";
    public static String getResults = baseUrl + "/api/results?";
}
