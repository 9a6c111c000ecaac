// Stand-in for Minecraft: shared button texts.
package net.minecraft.network.chat;

public final class CommonComponents {
	public static final Component GUI_DONE = Component.literal("Done");

	private CommonComponents() {
	}
}
