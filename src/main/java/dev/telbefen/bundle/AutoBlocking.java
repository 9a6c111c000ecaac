package dev.telbefen.bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;

import org.apache.commons.lang3.math.Fraction;
import org.jspecify.annotations.Nullable;

/// Folds block-forming minerals and farmables inside bundle contents: nine of an item such as
/// iron ingots or diamonds become one of its block form.
public final class AutoBlocking {
    /// Each foldable item and what nine of it fold into.
    private static final Map<Item, Item> BLOCK_FORMS = Map.ofEntries(
        Map.entry(Items.COAL, Items.COAL_BLOCK),
        Map.entry(Items.DIAMOND, Items.DIAMOND_BLOCK),
        Map.entry(Items.EMERALD, Items.EMERALD_BLOCK),
        Map.entry(Items.GOLD_INGOT, Items.GOLD_BLOCK),
        Map.entry(Items.IRON_INGOT, Items.IRON_BLOCK),
        Map.entry(Items.LAPIS_LAZULI, Items.LAPIS_BLOCK),
        Map.entry(Items.REDSTONE, Items.REDSTONE_BLOCK),
        Map.entry(Items.COPPER_INGOT, Items.COPPER_BLOCK.weathering().unaffected()),
        Map.entry(Items.NETHERITE_INGOT, Items.NETHERITE_BLOCK),
        Map.entry(Items.RAW_IRON, Items.RAW_IRON_BLOCK),
        Map.entry(Items.RAW_GOLD, Items.RAW_GOLD_BLOCK),
        Map.entry(Items.RAW_COPPER, Items.RAW_COPPER_BLOCK),
        Map.entry(Items.SLIME_BALL, Items.SLIME_BLOCK),
        Map.entry(Items.WHEAT, Items.HAY_BLOCK),
        Map.entry(Items.BONE_MEAL, Items.BONE_BLOCK),
        Map.entry(Items.DRIED_KELP, Items.DRIED_KELP_BLOCK),
        Map.entry(Items.IRON_NUGGET, Items.IRON_INGOT),
        Map.entry(Items.GOLD_NUGGET, Items.GOLD_INGOT),
        Map.entry(Items.COPPER_NUGGET, Items.COPPER_INGOT),
        Map.entry(Items.RESIN_CLUMP, Items.RESIN_BLOCK)
    );

    /// Bounds the fold passes; nuggets can cascade into ingots and those into blocks.
    private static final int MAX_PASSES = 8;

    private AutoBlocking() {
    }

    /// The folded contents, and for each block form how many of it the fold made.
    public record FoldResult(BundleContents contents, Map<Item, Integer> folded) {
    }

    /// Folds each plain block-forming stack of ten or more into its block form, keeping one to nine
    /// behind. Returns [contents] itself when nothing folds.
    public static BundleContents compact(BundleContents contents) {
        // The same instance comes back when nothing folds, so callers test for change by identity.
        return compactTracked(contents).contents();
    }

    /**
     * Like compact, but also tallies how many of each block form the fold made, for
     * redistribution.
     */
    public static FoldResult compactTracked(BundleContents contents) {
        List<ItemStackTemplate> items = contents.items();
        // An empty bundle has nothing to fold and keeps its instance.
        if (items.isEmpty()) {
            return new FoldResult(contents, Map.of());
        }

        List<ItemStackTemplate> result = new ArrayList<>(items);
        Map<Item, Integer> folded = new HashMap<>();
        boolean changedAtAll = false;
        // Nuggets fold into ingots, which are themselves foldable, so a later pass can fold what
        // an earlier one produced. Eight passes bound the cascade.
        for (int pass = 0; pass < MAX_PASSES; pass++) {
            boolean changedThisPass = false;
            for (int i = 0; i < result.size(); i++) {
                ItemStackTemplate template = result.get(i);
                Item blockForm = blockFormOf(template);
                // Ten, not nine: a fold always keeps at least one of the item behind.
                if (blockForm == null || template.count() < 10) {
                    continue;
                }

                // 10 gives 1 block and 1 left; 18 gives 1 block and 9 left; 19 gives 2 blocks and
                // 1 left. The remainder is always 1 to 9.
                int blocksToMake = (template.count() - 1) / 9;
                int remainder = template.count() - blocksToMake * 9;
                result.set(i, template.withCount(remainder));
                changedAtAll = true;
                changedThisPass = true;
                // For nuggets the tallied block form is the ingot.
                folded.merge(blockForm, blocksToMake, Integer::sum);

                // A new block entry is appended, so it is still visited in this same pass, since
                // the loop rereads the size.
                int blockIndex = indexOfPlainStack(result, blockForm);
                if (blockIndex >= 0) {
                    ItemStackTemplate existingBlock = result.get(blockIndex);
                    result.set(blockIndex, existingBlock.withCount(existingBlock.count() + blocksToMake));
                } else {
                    result.add(new ItemStackTemplate(blockForm, blocksToMake));
                }
            }

            if (!changedThisPass) {
                break;
            }
        }

        // Return the original instance, not an equal copy, so identity checks stay valid.
        if (!changedAtAll) {
            return new FoldResult(contents, Map.of());
        }
        return new FoldResult(new BundleContents(result), folded);
    }

    /// Only plain stacks fold: a stack carrying data components has no block form.
    static @Nullable Item blockFormOf(ItemStackTemplate template) {
        return template.components().isEmpty() ? BLOCK_FORMS.get(template.item().value()) : null;
    }

    /// Largest amount of [incoming] that fits into the bundle once its contents are folded, or 0 if
    /// none does or [incoming] cannot fold.
    public static int foldingInsertCapacity(BundleContents contents, ItemStack incoming) {
        if (!BundleContents.canItemBeInBundle(incoming)) {
            return 0;
        }

        // Only a plain folding material can make room by folding.
        if (!incoming.getComponentsPatch().isEmpty() || !BLOCK_FORMS.containsKey(incoming.getItem())) {
            return 0;
        }

        // Counting down makes the first fit the largest; this costs at most one compact per unit
        // of the stack.
        for (int amount = incoming.getCount(); amount > 0; amount--) {
            BundleContents unfolded = withAdded(contents, incoming.getItem(), amount);
            BundleContents folded = compact(unfolded);
            // A fit that needs no fold is not counted here; the plain insert handles that case.
            if (folded != unfolded && fitsInBundle(folded)) {
                return amount;
            }
        }
        return 0;
    }

    /// [contents] with [amount] of [item] added to its plain entry (creating one if needed), which is
    /// moved to the front.
    static BundleContents withAdded(BundleContents contents, Item item, int amount) {
        List<ItemStackTemplate> items = new ArrayList<>(contents.items());
        int index = indexOfPlainStack(items, item);
        int existing = index >= 0 ? items.remove(index).count() : 0;
        items.add(0, new ItemStackTemplate(item, existing + amount));
        return new BundleContents(items);
    }

    private static boolean fitsInBundle(BundleContents contents) {
        // A weight that fails to compute counts as not fitting; a weight of exactly one still
        // fits.
        return contents.weight().result().map(weight -> weight.compareTo(Fraction.ONE) <= 0).orElse(false);
    }

    static int indexOfPlainStack(List<ItemStackTemplate> items, Item item) {
        for (int i = 0; i < items.size(); i++) {
            ItemStackTemplate template = items.get(i);
            if (template != null && template.item().value() == item && template.components().isEmpty()) {
                return i;
            }
        }
        return -1;
    }
}
