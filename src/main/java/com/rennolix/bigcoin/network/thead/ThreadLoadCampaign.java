/*
 * Fetches the logged-in user's campaign list and fills the install, open and share tabs of a
 * GetCoinTabFragment. Install campaigns are filtered: ones with a share bonus are dropped, and
 * blacklisted packages are dropped if the user has not touched them yet. A blacklisted package the
 * user has touched is removed from the blacklist instead. Open campaigns whose scheme is in the
 * hidden-app list are dropped. The filtered lists are copied into the tab adapters on the UI
 * thread. Afterwards the fragment's thread field is set to null, and all three tabs are refreshed
 * along with the install tab's YouTube video.
 */
package com.rennolix.bigcoin.network.thead;

import android.os.Build;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinTabFragment;
import com.rennolix.bigcoin.global.AppPackageManager;
import com.rennolix.bigcoin.global.AppRemoveManager;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.CampaignList;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadLoadCampaign extends Thread {
    private BaseActivity activity;
    private HDVNetwork network;
    private GetCoinTabFragment fragment;
    /**
     * Kept in a field because logBlackListApp reads it from a separate thread.
     */
    private InfoUser infoUser;

    public ThreadLoadCampaign(GetCoinTabFragment fragment) {
        this.fragment = fragment;
        this.activity = (BaseActivity) fragment.getActivity();
        this.network = this.activity.getNetwork();
    }

    public void run() {
        this.infoUser = this.activity.getInfoUser();
        if (this.infoUser != null && this.infoUser.getId_user() != null && this.infoUser.getId_user().length() > 0) {
            try {
                // Re-read because the fragment may now belong to a different activity than at
                // construction.
                this.activity = (BaseActivity) this.fragment.getActivity();
                // Activity.isDestroyed exists only from API 17, hence the version check; these
                // early returns also skip the final refresh and leave the fragment's thread field
                // set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.activity.isDestroyed()) {
                    return;
                }
                if (this.activity.isFinishing()) {
                    return;
                }
                // A code other than 200 shows the server's error text and skips all filtering.
                CampaignList listCampaign = this.network.getListCampaign(this.activity, this.infoUser.getId_user(), this.infoUser.getTime_server());
                if (listCampaign.getCodeError() != 200) {
                    DialogHDV.showNotify(this.activity, listCampaign.getMessageError(), null, this.activity.getString(R.string.ok), null);
                } else {
                    try {
                        // An interrupt only cuts the 500 ms pause short; loading continues.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    CampaignItem item;
                    ArrayList<String> listPackageBlackList = AppPackageManager.getListAppBlackList(this.activity);
                    ArrayList<CampaignItem> listInstall = listCampaign.getListItemInstall();
                    // Removes matching items in place and steps i back one so the next item, which
                    // shifts into slot i, is not skipped. For example, in [A,B,C] with B removed
                    // at i=1, i becomes 0 and the next pass checks C at 1.
                    for (int i = 0; i < listInstall.size(); i++) {
                        item = listInstall.get(i);
                        if (item.getShare_bonus() == 1) {
                            // remove(Object) drops the first element equal to item, which is the
                            // one at index i unless an equal item comes earlier.
                            listInstall.remove(item);
                            i--;
                        } else {
                            String packageName = item.getScheme();
                            if (listPackageBlackList.contains(packageName)) {
                                // A blacklisted campaign is dropped only when both its waiting
                                // value and its user-click value are 0.
                                if (item.getWaitting() == 0 && item.getUser_click() == 0) {
                                    listInstall.remove(item);
                                    i--;
                                    // Reports the dropped package to the server on its own thread,
                                    // without waiting.
                                    logBlackListApp(item);
                                } else {
                                    // The campaign stays in the list, and its package is taken off
                                    // the local blacklist.
                                    AppPackageManager.deleteAppBlackList(this.activity, packageName);
                                }
                            }
                        }
                    }
                    ArrayList<String> listAppHiden = AppRemoveManager.getListAppHiden(this.activity);
                    ArrayList<CampaignItem> listOpen = listCampaign.getListItemOpen();
                    // Same in-place removal as above, but by index, keyed on each item's scheme.
                    for (int i = 0; i < listOpen.size(); i++) {
                        if (listAppHiden.contains(listOpen.get(i).getScheme())) {
                            listOpen.remove(i);
                            i--;
                        }
                    }
                    // The adapters' lists are changed on the UI thread, where their ListViews
                    // read them. Posts run in order, so the tabs refresh after these changes.
                    this.activity.runOnUiThread(new Runnable() {
                        // Each tab is handled in its own try, so a tab whose fragment or adapter
                        // is missing does not stop the others; failures are ignored silently.
                        public void run() {
                            try {
                                fragment.getFragmentGetCoinInstall().updateListCampaign();
                            } catch (Exception e) {
                            }
                            try {
                                ArrayList<CampaignItem> listCurrentItem = fragment.getFragmentGetCoinInstall().getAdapter().getListItem();
                                listCurrentItem.clear();
                                // listInstall is the filtered list from above, so share-bonus and
                                // untouched blacklisted campaigns never reach the install tab.
                                listCurrentItem.addAll(listInstall);
                            } catch (Exception e) {
                            }
                            try {
                                ArrayList<CampaignItem> listCurrentItem = fragment.getFragmentGetCoinOpen().getAdapter().getListItem();
                                listCurrentItem.clear();
                                listCurrentItem.addAll(listCampaign.getListItemOpen());
                            } catch (Exception e) {
                            }
                            try {
                                ArrayList<CampaignItem> listCurrentItem = fragment.getFragmentGetCoinShare().getAdapter().getListItem();
                                listCurrentItem.clear();
                                listCurrentItem.addAll(listCampaign.getListItemShare());
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
                DialogErrorNetwork.show(this.activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success, a server error code or a caught exception, but not after the
            // early returns above.
            try {
                this.fragment.setThreadLoadCampaign(null);
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            fragment.getFragmentGetCoinInstall().updateListCampaign();
                            fragment.getFragmentGetCoinOpen().updateListCampaign();
                            fragment.getFragmentGetCoinShare().updateListCampaign();
                            // Runs only if the three updates before it succeed, since one try
                            // covers all four calls.
                            fragment.getFragmentGetCoinInstall().loadVideoYoutube();
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fire-and-forget: the request runs on a new thread, and any failure is only printed.
     */
    private void logBlackListApp(final CampaignItem item) {
        new Thread() {
            public void run() {
                try {
                    ThreadLoadCampaign.this.network.logBlackListApp(ThreadLoadCampaign.this.activity, ThreadLoadCampaign.this.infoUser.getId_user(), ThreadLoadCampaign.this.infoUser.getTime_server(), item.getScheme());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }
}
