/*
 * Carries one review as four strings, filled in through its setters and read back through its
 * getters.
 */
package model;

/**
 * One review of a school.
 */
public class Reviews {
    private String reviewTitle;
    private String userReview;
    private String reviewerName;
    /**
     * The rating is text, so a value like "3" is kept exactly as set and never checked for range
     * here.
     */
    private String userRating;

    public String getReviewTitle() {
        return reviewTitle;
    }

    public void setReviewTitle(String reviewTitle) {
        this.reviewTitle = reviewTitle;
    }

    public String getUserReview() {
        return userReview;
    }

    public void setUserReview(String userReview) {
        this.userReview = userReview;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }
}
