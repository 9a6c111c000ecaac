// Stand-in for Minecraft's renderer: records each sprite, text, item and fill it is given, one line each, so it can be read or printed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
	private final List<String> drawn = new ArrayList<>();

	public List<String> drawn() {
		return drawn;
	}

	public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
		drawn.add("sprite " + sprite + " at " + x + "," + y + " size " + width + "x" + height);
	}

	public void centeredText(Font font, FormattedCharSequence text, int x, int y, int color) {
		drawn.add("text \"" + text.text() + "\" centred at " + x + "," + y);
	}

	public void item(ItemStack stack, int x, int y, int seed) {
		drawn.add("item " + stack.getStyledHoverName() + " at " + x + "," + y);
	}

	public void itemDecorations(Font font, ItemStack stack, int x, int y) {
		// Only the stack count is recorded here; Minecraft's version also draws the damage bar and
		// the cooldown overlay.
		if (stack.getCount() != 1) {
			drawn.add("count " + stack.getCount() + " at " + x + "," + y);
		}
	}

	public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
		drawn.add("tooltip \"" + stack.getStyledHoverName() + "\" at " + x + "," + y);
	}

	public void fill(int x0, int y0, int x1, int y1, int color) {
		drawn.add(String.format("fill %d,%d to %d,%d colour %08X", x0, y0, x1, y1, color));
	}
}
