/*
 * A full-width bar: a background rectangle spans the screen width, and a filled rectangle covers
 * progress percent of it. A date label is drawn at the left, and a value label is right-aligned to
 * the end of the filled part. Colours and size come from XML attributes in init, and setData
 * replaces the texts, progress and colours. onDraw requests another draw every time, so the view
 * redraws continuously and picks up new data without an explicit invalidate.
 */
package com.nj.syz.youcard.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.nj.syz.youcard.R;

/**
 * 自定义ProgressBar样式
 */

public class ProfitProgressBar extends View{

    private Context context;
    private float viewHeight = 120f;
    private int backgroundColor = colorTransparent,textColor = colorDarkGray,progressColor = colorWhite;
    private int screenWidth;
    private Paint bgPaint,progressPaint,textPaint;
    private static final int colorTransparent = Color.parseColor("#00000000"),colorDarkGray = Color.parseColor("#414141"),colorWhite = Color.parseColor("#ffffff");
    private int progress = 100;
    private float textSize = 50f;
    private String dateText = "2018年9月",valueText = "0.00";

    /**
     * This constructor runs init with no attributes, so the defaults apply.
     */
    public ProfitProgressBar(Context context) {
        super(context);
        init(context,null);
    }

    public ProfitProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ProfitProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        this.context = context;
        // With attrs null, as from the one-argument constructor, every getter returns its default.
        TypedArray a = this.context.obtainStyledAttributes(attrs,R.styleable.ProfitProgressBar);
        this.backgroundColor = a.getColor(R.styleable.ProfitProgressBar_profitBarBackgroundColor, colorTransparent);
        this.textColor = a.getColor(R.styleable.ProfitProgressBar_profitBarTextColor, colorDarkGray);
        this.textSize = a.getDimension(R.styleable.ProfitProgressBar_profitBarTextSize, 50f);

        bgPaint = new Paint();
        bgPaint.setStrokeWidth(10f);
        // The background colour is fixed here, while the progress and text colours are applied in
        // onDraw, so only those two follow setData.
        bgPaint.setColor(this.backgroundColor);
        bgPaint.setDither(true);
        bgPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(10f);
        progressPaint.setDither(true);
        progressPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setStrokeWidth(10f);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(this.textSize);

        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        this.screenWidth = metric.widthPixels;
    }

    /**
     * No invalidate here; the new values appear on the next pass of the continuous redraw in
     * onDraw.
     */
    public void setData(String datetxt, String txt, int progress,int progressColor,int textColor){
        this.dateText = datetxt;
        this.valueText = txt;
        this.progress = progress;
        this.progressColor = progressColor;
        this.textColor = textColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.viewHeight = getMeasuredHeight();
        RectF bound = new RectF();
        bound.left = 0;
        bound.top = 0;
        // The bar spans the screen width captured in init, not the view's own width.
        bound.right = screenWidth;
        bound.bottom = this.viewHeight;
        canvas.drawRect(bound,bgPaint);

        RectF valueBound = new RectF();
        valueBound.left = 0;
        valueBound.top = 0;
        // Integer math: screenWidth 1080 with progress 50 gives 540; progress is not clamped.
        valueBound.right = screenWidth * progress / 100;
        valueBound.bottom = this.viewHeight;
        progressPaint.setColor(progressColor);
        canvas.drawRect(valueBound,progressPaint);

        textPaint.setColor(this.textColor);

        Rect textRect = new Rect();
        textPaint.getTextBounds(dateText, 0, dateText.length(), textRect);
        // textRect.top is negative (the text rises above the baseline), so the baseline (height -
        // top) / 2 centres the text vertically; height 120 and top -36 give 78.
        canvas.drawText(dateText, 20, (this.viewHeight - textRect.top) / 2f, textPaint);

        Rect valuRect = new Rect();
        textPaint.getTextBounds(valueText, 0, valueText.length(), valuRect);
        // At 80 percent or more the value label is moved a further 90 pixels left of the bar end.
        if(progress >= 80){
            canvas.drawText(valueText, valueBound.right - textPaint.measureText(valueText) - 20f - 90f, (this.viewHeight - valuRect.top) / 2f, textPaint);
        }else {
            canvas.drawText(valueText, valueBound.right - textPaint.measureText(valueText) - 20f, (this.viewHeight - valuRect.top) / 2f, textPaint);
        }
        // Schedules the next draw, keeping the view in a redraw loop.
        invalidate();
    }
}
