/*
 * Signs a user in. The submit button checks that both fields are filled, then posts the encoded
 * email and password to the login address. getResponse shows the server's message when "success"
 * is "false". Otherwise it copies the user's fields from the "Data" entries into Session and
 * closes. Session is created in init before anything reads it, and its stored username pre-fills
 * the email box, since a successful login saves the email as the username.
 */
package com.evtazo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import contoller.WebControllerInterface;
import contoller.WebserviceController;

import static contoller.WebserviceController.encodeParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in and keeps the user's data in Session. After a sign-up ("isSignUp") this screen
 * is alone in its task, so it opens MainActivity; otherwise it returns to the screen that opened it.
 */
public class Login extends AppCompatActivity implements WebControllerInterface {
    Toolbar toolbar;
    private EditText editTextEMail, editTextPassword;
    private Button buttonSubmit;
    private TextView textViewSignUp;
    /**
     * Created in init; getResponse writes into it, and init reads the last username from it.
     */
    private Session session;
    private int LOGIN_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        init();

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is checked first, so with both fields empty only the email toast shows;
                // nothing is sent until both are filled.
                if (editTextEMail.getText().toString().equals("")) {
                    Toast.makeText(Login.this, "Please enter Email", Toast.LENGTH_SHORT).show();
                } else if (editTextPassword.getText().toString().equals("")) {
                    Toast.makeText(Login.this, "Please enter Password", Toast.LENGTH_SHORT).show();
                } else {
                    // Both values pass through encodeParam before being joined after "email=" and
                    // "&password=".
                    String url = LinksAndKeys.loginUrl + "email=" + encodeParam(editTextEMail.getText().toString()) +
                            "&password=" + encodeParam(editTextPassword.getText().toString());
                    // A new controller is made for each tap, and this activity receives its
                    // getResponse callback.
                    new WebserviceController(Login.this, Login.this).sendPostRequest(url, LOGIN_REQUEST_CODE);
                }
            }
        });

        textViewSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SignUp opens above this screen, which stays in the back stack.
                startActivity(new Intent(Login.this, SignUp.class));
            }
        });
    }

    private void init() {
        session = new Session(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.textViewToolbarTitle)).setText("Login");
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.PrimaryDarkColor));
        }
        ImageView imageViewToolbarLogo = (ImageView) toolbar.findViewById(R.id.imageViewToolbarLogo);
        imageViewToolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, MainActivity.class);
                // MainActivity becomes the only screen in a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        editTextEMail = (EditText) findViewById(R.id.editTextEMail);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        textViewSignUp = (TextView) findViewById(R.id.textViewSignUp);
        // getUsername must return a non-null string for this check; an empty one leaves the field
        // blank.
        if (!session.getUsername().equals("")) {
            editTextEMail.setText(session.getUsername());
        }
    }

    @Override
    public void getResponse(String response, int requestCode) {
        try {
            JSONObject jo = new JSONObject(response);
            // Only the exact string "false" counts as failure; the user stays here to try again.
            if (jo.getString("success").equals("false")) {
                Toast.makeText(this, jo.getString("message"), Toast.LENGTH_LONG).show();
                return;
            }
            JSONArray ja = jo.getJSONArray("Data");
            // Every entry overwrites the same Session fields, so with several entries the last one
            // wins.
            for (int i = 0; i < ja.length(); i++) {
                JSONObject index = ja.getJSONObject(i);
                session.setName(index.getString("Name"));
                session.setEMail(index.getString("Email"));
                session.setPhone(index.getString("Phone"));
                session.setGoUserID(index.getString("GoUserId"));
                session.setSchoolID(index.getString("GoSchoolid"));
                // The email doubles as the username that init later puts back into the email
                // field.
                session.setUsername(index.getString("Email"));
                session.setPassword(index.getString("Password"));
                session.setPLogin(index.getString("PLogin"));
                session.setPPassword(index.getString("PPassword"));
                session.setFavorites(index.getString("fav"));
                session.setSubscriptions(index.getString("subscription"));
                session.setIsVerified(index.getString("isverified").equals(""));
            }
            Toast.makeText(this, "Login successful", Toast.LENGTH_SHORT).show();
            // MainActivity is started before finish so the task is not left empty.
            if (getIntent().getBooleanExtra("isSignUp", false)) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } catch (JSONException e) {
            Toast.makeText(this, "Could not log in, please try again", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
