// Stand-in for Minecraft: the items that the mod, the example and the tests name.
package net.minecraft.world.item;

/**
 * Holds one shared constant per item so callers compare items by identity; most stack to 64, the
 * ender pearl to 16. In this stub each constant is just constructed with an id and stack size,
 * unlike Minecraft, which registers every item in its item registry.
 */
public final class Items {
	public static final Item AIR = new Item("air", 64);
	public static final Item BUNDLE = new BundleItem("bundle");
	public static final Item COAL = new Item("coal", 64);
	public static final Item COAL_BLOCK = new Item("coal_block", 64);
	public static final Item DIAMOND = new Item("diamond", 64);
	public static final Item DIAMOND_BLOCK = new Item("diamond_block", 64);
	public static final Item EMERALD = new Item("emerald", 64);
	public static final Item EMERALD_BLOCK = new Item("emerald_block", 64);
	public static final Item GOLD_INGOT = new Item("gold_ingot", 64);
	public static final Item GOLD_BLOCK = new Item("gold_block", 64);
	public static final Item IRON_INGOT = new Item("iron_ingot", 64);
	public static final Item IRON_BLOCK = new Item("iron_block", 64);
	public static final Item LAPIS_LAZULI = new Item("lapis_lazuli", 64);
	public static final Item LAPIS_BLOCK = new Item("lapis_block", 64);
	public static final Item REDSTONE = new Item("redstone", 64);
	public static final Item REDSTONE_BLOCK = new Item("redstone_block", 64);
	public static final Item COPPER_INGOT = new Item("copper_ingot", 64);
	public static final CopperBlocks COPPER_BLOCK = new CopperBlocks(new CopperBlocks.Weathering(new Item("copper_block", 64)));
	public static final Item NETHERITE_INGOT = new Item("netherite_ingot", 64);
	public static final Item NETHERITE_BLOCK = new Item("netherite_block", 64);
	public static final Item RAW_IRON = new Item("raw_iron", 64);
	public static final Item RAW_IRON_BLOCK = new Item("raw_iron_block", 64);
	public static final Item RAW_GOLD = new Item("raw_gold", 64);
	public static final Item RAW_GOLD_BLOCK = new Item("raw_gold_block", 64);
	public static final Item RAW_COPPER = new Item("raw_copper", 64);
	public static final Item RAW_COPPER_BLOCK = new Item("raw_copper_block", 64);
	public static final Item SLIME_BALL = new Item("slime_ball", 64);
	public static final Item SLIME_BLOCK = new Item("slime_block", 64);
	public static final Item WHEAT = new Item("wheat", 64);
	public static final Item HAY_BLOCK = new Item("hay_block", 64);
	public static final Item BONE_MEAL = new Item("bone_meal", 64);
	public static final Item BONE_BLOCK = new Item("bone_block", 64);
	public static final Item DRIED_KELP = new Item("dried_kelp", 64);
	public static final Item DRIED_KELP_BLOCK = new Item("dried_kelp_block", 64);
	public static final Item IRON_NUGGET = new Item("iron_nugget", 64);
	public static final Item GOLD_NUGGET = new Item("gold_nugget", 64);
	public static final Item COPPER_NUGGET = new Item("copper_nugget", 64);
	public static final Item RESIN_CLUMP = new Item("resin_clump", 64);
	public static final Item RESIN_BLOCK = new Item("resin_block", 64);
	public static final Item ENDER_PEARL = new Item("ender_pearl", 16);

	private Items() {
	}

	/** The copper block family, by weathering stage. */
	public record CopperBlocks(Weathering weathering) {
		public record Weathering(Item unaffected) {
		}
	}
}
