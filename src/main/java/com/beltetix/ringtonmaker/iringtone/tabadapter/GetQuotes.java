/*
 * Background task that downloads the tab list and fills the shared tab names and ids. onPreExecute
 * shows a non-cancelable wait dialog on the UI thread. doInBackground fetches the text through
 * HttpHandler and appends each entry of the "data" array to HindiUtils.TabName and
 * HindiUtils.Tabid in the same order. onPostExecute closes the dialog. GetQuotesOnlineData reads
 * those lists afterwards and pairs names with ids by index.
 */
package com.beltetix.ringtonmaker.iringtone.tabadapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQuotes extends AsyncTask<Void, Void, Void> {
    ProgressDialog pDialog;

    Activity actobj;

    /**
     * The activity is kept only to own the progress dialog.
     */
    public GetQuotes(Activity act) {
        actobj = act;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Showing progress dialog
        pDialog = new ProgressDialog(actobj);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

    }

    @Override
    public Void doInBackground(Void... arg0) {
        HttpHandler httpHandler = new HttpHandler();

        String url = "https://ringtones.example/app/assets/android/ringtone/ringtone.json";

        // A null result skips parsing, so both lists stay empty and the pager later gets zero
        // tabs.
        String jsonStr = httpHandler.makeServiceCall(url);


        if (jsonStr != null) {

            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // A missing "data" key or a bad entry throws JSONException; entries appended
                // before the failure stay in the lists.
                JSONArray data = jsonObj.getJSONArray("data");

                // looping through All Data
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);

                    String id = c.getString("id");
                    String name = c.getString("name");

                    // Appends: MainQuotesActivity.onCreate empties both lists before this task runs.
                    HindiUtils.TabName.add(name);
                    // Names and ids are added together, keeping index i of each list for the same
                    // tab.
                    HindiUtils.Tabid.add(id);
                }
            } catch (final JSONException e) {
                Log.e("JSON PARSE EROOR", "Json parsing error: " + e.getMessage());

            }
        } else {
            Log.e("ERROR :", "Couldn't get json from server.");

        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Dismiss the progress dialog
        if (pDialog.isShowing())
            pDialog.dismiss();

    }
}
