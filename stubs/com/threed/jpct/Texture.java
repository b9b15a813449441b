// Plain stand-in for jPCT-AE (a 3D renderer no registry serves); it draws nothing.
package com.threed.jpct;

import android.graphics.Bitmap;

/** Keeps the image size only. */
public class Texture {

	private final int width;
	private final int height;
	private final boolean useAlpha;

	public Texture(Bitmap image, boolean useAlpha) {
		this.width = image.getWidth();
		this.height = image.getHeight();
		this.useAlpha = useAlpha;
	}
}
