/*
 * Image view that draws its bitmap drawable as a rounded rectangle inside a gray border. Corner
 * radius and border width come from the RoundImageView styleable attributes as dp values. onDraw
 * copies the drawable's bitmap, getRoundedBitmap scales it to fit inside the border and paints it
 * through a bitmap shader, and the result is centered on the canvas.
 */
package com.oblemex.taximailinh.extend;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.utils.CommonUtils;

public class RoundImageView extends ImageView {
	final private float radius;
	final private float borderWidth;
	
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Theme theme = context.getTheme();
	    TypedArray typedArray =
	        theme.obtainStyledAttributes(attrs, R.styleable.RoundImageView, 0, 0);
	    try {
	      // Index 0 is read as the radius and index 1 as the border width, both as integers
	      // defaulting to 0; recycle runs in finally even if a read throws.
	      radius = typedArray.getInteger(0, 0);
	      borderWidth = typedArray.getInteger(1, 0);
	    } finally {
	      typedArray.recycle();
	    }
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    Drawable drawable = getDrawable();

	    if (drawable == null) {
	        return;
	    }

	    if (getWidth() == 0 || getHeight() == 0) {
	        return; 
	    }
	    // Requires a BitmapDrawable; any other drawable type throws ClassCastException here.
	    Bitmap drawnBitmap = ((BitmapDrawable) drawable).getBitmap();
	    // A mutable ARGB_8888 copy is made on every draw.
	    Bitmap bitmap = drawnBitmap.copy(Bitmap.Config.ARGB_8888, true);
	    Bitmap roundBitmap =  getRoundedBitmap(bitmap, getWidth(), getHeight());
	    // Offsets are computed in integer arithmetic; the output is the view's size, so they are 0
	    // when the canvas matches the view.
	    float centreX = (canvas.getWidth() - roundBitmap.getWidth())/ 2;
	    float centreY = (canvas.getHeight() - roundBitmap.getHeight())/ 2;
	    canvas.drawBitmap(roundBitmap, centreX, centreY, null);
	}
	
	public Bitmap getRoundedBitmap(Bitmap source, int width, int height) {
		float mRadius = CommonUtils.dpToPx(radius, getResources());
		float mBorderSize = CommonUtils.dpToPx(borderWidth, getResources());
		// The image is sized to fit inside the border on both sides: a 100 by 100 view with a 4 px
		// border asks for 92 by 92.
		Bitmap bitmap = CommonUtils.resizeImage(getResources(), source, width - ((int)mBorderSize)*2, height - ((int)mBorderSize)*2 );
	    Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);
	    RectF roundRect = new RectF(0, 0, width, height);
	    
	    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Style.FILL);
		mPaint.setColor(Color.GRAY); 
		mPaint.setStrokeWidth(mBorderSize); 
		// The whole area is filled gray first; the part left uncovered by the inset image shows as
		// the border.
		canvas.drawRoundRect(roundRect, mRadius, mRadius, mPaint);
		// Insets the rectangle by the border width on every side.
		roundRect.set(roundRect.left + mBorderSize, roundRect.top + mBorderSize, roundRect.right - mBorderSize, roundRect.bottom - mBorderSize);
		
	    // The shader fills only the inset rounded rectangle with the scaled bitmap, using the same
	    // corner radius.
	    Shader shader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);
	    mPaint.setShader(shader);
	    canvas.drawRoundRect(roundRect, mRadius, mRadius, mPaint);
	    mPaint.setShader(null);
	    return output;
	}

}
