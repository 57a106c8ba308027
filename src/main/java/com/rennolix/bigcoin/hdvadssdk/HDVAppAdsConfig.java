/*
 * Holds a tree of plain getter and setter data objects that HDVAppAdsConfigManager turns into JSON
 * with Gson and reads back from it, so every field name doubles as a JSON key. The root carries
 * two ints, one string and five child objects. AdsKey groups one item per network slot, and those
 * items hold string identifiers, with one type also nesting a video item. AdsConfig holds three
 * strings and many int settings. No method validates or computes anything: setters store what they
 * are given, and only the link_share, title and description getters replace null with an empty
 * string.
 */
package com.rennolix.bigcoin.hdvadssdk;

/**
 * Every nested type below is a non-static inner class, so code that builds one by hand needs an
 * enclosing instance, for example config.new AdsKey(), rather than a plain new AdsKey().
 */
public class HDVAppAdsConfig {
    /**
     * An int that was never set, or that is missing from the stored JSON, reads as 0, so callers
     * cannot tell an absent value from an explicit 0.
     */
    private int publish, use_fb_apps;
    private String link_share;
    private AdsUpdate update;
    private AdsApps_info info_apps;
    private AdsKey key;
    private AdsConfig config;

    /**
     * Holds only a banner string and a popup string, and is kept apart from the per-network items
     * under key.
     */
    private Ads_network ads_network;

    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public int getUse_fb_apps() {
        return use_fb_apps;
    }

    public void setUse_fb_apps(int use_fb_apps) {
        this.use_fb_apps = use_fb_apps;
    }

    /**
     * On a null read the empty string is written back into the field, so this getter never returns
     * null. After it has been called, a later Gson toJson writes link_share as "" instead of
     * leaving the key out.
     */
    public String getLink_share() {
        if (link_share == null) link_share = "";
        return link_share;
    }

    public void setLink_share(String link_share) {
        this.link_share = link_share;
    }

    /**
     * Returns null when the stored JSON had no update object. None of the object getters supply a
     * default, so callers must null-check each level: getUpdate().getTitle() throws when update is
     * absent.
     */
    public AdsUpdate getUpdate() {
        return update;
    }

    public void setUpdate(AdsUpdate update) {
        this.update = update;
    }

    public AdsApps_info getInfo_apps() {
        return info_apps;
    }

    public void setInfo_apps(AdsApps_info info_apps) {
        this.info_apps = info_apps;
    }

    public Ads_network getAds_network() {
        return ads_network;
    }

    public void setAds_network(Ads_network ads_network) {
        this.ads_network = ads_network;
    }

    public AdsKey getKey() {
        return key;
    }

    public void setKey(AdsKey key) {
        this.key = key;
    }

    public AdsConfig getConfig() {
        return config;
    }

    public void setConfig(AdsConfig config) {
        this.config = config;
    }

    /**
     * The two strings come back exactly as stored, and they are null when the JSON lacks them.
     */
    public class Ads_network {
        private String banner, popup;

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getPopup() {
            return popup;
        }

        public void setPopup(String popup) {
            this.popup = popup;
        }
    }

    /**
     * Both values are kept as text, and nothing here compares or parses last_version.
     */
    public class AdsApps_info {
        private String packagename, last_version;

        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getLast_version() {
            return last_version;
        }

        public void setLast_version(String last_version) {
            this.last_version = last_version;
        }
    }

    /**
     * Mixes five strings and two ints. Only title and description are defaulted, so url, type and
     * packagename can still come back null.
     */
    public class AdsUpdate {
        private String title, description, url, type, packagename;
        /**
         * status and offset_show read as 0 when they are absent, and no range is enforced on them.
         */
        private int status, offset_show;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getOffset_show() {
            return offset_show;
        }

        public void setOffset_show(int offset_show) {
            this.offset_show = offset_show;
        }

        /**
         * Uses the same null-to-empty write-back as getLink_share: the first read of a null title
         * stores "" in the field.
         */
        public String getTitle() {
            if (title == null) title = "";
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Never returns null, for the same write-back reason as getTitle.
         */
        public String getDescription() {
            if (description == null) description = "";
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }
    }

    /**
     * The admob and facebook slots share AdsNetworkKeyItem (banner, popup, video), while each
     * other slot has a type of its own. Any slot is null when its key is missing from the JSON.
     */
    public class AdsKey {

        private AdsNetworkKeyItem admob, facebook;
        private AdsStartAppKeyItem startapps;
        private AdsAdColonyKeyItem adcolony;
        private AdsAdInMobiKeyItem inmobi;
        private AdsAdAdxmiKeyItem adxmi;
        private AdsAdPokktKeyItem pokkt;
        private AdsAdVungleKeyItem vungle;
        private AdsUnityKeyItem unityads;

        public AdsNetworkKeyItem getAdmob() {
            return admob;
        }

        public void setAdmob(AdsNetworkKeyItem admob) {
            this.admob = admob;
        }

        public AdsNetworkKeyItem getFacebook() {
            return facebook;
        }

        public void setFacebook(AdsNetworkKeyItem facebook) {
            this.facebook = facebook;
        }

        public AdsAdColonyKeyItem getAdcolony() {
            return adcolony;
        }

        public AdsStartAppKeyItem getStartapps() {
            return startapps;
        }

        public void setStartapps(AdsStartAppKeyItem startapps) {
            this.startapps = startapps;
        }

        public void setAdcolony(AdsAdColonyKeyItem adcolony) {
            this.adcolony = adcolony;
        }

        public AdsAdPokktKeyItem getPokkt() {
            return pokkt;
        }

        public void setPokkt(AdsAdPokktKeyItem pokkt) {
            this.pokkt = pokkt;
        }

        public AdsAdVungleKeyItem getVungle() {
            return vungle;
        }

        public void setVungle(AdsAdVungleKeyItem vungle) {
            this.vungle = vungle;
        }

        public AdsAdAdxmiKeyItem getAdxmi() {
            return adxmi;
        }

        public void setAdxmi(AdsAdAdxmiKeyItem adxmi) {
            this.adxmi = adxmi;
        }

        public AdsAdInMobiKeyItem getInmobi() {
            return inmobi;
        }

        public void setInmobi(AdsAdInMobiKeyItem inmobi) {
            this.inmobi = inmobi;
        }

        public AdsUnityKeyItem getUnityads() {
            return unityads;
        }

        public void setUnityads(AdsUnityKeyItem unityads) {
            this.unityads = unityads;
        }
    }

    /**
     * Shared by the admob and facebook slots of AdsKey. Its video member is a further inner class,
     * so building one by hand needs an AdsNetworkKeyItem instance and not just the root.
     */
    public class AdsNetworkKeyItem {
        private String banner, popup;
        private AdsNetworkKeyVideo video;

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getPopup() {
            return popup;
        }

        public void setPopup(String popup) {
            this.popup = popup;
        }

        public AdsNetworkKeyVideo getVideo() {
            return video;
        }

        public void setVideo(AdsNetworkKeyVideo video) {
            this.video = video;
        }

        /**
         * Sits two levels deep: in the JSON it appears as the video object inside admob or
         * facebook, holding app_id and ad_unit_id.
         */
        public class AdsNetworkKeyVideo {
            private String app_id, ad_unit_id;

            public String getApp_id() {
                return app_id;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public String getAd_unit_id() {
                return ad_unit_id;
            }

            public void setAd_unit_id(String ad_unit_id) {
                this.ad_unit_id = ad_unit_id;
            }
        }
    }

    /**
     * devid and appid are plain strings with no default, so both return null when absent.
     */
    public class AdsStartAppKeyItem {
        private String devid, appid;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getDevid() {
            return devid;
        }

        public void setDevid(String devid) {
            this.devid = devid;
        }
    }

    /**
     * Holds appid and zoneid as given, with no checks.
     */
    public class AdsAdColonyKeyItem {
        private String appid, zoneid;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getZoneid() {
            return zoneid;
        }

        public void setZoneid(String zoneid) {
            this.zoneid = zoneid;
        }
    }

    /**
     * security is handled like any other string here: it is stored and serialized as plain text
     * with the rest of the object.
     */
    public class AdsAdPokktKeyItem {
        private String appid, security;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(String security) {
            this.security = security;
        }
    }

    /**
     * The only type here with a single appid field.
     */
    public class AdsAdVungleKeyItem {
        private String appid;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }
    }

    /**
     * appsecret is stored and written to JSON like every other field, with no special handling.
     */
    public class AdsAdAdxmiKeyItem {
        private String appid, appsecret;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppsecret() {
            return appsecret;
        }

        public void setAppsecret(String appsecret) {
            this.appsecret = appsecret;
        }
    }

    /**
     * placementId uses camelCase while its sibling accountid does not, and Gson matches the name
     * literally, so the JSON key must also read placementId.
     */
    public class AdsAdInMobiKeyItem {
        private String accountid, placementId;

        public String getAccountid() {
            return accountid;
        }

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public String getPlacementId() {
            return placementId;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }
    }

    /**
     * Holds only game_id, which is null when the unityads object omits it.
     */
    public class AdsUnityKeyItem {
        private String game_id;

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }
    }

    /**
     * Holds three strings and eighteen ints. Each int reads 0 when absent, and no getter here
     * substitutes a default for the strings, so they may be null.
     */
    public class AdsConfig {

        private String mess_invite_fb, message_invite_bigcoin, email_sale;
        /**
         * Gson reads these by name, so splitting or reordering this list is harmless. Renaming any
         * entry, however, stops already-stored JSON from filling it.
         */
        private int show_like_facebook, show_sub_youtube,
                show_share_facebook, show_invite_fb, show_group_fb, show_view_ads,
                show_view_popup, sms_validate_account,
                min_coin_validate_account, auto_open_appstore,
                open_app_show_ads, close_app_show_ads,
                fix_admob_320_50, show_click_ads_bonus,
                show_rotate_bonus, time_start_show_popup_ads_network,
                offset_time_show_popup_ads_network, offset_time_show_notify_watch_video;

        /**
         * The value is stored as an int, so a JSON value with a fraction or beyond the int range
         * fails the whole Gson parse and not just this field. HDVAppAdsConfigManager.getConfig
         * then catches the error and returns null.
         */
        public int getOffset_time_show_popup_ads_network() {
            return offset_time_show_popup_ads_network;
        }

        public void setOffset_time_show_popup_ads_network(int offset_time_show_popup_ads_network) {
            this.offset_time_show_popup_ads_network = offset_time_show_popup_ads_network;
        }

        public int getOffset_time_show_notify_watch_video() {
            return offset_time_show_notify_watch_video;
        }

        public void setOffset_time_show_notify_watch_video(int offset_time_show_notify_watch_video) {
            this.offset_time_show_notify_watch_video = offset_time_show_notify_watch_video;
        }

        /**
         * No unit or lower bound is fixed here, and the value passes through exactly as parsed.
         */
        public int getTime_start_show_popup_ads_network() {
            return time_start_show_popup_ads_network;
        }

        public void setTime_start_show_popup_ads_network(int time_start_show_popup_ads_network) {
            this.time_start_show_popup_ads_network = time_start_show_popup_ads_network;
        }

        public int getShow_click_ads_bonus() {
            return show_click_ads_bonus;
        }

        public void setShow_click_ads_bonus(int show_click_ads_bonus) {
            this.show_click_ads_bonus = show_click_ads_bonus;
        }

        public int getShow_rotate_bonus() {
            return show_rotate_bonus;
        }

        public void setShow_rotate_bonus(int show_rotate_bonus) {
            this.show_rotate_bonus = show_rotate_bonus;
        }

        public int getShow_view_ads() {
            return show_view_ads;
        }

        public void setShow_view_ads(int show_view_ads) {
            this.show_view_ads = show_view_ads;
        }

        public int getShow_view_popup() {
            return show_view_popup;
        }

        public void setShow_view_popup(int show_view_popup) {
            this.show_view_popup = show_view_popup;
        }

        public int getShow_like_facebook() {
            return show_like_facebook;
        }

        public void setShow_like_facebook(int show_like_facebook) {
            this.show_like_facebook = show_like_facebook;
        }

        public int getShow_sub_youtube() {
            return show_sub_youtube;
        }

        public void setShow_sub_youtube(int show_sub_youtube) {
            this.show_sub_youtube = show_sub_youtube;
        }

        public int getShow_share_facebook() {
            return show_share_facebook;
        }

        public void setShow_share_facebook(int show_share_facebook) {
            this.show_share_facebook = show_share_facebook;
        }

        public int getShow_invite_fb() {
            return show_invite_fb;
        }

        public int getShow_group_fb() {
            return show_group_fb;
        }

        public void setShow_group_fb(int show_group_fb) {
            this.show_group_fb = show_group_fb;
        }

        public void setShow_invite_fb(int show_invite_fb) {
            this.show_invite_fb = show_invite_fb;
        }

        /**
         * The string is returned as stored, or null when it is absent; the getter does not check
         * its format.
         */
        public String getEmail_sale() {
            return email_sale;
        }

        public void setEmail_sale(String email_sale) {
            this.email_sale = email_sale;
        }

        public String getMess_invite_fb() {
            return mess_invite_fb;
        }

        public void setMess_invite_fb(String mess_invite_fb) {
            this.mess_invite_fb = mess_invite_fb;
        }

        public String getMessage_invite_bigcoin() {
            return message_invite_bigcoin;
        }

        public void setMessage_invite_bigcoin(String message_invite_bigcoin) {
            this.message_invite_bigcoin = message_invite_bigcoin;
        }

        /**
         * A plain int like the show_ fields: nothing here restricts it to 0 or 1.
         */
        public int getSms_validate_account() {
            return sms_validate_account;
        }

        public void setSms_validate_account(int sms_validate_account) {
            this.sms_validate_account = sms_validate_account;
        }

        /**
         * A negative or zero value is kept as given, because this class never checks it.
         */
        public int getMin_coin_validate_account() {
            return min_coin_validate_account;
        }

        public void setMin_coin_validate_account(int min_coin_validate_account) {
            this.min_coin_validate_account = min_coin_validate_account;
        }

        public int getAuto_open_appstore() {
            return auto_open_appstore;
        }

        public void setAuto_open_appstore(int auto_open_appstore) {
            this.auto_open_appstore = auto_open_appstore;
        }

        public int getOpen_app_show_ads() {
            return open_app_show_ads;
        }

        public void setOpen_app_show_ads(int open_app_show_ads) {
            this.open_app_show_ads = open_app_show_ads;
        }

        public int getClose_app_show_ads() {
            return close_app_show_ads;
        }

        public void setClose_app_show_ads(int close_app_show_ads) {
            this.close_app_show_ads = close_app_show_ads;
        }

        /**
         * Like the other ints, this is not limited to 0 or 1 here, and any parsed value is
         * returned unchanged.
         */
        public int getFix_admob_320_50() {
            return fix_admob_320_50;
        }

        public void setFix_admob_320_50(int fix_admob_320_50) {
            this.fix_admob_320_50 = fix_admob_320_50;
        }
    }
}
