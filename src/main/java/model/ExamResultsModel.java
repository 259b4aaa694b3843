package model;

import java.util.ArrayList;

/**
 * One exam: its heading and the result rows of its subjects.
 */
public class ExamResultsModel {

    String examName;
    ArrayList<ResultsModel> arrayListResults;

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public ArrayList<ResultsModel> getArrayListResults() {
        return arrayListResults;
    }

    public void setArrayListResults(ArrayList<ResultsModel> arrayListResults) {
        this.arrayListResults = arrayListResults;
    }
}
