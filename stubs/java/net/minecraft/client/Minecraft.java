// Stand-in for Minecraft: the client. It starts the mod's entrypoints, joins single-player, shows screens and passes on the mouse.
package net.minecraft.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public final class Minecraft {
	/** The GUI-scaled size of an 854 by 480 window at scale 2. */
	private static final int GUI_WIDTH = 427;
	private static final int GUI_HEIGHT = 240;

	private static @Nullable Minecraft instance;

	public final Font font = new Font();
	public @Nullable Player player;
	public @Nullable Screen screen;
	private @Nullable ClientPacketListener connection;
	private final MinecraftServer singleplayerServer = new MinecraftServer();

	private Minecraft() {
	}

	/** The client; the first call starts the game, which runs the main and client entrypoints. */
	public static Minecraft getInstance() {
		if (instance == null) {
			instance = new Minecraft();
			FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
			FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		}
		return instance;
	}

	public @Nullable ClientPacketListener getConnection() {
		return connection;
	}

	/** Single-player: the client and the integrated server share player. */
	public void joinWorld(ServerPlayer player) {
		this.player = player;
		this.connection = new ClientPacketListener(new ServerGamePacketListenerImpl(player));
		ClientPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(connection, ClientPlayNetworking::send, this));
	}

	public void disconnect() {
		setScreenAndShow(null);
		ServerGamePacketListenerImpl serverListener = connection.serverListener();
		connection = null;
		ServerPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(serverListener, singleplayerServer));
		player = null;
	}

	public void setScreenAndShow(@Nullable Screen screen) {
		this.screen = screen;
		if (screen != null) {
			screen.init(GUI_WIDTH, GUI_HEIGHT);
		}
	}

	/** The mouse: moves to (x, y), presses button there and releases it. modifiers holds 1 for shift. */
	public void click(double x, double y, int button, int modifiers) {
		MouseButtonEvent event = new MouseButtonEvent(x, y, button, modifiers);
		screen.mouseMoved(x, y);
		screen.mouseClicked(event, false);
		screen.mouseReleased(event);
	}

	/** Pick-block on a block whose item is blockStack: the request goes to the server. */
	public void pickBlock(ItemStack blockStack) {
		connection.serverListener().handlePickItemFromBlock(blockStack);
	}
}
