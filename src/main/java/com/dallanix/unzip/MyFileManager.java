/*
 * Lets the user browse the file system and pick a file, handing its path back to the calling
 * screen. onCreate picks a start directory and starts LoadThread, which lists that directory off
 * the main thread and posts two aligned lists to CustomHandler, which then fills the list. Tapping
 * a directory repeats that load for it, while tapping a file returns its path with result code 2
 * and closes the screen. The static mFilePath carries the current directory between instances.
 */
package com.dallanix.unzip;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallanix.util.ZipFileDecode;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

public class MyFileManager extends ListActivity {
	private static final int STOPLOADING=0;
	private List<String> items = null;
	private List<String> paths = null;
	/**
	 * Static, so the last browsed directory is reused the next time this screen opens in the same
	 * process.
	 */
	private static String mFilePath=null;
	private TextView mPath; 
	private ProgressDialog progressDialog;
	private LoadThread thread;
	/**
	 * Built as the activity is constructed on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler=new CustomHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileselect);		
		mPath = findViewById(R.id.mPath);// 当前路径
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("loading...");

		progressDialog.setIndeterminate(false);
		progressDialog.show();	
		UnzipApp app=(UnzipApp) getApplication();
		// The app-wide "FilePath" flag separates the first visit, which always starts at external
		// storage, from later ones that keep mFilePath.
		Boolean pathIsExist=(Boolean)app.get("FilePath");
		if(pathIsExist==false){
			//第一次进入文件管理页面
			mFilePath=getSDDir();
			app.put("FilePath", true);
		}
		else{
			if(mFilePath==null){
				mFilePath=getSDDir();
			}
		}
		
		thread =new LoadThread();
		thread.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Holds the activity weakly so a queued message does not keep a finished activity alive;
	 * messages that arrive after it is collected are ignored.
	 */
	static class CustomHandler extends Handler{
		 WeakReference<MyFileManager> mActivity;
		 CustomHandler(MyFileManager activity){
		     mActivity = new WeakReference<MyFileManager>(activity);
		 }
		 @Override
		 public void handleMessage(Message msg) {
			 MyFileManager theActivity = mActivity.get();
			 if(theActivity!=null && msg.what==MyFileManager.STOPLOADING){
					// Index 0 holds display names and index 1 holds full paths, aligned by row
					// position.
					List<String>[] lists=(List<String>[])msg.obj;
					theActivity.items=lists[0];
					theActivity.paths=lists[1];
					theActivity.mPath.setText(MyFileManager.mFilePath);
					theActivity.setListAdapter(new MyAdapter(theActivity,theActivity.items, theActivity.paths));
			 }
			 super.handleMessage(msg);
		}
	}
	
	class LoadThread extends Thread{
		public void run(){
			super.run();
			// Listing and sorting call the file system repeatedly, so they run here rather than on
			// the main thread.
			Object lists=getFileDir(mFilePath);
			progressDialog.cancel();
			Message message=new Message();
			message.what=STOPLOADING;
			message.obj=lists;
			handler.sendMessage(message);
		}
	}

	/**
	 * Except at "/", row 0 is the "b2" entry whose path is the parent, so tapping it goes up one
	 * level; if listFiles returns null, only that entry remains.
	 */
	private List<String>[] getFileDir(String filePath) {
		List<String> items = new ArrayList<String>();
		List<String> paths = new ArrayList<String>();
		File fileSubRoot = new File(filePath);
		File[] files = fileSubRoot.listFiles();
		if(!filePath.equals("/"))
		{
			items.add("b2");
			paths.add(fileSubRoot.getParent());
		}
		if (files != null) {
			List<File> fileAslist=Arrays.asList(files);
			// 文件夹在前，其余按名称排序（忽略大小写）
			Collections.sort(fileAslist,new Comparator<File>() {

				@Override
				public int compare(File o1, File o2) {
					// Directories come before files, and entries of the same kind sort by name
					// ignoring case, e.g. "docs", "A.zip", "b.txt".
					return ((o1.isDirectory() && o2.isFile())?-1:
							((o1.isFile() && o2.isDirectory())?1:o1.getName().compareToIgnoreCase(o2.getName())));
				}
			});
			for (File file : fileAslist) {
					items.add(file.getName());
					paths.add(file.getPath());
			}
		}
		return new List[]{items, paths};
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// One position indexes both lists because getFileDir keeps them aligned.
		File file = new File(paths.get(position));
		if (file.isDirectory()) {
			progressDialog.show();
			mFilePath=paths.get(position);
			thread =new LoadThread();
			thread.start();
		} else {
			Intent data = new Intent(MyFileManager.this,SdcardfileActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("file", file.getPath());
			data.putExtras(bundle);
			setResult(2, data);
			finish();
		}
	}

	/**
	 * Any directory passes; a file passes only if ZipFileDecode reports a valid zip, and a
	 * ZipException yields false.
	 */
	public boolean checkShapeFile(File file) {
		boolean flag = false;
		if (file.isDirectory())
			flag = true;
		else {
			ZipFileDecode unzipfile = null;
			try {
				unzipfile = new ZipFileDecode(file);
				flag = unzipfile.isValidZipFile();
			} catch (ZipException e) {
				e.printStackTrace();
			}

		}
		return flag;
	}
	// 得到SD卡路径
		protected final String getSDDir() {

			// Falls back to /mnt when storage is not mounted or its directory lookup throws.
			if (checkSDcard() == false) { // 如果sd卡不存在则设置路径为 /mnt
				return "/mnt";
			} else {
				String sdDir = "/mnt";
				try {
					sdDir =Environment.getExternalStorageDirectory().toString();
				} catch (Exception e) {
				}
				return sdDir;
			}
		}

		/*** 判断系统中SD卡是否存在 */
		public boolean checkSDcard() {
			// Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}
}
