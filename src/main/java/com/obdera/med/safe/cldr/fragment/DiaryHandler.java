/*
 * Finishes a diary deletion on the thread whose looper it was built on: message 3 closes the
 * adapter's dialog, reloads the list from storage and shows a success toast.
 */
package com.obdera.med.safe.cldr.fragment;

import com.obdera.med.safe.R;
import android.os.Handler;
import android.os.Message;

/**
 * 自定义的handler用于获取回调的数据再根据数据进行ui的更新
 * 
 * 
 */
// 重写handler类
class DiaryHandler extends Handler {
	DiaryHandler(DiaryFragment diaryFragment) {
		this.diaryFragment = diaryFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			this.diaryFragment.adapter.dismissDialog();
			this.diaryFragment.reloadData();
			this.diaryFragment.messageHelper.showToast(
					this.diaryFragment.getActivity(), R.drawable.user_toast_tip,
					"删除成功");
			break;
		}
	}

	final DiaryFragment diaryFragment;
}
