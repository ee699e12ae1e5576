/*
 * Edits a delivery address held in a map passed as the "pageParams" extra. initView fills the
 * name, phone, address and district fields from that map, and opens a province-city-district wheel
 * when the district text is tapped. On save it checks the four fields, writes them back into the
 * same map and returns it as the "addressInfo" result with SystemConstant.ADD_ADDRESS_CODE before
 * closing.
 */
package com.telsanex.pinterclub;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.telsanex.pinterclub.constant.SystemConstant;
import com.telsanex.pinterclub.tools.Util;

import java.io.Serializable;
import java.util.Map;

/**
 * 修改/添加收货地址界面
 */
public class EditAddressInfoActivity extends BaseActivity {

    private ImageButton saveAddressButton;
    TextView postDistrictText;
    private EditText postNameText, postPhoneText, postAddressText;
    /**
     * Map received through the intent; saving writes into it and sends it back, so keys not set
     * here pass through unchanged.
     */
    private Map<String, Object> pageParams;
    /**
     * Created with the activity but only usable after init(this) in initView.
     */
    private CityPickerView mPicker = new CityPickerView();

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void initView() {
        pageParams = (Map<String, Object>) getIntent().getSerializableExtra("pageParams");
        mPicker.init(this);
        initHeadImage(R.drawable.product_info);
        initLeftImgHeadView(R.drawable.back_arr, v -> this.removeActivity());
        saveAddressButton = (ImageButton) findViewById(R.id.saveAddressButton);
        postDistrictText = (TextView) findViewById(R.id.postDistrictText);
        postNameText = (EditText) findViewById(R.id.postNameText);
        postPhoneText = (EditText) findViewById(R.id.postPhoneText);
        postAddressText = (EditText) findViewById(R.id.postAddressText);
        // Missing keys fall back to "" so the fields start empty for a new address.
        postNameText.setText(Util.getOrDefault(pageParams, "postName", "").toString());
        postPhoneText.setText(Util.getOrDefault(pageParams, "postPhone", "").toString());
        postAddressText.setText(Util.getOrDefault(pageParams, "postAddress", "").toString());
        // Shows whatever the map holds under postDistrict; after a save that key holds only the
        // last segment of the picked text.
        postDistrictText.setText(Util.getOrDefault(pageParams, "postDistrict", "").toString());
        postDistrictText.setOnClickListener(v -> {
            // The keyboard is hidden first so it does not cover the wheel picker.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(postDistrictText.getWindowToken(), 0);
            // The wheel shows province, city and district levels, each cyclic, with seven rows
            // visible.
            CityConfig cityConfig = new CityConfig.Builder()
                    .title("选择城市")
                    .titleTextSize(18)
                    .titleTextColor("#585858")
                    .titleBackgroundColor("#E9E9E9")
                    .confirTextColor("#585858")
                    .confirmText("确定")
                    .confirmTextSize(16)
                    .cancelTextColor("#585858")
                    .cancelText("取消")
                    .cancelTextSize(16)
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                    .showBackground(true)
                    .visibleItemsCount(7)
                    .provinceCyclic(true)
                    .cityCyclic(true)
                    .districtCyclic(true)
                    .drawShadows(false)
                    .setLineColor("#d5d5d5")
                    .setLineHeigh(2)
                    .setShowGAT(true)
                    .build();
            mPicker.setConfig(cityConfig);
            mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                @Override
                public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                    // Joins the three names with "-", the separator the save handler splits on.
                    postDistrictText.setText(province.getName() + "-" + city.getName() + "-" + district.getName());
                }

                @Override
                public void onCancel() {
                    // Cancelling only shows a toast; the district text keeps its previous value.
                    ToastUtils.showLongToast(EditAddressInfoActivity.this, "已取消");
                }
            });
            mPicker.showCityPicker();
        });
        saveAddressButton.setOnClickListener(v -> {
            // The checks run in the order name, phone, district, address; the first empty one
            // shows its toast and stops the save.
            if (StringUtils.isEmpty(postNameText.getText().toString())) {
                this.showToast("请输入收货人姓名");
                return;
            }
            if (StringUtils.isEmpty(postPhoneText.getText().toString())) {
                this.showToast("请输入收货人手机号");
                return;
            }
            if (StringUtils.isEmpty(postDistrictText.getText().toString())) {
                this.showToast("请选择所在区域");
                return;
            }
            if (StringUtils.isEmpty(postAddressText.getText().toString())) {
                this.showToast("请输入详细地址");
                return;
            }
            // E.g. "A-B-C" puts A under postProvience, B under postCity and C under postDistrict;
            // text with fewer parts writes only the keys it has, and the rest keep their old
            // values.
            String[] postDistrict = postDistrictText.getText().toString().split("-");
            if (postDistrict.length>0)
                pageParams.put("postProvience", postDistrict[0]);
            if (postDistrict.length>1)
                pageParams.put("postCity", postDistrict[1]);
            if (postDistrict.length>2)
                pageParams.put("postDistrict", postDistrict[2]);
            pageParams.put("postPhone", postPhoneText.getText().toString());
            pageParams.put("postAddress", postAddressText.getText().toString());
            pageParams.put("postName", postNameText.getText().toString());
            Intent intent = new Intent();
            intent.putExtra("addressInfo", (Serializable) pageParams);
            // The result code is ADD_ADDRESS_CODE rather than RESULT_OK, so the caller must
            // compare against that constant to read "addressInfo".
            setResult(SystemConstant.ADD_ADDRESS_CODE, intent);
            this.removeActivity();
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_edit_address_info;
    }
}
