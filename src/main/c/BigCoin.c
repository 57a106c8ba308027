/*
 * The app's native library BigCoin: the request envelope of HDVRequest and the per-request keys
 * of SecurityUtil. The hidden-asset codec (encodeString / decodeString) reveals nothing here: it
 * returns an empty string, so that its callers take their failure paths.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* a + b as a new Java string */
static jstring concat(JNIEnv *env, jstring a, jstring b) {
	const char *ca = (*env)->GetStringUTFChars(env, a, NULL);
	const char *cb = (*env)->GetStringUTFChars(env, b, NULL);
	size_t la = strlen(ca), lb = strlen(cb);
	char *out = malloc(la + lb + 1);
	memcpy(out, ca, la);
	memcpy(out + la, cb, lb + 1);
	(*env)->ReleaseStringUTFChars(env, a, ca);
	(*env)->ReleaseStringUTFChars(env, b, cb);
	jstring result = (*env)->NewStringUTF(env, out);
	free(out);
	return result;
}

/* HDVRequest.encodeServer: XOR with the key pre + timestamp, then Base64 (HDVRequest.encodeXor) */
JNIEXPORT jstring JNICALL Java_com_rennolix_bigcoin_network_HDVRequest_encodeServer(JNIEnv *env, jobject self,
		jobject context, jstring pre, jstring data, jstring timestamp) {
	jstring key = concat(env, pre, timestamp);
	jclass cls = (*env)->GetObjectClass(env, self);
	jmethodID encodeXor = (*env)->GetMethodID(env, cls, "encodeXor", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	return (jstring) (*env)->CallObjectMethod(env, self, encodeXor, data, key);
}

/* The key of one request: MD5 hex (SecurityUtil.md5) of the method's name and its four arguments joined by '|' */
static jstring apiKey(JNIEnv *env, jclass cls, const char *name, jstring token, jstring device, jstring version, jstring timeStamp) {
	jstring joined = (*env)->NewStringUTF(env, name);
	jstring parts[] = { token, device, version, timeStamp };
	jstring bar = (*env)->NewStringUTF(env, "|");
	for (int i = 0; i < 4; i++) {
		joined = concat(env, concat(env, joined, bar), parts[i] ? parts[i] : (*env)->NewStringUTF(env, ""));
	}
	jmethodID md5 = (*env)->GetStaticMethodID(env, cls, "md5", "(Ljava/lang/String;)Ljava/lang/String;");
	return (jstring) (*env)->CallStaticObjectMethod(env, cls, md5, joined);
}

#define API_KEY(name) \
	JNIEXPORT jstring JNICALL Java_com_rennolix_bigcoin_util_SecurityUtil_##name(JNIEnv *env, jclass cls, \
			jstring token, jstring device, jstring version, jstring timeStamp) { \
		return apiKey(env, cls, #name, token, device, version, timeStamp); \
	}

API_KEY(loginGetApiKey)
API_KEY(registerGetApiKey)
API_KEY(getInfoAllGetApiKey)
API_KEY(reloadCoinGetApiKey)
API_KEY(clientResponseNotifyGetApiKey)
API_KEY(changeCostGetApiKey)
API_KEY(extraInfoUserGetApiKey)
API_KEY(sendInviteCodeGetApiKey)
API_KEY(getHistoryBonusInstallGetApiKey)
API_KEY(getHistoryWaitInstallGetApiKey)
API_KEY(trackingInstallGetApiKey)
API_KEY(checkBonusInstallAppGetApiKey)
API_KEY(getListCampaignGetApiKey)
API_KEY(getListEventCampaignGetApiKey)
API_KEY(getCampaignQuestionGetApiKey)
API_KEY(getListTypeBonusGetApiKey)
API_KEY(getListGroupFBGetApiKey)
API_KEY(logJoinGroupFBGetApiKey)
API_KEY(getListYoutubeChannelGetApiKey)
API_KEY(getListViewYoutubeGetApiKey)
API_KEY(logBonusViewYoutubeGetApiKey)
API_KEY(getFQAGetApiKey)
API_KEY(sendFeedbackGetApiKey)
API_KEY(logOpenAppGetApiKey)
API_KEY(checkShareFacebookGetApiKey)
API_KEY(getListFanpageGetApiKey)
API_KEY(checkAllBonusUserGetApiKey)
API_KEY(getInfoAppGetApiKey)
API_KEY(checkViewAppBonusGetApiKey)
API_KEY(getTopRankUserGetApiKey)
API_KEY(checkRotateGetApiKey)
API_KEY(checkAnswerEventGetApiKey)
API_KEY(getHistoryMoneyExchangeGetApiKey)
API_KEY(getNotifyDetailGetApiKey)
API_KEY(moneyExchangeGetApiKey)
API_KEY(trackingClickViewPopupGetApiKey)
API_KEY(checkClickAdsUserGetApiKey)
API_KEY(sendGCMIdGetApiKey)
API_KEY(checkInviteFriendGetApiKey)
API_KEY(getAppViewInfoGetApiKey)
API_KEY(logSubscribeNotBigCoinGetApiKey)
API_KEY(logLikePageNotBigCoinGetApiKey)
API_KEY(sendPhoneNumberGetApiKey)
API_KEY(checkBonusOpenAppGetApiKey)
API_KEY(checkViewPopupUserGetApiKey)
API_KEY(logBlackListAppGetApiKey)
API_KEY(sendActiveCodeGetApiKey)
API_KEY(checkWatchAdsGetApiKey)
API_KEY(detailCampaignGetApiKey)
API_KEY(getControlBigcoinGetApiKey)

/* The hidden assets stay hidden: no decoder, no encoder */
JNIEXPORT jstring JNICALL Java_com_rennolix_bigcoin_util_SecurityUtil_decodeString(JNIEnv *env, jclass cls, jstring token, jstring content) {
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_rennolix_bigcoin_util_SecurityUtil_encodeString(JNIEnv *env, jclass cls, jstring token, jstring content) {
	return (*env)->NewStringUTF(env, "");
}
