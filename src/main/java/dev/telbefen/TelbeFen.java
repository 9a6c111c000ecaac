/*
 * Registers two client-to-server payloads and a disconnect hook. A bundle panel action names a
 * slot index in the player's open menu. The server checks that the index is in range, that the
 * slot belongs to the player's own inventory and that it holds a bundle. It then runs an insert or
 * a take on that bundle and refreshes the menu if anything changed. A preferences payload replaces
 * the player's stored settings, keyed by UUID, and disconnecting drops that entry.
 */
package dev.telbefen;

import dev.telbefen.bundle.BundlePanelActions;
import dev.telbefen.config.PlayerBundlePreferences;
import dev.telbefen.network.BundlePanelActionPayload;
import dev.telbefen.network.PlayerBundlePreferencesPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.ItemStack;

public final class TelbeFen implements ModInitializer {
    @Override
    public void onInitialize() {
        PayloadTypeRegistry.serverboundPlay().register(BundlePanelActionPayload.TYPE, BundlePanelActionPayload.STREAM_CODEC);
        ServerPlayNetworking.registerGlobalReceiver(BundlePanelActionPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            AbstractContainerMenu menu = player.containerMenu;
            // The index comes straight from the client and menus differ in size, so an index
            // outside the open menu's slot list is dropped silently. For example, 50 is dropped
            // when the menu has 46 slots.
            if (payload.slotId() < 0 || payload.slotId() >= menu.slots.size()) {
                return;
            }
            Slot slot = menu.slots.get(payload.slotId());
            // The client asks by slot index, so the server must resolve it: only a stack in the player's
            // own inventory may be mutated, otherwise a crafted packet could target any menu's slots.
            if (slot.container != player.getInventory()) {
                return;
            }
            ItemStack bundleStack = slot.getItem();
            // A non-bundle stack in a valid inventory slot ends the handler without any change.
            if (!(bundleStack.getItem() instanceof BundleItem)) {
                return;
            }

            // The insert flag picks the action, and itemIndex is read only on the take path.
            boolean changed = payload.insert()
                ? BundlePanelActions.insertOne(bundleStack, player)
                : BundlePanelActions.takeHalf(bundleStack, payload.itemIndex(), player);
            // The menu is refreshed only when a helper reports a change, so a rejected action
            // sends no update.
            if (changed) {
                menu.slotsChanged(player.getInventory());
            }
        });

        PayloadTypeRegistry.serverboundPlay().register(PlayerBundlePreferencesPayload.TYPE, PlayerBundlePreferencesPayload.STREAM_CODEC);
        ServerPlayNetworking.registerGlobalReceiver(PlayerBundlePreferencesPayload.TYPE, (payload, context) ->
            PlayerBundlePreferences.update(
                context.player().getUUID(),
                new PlayerBundlePreferences.Preferences(
                    payload.autoPickupIntoBundles(),
                    payload.autoBlock(),
                    payload.autoEject(),
                    payload.pickBlockFromBundles()
                )
            ));

        ServerPlayConnectionEvents.DISCONNECT.register((listener, server) ->
            PlayerBundlePreferences.remove(listener.player.getUUID()));
    }
}
