/*
 * Records app removals: it takes the package name from the intent's data, loads the stored removal
 * list through AppRemoveManager, drops any earlier entries for that package, appends a fresh entry
 * stamped with the current time, and saves the list back.
 */
package com.rennolix.bigcoin.hdvadssdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennolix.bigcoin.global.AppRemoveManager;
import com.rennolix.bigcoin.model.AppRemoveReceiverItem;

import java.util.ArrayList;

public class AppRemoveReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getData().getEncodedSchemeSpecificPart();
		ArrayList<AppRemoveReceiverItem> listData = AppRemoveManager.getListAppRemoved(context);
		if( listData == null )
			listData = new ArrayList<>();
		// Any earlier entry for the same package is removed, so each package keeps only its latest
		// removal time.
		for(int index = 0; index < listData.size(); index++){
			if( listData.get(index).getPackageName().equals(packageName) ){
				listData.remove(index);
				// Step back after a removal so the element that shifted into this slot is still
				// checked.
				index--;
			}
		}
		AppRemoveReceiverItem item = new AppRemoveReceiverItem();
		item.setPackageName(packageName);
		item.setTimeUninstall(System.currentTimeMillis());
		listData.add(item);
		// drop the oldest entry once the list grows past its cap
		if( listData.size() > 150 )
			listData.remove(0);
		AppRemoveManager.setListAppRemoved(context, listData);
	}

}
