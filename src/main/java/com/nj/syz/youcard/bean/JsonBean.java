package com.nj.syz.youcard.bean;

import com.contrarywind.b.a_2;

import java.util.List;

/**
 * One picker entry; getPickerViewText returns the name shown for this row.
 */
public class JsonBean implements a_2 {

    /**
     * name:省份
     * city:[{
     * name:"城市"
     * area:["县/区"]}]
     */

    private String name;
    /**
     * The stored field is city, but the accessors are getCityList and setCityList, so the property
     * name seen by bean tools differs from the field name.
     */
    private List<CityBean>  city;

    public List<CityBean> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public void setCityList(List<CityBean> cityList) {
        this.city = cityList;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Second-level entry whose area list holds plain strings, one per third-level choice.
     */
    public static class CityBean{
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        private String                  name;
        private List<String>            area;
    }
}
