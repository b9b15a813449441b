/*
 * Draws ruled lines behind the text of an editable field, then lets EditText draw the text over
 * them. The rules start at the first line's baseline and repeat every line height, covering at
 * least the lines that fit in the view even when the text is shorter.
 */
package com.telvero.APPuntidianatomia.promo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Notes field that rules a line under every text line, down to the bottom of the view.
 */
public class LinedEditText extends EditText {

	private final Paint paint = new Paint();

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0x80808080);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = getLineHeight();
		// A zero line height would make the division below fail, so nothing is ruled then.
		if (lineHeight > 0) {
			// Example: a height of 600 with lines of 40 gives 15 rules, while 20 lines of text
			// give 20 rules.
			int lines = Math.max(getLineCount(), getHeight() / lineHeight);
			int baseline = getLineBounds(0, null);
			int left = getPaddingLeft();
			int right = getWidth() - getPaddingRight();
			for (int i = 0; i < lines; i++) {
				// Each rule sits 2 pixels below its line's baseline.
				int y = baseline + i * lineHeight + 2;
				canvas.drawLine(left, y, right, y, paint);
			}
		}
		// The text is drawn after the rules so it stays on top of them.
		super.onDraw(canvas);
	}
}
