/*
 * Builds a full-screen themed dialog that shows a message beside an endlessly spinning image; the
 * caller shows and dismisses the returned Dialog.
 */
package com.obdera.med.safe.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.med.safe.R;

public class LoadingDialog {
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialogistloading, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		// 提示文字
		ImageView spaceshipImage = (ImageView) v
				.findViewById(R.id.img);
		// 加载动画
		RotateAnimation textureAnimation = new RotateAnimation(360, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// One counter-clockwise turn (360 to 0 degrees) about the image centre each second at
		// constant speed; Integer.MAX_VALUE repeats of one second last about 68 years.
		textureAnimation.setDuration(1000);
		textureAnimation.setInterpolator(new LinearInterpolator());
		textureAnimation.setRepeatCount(Integer.MAX_VALUE);
		spaceshipImage.startAnimation(textureAnimation);
		// 使用ImageView显示动画
		tipTextView.setText(msg);
		// 设置加载信息
		int theme = R.style.Dialog_Fullscreen;
		Dialog loadingDialog = new Dialog(context, theme);

		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		// The dialog_view layout is used as the content and fills the dialog window in both
		// directions.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}
}
