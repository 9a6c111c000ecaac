package dev.telbefen.client;

import dev.telbefen.config.TelbeFenConfig;
import dev.telbefen.network.PlayerBundlePreferencesPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Client initializer. Sends this player's preferences to the connected server on join.
 */
public final class TelbeFenClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Sent on every join, so each server connection receives the current toggles.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> sendPreferencesToServer());
    }

    /**
     * Publishes this player's toggles to the server as a {@link PlayerBundlePreferencesPayload},
     * if the server can receive it.
     */
    public static void sendPreferencesToServer() {
        // When the server cannot receive this payload type, nothing is sent and no error is
        // raised.
        if (!ClientPlayNetworking.canSend(PlayerBundlePreferencesPayload.TYPE)) {
            return;
        }

        TelbeFenConfig config = TelbeFenConfig.get();
        // The arguments are positional and must follow the payload constructor's field order.
        ClientPlayNetworking.send(new PlayerBundlePreferencesPayload(
                config.autoPickupIntoBundles,
                config.autoBlock,
                config.autoEject,
                config.pickBlockFromBundles
        ));
    }
}
