/*
 * Reads images, 3D model streams and audio out of the app's APK expansion zip, which the
 * constructor opens once and keeps in zipResourceFile. Each image method opens an entry stream
 * into the shared inputStream field, decodes it with BitmapFactory and closes it, while the OBJ
 * and MTL getters hand the still-open stream back instead. The two downsampling decoders share
 * calculateInSampleSize, and loadModelFromStream turns an OBJ/MTL stream pair into one merged jPCT
 * object.
 */
package com.telvero.APPuntidianatomia.promo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * This class bind image to views,intitating input stream of resourcse when
 * constructor is called
 * 
 */

public class BindImageFromExpansableFile {

  //global variables declaration
  ZipResourceFile zipResourceFile;
  /**
   * Holds whichever entry stream was opened last; every method reassigns it, so it is a scratch
   * slot rather than per-image state.
   */
  InputStream inputStream;
  Bitmap bitmap;
  /**
   * Result of the last loadModelFromStream call, kept as a field, so a load that throws returns
   * whatever this held at that point.
   */
  Object3D model3D;

  public BindImageFromExpansableFile(Context context) {

	try {
	  // On failure the IOException is only printed and zipResourceFile stays null for every later
	  // call.
	  zipResourceFile =
	    APKExpansionSupport.getAPKExpansionZipFile(context, 23, 0);
	} catch (IOException e) {
	  e.printStackTrace();
	}
  }

  public void addImageToView(View v, String imageName, boolean setBackGround) {

	try {
	  inputStream = zipResourceFile.getInputStream(imageName);// getting
															  // inputStream
															  // of
															  // reequested
															  // image name
	  BitmapFactory.Options bfo = new BitmapFactory.Options();
	  // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of the default ARGB_8888
	  // config.
	  bfo.inPreferredConfig = Bitmap.Config.RGB_565;
	  Bitmap b = BitmapFactory.decodeStream(inputStream, null, bfo);
	  if (inputStream != null) {
		inputStream.close();
	  }
	  BitmapDrawable ob = new BitmapDrawable(b);
	  // An ImageView gets the drawable as its image unless setBackGround is true; any other view
	  // can only take it as background.
	  if (v instanceof ImageView) {
		ImageView myView = (ImageView) v;
		if (!setBackGround) {
		  myView.setImageDrawable(ob);
		} else {
		  myView.setBackgroundDrawable(ob);
		}
	  } else {
		v.setBackgroundDrawable(ob);
	  }
	} catch (IOException e) {
	  e.printStackTrace();
	}
  }

  public BitmapDrawable getBitmapDrawable(String ImageName) {
	BitmapDrawable ob = null;
	try {
	  inputStream = zipResourceFile.getInputStream(ImageName);
	  BitmapFactory.Options bfo = new BitmapFactory.Options();
	  // inScaled false keeps the decoded size equal to the stored pixels with no density scaling,
	  // and inSampleSize 1 keeps full resolution.
	  bfo.inScaled = false;
	  bfo.inPreferredConfig = Bitmap.Config.RGB_565;
	  bfo.inSampleSize = 1;
	  Bitmap b = BitmapFactory.decodeStream(inputStream, null, bfo);
	  if (inputStream != null) {
		inputStream.close();
	  }
	  ob = new BitmapDrawable(b);
	  ob.setCallback(null);

	  System.gc();

	} catch (IOException e) {
	  e.printStackTrace();

	}

	return ob;
  }
  /**
   * Same decode as getBitmapDrawable but returns the raw Bitmap; it stays null when opening the
   * entry throws.
   */
  public Bitmap getBitmap(String ImageName) {
	Bitmap b=null;
	try {
	  inputStream = zipResourceFile.getInputStream(ImageName);
	  BitmapFactory.Options bfo = new BitmapFactory.Options();
	  bfo.inScaled = false;
	  bfo.inSampleSize = 1;
	  bfo.inPreferredConfig = Bitmap.Config.RGB_565;
	   b = BitmapFactory.decodeStream(inputStream, null, bfo);
	  if (inputStream != null) {
		inputStream.close();
	  }
	  

	} catch (IOException e) {
	  e.printStackTrace();

	}

	return b;
  }

  /**
   * Two-pass decode capped near 2000x1600: the bounds pass fills outWidth and outHeight without
   * allocating pixels, then the real decode uses the power-of-two sample size computed from them.
   */
  public Bitmap getBitmapForSimulation(String ImageName) {
	Bitmap b=null;
	try {
	  inputStream = zipResourceFile.getInputStream(ImageName);
	  BitmapFactory.Options options = new BitmapFactory.Options();
	  options.inJustDecodeBounds = true;
	  BitmapFactory.decodeStream(inputStream, null, options);
	  options.inSampleSize = calculateInSampleSize(options, 2000, 1600);
	  options.inJustDecodeBounds = false;
	  if (inputStream != null) {
		inputStream.close();
	  }
	  // The bounds pass has read the stream, so the picture is decoded from a new one.
	  inputStream = zipResourceFile.getInputStream(ImageName);
	  b = BitmapFactory.decodeStream(inputStream, null, options);
	  if (inputStream != null) {
		inputStream.close();
	  }
	} catch (IOException e) {
	  e.printStackTrace();

	}
	return b;	

  }

  /**
   * Returns the entry stream still open, so closing it is left to the caller; on IOException it
   * returns null.
   */
  public InputStream getObJStream(String ImageName) {

	try {
	  inputStream = zipResourceFile.getInputStream(ImageName);
	} catch (IOException e) {
	  e.printStackTrace();
	  inputStream = null;
	}
	return inputStream;
  }

  public InputStream getMtlStream(String ImageName) {

	try {
	  inputStream = zipResourceFile.getInputStream(ImageName);
	} catch (IOException e) {
	  e.printStackTrace();
	  inputStream = null;
	}
	return inputStream;
  }

  public AssetFileDescriptor getAudioStream(String soundName) {

	// Only the base name is passed in and ".mp3" is appended, so the zip entries must carry that
	// extension.
	return zipResourceFile.getAssetFileDescriptor(soundName + ".mp3");
  }

  /**
   * Doubles the sample size while both half-dimensions divided by it stay above the request. With
   * 2000x1600, an 8000x6400 image halves to 4000x3200; 3200/1 > 1600 and 4000/1 > 2000 give 2,
   * then 3200/2 is not above 1600, so 2 is returned. A 4000x3200 image returns 1, since 1600 is
   * not above 1600.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options,
    int reqWidth, int reqHeight) {
	// Raw height and width of image
	final int height = options.outHeight;
	final int width = options.outWidth;
	int inSampleSize = 1;

	if (height > reqHeight || width > reqWidth) {
	  final int halfHeight = height / 2;
	  final int halfWidth = width / 2;

	  // Calculate the largest inSampleSize value that is a power of 2 and
	  // keeps both
	  // height and width larger than the requested height and width.
	  while ((halfHeight / inSampleSize) > reqHeight
	    && (halfWidth / inSampleSize) > reqWidth) {
		inSampleSize *= 2;
	  }
	}

	return inSampleSize;
  }

  /**
   * Same two-pass approach on a single stream, wrapped and marked so it can be rewound rather than
   * reopened; the Integer.MAX_VALUE mark limit lets the buffer grow to cover everything the bounds
   * pass reads.
   */
  public static Bitmap decodeSampledBitmapFromResource(InputStream res,
    int reqWidth, int reqHeight) {

	// First decode with inJustDecodeBounds=true to check dimensions
	final BitmapFactory.Options options = new BitmapFactory.Options();
	options.inJustDecodeBounds = true;
	// The bounds pass reads the stream; the mark lets the decode below start again from the top.
	res = new BufferedInputStream(res);
	res.mark(Integer.MAX_VALUE);
	BitmapFactory.decodeStream(res, null, options);

	// Calculate inSampleSize
	options.inSampleSize =
	  calculateInSampleSize(options, reqWidth, reqHeight);

	// Decode bitmap with inSampleSize set
	options.inJustDecodeBounds = false;
	try {
	  // If reset fails, the exception is only printed and the second decode reads on from wherever
	  // the stream stopped.
	  res.reset();
	} catch (IOException e) {
	  e.printStackTrace();
	}
	return BitmapFactory.decodeStream(res, null, options);
  }

  /**
   * Each part from loadOBJ is centered on the origin, given fixed rotations that rotateMesh bakes
   * into its vertices, and merged into one object. That object is rebuilt after each merge, with
   * its pivot at the origin. A RuntimeException is printed, and the model field is returned as it
   * stands.
   */
  public Object3D loadModelFromStream(InputStream objStream, InputStream mtlStream,
    float scale) throws UnsupportedEncodingException {

	try {
	  // mtlStream is read as the material stream for the OBJ in objStream.
	  Object3D[] model = Loader.loadOBJ(objStream, mtlStream, scale);
	  model3D = new Object3D(13);
	  for (int i = 0; i < model.length; i++) {
		Object3D temp = model[i];
		temp.setCenter(SimpleVector.ORIGIN);
		temp.rotateX(-15.707963f);
		temp.rotateY(-157.07964f);
		temp.rotateZ(-314.15927f);
		temp.rotateMesh();
		temp.setTransparency(1);
		model3D = Object3D.mergeObjects(model3D, temp);
		model3D.build();
		model3D.setRotationPivot(new SimpleVector(0, 0, 0));
	  }
	} catch (RuntimeException re) {
	  re.printStackTrace();
	}

	return model3D;
  }
}
