// Plain stand-in for jPCT-AE (a 3D renderer no registry serves); it draws nothing.
package com.threed.jpct;

import java.io.Serializable;

/** A light's intensity and position; it lights nothing. */
public class Light implements Serializable {

	private static final long serialVersionUID = 1L;

	private final float[] intensity = new float[3];
	private final SimpleVector position = new SimpleVector();

	public Light(World world) {
	}

	public void setIntensity(float r, float g, float b) {
		intensity[0] = r;
		intensity[1] = g;
		intensity[2] = b;
	}

	public void setPosition(SimpleVector p) {
		position.x = p.x;
		position.y = p.y;
		position.z = p.z;
	}
}
