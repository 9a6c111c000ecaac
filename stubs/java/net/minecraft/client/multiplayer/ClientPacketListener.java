// Stand-in for Minecraft: the client's end of the connection; in single-player it hands packets straight to the server's end.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ServerboundSelectBundleItemPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ClientPacketListener {
	private final ServerGamePacketListenerImpl serverListener;

	public ClientPacketListener(ServerGamePacketListenerImpl serverListener) {
		this.serverListener = serverListener;
	}

	public ServerGamePacketListenerImpl serverListener() {
		return serverListener;
	}

	public void send(ServerboundSelectBundleItemPacket packet) {
		serverListener.handleBundleItemSelectedPacket(packet);
	}
}
