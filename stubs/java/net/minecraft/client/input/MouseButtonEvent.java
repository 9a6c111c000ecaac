// Stand-in for Minecraft: a mouse press or release. Buttons: 0 left, 1 right, 2 middle, 3 the first side button.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, int modifiers) {
	public boolean hasShiftDown() {
		return (modifiers & 1) != 0;
	}
}
