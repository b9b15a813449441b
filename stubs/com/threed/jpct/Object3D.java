// Plain stand-in for jPCT-AE (a 3D renderer no registry serves); it draws nothing.
package com.threed.jpct;

import java.io.Serializable;

/**
 * A mesh (triangle corners, 9 floats per triangle) with its transforms, visibility and
 * transparency.
 */
public class Object3D implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int LIGHTING_ALL_ENABLED = 0;
	public static final int TRANSPARENCY_MODE_DEFAULT = 0;

	private static int nextId = 0;

	private final int id;
	private final String name;
	private float[] mesh;
	/** Row-major 3x3 rotation matrix. */
	private float[] rotation = identity();
	private final SimpleVector translation = new SimpleVector();
	private final SimpleVector center = new SimpleVector();
	private final SimpleVector rotationPivot = new SimpleVector();
	private float scale = 1f;
	private boolean visible = true;
	private int transparency = -1;
	private int transparencyMode = TRANSPARENCY_MODE_DEFAULT;
	private int lighting = LIGHTING_ALL_ENABLED;
	private int maxLights = 8;

	/**
	 * maxTriangles is ignored in this stub, unlike jPCT-AE, which sizes the new object for that
	 * many triangles; here the mesh starts empty.
	 */
	public Object3D(int maxTriangles) {
		this(null, new float[0]);
	}

	Object3D(String name, float[] mesh) {
		synchronized (Object3D.class) {
			id = nextId++;
		}
		this.name = name != null ? name : "object" + id;
		this.mesh = mesh;
	}

	/** A new object holding the meshes of both. */
	public static Object3D mergeObjects(Object3D first, Object3D second) {
		float[] m = new float[first.mesh.length + second.mesh.length];
		System.arraycopy(first.mesh, 0, m, 0, first.mesh.length);
		System.arraycopy(second.mesh, 0, m, first.mesh.length, second.mesh.length);
		return new Object3D(null, m);
	}

	public String getName() {
		return name;
	}

	/**
	 * Does nothing in this stub, unlike jPCT-AE, where build prepares the object for rendering,
	 * for example by computing its normals and bounding box.
	 */
	public void build() {
	}

	public void setCenter(SimpleVector c) {
		center.x = c.x;
		center.y = c.y;
		center.z = c.z;
	}

	public void setRotationPivot(SimpleVector p) {
		rotationPivot.x = p.x;
		rotationPivot.y = p.y;
		rotationPivot.z = p.z;
	}

	public void rotateX(float a) {
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		rotate(new float[] { 1, 0, 0, 0, c, -s, 0, s, c });
	}

	public void rotateY(float a) {
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		rotate(new float[] { c, 0, s, 0, 1, 0, -s, 0, c });
	}

	public void rotateZ(float a) {
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		rotate(new float[] { c, -s, 0, s, c, 0, 0, 0, 1 });
	}

	/** Applies the current rotation (about the rotation pivot) to the mesh itself. */
	public void rotateMesh() {
		float[] r = rotation;
		for (int i = 0; i + 2 < mesh.length; i += 3) {
			float x = mesh[i] - rotationPivot.x;
			float y = mesh[i + 1] - rotationPivot.y;
			float z = mesh[i + 2] - rotationPivot.z;
			mesh[i] = r[0] * x + r[1] * y + r[2] * z + rotationPivot.x;
			mesh[i + 1] = r[3] * x + r[4] * y + r[5] * z + rotationPivot.y;
			mesh[i + 2] = r[6] * x + r[7] * y + r[8] * z + rotationPivot.z;
		}
	}

	public void clearRotation() {
		rotation = identity();
	}

	public void translate(SimpleVector v) {
		translation.add(v);
	}

	public void clearTranslation() {
		translation.x = 0f;
		translation.y = 0f;
		translation.z = 0f;
	}

	public void setScale(float s) {
		scale = s;
	}

	public float getScale() {
		return scale;
	}

	public void setVisibility(boolean v) {
		visible = v;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setTransparency(int t) {
		transparency = t;
	}

	public void setTransparencyMode(int mode) {
		transparencyMode = mode;
	}

	public void setLighting(int mode) {
		lighting = mode;
	}

	public void setMaxLights(int n) {
		maxLights = n;
	}

	private void rotate(float[] m) {
		float[] r = new float[9];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				r[i * 3 + j] = m[i * 3] * rotation[j] + m[i * 3 + 1] * rotation[3 + j]
						+ m[i * 3 + 2] * rotation[6 + j];
			}
		}
		rotation = r;
	}

	private static float[] identity() {
		return new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	}
}
