/*
 * Filter screen for the payment history. The user picks one pay type and a start and end date; the
 * search button checks the range and hands it back to the caller. initData sets a default range
 * from three months back to the current date. showDatePicker opens a DatePickerDialog on
 * startCalendar or endCalendar and gives DateSetListener the target label. On search, day-level
 * checks compare the startDate, endDate and maxEndDate fields, and the result carries both labels
 * rewritten as yyyyMMdd, plus payType, under result code 11.
 */
package com.draneza.community.app.myinfo.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.common.util.DialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PaySearchActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout lytTitle, lytStratDate, lytEndDate;
	// 全部
	TextView tvAll;
	// 水
	TextView tvShui;
	// 电
	TextView tvDian;
	// 气
	TextView tvMei;
	// 标题
	TextView tvTitle;
	// 开始日期
	TextView tvtratDateSelect;
	// 结束日期
	TextView tvEndDateSelect;
	// 话费充值
	TextView tvPhoneRechange;
	// 物业费
	TextView tvWY;
	// 停车费
	TextView tvCarStop;

	ImageView ivBack;
	Button btnSearch;

	/**
	 * Used to write and parse the labels. The search checks compare dates as these day strings, so
	 * the time of day is ignored.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Format of the dates handed back: a label in yyyy-MM-dd form is parsed and rewritten without
	 * dashes as yyyyMMdd.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat compactSdf = new SimpleDateFormat("yyyyMMdd");

	Calendar startPickerCalendar = Calendar.getInstance();
	Calendar endPickerCalendar = Calendar.getInstance();

	/**
	 * After initData, endDate and maxEndDate point to one Date object that holds the moment
	 * initData ran, while today is reassigned to a separate object.
	 */
	Date startDate, endDate, maxEndDate, today;
	/**
	 * initData replaces startCalendar with defaultStartCalendar. endCalendar keeps its creation
	 * time, so the end picker opens on the current day.
	 */
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	private Calendar defaultStartCalendar = Calendar.getInstance();// 最近三个月的起始时间
	private Date defaultStartDate;
	boolean pickingDate = false;
	/**
	 * Pay-type code returned to the caller. "" means all types and is sent when no tab has been
	 * tapped.
	 */
	String payType = "";

	@Override
	public void initViews() {
		lytTitle = (RelativeLayout) findViewById(R.id.lytTitle);
		lytStratDate = (RelativeLayout) findViewById(R.id.lytStratDate);
		lytEndDate = (RelativeLayout) findViewById(R.id.lytEndDate);
		tvTitle = (TextView) lytTitle.findViewById(R.id.tvTitle);
		tvAll = (TextView) findViewById(R.id.tvAll);
		tvShui = (TextView) findViewById(R.id.tvShui);
		tvDian = (TextView) findViewById(R.id.tvDian);
		tvMei = (TextView) findViewById(R.id.tvMei);
		tvPhoneRechange = (TextView) findViewById(R.id.tvPhoneRechange);
		tvWY = (TextView) findViewById(R.id.tvWY);
		tvCarStop = (TextView) findViewById(R.id.tvCarStop);
		tvtratDateSelect = (TextView) findViewById(R.id.tvtratDateSelect);
		tvEndDateSelect = (TextView) findViewById(R.id.tvEndDateSelect);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		ivBack = (ImageView) lytTitle.findViewById(R.id.imgVBack);
	}

	/**
	 * Covers the deprecated Date constructor, the getters and setDate used below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		tvTitle.setText("筛选");
		

		// Calendar.add(MONTH, -3) moves the month back three and keeps the day of month where that
		// day exists. defaultStartCalendar began at the current time, so the default start carries
		// today's time of day as well.
		try {
			// 当前日期
			today = new Date();
			// 日期范围
			defaultStartCalendar.add(Calendar.MONTH, -3);
			// This is the same object as defaultStartCalendar, not a copy, so the start picker opens
			// on the default start date.
			startCalendar = defaultStartCalendar;
			defaultStartDate = defaultStartCalendar.getTime();
			startDate = defaultStartDate;
			// Upper bound for the end date: today, the end of the default range (three months after
			// a start clamped to a month's last day, e.g. Feb 28 for May 31, would fall before it).
			maxEndDate = today;
			endDate = today;
			// Rebuilds today at midnight of the current day: getYear (years since 1900) and the
			// zero-based getMonth are what the deprecated constructor takes, and the format-parse
			// round trip keeps only the day. After the labels are filled it is moved one day
			// ahead, and setDate rolls past the month's end, so day 31 plus 1 becomes day 1 of the
			// next month.
			today = dateFormat.parse(dateFormat.format(new Date(endDate.getYear(),endDate.getMonth(), endDate.getDate())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The labels show the defaults in yyyy-MM-dd form. The search button later parses these
		// label texts, not the Date fields.
		tvtratDateSelect.setText(dateFormat.format(startDate));
		tvEndDateSelect.setText(dateFormat.format(endDate));
		// 截止日期加一天
		today.setDate(today.getDate() + 1);
	}

	/**
	 * Registers this activity for all seven tabs, both date rows, back and search; onClick tells
	 * them apart by id.
	 */
	@Override
	public void initListeners() {
		tvAll.setOnClickListener(this);
		tvShui.setOnClickListener(this);
		tvDian.setOnClickListener(this);
		tvMei.setOnClickListener(this);
		lytStratDate.setOnClickListener(this);
		lytEndDate.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		tvPhoneRechange.setOnClickListener(this);
		tvWY.setOnClickListener(this);
		tvCarStop.setOnClickListener(this);

	}

	/**
	 * Back closes the screen without setting a result, which the caller receives as
	 * RESULT_CANCELED and ignores.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgVBack:
			finish();
			break;

		case R.id.tvAll:
			selectType(v.getId());
			break;
		case R.id.tvShui:
			selectType(v.getId());
			break;
		case R.id.tvDian:
			selectType(v.getId());
			break;
		case R.id.tvMei:
			selectType(v.getId());
			break;
		case R.id.tvPhoneRechange:
			selectType(v.getId());
			break;
		case R.id.tvWY:
			selectType(v.getId());
			break;
		case R.id.tvCarStop:
			selectType(v.getId());
			break;

		case R.id.lytStratDate:
			showDatePicker(tvtratDateSelect);
			break;
		case R.id.lytEndDate:
			showDatePicker(tvEndDateSelect);
			break;
		// The two checks compare the startDate, endDate and maxEndDate fields by day. The values
		// returned are parsed from the two labels.
		case R.id.btnSearch:

		// 验证起始时间是否比截止时间早
		// 截止时间与起始时间是同一天时不算早于
			if (endDate.before(startDate)
					&& !dateFormat.format(endDate).equals(dateFormat.format(startDate))) {
				// Reached when endDate falls on an earlier day than startDate. A same-day pair
				// passes whatever the times, because the second test compares the formatted day
				// strings. The return keeps the screen open with no result set.
				DialogUtil.showMessageDialog(PaySearchActivity.this,
						"截止日期不得早于起始日期！");
				return;
			}
			// 验证结束时间是否在相差三个月范围内
			if (endDate.after(maxEndDate)
					&& !dateFormat.format(endDate).equals(dateFormat.format(maxEndDate))) {
				// Reached only when endDate lies on a later day than maxEndDate. For example, with
				// maxEndDate at noon and endDate at a later hour on the same day, after is true
				// but the strings match, so the search goes ahead.
				DialogUtil.showMessageDialog(PaySearchActivity.this,
						"查询的日期间隔不能超过三个月！");
				return;
			}
			// Both stay "" if either label fails to parse, and the caller then receives the empty
			// value.
			String start = "";
			String end = "";
			try {
				start = compactSdf.format(dateFormat.parse(tvtratDateSelect.getText().toString().trim()));
				end = compactSdf.format(dateFormat.parse(tvEndDateSelect.getText().toString().trim()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//传到订单记录的筛选Intent值
			Intent intent = new Intent();
			//存储传值
			intent.putExtra("startDate", start);
			intent.putExtra("endDate", end);
			intent.putExtra("payType", payType);
			
			// Result code 11 is the one PayOrderActivity's onActivityResult acts on. That screen
			// then clicks the matching tab and reloads from page 1 with these values.
			setResult(11, intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	//点击缴费类型时切换选中背景，并记录所选类型
	void selectType(int tvId){
		// Same layout as the list screen's selectType, except that unselected tabs get
		// bg_payordersearch_shape instead of a transparent background. Nothing is requested here.
		switch (tvId){
		case R.id.tvAll:
			tvShui.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvDian.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvAll.setBackgroundResource(R.drawable.bg_order_item_shape);
			tvMei.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvPhoneRechange.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvWY.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvCarStop.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			payType="";
			break;
		case R.id.tvShui:

			tvAll.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvDian.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvShui.setBackgroundResource(R.drawable.bg_order_item_shape);
			tvMei.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvPhoneRechange.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvWY.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvCarStop.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			payType="01";
			break;
		case R.id.tvDian:

			tvShui.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvAll.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvDian.setBackgroundResource(R.drawable.bg_order_item_shape);
			tvMei.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvPhoneRechange.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvWY.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvCarStop.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			payType="02";

			break;
		case R.id.tvMei:
			tvShui.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvDian.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvMei.setBackgroundResource(R.drawable.bg_order_item_shape);
			tvAll.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvPhoneRechange.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvWY.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvCarStop.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			payType="03";

			break;
		case R.id.tvPhoneRechange:
			tvShui.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvDian.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvMei.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvAll.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvPhoneRechange.setBackgroundResource(R.drawable.bg_order_item_shape);
			tvWY.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvCarStop.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			payType="04";
			break;
		case R.id.tvWY:

			tvShui.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvDian.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvMei.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvAll.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvPhoneRechange.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvWY.setBackgroundResource(R.drawable.bg_order_item_shape);
			tvCarStop.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			payType="05";
			break;
		case R.id.tvCarStop:
			tvShui.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvDian.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvMei.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvAll.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvPhoneRechange.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvWY.setBackgroundResource(R.drawable.bg_payordersearch_shape);
			tvCarStop.setBackgroundResource(R.drawable.bg_order_item_shape);
			payType="06";
			break;

			}

	}

	// 根据传入的TextView确定是给开始还是结束时间赋值
	@SuppressWarnings("deprecation")
	private void showDatePicker(TextView tv) {
		// A new DateSetListener is made for each dialog and receives this activity together with
		// the tapped label.
		DateSetListener dateSetListener = new DateSetListener(this, tv);
		pickingDate = true;
		DatePickerDialog datePicker = null;
		// 给开始时间和截止时间分别选择时间
		if (R.id.tvtratDateSelect == tv.getId()) {
			// The start dialog opens on startCalendar, which is defaultStartCalendar, and the end
			// dialog on endCalendar. Calendar.MONTH is zero-based, as DatePickerDialog expects, so
			// no offset is applied.
			datePicker = new DatePickerDialog(PaySearchActivity.this,
					dateSetListener, startCalendar.get(Calendar.YEAR),
					startCalendar.get(Calendar.MONTH),
					startCalendar.get(Calendar.DAY_OF_MONTH));// 选取日期
		} else {
			datePicker = new DatePickerDialog(PaySearchActivity.this,
					dateSetListener, endCalendar.get(Calendar.YEAR),
					endCalendar.get(Calendar.MONTH),
					endCalendar.get(Calendar.DAY_OF_MONTH));// 选取日期
		}
		datePicker.show();
	}

	/**
	 * initViews must run before initData, which writes into the labels it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_paysearch);
		initViews();
		initData();
		initListeners();
	}


}
