// Stand-in for Minecraft: the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
	private Mth() {
	}

	public static int positiveCeilDiv(int a, int b) {
		return -Math.floorDiv(-a, b);
	}

	public static int clamp(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}
}
