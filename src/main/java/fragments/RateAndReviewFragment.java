/*
 * Collects a name and one of three fixed cities and passes them to SchoolList as intent extras,
 * together with board All and a comingFrom value of RateAndReviewFragment.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.evtazo.MainActivity;
import com.evtazo.R;
import com.evtazo.SchoolList;

import java.util.ArrayList;

public class RateAndReviewFragment extends Fragment implements OnClickListener {

	EditText editTextName;
	Spinner spinnerCity;
	Button buttonSubmit;
	ArrayList<String> arrayListCity;
	private ArrayAdapter<String> arrayAdapterCity;
	Intent intent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_rate_and_review,	container, false);
		
		init(rootView);
		
		buttonSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing checks the name, so it may be empty. A new Intent is built on every
				// click and kept in the field.
				intent = new Intent(getActivity(), SchoolList.class);
				intent.putExtra("name", editTextName.getText().toString());
				// getSelectedItem has a value here because the adapter holds the three cities set
				// in init, and a spinner with items keeps one selected.
				intent.putExtra("city", spinnerCity.getSelectedItem().toString());
				intent.putExtra("board", "All");
				intent.putExtra("comingFrom", "RateAndReviewFragment");
				startActivity(intent);
			}
		});

		return rootView;
	}

	@Override
	public void onClick(View v) {

	}
	
	private void init(View rootView) {
		((MainActivity) getActivity()).setFragmentTitle("Rate & Review");
		
		// The order of this list is the order shown in the spinner. The city extra carries the
		// chosen string itself, not its position.
		arrayListCity = new ArrayList<String>();
		arrayListCity.add("Bangalore");
		arrayListCity.add("Chennai");
		arrayListCity.add("Pune");
		arrayAdapterCity = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_dropdown, arrayListCity);

		editTextName = (EditText) rootView.findViewById(R.id.editTextName);
		spinnerCity = (Spinner) rootView.findViewById(R.id.spinnerCity);
		spinnerCity.setAdapter(arrayAdapterCity);
		buttonSubmit = (Button) rootView.findViewById(R.id.buttonSubmit);
	}

}
