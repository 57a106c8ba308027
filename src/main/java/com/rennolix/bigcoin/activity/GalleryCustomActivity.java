/*
 * Image picker: lists device images newest first in a three-column grid, hides images already in
 * the static LIST_SELECT and limits picks to MAX_SELECT in total. loadFullImage shows a progress
 * bar, waits 300 ms on a worker thread, then queries MediaStore on the UI thread and fills the
 * adapter. onItemClick enforces the limit across earlier and current picks. clickOk appends the
 * new picks to LIST_SELECT before finishing, and the caller reads them from there; clickCancel
 * leaves it unchanged.
 */
package com.rennolix.bigcoin.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.adapter.GalleryAdapter;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.GalleryCustomItem;

import java.util.ArrayList;
import java.util.Collections;

public class GalleryCustomActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The limit covers earlier picks in LIST_SELECT plus picks made on this screen.
     */
    public static final int MAX_SELECT = 3;
    private GridView gridView;
    /**
     * Static, so picks survive across launches of this screen; this class only adds to it, never
     * clears it.
     */
    public static ArrayList<GalleryCustomItem> LIST_SELECT = new ArrayList<>();
    private GalleryAdapter adapter;
    private View progressBar;

    @Override
    protected int getResIdLayout() {
        return R.layout.gallery_custom_layout;
    }

    @Override
    protected void initView() {
        progressBar = findViewById(R.id.gallery_custom_progressbar);
        gridView = (GridView) findViewById(R.id.gallery_custom_gridview);
    }

    @Override
    protected void initData() {
        gridView.setNumColumns(3);
        gridView.setFastScrollEnabled(true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels and density are handed to the adapter to size the cells.
        float imageWidth = dm.widthPixels;
        float screenDensity = dm.density;
        adapter = new GalleryAdapter(this, imageWidth, screenDensity);
        gridView.setOnItemClickListener(this);
        adapter.setMultiplePick(true);
        gridView.setAdapter(adapter);

        // Guards the static list before loadFullImage iterates it.
        if (LIST_SELECT == null) {
            LIST_SELECT = new ArrayList<>();
        }

        loadFullImage();
    }

    private void loadFullImage() {
        progressBar.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        // The worker thread only adds a 300 ms delay; the MediaStore query itself runs inside
        // runOnUiThread while the progress bar is visible.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ArrayList<GalleryCustomItem> arrLoad = getGalleryPhotos();
                        // skip images that are already selected
                        for (int i = 0; i < LIST_SELECT.size(); i++) {
                            for (int j = 0; j < arrLoad.size(); j++) {
                                if (arrLoad.get(j).getSdcardPath().equals(LIST_SELECT.get(i).getSdcardPath())) {
                                    arrLoad.remove(j);
                                    break;
                                }
                            }
                        }
                        adapter.addAll(arrLoad);
                        progressBar.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An already-selected cell is being deselected, which is always allowed.
        boolean bRemove = adapter.getItem(position).isSeleted();
        // Example: 2 earlier picks and 1 current pick give 3, which reaches MAX_SELECT and blocks
        // a new pick with a toast.
        if (!bRemove && LIST_SELECT.size() + adapter.getSelected().size() >= MAX_SELECT) {
            ToastHDV.show(getActivity(), getActivity().getString(R.string.feedback_max_image));
        } else {
            adapter.changeSelection(view, position);
        }
    }

    public void clickCancel(View v) {
        finish();
    }

    public void clickOk(View v) {
        ArrayList<GalleryCustomItem> arrSelect = adapter.getSelected();
        // No duplicates arise here because already-selected images were removed from the grid.
        LIST_SELECT.addAll(arrSelect);
        finish();
    }

    private ArrayList<GalleryCustomItem> getGalleryPhotos() {
        ArrayList<GalleryCustomItem> galleryList = new ArrayList<>();
        // MediaStore.Files exists only from API 11, so older devices get an empty list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return galleryList;
        }
        try {
            String[] proj = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.TITLE};
            // Keeps only rows whose media type is image.
            String selectionClause = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            Uri external = MediaStore.Files.getContentUri("external");
            CursorLoader cl = new CursorLoader(getActivity(), external, proj,
                    selectionClause, null, MediaStore.Images.Media.DATE_ADDED
                    + " ASC");
            // Calling loadInBackground directly runs the query on the current thread.
            Cursor imageCursor = cl.loadInBackground();
            if (imageCursor != null && imageCursor.getCount() > 0) {
                while (imageCursor.moveToNext()) {
                    // A row that fails is skipped and the others are still read.
                    try {
                        String data = imageCursor.getString(imageCursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        GalleryCustomItem item = new GalleryCustomItem();
                        item.setSdcardPath(data);
                        galleryList.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (imageCursor != null)
                imageCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, so a failed query still returns an empty list.
        Collections.reverse(galleryList);
        return galleryList;
    }
}
