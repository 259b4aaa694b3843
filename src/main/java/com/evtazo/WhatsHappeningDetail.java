/*
 * Shows one entry of the shared CommonItems.alw list, picked by the "position" intent extra, with
 * its image, title, HTML description and like and comment counts, and lets a signed-in user like,
 * unlike, comment on, edit or delete a comment on it. Every server call goes through a
 * WebserviceController built with this activity as its callback, and getResponse picks a branch by
 * request code to update the icons, counts and the isLiked, isCommented and postedComment flags.
 * onCreate must run init first, because init sets pos, session and the views that every later call
 * reads. On open, a status query fills the flags; until it answers, a like tap is sent as a new
 * like.
 */
package com.evtazo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import contoller.WebControllerInterface;
import contoller.WebserviceController;

import static contoller.WebserviceController.encodeParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request-sending handler reads CommonItems.alw.get(pos), so pos must stay a valid index into
 * that list while the screen is open.
 */
public class WhatsHappeningDetail extends AppCompatActivity implements WebControllerInterface {

    Toolbar toolbar;
    Session session;
    View parentLayout;
    TextView titleTv,descTv,tvLikes,tvComments,tvName;
    ImageView iv_image,imageViewLike,imageViewComment;
    /**
     * Index into CommonItems.alw taken from the "position" extra, defaulting to 0 when absent; it
     * is also forwarded to LikesList and CommentsList so they read the same entry.
     */
    int pos;
    DisplayImageOptions options;
    /**
     * Request codes are echoed back to getResponse, which uses them to pick a branch, so the four
     * values must stay distinct.
     */
    private int LIKE_REQUEST_CODE = 1;
    private int COMMENT_REQUEST_CODE = 2;
    private int REMOVE_COMMENT_REQUEST_CODE = 3;
    private int LIKE_COMMENT_REQUEST_CODE = 4;
    String message="";
    /**
     * Decides whether a like tap sends setLike or removeLike; it changes only when a response
     * arrives, never on the tap itself.
     */
    boolean isLiked = false;
    boolean isCommented = false;
    /**
     * Text of the user's own comment, set from the status query or from dialog input before the
     * server confirms it, and shown again in the edit dialog.
     */
    String postedComment ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_whats_happening);
        init();

        // Must follow init, since the query URL needs session and pos.
        CheckLikesAndComments();


        // Relies on the options object that init builds.
        showImage(iv_image,CommonItems.alw.get(pos).getImage());

         titleTv.setText(CommonItems.alw.get(pos).getTitle());
         descTv.setText(Html.fromHtml(CommonItems.alw.get(pos).getDescription()));
        // These counts come from the cached list entry; after a like or comment action they are
        // replaced by the counts the server returns.
        tvLikes.setText(CommonItems.alw.get(pos).getLikes()+" Likes");
         tvComments.setText(CommonItems.alw.get(pos).getComments()+" Comments");

        tvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(WhatsHappeningDetail.this,LikesList.class);
                in.putExtra("position",pos);
                startActivity(in);
            }
        });
        tvComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(WhatsHappeningDetail.this,CommentsList.class);
                in.putExtra("position",pos);
                startActivity(in);
            }
        });

        imageViewLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id opens the login prompt instead of sending any request.
                if (session.getGoUserID().equals("")){
                    OpenLoginDialog();
                }
                else if (isLiked == false){
                    WebserviceController ws = new WebserviceController(WhatsHappeningDetail.this,WhatsHappeningDetail.this);
                    String url = LinksAndKeys.setLike + "GoUserID=" +session.getGoUserID() + "&GoNewsID=" +CommonItems.alw.get(pos).getNewsID();
                    ws.sendRequest(url,LIKE_REQUEST_CODE);
                }
                else  {
                    WebserviceController ws = new WebserviceController(WhatsHappeningDetail.this,WhatsHappeningDetail.this);
                    String url = LinksAndKeys.removeLike + "GoUserID=" +session.getGoUserID() + "&GoNewsID=" +CommonItems.alw.get(pos).getNewsID();
                    ws.sendRequest(url,LIKE_REQUEST_CODE);
                }
            }
        });

        imageViewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session.getGoUserID().equals("")){
                    OpenLoginDialog();
                }
                else if (isCommented == true){
                    OpenActionCommentDialog(postedComment);
                }
                else  {
                    OpenCommentDialog();
                }
            }
        });
    }


    /**
     * Asks whether this user has liked or commented on the entry; the answer is handled in the
     * LIKE_COMMENT_REQUEST_CODE branch of getResponse.
     */
    private void CheckLikesAndComments() {
        WebserviceController ws = new WebserviceController(WhatsHappeningDetail.this,WhatsHappeningDetail.this);
        String url = LinksAndKeys.getLikedOrCommented + "GoUserID=" + session.getGoUserID() + "&GoNewsID=" +CommonItems.alw.get(pos).getNewsID();
        ws.sendRequest(url,LIKE_COMMENT_REQUEST_CODE);
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewToolbarTitle.setText("Whats Happening");

        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Colouring the status bar needs API 21 or later, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.PrimaryDarkColor));
        }

        ImageView imageViewToolbarLogo = (ImageView) toolbar.findViewById(R.id.imageViewToolbarLogo);
        imageViewToolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WhatsHappeningDetail.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the task, so MainActivity becomes the
                // only activity and Back will not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        session = new Session(this);

        parentLayout = findViewById(android.R.id.content);

        titleTv  = (TextView) findViewById(R.id.textViewTitle);
        descTv  = (TextView) findViewById(R.id.textViewDescription);
        tvLikes  = (TextView) findViewById(R.id.tvLike);
        tvComments  = (TextView) findViewById(R.id.tvComment);
        iv_image = (ImageView) findViewById(R.id.imageViewImage);
        imageViewLike = (ImageView) findViewById(R.id.imageViewLike);
        imageViewComment = (ImageView) findViewById(R.id.imageViewComment);

        pos = getIntent().getIntExtra("position",0);
        // Memory caching lets the same image URL show again without another download while it
        // stays in the cache.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();
    }
    /**
     * Loads the URL into the view through the shared ImageLoader singleton; the listener callbacks
     * take no action, so failures of any type only break out of the switch.
     */
    private void showImage(final ImageView iv, String urls) {

        ImageLoader.getInstance().displayImage(urls, iv, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                switch (failReason.getType()) {
                    case IO_ERROR:
                        break;
                    case DECODING_ERROR:
                        break;
                    case NETWORK_DENIED:
                        break;
                    case OUT_OF_MEMORY:
                        break;
                    case UNKNOWN:
                        break;
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pops a fragment from the platform fragment back stack first; the activity closes only
        // when that stack is empty.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void getResponse(String response, int RequestCode) {
        if (RequestCode == LIKE_REQUEST_CODE){
            try {
                JSONObject jo = new JSONObject(response);
                // "success" is compared as the string "true"; any other value shows the generic
                // error and leaves the flags unchanged.
                if (jo.getString("success").equals("true")){
                    // isLiked false here means the request just confirmed was a like. For example,
                    // with isLiked false a tap sends setLike; on success the icon becomes liked,
                    // isLiked becomes true, and the label reads the first Data element's
                    // Nooflikes, such as "12 Likes".
                    if (isLiked == false) {
                        message = "You have liked this post";
                        imageViewLike.setImageResource(R.drawable.liked);
                        isLiked = true;
                        JSONArray ja = jo.getJSONArray("Data");
                        tvLikes.setText(ja.getJSONObject(0).getString("Nooflikes")+" Likes");
                    }
                    else {
                        message = "You have unliked this post";
                        imageViewLike.setImageResource(R.drawable.like);
                        isLiked = false;
                        JSONArray ja = jo.getJSONArray("Data");
                        tvLikes.setText(ja.getJSONObject(0).getString("Nooflikes")+" Likes");
                    }
                    ShowSnackbar(message);
                }
                else {
                    message = "We had some problem with that action. Please try again later.";
                    ShowSnackbar(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (RequestCode == COMMENT_REQUEST_CODE){
            try {
                JSONObject jo = new JSONObject(response);
                if (jo.getString("success").equals("true")){
                    // Icon, flag and count change only when isCommented is false;
                    // OpenCommentEditDialog clears the flag before sending, so an edited comment
                    // also passes through here.
                    if (isCommented == false) {
                        message = "Comment successfully posted";
                        imageViewComment.setImageResource(R.drawable.commented);
                        isCommented = true;
                        JSONArray ja = jo.getJSONArray("Data");
                        tvComments.setText(ja.getJSONObject(0).getString("Noofcomments")+" Comments");
                    }
                    ShowSnackbar(message);
                }
                else {
                    message = "We had some problem with that action. Please try again later.";
                    ShowSnackbar(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (RequestCode == LIKE_COMMENT_REQUEST_CODE){

            try {
                JSONObject jo = new JSONObject(response);
                JSONArray ja = jo.getJSONArray("Data");
                // Every Data entry is checked: any entry with islikes "1" sets isLiked, and the
                // last entry with a comment sets postedComment.
                for (int i = 0; i<ja.length(); i++){
                    JSONObject index = ja.getJSONObject(i);
                    if (index.getString("islikes").equals("1")){
                        isLiked = true;
                    }
                    // Both a null and the literal string "null" count as no comment.
                    if (index.getString("iscomment") != null && !index.getString("iscomment").equals("null")){
                        isCommented = true;
                        postedComment = index.getString("iscomment");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Runs even after a JSONException, so the icons always reflect whatever the flags hold
            // at that point.
            if (isLiked == true){
                imageViewLike.setImageResource(R.drawable.liked);
            }
            else {
                imageViewLike.setImageResource(R.drawable.like);
            }

            if (isCommented == true){
                imageViewComment.setImageResource(R.drawable.commented);
            }
            else  {
                imageViewComment.setImageResource(R.drawable.comment);
            }
        }
        else if (RequestCode == REMOVE_COMMENT_REQUEST_CODE){
            try {
                JSONObject jo = new JSONObject(response);
                if (jo.getString("success").equals("true")){
                    message = "Comment successfully removed";
                    imageViewComment.setImageResource(R.drawable.comment);
                    isCommented = false;
                    JSONArray ja = jo.getJSONArray("Data");
                    // The count after removal is read from the key Noofcomment.
                    tvComments.setText(ja.getJSONObject(0).getString("Noofcomment")+" Comments");
                    ShowSnackbar(message);
                }
                else {
                    message = "We had some problem with that action. Please try again later.";
                    ShowSnackbar(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the snackbar to the top of the screen by setting TOP gravity, which relies on its view
     * having FrameLayout layout params.
     */
    private void ShowSnackbar(String Message) {
        Snackbar snack = Snackbar.make(parentLayout, Message, Snackbar.LENGTH_LONG);
        View view = snack.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.TOP;
        view.setLayoutParams(params);
        snack.show();
    }

    /**
     * Yes opens Login and finishes this activity, so returning from login does not land back on
     * this screen; No only closes the dialog.
     */
    public void OpenLoginDialog(){
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_prompt_dialog);

        final Button Yes= (Button ) dialog.findViewById(R.id.yes);
        final Button No= (Button ) dialog.findViewById(R.id.no);
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(WhatsHappeningDetail.this,Login.class);

                startActivity(in);
                dialog.dismiss();
                finish();
            }
        });
        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Yes stores the typed text in postedComment before the server answers and sends it with
     * COMMENT_REQUEST_CODE; only the comment text goes through encodeParam, while the ids are
     * appended as they are.
     */
    public void OpenCommentDialog(){
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_prompt_dialog);

        final Button Yes= (Button ) dialog.findViewById(R.id.yes);
        final Button No= (Button ) dialog.findViewById(R.id.no);
        TextView editTextTitle= (TextView ) dialog.findViewById(R.id.editTextTitle);
        final EditText editTextComment = (EditText) dialog.findViewById(R.id.editTextComment);
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WebserviceController ws = new WebserviceController(WhatsHappeningDetail.this,WhatsHappeningDetail.this);
                postedComment = editTextComment.getText().toString();
                String url = LinksAndKeys.setComment + "GoUserID=" + session.getGoUserID() + "&GoNewsID=" +CommonItems.alw.get(pos).getNewsID()+ "&Comment=" +encodeParam(editTextComment.getText().toString());
                ws.sendRequest(url,COMMENT_REQUEST_CODE);
                dialog.dismiss();
            }
        });
        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reuses the comment layout with the existing text read-only and the buttons relabelled. Edit
     * opens the edit dialog with postedComment rather than the message argument, and Delete sends
     * removeComment, whose answer lands in the REMOVE_COMMENT_REQUEST_CODE branch.
     */
    public void OpenActionCommentDialog(String message){
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_prompt_dialog);

        final Button Yes= (Button ) dialog.findViewById(R.id.yes);
        final Button No= (Button ) dialog.findViewById(R.id.no);
        TextView editTextTitle= (TextView ) dialog.findViewById(R.id.editTextTitle);
        final EditText editTextComment = (EditText) dialog.findViewById(R.id.editTextComment);
        if (isCommented == true) {
            Yes.setText("Edit");
            No.setText("Delete");
            editTextTitle.setText("You have already commented");
            editTextComment.setText(message);
            editTextComment.setEnabled(false);
        }
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenCommentEditDialog(postedComment);
                dialog.dismiss();
            }
        });
        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebserviceController ws = new WebserviceController(WhatsHappeningDetail.this,WhatsHappeningDetail.this);
                String url = LinksAndKeys.removeComment + "GoUserID=" + session.getGoUserID() + "&GoNewsID=" +CommonItems.alw.get(pos).getNewsID();
                ws.sendRequest(url,REMOVE_COMMENT_REQUEST_CODE);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Shows the comment in an editable box; Yes sends the new text to the same setComment endpoint
     * with an added al_Comment=Yes parameter.
     */
    public void OpenCommentEditDialog(String message){
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_prompt_dialog);

        final Button Yes= (Button ) dialog.findViewById(R.id.yes);
        final Button No= (Button ) dialog.findViewById(R.id.no);
        TextView editTextTitle= (TextView ) dialog.findViewById(R.id.editTextTitle);
        final EditText editTextComment = (EditText) dialog.findViewById(R.id.editTextComment);
        editTextComment.setText(message);
        editTextComment.setEnabled(true);
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebserviceController ws = new WebserviceController(WhatsHappeningDetail.this,WhatsHappeningDetail.this);
                // Cleared before sending so the COMMENT_REQUEST_CODE branch treats the answer like
                // a new comment and updates the icon, flag and count.
                isCommented = false;
                 postedComment = editTextComment.getText().toString();
                String url = LinksAndKeys.setComment + "GoUserID=" + session.getGoUserID() + "&GoNewsID=" +CommonItems.alw.get(pos).getNewsID()+ "&Comment=" +encodeParam(editTextComment.getText().toString())+ "&al_Comment=Yes";
                ws.sendRequest(url,COMMENT_REQUEST_CODE);
                dialog.dismiss();
            }
        });
        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
