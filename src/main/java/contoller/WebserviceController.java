package contoller;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends a GET (or POST) request to the web service and hands the answer to the caller's
 * getResponse, on the main thread. On a failure the caller gets what the server sent back, or ""
 * when nothing came back, so its own error path runs.
 */
public class WebserviceController {
    Context context;
    WebControllerInterface webControllerInterface;

    public WebserviceController(Context context, WebControllerInterface webControllerInterface) {
        this.context = context;
        this.webControllerInterface = webControllerInterface;
    }

    public void sendRequest(String url, final int requestCode) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        // The callers encode their parameters already: the client's own encoding would decode them
        // first, turning an encoded "&" into a separator. A space left in a value goes as %20.
        client.setURLEncodingEnabled(false);

        client.get(url.replace(" ", "%20"), answerTo(requestCode));
    }

    /**
     * Sends a url built as for sendRequest with its parameters in a POST body (a form) instead of
     * the address, so that a password stays out of server, proxy and history logs.
     */
    public void sendPostRequest(String url, final int requestCode) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        int query = url.indexOf('?');
        client.post(context, url.substring(0, query), new StringEntity(url.substring(query + 1), "UTF-8"),
                "application/x-www-form-urlencoded", answerTo(requestCode));
    }

    private AsyncHttpResponseHandler answerTo(final int requestCode) {
        return new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                webControllerInterface.getResponse(asString(responseBody), requestCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                webControllerInterface.getResponse(asString(responseBody), requestCode);
            }
        };
    }

    /**
     * Encodes one query value for the callers' URLs; a missing value goes as "". UTF-8 is always
     * supported, so the checked exception cannot occur and is rethrown unchecked.
     * For example, "a b&c" becomes "a+b%26c".
     */
    public static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String asString(byte[] body) {
        if (body == null) {
            return "";
        }
        try {
            return new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
