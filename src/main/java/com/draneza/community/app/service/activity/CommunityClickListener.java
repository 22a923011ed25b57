package com.draneza.community.app.service.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.community.common.config.AppConfig;

import java.util.Map;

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
        // A missing value becomes the text "null", not null. These extra keys must match what
        // CommunityServiceActivity.initData reads.
        intent.putExtra("cmuyid", (new StringBuilder("")).append(((Map)activity.communityList.get(position)).get("cmuyid")).toString());
        intent.putExtra("communityName", (new StringBuilder("")).append(((Map)activity.communityList.get(position)).get("cmuyname")).toString());
        intent.putExtra("postion", activity.position);
        // The same id and name are also written into the AppConfig statics.
        AppConfig.communityId = (new StringBuilder()).append(((Map)activity.communityList.get(position)).get("cmuyid")).toString();
        AppConfig.communityName = (new StringBuilder()).append(((Map)activity.communityList.get(position)).get("cmuyname")).toString();
        intent.setClass(activity, CommunityServiceActivity.class);
        // Request code 102. CommunityServiceActivity answers with result 101 or 102.
        activity.startActivityForResult(intent, 102);
    }
}
