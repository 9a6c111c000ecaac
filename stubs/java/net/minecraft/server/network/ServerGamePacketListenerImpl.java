// Stand-in for Minecraft: the server's end of a player's connection, the target of PickBlockFromBundleMixin.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ServerboundSelectBundleItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.ItemStack;

public class ServerGamePacketListenerImpl {
	public ServerPlayer player;

	public ServerGamePacketListenerImpl(ServerPlayer player) {
		this.player = player;
	}

	/** A pick-block request for the block that the player looks at. */
	public void handlePickItemFromBlock(ItemStack blockStack) {
		tryPickItem(blockStack);
	}

	public void handleBundleItemSelectedPacket(ServerboundSelectBundleItemPacket packet) {
		BundleItem.toggleSelectedItem(player.containerMenu.slots.get(packet.slotId()).getItem(), packet.selectedItemIndex());
	}

	/** Selects the hotbar slot that holds the item, or swaps it in from the rest of the inventory. */
	private void tryPickItem(ItemStack stack) {
		Inventory inventory = player.getInventory();
		int slot = inventory.findSlotMatchingItem(stack);
		if (slot == -1) {
			return;
		}
		if (slot >= 9) {
			int hotbarSlot = inventory.getSuitableHotbarSlot();
			ItemStack displaced = inventory.getItem(hotbarSlot);
			inventory.setItem(hotbarSlot, inventory.getItem(slot));
			inventory.setItem(slot, displaced);
			slot = hotbarSlot;
		}
		inventory.setSelectedSlot(slot);
	}
}
