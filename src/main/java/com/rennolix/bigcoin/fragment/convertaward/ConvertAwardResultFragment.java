/*
 * Shows the card details from a coin exchange (loai_the, menh_gia, seri and ma_the) in four
 * TextViews. A button copies ma_the, wrapped as "*100*" + ma_the + "#", to the clipboard and shows
 * it in a dialog. The values arrive either through the constructor before the view exists, or
 * through setInfoCard on an instance already displayed, which is how ConvertAwardFragment reuses
 * it.
 */
package com.rennolix.bigcoin.fragment.convertaward;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.MoneyExchange;
import com.rennolix.bigcoin.util.DeviceUtil;

/**
 * The suppression allows a constructor with parameters. Its values are not stored in the
 * fragment's arguments, so an instance built with the no-argument constructor has every field null
 * except ma_the.
 */
@SuppressLint("ValidFragment")
public class ConvertAwardResultFragment extends BaseFragment {
    private String loai_the, menh_gia, seri, ma_the;
    private TextView txtLoaiThe, txtMenhGia, txtSeri, txtMaThe;

    public ConvertAwardResultFragment(String loai_the, String menh_gia, String seri, String ma_the) {
        // Null inputs become empty strings, so the TextViews and the copied code never hold null.
        this.loai_the = loai_the == null ? "" : loai_the;
        this.menh_gia = menh_gia == null ? "" : menh_gia;
        this.seri = seri == null ? "" : seri;
        this.ma_the = ma_the == null ? "" : ma_the;
    }

    public ConvertAwardResultFragment() {
        this.ma_the = "";
    }

    @Override
    protected void initView() {
        setupLayout();

    }

    @Override
    protected void initData() {
        // initData runs on every onActivityCreated, so each call replaces the listener on the same
        // button.
        view.findViewById(R.id.convert_award_result_btn_nap_the).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // With ma_the "1234" the copied text is "*100*1234#"; an empty ma_the gives
                    // "*100*#".
                    String code = "*100*" + ma_the + "#";
                    DeviceUtil.copyTextToClipboard(getActivity(), code);

                    String message = getActivity().getString(R.string.convert_award_copy_finish_dialog, code);
                    DialogHDV.showNotify(getActivity(), message, null, getActivity().getString(R.string.ok), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof MainActivity) {
            try {
                ((MainActivity) getActivity()).setTitleApp(getActivity().getString(R.string.convert_award_ma_the), MainActivity.INDEX_CONVERTAWARD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupLayout() {
        txtLoaiThe = (TextView) view.findViewById(R.id.convert_award_result_txt_loai_the);
        txtMenhGia = (TextView) view.findViewById(R.id.convert_award_result_txt_menh_gia);
        txtSeri = (TextView) view.findViewById(R.id.convert_award_result_txt_so_seri);
        txtMaThe = (TextView) view.findViewById(R.id.convert_award_result_txt_ma_the);

        // This runs only on the first inflation, so any later change to the values must go through
        // setInfoCard.
        txtLoaiThe.setText(loai_the);
        txtMenhGia.setText(menh_gia);
        txtSeri.setText(seri);
        txtMaThe.setText(ma_the);
    }

    @Override
    protected int getResIdLayout() {
        return R.layout.convert_award_result_layout;
    }

    /**
     * Unlike the constructor, only a null card code is replaced with "" here, as it goes into the
     * top-up code. setupLayout must already have run, or the TextViews are null.
     */
    public void setInfoCard(MoneyExchange.Info_card infoCard) {
        loai_the = infoCard.getLoai_the();
        menh_gia = infoCard.getMenh_gia();
        seri = infoCard.getSeri();
        ma_the = infoCard.getMa_the() == null ? "" : infoCard.getMa_the();

        txtLoaiThe.setText(loai_the);
        txtMenhGia.setText(menh_gia);
        txtSeri.setText(seri);
        txtMaThe.setText(ma_the);
    }
}
