/*
 * Renders TypeBonusItemCard entries as convert_award_item rows, each showing its value as a
 * denomination in VNĐ, a coin line in thousands, and a logo image. The rows live in listItem, the
 * same list handed to ArrayAdapter, and views are recycled through a ViewHolder tag. The logo is
 * loaded only when the context is a MainActivity; with any other context the image view keeps what
 * the layout or a recycled row already shows.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.model.TypeBonusItemCard;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class ConvertAwardAdapter extends ArrayAdapter<TypeBonusItemCard> {

    private Context mContext;
    private ArrayList<TypeBonusItemCard> listItem;
    private LayoutInflater inflater;

    public ConvertAwardAdapter(final Context context, final int rowResourceId, final ArrayList<TypeBonusItemCard> listItem) {
        super(context, rowResourceId, listItem);
        this.mContext = context;
        this.listItem = listItem;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<TypeBonusItemCard> getListItem() {
        return listItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.convert_award_item, parent, false);
            holder.ivMobileServiceLogo = (ImageView) convertView.findViewById(R.id.iv_mobile_service_logo);
            // ivHetThe is bound here, but getView never changes it, so its look comes from the
            // layout alone.
            holder.ivHetThe = (ImageView) convertView.findViewById(R.id.iv_mobile_service_logo_hetthe);
            holder.tvDenominations = (TextView) convertView.findViewById(R.id.tv_denominations);
            holder.tvCoin = (TextView) convertView.findViewById(R.id.tv_coin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TypeBonusItemCard item = listItem.get(position);
        // For a value of 20000, the text is TextNumberUtil.convert("20000") followed by two spaces
        // and VNĐ.
        holder.tvDenominations.setText(TextNumberUtil.convert(String.valueOf(item.getValue())) + "  VN\u0110");
        // The coin line is the value divided by 1000 with a K suffix, so 20000 gives "20K", and
        // the coin label follows on a new line.
        holder.tvCoin.setText((item.getValue() / 1000) + "K\n" + mContext.getString(R.string.coin));
        // The instanceof check lets a non-MainActivity context skip the logo instead of failing
        // the cast.
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).loadImage(holder.ivMobileServiceLogo, item.thumbnail);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView ivMobileServiceLogo;
        ImageView ivHetThe;
        TextView tvDenominations;
        TextView tvCoin;
    }

}
