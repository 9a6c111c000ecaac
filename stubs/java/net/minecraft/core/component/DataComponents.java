// Stand-in for Minecraft: the data component types the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.world.item.component.BundleContents;

public final class DataComponents {
	public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = new DataComponentType<>("bundle_contents");

	private DataComponents() {
	}
}
