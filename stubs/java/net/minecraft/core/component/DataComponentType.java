// Stand-in for Minecraft: the key of a data component on a stack.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
