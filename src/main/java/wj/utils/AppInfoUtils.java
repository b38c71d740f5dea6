/*
 * Reads one manifest meta-data value for a given context through the shared INST instance, giving
 * null when the package, bundle or key is missing.
 */
package wj.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 获取应用 meta-data 值
 *
 */
public class AppInfoUtils {

	public static final AppInfoUtils INST = new AppInfoUtils();

	public Object getMetaData(Context c, String key) {
		ApplicationInfo info = null;
		try {
			info = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return (info != null && info.metaData != null) ? info.metaData.get(key) : null;
	}

	public String getMetaDataString(Context c, String key) {
		// String.valueOf turns a missing value into the text "null", so callers must compare with
		// that rather than with null.
		return String.valueOf(getMetaData(c, key));
	}

}
