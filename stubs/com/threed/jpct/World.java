// Plain stand-in for jPCT-AE (a 3D renderer no registry serves); it draws nothing.
package com.threed.jpct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Keeps the objects, the camera and the ambient light of a scene. */
public class World implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Object3D> objects = new ArrayList<Object3D>();
	private final Camera camera = new Camera();
	private final int[] ambient = new int[3];

	public void addObjects(Object3D... objs) {
		for (Object3D o : objs) {
			objects.add(o);
		}
	}

	public Camera getCamera() {
		return camera;
	}

	public void setAmbientLight(int r, int g, int b) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
	}

	/** Draws nothing. */
	public void renderScene(FrameBuffer buffer) {
	}

	/** Draws nothing. */
	public void draw(FrameBuffer buffer) {
	}
}
