/*
 * Client for the app's reward server. Most public methods build a parameter map of device id,
 * timestamp, user id and server time, sign it with an api_key from SecurityUtil, post it through
 * the shared HDVRequest and turn the JSON reply into a model object. Replies usually pass through
 * checkError first, which maps an error payload to a code and message; the method copies these
 * onto its result model instead of throwing. Some calls share state through
 * SharedPreferencesGlobalUtil and the application object. register stores the install date and
 * time that getControlBigcoin sends later, and getListCampaign saves an app list that its next
 * call checks against installed packages. Methods that make a request block the calling thread
 * while it runs, and those with a key retry loop may also sleep up to 100 times for 5 ms each.
 */
package com.rennolix.bigcoin.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.model.AdsInfoItem;
import com.rennolix.bigcoin.model.AppViewItem;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.CampaignList;
import com.rennolix.bigcoin.model.CheckAllBonus;
import com.rennolix.bigcoin.model.CheckBonusInstallApp;
import com.rennolix.bigcoin.model.CheckBonusOpenApp;
import com.rennolix.bigcoin.model.CheckClickUser;
import com.rennolix.bigcoin.model.CheckEventCampaign;
import com.rennolix.bigcoin.model.CheckInviteFriendFacebook;
import com.rennolix.bigcoin.model.CheckRotateUser;
import com.rennolix.bigcoin.model.CheckShareUser;
import com.rennolix.bigcoin.model.CheckViewAppBonus;
import com.rennolix.bigcoin.model.CheckViewPopupUser;
import com.rennolix.bigcoin.model.CheckWatchAds;
import com.rennolix.bigcoin.model.CoinItem;
import com.rennolix.bigcoin.model.ControlBigCoin;
import com.rennolix.bigcoin.model.ErrorItem;
import com.rennolix.bigcoin.model.EventCampaignItem;
import com.rennolix.bigcoin.model.EventCampaignList;
import com.rennolix.bigcoin.model.FQAData;
import com.rennolix.bigcoin.model.FQAItem;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.model.GalleryCustomItem;
import com.rennolix.bigcoin.model.GroupFBItem;
import com.rennolix.bigcoin.model.HistoryInstallItem;
import com.rennolix.bigcoin.model.HistoryInstallList;
import com.rennolix.bigcoin.model.HistoryMoneyItem;
import com.rennolix.bigcoin.model.HistoryMoneyList;
import com.rennolix.bigcoin.model.InfoAll;
import com.rennolix.bigcoin.model.InfoBonusItem;
import com.rennolix.bigcoin.model.InfoPopupAlert;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.MoneyExchange;
import com.rennolix.bigcoin.model.NotifyModel;
import com.rennolix.bigcoin.model.QuestionCampaign;
import com.rennolix.bigcoin.model.ResultChangerCost;
import com.rennolix.bigcoin.model.ReviewStatus;
import com.rennolix.bigcoin.model.SendCodeModel;
import com.rennolix.bigcoin.model.SendPhoneNumberModel;
import com.rennolix.bigcoin.model.TopRankUserItem;
import com.rennolix.bigcoin.model.TopRankUserList;
import com.rennolix.bigcoin.model.TypeBonusItemParent;
import com.rennolix.bigcoin.model.TypeBonusList;
import com.rennolix.bigcoin.model.TypeFeedbackItem;
import com.rennolix.bigcoin.model.TypeFeedbackList;
import com.rennolix.bigcoin.model.VideoYoutubeItem;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.SecurityUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds no lock. keyBuild is computed once at construction and passed as the first
 * argument to every SecurityUtil *GetApiKey call below, so all signed requests share that secret
 * input. Each method builds its own parameter map, and the only mutable instance state is the
 * activity field.
 */
public class HDVNetwork {

	/**
	 * The HTTP helper copied from the application at construction and never reassigned. Every
	 * request in this class goes through it, and getRequest hands out this same instance.
	 */
	private HDVRequest request;
	/**
	 * Target for side results of some replies. login stores the verify message here, getInfoAll
	 * stores the notify list and invite and active messages, and getListCampaign reads the
	 * process-running flag. register sets its new-user flag through the context's application
	 * instead of this field.
	 */
	private BigcoinApplication application;
	/**
	 * Derived once from the application by SecurityUtil.getKeyHash. It is combined with device id,
	 * timestamp and server time in each api_key computation, so requests are signed only as well
	 * as this value was computed here.
	 */
	private String keyBuild;
	/**
	 * Set only through setActivity and read only by getListCampaign, as the context for loading
	 * the saved list of related apps.
	 */
	private BaseActivity activity;
	
	/**
	 * The application must already hold its HDVRequest when this runs, because the reference is
	 * taken once here.
	 */
	public HDVNetwork(BigcoinApplication application) {
		this.application = application;
		this.request = application.getRequest();
		keyBuild  = SecurityUtil.getKeyHash(application);
	}

	/**
	 * getListCampaign uses this activity, not its own context argument, to read the saved app
	 * list, so set it before that call for the list to be checked.
	 */
	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Gives callers the same request helper used internally, so their requests share its
	 * configuration.
	 */
	public HDVRequest getRequest() {
		return request;
	}
	
	/**
	 * Maps a reply to an ErrorItem, or returns null when the reply is not an error. The reply must
	 * be a JSON object, because the JSONObject constructor throws on anything else and the
	 * exception reaches the caller.
	 */
	private ErrorItem checkError(String response) throws Exception {
		JSONObject object = new JSONObject(response);
		// The error-only form needs exactly one key. {"error":"Busy"} gives code 696969 with
		// message "Busy". {"error":"Busy","code":"500","message":"x"} has two keys, so it skips
		// this branch and is judged by its code instead.
		if(object.length()==1 && object.has("error")) {
			String error = object.getString("error");

			if(error==null) {
				error = "Nothing.";
			}

			ErrorItem errorItem = new ErrorItem();
			errorItem.setCodeError(696969);
			errorItem.setMessageError(error);
			return errorItem;
		}else if(object.has("code") && Integer.valueOf(object.getString("code")) != 200) {
			// The code is read as a string and parsed a second time here.
			// {"code":"403","message":"Quota"} gives code 403 with message "Quota". A code that is
			// not an integer makes Integer.valueOf throw NumberFormatException, and a missing
			// message makes getString throw JSONException; both reach the caller.
			int code = Integer.valueOf(object.getString("code"));
			String message = object.getString("message");

			if(message==null) {
				message = "Nothing.";
			}

			ErrorItem errorItem = new ErrorItem();
			errorItem.setCodeError(code);
			errorItem.setMessageError(message);
			return errorItem;
		}

		// Null means success for callers: the reply was not a lone error key, and it had either no
		// code or code 200.
		return null;
	}

	/**
	 * Country lookup with a preference cache. The first call asks an IP-info service and stores
	 * country, city and org. Later calls return the stored country without any network.
	 */
	public String getCountry(Context context) {
		// A stored value, even one from an earlier failed lookup that fell back to the default,
		// ends the method here.
		String value = SharedPreferencesGlobalUtil.getValue(context, "country");
		if(value == null) {
			String country = value;
			String city = "";
			String org = "";
			SharedPreferencesGlobalUtil.setValue(context, "country", country);
			try {
				JSONObject object = null;
				try {
					// First IP-info source. If the request, the parse or the country read throws,
					// the catch below tries the second source.
					String response = request.requestGet(Constant.URL_GET_IPINFO_1, null, null);

					object = new JSONObject(response);
					country = object.getString("country");

				} catch (Exception e) {
					// Second source. Its country is read after this inner try, together with the
					// first source's result, from whichever object was built.
					String response = request.requestGet(Constant.URL_GET_IPINFO_2, null, null);
					object = new JSONObject(response);
				}

				country = object.getString("country");
				// An empty value, or one longer than five characters, is not taken as a code and
				// becomes Constant.VN. A two-letter "DE" is kept, while a full name such as
				// "Germany" (seven characters) is replaced.
				if(country == null || country.length() == 0 || country.length() > 5) {
					country = Constant.VN;
				}

				// city and org are optional. A missing key leaves them empty, and the country is
				// still returned.
				try { city = object.getString("city"); } catch (Exception e) {}
				try { org = object.getString("org"); } catch (Exception e) {}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Normalises the three values so that none of them is stored as null.
			country = country==null?Constant.VN:country;
			city = city==null?"":city;
			org = org==null?"":org;

			// The stored copy is upper-cased, so a cached call returns "US" even if this first
			// call returned the service's original "us".
			SharedPreferencesGlobalUtil.setValue(context, "country", country.toUpperCase());
			SharedPreferencesGlobalUtil.setValue(context, "city", city);
			SharedPreferencesGlobalUtil.setValue(context, "org", org);
			return country;
		}else{
			return value;
		}
	}
	
	/**
	 * Fetches feature switches for the review build with an unsigned GET. It never throws: any
	 * failure yields a fully permissive default status.
	 */
	public ReviewStatus checkReviewStatus(Context context) {
		try {
		
			int code = 65760;
			String version = "";
			try {
				// The version name comes from the package info. If the lookup fails, it stays
				// empty and the request is still sent.
				version = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
			} catch (Exception e) {}
			
			HashMap<String, String> params = new HashMap<String, String>();
			// Uses the origin device id rather than getDeviceId, which the signed calls send.
			params.put("deviceID", DeviceUtil.getDeviceIdOrigin(context));
			params.put("code", String.valueOf(code));
			params.put("version", version);
			params.put("os", "android");
	        String url = Constant.URL_REVIEW_STATUS;
			// A GET without api_key or timestamp, unlike the POST calls in the rest of this class.
			String response = request.requestGetCustom(url, params, null);
			JSONObject jsonObject = new JSONObject(response);
			ReviewStatus reviewStatus = new ReviewStatus();
			// All four keys are required. A missing or non-integer one throws, and the catch
			// returns the defaults.
			reviewStatus.setUse_fb(jsonObject.getInt("use_fb"));
			reviewStatus.setUse_fb_apps(jsonObject.getInt("use_fb_apps"));
			reviewStatus.setClient_ip(jsonObject.getString("client_ip"));
			reviewStatus.setShow_policy(jsonObject.getInt("show_policy"));
			return reviewStatus;
		} catch (Exception e) {
			// Fallback for network or parse failure: use_fb, use_fb_apps and show_policy are all 1
			// and client_ip is empty, so callers always get a non-null status.
			ReviewStatus reviewStatus = new ReviewStatus();
			reviewStatus.setUse_fb(1);
			reviewStatus.setUse_fb_apps(1);
			reviewStatus.setShow_policy(1);
			reviewStatus.setClient_ip("");
			return reviewStatus;
		}
	}

	
	/**
	 * Creates or resumes the server account for this device with the Facebook profile fields
	 * given. The request is signed with an empty time_server because no server time exists yet. It
	 * returns an InfoUser holding either the error code and message, or the parsed info_user
	 * object. On success it also stores install date and time and may set the application's
	 * new-user flag.
	 */
	public InfoUser register(Context context, int number_friend, String id_fb, String email_fb, String name_fb, String avata_fb) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String deviceIDOrigin = DeviceUtil.getDeviceIdOrigin(context);
		// Seconds since the epoch. The api_key is computed from this exact string, and the same
		// string is sent as timestemp, so the two must stay paired.
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.registerGetApiKey(keyBuild, deviceID, timestampOld, "");
		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// Up to 100 attempts, each after a 5 ms sleep, so about half a second at worst. The
			// check before the loop accepts a key of 10 or more characters, but the loop stops
			// only on more than 10, so a 10-character key keeps retrying. If no attempt succeeds,
			// the last key is sent as it is.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				// Retry timestamps are milliseconds modulo 10^9, not seconds. For example,
				// 5,000,000,123 ms gives "123". The sleep makes each attempt's input differ from
				// the previous one.
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.registerGetApiKey(keyBuild, deviceID, timestampOld, "");

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}
		String phoneName = DeviceUtil.getVersionOS();
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("os_version", phoneName);
		bodyParams.put("phone_name", "");
		bodyParams.put("time_server", "");
		bodyParams.put("number_friend", String.valueOf(number_friend));
		bodyParams.put("fb_id", id_fb);
		bodyParams.put("email_fb", email_fb);
		bodyParams.put("name_fb", name_fb);
		bodyParams.put("avata", avata_fb);
		bodyParams.put("api_key", apiKey);
		
		// is_change_deviceid is "1" only when the current id differs from the origin id, and only
		// then is the origin id sent as deviceID_change.
		if(deviceID.equals(deviceIDOrigin)) {
			bodyParams.put("is_change_deviceid", "0");
		}else{
			bodyParams.put("is_change_deviceid", "1");
			bodyParams.put("deviceID_change", deviceIDOrigin);
		}
        String url = Constant.URL_REGISTER;
		String response = request.requestPost(url, bodyParams, null);
		// An error reply returns early with only code and message set. The install date and time
		// preferences are then left unchanged.
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			InfoUser infoUser = new InfoUser();
			infoUser.setCodeError(error.getCodeError());
			infoUser.setMessageError(error.getMessageError());
			return infoUser;
		}
		
		JSONObject jsonObj = new JSONObject(response);

		String currentDate = null;
		String currentTime = null;
		try {
			// Both values are optional. On failure they stay null and are turned into empty
			// strings before being stored.
			currentDate = jsonObj.getJSONObject("info_user").getString("currentDate");
			currentTime = jsonObj.getJSONObject("info_user").getString("currentTime");
		} catch (Exception e) {}
		currentTime = currentTime==null?"":currentTime;

		boolean is_new_user = false;
		try {
			// If is_new_user is missing or not a boolean, the application flag is not touched,
			// because its setter sits inside this same try.
			is_new_user = jsonObj.getBoolean("is_new_user");
			((BigcoinApplication)context.getApplicationContext()).setNewUser(is_new_user);
		} catch (Exception e) {

		}
		
		currentDate = currentDate==null?"":currentDate;
		// These are the date_install and time_install preferences that getControlBigcoin later
		// sends with each request.
		SharedPreferencesGlobalUtil.setValue(context, "date_install", currentDate);
		SharedPreferencesGlobalUtil.setValue(context, "time_install", currentTime);
		// info_user is required here, and getString throws if it is absent. Gson then maps it onto
		// InfoUser by field name.
		String info_user = jsonObj.getString("info_user");

		Gson gson = new Gson();
		return gson.fromJson(info_user, InfoUser.class);
	}
	

	/**
	 * Logs in an existing user id for this device. The request is signed with loginGetApiKey and
	 * an empty time_server, and carries the Facebook token when one is available. It returns the
	 * parsed InfoUser, or an InfoUser carrying only the error code and message.
	 */
	public InfoUser login(Context context, String id_user) throws ConnectTimeoutException, UnknownHostException, Exception {

		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		// Same pairing as in register: the string signed here must be the one sent as timestemp,
		// so retries below change both together.
		String apiKey = SecurityUtil.loginGetApiKey(keyBuild, deviceID, timestampOld, "");

		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// Up to 100 tries spaced by 5 ms sleeps; a key longer than 10 characters ends the
			// loop, otherwise the last one is sent.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.loginGetApiKey(keyBuild, deviceID, timestampOld, "");

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}
		String phoneName = DeviceUtil.getVersionOS();
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("time_server", "");
		bodyParams.put("id_user", id_user);
		bodyParams.put("phone_name", "");
		bodyParams.put("os_version", phoneName);
		bodyParams.put("api_key", apiKey);
		String fbToken = null;
		try {
			// getCurrentAccessToken may return null when there is no Facebook session. The
			// resulting exception is swallowed, and fb_token is simply left out of the request.
			fbToken = AccessToken.getCurrentAccessToken().getToken();
		} catch (Exception e) {

		}
		if(!TextUtils.isEmpty(fbToken)) {
			bodyParams.put("fb_token", fbToken);
		}

		String url = Constant.URL_LOGIN;
		String response = request.requestPost(url, bodyParams, null);
		// The error path skips the InfoUser parse and the verify-message update.
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			InfoUser infoUser = new InfoUser();
			infoUser.setCodeError(error.getCodeError());
			infoUser.setMessageError(error.getMessageError());
			return infoUser;
		}
		String info_user = null;
		JSONObject jsonObj = new JSONObject(response);
		// info_user is required on success. If it is missing, JSONException reaches the caller.
		info_user = jsonObj.getString("info_user");
		Gson gson = new Gson();
		InfoUser user =  gson.fromJson(info_user, InfoUser.class);

		try {
			// Parsed a second time as raw JSON because mess_verify_now is not read through the
			// InfoUser model. If it is missing, only a stack trace is printed and the user is
			// still returned.
			JSONObject jsonObject = new JSONObject(info_user);
			application.setMsg_verify_now(jsonObject.getString("mess_verify_now"));
		} catch (Exception e) {

			e.printStackTrace();
		}

		return user;
	}
	

	/**
	 * Asks the server for the user's current coin state. time_server arrives as a string and is
	 * used both in the key and as a parameter. The whole reply is mapped onto CoinItem unless
	 * checkError reports an error.
	 */
	public CoinItem reloadCoin(Context context, String id_user, String time_server) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);

		// Signed with the caller's time_server string, so a blank or stale value changes the key
		// as well as the parameter.
		String apiKey = SecurityUtil.reloadCoinGetApiKey(keyBuild, deviceID, timestampOld, time_server);

		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// Up to 100 spaced retries, stopping on a key of more than 10 characters.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.reloadCoinGetApiKey(keyBuild, deviceID, timestampOld, time_server);
				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}

		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("time_server", time_server);
		bodyParams.put("id_user", id_user);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_RELOAD_COIN;
		String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			CoinItem coinItem = new CoinItem();
			coinItem.setCodeError(error.getCodeError());
			coinItem.setMessageError(error.getMessageError());
			return coinItem;
		}
		Gson gson = new Gson();
		// The whole reply, not a nested object, is mapped onto CoinItem.
		return gson.fromJson(response, CoinItem.class);
	}
	

	/**
	 * Fetches the ads and control configuration. The request carries install date and time from
	 * preferences, plus any related-app flags the caller supplies. On success the reply is mapped
	 * onto HDVAppAdsConfig and wrapped in a ControlBigCoin.
	 */
	public ControlBigCoin getControlBigcoin(Context context, String id_user, long time_server, int use_apps_same_bigcoin, HashMap<String, String> listAppsSameBigCoin) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		// These preferences are written by register after a successful reply, and both are sent as
		// they are.
		String date_install = SharedPreferencesGlobalUtil.getValue(context, "date_install");
		String time_install = SharedPreferencesGlobalUtil.getValue(context, "time_install");

		String apiKey = SecurityUtil.getControlBigcoinGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));
		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// Same retry policy: 100 tries with 5 ms sleeps, accepting only keys longer than 10
			// characters.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.getControlBigcoinGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("id_user", id_user);
		bodyParams.put("date_install", date_install);
		bodyParams.put("time_install", time_install);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("api_key", apiKey);
		bodyParams.put("use_apps_same_bigcoin", String.valueOf(use_apps_same_bigcoin));

		try {
			// Each caller entry becomes its own body parameter with the key unchanged. A null map
			// throws inside this try and is ignored, so the request still goes out without those
			// entries.
			for(String key: listAppsSameBigCoin.keySet()) {
				bodyParams.put(key, listAppsSameBigCoin.get(key));
			}
		} catch (Exception e) {

		}

        String url = Constant.URL_CONTROL_BIGCOIN;
		String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			ControlBigCoin controlBigCoin = new ControlBigCoin();
			controlBigCoin.setCodeError(error.getCodeError());
			controlBigCoin.setMessageError(error.getMessageError());
			return controlBigCoin;
		}
		Gson gson = new Gson();

		// On success only the config is set on the returned ControlBigCoin; no error fields are
		// filled on this path.
		HDVAppAdsConfig hdvAppAdsConfig = gson.fromJson(response, HDVAppAdsConfig.class);
		ControlBigCoin controlBigCoin = new ControlBigCoin();
		controlBigCoin.setAppConfig(hdvAppAdsConfig);
		return controlBigCoin;
	}
	

	/**
	 * Loads the campaign lists: install, open-app, share and play-game. The request reports
	 * whether each app saved from an earlier reply is installed on the device. When the reply
	 * carries a new app list, it replaces the saved one, so the next call checks the updated set.
	 */
	public CampaignList getListCampaign(Context context, String id_user, long time_server) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getListCampaignGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// 100 retries at most, each 5 ms apart; the loop ends on a key longer than 10
			// characters.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.getListCampaignGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}
		// check_process_running is "1" when the application's process check returns true,
		// otherwise "0".
		int isRunningAppInstance = 0;
		if(application.isCheckProcessRunning()) {
			isRunningAppInstance = 1;
		}
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("check_process_running", String.valueOf(isRunningAppInstance));
		bodyParams.put("api_key", apiKey);
		try {

			int apps_same_bigcoin = 0;
			HashMap<String, String> list_apps_same_bigcoin = new HashMap<>();
			try {
				// The list is read with the activity field, not the context parameter. It holds
				// {appid, scheme} objects saved by an earlier run of this method. If it is missing
				// or not a JSON array, the catch below leaves the flag at 0 and no per-app entries
				// are added.
				String json = SharedPreferencesGlobalUtil.getValue(activity, "list_apps_same_bigcoin");
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);

					// an app counts as installed when its package can be resolved
					boolean isfound = false;
					try {
						PackageManager pm = context.getPackageManager();
						// The scheme value is used as the package name. getPackageInfo throws
						// NameNotFoundException for a package that is not installed, which leaves
						// isfound false.
						pm.getPackageInfo(object.getString("scheme"), PackageManager.GET_ACTIVITIES);
						isfound = true;
					} catch (Exception e) {
					}

					// Every saved app is reported. Two saved apps A and B, with only B installed,
					// give entries A="0" and B="1" and set use_apps_same_bigcoin to 1.
					if(!isfound) {
						list_apps_same_bigcoin.put(object.getString("appid"), "0");
					}else{
						apps_same_bigcoin = 1;
						list_apps_same_bigcoin.put(object.getString("appid"), "1");
					}
				}
			} catch (Exception e) {

			}

			// This is 1 when at least one saved app was found installed, otherwise 0.
			bodyParams.put("use_apps_same_bigcoin", String.valueOf(apps_same_bigcoin));
			// Each app id becomes its own body parameter holding "1" or "0".
			for(String key: list_apps_same_bigcoin.keySet()) {
				bodyParams.put(key, list_apps_same_bigcoin.get(key));
			}
		} catch (Exception e) {

		}
        String url = Constant.URL_LIST_CAMPAIGN;
        String response = request.requestPost(url, bodyParams, null);
		// An empty or null reply gives empty install and open lists. The share and play-game lists
		// are not set on this path.
		if(response==null || response.length()==0) {
			CampaignList campaignList = new CampaignList();
			campaignList.setListItemInstall(new ArrayList<CampaignItem>());
			campaignList.setListItemOpen(new ArrayList<CampaignItem>());
			return campaignList;
		}else{
			ErrorItem error = this.checkError(response);
			if(error!=null) {
				CampaignList campaignList = new CampaignList();
				campaignList.setCodeError(error.getCodeError());
				campaignList.setMessageError(error.getMessageError());
				return campaignList;
			}
			CampaignList campaignList = new CampaignList();
			JSONObject jsonObject = new JSONObject(response);
			// All four list keys are required on success. A missing one throws JSONException to
			// the caller.
			String list_install = jsonObject.getString("list_campaign");
			String list_open_app = jsonObject.getString("list_open_app");
			String list_share_bonus = jsonObject.getString("list_share_bonus");
			String list_play_game = jsonObject.getString("list_play_game");
			try {
				// This key is optional. When present, each entry is cut down to appid and scheme
				// and saved, replacing the list the next call checks. If the key is absent, or any
				// entry lacks a field, the previous saved list stays.
				String list_apps_same_bigcoin = jsonObject.getString("list_apps_same_bigcoin");
				JSONArray jsonArray = new JSONArray();
				JSONArray jsonArray_apps_same_bigcoin = new JSONArray(list_apps_same_bigcoin);
				for (int i = 0; i < jsonArray_apps_same_bigcoin.length(); i++) {
					JSONObject object = jsonArray_apps_same_bigcoin.getJSONObject(i);

					JSONObject objectItem = new JSONObject();
					objectItem.put("appid", object.getString("appid"));
					objectItem.put("scheme", object.getString("scheme"));

					jsonArray.put(objectItem);
				}

				// Saved with the context parameter, while the read above uses the activity field.
				SharedPreferencesGlobalUtil.setValue(context, "list_apps_same_bigcoin", jsonArray.toString());

			} catch (Exception e) {
			}

			Gson gson = new Gson();
			// A single TypeToken type serves all four lists, since each is an array of
			// CampaignItem.
			Type type = new TypeToken<ArrayList<CampaignItem>>() {}.getType();
			ArrayList<CampaignItem> listItemInstall = gson.fromJson(list_install, type);
			ArrayList<CampaignItem> listItemOpen = gson.fromJson(list_open_app, type);
			ArrayList<CampaignItem> listItemShare = gson.fromJson(list_share_bonus, type);
			ArrayList<CampaignItem> listItemPlayGame = gson.fromJson(list_play_game, type);

			campaignList.setListItemInstall(listItemInstall);
			campaignList.setListItemOpen(listItemOpen);
			campaignList.setListItemShare(listItemShare);
			campaignList.setListItemPlayGame(listItemPlayGame);

			return campaignList;
		}
	}

	/**
	 * Fetches one app's campaign details by appid. The key is computed once with no retry loop, so
	 * whatever it returns is sent.
	 */
	public CampaignItem getInfoApp(Context context, String id_user, long time_server, String appid) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getInfoAppGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		// String concatenation gives the same decimal text as String.valueOf, which the key call
		// above uses for this value.
		bodyParams.put("time_server", "" + time_server);
		bodyParams.put("appid", appid);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_INFO_APP;
        String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			CampaignItem campaignItem = new CampaignItem();
			campaignItem.setCodeError(error.getCodeError());
			campaignItem.setMessageError(error.getMessageError());
			return campaignItem;
		}
		Gson gson = new Gson();
		// The whole reply is mapped onto CampaignItem.
		return gson.fromJson(response, CampaignItem.class);
	}
	
    /**
     * Never throws and never returns null. There is no checkError step, so an error reply, a
     * missing campaigns key or a network failure all end as an empty list.
     */
    public ArrayList<VideoYoutubeItem> getListVideoYoutube(Context context, String id_user, String app_invite_id, long time_server) {
    	ArrayList<VideoYoutubeItem> list = null;
    	 try {
      		HashMap<String, String> bodyParams = new HashMap<String, String>();
      		String deviceID = DeviceUtil.getDeviceId(context);
      		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
      		String apiKey = SecurityUtil.getListViewYoutubeGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));
             bodyParams.put("deviceID", deviceID);
             bodyParams.put("timestemp", timestampOld);
             bodyParams.put("id_user", id_user);
             bodyParams.put("app_invite_id", app_invite_id);
             bodyParams.put("time_server", String.valueOf(time_server));
             bodyParams.put("api_key", apiKey);
             String url = Constant.URL_GET_LIST_VIDEO_YOUTUBE;
             String response = request.requestPost(url, bodyParams, null);
             JSONObject jsonObject = new JSONObject(response);
             String campaigns = jsonObject.getString("campaigns");
             Gson gson = new Gson();
             // Gson may return null for a JSON null; the return below turns that into an empty
             // list.
             list = gson.fromJson(campaigns, new TypeToken<ArrayList<VideoYoutubeItem>>(){}.getType());
    	 } catch (Exception e) {}
         
    	 return list != null ? list : new ArrayList<VideoYoutubeItem>();
    }

    /**
     * Reports how long a YouTube campaign video played so the server can grant its bonus.
     * time_play is sent as the caller's integer. On success only the reply's message is kept.
     */
    public ResultChangerCost logBonusViewVideoYoutube(Context context, String id_user, String id_campaign_youtube, int time_play, long time_server) throws Exception {
  		HashMap<String, String> bodyParams = new HashMap<String, String>();
  		String deviceID = DeviceUtil.getDeviceId(context);
  		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
  		String apiKey = SecurityUtil.logBonusViewYoutubeGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));
         bodyParams.put("deviceID", deviceID);
         bodyParams.put("timestemp", timestampOld);
         bodyParams.put("id_user", id_user);
         bodyParams.put("id_campaign_youtube", id_campaign_youtube);
         bodyParams.put("time_play", String.valueOf(time_play));
         bodyParams.put("time_server", String.valueOf(time_server));
         bodyParams.put("api_key", apiKey);
         String url = Constant.URL_CHECK_BONUS_VIDEO_YOUTUBE;
         String response = request.requestPost(url, bodyParams, null);
         ErrorItem errorItem = this.checkError(response);
         if(errorItem != null) {
        	 ResultChangerCost resultChangerCost = new ResultChangerCost();
        	 resultChangerCost.setCodeError(errorItem.getCodeError());
        	 resultChangerCost.setMessageError(errorItem.getMessageError());
        	 return resultChangerCost;
         }
         JSONObject jsonObject = new JSONObject(response);
		 ResultChangerCost resultChangerCost = new ResultChangerCost();
		 // message is required on success. If it is missing, JSONException reaches the caller.
		 resultChangerCost.setMessage(jsonObject.getString("message"));

		return resultChangerCost;
    }
    
	/**
	 * Fetches the quiz question tied to a campaign. An error reply returns a model with only code
	 * and message. Otherwise the nested question object must hold id, question and options.
	 */
	public QuestionCampaign getCampaignQuestion(Context context, String id_user, long time_server, String idCampaign) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getCampaignQuestionGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("id_campaign", idCampaign);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_QUESTION_CAMPAIGN;
        String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			QuestionCampaign questionCampaign = new QuestionCampaign();
			questionCampaign.setCodeError(error.getCodeError());
			questionCampaign.setMessageError(error.getMessageError());
			return questionCampaign;
		}
		JSONObject jsonObject = new JSONObject(response);
		JSONObject questionObject = jsonObject.getJSONObject("question");
		QuestionCampaign questionCampaign = new QuestionCampaign();
        questionCampaign.setId(questionObject.getString("id"));
        questionCampaign.setQuestion(questionObject.getString("question"));
        // options is kept as the raw string from the reply and is not parsed here.
        questionCampaign.setOptions(questionObject.getString("options"));
		return questionCampaign;
	}


	/**
	 * Reachability check. It returns true when the POST with timeout argument 10*1000 returns any
	 * non-null body, even an error payload. A null body or any exception gives false.
	 */
	public boolean checkInternet(Context context) {
		try {
	        String url = Constant.URL_CHECK_INTERNET;
	        String response = request.requestPostWithTimeout(url, null, null, 10*1000);
	        if (response != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Logs that a campaign app was opened, with the caller's rra value and the OS version. The
	 * result is never null: the checkError result on error, or a fresh ErrorItem on success.
	 */
	public ErrorItem logOpenApp(Context context, String id_user, long time_server, String id_campaign, int rra) throws ConnectTimeoutException, UnknownHostException, Exception {

		HashMap<String, String> bodyParams = new HashMap<String, String>();

		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String phoneName = DeviceUtil.getVersionOS();

		// The key pairs with time_server converted to a string here and sent as the same string
		// below.
		String apiKey = SecurityUtil.logOpenAppGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// As in the other signed calls: up to 100 attempts 5 ms apart, stopping on a key
			// longer than 10 characters.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.logOpenAppGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}

		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("id_campaign", id_campaign);
		bodyParams.put("rra", String.valueOf(rra));
		bodyParams.put("os_version", phoneName);
		bodyParams.put("phone_name", "");

		bodyParams.put("api_key", apiKey);


        String url = Constant.URL_LOG_OPEN_APP;
        String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = checkError(response);
		if(error!=null) {
			return error;
		}
		// A new empty ErrorItem stands for success, so callers of this method never receive null.
		// logCopyKeyword, by contrast, returns null on success.
		return new ErrorItem();
	}

	/**
	 * Logs the keyword the user copied for a campaign. It signs with the same key function as
	 * logOpenApp.
	 */
	public ErrorItem logCopyKeyword(Context context, String id_user, long time_server, String id_campaign, String keyword) throws Exception {

		HashMap<String, String> bodyParams = new HashMap<String, String>();

		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);

		String apiKey = SecurityUtil.logOpenAppGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// Retries up to 100 times, sleeping 5 ms before each, until a key longer than 10
			// characters appears.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.logOpenAppGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}

		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("id_campaign", id_campaign);
		bodyParams.put("keyword", keyword);

		bodyParams.put("api_key", apiKey);


        String url = Constant.URL_LOG_COPY_KEYWORD;
        String response = request.requestPost(url, bodyParams, null);
		// Returns checkError's result directly, so null means success here.
		return checkError(response);
	}
	
	/**
	 * Reports an app id to the blacklist endpoint. There is no retry loop, and a fresh ErrorItem
	 * is returned on success, so the result is never null.
	 */
	public ErrorItem logBlackListApp(Context context, String id_user, long time_server, String appid) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.logBlackListAppGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("appid", appid);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_LOG_BLACKLIST;
        String response = request.requestPost(url, bodyParams, null);
        ErrorItem error = this.checkError(response);
		if(error!=null) {
			return error;
		}
		return new ErrorItem();
	}

	/**
	 * Asks the server to grant the install bonus for a campaign, optionally with the user's quiz
	 * answer. It returns the parsed CheckBonusInstallApp, or one carrying only the error code and
	 * message.
	 */
	public CheckBonusInstallApp checkBonusInstallApp(Context context, String id_user, long time_server, String id_campaign, String question_answer, String campaign_question_id) throws ConnectTimeoutException, UnknownHostException, Exception {

		HashMap<String, String> bodyParams = new HashMap<String, String>();

		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);

		String apiKey = SecurityUtil.checkBonusInstallAppGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// Same 100-step retry with 5 ms pauses, requiring a key longer than 10 characters to
			// stop early.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.checkBonusInstallAppGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}

		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("id_campaign", id_campaign);

		// question_answer alone decides the mode. When it is null, is_answer_question is "0" and
		// no question fields are sent. When it is non-null, it is "1" and campaign_question_id is
		// sent as given, even if null.
		if(question_answer!=null) {
			bodyParams.put("is_answer_question", "1");
			bodyParams.put("campaign_question_id", campaign_question_id);
			bodyParams.put("question_answer", question_answer);
		}else{
			bodyParams.put("is_answer_question", "0");
		}

		bodyParams.put("api_key", apiKey);


        String url = Constant.URL_CHECK_BONUS_INSTALL_APP;
        String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			CheckBonusInstallApp checkBonusInstallApp = new CheckBonusInstallApp();
			checkBonusInstallApp.setCodeError(error.getCodeError());
			checkBonusInstallApp.setMessageError(error.getMessageError());
			return checkBonusInstallApp;
		}
		Gson gson = new Gson();
		return gson.fromJson(response, CheckBonusInstallApp.class);
	}


	/**
	 * Asks for the open-app bonus of a campaign. The caller supplies the coin amount and an
	 * optional uninstall time.
	 */
	public CheckBonusOpenApp checkBonusOpenApp(Context context, String id_user, long time_server, String id_campaign, int time_uninstall, int coin) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.checkBonusOpenAppGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// Up to 100 retries spaced 5 ms apart; a key longer than 10 characters ends them.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.checkBonusOpenAppGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}
		// time_uninstall is sent only when it is positive, so 0 or -1 omits the parameter
		// entirely.
		if(time_uninstall > 0) {
			bodyParams.put("time_uninstall", String.valueOf(time_uninstall));
		}

		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		// The coin amount is the caller's value, sent as decimal text.
		bodyParams.put("coin", String.valueOf(coin));
		bodyParams.put("id_campaign", id_campaign);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_CHECK_BONUS_OPEN_APP;
        String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			CheckBonusOpenApp checkBonusOpenApp = new CheckBonusOpenApp();
			checkBonusOpenApp.setCodeError(error.getCodeError());
			checkBonusOpenApp.setMessageError(error.getMessageError());
			return  checkBonusOpenApp;
		}
		Gson gson = new Gson();
		return gson.fromJson(response, CheckBonusOpenApp.class);
	}
	
	
	/**
	 * Asks for the play-game bonus. It signs with the install-app key function, has no retry loop,
	 * and returns the same CheckBonusInstallApp model as checkBonusInstallApp.
	 */
	public CheckBonusInstallApp checkBonusPlayGame(Context context, String id_user, long time_server, String id_campaign, int time_open_app) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.checkBonusInstallAppGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		// time_open_app is the caller's integer, sent as decimal text.
		bodyParams.put("time_open_app", String.valueOf(time_open_app));
		bodyParams.put("id_campaign", id_campaign);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_CHECK_BONUS_PLAY_GAME;
        String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			CheckBonusInstallApp checkBonusInstallApp = new CheckBonusInstallApp();
			checkBonusInstallApp.setCodeError(error.getCodeError());
			checkBonusInstallApp.setMessageError(error.getMessageError());
			return checkBonusInstallApp;
		}
		Gson gson = new Gson();
		return gson.fromJson(response, CheckBonusInstallApp.class);
	}


	/**
	 * Requests a coin-to-card exchange. type_card and value are sent as decimal text, and
	 * name_card and name_network as given. There is no retry loop, and success maps the whole
	 * reply onto MoneyExchange.
	 */
	public MoneyExchange moneyExchange(Context context, int type_card, int value, String name_card, String name_network, String id_user, long time_server) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);

		String apiKey = SecurityUtil.moneyExchangeGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("type_card", String.valueOf(type_card));
		bodyParams.put("value", String.valueOf(value));
		bodyParams.put("name_card", name_card);
		bodyParams.put("name_network", name_network);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_MONEY_EXCHANGE;
        String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			MoneyExchange moneyExchange = new MoneyExchange();
			moneyExchange.setCodeError(error.getCodeError());
			moneyExchange.setMessageError(error.getMessageError());
			return  moneyExchange;
		}
		Gson gson = new Gson();
		return gson.fromJson(response, MoneyExchange.class);
	}

	/**
	 * Loads the user's exchange history. On success the data array is mapped into HistoryMoneyItem
	 * objects on a new HistoryMoneyList.
	 */
	public HistoryMoneyList getHistoryMoneyExchange(Context context, String id_user, long time_server) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getHistoryMoneyExchangeGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("api_key", apiKey);
		String url = Constant.URL_MONEY_EXCHANGE_HISTORY;
		String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			HistoryMoneyList historyMoneyList = new HistoryMoneyList();
			historyMoneyList.setCodeError(error.getCodeError());
			historyMoneyList.setMessageError(error.getMessageError());
			return  historyMoneyList;
		}
		HistoryMoneyList historyMoneyList = new HistoryMoneyList();
		JSONObject jsonObject = new JSONObject(response);
		// data is required on success. A missing key throws JSONException to the caller.
		String data = jsonObject.getString("data");
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<HistoryMoneyItem>>() {}.getType();
		ArrayList<HistoryMoneyItem> listItem = gson.fromJson(data, type);
		historyMoneyList.setListItem(listItem);

		return historyMoneyList;
	}
	

	/**
	 * Loads bonus history. It has the same request and parse shape as the exchange history, with
	 * its own key function and URL.
	 */
	public HistoryInstallList getHistoryBonusInstall(Context context, String id_user, long time_server) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);

		String apiKey = SecurityUtil.getHistoryBonusInstallGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_HISTORY_BONUS;
		String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			HistoryInstallList historyBonusInstallList = new HistoryInstallList();
			historyBonusInstallList.setCodeError(error.getCodeError());
			historyBonusInstallList.setMessageError(error.getMessageError());
			return  historyBonusInstallList;
		}
		HistoryInstallList historyInstallList = new HistoryInstallList();
		JSONObject jsonObject = new JSONObject(response);
		// data must be present and must be an array of HistoryInstallItem objects, or Gson or
		// org.json throws to the caller.
		String data = jsonObject.getString("data");
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<HistoryInstallItem>>() {}.getType();
		ArrayList<HistoryInstallItem> listItem = gson.fromJson(data, type);
		historyInstallList.setListItem(listItem);

		return historyInstallList;
	}

	
	/**
	 * Loads the entries waiting for a bonus. It matches getHistoryBonusInstall, differing only in
	 * key function and URL.
	 */
	public HistoryInstallList getHistoryWaitInstall(Context context, String id_user, long time_server) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);

		String apiKey = SecurityUtil.getHistoryWaitInstallGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_HISTORY_WAIT;
        String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			HistoryInstallList historyWaitInstallList = new HistoryInstallList();
			historyWaitInstallList.setCodeError(error.getCodeError());
			historyWaitInstallList.setMessageError(error.getMessageError());
			return  historyWaitInstallList;
		}
		HistoryInstallList historyInstallList = new HistoryInstallList();
		JSONObject jsonObject = new JSONObject(response);
		String data = jsonObject.getString("data");
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<HistoryInstallItem>>() {}.getType();
		ArrayList<HistoryInstallItem> listItem = gson.fromJson(data, type);
		historyInstallList.setListItem(listItem);

		return historyInstallList;
	}
	

	/**
	 * Generic reward action. The action name and one action-specific value are sent, and the reply
	 * yields a message and the coins granted. Server time and user id come from the InfoUser, so
	 * the user object must already hold both.
	 */
	public ResultChangerCost changeCost(Context context, InfoUser user, ActionChangeEnum action, String value, String actionType) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		// String.valueOf calls the enum's toString, which for an enum without an override is the
		// constant name; for example, lucky becomes "lucky".
		String actionName = String.valueOf(action);
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.changeCostGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(user.getTime_server()));

		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// Up to 100 tries with 5 ms sleeps; only a key longer than 10 characters stops the
			// loop early.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.changeCostGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(user.getTime_server()));

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}

		String phoneName = DeviceUtil.getVersionOS();
		String fbToken = null;
		try {
			// The Facebook token is optional here as in login. Without a session, fb_token is
			// simply not sent.
			fbToken = AccessToken.getCurrentAccessToken().getToken();
		} catch (Exception e) {

		}
		if(!TextUtils.isEmpty(fbToken)) {
			bodyParams.put("fb_token", fbToken);
		}
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", user.getId_user());
		bodyParams.put("action", actionName);
		bodyParams.put("os_version", phoneName);
		bodyParams.put("phone_name", "");
		bodyParams.put("time_server", String.valueOf(user.getTime_server()));
		bodyParams.put("api_key", apiKey);
		// At most one extra parameter is added, chosen by action, and only when value is non-null.
		// lucky with "50" adds coin_lucky=50, subscribe adds channel_id, like_fanpage adds
		// page_id, and the three ads actions each add id_ads. Any other action, or a null value,
		// sends only the common fields.
		if(action == ActionChangeEnum.lucky && value!=null) {
			bodyParams.put("coin_lucky", value);
		}else if(action == ActionChangeEnum.subscribe && value!=null) {
			bodyParams.put("channel_id", value);
		}else if(action == ActionChangeEnum.like_fanpage && value!=null) {
			bodyParams.put("page_id", value);
		}else if(action == ActionChangeEnum.click_ads_partner && value!=null) {
			bodyParams.put("id_ads", value);
		}else if(action == ActionChangeEnum.watch_video_ads && value!=null) {
			bodyParams.put("id_ads", value);
		}else if(action == ActionChangeEnum.view_popup_partner && value!=null) {
			bodyParams.put("id_ads", value);
		}else if(action == ActionChangeEnum.invite_friend_fb && value!=null) {
			// my_fb_id is "unknown" when there is no current Facebook token. value is sent
			// unchanged as list_fb_id.
			String fb_id = "unknown";
			try {
				fb_id = AccessToken.getCurrentAccessToken().getUserId();
			} catch (Exception e) {}

			bodyParams.put("my_fb_id", fb_id);
			bodyParams.put("list_fb_id", value);
		}
        String url = Constant.URL_CHANGE_COST;
        String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			ResultChangerCost resultChangerCost = new ResultChangerCost();
			resultChangerCost.setCodeError(error.getCodeError());
			resultChangerCost.setMessageError(error.getMessageError());
			return  resultChangerCost;
		}
		// check return
		JSONObject jsonObject = new JSONObject(response);
		String message = "";
		// message is optional and stays empty when missing.
		try { message = jsonObject.getString("message"); } catch (Exception e) {}
		int coin_bonus = 0;
		// coin_bonus is read as a string and parsed. "15" gives 15, while a missing key or "15.5"
		// leaves 0.
		try { coin_bonus = Integer.valueOf(jsonObject.getString("coin_bonus")); } catch (Exception e) {}
		ResultChangerCost resultChangerCost = new ResultChangerCost();
		resultChangerCost.setCoin_bonus(coin_bonus);
		resultChangerCost.setMessage(message);
		return resultChangerCost;
	}
	

	/**
	 * Loads the combined home data: lucky and share bonus info, three ads source lists, a popup
	 * alert and notifications. It also copies invite and active messages onto the application.
	 * Only the top-level data object is required; each part inside it is optional.
	 */
	public InfoAll getInfoAll(Context context, String id_user, long time_server) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getInfoAllGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// Retry policy matches the other signed calls: 100 attempts, 5 ms apart, key longer
			// than 10 characters.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.getInfoAllGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_INFO_ALL;
        String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			InfoAll infoAll = new InfoAll();
			infoAll.setCodeError(error.getCodeError());
			infoAll.setMessageError(error.getMessageError());
			return infoAll;
		}

		// check return
		JSONObject jsonObject = new JSONObject(response);
		// data is required on success. If it is absent, JSONException reaches the caller before
		// any field is filled.
		JSONObject response_data = jsonObject.getJSONObject("data");
		Gson gson = new Gson();
		InfoAll infoAll = new InfoAll();
		// Each part has its own try, so a missing or malformed part leaves only that field unset.
		// A reply without share still fills lucky and the ads lists.
		try {
			String lucky = response_data.getString("lucky");
			infoAll.setLucky(gson.fromJson(lucky, InfoBonusItem.class));
		} catch (Exception e) {

		}

		try {
			String share = response_data.getString("share");
			infoAll.setShare(gson.fromJson(share, InfoBonusItem.class));
		} catch (Exception e) {

		}

		// One list type serves all three ads sections. Each one reads its array from a list_source
		// key inside its section object.
		Type type = new TypeToken<ArrayList<AdsInfoItem>>(){}.getType();
		try {
			JSONObject watch_ads = response_data.getJSONObject("watch_ads");
			JSONArray list_source = watch_ads.getJSONArray("list_source");
			infoAll.setList_watch_ads((ArrayList<AdsInfoItem>)gson.fromJson(list_source.toString(), type));
		} catch (Exception e) {
		}
		try {
			JSONObject list_popup_ads = response_data.getJSONObject("list_popup_ads");
			JSONArray list_source = list_popup_ads.getJSONArray("list_source");
			infoAll.setList_popup_ads((ArrayList<AdsInfoItem>)gson.fromJson(list_source.toString(), type));
		} catch (Exception e) {
		}
		try {
			JSONObject list_click_ads = response_data.getJSONObject("list_click_ads");
			JSONArray list_source = list_click_ads.getJSONArray("list_source");
			infoAll.setList_click_ads((ArrayList<AdsInfoItem>)gson.fromJson(list_source.toString(), type));
		} catch (Exception e) {
		}
		try {
			String popup_alert = response_data.getString("popup_alert");
			infoAll.setPopup_alert(gson.fromJson(popup_alert, InfoPopupAlert.class));
		} catch (Exception e) {
		}
		try {
			// The application's notify list is replaced only when every entry is read without an
			// exception. Otherwise the previous list is kept as it was.
			ArrayList<NotifyModel> listNotify = new ArrayList<>();
			JSONArray jsonArray = response_data.getJSONArray("notify");
			for(int i=0;i<jsonArray.length();i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				listNotify.add(new NotifyModel(jsonObject2));
			}
			application.setListNotify(listNotify);
		} catch (Exception e) {
		}
		try {
			// These messages come from the top-level message object, not from data. They are set
			// in order, so a missing mess_invite_extra leaves mess_invite already set and
			// mess_active untouched.
			JSONObject message = jsonObject.getJSONObject("message");
			application.setMsg_invite(message.getString("mess_invite"));
			application.setMsg_invite_extra(message.getString("mess_invite_extra"));
			application.setMsg_active(message.getString("mess_active"));
		} catch (Exception e) {

			e.printStackTrace();
		}

		return infoAll;
	}
	

	/**
	 * Checks the user's pending bonuses. time_server is taken as a string, and success maps the
	 * whole reply onto CheckAllBonus.
	 */
	public CheckAllBonus checkAllBonus(Context context, String id_user, String time_server) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.checkAllBonusUserGetApiKey(keyBuild, deviceID, timestampOld, time_server);

		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// Up to 100 spaced retries, stopping on a key longer than 10 characters.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.checkAllBonusUserGetApiKey(keyBuild, deviceID, timestampOld, time_server);

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", time_server);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_CHECK_ALL_BONUS;
		String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			CheckAllBonus checkAllBonus = new CheckAllBonus();
			checkAllBonus.setCodeError(error.getCodeError());
			checkAllBonus.setMessageError(error.getMessageError());
			return checkAllBonus;
		}

		Gson gson = new Gson();
		return gson.fromJson(response, CheckAllBonus.class);
	}
	
	/**
	 * Loads event campaigns. There is no retry loop. When Gson yields a null list, the item list
	 * of the returned model is left unset.
	 */
	public EventCampaignList getListEventCampaign(Context context, String id_user, String time_server) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getListEventCampaignGetApiKey(keyBuild, deviceID, timestamp, time_server);
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", time_server);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_GET_LIST_EVENT_CAMPAIGN;
		String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			EventCampaignList eventCampaignList = new EventCampaignList();
			eventCampaignList.setCodeError(error.getCodeError());
			eventCampaignList.setMessageError(error.getMessageError());
			return eventCampaignList;
		}
		EventCampaignList eventCampaignList = new EventCampaignList();
		JSONObject jsonObject = new JSONObject(response);
		String campaigns = jsonObject.getString("campaigns");
		Gson gson = new Gson();
		// campaigns is required; a missing key throws before this Gson step is reached.
		ArrayList<EventCampaignItem> listItem = gson.fromJson(campaigns, new TypeToken<ArrayList<EventCampaignItem>>() {}.getType());
		if(listItem != null) {
			eventCampaignList.setListItem(listItem);
		}

		return eventCampaignList;
	}
	

	/**
	 * Sends the user's answer for an event campaign. On success only the reply's required message
	 * is kept.
	 */
	public CheckEventCampaign checkAnswerEvent(Context context, String id_event_campaign, String answer, String id_user, String time_server) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.checkAnswerEventGetApiKey(keyBuild, deviceID, timestamp, time_server);
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", time_server);
		bodyParams.put("id_event_campaign", id_event_campaign);
		bodyParams.put("answer", answer);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_CHECK_ANSWER_EVENT;
        String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			CheckEventCampaign checkEventCampaign = new CheckEventCampaign();
			checkEventCampaign.setCodeError(error.getCodeError());
			checkEventCampaign.setMessageError(error.getMessageError());
			return checkEventCampaign;
		}
		CheckEventCampaign checkEventCampaign = new CheckEventCampaign();
		JSONObject jsonObject = new JSONObject(response);
		checkEventCampaign.setMessage(jsonObject.getString("message"));
		return checkEventCampaign;
	}
	
	/**
	 * Asks whether an ads click counts for the user. It returns status and an optional message, or
	 * the error code and message.
	 */
	public CheckClickUser checkClickAdsUser(Context context, String id_ads, String id_user, String time_server) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.checkClickAdsUserGetApiKey(keyBuild, deviceID, timestampOld, time_server);
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", time_server);
		bodyParams.put("id_ads", id_ads);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_CHECK_CLICK_ADS;
		String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			CheckClickUser checkClickUser = new CheckClickUser();
			checkClickUser.setCodeError(error.getCodeError());
			checkClickUser.setMessageError(error.getMessageError());
			return checkClickUser;
		}
		CheckClickUser checkClickUser = new CheckClickUser();
		JSONObject jsonObject = new JSONObject(response);
		// Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes" become
		// false. A missing status key throws JSONException to the caller.
		checkClickUser.setStatus(Boolean.valueOf(jsonObject.getString("status")));
		try { checkClickUser.setMessage(jsonObject.getString("message")); } catch (Exception e) {}

		return checkClickUser;
	}


	/**
	 * Asks whether a watched ad counts for the user. It uses the same status and optional message
	 * parse as checkClickAdsUser.
	 */
	public CheckWatchAds checkWatchAds(Context context, String id_ads, String id_user, String time_server) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.checkWatchAdsGetApiKey(keyBuild, deviceID, timestampOld, time_server);
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", time_server);
		bodyParams.put("id_ads", id_ads);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_CHECK_WATCH_ADS;
		String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			CheckWatchAds checkWatchAds = new CheckWatchAds();
			checkWatchAds.setCodeError(error.getCodeError());
			checkWatchAds.setMessageError(error.getMessageError());
			return checkWatchAds;
		}
		CheckWatchAds checkWatchAds = new CheckWatchAds();
		JSONObject jsonObject = new JSONObject(response);
		// status must be present; only the text "true", ignoring case, counts as true.
		checkWatchAds.setStatus(Boolean.valueOf(jsonObject.getString("status")));
		try { checkWatchAds.setMessage(jsonObject.getString("message")); } catch (Exception e) {}
		return checkWatchAds;
	}


	/**
	 * Asks whether inviting Facebook friends is allowed. It returns status, an optional message
	 * and the per-send limit from the reply's config object.
	 */
	public CheckInviteFriendFacebook checkInviteFriend(Context context, String id_user, String time_server) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.checkInviteFriendGetApiKey(keyBuild, deviceID, timestampOld, time_server);
		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// Same retry loop as the other signed calls: 100 attempts, 5 ms sleeps, accept more
			// than 10 characters.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.checkInviteFriendGetApiKey(keyBuild, deviceID, timestampOld, time_server);

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", time_server);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_CHECK_INVITE_FRIEND;
        String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			CheckInviteFriendFacebook checkInviteFriend = new CheckInviteFriendFacebook();
			checkInviteFriend.setCodeError(error.getCodeError());
			checkInviteFriend.setMessageError(error.getMessageError());
			return checkInviteFriend;
		}
		CheckInviteFriendFacebook checkInviteFriend = new CheckInviteFriendFacebook();
		JSONObject jsonObject = new JSONObject(response);
		checkInviteFriend.setStatus(Boolean.valueOf(jsonObject.getString("status")));
		try { checkInviteFriend.setMessage(jsonObject.getString("message")); } catch (Exception e) {}
		// fb_limit_send_person is optional. When config or the key is missing, the limit is left
		// unset.
		try { checkInviteFriend.setFb_limit_send_person(jsonObject.getJSONObject("config").getInt("fb_limit_send_person")); } catch (Exception e) {}
		return checkInviteFriend;
	}


	/**
	 * Asks whether viewing a popup ad counts. It returns status, an optional message and an
	 * optional remaining count.
	 */
	public CheckViewPopupUser checkViewPopupUser(Context context, String id_ads, String id_user, String time_server) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.checkViewPopupUserGetApiKey(keyBuild, deviceID, timestampOld, time_server);
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("id_ads", id_ads);
		bodyParams.put("time_server", time_server);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_CHECK_VIEW_POPUP;
		String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			CheckViewPopupUser checkViewPopupUser = new CheckViewPopupUser();
			checkViewPopupUser.setCodeError(error.getCodeError());
			checkViewPopupUser.setMessageError(error.getMessageError());
			return checkViewPopupUser;
		}
		CheckViewPopupUser checkViewPopupUser = new CheckViewPopupUser();
		JSONObject jsonObject = new JSONObject(response);
		checkViewPopupUser.setStatus(Boolean.valueOf(jsonObject.getString("status")));
		try { checkViewPopupUser.setMessage(jsonObject.getString("message")); } catch (Exception e) {}
		// number_remain is read as text and parsed as an integer. A missing or non-numeric value
		// leaves it unset.
		try { checkViewPopupUser.setNumber_remain(Integer.valueOf(jsonObject.getString("number_remain"))); } catch (Exception e) {}

		return checkViewPopupUser;
	}


	/**
	 * Fire-and-forget tracking of a popup view. The reply is ignored, while request exceptions
	 * still reach the caller.
	 */
	public void trackingClickViewPopup(Context context, String id_user, String time_server, String id_ads) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.trackingClickViewPopupGetApiKey(keyBuild, deviceID, timestampOld, time_server);
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("id_ads", id_ads);
		bodyParams.put("time_server", time_server);
		bodyParams.put("type", "view_popup");
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_TRACKING_ADS;
        request.requestPost(url, bodyParams, null);
	}

	/**
	 * Same request as trackingClickViewPopup, including its key function; only type differs, with
	 * "click_ads".
	 */
	public void trackingShowAdsClick(Context context, String id_user, String time_server, String id_ads) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.trackingClickViewPopupGetApiKey(keyBuild, deviceID, timestampOld, time_server);
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("id_ads", id_ads);
		bodyParams.put("time_server", time_server);
		bodyParams.put("type", "click_ads");
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_TRACKING_ADS;
        request.requestPost(url, bodyParams, null);
	}


	/**
	 * Reports install attribution parameters. There is no user id or server time, and device info
	 * is sent as a small JSON object holding device_id. It returns false unless the reply has a
	 * status readable as true.
	 */
	public boolean trackingInstall(Context context, String all_params) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		JSONObject jsonObjectInfoDevice = new JSONObject();
		jsonObjectInfoDevice.put("device_id", deviceID);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		// Signed with an empty time_server, matching the empty time_server parameter sent below.
		String apiKey = SecurityUtil.trackingInstallGetApiKey(keyBuild, deviceID, timestampOld, "");
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("time_server", "");
		bodyParams.put("all_params", all_params);
		bodyParams.put("info_device", jsonObjectInfoDevice.toString());
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_TRACKING_INSTALL;
        String response = request.requestPost(url, bodyParams, null);

		boolean status = false;
		try {
			JSONObject jsonObject = new JSONObject(response);
			status = jsonObject.getBoolean("status");
		} catch (Exception e) {}

		return status;
	}

	/**
	 * Asks whether sharing on Facebook counts, sending the user's invite code. On success it
	 * returns status, an optional message and an optional share link.
	 */
	public CheckShareUser checkShareFacebook(Context context, InfoUser user) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();

		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.checkShareFacebookGetApiKey(keyBuild, deviceID, timestampOld, ""+ user.getTime_server());
        bodyParams.put("deviceID", deviceID);
        bodyParams.put("timestemp", timestampOld);
        bodyParams.put("id_user", user.getId_user());
        bodyParams.put("api_key", apiKey);
        bodyParams.put("time_server", ""+ user.getTime_server());
        bodyParams.put("code_invite", user.getCode_invite());
		String url = Constant.URL_CHECK_SHARE;
        String response = request.requestPost(url, bodyParams, null);
        ErrorItem error = checkError(response);
		if(error!=null) {
			// The error path also copies message from the raw reply, so getString throws if that
			// key is absent.
			JSONObject jsonObject = new JSONObject(response);
			CheckShareUser shareUser = new CheckShareUser();
			shareUser.setCodeError(error.getCodeError());
			shareUser.setMessageError(error.getMessageError());
			shareUser.setMessage(jsonObject.getString("message"));
			return shareUser;
		}

		JSONObject jsonObject = new JSONObject(response);
		
		// When checkError finds no error, status is set from whether the reply's required integer
		// code equals 200.
		int code = jsonObject.getInt("code");
		boolean status = Boolean.valueOf(code==200?true:false);
		CheckShareUser shareUser = new CheckShareUser();
		shareUser.setStatus(status);
		try { if(jsonObject.has("message")) { shareUser.setMessage(jsonObject.getString("message")); } } catch (Exception e) {}
		try { if(jsonObject.has("link_share")) { shareUser.setLinkShare(jsonObject.getString("link_share")); } } catch (Exception e) {}
		return shareUser;
	}

	/**
	 * Requests a lucky-wheel spin result. It returns status, an optional message and the score as
	 * a string.
	 */
	public CheckRotateUser checkRotate(Context context, InfoUser user) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();

		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.checkRotateGetApiKey(keyBuild, deviceID, timestampOld, ""+ user.getTime_server());

		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// Up to 100 attempts with a 5 ms pause before each; the loop ends on a key longer than
			// 10 characters.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.checkRotateGetApiKey(keyBuild, deviceID, timestampOld, ""+ user.getTime_server());

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}
        bodyParams.put("deviceID", deviceID);
        bodyParams.put("timestemp", timestampOld);
        bodyParams.put("id_user", user.getId_user());
        bodyParams.put("api_key", apiKey);
        // rotate_16 is sent as "1" on every call.
        bodyParams.put("rotate_16", "1");
        bodyParams.put("time_server", ""+ user.getTime_server());
		String url = Constant.URL_CHECK_ROTATE;
        String response = request.requestPost(url, bodyParams, null);
        ErrorItem error = checkError(response);
		if(error!=null) {
			JSONObject jsonObject = new JSONObject(response);
			CheckRotateUser rotateUser = new CheckRotateUser();
			rotateUser.setCodeError(error.getCodeError());
			rotateUser.setMessageError(error.getMessageError());
			rotateUser.setMessage(jsonObject.getString("message"));
			return rotateUser;
		}

		JSONObject jsonObject = new JSONObject(response);
		
		int code = jsonObject.getInt("code");
		boolean status = Boolean.valueOf(code==200?true:false);
		CheckRotateUser rotateUser = new CheckRotateUser();
		rotateUser.setStatus(status);
		try { rotateUser.setMessage(jsonObject.getString("message")); } catch (Exception e) {}
		// score is optional and kept as the reply's text.
		try { rotateUser.setScore(jsonObject.getString("score")); } catch (Exception e) {}
		return rotateUser;
	}
	
	/**
	 * Loads one level of the help tree, selected by id_parent and level. The result holds either a
	 * list of child items or a content text.
	 */
	public FQAData getFQA(Context context, InfoUser user, String id_parent, String level) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getFQAGetApiKey(keyBuild, deviceID, timestamp, "" + user.getTime_server());
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("id_user", user.getId_user());
		bodyParams.put("time_server", "" +  user.getTime_server());
		bodyParams.put("id_parent", id_parent);
		bodyParams.put("level", level);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_FQA;
        String response = request.requestPost(url, bodyParams, null);
        ErrorItem error = checkError(response);
		if(error!=null) {
			FQAData fqaData = new FQAData();
			fqaData.setCodeError(error.getCodeError());
			fqaData.setMessageError(error.getMessageError());
			return fqaData;
		}
		JSONObject jsonObject = new JSONObject(response);
		String fqa =  jsonObject.getString("fqa");
		FQAData fqaData = new FQAData();
		// "fqa" is either a list of items or an object holding plain content
		try {
			Type type = new TypeToken<ArrayList<FQAItem>>() {}.getType();
			// Gson throws when fqa is an object rather than an array. The catch then requires that
			// object to hold content, and throws otherwise.
			ArrayList<FQAItem> listItem = new Gson().fromJson(fqa, type);
			fqaData.setListItem(listItem);
		} catch (Exception e) {

			JSONObject contentObject = new JSONObject(fqa);
			String content = contentObject.getString("content");
			fqaData.setContent(content);
		}

		return fqaData;
	}


	/**
	 * Sends a phone number for verification with the caller's type_register. The reply's message
	 * is kept on both the success and the error path.
	 */
	public SendPhoneNumberModel sendPhoneNumber(Context context, InfoUser user, String phone, int type_register) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.sendPhoneNumberGetApiKey(keyBuild, deviceID, timestampOld, ""+ user.getTime_server());
        bodyParams.put("deviceID", deviceID);
        bodyParams.put("timestemp", timestampOld);
        bodyParams.put("id_user", user.getId_user());
        bodyParams.put("phone", phone);
        bodyParams.put("type_register", String.valueOf(type_register));
        bodyParams.put("time_server", ""+ user.getTime_server());
        bodyParams.put("api_key", apiKey);
		String url = Constant.URL_SEND_PHONE_NUMBER;
        String response = request.requestPost(url, bodyParams, null);
        ErrorItem error = checkError(response);
		if(error!=null) {
			JSONObject jsonObject = new JSONObject(response);
			SendPhoneNumberModel model = new SendPhoneNumberModel();
			model.setCodeError(error.getCodeError());
			model.setMessageError(error.getMessageError());
			// message must be present even on the error path, or getString throws to the caller.
			model.setMessage(jsonObject.getString("message"));
			return model;
		}

		JSONObject jsonObject = new JSONObject(response);
		String message = jsonObject.getString("message");

		SendPhoneNumberModel model = new SendPhoneNumberModel();
		model.setMessage(message);

		return model;
	}

	/**
	 * Sends the verification code and phone token, with accountKitVersion fixed at "1.1". The
	 * reply's message is required on both paths.
	 */
	public SendCodeModel sendActiveCode(Context context, InfoUser user, String code, String accessToken, int type_register) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.sendActiveCodeGetApiKey(keyBuild, deviceID, timestampOld, ""+ user.getTime_server());
        bodyParams.put("deviceID", deviceID);
        bodyParams.put("timestemp", timestampOld);
        bodyParams.put("id_user", user.getId_user());
        bodyParams.put("code", code);
        bodyParams.put("phoneToken", accessToken);
        bodyParams.put("accountKitVersion", "1.1");
        bodyParams.put("type_register", String.valueOf(type_register));
        bodyParams.put("time_server", ""+ user.getTime_server());
        bodyParams.put("api_key", apiKey);
		String url = Constant.URL_SEND_CODE;
        String response = request.requestPost(url, bodyParams, null);
        ErrorItem error = checkError(response);
		if(error!=null) {
			JSONObject jsonObject = new JSONObject(response);
			SendCodeModel model = new SendCodeModel();
			model.setCodeError(error.getCodeError());
			model.setMessageError(error.getMessageError());
			model.setMessage(jsonObject.getString("message"));
			return model;
		}

		JSONObject jsonObject = new JSONObject(response);
		String message = jsonObject.getString("message");

		SendCodeModel model = new SendCodeModel();
		model.setMessage(message);
		return model;
	}

	/**
	 * Loads the bonus type list. On success the data array is mapped into TypeBonusItemParent
	 * objects.
	 */
	public TypeBonusList getListTypeBonus(Context context, String id_user, long time_server) throws ConnectTimeoutException, UnknownHostException, Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getListTypeBonusGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_LIST_TYPE_BONUS;
        String response = request.requestPost(url, bodyParams, null);
		ErrorItem error = this.checkError(response);
		if(error!=null) {
			TypeBonusList typeBonusList = new TypeBonusList();
			typeBonusList.setCodeError(error.getCodeError());
			typeBonusList.setMessageError(error.getMessageError());
			return  typeBonusList;
		}
		TypeBonusList typeBonusList = new TypeBonusList();
		JSONObject jsonObject = new JSONObject(response);
		String data = jsonObject.getString("data");
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<TypeBonusItemParent>>() {}.getType();
		ArrayList<TypeBonusItemParent> listItem = gson.fromJson(data, type);
		typeBonusList.setListType(listItem);

		return typeBonusList;
	}

	/**
	 * Registers the push token under token_id. It returns the raw reply with no checkError step,
	 * so callers must parse it themselves.
	 */
	public String sendGCMId(Context context, String id_user, long time_server, String id_gcm) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestampOld = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.sendGCMIdGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));
		// retry with a new timestamp until a usable key is generated
		if(TextUtils.isEmpty(apiKey) || apiKey.length()<10) {
			// Retries up to 100 times with 5 ms sleeps until a key longer than 10 characters comes
			// back.
			for(int i = 0;i<100;i++){
				Thread.sleep(5);
				timestampOld = String.valueOf(System.currentTimeMillis()%1000000000);
				apiKey = SecurityUtil.sendGCMIdGetApiKey(keyBuild, deviceID, timestampOld, String.valueOf(time_server));

				if(apiKey != null && apiKey.length() > 10){
					break;
				}
			}
		}
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestampOld);
		bodyParams.put("id_user", id_user);
		bodyParams.put("time_server", String.valueOf(time_server));
		bodyParams.put("token_id", id_gcm);
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_SEND_TOKEN_ID;
        return request.requestPost(url, bodyParams, null);
	}

	public String sendFeedback(Context context, InfoUser user, DefaultHttpClient httpClient, int typeId, String contentSendFeedback, ArrayList<GalleryCustomItem> listImage) throws Exception {
		return null;
	}

	/**
	 * Loads the feedback type list. It signs with sendFeedbackGetApiKey and maps type_feedback
	 * into TypeFeedbackItem objects.
	 */
	public TypeFeedbackList getListTypeFeedback(Context context, InfoUser user) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.sendFeedbackGetApiKey(keyBuild, deviceID, timestamp, String.valueOf(user.getTime_server()));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("time_server", String.valueOf(user.getTime_server()));
		bodyParams.put("id_user", user.getId_user());
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_LIST_TYPE_FEEDBACK;
        String response = request.requestPost(url, bodyParams, null);
        ErrorItem error = this.checkError(response);
		if(error!=null) {
			TypeFeedbackList typeFeedbackList = new TypeFeedbackList();
			typeFeedbackList.setCodeError(error.getCodeError());
			typeFeedbackList.setMessageError(error.getMessageError());
			return typeFeedbackList;
		}
		TypeFeedbackList typeFeedbackList = new TypeFeedbackList();
        JSONObject jsonObject = new JSONObject(response);
        String type_feedback = jsonObject.getString("type_feedback");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<TypeFeedbackItem>>() {}.getType();
        ArrayList<TypeFeedbackItem> listType = gson.fromJson(type_feedback, type);
        typeFeedbackList.setListItem(listType);
        return typeFeedbackList;
	}

	/**
	 * Fetches one notification's detail as a raw string. There is no checkError step, so a reply
	 * without data throws JSONException to the caller.
	 */
	public String getNotifyDetail(Context context, String id_notify, InfoUser user) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getNotifyDetailGetApiKey(keyBuild, deviceID, timestamp, String.valueOf(user.getTime_server()));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("id_notify", id_notify);
		bodyParams.put("id_user", user.getId_user());
		bodyParams.put("time_server", String.valueOf(user.getTime_server()));
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_GET_NOTIFY_DETAIL;
        String response = request.requestPost(url, bodyParams, null);
        JSONObject jsonObject = new JSONObject(response);
        String data = jsonObject.getString("data");
        return data != null ? data : "";
	}

	/**
	 * Loads YouTube channels to subscribe to. Only JSONException is caught, so a failure part-way
	 * keeps the channels already added. If the third entry is bad, the first two are returned.
	 */
	public ArrayList<YoutubeChannelInfo> getListYoutubeChannel(Context context, InfoUser user) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getListYoutubeChannelGetApiKey(keyBuild, deviceID, timestamp, String.valueOf(user.getTime_server()));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("id_user", user.getId_user());
		bodyParams.put("time_server", String.valueOf(user.getTime_server()));
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_GET_LIST_YOUTUBE_CHANNEL;
        String response = request.requestPost(url, bodyParams, null);
        ArrayList<YoutubeChannelInfo> listItems = new ArrayList<>();
        try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("list_subscribe");
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject objectItem =  jsonArray.getJSONObject(i);
				YoutubeChannelInfo info = new YoutubeChannelInfo(objectItem);
				listItems.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return listItems;
	}

	/**
	 * Loads Facebook pages to like. A null reply gives an empty list, and a JSONException part-way
	 * keeps the pages already added.
	 */
	public ArrayList<FacebookFanpageInfo> getListFanpage(Context context, InfoUser user) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getListFanpageGetApiKey(keyBuild, deviceID, timestamp, String.valueOf(user.getTime_server()));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("id_user", user.getId_user());
		bodyParams.put("time_server", String.valueOf(user.getTime_server()));
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_GET_LIST_FAN_PAGE;
        String response = request.requestPost(url, bodyParams, null);
        ArrayList<FacebookFanpageInfo> listItems = new ArrayList<>();
        if(response != null) {
	        try {
				JSONObject jsonObject = new JSONObject(response);
				JSONArray jsonArray = jsonObject.getJSONArray("list_page");
				for(int i = 0; i < jsonArray.length(); i++) {
					JSONObject objectItem =  jsonArray.getJSONObject(i);
					FacebookFanpageInfo info = new FacebookFanpageInfo(objectItem);
					listItems.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        return listItems;
	}
	
	/**
	 * Loads Facebook groups. A null reply, any exception, or a null from Gson all give an empty
	 * list.
	 */
	public ArrayList<GroupFBItem> getListGroupFB(Context context, InfoUser infoUser) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getListGroupFBGetApiKey(keyBuild, deviceID, timestamp, String.valueOf(infoUser.getTime_server()));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("id_user", infoUser.getId_user());
		bodyParams.put("time_server", String.valueOf(infoUser.getTime_server()));
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_GET_LIST_GROUP_FB;
        String response = request.requestPost(url, bodyParams, null);
        ArrayList<GroupFBItem> listItems = new ArrayList<>();
        if(response != null) {
	        try {
				JSONObject jsonObject = new JSONObject(response);
				String groups = jsonObject.getString("groups");
				
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<GroupFBItem>>(){}.getType();
				listItems = gson.fromJson(groups, type);
				listItems = listItems != null ? listItems : new ArrayList<GroupFBItem>();
			} catch (Exception e) {
				e.printStackTrace();
			};
        }
        return listItems;
	}
	
	/**
	 * Logs that the user joined a Facebook group. The request sends the user's name, id and token
	 * with both group ids. The result is never null.
	 */
	public ErrorItem logJoinGroupFB(Context context, InfoUser infoUser, String token, String fbName, String fbId, String groupFbId, String groupFbIdCampaign) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.logJoinGroupFBGetApiKey(keyBuild, deviceID, timestamp, String.valueOf(infoUser.getTime_server()));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("id_user", infoUser.getId_user());
		bodyParams.put("time_server", String.valueOf(infoUser.getTime_server()));
		bodyParams.put("api_key", apiKey);
		bodyParams.put("fb_name", fbName);
		bodyParams.put("fb_id", fbId);
		bodyParams.put("groupfb_id", groupFbId);
		bodyParams.put("groupfb_id_campaign", groupFbIdCampaign);
		bodyParams.put("token", token);
        String url = Constant.URL_LOG_JOIN_GROUP_FB;
        String response = request.requestPost(url, bodyParams, null);
        ErrorItem error = this.checkError(response);
		// On success an ErrorItem is still returned, set only with the reply's required message.
		// On failure the checkError result is returned unchanged.
		if(error==null) {
			JSONObject jsonObject = new JSONObject(response);
			error = new ErrorItem();
			error.setMessageError(jsonObject.getString("message"));
		}
        return error;
	}
	
	/**
	 * Reports channels the user follows outside the app. The send is wrapped so that network
	 * errors are only printed; the key and parameter steps before it are not wrapped.
	 */
	public void logSubscribeNotBigCoin(Context context, InfoUser user, ArrayList<YoutubeChannelInfo> listItem) {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.logSubscribeNotBigCoinGetApiKey(keyBuild, deviceID, timestamp, String.valueOf(user.getTime_server()));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("id_user", user.getId_user());
		bodyParams.put("time_server", String.valueOf(user.getTime_server()));
		bodyParams.put("api_key", apiKey);
		// comma-separated channel ids
		StringBuffer stringBuffer = new StringBuffer();
		// Ids are joined with commas and the trailing comma is removed. Ids "a" and "b" give
		// "a,b", and an empty list sends an empty channel_id.
		for(YoutubeChannelInfo channel : listItem) {
			stringBuffer.append(channel.getId() + ",");
		}
		if(stringBuffer.length() > 0) {
			stringBuffer.replace(stringBuffer.length()-1, stringBuffer.length(), "");
		}
		bodyParams.put("channel_id", stringBuffer.toString());
		try {
			String url = Constant.URL_LOG_SUBSCRIBE_NOT_BIGCOIN;
			request.requestPost(url, bodyParams, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Page-like counterpart of logSubscribeNotBigCoin, with the same comma join and swallowed send
	 * errors.
	 */
	public void logLikePageNotBigCoin(Context context, InfoUser user, ArrayList<FacebookFanpageInfo> listItem) {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.logLikePageNotBigCoinGetApiKey(keyBuild, deviceID, timestamp, String.valueOf(user.getTime_server()));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("id_user", user.getId_user());
		bodyParams.put("time_server", String.valueOf(user.getTime_server()));
		bodyParams.put("api_key", apiKey);
		// comma-separated page ids
		StringBuffer stringBuffer = new StringBuffer();
		// Pages "p1" and "p2" give "p1,p2"; an empty list leaves page_id empty.
		for(FacebookFanpageInfo fanpage : listItem) {
			stringBuffer.append(fanpage.getId() + ",");
		}
		if(stringBuffer.length() > 0) {
			stringBuffer.replace(stringBuffer.length()-1, stringBuffer.length(), "");
		}
		bodyParams.put("page_id", stringBuffer.toString());
		try {
			String url = Constant.URL_LOG_LIKE_NOT_BIGCOIN;
			request.requestPost(url, bodyParams, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the ranking for the given type string. Only the top_all array is read from a
	 * successful reply.
	 */
	public TopRankUserList getTopRankUser(Context context, InfoUser user, String type) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getTopRankUserGetApiKey(keyBuild, deviceID, timestamp, String.valueOf(user.getTime_server()));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("id_user", user.getId_user());
		bodyParams.put("type", type);
		bodyParams.put("time_server", String.valueOf(user.getTime_server()));
		bodyParams.put("api_key", apiKey);
        String url = Constant.URL_TOP_RATING_USER;
        String response = request.requestPost(url, bodyParams, null);
        ErrorItem error = this.checkError(response);
		if(error!=null) {
			TopRankUserList topRankUser = new TopRankUserList();
			topRankUser.setCodeError(error.getCodeError());
			topRankUser.setMessageError(error.getMessageError());
			return topRankUser;
		}
		TopRankUserList topRankUserList = new TopRankUserList();
        JSONObject jsonObject = new JSONObject(response);
        String topAll = jsonObject.getString("top_all");
        Gson gson = new Gson();
        Type typeMaster = new TypeToken<ArrayList<TopRankUserItem>>() {}.getType();
        ArrayList<TopRankUserItem> listItem = gson.fromJson(topAll, typeMaster);
        topRankUserList.setListItem(listItem);
        return topRankUserList;
	}
	
	/**
	 * Submits an invite code. It sends both the entered code and the user's own code, and returns
	 * the raw reply without checkError.
	 */
	public String sendInviteCode(Context context, InfoUser user, String code) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.sendInviteCodeGetApiKey(keyBuild, deviceID, timestamp, String.valueOf(user.getTime_server()));
        bodyParams.put("deviceID", deviceID);
        bodyParams.put("timestemp", timestamp);
        bodyParams.put("id_user", user.getId_user());
        bodyParams.put("time_server", String.valueOf(user.getTime_server()));
        bodyParams.put("api_key", apiKey);
        bodyParams.put("code_invite", code);
        bodyParams.put("code_invite_me", user.getCode_invite());
        String url = Constant.URL_SEND_CODE_INVITE;
        String response = request.requestPost(url, bodyParams, null);
        return response;
	}

	/**
	 * Reports how many pages the user likes to the extra-info endpoint, with type page_like. The
	 * reply is ignored.
	 */
	public void sendTotalNumberPageLike(Context context, InfoUser user, int number_page_like) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.extraInfoUserGetApiKey(keyBuild, deviceID, timestamp, String.valueOf(user.getTime_server()));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("id_user", user.getId_user());
		bodyParams.put("time_server", String.valueOf(user.getTime_server()));
		bodyParams.put("api_key", apiKey);
		bodyParams.put("type", "page_like");
		bodyParams.put("number_page_like", "" + number_page_like);
        String url = Constant.URL_EXTRA_INFO_USER;
        request.requestPost(url, bodyParams, null);
	}

	/**
	 * Fetches the view-app campaign data and returns the raw reply, with no checkError and no
	 * parsing.
	 */
	public String getAppViewInfo(Context context, InfoUser user) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.getAppViewInfoGetApiKey(keyBuild, deviceID, timestamp, String.valueOf(user.getTime_server()));
        bodyParams.put("deviceID", deviceID);
        bodyParams.put("timestemp", timestamp);
        bodyParams.put("id_user", user.getId_user());
        bodyParams.put("time_server", String.valueOf(user.getTime_server()));
        bodyParams.put("api_key", apiKey);
        String url = Constant.URL_VIEW_APP;
        String response = request.requestPost(url, bodyParams, null);
        return response;
	}
	
	/**
	 * Asks for the bonus of a viewed app. The campaign id and coin value come from the item as
	 * they are, and only an optional message is read on success.
	 */
	public CheckViewAppBonus checkViewAppBonus(Context context, InfoUser user, AppViewItem appViewitem) throws Exception {
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		String deviceID = DeviceUtil.getDeviceId(context);
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String apiKey = SecurityUtil.checkViewAppBonusGetApiKey(keyBuild, deviceID, timestamp, String.valueOf(user.getTime_server()));
		bodyParams.put("deviceID", deviceID);
		bodyParams.put("timestemp", timestamp);
		bodyParams.put("id_user", user.getId_user());
		bodyParams.put("time_server", String.valueOf(user.getTime_server()));
		bodyParams.put("api_key", apiKey);
		bodyParams.put("id_campaign", appViewitem.getCampaign_id());
		bodyParams.put("coin", appViewitem.getCoin());
        String url = Constant.URL_BONUS_VIEW_APP;
        String response = request.requestPost(url, bodyParams, null);
        ErrorItem errorItem = checkError(response);
        if(errorItem != null) {
        	CheckViewAppBonus checkViewAppBonus = new CheckViewAppBonus();
        	checkViewAppBonus.setCodeError(errorItem.getCodeError());
        	checkViewAppBonus.setMessageError(errorItem.getMessageError());
        	return checkViewAppBonus;
        }
        CheckViewAppBonus checkViewAppBonus = new CheckViewAppBonus();
        JSONObject jsonObject = new JSONObject(response);
		// message is optional, so a successful reply without it returns a model with no message
		// set.
		try { checkViewAppBonus.setMessage(jsonObject.getString("message")); } catch (Exception e) {}
        
		return checkViewAppBonus;
	}
	

}
