// Stand-in for Minecraft: a mutable stack of an item with its components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components;

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this(item, count, DataComponentPatch.EMPTY);
	}

	public ItemStack(Holder<Item> item, int count, DataComponentPatch components) {
		this.item = item.value();
		this.count = count;
		this.components = new HashMap<>(components.values());
	}

	public boolean isEmpty() {
		return item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void grow(int amount) {
		count += amount;
	}

	public void shrink(int amount) {
		count -= amount;
	}

	/** Takes up to amount off this stack into a new one. */
	public ItemStack split(int amount) {
		ItemStack taken = copyWithCount(Math.min(amount, getCount()));
		shrink(taken.getCount());
		return taken;
	}

	public ItemStack copy() {
		return copyWithCount(getCount());
	}

	public ItemStack copyWithCount(int count) {
		return isEmpty() ? EMPTY : new ItemStack(item, count, getComponentsPatch());
	}

	/**
	 * Reads only the item's default, unlike Minecraft, where the stack's max-stack-size component
	 * decides.
	 */
	public int getMaxStackSize() {
		return getItem().getDefaultMaxStackSize();
	}

	@SuppressWarnings("unchecked")
	public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
		return (T) components.getOrDefault(type, fallback);
	}

	public <T> void set(DataComponentType<T> type, T value) {
		components.put(type, value);
	}

	public DataComponentPatch getComponentsPatch() {
		return components.isEmpty() ? DataComponentPatch.EMPTY : new DataComponentPatch(Map.copyOf(components));
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return a.getItem() == b.getItem() && Objects.equals(a.components, b.components);
	}

	/**
	 * Gives the plain item name, unlike Minecraft, which applies any custom name and its styling.
	 */
	public Component getStyledHoverName() {
		return getItem().getName();
	}

	public boolean isItemEnabled(FeatureFlagSet enabledFeatures) {
		return getItem().requiredFeatures().isSubsetOf(enabledFeatures);
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
