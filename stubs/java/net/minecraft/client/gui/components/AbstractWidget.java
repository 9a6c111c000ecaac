// Stand-in for Minecraft: a widget on a screen; a click on it presses it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public abstract class AbstractWidget {
	protected int x;
	protected int y;
	protected final int width;
	protected final int height;
	protected Component message;
	public boolean visible = true;
	private @Nullable Tooltip tooltip;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public abstract void onPress();

	/** Drawn as a button with its message. */
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics) {
		graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("widget/button"), x, y, width, height);
		graphics.centeredText(Minecraft.getInstance().font, message.getVisualOrderText(), x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		if (visible) {
			extractWidgetRenderState(graphics);
		}
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Any mouse button presses the widget here and no sound plays; Minecraft's widget by
		// default reacts only to the left button and plays a click sound.
		if (!visible || event.x() < x || event.y() < y || event.x() >= x + width || event.y() >= y + height) {
			return false;
		}
		onPress();
		return true;
	}

	public boolean mouseReleased(MouseButtonEvent event) {
		return false;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public Component getMessage() {
		return message;
	}

	public @Nullable Tooltip getTooltip() {
		return tooltip;
	}

	public void setTooltip(@Nullable Tooltip tooltip) {
		this.tooltip = tooltip;
	}
}
