package dev.telbefen.bundle;

import dev.telbefen.config.PlayerBundlePreferences;
import dev.telbefen.pickup.BundlePickupStacking;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.BundleContents;

/// Turns a block fold into inventory progress: blocks made by folding inside a bundle are moved onto
/// matching stacks elsewhere in the inventory, freeing room in the bundle.
public final class AutoBlockRedistribution {
    private AutoBlockRedistribution() {
    }

    /// Compacts [bundleStack] and redistributes the folded items across the player's regular inventory,
    /// without running the eject loop. Returns true if the bundle changed.
    public static boolean compactAndRedistribute(ItemStack bundleStack, Player player) {
        // With auto-block off the bundle is left exactly as it is.
        if (!PlayerBundlePreferences.autoBlock(player)) {
            return false;
        }

        // Identity filter: the bundle must not be a redistribution target for its own fold.
        List<ItemStack> otherStacks = player.getInventory().getNonEquipmentItems()
            .stream()
            .filter(stack -> stack != bundleStack)
            .toList();

        boolean changed = compactAndRedistribute(bundleStack, otherStacks);
        if (changed) {
            // Other stacks are grown directly, without a setChanged of their own, so mark the
            // inventory here.
            player.getInventory().setChanged();
        }
        return changed;
    }

    /**
     * List form: no preference check and no setChanged; callers that mutate a live inventory mark
     * it themselves.
     */
    public static boolean compactAndRedistribute(ItemStack bundleStack, List<ItemStack> otherStacks) {
        BundleContents contents = bundleStack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
        return foldAndRedistribute(bundleStack, contents, otherStacks);
    }

    /// Inserts as much of [incoming] as fits once the bundle is folded, moving the blocks the fold
    /// makes onto other stacks where possible. Shrinks [incoming] by the amount inserted.
    public static boolean insertByFolding(ItemStack bundleStack, ItemStack incoming, Player player) {
        if (!PlayerBundlePreferences.autoBlock(player)) {
            return false;
        }

        List<ItemStack> otherStacks = player.getInventory().getNonEquipmentItems()
            .stream()
            .filter(stack -> stack != bundleStack)
            .toList();
        boolean changed = insertByFolding(bundleStack, incoming, otherStacks);
        if (changed) {
            // Redistribution into other stacks happens without a setChanged of its own, so mark the
            // inventory here — same reasoning as compactAndRedistribute(ItemStack, Player).
            player.getInventory().setChanged();
        }
        return changed;
    }

    public static boolean insertByFolding(ItemStack bundleStack, ItemStack incoming, List<ItemStack> otherStacks) {
        BundleContents contents = bundleStack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
        // Zero when the item cannot fold or no amount fits even after folding.
        int amount = AutoBlocking.foldingInsertCapacity(contents, incoming);
        if (amount <= 0) {
            return false;
        }

        // A positive capacity guarantees the fold changes the contents, so foldAndRedistribute
        // always writes the bundle and the amount shrunk here is really inside it.
        foldAndRedistribute(bundleStack, AutoBlocking.withAdded(contents, incoming.getItem(), amount), otherStacks);
        incoming.shrink(amount);
        return true;
    }

    /// Folds [unfolded] (already containing whatever the caller just added) into [bundleStack] and
    /// moves the blocks the fold made onto other stacks where they fit. Returns false if nothing folded.
    private static boolean foldAndRedistribute(
        ItemStack bundleStack,
        BundleContents unfolded,
        List<ItemStack> otherStacks
    ) {
        AutoBlocking.FoldResult folded = AutoBlocking.compactTracked(unfolded);
        // Relies on compactTracked returning the very same instance when nothing folded.
        if (folded.contents() == unfolded) {
            return false;
        }

        List<ItemStackTemplate> items = new ArrayList<>(folded.contents().items());
        for (var entry : folded.folded().entrySet()) {
            Item item = entry.getKey();
            // The plain stack of the fold's result inside the bundle.
            int index = AutoBlocking.indexOfPlainStack(items, item);
            if (index < 0) {
                continue;
            }

            ItemStackTemplate stack = items.get(index);
            // Only blocks this fold made are moved out, never ones already stored: with 3 iron
            // blocks stored and 2 made, the stack holds 5 but at most 2 leave.
            int available = Math.min(entry.getValue(), stack.count());
            if (available <= 0) {
                continue;
            }

            int moved = routeElsewhere(otherStacks, item, available);
            if (moved <= 0) {
                continue;
            }

            // An entry emptied completely is removed rather than kept at zero.
            int remaining = stack.count() - moved;
            if (remaining > 0) {
                items.set(index, stack.withCount(remaining));
            } else {
                items.remove(index);
            }
        }

        // Written even when nothing could be routed, since the fold alone changed the contents.
        bundleStack.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(items));
        return true;
    }

    /// Moves up to [amount] of [item] into other bundles first, then onto loose stacks. Returns how
    /// many were moved.
    private static int routeElsewhere(List<ItemStack> otherStacks, Item item, int amount) {
        // Other bundles come first; loose stacks only get what bundles could not take.
        int movedBundles = topOffOtherBundles(otherStacks, item, amount);
        int remaining = amount - movedBundles;
        int movedLoose = remaining > 0 ? topOffLooseStacks(otherStacks, item, remaining) : 0;
        return movedBundles + movedLoose;
    }

    /// Stacks the freed items onto plain loose stacks. Empty slots are never filled, so surplus
    /// past the open room stays inside the bundle.
    private static int topOffLooseStacks(List<ItemStack> otherStacks, Item item, int amount) {
        // A plain stack of the item, so only component-free loose stacks match.
        ItemStack plainOfItem = new ItemStack(item);
        int remaining = amount;
        for (ItemStack stack : otherStacks) {
            if (remaining <= 0) {
                break;
            }
            if (stack.isEmpty() || !ItemStack.isSameItemSameComponents(stack, plainOfItem)) {
                continue;
            }
            int room = stack.getMaxStackSize() - stack.getCount();
            if (room <= 0) {
                continue;
            }
            int add = Math.min(room, remaining);
            stack.grow(add);
            remaining -= add;
        }
        return amount - remaining;
    }

    /**
     * Merges [amount] of [item] into existing entries of other bundles, folding each topped-up
     * bundle in turn. Returns how many were moved.
     */
    private static int topOffOtherBundles(List<ItemStack> otherStacks, Item item, int amount) {
        int remaining = amount;
        for (ItemStack stack : otherStacks) {
            if (remaining <= 0) {
                break;
            }
            if (!(stack.getItem() instanceof BundleItem)) {
                continue;
            }

            BundleContents contents = stack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
            ItemStack toInsert = new ItemStack(item, remaining);
            BundleContents merged = BundlePickupStacking.mergeIntoExistingStack(contents, toInsert);
            if (merged == null) {
                continue;
            }

            stack.set(DataComponents.BUNDLE_CONTENTS, merged);
            // The merge leaves in toInsert what did not fit, so the remainder is read back from
            // it.
            remaining = toInsert.getCount();
            // Let the topped-up bundle fold in turn, redistributing into every stack but itself.
            List<ItemStack> othersForStack = otherStacks.stream()
                .filter(other -> other != stack)
                .toList();
            // The list shrinks by one bundle at each level and never holds the first bundle, so
            // this recursion ends.
            compactAndRedistribute(stack, othersForStack);
        }
        return amount - remaining;
    }
}
