/*
 * Changes bundle behaviour in three places: the tooltip image is replaced with none, and after
 * each of the two click-transfer methods returns, AutoBlockOnInsert is asked to compact the bundle
 * and retry the move. Both retry hooks run on every return of their target, whatever the vanilla
 * result was.
 */
package dev.telbefen.mixin;

import dev.telbefen.bundle.AutoBlockOnInsert;

import java.util.Optional;

import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BundleItem.class)
public abstract class BundleItemMixin {

	/**
	 * Mixin binds this to BundleItem's own private method of the same name, so the empty body here
	 * is not what runs when it is called.
	 */
	@Shadow
	private void broadcastChangesOnContainerMenu(Player player) {}

	/**
	 * Always returns {@link Optional#empty()}, which suppresses the vanilla
	 * bundle tooltip preview.
	 */
	@Inject(method = "getTooltipImage", at = @At("HEAD"), cancellable = true)
	private void telbeFen$suppressNativeTooltip(
			ItemStack bundle, CallbackInfoReturnable<Optional<TooltipComponent>> cir) {
		cir.setReturnValue(Optional.empty());
	}

	@Inject(method = "overrideStackedOnOther", at = @At("RETURN"))
	private void telbeFen$retryAfterTransfer(
			ItemStack bundleStack,
			Slot slot,
			ClickAction action,
			Player player,
			CallbackInfoReturnable<Boolean> cir) {
		// The broadcast sends the changed bundle and slot state through the player's open
		// container menu, and it is skipped when the retry reports that nothing moved.
		if (AutoBlockOnInsert.compactAndRetryTransfer(bundleStack, slot, player)) {
			broadcastChangesOnContainerMenu(player);
		}
	}

	@Inject(method = "overrideOtherStackedOnMe", at = @At("RETURN"))
	private void telbeFen$retryAfterInsert(
			ItemStack bundleStack,
			ItemStack otherStack,
			Slot slot,
			ClickAction action,
			Player player,
			SlotAccess cursorAccess,
			CallbackInfoReturnable<Boolean> cir) {
		// Same pattern as the transfer hook, but for the case where another stack is placed onto
		// the bundle.
		if (AutoBlockOnInsert.compactAndRetryInsert(bundleStack, otherStack, player)) {
			broadcastChangesOnContainerMenu(player);
		}
	}
}
