/*
 * Loads a news list into a ListView through WhatsHappeningAdapter and chooses the request once,
 * while the view is built. With no connection it only shows a tap-to-retry image. Otherwise a user
 * with a non-empty GoUserID whose notification setting is Subscribed Schools gets news for their
 * subscriptions, and everyone else gets the general feed. WebserviceController calls getResponse,
 * which appends parsed items to the list the adapter already holds and refreshes it.
 */
package fragments;

import adapters.WhatsHappeningAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.evtazo.LinksAndKeys;
import com.evtazo.MainActivity;
import com.evtazo.R;
import com.evtazo.Session;

import contoller.ConnectionDetector;
import contoller.WebControllerInterface;
import contoller.WebserviceController;

import java.util.ArrayList;

import model.WhatsHappening;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatsHappeningFragment extends Fragment implements
		OnClickListener, WebControllerInterface {

	ListView listViewWhatsHappening;
	ArrayList<WhatsHappening> arrayListWhatsHappening;
	WhatsHappeningAdapter adapterWhatsHappening;
	ImageView noInternet;
	private int WHATS_HAPPENING_REQUEST_CODE = 1;
	ConnectionDetector cd;
	Session session;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_whats_happening,
				container, false);

		init(rootView);

		if (!cd.isConnectingToInternet()) {
			noInternet.setVisibility(View.VISIBLE);
		} else if (!session.getGoUserID().equals("")
				&& session.getNotifications().equals("Subscribed Schools")) {

			// The subscription list is prefixed with (0), so subscriptions 3,7 produce
			// Subsid=(0),3,7 in the request.
			String subscriptions = "(0)," + session.getSubscriptions();

			noInternet.setVisibility(View.GONE);

			WebserviceController ws = new WebserviceController(getActivity(), this);
			ws.sendRequest(LinksAndKeys.getSubscribedNewsUrl + "Subsid="
					+ subscriptions, WHATS_HAPPENING_REQUEST_CODE);
		} else {

			noInternet.setVisibility(View.GONE);

			WebserviceController ws = new WebserviceController(getActivity(), this);
			ws.sendRequest(LinksAndKeys.whatsHappeningUrl,
					WHATS_HAPPENING_REQUEST_CODE);
		}

		return rootView;
	}

	private void init(View v) {

		session = new Session(getActivity());
		((MainActivity) getActivity()).setFragmentTitle("Whats Happening");

		listViewWhatsHappening = (ListView) v
				.findViewById(R.id.listViewWhatsHappening);
		noInternet = (ImageView) v.findViewById(R.id.imageViewNoInternet);
		noInternet.setOnClickListener(this);

		// The adapter is given this same list object, so getResponse only adds to it and calls
		// notifyDataSetChanged instead of setting a new adapter.
		arrayListWhatsHappening = new ArrayList<WhatsHappening>();
		adapterWhatsHappening = new WhatsHappeningAdapter(getActivity(),
				arrayListWhatsHappening);
		listViewWhatsHappening.setAdapter(adapterWhatsHappening);

		cd = new ConnectionDetector(getActivity());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageViewNoInternet:

			// Reload the fragment to retry the request
			FragmentManager fm = getActivity().getSupportFragmentManager();
			// A new instance runs onCreateView again, which rechecks the connection and, if
			// online, sends the request with a fresh empty list.
			WhatsHappeningFragment whatsHappeningFrag = new WhatsHappeningFragment();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.frame_container, whatsHappeningFrag);
			ft.commit();

			break;
		default:
			break;
		}

	}

	@Override
	public void getResponse(String response, int requestCode) {

		try {
			// requestCode is not checked, so every reply is parsed as the news feed.
			JSONObject jo = new JSONObject(response);

			JSONArray ja = jo.getJSONArray("Data");
			for (int i = 0; i < ja.length(); i++) {

				JSONObject index = ja.getJSONObject(i);

				WhatsHappening whatsHappening = new WhatsHappening();

				whatsHappening.setNewsID(index.getString("GoNewsID"));
				whatsHappening.setTitle(index.getString("title"));
				whatsHappening.setLikes(index.getString("Likes"));
				whatsHappening.setComments(index.getString("Comments"));
				whatsHappening.setDescription(index.getString("Description"));
				// The Image value is appended to baseUrl after a slash to form the full image
				// address.
				whatsHappening.setImage(LinksAndKeys.baseUrl+"/"+index.getString("Image"));

				arrayListWhatsHappening.add(whatsHappening);
			}

			adapterWhatsHappening.notifyDataSetChanged();
		} catch (JSONException e) {
			// Items parsed before the failing entry stay in the list, so this refresh shows a
			// partial feed alongside the error toast.
			adapterWhatsHappening.notifyDataSetChanged();
			Toast.makeText(getActivity(), "We had some problem loading the news. Please try again later.",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

}
