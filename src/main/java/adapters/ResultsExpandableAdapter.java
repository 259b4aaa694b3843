/*
 * Backs an ExpandableListView with a list of exam results. Each exam is a group showing its name,
 * and each of its results is a child row with subject and marks. Groups and children are found
 * purely by position in the list given to the constructor, so their ids are positions too.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import model.ExamResultsModel;
import model.ResultsModel;

/**
 * Exams as groups (their names), each exam's subjects and marks as children.
 */
public class ResultsExpandableAdapter extends BaseExpandableListAdapter {

    Context context;
    ArrayList<ExamResultsModel> al;

    public ResultsExpandableAdapter(Context context, ArrayList<ExamResultsModel> al) {
        this.context = context;
        this.al = al;
    }

    @Override
    public int getGroupCount() {
        // The list must not be null; each entry is one group.
        return al.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return al.get(groupPosition).getArrayListResults().size();
    }

    @Override
    public ExamResultsModel getGroup(int groupPosition) {
        return al.get(groupPosition);
    }

    @Override
    public ResultsModel getChild(int groupPosition, int childPosition) {
        // Two indexes pick one result; e.g. group 1, child 0 reads the first result of the second
        // exam.
        return al.get(groupPosition).getArrayListResults().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, so they change whenever the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when there is none to recycle; the text is set on every
            // call, which keeps recycled rows correct.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getExamName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ResultsModel rm = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(rm.getSubject());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText("Marks: " + rm.getMarks());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Result rows only show data and cannot be selected.
        return false;
    }
}
