/*
 * Opens the address detail screen for a tapped row of the activity's address list. The row's id,
 * locatid, locations and address are copied into activity fields and sent along with the
 * activity's nickname and tel. The detail screen is started for a result under request code 100.
 */
package com.draneza.community.app.myinfo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class InfoItemClickListener implements AdapterView.OnItemClickListener{
	final MyInfoMainActivity activity;
	InfoItemClickListener(MyInfoMainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Appending "" turns a missing key into the string "null" rather than a null extra.
		activity.itemId = activity.addressItems.get(position).get("id")+"";
		activity.locationsId = activity.addressItems.get(position).get("locatid")+"";
		activity.locations = activity.addressItems.get(position).get("locations")+"";
		activity.addressText = activity.addressItems.get(position).get("address")+"";
		Intent intent = new Intent();
		intent.putExtra("nickname", activity.nickname);
		intent.putExtra("tel", activity.tel);
		intent.putExtra("id", activity.itemId);
		intent.putExtra("locationsId", activity.locationsId);
		intent.putExtra("locations", activity.locations);
		intent.putExtra("address", activity.addressText);
		intent.putExtra("from", 113);
		intent.setClass(activity, MyInfoAdressInfoActivity.class);
		activity.startActivityForResult(intent, 100);
	}
}
