/*
 * Holds one exam result row as plain strings, each filled in by its own setter. Marks are kept as
 * text rather than a number, so a caller doing sums must parse them first. Only subject and marks
 * have getters; the other fields are package-private.
 */
package model;

/**
 * One result row: a student's marks in one subject of one exam.
 */
public class ResultsModel {

    /**
     * Every field stays null until its setter runs; nothing here checks or trims the values.
     */
    String studentRollNo, studentName, studentClass, section, examName, examDate, resultDate, subject, marks;

    public void setStudentRollNo(String studentRollNo) {
        this.studentRollNo = studentRollNo;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudentClass(String studentClass) {
        this.studentClass = studentClass;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public void setResultDate(String resultDate) {
        this.resultDate = resultDate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }
}
