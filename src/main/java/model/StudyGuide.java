/*
 * Holds one study guide entry as seven strings filled in by setters. Id, board and class have
 * setters but no getters, so only chapter, subject, link and duration can be read back here.
 */
package model;

/**
 * One study guide of the school: a chapter with its board, class, subject, link and duration.
 */
public class StudyGuide {

    /**
     * The link and the duration are plain text; nothing here checks that the link is a valid
     * address or that the duration is a number.
     */
    String idName, chapterName, boardName, className, subjectName, linkName, durationPeriod;

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getDurationPeriod() {
        return durationPeriod;
    }

    public void setDurationPeriod(String durationPeriod) {
        this.durationPeriod = durationPeriod;
    }
}
