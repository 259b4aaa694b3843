package model;

/**
 * One like on a post: the name of the user who liked it.
 */
public class Likes {

    String likerName;

    public String getLikerName() {
        return likerName;
    }

    public void setLikerName(String likerName) {
        this.likerName = likerName;
    }
}
