/*
 * Splits each mAreas entry for its province name and fills the province wheel. Every province
 * change calls updateCities, which reparses that province's cities and districts into mCities and
 * mDistricts and resets the two lower wheels to their first entry. A city change reloads only the
 * district wheel from mDistricts. Confirm reads the three wheel indices back into those arrays.
 */
package com.zalrilin.youming.ui.modules.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.zalrilin.youming.R;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

/**
 * Three wheels (province, city, district) for the address prefix of my card. Confirm returns
 * result 2049 with "province", "city" and "district"; cancel returns nothing.
 */
public class EditWheelActivity extends BaseActivity implements NumberPicker.OnValueChangeListener {

	private NumberPicker uiProvince, uiCity, uiDistrict;

	/**
	 * One entry per province from R.array.wheel_areas, written "province|city:d1,d2;city:d1".
	 */
	private String[] mAreas;
	/**
	 * Index-aligned with mDistricts: mDistricts[i] holds the districts of mCities[i], and both
	 * belong to the province currently selected.
	 */
	private String[] mCities;
	private String[][] mDistricts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_edit_wheel_layout);
		mAreas = getResources().getStringArray(R.array.wheel_areas);

		uiProvince = (NumberPicker) findViewById(R.id.id_province);
		uiCity = (NumberPicker) findViewById(R.id.id_city);
		uiDistrict = (NumberPicker) findViewById(R.id.id_district);

		String[] provinces = new String[mAreas.length];
		for (int i = 0; i < mAreas.length; i++) {
			// Keeps the text before "|"; "P|C1:d1,d2" gives "P".
			provinces[i] = mAreas[i].split("\\|")[0];
		}
		setValues(uiProvince, provinces);
		uiProvince.setOnValueChangedListener(this);
		uiCity.setOnValueChangedListener(this);
		// Runs after the province wheel is set to index 0, so the first province's cities are
		// shown at start.
		updateCities();

		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("province", uiProvince.getDisplayedValues()[uiProvince.getValue()]);
				data.putExtra("city", mCities[uiCity.getValue()]);
				// District is looked up under the current city index, matching how onValueChange
				// loads the district wheel.
				data.putExtra("district", mDistricts[uiCity.getValue()][uiDistrict.getValue()]);
				setResult(2049, data);
				finishActivity();
			}
		});
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker == uiProvince) {
			updateCities();
		} else {
			// Only the province and city wheels have this listener, so this branch is a city
			// change and newVal is the city index.
			setValues(uiDistrict, mDistricts[newVal]);
		}
	}

	/** 省份变化后重建城市和区县 */
	private void updateCities() {
		// Example: "P|C1:d1,d2;C2:d3" gives mCities [C1, C2] and mDistricts [[d1, d2], [d3]].
		String[] cities = mAreas[uiProvince.getValue()].split("\\|")[1].split(";");
		mCities = new String[cities.length];
		mDistricts = new String[cities.length][];
		for (int i = 0; i < cities.length; i++) {
			String[] parts = cities[i].split(":");
			mCities[i] = parts[0];
			mDistricts[i] = parts[1].split(",");
		}
		setValues(uiCity, mCities);
		// After a province change the district wheel shows the first city's districts, matching
		// the city wheel reset to 0.
		setValues(uiDistrict, mDistricts[0]);
	}

	private void setValues(NumberPicker picker, String[] values) {
		// 先清空显示值，避免新数组比旧的最大值短时越界
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		// Every reload puts the wheel back on its first entry and turns wrapping off.
		picker.setValue(0);
		picker.setWrapSelectorWheel(false);
	}
}
