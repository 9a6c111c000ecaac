// Stand-in for Minecraft: a screen over a menu's slots, the target of the two screen mixins.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int leftPos;
	protected int topPos;
	protected final T menu;
	protected @Nullable Slot hoveredSlot;

	protected AbstractContainerScreen(T menu, Component title) {
		super(title);
		this.menu = menu;
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		// No tooltip is drawn for the hovered slot here; Minecraft draws the hovered slot's item
		// tooltip.
		extractContents(graphics, mouseX, mouseY, partialTick);
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	/** Draws the stacks in the menu's slots. */
	public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		for (Slot slot : menu.slots) {
			ItemStack stack = slot.getItem();
			if (!stack.isEmpty()) {
				graphics.item(stack, leftPos + slot.x, topPos + slot.y, slot.index);
				graphics.itemDecorations(font, stack, leftPos + slot.x, topPos + slot.y);
			}
		}
	}

	@Override
	public void mouseMoved(double mouseX, double mouseY) {
		hoveredSlot = null;
		for (Slot slot : menu.slots) {
			double x = mouseX - leftPos - slot.x;
			double y = mouseY - topPos - slot.y;
			if (x >= -1 && x < 17 && y >= -1 && y < 17) {
				hoveredSlot = slot;
			}
		}
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (super.mouseClicked(event, doubleClick)) {
			return true;
		}
		if (hoveredSlot == null) {
			return false;
		}
		// Every click on a slot is sent as a pickup here; Minecraft sends a quick move when shift
		// is held, among other inputs.
		slotClicked(hoveredSlot, hoveredSlot.index, event.button(), ContainerInput.PICKUP);
		return true;
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		return super.mouseReleased(event);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	protected void slotClicked(Slot slot, int slotId, int mouseButton, ContainerInput containerInput) {
		menu.clicked(slotId, mouseButton, containerInput, minecraft.player);
	}
}
