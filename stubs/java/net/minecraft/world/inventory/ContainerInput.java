// Stand-in for Minecraft: the kind of click a screen sends to its menu.
package net.minecraft.world.inventory;

public enum ContainerInput {
	PICKUP
}
