/*
 * Moves a newly picked-up stack into bundles already in the player's inventory when the player's
 * auto-pickup toggle is on. For each bundle in turn, it first tops up a matching entry. With
 * auto-block on, it then folds or compacts the contents through AutoBlockRedistribution, using the
 * player's other stacks. When that stalls, AutoEject ejects the bundle's largest entry and the
 * merge is tried again. incoming shrinks in place as items move, and both retry loops stop after
 * MAX_ITERATIONS passes.
 */
package dev.telbefen.pickup;

import dev.telbefen.bundle.AutoBlockRedistribution;
import dev.telbefen.bundle.AutoEject;
import dev.telbefen.config.PlayerBundlePreferences;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;

import org.jspecify.annotations.Nullable;

public final class BundlePickupStacking {

	// Upper bound on merge/compact/eject passes so the loops always end.
	private static final int MAX_ITERATIONS = 64;

	private BundlePickupStacking() {
	}

	public static void pickUpIntoBundles(Inventory inventory, ItemStack incoming) {
		if (incoming.isEmpty() || !PlayerBundlePreferences.autoPickupIntoBundles(inventory.player)) {
			return;
		}
		// Bundles are collected once up front, and only from the non-equipment stacks.
		List<ItemStack> bundles = inventory.getNonEquipmentItems().stream()
			.filter(stack -> stack.getItem() instanceof BundleItem)
			.toList();
		if (bundles.isEmpty()) {
			return;
		}
		for (ItemStack bundle : bundles) {
			// Stops as soon as the stack is fully absorbed, so later bundles are left untouched.
			if (incoming.isEmpty()) {
				return;
			}
			applyMerge(inventory, bundle, incoming);
		}
	}

	private static void applyMerge(Inventory inventory, ItemStack bundle, ItemStack incoming) {
		// The bundle is excluded by identity, not by equal contents, so a second identical bundle
		// still counts as a source for redistribution.
		List<ItemStack> others = inventory.getNonEquipmentItems().stream()
			.filter(stack -> stack != bundle)
			.toList();
		boolean autoBlock = PlayerBundlePreferences.autoBlock(inventory.player);
		boolean changed = false;
		// Each outer pass may run up to MAX_ITERATIONS inner passes, so one bundle costs at most
		// 64 × 64 = 4096 merge passes.
		for (int i = 0; i < MAX_ITERATIONS; i++) {
			boolean progressed = mergeCompactAndRetry(bundle, incoming, others, autoBlock);
			if (!progressed) {
				BundleContents contents =
					bundle.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
				// Ejection is tried only when incoming is already empty or the bundle holds a
				// matching entry. A bundle without such an entry is not emptied for an unrelated
				// pickup.
				boolean shouldTryEject = incoming.isEmpty() || hasMatchingEntry(contents, incoming);
				if (shouldTryEject && AutoEject.ejectLargestEntry(bundle, inventory)) {
					progressed = true;
				}
			}
			changed |= progressed;
			if (!progressed) {
				break;
			}
		}
		if (changed) {
			inventory.setChanged();
		}
	}

	public static boolean mergeCompactAndRetry(
			ItemStack bundle,
			ItemStack incoming,
			List<ItemStack> otherStacks,
			boolean autoBlock) {
		boolean changedAtAll = false;
		for (int i = 0; i < MAX_ITERATIONS; i++) {
			boolean progressed = false;
			BundleContents contents =
				bundle.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
			// Plain room next to a matching entry is used before any folding or redistribution.
			BundleContents merged = mergeIntoExistingStack(contents, incoming);
			if (merged != null) {
				bundle.set(DataComponents.BUNDLE_CONTENTS, merged);
				progressed = true;
			} else if (autoBlock
					&& hasMatchingEntry(contents, incoming)
					&& AutoBlockRedistribution.insertByFolding(bundle, incoming, otherStacks)) {
				progressed = true;
			}
			// Compaction runs even after a successful merge, so one pass can both insert and
			// compact. The loop ends only on a pass where neither did anything.
			if (autoBlock && AutoBlockRedistribution.compactAndRedistribute(bundle, otherStacks)) {
				progressed = true;
			}
			changedAtAll |= progressed;
			if (!progressed) {
				break;
			}
		}
		return changedAtAll;
	}

	public static @Nullable BundleContents mergeIntoExistingStack(BundleContents contents, ItemStack incoming) {
		if (incoming.isEmpty() || !BundleContents.canItemBeInBundle(incoming)) {
			return null;
		}
		if (!hasMatchingEntry(contents, incoming)) {
			return null;
		}
		return insertAnywhere(contents, incoming);
	}

	public static boolean hasMatchingEntry(BundleContents contents, ItemStack incoming) {
		// A match needs both the same item and an exact component-patch match. Two of the same
		// item that differ only in a custom name do not match.
		return contents.items().stream()
			.anyMatch(entry -> entry.item().value() == incoming.getItem()
				&& entry.components().equals(incoming.getComponentsPatch()));
	}

	public static @Nullable BundleContents insertAnywhere(BundleContents contents, ItemStack incoming) {
		if (incoming.isEmpty() || !BundleContents.canItemBeInBundle(incoming)) {
			return null;
		}
		BundleContents.Mutable mutable = contents.asMutable();
		// tryInsert returns the count moved and shrinks incoming by that count. Returning null on
		// zero lets callers tell "no room" apart from a changed bundle.
		return mutable.tryInsert(incoming) > 0 ? mutable.toImmutable() : null;
	}
}
