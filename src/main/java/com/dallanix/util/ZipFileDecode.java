/*
 * Wraps a zip4j ZipFile built from the given file and reports whether zip4j accepts it as a valid
 * archive.
 */
package com.dallanix.util;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ZipFileDecode {
	private ZipFile zipFile;
	public ZipFileDecode(File file) throws ZipException {
		zipFile = new ZipFile(file);
	}
	public boolean isValidZipFile() {
		return zipFile.isValidZipFile();
	}
}
