// Stand-in for the city picker library (not served here): the look and behaviour of a CityPickerView,
// set through the Builder and read by the picker from these plain fields.
package com.lljjcoder.citywheel;

public class CityConfig {
    public enum WheelType { PRO, PRO_CITY, PRO_CITY_DIS }

    public String title = "", titleTextColor = "#585858", titleBackgroundColor = "#E9E9E9";
    public int titleTextSize = 18;
    public String confirmText = "确定", confirmTextColor = "#585858";
    public int confirmTextSize = 16;
    public String cancelText = "取消", cancelTextColor = "#585858";
    public int cancelTextSize = 16;
    public WheelType wheelType = WheelType.PRO_CITY_DIS;
    public boolean showBackground = true, drawShadows = true, showGAT = true;
    public boolean provinceCyclic = true, cityCyclic = true, districtCyclic = true;
    public int visibleItemsCount = 5, lineHeight = 2;
    public String lineColor = "#d5d5d5";

    public static class Builder {
        private final CityConfig c = new CityConfig();

        public Builder title(String v) { c.title = v; return this; }
        public Builder titleTextSize(int v) { c.titleTextSize = v; return this; }
        public Builder titleTextColor(String v) { c.titleTextColor = v; return this; }
        public Builder titleBackgroundColor(String v) { c.titleBackgroundColor = v; return this; }
        public Builder confirTextColor(String v) { c.confirmTextColor = v; return this; }
        public Builder confirmText(String v) { c.confirmText = v; return this; }
        public Builder confirmTextSize(int v) { c.confirmTextSize = v; return this; }
        public Builder cancelTextColor(String v) { c.cancelTextColor = v; return this; }
        public Builder cancelText(String v) { c.cancelText = v; return this; }
        public Builder cancelTextSize(int v) { c.cancelTextSize = v; return this; }
        public Builder setCityWheelType(WheelType v) { c.wheelType = v; return this; }
        public Builder showBackground(boolean v) { c.showBackground = v; return this; }
        public Builder visibleItemsCount(int v) { c.visibleItemsCount = v; return this; }
        public Builder provinceCyclic(boolean v) { c.provinceCyclic = v; return this; }
        public Builder cityCyclic(boolean v) { c.cityCyclic = v; return this; }
        public Builder districtCyclic(boolean v) { c.districtCyclic = v; return this; }
        public Builder drawShadows(boolean v) { c.drawShadows = v; return this; }
        public Builder setLineColor(String v) { c.lineColor = v; return this; }
        public Builder setLineHeigh(int v) { c.lineHeight = v; return this; }
        public Builder setShowGAT(boolean v) { c.showGAT = v; return this; }

        /**
         * This stub hands back the one object the Builder has been filling, so later setter calls
         * still change a config already built; the library's build() makes a new CityConfig from
         * the Builder.
         */
        public CityConfig build() { return c; }
    }
}
