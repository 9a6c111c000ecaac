// Stand-in for Minecraft: a screen with widgets, which get the mouse first.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public abstract class Screen {
	protected final Minecraft minecraft = Minecraft.getInstance();
	protected final Font font = minecraft.font;
	public int width;
	public int height;
	private final List<AbstractWidget> children = new ArrayList<>();
	private @Nullable AbstractWidget focused;
	private boolean dragging;

	/** The title is what the game shows at the top; this stand-in draws no title. */
	protected Screen(Component title) {
	}

	public List<AbstractWidget> children() {
		return children;
	}

	/** Lays the screen out anew for a window of this GUI size. */
	public final void init(int width, int height) {
		this.width = width;
		this.height = height;
		children.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		children.add(widget);
		return widget;
	}

	public @Nullable AbstractWidget getFocused() {
		return focused;
	}

	public boolean isDragging() {
		return dragging;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public void mouseMoved(double mouseX, double mouseY) {
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		for (AbstractWidget child : children) {
			if (child.mouseClicked(event, doubleClick)) {
				focused = child;
				dragging = event.button() == 0;
				return true;
			}
		}
		return false;
	}

	public boolean mouseReleased(MouseButtonEvent event) {
		// Any button ends the drag and reaches the focused widget here; Minecraft does this only
		// for a left-button release while dragging.
		dragging = false;
		return focused != null && focused.mouseReleased(event);
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		// Always false, reaching no widget; Minecraft passes the scroll to the widget under the
		// mouse.
		return false;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		for (AbstractWidget child : children) {
			child.extractRenderState(graphics, mouseX, mouseY, partialTick);
		}
	}

	public void onClose() {
		minecraft.setScreenAndShow(null);
	}
}
