/*
 * Sends each back-end call as a form-encoded POST to AppConfig.SERVER_URL plus an action name and
 * parses the JSON answer. The public methods build the parameter string with encode, post does the
 * HTTP exchange, and call copies the shared answer fields into a ResponseData. No exception
 * reaches the caller: call turns one into status 0, and AllShowData turns one into an empty list.
 */
package partner.otm.sim.app.simotm;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Calls to the partner back end at AppConfig.SERVER_URL: form parameters posted over HTTP, JSON
 * answers. Blocking, so callers run them off the UI thread.
 */
public class DBSyncMethods {

    public ResponseData PartnerLogin(String mobileNo, String password, String deviceId) {
        // Every string value goes through encode, so an & or = inside a password cannot split the
        // form into extra fields.
        return call("login", "mobile=" + encode(mobileNo) + "&password=" + encode(password)
                + "&deviceid=" + encode(deviceId));
    }

    /**
     * The paid shows of the given type, every one for "All". An empty list when the server can't
     * be reached or its answer can't be read.
     */
    public ArrayList<ShowData> AllShowData(String showType) {
        ArrayList<ShowData> shows = new ArrayList<ShowData>();
        try {
            JSONArray list = post("shows", "type=" + encode(showType)).getJSONArray("shows");
            for (int i = 0; i < list.length(); i++) {
                JSONObject show = list.getJSONObject(i);
                ShowData showData = new ShowData();
                // id, name and price are required, because getInt and getString throw when one is
                // absent; optString leaves a missing type as an empty string.
                showData.set_id(show.getInt("id"));
                showData.setShowtype(show.optString("type"));
                showData.setName(show.getString("name"));
                showData.setPrice(show.getInt("price"));
                shows.add(showData);
            }
        } catch (Exception e) {
            Log.e("AllShowData", "Failed: " + e);
            // A new empty list is returned instead of the shows parsed so far, so one bad entry
            // drops the whole answer.
            return new ArrayList<ShowData>();
        }
        return shows;
    }

    public ResponseData PurchaseSelectedShows(String mobileNo, String selectedShows, int userid, int totprice) {
        // userid and totprice are ints, and their decimal text needs no encoding.
        return call("purchase", "mobile=" + encode(mobileNo) + "&shows=" + encode(selectedShows)
                + "&userid=" + userid + "&totprice=" + totprice);
    }

    public ResponseData SubscriptionRenewal(String mobileNo, String contentMsg) {
        return call("renewal", "mobile=" + encode(mobileNo) + "&content=" + encode(contentMsg));
    }

    /**
     * Status 0 with a message that says why when the server can't be reached or its answer can't
     * be read.
     */
    private ResponseData call(String action, String params) {
        ResponseData response = new ResponseData();
        try {
            JSONObject answer = post(action, params);
            response.setMessage(answer.getString("message"));
            // optInt and optString give 0 or an empty string for fields an action leaves out, such
            // as otmid in a purchase answer.
            response.setBalance(answer.optInt("balance"));
            response.setRenewalfees(answer.optInt("renewalfees"));
            response.setUserid(answer.optInt("id"));
            response.setName(answer.optString("name"));
            response.setOtmid(answer.optInt("otmid"));
            // status is read after message, and a missing message or status throws. The catch then
            // sets status 0 and overwrites the message, whatever was filled in before.
            response.setStatus(answer.getInt("status"));
        } catch (Exception e) {
            Log.e("DBSyncMethods", action + " failed: " + e);
            response.setStatus(0);
            response.setMessage("Server not reachable or answer not readable, Try Again!! (" + e.getMessage() + ")");
        }
        return response;
    }

    private JSONObject post(String action, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.SERVER_URL + action).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
            // getInputStream throws an IOException for an HTTP error status, so callers treat it
            // like an unreachable server.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            return new JSONObject(body.toString());
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            // null is sent as an empty value. UTF-8 is a charset every Java platform must support,
            // so the throw below is not expected.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
