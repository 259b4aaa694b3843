/*
 * Builds three option spinners for the landing page, the notification scope and a nearby value,
 * moves each to the choice saved in Session, and writes every later selection straight back to
 * Session. Four text links open other screens: three pass a string resource to DataActivity under
 * the data extra, and one opens SendFeedbackActivity. init must run before the listeners are
 * attached in onCreateView, because it creates the Session and finds the views those listeners
 * use.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtazo.DataActivity;
import com.evtazo.MainActivity;
import com.evtazo.R;
import com.evtazo.SendFeedbackActivity;
import com.evtazo.Session;

import java.util.ArrayList;

public class SettingsFragment extends Fragment implements OnClickListener {

	Spinner spLandingPage, spNotifications, spNearBy;
	TextView textViewTermsOfUse, textViewPrivacyPolicy,
			textViewCopyrightPolicy, textViewSendFeedback;
	ArrayList<String> alLandingPage, alNotifications, alNearby;
	SharedPreferences landingPref, notificationPref;
	String landingPage, notifications, nearBy;
	Session session;
	Intent intent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_settings, container,
				false);

		init(rootView);

		spLandingPage.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The text of the selected item is saved, not its position, so it must match the
				// strings compared when init restores the spinners.
				String items = spLandingPage.getSelectedItem().toString();
				session.setLandingPage(items);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spNotifications.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				String items = spNotifications.getSelectedItem().toString();
				session.setNotifications(items);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spNearBy.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Nearby values are saved as strings such as 20, matching the entries of alNearby.
				String items = spNearBy.getSelectedItem().toString();
				session.setNearBy(items);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		textViewTermsOfUse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The text is read from resources when the link is clicked and passed whole as an
				// extra, so DataActivity receives the content rather than a resource id.
				Intent dataIntent = new Intent(getActivity(), DataActivity.class);
				dataIntent.putExtra("data", getActivity().getResources()
						.getString(R.string.terms_of_use));
				getActivity().startActivity(dataIntent);
			}
		});

		textViewPrivacyPolicy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent dataIntent = new Intent(getActivity(), DataActivity.class);
				dataIntent.putExtra("data", getActivity().getResources()
						.getString(R.string.privacy_policy));
				getActivity().startActivity(dataIntent);
			}
		});

		textViewCopyrightPolicy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent dataIntent = new Intent(getActivity(), DataActivity.class);
				dataIntent.putExtra("data", getActivity().getResources()
						.getString(R.string.copyright_policy));
				getActivity().startActivity(dataIntent);
			}
		});

		textViewSendFeedback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent dataIntent = new Intent(getActivity(),
						SendFeedbackActivity.class);
				getActivity().startActivity(dataIntent);
			}
		});

		return rootView;
	}

	@Override
	public void onClick(View v) {

	}

	private void init(View rootView) {

		// Session is created first because the restore code below and the listeners in
		// onCreateView both read or write it.
		session = new Session(getActivity());
		((MainActivity) getActivity()).setFragmentTitle("Settings");

		spLandingPage = (Spinner) rootView.findViewById(R.id.spinnerLandingPage);
		spNotifications = (Spinner) rootView.findViewById(R.id.spinnerNotifications);
		spNearBy = (Spinner) rootView.findViewById(R.id.spNearBy);
		textViewTermsOfUse = (TextView) rootView.findViewById(R.id.textViewTermsOfUse);
		textViewPrivacyPolicy = (TextView) rootView.findViewById(R.id.textViewPrivacyPolicy);
		textViewCopyrightPolicy = (TextView) rootView.findViewById(R.id.textViewCopyrightPolicy);
		textViewSendFeedback = (TextView) rootView.findViewById(R.id.textViewSendFeedback);

		landingPref = getActivity().getSharedPreferences("landing_pref", Context.MODE_PRIVATE);
		notificationPref = getActivity().getSharedPreferences("notification_pref",
				Context.MODE_PRIVATE);

		landingPage = session.getLandingPage();
		notifications = session.getNotifications();
		nearBy = session.getNearBy();

		// Three fixed landing choices; their exact text is what the spinner listener stores in
		// Session.
		alLandingPage = new ArrayList<String>();
		alLandingPage.add("Search");
		alLandingPage.add("My School");
		alLandingPage.add("Whats Happening");

		ArrayAdapter<String> adLandingPage = new ArrayAdapter<String>(
				getActivity(), R.layout.settings_spinner_dropdown,
				alLandingPage);
		spLandingPage.setAdapter(adLandingPage);

		alNotifications = new ArrayList<String>();
		alNotifications.add("All Updates");
		alNotifications.add("Subscribed Schools");

		ArrayAdapter<String> adNotifications = new ArrayAdapter<String>(
				getActivity(), R.layout.settings_spinner_dropdown,
				alNotifications);
		spNotifications.setAdapter(adNotifications);
		
		// Nearby choices are kept as strings, so they are stored and compared as text, not as
		// numbers.
		alNearby = new ArrayList<String>();
		alNearby.add("10");
		alNearby.add("20");
		alNearby.add("30");
		alNearby.add("40");
		alNearby.add("50");
		
		ArrayAdapter<String> adNearBy = new ArrayAdapter<String>(
				getActivity(), R.layout.settings_spinner_dropdown,
				alNearby);
		spNearBy.setAdapter(adNearBy);

		// Restore the saved choices in the spinners
		if (landingPage.equals("Search")) {
			// Positions follow the insertion order of alLandingPage, so reordering that list
			// requires changing these indexes too. A saved value that matches none of the three
			// leaves the spinner on its default first item.
			spLandingPage.setSelection(0);
		} else if (landingPage.equals("My School")) {
			spLandingPage.setSelection(1);
		} else if (landingPage.equals("Whats Happening")) {
			spLandingPage.setSelection(2);
		}

		// Same mapping for notifications: positions 0 and 1 follow the order of alNotifications.
		if (notifications.equals("All Updates")) {
			spNotifications.setSelection(0);
		} else if (notifications.equals("Subscribed Schools")) {
			spNotifications.setSelection(1);
		}
		
		
		// For example, a saved nearBy of 30 selects position 2, the third entry of alNearby. Any
		// value other than 10, 20, 30, 40 or 50 is left unmatched.
		if (nearBy.equals("10")) {
			spNearBy.setSelection(0);
		} else if (nearBy.equals("20")) {
			spNearBy.setSelection(1);
		} else if (nearBy.equals("30")) {
			spNearBy.setSelection(2);
		} else if (nearBy.equals("40")) {
			spNearBy.setSelection(3);
		} else if (nearBy.equals("50")) {
			spNearBy.setSelection(4);
		}
	}

}
