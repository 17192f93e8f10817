/*
 * Lists the cities of the province whose name arrives in the "country" extra, read through
 * DHDirtrictDao. Choosing a city that has no lower level returns "allAddress-city" under
 * "updateData_district" with RESULT_OK. Otherwise it opens DHRegionActivity with the extended
 * address and passes that screen's result code and data back to its own caller. The back button
 * finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.pelrador.app.dhertool.community.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.CommonAdapter;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ViewHolder;
import com.pelrador.app.dhertool.community.db.DHDirtrictDao;
import com.pelrador.app.dhertool.utils.AppUtils;

import java.util.List;

/**
 * 显示省份对应的城市
 */
public class DHCityActivity extends DHBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private TextView tv_title;
	private ImageButton ib_back;
	private List<String> allCity;

	@Override
	protected void initView() {
		// Android requires requestWindowFeature to be called before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dh_province_district_ui);
		mListView = (ListView) findViewById(R.id.district_lv);
		tv_title = (TextView) findViewById(R.id.tv_title_bar_title);
		ib_back = (ImageButton) findViewById(R.id.ib_title_bar_left);
		ib_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		tv_title.setText(R.string.dh_select_city);
		tv_title.setTextColor(AppUtils.getColor(R.color.black));
		tv_title.setBackgroundColor(AppUtils.getColor(R.color.color_F5F5F5));
		ib_back.setVisibility(View.VISIBLE);

		// 拿出 省份id，打开数据库，得到对应的城市的集合
		int id = DHDirtrictDao.getIdByName(getIntent().getStringExtra(
				"country"));
		// allCity is both the adapter's data and the lookup in onItemClick, so list positions
		// index straight into it.
		allCity = DHDirtrictDao.getAllCityById(id);
		mListView
				.setAdapter(new CommonAdapter<String>(DHCityActivity.this,
						allCity, R.layout.dh_district_item) {

					@Override
					public void convert(ViewHolder h, String t) {
						h.setText(R.id.district_item_tv, t);

					}
				});
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			// 此处有回退代码
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		String city = allCity.get(position);
		boolean iSEmpty = DHDirtrictDao.iSEmpty(city);
		// The address grows one level per screen. For example, "P" with city "C" becomes "P-C". If
		// the extra is missing, getStringExtra returns null and the text starts with "null-".
		String address = getIntent().getStringExtra("allAddress");
		if (iSEmpty) {
			// 表示 此id 没有下一级了，直接返回地区
			updateArea(address + "-" + city);
		} else {
			Intent intent = new Intent();
			intent.setClass(DHCityActivity.this, DHRegionActivity.class);
			intent.putExtra("country", city);
			intent.putExtra("allAddress", address + "-" + city);
			// The request code 0 is not checked in onActivityResult, which handles every result
			// the same way.
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onDestroy() {
		allCity = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches close this screen, so a result from the region screen unwinds the whole
		// chain, and a cancel also returns to the caller instead of to this list.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		} else {
			setResult(RESULT_CANCELED, data);
			finish();
		}
	}

	// 直接返回地区字符串
	public void updateArea(String data) {
		enterCompActivity(data, RESULT_OK);
	}

	/**
	 * The result code comes from the caller. updateArea always passes RESULT_OK.
	 */
	private void enterCompActivity(String data, int RESULT_) {
		Intent intent = new Intent();
		intent.putExtra("updateData_district", data);
		setResult(RESULT_, intent);
		finish();
	}

}
