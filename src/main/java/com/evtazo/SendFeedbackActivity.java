/*
 * The submit button checks the text and sends one GET with the user id from the Session made in
 * init and the encoded feedback; the answer arrives in getResponse through WebserviceController.
 * getResponse shows the server's "message" and clears the field only when "success" reads "true",
 * so the text stays for another try on any other outcome. The toolbar logo returns to the launcher
 * in a fresh task.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's feedback text with the user's id and shows the server's answer.
 */
public class SendFeedbackActivity extends AppCompatActivity implements WebControllerInterface {
    Toolbar toolbar;
    EditText editTextFeedback;
    Button buttonSubmit;
    Session session;
    /**
     * Only one request kind is sent, so getResponse ignores the code.
     */
    private int FEEDBACK_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);
        init();

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedback = editTextFeedback.getText().toString();
                // Trimming makes text of only spaces or line breaks count as empty, and no request
                // is sent then.
                if (feedback.trim().equals("")) {
                    Toast.makeText(SendFeedbackActivity.this, "Please enter your feedback", Toast.LENGTH_SHORT).show();
                } else {
                    // The feedback is encoded so that, for example, "good & fast" goes as
                    // good+%26+fast and its "&" cannot start a new parameter.
                    String url = LinksAndKeys.sendFeedbackUrl + "GoUserID=" + session.getGoUserID() +
                            "&Feedback=" + encodeParam(feedback);
                    new WebserviceController(SendFeedbackActivity.this, SendFeedbackActivity.this)
                            .sendRequest(url, FEEDBACK_REQUEST_CODE);
                }
            }
        });
    }

    private void init() {
        // Made before any click, since the submit handler reads the user id from it.
        session = new Session(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.textViewToolbarTitle)).setText("Send Feedback");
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
                Intent intent = new Intent(SendFeedbackActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        editTextFeedback = (EditText) findViewById(R.id.editTextFeedback);
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
    }

    @Override
    public void getResponse(String response, int requestCode) {
        try {
            JSONObject jo = new JSONObject(response);
            // A missing "message" key throws here, before success is read, and gives the failure
            // toast instead.
            Toast.makeText(this, jo.getString("message"), Toast.LENGTH_LONG).show();
            if (jo.getString("success").equals("true")) {
                editTextFeedback.setText("");
            }
        } catch (JSONException e) {
            // A failed request that brought no body arrives as "", which is not JSON and ends
            // here; the typed text is kept for another try.
            Toast.makeText(this, "Could not send feedback, please try again", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen like Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
