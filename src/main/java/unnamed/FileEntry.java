/*
 * Holds one file's name, path, timestamp, hidden flag and length, plus a mutable selected flag
 * that starts false.
 */
package unnamed;

public final class FileEntry {
	public final String name;
	public final String path;
	public final long timestamp;
	public boolean selected;
	public final boolean hidden;
	public final long length;

	public FileEntry(String name, String path, long timestamp, boolean hidden, long length) {
		this.name = name;
		this.path = path;
		this.timestamp = timestamp;
		this.selected = false;
		this.hidden = hidden;
		this.length = length;
	}

	/**
	 * Shorthand for a visible entry of length 0.
	 */
	public FileEntry(String name, String path, long timestamp) {
		this(name, path, timestamp, false, 0L);
	}
}
