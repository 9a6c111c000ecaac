// Stand-in for Fabric API: the codec of each payload type, by its id.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B> {
	private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> SERVERBOUND_PLAY = new PayloadTypeRegistry<>();

	private final Map<Identifier, StreamCodec<? super B, ?>> codecs = new HashMap<>();

	public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() {
		return SERVERBOUND_PLAY;
	}

	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
		// A second codec for the same id silently replaces the first here, whereas Fabric API's
		// registry throws.
		codecs.put(type.id(), codec);
	}

	@SuppressWarnings("unchecked")
	public StreamCodec<? super B, CustomPacketPayload> codec(CustomPacketPayload.Type<?> type) {
		return (StreamCodec<? super B, CustomPacketPayload>) codecs.get(type.id());
	}
}
