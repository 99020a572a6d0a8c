/*
 * Prints the picker's folder and rows for storage at the dir property, then taps each name in the
 * comma-separated click property. After each tap it prints the new listing, or the launcher's text
 * once a pick ends the picker.
 */
package com.dallanix.unzip;

import static com.dallanix.unzip.MyFileManagerTest.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start; see README. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() throws Exception {
		MyFileManager picker = start(System.getProperty("dir"));
		System.out.println(path(picker) + "\n" + rows(picker));
		for (String name : System.getProperty("click", "").split(",")) {
			// Empty names are skipped, so an unset click property makes no taps.
			if (name.isEmpty())
				continue;
			tap(picker, name);
			if (picker.isFinishing()) {
				System.out.println("launcher shows: " + shown());
				return;
			}
			System.out.println(path(picker) + "\n" + rows(picker));
		}
	}
}
