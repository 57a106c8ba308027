/*
 * Lists the award types a user can exchange coins for and runs the exchange. onStart starts a
 * ThreadGetConvertAwardType when the list is still empty and shows the progress bar;
 * updateListConvertAward, posted to the UI thread, then redraws the adapter over listItem and
 * hides the bar. Tapping an item checks the user's coin balance and then the validated flag. Too
 * few coins shows a notice, an unvalidated account is sent to the More tab's account activation
 * screen, and otherwise a confirmation dialog starts ThreadMoneyExchange. resultConvertAward marks
 * history as changed, starts ThreadReloadCoin and opens ConvertAwardResultFragment with the
 * returned card details.
 */
package com.rennolix.bigcoin.fragment.convertaward;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.ConvertAwardAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.more.ActiveAccountPolicyFragment;
import com.rennolix.bigcoin.fragment.more.MoreFragment;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.MoneyExchange;
import com.rennolix.bigcoin.model.TypeBonusItemCard;
import com.rennolix.bigcoin.network.thead.ThreadGetConvertAwardType;
import com.rennolix.bigcoin.network.thead.ThreadMoneyExchange;
import com.rennolix.bigcoin.network.thead.ThreadReloadCoin;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;
import java.util.Stack;

public class ConvertAwardFragment extends BaseFragment {

    private ListView listView;
    private View progressBar;
    private ConvertAwardAdapter adapter;
    /**
     * This same list object backs the adapter, so adding entries to it and calling
     * updateListConvertAward is enough to show them.
     */
    private ArrayList<TypeBonusItemCard> listItem;
    private ConvertAwardResultFragment fragmentResult;

    @Override
    protected void initView() {
        setupLayout();
        setupListener();
    }

    @Override
    protected void initData() {
        setupValue();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitleApp(getActivity().getString(R.string.tab_barbottom_convert_award), MainActivity.INDEX_CONVERTAWARD);
        }

        // listItem is created in initData, which runs before onStart, so it is non-null here. A
        // non-empty list means the types were already loaded, and no new fetch starts when the tab
        // is shown again.
        if (listItem.size() == 0) {
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            new ThreadGetConvertAwardType(this).start();
        }
    }

    private void setupLayout() {
        listView = (ListView) view.findViewById(R.id.convert_award_listview);
        progressBar = view.findViewById(R.id.convert_award_progressbar);
    }

    private void setupListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TypeBonusItemCard item = listItem.get(position);
                InfoUser infoUser = getBaseActivity().getInfoUser();

                // Balance is checked before validation, so a user with too few coins is never sent
                // to activation. For example, 20000 coins against an item worth 50000 stops at
                // this first branch.
                if (infoUser.getCoin() < item.getValue()) {
                    DialogHDV.showNotify(getActivity(), getActivity().getString(R.string.convert_award_not_coin_convert), null, getActivity().getString(R.string.ok), null);
                } else if (infoUser.getValidated() == 0) {
                    DialogHDV.showNotify(getActivity(), getActivity().getString(R.string.convert_award_not_validated_convert), null, getActivity().getString(R.string.ok), new DialogHDVCallback() {
                        @Override
                        public void okDialog() {
                            if (isDestroyFragment()) {
                                return;
                            }
                            if (getActivity() instanceof MainActivity) {
                                // Chuyển sang tab More
                                ((MainActivity) getActivity()).clickMore(null);

                                // The waits run on a background thread so the UI thread stays free
                                // to carry out the tab switch and the back navigation they wait
                                // for.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Gives clickMore time to switch tabs before the More
                                            // stack is read.
                                            Thread.sleep(500);
                                            // 5: stack fragment của tab More
                                            Stack<BaseFragment> stackFragment = ((MainActivity) getActivity()).
                                                    getStackFragment(MainActivity.INDEX_MORE);
                                            // If some other fragment is on top of the More stack,
                                            // the tab is sent back to its first fragment, and the
                                            // thread waits 1200 ms for that to take effect.
                                            if (!MoreFragment.class.isInstance(stackFragment.peek())) {
                                                // hiện tại không phải fragment more
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ((MainActivity) getActivity()).backFirstFragment();
                                                    }
                                                });
                                                Thread.sleep(1200);
                                            }

                                            // When the activation screen is already on top of the
                                            // stack, it is not opened a second time.
                                            if (stackFragment != null && stackFragment.size() > 1 && ActiveAccountPolicyFragment.class.isInstance(stackFragment.peek())) {
                                                // Hiện tại fragment active_account đang được mở thì không làm gì
                                                return;
                                            }
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The top of the More stack is read again because
                                                    // backFirstFragment may have changed it; the empty
                                                    // catch absorbs a failed cast when the top is not a
                                                    // MoreFragment.
                                                    try {
                                                        ((MoreFragment) ((MainActivity) getActivity()).
                                                                getStackFragment(MainActivity.INDEX_MORE).peek()).clickActiveAccount();
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }
                        }

                        @Override
                        public void cancelDialog() {

                        }
                    });
                } else {
                    moneyExchange(infoUser, item);
                }
            }
        });
    }

    private void setupValue() {
        listItem = new ArrayList<>();
        adapter = new ConvertAwardAdapter(getActivity(), 1, listItem);
        listView.setAdapter(adapter);
    }

    public ConvertAwardAdapter getAdapter() {
        return adapter;
    }

    public void updateListConvertAward() {
        // The adapter and views may only be touched on the UI thread, so this method can be called
        // from the loading thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void moneyExchange(final InfoUser infoUser, final TypeBonusItemCard item) {
        if (isDestroyFragment()) {
            return;
        }
        // The format string receives the converted item value, the network name and the item name,
        // in that order.
        String msg = getBaseActivity().getString(R.string.convert_award_msg_confirm_convert, TextNumberUtil.convert(String.valueOf(item.getValue())), item.getName_network(), item.getName());
        DialogHDV.showNotify(getBaseActivity(), msg, getBaseActivity().getString(R.string.cancel), getBaseActivity().getString(R.string.ok), new DialogHDVCallback() {
            @Override
            public void okDialog() {
                // The exchange runs on its own thread and receives this fragment, along with the
                // user and the chosen item.
                new ThreadMoneyExchange(ConvertAwardFragment.this, infoUser, item).start();
            }

            @Override
            public void cancelDialog() {

            }
        });
    }

    public void resultConvertAward(MoneyExchange res) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setChangeHistory();
            new ThreadReloadCoin(getBaseActivity()).start();
            MoneyExchange.Info_card infoCard = res.getInfo_card();
            // The result fragment is created once and then reused. Later results go through
            // setInfoCard, which needs that fragment's views to exist already, before it is pushed
            // again.
            if (fragmentResult == null) {
                fragmentResult = new ConvertAwardResultFragment(infoCard.getLoai_the(), infoCard.getMenh_gia(), infoCard.getSeri(), infoCard.getMa_the());
            } else {
                fragmentResult.setInfoCard(infoCard);
            }
            ((MainActivity) getActivity()).nextFragment(fragmentResult);
        }
    }

    @Override
    protected int getResIdLayout() {
        return R.layout.convert_award_layout;
    }
}
