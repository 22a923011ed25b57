package com.draneza.community.app.service.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NewsClickListener
    implements AdapterView.OnItemClickListener
{

    final CommunityNewsActivity activity;

    NewsClickListener(CommunityNewsActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // newsId is overwritten on each tap with the row id. A missing id becomes the text
        // "null".
        activity.newsId = "" + activity.newsList.get(position).get("id");
        Intent intent = new Intent();
        intent.putExtra("newsId", activity.newsId);
        // infoName comes from the activity, not from the tapped row.
        intent.putExtra("infoName", activity.infoName);
        intent.setClass(activity, CommunityNewsDetailActivity.class);
        activity.startActivity(intent);
    }
}
