// Stand-in for Minecraft: text laid out for drawing.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
