/*
 * Carries one bundle-panel action as a network payload: a slot id, an index into that bundle's
 * items, and an insert flag.
 */
package dev.telbefen.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record BundlePanelActionPayload(
		int slotId,
		int itemIndex,
		boolean insert
	) implements CustomPacketPayload {

	public static final Type<BundlePanelActionPayload> TYPE =
		new Type<>(Identifier.fromNamespaceAndPath("belandsighs_bundles", "bundle_panel_action"));

	/**
	 * Fields are written and read in this order, two variable-length ints then one boolean. A new
	 * field must appear here at the same position as its constructor parameter.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, BundlePanelActionPayload> STREAM_CODEC =
		StreamCodec.composite(
			ByteBufCodecs.VAR_INT, BundlePanelActionPayload::slotId,
			ByteBufCodecs.VAR_INT, BundlePanelActionPayload::itemIndex,
			ByteBufCodecs.BOOL, BundlePanelActionPayload::insert,
			BundlePanelActionPayload::new
		);

	@Override
	public Type<BundlePanelActionPayload> type() {
		return TYPE;
	}
}
