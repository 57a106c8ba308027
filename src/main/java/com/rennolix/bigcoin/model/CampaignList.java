/*
 * Groups CampaignItem objects into four separate lists, one per field, on top of whatever
 * ErrorItem carries. Each list is held by reference through plain getters and setters, so changes
 * made to a returned list show up in this object.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class CampaignList extends ErrorItem {

    /**
     * All four lists stay null until they are set, so callers must check them before iterating.
     */
    private ArrayList<CampaignItem> listItemInstall;
    private ArrayList<CampaignItem> listItemOpen;
    private ArrayList<CampaignItem> listItemShare;
    private ArrayList<CampaignItem> listItemPlayGame;


    public ArrayList<CampaignItem> getListItemInstall() {
        return listItemInstall;
    }

    public void setListItemInstall(ArrayList<CampaignItem> listItemInstall) {
        this.listItemInstall = listItemInstall;
    }

    public ArrayList<CampaignItem> getListItemOpen() {
        return listItemOpen;
    }

    public void setListItemOpen(ArrayList<CampaignItem> listItemOpen) {
        this.listItemOpen = listItemOpen;
    }

    public ArrayList<CampaignItem> getListItemShare() {
        return listItemShare;
    }

    public void setListItemShare(ArrayList<CampaignItem> listItemShare) {
        this.listItemShare = listItemShare;
    }


    public ArrayList<CampaignItem> getListItemPlayGame() {
        return listItemPlayGame;
    }

    public void setListItemPlayGame(ArrayList<CampaignItem> listItemPlayGame) {
        this.listItemPlayGame = listItemPlayGame;
    }
}
