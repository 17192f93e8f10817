/*
 * Assorted helpers for blank checks, share text, log file names, asset text and host lookup. The
 * log name builders read the app version through PackageManager and the uin from UserAccount, and
 * getLogFilePath joins the daily name to LOG_DIR.
 */
package com.pelrador.app.dhertool.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MiscUtils {

	private static final String DATE_FORMAT_STRING = "yyyy-MM-dd-HH-mm-ss";

	/**
	 * True for null, empty or whitespace-only text, and also for the literal "null" in any letter
	 * case after trimming.
	 */
	public static boolean isBlank(String pStr) {
		return (null == pStr || null == pStr || "".equalsIgnoreCase(pStr
				.trim()) || "null".equalsIgnoreCase(pStr.trim()));
	}

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static String buildShareText(String str1, String name,
			String webUrl) {

		String text = "";
		// With a name, the name and webUrl are joined with no space between them; without one, an
		// extra space goes between str1 and the after-text.
		if(!TextUtils.isEmpty(name)) {
			text = AppHelper.getString(R.string.dh_community_content_share_before) + "@" + str1 + AppHelper.getString(R.string.dh_community_content_share_after)+" "+name +webUrl;

		}else {
			text = AppHelper.getString(R.string.dh_community_content_share_before)+"@" + str1 + " " + AppHelper.getString(R.string.dh_community_content_share_after)+" "+webUrl;

		}
		return text;
	}

	/**
	 * Name pattern is timestamp to the second, uin, "Android", version name and position, for
	 * example <date-time>_<uin>_Android_<version>-log3.txt for position 3; the version part is
	 * empty when the package lookup fails.
	 */
	public static String buildLogFileName(int position) {

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_STRING);
		String data = dateFormat.format(date);
		String versionName = "";
		try {
			PackageInfo pInfo = AppHelper.getContext().getPackageManager().getPackageInfo(AppHelper.getContext().getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String uin = String.valueOf(UserAccount.getInstance(AppHelper.getContext()).getUin());

		String fileName = data + "_" + uin + "_Android_"
				+ versionName
				+ "-log" + position + ".txt";
		return fileName;
	}

	/**
	 * Same pattern as buildLogFileName but with only the date and no position, so every call on
	 * the same day yields the same name.
	 */
	public static String buildDailyLogFileName() {

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String data = dateFormat.format(date);
		String versionName = "";
		try {
			PackageInfo pInfo = AppHelper.getContext().getPackageManager().getPackageInfo(AppHelper.getContext().getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String uin = String.valueOf(UserAccount.getInstance(AppHelper.getContext()).getUin());
		return data + "_" + uin + "_Android_" + versionName + "-log.txt";
	}

	public static String getLogFilePath() {
		return AppConstants.LOG_DIR + File.separator + buildDailyLogFileName();
	}


	public static String readAssetText(Context context, String textPath) throws IOException {
		Class clazz = context.getClass();
		// Read through the class loader at /assets/, one byte at a time, then decoded with the
		// platform default charset.
		InputStream input = clazz.getResourceAsStream("/assets/"+textPath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i;
		while ((i = input.read()) != -1) {
			baos.write(i);
		}

		byte[] data = baos.toByteArray();
		baos.close();
		return new String(data);
	}

	/**
	 * Resolves a host name to an address string with a blocking lookup; returns an empty string
	 * when the host cannot be resolved.
	 */
	public static String getHostAddress2(String url){
		String ssrvStr = "";
		try {
			InetAddress addr = InetAddress.getByName(url);
			ssrvStr = addr.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		return  ssrvStr;
	}
}
