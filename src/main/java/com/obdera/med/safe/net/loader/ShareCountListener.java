/*
 * Handles the share-count reply: when the code is 1 it sends a message with what set to 1 and the
 * shareTimes string to the fetcher's callback.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.Response;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class ShareCountListener implements Response.Listener<JSONObject> {

    final NewsCountFetcher owner;

    ShareCountListener(NewsCountFetcher owner) {
        this.owner = owner;
    }

    private String shareTimes;

    @Override
    public void onResponse(JSONObject response) {
        try {
            int code = Integer.parseInt(response.getString("code"));
            // Other codes, a non-numeric code or a missing field send nothing; the exceptions are
            // only printed.
            if (code ==  1) {
                shareTimes = response.getString("shareTimes");
                Message msg = new Message();
                msg.what = 1;// accept
                msg.obj = shareTimes;
                owner.callback.deliver(msg);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
