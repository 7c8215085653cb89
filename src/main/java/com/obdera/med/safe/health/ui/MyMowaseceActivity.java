/*
 * Shows the signed-in user's body measurements, a body-type verdict from their BMI, and a
 * reference record to compare against. On each resume, a user id is looked up first from PageExtra
 * and then from AppPreferences. With an id, requestBodyInfo loads the user's own record (type "1")
 * from HealthDao into the detail views, then loads the reference record (type "0") for their
 * height into the summary views, and sends a signed GET to the service. Without an id, only the
 * height-165 reference is shown. Clicks open MyBodyInfoActivity with a flag, or LoginActivity when
 * there is no user id; updateTextColors colours each detail value by whether it matches its
 * summary value.
 */
package com.obdera.med.safe.health.ui;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.ModelApplication;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.health.entity.DetailRecord;
import com.obdera.med.safe.user.ui.LoginActivity;
import app.analysis.util.Md5Util;
import app.util.DateUtils;
import app.util.UrlUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

@SuppressLint("ResourceAsColor")
public class MyMowaseceActivity extends BaseActivity {

	private Context context;

	TextView measureButton;
	
	Dialog loadingDialog;
	private View dialogView;
	
	private LinearLayout resultLayout;

	private Button viewRecordButton;
	private Button newRecordButton;
	private TextView bodyTypeTitle;
	private TextView bodyTypeDesc;
	private TextView weightText;
	private TextView weightDetail;
	private TextView heightText;

	private TextView heightDetail;
	private TextView weightExtraText;
	private TextView weightExtraDetail;
	private TextView waistText;
	private TextView waistDetail;
	private TextView hipText;
	private TextView hipDetail;
	private TextView chestText;
	private TextView chestDetail;
	private TextView thighText;
	private TextView thighDetail;
	private TextView bustText;
	private TextView bustDetail;
	private TextView chestDetailText;
	private TextView titleText;
	private TextView closeButton;

	RelativeLayout rowHeight;
	RelativeLayout rowWeight;
	RelativeLayout rowWaist;
	RelativeLayout rowHip;
	RelativeLayout rowChest;
	RelativeLayout rowThigh;
	RelativeLayout rowBust;
	RelativeLayout rowExtra;

	/**
	 * Appended after the user id and the timestamp before hashing, so the pkey sent with each
	 * request depends on this value.
	 */
	String signSalt = "YOUR_SIGN_SALT";
	String userId;
	HealthDao bodyInfoRepository;
	DetailRecord bodyInfo;
	private ModelApplication app;
	private String measureFlag;

	public MyMowaseceActivity() {
		bodyInfoRepository = new HealthDao(this);
	}

	/**
	 * 获取体型信息
	 */
	private void requestBodyInfo() {
		measureFlag = String.valueOf(1);
		this.userId = getUid();
		// The user's own record is type "1" keyed by uid with an empty third key; null means the
		// user has no record yet, and the else branch then hides the measure button.
		bodyInfo = bodyInfoRepository.findBodyInfo(userId, "1", "");
		if (bodyInfo != null) {
			showBodyInfo(bodyInfo);
			measureButton.setVisibility(View.VISIBLE);
			measureButton.setBackgroundResource(R.drawable.measure_button);
			// The reference record (type "0") is keyed by the user's height cut to an integer, so
			// 165.7 looks up "165". If getDate() is not numeric, the default height 165 is used.
			bodyInfo = bodyInfoRepository.findBodyInfo("", "0", isNumeric(bodyInfo.getDate()) ? String.valueOf((int)Float.parseFloat(bodyInfo.getDate())) : "165");
			showBodyInfoSummary(bodyInfo);
		} else {
			measureButton.setVisibility(View.INVISIBLE);
			// With no personal record there is no height to key on, so the reference record for
			// height "165" is shown instead.
			bodyInfo = bodyInfoRepository.findBodyInfo("", "0", "165");
			showBodyInfoSummary(bodyInfo);
		}

		Map<String, String> params = new HashMap<String, String>();
		String url = "";
		Date date = new Date();
		String currentTime = DateUtils.formatDateTime(date);
		// 签名字符串
		String encryString = userId + currentTime + signSalt;
		params.put("pkey", Md5Util.md5(encryString));
		params.put("time", currentTime);
		params.put("uid",userId);

		url = AppConfig.getServiceTimeBaseUrl() + "/newApi/other/ws/getBodyInfo.shtm";

		// 利用Json请求构造请求
		url = UrlUtils.buildUrl(url, params);
		// A null body makes this a plain GET with all data in the query string; the result goes to
		// BodyInfoResponseListener, and failures go to RefreshListener, both holding this
		// activity.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new BodyInfoResponseListener(this), new RefreshListener(this));
		// The request is tagged with this activity's TAG when it is added to the shared queue.
		BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
	}

	/**
	 * Prefers the id cached in PageExtra. If that is blank, it reads the stored server uid and
	 * writes it back to PageExtra, so later calls skip the preferences. It also overwrites the
	 * userId field and may return a blank id.
	 */
	private String getUid() {
		if (app == null) {
			app = (ModelApplication) getApplicationContext();
		}
		userId = PageExtra.getUserId();
		if(UrlUtils.isBlank(userId)){
			userId = AppPreferences.getInstance().getSeverUid();
			PageExtra.setUserId(userId);
		}
		return userId;
		
	}

	/**
	 * The dialog closes after one second through DismissDialogTask, or earlier if the user touches
	 * outside it.
	 */
	public void showLoadingDialog() {
		dialogView = this.getLayoutInflater().inflate(R.layout.loading_dialog, null);
		loadingDialog = new Dialog(this, R.style.dialog_fullscreen);
		loadingDialog.setContentView(dialogView);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.show();
		new Timer().schedule(new DismissDialogTask(), 1000);// 1秒后自动关闭对话框
	}
	
	/**
	 * Runs on the Timer's thread; it checks for null and for isShowing so it does nothing if the
	 * dialog was never shown or is already gone.
	 */
	class DismissDialogTask extends TimerTask {

		@Override
		public void run() {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void findViews() {
		viewRecordButton = (Button) findViewById(R.id.btn_view_record);
		newRecordButton = (Button) findViewById(R.id.btn_new_record);
		resultLayout = (LinearLayout) findViewById(R.id.layout_test_result);
		bodyTypeTitle = (TextView) findViewById(R.id.tv_body_type);
		bodyTypeDesc = (TextView) findViewById(R.id.tv_body_comment);
		heightText = (TextView) findViewById(R.id.tv_detail_title_height);
		heightDetail = (TextView) findViewById(R.id.tv_detail_height);
		weightText = (TextView) findViewById(R.id.tv_detail_title_weight);
		chestDetailText = (TextView) findViewById(R.id.tv_detail_chest);
		weightExtraText = (TextView) findViewById(R.id.tv_detail_title_weight_extra);
		weightExtraDetail = (TextView) findViewById(R.id.tv_detail_weight_extra);
		waistText = (TextView) findViewById(R.id.tv_detail_title_waist);
		waistDetail = (TextView) findViewById(R.id.tv_detail_waist);
		hipText = (TextView) findViewById(R.id.tv_detail_title_hip);
		hipDetail = (TextView) findViewById(R.id.tv_detail_hip);
		chestText = (TextView) findViewById(R.id.tv_detail_title_chest);
		chestDetail = (TextView) findViewById(R.id.tv_detail_chest_extra);
		thighText = (TextView) findViewById(R.id.tv_detail_title_thigh);
		thighDetail = (TextView) findViewById(R.id.tv_detail_thigh);
		bustText = (TextView) findViewById(R.id.tv_detail_title_bust);
		bustDetail = (TextView) findViewById(R.id.tv_detail_bust_extra);
		closeButton = (TextView) findViewById(R.id.btn_title_close);
		// The measure button shows only its drawable, so its text is cleared; requestBodyInfo sets
		// the same drawable again when a record exists.
		measureButton = (TextView) findViewById(R.id.btn_title_measure);
		closeButton.setVisibility(View.VISIBLE);
		measureButton.setBackgroundResource(R.drawable.measure_button);
		measureButton.setText("");

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("魔鬼身材");

		rowHeight = (RelativeLayout) findViewById(R.id.rl_detail_row_height);
		rowWeight = (RelativeLayout) findViewById(R.id.rl_detail_row_weight);
		rowWaist = (RelativeLayout) findViewById(R.id.rl_detail_row_waist);
		rowHip = (RelativeLayout) findViewById(R.id.rl_detail_row_hip);
		rowChest = (RelativeLayout) findViewById(R.id.rl_detail_row_chest);
		rowThigh = (RelativeLayout) findViewById(R.id.rl_detail_row_thigh);
		rowBust = (RelativeLayout) findViewById(R.id.rl_detail_row_bust);
		rowExtra = (RelativeLayout) findViewById(R.id.rl_detail_row_extra);
	}

	@Override
	protected void init() {
		context = this;
		app = (ModelApplication) getApplication();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The measure button and every detail row open the page with flag 0, the new-record button
		// opens it with flag 1, and close ends this activity.
		switch (v.getId()) {
		case R.id.btn_title_measure:
			this.openBodyInfoPage(0);
			break;
		case R.id.btn_title_close:
			this.finish();
			break;
		case R.id.rl_detail_row_height:
		case R.id.rl_detail_row_weight:
		case R.id.rl_detail_row_waist:
		case R.id.rl_detail_row_hip:
		case R.id.rl_detail_row_chest:
		case R.id.rl_detail_row_thigh:
		case R.id.rl_detail_row_bust:
		case R.id.rl_detail_row_extra:
			this.openBodyInfoPage(0);
			break;
		case R.id.btn_new_record:
			this.openBodyInfoPage(1);
			break;
		}
	}

	@Override
	protected void release() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the page, so values saved in MyBodyInfoActivity show up without
		// any extra refresh. requestBodyInfo uses the bound views, so findViews must already have
		// run.
		if (UrlUtils.isNotEmpty(this.getUid())) {
			// 体型信息
			this.requestBodyInfo();
			measureButton.setVisibility(View.VISIBLE);
		} else {
			// Without a user there is no personal record, so only the default height-165 reference
			// fills the summary views.
			bodyInfo = bodyInfoRepository.findBodyInfo("", "0", "165");
			showBodyInfoSummary(bodyInfo);
			measureButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.my_mowasece_layout);
	}

	@Override
	protected void setListeners() {
		closeButton.setOnClickListener(this);
		measureButton.setOnClickListener(this);
		newRecordButton.setOnClickListener(this);
		rowHeight.setOnClickListener(this);
		rowWeight.setOnClickListener(this);
		rowWaist.setOnClickListener(this);
		rowHip.setOnClickListener(this);
		rowChest.setOnClickListener(this);
		rowThigh.setOnClickListener(this);
		rowBust.setOnClickListener(this);
		rowExtra.setOnClickListener(this);
	}

	/**
	 * 验证是否为数字的正则表达式
	 * 
	 * @param str
	 * @return boolean
	 */
	public static boolean isNumeric(String str) {
		if (UrlUtils.isBlank(str))
			return false;
		// Accepts an optional sign followed by digits with an optional fraction, or by a bare
		// leading-dot fraction: "165", "-1.5" and ".5" match, while "1.", "1e3" and " 165" do not.
		// Every parseFloat call in this class is guarded by this check, so none of them sees text
		// it cannot parse.
		Pattern pattern = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
		return pattern.matcher(str).matches();
	}

	void showBodyInfo(DetailRecord personBodyJson) {
		if (personBodyJson != null) {
			newRecordButton.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			viewRecordButton.setVisibility(View.VISIBLE);
			heightDetail.setVisibility(View.VISIBLE);
			measureButton.setVisibility(View.VISIBLE);
			// BMI is getAuthor() divided by the square of getDate()/100: 60 and 165 give 60 /
			// (1.65 × 1.65) ≈ 22.04, which falls in the second band. A non-numeric value or a zero
			// height leaves bmi at 0, which lands in the first band.
			Float bmi = 0f;
			if (isNumeric(personBodyJson.getAuthor()) && isNumeric(personBodyJson.getDate()) && Float.parseFloat(personBodyJson.getDate()) != 0) {
				bmi=Float.parseFloat(personBodyJson.getAuthor()) / ((Float.parseFloat(personBodyJson.getDate()) / 100) * (Float.parseFloat(personBodyJson.getDate()) / 100));
			}
			String bim = String.valueOf(bmi);
			Log.e("bim==bim===", "" + bim);
			// The bands are ≤19, (19, 22.99], (22.99, 29.99], (29.99, 34] and >34, so a BMI of
			// 22.995 counts as the third band.
			if (bmi <= 19) {
				bodyTypeTitle.setText("偏瘦");
				bodyTypeDesc.setText("改掉偏食的习惯，多吃面食、鸡蛋等高蛋白食品");

			} else if (bmi > 19 && bmi <= 22.99) {
				bodyTypeTitle.setText("完美");
				bodyTypeDesc.setText("身材完美，饮食健康，继续保持，你会更美");

			} else if (bmi > 22.99 && bmi <= 29.99) {
				bodyTypeTitle.setText("偏胖");
				bodyTypeDesc.setText("按照每日计划锻炼，会有意想不到的惊喜哦！");

			} else if (bmi > 29.99 && bmi <= 34) {
				bodyTypeTitle.setText("肥胖");
				bodyTypeDesc.setText("瘦一点的话会更健康哦，坚持按照每日计划进行训练，魔鬼身材指日可待");

			} else if (bmi > 34) {
				bodyTypeTitle.setText("非常肥胖");
				bodyTypeDesc.setText("瘦一点的话会更健康哦，坚持按照每日计划进行训练，魔鬼身材指日可待");

			}
			// Values are parsed and printed as floats, so a stored "165" is shown as "165.0CM";
			// non-numeric fields show empty text.
			heightDetail.setText(!isNumeric(personBodyJson.getDate()) ? "" : Float.parseFloat(personBodyJson.getDate()) + "CM");
			chestDetailText.setText(!isNumeric(personBodyJson.getAuthor()) ? "" : Float.parseFloat(personBodyJson.getAuthor()) + "KG");
			weightExtraDetail.setText(!isNumeric(personBodyJson.getSource()) ? "" : Float.parseFloat(personBodyJson.getSource()) + "KG");
			waistDetail.setText(!isNumeric(personBodyJson.getLink()) ? "" : Float.parseFloat(personBodyJson.getLink()) + "CM");
			hipDetail.setText(!isNumeric(personBodyJson.getImage()) ? "" : Float.parseFloat(personBodyJson.getImage()) + "CM");
			chestDetail.setText(!isNumeric(personBodyJson.getLevel()) ? "" : Float.parseFloat(personBodyJson.getLevel()) + "CM");
			thighDetail.setText(!isNumeric(personBodyJson.getStatus()) ? "" : Float.parseFloat(personBodyJson.getStatus()) + "CM");
			bustDetail.setText(!isNumeric(personBodyJson.getRemark()) ? "" : Float.parseFloat(personBodyJson.getRemark()) + "CM");
		}

	}

	/**
	 * Fills the summary views from the reference record, using the same field-to-unit mapping and
	 * float formatting as showBodyInfo so the strings in updateTextColors can match exactly.
	 */
	final void showBodyInfoSummary(DetailRecord personBodyJson) {
		if (personBodyJson != null) {
			heightText.setText(!isNumeric(personBodyJson.getDate()) ? "" : Float.parseFloat(personBodyJson.getDate()) + "CM");
			weightText.setText(!isNumeric(personBodyJson.getAuthor()) ? "" : Float.parseFloat(personBodyJson.getAuthor()) + "KG");
			weightExtraText.setText(!isNumeric(personBodyJson.getSource()) ? "" : Float.parseFloat(personBodyJson.getSource()) + "KG");
			waistText.setText(!isNumeric(personBodyJson.getLink()) ? "" : Float.parseFloat(personBodyJson.getLink()) + "CM");
			hipText.setText(!isNumeric(personBodyJson.getImage()) ? "" : Float.parseFloat(personBodyJson.getImage()) + "CM");
			chestText.setText(!isNumeric(personBodyJson.getLevel()) ? "" : Float.parseFloat(personBodyJson.getLevel()) + "CM");
			thighText.setText(!isNumeric(personBodyJson.getStatus()) ? "" : Float.parseFloat(personBodyJson.getStatus()) + "CM");
			bustText.setText(!isNumeric(personBodyJson.getRemark()) ? "" : Float.parseFloat(personBodyJson.getRemark()) + "CM");
		}

	}

	/**
	 * Each pair is compared by exact string: summary "165.0CM" against detail "165.0CM" gets the
	 * detail_right colour, and any difference, including empty against non-empty, gets
	 * detail_wrong. weightText pairs with chestDetailText because showBodyInfo puts getAuthor() in
	 * chestDetailText.
	 */
	@SuppressWarnings("deprecation")
	public void updateTextColors() {
		ColorStateList csl = getResources().getColorStateList(R.color.detail_right);
		ColorStateList cslWrong = getResources().getColorStateList(R.color.detail_wrong);
		if (heightText.getText().toString().equals(heightDetail.getText().toString())) {
			heightDetail.setTextColor(csl);
		} else {
			heightDetail.setTextColor(cslWrong);
		}
		if (weightExtraText.getText().toString()
				.equals(weightExtraDetail.getText().toString())) {
			weightExtraDetail.setTextColor(csl);
		} else {
			weightExtraDetail.setTextColor(cslWrong);
		}
		if (weightText.getText().toString().equals(chestDetailText.getText().toString())) {
			chestDetailText.setTextColor(csl);
		} else {
			chestDetailText.setTextColor(cslWrong);
		}
		if (waistText.getText().toString().equals(waistDetail.getText().toString())) {
			waistDetail.setTextColor(csl);
		} else {
			waistDetail.setTextColor(cslWrong);
		}
		if (thighText.getText().toString().equals(thighDetail.getText().toString())) {
			thighDetail.setTextColor(csl);
		} else {
			thighDetail.setTextColor(cslWrong);
		}
		if (chestText.getText().toString().equals(chestDetail.getText().toString())) {
			chestDetail.setTextColor(csl);
		} else {
			chestDetail.setTextColor(cslWrong);
		}
		if (hipText.getText().toString().equals(hipDetail.getText().toString())) {
			hipDetail.setTextColor(csl);
		} else {
			hipDetail.setTextColor(cslWrong);
		}
		if (bustText.getText().toString().equals(bustDetail.getText().toString())) {
			bustDetail.setTextColor(csl);
		} else {
			bustDetail.setTextColor(cslWrong);
		}
	}

	/**
	 * A blank user id sends the user to login with a toast; otherwise the int extra "flag" carries
	 * the caller's 0 or 1 to MyBodyInfoActivity.
	 */
	public void openBodyInfoPage(int hasBodyInfo) {
		if (UrlUtils.isBlank(this.getUid())) {
			Intent intent = new Intent(this, LoginActivity.class);
			this.startActivity(intent);
			ToastUtil.show(context, "您好，您还没有登录");
		} else {
			Intent intent = new Intent(this, MyBodyInfoActivity.class);
			intent.putExtra("flag", hasBodyInfo);
			this.startActivity(intent);
		}
	}
}
