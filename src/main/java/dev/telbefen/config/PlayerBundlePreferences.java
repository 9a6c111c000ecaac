/*
 * Keeps an in-memory, thread-safe map of per-player bundle toggles and answers each feature query
 * from it. update stores or replaces a player's four toggles and remove drops them. The four
 * lookups read the map by the player's UUID and fall back to the matching server-wide config field
 * when no entry exists. A stored record therefore overrides every feature at once, never just one.
 */
package dev.telbefen.config;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

/**
 * Per-player bundle-feature overrides, keyed by player UUID.
 *
 * <p>Lookup falls back to the server-wide
 * {@link TelbeFenConfig} value when a player has no override
 * stored.
 */
public final class PlayerBundlePreferences {

	/**
	 * ConcurrentHashMap rejects null keys and values, so passing a null record to update throws
	 * instead of clearing the entry; use remove to clear.
	 */
	private static final Map<UUID, Preferences> BY_PLAYER = new ConcurrentHashMap<>();

	private PlayerBundlePreferences() {
	}

	public record Preferences(
			boolean autoPickupIntoBundles,
			boolean autoBlock,
			boolean autoEject,
			boolean pickBlockFromBundles) {
	}

	public static void update(UUID playerId, Preferences prefs) {
		BY_PLAYER.put(playerId, prefs);
	}

	public static void remove(UUID playerId) {
		BY_PLAYER.remove(playerId);
	}

	public static boolean autoPickupIntoBundles(Player player) {
		Preferences prefs = BY_PLAYER.get(player.getUUID());
		return prefs != null
				? prefs.autoPickupIntoBundles()
				: TelbeFenConfig.get().autoPickupIntoBundles;
	}

	public static boolean autoBlock(Player player) {
		Preferences prefs = BY_PLAYER.get(player.getUUID());
		return prefs != null
				? prefs.autoBlock()
				: TelbeFenConfig.get().autoBlock;
	}

	public static boolean autoEject(Player player) {
		Preferences prefs = BY_PLAYER.get(player.getUUID());
		return prefs != null
				? prefs.autoEject()
				: TelbeFenConfig.get().autoEject;
	}

	public static boolean pickBlockFromBundles(Player player) {
		Preferences prefs = BY_PLAYER.get(player.getUUID());
		return prefs != null
				? prefs.pickBlockFromBundles()
				: TelbeFenConfig.get().pickBlockFromBundles;
	}
}
