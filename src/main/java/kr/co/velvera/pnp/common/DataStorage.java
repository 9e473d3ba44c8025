/*
 * Returns the app's one private SharedPreferences file, named "data", so every caller reads and
 * writes the same values.
 */
package kr.co.velvera.pnp.common;

import android.content.Context;
import android.content.SharedPreferences;

public class DataStorage {

	public static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences("data", Context.MODE_PRIVATE);
	}

}
