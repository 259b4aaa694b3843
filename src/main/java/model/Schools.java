/*
 * Holds one school's profile as strings plus a list of image addresses, each field filled in by
 * its own setter and read back by its getter. The setters store values as they are given, with no
 * checks or conversions.
 */
package model;

import java.util.ArrayList;

/**
 * One school as the web service describes it; the images are full URLs.
 */
public class Schools {
    /**
     * The school's id is kept as a string, so callers compare it as text, not as a number.
     */
    private String goSchoolID;
    private String schoolName;
    private String address;
    private String phoneNumber;
    private String email;
    private String website;
    private String board;
    /**
     * The class range is two separate strings; nothing here checks that the first is lower than
     * the second.
     */
    private String fromClass;
    private String toClass;
    private String established;
    /**
     * Hostel availability is free text rather than a boolean, so it is shown exactly as it
     * arrives.
     */
    private String hostelAvailable;
    private String aboutUs;
    private String ourVision;
    private String ourMission;
    /**
     * Both counts are strings. A reader who needs a number must parse them, and a null or
     * non-numeric value must be handled at that point.
     */
    private String numberOfRatings;
    private String numberOfReviews;
    /**
     * The list is stored by reference: getImages returns the very object setImages received, so a
     * change made through either reference shows in both. It is null until it is set.
     */
    private ArrayList<String> images;

    public String getGoSchoolID() {
        return goSchoolID;
    }

    public void setGoSchoolID(String goSchoolID) {
        this.goSchoolID = goSchoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getFromClass() {
        return fromClass;
    }

    public void setFromClass(String fromClass) {
        this.fromClass = fromClass;
    }

    public String getToClass() {
        return toClass;
    }

    public void setToClass(String toClass) {
        this.toClass = toClass;
    }

    public String getEstablished() {
        return established;
    }

    public void setEstablished(String established) {
        this.established = established;
    }

    public String getHostelAvailable() {
        return hostelAvailable;
    }

    public void setHostelAvailable(String hostelAvailable) {
        this.hostelAvailable = hostelAvailable;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getOurVision() {
        return ourVision;
    }

    public void setOurVision(String ourVision) {
        this.ourVision = ourVision;
    }

    public String getOurMission() {
        return ourMission;
    }

    public void setOurMission(String ourMission) {
        this.ourMission = ourMission;
    }

    public String getNumberOfRatings() {
        return numberOfRatings;
    }

    public void setNumberOfRatings(String numberOfRatings) {
        this.numberOfRatings = numberOfRatings;
    }

    public String getNumberOfReviews() {
        return numberOfReviews;
    }

    public void setNumberOfReviews(String numberOfReviews) {
        this.numberOfReviews = numberOfReviews;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
