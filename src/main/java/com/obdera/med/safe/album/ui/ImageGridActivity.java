/*
 * Shows one folder's images in a grid and lets the user pick some. On confirm, it copies the
 * picked paths into a static image list chosen by the flag extra. init reads the image list from
 * the intent, and onCreate reads flag just before setupGrid builds the adapter with both. The
 * adapter keeps the selected paths, reports counts through SelectCountListener and posts toasts
 * through GridHandler. Confirm finishes this grid and PicActivity.instance.
 */
package com.obdera.med.safe.album.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.faq.entity.AddUploadImage;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.faq.ui.ReplyActivity;
import com.obdera.med.safe.faq.view.ReplyComposer;
import com.obdera.med.safe.health.ui.BabyPhotoTopicsActivity;
import com.obdera.med.safe.photo.adapter.ImageGridAdapter;
import com.obdera.med.safe.photo.bean.ImageItem;
import com.obdera.med.safe.photo.util.ImageManager;
import com.obdera.med.safe.user.ui.ArticleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 显示某个文件夹中图片资源的的Activity
 *
 */
public class ImageGridActivity extends AppBaseActivity {
    private Button backButton;
    private TextView titleView;
    private GridView gridView;
    private TextView confirmView;
    private ImageManager imageManager;
    /**
     * Package-visible so GridItemClickListener can refresh it; its selectedPaths are read on
     * confirm.
     */
    ImageGridAdapter adapter;
    /**
     * Picks the target list in onClick and the toast text in GridHandler; the branches test 1, 3,
     * 4 and 5, and any other value takes the last branch.
     */
    int flag;

    private List<ImageItem> images;
    /**
     * Also registered for clicks; SelectCountListener rewrites its text whenever the selection
     * count changes.
     */
    Button countButton;

    /**
     * Handed to the adapter so its messages reach GridHandler.
     */
    Handler mHandler = new GridHandler(this);

    /**
     * 相册页面数据渲染
     *
     */
    private void setupGrid() {
        confirmView.setText("完成");
        confirmView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("照片");
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉GridView的点击背景
        // 显示点击的相册
        adapter = new ImageGridAdapter(ImageGridActivity.this, images, mHandler, flag);
        gridView.setAdapter(adapter);
        // Selection count changes reach countButton through this listener.
        adapter.setSelectListener(new SelectCountListener(this));

    }

    /**
     * Only the confirm and back ids are handled; any other click only reaches super.onClick.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_navi_opt_2:
                ArrayList<String> filepaths = new ArrayList<String>();
                // Each map value is cast to String, so the map must hold only String paths.
                for (Object object : adapter.selectedPaths.values()) {
                    filepaths.add((String) object);
                }
                // Target lists keep an empty AddUploadImage as their last entry. The branch
                // removes it, appends the picks, then appends a new empty one, e.g. [a, empty]
                // with picks p1, p2 becomes [a, p1, p2, empty]. Flag 1 removes without a size
                // check, so PostActivity.uploadImages must be non-empty here.
                if (flag == 1) {
                    PostActivity.uploadImages.remove(PostActivity.uploadImages
                            .size() - 1);
                    for (int i = 0; i < filepaths.size(); i++) {
                        AddUploadImage uploadImage = new AddUploadImage();
                        uploadImage.setPath(filepaths.get(i));
                        // The path is parsed as-is, so a plain file path gives a Uri with no
                        // scheme.
                        uploadImage.setUri(Uri.parse(filepaths.get(i)));
                        PostActivity.uploadImages.add(uploadImage);
                    }
                    PostActivity.uploadImages.add(new AddUploadImage());
                } else if (flag == 3) {
                    if (ReplyComposer.uploadImages.size() > 0)
                        ReplyComposer.uploadImages
                                .remove(ReplyComposer.uploadImages.size() - 1);
                    for (int i = 0; i < filepaths.size(); i++) {
                        AddUploadImage uploadImage = new AddUploadImage();
                        uploadImage.setPath(filepaths.get(i));
                        uploadImage.setUri(Uri.parse(filepaths.get(i)));
                        ReplyComposer.uploadImages.add(uploadImage);
                    }
                    ReplyComposer.uploadImages.add(new AddUploadImage());
                } else if (flag == 4) {
                    if (ArticleActivity.images.size() > 0)
                        ArticleActivity.images.remove(ArticleActivity.images
                                .size() - 1);
                    for (int i = 0; i < filepaths.size(); i++) {
                        AddUploadImage uploadImage = new AddUploadImage();
                        uploadImage.setPath(filepaths.get(i));
                        uploadImage.setUri(Uri.parse(filepaths.get(i)));
                        ArticleActivity.images.add(uploadImage);
                    }
                    ArticleActivity.images.add(new AddUploadImage());
                } else if (flag == 5) {
                    if (BabyPhotoTopicsActivity.selectedImages.size() > 0)
                        BabyPhotoTopicsActivity.selectedImages
                                .remove(BabyPhotoTopicsActivity.selectedImages.size() - 1);
                    for (int i = 0; i < filepaths.size(); i++) {
                        AddUploadImage uploadImage = new AddUploadImage();
                        uploadImage.setPath(filepaths.get(i));
                        uploadImage.setUri(Uri.parse(filepaths.get(i)));
                        BabyPhotoTopicsActivity.selectedImages.add(uploadImage);
                    }
                    Intent postIntent = new Intent(this, PostActivity.class);
                    postIntent.putExtra("forumid", "483");
                    postIntent.putExtra("forumtitle", "宝贝相册");
                    startActivity(postIntent);
                } else {
                    ReplyActivity.uploadImages.remove(ReplyActivity.uploadImages
                            .size() - 1);
                    for (int i = 0; i < filepaths.size(); i++) {
                        AddUploadImage uploadImage = new AddUploadImage();
                        uploadImage.setPath(filepaths.get(i));
                        uploadImage.setUri(Uri.parse(filepaths.get(i)));
                        ReplyActivity.uploadImages.add(uploadImage);
                    }
                    ReplyActivity.uploadImages.add(new AddUploadImage());
                }
                // Relies on PicActivity.instance having been set in PicActivity.onCreate.
                PicActivity.instance.finish();
                finish();
                break;
            case R.id.title_bar_navi_back:
                finish();
                break;
        }
    }


    @Override
    protected void init() {

        super.init();

        // Obtains the shared ImageManager and initialises it with the application context.
        imageManager = ImageManager.getInstance();
        imageManager.init(getApplicationContext());

        // Unchecked cast of the list FolderItemClickListener stored under imagelist; it is null if
        // the extra is absent.
        images = (List<ImageItem>) getIntent().getSerializableExtra(
                "imagelist");

    }

    @Override
    protected void findViews() {

        super.findViews();

        backButton = (Button) findViewById(R.id.title_bar_navi_back);
        titleView = (TextView) findViewById(R.id.title_bar_navi_title);
        gridView = (GridView) findViewById(R.id.myGrid);
        confirmView = (TextView) findViewById(R.id.title_bar_navi_opt_2);
        countButton = (Button) findViewById(R.id.selectedCount);
    }

    @Override
    protected void setContentView() {

        super.setContentView();
        setContentView(R.layout.mycamera);
    }

    @Override
    protected void setListeners() {

        super.setListeners();
        backButton.setOnClickListener(this);
        countButton.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        gridView.setOnItemClickListener(new GridItemClickListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The adapter is built with flag in setupGrid, so it must be read first; a missing extra
        // gives 0.
        flag = getIntent().getIntExtra("flag", 0);
        setupGrid();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Nulls the same static field that PicActivity's onDestroy also nulls.
        ImageManager.instance = null;
    }

}
