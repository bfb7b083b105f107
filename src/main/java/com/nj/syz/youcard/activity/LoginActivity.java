/*
 * Runs the login screen. It prefills the phone field from a stored list of past accounts and
 * offers that list as a drop-down under the arrow icon. It then checks the input and posts a
 * signed login request. initData binds the views and wires the adapter callbacks, and onClick
 * routes every tap. A valid login tap stores the trimmed password in a field that login() then
 * reads. On a success code, login() registers a push alias, may add the phone number to the stored
 * list through saveAccount, and opens MainActivity with the token and agent ids.
 */
package com.nj.syz.youcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.LoginUserAdapter;
import com.nj.syz.youcard.application.MyApplication;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.LoginBean;
import com.nj.syz.youcard.bean.People;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends ActivitySupport implements View.OnClickListener {
    private AppCompatButton btnLogin;
    private TextView tvRegister;
    private EditText etNumber;
    private EditText etPwd;
    private TextView tvForgetPwd;
    private ImageView imgArrow;
    private CheckBox cbPwd;

    private RecyclerView rvPopup;
    private LoginUserAdapter popupAdapter;
    /**
     * Despite its name, this is true while the drop-down list is hidden and the arrow points down.
     * Each arrow tap flips it. Closing the list by picking an entry or by tapping the phone field
     * sets it back to true.
     */
    private boolean popupShown = true;
    /**
     * Time of the last back press that showed the exit hint, in milliseconds. It starts at 0, so
     * the first press always falls outside the two-second window.
     */
    private long lastBackPressTime;
    private final static String TAG = LoginActivity.class.getSimpleName();
    /**
     * Both are filled on the login tap: number as typed, password trimmed of surrounding spaces.
     */
    private String number;
    private String password;

    /**
     * Saved accounts in stored order, with the newest appended at the end. initData replaces this
     * list with the one read from SharedPrefUtil.
     */
    private List<People> peoples = new ArrayList<>();

    /**
     * Closes the keyboard of the window that holds view. It is called before the drop-down is
     * toggled.
     */
    public void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void initData() {
        btnLogin = (AppCompatButton) findViewById(R.id.btn_login);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        etNumber = (EditText) findViewById(R.id.login_et_number);
        etPwd = (EditText) findViewById(R.id.login_et_pwd);
        tvForgetPwd = (TextView) findViewById(R.id.login_forget_pwd);
        imgArrow = (ImageView) findViewById(R.id.login_img_arrow);
        rvPopup = (RecyclerView) findViewById(R.id.login_popup_rv);
        cbPwd = (CheckBox) findViewById(R.id.login_cb_pwd);

        // The prefill uses the last stored entry, which is the one saveAccount appended most
        // recently unless that number was already listed. For example, with [A, B] stored, logging
        // in again as A leaves B as the prefill.
        peoples = SharedPrefUtil.getPeopleList(this, "login");
        if (peoples.size() > 0) {
            etNumber.setText(peoples.get(peoples.size() - 1).getName());
            etNumber.setSelection(etNumber.length());
        }
        //是否记住密码
        if (SharedPrefUtil.getBoolean(this, "remember_password")) {
            cbPwd.setChecked(true);
        } else {
            cbPwd.setChecked(false);
        }
        rvPopup.setLayoutManager(new LinearLayoutManager(this));
        popupAdapter = new LoginUserAdapter(this, peoples);
        rvPopup.setAdapter(popupAdapter);

        etNumber.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        imgArrow.setOnClickListener(this);

        popupAdapter.setListener(new LoginUserAdapter.OnUserActionListener() {
            @Override
            public void onDelete(int position) {
                // Removes the row from memory and from storage first, so the notifications below
                // describe the list as it now is.
                peoples.remove(position);
                SharedPrefUtil.putPeopleList(LoginActivity.this, "login", peoples);
                popupAdapter.notifyItemRemoved(position);
                // Rows after the removed one shift up by one, so their positions are refreshed.
                // For example, deleting position 1 of 3 leaves size 2 and refreshes the range (1,
                // 1). Deleting the last row needs no refresh, because position then equals the
                // size.
                if (position != peoples.size()) {
                    popupAdapter.notifyItemRangeChanged(position, peoples.size() - position);
                }
            }

            @Override
            public void onSelect(String phone) {
                etNumber.setText(phone);
                if (etNumber.length() > 0) {
                }
                // Moves the cursor to the end of the chosen number, then closes the list and
                // resets the arrow to the hidden state.
                etNumber.setSelection(etNumber.length());
                imgArrow.setBackgroundResource(R.drawable.img_arrow_down);
                rvPopup.setVisibility(View.GONE);
                popupShown = true;
            }
        });
    }

    @Override
    protected void initViews() {
    }

    public void login() {
        // Shows a loading dialog reading "Logging in...". onError, the failure-code branch and the
        // successful navigation each dismiss it.
        DateUtil.showLoading(this, "登录中...");
        Map<String, String> map = new HashMap<>();
        // The current time in milliseconds, as text, is one of the signed fields.
        map.put("request_time", System.currentTimeMillis() + "");
        map.put("phone", etNumber.getText().toString());
        map.put("deptId", "1");
        // The password is not sent as typed. It goes through SignUtil.encryptClean, the same
        // function applied to the signature string below.
        map.put("password", SignUtil.encryptClean(password));
        // The signature is built from the map before the sign entry is added, so it covers exactly
        // the four fields above. A new request field has to be put before this line to be covered.
        String sign = SignUtil.buildSortedQuery(map, false, false);
        String sign3 = SignUtil.encryptClean(sign);
        map.put("sign", sign3);
        VolleyUtil.postWithParams(this, "login", "login", map, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError e) {
                DateUtil.dismissLoading();
            }

            @Override
            public void onSuccess(String response) {
                // Parses the body into LoginBean. Code "0000" is the only one treated as success;
                // any other code shows the server message.
                LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                String token = loginBean.getToken();
                LoginBean.AgentBean agent = loginBean.getAgent();
                if ("0000".equals(loginBean.getCode())) {

                    if (agent != null) {
                        // Sets the agent id as the JPush alias, with 100 as the sequence number
                        // passed to setAlias.
                        JPushInterface.setAlias(LoginActivity.this, 100, agent.getAgentId() + "");

                        // Only the phone number is added to the account list, and only when the
                        // box is checked. The flag is stored either way, so initData restores the
                        // box state next time.
                        if (cbPwd.isChecked()) {
                            SharedPrefUtil.putBoolean2(LoginActivity.this, "remember_password", true);
                            saveAccount();
                        } else {
                            SharedPrefUtil.putBoolean2(LoginActivity.this, "remember_password", false);
                        }
                        // MainActivity receives the token and both ids as strings. fromPage marks
                        // this screen as the entry point.
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("login_token", token);
                        intent.putExtra("login_agentId", agent.getAgentId() + "");
                        intent.putExtra("login_deptId", agent.getDeptId() + "");
                        intent.putExtra("fromPage", "login");
                        startActivity(intent);
                        DateUtil.dismissLoading();
                    }
                } else {
                    DateUtil.dismissLoading();
                    ToastUtil.show(loginBean.getMsg());
                }
            }
        });
    }

    /**
     * Appends the current phone field text to the stored list, unless an entry with the same name
     * already exists, and then persists the whole list. When the list is empty, the number is
     * added without the duplicate check. It reads the text field at call time, not the number
     * field.
     */
    public void saveAccount() {
        People people = new People();
        if (peoples.size() == 0) {
            people.setName(etNumber.getText().toString());
            peoples.add(people);
            SharedPrefUtil.putPeopleList(this, "login", peoples);
        } else {
            List<String> phones = new ArrayList<>();
            for (int i = 0; i < peoples.size(); i++) {
                phones.add(peoples.get(i).getName());
            }
            // The comparison is exact on the raw text, so the same number with extra spaces counts
            // as new.
            if (!phones.contains(etNumber.getText().toString())) {
                people.setName(etNumber.getText().toString());
                peoples.add(people);
                SharedPrefUtil.putPeopleList(this, "login", peoples);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_et_number:
                // Tapping the phone field closes an open drop-down and resets the arrow and the
                // flag.
                if (rvPopup.getVisibility() == View.VISIBLE) {
                    imgArrow.setBackgroundResource(R.drawable.img_arrow_down);
                    rvPopup.setVisibility(View.GONE);
                    popupShown = true;
                }
                break;
            case R.id.login_img_arrow:
                hideSoftInput(this, etNumber);
                // With no saved accounts, the arrow and the flag still toggle, but the list stays
                // hidden.
                if (popupShown) {
                    imgArrow.setBackgroundResource(R.drawable.img_arrow_up);
                    if (peoples.size() > 0) {
                        rvPopup.setVisibility(View.VISIBLE);
                    }
                    popupShown = false;
                } else {
                    imgArrow.setBackgroundResource(R.drawable.img_arrow_down);
                    if (peoples.size() > 0) {
                        rvPopup.setVisibility(View.GONE);
                    }
                    popupShown = true;
                }
                break;
            case R.id.login_forget_pwd:
                Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
                intent.putExtra("fromPageToFindPwd", "login");
                startActivity(intent);
                break;
            case R.id.btn_login:
                // The phone is checked first and then the password, so only one hint appears per
                // tap. login() runs only when both are non-empty.
                number = etNumber.getText().toString();
                password = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.show("请输入手机号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.show("请输入密码");
                } else {
                    login();
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                overridePendingTransition(R.anim.anim_slide_bottom_in, R.anim.anim_slide_bottom_stay);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The light status bar flag exists from API 23 (M), so older devices keep the default bar.
        // The layout also extends under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Views exist only after setContentView, so initData has to follow it.
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            // exit only when back is pressed twice within two seconds
            case KeyEvent.KEYCODE_BACK:
                long currentTime = System.currentTimeMillis();
                // Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the second one
                // closes every activity. A second press at 12500 ms only repeats the hint and
                // restarts the window.
                if (currentTime - lastBackPressTime > 2000) {
                    ToastUtil.show("再按一次退出");
                    lastBackPressTime = currentTime;
                } else {
                    MyApplication.getInstance().finishAllActivities();
                    // The event is reported as handled only on the exiting press. The press that
                    // shows the hint returns false.
                    handled = true;
                }
                break;
        }
        return handled;
    }
}
