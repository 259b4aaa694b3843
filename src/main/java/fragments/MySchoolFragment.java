/*
 * Shows a parent login form and reads any remembered login from Session while the view is built;
 * if the stored flag reads Yes, it starts MySchool at once. Submitting the form posts the encoded
 * username and password through WebserviceController, which calls back getResponse with
 * LOGIN_REQUEST_CODE. A successful reply copies the account fields into Session and opens
 * MySchool; otherwise the server message or a generic error is shown as a toast. The Remember
 * Password checkbox writes or clears the stored login in Session, and the Forgot Password link
 * opens a small dialog.
 */
package fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evtazo.LinksAndKeys;
import com.evtazo.MainActivity;
import com.evtazo.MySchool;
import com.evtazo.R;
import com.evtazo.Session;

import contoller.WebControllerInterface;
import contoller.WebserviceController;

import static contoller.WebserviceController.encodeParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySchoolFragment extends Fragment implements OnClickListener,
		WebControllerInterface {

	EditText editTextUsername, editTextPassword;
	TextView textViewForgotPassword;
	Button submit;
	/**
	 * Tag sent with the login request and checked again in getResponse, so the callback only
	 * parses replies that carry this value.
	 */
	private int LOGIN_REQUEST_CODE = 1;
	String isDataAvailable;
	String username, password;
	CheckBox checkBoxRememberPassword;
	private Session session;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_my_school,
				container, false);

		init(rootView);

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The username is checked before the password, so with both fields empty only the
				// username prompt appears; a field holding only spaces counts as filled.
				if (editTextUsername.getText().toString().equals("")) {

					Toast.makeText(getActivity(), "Please enter Username",
							Toast.LENGTH_SHORT).show();
				} else if (editTextPassword.getText().toString().equals("")) {

					Toast.makeText(getActivity(), "Please enter Password",
							Toast.LENGTH_SHORT).show();
				} else {

					WebserviceController ws = new WebserviceController(
							getActivity(), MySchoolFragment.this);

					String url = LinksAndKeys.parentLogin + "user="
							+ encodeParam(editTextUsername.getText().toString())
							+ "&password="
							+ encodeParam(editTextPassword.getText().toString());

					ws.sendPostRequest(url, LOGIN_REQUEST_CODE);
				}
			}
		});
		
		textViewForgotPassword.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				openForgotPasswordDialog();
			}
		});
		
		checkBoxRememberPassword.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if (isChecked) {
					
					if (!editTextUsername.getText().toString().equals("")
							&& !editTextPassword.getText().toString().equals("")) {
						
						// The login is saved only at the moment the box is checked, so edits made
						// to the fields afterwards are not written back.
						session.setMySchoolData(editTextUsername.getText()
								.toString(), editTextPassword.getText()
								.toString());
					} else {

						Toast.makeText(
								getActivity(),
								"Please fill Username and Password and then " +
								"click Remember Password.",
								Toast.LENGTH_SHORT).show();
						// Unchecking from code calls this listener again with isChecked false,
						// which runs the else branch and also clears the stored login.
						checkBoxRememberPassword.setChecked(false);
					}
				} else {
					
					session.setMySchoolData("", "");
				}
			}
		});

		return rootView;
	}

	private void init(View rootView) {

		session = new Session(getActivity());
		((MainActivity) getActivity()).setFragmentTitle("My School");

		// The stored value is split on commas and read as flag, username and password. A value
		// with fewer than three parts throws ArrayIndexOutOfBoundsException, and any exception
		// here resets the three fields to No and empty strings.
		try {
			isDataAvailable = session.getMySchoolData().split(",")[0];
			username = session.getMySchoolData().split(",")[1];
			password = session.getMySchoolData().split(",")[2];
		} catch (Exception e) {
			isDataAvailable = "No";
			username = "";
			password = "";
		}

		submit = (Button) rootView.findViewById(R.id.buttonSubmit);
		editTextUsername = (EditText) rootView.findViewById(R.id.editTextUserName);
		editTextPassword = (EditText) rootView.findViewById(R.id.editTextPassword);
		textViewForgotPassword = (TextView) rootView.findViewById(R.id.textViewForgotPassword);
		checkBoxRememberPassword = (CheckBox) rootView.findViewById(R.id.checkBoxRememberPassword);
		// Remembered credentials skip the login form
		if (isDataAvailable.equals("Yes")) {
			// onCreateView still finishes and returns the inflated view after this activity is
			// started.
			Intent in = new Intent(getActivity(), MySchool.class);
			startActivity(in);
		
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void getResponse(String response, int RequestCode) {

		try {
			// Replies that carry any other request code are ignored.
			if (RequestCode == LOGIN_REQUEST_CODE) {
				JSONObject jo = new JSONObject(response);

				if (jo.getString("success").equals("true")) {

					JSONArray ja = jo.getJSONArray("Data");
					// Each entry overwrites the same Session fields, so with two entries the
					// second entry's values remain. An empty Data array leaves Session unchanged
					// but still opens MySchool.
					for (int i = 0; i < ja.length(); i++) {

						JSONObject index = ja.getJSONObject(i);

						boolean isVerified = false;

						// isVerified becomes true only when isverified is the empty string; any
						// non-empty value leaves it false.
						if (index.getString("isverified").equals("")) {
							isVerified = true;
						}

						session.setName(index.getString("Name"));
						session.setEMail(index.getString("Email"));
						session.setPhone(index.getString("Phone"));
						session.setGoUserID(index.getString("GoUserId"));
						session.setSchoolID(index.getString("GoSchoolid"));
						// The stored username comes from the Email field of the reply, not from
						// the text typed in the form.
						session.setUsername(index.getString("Email"));
						session.setPassword(index.getString("Password"));
						session.setPLogin(index.getString("PLogin"));
						session.setPPassword(index.getString("PPassword"));
						session.setFavorites(index.getString("fav"));
						session.setSubscriptions(index.getString("subscription"));
						session.setIsVerified(isVerified);
					}

					Intent in = new Intent(getActivity(), MySchool.class);
					startActivity(in);

				} else {
					String message = jo.getString("message");

					Toast.makeText(getActivity(), message, Toast.LENGTH_LONG)
							.show();

				}
			}
		} catch (Exception e) {
			// Any exception in the block lands here, such as a reply that is not JSON or lacks a
			// key read above. Session fields set before the failing key keep their new values.
			Toast.makeText(getActivity(), "We had some problem logging you in. Please try again later.",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * A new dialog is built on each call. Submit only checks the field and shows a toast, leaving
	 * the dialog open, and Cancel dismisses it.
	 */
	public void openForgotPasswordDialog() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.forgot_password_dialog);

		final EditText editTextParentUserName = (EditText) dialog
				.findViewById(R.id.editTextUserName);
		final Button buttonSubmit = (Button) dialog
				.findViewById(R.id.buttonSubmit);
		final Button buttonCancel = (Button) dialog
				.findViewById(R.id.buttonCancel);
		buttonSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (editTextParentUserName.getText().toString().equals("")) {

					Toast.makeText(getActivity(),
							"Username cannot be blank.",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(),
							"Your password will be sent to the " +
							"registered Email ID associated to this Username.",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
