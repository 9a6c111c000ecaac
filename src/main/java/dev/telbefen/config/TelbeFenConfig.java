package dev.telbefen.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The mod's four toggles, saved as {@code belandsighs_bundles.json} in the config directory. On
 * the server they are the fallback for players who sent no preferences; on the client they are
 * the player's own settings.
 */
public final class TelbeFenConfig {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private static TelbeFenConfig instance;

	public boolean autoPickupIntoBundles = true;
	public boolean autoBlock = true;
	public boolean autoEject = true;
	public boolean pickBlockFromBundles = true;

	/**
	 * The shared instance, read from the file on first use; all four toggles are on while there
	 * is no file yet.
	 */
	public static synchronized TelbeFenConfig get() {
		if (instance == null) {
			Path file = file();
			if (Files.exists(file)) {
				try (Reader reader = Files.newBufferedReader(file)) {
					instance = GSON.fromJson(reader, TelbeFenConfig.class);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			} else {
				instance = new TelbeFenConfig();
			}
		}
		return instance;
	}

	public void save() {
		Path file = file();
		try {
			Files.createDirectories(file.getParent());
			try (Writer writer = Files.newBufferedWriter(file)) {
				GSON.toJson(this, writer);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Path file() {
		return FabricLoader.getInstance().getConfigDir().resolve("belandsighs_bundles.json");
	}
}
