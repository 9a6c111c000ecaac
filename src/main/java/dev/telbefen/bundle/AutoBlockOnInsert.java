package dev.telbefen.bundle;

import dev.telbefen.config.PlayerBundlePreferences;
import dev.telbefen.pickup.BundlePickupStacking;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;

/// Loops the block/eject automations so moving an item in never strands another behind.
public final class AutoBlockOnInsert {
    /// Keeps the retry loops bounded.
    private static final int MAX_ITERATIONS = 64;

    private AutoBlockOnInsert() {
    }

    /// Inserts [incoming] into [bundleStack], compacting and ejecting to make room in turn until either
    /// the item fits or no automation has anything left to do.
    public static boolean compactAndRetryInsert(ItemStack bundleStack, ItemStack incoming, Player player) {
        // Compared by identity, so an equal stack elsewhere stays a target while the bundle itself
        // never receives its own items.
        List<ItemStack> otherStacks = player.getInventory().getNonEquipmentItems()
            .stream()
            .filter(itemStack -> itemStack != bundleStack)
            .toList();

        boolean changed = false;
        // Each round inserts first (folding too only with auto-block on) and ejects only when that
        // did nothing; a round with neither ends the loop.
        for (int i = 0; i < MAX_ITERATIONS; i++) {
            boolean madeProgress = false;
            if (PlayerBundlePreferences.autoBlock(player)) {
                madeProgress = compactAndRetryInsert(bundleStack, incoming, otherStacks);
            } else {
                BundleContents merged = BundlePickupStacking.insertAnywhere(
                    bundleStack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY), incoming);
                if (merged != null) {
                    bundleStack.set(DataComponents.BUNDLE_CONTENTS, merged);
                    madeProgress = true;
                }
            }
            // Ejecting only helps an item that can go into a bundle at all; with nothing left to
            // insert it still ejects, so a full bundle ends with room.
            if (!madeProgress
                && (incoming.isEmpty() || BundleContents.canItemBeInBundle(incoming))
                && AutoEject.ejectLargestEntry(bundleStack, player)) {
                madeProgress = true;
            }

            changed |= madeProgress;
            if (!madeProgress) {
                break;
            }
        }
        return changed;
    }

    /**
     * List form: no preference check and no setChanged, so the caller owns both. Each round
     * compacts, then tries a plain insert, then a folding insert.
     */
    public static boolean compactAndRetryInsert(ItemStack bundleStack, ItemStack incoming, List<ItemStack> otherStacks) {
        boolean changedAtAll = false;
        for (int i = 0; i < MAX_ITERATIONS; i++) {
            // Compact before inserting so the insert sees the room the fold freed.
            boolean madeProgress = AutoBlockRedistribution.compactAndRedistribute(bundleStack, otherStacks);
            if (!incoming.isEmpty()) {
                BundleContents contents = bundleStack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
                BundleContents merged = BundlePickupStacking.insertAnywhere(contents, incoming);
                if (merged != null) {
                    bundleStack.set(DataComponents.BUNDLE_CONTENTS, merged);
                    madeProgress = true;
                } else if (AutoBlockRedistribution.insertByFolding(bundleStack, incoming, otherStacks)) {
                    madeProgress = true;
                }
            }

            changedAtAll |= madeProgress;
            if (!madeProgress) {
                break;
            }
        }
        return changedAtAll;
    }

    /// Transfers [slot]'s whole stack into the bundle, compacting and ejecting to make room in turn
    /// until either it is all in or no automation has anything left to do — the click-pickup equivalent
    /// of [#compactAndRetryInsert].
    public static boolean compactAndRetryTransfer(ItemStack bundleStack, Slot slot, Player player) {
        boolean changedAtAll = false;
        for (int i = 0; i < MAX_ITERATIONS; i++) {
            // The transfer itself runs regardless of auto-block; only the compaction is gated.
            boolean madeProgress = PlayerBundlePreferences.autoBlock(player)
                && AutoBlockRedistribution.compactAndRedistribute(bundleStack, player);
            // Read the slot afresh each round: tryTransfer and safeTake take from it, so it
            // shrinks between rounds.
            if (!slot.getItem().isEmpty()) {
                BundleContents.Mutable mutable =
                    bundleStack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY).asMutable();
                int added = mutable.tryTransfer(slot, player);
                if (added > 0) {
                    bundleStack.set(DataComponents.BUNDLE_CONTENTS, mutable.toImmutable());
                    madeProgress = true;
                } else if (transferByFolding(bundleStack, slot, player)) {
                    madeProgress = true;
                }
            }
            if (!madeProgress
                && (slot.getItem().isEmpty() || BundleContents.canItemBeInBundle(slot.getItem()))
                && AutoEject.ejectLargestEntry(bundleStack, player)) {
                madeProgress = true;
            }

            changedAtAll |= madeProgress;
            if (!madeProgress) {
                break;
            }
        }
        return changedAtAll;
    }

    /// Takes the part of [slot]'s stack that only fits once the bundle is folded and inserts it by
    /// folding, mirroring [AutoBlockRedistribution#insertByFolding]; anything left over goes back into
    /// the inventory.
    private static boolean transferByFolding(ItemStack bundleStack, Slot slot, Player player) {
        if (!PlayerBundlePreferences.autoBlock(player)) {
            return false;
        }

        BundleContents contents = bundleStack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
        int amount = AutoBlocking.foldingInsertCapacity(contents, slot.getItem());
        if (amount <= 0) {
            return false;
        }

        // Only the amount that fits is taken; an empty result means the slot gave nothing up.
        ItemStack taken = slot.safeTake(slot.getItem().getCount(), amount, player);
        if (taken.isEmpty()) {
            return false;
        }

        AutoBlockRedistribution.insertByFolding(bundleStack, taken, player);
        if (!taken.isEmpty()) {
            // Whatever the fold could not absorb goes back to the inventory, so nothing taken is
            // lost; the slot changed either way, hence true.
            player.getInventory().placeItemBackInInventory(taken, Prediction.PREDICTED);
        }
        return true;
    }
}
