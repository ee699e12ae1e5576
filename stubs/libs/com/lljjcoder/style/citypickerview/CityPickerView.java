// Stand-in for the city picker library (not served here): a bottom dialog with a title bar (cancel, title,
// confirm) and three linked NumberPickers for province, city and district over a small built-in set of real
// Chinese places. Confirm calls onSelected(province, city, district); cancel or back calls onCancel.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    // "province|city:district,district|city:..."; the 香港 row is left out when showGAT is off.
    private static final String[] DATA = {
            "北京市|北京市:东城区,西城区,朝阳区,海淀区",
            "上海市|上海市:黄浦区,徐汇区,静安区,浦东新区",
            "广东省|广州市:越秀区,天河区,海珠区|深圳市:福田区,南山区,罗湖区|珠海市:香洲区,斗门区,金湾区",
            "浙江省|杭州市:上城区,西湖区,滨江区|宁波市:海曙区,江北区,鄞州区|温州市:鹿城区,龙湾区,瓯海区",
            "江苏省|南京市:玄武区,秦淮区,鼓楼区|苏州市:姑苏区,吴中区,相城区|无锡市:梁溪区,滨湖区,惠山区",
            "四川省|成都市:锦江区,青羊区,武侯区|绵阳市:涪城区,游仙区,安州区",
            "香港特别行政区|香港岛:中西区,湾仔区,东区|九龙:油尖旺区,深水埗区,九龙城区"};

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the library's picker, which shows a PopupWindow with its own wheel views, this stub
     * builds a plain Dialog with NumberPickers.
     */
    public void showCityPicker() {
        List<String[]> provinces = new ArrayList<>();
        for (String row : DATA) {
            if (config.showGAT || !row.startsWith("香港")) provinces.add(row.split("\\|"));
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        TextView cancel = text(config.cancelText, config.cancelTextColor, config.cancelTextSize);
        TextView title = text(config.title, config.titleTextColor, config.titleTextSize);
        TextView confirm = text(config.confirmText, config.confirmTextColor, config.confirmTextSize);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor(config.lineColor));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.lineHeight));

        LinearLayout wheels = new LinearLayout(context);
        NumberPicker p = wheel(wheels), c = wheel(wheels), d = wheel(wheels);
        root.addView(wheels);
        c.setVisibility(config.wheelType == CityConfig.WheelType.PRO ? View.GONE : View.VISIBLE);
        d.setVisibility(config.wheelType == CityConfig.WheelType.PRO_CITY_DIS ? View.VISIBLE : View.GONE);

        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) names[i] = provinces.get(i)[0];
        fill(p, names, config.provinceCyclic);
        Runnable fillDistricts = () -> fill(d, districts(provinces, p, c), config.districtCyclic);
        Runnable fillCities = () -> {
            String[] row = provinces.get(p.getValue());
            String[] cities = new String[row.length - 1];
            for (int i = 1; i < row.length; i++) cities[i - 1] = row[i].split(":")[0];
            fill(c, cities, config.cityCyclic);
            fillDistricts.run();
        };
        fillCities.run();
        p.setOnValueChangedListener((v, oldVal, newVal) -> fillCities.run());
        c.setOnValueChangedListener((v, oldVal, newVal) -> fillDistricts.run());

        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(x -> {
            if (listener != null) listener.onCancel();
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener == null) return;
            String[] row = provinces.get(p.getValue());
            String city = row[1 + Math.min(c.getValue(), row.length - 2)].split(":")[0];
            String[] ds = districts(provinces, p, c);
            listener.onSelected(new ProvinceBean(row[0]),
                    config.wheelType == CityConfig.WheelType.PRO ? null : new CityBean(city),
                    config.wheelType == CityConfig.WheelType.PRO_CITY_DIS
                            ? new DistrictBean(ds[Math.min(d.getValue(), ds.length - 1)]) : null);
        });

        dialog.setContentView(root);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!config.showBackground) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private static String[] districts(List<String[]> provinces, NumberPicker p, NumberPicker c) {
        String[] row = provinces.get(p.getValue());
        return row[1 + Math.min(c.getValue(), row.length - 2)].split(":")[1].split(",");
    }

    private TextView text(String s, String color, int sizeSp) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(Color.parseColor(color));
        t.setTextSize(sizeSp);
        t.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker n = new NumberPicker(context);
        n.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(n, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return n;
    }

    private static void fill(NumberPicker n, String[] values, boolean cyclic) {
        n.setDisplayedValues(null);
        n.setMinValue(0);
        n.setMaxValue(values.length - 1);
        n.setDisplayedValues(values);
        n.setValue(0);
        n.setWrapSelectorWheel(cyclic);
    }
}
