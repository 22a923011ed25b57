/*
 * Handles a tap on a service grid cell by recording the row's id and infoname on
 * CommunityServiceActivity. It then opens CommunityNewsActivity with those two values and the
 * community id as extras.
 */
package com.draneza.community.app.service.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ServiceClickListener
    implements AdapterView.OnItemClickListener
{

    final CommunityServiceActivity activity;

    ServiceClickListener(CommunityServiceActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // A missing key turns into the text "null" through the "" + concatenation.
        activity.infoId = "" + activity.items.get(position).get("id");
        activity.infoName = "" + activity.items.get(position).get("infoname");
        Intent intent = new Intent();
        intent.putExtra("infoId", activity.infoId);
        intent.putExtra("infoName", activity.infoName);
        intent.putExtra("cmuyid", activity.communityId);
        intent.setClass(activity, CommunityNewsActivity.class);
        activity.startActivity(intent);
    }
}
