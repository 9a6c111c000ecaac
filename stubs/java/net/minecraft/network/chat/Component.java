// Stand-in for Minecraft: chat text; translatable keys resolve from assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.FormattedCharSequence;

public final class Component {
	private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();

	private final String text;

	private Component(String text) {
		this.text = text;
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	/** The English text of key from its namespace's language file; the key itself when none has it. */
	public static Component translatable(String key) {
		// The text is fixed here from English when the component is made; Minecraft looks the key
		// up when shown, in the chosen language.
		String namespace = key.substring(0, Math.max(0, key.indexOf('.')));
		return new Component(LANGUAGES.computeIfAbsent(namespace, Component::readLanguage).getOrDefault(key, key));
	}

	private static Map<String, String> readLanguage(String namespace) {
		try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
			return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
					new TypeToken<Map<String, String>>() { }.getType());
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	public String getString() {
		return text;
	}

	public FormattedCharSequence getVisualOrderText() {
		return new FormattedCharSequence(text);
	}

	@Override
	public String toString() {
		return text;
	}
}
