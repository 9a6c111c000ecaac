/*
 * Gives ModMenu the config screen's constructor as the factory that builds the screen from its
 * parent.
 */
package dev.telbefen.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu entrypoint exposing the mod's config screen.
 */
public final class TelbeFenModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return TelbeFenConfigScreen::new;
    }
}
