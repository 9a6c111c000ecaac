// Stand-in for Minecraft's renderer: names of the pipelines that GUI drawing asks for.
package net.minecraft.client.renderer;

public final class RenderPipelines {
	public static final String GUI_TEXTURED = "gui_textured";

	private RenderPipelines() {
	}
}
