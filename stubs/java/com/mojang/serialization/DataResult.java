// Stand-in for the game's DataFixerUpper library: the result that BundleContents.weight() returns.
package com.mojang.serialization;

import java.util.Optional;

public final class DataResult<R> {
	private final Optional<R> result;

	private DataResult(Optional<R> result) {
		this.result = result;
	}

	public static <R> DataResult<R> success(R result) {
		return new DataResult<>(Optional.of(result));
	}

	public Optional<R> result() {
		return result;
	}
}
