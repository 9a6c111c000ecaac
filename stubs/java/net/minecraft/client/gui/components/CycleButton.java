// Stand-in for Minecraft: a button that steps through values, showing "label: value".
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
	private final Component label;
	private final List<T> values;
	private final Function<T, String> names;
	private final OnValueChange<T> onValueChange;
	private T value;

	private CycleButton(int x, int y, int width, int height, Component label, Builder<T> builder, OnValueChange<T> onValueChange) {
		super(x, y, width, height, label);
		this.label = label;
		this.values = builder.values;
		this.names = builder.names;
		this.onValueChange = onValueChange;
		setValue(builder.initial);
	}

	public static Builder<Boolean> onOffBuilder(boolean initial) {
		return new Builder<>(List.of(true, false), value -> value ? "ON" : "OFF", initial);
	}

	public T getValue() {
		return value;
	}

	private void setValue(T value) {
		this.value = value;
		this.message = Component.literal(label.getString() + ": " + names.apply(value));
	}

	/**
	 * Always steps forward one value; Minecraft's cycle button steps backward when shift is held.
	 */
	@Override
	public void onPress() {
		setValue(values.get((values.indexOf(value) + 1) % values.size()));
		onValueChange.onValueChange(this, value);
	}

	public interface OnValueChange<T> {
		void onValueChange(CycleButton<T> button, T value);
	}

	public static final class Builder<T> {
		private final List<T> values;
		private final Function<T, String> names;
		private final T initial;

		private Builder(List<T> values, Function<T, String> names, T initial) {
			this.values = values;
			this.names = names;
			this.initial = initial;
		}

		public CycleButton<T> create(int x, int y, int width, int height, Component label, OnValueChange<T> onValueChange) {
			return new CycleButton<>(x, y, width, height, label, this, onValueChange);
		}
	}
}
