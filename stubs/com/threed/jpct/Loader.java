// Plain stand-in for jPCT-AE (a 3D renderer no registry serves); it draws nothing.
package com.threed.jpct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Loader {

	private Loader() {
	}

	/**
	 * Reads an OBJ stream: vertices ("v"), faces ("f", fanned into triangles) and groups ("o" or
	 * "g"). Returns one object per group, or one object when the file names no group. The material
	 * stream, if any, is read to its end and otherwise unused; both streams are closed.
	 */
	public static Object3D[] loadOBJ(InputStream objStream, InputStream mtlStream, float scale) {
		List<float[]> vertices = new ArrayList<float[]>();
		List<String> names = new ArrayList<String>();
		List<List<Float>> meshes = new ArrayList<List<Float>>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(objStream, "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				String[] t = line.trim().split("\\s+");
				if (t[0].equals("v") && t.length >= 4) {
					vertices.add(new float[] { Float.parseFloat(t[1]) * scale,
							Float.parseFloat(t[2]) * scale, Float.parseFloat(t[3]) * scale });
				} else if (t[0].equals("o") || t[0].equals("g")) {
					names.add(t.length > 1 ? t[1] : null);
					meshes.add(new ArrayList<Float>());
				} else if (t[0].equals("f") && t.length >= 4) {
					if (meshes.isEmpty()) {
						names.add(null);
						meshes.add(new ArrayList<Float>());
					}
					List<Float> mesh = meshes.get(meshes.size() - 1);
					for (int i = 2; i + 1 < t.length; i++) {
						addCorner(mesh, vertices, t[1]);
						addCorner(mesh, vertices, t[i]);
						addCorner(mesh, vertices, t[i + 1]);
					}
				}
			}
			in.close();
			if (mtlStream != null) {
				byte[] buf = new byte[4096];
				while (mtlStream.read(buf) != -1) {
				}
				mtlStream.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		if (meshes.isEmpty()) {
			names.add(null);
			meshes.add(new ArrayList<Float>());
		}
		Object3D[] objects = new Object3D[meshes.size()];
		for (int i = 0; i < objects.length; i++) {
			List<Float> mesh = meshes.get(i);
			float[] m = new float[mesh.size()];
			for (int j = 0; j < m.length; j++) {
				m[j] = mesh.get(j);
			}
			objects[i] = new Object3D(names.get(i), m);
		}
		return objects;
	}

	/** Adds the vertex a face token ("7", "7/1", "7/1/3", or negative, relative) refers to. */
	private static void addCorner(List<Float> mesh, List<float[]> vertices, String token) {
		int index = Integer.parseInt(token.split("/")[0]);
		float[] v = vertices.get(index < 0 ? vertices.size() + index : index - 1);
		mesh.add(v[0]);
		mesh.add(v[1]);
		mesh.add(v[2]);
	}
}
