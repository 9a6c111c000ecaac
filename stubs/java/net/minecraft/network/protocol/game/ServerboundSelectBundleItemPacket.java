// Stand-in for Minecraft: the client tells the server which bundle entry it selected.
package net.minecraft.network.protocol.game;

public record ServerboundSelectBundleItemPacket(int slotId, int selectedItemIndex) {
}
