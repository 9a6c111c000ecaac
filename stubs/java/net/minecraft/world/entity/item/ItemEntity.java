// Stand-in for Minecraft: a stack lying in the world, picked up when a player touches it.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class ItemEntity {
	private final ItemStack stack;
	public int pickupDelay;
	/** The only player who may pick it up, or null for anyone. */
	public @Nullable UUID target;

	public ItemEntity(ItemStack stack) {
		this.stack = stack;
	}

	public ItemStack getItem() {
		return stack;
	}

	public void playerTouch(Player player) {
		if (pickupDelay > 0 || (target != null && !target.equals(player.getUUID()))) {
			return;
		}
		player.getInventory().add(stack);
	}
}
