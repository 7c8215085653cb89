/*
 * Lists the device's image folders. StoragePermissionListener fills folders once write storage
 * permission is granted, and setupList builds the list from it. Tapping a folder opens
 * ImageGridActivity through FolderItemClickListener, which reads folders and flag from here. The
 * static instance lets ImageGridActivity finish this screen after a confirm, and defaultBitmap is
 * BitmapLoadThread's fallback image.
 */
package com.obdera.med.safe.album.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.permison.PermissionHelper;
import com.obdera.med.safe.photo.adapter.FolderAdapter;
import com.obdera.med.safe.photo.bean.AlbumFolder;
import com.obdera.med.safe.photo.util.ImageManager;

import java.util.List;

/**
 *
 * 手机中目录列表所在的页面
 *
 */
public class PicActivity extends AppBaseActivity {
	/**
	 * Set by StoragePermissionListener.onGranted and stays null if permission is denied;
	 * FolderAdapter receives it as is.
	 */
	List<AlbumFolder> folders;
	FolderAdapter folderAdapter;
	private Button backButton;
	private TextView titleView;
	private ListView listView;

	ImageManager imageLoader;

	/**
	 * Used by BitmapLoadThread when decoding yields no bitmap.
	 */
	public static Bitmap defaultBitmap;

	private AdapterView.OnItemClickListener itemClickListener = new FolderItemClickListener(this);

	/**
	 * Builds a new FolderAdapter from the current folders. It runs in onCreate, and again from
	 * onGranted when an adapter already exists, replacing the old one.
	 */
	void setupList() {

		backButton.setVisibility(View.VISIBLE);
		titleView.setText("照片");
		titleView.setVisibility(View.VISIBLE);

		folderAdapter = new FolderAdapter(PicActivity.this, folders);
		listView.setAdapter(folderAdapter);
	}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_navi_back:
                finish();
                break;
        }
    }

    /********************************************************************
	 * init methods starts
	 ********************************************************************/
	
	@Override
	protected void findViews(){
		
		super.findViews();
		
		backButton = (Button) findViewById(R.id.title_bar_navi_back);
		titleView = (TextView) findViewById(R.id.title_bar_navi_title);
		listView = (ListView) findViewById(R.id.myList);
	}
	
	@Override
	protected void setContentView() {

		super.setContentView();   
		setContentView(R.layout.album);
	}
	
	@Override
	protected void setListeners(){
		super.setListeners();
		
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Set in onCreate and not cleared here; ImageGridActivity finishes this screen through it.
	 */
	public static PicActivity instance;
	int flag;

	@Override
	protected void init(){

		super.init();

		imageLoader = ImageManager.getInstance();
		imageLoader.init(getApplicationContext());

		// Folders load in the callback: either before setupList runs in onCreate, or later, when
		// onGranted rebuilds the list.
		PermissionHelper.request(this, new StoragePermissionListener(this),
				getString(R.string.permission_writesd_deny), getString(R.string.permission_writesd_ask),
				"android.permission.WRITE_EXTERNAL_STORAGE");

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Stored for FolderItemClickListener to forward to the grid.
		flag = getIntent().getIntExtra("flag", 0);
		instance = this;

		setupList();
	}
	
	@Override
	protected void onDestroy(){
		
		super.onDestroy();

		// Nulls the same static ImageManager field that ImageGridActivity clears.
		ImageManager.instance = null;
	}

	/********************************************************************
	 * init methods ends
	 ********************************************************************/
}
