/*
 * RecyclerView that fades its top edge. After the children are drawn, a rectangle fadeHeight
 * pixels tall is painted over them in DST_IN mode with a vertical gradient, so the content there
 * keeps only the gradient's alpha.
 */
package com.garvevel.darwin.widget.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FadingEdgeRecyclerView extends RecyclerView {

	private final int fadeColor = Color.BLACK;
	private final int fadeTransparentColor = Color.TRANSPARENT;

	private Paint fadePaint;
	private int fadeHeight = 70;

	public FadingEdgeRecyclerView(Context context) {
		this(context, null);
	}

	public FadingEdgeRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FadingEdgeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		
		setupFadePaint();
	}

	private void setupFadePaint() {
		// With fadeHeight 70 the gradient runs from y 14 (70 × 0.2, rounded) to y 70. Under CLAMP
		// the rows above 14 stay transparent, so content there is erased, and content reaches full
		// opacity at 70.
		LinearGradient fadeShader = new LinearGradient(0, Math.round(fadeHeight * 0.2f), 0, fadeHeight, fadeTransparentColor, fadeColor, Shader.TileMode.CLAMP);

		fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fadePaint.setShader(fadeShader);
		fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		canvas.drawRect(0, 0, getWidth(), fadeHeight, fadePaint);
	}
}
