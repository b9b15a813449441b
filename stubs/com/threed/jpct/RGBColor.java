// Plain stand-in for jPCT-AE (a 3D renderer no registry serves); it draws nothing.
package com.threed.jpct;

import java.io.Serializable;

public class RGBColor implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int red, green, blue, alpha;

	public RGBColor(int red, int green, int blue, int alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
