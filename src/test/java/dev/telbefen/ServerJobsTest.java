/*
 * Exercises the mod's server-side jobs through the same calls the game makes: menu clicks on a
 * bundle slot, pick block, an item entity touching the player and payloads sent from the client.
 * Each test joins a fresh player through Session with all toggles on. It then arranges bundles and
 * stacks in inventory slots, acts once, and compares the bundle contents, the slots and the
 * carried stack. The tests cover folding ingots into blocks, ejecting an entry from a full bundle,
 * picking a block out of a bundle, per-player preferences and their fallback to the config, pickup
 * into bundles, and the checks on panel payloads. One test only checks the entrypoints declared in
 * fabric.mod.json.
 */
package dev.telbefen;

import static dev.telbefen.Session.bundle;
import static dev.telbefen.Session.contents;
import static dev.telbefen.Session.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.telbefen.bundle.AutoEject;
import dev.telbefen.client.TelbeFenClient;
import dev.telbefen.client.TelbeFenModMenu;
import dev.telbefen.config.PlayerBundlePreferences;
import dev.telbefen.config.TelbeFenConfig;
import dev.telbefen.network.BundlePanelActionPayload;
import dev.telbefen.network.PlayerBundlePreferencesPayload;

import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class ServerJobsTest {
	/** Main inventory slot i (9 to 35) is menu slot i - 9 of the inventory menu. */
	private static void leftClick(ServerPlayer player, int inventorySlot) {
		// Button 0 with PICKUP is a plain left click. On an empty cursor it lifts the slot's
		// stack; with a stack carried onto a bundle slot, it puts that stack into the bundle.
		player.containerMenu.clicked(inventorySlot - 9, 0, ContainerInput.PICKUP, player);
	}

	@Test
	void entrypointsComeFromFabricModJson() {
		Minecraft.getInstance();
		FabricLoader loader = FabricLoader.getInstance();
		assertInstanceOf(TelbeFen.class, loader.getEntrypoints("main", ModInitializer.class).get(0));
		assertInstanceOf(TelbeFenClient.class, loader.getEntrypoints("client", ClientModInitializer.class).get(0));
		assertInstanceOf(TelbeFenModMenu.class, loader.getEntrypoints("modmenu", ModMenuApi.class).get(0));
	}

	@Test
	void bundleShowsNoTooltipImage() {
		Session.join();
		ItemStack bundle = bundle(entry(Items.DIAMOND, 3));
		assertTrue(bundle.getItem().getTooltipImage(bundle).isEmpty());
	}

	@Test
	void clickInsertFoldsIngotsAndMovesBlocksToLooseStack() {
		ServerPlayer player = Session.join();
		Inventory inventory = player.getInventory();
		ItemStack bundle = bundle(entry(Items.IRON_INGOT, 60));
		inventory.setItem(9, bundle);
		inventory.setItem(10, new ItemStack(Items.IRON_BLOCK, 5));
		inventory.setItem(11, new ItemStack(Items.IRON_INGOT, 10));

		// The first click lifts the 10 ingots onto the cursor, and the second clicks them onto the
		// bundle.
		leftClick(player, 11);
		leftClick(player, 9);

		// 60 + 4 fill the bundle; 63 fold into 7 blocks that join the loose stack; the other 6 go in.
		assertEquals(List.of(entry(Items.IRON_INGOT, 7)), contents(bundle));
		// The 5 loose blocks plus the 7 folded ones make 12 in slot 10, so folded blocks join a
		// matching stack that is already in the inventory.
		assertEquals(12, inventory.getItem(10).getCount());
		assertTrue(player.containerMenu.getCarried().isEmpty());
	}

	@Test
	void fullBundleEjectsLargestEntryOnlyWhenAllOfItFits() {
		ServerPlayer player = Session.join();
		Inventory inventory = player.getInventory();
		// 24 + 40 blocks make a full bundle of 64, so the carried diamond block fits only after an
		// entry leaves.
		ItemStack bundle = bundle(entry(Items.GOLD_BLOCK, 24), entry(Items.IRON_BLOCK, 40));
		inventory.setItem(9, bundle);
		player.containerMenu.setCarried(new ItemStack(Items.DIAMOND_BLOCK));

		leftClick(player, 9);

		assertEquals(List.of(entry(Items.DIAMOND_BLOCK, 1), entry(Items.GOLD_BLOCK, 24)), contents(bundle));
		// The 40 iron blocks, the larger entry, go to slot 0, and the diamond block then becomes
		// the first entry.
		assertEquals(40, inventory.getItem(0).getCount());
		assertTrue(player.containerMenu.getCarried().isEmpty());

		ServerPlayer crowded = Session.join();
		ItemStack fullBundle = bundle(entry(Items.GOLD_BLOCK, 24), entry(Items.IRON_BLOCK, 40));
		crowded.getInventory().setItem(9, fullBundle);
		// Every empty slot gets 16 pearls, which leaves no room for the 40 blocks, so nothing is
		// ejected and the diamond block stays on the cursor.
		Session.fill(crowded, Items.ENDER_PEARL);
		crowded.containerMenu.setCarried(new ItemStack(Items.DIAMOND_BLOCK));

		leftClick(crowded, 9);

		assertEquals(List.of(entry(Items.GOLD_BLOCK, 24), entry(Items.IRON_BLOCK, 40)), contents(fullBundle));
		assertEquals(1, crowded.containerMenu.getCarried().getCount());

		ServerPlayer noAutoBlock = Session.join();
		// Preferences are stored for this player's UUID, here with auto-block off.
		PlayerBundlePreferences.update(noAutoBlock.getUUID(), new PlayerBundlePreferences.Preferences(true, false, true, true));
		// Pearls stack to 16, so 12 of them weigh as much as 48 blocks, and with 16 diamond blocks
		// the bundle is full.
		ItemStack pearls = bundle(entry(Items.ENDER_PEARL, 12), entry(Items.DIAMOND_BLOCK, 16));
		noAutoBlock.getInventory().setItem(9, pearls);
		noAutoBlock.containerMenu.setCarried(new ItemStack(Items.EMERALD_BLOCK, 5));

		leftClick(noAutoBlock, 9);

		assertEquals(List.of(entry(Items.EMERALD_BLOCK, 5), entry(Items.ENDER_PEARL, 12)), contents(pearls));
		// The 16 diamond blocks are the entry ejected to slot 0, not the heavier pearls, and the 5
		// emerald blocks go in first.
		assertEquals(16, noAutoBlock.getInventory().getItem(0).getCount());
		assertTrue(noAutoBlock.containerMenu.getCarried().isEmpty());
	}

	@Test
	void ejectSkipsTheRemainderOfAFold() {
		ServerPlayer player = Session.join();
		ItemStack bundle = bundle(entry(Items.IRON_INGOT, 40), entry(Items.IRON_BLOCK, 24));
		player.getInventory().setItem(9, bundle);

		// By count the 40 ingots are the bigger entry, yet the 24 blocks are ejected while the
		// ingots, which fold into those blocks, stay; true reports an ejection.
		assertTrue(AutoEject.ejectLargestEntry(bundle, player));

		assertEquals(List.of(entry(Items.IRON_INGOT, 40)), contents(bundle));
		assertEquals(Items.IRON_BLOCK, player.getInventory().getItem(0).getItem());
	}

	@Test
	void pickBlockTakesAStackOutOfABundleIntoTheHotbar() {
		ServerPlayer player = Session.join();
		Inventory inventory = player.getInventory();
		ItemStack bundle = bundle(entry(Items.IRON_BLOCK, 20), entry(Items.DIAMOND, 4));
		// The bundle sits in hotbar slot 0, which is also the selected slot.
		inventory.setItem(0, bundle);

		// Picking iron blocks takes the whole entry of 20 out into hotbar slot 1 and selects that
		// slot, leaving the diamonds in the bundle.
		Minecraft.getInstance().pickBlock(new ItemStack(Items.IRON_BLOCK));

		assertEquals(1, inventory.getSelectedSlot());
		assertEquals(20, inventory.getItem(1).getCount());
		assertEquals(Items.IRON_BLOCK, inventory.getItem(1).getItem());
		assertEquals(List.of(entry(Items.DIAMOND, 4)), contents(bundle));
	}

	@Test
	void pickBlockLeavesAllAloneWhenTheDisplacedStackFitsNowhere() {
		ServerPlayer player = Session.join();
		Inventory inventory = player.getInventory();
		ItemStack bundle = bundle(entry(Items.IRON_BLOCK, 10), entry(Items.GOLD_BLOCK, 54));
		inventory.setItem(9, bundle);
		// With every slot full of pearls nothing can move, so the bundle, slot 0 and the selected
		// slot all stay as they were.
		Session.fill(player, Items.ENDER_PEARL);

		Minecraft.getInstance().pickBlock(new ItemStack(Items.IRON_BLOCK));

		assertEquals(List.of(entry(Items.IRON_BLOCK, 10), entry(Items.GOLD_BLOCK, 54)), contents(bundle));
		assertEquals(Items.ENDER_PEARL, inventory.getItem(0).getItem());
		assertEquals(0, inventory.getSelectedSlot());
	}

	@Test
	void preferencesSentOnJoinSwitchAutoBlockForThatPlayerUntilDisconnect() {
		Session.join();
		Minecraft minecraft = Minecraft.getInstance();
		minecraft.disconnect();
		// Here the config acts as this client's settings: the next join sends preferences with
		// auto-block and auto-eject off.
		TelbeFenConfig config = TelbeFenConfig.get();
		config.autoBlock = config.autoEject = false;
		ServerPlayer player = new ServerPlayer(UUID.randomUUID());
		minecraft.joinWorld(player);
		// From here on the same config stands for the server's own.
		config.autoBlock = config.autoEject = true;
		// This player never joins, so no preferences are stored for it and the server's config
		// applies.
		ServerPlayer other = new ServerPlayer(UUID.randomUUID());

		assertFalse(PlayerBundlePreferences.autoBlock(player));
		assertTrue(PlayerBundlePreferences.pickBlockFromBundles(player));
		assertTrue(PlayerBundlePreferences.autoBlock(other));

		ItemStack bundle = bundle(entry(Items.IRON_INGOT, 60));
		player.getInventory().setItem(9, bundle);
		player.containerMenu.setCarried(new ItemStack(Items.IRON_INGOT, 10));
		leftClick(player, 9);
		// 60 + 4 fill the bundle with 64 ingots and nothing folds, because auto-block is off for
		// this player.
		assertEquals(List.of(entry(Items.IRON_INGOT, 64)), contents(bundle));

		minecraft.disconnect();
		// Disconnecting drops the player's stored preferences, so the config's auto-block, now on,
		// applies again.
		assertTrue(PlayerBundlePreferences.autoBlock(player));
	}

	@Test
	void pickedUpStackGoesIntoTheBundleHoldingItsItemUnlessSwitchedOff() {
		ServerPlayer player = Session.join();
		ItemStack bundle = bundle(entry(Items.IRON_INGOT, 3));
		player.getInventory().setItem(9, bundle);

		// The 5 ingots picked up all go into the bundle that holds ingots, 3 + 5 = 8, and no ingot
		// stack appears in the inventory.
		new ItemEntity(new ItemStack(Items.IRON_INGOT, 5)).playerTouch(player);

		assertEquals(List.of(entry(Items.IRON_INGOT, 8)), contents(bundle));
		assertEquals(-1, player.getInventory().findSlotMatchingItem(new ItemStack(Items.IRON_INGOT)));

		// The client sends preferences with the first value, auto pickup, off, so the next 5
		// ingots land in slot 0 instead.
		ClientPlayNetworking.send(new PlayerBundlePreferencesPayload(false, true, true, true));
		new ItemEntity(new ItemStack(Items.IRON_INGOT, 5)).playerTouch(player);

		assertEquals(List.of(entry(Items.IRON_INGOT, 8)), contents(bundle));
		assertEquals("5 iron_ingot", player.getInventory().getItem(0).toString());
	}

	@Test
	void panelPayloadRefusesBadSlotsAndAFullCursor() {
		ServerPlayer player = Session.join();
		ItemStack bundle = bundle(entry(Items.DIAMOND, 6));
		player.getInventory().setItem(9, bundle);
		player.getInventory().setItem(10, new ItemStack(Items.DIAMOND, 6));
		// A slot over another player's inventory, added to this player's menu, which holds a
		// bundle of its own.
		Slot foreign = player.containerMenu.addSlot(new Slot(new ServerPlayer(UUID.randomUUID()).getInventory(), 9, 0, 0));
		foreign.set(bundle(entry(Items.DIAMOND, 6)));

		// All four are refused. Ids -1 and 99 are out of range, the foreign slot is not this
		// player's, and menu slot 1 is inventory slot 10, which holds loose diamonds rather than a
		// bundle.
		for (int slotId : new int[] {-1, 99, foreign.index, 1}) {
			ClientPlayNetworking.send(new BundlePanelActionPayload(slotId, 0, false));
			assertTrue(player.containerMenu.getCarried().isEmpty());
		}
		assertEquals(List.of(entry(Items.DIAMOND, 6)), contents(foreign.getItem()));

		player.containerMenu.setCarried(new ItemStack(Items.EMERALD));
		// Menu slot 0 is the real bundle in inventory slot 9, but with an emerald already carried,
		// the action changes nothing.
		ClientPlayNetworking.send(new BundlePanelActionPayload(0, 0, false));
		assertEquals(List.of(entry(Items.DIAMOND, 6)), contents(bundle));
		assertEquals(Items.EMERALD, player.containerMenu.getCarried().getItem());
	}
}
