package com.kernal.passport.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.kernal.R;

import java.util.Arrays;

import kernal.idcard.android.CornerPoints;

/**
 * The camera screen's overlay: a dimmed mask around the frame the document goes in (the same area
 * the camera screen crops for recognition), the frame in {@link #FRAMECOLOR} with its checked edges
 * marked, the document's found corners, and a hint text. The setters may be called from the frame
 * thread, so they redraw with postInvalidate.
 */
public class ViewfinderView extends View {
    public static int FRAMECOLOR = Color.rgb(77, 223, 68);
    public int barWidth, barHeight;

    /** Document types cropped like the resident ID card (sorted for binarySearch). */
    private static final int[] ID_CARD_SHAPED = {2, 14, 15, 22, 25, 26, 1001, 1005, 1013, 1030, 1031, 1032,
            2001, 2002, 2003, 2004, 2010, 2011};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int idcardType = 2;
    private int cropType;
    private TextView tvRejectRecog;
    private CornerPoints cornerPoints;
    private boolean checkLeft, checkTop, checkRight, checkBottom;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setIdcardType(int idcardType) {
        this.idcardType = idcardType;
        postInvalidate();
    }

    public void setnCropType(int cropType) {
        this.cropType = cropType;
        postInvalidate();
    }

    public void setTvRejectRecog(TextView tvRejectRecog) {
        this.tvRejectRecog = tvRejectRecog;
    }

    /** The screen has turned: redraw (the frame follows the view's own shape). */
    public void setDirecttion(int rotation) {
        postInvalidate();
    }

    /** The document's found corners; a non-null hint replaces the hint text. */
    public void setFourLines(CornerPoints points, final String hint) {
        cornerPoints = points;
        if (hint != null && tvRejectRecog != null) {
            tvRejectRecog.post(new Runnable() {
                @Override
                public void run() {
                    tvRejectRecog.setText(hint);
                }
            });
        }
        postInvalidate();
    }

    public void setCheckLeftFrame(int checked) {
        checkLeft = checked == 1;
        postInvalidate();
    }

    public void setCheckTopFrame(int checked) {
        checkTop = checked == 1;
        postInvalidate();
    }

    public void setCheckRightFrame(int checked) {
        checkRight = checked == 1;
        postInvalidate();
    }

    public void setCheckBottomFrame(int checked) {
        checkBottom = checked == 1;
        postInvalidate();
    }

    /** The frame as a share of the view, as the camera screen crops it. */
    private Rect frame(int w, int h) {
        if (idcardType == 3000) {
            return new Rect((int) (w * 0.15), h / 3, (int) (w * 0.85), h * 2 / 3);
        }
        boolean idShaped = Arrays.binarySearch(ID_CARD_SHAPED, idcardType) >= 0;
        boolean driver = idcardType == 5 || idcardType == 6;
        int left, right, height;
        if (w < h) {
            left = (int) (w * 0.025);
            right = (int) (w * 0.975);
            height = (int) (w * (idShaped ? 0.59375 : driver ? 0.64 : 0.659));
        } else {
            left = (int) (w * (driver ? 0.24 : 0.2));
            right = (int) (w * (driver ? 0.81 : 0.85));
            height = (int) (w * (idShaped || driver ? 0.41004673 : 0.45));
        }
        return new Rect(left, (h - height) / 2, right, (h + height) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        Rect f = frame(w, h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.viewfinder_mask));
        canvas.drawRect(0, 0, w, f.top, paint);
        canvas.drawRect(0, f.bottom, w, h, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, w, f.bottom, paint);

        int checked = getResources().getColor(R.color.viewfinder_frame);
        paint.setColor(checkLeft ? checked : FRAMECOLOR);
        canvas.drawLine(f.left, f.top, f.left, f.bottom, paint);
        paint.setColor(checkTop ? checked : FRAMECOLOR);
        canvas.drawLine(f.left, f.top, f.right, f.top, paint);
        paint.setColor(checkRight ? checked : FRAMECOLOR);
        canvas.drawLine(f.right, f.top, f.right, f.bottom, paint);
        paint.setColor(checkBottom ? checked : FRAMECOLOR);
        canvas.drawLine(f.left, f.bottom, f.right, f.bottom, paint);

        CornerPoints p = cornerPoints;
        if (cropType == 1 && p != null && (p.x1 | p.y1 | p.x2 | p.y2 | p.x3 | p.y3 | p.x4 | p.y4) != 0) {
            paint.setColor(getResources().getColor(R.color.viewfinder_laser));
            canvas.drawLine(p.x1, p.y1, p.x2, p.y2, paint);
            canvas.drawLine(p.x2, p.y2, p.x3, p.y3, paint);
            canvas.drawLine(p.x3, p.y3, p.x4, p.y4, paint);
            canvas.drawLine(p.x4, p.y4, p.x1, p.y1, paint);
        }
    }
}
