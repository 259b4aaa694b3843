/*
 * Shows an array of labels as a grid of checkboxes and keeps the shared selection maps in
 * CommonItems in step with what the user ticks. comingFor picks the map: "Classes" reads and
 * writes selectedClasses, "Subjects" reads and writes selectedSubjects, and any other value
 * touches neither map. A row starts checked when its position is already a key in the chosen map.
 * Later taps put or remove that position, so the maps are keyed by grid position, with the label
 * as the value. A checkbox labelled "All" is never stored in either map.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evtazo.CommonItems;
import com.evtazo.R;

import java.util.Iterator;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter {

    Activity activity;
    String[] dataList;
    String comingFor;

    public GridViewAdapter(Activity activity, String[] dataList, String comingFor) {
        this.activity = activity;
        this.dataList = dataList;
        this.comingFor = comingFor;
    }

    @Override
    public int getCount() {
        return dataList.length;
    }

    @Override
    public String getItem(int position) {
        return dataList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated for every position and convertView is ignored, so each checkbox
        // starts unchecked before the map lookup below.
        final View view = activity.getLayoutInflater().inflate(R.layout.grid_row, parent, false);

        final CheckBox checkBoxData = (CheckBox) view.findViewById(R.id.checkBoxData);
        checkBoxData.setText(dataList[position]);

        // Pre-checking needs both maps to be non-null, even though only one of them is consulted.
        // If either map is null, every box starts unchecked.
        if ((CommonItems.selectedClasses != null) && (CommonItems.selectedSubjects != null)) {
            if (comingFor.equals("Classes")) {
                if (CommonItems.selectedClasses.size() > 0) {

                    // Scans every entry for a key equal to this position. The Integer key is
                    // unboxed for ==, so position 2 matches key 2.
                    for (Iterator<Map.Entry<Integer, String>> itClasses = CommonItems.selectedClasses.entrySet().iterator(); itClasses.hasNext(); ) {
                        Map.Entry<Integer, String> pair = itClasses.next();

                        if (position == pair.getKey()) {
                            checkBoxData.setChecked(true);
                        }
                    }
                }
            } else if (comingFor.equals("Subjects")) {
                if (CommonItems.selectedSubjects.size() > 0) {

                    for (Iterator<Map.Entry<Integer, String>> itSubjects = CommonItems.selectedSubjects.entrySet().iterator(); itSubjects.hasNext(); ) {
                        Map.Entry<Integer, String> pair = itSubjects.next();

                        if (position == pair.getKey()) {
                            checkBoxData.setChecked(true);
                        }
                    }
                }
            }
        }

        // The listener is attached only after the initial setChecked, so restoring a saved check
        // does not fire it and does not write to the map again.
        checkBoxData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (comingFor.equals("Classes")) {
                    // Labels other than "All" are stored by position. For example, ticking the
                    // third box, labelled "Ten", puts 2 -> "Ten", and unticking it removes key 2.
                    // Ticking "All" changes neither map.
                    if (!checkBoxData.getText().toString().equals("All")) {
                        if (isChecked) {
                            CommonItems.selectedClasses.put(position, checkBoxData.getText().toString());
                        } else {
                            CommonItems.selectedClasses.remove(position);
                        }
                    }
                } else if (comingFor.equals("Subjects")) {
                    if (!checkBoxData.getText().toString().equals("All")) {
                        if (isChecked) {
                            CommonItems.selectedSubjects.put(position, checkBoxData.getText().toString());
                        } else {
                            CommonItems.selectedSubjects.remove(position);
                        }
                    }
                }

            }
        });

        return view;
    }
}
