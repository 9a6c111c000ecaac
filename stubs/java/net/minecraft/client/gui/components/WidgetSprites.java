// Stand-in for Minecraft: the sprite of an image button.
package net.minecraft.client.gui.components;

import net.minecraft.resources.Identifier;

public record WidgetSprites(Identifier enabled) {
}
