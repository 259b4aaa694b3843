/*
 * Binds Teachers entries to teachers_row views, each showing a numbered teacher name, the board, a
 * "subject - class" line and a description. Rows are recycled through a ViewHolder kept in the
 * view's tag, and every bind sets all four texts so nothing from a previous position stays
 * visible. Each bind also writes "Total N Teachers found" into the supplied label. Rows have no
 * click handling.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtazo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import model.Teachers;

public class MySchoolTeachersAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<Teachers> al;
    DisplayImageOptions options;
    TextView textViewTotalCount;

    public MySchoolTeachersAdapter(Activity activity, ArrayList<Teachers> al, TextView textViewTotalCount) {
        this.activity = activity;
        this.al = al;
        this.textViewTotalCount = textViewTotalCount;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Teachers getItem(int position) {
        return al.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // The layout is inflated and its children looked up only when no recycled view is offered.
        // Afterwards the tag supplies the same holder, so the lookups are not repeated.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.teachers_row, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.textViewTeacherName = (TextView) convertView.findViewById(R.id.textViewTeacherName);
            viewHolder.textViewBoard = (TextView) convertView.findViewById(R.id.textViewBoard);
            viewHolder.textViewSubject = (TextView) convertView.findViewById(R.id.textViewSubject);
            viewHolder.textViewDescription = (TextView) convertView.findViewById(R.id.textViewDescription);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Numbering is one-based, so position 4 shows "5. " followed by the teacher's name.
        viewHolder.textViewTeacherName.setText((position + 1) + ". " + al.get(position).getTeachernameName());
        viewHolder.textViewBoard.setText(al.get(position).getBoardName());
        // Subject and class are joined with " - ", for example "Science - 8".
        viewHolder.textViewSubject.setText(al.get(position).getSubjectName() + " - " + al.get(position).getClassName());
        viewHolder.textViewDescription.setText(al.get(position).getDescriptionName());

        textViewTotalCount.setText("Total " + al.size() + " Teachers found");

        return convertView;
    }


    /**
     * Caches the four text views of one teacher row, and is attached to that row as its tag.
     */
    private static class ViewHolder {

        TextView textViewTeacherName;
        TextView textViewBoard;
        TextView textViewSubject;
        TextView textViewDescription;
    }
}
