/*
 * Builds the "more" tab: a list whose header shows the user's avatar, name, coin counts and invite
 * code, or a Facebook login prompt when no Facebook name is known, followed by feature rows whose
 * integer value decides what a tap does. Taps either push another fragment through the main
 * activity, start a background thread (invite code, FAQ, Facebook login sync), show a dialog, or
 * launch an external intent. Facebook login chains a profile request, an optional friends-count
 * request and then a login thread. The header is built once in initView, while onStart rebuilds
 * the rows and refreshes the coin text each time the fragment starts.
 */
package com.rennolix.bigcoin.fragment.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.google.gson.Gson;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.adapter.MoreFeatureAdapter;
import com.rennolix.bigcoin.adapter.ShareInviteCodeMethodAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogHelpSmsFB;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.MoreFeature;
import com.rennolix.bigcoin.model.NotifyModel;
import com.rennolix.bigcoin.model.ShareInviteCodeMethod;
import com.rennolix.bigcoin.network.thead.TheadLoginFBOnApp;
import com.rennolix.bigcoin.network.thead.ThreadGetFQA;
import com.rennolix.bigcoin.network.thead.ThreadSendInviteCode;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.FacebookUtils;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.MultiScreenUtils;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Listens for row taps on its own list view; the header row is not selectable, so every tap it
 * receives comes from a feature row.
 */
public class MoreFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Created on the first Top Rank tap and reused for every later tap, so that screen keeps its
     * instance.
     */
    private TopRankUserFragment fragmentTopRankUser;
    /**
     * Built once with the fixed result URL on the first tap and reused afterwards.
     */
    private WebViewFragment webViewFragment;
    private ListView lvMoreFeature;
    /**
     * Null until the first createListView call; after that its list is cleared and refilled in
     * place rather than replaced.
     */
    private MoreFeatureAdapter adapter;
    private TextView tvCurrentCoin, tvTotalCoin;
    /**
     * Inflated once in createSendInviteCodeLayout; the login success and failure handlers look up
     * views inside it, so they depend on initView having run.
     */
    private View header;
    /**
     * Time of the last accepted tap, shared by the header's share-invite area and the send-invite
     * row. A tap at 5000 ms is accepted, one at 5600 ms is ignored (600 is not over 1000), and one
     * at 6100 ms is accepted.
     */
    private long timeClick = 0;

    @Override
    protected int getResIdLayout() {
        return R.layout.more_layout;
    }

    @Override
    protected void initView() {
        createView(view);
    }

    private void createView(View rootView) {
        lvMoreFeature = (ListView) rootView.findViewById(R.id.list_more);
        // The header must be in place before createListView sets the adapter; on older platform
        // versions ListView rejects addHeaderView after setAdapter.
        createSendInviteCodeLayout();
        createListView();
        lvMoreFeature.setOnItemClickListener(this);
    }


    private void createSendInviteCodeLayout() {
        InfoUser infoUser = getBaseActivity().getInfoUser();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is passed as parent only so the header gets proper layout params; attachToRoot
        // is false because addHeaderView does the attaching.
        header = inflater.inflate(R.layout.user_info_header, lvMoreFeature, false);
        // Not selectable, so it never fires onItemClick, but it still takes position 0, which is
        // why onItemClick subtracts one from the index.
        lvMoreFeature.addHeaderView(header, null, false);

        ImageView iv_avatar = (ImageView) header.findViewById(R.id.iv_avatar);
        getBaseActivity().loadImageUser(iv_avatar, infoUser.getAvata());
        TextView tv_user_name = (TextView) header.findViewById(R.id.tv_user_name);
        tv_user_name.setText(infoUser.getName_fb());
        tvCurrentCoin = (TextView) header.findViewById(R.id.tv_current_coin);
        tvTotalCoin = (TextView) header.findViewById(R.id.tv_total_coin);
        // Needs tvCurrentCoin and tvTotalCoin assigned on the two lines above, or the update fails
        // inside its catch and the coin text stays empty.
        updateCoinLayout();

        TextView tv_my_invite_code = (TextView) header.findViewById(R.id.tv_my_invite_code);
        tv_my_invite_code.setText(infoUser.getCode_invite());

        header.findViewById(R.id.layout_send_invite_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Accepts a tap only if more than 1000 ms have passed since the last accepted one,
               // so a double tap opens one dialog.
               if (System.currentTimeMillis() - timeClick > 1000) {
                   timeClick = System.currentTimeMillis();
                   showDialogShareInviteCode();
               }
            }
        });

        // An empty name or the literal "unknown" (the default loginCallBack uses for fields it
        // could not read) counts as not logged in, so the login button is shown and the info
        // layout hidden.
        if (TextUtils.isEmpty(getBaseActivity().getInfoUser().getName_fb()) || getBaseActivity().getInfoUser().getName_fb().equals("unknown")) {
            header.findViewById(R.id.more_head_login_fb_layout).setVisibility(View.VISIBLE);
            header.findViewById(R.id.more_head_infor_layout).setVisibility(View.GONE);
            header.findViewById(R.id.more_head_login_fb_layout).findViewById(R.id.splash_btn_login_facebook).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickLoginFacebook();
                }
            });
        } else {
            header.findViewById(R.id.more_head_login_fb_layout).setVisibility(View.GONE);
            header.findViewById(R.id.more_head_infor_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Brings back the login prompt, falls back to a generic message when none is given, signs the
     * Facebook session out and closes any loading dialog before offering a Retry that starts the
     * login again.
     */
    public void loginFacebookFailed(String message) {
        header.findViewById(R.id.more_head_login_fb_layout).setVisibility(View.VISIBLE);
        header.findViewById(R.id.more_head_infor_layout).setVisibility(View.GONE);
        if (message == null || message.length() == 0) {
            message = getActivity().getString(R.string.login_facebook_failed);
        }
        // Logging out here means a retry starts from a clean session instead of reusing the
        // rejected one.
        LoginManager.getInstance().logOut();
        DialogLoading.cancel();
        DialogHDV.showNotify(getActivity(), message, getActivity().getString(R.string.cancel), getActivity().getString(R.string.retry), new DialogHDVCallback() {
            @Override
            public void okDialog() {
                clickLoginFacebook();
            }

            @Override
            public void cancelDialog() {

            }
        });
    }

    /**
     * Swaps the prompt for the info layout and redraws only avatar and name from the current user;
     * coin and invite-code text are left as they were.
     */
    public void loginFacebookOk() {
        InfoUser infoUser = getBaseActivity().getInfoUser();
        header.findViewById(R.id.more_head_login_fb_layout).setVisibility(View.GONE);
        header.findViewById(R.id.more_head_infor_layout).setVisibility(View.VISIBLE);
        ImageView iv_avatar = (ImageView) header.findViewById(R.id.iv_avatar);
        getBaseActivity().loadImageUser(iv_avatar, infoUser.getAvata());
        TextView tv_user_name = (TextView) header.findViewById(R.id.tv_user_name);
        tv_user_name.setText(infoUser.getName_fb());
    }

    /**
     * Starts a read-permission login; the outcome arrives in loginCallBack.
     */
    private void clickLoginFacebook() {
        FacebookUtils facebookUtils = getBaseActivity().getFacebookUtils();
        facebookUtils.loginRead(getActivity(), loginCallBack);
    }

    /**
     * May be called from any thread: it posts to the UI thread. The outer catch covers
     * getActivity() returning null after the fragment is detached, the inner one any failure while
     * setting text. It also pushes the current coin to the main activity's display.
     */
    public void updateCoinLayout() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InfoUser infoUser = getBaseActivity().getInfoUser();
                        tvCurrentCoin.setText(TextNumberUtil.convert(String.valueOf(infoUser.getCoin())));
                        tvTotalCoin.setText(TextNumberUtil.convert(String.valueOf(infoUser.getTotal_coin())));
                        if (isActiveMainActivity()) {
                            getMainActivity().setCoin(infoUser.getCoin());//update coin to main activity
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        try {
            // The header occupies position 0, so tapping the first feature row gives index 1 and
            // reads list item 0. Any exception in the branches below, including an out-of-range
            // index, is swallowed by the outer catch.
            MoreFeature feature = adapter.getListFeature().get(index - 1);
            int value = feature.getValue();
            // Branches that only need a screen pushed set this; the single nextFragment call after
            // the chain pushes it, and only while the main activity is active.
            BaseFragment fragmentToNext = null;
            if (value == 2) {//TopRank
                clickTopRankUser();
            } else if (value == 3) {//KQBitcoin
                clickResultBitcoin();
            } else if (value == 4) {//Active account
                clickActiveAccount();
            } else if (value == 5) {//FQA
                clickFQA();
            } else if (value == 6) {//Notification
                fragmentToNext = new ListNotificationFragment();
            } else if (value == 7) {//Feedback
                try {
                    // Tries a Messenger deep link first; if no app handles the scheme,
                    // startActivity throws and the catch falls back to opening a web page.
                    String fbId = "100000000000001";
                    String URL = "fb-messenger://user/" + fbId;

                    Uri userUri = Uri.parse(URL);
                    Intent userIntent = new Intent(Intent.ACTION_VIEW, userUri);
                    startActivity(userIntent);
                } catch (Exception e) {
                    try {
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage")));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else if (value == 8) {//Answer feedback
                // The user id and device id are appended as they are, without URL encoding.
                String URL = Constant.URL_ANSWER_FEEDBACK + "?id_user=" + getBaseActivity().getInfoUser().getId_user() + "&code=65760"
                        + "&deviceID=" + DeviceUtil.getDeviceId(getActivity());
                WebViewFragment webViewFragment = new WebViewFragment(URL);
                fragmentToNext = webViewFragment;
            } else if (value == 9) {//Logout
                logoutFacebook();
            } else if (value == 11) {//Contact
                openEmailInterface();
            } else if (value == 1) {//Send Invite Code
                // The same 1000 ms guard as the header's share area, sharing timeClick.
                if (System.currentTimeMillis() - timeClick > 1000) {
                    timeClick = System.currentTimeMillis();
                    showDialogSendInviteCode();
                }
            } else if (value == 10) {//Reset Account
                String code = getBaseActivity().getInfoUser().getCode_invite();
                // The invite code's UTF-8 bytes are Base64-encoded with DEFAULT flags before going
                // into the query; a null code or encoding failure lands in the outer catch and
                // nothing opens.
                byte[] data = code.getBytes("UTF-8");

                String base64 = Base64.encodeToString(data, Base64.DEFAULT);

                String URL = Constant.URL_RESET_ACC + "?new_code_invite=" + base64;
                WebViewFragment webViewFragment = new WebViewFragment(URL);
                fragmentToNext = webViewFragment;
            }
            if (fragmentToNext != null && isActiveMainActivity()) {
                getMainActivity().nextFragment(fragmentToNext);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns without any feedback when the user's use-invite flag is 0; otherwise shows the share
     * dialog with the code and an extra message from the application.
     */
    private void showDialogShareInviteCode() {
        if (getBaseActivity().getInfoUser().getUse_invite() == 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.share_invite_code_dialog, null);

        // show() returns the created dialog, which the listeners below need so each choice can
        // dismiss it.
        final AlertDialog dialog = builder.setView(content).show();

        TextView tv_my_invite_code = (TextView) content.findViewById(R.id.tv_my_invite_code);
        tv_my_invite_code.setText(getBaseActivity().getInfoUser().getCode_invite());
        TextView tv_msg_invite = (TextView) content.findViewById(R.id.tv_msg_invite);
        tv_msg_invite.setText(((BigcoinApplication) getActivity().getApplication()).getMsg_invite_extra());

        final ListView lv = (ListView) content.findViewById(R.id.lv_share_invite_code);
        // Empty header and footer views act as spacers; the header shifts every position by one,
        // which the click handler undoes.
        lv.addHeaderView(new View(getActivity()), null, true);
        lv.addFooterView(new View(getActivity()), null, true);

        ArrayList<ShareInviteCodeMethod> listMethod = new ArrayList<ShareInviteCodeMethod>();
        // The add order fixes the mapping to the switch below: Facebook is 0, Email 1, SMS 2.
        listMethod.add(new ShareInviteCodeMethod(R.drawable.ic_facebook, "Facebook"));
        listMethod.add(new ShareInviteCodeMethod(R.drawable.ic_email, "Email"));
        listMethod.add(new ShareInviteCodeMethod(R.drawable.ic_sms, "SMS"));
        ShareInviteCodeMethodAdapter adapter = new ShareInviteCodeMethodAdapter(getActivity(), 1, listMethod);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                try {
                    // With one header, tapping Email at position 2 gives case 1; the header (-1)
                    // and footer (3) fall to default and only dismiss.
                    switch (position - lv.getHeaderViewsCount()) {
                        case 0:
                            shareInviteCodeFacebook();
                            break;
                        case 1:
                            shareInviteCodeEmail();
                            break;
                        case 2:
                            shareInviteCodeSMS();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // One listener serves both buttons: each dismisses the dialog, and only the copy button
        // also copies the code and shows a toast.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int id = v.getId();
                if (id == R.id.bt_copy_code) {
                    DeviceUtil.copyTextToClipboard(getActivity(), getBaseActivity().getInfoUser().getCode_invite());
                    ToastHDV.show(getActivity(), getString(R.string.invite_code_copied));
                }
            }
        };

        ((Button) content.findViewById(R.id.bt_copy_code)).setOnClickListener(listener);
        ((Button) content.findViewById(R.id.bt_cancel)).setOnClickListener(listener);
    }

    /**
     * Builds the input dialog in code rather than from a layout. OK with a non-empty entry starts
     * ThreadSendInviteCode with this fragment; an empty entry or Cancel does nothing. The text is
     * not trimmed, so spaces alone count as non-empty.
     */
    private void showDialogSendInviteCode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(llParams);

        final EditText etInviteCode = new EditText(getActivity());
        // The padding is 10 dp converted to pixels, while the margins below are raw pixel values
        // of 5.
        int padding = (int) MultiScreenUtils.convertDpToPixel(10, getActivity());
        etInviteCode.setPadding(padding, padding, padding, padding);
        etInviteCode.setBackgroundResource(R.drawable.bg_edt_active);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.bottomMargin = 5;
        editParams.topMargin = 5;
        editParams.rightMargin = 5;
        editParams.leftMargin = 5;
        etInviteCode.setLayoutParams(editParams);
        linearLayout.addView(etInviteCode);

        builder.setTitle(getString(R.string.confirm_invite_code))
                .setView(linearLayout)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String inviteCode = etInviteCode.getText().toString();
                        if (!inviteCode.isEmpty()) {
                            new ThreadSendInviteCode(MoreFragment.this, inviteCode).start();
                        }
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
        // Focus and the soft keyboard are requested after show() so the user can type straight
        // away.
        etInviteCode.requestFocus();
        DeviceUtil.showSoftKeyboard(getActivity());
    }

    /**
     * Only the value 1 counts as validated; any other value keeps the Active account row in the
     * list.
     */
    private boolean checkUserValidated() {
        InfoUser infoUser = getBaseActivity().getInfoUser();
        return infoUser.getValidated() == 1;
    }

    /**
     * Only the value 1 counts as having sent a code; otherwise the confirm-invite row is shown.
     */
    private boolean checkUserSendInviteCode() {
        InfoUser infoUser = getBaseActivity().getInfoUser();
        return infoUser.getIs_send_invite() == 1;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isActiveMainActivity()) {
            // INDEX_MORE is passed through to setTitleApp together with the title.
            getMainActivity().setTitleApp(getActivity().getString(R.string.title_more), MainActivity.INDEX_MORE);
        }
        // Runs on every start, so the conditional rows follow the user's current validated and
        // invite flags after returning from another screen.
        createListView();
        updateCoinLayout();
    }

    /**
     * Reuses the adapter's own list once an adapter exists, so clearing, refilling and
     * notifyDataSetChanged redraw the rows without setting a new adapter. Values 1 (confirm
     * invite) and 4 (active account) are added only when their flag check fails; the rest are
     * always added.
     */
    public void createListView() {
        ArrayList<MoreFeature> listFeature;
        if (adapter == null) {
            listFeature = new ArrayList<MoreFeature>();
        } else {
            listFeature = adapter.getListFeature();
        }
        listFeature.clear();
        listFeature.add(new MoreFeature(getString(R.string.more_toprankuser), R.drawable.ic_more_top_rank_user, 2));
        listFeature.add(new MoreFeature(getString(R.string.more_kq_bitcoin), R.drawable.ic_more_top_rank_user, 3));
        if (!checkUserSendInviteCode()) {
            listFeature.add(new MoreFeature(getString(R.string.confirm_invite_code), R.drawable.ic_more_confirm_code_invite, 1));
        }
        if (!checkUserValidated()) {
            listFeature.add(new MoreFeature(getString(R.string.active_account), R.drawable.ic_active, 4));//active account
        }
        listFeature.add(new MoreFeature(getString(R.string.more_fqa), R.drawable.ic_help, 5));//fqa
        listFeature.add(new MoreFeature(getString(R.string.more_notify), R.drawable.ic_notification, 6));
        listFeature.add(new MoreFeature(getString(R.string.more_feedback), R.drawable.ic_feedback, 7));
        listFeature.add(new MoreFeature(getString(R.string.more_contact_buy_cpi), R.drawable.ic_feedback, 11));//contact to buy CPI
        // Rows are ordered by MoreFeature.compare, not by add order, so a row's screen position
        // can differ from the order above; onItemClick therefore dispatches on the stored value,
        // not the position.
        sortList(listFeature);
        if (adapter == null) {
            adapter = new MoreFeatureAdapter(getActivity(), 1, listFeature);
            lvMoreFeature.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * After confirmation it signs out of Facebook, clears the stored user, opens the splash screen
     * and finishes the current activity so Back cannot return to it; Cancel does nothing.
     */
    private void logoutFacebook() {
        DialogHDV.showNotify(getActivity(), getActivity().getString(R.string.more_logout_confirm), getActivity().getString(R.string.cancel),
                getActivity().getString(R.string.ok), new DialogHDVCallback() {
                    @Override
                    public void okDialog() {
                        getBaseActivity().getFacebookUtils().logoutFacebook(getActivity());
                        getBaseActivity().setInfoUser(null);
                        Intent intent = new Intent(getActivity(), SplashActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }

                    @Override
                    public void cancelDialog() {

                    }
                });
    }

    /**
     * Drops the confirm-invite rows (value 1) from the adapter's list and redraws; public so code
     * outside this class can call it.
     */
    public void removeItemSendInvite() {
        ArrayList<MoreFeature> listFeature = adapter.getListFeature();
        for (int i = 0; i < listFeature.size(); i++) {
            MoreFeature moreFeature = listFeature.get(i);
            if (moreFeature.getValue() == 1) {
                listFeature.remove(moreFeature);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A key of "feedback_reply" opens the feedback-answer page; any other key is parsed as a JSON
     * NotifyModel and matched by id against the application's notification list, and the first
     * match goes to nextNotification. Parse failures are printed and ignored.
     */
    @Override
    public void processNotification(String nKey) {
        if (nKey != null) {
            if (nKey.equals("feedback_reply")) {
                String URL = Constant.URL_ANSWER_FEEDBACK + "?id_user=" + getBaseActivity().getInfoUser().getId_user() + "&code=65760"
                        + "&deviceID=" + DeviceUtil.getDeviceId(getActivity());
                WebViewFragment webViewFragment = new WebViewFragment(URL);
                if (isActiveMainActivity()) {
                    getMainActivity().nextFragment(webViewFragment);
                }
            } else {
                try {
                    ArrayList<NotifyModel> listNotify = ((BigcoinApplication) getActivity().getApplication()).getListNotify();
                    Gson gson = new Gson();
                    // Gson returns null for empty input rather than throwing, hence the null check
                    // before the search.
                    NotifyModel notifyModel = gson.fromJson(nKey, NotifyModel.class);
                    if (notifyModel != null) {
                        for (int i = 0; i < listNotify.size(); i++) {
                            // The stored entry, not the parsed one, is passed on, so fields
                            // present only in the application's copy are kept.
                            if (listNotify.get(i).getId() == notifyModel.getId()) {
                                notifyModel = listNotify.get(i);
                                nextNotification(notifyModel);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the sales contact page with ACTION_VIEW; if no app can handle it, the exception is
     * printed and nothing else happens.
     */
    private void openEmailInterface() {
        try {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://sales.example/contact_sale.php")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One instance serves every login attempt from this fragment. Its fields carry data across the
     * nested async callbacks, start as "unknown" or 0, and keep the previous attempt's values
     * until overwritten. The chain runs: profile request for name and email, then a friends
     * request if permitted, then TheadLoginFBOnApp.
     */
    FacebookCallback<LoginResult> loginCallBack = new FacebookCallback<LoginResult>() {

        private int numberFriend = 0;
        private String emailFacebook = "unknown";
        private String idFacebook = "unknown";
        private String nameFacebook = "unknown";

        @Override
        public void onSuccess(LoginResult result) {
            try {
                final AccessToken accessToken = result.getAccessToken();
                idFacebook = accessToken.getUserId();
                // An empty user id is treated as a failed login before any network request is
                // made.
                if (idFacebook == null || idFacebook.equals("")) {
                    loginFacebookFailed(null);
                    return;
                }
                // The loading dialog stays up until loginFacebookFailed cancels it or the flow it
                // starts closes it.
                DialogLoading.showLoading(getActivity(), getActivity().getString(R.string.loading));
                final GraphRequest.Callback callback = new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONObject objResult = new JSONObject(response.getRawResponse());
                            JSONObject objSummary = objResult.getJSONObject("summary");
                            String total_count = objSummary.getString("total_count");
                            // For a summary like {"total_count": 57}, getString gives "57" and
                            // numberFriend becomes 57. If parsing fails, numberFriend keeps its
                            // current value and the login thread still starts.
                            numberFriend = Integer.valueOf(total_count);
                        } catch (Exception e) {
                        }
                        new TheadLoginFBOnApp(MoreFragment.this, idFacebook, emailFacebook, nameFacebook, numberFriend).start();
                    }
                };
                Bundle parametersFriend = new Bundle();
                // A limit of 1 keeps the response small, since only the summary's total_count is
                // read.
                parametersFriend.putString("limit", "1");
                // Built with the current global token rather than result's token, and run only
                // from inside the profile callback.
                final GraphRequest requestFriends = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", parametersFriend, HttpMethod.GET, callback);
                GraphRequest requestInfor = GraphRequest.newMeRequest(result.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject objInfo, GraphResponse response) {
                        try {
                            nameFacebook = objInfo.getString("name");
                        } catch (Exception e) {
                        }
                        try {
                            emailFacebook = objInfo.getString("email");
                        } catch (Exception e) {

                        }
                        // The friends count is requested only when the user_friends permission was
                        // granted; otherwise -1 is sent as the friend count and the login thread
                        // starts at once.
                        if (accessToken.getPermissions().contains("user_friends")) {
                            requestFriends.executeAsync();
                        } else {
                            numberFriend = -1;
                            new TheadLoginFBOnApp(MoreFragment.this, idFacebook, emailFacebook, nameFacebook, numberFriend).start();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // Requests only the name and email fields; a field the response lacks keeps its
                // current value because its read throws and is ignored.
                parameters.putString("fields", "name,email");
                requestInfor.setParameters(parameters);
                requestInfor.executeAsync();
            } catch (Exception e) {
                e.printStackTrace();
                loginFacebookFailed(null);
            }
        }

        @Override
        public void onCancel() {
            loginFacebookFailed(null);
        }

        @Override
        public void onError(FacebookException e) {
            // A null message is fine here, since loginFacebookFailed swaps in the generic failure
            // text.
            try {
                loginFacebookFailed(e.getMessage());
            } catch (Exception ex) {
                loginFacebookFailed(null);
            }
        }
    };

    /**
     * Reuses the stored Top Rank fragment and pushes it only while the main activity is active.
     */
    private void clickTopRankUser() {
        if (fragmentTopRankUser == null) {
            fragmentTopRankUser = new TopRankUserFragment();
        }
        if (isActiveMainActivity()) {
            getMainActivity().nextFragment(fragmentTopRankUser);
        }
    }

    /**
     * Same reuse pattern as Top Rank, with a web view on the fixed result URL.
     */
    private void clickResultBitcoin() {
        if (webViewFragment == null) {
            webViewFragment = new WebViewFragment(Constant.URL_RESULT_BITCOIN);
        }
        if (isActiveMainActivity()) {
            getMainActivity().nextFragment(webViewFragment);
        }
    }

    /**
     * Fetches the FAQ on a background thread with the arguments "0" and "1"; this fragment is
     * passed in, and nothing is pushed here.
     */
    private void clickFQA() {
        new ThreadGetFQA(this, "0", "1").start();
    }

    /**
     * Requires the user's coins to reach the configured minimum: with a minimum of 5000 and 4999
     * coins, a dialog shows the formatted minimum and returns. Otherwise an SMS setting of 0 opens
     * the policy screen, and any other value shows a help dialog whose OK starts phone validation
     * in the main activity.
     */
    public void clickActiveAccount() {
        final HDVAppAdsConfig.AdsConfig config = ((BigcoinApplication) getActivity().getApplication()).getHDVAppAdsConfig().getConfig();

        if (getBaseActivity().getInfoUser().getCoin() < config.getMin_coin_validate_account()) {
            String coin = TextNumberUtil.convert(String.valueOf(config.getMin_coin_validate_account()));
            DialogHDV.showNotify(getActivity(), getActivity().getString(R.string.validate_min_coin, coin), null, getActivity().getString(R.string.ok), null);
            return;
        }
        if (config.getSms_validate_account() == 0) {//0: policy screen, otherwise: validate by SMS
            ActiveAccountPolicyFragment activeAccountPolicyFragment = new ActiveAccountPolicyFragment();
            if (isActiveMainActivity()) {
                getMainActivity().nextFragment(activeAccountPolicyFragment);
            }
        } else {
            DialogHelpSmsFB.showDialog(getBaseActivity(), new DialogHDVCallback() {

                @Override
                public void okDialog() {
                    if (isActiveMainActivity()) {
                        getMainActivity().clickValidatePhoneFBKit();
                    }
                }

                @Override
                public void cancelDialog() {

                }
            });
        }
    }

    /**
     * Shares the configured link when it is not empty, otherwise the invite URL built with the
     * user's code. The callback only logs success, error or cancel.
     */
    private void shareInviteCodeFacebook() {
        String code = getBaseActivity().getInfoUser().getCode_invite();
        FacebookUtils facebookUtils = getBaseActivity().getFacebookUtils();
        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                LogUtils.log("onSuccess");
            }

            @Override
            public void onError(FacebookException error) {
                LogUtils.log("onError   " + error.getMessage());
            }

            @Override
            public void onCancel() {
                LogUtils.log("onCancel");
            }
        };
        String link_share = ((BigcoinApplication) getActivity().getApplication()).getHDVAppAdsConfig().getLink_share();
        if (link_share.isEmpty()) {
            facebookUtils.shareWithCallback(getActivity(), Constant.URL_SHARE_CODE_INVITE + "?code=" + code, shareCallback);
        } else {
            facebookUtils.shareWithCallback(getActivity(), link_share, shareCallback);
        }
    }

    private void shareInviteCodeEmail() {
        String link_share = ((BigcoinApplication) getActivity().getApplication()).getHDVAppAdsConfig().getLink_share();
        // A mailto URI with no address lets the user pick recipients in the mail app; the chooser
        // lists only apps that accept SENDTO.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_your_friend));
        if (link_share.isEmpty()) {
            String code = getBaseActivity().getInfoUser().getCode_invite();
            link_share = Constant.URL_SHARE_CODE_INVITE + "?code=" + code;
        }
        // After the fallback above, link_share holds at least the constant URL plus "?code=", so
        // the mail opens unless that string is empty.
        if (!link_share.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.link_download) + " " + link_share);
            startActivity(Intent.createChooser(intent, "Send email..."));
        }
    }

    private void shareInviteCodeSMS() {
        String link_share = ((BigcoinApplication) getActivity().getApplication()).getHDVAppAdsConfig().getLink_share();
        if (link_share.isEmpty()) {
            String code = getBaseActivity().getInfoUser().getCode_invite();
            link_share = Constant.URL_SHARE_CODE_INVITE + "?code=" + code;
        }

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // This MIME type targets the SMS app, which reads the message text from the "sms_body"
        // extra.
        sendIntent.setType("vnd.android-dir/mms-sms");
        sendIntent.putExtra("sms_body", getString(R.string.link_download) + " " + link_share);
        if (!link_share.isEmpty()) {
            startActivity(sendIntent);
        }
    }

    /**
     * Delegates the ordering to MoreFeature.compare; Collections.sort is stable, so rows that
     * compare equal keep their add order.
     */
    private void sortList(ArrayList<MoreFeature> list) {
        Collections.sort(list, new Comparator<MoreFeature>() {
            @Override
            public int compare(MoreFeature lhs, MoreFeature rhs) {
                return lhs.compare(rhs);
            }
        });
    }

    /**
     * Left empty: all setup happens in initView and onStart.
     */
    @Override
    protected void initData() {

    }

    private void nextNotification(NotifyModel notifyModel) {
    }

}
