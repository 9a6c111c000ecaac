// Stand-in for Minecraft: one slot of a menu, backed by a container slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
	public final Container container;
	private final int slot;
	public final int x;
	public final int y;
	/** Its index in the menu, set when the menu adds it. */
	public int index;

	public Slot(Container container, int slot, int x, int y) {
		this.container = container;
		this.slot = slot;
		this.x = x;
		this.y = y;
	}

	public int getContainerSlot() {
		return slot;
	}

	public ItemStack getItem() {
		return container.getItem(slot);
	}

	public void set(ItemStack stack) {
		container.setItem(slot, stack);
		setChanged();
	}

	public void setChanged() {
		container.setChanged();
	}

	public int getMaxStackSize(ItemStack stack) {
		return stack.getMaxStackSize();
	}

	/** Takes min(count, decrement) items out of the slot. */
	public ItemStack safeTake(int count, int decrement, Player player) {
		ItemStack taken = getItem().split(Math.min(count, decrement));
		setChanged();
		return taken;
	}
}
