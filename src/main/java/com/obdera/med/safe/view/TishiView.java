/*
 * Custom RelativeLayout that inflates view_tishi_top into itself when constructed and keeps the
 * application object. It wires its three buttons to listener classes that each receive this view.
 * It also offers a static helper that moves a yyyy-MM-dd date back by a number of days, and a
 * helper that starts an activity with code and modifyCode extras.
 */
package com.obdera.med.safe.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.ui.ModelApplication;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TishiView extends RelativeLayout{
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	private  TextView messageView;
	DataSource dataModel;
	UserInfoDao dataHelper;
	Context context;
	  int requestCode;
	  String dateText;
	  int dayOffset;
	  ModelApplication app;
	public TishiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// initView inflates the layout before bindViews runs, so the child lookups can find the
		// buttons.
		initView();
	}
	private void initViews() {
		bindViews();

	}
	
	private void bindViews() {
		// If a view is missing, its setOnClickListener call throws; the exception is printed and
		// any later listeners stay unset.
		try {
			messageView =(TextView) findViewById(R.id.message);
			
			firstButton = (Button) findViewById(R.id.first_btn);
			
			secondButton = (Button) findViewById(R.id.second_btn);
			
			thirdButton = (Button) findViewById(R.id.third_btn);
			firstButton.setOnClickListener(new TishiConfirmListener(this));
			thirdButton.setOnClickListener(new TishiSaveListener(this));
			secondButton.setOnClickListener(new TishiEditListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A positive shift moves the date earlier and a negative shift moves it later; shift 1 on the
	 * first of a month gives the previous month's last day. Text that does not parse returns null.
	 */
	public static String shiftDate(String date, int shift) {
		String newDate = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date d = sdf.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			long todayTime = c.getTimeInMillis() - shift * 24L * 3600 * 1000;
			newDate = sdf.format(new Date(todayTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newDate;
	}
	
	private void initView() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_tishi_top, this);
		initViews();
		   app = (ModelApplication) context
				.getApplicationContext();
	}
	
	/**
	 * No FLAG_ACTIVITY_NEW_TASK is added, so the context given to the constructor has to be an
	 * Activity for startActivity to succeed.
	 */
	final void startActivityWithCodes(Class cls, int modifyCode, int code) {
		Intent it = new Intent(context, cls);
		Bundle args = new Bundle();
		args.putInt("code", code);
		args.putInt("modifyCode", modifyCode);  
		it.putExtras(args);
		context.startActivity(it);
	}
	
}
