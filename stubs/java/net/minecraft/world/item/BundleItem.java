// Stand-in for Minecraft: the bundle item, the target of BundleItemMixin.
package net.minecraft.world.item;

import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.component.BundleContents;

public class BundleItem extends Item {
	public BundleItem(String id) {
		super(id, 1);
	}

	/** Selects entry index of the bundle's contents, the one a right-click takes out. */
	public static void toggleSelectedItem(ItemStack bundle, int index) {
		BundleContents.Mutable mutable = bundle.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY).asMutable();
		mutable.toggleSelectedItem(index);
		bundle.set(DataComponents.BUNDLE_CONTENTS, mutable.toImmutable());
	}

	@Override
	public Optional<TooltipComponent> getTooltipImage(ItemStack bundle) {
		return Optional.of(new BundleTooltip(bundle.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY)));
	}

	/** A left-click of the carried bundle onto a stack puts as much of it as fits into the bundle. */
	@Override
	public boolean overrideStackedOnOther(ItemStack bundle, Slot slot, ClickAction action, Player player) {
		if (action != ClickAction.PRIMARY || slot.getItem().isEmpty()) {
			return false;
		}
		BundleContents.Mutable mutable = bundle.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY).asMutable();
		if (mutable.tryTransfer(slot, player) > 0) {
			bundle.set(DataComponents.BUNDLE_CONTENTS, mutable.toImmutable());
			broadcastChangesOnContainerMenu(player);
		}
		return true;
	}

	/** Left-click with a carried stack puts it in; right-click with an empty cursor takes the selected entry out. */
	@Override
	public boolean overrideOtherStackedOnMe(ItemStack bundle, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess carriedItem) {
		BundleContents.Mutable mutable = bundle.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY).asMutable();
		if (action == ClickAction.PRIMARY && !other.isEmpty()) {
			mutable.tryInsert(other);
		} else if (action == ClickAction.SECONDARY && other.isEmpty()) {
			carriedItem.set(mutable.removeOne());
		} else {
			return false;
		}
		bundle.set(DataComponents.BUNDLE_CONTENTS, mutable.toImmutable());
		broadcastChangesOnContainerMenu(player);
		return true;
	}

	private void broadcastChangesOnContainerMenu(Player player) {
		player.containerMenu.slotsChanged(player.getInventory());
	}

	/** The preview image of the bundle's contents in its tooltip. */
	public record BundleTooltip(BundleContents contents) implements TooltipComponent {
	}
}
