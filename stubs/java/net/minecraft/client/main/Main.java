// Stand-in for Minecraft's launcher: the example. It plays the game's part in a short session and prints what the mod does.
package net.minecraft.client.main;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;

public final class Main {
	private Main() {
	}

	/**
	 * Runs one fixed session and returns; Minecraft's main parses launch options and runs the
	 * client until it is closed.
	 */
	public static void main(String[] args) {
		Minecraft minecraft = Minecraft.getInstance();
		ServerPlayer player = new ServerPlayer(UUID.randomUUID());
		minecraft.joinWorld(player);
		System.out.println("Joined single-player.");

		BundleContents.Mutable contents = BundleContents.EMPTY.asMutable();
		contents.tryInsert(new ItemStack(Items.IRON_INGOT, 20));
		contents.tryInsert(new ItemStack(Items.DIAMOND, 12));
		contents.tryInsert(new ItemStack(Items.ENDER_PEARL, 3));
		ItemStack bundle = new ItemStack(Items.BUNDLE);
		bundle.set(DataComponents.BUNDLE_CONTENTS, contents.toImmutable());
		player.getInventory().add(bundle);
		System.out.println("Given a bundle holding " + contents.toImmutable().items().size() + " stacks.");

		minecraft.setScreenAndShow(new InventoryScreen(player));
		System.out.println("Opened the inventory; the frame draws:");
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		minecraft.screen.extractRenderState(graphics, 0, 0, 0);
		graphics.drawn().forEach(line -> System.out.println("  " + line));
		System.out.println("Its widgets:");
		for (AbstractWidget widget : minecraft.screen.children()) {
			System.out.println("  " + widget.getClass().getSimpleName() + " \"" + widget.getTooltip().message()
					+ "\" at " + widget.getX() + "," + widget.getY() + (widget.visible ? "" : ", hidden"));
		}

		minecraft.disconnect();
		System.out.println("Left the world.");
	}
}
