// Stand-in for Minecraft: an item type, with the click hooks that bundles override.
package net.minecraft.world.item;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public class Item implements Holder<Item> {
	private final String id;
	private final int maxStackSize;

	public Item(String id, int maxStackSize) {
		this.id = id;
		this.maxStackSize = maxStackSize;
	}

	@Override
	public Item value() {
		return this;
	}

	public int getDefaultMaxStackSize() {
		return maxStackSize;
	}

	public FeatureFlagSet requiredFeatures() {
		return FeatureFlagSet.EMPTY;
	}

	/** The English name made from the id: iron_ingot is Iron Ingot. */
	public Component getName() {
		StringBuilder name = new StringBuilder();
		for (String word : id.split("_")) {
			name.append(name.isEmpty() ? "" : " ").append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
		}
		return Component.literal(name.toString());
	}

	public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
		return Optional.empty();
	}

	/** This stack is carried and clicked onto slot; true when the item handled the click. */
	public boolean overrideStackedOnOther(ItemStack stack, Slot slot, ClickAction action, Player player) {
		return false;
	}

	/** other is carried and clicked onto this stack in slot; true when the item handled the click. */
	public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess carriedItem) {
		return false;
	}

	@Override
	public String toString() {
		return id;
	}
}
