// Stand-in for Minecraft: the feature flags a world enables or an item requires.
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> flags) {
	public static final FeatureFlagSet EMPTY = new FeatureFlagSet(Set.of());

	public boolean isSubsetOf(FeatureFlagSet other) {
		return other.flags.containsAll(flags);
	}
}
