package com.lanritec.gyroscope.starfield;

/**
 * Stand-in for the binding to the native starfield renderer, a library this host can't load. It
 * draws nothing: it keeps what it was last given and counts the steps, so that a run can see what
 * reached the renderer.
 */
public class GL2JNILib {

	public static volatile int steps;
	public static volatile String filesDir;
	public static volatile int doubleTaps;
	public static volatile int fling;
	public static volatile float[] offsets;
	public static volatile float[] rotationMatrix;

	public static void step() {
		steps++;
	}

	public static void setFilesDir(String path) {
		filesDir = path;
	}

	public static void doubleTap() {
		doubleTaps++;
	}

	public static void setFling(int direction) {
		fling = direction;
	}

	public static void setOffsets(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
		offsets = new float[] { xOffset, yOffset, xStep, yStep, xPixels, yPixels };
	}

	public static void setRotationMatrix(float m0, float m1, float m2, float m3, float m4, float m5, float m6,
			float m7, float m8, float m9, float m10, float m11, float m12, float m13, float m14, float m15) {
		rotationMatrix = new float[] { m0, m1, m2, m3, m4, m5, m6, m7, m8, m9, m10, m11, m12, m13, m14, m15 };
	}
}
