// Stand-in for Minecraft: what a bundle holds, weighed as the game weighs it (full at one).
package net.minecraft.world.item.component;

import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

import org.apache.commons.lang3.math.Fraction;

public final class BundleContents {
	public static final BundleContents EMPTY = new BundleContents(List.of());

	private final List<ItemStackTemplate> items;
	private final int selectedItem;

	public BundleContents(List<ItemStackTemplate> items) {
		this(items, -1);
	}

	private BundleContents(List<ItemStackTemplate> items, int selectedItem) {
		this.items = List.copyOf(items);
		this.selectedItem = selectedItem;
	}

	public List<ItemStackTemplate> items() {
		return items;
	}

	/** Each entry weighs its count over its item's max stack size. */
	public DataResult<Fraction> weight() {
		Fraction weight = Fraction.ZERO;
		for (ItemStackTemplate entry : items) {
			weight = weight.add(Fraction.getFraction(entry.count(), entry.item().value().getDefaultMaxStackSize()));
		}
		return DataResult.success(weight);
	}

	public static boolean canItemBeInBundle(ItemStack stack) {
		return !stack.isEmpty();
	}

	public Mutable asMutable() {
		return new Mutable(this);
	}

	public static final class Mutable {
		private final List<ItemStackTemplate> items;
		private int selectedItem;

		private Mutable(BundleContents contents) {
			this.items = new ArrayList<>(contents.items);
			this.selectedItem = contents.selectedItem;
		}

		/** Adds as many of stack as fit, shrinking it, and returns how many went in. */
		public int tryInsert(ItemStack stack) {
			int amount = Math.min(stack.getCount(), maxToAdd(stack));
			if (amount <= 0) {
				return 0;
			}
			int existing = 0;
			for (int i = 0; i < items.size(); i++) {
				ItemStackTemplate entry = items.get(i);
				if (entry.item().value() == stack.getItem() && entry.components().equals(stack.getComponentsPatch())) {
					existing = items.remove(i).count();
					break;
				}
			}
			items.add(0, new ItemStackTemplate(stack.getItem(), existing + amount, stack.getComponentsPatch()));
			stack.shrink(amount);
			return amount;
		}

		/** Takes as many of slot's stack as fit and adds them. */
		public int tryTransfer(Slot slot, Player player) {
			int amount = maxToAdd(slot.getItem());
			return amount > 0 ? tryInsert(slot.safeTake(slot.getItem().getCount(), amount, player)) : 0;
		}

		public void toggleSelectedItem(int index) {
			selectedItem = index;
		}

		/** Takes out the selected entry, else the first one. */
		public ItemStack removeOne() {
			if (items.isEmpty()) {
				return ItemStack.EMPTY;
			}
			int index = selectedItem >= 0 && selectedItem < items.size() ? selectedItem : 0;
			selectedItem = -1;
			return items.remove(index).create();
		}

		public BundleContents toImmutable() {
			return new BundleContents(items, selectedItem);
		}

		private int maxToAdd(ItemStack stack) {
			if (!canItemBeInBundle(stack)) {
				return 0;
			}
			Fraction room = Fraction.ONE.subtract(new BundleContents(items).weight().result().orElseThrow());
			return Math.max(0, room.multiplyBy(Fraction.getFraction(stack.getMaxStackSize(), 1)).intValue());
		}
	}
}
