/*
 * Checks whether given packages are installed by scanning the full installed package list.
 */
package app.share.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class QQInstallChecker {
	
	/**
	 * 判断手机上是否安装了指定包名的应用
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		// A null list leaves pName empty, so the result is false.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				pName.add(pinfo.get(i).packageName);
			}
		}
		// The package name must match exactly, including case.
		return pName.contains(packageName);
	}

	/**
	 * 判断本机是否安装QQ
	 * @param context
	 * @return
	 */
	public static boolean isQqInstalled(Activity context){
		// Returns true at the first of these four QQ client packages found, and each check
		// re-reads the installed package list.
		String[] packageArray = {"com.tencent.mobileqq","com.tencent.mobileqqi","com.tencent.qqlite","com.tencent.minihd.qq"};
		for(String str : packageArray){
			if(isPackageInstalled(context,str)){
				return true;
			}
		}
		return false;
	}
}
