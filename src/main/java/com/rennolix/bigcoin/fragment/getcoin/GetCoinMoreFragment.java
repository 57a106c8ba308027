/*
 * Builds a list of reward rows (watch ads, like fanpage, YouTube videos), shown according to the
 * ads config, and opens other screens when they are clicked. Two seconds after initData,
 * updateListCampaign starts three background loads: fan pages, a loop that polls the cached bonus
 * info for watch-ad items, and a YouTube video list. Each load stores its result in a field and
 * posts showNotifyCoinMore to the UI thread, which sets each row's count and passes their sum to
 * the tab fragment. While GetCoinTabFragment stays the current screen, the ad loop also recounts
 * available bonuses for the activity badge every two seconds.
 */
package com.rennolix.bigcoin.fragment.getcoin;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.google.gson.Gson;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.DailyRewardAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.reward.ListVideoYoutubeFragment;
import com.rennolix.bigcoin.fragment.reward.ListWatchAdsFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.CallbackSuccess;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsBonusClick;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsViewPopup;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsWatchVideoUtils;
import com.rennolix.bigcoin.model.AdsInfoItem;
import com.rennolix.bigcoin.model.CheckAllBonus;
import com.rennolix.bigcoin.model.DailyReward;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.model.InfoAll;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.VideoYoutubeItem;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.network.thead.ThreadGetListFanPage;
import com.rennolix.bigcoin.network.thead.ThreadGetListVideoYoutube;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;

/**
 * Nhận xu như thế nào?
 */
public class GetCoinMoreFragment extends BaseFragment implements AdapterView.OnItemClickListener {
  /**
   * Time of the last accepted row click in milliseconds; it starts at 0, so the first click always
   * passes.
   */
  private long timeClickItem;
  private HDVAppAdsConfig.AdsConfig adsConfig;

  private ListView lvDailyReward;
  private DailyRewardAdapter adapter;
  /**
   * The like and watch-ads rows stay null when their config flag is not 1; only the YouTube row is
   * always created.
   */
  private DailyReward dailyRewardLikeFB;
  private DailyReward dailyRewardWatchAds;
  private DailyReward dailyRewardWatchYoutube;

  private InfoUser infoUser;
  private HDVNetwork network;
  private InfoAll infoAll;
  private ListWatchAdsFragment fragmentWatchAds;
  /**
   * Watch-ad items whose status is 1 and whose ad is loaded, rebuilt on every pass of the ad loop
   * and read on the UI thread by showNotifyCoinMore.
   */
  private ArrayList<AdsInfoItem> listServer;

  private ListVideoYoutubeFragment fragmentListVideo;
  private ArrayList<VideoYoutubeItem> listVideo;
  /**
   * Non-null while a video fetch is running, so loadVideoYoutube does not start a second one; the
   * callback sets it back to null.
   */
  private ThreadGetListVideoYoutube threadGetListVideoYoutube;

  private ArrayList<FacebookFanpageInfo> listPage;
  /**
   * Non-null while the ad loop runs, so loadQuangCao does not start it twice; the loop sets it
   * back to null when it ends.
   */
  private Thread threadLoadQuangCao;

  private GetCoinTabFragment fragmentTab;

  /**
   * Only this constructor sets fragmentTab, which showNotifyCoinMore needs; the no-argument one
   * leaves it null.
   */
  @SuppressLint("ValidFragment")
  public GetCoinMoreFragment(GetCoinTabFragment fragmentTab) {
    this.fragmentTab = fragmentTab;
  }

  public GetCoinMoreFragment() {
  }

  @Override
  protected int getResIdLayout() {
    return R.layout.daily_reward_layout;
  }

  @Override
  protected void initView() {
    createView(view);
  }

  @Override
  protected void initData() {

    // The Handler posts to the calling thread's looper, so the loads start 2000 ms after initData.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Tai danh sach fanpage, quang cao va video
        updateListCampaign();
      }
    }, 2000);
  }

  private void createView(View v) {
    //Khoi tao
    network = getBaseActivity().getNetwork();
    infoUser = getBaseActivity().getInfoUser();
    adsConfig = ((BigcoinApplication) getActivity().getApplication()).getHDVAppAdsConfig().getConfig();

    try {
      // The bonus info is JSON cached under "info_bonus"; if it is missing or unparsable, infoAll
      // stays null and the ad loop reads it again later.
      String info_all = SharedPreferencesGlobalUtil.getValue(this.getActivity(), "info_bonus");
      Gson gson = new Gson();

      infoAll = gson.fromJson(info_all, InfoAll.class);
    } catch (Exception e) {
    }

    //Set up list qua tang
    lvDailyReward = (ListView) v.findViewById(R.id.list_daily_reward);

    ArrayList<DailyReward> listDailys = new ArrayList<DailyReward>();

    // Rows are added in this order: watch ads, like fanpage, YouTube. Each starts with the value
    // "0", and its count is filled in later by showNotifyCoinMore.
    if (adsConfig.getShow_view_ads() == 1) {
      dailyRewardWatchAds = new DailyReward(getString(R.string.campaign_view_ads), R.drawable.ic_watch_ad_video, DailyReward.POSITION_ITEM_WATCH_VIDEO, "0");
      listDailys.add(dailyRewardWatchAds);
    }

    if (adsConfig.getShow_like_facebook() == 1) {
      dailyRewardLikeFB = new DailyReward(getString(R.string.campaign_like), R.drawable.ic_like_fanpage, DailyReward.POSITION_ITEM_LIKE_FANPAGE, "0");
      listDailys.add(dailyRewardLikeFB);
    }

    dailyRewardWatchYoutube = new DailyReward(getString(R.string.campaign_view_youtube), R.drawable.ic_subscribe_youtube, DailyReward.POSITION_ITEM_VIDEO_YOUTUBE, "0");
    listDailys.add(dailyRewardWatchYoutube);

    adapter = new DailyRewardAdapter(this, 1, listDailys);
    lvDailyReward.setAdapter(adapter);

    //Bat su kien item
    lvDailyReward.setOnItemClickListener(this);
  }


  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Chan click lien tiep trong vong 1 giay
    if ((System.currentTimeMillis() - timeClickItem) > 1000) {
      timeClickItem = System.currentTimeMillis();

      DailyRewardAdapter adapter = (DailyRewardAdapter) lvDailyReward.getAdapter();
      // The action is chosen by the row's value rather than by its position, so rows hidden by the
      // config do not shift which handler runs.
      DailyReward dailyReward = adapter.getListDailyReward().get(position);

      // Like fanpage, video youtube,...
      if (dailyReward.getValue() == DailyReward.POSITION_ITEM_LIKE_FANPAGE)
        clickButtonLikeFB();
      else if (dailyReward.getValue() == DailyReward.POSITION_ITEM_WATCH_VIDEO)
        clickButtonWatchAds();
      else if (dailyReward.getValue() == DailyReward.POSITION_ITEM_VIDEO_YOUTUBE)
        clickButtonVideoYoutube();
    }
  }

  /*
    Cac mo fragment xem quang cao
   */
  public void clickButtonWatchAds() {
    if (fragmentWatchAds == null) {
      fragmentWatchAds = new ListWatchAdsFragment();
    }

    try {
      // When infoAll is null the exception is swallowed and the fragment keeps whatever list it
      // had before.
      fragmentWatchAds.setListItem(infoAll.getList_watch_ads());
    } catch (Exception e) {
    }

    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).nextFragment(fragmentWatchAds);
    }
  }

  /*
    Cac mo tab like fanpage
   */
  private void clickButtonLikeFB() {
    // The fan-page thread is started and not tracked, and no result is handled here.
    new ThreadGetListFanPage(getBaseActivity()).start();
  }

  /*
    Cac mo tab video youtube
   */
  private void clickButtonVideoYoutube() {
    if (fragmentListVideo == null) {
      fragmentListVideo = new ListVideoYoutubeFragment();
    }

    try {
      // The video screen gets a new empty list here, not listVideo.
      fragmentListVideo.setListItem(new ArrayList<>());
    } catch (Exception e) {
    }

    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).nextFragment(fragmentListVideo);
    }
  }

  /*
    Ham dung de nhan gia tri update tu fragment campaign tra ve
   */
  public synchronized void updateListCampaign() {
    // loadFanpage has no running-thread guard, so each call starts a new thread; the other two
    // loads return early if theirs is still running.
    loadFanpage();
    loadQuangCao();
    loadVideoYoutube();
  }

  private void loadFanpage() {
    new Thread() {
      @Override
      public void run() {
        try {
          // Waits one second before the network request.
          Thread.sleep(1000);
        } catch (Exception e) {
        }

        try {
          // Shown exceptions from the request or from posting the result are swallowed, leaving
          // listPage and the rows unchanged.
          listPage = network.getListFanpage(getContext(), infoUser);

          getActivity().runOnUiThread(showNotifyCoinMore);

        } catch (Exception e) {
        }
      }
    }.start();
  }

  private void loadQuangCao() {
    // Only one ad loop runs at a time.
    if (threadLoadQuangCao != null) return;

    threadLoadQuangCao = new Thread() {
      @Override
      public void run() {
        try {
          if (getActivity() instanceof MainActivity) {
            Thread.sleep(1000);

            // The loop runs while MainActivity.isShowing is true and stops once the current
            // fragment is no longer a GetCoinTabFragment.
            while (MainActivity.isShowing) {

              // Dung lai khi man hinh hien tai khong con la GetCoinTabFragment
              if (!GetCoinTabFragment.class.isInstance(((MainActivity) getActivity()).getCurrentFragment()))
                break;

              // When no watch-ad list is available, it rereads the cached bonus info; if that is
              // still empty, it waits 3 seconds and checks again.
              if ((infoAll == null) || (infoAll.getList_watch_ads() == null) || infoAll.getList_watch_ads().size() == 0) {
                try {
                  String info_all = SharedPreferencesGlobalUtil.getValue(GetCoinMoreFragment.this.getActivity(), "info_bonus");

                  Gson gson = new Gson();

                  infoAll = gson.fromJson(info_all, InfoAll.class);
                } catch (Exception e) {
                }

                if ((infoAll == null) || (infoAll.getList_watch_ads() == null) || infoAll.getList_watch_ads().size() == 0) {
                  Thread.sleep(3000);
                  continue;
                }
              }

              if (listServer == null)
                listServer = new ArrayList<AdsInfoItem>();

              // AdsWatchVideoUtils is given the full list before the filtering below.
              listServer.clear();
              listServer.addAll(infoAll.getList_watch_ads());
              AdsWatchVideoUtils.getInstance().setListItem(listServer);

              // After a removal, i is decremented so the element that moved into slot i is checked
              // next: with [a (status 0), b], a is removed at i=0, i becomes -1, and the loop's
              // increment checks b at 0.
              for (int i = 0; i < listServer.size(); i++) {
                AdsInfoItem item = listServer.get(i);
                if (item.getStatus() == 1) {
                  if (!AdsWatchVideoUtils.getInstance().isLoadedAds(((MainActivity) getActivity()), item.getId())) {
                    listServer.remove(item);
                    i--;
                  }

                } else {
                  listServer.remove(item);
                  i--;
                }
              }

              // Posts the filtered count to the rows, then refreshes the activity badge.
              getActivity().runOnUiThread(showNotifyCoinMore);

              try {
                updateCountNotify();
              } catch (Exception e) {
              }

              try {
                Thread.sleep(2000);
              } catch (Exception e) {
              }

            }
          }
        } catch (Exception e) {
        }

        // Cleared so a later updateListCampaign can start the loop again.
        threadLoadQuangCao = null;
      }
    };

    threadLoadQuangCao.start();

  }

  /**
   * Counts how many bonus kinds are available, not how many items each has. Each check adds at
   * most 1, so the total is between 0 and 9. For example, loaded popup ads with view_popup 2, plus
   * view_apps 1, gives 2.
   */
  private void updateCountNotify() {
    BigcoinApplication application = (BigcoinApplication) getActivity().getApplication();

    HDVAppAdsConfig.AdsConfig adsConfig = application.getHDVAppAdsConfig().getConfig();
    final CheckAllBonus item = application.getCheckAllBonus();

    // Without a CheckAllBonus from the application, the badge is left unchanged.
    if (item == null)
      return;

    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {

        try {
          int count = 0;

          if ((AdsBonusClick.countLoadedAds(getBaseActivity()) > 0) && (item.getClick_ads() > 0))
            count++;

          if ((AdsViewPopup.countLoadedAds(getBaseActivity()) > 0) && (item.getView_popup() > 0))
            count++;

          // Loaded watch-video ads count without any CheckAllBonus condition.
          if ((AdsWatchVideoUtils.getInstance().countLoadedAds(((MainActivity) getActivity())) > 0))
            count++;

          if (item.getView_apps() > 0)
            count++;

          // The bonus kinds from here down count only when their config flag is 1 and their value
          // in CheckAllBonus is above 0.
          if (adsConfig.getShow_rotate_bonus() == 1) {
            if (item.getRotate() > 0) {
              count++;
            }
          }

          if (adsConfig.getShow_share_facebook() == 1) {
            if (item.getShare() > 0) {
              count++;
            }
          }

          if (adsConfig.getShow_like_facebook() == 1) {
            if (item.getPage() > 0) {
              count++;
            }
          }

          if (adsConfig.getShow_sub_youtube() == 1) {
            if (item.getSubscribe() > 0) {
              count++;
            }
          }

          if (adsConfig.getShow_group_fb() == 1) {
            if (item.getGroup_fb() > 0) {
              count++;
            }
          }

          if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setNotificationReward(count);
          }

        } catch (Exception e) {
        }
      }
    });

  }

  /*
    Posted to the UI thread by loadFanpage, loadQuangCao and loadVideoYoutube
   */
  private final Runnable showNotifyCoinMore = new Runnable() {
    @Override
    public void run() {
      try {
        // The badge total sums whichever of the three lists are non-null. For example, 2
        // pages, 3 ads and no video list give 5.
        int number = 0;
        if (listPage != null) {
          number += listPage.size();
          dailyRewardLikeFB.setNumberNotify(listPage.size());
        }

        if (listServer != null) {
          number += listServer.size();
          dailyRewardWatchAds.setNumberNotify(listServer.size());
        }

        if (listVideo != null) {
          number += listVideo.size();
          dailyRewardWatchYoutube.setNumberNotify(listVideo.size());
        }

        // Redraws the rows so they show the new counts.
        adapter.notifyDataSetChanged();

        // The tab fragment receives the combined total for its own notification.
        fragmentTab.setNotifyCoinMore(number);
      } catch (Exception e) {
      }
    }
  };

  private void loadVideoYoutube() {
    if (threadGetListVideoYoutube != null) {
      return;
    }

    CallbackSuccess callback = new CallbackSuccess() {
      @Override
      public void onSuccess(Object data) {
        // If the fragment was destroyed, the callback returns without touching the fields or
        // views.
        if (isDestroyFragment()) return;

        threadGetListVideoYoutube = null;

        // The callback data is cast to a list of videos; its size becomes the YouTube row's count.
        listVideo = (ArrayList<VideoYoutubeItem>) data;

        getActivity().runOnUiThread(showNotifyCoinMore);
      }
    };

    if (getActivity() instanceof MainActivity) {
      threadGetListVideoYoutube = new ThreadGetListVideoYoutube(((MainActivity) getActivity()), callback);
      threadGetListVideoYoutube.start();
    }
  }
}
