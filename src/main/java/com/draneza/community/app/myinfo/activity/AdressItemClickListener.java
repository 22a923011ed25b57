/*
 * Handles a tap on a row of the address picker and returns the chosen value to the screen that
 * opened it. The activity's fromType decides which of its lists is read, which key holds the name,
 * and which result code is sent. After storing the value on the activity and setting the result,
 * it finishes the screen. fromType and the matching list must be filled before any tap arrives.
 */
package com.draneza.community.app.myinfo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AdressItemClickListener implements AdapterView.OnItemClickListener{
	final MyInfoAdressStrActivity activity;
	AdressItemClickListener(MyInfoAdressStrActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// fromType serves as the result code, so the caller's onActivityResult sees 114 to 117.
		// Any other value matches no case: nothing is returned and the screen stays open.
		switch(activity.fromType){
		case 115:
			activity.unitName=activity.unitList.get(position).get("uname").toString().trim();
			Intent intentUnit=new Intent();
			intentUnit.putExtra("uname", activity.unitName);
			intentUnit.putExtra("position", position);
			activity.setResult(115,intentUnit);
			activity.finish();
			break;
		case 117:
			activity.roomName=activity.roomList.get(position).get("dname").toString().trim();
			Intent intentRoom=new Intent();
			intentRoom.putExtra("dname", activity.roomName);
			intentRoom.putExtra("position", position);
			activity.setResult(117,intentRoom);//房间
			activity.finish();
			break;
		case 114:
			// The community case returns both the name and cmuyid. Unlike the other three cases,
			// it does not return the row position.
			activity.cumName=activity.communityList.get(position).get("cmuyname").toString().trim();
			activity.cumId=activity.communityList.get(position).get("cmuyid").toString().trim();
			Intent intentCommunity=new Intent();
			intentCommunity.putExtra("cumName", activity.cumName);
			intentCommunity.putExtra("cumId", activity.cumId);
			activity.setResult(114,intentCommunity);
			activity.finish();
			break;
		case 116:
			activity.buildingName=activity.buildingList.get(position).get("bname").toString().trim();
			Intent intentBuilding=new Intent();
			intentBuilding.putExtra("bname", activity.buildingName);
			intentBuilding.putExtra("position", position);
			activity.setResult(116,intentBuilding);//楼栋
			activity.finish();
			break;
		}
	}
}
