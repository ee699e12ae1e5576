/*
 * Shows a saved shipping address read-only, filling four text views from the map passed in the
 * intent under "pageParams". Each value is read with an empty-string default, so a missing key
 * leaves its field blank.
 */
package com.telsanex.pinterclub;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.TextView;

import com.telsanex.pinterclub.tools.Util;

import java.util.Map;

public class AddressInfoActivity extends BaseActivity {
    private TextView postDistrictText;
    private TextView postNameText;
    private TextView postPhoneText;
    private TextView postAddressText;
    private Map<String,Object> pageParams;
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void initView() {
        // Only the district key is shown in the region field; province and city are not displayed.
        pageParams=(Map<String, Object>) this.getIntent().getSerializableExtra("pageParams");
        initHeadImage(R.drawable.product_info);
        initLeftImgHeadView(R.drawable.back_arr,v -> removeActivity());
        postDistrictText=(TextView) findViewById(R.id.postDistrictText);
        postNameText=(TextView) findViewById(R.id.postNameText);
        postPhoneText=(TextView) findViewById(R.id.postPhoneText);
        postAddressText=(TextView) findViewById(R.id.postAddressText);
        postNameText.setText(Util.getOrDefault(pageParams, "postName","").toString());
        postPhoneText.setText(Util.getOrDefault(pageParams, "postPhone","").toString());
        postAddressText.setText(Util.getOrDefault(pageParams, "postAddress","").toString());
        postDistrictText.setText(Util.getOrDefault(pageParams, "postDistrict","").toString());
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_address_info;
    }
}
