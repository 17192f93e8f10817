package com.pelrador.app.dhertool.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
	
	/**
	 * Gets package information.
	 * 
	 * @param name
	 *            The package name. Pass a blank name to get the current app's package info.
	 * 
	 * @return The package information, or null if it could not be obtained.
	 */
	public static PackageInfo getPackageInfo(String name) {
		Context context = AppHelper.getContext();
		if (context == null) {
			return null;
		}
		// isBlank also treats null, whitespace and the text "null" as blank, and all of these
		// select this app's own package.
		if (MiscUtils.isBlank(name)) {
			name = context.getPackageName();
		}
		PackageManager manager = context.getPackageManager();
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
			// data.
			PackageInfo pinfo = manager.getPackageInfo(name, PackageManager.GET_UNINSTALLED_PACKAGES);
			return pinfo;
		} catch (PackageManager.NameNotFoundException ex) {
		}
		// Reached when there is no context or no such package.
		return null;
	}
	
	/**
	 * Gets the current app's version code.
	 * 
	 * @return The version code. Will be -1 if the package info could not be obtained.
	 */
	public static int getVersionCode() {
		// A null name selects this app's own package.
		PackageInfo info = getPackageInfo(null);
		return info != null ? info.versionCode : -1;
	}
	
	/**
	 * Gets the current app's version name.
	 * 
	 * @return The version name.  Will be the empty string if the package info could not be obtained.
	 */
	public static String getVersionName() {
		PackageInfo info = getPackageInfo(null);
		return info != null ? info.versionName : "";
	}
	
}
