/*
 * Item-click handler for CommunityListNewActivity's district list: it records the tapped district
 * in the activity and in AppConfig, and on a change of district restarts paging.
 */
package com.draneza.community.app.service.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draneza.community.common.config.AppConfig;

class DistrictClickListener implements AdapterView.OnItemClickListener {
    final CommunityListNewActivity activity;

    DistrictClickListener(CommunityListNewActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // adId, the highlight and districtPosition are updated even when the same district is tapped
        // again.
        activity.adId = "" + activity.adList.get(position).get("id");
        activity.adListAdapter.setSelectedPosition(position);
        // This field is static, so the chosen position stays in AppConfig after this activity is
        // gone.
        AppConfig.districtPosition = position;
        // Only a change of district clears the list and reloads from page 1. A repeat tap sends no
        // request.
        if(activity.position != position)
        {
            activity.position = position;
            if(!activity.communityList.isEmpty())
                activity.communityList.clear();
            activity.pageNo = 1;
            activity.sendCommunityRequest();
        }
    }
}
