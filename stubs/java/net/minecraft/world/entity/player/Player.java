// Stand-in for Minecraft: a player with an inventory, its menus and a world.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public abstract class Player {
	private final UUID uuid;
	private final Inventory inventory = new Inventory(this);
	private final Level level = new Level();
	public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
	public AbstractContainerMenu containerMenu = inventoryMenu;

	protected Player(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID getUUID() {
		return uuid;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Level level() {
		return level;
	}

	/** Creative mode's endless blocks; this stand-in plays survival. */
	public boolean hasInfiniteMaterials() {
		return false;
	}
}
