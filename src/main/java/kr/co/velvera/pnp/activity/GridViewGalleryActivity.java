/*
 * Gathers the names of the files directly inside the folders named by the images_path and
 * videos_path extras, image names first, and shows them in a grid with one text cell each.
 */
package kr.co.velvera.pnp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Lists the files in the image and video folders it is handed. */
public class GridViewGalleryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> names = new ArrayList<String>();
		for (String key : new String[] { "images_path", "videos_path" }) {
			// list returns null when the folder is missing or is not a directory, and the null
			// check skips it; an extra that is absent makes new File throw a NullPointerException.
			String[] files = new File(getIntent().getStringExtra(key)).list();
			if (files != null) {
				for (String file : files) {
					names.add(file);
				}
			}
		}
		GridView grid = new GridView(this);
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		setContentView(grid);
	}
}
