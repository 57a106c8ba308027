/*
 * Draws share-method rows, each showing an icon resource and a name taken from a
 * ShareInviteCodeMethod in the list given at construction.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.model.ShareInviteCodeMethod;

import java.util.ArrayList;

public class ShareInviteCodeMethodAdapter extends ArrayAdapter<ShareInviteCodeMethod>  {
    
    Context context;
    ArrayList<ShareInviteCodeMethod> listShareInviteCodeMethod;
    LayoutInflater inflater;
    
    public ShareInviteCodeMethodAdapter(Context context, int layoutResourceId, ArrayList<ShareInviteCodeMethod> data) {
        super(context, layoutResourceId, data);
        
        this.context = context;
        this.listShareInviteCodeMethod = data;
        // Fetched once here and reused by every getView call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ShareInviteCodeMethod item = listShareInviteCodeMethod.get(position);
        // A new row is inflated on every call and convertView is overwritten, so no view holder is
        // kept; with a null root, the layout's root parameters are not applied.
        convertView = inflater.inflate(R.layout.share_invite_code_method_item, null);

        ImageView iconIv = convertView.findViewById(R.id.iv_method_icon);
        iconIv.setImageResource(item.getIcon());

        TextView nameTv = convertView.findViewById(R.id.tv_method_name);
        nameTv.setText(item.getName());

        return convertView;
    }
}
