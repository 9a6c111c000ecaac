/*
 * Drives the bundle panel of the inventory screen as a player would, by clicks and scrolls at
 * screen coordinates, and checks the carried stack, the bundle contents or the lines of a rendered
 * frame. Each test joins a fresh player through Session, puts bundles into the main inventory and
 * opens the inventory with the first bundle selected. It then acts on cells laid out 24 pixels
 * apart from the first cell's centre. The last two tests open the config screen and check that a
 * toggle is saved and sent to the server, that Done goes back, and that both the panel's settings
 * button and the Mod Menu entrypoint open it.
 */
package dev.telbefen;

import static dev.telbefen.Session.bundle;
import static dev.telbefen.Session.contents;
import static dev.telbefen.Session.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.telbefen.client.BundlePanel;
import dev.telbefen.client.TelbeFenConfigScreen;
import dev.telbefen.config.PlayerBundlePreferences;
import dev.telbefen.config.TelbeFenConfig;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The panel of a 427 by 240 inventory screen starts at x 309, y 37; its first cell's centre is at 327, 68. */
class PanelTest {
	/**
	 * Centre of the first cell. The cells to its right are at +24 and +48, and the next row is at
	 * +24 in y. An item icon is drawn 8 pixels up and left of the centre, so the first cell's item
	 * shows at 319,60.
	 */
	private static final int CELL_X = 327;
	private static final int CELL_Y = 68;
	/**
	 * A y inside the panel's bottom row: the page-forward arrow drawn at 364,184 with height 13
	 * covers y 184 to 196.
	 */
	private static final int ARROW_Y = 190;
	/**
	 * Buttons 0 and 1 are the left and right mouse button; SHIFT is the shift modifier bit, which
	 * is 1 in GLFW.
	 */
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private static final int SHIFT = 1;

	private final Minecraft minecraft = Minecraft.getInstance();

	/** Puts the bundles in inventory slots 9, 10, ..., opens the inventory with the first selected, and draws a frame. */
	private ServerPlayer openInventory(ItemStack... bundles) {
		ServerPlayer player = Session.join();
		for (int i = 0; i < bundles.length; i++) {
			player.getInventory().setItem(9 + i, bundles[i]);
		}
		minecraft.setScreenAndShow(new InventoryScreen(player));
		// Menu slot 0 of the inventory menu is inventory slot 9, so the first bundle is the one
		// selected; with no bundles an empty slot is selected.
		BundlePanel.CLIENT.select(player.inventoryMenu.slots.get(0));
		Session.render();
		return player;
	}

	@Test
	void rightClickOnAnEntryTakesHalfRoundedUp() {
		ItemStack bundle = bundle(entry(Items.DIAMOND, 5));
		ServerPlayer player = openInventory(bundle);

		// Five diamonds split with the larger half going to the cursor: 3 carried, 2 left in the
		// bundle.
		minecraft.click(CELL_X, CELL_Y, RIGHT, 0);

		assertEquals(3, player.containerMenu.getCarried().getCount());
		assertEquals(List.of(entry(Items.DIAMOND, 2)), contents(bundle));
	}

	@Test
	void rightClickWhileCarryingPutsOneItemIn() {
		ItemStack bundle = bundle(entry(Items.DIAMOND, 5));
		ServerPlayer player = openInventory(bundle);
		player.containerMenu.setCarried(new ItemStack(Items.EMERALD, 10));

		// The second cell is past the only entry. With emeralds carried, a right-click there adds
		// one emerald, which becomes the first entry, and the cursor keeps 9.
		minecraft.click(CELL_X + 24, CELL_Y, RIGHT, 0);

		assertEquals(List.of(entry(Items.EMERALD, 1), entry(Items.DIAMOND, 5)), contents(bundle));
		assertEquals(9, player.containerMenu.getCarried().getCount());
	}

	@Test
	void leftClickTakesTheWholeEntryAndShiftClickMovesItIntoTheInventory() {
		ItemStack bundle = bundle(entry(Items.EMERALD, 4), entry(Items.DIAMOND, 5));
		ServerPlayer player = openInventory(bundle);

		// Entries are shown in list order, so the second cell holds the diamonds, and a left-click
		// carries all five.
		minecraft.click(CELL_X + 24, CELL_Y, LEFT, 0);

		assertEquals("5 diamond", player.containerMenu.getCarried().toString());
		assertEquals(List.of(entry(Items.EMERALD, 4)), contents(bundle));

		// The cursor is emptied so the shift-click starts empty-handed; the emeralds then land in
		// inventory slot 10, next to the bundle in slot 9.
		player.containerMenu.setCarried(ItemStack.EMPTY);
		minecraft.click(CELL_X, CELL_Y, LEFT, SHIFT);

		assertTrue(player.containerMenu.getCarried().isEmpty());
		assertEquals("4 emerald", player.getInventory().getItem(10).toString());
		assertTrue(contents(bundle).isEmpty());
	}

	@Test
	void leftClickWhileCarryingPutsTheStackIn() {
		ItemStack bundle = bundle(entry(Items.DIAMOND, 5));
		ServerPlayer player = openInventory(bundle);
		player.containerMenu.setCarried(new ItemStack(Items.EMERALD, 7));

		// Third cell of the second row, also past the only entry: with a stack carried, a
		// left-click puts all seven emeralds in as the first entry.
		minecraft.click(CELL_X + 48, CELL_Y + 24, LEFT, 0);

		assertEquals(List.of(entry(Items.EMERALD, 7), entry(Items.DIAMOND, 5)), contents(bundle));
		assertTrue(player.containerMenu.getCarried().isEmpty());
	}

	@Test
	void clickPastTheLastEntryDoesNothing() {
		ItemStack bundle = bundle(entry(Items.DIAMOND, 5));
		ServerPlayer player = openInventory(bundle);

		// With nothing carried, neither button takes or adds anything on an empty cell.
		minecraft.click(CELL_X + 24, CELL_Y, LEFT, 0);
		minecraft.click(CELL_X + 24, CELL_Y, RIGHT, 0);

		assertTrue(player.containerMenu.getCarried().isEmpty());
		assertEquals(List.of(entry(Items.DIAMOND, 5)), contents(bundle));
	}

	@Test
	void panelShowsTheSelectedBundleAndSwitchesScrollsAndConsumesReleases() {
		Item[] kinds = {Items.COAL, Items.COAL_BLOCK, Items.DIAMOND_BLOCK, Items.EMERALD, Items.EMERALD_BLOCK, Items.GOLD_INGOT,
				Items.GOLD_BLOCK, Items.IRON_INGOT, Items.IRON_BLOCK, Items.LAPIS_LAZULI, Items.LAPIS_BLOCK, Items.REDSTONE,
				Items.REDSTONE_BLOCK, Items.COPPER_INGOT, Items.NETHERITE_INGOT, Items.NETHERITE_BLOCK, Items.RAW_IRON, Items.RAW_GOLD};
		ItemStackTemplate[] manyRows = new ItemStackTemplate[kinds.length];
		for (int i = 0; i < kinds.length; i++) {
			manyRows[i] = entry(kinds[i], 1);
		}
		// The diamond bundle in slot 9 is the selected one, and the 18-entry bundle sits in slot
		// 10.
		openInventory(bundle(entry(Items.DIAMOND, 5)), bundle(manyRows));

		List<String> frame = Session.render();
		assertTrue(frame.contains("text \"Bundle\" centred at 351,45"));
		assertTrue(frame.contains("item Diamond at 319,60"));
		assertTrue(frame.contains("sprite minecraft:widget/page_forward at 364,184 size 23x13"));

		// x 370 lies inside the page-forward arrow (364 to 386), which switches the panel to the
		// next bundle, whose first entry is Coal.
		minecraft.click(370, ARROW_Y, LEFT, 0);
		assertTrue(Session.render().contains("item Coal at 319,60"));

		// One notch down scrolls by a row of three cells, so the fourth kind, Emerald, moves into
		// the first cell; true means the screen consumed the scroll.
		assertTrue(minecraft.screen.mouseScrolled(CELL_X, CELL_Y, 0, -1));
		assertTrue(Session.render().contains("item Emerald at 319,60"));

		// A release over the panel is consumed too.
		assertTrue(minecraft.screen.mouseReleased(new MouseButtonEvent(CELL_X, CELL_Y, LEFT, 0)));

		// 141,129 is the centre of inventory slot 9 on a 176 by 166 inventory centred in 427 by
		// 240, that is 125 + 8 + 8 and 37 + 84 + 8. After a right-click on the first bundle there,
		// the panel shows that bundle again.
		minecraft.click(141, 129, RIGHT, 0);
		assertTrue(Session.render().contains("item Diamond at 319,60"));
	}

	@Test
	void panelIsHiddenOnANarrowScreenOrWithoutABundle() {
		openInventory(bundle(entry(Items.DIAMOND, 5)));
		// Laid out again at 340 pixels wide, which is too narrow for the panel, so no popup
		// background is drawn.
		minecraft.screen.init(340, 240);
		assertFalse(Session.render().stream().anyMatch(line -> line.contains("popup/background")));

		// With no bundle at all, neither the background nor any accessibility sprite is drawn.
		openInventory();
		assertFalse(Session.render().stream().anyMatch(line -> line.contains("popup/background") || line.contains("accessibility")));
	}

	@Test
	void configToggleSavesResendsAndDoneReturnsToTheParent() throws Exception {
		ServerPlayer player = openInventory(bundle(entry(Items.DIAMOND, 5)));
		Screen parent = minecraft.screen;
		minecraft.setScreenAndShow(new TelbeFenConfigScreen(parent));
		// Relies on the order of the config screen's widgets: index 1 is the auto-block toggle and
		// index 4 is the Done button.
		AbstractWidget autoBlock = minecraft.screen.children().get(1);
		assertEquals("Auto-block: ON", autoBlock.getMessage().getString());
		assertTrue(autoBlock.getTooltip().message().getString().startsWith("Folds nine"));

		// Clicking one pixel inside the widget's top-left corner presses it.
		minecraft.click(autoBlock.getX() + 1, autoBlock.getY() + 1, LEFT, 0);

		assertFalse(TelbeFenConfig.get().autoBlock);
		// The config is saved pretty-printed, hence the space after the colon.
		assertTrue(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("belandsighs_bundles.json"))
				.contains("\"autoBlock\": false"));
		// The player's server-side preference follows the new setting, so toggling also sent the
		// preferences again.
		assertFalse(PlayerBundlePreferences.autoBlock(player));

		AbstractWidget done = minecraft.screen.children().get(4);
		minecraft.click(done.getX() + 1, done.getY() + 1, LEFT, 0);
		assertSame(parent, minecraft.screen);
	}

	@Test
	void modMenuAndThePanelsSettingsButtonOpenTheConfigScreen() {
		openInventory(bundle(entry(Items.DIAMOND, 5)));
		Screen parent = minecraft.screen;
		// The factory from the first modmenu entrypoint must build the config screen over a given
		// parent.
		ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
		assertInstanceOf(TelbeFenConfigScreen.class, modMenu.getModConfigScreenFactory().create(parent));

		// x 350 on the bottom row, left of the page arrow, is the panel's settings button.
		minecraft.click(350, ARROW_Y, LEFT, 0);

		assertInstanceOf(TelbeFenConfigScreen.class, minecraft.screen);
	}
}
