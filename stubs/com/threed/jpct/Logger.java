// Plain stand-in for jPCT-AE (a 3D renderer no registry serves); it draws nothing.
package com.threed.jpct;

public class Logger {

	private Logger() {
	}

	public static void log(String message) {
		System.out.println(message);
	}
}
