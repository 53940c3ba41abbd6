package app.callback;

/**
 * Simple callback interface.
 */
public interface Callback {
	/**
	 * Callback result.
	 */
	public abstract void onResult(final String key, final String start, final String end,
			final boolean canvas);
}
