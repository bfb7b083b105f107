/*
 * Hosts a scanning screen. It creates an a_2 instance, passes it with the my_camera layout to
 * CodeUtils.a, registers scanResultListener on it, and places it in fl_my_container. The listener
 * ends the activity with RESULT_OK and a bundle whose result_type tells the caller which callback
 * fired. Tapping linear1 flips the static lightOn flag, passes the new state to CodeUtils.a and
 * swaps the icon and text, and onResume forces all of these back to the off state.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.a_2;

public class CustomScanActivity extends ActivitySupport {

    private a_2 scanFragment;
    private ImageView lightIcon  ;
    private ImageView backIcon ;
    private TextView lightText ;
    /**
     * Public and static, so the flag is shared by every instance and outlives this screen;
     * onResume resets it so that a stale true from an earlier visit cannot invert the next tap.
     */
    public static boolean lightOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_scan);
        // initData has to run here because it assigns lightIcon and lightText, and onResume, which
        // runs after onCreate, dereferences both.
        initData();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        scanFragment = new a_2();
        CodeUtils.a(scanFragment, R.layout.my_camera);
        scanFragment.a(scanResultListener);
        // The fragment's layout and listener are set before the commit, so they are already in
        // place when the fragment is attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container,scanFragment).commit();  // 显示扫描fragment

        lightIcon = (ImageView) findViewById(R.id.img_light);
        backIcon = (ImageView) findViewById(R.id.scan_img_back);
        lightText  = (TextView) findViewById(R.id.tv_light);
        LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.linear1);
        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same branch that calls CodeUtils.a also updates the icon, the text, its
                // colour and the flag, which keeps the label in step with the value last passed.
                if (!lightOn) {
                    CodeUtils.a(true);
                    lightOn = true;
                    lightIcon.setImageResource(R.drawable.light);
                    lightText.setText("轻触关闭");
                    lightText.setTextColor(getResources().getColor(R.color.theme_color));
                } else {
                    CodeUtils.a(false);
                    lightIcon.setImageResource(R.drawable.light_write);
                    lightText.setText("轻触点亮");
                    lightText.setTextColor(getResources().getColor(R.color.color_white));

                    lightOn = false;
                }

            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 结果监听
     */
    CodeUtils.a_2 scanResultListener = new CodeUtils.a_2() {
        @Override
        public void a(Bitmap bitmap, String result) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);

            intent.putExtras(bundle);
            CustomScanActivity.this.setResult(RESULT_OK, intent);
            CustomScanActivity.this.finish();
        }

        @Override
        public void a() {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            intent.putExtras(bundle);
            CustomScanActivity.this.setResult(RESULT_OK, intent);
            CustomScanActivity.this.finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start, right after onCreate, so the screen always opens with
        // false passed to CodeUtils.a and the "tap to light" label.
        CodeUtils.a(false);
        lightIcon.setImageResource(R.drawable.light_write);
        lightText.setText("轻触点亮");
        lightText.setTextColor(getResources().getColor(R.color.color_white));

        lightOn = false;
    }
}
