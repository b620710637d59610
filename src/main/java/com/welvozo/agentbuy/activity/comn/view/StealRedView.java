/*
 * Draws concentric rings that grow out from the centre and fade, with a solid disc on top of them.
 * Each onDraw draws rings inward from indexRadius in steps of roundInterval and then advances
 * indexRadius by one pixel. When indexRadius passes maxRadius it wraps back, so the rings appear
 * to move outward. While running is true, onDraw invalidates itself to keep the animation going;
 * start, reStart and stop set that flag.
 */
package com.welvozo.agentbuy.activity.comn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hzh.frame.util.AndroidUtil;

public class StealRedView extends View{

	private final String RoundColor = "#1a344c";
	// 相邻圆环之间的间距
	private int roundInterval;
	private int maxRadius;
	private int minRadius;
	private int indexRadius;
	private int alpha = 255;
	private boolean running = false;

	public StealRedView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public StealRedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StealRedView(Context context) {
		super(context);
		init();
	}

	private void init() {

		// For a 1080 px window, half is 540, the spacing is 90, the maximum radius is 450 and the
		// minimum is 154.
		roundInterval = AndroidUtil.getWindowWith()/2/6;
		maxRadius = AndroidUtil.getWindowWith()/2 - roundInterval;
		minRadius = (int)(AndroidUtil.getWindowWith()/2 / 3.5);
		indexRadius = minRadius;
		alpha = 255;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.parseColor(RoundColor));
		int tempIndexRadius = indexRadius;
		// The do-while always draws at least the outermost ring.
		do {
			// Alpha falls linearly from 255 at minRadius to 0 at maxRadius; a radius of 302 with
			// 154 and 450 gives 128.
			alpha = 255 - (255 * (tempIndexRadius-minRadius))/(maxRadius -minRadius);
			p.setAlpha(alpha);
			canvas.drawCircle(getWidth()/2, getHeight()/2, tempIndexRadius, p);
			tempIndexRadius -= roundInterval;
		}while(tempIndexRadius > minRadius);

		indexRadius++;
		alpha = 255 - (255 * (indexRadius-minRadius))/(maxRadius -minRadius);

		if(indexRadius > maxRadius){
			// With a spacing of 90, a radius of 451 wraps to 362, which is one spacing minus one
			// pixel back.
			indexRadius -= roundInterval-1;
			alpha = 255 - (255 * (indexRadius-minRadius))/(maxRadius -minRadius);
		}
		p.setColor(Color.parseColor("#2c5f86"));
		p.setAlpha(255);
		canvas.drawCircle(getWidth()/2, getHeight()/2, minRadius, p);

		if(running){
			// Requesting another draw from inside onDraw runs the animation every frame until stop
			// clears running.
			invalidate();
		}
	}

	public int getMaxRadius() {
		return maxRadius;
	}

	public int getMinRadius() {
		return minRadius;
	}

	public void stop(){
		this.running = false;
	}

	public void start(){
		this.running = true;
		setVisibility(View.VISIBLE);
		invalidate();
	}

	public void reStart(){
		this.running = true;
		setVisibility(View.VISIBLE);
		// Unlike start, this resets indexRadius to minRadius.
		init();
		invalidate();
	}
}
