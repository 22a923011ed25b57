/*
 * Caches one address row's name text, arrow icon and divider line.
 */
package com.draneza.community.app.myinfo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MyInfoAddressHolder {
	TextView myadress;
	ImageView arrow;
	ImageView line;
}
