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
            int cc = Integer.parseInt(response.getString("code"));
            if (cc ==  1) {
                shareTimes = response.getString("shareTimes");
                Message okmsg = new Message();
                // The message carries the shareTimes string as it arrived from the server.
                okmsg.what = 1;// accept
                okmsg.obj = shareTimes;
                owner.callback.deliver(okmsg);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
