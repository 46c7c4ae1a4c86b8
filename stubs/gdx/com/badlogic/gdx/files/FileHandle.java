// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.files;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** A file on the file system; the Android back end's internal files extend it to look in the APK assets first. */
public class FileHandle {
	/**
	 * Holds only a File, with no file type as in libgdx, so every handle reads straight from the
	 * file system.
	 */
	protected final File file;

	public FileHandle(String fileName) {
		this(new File(fileName));
	}

	public FileHandle(File file) {
		this.file = file;
	}

	public String path() {
		return file.getPath().replace('\\', '/');
	}

	public String name() {
		return file.getName();
	}

	public String extension() {
		String name = name();
		int dot = name.lastIndexOf('.');
		return dot == -1 ? "" : name.substring(dot + 1);
	}

	public String nameWithoutExtension() {
		String name = name();
		int dot = name.lastIndexOf('.');
		return dot == -1 ? name : name.substring(0, dot);
	}

	public File file() {
		return file;
	}

	public boolean exists() {
		return file.exists();
	}

	public boolean isDirectory() {
		return file.isDirectory();
	}

	public long length() {
		return file.length();
	}

	public InputStream read() {
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw new RuntimeException("File not found: " + path(), e);
		}
	}

	public byte[] readBytes() {
		InputStream in = read();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("Error reading file: " + path(), e);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	public String readString() {
		return readString("UTF-8");
	}

	public String readString(String charset) {
		try {
			return new String(readBytes(), charset);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** The names of the directory's entries; empty when this is no directory. */
	protected String[] listNames() {
		String[] names = file.list();
		return names == null ? new String[0] : names;
	}

	public FileHandle[] list() {
		return list("");
	}

	/** The entries whose names end with the suffix. */
	public FileHandle[] list(String suffix) {
		java.util.ArrayList<FileHandle> handles = new java.util.ArrayList<FileHandle>();
		for (String name : listNames())
			if (name.endsWith(suffix)) handles.add(child(name));
		return handles.toArray(new FileHandle[handles.size()]);
	}

	public FileHandle child(String name) {
		return new FileHandle(new File(file, name));
	}

	public FileHandle parent() {
		File parent = file.getParentFile();
		return new FileHandle(parent != null ? parent : new File(""));
	}

	public boolean delete() {
		return file.delete();
	}

	@Override
	public String toString() {
		return path();
	}
}
