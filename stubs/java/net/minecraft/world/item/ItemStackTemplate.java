// Stand-in for Minecraft: an immutable item, count and components, as bundle contents store them.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;

public record ItemStackTemplate(Holder<Item> item, int count, DataComponentPatch components) {
	public ItemStackTemplate(Item item, int count) {
		this(item, count, DataComponentPatch.EMPTY);
	}

	public ItemStackTemplate withCount(int count) {
		return new ItemStackTemplate(item, count, components);
	}

	public ItemStack create() {
		return new ItemStack(item, count, components);
	}
}
