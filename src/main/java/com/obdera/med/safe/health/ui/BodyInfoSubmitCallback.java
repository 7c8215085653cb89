/*
 * Handles the server reply to a body-measurement submission. On a code of "1" it stores the
 * returned uid on the activity, copies the activity's measurements into a DetailRecord and writes
 * it to the local health database. It also sets PageExtra's page index to show whether the record
 * was new, then finishes the activity. The loading dialog is dismissed after every reply.
 */
package com.obdera.med.safe.health.ui;

import com.android.volley.Response;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.health.entity.DetailRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *我的 个人信息 充填提交 成功回调
 */

class BodyInfoSubmitCallback implements Response.Listener<JSONObject> {
    /**
     * Rebuilt on each successful reply, so only the latest record is held.
     */
    private DetailRecord mDetailRecord;
    final MyBodyInfoActivity activity;

    BodyInfoSubmitCallback(MyBodyInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(JSONObject response) {
        try {
            // 防止程序异常
            if (response != null && !response.isNull("code")) {
                String code = response.getString("code");
                // Any other code, or no code at all, skips the database write and leaves the
                // activity open.
                if (code.equals("1")) {
                    activity.userId = response.getString("uid");

                    mDetailRecord = new DetailRecord();
                    mDetailRecord.setSource(activity.weight);//设置体重
                    mDetailRecord.setLink(activity.bust);//设置胸围
                    mDetailRecord.setStatus(activity.thigh);//设置大腿围
                    mDetailRecord.setDate(activity.height);//设置身高
                    mDetailRecord.setLevel(activity.hips);//设置臀围
                    mDetailRecord.setRemark(activity.calf);//设置小腿围
                    mDetailRecord.setAuthor(activity.weight);//设置体重
                    // The title "1" is the same value passed as the second argument of
                    // findBodyInfo, so the lookup finds records saved here.
                    mDetailRecord.setTitle("1");
                    mDetailRecord.setImage(activity.waist);//设置腰围
                    mDetailRecord.setSubtitle(activity.userId);
                    // 检查数据库中有无，如果有了，那就是更新
                    if (activity.healthDbHelper.findBodyInfo(activity.userId, "1", "") == null) {
                        PageExtra.setPageIndex(1);
                        // Page index 1 marks a first-time save and 0 an existing record; both
                        // branches then reach the update call below.
                        activity.healthDbHelper.insertBodyInfo(mDetailRecord);
                    } else {
                        PageExtra.setPageIndex(0);
                    }
                    //修改
                    activity.healthDbHelper.updateBodyInfo(mDetailRecord);
                    activity.finish();
                }
                response.isNull("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }

    }
}
