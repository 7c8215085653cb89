/*
 * Handles the JSON response for a user's body measurements. With code 1, it copies the bodyInfo
 * values into a DetailRecord and updates the stored record, or inserts it when no row changed. It
 * then shows the record and a summary looked up by the truncated height. A null response falls
 * back to a stored record. updateTextColors runs at the end on every path, including after a
 * caught parse exception.
 */
package com.obdera.med.safe.health.ui;

import android.view.View;
import app.util.UrlUtils;

import com.android.volley.Response;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.health.entity.DetailRecord;

import org.json.JSONException;
import org.json.JSONObject;

class BodyInfoResponseListener implements Response.Listener<JSONObject> {
    final MyMowaseceActivity activity;

    BodyInfoResponseListener(MyMowaseceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Any code other than 1 leaves the screen and the store unchanged, apart from the
                // final text colour update.
                if (jsonObject.getInt("code") != 1) {
                    jsonObject.getString("msg");
                } else {
                    DetailRecord detailRecord = new DetailRecord();
                    JSONObject bodyInfoJson = jsonObject.getJSONObject("bodyInfo");
                    activity.measureButton.setVisibility(View.VISIBLE);
                    String uid = bodyInfoJson.getString("uid");
                    String height = bodyInfoJson.getString("height");
                    String weight = bodyInfoJson.getString("weight");
                    String bust = bodyInfoJson.getString("bust");
                    String waist = bodyInfoJson.getString("waist");
                    String hips = bodyInfoJson.getString("hips");
                    String thigh = bodyInfoJson.getString("thigh");
                    String calf = bodyInfoJson.getString("calf");

                    // Values go into the record's fields as they stand: height into date, weight
                    // into both source and author, and title set to "1". The summary lookup below
                    // reads the height back from date.
                    detailRecord.setSubtitle(uid);
                    detailRecord.setDate(height);
                    detailRecord.setSource(weight);
                    detailRecord.setAuthor(weight);

                    detailRecord.setLink(bust);
                    detailRecord.setImage(waist);
                    detailRecord.setLevel(hips);
                    detailRecord.setStatus(thigh);
                    detailRecord.setRemark(calf);
                    detailRecord.setTitle("1");

                    new ResponseData(1);
                    // The update runs first. Zero changed rows means no record is stored yet, so
                    // it is inserted.
                    int updated = activity.bodyInfoRepository.updateBodyInfo(detailRecord);
                    if (updated == 0){
                        activity.bodyInfoRepository.insertBodyInfo(detailRecord);
                    }
                    // The loading dialog appears only when the page index is 1. The index is then
                    // reset, so later responses skip it.
                    if(PageExtra.getPageIndex()==1){
                        activity.showLoadingDialog();
                    }
                    PageExtra.setPageIndex(0);
                    activity.showBodyInfo(detailRecord);
                    // The stored height is truncated to an int for the summary lookup, e.g.
                    // "165.8" becomes "165". A non-numeric height throws NumberFormatException,
                    // which is caught below.
                    DetailRecord heightRecord = activity.bodyInfoRepository.findBodyInfo("", "0", String.valueOf((int) Float.parseFloat(detailRecord.getDate())));
                    activity.showBodyInfoSummary(heightRecord);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            // With no user id, the default record for height 165 with flag "0" is used; otherwise
            // the user's own record with flag "1" is used.
            if (UrlUtils.isBlank(activity.userId)) {
                activity.bodyInfo = activity.bodyInfoRepository.findBodyInfo("", "0", "165");
            } else {
                activity.bodyInfo = activity.bodyInfoRepository.findBodyInfo(activity.userId, "1", "");
            }
            activity.showBodyInfoSummary(activity.bodyInfo);
            activity.measureButton.setVisibility(View.INVISIBLE);
        }
        activity.updateTextColors();
    }
}
