/*
 * Sends a player's four bundle toggles as one network payload, in the same order as the fields of
 * PlayerBundlePreferences.Preferences.
 */
package dev.telbefen.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Carries a player's bundle feature preferences: the four toggles for
 * auto-pickup, auto-block, auto-eject and pick-block from bundles.
 */
public record PlayerBundlePreferencesPayload(
		boolean autoPickupIntoBundles,
		boolean autoBlock,
		boolean autoEject,
		boolean pickBlockFromBundles
	) implements CustomPacketPayload {

	/**
	 * This namespaced id separates this payload type from others on the wire, including the
	 * panel-action payload in the same namespace.
	 */
	public static final Type<PlayerBundlePreferencesPayload> TYPE =
		new Type<>(Identifier.fromNamespaceAndPath("belandsighs_bundles", "player_bundle_preferences"));

	/**
	 * Each boolean is read back in declaration order, so the codec order must match the record's
	 * component order. If the two orders differed, values would land in the wrong toggles.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, PlayerBundlePreferencesPayload> STREAM_CODEC =
		StreamCodec.composite(
			ByteBufCodecs.BOOL, PlayerBundlePreferencesPayload::autoPickupIntoBundles,
			ByteBufCodecs.BOOL, PlayerBundlePreferencesPayload::autoBlock,
			ByteBufCodecs.BOOL, PlayerBundlePreferencesPayload::autoEject,
			ByteBufCodecs.BOOL, PlayerBundlePreferencesPayload::pickBlockFromBundles,
			PlayerBundlePreferencesPayload::new
		);

	@Override
	public Type<PlayerBundlePreferencesPayload> type() {
		return TYPE;
	}
}
