// Stand-in for Minecraft: a menu's slots, the cursor stack, and the PICKUP click.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	public final List<Slot> slots = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;

	public Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack carried) {
		this.carried = carried;
	}

	/** The client and server share one inventory here, so there is nothing to resend. */
	public void slotsChanged(Container container) {
	}

	/** A PICKUP click: a bundle on either side handles it, else the left button picks up, places, merges or swaps. */
	public void clicked(int slotId, int button, ContainerInput input, Player player) {
		Slot slot = slots.get(slotId);
		ItemStack inSlot = slot.getItem();
		ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
		SlotAccess cursor = new SlotAccess() {
			@Override
			public ItemStack get() {
				return carried;
			}

			@Override
			public boolean set(ItemStack stack) {
				carried = stack;
				return true;
			}
		};
		if (carried.getItem().overrideStackedOnOther(carried, slot, action, player)
				|| inSlot.getItem().overrideOtherStackedOnMe(inSlot, carried, slot, action, player, cursor)
				|| action != ClickAction.PRIMARY) {
			return;
		}
		if (!inSlot.isEmpty() && !carried.isEmpty() && ItemStack.isSameItemSameComponents(inSlot, carried)) {
			int moved = Math.min(carried.getCount(), slot.getMaxStackSize(inSlot) - inSlot.getCount());
			inSlot.grow(moved);
			carried.shrink(moved);
			slot.setChanged();
		} else {
			slot.set(carried);
			carried = inSlot;
		}
	}
}
