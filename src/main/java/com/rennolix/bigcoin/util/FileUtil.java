/*
 * Keeps one device identifier copied across several directories on external storage and in a
 * preferences store, and makes the copies agree on each run. runDeviceBigCoin reads an asset,
 * decodes it with the app's signing-key hash, and parses it as a JSON array of directory paths. It
 * reads each path's stored value through getContent and picks the value seen most often, or a
 * fresh platform ID when none is found. It then writes that value back to every path and to
 * SharedPreferencesDeviceUtil through setAllDeviceID. Because each file's name and XOR key both
 * come from the normalized path, getContent and setContent must normalize paths the same way.
 */
package com.rennolix.bigcoin.util;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

public class FileUtil {
	/**
	 * Turns the platform-default bytes of s into XOR-with-repeating-key bytes, then Base64; decode
	 * runs the same steps backwards, so decode(encode(s, k), k) gives back s.
	 */
	private static String encode(String s, String key) {
		return encodeBase64(xorWithKey(s.getBytes(), key.getBytes()));
	}

	private static String decode(String s, String key) {
		return new String(xorWithKey(decodeBase64(s), key.getBytes()));
	}

	private static String encodeBase64(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	private static byte[] decodeBase64(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}

	/**
	 * The key index wraps with i % key.length. For example, 5 input bytes with a 3-byte key use
	 * key bytes 0,1,2,0,1. An empty key throws ArithmeticException, which getContent and
	 * setContent swallow.
	 */
	private static byte[] xorWithKey(byte[] a, byte[] key) {
		byte[] out = new byte[a.length];
		for (int i = 0; i < a.length; i++) {
			out[i] = (byte) (a[i] ^ key[i % key.length]);
		}
		return out;
	}

	/**
	 * Returns the decoded value stored for a path, or "" when the file is absent (decoding ""
	 * gives an empty array) or when any step throws.
	 */
	private static String getContent(String path) {
		String line = "";
		String result = "";
		try {
			File sdCard = Environment.getExternalStorageDirectory();
			// Normalizes to a leading and trailing slash, e.g. "a/b" becomes "/a/b/", so the MD5
			// below matches the one setContent computes.
			if (!path.startsWith("/")) {
				path = "/" + path;
			}
			if (!path.endsWith("/")) {
				path = path + "/";
			}

			String file = SecurityUtil.md5(path);
			// The last 16 of the 32 hex characters serve as both the file name and the XOR key.
			String key = file.substring(file.length() / 2);

			File dir = new File(sdCard.getAbsolutePath() + path);
			// Creates the directory even when only reading.
			dir.mkdirs();
			File f = new File(dir, key);
			if (f.exists()) {
				StringBuilder text = new StringBuilder();
				BufferedReader br = new BufferedReader(new FileReader(f));
				// Base64.DEFAULT output written by setContent is split over lines. The decoder
				// skips line breaks, so rejoining with '\n' keeps the text decodable.
				while ((line = br.readLine()) != null) {
					text.append(line);
					text.append('\n');
				}
				br.close();
				line = text.toString();
				if (line == null) {
					line = "";
				}
			}
			result = decode(line, key);

		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Replaces the file for the path with the encoded content. Any failure is silently ignored, so
	 * a caller cannot tell whether the write happened.
	 */
	private static void setContent(String path, String content) {
		try {

			File sdCard = Environment.getExternalStorageDirectory();
			if (!path.startsWith("/")) {
				path = "/" + path;
			}
			if (!path.endsWith("/")) {
				path = path + "/";
			}

			String file = SecurityUtil.md5(path);
			String key = file.substring(file.length() / 2);

			File dir = new File(sdCard.getAbsolutePath() + path);
			dir.mkdirs();
			File f = new File(dir, key);

			if (f.exists()) {
				f.delete();
			}

			content = encode(content, key);
			FileOutputStream out = new FileOutputStream(f);
			OutputStreamWriter outWriter = new OutputStreamWriter(out);
			outWriter.write(content);
			outWriter.close();
			out.flush();
			out.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Delegates to native code and turns any exception into "".
	 */
	public static String encodeRes(String content, String key) {
		try {
			return SecurityUtil.encodeString(content, key);
		} catch (Exception e) {
			return "";
		}
	}

	public static String decodeRes(String content, String key) {
		try {
			return SecurityUtil.decodeString(content, key);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Writes the same ID to every listed path and to the device preferences. A null or empty ID is
	 * first replaced by DeviceUtil.getDeviceIdOrigin.
	 */
	private static void setAllDeviceID(Context context, String did, ArrayList<String> list) {
		if (did == null || did.length() == 0) {
			did = DeviceUtil.getDeviceIdOrigin(context);
		}
		for (int i = 0; i < list.size(); i++) {
			setContent(list.get(i), did);
		}
		SharedPreferencesDeviceUtil.setValue(context, "dv_app_bigcoin", did);

	}

	/**
	 * Reads a raw resource line by line, appending '\n' after each line, so non-empty output ends
	 * with a newline. Returns "" on any failure, and the finally block closes the stream.
	 */
	public static String readRawTextFile(Context ctx, int resId) {
		InputStream inputStream = null;
		StringBuilder text = new StringBuilder();
		try {

			inputStream = ctx.getResources().openRawResource(resId);

			InputStreamReader inputreader = new InputStreamReader(inputStream);
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line;

			try {
				while ((line = buffreader.readLine()) != null) {
					text.append(line);
					text.append('\n');
				}
			} catch (IOException e) {
				return "";
			}
		} catch (Exception e) {
			return "";
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception x) {
			}
		}
		return text.toString();
	}

	/**
	 * Unlike readRawTextFile, joins lines with no separator, so line breaks are dropped. The inner
	 * catch swallows open and read errors, so the text read so far (possibly "") is returned.
	 */
	public static String readAssetsTextFile(Context ctx, String file) {
		InputStreamReader inputreader = null;
		BufferedReader buffreader = null;
		StringBuilder text = new StringBuilder();
		try {

			inputreader = null;
			buffreader = null;
			InputStream is = null;

			try {
				is = ctx.getResources().getAssets().open(file);
				inputreader = new InputStreamReader(is);
				buffreader = new BufferedReader(inputreader);
				String line;
				while ((line = buffreader.readLine()) != null) {
					text.append(line);
				}
			} catch (Exception e) {
				e.getMessage();
			} finally {
				try {
					if (inputreader != null)
						inputreader.close();
					if (is != null)
						is.close();
					if (buffreader != null)
						buffreader.close();
				} catch (Exception x) {
					x.getMessage();
				}
			}

		} catch (Exception e) {
			return "";
		}
		return text.toString();
	}

	public static void runDeviceBigCoin(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		String content = readAssetsTextFile(context, "ic/ic_sdvi.png");
		String key = SecurityUtil.getKeyHash(context);
		// If decoding or the JSON parse below fails, list stays empty. No files are written then,
		// but setAllDeviceID still stores an ID in preferences.
		String ret = FileUtil.decodeRes(key, content);
		try {
			JSONArray mJsonArray = new JSONArray(ret);
			list = new ArrayList<String>();
			for (int i = 0; i < mJsonArray.length(); i++) {
				list.add(mJsonArray.getString(i));
			}
		} catch (Exception ex) {

		}

		ArrayList<String> deviceids = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			String deviceid = getContent(list.get(i));
			// Empty results, from missing files or failed decodes, are not counted.
			if (deviceid != null && deviceid.length() > 0)
				deviceids.add(deviceid);
		}
		if (deviceids.size() == 0) {
			setAllDeviceID(context, null, list);
		} else {
			// Use the device id stored most often across the locations
			String result = deviceids.get(0);
			boolean isExist = false;
			try {
				// Counts each distinct ID; e.g. ["A","B","A"] gives A:2, B:1.
				ArrayList<DeviceNum> devices = new ArrayList<>();
				for (int i = 0; i < deviceids.size(); i++) {
					isExist = false;
					for (int j = 0; j < devices.size(); j++) {
						if (devices.get(j).device.equals(deviceids.get(i))) {
							devices.get(j).count += 1;
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						DeviceNum tmp = new DeviceNum();
						tmp.device = deviceids.get(i);
						tmp.count = 1;
						devices.add(tmp);
					}
				}
				// Sorts by count, highest first. Collections.sort is stable, so ties keep
				// first-seen order: with ["B","A"] the result is B.
				Collections.sort(devices, new Comparator<DeviceNum>() {

					@Override
					public int compare(DeviceNum lhs, DeviceNum rhs) {
						if (lhs.count > rhs.count)
							return -1;
						else if (lhs.count < rhs.count)
							return 1;
						else
							return 0;
					}
				});
				result = devices.get(0).device;
			} catch (Exception e) {
			}
			// Writes the winner back everywhere, overwriting copies that disagreed.
			setAllDeviceID(context, result, list);

		}
	}

	/**
	 * One distinct ID and how many paths held it.
	 */
	private static class DeviceNum {
		String device = "";
		int count = 0;
	}

}
