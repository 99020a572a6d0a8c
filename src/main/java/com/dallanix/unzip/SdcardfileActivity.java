/*
 * Starts the MyFileManager picker as soon as it is created, and shows the path the picker returns
 * in a plain text view that fills the screen.
 */
package com.dallanix.unzip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class SdcardfileActivity extends Activity {
	private TextView mFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFile = new TextView(this);
		setContentView(mFile);
		startActivityForResult(new Intent(this, MyFileManager.class), 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 updates the text, which is read from the "file" extra.
		if (resultCode == 2)
			mFile.setText(data.getStringExtra("file"));
	}
}
