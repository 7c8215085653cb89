/*
 * Edits a user's body measurements and submits them to a web service. findViews pre-fills the
 * seven inputs from a record that HealthDao stores locally. Tapping save runs validateAndSubmit,
 * which copies the inputs into shared string fields and checks them. submitBodyInfo then reads
 * those fields, builds a signed GET URL and shows a cancelable loading dialog while a Volley
 * request is queued. BodyInfoSubmitCallback handles the response and NetworkErrorListener handles
 * failures.
 */
package com.obdera.med.safe.health.ui;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import org.json.JSONObject;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.analysis.util.Md5Util;
import app.util.DateUtils;
import app.util.UrlUtils;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.ModelApplication;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.health.entity.DetailRecord;
import com.obdera.med.safe.view.LoadingDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的身体数据
 * 
 */
public class MyBodyInfoActivity extends BaseActivity {

	/** 保存 */
	private TextView saveButton;
	/** 返回 */
	private TextView backButton;
	/** 身高 */
	private EditText heightInput;
	/** 体重 */
	private EditText weightInput;
	/** 胸围 */
	private EditText bustInput;
	/** 腰围 */
	private EditText waistInput;
	/** 臀围 */
	private EditText hipsInput;
	/** 大腿围 */
	private EditText thighInput;
	/** 小腿围 */
	private EditText calfInput;
	/** 数据对象 */
	private DetailRecord bodyInfo;
	private ModelApplication app;
	private TextView titleText;
	/**
	 * Kept across saves so that a repeated tap can dismiss the earlier dialog first.
	 */
	Dialog loadingDialog;
	ModelApplication appModel;
	Context context;
	/**
	 * Appended after the user id and timestamp before hashing to form the pkey parameter.
	 */
	String signSalt = "SIGN_SALT_PLACEHOLDER";
	/**
	 * Taken from the "flag" intent extra; 0, also the value when the extra is missing, selects the
	 * edit title.
	 */
	int mode = 0;
	/** 身高 */
	String height = "";
	/** 体重 */
	String weight = "";
	/** 胸围 */
	String bust = "";
	/** 腰围 */
	String waist = "";
	/** 臀围 */
	String hips = "";
	/** 大腿围 */
	String thigh = "";
	/** 小腿围 */
	String calf = "";
	/**
	 * Read from PageExtra in init; it serves as the local lookup key, the uid parameter and part
	 * of the signature input.
	 */
	String userId = "";

	HealthDao healthDbHelper = new HealthDao(this);

	@Override
	protected void findViews() {
		backButton = (TextView) this.findViewById(R.id.back_Mine);
		backButton.setVisibility(View.VISIBLE);
		saveButton = (TextView) this.findViewById(R.id.save_Text);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("保存");
		heightInput = (EditText) this.findViewById(R.id.height_Input);
		weightInput = (EditText) this.findViewById(R.id.weight_Input);
		bustInput = (EditText) this.findViewById(R.id.bust_Input);
		waistInput = (EditText) this.findViewById(R.id.waist_Input);
		hipsInput = (EditText) this.findViewById(R.id.hips_Input);
		thighInput = (EditText) this.findViewById(R.id.thigh_Input);
		calfInput = (EditText) this.findViewById(R.id.calf_Input);
		// 获取本地记录
		bodyInfo = healthDbHelper.findBodyInfo(userId, "1", "");
		// The inputs are pre-filled only when the local lookup returned a record; otherwise the
		// form stays empty.
		if (bodyInfo != null && !"".equals(bodyInfo)) {
			fillFields(bodyInfo);
		}
		// Keeps the soft keyboard closed after the fields are filled.
		hideKeyboard();
	}

	@Override
	protected void handleMessage() {
	}

	@Override
	protected void init() {
		context = this;
		appModel = new ModelApplication();
		bodyInfo = new DetailRecord();
		app = (ModelApplication) this.getApplication();
		userId = PageExtra.getUserId();
		mode = getIntent().getIntExtra("flag", 0);

		titleText = (TextView) this.findViewById(R.id.title_Text);
		if (mode == 0) {
			titleText.setText("修改信息");
		} else {
			titleText.setText("保存信息");
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_Mine:
			this.finish();
			break;
		case R.id.save_Text:
			this.validateAndSubmit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void release() {
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.my_body_info_fragment);
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	/**
	 * Accepts an optional sign followed by digits with an optional fraction, or a bare fraction
	 * such as ".5". It rejects blanks, "12.", exponents and inner spaces. This guarantees that the
	 * Float.parseFloat calls after it do not throw.
	 */
	public static boolean isNumber(String str) {
		if (UrlUtils.isBlank(str))
			return false;
		Pattern pattern = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$"); // 判断是否为数字（可带正负号和小数部分）
		Matcher match = pattern.matcher(str);
		if (match.matches() == false) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 验证数据合法性，并提交
	 */
	private void validateAndSubmit() {
		// Every input is copied into the shared fields first, because submitBodyInfo reads these
		// fields rather than the views.
		height = heightInput.getText().toString();
		weight = weightInput.getText().toString();
		bust = bustInput.getText().toString();
		waist = waistInput.getText().toString();
		hips = hipsInput.getText().toString();
		thigh = thighInput.getText().toString();
		calf = calfInput.getText().toString();
		// Height and weight are required. Each is checked for blank, then numeric, then range,
		// stopping at the first failure with a toast. For example, "175.5" passes, while "abc" and
		// "200" both get the range message.
		if (UrlUtils.isBlank(height)) {
			ToastUtil.showMessage(context, "你好，身高是必填项");
			return;
		}
		if (!isNumber(height)) {
			ToastUtil.showMessage(context, "你好，身高在150cm-190cm之间");
			return;
		}
		// The bounds are inclusive, so 150 and 190 are accepted.
		if (Float.parseFloat(height) < 150.0f || Float.parseFloat(height) > 190.0f) {
			ToastUtil.showMessage(context, "你好，身高在150cm-190cm之间");
			return;
		}
		if (UrlUtils.isBlank(weight)) {
			ToastUtil.showMessage(context, "你好，体重是必填项");
			return;
		}
		if (!isNumber(weight)) {
			ToastUtil.showMessage(context, "你好，体重范围在20KG-150KG");
			return;
		}
		if (Float.parseFloat(weight) < 20.0f || Float.parseFloat(weight) > 150.0f) {
			ToastUtil.showMessage(context, "你好，体重范围在20KG-150KG");
			return;
		}
		// The remaining measurements are optional. A blank one skips its checks and is sent as an
		// empty string, while a filled one must be numeric and between 20 and 150 inclusive.
		if (!UrlUtils.isBlank(bust)) {
			if (!isNumber(bust)) {
				ToastUtil.showMessage(context, "你好，胸围范围在20cm-150cm");
				return;
			}
			if (Float.parseFloat(bust) < 20.0f || Float.parseFloat(bust) > 150.0f) {
				ToastUtil.showMessage(context, "你好，胸围范围在20cm-150cm");
				return;
			}
		}
		if (!UrlUtils.isBlank(waist)) {
			if (!isNumber(waist)) {
				ToastUtil.showMessage(context, "你好，腰围范围在20cm-150cm");
				return;
			}
			if (Float.parseFloat(waist) < 20.0f || Float.parseFloat(waist) > 150.0f) {
				ToastUtil.showMessage(context, "你好，腰围范围在20cm-150cm");
				return;
			}
		}
		if (!UrlUtils.isBlank(hips)) {
			if (!isNumber(hips)) {
				ToastUtil.showMessage(context, "你好，臀围范围在20cm-150cm");
				return;
			}
			if (Float.parseFloat(hips) < 20.0f || Float.parseFloat(hips) > 150.0f) {
				ToastUtil.showMessage(context, "你好，臀围范围在20cm-150cm");
				return;
			}
		}
		if (!UrlUtils.isBlank(thigh)) {
			if (!isNumber(thigh)) {
				ToastUtil.showMessage(context, "你好，大腿范围在20cm-150cm");
				return;
			}
			if (Float.parseFloat(thigh) < 20 || Float.parseFloat(thigh) > 150.0f) {
				ToastUtil.showMessage(context, "你好，大腿范围在20cm-150cm");
				return;
			}
		}
		if (!UrlUtils.isBlank(calf)) {
			if (!isNumber(calf)) {
				ToastUtil.showMessage(context, "你好，小腿范围在20cm-150cm");
				return;
			}
			if (Float.parseFloat(calf) < 20 || Float.parseFloat(calf) > 150.0f) {
				ToastUtil.showMessage(context, "你好，小腿范围在20cm-150cm");
				return;
			}
		}
		submitBodyInfo();
	}

	private void submitBodyInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// 生成时间
		String timeStamp = DateUtils.formatDateTime(new Date());
		// 秘钥 uid+time+salt
		String signSrc = userId + timeStamp + signSalt;
		// MD5 of userId + timeStamp + signSalt, sent as pkey next to the plain time and uid values
		// used to build it.
		String pKey = Md5Util.md5(signSrc);
		params.put("pkey", pKey);
		params.put("time", timeStamp);
		params.put("uid", userId);
		params.put("height", height);
		params.put("weight", weight);
		params.put("bust", bust);
		params.put("waist", waist);
		params.put("hips", hips);
		params.put("thigh", thigh);
		params.put("calf", calf);
		// Every value travels as a query parameter appended to the service base URL.
		String bodyInfoSubmitUrl = UrlUtils.buildUrl(
				AppConfig.getServiceTimeBaseUrl() + "/newApi/other/ws/saveBodyInfo.shtm", params);
		// 取消掉旧的LoadingDialog
		if (loadingDialog != null && loadingDialog.isShowing()) {
			// Dismissing first keeps repeated taps from stacking loading dialogs.
			loadingDialog.dismiss();
		}
		loadingDialog = LoadingDialog.createLoadingDialog(this, "请稍后...,正在加载...");
		// 返回键会取消Dialog
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		// No JSON body is sent; the response goes to BodyInfoSubmitCallback and errors go to
		// NetworkErrorListener.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, bodyInfoSubmitUrl, (JSONObject) null,
				new BodyInfoSubmitCallback(this), new NetworkErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}

	/**
	 * Maps the record's getters as they stand: date to height, author to weight, link to bust,
	 * image to waist, level to hips, status to thigh, remark to calf. Each value is re-printed
	 * through Float.parseFloat, so "170" shows as "170.0". Anything non-numeric or blank leaves
	 * its input empty.
	 */
	private void fillFields(DetailRecord record) {
		if (record != null) {
			heightInput.setText(MyBodyInfoActivity.isNumber(record.getDate()) ? Float.parseFloat(record.getDate()) + ""
					: "");
			weightInput.setText(MyBodyInfoActivity.isNumber(record.getAuthor()) ? Float.parseFloat(record.getAuthor())
					+ "" : "");
			bustInput.setText(MyBodyInfoActivity.isNumber(record.getLink()) ? Float.parseFloat(record.getLink()) + ""
					: "");
			waistInput.setText(MyBodyInfoActivity.isNumber(record.getImage()) ? Float.parseFloat(record.getImage()) + ""
					: "");
			hipsInput.setText(MyBodyInfoActivity.isNumber(record.getLevel()) ? Float.parseFloat(record.getLevel()) + ""
					: "");
			thighInput.setText(MyBodyInfoActivity.isNumber(record.getStatus()) ? Float.parseFloat(record.getStatus())
					+ "" : "");
			calfInput.setText(MyBodyInfoActivity.isNumber(record.getRemark()) ? Float.parseFloat(record.getRemark())
					+ "" : "");
		}
	}

	// 隐藏系统键盘
	private void hideKeyboard() {
		try {
			// Hides the keyboard only when the input method is active and a focused view with a
			// window token exists. Any exception is printed and ignored, so setup continues.
			if (((InputMethodManager) getSystemService("input_method")).isActive() && getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(
						this.getCurrentFocus().getWindowToken(), 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
