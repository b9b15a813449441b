// Plain stand-in for jPCT-AE (a 3D renderer no registry serves); it draws nothing.
package com.threed.jpct;

import java.io.Serializable;

/** A camera at a position, looking along +z with a field of view of 1.25. */
public class Camera implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int CAMERA_MOVEOUT = 2;

	private final SimpleVector position = new SimpleVector();
	final float fov = 1.25f;

	/** CAMERA_MOVEOUT moves back along -z by speed; other modes leave the camera in place. */
	public void moveCamera(int mode, float speed) {
		if (mode == CAMERA_MOVEOUT) {
			position.z -= speed;
		}
	}

	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}
}
