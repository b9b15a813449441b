package com.telvero.APPuntidianatomia.promo;

import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow for the second drag set of the skeletal page: the dragged view, held at the point
 * where the finger touched it.
 */
public class MyDragShadowBuilder_Second extends View.DragShadowBuilder {

	private final float touchX, touchY;

	public MyDragShadowBuilder_Second(View view, float touchX, float touchY) {
		super(view);
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
		View view = getView();
		shadowSize.set(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
		shadowTouchPoint.set((int) touchX, (int) touchY);
	}
}
