// Stand-in for Minecraft: fits text into a width.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class ComponentRenderUtils {
	private ComponentRenderUtils() {
	}

	/** The text cut to end in an ellipsis within maxWidth. */
	public static FormattedCharSequence clipText(Component text, Font font, int maxWidth) {
		String full = text.getString();
		int end = full.length();
		while (end > 0 && font.width(full.substring(0, end) + "...") > maxWidth) {
			end--;
		}
		return new FormattedCharSequence(full.substring(0, end) + "...");
	}
}
