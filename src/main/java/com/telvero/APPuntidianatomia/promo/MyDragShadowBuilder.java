package com.telvero.APPuntidianatomia.promo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

/**
 * Drag shadow that is the dragged view itself, held at the point where the finger touched it.
 * Callers empty a dragged label before the drag and keep its text in DragandDrop.text, so that
 * text is drawn on the shadow.
 */
public class MyDragShadowBuilder extends MyDragShadowBuilder_Second {

	public MyDragShadowBuilder(View view, float touchX, float touchY) {
		super(view, touchX, touchY);
	}

	@Override
	public void onDrawShadow(Canvas canvas) {
		super.onDrawShadow(canvas);
		View view = getView();
		if (view instanceof TextView && ((TextView) view).getText().length() == 0) {
			TextView label = (TextView) view;
			Paint paint = label.getPaint();
			paint.setColor(label.getCurrentTextColor());
			float x = (view.getWidth() - paint.measureText(DragandDrop.text)) / 2f;
			float y = view.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(DragandDrop.text, x, y, paint);
		}
	}
}
