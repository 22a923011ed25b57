package com.draneza.community.app.myinfo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Sends the tapped row back to the opening screen and closes. fromType picks both the list that is
 * read and the result code, and the result code always equals the fromType.
 */
class AdressItemClickListener implements AdapterView.OnItemClickListener{
	final MyInfoAdressStrActivity activity;
	AdressItemClickListener(MyInfoAdressStrActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A fromType other than 114 to 117 does nothing and the screen stays open.
		switch(activity.fromType){
		case 115:
			// toString() throws if the row has no such key.
			activity.userName=activity.savedAddressList.get(position).get("uname").toString().trim();
			Intent intentUser=new Intent();
			intentUser.putExtra("uname", activity.userName);
			intentUser.putExtra("position", position);
			activity.setResult(115,intentUser);
			activity.finish();
			break;
		case 117:
			activity.districtName=activity.savedCommunityList.get(position).get("dname").toString().trim();
			Intent intentDistrict=new Intent();
			intentDistrict.putExtra("dname", activity.districtName);
			intentDistrict.putExtra("position", position);
			activity.setResult(117,intentDistrict);//小区
			activity.finish();
			break;
		case 114:
			// Case 114 returns a name and an id but no position.
			activity.cumName=activity.listItems.get(position).get("cmuyname").toString().trim();
			activity.cumId=activity.listItems.get(position).get("cmuyid").toString().trim();
			Intent intentCup=new Intent();
			intentCup.putExtra("cumName", activity.cumName);
			intentCup.putExtra("cumId", activity.cumId);
			activity.setResult(114,intentCup);
			activity.finish();
			break;
		case 116:
			activity.bankName=activity.cumItems.get(position).get("bname").toString().trim();
			Intent intentBank=new Intent();
			intentBank.putExtra("bname", activity.bankName);
			intentBank.putExtra("position", position);
			activity.setResult(116,intentBank);//银行
			activity.finish();
			break;
		}
	}
}
