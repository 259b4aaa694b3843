/*
 * Holds one student's identifying details as four strings, each set and read through its own
 * accessor pair.
 */
package model;

/**
 * One of the parent's students: name, roll number, class and section.
 */
public class StudentsAttendance {

    /**
     * Roll number and class are text, so a leading zero or a letter in them is kept as given.
     */
    String studentName, rollNumber, studentClass, section;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getRollNumber() {
        return rollNumber;
    }

    public void setRollNumber(String rollNumber) {
        this.rollNumber = rollNumber;
    }

    public String getStudentClass() {
        return studentClass;
    }

    public void setStudentClass(String studentClass) {
        this.studentClass = studentClass;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
