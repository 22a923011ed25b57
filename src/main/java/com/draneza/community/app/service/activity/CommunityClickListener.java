/*
 * Handles a tap on a community row by copying that row's cmuyid and cmuyname into the intent
 * extras and into the static AppConfig fields. It then opens CommunityServiceActivity for a result
 * with request code 102.
 */
package com.draneza.community.app.service.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.community.common.config.AppConfig;

class CommunityClickListener
    implements AdapterView.OnItemClickListener
{

    final CommunityListNewActivity activity;

    CommunityClickListener(CommunityListNewActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent();
        // The "" + concatenation turns a missing key into the text "null".
        intent.putExtra("cmuyid", "" + activity.communityList.get(position).get("cmuyid"));
        intent.putExtra("communityName", "" + activity.communityList.get(position).get("cmuyname"));
        // This sends the list activity's own position field, not the tapped position argument, and
        // CommunityServiceActivity reads it back under the same "postion" key.
        intent.putExtra("postion", activity.position);
        AppConfig.communityId = "" + activity.communityList.get(position).get("cmuyid");
        AppConfig.communityName = "" + activity.communityList.get(position).get("cmuyname");
        intent.setClass(activity, CommunityServiceActivity.class);
        activity.startActivityForResult(intent, 102);
    }
}
