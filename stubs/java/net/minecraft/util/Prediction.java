// Stand-in for Minecraft: whether the client already predicted an inventory change.
package net.minecraft.util;

public enum Prediction {
	PREDICTED
}
