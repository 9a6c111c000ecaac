package dev.telbefen.mixin;

import dev.telbefen.pickup.BundlePickupStacking;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the stack a player picks up to the bundles first, right before {@code ItemEntity.playerTouch}
 * adds it to the inventory and after the pickup-delay and owner checks. What the bundles don't take
 * goes into the inventory as before.
 */
@Mixin(ItemEntity.class)
public abstract class BundlePickupMixin {

	@Shadow
	public abstract ItemStack getItem();

	@Inject(method = "playerTouch", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/world/entity/player/Inventory;add(Lnet/minecraft/world/item/ItemStack;)Z"))
	private void telbeFen$pickUpIntoBundles(Player player, CallbackInfo ci) {
		BundlePickupStacking.pickUpIntoBundles(player.getInventory(), getItem());
	}
}
