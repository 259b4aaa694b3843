/*
 * Collects a new user's name, phone, email and password, checks them on the device, and sends them
 * as URL-encoded query parameters in a POST request through WebserviceController. The controller
 * calls back getResponse with the server's JSON reply. On success, the entered details and the
 * returned user ID are saved through Session, and the screen is replaced by Login in a fresh task.
 * Errors from the server and JSON parse failures are shown in a snackbar pinned to the top of the
 * screen.
 */
package com.evtazo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import contoller.WebControllerInterface;
import contoller.WebserviceController;

import static contoller.WebserviceController.encodeParam;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends AppCompatActivity implements WebControllerInterface {
    Toolbar toolbar;
    private View parentLayout;
    private EditText editTextName, editTextPhoneNumber, editTextEMail, editTextPassword, editTextConfirmPassword;
    private Button buttonSubmit;
    private Session session;
    /**
     * Passed to the controller with the request and handed back to getResponse. getResponse does
     * not check it, because this screen sends only one kind of request.
     */
    private int SIGNUP_REQUEST_CODE = 1;
    /**
     * Holds the last text shown in the snackbar by getResponse.
     */
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up);
        // Must run before the listener is attached, because init fills buttonSubmit and the fields
        // through findViews.
        init();

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and only the first one that fails shows a toast, so
                // nothing is sent until every check passes. The phone check compares the text
                // length only. For example, "98765" fails with the 10-digit message, and any
                // 10-character entry passes.
                if (editTextName.getText().toString().equals("")) {
                    Toast.makeText(SignUp.this, "Please enter Name", Toast.LENGTH_SHORT).show();
                } else if (editTextPhoneNumber.getText().toString().equals("")) {
                    Toast.makeText(SignUp.this, "Please enter Phone", Toast.LENGTH_SHORT).show();
                } else if (editTextPhoneNumber.getText().toString().length() != 10) {
                    Toast.makeText(SignUp.this, "Phone Number must be 10 digits", Toast.LENGTH_SHORT).show();
                } else if (editTextEMail.getText().toString().equals("")) {
                    Toast.makeText(SignUp.this, "Please enter Email", Toast.LENGTH_SHORT).show();
                } else if (editTextPassword.getText().toString().equals("")) {
                    Toast.makeText(SignUp.this, "Please enter Password", Toast.LENGTH_SHORT).show();
                } else if (editTextConfirmPassword.getText().toString().equals("")) {
                    Toast.makeText(SignUp.this, "Please enter Confirm Password", Toast.LENGTH_SHORT).show();
                } else if (!editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())) {
                    Toast.makeText(SignUp.this, "Password and Confirm Passwords do not match", Toast.LENGTH_SHORT).show();
                } else {
                    // Each value goes through encodeParam before it is joined with "&", so
                    // characters such as '&' or spaces in a name cannot split the query into extra
                    // parameters.
                    String url = LinksAndKeys.signUpUrl + "name=" + encodeParam(editTextName.getText().toString()) + "&" +
                            "email=" + encodeParam(editTextEMail.getText().toString()) + "&" +
                            "phone=" + encodeParam(editTextPhoneNumber.getText().toString()) + "&" +
                            "password=" + encodeParam(editTextPassword.getText().toString());
                    SendSignUpRequest(url);
                }

            }
        });


    }

    private void init() {
        // Created first, because getResponse writes through it once a request succeeds.
        session = new Session(this);
        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.textViewToolbarTitle)).setText("Sign Up");
        // The title is cleared here because the screen title is shown in the toolbar's own
        // TextView.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //Changing color of statusbar, currently for lollipop devices only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.PrimaryDarkColor));
        }
        /*Following lines of code make the logo of toolbar clickable; it opens MainActivity in a fresh task*/
        ImageView imageViewToolbarLogo = (ImageView) toolbar.findViewById(R.id.imageViewToolbarLogo);
        imageViewToolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(SignUp.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK removes every activity in the task, including this
                // sign-up screen, before MainActivity starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Runs after the toolbar setup. It must come before onCreate attaches the submit listener.
        findViews();

    }

    private void findViews() {
        // The root content view, used as the anchor for every snackbar on this screen.
        parentLayout = findViewById(android.R.id.content);
        editTextName = (EditText) findViewById(R.id.editTextName);
        editTextPhoneNumber = (EditText) findViewById(R.id.editTextPhoneNumber);
        editTextEMail = (EditText) findViewById(R.id.editTextEMail);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        editTextConfirmPassword = (EditText) findViewById(R.id.editTextConfirmPassword);
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
    }

    private void SendSignUpRequest(String Url) {
        WebserviceController ws = new WebserviceController(this, this);
        // Sent as a POST request. All the parameters travel in the URL's query string.
        ws.sendPostRequest(Url, SIGNUP_REQUEST_CODE);
    }

    @Override
    public void getResponse(String response, int requestCode) {
        try {
            JSONObject jo = new JSONObject(response);
            // The success flag is read as a string. Only the exact text "false" counts as failure;
            // any other value, including "true", takes the success path. A missing "success" key
            // throws, which leads to the generic error snackbar.
            if (jo.getString("success").equals("false")) {
                message = jo.getString("message");
                ShowSnackbar(message);
            } else {
                message =  "Sign Up successful. Check your Email for verification process.";
                ShowSnackbar(message);
                // This is read after the success snackbar is shown but before anything is saved.
                // If "GoUserId" is missing, the catch block runs and no session fields are
                // written.
                String GoUserID = jo.getString("GoUserId");
                session.setName(editTextName.getText().toString());
                session.setEMail(editTextEMail.getText().toString());
                // The email is also saved as the username, so the login screen can find a username
                // already stored.
                session.setUsername(editTextEMail.getText().toString());
                session.setPassword(editTextPassword.getText().toString());
                session.setGoUserID(GoUserID);
                // Login replaces the whole task, so back does not return to sign-up. The isSignUp
                // extra tells Login that it was opened from this flow.
                Intent in = new Intent(this,Login.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("isSignUp", true);
                startActivity(in);
                finish();
            }
        } catch (JSONException e) {
            ShowSnackbar("We had some problem signing you up. Please try again later.");
            e.printStackTrace();
        }

    }

    /**
     * Builds a long-duration snackbar with an "OKAY" action and moves it to the top of the screen.
     */
    private void ShowSnackbar(String Message) {
        Snackbar snack = Snackbar.make(parentLayout, Message, Snackbar.LENGTH_LONG);

        //The action only dismisses the snackbar
        snack.setAction("OKAY", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        snack.setActionTextColor(getResources().getColor(R.color.ThemeLight));

        // Show the snackbar at the top of the screen
        View view = snack.getView();
        // The cast requires the snackbar's parent to use FrameLayout.LayoutParams. Setting the
        // gravity to TOP moves the snackbar from the bottom to the top edge.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.TOP;
        view.setLayoutParams(params);
        snack.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
