// Plain stand-in for jPCT-AE (a 3D renderer no registry serves); it draws nothing.
package com.threed.jpct;

/** Holds only its size. */
public class FrameBuffer {

	private final int width;
	private final int height;

	public FrameBuffer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void clear(RGBColor color) {
	}

	public void display() {
	}

	public void dispose() {
	}
}
