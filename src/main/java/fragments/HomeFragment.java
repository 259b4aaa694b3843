/*
 * Collects a school search, made of a typed name, a city from a fixed spinner and a board from
 * radio buttons, and opens SchoolList with it. onCreateView inflates the layout, then init finds
 * the views and fills the city spinner. Listeners then keep selectedBoard in step with the radio
 * group. The submit button and the nearby link both check that a board was picked and pass the
 * same four extras, which differ only in comingFrom.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evtazo.MainActivity;
import com.evtazo.R;
import com.evtazo.SchoolList;

import java.util.ArrayList;

/**
 * In this fragment, i setup the school search form (name, city, board)
 */
public class HomeFragment extends Fragment {
    EditText editTextName;
    Spinner spinnerCity;
    RadioGroup radioGroupBoard;
    View rootView;
    ArrayList<String> arrayListCity;
    Button buttonSubmit;
    /**
     * Stays empty until a radio button is checked; both launch handlers refuse to start SchoolList
     * while it is empty.
     */
    String selectedBoard = "";
    private ArrayAdapter<String> arrayAdapterCity;
    private TextView textViewSchoolsNearby;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);


        // init needs rootView, and the listeners below need the views it finds, so it must run
        // between the two.
        init();

        radioGroupBoard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to the board string that is passed on. All is sent as a value
                // like the others, and an unmatched id leaves the previous choice in place.
                switch (checkedId) {
                    case R.id.radioCBSE:
                        selectedBoard = "CBSE";
                        break;
                    case R.id.radioICSE:
                        selectedBoard = "ICSE";
                        break;

                    case R.id.radioState:
                        selectedBoard = "State";
                        break;
                    case R.id.radioAll:
                        selectedBoard = "All";
                        break;
                }
            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedBoard.equals("")) {
                    Toast.makeText(getActivity(), "Please select Board", Toast.LENGTH_LONG).show();
                } else {
                    Intent in = new Intent(getActivity(), SchoolList.class);
                    in.putExtra("name",editTextName.getText().toString());
                    // The city adapter always holds three entries, so the spinner has a selected
                    // item, position 0 by default, and getSelectedItem returns one of them.
                    in.putExtra("city", spinnerCity.getSelectedItem().toString());
                    in.putExtra("board", selectedBoard);
                    // comingFrom tells SchoolList which control started it; the nearby link sends
                    // NearByButton instead.
                    in.putExtra("comingFrom", "HomeFragment");
                    startActivity(in);
                }
            }
        });

        textViewSchoolsNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedBoard.equals("")) {
                    Toast.makeText(getActivity(), "Please select Board", Toast.LENGTH_LONG).show();
                } else {
                    Intent in = new Intent(getActivity(), SchoolList.class);
                    in.putExtra("name",editTextName.getText().toString());
                    in.putExtra("city", spinnerCity.getSelectedItem().toString());
                    in.putExtra("board", selectedBoard);
                    in.putExtra("comingFrom", "NearByButton");
                    startActivity(in);
                }
            }
        });

        return rootView;
    }


    private void init() {
        ((MainActivity) getActivity()).setFragmentTitle("GoSchool");

        arrayListCity = new ArrayList<>();
        // These are the fixed city choices in spinner order; the first is shown selected until the
        // user picks another.
        arrayListCity.add("Bangalore");
        arrayListCity.add("Chennai");
        arrayListCity.add("Pune");

        arrayAdapterCity = new ArrayAdapter<>(getActivity(), R.layout.spinner_dropdown, arrayListCity);

        editTextName = (EditText) rootView.findViewById(R.id.editTextName);
        spinnerCity = (Spinner) rootView.findViewById(R.id.spinnerCity);
        radioGroupBoard = (RadioGroup) rootView.findViewById(R.id.radioGroupBoard);

        spinnerCity.setAdapter(arrayAdapterCity);

        buttonSubmit = (Button) rootView.findViewById(R.id.buttonSubmit);
        // This is the nearby link that onCreateView wires to the same launch as the submit button.
        textViewSchoolsNearby = (TextView)rootView.findViewById(R.id.textViewSchoolsNearby);
    }


}
