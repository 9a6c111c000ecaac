package dev.telbefen.bundle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.BundleContents;

/**
 * Shared mutation logic for the open-bundle panel actions.
 */
public final class BundlePanelActions {
    private BundlePanelActions() {
    }

    /**
     * Moves half of entry {@code itemIndex} of {@code bundleStack} onto the player's cursor:
     * the taken half rounds up, so a single item is removed entirely. No-op for a non-empty
     * cursor or an out-of-range index.
     */
    public static boolean takeHalf(ItemStack bundleStack, int itemIndex, Player player) {
        // A non-empty cursor is refused so that setCarried below never overwrites a stack the
        // player is already holding.
        if (!player.containerMenu.getCarried().isEmpty()) {
            return false;
        }

        BundleContents contents = bundleStack.getOrDefault(DataComponents.BUNDLE_CONTENTS,
                BundleContents.EMPTY);
        List<ItemStackTemplate> items = contents.items();
        if (itemIndex < 0 || itemIndex >= items.size()) {
            return false;
        }

        ItemStackTemplate template = items.get(itemIndex);
        // The taken half rounds up. A count of 5 takes 3 and keeps 2, and a count of 1 takes 1 and
        // keeps 0.
        int takeCount = (template.count() + 1) / 2;
        int keepCount = template.count() - takeCount;
        ItemStack taken = template.withCount(takeCount).create();
        // Returning here happens before any write, so the bundle and cursor stay unchanged.
        if (taken.isEmpty()) {
            return false;
        }

        // The edit goes into a copy, and the bundle only sees the result when the new component is
        // set below.
        List<ItemStackTemplate> updated = new ArrayList<>(items);
        if (keepCount > 0) {
            updated.set(itemIndex, template.withCount(keepCount));
        } else {
            // An entry whose count reaches 0 is dropped instead of being kept with a count of
            // zero.
            updated.remove(itemIndex);
        }
        bundleStack.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(updated));
        player.containerMenu.setCarried(taken);
        return true;
    }

    /**
     * Deposits one item of the player's carried stack into {@code bundleStack}. If the bundle
     * can't absorb the item outright, auto-block redistribution tries to make room by folding,
     * and failing that, auto-eject empties the largest entry to reclaim room. A successful
     * deposit is followed by compaction/redistribution and another eject pass, and shrinks the
     * carried stack by one. Returns {@code false} for an empty carried stack, an item that can't
     * go in a bundle, or anything that still can't fit.
     */
    public static boolean insertOne(ItemStack bundleStack, Player player) {
        ItemStack carried = player.containerMenu.getCarried();
        if (carried.isEmpty() || !BundleContents.canItemBeInBundle(carried)) {
            return false;
        }

        // Only a single copy is offered. The carried stack itself is shrunk once, at the end,
        // after every bundle change has succeeded.
        boolean inserted = tryInsertOne(bundleStack, carried);
        if (!inserted) {
            // Try to make room by folding the bundle's contents.
            inserted = AutoBlockRedistribution.insertByFolding(bundleStack, carried.copyWithCount(1),
                    player);
        }

        // Last resort: eject the largest entry to free room, then retry.
        if (!inserted && AutoEject.ejectLargestEntry(bundleStack, player)) {
            // After an eject, only the plain insert is retried, not folding.
            inserted = tryInsertOne(bundleStack, carried);
        }
        if (!inserted) {
            return false;
        }

        // Compaction and the second eject pass run only after a successful deposit.
        AutoBlockRedistribution.compactAndRedistribute(bundleStack, player);
        AutoEject.ejectLargestEntry(bundleStack, player);

        carried.shrink(1);
        player.containerMenu.setCarried(carried);
        return true;
    }

    /**
     * Writes the bundle component only when at least one item was accepted. The carried stack is
     * never modified here.
     */
    private static boolean tryInsertOne(ItemStack bundleStack, ItemStack carried) {
        var contents = bundleStack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
        var mutable = contents.asMutable();
        if (mutable.tryInsert(carried.copyWithCount(1)) <= 0) {
            return false;
        }

        bundleStack.set(DataComponents.BUNDLE_CONTENTS, mutable.toImmutable());
        return true;
    }
}
