/*
 * Image view for hearts that shows either a plain drawable or a tinted heart built from a base
 * bitmap and a centred mask bitmap. The decoded bitmaps, their resource ids, the paint and the
 * canvas are static, so all instances share them, and a resource change made through one affects
 * later tints in all. tintBitmap decodes missing bitmaps lazily and returns a new bitmap on each
 * call.
 */
package com.ksyun.player.now.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ksyun.player.now.R;

public class HeartImageView extends ImageView {
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Canvas canvas = new Canvas();
    private static Bitmap mask;
    private static Bitmap base;
    private static int maskRes = R.drawable.heart0;//蒙板
    private static int baseRes = R.drawable.heart1;//底版

    public HeartImageView(Context context) {
        super(context);
    }

    public HeartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawable(int res) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public void setColor(int color) {
        Bitmap bitmap = tintBitmap(color);
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * A changed resource id drops that cached bitmap so the next tint decodes the new one; an
     * unchanged id keeps it.
     */
    public void setColors(int color, int maskRes, int baseRes) {
        if (maskRes != this.maskRes)
            this.mask = null;
        if (baseRes != this.baseRes)
            this.base = null;
        this.maskRes = maskRes;
        this.baseRes = baseRes;
        setColor(color);
    }

    public Bitmap tintBitmap(int color) {
        if (mask == null) {
            mask = BitmapFactory.decodeResource(getResources(), maskRes);
        }
        if (base == null) {
            base = BitmapFactory.decodeResource(getResources(), baseRes);
        }
        Bitmap mask = HeartImageView.mask;
        Bitmap base = HeartImageView.base;
        // The result has the base's size; it is null when allocation fails.
        Bitmap bitmap = createBitmap(base.getWidth(), base.getHeight());
        if (bitmap != null) {
            Canvas canvas = HeartImageView.canvas;
            canvas.setBitmap(bitmap);
            Paint paint = HeartImageView.paint;
            canvas.drawBitmap(base, 0, 0, paint);
            // SRC_ATOP paints the colour only where the mask has pixels and keeps the mask's
            // alpha. The filter is cleared afterwards because the paint is shared.
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            // Centres the mask on the base. Example: base 100x90 and mask 80x70 place it at (10,
            // 10).
            canvas.drawBitmap(mask, (base.getWidth() - mask.getWidth()) / 2f, (base.getHeight() - mask.getHeight()) / 2f, paint);
            paint.setColorFilter(null);
            // Detaches the shared canvas so it no longer draws into the returned bitmap.
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    private static Bitmap createBitmap(int w, int h) {
        Bitmap bmp;
        try {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bmp = null;
            e.printStackTrace();
        }
        return bmp;
    }
}
