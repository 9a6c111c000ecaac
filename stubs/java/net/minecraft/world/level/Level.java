// Stand-in for Minecraft: the world a player is in; only its enabled features.
package net.minecraft.world.level;

import java.util.Set;

import net.minecraft.world.flag.FeatureFlagSet;

public class Level {
	private final FeatureFlagSet enabledFeatures = new FeatureFlagSet(Set.of("vanilla"));

	public FeatureFlagSet enabledFeatures() {
		return enabledFeatures;
	}
}
