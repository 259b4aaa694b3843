/*
 * Shows the logged-in user's favourite schools in a list and fetches them again on every resume.
 * onResume builds the request URL from the session's favourites, clears the list and sends the
 * request through WebserviceController, with this fragment as the callback. getResponse parses
 * each row with parseSchool into arrayListSchools, which backs the adapter, and switches between
 * the list and the message view. A user with an empty session username gets a login prompt
 * instead, and tapping it opens Login.
 */
package fragments;

import adapters.SchoolsAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtazo.LinksAndKeys;
import com.evtazo.Login;
import com.evtazo.MainActivity;
import com.evtazo.R;
import com.evtazo.Session;

import contoller.WebControllerInterface;
import contoller.WebserviceController;

import java.util.ArrayList;

import model.Schools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In this fragment, i will show the logged-in user's favorite schools
 */
public class FavouriteSchoolsFragment extends Fragment implements WebControllerInterface {
    String name, city, board, url;
    ListView listViewSchools;
    TextView textViewTotalCount;
    ArrayList<Schools> arrayListSchools;
    SchoolsAdapter adapterSchools;
    TextView tvNoData;
    Session session;
    /**
     * Sent with the request and handed back to getResponse with the answer.
     */
    private int FAVORITES_REQUEST_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favourite_schools, container, false);
        // init has to run first because it assigns tvNoData; without it the next line would call a
        // method on a null view.
        init(root);
        tvNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same view also shows the no-data messages to logged-in users, so a tap opens
                // Login only while the username is empty.
                if (session.getUsername().equals("")) {
                    Intent in = new Intent(getActivity(), Login.class);
                    startActivity(in);
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged out, the prompt replaces both the count and the list.
        if (session.getUsername().equals("")) {
            tvNoData.setText("Please login to be able to see your favorite schools. Click here to Login.");
            tvNoData.setVisibility(View.VISIBLE);
            textViewTotalCount.setVisibility(View.GONE);
            listViewSchools.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.GONE);
            textViewTotalCount.setVisibility(View.VISIBLE);
            listViewSchools.setVisibility(View.VISIBLE);
            // Favourite ids come from the session with any parentheses stripped, so a value
            // written as (3,7) is sent as favid=3,7.
            url = LinksAndKeys.getFavSchoolListUrl + "favid=" + session.getFavorites();
            url = url.replace("(", "");
            url = url.replace(")", "");
            // Cleared before each request; otherwise every resume would append the same schools
            // again. The list view is told at once, so a layout before the answer stays in step.
            arrayListSchools.clear();
            adapterSchools.notifyDataSetChanged();

            // A new controller is made for each request, and the answer comes back through
            // getResponse on this fragment.
            WebserviceController ws = new WebserviceController(getActivity(), this);
            ws.sendRequest(url, FAVORITES_REQUEST_CODE);
        }
    }

    private void init(View view) {
        session = new Session(getActivity());
        ((MainActivity) getActivity()).setFragmentTitle("Favorite Schools");
        tvNoData = (TextView) view.findViewById(R.id.textViewNoData);
        listViewSchools = (ListView) view.findViewById(R.id.listViewSchools);
        textViewTotalCount = (TextView) view.findViewById(R.id.textViewTotalCount);
        arrayListSchools = new ArrayList<>();
        adapterSchools = new SchoolsAdapter(getActivity(), arrayListSchools, textViewTotalCount);
        listViewSchools.setAdapter(adapterSchools);
    }

    /**
     * Reads one school row of the web service's answer; SchoolList parses its rows with it too.
     */
    public static Schools parseSchool(JSONObject index) throws JSONException {
        Schools schools = new Schools();
        schools.setGoSchoolID(index.getString("id"));
        schools.setSchoolName(index.getString("SchoolName"));
        schools.setAddress(index.getString("Address"));
        schools.setPhoneNumber(index.getString("PhoneNumber"));
        schools.setEmail(index.getString("Email"));
        schools.setWebsite(index.getString("Website"));
        schools.setBoard(index.getString("Board"));
        schools.setFromClass(index.getString("FromClass"));
        schools.setToClass(index.getString("ToClass"));
        schools.setEstablished(index.getString("Established"));
        schools.setHostelAvailable(index.getString("HostelAvailable"));
        schools.setAboutUs(index.getString("AboutUs"));
        schools.setOurVision(index.getString("OurVision"));
        schools.setOurMission(index.getString("OurMission"));
        schools.setNumberOfRatings(index.getString("NumberOfRating"));
        schools.setNumberOfReviews(index.getString("NumberOfReviews"));


        ArrayList<String> imagesArrayList = new ArrayList<>();
        // Image is first read as an array of objects, each holding an image path that is prefixed
        // with baseUrl and a slash.
        try {
            JSONArray images = index.getJSONArray("Image");
            for (int j = 0; j < images.length(); j++) {
                JSONObject imagesJO = images.getJSONObject(j);
                imagesArrayList.add(LinksAndKeys.baseUrl + "/" + imagesJO.getString("image"));
            }
        } catch (Exception e) {
            imagesArrayList.add(LinksAndKeys.baseUrl + "/" + index.getString("Image"));
        }
        schools.setImages(imagesArrayList);
        return schools;
    }

    @Override
    public void getResponse(String results, int requestCode) {
        try {
            // Rows are appended to the list the adapter holds. onResume emptied that list, so only
            // this answer's rows are shown.
            JSONObject jo = new JSONObject(results);
            JSONArray ja = jo.getJSONArray("Data");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject index = ja.getJSONObject(i);
                Schools schools = parseSchool(index);

                arrayListSchools.add(schools);
            }

            // With no rows, the list is hidden and the message is shown, while the count view is
            // left as it was.
            if (arrayListSchools.size() == 0) {
                listViewSchools.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("No data found");
            } else {
                adapterSchools.notifyDataSetChanged();
                listViewSchools.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // On a parse error the rows read before it are shown, and the message only when there
            // are none; the list's visibility is left as it was.
            adapterSchools.notifyDataSetChanged();
            if (arrayListSchools.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("Oh Ohh.! \n \n Looks like we have nothing on what you are searching for.! \n Why dont you go back and give us some more details to search again.");
            }
            e.printStackTrace();

        }
    }


}
