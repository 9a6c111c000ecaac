/*
 * Lays out and draws a three-column grid of a bundle's entries beside an inventory screen, and
 * turns mouse input into bundle switching, scrolling and click targets. Callers pass the bundle
 * slots, the panel origin and the height on every call. The instance keeps only the selected
 * container slot and the top visible row. Rendering, scrolling and hit-testing all get their rows
 * from getGridY0 and getVisibleRows, so they agree on which cell is under the mouse.
 */
package dev.telbefen.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ComponentRenderUtils;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.BundleContents;

import org.jspecify.annotations.Nullable;

/**
 * Geometry, hit-testing, selection state, and rendering for the side panel showing a bundle's
 * contents. The selected bundle is tracked by underlying container slot so it survives the
 * {@code Slot} instances being rebuilt.
 */
public final class BundlePanel {
    /**
     * One shared instance, so the selection and scroll position carry over between calls from any
     * screen that uses it.
     */
    public static final BundlePanel CLIENT = new BundlePanel();

    private static final Identifier PANEL_BACKGROUND_SPRITE =
            Identifier.withDefaultNamespace("popup/background");
    private static final Identifier SLOT_BACKGROUND_SPRITE =
            Identifier.withDefaultNamespace("container/bundle/slot_background");
    private static final Identifier SLOT_HIGHLIGHT_BACK_SPRITE =
            Identifier.withDefaultNamespace("container/bundle/slot_highlight_back");
    private static final Identifier SLOT_HIGHLIGHT_FRONT_SPRITE =
            Identifier.withDefaultNamespace("container/bundle/slot_highlight_front");

    private static final int SLOT_SIZE = 24;
    /**
     * Rows are the entry count divided by three, rounded up: seven entries make three rows.
     */
    private static final int COLUMNS = 3;
    private static final int PADDING = 6;
    private static final int ARROW_WIDTH = 23;
    private static final int ARROW_HEIGHT = 13;
    public static final int SETTINGS_BUTTON_SIZE = 13;
    private static final int TITLE_AREA_HEIGHT = ARROW_HEIGHT;
    private static final int FOOTER_AREA_HEIGHT = 17;

    private static final int SCROLLBAR_WIDTH = 2;
    private static final int SCROLLBAR_MARGIN = 2;
    private static final int SCROLLBAR_MIN_THUMB_HEIGHT = 6;
    private static final int SCROLLBAR_TRACK_COLOR = 0x40000000;
    private static final int SCROLLBAR_THUMB_COLOR = 0xFFC6C6C6;

    public static final int GAP_FROM_INVENTORY = 8;
    /**
     * Works out to 84 pixels: 6 of padding, three 24-pixel slots, then 6 more of padding.
     */
    public static final int WIDTH = PADDING + COLUMNS * SLOT_SIZE + PADDING;

    /**
     * While selectedContainerSlot holds this value, getSelectedIndex falls back to the first
     * bundle in the list.
     */
    private static final int NO_SELECTION = -1;

    private int selectedContainerSlot = NO_SELECTION;
    /**
     * Index of the top grid row on screen. It resets to 0 whenever the selection changes, so a
     * newly shown bundle starts at its first row.
     */
    private int scrollRow;

    /**
     * hasItem is false when the cell is inside the grid but past the last entry, so callers can
     * tell an empty cell from an item.
     */
    public record ClickTarget(Slot slot, int itemIndex, boolean hasItem) {
    }

    public boolean isVisible(List<Slot> bundleSlots, int x0, int screenWidth) {
        // The panel is shown only when there is at least one bundle and at least WIDTH pixels
        // remain between x0 and the screen's right edge.
        return !bundleSlots.isEmpty() && screenWidth - x0 >= WIDTH;
    }

    public boolean isWithinPanel(int x0, int y0, int height, double mouseX, double mouseY) {
        return mouseX >= x0
                && mouseX < x0 + WIDTH
                && mouseY >= y0
                && mouseY < y0 + height;
    }

    public boolean hasMultipleBundles(List<Slot> bundleSlots) {
        return bundleSlots.size() > 1;
    }

    public int getPreviousArrowX(int x0) {
        return x0 + PADDING;
    }

    public int getNextArrowX(int x0) {
        // Right-aligns the arrow inside the padding: x0 + 84 - 6 - 23 = x0 + 55.
        return x0 + WIDTH - PADDING - ARROW_WIDTH;
    }

    public int getSettingsButtonX(int x0) {
        // Centres the button using integer halves: x0 + 42 - 6 = x0 + 36.
        return x0 + WIDTH / 2 - SETTINGS_BUTTON_SIZE / 2;
    }

    public int getArrowY(int y0, int height) {
        // Sits the arrows in the footer, ARROW_HEIGHT + PADDING above the panel's bottom edge.
        return y0 + height - PADDING - ARROW_HEIGHT;
    }

    public void select(Slot slot) {
        this.selectedContainerSlot = slot.getContainerSlot();
        this.scrollRow = 0;
    }

    public void selectPrevious(List<Slot> bundleSlots) {
        if (bundleSlots.isEmpty()) {
            return;
        }

        // floorMod wraps the index around the list, so with three bundles, Previous from index 0
        // goes to index 2.
        int newIndex = Math.floorMod(getSelectedIndex(bundleSlots) - 1, bundleSlots.size());
        this.selectedContainerSlot = bundleSlots.get(newIndex).getContainerSlot();
        this.scrollRow = 0;
    }

    public void selectNext(List<Slot> bundleSlots) {
        if (bundleSlots.isEmpty()) {
            return;
        }

        int newIndex = Math.floorMod(getSelectedIndex(bundleSlots) + 1, bundleSlots.size());
        this.selectedContainerSlot = bundleSlots.get(newIndex).getContainerSlot();
        this.scrollRow = 0;
    }

    public boolean scroll(List<Slot> bundleSlots, int x0, int y0, int height, double mouseX, double mouseY, double scrollDelta) {
        Slot slot = getSelectedSlot(bundleSlots);
        if (slot == null || !isWithinGrid(x0, y0, height, mouseX, mouseY)) {
            return false;
        }

        BundleContents contents = slot.getItem().getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
        int visibleRows = getVisibleRows(y0, height);
        // Example: 10 entries make 4 rows. With 2 visible rows, the top row can go from 0 to 2.
        int totalRows = Mth.positiveCeilDiv(contents.items().size(), COLUMNS);
        int maxScrollRow = Math.max(0, totalRows - visibleRows);

        // Only the sign of the wheel delta counts, so each event moves one row. A positive delta
        // moves toward row 0, and the clamp stops at both ends.
        this.scrollRow = Mth.clamp(scrollRow - (int) Math.signum(scrollDelta), 0, maxScrollRow);
        return true;
    }

    public @Nullable ClickTarget hitTest(List<Slot> bundleSlots, int x0, int y0, int height, double mouseX, double mouseY) {
        Slot slot = getSelectedSlot(bundleSlots);
        if (slot == null || !isWithinGrid(x0, y0, height, mouseX, mouseY)) {
            return null;
        }

        int gridX0 = x0 + PADDING;
        int gridY0 = getGridY0(y0);
        // isWithinGrid has already passed, so truncation gives col in 0 to 2 and row in 0 to
        // visibleRows - 1.
        int col = (int) ((mouseX - gridX0) / SLOT_SIZE);
        int row = (int) ((mouseY - gridY0) / SLOT_SIZE);
        // Adds the scroll offset: with scrollRow 2, the cell at row 1, col 0 maps to entry (2 + 1)
        // * 3 + 0 = 9.
        int itemIndex = scrollRow * COLUMNS + row * COLUMNS + col;
        BundleContents contents = slot.getItem().getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);

        return new ClickTarget(slot, itemIndex, itemIndex < contents.items().size());
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, Font font, List<Slot> bundleSlots,
                                   int x0, int y0, int height,
                                   int mouseX, int mouseY) {
        Slot selectedSlot = getSelectedSlot(bundleSlots);
        if (selectedSlot == null) {
            return;
        }

        ItemStack bundleStack = selectedSlot.getItem();
        BundleContents contents = bundleStack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);

        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, PANEL_BACKGROUND_SPRITE, x0, y0, WIDTH, height);
        extractTitle(graphics, font, bundleStack.getStyledHoverName(), x0, y0);
        extractGrid(graphics, font, contents.items(), x0, y0, height, mouseX, mouseY);
        extractScrollbar(graphics, x0, y0, height, contents.items().size());
    }

    private void extractTitle(GuiGraphicsExtractor graphics, Font font, Component name, int x0, int y0) {
        int nameMaxWidth = WIDTH - 2 * PADDING;
        FormattedCharSequence visibleName = font.width(name) > nameMaxWidth
                ? ComponentRenderUtils.clipText(name, font, nameMaxWidth)
                : name.getVisualOrderText();
        graphics.centeredText(font, visibleName, x0 + WIDTH / 2, y0 + PADDING + 2, 0xFFFFFFFF);
    }

    private void extractGrid(GuiGraphicsExtractor graphics, Font font, List<ItemStackTemplate> items,
                             int x0, int y0, int height,
                             int mouseX, int mouseY) {
        int visibleRows = getVisibleRows(y0, height);
        int gridY0 = getGridY0(y0);
        int totalRows = Mth.positiveCeilDiv(items.size(), COLUMNS);
        int maxScrollRow = Math.max(0, totalRows - visibleRows);

        // scrollRow was clamped against an earlier entry count, so clamp it again here so a bundle
        // with fewer entries doesn't start drawing past its last row.
        if (scrollRow > maxScrollRow) {
            scrollRow = maxScrollRow;
        }

        int startIndex = scrollRow * COLUMNS;
        // Draws at most one screenful, visibleRows * 3 entries, starting at the first entry of the
        // top row.
        int endIndex = Math.min(items.size(), startIndex + visibleRows * COLUMNS);

        for (int index = startIndex; index < endIndex; index++) {
            int pageIndex = index - startIndex;
            int slotX = x0 + PADDING + (pageIndex % COLUMNS) * SLOT_SIZE;
            int slotY = gridY0 + (pageIndex / COLUMNS) * SLOT_SIZE;
            ItemStack itemStack = items.get(index).create();
            boolean hovered = mouseX >= slotX && mouseX < slotX + SLOT_SIZE && mouseY >= slotY && mouseY < slotY + SLOT_SIZE;

            graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    hovered ? SLOT_HIGHLIGHT_BACK_SPRITE : SLOT_BACKGROUND_SPRITE,
                    slotX, slotY, SLOT_SIZE, SLOT_SIZE);
            // A 16-pixel item is inset 4 pixels, which centres it in the 24-pixel cell. The entry
            // index is passed as the item's seed.
            graphics.item(itemStack, slotX + 4, slotY + 4, index);
            graphics.itemDecorations(font, itemStack, slotX + 4, slotY + 4);

            if (hovered) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                        SLOT_HIGHLIGHT_FRONT_SPRITE,
                        slotX, slotY, SLOT_SIZE, SLOT_SIZE);
                graphics.setTooltipForNextFrame(font, itemStack, mouseX, mouseY);
            }
        }
    }

    private void extractScrollbar(GuiGraphicsExtractor graphics, int x0, int y0, int height, int itemCount) {
        int visibleRows = getVisibleRows(y0, height);
        int totalRows = Mth.positiveCeilDiv(itemCount, COLUMNS);
        if (totalRows <= visibleRows) {
            // The whole grid fits: nothing scrolls, so there is nothing to show.
            return;
        }

        int trackY0 = getGridY0(y0);
        int trackY1 = trackY0 + visibleRows * SLOT_SIZE;
        int trackHeight = trackY1 - trackY0;
        // Puts the bar inside the right padding, two pixels past the grid: x0 + 80 to x0 + 82.
        int barX0 = x0 + WIDTH - PADDING + SCROLLBAR_MARGIN;
        int barX1 = barX0 + SCROLLBAR_WIDTH;

        graphics.fill(barX0, trackY0, barX1, trackY1, SCROLLBAR_TRACK_COLOR);

        int maxScrollRow = totalRows - visibleRows;
        // The thumb's share of the track matches the share of visible rows, but is never shorter
        // than 6 pixels. With 5 of 8 rows visible, a 120-pixel track gives a 75-pixel thumb.
        int thumbHeight = Math.max(SCROLLBAR_MIN_THUMB_HEIGHT, trackHeight * visibleRows / totalRows);
        int thumbTravel = trackHeight - thumbHeight;
        // maxScrollRow is at least 1 here because the early return covers totalRows <=
        // visibleRows. Continuing the example, scrollRow 1 of 3 puts the thumb 45 * 1 / 3 = 15
        // pixels down.
        int thumbY0 = trackY0 + thumbTravel * scrollRow / maxScrollRow;

        graphics.fill(barX0, thumbY0, barX1, thumbY0 + thumbHeight, SCROLLBAR_THUMB_COLOR);
    }

    private @Nullable Slot getSelectedSlot(List<Slot> bundleSlots) {
        if (bundleSlots.isEmpty()) {
            return null;
        }

        Slot slot = bundleSlots.get(getSelectedIndex(bundleSlots));
        // Writes the resolved slot back, so if the remembered slot has disappeared, the fallback
        // bundle becomes the selection.
        this.selectedContainerSlot = slot.getContainerSlot();
        return slot;
    }

    private int getSelectedIndex(List<Slot> bundleSlots) {
        for (int i = 0; i < bundleSlots.size(); i++) {
            if (bundleSlots.get(i).getContainerSlot() == selectedContainerSlot) {
                return i;
            }
        }

        // No slot matched, either because nothing was selected yet or because the selected bundle
        // is gone, so the first bundle is used.
        return 0;
    }

    private boolean isWithinGrid(int x0, int y0, int height, double mouseX, double mouseY) {
        int gridX0 = x0 + PADDING;
        int gridY0 = getGridY0(y0);
        int visibleRows = getVisibleRows(y0, height);
        return mouseX >= gridX0
                && mouseX < gridX0 + COLUMNS * SLOT_SIZE
                && mouseY >= gridY0
                && mouseY < gridY0 + visibleRows * SLOT_SIZE;
    }

    private int getGridY0(int y0) {
        return y0 + PADDING + TITLE_AREA_HEIGHT;
    }

    private int getVisibleRows(int y0, int height) {
        int gridY1 = y0 + height - PADDING - FOOTER_AREA_HEIGHT;
        // The grid takes the space between title and footer: (height - 42) / 24 rows, so a
        // 166-pixel panel shows 5 rows. A panel too short for any row gives 0.
        return Math.max(0, (gridY1 - getGridY0(y0)) / SLOT_SIZE);
    }
}
