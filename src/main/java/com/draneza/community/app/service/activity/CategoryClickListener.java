package com.draneza.community.app.service.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draneza.community.common.config.AppConfig;

import java.util.Map;

class CategoryClickListener implements AdapterView.OnItemClickListener {
    final CommunityListNewActivity activity;

    CategoryClickListener(CommunityListNewActivity communitylistnewactivity)
    {
        activity = communitylistnewactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // adId, the highlight and districtPosition are updated even when the same category is tapped
        // again.
        activity.adId = (new StringBuilder("")).append(((Map)activity.adList.get(i)).get("id")).toString();
        activity.adListAdapter.setSelectedPosition(i);
        AppConfig.districtPosition = i;
        // Only a change of category clears the list and reloads from page 1. A repeat tap sends no
        // request.
        if(activity.position != i)
        {
            activity.position = i;
            if(!activity.communityList.isEmpty())
                activity.communityList.clear();
            activity.pageNo = 1;
            activity.sendCommunityRequest();
        }
    }
}
