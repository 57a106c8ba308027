/*
 * Describes one reward entry with a title, an int icon, an int value and a notification count kept
 * as text, plus optional extra info, an icon URL and an id. The POSITION_ITEM constants number
 * twelve kinds of entry from 1 to 12. compare orders entries by value, while equal and
 * checkExistInList treat two entries as the same when their icon ints match.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class DailyReward {

    public static final int POSITION_ITEM_INVITE_FACEBOOK = 1;
    public static final int POSITION_ITEM_EVENT_CAMPAIGN = 2;
    public static final int POSITION_ITEM_CLICK_ADS = 3;
    public static final int POSITION_ITEM_VIEW_APP = 4;
    public static final int POSITION_ITEM_VIEW_POPUP = 5;
    public static final int POSITION_ITEM_WATCH_VIDEO = 6;
    public static final int POSITION_ITEM_ROTATE = 7;
    public static final int POSITION_ITEM_SHARE = 8;
    public static final int POSITION_ITEM_LIKE_FANPAGE = 9;
    public static final int POSITION_ITEM_VIDEO_YOUTUBE = 10;
    public static final int POSITION_ITEM_GROUP_FB = 11;
    public static final int POSITION_ITEM_SUBSCRIBE_YOUTUBE = 12;

    private String title;
    private int icon;
    private int value;
    private String infoMore;
    private String numberNotify;
    private String iconUrl;
    private String id;

    /**
     * The constructor leaves infoMore, iconUrl and id null.
     */
    public DailyReward(String title, int icon, int value, String numberNotify) {
        this.title = title;
        this.icon = icon;
        this.value = value;
        this.numberNotify = numberNotify;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getNumberNotify() {
        return numberNotify;
    }

    /**
     * The int overload stores the number's decimal text, so 5 becomes "5", and getNumberNotify
     * returns a String either way.
     */
    public void setNumberNotify(int numberNotify) {
        this.numberNotify = String.valueOf(numberNotify);
    }

    public void setNumberNotify(String numberNotify) {
        this.numberNotify = numberNotify;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getInfoMore() {
        return infoMore;
    }

    public void setInfoMore(String infoMore) {
        this.infoMore = infoMore;
    }

    /**
     * Returns -1, 0 or 1 by value alone; for example, value 3 against 7 gives -1, which fits
     * ascending order.
     */
    public int compare(DailyReward item) {
        if (value < item.getValue())
            return -1;
        else if (value > item.getValue())
            return 1;
        return 0;
    }

    /**
     * Compares only the icon ints and ignores title and value, so two entries with the same icon
     * count as equal.
     */
    public boolean equal(DailyReward item) {
        if (icon == item.getIcon())
            return true;
        return false;
    }

    /**
     * A linear scan that stops at the first icon match; an empty list gives false and a null list
     * throws NullPointerException.
     */
    public boolean checkExistInList(ArrayList<DailyReward> list) {
        for (int index = 0 ; index < list.size() ; index++)
            if (equal(list.get(index)))
                return true;
        return false;
    }

}
