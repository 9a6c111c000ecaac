// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath and hands out its entrypoints and mixin configs.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private final JsonObject modJson;
	private final Map<String, List<Object>> entrypoints = new HashMap<>();

	private FabricLoader() {
		try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
			modJson = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/** config/ under the game directory, which is the working directory. */
	public Path getConfigDir() {
		return Path.of("config").toAbsolutePath();
	}

	/** The entrypoints declared under key, each class created once. */
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		return entrypoints.computeIfAbsent(key, this::createEntrypoints).stream().map(type::cast).toList();
	}

	public List<String> getMixinConfigs() {
		return strings(modJson.getAsJsonArray("mixins"));
	}

	private List<Object> createEntrypoints(String key) {
		List<Object> created = new ArrayList<>();
		for (String className : strings(modJson.getAsJsonObject("entrypoints").getAsJsonArray(key))) {
			try {
				created.add(Class.forName(className).getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create entrypoint " + className, e);
			}
		}
		return created;
	}

	/**
	 * Each element must be a JSON string. fabric.mod.json also allows object entries, such as
	 * entrypoints with value and adapter or mixins with config and environment; Fabric Loader
	 * accepts these, but getAsString rejects them here.
	 */
	private static List<String> strings(Iterable<JsonElement> array) {
		List<String> result = new ArrayList<>();
		if (array != null) {
			array.forEach(element -> result.add(element.getAsString()));
		}
		return result;
	}
}
