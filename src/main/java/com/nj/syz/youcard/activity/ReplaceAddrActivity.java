/*
 * Edits an existing delivery address whose values arrive as Intent extras. onCreate posts message
 * 1 to the handler, which starts a background thread. That thread reads province.json from assets
 * and builds three aligned lists of provinces, cities and areas. Message 2 then sets dataReady,
 * and only after that does tapping the area field open the three-column picker. The form is
 * prefilled from the extras, and submitAddressUpdate sends the picked region if there is one,
 * otherwise the original province, city and area. A "0000" reply sets RESULT_OK and closes the
 * page.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.bean.JsonBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.FileUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReplaceAddrActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView ivBack;
    private EditText etName;
    private EditText etPhone;
    private EditText etDetail;
    private TextView tvArea;
    private CheckBox cbDefault;
    private Button btnSave;
    private TextView tvTitle;
    /**
     * Values of the address being edited, copied from Intent extras in onCreate before initData
     * reads them. Any missing extra stays null.
     */
    private String oldName, oldPhone, oldProvince, oldCity, oldArea, oldDetail, isDefault, addressId;
    /**
     * Parallel lists built by parseAddressData. Province i matches cityNames.get(i) and
     * areaNames.get(i), and city j in that province matches areaNames.get(i).get(j). The picker's
     * three indices are resolved this way.
     */
    private ArrayList<JsonBean> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();
    /**
     * Set on the main thread by message 2 once the lists are built. onClick opens the picker only
     * while this is true.
     */
    private boolean dataReady = false;
    private String selProvince, selCity, selArea;// 此三个变量用于在点击确定按钮后记录区域文字信息
    private int provincePos;// 省位置
    private int cityPos;// 市位置
    private int areaPos;// 区位置
    private boolean userPicked = false;// 是否已经选择了地区
    private List<String> pendingStrings = new ArrayList<>();
    private List<Integer> pendingInts = new ArrayList<>();
    /**
     * Keeps the parse from starting twice: message 1 creates and starts a thread only while this
     * is null.
     */
    private Thread loadThread;

    @Override
    protected void initData() {

        tvTitle = (TextView) findViewById(R.id.common_tv1);
        ivBack = (ImageView) findViewById(R.id.common_img);
        etName = (EditText) findViewById(R.id.replace_address_et_name);
        etPhone = (EditText) findViewById(R.id.replace_address_et_phone);
        tvArea = (TextView) findViewById(R.id.replace_address_et_area);
        etDetail = (EditText) findViewById(R.id.replace_address_et_detail_address);
        cbDefault = (CheckBox) findViewById(R.id.replace_address_cb);
        btnSave = (Button) findViewById(R.id.replace_address_btn_save);


        tvTitle.setText("修改地址");
        ivBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        tvArea.setOnClickListener(this);

        // These calls rely on onCreate having read the extras before calling initData. For
        // example, province A, city B and area C show as "A-B-C".
        etName.setText(oldName);
        etPhone.setText(oldPhone);
        tvArea.setText(oldProvince + "-" + oldCity + "-" + oldArea);
        etDetail.setText(oldDetail);
        // Only the string "1" checks the box; null or any other value leaves it unchecked.
        if ("1".equals(isDefault)) {
            cbDefault.setChecked(true);
        } else {
            cbDefault.setChecked(false);
        }
    }

    /**
     * Sends the address update. The region comes from the picker if
     * the user used it, and from the Intent values otherwise.
     */
    private void submitAddressUpdate() {
        Map<String, String> map = new HashMap<>();
        map.put("request_time", System.currentTimeMillis() + "");
        // Sends the login token stored in shared preferences under "token".
        map.put("token", SharedPrefUtil.getString(ReplaceAddrActivity.this, "token"));
        // userPicked becomes true only in the picker callback. Without a pick, the region read
        // from the Intent is sent back unchanged.
        if (userPicked) {
            map.put("prov", selProvince);
            map.put("city", selCity);
            map.put("area", selArea);
        } else {
            map.put("prov", oldProvince);
            map.put("city", oldCity);
            map.put("area", oldArea);
        }
        map.put("nick", etName.getText().toString());
        map.put("info", etDetail.getText().toString());
        map.put("phone", etPhone.getText().toString());
        map.put("addressId", addressId);
        // isDefault is sent as "1" when checked and "2" otherwise. Reopening the page with "1"
        // checks the box again.
        if (cbDefault.isChecked()) {
            map.put("isDefault", "1");
        } else {
            map.put("isDefault", "2");
        }
        // The sign covers every entry put above, so it must stay the last put. Any parameter added
        // after it would be left out of the signature.
        map.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(map, false, false)));
        VolleyUtil.postWithParams(this, "address/user/updateAddress", "address/user/updateAddress", map, new JsonResponseCallback(this
                , JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {

            @Override
            public void onSuccess(String response) {

                BaseCommonBean baseCommonBean = new Gson().fromJson(response, BaseCommonBean.class);
                if ("0000".equals(baseCommonBean.getCode())) {
                    ToastUtil.show("修改地址成功");
                    Intent intent = new Intent();
                    // RESULT_OK tells the caller the address was changed, so it refreshes its list.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.show(baseCommonBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    protected void initViews() {

    }

    /**
     * Builds and shows the three-level picker from the parsed lists. It is reached only when
     * dataReady is true, so the lists are complete by then.
     */
    private void showAddressPicker() {
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Marks the picked region as the one to send, so submitAddressUpdate no longer
                // uses the original values.
                userPicked = true;
                // Indices resolve through the parallel lists. Picking 0, 1, 2 gives the name of
                // provinceList[0], then cityNames[0][1], then areaNames[0][1][2], joined by "-".
                String tx = provinceList.get(options1).getPickerViewText()
                        + "-" + cityNames.get(options1).get(option2)
                        + "-" + areaNames.get(options1).get(option2).get(options3);
                selProvince = provinceList.get(options1).getPickerViewText();
                selCity = cityNames.get(options1).get(option2);
                selArea = areaNames.get(options1).get(option2).get(options3);
                tvArea.setText(tx);

                if (TextUtils.isEmpty(tvArea.getText().toString())) {
                    tvArea.setTextColor(Color.parseColor("#939393"));
                } else {
                    tvArea.setTextColor(Color.BLACK);
                }

            }
        };

        com.bigkoo.pickerview.view.OptionsPickerView pickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, listener)
                .a("城市选择")
                .d(Color.BLACK)
                .e(Color.BLACK)
                .c(20)
                .b(getResources().getColor(R.color.theme_color))
                .a(getResources().getColor(R.color.theme_color))
                .setDecorView((ViewGroup) getWindow().getDecorView())
                .a(provincePos, cityPos, areaPos)
                .build();
        pickerView.a(provinceList, cityNames, areaNames);
        pickerView.d();
    }


    /**
     * Runs on the loader thread. It parses province.json and flattens each province's cities and
     * areas into cityNames and areaNames, then posts message 2 so the main thread sets dataReady.
     */
    private void parseAddressData() {

        String JsonData = new FileUtil().readAsset(this, "province.json");

        ArrayList<JsonBean> jsonBean = parseJsonAddress(JsonData);

        provinceList = jsonBean;

        for (int x = 0; x < jsonBean.size(); x++) {
            // 市的数据
            ArrayList<String> CityList = new ArrayList<>();
            // 区的数据
            ArrayList<ArrayList<String>> areaList = new ArrayList<>();
            for (int y = 0; y < jsonBean.get(x).getCityList().size(); y++) {
                String cityName = jsonBean.get(x).getCityList().get(y).getName();

                CityList.add(cityName);
                // This local shadows the areaNames field inside the city loop. Outside the loop,
                // the field is what receives areaList.
                ArrayList<String> areaNames = new ArrayList<>();
                // A city with a null or empty area list gets one empty string. That keeps the
                // picker's third column at one entry, so index 0 still resolves.
                if ((jsonBean.get(x).getCityList().get(y).getArea() == null)
                        || (jsonBean.get(x).getCityList().get(y).getArea().size() == 0)) {
                    areaNames.add("");
                    areaList.add(areaNames);
                } else {
                    for (int z = 0; z < jsonBean.get(x).getCityList().get(y).getArea().size(); z++) {
                        String areaName = jsonBean.get(x).getCityList().get(y).getArea().get(z);
                        //添加该市的所有地区数据
                        areaNames.add(areaName);
                    }
                    areaList.add(areaNames);
                }
            }
            cityNames.add(CityList);
            areaNames.add(areaList);
        }
        //发送数据已经准备好的消息
        handler.sendEmptyMessage(2);
    }

    /**
     * Converts each element of the JSON array to a JsonBean with Gson. An exception stops the
     * loop, posts message 3 and returns the beans parsed so far, which may be none.
     * parseAddressData then goes on with that list and still posts message 2.
     */
    public ArrayList<JsonBean> parseJsonAddress(String json) {
        ArrayList<JsonBean> jsonBean = new ArrayList<>();

        try {
            JSONArray jObject = new JSONArray(json);
            //使用GSON来解析
            Gson gson = new Gson();
            //遍历JSONArray中每一个JSONObject
            for (int i = 0; i < jObject.length(); i++) {
                JsonBean jsonObject = gson.fromJson(jObject.optJSONObject(i).toString(), JsonBean.class);
                jsonBean.add(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(3);
        }
        return jsonBean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.replace_address_et_area:
                // Hides the soft keyboard before showing the picker. A tap before the data is
                // ready does nothing.
                hideKeyboard(ReplaceAddrActivity.this, tvArea);
                if (dataReady)
                    showAddressPicker();
                break;
            case R.id.replace_address_btn_save:
                // Only the first empty field is reported. The area check passes whenever the
                // prefilled text is present, even if no pick was made, because that text always
                // contains the "-" separators.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    ToastUtil.show("请输入收货人姓名");
                } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show("请输入手机号");
                } else if (TextUtils.isEmpty(tvArea.getText().toString())) {
                    ToastUtil.show("请选择所在地区");
                } else if (TextUtils.isEmpty(etDetail.getText().toString())) {
                    ToastUtil.show("请输入详细地址");
                } else {
                    submitAddressUpdate();
                }
                break;
            default:
                break;

        }
    }

    public void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * loader thread are handled there. Message 1 starts loading, 2 marks the lists ready and 3
     * reports a parse failure.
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
                                parseAddressData();
                            }
                        });
                        loadThread.start();
                    }
                    break;
                case 2:
                    dataReady = true;
                    break;
                case 3:
                    ToastUtil.show("Parse data Failed");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_addr);
        // 通过异步方法解析json文件
        handler.sendEmptyMessage(1);
        Intent intent = getIntent();
        oldName = intent.getStringExtra("addressName");
        oldPhone = intent.getStringExtra("addressPhone");
        oldProvince = intent.getStringExtra("province");
        oldCity = intent.getStringExtra("city");
        oldArea = intent.getStringExtra("area");
        oldDetail = intent.getStringExtra("detail_address");
        isDefault = intent.getStringExtra("isDefault");
        addressId = intent.getStringExtra("address_no");
        initData();
        initViews();
    }
}
