/*
 * Robolectric tests that drive MyFileManager the way the launcher does, building the picker from
 * the intent SdcardfileActivity starts for a result. The list fills asynchronously, so the helpers
 * poll until the adapter is replaced. start sets the static launcher and request that tap and
 * shown read, so start must run first.
 */
package com.dallanix.unzip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;
import java.util.zip.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

@RunWith(RobolectricTestRunner.class)
public class MyFileManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	static SdcardfileActivity launcher;
	static Intent request;

	/**
	 * A null dir leaves the storage shadow untouched, and startsAtMntWithoutStorage then expects
	 * /mnt.
	 */
	static MyFileManager start(String dir) throws InterruptedException {
		if (dir != null) {
			ShadowEnvironment.setExternalStorageState("mounted");
			ShadowEnvironment.setExternalStorageDirectory(new File(dir).toPath());
		}
		launcher = Robolectric.setupActivity(SdcardfileActivity.class);
		// The launcher starts the picker in onCreate, so its intent is already queued here.
		request = shadowOf(launcher).getNextStartedActivityForResult().intent;
		return waitList(Robolectric.buildActivity(MyFileManager.class, request).setup().get(), null);
	}

	/**
	 * Polls up to 500 rounds of 10 ms, idling the main looper each round so posted work runs. A
	 * null old waits for the first adapter.
	 */
	static MyFileManager waitList(MyFileManager picker, ListAdapter old) throws InterruptedException {
		for (int i = 0; i < 500 && picker.getListAdapter() == old; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return picker;
	}

	static String path(MyFileManager picker) {
		return ((TextView) picker.findViewById(R.id.mPath)).getText().toString();
	}

	static String shown() {
		return ((TextView) shadowOf(launcher).getContentView()).getText().toString();
	}

	static List<String> rows(MyFileManager picker) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < picker.getListAdapter().getCount(); i++)
			rows.add((String) picker.getListAdapter().getItem(i));
		return rows;
	}

	static void tap(MyFileManager picker, String name) throws InterruptedException {
		ListAdapter old = picker.getListAdapter();
		int row = rows(picker).indexOf(name);
		picker.getListView().performItemClick(null, row, row);
		// A pick finishes the picker, so its result code and intent are passed to the launcher
		// directly. Otherwise a folder was opened, and its listing is awaited.
		if (picker.isFinishing())
			shadowOf(launcher).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		else
			waitList(picker, old);
	}

	/**
	 * Makes two folders and an empty A.zip, which the tests expect listed after the up row as b,
	 * Z, A.zip.
	 */
	private String storage() throws Exception {
		tmp.newFolder("b");
		tmp.newFolder("Z");
		tmp.newFile("A.zip");
		return tmp.getRoot().getPath();
	}

	@Test
	public void browsesFoldersAndGoesUp() throws Exception {
		String root = storage();
		MyFileManager picker = start(root);
		assertEquals(root, path(picker));
		assertEquals(Arrays.asList("..", "b", "Z", "A.zip"), rows(picker));
		tap(picker, "Z");
		assertEquals(root + "/Z", path(picker));
		assertEquals(Arrays.asList(".."), rows(picker));
		tap(picker, "..");
		assertEquals(root, path(picker));
	}

	@Test
	public void pickedFileReachesLauncher() throws Exception {
		String root = storage();
		MyFileManager picker = start(root);
		// A tap while Z loads opens the row shown.
		picker.getListView().performItemClick(null, 2, 2);
		((Thread) ReflectionHelpers.getField(picker, "thread")).join();
		// The join lets the load started by that click end before tap reads the rows.
		tap(picker, "A.zip");
		assertEquals(2, shadowOf(picker).getResultCode());
		assertEquals(root + "/A.zip", shown());
	}

	@Test
	public void secondPickerStartsInLastFolder() throws Exception {
		String root = storage();
		// The second picker gets no launcher intent, yet it opens in b, the folder the first
		// picker last showed.
		tap(start(root), "b");
		assertEquals(root + "/b", path(waitList(Robolectric.setupActivity(MyFileManager.class), null)));
	}

	@Test
	public void startsAtMntWithoutStorage() throws Exception {
		assertEquals("/mnt", path(start(null)));
	}

	@Test
	public void reportsResumeAndPause() {
		// setup resumes the activity, so entry 0 is the onResume log and pause adds entry 1.
		Robolectric.buildActivity(MyFileManager.class).setup().pause();
		assertEquals("onPause com.dallanix.unzip.MyFileManager", ShadowLog.getLogsForTag("MobclickAgent").get(1).msg);
	}

	@Test
	public void checksZipFiles() throws Exception {
		File zip = tmp.newFile("a.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("a"));
		out.close();
		MyFileManager picker = start(null);
		// A folder passes, as does a zip holding one empty entry. A .txt file fails.
		assertTrue(picker.checkShapeFile(tmp.getRoot()));
		assertTrue(picker.checkShapeFile(zip));
		assertFalse(picker.checkShapeFile(tmp.newFile("a.txt")));
	}
}
