package com.telvero.APPuntidianatomia.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.expansion.downloader.SampleDownloaderActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the terms of use (type 1, R.raw.disclaimer) or the credits (type 2, R.raw.credits). Until
 * the terms have been accepted once ("entryKey" in the "TermFirstEntry" preferences), the terms
 * offer Accept and Decline instead of the close control: Accept stores the key and starts the
 * intro narration that MainActivity.onResume skipped; Decline closes the app.
 */
public class TermsOfUseDialog extends Dialog {

	private final Context context;
	private final int type;

	public TermsOfUseDialog(Context context, int type) {
		super(context);
		// getContext() is a theme wrapper, so the caller's context is kept to reach the activity.
		this.context = context;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.terms_of_use);

		final SharedPreferences pref = getContext().getSharedPreferences("TermFirstEntry",
				Context.MODE_PRIVATE);
		boolean firstRun = type == 1 && pref.getString("entryKey", "").trim().length() == 0;

		TextView title = (TextView) findViewById(R.id.txtview_terms);
		title.setText(type == 1 ? "Termini di utilizzo" : "Crediti");
		WebView webView = (WebView) findViewById(R.id.webview_disclimer);
		webView.loadDataWithBaseURL(null, readRaw(type == 1 ? R.raw.disclaimer : R.raw.credits),
				"text/html", "utf-8", null);

		View close = findViewById(R.id.imageView_close);
		View accept = findViewById(R.id.btn_accept);
		View decline = findViewById(R.id.btn_decline);
		close.setVisibility(firstRun ? View.GONE : View.VISIBLE);
		accept.setVisibility(firstRun ? View.VISIBLE : View.GONE);
		decline.setVisibility(firstRun ? View.VISIBLE : View.GONE);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("entryKey", "accepted");
				editor.commit();
				dismiss();
				if (context instanceof MainActivity
						&& SampleDownloaderActivity.expansionFilesDelivered(context)) {
					MainActivity.audio = new HumanAnatomyAudio("intro", context);
				}
			}
		});
		decline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
	}

	private String readRaw(int id) {
		InputStream in = getContext().getResources().openRawResource(id);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
