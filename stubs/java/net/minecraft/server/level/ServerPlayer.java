// Stand-in for Minecraft: the server's view of a player. In single-player the client shares this one.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public ServerPlayer(UUID uuid) {
		super(uuid);
	}
}
