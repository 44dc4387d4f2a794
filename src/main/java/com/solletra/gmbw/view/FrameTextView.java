/*
 * Text view that draws a rounded background and an optional rounded border behind its text, with
 * separate colors for a normal and a selected state. setStyle sets the colors and registers the
 * view as its own click listener; until it is called all colors are 0 and clicks do nothing here.
 * When toggleable, each click flips the selected flag, switches the text color and notifies the
 * OnClickCallback, and onDraw reads the flag to choose the background and border colors.
 */
package com.solletra.gmbw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class FrameTextView extends TextView implements View.OnClickListener {

    public interface OnClickCallback {
        void onClicked(View clicked);
    }

    private OnClickCallback clickListener;

    private int textColor;
    private int backgroundColor;
    private int selectedTextColor;
    private int selectedBackgroundColor;

    private int strokeColor;
    private int selectedStrokeColor;
    private int strokeWidth;

    private float cornerRadius;

    private boolean toggleable = false;
    private boolean selected = false;
    private boolean insetStroke = false;

    public FrameTextView(Context context) {
        super(context);
    }

    public FrameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with a large AT_MOST bound, so the height follows the
        // text even when the parent asks for an exact or smaller height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setStyle(int defaultTextColor, int defaultBgColor, int defaultStrokeColor,
                         int selectedTextColor, int selectedBgColor, int selectedStrokeColor,
                         int strokeWidth, int cornerRadius,
                         boolean toggle, boolean insetStroke) {

        this.textColor = defaultTextColor;
        this.backgroundColor = defaultBgColor;
        this.strokeColor = defaultStrokeColor;

        this.selectedTextColor = selectedTextColor;
        this.selectedBackgroundColor = selectedBgColor;
        this.selectedStrokeColor = selectedStrokeColor;

        // The int radius is stored as a float for drawRoundRect.
        this.cornerRadius = cornerRadius;
        this.toggleable = toggle;
        this.insetStroke = insetStroke;
        this.strokeWidth = strokeWidth;

        // The text starts in the normal color, but the selected flag is not reset here.
        this.setTextColor(this.textColor);
        // This registration is what lets onClick toggle; a later setOnClickListener from elsewhere
        // replaces it and toggling stops.
        this.setOnClickListener(this);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Enables anti-aliasing and bitmap filtering for everything drawn on this canvas,
        // including the text from super.onDraw.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The background fills the view's drawing rect, whatever part of it is being redrawn.
        Rect rectNormal = new Rect();
        getDrawingRect(rectNormal);
        RectF rectFBackground = new RectF(rectNormal);

        if (selected) {
            paint.setColor(this.selectedBackgroundColor);
        } else {
            paint.setColor(this.backgroundColor);
        }
        canvas.drawRoundRect(rectFBackground, cornerRadius, cornerRadius, paint);

        // A value of -1 for either stroke color turns the border off in both states.
        if (!(selectedStrokeColor == -1 || strokeColor == -1)) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);

            //绘制边框
            if (selected) {
                paint.setColor(this.selectedStrokeColor);
            } else {
                paint.setColor(this.strokeColor);
            }

            // Indent the rect to fit inside the stroke.
            RectF rectFStroke = rectFBackground;
            // rectFStroke is the same object as rectFBackground, but the background is already
            // drawn, so only the border uses the moved edges; strokeWidth / 2 is integer division,
            // so a width of 3 moves each edge by 1.
            if (insetStroke) {
                rectFStroke.left += strokeWidth / 2;
                rectFStroke.top += strokeWidth / 2;
                rectFStroke.bottom -= strokeWidth / 2;
                rectFStroke.right -= strokeWidth / 2;
            }

            //绘制圆角
            canvas.drawRoundRect(rectFStroke, cornerRadius, cornerRadius, paint);
        }

        // Called last so the text is painted over the background and border.
        super.onDraw(canvas);
    }

    /**
     * Reports this class's own selected field, which only onClick changes.
     */
    public boolean isToggled() {
        return selected;
    }

    @Override
    public void onClick(View v) {
        // Without toggleable, a click changes nothing and the callback is not called.
        if (toggleable) {
            this.selected = !selected;
            if (selected) {
                this.setTextColor(selectedTextColor);
            } else {
                this.setTextColor(textColor);
            }

            // The callback runs after the state and text color have already changed.
            if (clickListener != null)
                clickListener.onClicked(v);
        }
    }

    public void setOnClick(OnClickCallback callback) {
        this.clickListener = callback;
    }
}
