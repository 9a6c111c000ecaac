// Stand-in for Minecraft: a book's page-turn arrow, 23 by 13.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class PageButton extends Button {
	private final boolean isForward;

	/**
	 * playTurnSound is ignored; Minecraft plays a page-turn sound on press when it is true.
	 */
	public PageButton(int x, int y, boolean isForward, OnPress onPress, boolean playTurnSound) {
		super(x, y, 23, 13, Component.literal(isForward ? "Next Page" : "Previous Page"), onPress);
		this.isForward = isForward;
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics) {
		graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
				Identifier.withDefaultNamespace(isForward ? "widget/page_forward" : "widget/page_backward"), x, y, width, height);
	}
}
