/*
 * Lets the user enter a shipping address (name, phone, a province-city-area picked from a
 * three-level picker, detail text and a default flag) and posts it to
 * "address/user/insertAddress". onCreate queues handler message 1, which starts a background
 * thread that reads province.json from the assets into three index-aligned lists. When parsing
 * ends it sends message 2, which sets dataLoaded; tapping the area field opens the picker only
 * after that. The picker's choice fills selectedProvince, selectedCity and selectedArea, which
 * submitNewAddress sends. On a "0000" reply the screen returns RESULT_OK and, depending on
 * fromPage and the default checkbox, posts an EventBus event and finishes ShippingAddressActivity.
 */
package com.nj.syz.youcard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.bean.JsonBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.FileUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class AddAddressActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleView;
    private ClearEditText nameEdit;
    private ClearEditText phoneEdit;
    private TextView areaText;


    private ClearEditText detailEdit;
    private CheckBox defaultCheckBox;
    private Button saveButton;

    public static final String TAG = AddAddressActivity.class.getSimpleName();


    /**
     * Top level of the picker data; each entry's getPickerViewText is the province label.
     * loadCityData replaces the whole list with the parsed one.
     */
    private ArrayList<JsonBean> provinceList = new ArrayList<>();
    /**
     * cityList.get(i) holds the city names of province i, so its indices line up with
     * provinceList.
     */
    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    /**
     * areaList.get(i).get(j) holds the areas of city j in province i. A city without areas gets a
     * single empty string, so the third column always has at least one entry.
     */
    private ArrayList<ArrayList<ArrayList<String>>> areaList = new ArrayList<>();


    /**
     * The handler's message 1 starts this thread only while it is null, so the asset is parsed at
     * most once per screen.
     */
    private Thread loadThread;
    /**
     * Becomes true through handler message 2 once loadCityData has run. While it is false, taps on
     * the area field do nothing.
     */
    private boolean dataLoaded = false;

    /**
     * Filled only by the picker callback and null until the user picks. submitNewAddress sends
     * them as prov, city and area.
     */
    private String selectedProvince, selectedCity, selectedArea;


    /**
     * Comes from the intent extra "FromPageToAddress". Only "1" or "2", together with a checked
     * default box, trigger the extra event and closing ShippingAddressActivity after a save.
     */
    private String fromPage;

    /**
     * Shows the province / city / area picker.
     */
    private void showCityPicker() {
        //条件选择器回调
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // 返回的分别是三个级别的选中位置
                String tx = provinceList.get(option1).getPickerViewText() + "-"
                        + cityList.get(option1).get(option2) + "-"
                        + areaList.get(option1).get(option2).get(option3);
                // The three parts are stored apart from the displayed text because the request
                // sends them as separate parameters. Example: option1=0, option2=1, option3=2
                // picks the first province, its second city and that city's third area, shown as
                // "Province-City-Area".
                selectedProvince = provinceList.get(option1).getPickerViewText();
                selectedCity = cityList.get(option1).get(option2);
                selectedArea = areaList.get(option1).get(option2).get(option3);
                // onClick checks this displayed text for emptiness before saving, so picking an
                // area is what lets the area check pass.
                areaText.setText(tx);
                if (TextUtils.isEmpty(areaText.getText().toString())) {
                    areaText.setTextColor(Color.parseColor("#939393"));
                } else {
                    areaText.setTextColor(Color.BLACK);
                }
            }
        };


        // 创建选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, listener)
                .a("城市选择")
                .d(Color.BLACK)
                .e(Color.BLACK)
                .c(20)
                .b(getResources().getColor(R.color.theme_color))
                .a(getResources().getColor(R.color.theme_color))
                .setDecorView((ViewGroup) getWindow().getDecorView())
                .a(0, 0, 0)
                .build();

        // The lists must be passed in this order and keep the alignment built by loadCityData,
        // because the callback indexes them with the same three positions.
        pvOptions.a(provinceList, cityList, areaList);//三级选择器

        pvOptions.d();
    }


    /**
     * Reads province.json from the assets and fills the three picker levels.
     */
    private void loadCityData() {
        // Runs on the worker thread started by handler message 1, not on the UI thread.
        String JSON = new FileUtil().readAsset(this, "province.json");
        // If parsing fails, parseJson returns the items read so far, possibly none, and posts
        // message 3. The loops below then run over that partial list.
        ArrayList<JsonBean> jsonBean = parseJson(JSON);//用Gson 转成实体

        ArrayList<JsonBean> tempProvinceList = jsonBean;
        // provinceList is swapped for the parsed list, while cityList and areaList are appended
        // to. They stay aligned because each province iteration adds exactly one entry to each.
        provinceList = tempProvinceList;


        for (int i = 0; i < tempProvinceList.size(); i++) {//遍历省份

            ArrayList<String> tempCityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> tempAreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int j = 0; j < tempProvinceList.get(i).getCityList().size(); j++) {//遍历该省份的所有城市


                String cityName = tempProvinceList.get(i).getCityList().get(j).getName();
                tempCityList.add(cityName);//添加城市


                ArrayList<String> cityAreaList = new ArrayList<>();//该城市的所有地区列表


                if (tempProvinceList.get(i).getCityList().get(j).getArea() == null
                        || tempProvinceList.get(i).getCityList().get(j).getArea().size() == 0) {
                    // The placeholder keeps index 0 valid in the third picker column for cities
                    // whose area list is null or empty.
                    cityAreaList.add("");
                } else {


                    for (int k = 0; k < tempProvinceList.get(i).getCityList().get(j).getArea().size(); k++) {//该城市对应地区所有数据
                        String areaName = tempProvinceList.get(i).getCityList().get(j).getArea().get(k);

                        cityAreaList.add(areaName);//添加该城市所有地区数据
                    }
                }
                tempAreaList.add(cityAreaList);//添加该省所有地区数据
            }


            cityList.add(tempCityList);//添加城市数据


            areaList.add(tempAreaList);//添加地区数据
        }


        // Tells the handler that loading is finished so it sets dataLoaded. This is sent even
        // after a parse failure, in which case the lists hold only what was parsed.
        handler.sendEmptyMessage(2);
    }

    /**
     * Expects a JSON array of province objects and maps each element to JsonBean with Gson through
     * its string form. On any exception it keeps the entries already added, posts message 3 for a
     * toast and returns the partial list, never null.
     */
    public ArrayList<JsonBean> parseJson(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            handler.sendEmptyMessage(3);

        }
        return detail;
    }

    /**
     * Dispatches on msg.what: 1 starts the loader thread, 2 marks the picker data ready, 3 shows
     * the parse-failure toast. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if (loadThread == null) {
                        loadThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                loadCityData();
                            }
                        });

                        loadThread.start();
                    }
                    break;
                case 2:
                    dataLoaded = true;
                    break;
                case 3:
                    ToastUtil.show("Parse data Failed");
                    break;
            }
        }
    };

    /**
     * Closes the soft keyboard using the window token of the given view. onClick calls it before
     * opening the picker.
     */
    public void hideKeyboard(Context context, View view) {//隐藏键盘
        InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        nameEdit = (ClearEditText) findViewById(R.id.add_address_et_name);
        phoneEdit = (ClearEditText) findViewById(R.id.add_address_et_phone);
        areaText = (TextView) findViewById(R.id.add_address_tv_area);
        detailEdit = (ClearEditText) findViewById(R.id.add_address_et_detail_address);
        defaultCheckBox = (CheckBox) findViewById(R.id.add_address_cb);
        saveButton = (Button) findViewById(R.id.add_address_btn_save);

        titleView.setText(R.string.activity_add_address);

        backImage.setOnClickListener(this);
        areaText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * Submits the new shipping address.
     */
    public void submitNewAddress() {

        // request_time is the current epoch milliseconds as a string, and token is read from
        // shared preferences. The default flag is sent as "1" when checked and "2" otherwise.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("prov", selectedProvince);
        params.put("city", selectedCity);
        params.put("area", selectedArea);
        params.put("nick", nameEdit.getText().toString());
        params.put("info", detailEdit.getText().toString());
        params.put("phone", phoneEdit.getText().toString());
        if (defaultCheckBox.isChecked()) {
            params.put("isDefault", "1");
        } else {
            params.put("isDefault", "2");
        }
        // The sign is computed over the map as it stands here, so it has to be added last. A
        // parameter put after this line would be sent but left out of the signature.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        // The same path is passed as both the URL argument and the tag argument.
        VolleyUtil.postWithParams(this,
                "address/user/insertAddress",
                "address/user/insertAddress",
                params, new JsonResponseCallback(this,
                        JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseCommonBean baseCommonBean = new Gson().fromJson(response, BaseCommonBean.class);
                        // "0000" is the only reply code treated as success. Any other code shows
                        // the server's message and keeps the form open.
                        if ("0000".equals(baseCommonBean.getCode())) {
                            Intent intent = new Intent();
                            // RESULT_OK with an empty intent lets the launching screen react in
                            // onActivityResult.
                            setResult(RESULT_OK, intent);
                            finish();
                            // fromPage "1" posts TextHolder "3" and fromPage "2" posts "4". Both
                            // also finish ShippingAddressActivity through its static instance. If
                            // the box is unchecked, or fromPage is anything else, only this screen
                            // closes.
                            if ("1".equals(fromPage) && defaultCheckBox.isChecked()) {
                                EventBus.getDefault().post(new TextHolder("3"));
                                ShippingAddressActivity.instance.finish();
                            } else if ("2".equals(fromPage) && defaultCheckBox.isChecked()) {
                                EventBus.getDefault().post(new TextHolder("4"));
                                ShippingAddressActivity.instance.finish();
                            }

                        } else {
                            ToastUtil.show(baseCommonBean.getMsg());

                        }
                    }
                });
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;

            case R.id.add_address_tv_area:
                hideKeyboard(this, areaText);
                // A tap before the background parse has finished is ignored without any message.
                if (dataLoaded) {
                    showCityPicker();
                }
                break;
            case R.id.add_address_btn_save:
                // Fields are checked in the order name, phone, area text, detail, and only the
                // first empty one gets a toast. The request goes out only when all four are
                // non-empty; the phone's format is not checked.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtil.show("请输入收货人姓名");
                } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show("请输入收货人手机号码");
                } else if (TextUtils.isEmpty(areaText.getText().toString())) {
                    ToastUtil.show("请选择所在地区");
                } else if (TextUtils.isEmpty(detailEdit.getText().toString())) {
                    ToastUtil.show("请输入详细地址");
                } else {
                    submitNewAddress();
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        fromPage = getIntent().getStringExtra("FromPageToAddress");

        // The message is queued, not handled at once, so loading starts after onCreate has
        // returned and the views are already bound.
        handler.sendEmptyMessage(1);
        initData();
        initViews();
    }


}
