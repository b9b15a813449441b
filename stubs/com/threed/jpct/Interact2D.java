// Plain stand-in for jPCT-AE (a 3D renderer no registry serves); it draws nothing.
package com.threed.jpct;

public class Interact2D {

	private Interact2D() {
	}

	/**
	 * The direction in world space from the camera through screen pixel (x, y): the centre of the
	 * buffer gives (0, 0, 1); the field of view spreads the rest over the buffer width.
	 */
	public static SimpleVector reproject2D3DWS(Camera camera, FrameBuffer buffer, int x, int y) {
		float f = camera.fov / buffer.getWidth();
		return new SimpleVector((x - buffer.getWidth() / 2f) * f,
				(y - buffer.getHeight() / 2f) * f, 1f);
	}
}
