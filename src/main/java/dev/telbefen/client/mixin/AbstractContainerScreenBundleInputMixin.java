/*
 * Routes mouse clicks, releases and scrolls on container screens to a bundle panel drawn right of
 * the container image, before the screen's own handling runs. Each handler rebuilds the list of
 * player-inventory slots holding bundles, computes the panel's left edge, and asks
 * BundlePanel.CLIENT whether the panel is visible and what lies under the cursor. A handler that
 * sets a return value cancels the rest of the original method. Panel clicks either send a
 * BundlePanelActionPayload or drive ordinary pickups through slotClicked. A right click on an
 * inventory bundle with an empty cursor selects that bundle for the panel.
 */
package dev.telbefen.client.mixin;

import dev.telbefen.client.BundlePanel;
import dev.telbefen.network.BundlePanelActionPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSelectBundleItemPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenBundleInputMixin extends Screen {
	@Shadow
	protected int leftPos;

	@Shadow
	protected int topPos;

	@Shadow
	protected int imageWidth;

	@Shadow
	protected int imageHeight;

	@Shadow
	protected AbstractContainerMenu menu;

	@Shadow
	protected Slot hoveredSlot;

	@Shadow
	protected abstract void slotClicked(Slot slot, int slotId, int mouseButton, ContainerInput containerInput);

	/**
	 * Mouse button 1 is the right button; the literal 0 passed to slotClicked below is the left
	 * button.
	 */
	private static final int BUTTON_RIGHT = 1;

	protected AbstractContainerScreenBundleInputMixin(Component title) {
		super(title);
	}

	@Inject(
			method = "mouseClicked",
			at = @At("HEAD"),
			cancellable = true
	)
	private void telbeFen$handlePanelClick(MouseButtonEvent event, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
		List<Slot> bundleSlots = this.telbeFen$getInventoryBundleSlots();
		// The panel's left edge is 8 pixels right of the container image: leftPos 100 and
		// imageWidth 176 give x0 284, in every handler here and in the panel mixin.
		int x0 = this.leftPos + this.imageWidth + BundlePanel.GAP_FROM_INVENTORY;
		if (BundlePanel.CLIENT.isVisible(bundleSlots, x0, this.width)) {
			// When no target comes back, the click falls through to the bundle selection check
			// below instead of being consumed.
			BundlePanel.ClickTarget target = BundlePanel.CLIENT.hitTest(bundleSlots, x0, this.topPos, this.imageHeight, event.x(), event.y());
			if (target != null) {
				this.telbeFen$handleGridClick(target, event.button(), event.hasShiftDown());
				cir.setReturnValue(true);
				return;
			}
		}

		// This runs whether or not the panel is shown; a true result consumes the click, so the
		// screen's own right-click on that bundle never happens.
		if (this.telbeFen$selectBundleUnderCursor(event)) {
			cir.setReturnValue(true);
		}
	}

	private boolean telbeFen$selectBundleUnderCursor(MouseButtonEvent event) {
		// With an item on the cursor, a right click keeps its normal container behaviour.
		if (event.button() != BUTTON_RIGHT || !this.menu.getCarried().isEmpty()) {
			return false;
		}

		Slot slot = this.hoveredSlot;
		// Only slots backed by the player's own inventory count, the same filter the panel's slot
		// list uses, so bundles in other containers of the menu are ignored.
		if (slot == null || slot.container != this.minecraft.player.getInventory() || !(slot.getItem().getItem() instanceof BundleItem)) {
			return false;
		}

		BundlePanel.CLIENT.select(slot);
		return true;
	}

	@Inject(
			method = "mouseReleased",
			at = @At("HEAD"),
			cancellable = true
	)
	private void telbeFen$handlePanelRelease(MouseButtonEvent event, CallbackInfoReturnable<Boolean> cir) {
		List<Slot> bundleSlots = this.telbeFen$getInventoryBundleSlots();
		int x0 = this.leftPos + this.imageWidth + BundlePanel.GAP_FROM_INVENTORY;
		// With the panel hidden, releases pass to the screen untouched.
		if (!BundlePanel.CLIENT.isVisible(bundleSlots, x0, this.width)) {
			return;
		}

		// Any release inside the panel is consumed. If the right button was dragging, the drag flag
		// is cleared and the focused child still gets the release, so it is not left mid-drag.
		if (BundlePanel.CLIENT.isWithinPanel(x0, this.topPos, this.imageHeight, event.x(), event.y())) {
			if (event.button() == BUTTON_RIGHT && this.isDragging()) {
				this.setDragging(false);
				if (this.getFocused() != null) {
					this.getFocused().mouseReleased(event);
				}
			}

			cir.setReturnValue(true);
		}
	}

	@Inject(
			method = "mouseScrolled",
			at = @At("HEAD"),
			cancellable = true
	)
	private void telbeFen$handlePanelScroll(double mouseX, double mouseY, double scrollX, double scrollY, CallbackInfoReturnable<Boolean> cir) {
		List<Slot> bundleSlots = this.telbeFen$getInventoryBundleSlots();
		int x0 = this.leftPos + this.imageWidth + BundlePanel.GAP_FROM_INVENTORY;
		if (!BundlePanel.CLIENT.isVisible(bundleSlots, x0, this.width)) {
			return;
		}

		// A false result leaves the scroll to the screen's own handling.
		if (BundlePanel.CLIENT.scroll(bundleSlots, x0, this.topPos, this.imageHeight, mouseX, mouseY, scrollY)) {
			cir.setReturnValue(true);
		}
	}

	/**
	 * With an empty cursor, a cell without an item does nothing, a plain right click sends the
	 * entry index with false, and a left click or any shift-click extracts the whole entry. With
	 * something carried, a right click sends index -1 with true, and a left click is an ordinary
	 * left pickup on the bundle slot.
	 */
	private void telbeFen$handleGridClick(BundlePanel.ClickTarget target, int button, boolean shiftDown) {
		Slot slot = target.slot();
		if (this.menu.getCarried().isEmpty()) {
			if (!target.hasItem()) {
				return;
			}

			if (button == BUTTON_RIGHT && !shiftDown) {
				ClientPlayNetworking.send(new BundlePanelActionPayload(slot.index, target.itemIndex(), false));
			} else {
				this.telbeFen$extractWholeEntry(slot, target.itemIndex(), shiftDown);
			}
		} else if (button == BUTTON_RIGHT) {
			ClientPlayNetworking.send(new BundlePanelActionPayload(slot.index, -1, true));
		} else {
			this.slotClicked(slot, slot.index, 0, ContainerInput.PICKUP);
		}
	}

	/**
	 * The selection is set locally and sent to the server before the pickup, so both sides take
	 * the same entry. The right-button pickup then moves it onto the cursor.
	 */
	private void telbeFen$extractWholeEntry(Slot slot, int itemIndex, boolean quickMoveOut) {
		ItemStack bundleStack = slot.getItem();
		BundleItem.toggleSelectedItem(bundleStack, itemIndex);
		ClientPacketListener connection = this.minecraft.getConnection();
		if (connection != null) {
			connection.send(new ServerboundSelectBundleItemPacket(slot.index, itemIndex));
		}

		this.slotClicked(slot, slot.index, BUTTON_RIGHT, ContainerInput.PICKUP);
		// The shift variant then left-clicks a destination slot to drop the extracted stack there;
		// if none is found it stays on the cursor.
		if (quickMoveOut) {
			Slot destination = this.telbeFen$findQuickMoveDestination(slot);
			if (destination != null) {
				this.slotClicked(destination, destination.index, 0, ContainerInput.PICKUP);
			}
		}
	}

	/**
	 * Scans menu slots in order, skipping non-inventory slots and the bundle's own slot. The first
	 * partial stack of the same item and components wins even if an empty slot came earlier.
	 * Otherwise the first empty slot is returned, or null. Example: carrying 10 arrows, a later
	 * slot with 60 of 64 is chosen, 4 arrows move and 6 remain carried.
	 */
	private @Nullable Slot telbeFen$findQuickMoveDestination(Slot exclude) {
		ItemStack carried = this.menu.getCarried();
		if (carried.isEmpty()) {
			return null;
		}

		Inventory inventory = this.minecraft.player.getInventory();
		Slot firstEmpty = null;
		for (Slot candidate : this.menu.slots) {
			if (candidate.container != inventory || candidate == exclude) {
				continue;
			}

			ItemStack candidateItem = candidate.getItem();
			if (!candidateItem.isEmpty()
					&& ItemStack.isSameItemSameComponents(candidateItem, carried)
					&& candidateItem.getCount() < candidate.getMaxStackSize(candidateItem)) {
				return candidate;
			}

			if (candidateItem.isEmpty() && firstEmpty == null) {
				firstEmpty = candidate;
			}
		}

		return firstEmpty;
	}

	/**
	 * Built fresh on every event in menu slot order, so moved or removed bundles are seen at once
	 * and hit testing uses the same slots the panel mixin draws.
	 */
	private List<Slot> telbeFen$getInventoryBundleSlots() {
		List<Slot> result = new ArrayList<>();
		Inventory inventory = this.minecraft.player.getInventory();
		for (Slot slot : this.menu.slots) {
			if (slot.container == inventory && slot.getItem().getItem() instanceof BundleItem) {
				result.add(slot);
			}
		}

		return result;
	}
}
