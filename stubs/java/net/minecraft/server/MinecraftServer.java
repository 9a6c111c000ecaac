// Stand-in for Minecraft: the integrated server that single-player runs beside the client.
package net.minecraft.server;

public class MinecraftServer {
}
