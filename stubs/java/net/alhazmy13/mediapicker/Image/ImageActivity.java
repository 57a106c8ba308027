// Stand-in for the MediaPicker library's ImageActivity: lists the jpg/png files of the device's
// Pictures and DCIM directories; one tap picks a file, or, when several are allowed, taps mark files
// and OK confirms. Finishes with RESULT_OK and the ArrayList<String> "EXTRA_IMAGE_PATH".
package net.alhazmy13.mediapicker.Image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImageActivity extends Activity {
	private final ArrayList<String> paths = new ArrayList<String>();
	private ListView listView;
	private boolean allowMultiple;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allowMultiple = getIntent().getBooleanExtra(ImagePicker.EXTRA_ALLOW_MULTIPLE, false);
		// Only files already in Pictures and DCIM are offered; no camera capture or compression
		// happens here, unlike the real picker.
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		Collections.sort(paths);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView empty = new TextView(this);
		empty.setText("No images");
		listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, allowMultiple
				? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_1, paths));
		listView.setEmptyView(empty);
		layout.addView(empty);
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		if (allowMultiple) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			Button ok = new Button(this);
			ok.setText("OK");
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> chosen = new ArrayList<String>();
					SparseBooleanArray checked = listView.getCheckedItemPositions();
					for (int i = 0; i < paths.size(); i++) {
						if (checked != null && checked.get(i)) chosen.add(paths.get(i));
					}
					if (chosen.size() > 0) finishWith(chosen);
				}
			});
			layout.addView(ok);
		} else {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ArrayList<String> chosen = new ArrayList<String>();
					chosen.add(paths.get(position));
					finishWith(chosen);
				}
			});
		}
		setContentView(layout);
	}

	private void collect(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) return;
		for (File file : files) {
			if (file.isDirectory()) {
				collect(file);
			} else {
				String name = file.getName().toLowerCase();
				if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
					paths.add(file.getAbsolutePath());
				}
			}
		}
	}

	private void finishWith(ArrayList<String> chosen) {
		Intent data = new Intent();
		data.putExtra(ImagePicker.EXTRA_IMAGE_PATH, chosen);
		setResult(RESULT_OK, data);
		finish();
	}
}
