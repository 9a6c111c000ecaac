// Stand-in for Minecraft: the field codecs the payloads use.
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Typed over FriendlyByteBuf here; Minecraft's VAR_INT and BOOL take any Netty ByteBuf.
 */
public final class ByteBufCodecs {
	public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
		@Override
		public Integer decode(FriendlyByteBuf buffer) {
			return buffer.readVarInt();
		}

		@Override
		public void encode(FriendlyByteBuf buffer, Integer value) {
			buffer.writeVarInt(value);
		}
	};

	public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = new StreamCodec<>() {
		@Override
		public Boolean decode(FriendlyByteBuf buffer) {
			return buffer.readBoolean();
		}

		@Override
		public void encode(FriendlyByteBuf buffer, Boolean value) {
			buffer.writeBoolean(value);
		}
	};

	private ByteBufCodecs() {
	}
}
