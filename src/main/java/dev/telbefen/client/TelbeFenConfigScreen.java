/*
 * Shows four on/off toggles and a Done button in a centred column, each starting from the current
 * TelbeFenConfig values. Each toggle's callback changes the same config object that init read,
 * saves it, and only then sends the preferences. The server therefore receives the values that
 * were just stored. Done hands control back to the screen given to the constructor.
 */
package dev.telbefen.client;

import dev.telbefen.config.TelbeFenConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * Config screen built on vanilla widgets. Each toggle writes straight into
 * {@link TelbeFenConfig}, saves it, and resends the preferences to the server.
 * A {@code GUI_DONE} button at the bottom returns to the parent screen.
 */
public final class TelbeFenConfigScreen extends Screen {
    private static final int WIDGET_WIDTH = 200;
    private static final int WIDGET_HEIGHT = 20;
    private static final int WIDGET_GAP = 24;

    private final @Nullable Screen parent;

    public TelbeFenConfigScreen(@Nullable Screen parent) {
        // The title comes from a translation key, so its text is set in the language files.
        super(Component.translatable("belandsighs_bundles.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        TelbeFenConfig config = TelbeFenConfig.get();
        // Centres the 200-pixel column: half the screen width minus 100.
        int optionsX = width / 2 - WIDGET_WIDTH / 2;
        // Starts one gap above the vertical centre. Each later row is 24 pixels lower, which
        // leaves 4 pixels between the 20-pixel buttons.
        int firstButtonY = height / 2 - WIDGET_GAP;

        addRenderableWidget(CycleButton.onOffBuilder(config.autoPickupIntoBundles)
                .create(optionsX, firstButtonY, WIDGET_WIDTH, WIDGET_HEIGHT,
                        Component.translatable("belandsighs_bundles.config.auto_pickup"),
                        (button, value) -> {
                            // Assigns the field before saving and sending, because both read the
                            // config object rather than the new value.
                            config.autoPickupIntoBundles = value;
                            config.save();
                            TelbeFenClient.sendPreferencesToServer();
                        }));

        CycleButton<Boolean> autoBlockButton = CycleButton.onOffBuilder(config.autoBlock)
                .create(optionsX, firstButtonY + WIDGET_GAP, WIDGET_WIDTH, WIDGET_HEIGHT,
                        Component.translatable("belandsighs_bundles.config.auto_block"),
                        (button, value) -> {
                            config.autoBlock = value;
                            config.save();
                            TelbeFenClient.sendPreferencesToServer();
                        });
        // The auto-pickup toggle has no tooltip, while the other three each get a description key.
        autoBlockButton.setTooltip(Tooltip.create(
                Component.translatable("belandsighs_bundles.config.auto_block.description")));
        addRenderableWidget(autoBlockButton);

        CycleButton<Boolean> autoEjectButton = CycleButton.onOffBuilder(config.autoEject)
                .create(optionsX, firstButtonY + WIDGET_GAP * 2, WIDGET_WIDTH, WIDGET_HEIGHT,
                        Component.translatable("belandsighs_bundles.config.auto_eject"),
                        (button, value) -> {
                            config.autoEject = value;
                            config.save();
                            TelbeFenClient.sendPreferencesToServer();
                        });
        autoEjectButton.setTooltip(Tooltip.create(
                Component.translatable("belandsighs_bundles.config.auto_eject.description")));
        addRenderableWidget(autoEjectButton);

        CycleButton<Boolean> pickBlockButton = CycleButton.onOffBuilder(config.pickBlockFromBundles)
                .create(optionsX, firstButtonY + WIDGET_GAP * 3, WIDGET_WIDTH, WIDGET_HEIGHT,
                        Component.translatable("belandsighs_bundles.config.pick_block"),
                        (button, value) -> {
                            config.pickBlockFromBundles = value;
                            config.save();
                            TelbeFenClient.sendPreferencesToServer();
                        });
        pickBlockButton.setTooltip(Tooltip.create(
                Component.translatable("belandsighs_bundles.config.pick_block.description")));
        addRenderableWidget(pickBlockButton);

        // Placed one row below the last toggle plus 10 extra pixels, so Done stands apart from the
        // options.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, (button) -> this.onClose())
                .bounds(optionsX, firstButtonY + WIDGET_GAP * 4 + 10, WIDGET_WIDTH, WIDGET_HEIGHT).build());
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one instead of simply closing the GUI.
        Minecraft.getInstance().setScreenAndShow(this.parent);
    }
}
