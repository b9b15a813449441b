package com.telvero.APPuntidianatomia.promo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.telvero.APPuntidianatomia.promo.core.Utils;

/**
 * Base of the screens that include theme_layout. Its three buttons call onClickThemeOne/Two/Three
 * (android:onClick), which store ThemeType 1, 2 or 3 in the "ThemeColor" preferences and tell the
 * listener, which recolours the screen. Subclasses slide the bar themselves.
 */
public class ThemeBaseActivity extends Activity {

	private IThemeListener listener;

	/**
	 * Only stores the listener; the views may not be bound yet.
	 */
	public void themeListenerCallBack(IThemeListener listener) {
		this.listener = listener;
	}

	public void onClickThemeOne(View view) {
		saveThemeType(Utils.THEME_ONE);
		if (listener != null) {
			listener.onThemeOne();
		}
	}

	public void onClickThemeTwo(View view) {
		saveThemeType(Utils.THEME_TWO);
		if (listener != null) {
			listener.onThemeTwo();
		}
	}

	public void onClickThemeThree(View view) {
		saveThemeType(Utils.THEME_THREE);
		if (listener != null) {
			listener.onThemeThree();
		}
	}

	private void saveThemeType(int type) {
		SharedPreferences.Editor editor = getSharedPreferences("ThemeColor", MODE_PRIVATE).edit();
		editor.putInt("ThemeType", type);
		editor.commit();
	}
}
