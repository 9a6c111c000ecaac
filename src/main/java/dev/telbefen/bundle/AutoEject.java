package dev.telbefen.bundle;

import dev.telbefen.config.PlayerBundlePreferences;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.BundleContents;

import org.apache.commons.lang3.math.Fraction;

/// When a bundle is full, moves its largest entry out into the inventory to make room, but only if
/// the inventory can take all of it.
public final class AutoEject {
    private AutoEject() {
    }

    /// Ejects the largest entry from [bundleStack] into [inventory] if the inventory has room for all
    /// of it and the player has auto-eject on. Returns true if the bundle changed.
    public static boolean ejectLargestEntry(ItemStack bundleStack, Inventory inventory) {
        // Only this overload checks auto-eject; the list overload ejects unconditionally.
        if (!PlayerBundlePreferences.autoEject(inventory.player)) {
            return false;
        }

        boolean changed = ejectLargestEntry(bundleStack, inventory.getNonEquipmentItems());
        if (changed) {
            // depositAll grows and sets inventory stacks directly, without their own setChanged, so
            // mark the inventory here.
            inventory.setChanged();
        }
        return changed;
    }

    public static boolean ejectLargestEntry(ItemStack bundleStack, Player player) {
        return ejectLargestEntry(bundleStack, player.getInventory());
    }

    /// Ejects the largest entry of a full [bundleStack] into [slots]. Returns true if the bundle changed.
    public static boolean ejectLargestEntry(ItemStack bundleStack, List<ItemStack> slots) {
        BundleContents contents = bundleStack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
        List<ItemStackTemplate> items = contents.items();
        // Full means weight at least one; a weight that fails to compute counts as not full.
        if (items.isEmpty() || !isFull(contents)) {
            return false;
        }

        // Skip an item whose block form is also in the bundle: it is the remainder of a fold.
        int largestIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (isLowerTierOfPresentBlock(items, items.get(i))) {
                continue;
            }
            // Strict greater-than keeps the earliest entry on ties.
            if (largestIndex < 0 || items.get(i).count() > items.get(largestIndex).count()) {
                largestIndex = i;
            }
        }
        // Every entry is a fold remainder, so there is nothing to eject.
        if (largestIndex < 0) {
            return false;
        }

        ItemStackTemplate largest = items.get(largestIndex);
        // Components are carried over so the ejected stack matches what was stored.
        ItemStack toEject = new ItemStack(largest.item(), largest.count(), largest.components());
        // The bundle is rewritten only after the whole entry is placed, so a failed deposit leaves
        // both the bundle and the inventory untouched.
        if (!depositAll(slots, toEject)) {
            return false;
        }

        List<ItemStackTemplate> updated = new ArrayList<>(items);
        updated.remove(largestIndex);
        bundleStack.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(updated));
        return true;
    }

    private static boolean isLowerTierOfPresentBlock(List<ItemStackTemplate> items, ItemStackTemplate entry) {
        Item blockForm = AutoBlocking.blockFormOf(entry);
        return blockForm != null && AutoBlocking.indexOfPlainStack(items, blockForm) >= 0;
    }

    private static boolean isFull(BundleContents contents) {
        return contents.weight().result().map(weight -> weight.compareTo(Fraction.ONE) >= 0).orElse(false);
    }

    /// Places all of [stack] into [slots]: tops up matching stacks first, then fills empty slots.
    /// Returns false without touching anything if it does not all fit.
    static boolean depositAll(List<ItemStack> slots, ItemStack stack) {
        // All or nothing: checked up front, so the loops below never stop short.
        if (!hasRoomFor(slots, stack)) {
            return false;
        }

        int maxStackSize = stack.getMaxStackSize();
        int remaining = stack.getCount();
        for (ItemStack slot : slots) {
            if (remaining <= 0) {
                break;
            }
            if (slot.isEmpty() || !ItemStack.isSameItemSameComponents(slot, stack)) {
                continue;
            }

            int room = maxStackSize - slot.getCount();
            if (room <= 0) {
                continue;
            }

            int add = Math.min(room, remaining);
            slot.grow(add);
            remaining -= add;
        }

        // Empty entries are replaced in the list with fresh copies of at most one full stack each.
        for (int i = 0; i < slots.size() && remaining > 0; i++) {
            if (!slots.get(i).isEmpty()) {
                continue;
            }

            int add = Math.min(maxStackSize, remaining);
            slots.set(i, stack.copyWithCount(add));
            remaining -= add;
        }

        return true;
    }

    static boolean hasRoomFor(List<ItemStack> slots, ItemStack stack) {
        int maxStackSize = stack.getMaxStackSize();
        long remaining = stack.getCount();
        for (ItemStack slot : slots) {
            if (remaining <= 0) {
                break;
            }
            if (slot.isEmpty()) {
                // An empty slot offers a full stack's worth of room.
                remaining -= maxStackSize;
            } else if (ItemStack.isSameItemSameComponents(slot, stack)) {
                // A stack at or over its limit offers nothing.
                remaining -= Math.max(0, maxStackSize - slot.getCount());
            }
        }
        return remaining <= 0;
    }

}
