/*
 * Sends form-encoded GET and POST requests and multipart file uploads over Apache HTTP clients,
 * returning each response body as trimmed UTF-8 text. The public request methods first merge fixed
 * fields (country, os, version, code) into the caller's map. They then send those fields as plain
 * form pairs or as a query string. In requestPost and requestPostWithTimeout, they instead
 * serialise the fields to JSON, pass it through the native encodeServer with the key hash and a
 * millisecond timestamp, and send the result inside a small outer form. The shared client, the key
 * hash and one reused pair list are instance state set up once by setupValue, and every request
 * method is synchronized so two calls on one instance never rebuild that list at the same time.
 * Base64 and repeating-key XOR helpers are also offered for string encoding.
 */
package com.rennolix.bigcoin.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.SecurityUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HDVRequest {

	//@formatter:off
	private static final String TAG = "---Network---";
	/**
	 * Used by networkPost and networkGet; the timeout and upload paths build their own short-lived
	 * clients instead.
	 */
	private DefaultHttpClient httpClient;
	private Context context;
	/**
	 * Left null by the Context constructor, in which case getCountry goes straight to the stored
	 * preference.
	 */
	private BigcoinApplication application;
	//for get or post
	private ArrayList<NameValuePair> nameValuePairs;
	static {
		// Runs once when the class is initialised, before any instance exists; if the library
		// cannot be loaded, an UnsatisfiedLinkError is thrown here and no instance can be made.
		System.loadLibrary("BigCoin");
	}
	/**
	 * Computed once per instance and passed as the second argument to encodeServer on every
	 * encoded post.
	 */
	private String keyBuild;
	//@formatter:on

	public HDVRequest(BigcoinApplication application) {
		this.application = application;
		this.context = application.getApplicationContext();
		setupValue();
	}

	public HDVRequest(Context context) {
		this.context = context;
		setupValue();
	}

	/**
	 * Both constructors end here, so every instance has the pooled client, an empty pair list and
	 * the key hash before any request runs.
	 */
	private void setupValue() {
		httpClient = getNewHttpClient();
		// Zero retries, and no resending of requests already sent, means a failed call surfaces as
		// an exception at once. This is set after getNewHttpClient returns, so it also covers that
		// method's fallback client.
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
		nameValuePairs = new ArrayList<NameValuePair>();
		keyBuild = SecurityUtil.getKeyHash(context);
	}

	// Returns a new instance of DefaultHttpClient for HTTP and HTTPS
	private DefaultHttpClient getNewHttpClient() {
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			// 30000 ms, that is 30 seconds, both for opening the connection and for waiting on
			// data from the socket.
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			// The thread-safe pool lets this one client keep serving connections for the whole
			// life of the instance.
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
			return new DefaultHttpClient(manager, params);
		} catch (Exception e) {
			// Fallback with library defaults, so none of the timeout or scheme settings above
			// apply to it.
			return new DefaultHttpClient();
		}
	}

	// Returns a new instance of DefaultHttpClient for HTTP and HTTPS with the given timeout
	private DefaultHttpClient getNewHttpClientWithTimeout(int timeout) {
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
			DefaultHttpClient client = new DefaultHttpClient(manager, params);
			// Set here because these clients never pass through setupValue.
			client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			return client;
		} catch (Exception e) {
			// This fallback has neither the given timeout nor the zero-retry setting.
			return new DefaultHttpClient();
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// NETWORK COMMON METHOD
	// //////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Send post request with post parameter
	 * 
	 * @param httpPost
	 * @param userAgent
	 * @throws Exception
	 */
	synchronized private String networkPost(HttpPost httpPost, String userAgent) throws Exception {
		HttpResponse httpResponse = null;
		// A null agent sends with the client's default agent; otherwise the agent is set only in a
		// per-call context, leaving the shared client unchanged.
		if (userAgent == null) {
			httpResponse = httpClient.execute(httpPost);
		} else {
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute("http.useragent", userAgent);
			httpResponse = httpClient.execute(httpPost, localContext);
		}
		// Reads the whole body as UTF-8 and trims surrounding whitespace; any status code returns
		// its body the same way, so error pages come back as ordinary text.
		String response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8").trim();
		LogUtils.logRed(TAG, response);
		return response;
	}

	synchronized private String networkPostWithTimeout(HttpPost httpPost, String userAgent, int timeout) throws Exception {
		HttpResponse httpResponse = null;
		DefaultHttpClient newHttpClient = getNewHttpClientWithTimeout(timeout);
		// The client is made for this call only, so its connections are closed when it ends.
		try {
			if (userAgent == null) {
				httpResponse = newHttpClient.execute(httpPost);
			} else {
				HttpContext localContext = new BasicHttpContext();
				localContext.setAttribute("http.useragent", userAgent);
				httpResponse = newHttpClient.execute(httpPost, localContext);
			}
			String response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8").trim();
			LogUtils.logRed(TAG, response);
			return response;
		} finally {
			newHttpClient.getConnectionManager().shutdown();
		}
	}

	synchronized private String networkGet(HttpGet httpGet, String userAgent) throws Exception {
		LogUtils.logBlue(TAG, httpGet.getURI().toString());
		HttpResponse httpResponse = null;
		if (userAgent == null) {
			httpResponse = httpClient.execute(httpGet);
		} else {
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute("http.useragent", userAgent);
			httpResponse = httpClient.execute(httpGet, localContext);
		}
		String response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8").trim();
		// Only bodies that start like JSON are logged in full; anything else logs a fixed marker,
		// but the body is still returned unchanged.
		if (response.startsWith("{") || response.startsWith("["))
			LogUtils.logRed(TAG, response);
		else
			LogUtils.logRed(TAG, "--- ERROR CONTENT NETWORK ---");
		return response;
	}

	//////////////////////////////////////////////////
	// COUNTRY
	//////////////////////////////////////////////////
	private String getCountry(BigcoinApplication application) {
		// Tries sources in order: the application object's value, then the stored 'country'
		// preference, then Constant.VN; a null or empty string at either step moves on to the
		// next.
		String country = null;
		if (application != null) {
			country = application.getCountry();
		}
		if (country == null || country.length() == 0) {
			country = SharedPreferencesGlobalUtil.getValue(context, "country");
		}
		if (country == null || country.length() == 0) {
			country = Constant.VN;
		}
		return country;
	}

	/**
	 * requestPostWithoutEncrypt
	 * 
	 * @param url
	 * @param textParams
	 * @param userAgent
	 * @throws Exception
	 */
	synchronized public String requestPostNotEncrypt(String url, HashMap<String, String> textParams, String userAgent) throws Exception {
		// Adds the same fixed fields as requestPost, but sends them as plain form pairs with no
		// native encoding step.
		String country = getCountry(application);
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			// Any lookup failure leaves version as an empty string instead of failing the request.
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			version = info.versionName;
		} catch (Exception e) {
		}
		if (textParams == null) {
			textParams = new HashMap<String, String>();
		}
		// These puts write into the caller's own map, so the caller sees the added fields after
		// the call, and any same-named keys it supplied are overwritten.
		textParams.put("country", country);
		textParams.put("os", "android");
		textParams.put("version", version);
		// A caller-supplied 'code' is kept and the fixed value goes under 'code_app'; otherwise
		// the fixed value takes 'code'. For example, {code: x} becomes {code: x, code_app: 65760}.
		if (textParams.containsKey("code")) {
			textParams.put("code_app", "65760");
		} else {
			textParams.put("code", "65760");
		}
		LogUtils.logBlue(TAG, url + " PARAM:  " + textParams.toString());
		// Cleared first because the list is shared, so pairs from the previous request do not
		// carry into this one.
		nameValuePairs.clear();
		if (textParams != null) {
			for (String key : textParams.keySet()) {
				nameValuePairs.add(new BasicNameValuePair(key, textParams.get(key)));
			}
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		return networkPost(httpPost, userAgent);
	}

	/**
	 * requestPost
	 * 
	 * @param url
	 * @param textParams
	 * @param userAgent
	 * @throws Exception
	 */
	synchronized public String requestPost(String url, HashMap<String, String> textParams, String userAgent) throws Exception {
		String country = getCountry(application);
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			version = info.versionName;
		} catch (Exception e) {
		}
		if (textParams == null) {
			textParams = new HashMap<String, String>();
		}
		textParams.put("country", country);
		textParams.put("os", "android");
		textParams.put("version", version);
		if (textParams.containsKey("code")) {
			textParams.put("code_app", "65760");
		} else {
			textParams.put("code", "65760");
		}
		LogUtils.logBlue(TAG, url + " PARAM:  " + textParams.toString());
		// Every field, the fixed ones included, goes into one JSON object; HashMap iteration means
		// key order in the JSON is not fixed.
		JSONObject jsonobj = new JSONObject();
		for (String key : textParams.keySet()) {
			jsonobj.put(key, textParams.get(key));
		}
		// The same millisecond timestamp string is given to encodeServer and also sent unencoded
		// under 'timestemp', so the two always match.
		String timestamp = String.valueOf(System.currentTimeMillis());
		String data = encodeServer(context, keyBuild, jsonobj.toString(), timestamp);
		// Clearing reuses the caller's map for the outer form, so after the call that map holds
		// only the encoded envelope, not the original fields.
		textParams.clear();
		textParams.put("data", data);
		textParams.put("timestemp", timestamp);
		textParams.put("country", country);
		textParams.put("os", "android");
		textParams.put("version", version);
		// In the outer form the fixed value always goes under 'code_app', whichever key the inner
		// JSON used.
		textParams.put("code_app", "65760");
		nameValuePairs.clear();
		if (textParams != null) {
			for (String key : textParams.keySet()) {
				nameValuePairs.add(new BasicNameValuePair(key, textParams.get(key)));
			}
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		return networkPost(httpPost, userAgent);
	}

	/**
	 * Encodes exactly as requestPost does; only the sending differs, using a client whose timeout,
	 * in milliseconds, applies to both connect and read.
	 */
	synchronized public String requestPostWithTimeout(String url, HashMap<String, String> textParams, String userAgent, int timeout) throws Exception {
		String country = getCountry(application);
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			version = info.versionName;
		} catch (Exception e) {
		}
		if (textParams == null) {
			textParams = new HashMap<String, String>();
		}
		textParams.put("country", country);
		textParams.put("os", "android");
		textParams.put("version", version);
		if (textParams.containsKey("code")) {
			textParams.put("code_app", "65760");
		} else {
			textParams.put("code", "65760");
		}
		LogUtils.logBlue(TAG, url + " PARAM:  " + textParams.toString());
		JSONObject jsonobj = new JSONObject();
		for (String key : textParams.keySet()) {
			jsonobj.put(key, textParams.get(key));
		}
		String timestamp = String.valueOf(System.currentTimeMillis());
		String data = encodeServer(context, keyBuild, jsonobj.toString(), timestamp);
		textParams.clear();
		textParams.put("data", data);
		textParams.put("timestemp", timestamp);
		textParams.put("country", country);
		textParams.put("os", "android");
		textParams.put("version", version);
		textParams.put("code_app", "65760");
		nameValuePairs.clear();
		if (textParams != null) {
			for (String key : textParams.keySet()) {
				nameValuePairs.add(new BasicNameValuePair(key, textParams.get(key)));
			}
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		return networkPostWithTimeout(httpPost, userAgent, timeout);
	}

	/**
	 * requestGet
	 * 
	 * @param url
	 * @param textParams
	 * @param userAgent
	 * @throws Exception
	 */
	synchronized public String requestGet(String url, HashMap<String, String> textParams, String userAgent) throws Exception {
		nameValuePairs.clear();
		// Only country and os are added here, with no version or code fields.
		String country = getCountry(application);
		if (textParams == null) {
			textParams = new HashMap<String, String>();
		}
		textParams.put("country", country);
		textParams.put("os", "android");
		if (textParams != null) {
			for (String key : textParams.keySet()) {
				nameValuePairs.add(new BasicNameValuePair(key, textParams.get(key)));
			}
		}
		// Never empty here, since 'os' is always added, so the URL always gains a query.
		String parameter = URLEncodedUtils.format(nameValuePairs, "UTF-8");
		if (parameter.length() > 0) {
			if (!url.contains("?")) {
				url += "?" + parameter;
			} else
				url += "&" + parameter;
		}
		HttpGet httpGet = new HttpGet(url);
		return networkGet(httpGet, userAgent);
	}

	/**
	 * requestGetCustom
	 * 
	 * @param url
	 * @param textParams
	 * @param userAgent
	 * @throws Exception
	 */
	synchronized public String requestGetCustom(String url, HashMap<String, String> textParams, String userAgent) throws Exception {
		// Like requestGet, but adds only 'os' and does no country lookup.
		nameValuePairs.clear();
		if (textParams == null) {
			textParams = new HashMap<String, String>();
		}
		textParams.put("os", "android");
		if (textParams != null) {
			for (String key : textParams.keySet()) {
				nameValuePairs.add(new BasicNameValuePair(key, textParams.get(key)));
			}
		}
		String parameter = URLEncodedUtils.format(nameValuePairs, "UTF-8");
		if (parameter.length() > 0) {
			if (!url.contains("?")) {
				url += "?" + parameter;
			} else
				url += "&" + parameter;
		}
		HttpGet httpGet = new HttpGet(url);
		return networkGet(httpGet, userAgent);
	}

	/**
	 * Push file
	 * 
	 * @param url
	 * @param textParams
	 * @param mFilePath
	 * @param userAgent
	 * @throws Exception
	 */
	synchronized public String requestPostWithFile(String url, HashMap<String, String> textParams, HashMap<String, String> mFilePath, String userAgent) throws Exception {
		// A 90000 ms (90 second) client made just for this upload; the finally block below shuts
		// it down whatever the outcome.
		DefaultHttpClient newHttpClient = getNewHttpClientWithTimeout(90000);
		HttpPost httpPost = new HttpPost(url);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		// Every text field is sent as a text/plain part in UTF-8.
		ContentType contentType = ContentType.create("text/plain", "UTF-8");
		String country = getCountry(application);
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			version = info.versionName;
		} catch (Exception e) {
		}
		if (textParams == null) {
			textParams = new HashMap<String, String>();
		}
		textParams.put("country", country);
		textParams.put("os", "android");
		textParams.put("version", version);
		if (textParams.containsKey("code")) {
			textParams.put("code_app", "65760");
		} else {
			textParams.put("code", "65760");
		}
		if (textParams != null) {
			for (String key : textParams.keySet()) {
				builder.addTextBody(key, textParams.get(key), contentType);
			}
		}
		LogUtils.logBlue(TAG, url + " PARAM - TEXT:  " + textParams.toString());
		// Each entry maps a part name to a file path. Paths whose file does not exist are skipped
		// silently, and a failing path only prints a stack trace, so the upload still goes ahead
		// without that part.
		if (mFilePath != null) {
			for (String key : mFilePath.keySet()) {
				try {
					File file = new File(mFilePath.get(key));
					if (file.exists()) {
						builder.addBinaryBody(key, file);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		LogUtils.logBlue(TAG, url + " PARAM - FILE:  " + String.valueOf(mFilePath));
		HttpEntity reqEntity = builder.build();
		// The built multipart entity is wrapped in CustomEntity before it is attached to the post.
		CustomEntity entity = new CustomEntity(reqEntity);
		httpPost.setEntity(entity);
		try {
			HttpResponse httpRespone = newHttpClient.execute(httpPost);
			String content = EntityUtils.toString(httpRespone.getEntity(), "UTF-8").trim();
			LogUtils.logRed(TAG, content);
			return content;
		} finally {
			newHttpClient.getConnectionManager().shutdown();
		}
	}

	////////////////////////////////////////////////////
	// Encrypt
	////////////////////////////////////////////////////
	/**
	 * encode server
	 */
	private native String encodeServer(Context context, String pre, String data, String timestamp);

	private native String decodeServer(Context context, String pre, String data, String timestamp);

	/**
	 * encode base 64
	 */
	public String encodeBase64Str(String data) {
		// NO_WRAP keeps the output on a single line with no inserted line breaks.
		byte[] encodeBase64 = Base64.encode(data.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
		return new String(encodeBase64, Charset.forName("UTF-8")).trim();
	}

	/**
	 * The overloads differ by argument type: this one takes Base64 text and returns raw bytes,
	 * while the byte[] version below returns the decoded bytes as UTF-8 text.
	 */
	private byte[] decodeBase64(String data) {
		return Base64.decode(data.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}

	private String encodeBase64(byte[] data) {
		byte[] encodeBase64 = Base64.encode(data, Base64.NO_WRAP);
		return new String(encodeBase64, Charset.forName("UTF-8")).trim();
	}

	private String decodeBase64(byte[] data) {
		byte[] decodeBase64 = Base64.decode(data, Base64.NO_WRAP);
		return new String(decodeBase64, Charset.forName("UTF-8")).trim();
	}

	/**
	 * encode xor
	 * 
	 * @param textContent
	 * @param key
	 */
	public String encodeXor(String textContent, String key) {
		// XORs the raw bytes and then Base64-encodes them, because XORed bytes are often not valid
		// text.
		byte[] xor = xorWithKey(textContent.getBytes(), key.getBytes());
		return encodeBase64(xor);
	}

	/**
	 * decode xor
	 * 
	 * @param base64Content
	 * @param key
	 */
	public String decodeXor(String base64Content, String key) {
		// Reverses encodeXor by undoing Base64 first and then applying the same XOR, which
		// restores each byte; for example 0x41 ^ 0x05 = 0x44 and 0x44 ^ 0x05 = 0x41.
		byte[] xor = xorWithKey(decodeBase64(base64Content), key.getBytes());
		return new String(xor, Charset.forName("UTF-8"));
	}

	private byte[] xorWithKey(byte[] a, byte[] key) {
		// The key repeats over the input, so a 5-byte input with a 2-byte key uses key bytes 0, 1,
		// 0, 1, 0. An empty key with non-empty input throws ArithmeticException from the modulo,
		// and empty input returns an empty array.
		byte[] out = new byte[a.length];
		for (int i = 0; i < a.length; i++) {
			out[i] = (byte) (a[i] ^ key[i % key.length]);
		}
		return out;
	}
}
