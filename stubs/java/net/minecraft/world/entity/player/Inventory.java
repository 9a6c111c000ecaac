// Stand-in for Minecraft: a player's 36 inventory slots, hotbar 0 to 8.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public final Player player;
	private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
	private int selected;

	public Inventory(Player player) {
		this.player = player;
	}

	public List<ItemStack> getNonEquipmentItems() {
		return items;
	}

	@Override
	public ItemStack getItem(int slot) {
		return items.get(slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
	}

	@Override
	public void setChanged() {
	}

	public int getSelectedSlot() {
		return selected;
	}

	public void setSelectedSlot(int slot) {
		selected = slot;
	}

	/** Tops up equal stacks, then fills empty slots; shrinks stack by what went in. */
	public boolean add(ItemStack stack) {
		int before = stack.getCount();
		for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
			ItemStack slot = items.get(i);
			if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
				int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
				slot.grow(moved);
				stack.shrink(moved);
			}
		}
		for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
			if (items.get(i).isEmpty()) {
				items.set(i, stack.split(stack.getMaxStackSize()));
			}
		}
		return stack.getCount() < before;
	}

	public void placeItemBackInInventory(ItemStack stack, Prediction prediction) {
		add(stack);
	}

	/** The first slot holding the same item and components, or -1. */
	public int findSlotMatchingItem(ItemStack stack) {
		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(items.get(i), stack)) {
				return i;
			}
		}
		return -1;
	}

	/** The selected hotbar slot when empty, else the next empty one after it, else the selected one. */
	public int getSuitableHotbarSlot() {
		for (int i = 0; i < 9; i++) {
			int slot = (selected + i) % 9;
			if (items.get(slot).isEmpty()) {
				return slot;
			}
		}
		return selected;
	}
}
