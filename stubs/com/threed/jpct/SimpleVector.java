// Plain stand-in for jPCT-AE (a 3D renderer no registry serves); it draws nothing.
package com.threed.jpct;

import java.io.Serializable;

/** A 3D vector with public components. */
public class SimpleVector implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final SimpleVector ORIGIN = new SimpleVector(0f, 0f, 0f);

	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/** A new vector of length 1 in the same direction; the zero vector stays zero. */
	public SimpleVector normalize() {
		float l = length();
		if (l == 0f) {
			return new SimpleVector();
		}
		return new SimpleVector(x / l, y / l, z / l);
	}

	public void add(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
