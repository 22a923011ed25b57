/*
 * Caches one address row's two text views and background layout.
 */
package com.draneza.community.app.myinfo.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class MyInfoHolder {
	TextView adressType;
	TextView adressDetil;
	RelativeLayout Backgroup;
}
