/*
 * Holds one teacher entry as six strings filled in by setters. The id has a setter but no getter,
 * so only board, class, subject, name and description are readable here.
 */
package model;

/**
 * One teacher of the school: id, board, class, subject, name and description.
 */
public class Teachers {

    /**
     * The fields are package-private strings that start as null, and no setter validates its
     * value.
     */
    String idName, boardName, className, subjectName, teachernameName, descriptionName;

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getClassName() {
        return className;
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

    public String getTeachernameName() {
        return teachernameName;
    }

    public void setTeachernameName(String teachernameName) {
        this.teachernameName = teachernameName;
    }

    public String getDescriptionName() {
        return descriptionName;
    }

    public void setDescriptionName(String descriptionName) {
        this.descriptionName = descriptionName;
    }
}
