/*
 * Image view that draws its bitmap stretched to the view size and clipped to a rounded rectangle,
 * which per-edge insets can shrink. onDraw fills the view with a rounded rectangle in a resource
 * color and then draws the rounded copy that roundBitmap makes over it, so the color shows where
 * insets leave space. Only BitmapDrawable images are drawn, and ImageView's own drawing is
 * replaced because super.onDraw is never called.
 */
package com.solletra.gmbw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.solletra.gmbw.R;

public class RectangleView extends AppCompatImageView {
    private Paint paint = new Paint();
    private float insetLeft, insetTop, insetRight, insetBottom;

    public RectangleView(Context context) {
        this(context, null);
    }

    public RectangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 设置抗锯齿
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.c333333));
        // 获取图片
        Drawable drawable = this.getDrawable();

        // With no drawable or a zero size, nothing is drawn, not even the background color.
        if (null == drawable) {
            return;
        }
        // 获取imageview宽高
        if (0 == this.getWidth() || 0 == this.getHeight()) {
            return;
        }
        // Other drawable types draw nothing, since ImageView's drawing is skipped.
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            // A mutable ARGB_8888 copy is made on every draw, so the drawable's own bitmap is
            // never altered.
            Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
            int w = getWidth();
            int h = getHeight();
            RectF rect = new RectF(0, 0, w, h);
            // The filled background and the clip in roundBitmap use the same radius, so their
            // corners line up when no inset is set.
            int radius = 50;
            Bitmap round = roundBitmap(bitmap, w, h, radius);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.drawBitmap(round, 0, 0, null);
        }
    }

    // 按给定尺寸缩放并裁剪为圆角图
    public Bitmap roundBitmap(Bitmap bitmap, int width, int height, int radius) {
        // Scaling to width and height ignores the aspect ratio, so images are stretched to fill;
        // when the sizes already match, the bitmap is used as it is.
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        }

        // 生成高品质图
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // 原点矩形
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Each inset moves its edge inwards. Example: width 200 with insetRight 10 gives right 190.
        RectF rectF = new RectF(insetLeft, insetTop, bitmap.getWidth() - insetRight, bitmap.getHeight() - insetBottom);

        Paint paint = new Paint();
        // 无锯齿
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Draws the opaque rounded mask first; SRC_IN then keeps bitmap pixels only where the mask
        // was drawn and leaves the rest transparent.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination rects are equal, so the bitmap is copied one to one.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return out;
    }

    /**
     * The new insets apply from the next roundBitmap call, that is, the next draw.
     */
    public void setInsets(float l, float t, float r, float b) {
        insetLeft = l;
        insetTop = t;
        insetRight = r;
        insetBottom = b;
    }

}
