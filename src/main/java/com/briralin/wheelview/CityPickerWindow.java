/*
 * Loads a three-level province, city and area hierarchy from the citys.xml asset and shows it as
 * three linked wheels. readXmlFile fills provincesList, cityMap and areaMap. The constructor then
 * builds the wheels from the first province, its first city and that city's first area. When the
 * province wheel settles, onChange refills the city wheel and then the area wheel; when the city
 * wheel settles, only the area wheel is refilled. On OK the three selected texts go to the
 * OnCitySelectListener.
 */
package com.briralin.wheelview;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 地址选择器，根据 assets 目录下的 citys.xml 来加载地址
 */
public class CityPickerWindow extends WheelWindow implements WheelWindow.OnWheelWindowSelectListener {

    private OnCitySelectListener onCitySelectListener;

    private List<String> provincesList; // 省
    /**
     * Each list keeps document order, so row N of the city wheel is entry N of the list for the
     * selected province.
     */
    private Map<String, List<String>> cityMap; // 城市表 key:省 value:城市
    /**
     * Keyed by city name alone, so two cities with the same name in different provinces share one
     * key, and the later one's list replaces the earlier.
     */
    private Map<String, List<String>> areaMap; // 镇区域表 key:城市 value:区域

    public CityPickerWindow(Context context) {
        super(context);

        // The maps are read before setData because the initial columns come from them; when
        // reading fails, no wheels are added.
        if (readXmlFile(getContentView().getContext())) {
            List<List<String>> list = new ArrayList<>();
            list.add(provincesList);
            List<String> cityList = cityMap.get(provincesList.get(0));
            list.add(cityList);
            list.add(areaMap.get(cityList.get(0)));
            setData(list);
            // Moves each wheel, and the selection reported on OK, to its first row. setData alone
            // selects the second row for any column with three or more entries.
            getWheelView(0).setDefault(0); // 默认选中第1个
            getWheelView(1).setDefault(0);
            getWheelView(2).setDefault(0);
            // setDefault only moves the wheel, so the shared index and text arrays are set to row
            // 0 here by hand.
            for (int i = 0; i < list.size(); i++) {
                getSelectIndex()[i] = 0;
                getSelectText()[i] = list.get(i).get(0);
            }
        }

        this.setOnWheelWindowSelectListener(this);
    }

    /**
     * 读取镇区域 XML 列表
     *
     * @param context 上下文
     * @return 是否读取成功
     */
    public boolean readXmlFile(Context context) {
        boolean result = true;
        XmlPullParser xpp = Xml.newPullParser();
        try (InputStream in = context.getResources().getAssets().open("citys.xml")) {
            // Any exception, including a missing asset, is caught below and turns the result into
            // false. The maps may then be partly filled. The asset is closed either way.
            xpp.setInput(in, "UTF-8");
            int eventType = xpp.getEventType();
            String proTemp = null, cityTemp = null;
            while (eventType != XmlPullParser.END_DOCUMENT) { // 如果还没到文档末尾就继续循环
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: // 文档开始解析
                        provincesList = new ArrayList<String>();
                        cityMap = new HashMap<String, List<String>>();
                        areaMap = new HashMap<String, List<String>>();
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = xpp.getName();
                        // The first attribute of the tag is taken as the name, whatever that
                        // attribute is called.
                        String name = xpp.getAttributeValue(0);
                        if ("province".equals(tagName)) { // 省
                            proTemp = name;
                            provincesList.add(name);
                            // A repeated province name replaces its city list here, while the name
                            // is still added to provincesList a second time.
                            cityMap.put(proTemp, new ArrayList<String>());
                        } else if ("city".equals(tagName)) { // 城市
                            cityTemp = name;
                            // A city attaches to the most recent province and an area to the most
                            // recent city, so the XML nesting order matters; a city before any
                            // province finds no list, and the catch then returns false.
                            cityMap.get(proTemp).add(name);
                            areaMap.put(cityTemp, new ArrayList<String>());
                        } else if ("area".equals(tagName)) { // 镇区域
                            areaMap.get(cityTemp).add(name);
                        }
                        break;
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onChange() {
        super.onChange();
        if (getCurrentWvIndex() == 2) {
            // 最后一列不处理
            return;
        }

        // These are the same arrays the base class fills, so writes here change what OK reports.
        int[] selectIndex = getSelectIndex();
        String[] selectText = getSelectText();
        List<String> options = null;

        // 第一列值改变，第二列值也要跟着改变
        if (getCurrentWvIndex() == 0) {
            // super.onChange has already stored the new province text, so this looks up that
            // province's cities.
            options = cityMap.get(selectText[0]);
            // 由[0][0] --> [1][0] 默认位置必须设置为 0
            selectIndex[1] = 0;
            selectText[1] = options.get(0);
            resetData(1, options); // 重新设置城市
            getWheelView(1).setDefault(0);
        }

        // Goes through indexes so it serves both the province and city columns: for example,
        // province index 2 and city index 1 give the second city of the third province, and then
        // that city's area list.
        options = areaMap.get(cityMap.get(provincesList.get(selectIndex[0])).get(selectIndex[1]));
        selectIndex[2] = 0;
        selectText[2] = options.get(0);
        resetData(2, options);
        getWheelView(2).setDefault(0);
    }


    @Override
    public void onWheelWindowSelect(int[] index, String[] text) {
        if (onCitySelectListener != null) {
            // Only the texts are passed on; the row indexes are dropped.
            onCitySelectListener.onCitySelect(text[0], text[1], text[2]);
        }
    }

    public interface OnCitySelectListener {
        void onCitySelect(String province, String city, String area);
    }

    public CityPickerWindow setOnCitySelectListener(OnCitySelectListener onCitySelectListener) {
        this.onCitySelectListener = onCitySelectListener;
        return this;
    }
}
