/*
 * Holds one news post as six strings, each set and read through its own accessor pair.
 */
package model;

/**
 * One news post: its id, title, description, image URL and like and comment counts.
 */
public class WhatsHappening {

    /**
     * The like and comment counts are strings, not numbers. Code that adds to them must parse
     * them, and must handle null before the setter has run.
     */
    String newsID, title, likes, comments, description, image;

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
