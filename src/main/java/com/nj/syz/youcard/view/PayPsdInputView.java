/*
 * An EditText that never shows its typed characters: it draws one dot per character over either a
 * row of square cells or a row of underlines, chosen by the style value. Attributes are read
 * first, then the paints are built from them, and then a length filter caps input at maxLength.
 * onSizeChanged derives the cell geometry that the draw methods read. onTextChanged keeps
 * inputLength in step with the text, requests a redraw, and once the text is full reports to the
 * listener. The listener gets a plain completion, or a match or mismatch against comparePassword
 * if one is set.
 */
package com.nj.syz.youcard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.nj.syz.youcard.R;

/**
 * @describe 支付密码输入框
 */
public class PayPsdInputView extends EditText{

    private Paint dotPaint,underlinePaint,strokePaint,gridPaint;

    private int dotRadius = 10;

    private int textColor = Color.BLACK;
    private int underlineColor = Color.GRAY;
    private int borderColor = Color.GRAY;
    private int secondaryColor  = Color.GRAY;
    private int highlightColor = Color.BLUE;
    private int borderWidth = 1;
    private RectF bounds = new RectF();
    private RectF secondRect = new RectF();
    private OnPasswordListener passwordListener;
    private int style = 0;
    private int padding = 0;
    private String comparePassword = null;
    private int cellGap = 20;

    /**
     * inputLength is the current text length, set in onTextChanged. maxLength defaults to 6 and
     * can be replaced by psdMaxLength; it drives the length filter, the cell layout and the
     * completion check.
     */
    private int inputLength = 0 , maxLength = 6;

    /**
     * These stay zero until the first onSizeChanged call, so draw code reads them only after
     * layout.
     */
    private int cellSize, viewHeight, viewWidth, underlineWidth;
    private float halfCellWidth, centerY,dotCenterX;

    private int textEnd = 0;
    private Context context;

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
        initPaints();
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        // Placed after initAttributes so the filter uses the attribute value of maxLength; typed
        // or set text is cut to that many characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }


    private Paint createPaint(int strokeWidth,Paint.Style style,int color){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    private void drawGrid(Canvas canvas){

        // Cell side is the view width minus five gaps, shared across the cells; with width 600 and
        // maxLength 6, cellSize is 100, so (600 - 100) / 6 = 83.
        int width = (this.cellSize * this.maxLength - (this.cellGap * 5)) / this.maxLength;

        for(int i = 0; i < this.maxLength; ++i) {
            // Each cell is four lines (left, top, right and bottom edges) of a square with side
            // width, offset by i * (width + cellGap); with 83 and 20, the cells start at 0, 103,
            // 206 and so on.
            canvas.drawLine((float)(i * width) + (float)this.cellGap * i, 0f, (float)(i * width) + (float)this.cellGap * i, width, this.gridPaint);
            canvas.drawLine((float)(i * width) + (float)this.cellGap * i, 0f, (float)((i + 1) * width) + (float)this.cellGap * i, 0f, this.gridPaint);
            canvas.drawLine((float)((i + 1) * width) + (float)this.cellGap * i, 0f, (float)((i + 1) * width) + (float)this.cellGap * i, width, this.gridPaint);
            canvas.drawLine((float)(i * width) + (float)this.cellGap * i, width, (float)((i + 1) * width) + (float)this.cellGap * i, width, this.gridPaint);
        }
    }


    private void initAttributes(AttributeSet attrs) {
        // Attributes missing from the XML keep the field defaults; psdDotColor sets textColor,
        // which becomes the dot fill colour.
        TypedArray array = this.context.obtainStyledAttributes(attrs, R.styleable.PayPsdInputView);
        this.maxLength = array.getInt(R.styleable.PayPsdInputView_psdMaxLength, this.maxLength);
        this.textColor = array.getColor(R.styleable.PayPsdInputView_psdDotColor, this.textColor);
        this.underlineColor = array.getColor(R.styleable.PayPsdInputView_psdUnderlineColor, this.underlineColor);
        this.dotRadius = array.getDimensionPixelOffset(R.styleable.PayPsdInputView_psdDotRadius, this.dotRadius);
        this.borderWidth = array.getDimensionPixelSize(R.styleable.PayPsdInputView_psdBorderWidth, this.borderWidth);
        this.secondaryColor = array.getColor(R.styleable.PayPsdInputView_psdSecondaryColor, this.secondaryColor);
        this.style = array.getInt(R.styleable.PayPsdInputView_psdStyle, this.style);
        this.padding = array.getDimensionPixelOffset(R.styleable.PayPsdInputView_psdPadding, this.padding);
        this.highlightColor = array.getColor(R.styleable.PayPsdInputView_psdHighlightColor, this.highlightColor);
        array.recycle();
    }

    private void initPaints() {
        // Built after initAttributes because the colours and border width come from the
        // attributes.
        dotPaint = createPaint(5,Paint.Style.FILL,this.textColor);
        underlinePaint = createPaint(2,Paint.Style.FILL,this.underlineColor);
        strokePaint = createPaint(3,Paint.Style.STROKE,this.borderColor);
        gridPaint = createPaint(this.borderWidth,Paint.Style.FILL,this.borderColor);
    }

    private void drawUnderlines(Canvas canvas) {
        for(int i = 0; i < this.maxLength; ++i) {
            // Centre of cell i in an equal split of the width: with halfCellWidth 50, the centres
            // are 50, 150, 250 and so on.
            this.dotCenterX = this.halfCellWidth + (float)(i * 2) * this.halfCellWidth;
            // Drawn along the bottom edge at y = viewHeight; the integer half of underlineWidth
            // trims odd widths by one pixel.
            canvas.drawLine(this.dotCenterX - (float)(this.underlineWidth / 2), this.viewHeight, this.dotCenterX + (float)(this.underlineWidth / 2), this.viewHeight, this.underlinePaint);
        }
    }

    private void drawDots(Canvas canvas) {
        int width = (this.cellSize * this.maxLength - (this.cellGap * 5)) / this.maxLength;

        for(int i = 0; i < this.inputLength; ++i) {
            // Each dot sits at the centre of grid square i: x = width / 2 + i * (width + cellGap)
            // and y = width / 2, so 41, 144, 247 for width 83.
            canvas.drawCircle((float)(width / 2 + this.cellGap * i) + (float)(i * width ), (float)(width / 2), this.dotRadius, this.dotPaint);
        }

    }

    /**
     * @desc 清除输入的数字
     */
    public void clearInput(){
        // Setting empty text goes through onTextChanged, which resets inputLength to 0 and redraws
        // without dots.
        this.setText("");
    }

    /**
     * @desc 获取输入框内容
     */
    public String getPasswordString() {
        return this.getText().toString().trim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Style 0 draws the grid and style 1 the underlines; any other value draws no frame, and
        // the dots are drawn in every case.
        switch(this.style) {
            case 0:
                this.drawGrid(canvas);
                break;
            case 1:
                this.drawUnderlines(canvas);
        }

        this.drawDots(canvas);
    }


    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed cursor is always pushed to the end, so typing and deleting act only on the
        // last character; range selections are left alone.
        if(selStart == selEnd) {
            this.setSelection(this.getText().length());
        }

    }

    protected void onSizeChanged(int width, int height, int oldW, int oldH) {
        super.onSizeChanged(width, height, oldW, oldH);
        this.viewHeight = height;
        this.viewWidth = width;
        // Integer division: width 600 with maxLength 6 gives cellSize 100, halfCellWidth 50 and
        // underlineWidth 600 / 8 = 75.
        this.cellSize = width / this.maxLength;
        this.halfCellWidth = (float)(width / this.maxLength / 2);
        this.centerY = (float)(height / 2);
        this.underlineWidth = width / (this.maxLength + 2);
        this.bounds.set(0.0F, 0.0F, this.viewWidth, this.viewHeight);
    }

    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        this.textEnd = start + lengthAfter;
        this.inputLength = text.toString().length();
        // The listener fires only when the length reaches exactly maxLength. Deleting below it
        // reports nothing, and re-entering the last character fires again.
        if(this.inputLength == this.maxLength && this.passwordListener != null) {
            // With no comparePassword, completion is reported. Otherwise exactly one of match or
            // mismatch is called, with the trimmed text.
            if(TextUtils.isEmpty(this.comparePassword)) {
                this.passwordListener.onPasswordComplete(this.getPasswordString());
            } else if(TextUtils.equals(this.comparePassword, this.getPasswordString())) {
                this.passwordListener.onPasswordMatch(this.getPasswordString());
            } else {
                this.passwordListener.onPasswordMismatch(this.comparePassword, this.getPasswordString());
            }
        }

        // Redraw so the dot count follows inputLength.
        this.invalidate();
    }


    /**
     * Sets the listener told when the input reaches maxLength.
     */
    public void setOnPasswordListener(OnPasswordListener listener) {
        this.passwordListener = listener;
    }

    /**
     * 设置第一个需要对比的密码
     */
    public void setComparePassword(String comparePassword) {
        this.comparePassword = comparePassword;
    }

    public interface OnPasswordListener {
        void onPasswordMatch(String password);
        void onPasswordMismatch(String comparePassword, String password);
        void onPasswordComplete(String password);
    }
}
