package dev.telbefen.mixin;

import dev.telbefen.bundle.PickBlockFromBundle;
import dev.telbefen.config.PlayerBundlePreferences;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the head of {@code ServerGamePacketListenerImpl.tryPickItem} so that
 * players without infinite materials can pull a matching item out of a
 * bundle in their inventory when no regular inventory slot holds it.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class PickBlockFromBundleMixin {

	@Shadow
	public ServerPlayer player;

	/**
	 * Not cancellable, so vanilla tryPickItem always runs afterwards with the same item, whether
	 * or not a bundle gave one up.
	 */
	@Inject(method = "tryPickItem", at = @At("HEAD"))
	private void telbeFen$pickFromBundle(ItemStack itemStack, CallbackInfo ci) {
		// Items from disabled features are never pulled from bundles.
		if (!itemStack.isItemEnabled(player.level().enabledFeatures())) {
			return;
		}
		if (!PlayerBundlePreferences.pickBlockFromBundles(player)) {
			return;
		}

		Inventory inventory = player.getInventory();

		// Leave it to vanilla when a regular inventory slot already
		// contains the item.
		if (inventory.findSlotMatchingItem(itemStack) != -1) {
			return;
		}

		// Players with infinite materials are left to vanilla's own path.
		if (player.hasInfiniteMaterials()) {
			return;
		}

		PickBlockFromBundle.tryPickBlock(inventory, itemStack);
	}
}
