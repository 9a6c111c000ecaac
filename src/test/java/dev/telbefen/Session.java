/*
 * Helpers the tests share: joining a fresh player, building bundles with given entries, reading
 * their contents, filling an inventory and capturing a rendered frame as text lines.
 */
package dev.telbefen;

import dev.telbefen.config.TelbeFenConfig;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;

/** Starts the stand-in game once and joins a fresh player for each test, all toggles on. */
final class Session {
	private Session() {
	}

	static ServerPlayer join() {
		Minecraft minecraft = Minecraft.getInstance();
		// The previous test's connection is ended first; as ServerJobsTest shows, disconnecting
		// also drops the preferences that player sent.
		if (minecraft.getConnection() != null) {
			minecraft.disconnect();
		}
		TelbeFenConfig config = TelbeFenConfig.get();
		// The toggles are reset in memory only, and before joining, so the preferences sent at
		// join are all on; the saved file keeps whatever an earlier test wrote.
		config.autoPickupIntoBundles = config.autoBlock = config.autoEject = config.pickBlockFromBundles = true;
		ServerPlayer player = new ServerPlayer(UUID.randomUUID());
		minecraft.joinWorld(player);
		return player;
	}

	static ItemStack bundle(ItemStackTemplate... entries) {
		ItemStack bundle = new ItemStack(Items.BUNDLE);
		bundle.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of(entries)));
		return bundle;
	}

	static ItemStackTemplate entry(Item item, int count) {
		return new ItemStackTemplate(item, count);
	}

	static List<ItemStackTemplate> contents(ItemStack bundle) {
		// A stack without the bundle component reads as an empty list.
		return bundle.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY).items();
	}

	/** Fills every empty inventory slot with a full stack of item. */
	static void fill(ServerPlayer player, Item item) {
		List<ItemStack> slots = player.getInventory().getNonEquipmentItems();
		// Each item fills with its default maximum, 16 for ender pearls.
		slots.replaceAll(stack -> stack.isEmpty() ? new ItemStack(item, item.getDefaultMaxStackSize()) : stack);
	}

	static List<String> render() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		Minecraft.getInstance().screen.extractRenderState(graphics, 0, 0, 0);
		return graphics.drawn();
	}
}
