package com.rennolix.bigcoin.fragment.getcoin;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.google.gson.Gson;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.GetCoinAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.CallbackSuccess;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.VideoYoutubeItem;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.network.thead.ThreadGetListVideoYoutube;
import com.rennolix.bigcoin.util.SharedPreferencesAppPackageUtil;

import java.util.ArrayList;

/**
 * Fragment hien thi danh sach ds_campaign va video youtube.
 */
public class GetCoinFragment extends BaseFragment {
  private GetCoinTabFragment fragmentTab;
  private GetCoinDetailFragment fragmentDetail;

  private SwipeRefreshLayout swipeRefreshLayout;// layout keo refresh
  private ListView listView;// listview
  private View progressBar;// progress bar
  private View txtNotData;// text ở giữa hiển thị không có  dữ liệu

  private ArrayList<CampaignItem> listItem;// Danh sach ds_campaign
  private ArrayList<VideoYoutubeItem> listVideo;// list video youtube
  private GetCoinAdapter adapter;// adapter nap vao listview

  private CampaignItem itemNotify; // Thong tin chua thong bao khi duyet danh sach ds_campaign

  private ThreadGetListVideoYoutube threadGetListVideoYoutube;

  @SuppressLint("ValidFragment")
  public GetCoinFragment(GetCoinTabFragment fragmentTab) {
    this.fragmentTab = fragmentTab;
  }

  public GetCoinFragment() {
  }

  @Override
  protected void initView() {
    // dinh nghia doi tuong layout
    setupLayout();
  }

  @Override
  protected void initData() {
    //khoi tao
    setupListener();
    setupValue();
    loadCampaign();
  }

  /* map cac thanh phan layout */
  private void setupLayout() {

    swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.getcoin_swiperefreshlayout);
    swipeRefreshLayout.setColorSchemeResources(R.color.holo_red_light, R.color.holo_blue_light,
        R.color.holo_orange_light, R.color.holo_green_light);
    listView = (ListView) view.findViewById(R.id.getcoin_listview);
    progressBar = view.findViewById(R.id.getcoin_progressbar);
    txtNotData = view.findViewById(R.id.getcoin_txt_not_data);
  }

  /* Ghi xu kien click, keo tha cho cac linh kien trong man hinh */
  private void setupListener() {

    /* Su kien keo tha de dowload ds_campaign danh sach moi */
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A pull starts a reload only when the tab has no campaign-loading thread running.
        // Otherwise the gesture is ignored. The local progress state and the tab's load are always
        // started together.
        if ((fragmentTab.getThreadLoadCampaign() == null)) {
          loadCampaign();
          fragmentTab.loadCampaign();
        }
      }
    });

    /* Su kien click vao item de mo man hinh chi tiet */
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes listItem directly. This works because the adapter was built over
        // this same list in setupValue.
        CampaignItem item = listItem.get(position);
        // Items without a YouTube video are campaigns and open the shared detail screen. Video
        // rows, added in loadVideoYoutube, open the video screen only when hosted in MainActivity.
        if (item.getVideoYoutubeItem() == null) {
          transferToDetail(item);
        }
        // Neu la video youtube khi click vao mo fragment xem video youtube
        else if (getActivity() instanceof MainActivity) {
          VideoYoutubeItem videoYoutubeItem = item.getVideoYoutubeItem();
          VideoYoutubeDetailFragment fragment = new VideoYoutubeDetailFragment(videoYoutubeItem);
          ((MainActivity) getActivity()).nextFragment(fragment);
        }
      }
    });
  }

  /*
    Khoi tao danh sach ds_campaign va adapter cho listview
  */
  private void setupValue() {
    listItem = new ArrayList<>();
    adapter = new GetCoinAdapter(getBaseActivity(), listItem);
    listView.setAdapter(adapter);
  }

  /*
    Hien thi progress bar khi bat dau tai ds_campaign
   */
  private void loadCampaign() {
    progressBar.setVisibility(View.VISIBLE);
    txtNotData.setVisibility(View.GONE);
  }

  /*
    Xu ly push nhan duoc
   */
  @Override
  public void processNotification(String data) {
    try {
      CampaignItem item = new Gson().fromJson(data, CampaignItem.class);
      if (item != null) {
        boolean isCheck = false;

        // Pushed campaigns are matched by campaign id. If one is already listed it opens right
        // away and itemNotify is cleared. Otherwise it is kept so updateListCampaign can open it
        // when the reloaded list arrives. Video rows have no campaign id, so the pushed id is the
        // one compared.
        for (int i = 0; i < listItem.size(); i++) {
          if (item.getCampaign_id().equals(listItem.get(i).getCampaign_id())) {
            // Neu ton tai trong danh sach ds_campaign thi cho mo detail len
            transferToDetail(listItem.get(i));
            // Bien check day ton tai roi
            isCheck = true;
            break;
          }
        }

        if (!isCheck) {
          itemNotify = item;

          // A reload starts only when none is running. If one is already running, its result still
          // checks itemNotify.
          if ((fragmentTab.getThreadLoadCampaign() == null)) {
            loadCampaign();
            fragmentTab.loadCampaign();
          }

        } else {
          itemNotify = null;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /*
    Ham cap nhat danh sach ds_campaign tra ve
   */
  public synchronized void updateListCampaign() {
    try {
      //Xu ly get ds_campaign trong black list da backup trong file
      String package_name = SharedPreferencesAppPackageUtil.getValue(getContext(), "new_app_black_list");
      // The stored black-list package is applied once. At most one campaign is removed: one with
      // the same scheme, waitting 0 and user_click 0. The key is then cleared so later lists are
      // not filtered by it.
      if (package_name != null) {
        for (int i = 0; i < listItem.size(); i++) {
          CampaignItem item = listItem.get(i);
          if (package_name.equals(item.getScheme()) && (item.getWaitting() == 0) && (item.getUser_click() == 0)) {
            listItem.remove(item);
            break;
          }
        }
        SharedPreferencesAppPackageUtil.setValue(getContext(), "new_app_black_list", null);
      }
    } catch (Exception e) {
    }

    // This can be reached from a loader thread, so view changes are posted to the tab activity's
    // UI thread.
    fragmentTab.getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          adapter.notifyDataSetChanged();
          progressBar.setVisibility(View.GONE);
          swipeRefreshLayout.setVisibility(View.VISIBLE);
          swipeRefreshLayout.setRefreshing(false);

          // The empty-data text is shown only when nothing remains after the update, including
          // after the black-list removal.
          if (listItem.size() == 0) {
            txtNotData.setVisibility(View.VISIBLE);
          } else {
            txtNotData.setVisibility(View.GONE);
          }

          // The tab badge uses the full list size, which counts video rows as well as campaigns.
          fragmentTab.setNotifyNewApp(listItem.size());

          if (itemNotify != null) {
            for (int i = 0; i < listItem.size(); i++) {
              if (itemNotify.getCampaign_id().equals(listItem.get(i).getCampaign_id())) {
                transferToDetail(listItem.get(i));
                break;
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        // itemNotify is cleared after every update, matched or not, so a pending push opens the
        // detail screen at most once.
        itemNotify = null;
      }
    });
  }

  /*
    Truyen gia tri sang man hinh detail
   */
  private void transferToDetail(CampaignItem item) {
    // The detail fragment is shared through the tab. It is created once, stored there, and reused
    // on later opens.
    fragmentDetail = fragmentTab.getFragmentDetail();
    if (fragmentDetail == null) {
      fragmentDetail = new GetCoinDetailFragment(fragmentTab);
      fragmentTab.setFragmentDetail(fragmentDetail);
    }
    fragmentDetail.setInstallApp();
    fragmentDetail.setApp(item);
    ((MainActivity) getActivity()).nextFragment(fragmentDetail);
  }

  /*
    Tai lai so xu cua nguoi dung tren mot thread rieng
   */
  private void reloadCoin() {
    // The coin reload is a network call, so it runs off the UI thread. time_server is sent as a
    // decimal string.
    new Thread() {
      @Override
      public void run() {
        InfoUser infoUser = getBaseActivity().getInfoUser();
        HDVNetwork network = getBaseActivity().getNetwork();
        String id_user = infoUser.getId_user();
        long time_server = infoUser.getTime_server();
        try {
          network.reloadCoin(getContext(), id_user, String.valueOf(time_server));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();
  }

  @Override
  protected int getResIdLayout() {
    return R.layout.getcoin_layout;
  }

  public GetCoinAdapter getAdapter() {
    return adapter;
  }

  public void loadVideoYoutube() {
    // Only one video load runs at a time. The field is reset to null inside the success callback.
    if (threadGetListVideoYoutube != null) {
      return;
    }

    CallbackSuccess callback = new CallbackSuccess() {
      @Override
      public void onSuccess(Object data) {
        if (isDestroyFragment()) return;

        threadGetListVideoYoutube = null;

        listVideo = (ArrayList<VideoYoutubeItem>) data;

        // The adapter's list is changed on the UI thread, where the ListView reads it.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            try {
              // Each video is wrapped in a CampaignItem that carries only the video. These are
              // appended after the campaigns, so the list mixes both kinds.
              for (int i = 0; i < listVideo.size(); i++) {
                CampaignItem item = new CampaignItem();
                item.setVideoYoutubeItem(listVideo.get(i));
                listItem.add(item);
              }

              updateListCampaign();
            } catch (Exception e) {
            }
          }
        });
      }
    };

    // Outside MainActivity no thread is started and the field stays null.
    if (getActivity() instanceof MainActivity) {

      threadGetListVideoYoutube = new ThreadGetListVideoYoutube(((MainActivity) getActivity()), callback);
      threadGetListVideoYoutube.start();
    }
  }
}
