/*
 * Provides hashing helpers and declares string functions implemented in the native library loaded
 * when the class initializes. getKeyHash and md5 are computed in Java and return "" on failure.
 * Every native method takes and returns strings, and its behavior lives entirely in the library.
 * FileUtil uses md5 to derive file names and keys, getKeyHash as a decoding key, and
 * encodeString/decodeString through encodeRes/decodeRes.
 */
package com.rennolix.bigcoin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class SecurityUtil {
    // Native library backing the methods declared below
    static {
        // If the library cannot be loaded, this throws UnsatisfiedLinkError during class
        // initialization, so even md5 and getKeyHash become unusable.
        System.loadLibrary("BigCoin");
    }


    /**
     * Hashes the first signing certificate with "SHA" (SHA-1, 20 bytes) and Base64-encodes it.
     * Returns "" when there are no signatures or a lookup fails.
     */
    public static String getKeyHash(Context context) {
        try {
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signs.length > 0) {
                Signature sign = signs[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sign.toByteArray());
                String key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                // Base64.DEFAULT ends with a newline; trim removes it so the key is 28 characters.
                return key.trim();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the platform-default bytes of s, or "" if
     * hashing throws.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit bytes, e.g. 0x0a becomes "0a" rather than "a", keeping the
                // output 32 characters.
                if (h.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * String transforms performed by the native library; FileUtil.encodeRes and decodeRes call
     * encodeString and decodeString.
     */
    public static native String encodeServer(String token, String content);

    public static native String decodeServer(String token, String content);

    public static native String encodeString(String token, String content);

    public static native String decodeString(String token, String content);

    /**
     * Every GetApiKey method from here down is a separate native entry point with the same four
     * string parameters and a String result.
     */
    public static native String loginGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String registerGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getInfoAllGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String reloadCoinGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String clientResponseNotifyGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String changeCostGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String extraInfoUserGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String checkTypeLoginGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String sendInviteCodeGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getHistoryBonusInstallGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getHistoryWaitInstallGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String trackingInstallGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String checkBonusInstallAppGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getListCampaignGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getListEventCampaignGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getCampaignQuestionGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getListTypeBonusGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getListGroupFBGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String logJoinGroupFBGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getListYoutubeChannelGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getListViewYoutubeGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String logBonusViewYoutubeGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getFQAGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String sendFeedbackGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String logOpenAppGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String checkShareFacebookGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getListTypeFeedbackGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getListFanpageGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String checkAllBonusUserGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getInfoAppGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String checkViewAppBonusGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getTopRankUserGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String checkRotateGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String checkAnswerEventGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getHistoryMoneyExchangeGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getNotifyDetailGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String moneyExchangeGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String trackingClickViewPopupGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String checkClickAdsUserGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String sendGCMIdGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String checkInviteFriendGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getAppViewInfoGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String logSubscribeNotBigCoinGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String logLikePageNotBigCoinGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String sendPhoneNumberGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String checkBonusOpenAppGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String checkViewPopupUserGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String logBlackListAppGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String sendActiveCodeGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String checkWatchAdsGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String detailCampaignGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String sendVirtualDeviceInfoGetApiKey(String token, String deivceName, String version, String timeStamp);

    public static native String getControlBigcoinGetApiKey(String token, String deivceName, String version, String timeStamp);

}
