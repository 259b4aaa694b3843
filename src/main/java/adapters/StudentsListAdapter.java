/*
 * Binds StudentsAttendance entries to rows showing a numbered student name and "Class: " and
 * "Section: " lines. resultantActivity decides where a tap leads: "Attendance" opens
 * AttendanceActivity and "Results" opens ResultsActivity. Both receive the student's name and roll
 * number as "studentName" and "studentRollNumber". Any other value makes a tap do nothing. Unlike
 * the sibling adapters, it hides the supplied total label on each bind instead of filling it.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtazo.AttendanceActivity;
import com.evtazo.R;
import com.evtazo.ResultsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import model.StudentsAttendance;

public class StudentsListAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<StudentsAttendance> al;
    DisplayImageOptions options;
    TextView textViewTotalCount;
    String resultantActivity;

    public StudentsListAdapter(Activity activity, ArrayList<StudentsAttendance> al, TextView textViewTotalCount, String resultantActivity) {
        this.activity = activity;
        this.al = al;
        // Selects the activity a row tap opens. It must be non-null, because the tap handler calls
        // equals on it.
        this.resultantActivity = resultantActivity;
        this.textViewTotalCount = textViewTotalCount;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Object getItem(int position) {
        return al.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated for every position and convertView is not reused, so each row gets
        // its own click listener bound to its position.
        View view = activity.getLayoutInflater().inflate(R.layout.kids_list_row, parent, false);

        TextView textViewStudentName = (TextView) view.findViewById(R.id.textViewStudentName);
        TextView textViewStudentClass = (TextView) view.findViewById(R.id.textViewStudentClass);
        TextView textViewStudentSection = (TextView) view.findViewById(R.id.textViewStudentSection);

        // Position 0 is shown as "1. " followed by the student's name, because the int sum is
        // evaluated before the text is joined.
        textViewStudentName.setText(position + 1 + ". " + al.get(position).getStudentName());

        textViewStudentClass.setText("Class: " + al.get(position).getStudentClass());
        textViewStudentSection.setText("Section: " + al.get(position).getSection());

        // The label is hidden again on every bind, so it stays hidden while rows are being drawn.
        textViewTotalCount.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both branches send the same two extras and differ only in the target activity.
                // The student fields are read at tap time, from whatever the list holds at that
                // position then.
                if (resultantActivity.equals("Attendance")) {
                    Intent in = new Intent(activity, AttendanceActivity.class);
                    in.putExtra("studentName", al.get(position).getStudentName());
                    in.putExtra("studentRollNumber", al.get(position).getRollNumber());
                    activity.startActivity(in);
                } else if (resultantActivity.equals("Results")) {
                    Intent in = new Intent(activity, ResultsActivity.class);
                    in.putExtra("studentName", al.get(position).getStudentName());
                    in.putExtra("studentRollNumber", al.get(position).getRollNumber());
                    activity.startActivity(in);
                }
            }
        });

        return view;
    }
}
