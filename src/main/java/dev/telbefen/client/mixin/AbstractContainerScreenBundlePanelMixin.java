/*
 * Adds previous, next and settings buttons for the bundle panel when a container screen
 * initialises. Before the screen's contents are extracted each frame, it repositions the buttons,
 * sets their visibility and has BundlePanel.CLIENT draw the panel. The button fields are assigned
 * in init and read during extraction, so extraction depends on init having run. Every position
 * comes from the same left edge the input mixin uses, so drawn areas match click areas.
 */
package dev.telbefen.client.mixin;

import dev.telbefen.client.TelbeFenConfigScreen;
import dev.telbefen.client.BundlePanel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BundleItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenBundlePanelMixin extends Screen {
	@Shadow
	protected int leftPos;

	@Shadow
	protected int topPos;

	@Shadow
	protected int imageWidth;

	@Shadow
	protected int imageHeight;

	@Shadow
	protected AbstractContainerMenu menu;

	/**
	 * Assigned in init; null before it runs.
	 */
	@Unique
	private PageButton telbeFen$previousButton;

	@Unique
	private PageButton telbeFen$nextButton;

	@Unique
	private ImageButton telbeFen$settingsButton;

	protected AbstractContainerScreenBundlePanelMixin(Component title) {
		super(title);
	}

	@Inject(
			method = "init",
			at = @At("TAIL")
	)
	private void telbeFen$addBundlePanelArrows(CallbackInfo ci) {
		int x0 = this.leftPos + this.imageWidth + BundlePanel.GAP_FROM_INVENTORY;
		int arrowY = BundlePanel.CLIENT.getArrowY(this.topPos, this.imageHeight);
		// The arrow callbacks collect the bundle slots at click time, so they act on the inventory
		// as it is then.
		this.telbeFen$previousButton = this.addRenderableWidget(new PageButton(
				BundlePanel.CLIENT.getPreviousArrowX(x0),
				arrowY,
				false,
				button -> BundlePanel.CLIENT.selectPrevious(this.telbeFen$getInventoryBundleSlots()),
				true
		));
		this.telbeFen$previousButton.setTooltip(Tooltip.create(Component.translatable("belandsighs_bundles.previous")));

		this.telbeFen$nextButton = this.addRenderableWidget(new PageButton(
				BundlePanel.CLIENT.getNextArrowX(x0),
				arrowY,
				true,
				button -> BundlePanel.CLIENT.selectNext(this.telbeFen$getInventoryBundleSlots()),
				true
		));
		this.telbeFen$nextButton.setTooltip(Tooltip.create(Component.translatable("belandsighs_bundles.next")));

		// Square settings button on the arrow row using the vanilla accessibility icon; it opens
		// the config screen, constructed with this screen.
		this.telbeFen$settingsButton = this.addRenderableWidget(new ImageButton(
				BundlePanel.CLIENT.getSettingsButtonX(x0),
				arrowY,
				BundlePanel.SETTINGS_BUTTON_SIZE,
				BundlePanel.SETTINGS_BUTTON_SIZE,
				new WidgetSprites(Identifier.withDefaultNamespace("icon/accessibility")),
				button -> this.minecraft.setScreenAndShow(new TelbeFenConfigScreen(this)),
				Component.translatable("belandsighs_bundles.settings")
		));
		this.telbeFen$settingsButton.setTooltip(Tooltip.create(Component.translatable("belandsighs_bundles.settings")));
	}

	@Inject(
			method = "extractContents",
			at = @At("HEAD")
	)
	private void telbeFen$extractBundlePanel(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		List<Slot> bundleSlots = this.telbeFen$getInventoryBundleSlots();
		int x0 = this.leftPos + this.imageWidth + BundlePanel.GAP_FROM_INVENTORY;
		boolean visible = BundlePanel.CLIENT.isVisible(bundleSlots, x0, this.width);
		int arrowY = BundlePanel.CLIENT.getArrowY(this.topPos, this.imageHeight);
		// Positions are reapplied every frame, so the buttons follow any change to leftPos, topPos
		// or imageHeight after init.
		this.telbeFen$previousButton.setX(BundlePanel.CLIENT.getPreviousArrowX(x0));
		this.telbeFen$previousButton.setY(arrowY);
		this.telbeFen$nextButton.setX(BundlePanel.CLIENT.getNextArrowX(x0));
		this.telbeFen$nextButton.setY(arrowY);
		this.telbeFen$settingsButton.setX(BundlePanel.CLIENT.getSettingsButtonX(x0));
		this.telbeFen$settingsButton.setY(arrowY);
		// Arrows show only while the panel is visible and holds more than one bundle; the settings
		// button shows whenever the panel is visible.
		this.telbeFen$previousButton.visible = visible && BundlePanel.CLIENT.hasMultipleBundles(bundleSlots);
		this.telbeFen$nextButton.visible = this.telbeFen$previousButton.visible;
		this.telbeFen$settingsButton.visible = visible;
		// Injected at HEAD, so the panel is drawn before the screen's own contents in the same
		// pass.
		if (visible) {
			BundlePanel.CLIENT.extractRenderState(
					graphics,
					this.font,
					bundleSlots,
					x0,
					this.topPos,
					this.imageHeight,
					mouseX,
					mouseY
			);
		}
	}

	/**
	 * Same inventory-bundle filter and order as the input mixin, so both mixins see an identical
	 * slot list.
	 */
	@Unique
	private List<Slot> telbeFen$getInventoryBundleSlots() {
		List<Slot> result = new ArrayList<>();
		Inventory inventory = this.minecraft.player.getInventory();
		for (Slot slot : this.menu.slots) {
			if (slot.container == inventory && slot.getItem().getItem() instanceof BundleItem) {
				result.add(slot);
			}
		}

		return result;
	}
}
