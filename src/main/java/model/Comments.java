package model;

/**
 * One comment on a post: who wrote it and its text.
 */
public class Comments {

    String posterName, comment;

    public String getPosterName() {
        return posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
