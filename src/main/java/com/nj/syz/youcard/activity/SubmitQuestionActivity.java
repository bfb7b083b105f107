/*
 * Shows one of four fixed help topics, chosen by the "question" string extra "1" to "4", and lets
 * the user mark it helpful or unhelpful exactly once. onCreate reads the extra and then calls
 * initData, which binds the views, fills the title and texts from string resources, and sets the
 * click listeners. The rating is held only in the rated field and the two views' appearance;
 * nothing is sent anywhere.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.util.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 提交问题
 */

public class SubmitQuestionActivity extends ActivitySupport implements View.OnClickListener {
    private AutoRelativeLayout positiveLayout, negativeLayout;
    private ImageView backImg, positiveImg, negativeImg;
    private TextView titleText, questionText1, questionText2, questionText3;
    private TextView questionText4, positiveText, negativeText;
    /**
     * Set from the "question" extra in onCreate before initData switches on it. A missing extra
     * leaves it null, and switching on a null String throws NullPointerException.
     */
    private String question;
    /**
     * This one flag guards both buttons, so after either rating the other is refused as well. It
     * resets only when the activity is recreated.
     */
    private boolean rated = false;//true表示评价过

    @Override
    protected void initData() {
        backImg = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        questionText1 = (TextView) findViewById(R.id.question_tv1);
        questionText2 = (TextView) findViewById(R.id.question_tv2);
        questionText3 = (TextView) findViewById(R.id.question_tv3);
        questionText4 = (TextView) findViewById(R.id.question_tv4);
        positiveLayout = (AutoRelativeLayout) findViewById(R.id.rl_positive);
        negativeLayout = (AutoRelativeLayout) findViewById(R.id.rl_negative);
        positiveImg = (ImageView) findViewById(R.id.img_finger_up);
        negativeImg = (ImageView) findViewById(R.id.img_finger_down);
        positiveText = (TextView) findViewById(R.id.tv_positive);
        negativeText = (TextView) findViewById(R.id.tv_negative);

        // A value outside "1" to "4" falls to default and leaves the layout's own text in place.
        switch (question) {
            case "1":
                titleText.setText("验证码问题");
                questionText1.setText("关于验证码问题");
                questionText2.setText(getResources().getString(R.string.question1_tv1));
                questionText3.setText("星桥小帮手提示");
                questionText4.setText(getResources().getString(R.string.question1_tv2));
                break;
            case "2":
                titleText.setText("提现问题");
                questionText1.setText("关于提现问题");
                questionText2.setText(getResources().getString(R.string.question2_tv1));
                questionText3.setText("星桥小帮手提示");
                questionText4.setText(getResources().getString(R.string.question2_tv2));
                break;
            case "3":
                titleText.setText("交易问题");
                questionText1.setText("关于交易问题");
                questionText2.setText(getResources().getString(R.string.question3_tv1));
                questionText3.setText("星桥小帮手提示");
                questionText4.setText(getResources().getString(R.string.question3_tv2));
                break;
            case "4":
                titleText.setText("分润问题");
                questionText1.setText("关于分润问题");
                questionText2.setText(getResources().getString(R.string.question4_tv1));
                questionText3.setText("星桥小帮手提示");
                questionText4.setText(getResources().getString(R.string.question4_tv2));
                break;
            default:
                break;
        }

        backImg.setOnClickListener(this);
        positiveLayout.setOnClickListener(this);
        negativeLayout.setOnClickListener(this);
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
            case R.id.rl_positive:
                // The first tap highlights the chosen icon and its text in #887CDA and sets rated;
                // any later tap on either side only shows the already-rated toast.
                if (rated) {
                    ToastUtil.show("您已评价过此问题");
                } else {
                    positiveImg.setImageResource(R.drawable.img_finger_positive_select);
                    positiveText.setTextColor(Color.parseColor("#887CDA"));
                    rated = true;
                }
                break;
            case R.id.rl_negative:
                if (rated) {
                    ToastUtil.show("您已评价过此问题");
                } else {
                    negativeImg.setImageResource(R.drawable.img_finger_negative_select);
                    negativeText.setTextColor(Color.parseColor("#887CDA"));
                    rated = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_question);

        Intent intent = getIntent();
        question = intent.getStringExtra("question");//上游页面传过来的问题序号

        initData();
    }
}
