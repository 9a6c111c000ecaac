package dev.telbefen.bundle;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.BundleContents;

/**
 * Pick-block that pulls the target block out of a bundle in the player's inventory into the
 * suitable hotbar slot.
 */
public final class PickBlockFromBundle {
    private PickBlockFromBundle() {
    }

    /**
     * Tries to pick {@code target} from any bundle in {@code inventory} (other than the one in the
     * destination slot) into the suitable hotbar slot, and selects that slot. Returns
     * {@code true} when the pick succeeds, or {@code false} to leave the inventory untouched.
     */
    public static boolean tryPickBlock(Inventory inventory, ItemStack target) {
        if (target.isEmpty()) {
            return false;
        }

        List<ItemStack> slots = inventory.getNonEquipmentItems();
        int destSlot = inventory.getSuitableHotbarSlot();
        ItemStack destStack = slots.get(destSlot);
        // The bundle sitting in the destination slot is skipped by identity. Otherwise it would be
        // both the source and the slot its own pick overwrites.
        for (ItemStack stack : slots) {
            if (stack.getItem() instanceof BundleItem && stack != destStack
                    && tryPickBlock(stack, target, slots, destSlot)) {
                // The hotbar selection changes only after a successful pick.
                inventory.setSelectedSlot(destSlot);
                return true;
            }
        }
        return false;
    }

    /**
     * Pulls up to one full stack of {@code target} out of the first matching entry of
     * {@code bundleStack} and places it in {@code slots[destSlot]}. Whatever was there goes into
     * this bundle if it fits completely, otherwise into the other inventory slots. Returns
     * {@code false} (no mutation) when the bundle lacks the target, or the displaced item has
     * nowhere to go.
     */
    public static boolean tryPickBlock(ItemStack bundleStack, ItemStack target,
                                       List<ItemStack> slots, int destSlot) {
        if (target.isEmpty()) {
            return false;
        }

        BundleContents contents = bundleStack.getOrDefault(DataComponents.BUNDLE_CONTENTS,
                BundleContents.EMPTY);
        List<ItemStackTemplate> items = contents.items();

        int entryIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            ItemStackTemplate entry = items.get(i);
            // The item and the component patch must both match, so a variant of the target with
            // different components is not picked.
            if (entry.item().value() == target.getItem()
                    && entry.components().equals(target.getComponentsPatch())) {
                entryIndex = i;
                break;
            }
        }
        if (entryIndex == -1) {
            return false;
        }

        ItemStackTemplate entry = items.get(entryIndex);
        ItemStack fullEntryStack = new ItemStack(entry.item(), entry.count(), entry.components());
        // One stack at most: an entry of 100 with a max stack size of 64 places 64 and leaves 36
        // in the bundle.
        int placeCount = Math.min(entry.count(), fullEntryStack.getMaxStackSize());
        ItemStack extracted = fullEntryStack.copyWithCount(placeCount);
        if (extracted.isEmpty()) {
            return false;
        }

        // Bundle contents once the picked stack has been taken out.
        List<ItemStackTemplate> withoutPicked = new ArrayList<>(items);
        int leftInBundle = entry.count() - placeCount;
        if (leftInBundle > 0) {
            withoutPicked.set(entryIndex, entry.withCount(leftInBundle));
        } else {
            withoutPicked.remove(entryIndex);
        }
        BundleContents contentsAfterPick = new BundleContents(withoutPicked);

        // Every check that can fail runs before either set call below, so a false return leaves
        // the bundle and the slots unchanged.
        ItemStack displaced = slots.get(destSlot);
        BundleContents finalContents;
        if (displaced.isEmpty()) {
            finalContents = contentsAfterPick;
        } else {
            // Keep the displaced item in this bundle if all of it fits.
            BundleContents.Mutable mutable = contentsAfterPick.asMutable();
            // The insert goes into a mutable copy. A partial fit is simply discarded, because that
            // copy is only committed when the whole count fit.
            if (BundleContents.canItemBeInBundle(displaced)
                    && mutable.tryInsert(displaced.copy()) >= displaced.getCount()) {
                finalContents = mutable.toImmutable();
            } else {
                // Otherwise deposit it into the remaining inventory slots, giving up if it
                // can't all be absorbed.
                List<ItemStack> others = excluding(slots, destSlot);
                if (!AutoEject.hasRoomFor(others, displaced)) {
                    return false;
                }
                AutoEject.depositAll(others, displaced);
                finalContents = contentsAfterPick;
            }
        }

        bundleStack.set(DataComponents.BUNDLE_CONTENTS, finalContents);
        slots.set(destSlot, extracted);
        return true;
    }

    /**
     * View of {@code slots} with {@code excludedIndex} skipped, backed directly by the list so
     * reads and {@code set} calls address all non-excluded indices in order without allocating
     * a filtered copy.
     */
    private static List<ItemStack> excluding(List<ItemStack> slots, int excludedIndex) {
        // Precondition: excludedIndex lies within slots. With excludedIndex 3, view index 2 maps
        // to 2 and view index 3 maps to 4.
        return new AbstractList<>() {
            @Override
            public ItemStack get(int index) {
                return slots.get(index < excludedIndex ? index : index + 1);
            }

            @Override
            public ItemStack set(int index, ItemStack value) {
                return slots.set(index < excludedIndex ? index : index + 1, value);
            }

            @Override
            public int size() {
                return slots.size() - 1;
            }
        };
    }
}
