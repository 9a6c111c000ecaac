// Stand-in for Fabric API: the client's connection events.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
	/**
	 * Only JOIN is declared here; Fabric API's class also has INIT and DISCONNECT.
	 */
	public static final Event<Join> JOIN = new Event<>();

	private ClientPlayConnectionEvents() {
	}

	public interface Join {
		void onPlayReady(ClientPacketListener handler, PacketSender sender, Minecraft client);
	}
}
