// Stand-in for Minecraft: which button clicked a slot.
package net.minecraft.world.inventory;

public enum ClickAction {
	PRIMARY,
	SECONDARY
}
