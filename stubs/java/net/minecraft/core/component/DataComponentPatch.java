// Stand-in for Minecraft: the components a stack sets beyond its item's defaults.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentPatch(Map<DataComponentType<?>, Object> values) {
	public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());

	public boolean isEmpty() {
		return values.isEmpty();
	}
}
