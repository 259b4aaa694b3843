/*
 * Inflates the contact page layout and sets the title of the hosting MainActivity to Contact Us.
 * The cast means this fragment can only be hosted by MainActivity.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evtazo.MainActivity;
import com.evtazo.R;

/**
 * Shows the contact page layout.
 */
public class ContactUsFragment extends Fragment implements View.OnClickListener {
    Button check, profile, payement, tech_loc, ms, ticket, invoice, water_report, website;
    Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View root =  inflater.inflate(R.layout.fragment_contact_us, container, false);
        ((MainActivity)getActivity()).setFragmentTitle("Contact Us");
        return root;
    }

    @Override
    public void onClick(View view) {

    }


}
