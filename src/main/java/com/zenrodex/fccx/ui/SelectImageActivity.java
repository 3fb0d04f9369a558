/*
 * Lists every image path from MediaStore in a grid with a check box on each. It tracks the picks
 * in selection order, capped at the requested count. paths is filled once in onCreate and backs
 * both the adapter and the click handler. selected drives the check boxes and the counter on the
 * 完成 button. Pressing 完成 copies each picked file to a fresh name before the activity hands back
 * the result and finishes.
 */
package com.zenrodex.fccx.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.base.Constant;
import com.zenrodex.fccx.bean.AlbumItem;
import com.zenrodex.fccx.utils.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Album picker: the device's images (MediaStore), newest first. Up to the "limit" extra may be marked;
 * 完成 copies each into Constant.CACHE_DIR_IMAGE (the FileProvider folder, where the crop then writes
 * over the copy, not the original) and returns them as "images", an ArrayList of AlbumItem.
 */
public class SelectImageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * This is the most images that can be marked at once. It comes from the "limit" extra and
     * defaults to 1.
     */
    private int limit;
    /**
     * These are the file paths of every image, newest first, indexed the same way as the grid's
     * positions.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * These are the picked paths in the order they were picked, so index 0 is always the oldest
     * pick. Paths are never duplicated here, because a path is only added after removing it
     * failed.
     */
    private final List<String> selected = new ArrayList<>();
    private TextView complete;
    private ImageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        setTitle("相册");
        // The counter text and the replace-oldest rule in onItemClick both read limit, so it must
        // be set before any click.
        limit = getIntent().getIntExtra("limit", 1);
        complete = findViewById(R.id.complete);
        complete.setOnClickListener(this);
        // Only the DATA column is requested, so column 0 of each row is the file path. Sorting by
        // DATE_ADDED descending puts the newest image first. When the query returns null, the grid
        // is simply empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        GridView gridView = findViewById(R.id.gridView);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        showCount();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = paths.get(position);
        // A successful remove means the tap was on a picked image, which unpicks it. Otherwise the
        // tap adds it. For example, with limit 3 and picks [a, b, c], tapping d gives [b, c, d].
        if (!selected.remove(path)) {
            // At the limit the earliest pick gives way to the new one.
            if (selected.size() >= limit) {
                selected.remove(0);
            }
            selected.add(path);
        }
        // The whole grid is redrawn so that every visible check box rereads selected, including
        // the one whose pick was dropped.
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        // For example, two picks out of three read "完成(2/3)".
        complete.setText("完成(" + selected.size() + "/" + limit + ")");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.complete) {
            if (selected.isEmpty()) {
                Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<AlbumItem> images = new ArrayList<>();
            try {
                for (String path : selected) {
                    // Each copy gets a random 32-character name ending in ".jpg", so repeated
                    // picks never overwrite one another.
                    File copy = new File(Constant.CACHE_DIR_IMAGE, CommonUtils.getUUID() + ".jpg");
                    copy(path, copy);
                    images.add(new AlbumItem(copy.getPath()));
                }
            } catch (IOException e) {
                // Any failed copy cancels the whole result. The activity stays open and returns
                // nothing.
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("images", images));
            finish();
        }
    }

    /**
     * Streams the file in 8 KB chunks and writes only the bytes each read returned, since the last
     * chunk is usually short. The try block closes both streams even when a read or write throws.
     */
    private static void copy(String from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * This adapter draws the grid straight from paths and selected.
     */
    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled cells are reused, so the image and the check box below must be set
                // every time to clear what the cell showed before.
                convertView = getLayoutInflater().inflate(R.layout.item_select_image, parent, false);
            }
            String path = paths.get(position);
            Glide.with(SelectImageActivity.this).load(new File(path)).placeholder(R.color.color_bbbbbb).centerCrop()
                    .into((ImageView) convertView.findViewById(R.id.image));
            ((CheckBox) convertView.findViewById(R.id.check)).setChecked(selected.contains(path));
            return convertView;
        }
    }
}
