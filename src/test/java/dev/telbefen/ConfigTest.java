/*
 * Checks that a toggle saved to the config file comes back when the file is read afresh: autoEject
 * is turned off and saved, the cached instance is cleared, and the reloaded copy keeps it off
 * while the other three stay on.
 */
package dev.telbefen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telbefen.config.TelbeFenConfig;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class ConfigTest {
	@Test
	void savedTogglesAreReadBackAtTheNextStart() throws ReflectiveOperationException {
		// join turns all four toggles on first, so autoEject is the only one that differs.
		Session.join();
		TelbeFenConfig config = TelbeFenConfig.get();
		config.autoEject = false;
		config.save();

		// A new start: the loaded instance is forgotten and the file is read again.
		Field instance = TelbeFenConfig.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		TelbeFenConfig reloaded = TelbeFenConfig.get();

		assertNotSame(config, reloaded);
		assertFalse(reloaded.autoEject);
		assertTrue(reloaded.autoBlock && reloaded.autoPickupIntoBundles && reloaded.pickBlockFromBundles);
	}
}
