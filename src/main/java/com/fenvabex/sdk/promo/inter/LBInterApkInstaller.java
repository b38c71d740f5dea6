/*
 * Checks whether a package is installed: the promo activity's package manager either finds its
 * info or throws NameNotFoundException.
 */
package com.fenvabex.sdk.promo.inter;

import android.content.pm.PackageManager;

import com.fenvabex.sdk.promo.LBPromo;

public class LBInterApkInstaller {
	public static boolean isAppInstalled(String packageName) {
		try {
			LBPromo.getInstance().getActivity().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
