/*
 * Binds StudyGuide entries to rows that show a numbered chapter name, a duration and a "subject -
 * link" line. Tapping the link line opens WebViewActivity, passing the entry's link name as
 * "websiteURL" and "Guide on Chapter " plus the chapter name as "titleText". Rows are recycled
 * through a ViewHolder kept in the view's tag, and every bind resets each text it shows and
 * replaces the click listener. Each bind also writes the list size into the supplied total label.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtazo.R;
import com.evtazo.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import model.StudyGuide;

public class MySchoolStudyGuideAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<StudyGuide> al;
    DisplayImageOptions options;
    TextView textViewTotalCount;

    public MySchoolStudyGuideAdapter(Activity activity, ArrayList<StudyGuide> al, TextView textViewTotalCount) {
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
    public StudyGuide getItem(int position) {
        return al.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Only a brand-new row is inflated and searched for its children. A recycled row gets its
        // holder back from the tag, so findViewById runs once per row rather than once per bind.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.study_guide_row, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.textViewChapterName = (TextView) convertView.findViewById(R.id.textViewChapterName);
            viewHolder.textViewChapterDuration = (TextView) convertView.findViewById(R.id.textViewChapterDuration);
            viewHolder.textViewLink = (TextView) convertView.findViewById(R.id.textViewLink);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textViewChapterName.setText((position + 1) + ". " + al.get(position).getChapterName());

        viewHolder.textViewChapterDuration.setText(al.get(position).getDurationPeriod());

        // The link line joins subject and link name with " - ", so subject "Maths" and link "ch1"
        // shows "Maths - ch1".
        viewHolder.textViewLink.setText(al.get(position).getSubjectName() + " - " + al.get(position).getLinkName());

        textViewTotalCount.setText("Total " + al.size() + " Study Guides found");

        // These values are copied into final locals so the listener captures this position's data.
        // A new listener replaces the old one on every bind, so tapping a recycled row opens the
        // link of the position it now shows.
        final String chapterName = al.get(position).getChapterName();
        final String linkName = al.get(position).getLinkName();

        viewHolder.textViewLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent in = new Intent(activity, WebViewActivity.class);
                in.putExtra("websiteURL", linkName);
                in.putExtra("titleText", "Guide on Chapter " + chapterName);

                activity.startActivity(in);
            }
        });

        return convertView;
    }


    /**
     * Caches the three text views of one study guide row. It is stored as the row's tag when the
     * row is first inflated.
     */
    private static class ViewHolder {

        TextView textViewChapterName;
        TextView textViewChapterDuration;
        TextView textViewLink;
    }

}
