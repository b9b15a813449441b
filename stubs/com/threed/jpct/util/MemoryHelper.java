// Plain stand-in for jPCT-AE (a 3D renderer no registry serves); it draws nothing.
package com.threed.jpct.util;

public class MemoryHelper {

	private MemoryHelper() {
	}

	public static void compact() {
		System.gc();
	}
}
