/*
 * Shows past money exchanges as a list of cards, each row with a formatted value and time,
 * followed by the card code, serial and provider. The numeric card type chooses the provider's
 * logo and name. Rows reuse view holders, and a row that fails while binding is hidden instead of
 * breaking the list.
 */
package com.rennolix.bigcoin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.model.HistoryMoneyItem;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class HistoryMoneyAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * Kept by reference and returned by getListItem, so outside changes need notifyDataSetChanged.
     */
    private ArrayList<HistoryMoneyItem> listItem;
    private LayoutInflater layoutInflater;

    public HistoryMoneyAdapter(BaseActivity activity, ArrayList<HistoryMoneyItem> listItem) {
        this.activity = activity;
        this.listItem = listItem;
        this.layoutInflater = (LayoutInflater) this.activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<HistoryMoneyItem> getListItem() {
        return listItem;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder = null;
        if (v == null) {
            // Inflated with no parent, so layout params from the row's root are dropped.
            v = layoutInflater.inflate(R.layout.history_money_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) v.findViewById(R.id.history_money_item_logo);
            holder.txtValue = (TextView) v.findViewById(R.id.history_money_item_txt_value);
            holder.txtTime = (TextView) v.findViewById(R.id.history_money_item_txt_time);
            holder.txtMaThe = (TextView) v.findViewById(R.id.history_money_item_txt_ma_the);
            holder.txtSeri = (TextView) v.findViewById(R.id.history_money_item_txt_seri);
            holder.txtNhaMang = (TextView) v.findViewById(R.id.history_money_item_txt_nhamang);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        try {
            HistoryMoneyItem item = listItem.get(position);
            // Value passes through convert and is followed by two spaces and the currency suffix
            // VNĐ.
            holder.txtValue.setText(TextNumberUtil.convert(String.valueOf(item.getValue())) + "  VN\u0110");
            // Time, serial and card code are set directly, so a null value leaves the field empty.
            holder.txtTime.setText(item.getTime());
            holder.txtSeri.setText(item.getSeri());
            holder.txtMaThe.setText(item.getMa_the());
            // Card types 1 to 5 each pick a logo and label. Any other value clears both, so a
            // recycled view does not keep the previous row's.
            switch (item.getType_card()) {
                case 1:
                    holder.imageView.setImageResource(R.drawable.ic_viettel);
                    holder.txtNhaMang.setText("VIETTEL");
                    break;
                case 2:
                    holder.imageView.setImageResource(R.drawable.ic_vinaphone);
                    holder.txtNhaMang.setText("VINAPHONE");
                    break;
                case 3:
                    holder.imageView.setImageResource(R.drawable.ic_mobifone);
                    holder.txtNhaMang.setText("MOBIFONE");
                    break;
                case 4:
                    holder.imageView.setImageResource(R.drawable.ic_vcoin);
                    holder.txtNhaMang.setText("VCOIN");
                    break;
                case 5:
                    holder.imageView.setImageResource(R.drawable.ic_paygate);
                    holder.txtNhaMang.setText("GATE");
                    break;
                default:
                    holder.imageView.setImageDrawable(null);
                    holder.txtNhaMang.setText("");
                    break;
            }
            // Restored to visible because a recycled view may have been hidden by a failed row.
            v.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            v.setVisibility(View.GONE);
        }

        return v;
    }

    class ViewHolder {
        ImageView imageView;
        TextView txtValue;
        TextView txtTime;
        TextView txtSeri;
        TextView txtMaThe;
        TextView txtNhaMang;
    }
}
