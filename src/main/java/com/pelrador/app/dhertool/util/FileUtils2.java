/*
 * Copies bundled asset files into app storage, skipping any file already present at the
 * destination. Both copy methods call fileExists first, which also creates the destination folder,
 * so the FileOutputStream opened afterwards has a parent directory to write into.
 */
package com.pelrador.app.dhertool.util;

import com.pelrador.app.dhertool.AppConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils2 {

	/**
	 * 安静的关闭流,不产生异常
	 *
	 */
	public static boolean closeQuietly(Closeable inStream) {
		// A null stream is ignored and an IOException from close is logged and swallowed, so the
		// result is true in every case.
		if (inStream != null)
			try {
				inStream.close();
			} catch (IOException e) {
				Logger.error(e);
			}
		return true;

	}

	/**
	 * Returns true when the asset was copied into DB_DIR under the same name or was already there,
	 * and false when opening, copying or closing throws.
	 */
	public static boolean copyAssetToDir(String ttfName) {

		InputStream myInput = null;
		BufferedOutputStream myOutput = null;
		BufferedInputStream myinInput = null;
		// 判断文件是否存在
		if (!fileExists(ttfName, AppConstants.DB_DIR )) {
			try {
				myInput = AppHelper.getContext().getAssets().open(ttfName);
				// 开始复制
				myOutput = new BufferedOutputStream(new FileOutputStream(
						AppConstants.DB_DIR + "/" + ttfName));
				myinInput = new BufferedInputStream(myInput);
				// Only the count returned by each read is written, so a final short chunk is
				// copied without padding.
				byte[] buffer = new byte[1024];
				int length = myinInput.read(buffer); // 读取数据
				while (length != -1) { // 循环写入本地文件
					myOutput.write(buffer, 0, length);
					length = myinInput.read(buffer);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				// 关闭Stream
				try {
					// Closing myOutput flushes its buffer, so the last bytes reach the file here;
					// a failure at this point also yields false.
					myinInput.close();
					myOutput.close();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

		}
		return true;
	}


	public static boolean copyAssetToVideoDir(String ttfName) {

		InputStream myInput = null;
		BufferedOutputStream myOutput = null;
		BufferedInputStream myinInput = null;
		// 判断文件是否存在: the assets are named mp4/<file>, so the copy lands in the mp4 folder
		// that this check also creates.
		if (!fileExists(new File(ttfName).getName(), AppConstants.CACHE_ALIAS_DIR + "/mp4")) {
			try {
				myInput = AppHelper.getContext().getAssets().open(ttfName);
				// 开始复制
				myOutput = new BufferedOutputStream(new FileOutputStream(
						AppConstants.CACHE_ALIAS_DIR + "/" +  ttfName));
				myinInput = new BufferedInputStream(myInput);
				byte[] buffer = new byte[1024];
				int length = myinInput.read(buffer); // 读取数据
				while (length != -1) { // 循环写入本地文件
					myOutput.write(buffer, 0, length);
					length = myinInput.read(buffer);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				// 关闭Stream
				try {
					myinInput.close();
					myOutput.close();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

		}
		return true;
	}

	/**
	 * 判断文件是否存在，目录不存在时先创建目录
	 *
	 * @param fileName
	 *            文件名，filePath 文件路径
	 */
	static boolean fileExists(String fileName, String filePath) {
		// Side effect: the directory is created when missing, and the mkdirs result is not
		// checked.
		String strFile = filePath;
		File myFilePath = new File(strFile);
		if (!myFilePath.exists()) {
			myFilePath.mkdirs();
		}
		File myFile = new File(myFilePath, fileName);
		if (myFile.exists()) {
			return true;
		} else {
			return false;
		}
	}

}
