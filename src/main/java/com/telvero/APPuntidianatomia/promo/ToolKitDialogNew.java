/*
 * Runs a full-screen drawing overlay over the host page: the user sketches freehand, draws shapes,
 * erases, and can save a screenshot of the page with the sketch on top. onCreateView builds
 * MyDrawView and gives every toolbar button a MyTouchListener, which changes the view's mode,
 * colour and stroke width and opens or closes the four sub-menus through setLayoutVisibility. The
 * outer fields mPath, mPaint, mCanvas and strokeWidth are shared with the inner view: its
 * constructor creates the path and paint and onSizeChanged binds the canvas, so the view must
 * exist before mPaint is touched. Saving first checks storage permission, then layers the
 * activity's view and this dialog's view into one bitmap and writes a PNG into a folder named
 * after the app. The host activity must be ViewPagerFragmentActivity, whose static flag is set
 * while the overlay is open.
 */
package com.telvero.APPuntidianatomia.promo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ToolKitDialogNew extends DialogFragment{
	Bitmap myBitmap;
	/**
	 * Canvas over MyDrawView's offscreen bitmap; it stays null until the view's onSizeChanged
	 * runs, and every committed stroke, shape and erase is drawn through it.
	 */
	private Canvas mCanvas;
	/**
	 * Freehand path in progress, shared by touch_start, touch_move and onDraw; it is reset on
	 * finger lift, so it exists only while a stroke is under way.
	 */
	private Path mPath;
	/**
	 * Paint shared by live previews and committed drawing; MyDrawView's constructor creates it, so
	 * it is null until onCreateView constructs that view.
	 */
	private Paint mPaint;
	MyDrawView myDrawView;
	/**
	 * Stroke width in pixels, written by MyDrawView.setStrokeWidth and applied to mPaint on each
	 * live draw and on finger lift.
	 */
	private int strokeWidth;
	private ImageButton imgbtn_pen, imgbtn_paint, imgbtn_shape,imgbtn_eraser,imgbtn_save;
	private LinearLayout paintLayout, shapeLayout, eraserLayout,strokeLayout;
	private ImageButton imgbtn_Stroke;
	/**
	 * Comes from the int argument stored under "key"; indexes 0 and 2 choose one toolkit
	 * animation, and indexes 2 and 3 hide the save button.
	 */
	private int pageIndex;
	Animation animFadein;
	TextView lineOnly5;
	AnimationDrawable[] animation = new AnimationDrawable[30];
	 /**
	  * Preferences that record whether storage permission has been asked for before; once that is
	  * true, a later denied save can offer the settings dialog.
	  */
	 private SharedPreferences permissionStatus;
	    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
	    /**
	     * Request code passed with the app-details settings intent started from the Grant button.
	     */
	    private static final int REQUEST_PERMISSION_SETTING = 101;
	    /**
	     * Set when the user chooses Grant and is sent to the app's settings screen.
	     */
	    private boolean sentToSettings = false;


	    /**
	     * Clears the window background to transparent, stretches the window to full size and
	     * removes the dim layer, so the page beneath shows undimmed under the drawing surface.
	     */
	    @Override public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        Window window = getDialog().getWindow();
	        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    }
	/**
	 * The full-screen, title-less theme lets the overlay cover the whole page; callers must still
	 * set an arguments Bundle, since onCreateView reads getArguments() and fails without one.
	 */
	public static ToolKitDialogNew newInstance() {
		ToolKitDialogNew frag = new ToolKitDialogNew();
		 frag.setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		return frag;
	}

	/**
	 * Undoes the flag and the button hiding done in onCreateView. The cast requires the host to be
	 * ViewPagerFragmentActivity.
	 */
	@Override
	public void onDestroyView()
	{
		((ViewPagerFragmentActivity)getActivity()).showToolKitButton();
		ViewPagerFragmentActivity.isNotesClicked=false;
		super.onDestroyView();

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Tells the host that the notes overlay is open; onDestroyView sets the flag back to
		// false.
		ViewPagerFragmentActivity.isNotesClicked=true;
		View view = inflater.inflate(R.layout.toolkit_dialog, container,
				false);
		 final RelativeLayout  parent = (RelativeLayout) view.findViewById(R.id.main_layout);
		// Must come before any use of mPaint below, because this constructor is what creates the
		// shared mPath and mPaint.
		myDrawView=new MyDrawView(getActivity());
		  parent.addView(myDrawView);
  
		Bundle mArgs = getArguments();
		  // An arguments Bundle that lacks "key" yields 0 here, which picks the first animation
		  // and keeps the save button visible.
		  pageIndex = mArgs.getInt("key");

		// Starting tool state is red freehand at width 4, the same width the first stroke button
		// sets.
		myDrawView.setColor(getResources().getColor(R.color.tool_red));
		myDrawView.setStrokeWidth(4);
		myDrawView.setMode(Line.FREE_HAND);

		// setColor only stores the colour for the next draw, so the shared paint is set here as
		// well.
		mPaint.setColor(getResources().getColor(R.color.tool_red));
		
		final ImageButton imgbtn_toolKit = (ImageButton) view.findViewById(R.id.imgbtn_toolKit);
		
		
		 // Pages 0 and 2 get one frame animation on the toolkit button; every other index gets the
		 // other one.
		 if(pageIndex==0 || pageIndex ==2)
		 {
			 
			 imgbtn_toolKit.setBackgroundResource(R.drawable.tool_sequence1);
		 }
		 else
		 
		 {
			 imgbtn_toolKit.setBackgroundResource(R.drawable.tool_seq_animation);
		 }
		 

		 // The cast assumes both background resources are frame animations; the image set after
		 // the delay below replaces the animation.
		 final AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_toolKit.getBackground();
		 
		 frameAnimation.start();
		 // One-shot makes this run play through once and then stop, rather than loop.
		 frameAnimation.setOneShot (true);
		
		 final RelativeLayout outsideTools = (RelativeLayout) view.findViewById(R.id.outsideTools);
		
		 
		 // After 1300 ms the animated background is replaced by a static image and the tool row
		 // appears, so the tools show up once the opening animation has had time to play.
		 final Handler handler = new Handler(); 
		    handler.postDelayed(new Runnable() { 
		         public void run() { 
		             
		    imgbtn_toolKit.setBackgroundResource(R.drawable.took);
		    outsideTools.setVisibility(View.VISIBLE);
				
		         } 
		    }, 1300);
		    // Separator that is hidden together with the save button below.
		    lineOnly5=(TextView)view.findViewById(R.id.lineOnly5);
		    
		// The four sub-menus that setLayoutVisibility switches, in the order paint, shape, eraser,
		// stroke.
		paintLayout = (LinearLayout) view.findViewById(R.id.paintLayout);
		shapeLayout = (LinearLayout) view.findViewById(R.id.shapeLayout);
		eraserLayout = (LinearLayout) view.findViewById(R.id.eraserLayout);
		strokeLayout = (LinearLayout) view.findViewById(R.id.StrokeLayout);
		imgbtn_pen = (ImageButton) view.findViewById(R.id.imgbtn_pen);
		// Each listener instance holds no state and branches on the pressed view's id, so every
		// button below shares the same dispatch logic.
		imgbtn_pen.setOnTouchListener(new MyTouchListener());

		imgbtn_paint = (ImageButton) view.findViewById(R.id.imgbtn_paint);
		imgbtn_paint.setOnTouchListener(new MyTouchListener());

		// Colour swatches: each one sets the drawing colour and closes the palette.
		ImageButton imgbtn_paintLightBlue = (ImageButton) view.findViewById(R.id.imgbtn_paintLightBlue);
		imgbtn_paintLightBlue.setOnTouchListener(new MyTouchListener());
		
		
		ImageButton imgbtn_paintDarkBlue = (ImageButton) view.findViewById(R.id.imgbtn_paintDarkBlue);
		imgbtn_paintDarkBlue.setOnTouchListener(new MyTouchListener());
		

		ImageButton imgbtn_paintDarkGreen = (ImageButton) view.findViewById(R.id.imgbtn_paintDarkGreen);
		imgbtn_paintDarkGreen.setOnTouchListener(new MyTouchListener());

		ImageButton imgbtn_paintLightGreen = (ImageButton) view.findViewById(R.id.imgbtn_paintLightGreen);
		imgbtn_paintLightGreen.setOnTouchListener(new MyTouchListener());

		ImageButton imgbtn_paintWhite = (ImageButton) view.findViewById(R.id.imgbtn_paintWhite);
		imgbtn_paintWhite.setOnTouchListener(new MyTouchListener());

		ImageButton imgbtn_paintRose = (ImageButton) view.findViewById(R.id.imgbtn_paintRose);
		imgbtn_paintRose.setOnTouchListener(new MyTouchListener());

		ImageButton imgbtn_paintViolet = (ImageButton) view.findViewById(R.id.imgbtn_paintViolet);
		imgbtn_paintViolet.setOnTouchListener(new MyTouchListener());
		
		ImageButton imgbtn_paintRed = (ImageButton) view.findViewById(R.id.imgbtn_paintRed);
		imgbtn_paintRed.setOnTouchListener(new MyTouchListener());

		ImageButton imgbtn_paintOrange = (ImageButton) view.findViewById(R.id.imgbtn_paintOrange);
		imgbtn_paintOrange.setOnTouchListener(new MyTouchListener());

		ImageButton imgbtn_paintBlack = (ImageButton) view.findViewById(R.id.imgbtn_paintBlack);
		imgbtn_paintBlack.setOnTouchListener(new MyTouchListener());

		
		imgbtn_shape = (ImageButton) view.findViewById(R.id.imgbtn_shape);
		imgbtn_shape.setOnTouchListener(new MyTouchListener());

		// Shape choices: each one switches MyDrawView to one of the Line mode constants.
		ImageButton imgbtn_shapeRectangle = (ImageButton) view.findViewById(R.id.imgbtn_shapeRectangle);
		imgbtn_shapeRectangle.setOnTouchListener(new MyTouchListener());

		ImageButton imgbtn_shapeLine = (ImageButton) view.findViewById(R.id.imgbtn_shapeLine);
		imgbtn_shapeLine.setOnTouchListener(new MyTouchListener());

		ImageButton imgbtn_shapeRound = (ImageButton) view.findViewById(R.id.imgbtn_shapeRound);
		imgbtn_shapeRound.setOnTouchListener(new MyTouchListener());

		ImageButton imgbtn_shapeTriangle = (ImageButton) view.findViewById(R.id.imgbtn_shapeTriangle);
		imgbtn_shapeTriangle.setOnTouchListener(new MyTouchListener());
		
		ImageButton imgbtn_shapePolygon = (ImageButton) view.findViewById(R.id.imgbtn_shapePolygon);
		imgbtn_shapePolygon.setOnTouchListener(new MyTouchListener());


		imgbtn_eraser = (ImageButton) view.findViewById(R.id.imgbtn_eraser);
		imgbtn_eraser.setOnTouchListener(new MyTouchListener());

		// Erase switches to eraser mode; delete wipes the whole drawing at once.
		ImageButton imgbtn_erase = (ImageButton) view.findViewById(R.id.imgbtn_erase);
		imgbtn_erase.setOnTouchListener(new MyTouchListener());

		ImageButton imgbtn_delete = (ImageButton) view.findViewById(R.id.imgbtn_delete);
		imgbtn_delete.setOnTouchListener(new MyTouchListener());

		imgbtn_Stroke = (ImageButton) view.findViewById(R.id.imgbtn_Stroke);
		imgbtn_Stroke.setOnTouchListener(new MyTouchListener());
      // stroke width buttons
		ImageButton imgbtn_Stroke1 = (ImageButton) view.findViewById(R.id.imgbtn_Stroke1);
		imgbtn_Stroke1.setOnTouchListener(new MyTouchListener());

		// The four stroke buttons set widths of 4, 7, 10 and 13 pixels in MyTouchListener.
		ImageButton imgbtn_Stroke2 = (ImageButton) view.findViewById(R.id.imgbtn_Stroke2);
		imgbtn_Stroke2.setOnTouchListener(new MyTouchListener());
		
		ImageButton imgbtn_Stroke3 = (ImageButton) view.findViewById(R.id.imgbtn_Stroke3);
		imgbtn_Stroke3.setOnTouchListener(new MyTouchListener());
		
		ImageButton imgbtn_Stroke4 = (ImageButton) view.findViewById(R.id.imgbtn_Stroke4);
		imgbtn_Stroke4.setOnTouchListener(new MyTouchListener());
		
		imgbtn_save = (ImageButton) view.findViewById(R.id.imgbtn_save);
		imgbtn_save.setOnTouchListener(new MyTouchListener());
		// Net effect of this block and the next: save and its separator are hidden when pageIndex is
		// 2 or 3, and save is visible otherwise.
		if(pageIndex==3)
		{
			imgbtn_save.setVisibility(View.INVISIBLE);
			lineOnly5.setVisibility(View.INVISIBLE);
		}
		else
		{
			imgbtn_save.setVisibility(View.VISIBLE);
		}
		
		if(pageIndex==2)
		{
		
			imgbtn_save.setVisibility(View.INVISIBLE);
			lineOnly5.setVisibility(View.INVISIBLE);
		}
		else if(pageIndex!=3)
		{
			imgbtn_save.setVisibility(View.VISIBLE);
		}
// Consumes every event on the toolkit button, so only the lift has an effect.
imgbtn_toolKit.setOnTouchListener(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The dialog closes when the finger lifts, not on press.
			if (event.getAction()==MotionEvent.ACTION_UP) {
				dismiss();
			}
			return true;
		}
	});
		((ViewPagerFragmentActivity) getActivity()).hideToolKitButton();
		return view;
	}

	
	/**
	 * Drawing surface. Finished strokes and shapes are painted into mBitmap through the outer
	 * mCanvas. While a finger is down, onDraw previews the current shape from beginCoordinate to
	 * endCoordinate on the screen canvas only, and ACTION_UP then commits that shape to the
	 * bitmap.
	 */
	class MyDrawView extends View {
		private Bitmap mBitmap;
		private float mX, mY;
		int width = 300;
		int height = 50;
		int current = 0;
		int oldPosition=0;
		/**
		 * True from a non-erase ACTION_DOWN until ACTION_UP; onDraw previews a shape only while it
		 * is set.
		 */
		boolean isDrawing = false;
		/**
		 * Drag start and latest point; ACTION_DOWN sets both to the touch point, so a tap with no
		 * move gives a shape of zero size.
		 */
		PointF beginCoordinate = new PointF();
		PointF endCoordinate = new PointF();
		/**
		 * Current colour, 0 until setColor runs; it is copied into mPaint on each live draw and on
		 * finger lift.
		 */
		private int color;
		/**
		 * Holds one of the Line constants; a value that a switch does not handle draws nothing
		 * there.
		 */
		int mode;
		/**
		 * Dither-only paint used to copy mBitmap onto the screen.
		 */
		private final Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		/**
		 * Creates the outer class's shared path and paint. The colour and width copied here are
		 * still the field defaults of 0; onDraw and ACTION_UP apply the current values later.
		 */
		public MyDrawView(Context c) {
			super(c);
			mPath = new Path();
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			mPaint.setColor(color);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeWidth(strokeWidth);
		}

		/**
		 * Starts a freehand stroke: it clears the previous path and records the start as the last
		 * accepted point.
		 */
		private void touch_start(float x, float y) {
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
		}
	
		/**
		 * Smooths the stroke with a quadratic curve that uses the last point as the control and
		 * ends at the midpoint between the last point and the new one. Moves of under 3 pixels on
		 * both axes are skipped to filter jitter. Example: last point (10,10) and new point
		 * (20,14) give a curve ending at (15,12), and (20,14) becomes the last point. The whole
		 * path is drawn into the bitmap again on every move.
		 */
		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			if (dx >= 3 || dy >= 3) {
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
			}
			mCanvas.drawPath(mPath, mPaint);
		}

		/**
		 * Only stores the colour; mPaint picks it up on the next preview or finger lift.
		 */
		public void setColor(int color) {
			this.color = color;
		}

		/**
		 * Writes the outer fragment's strokeWidth field, which onDraw and ACTION_UP read.
		 */
		public void setStrokeWidth(int strokewidth) {
			strokeWidth = strokewidth;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public void refresh() {
			invalidate();
		}

		/**
		 * Allocates a new full-size ARGB bitmap and canvas on each size change; pixels from the
		 * earlier bitmap are not carried over.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
		}

		/**
		 * Draws in three layers: the committed bitmap, then the freehand path in progress, then,
		 * while a finger is down, a preview of the current shape. The preview is never stored. The
		 * colour and width are applied after the path is drawn, so the path uses the paint's
		 * existing settings on that frame.
		 */
		@Override
		@SuppressLint("DrawAllocation")
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			canvas.drawPath(mPath, mPaint);
			if (isDrawing) {
				mPaint.setColor(color);
				mPaint.setStrokeWidth(strokeWidth);

				// Draw (animation effects)
				switch (mode) {
				case Line.OVAL:
					RectF circle = new RectF(beginCoordinate.x, beginCoordinate.y,
							endCoordinate.x, endCoordinate.y);
					canvas.drawOval(circle, mPaint);
					break;

				case Line.RECTANGLE:
					canvas.drawRect(beginCoordinate.x, beginCoordinate.y,
							endCoordinate.x, endCoordinate.y, mPaint);
					break;
				// Apex at the touch-down point. The second corner mirrors the drag end across the
				// start's x, at the drag end's y, and the third corner sits 10 pixels left of and
				// 10 pixels below the drag end. Example: begin (100,100) and end (150,200) give
				// corners (100,100), (50,200) and (140,210).
				case Line.TRIANGLE:
				{
					Path path = new Path();
					path.moveTo((int)beginCoordinate.x, beginCoordinate.y);
					path.lineTo((int)beginCoordinate.x - ((int)(endCoordinate.x) - (int)(beginCoordinate.x)) , (int)endCoordinate.y);
					path.lineTo((int)endCoordinate.x-10, (int)endCoordinate.y+10);
					path.close();
					canvas.drawPath(path, mPaint);
					break;
				}
				case Line.LINE:
					canvas.drawLine(beginCoordinate.x, beginCoordinate.y,
							endCoordinate.x, endCoordinate.y, mPaint);
					break;
				// Pentagon centred on the touch-down point. Its radius is the horizontal drag
				// distance, and the vertical drag is ignored. Vertices lie at 0, 72, 144, 216 and
				// 288 degrees, in steps of PI/2.5. Example: begin (100,100) and an end x of 150
				// give radius 50 and a first vertex at (150,100); a leftward drag gives a negative
				// radius, which places each vertex on the opposite side of the centre.
				case Line.POLYGON: 
				{
					double alpha = Math.PI / (2.5);
					Path path = new Path();
					float pnx = endCoordinate.x - beginCoordinate.x;
					path.reset();
					path.moveTo((float) (beginCoordinate.x + pnx * Math.cos(0)),
							(float) (beginCoordinate.y + pnx * Math.sin(0)));
					for (int i = 1; i < 5; i++)
						path.lineTo(
								(float) (beginCoordinate.x + pnx * Math.cos(alpha * i)),
								(float) (beginCoordinate.y + pnx * Math.sin(alpha * i)));
					path.close();
					canvas.drawPath(path, mPaint);
					break;
				}
				default:
					break;
				}
			}
		}

		/**
		 * Returns true for every event so that this view receives the whole gesture.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				beginCoordinate.x = event.getX();
				beginCoordinate.y = event.getY();
				endCoordinate.x = event.getX();
				endCoordinate.y = event.getY();

				// Clears a 20 by 20 pixel square to transparent straight away; the CLEAR transfer
				// mode ignores the paint colour, and no preview is shown.
				if (mode == Line.ERASE) {
					isDrawing = false;
					Paint erasePaint = new Paint();
					erasePaint.setColor(0);
					erasePaint.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.CLEAR));
					RectF r = new RectF(endCoordinate.x - 10, endCoordinate.y - 10,
							endCoordinate.x + 10, endCoordinate.y + 10);
					mCanvas.drawRect(r.left, r.top, r.right, r.bottom, erasePaint);

				} else {// draw
					isDrawing = true;// enable anim draw
					if (mode == Line.FREE_HAND) { // freehand
						touch_start(beginCoordinate.x, beginCoordinate.y);

					}
				}
				invalidate();
				break;

			// A move updates the drag end. Freehand and erase act on the bitmap at once, while the
			// shape modes rely on the redraw below to show the preview.
			case MotionEvent.ACTION_MOVE:
				endCoordinate.x = event.getX();
				endCoordinate.y = event.getY();
				switch (mode) {
				case Line.FREE_HAND:
					// freehand
					touch_move(endCoordinate.x, endCoordinate.y);
					break;
				case Line.ERASE:
					// erase
					Paint erasePaint = new Paint();
					erasePaint.setColor(0);
					erasePaint
							.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

					// A move erases a 40 by 40 square, twice the side of the square cleared on
					// touch-down.
					RectF r = new RectF(endCoordinate.x - 20, endCoordinate.y - 20,
							endCoordinate.x + 20, endCoordinate.y + 20);
					mCanvas.drawRect(r.left, r.top, r.right, r.bottom, erasePaint);
					break;

				}
				invalidate();
				break;

			// Commits the shape between the two points into the bitmap with the current colour and
			// width. Freehand strokes are already in the bitmap from touch_move.
			case MotionEvent.ACTION_UP:
				isDrawing = false;// disable anim rendering

				// Draw final
				mPaint.setColor(color);
				mPaint.setStrokeWidth(strokeWidth);

				switch (mode) {
				case Line.FREE_HAND:
					// Clearing the path stops onDraw from drawing the finished stroke again over
					// the bitmap.
					mPath.reset();
					break;
				case Line.OVAL:
					RectF circle = new RectF(beginCoordinate.x, beginCoordinate.y,
							endCoordinate.x, endCoordinate.y);
					mCanvas.drawOval(circle, mPaint);
					break;
				case Line.RECTANGLE:
					mCanvas.drawRect(beginCoordinate.x, beginCoordinate.y,
							endCoordinate.x, endCoordinate.y, mPaint);
					break;
				case Line.LINE:
					mCanvas.drawLine(beginCoordinate.x, beginCoordinate.y,
							endCoordinate.x, endCoordinate.y, mPaint);
					break;
				case Line.TRIANGLE:{
					Path path = new Path();
					path.moveTo((int)beginCoordinate.x, beginCoordinate.y);
					path.lineTo((int)beginCoordinate.x - ((int)(endCoordinate.x) - (int)(beginCoordinate.x)) , (int)endCoordinate.y);
					path.lineTo((int)endCoordinate.x-10, (int)endCoordinate.y+10);
					path.close();
					mCanvas.drawPath(path, mPaint);
					break;
				}
				
				case Line.POLYGON:
				{
					double alpha = Math.PI / (2.5);
					Path path = new Path();
					float pnx = endCoordinate.x - beginCoordinate.x;
					path.reset();
					path.moveTo((float) (beginCoordinate.x + pnx * Math.cos(0)),
							(float) (beginCoordinate.y + pnx * Math.sin(0)));
					for (int i = 1; i < 5; i++)
						path.lineTo(
								(float) (beginCoordinate.x + pnx * Math.cos(alpha * i)),
								(float) (beginCoordinate.y + pnx * Math.sin(alpha * i)));
					path.close();
					mCanvas.drawPath(path, mPaint);
					break;
				}

				}
				invalidate();
				break;

			}
			return true;

		}

		/**
		 * Makes every pixel of the committed bitmap transparent and redraws; the mode, colour and
		 * width stay as they were.
		 */
		public void clear() {
			mBitmap.eraseColor(0);
			invalidate();
			System.gc();
		}
	}

	/**
	 * Mode constants for MyDrawView's switches. ERASE is handled only on touch-down and move,
	 * never in onDraw or on finger lift.
	 */
	class Line {
		public static final int FREE_HAND = 1;
		public static final int OVAL = 2;
		public static final int RECTANGLE = 3;
		public static final int TRIANGLE = 4;
		public static final int LINE = 5;
		public static final int POLYGON = 6;
		public static final int ERASE = 99;

		Path path;
		ArrayList<RectF> rectf;
		int color;
		int strokeWidth;

		public Line(Path path, int color, int strokeWidth, ArrayList<RectF> rectf) {
			this.path = path;
			this.color = color;
			this.strokeWidth = strokeWidth;
			this.rectf = rectf;
		}
	}
	/**
	 * Always sets all four sub-menus, in the order paint, shape, eraser, stroke. The layout fields
	 * are assigned in onCreateView, so this needs that method to have run.
	 */
	void setLayoutVisibility(int paintVisibility, int shapeVisibility,
			int eraseVisibility, int strokeVisibility) {
		paintLayout.setVisibility(paintVisibility);
		shapeLayout.setVisibility(shapeVisibility);
		eraserLayout.setVisibility(eraseVisibility);
		strokeLayout.setVisibility(strokeVisibility);

	}

	/**
	 * Acts only on ACTION_UP, branching on the pressed view's id, and returns true for every event
	 * so the button gets the whole gesture. Top-level buttons reset all six toolbar images and
	 * open at most one sub-menu; a choice inside a sub-menu applies a setting and closes every
	 * menu.
	 */
	private class MyTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_UP: {
				switch (v.getId()) {
				case R.id.imgbtn_pen:
					// Pen returns to freehand and keeps the current colour and width.
					imgbtn_pen.setImageResource(R.drawable.pen_btn_nr);
					imgbtn_paint.setImageResource(R.drawable.paint_btn_nr);
					imgbtn_shape.setImageResource(R.drawable.shape_btn_nr);
					imgbtn_eraser.setImageResource(R.drawable.eraser_btn_nr);
					imgbtn_Stroke.setImageResource(R.drawable.line_btn_nr);
					imgbtn_save.setImageResource(R.drawable.save_btn_nr);
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setMode(Line.FREE_HAND);
					myDrawView.refresh();
					break;

				case R.id.imgbtn_paint:
					imgbtn_pen.setImageResource(R.drawable.pen_btn_nr);
					imgbtn_paint.setImageResource(R.drawable.paint_btn_nr);
					imgbtn_shape.setImageResource(R.drawable.shape_btn_nr);
					imgbtn_eraser.setImageResource(R.drawable.eraser_btn_nr);
					imgbtn_Stroke.setImageResource(R.drawable.line_btn_nr);
					imgbtn_save.setImageResource(R.drawable.save_btn_nr);
					setLayoutVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
					break;

				case R.id.imgbtn_paintLightBlue:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setColor(getResources().getColor(R.color.tool_lightBlue));
					// setColor stores the colour for the next draw, while the shared paint is
					// updated at once as well.
					mPaint.setColor(getResources().getColor(R.color.tool_lightBlue));
					myDrawView.refresh();
					break;
				case R.id.imgbtn_paintDarkBlue:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setColor(getResources().getColor(R.color.tool_darkBlue));
					mPaint.setColor(getResources().getColor(R.color.tool_darkBlue));
					myDrawView.refresh();
					break;
				case R.id.imgbtn_paintDarkGreen:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setColor(getResources().getColor(R.color.tool_darkGreen));
					mPaint.setColor(getResources().getColor(R.color.tool_darkGreen));
					myDrawView.refresh();
					break;
				case R.id.imgbtn_paintLightGreen:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setColor(getResources().getColor(R.color.tool_lightGreen));
					mPaint.setColor(getResources().getColor(R.color.tool_lightGreen));
					myDrawView.refresh();
					break;
				
				case R.id.imgbtn_paintWhite:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setColor(getResources().getColor(R.color.tool_white));
					mPaint.setColor(getResources().getColor(R.color.tool_white));
					myDrawView.refresh();
					break;
				case R.id.imgbtn_paintRose:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setColor(getResources().getColor(R.color.tool_rose));
					mPaint.setColor(getResources().getColor(R.color.tool_rose));
					myDrawView.refresh();
					break;
				case R.id.imgbtn_paintViolet:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setColor(getResources().getColor(R.color.tool_violet));
					mPaint.setColor(getResources().getColor(R.color.tool_violet));
					myDrawView.refresh();
					break;
				case R.id.imgbtn_paintRed:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setColor(getResources().getColor(R.color.tool_red));
					mPaint.setColor(getResources().getColor(R.color.tool_red));
					myDrawView.refresh();
					break;
				case R.id.imgbtn_paintOrange:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setColor(getResources().getColor(R.color.tool_orange));
					mPaint.setColor(getResources().getColor(R.color.tool_orange));
					myDrawView.refresh();
					break;
				case R.id.imgbtn_paintBlack:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setColor(getResources().getColor(R.color.tool_black));
					mPaint.setColor(getResources().getColor(R.color.tool_black));
					myDrawView.refresh();
					break;

				case R.id.imgbtn_shape:
					imgbtn_pen.setImageResource(R.drawable.pen_btn_nr);
					imgbtn_paint.setImageResource(R.drawable.paint_btn_nr);
					imgbtn_shape.setImageResource(R.drawable.shape_btn_nr);
					imgbtn_eraser.setImageResource(R.drawable.eraser_btn_nr);
					imgbtn_Stroke.setImageResource(R.drawable.line_btn_nr);
					imgbtn_save.setImageResource(R.drawable.save_btn_nr);
					setLayoutVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
					break;
					
				case R.id.imgbtn_shapeLine:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setMode(Line.LINE);
					myDrawView.refresh();
					break;
				case R.id.imgbtn_shapeRectangle:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setMode(Line.RECTANGLE);
					myDrawView.refresh();
					break;

				case R.id.imgbtn_shapeRound:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setMode(Line.OVAL);
					myDrawView.refresh();
					break;
				case R.id.imgbtn_shapeTriangle:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setMode(Line.TRIANGLE);
					myDrawView.refresh();
					break;
				case R.id.imgbtn_shapePolygon:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setMode(Line.POLYGON);
					myDrawView.refresh();
					break;

				case R.id.imgbtn_eraser:
					imgbtn_pen.setImageResource(R.drawable.pen_btn_nr);
					imgbtn_paint.setImageResource(R.drawable.paint_btn_nr);
					imgbtn_shape.setImageResource(R.drawable.shape_btn_nr);
					imgbtn_eraser.setImageResource(R.drawable.eraser_btn_nr);
					imgbtn_Stroke.setImageResource(R.drawable.line_btn_nr);
					imgbtn_save.setImageResource(R.drawable.save_btn_nr);
					setLayoutVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
					break;
				case R.id.imgbtn_erase:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					// Unlike the other choices, this asks for no redraw; erasing takes effect on
					// the next touch.
					myDrawView.setMode(Line.ERASE);
					break;
				case R.id.imgbtn_delete:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.clear();
					break;
				case R.id.imgbtn_save:{
					imgbtn_pen.setImageResource(R.drawable.pen_btn_nr);
					imgbtn_paint.setImageResource(R.drawable.paint_btn_nr);
					imgbtn_shape.setImageResource(R.drawable.shape_btn_nr);
					imgbtn_eraser.setImageResource(R.drawable.eraser_btn_nr);
					imgbtn_Stroke.setImageResource(R.drawable.line_btn_nr);
					imgbtn_save.setImageResource(R.drawable.save_btn_nr);
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);

					// The flag read and written in this preferences file records that the
					// permission has been requested at least once.
					permissionStatus = getActivity().getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);

					// Without the permission there are three paths: the system wants a rationale,
					// so the permission is requested again; it was requested before, so the
					// settings dialog is offered; otherwise it is requested for the first time.
					// None of these paths takes a screenshot, and requests go through the activity
					// with code 200.
					if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							//If the user has denied the permission previously your code will come to this block
							ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
						} else if (permissionStatus.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
							//Permission was already requested before,
							// Redirect to Settings after showing Information about why you need the permission
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setTitle("Need Storage Permission");
							builder.setMessage("This app needs storage permission.");
							builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									sentToSettings = true;
									// Opens this app's details page in system settings, where the
									// user can grant storage access by hand.
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
									intent.setData(uri);
									startActivityForResult(intent, REQUEST_PERMISSION_SETTING);

								}
							});
							builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							builder.show();

						} else {
							//just request the permission
							ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
						}

						// Written after any of the three paths, so the next denied tap reaches the
						// settings dialog unless a rationale is due.
						SharedPreferences.Editor editor = permissionStatus.edit();
						editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
						editor.commit();


					} else {
						//You already have the permission, just go ahead.
						takeScreenShot();

					}

					break;
				}
				
				case R.id.imgbtn_Stroke:
					imgbtn_pen.setImageResource(R.drawable.pen_btn_nr);
					imgbtn_paint.setImageResource(R.drawable.paint_btn_nr);
					imgbtn_shape.setImageResource(R.drawable.shape_btn_nr);
					imgbtn_eraser.setImageResource(R.drawable.eraser_btn_nr);
					imgbtn_Stroke.setImageResource(R.drawable.line_btn_nr);
					imgbtn_save.setImageResource(R.drawable.save_btn_nr);
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
					break;
				// Widths are in pixels: 4, 7, 10 and 13 for buttons 1 to 4.
				case R.id.imgbtn_Stroke1:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setStrokeWidth(4);
					myDrawView.refresh();
					break;
				case R.id.imgbtn_Stroke2:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setStrokeWidth(7);
					myDrawView.refresh();
					break;
				case R.id.imgbtn_Stroke3:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setStrokeWidth(10);
					myDrawView.refresh();
					break;
				case R.id.imgbtn_Stroke4:
					setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
					myDrawView.setStrokeWidth(13);
					myDrawView.refresh();
					break;

				}

			}
			}
			return true;
		}
	}
	
	
	
	
	
	
	/************ take screenshot *******************/
	
	private void takeDeviceScreenShots() {
        // check for sdCard present with read write permission
        if(checkSDCardPresent() && ensureSDCardAccess()) {
            // Runs screencap through a root shell and writes a PNG named with the app name and the
            // current milliseconds into the app-named folder. The command goes to the shell's
            // stdin, and this thread waits until the shell exits. On an IOException, for example
            // when su cannot start, it falls back to the view-based takeScreenShot.
            try {
                     // take the screen shot
                    Process sh = Runtime.getRuntime().exec("su", null, null);
                    OutputStream os = sh.getOutputStream();
                    String appName = getResources().getString(R.string.app_name);
                    String command = "/system/bin/screencap -p " + (Environment
                            .getExternalStorageDirectory()) + (File.separator) + appName+(File.separator) + appName+ "_" +
                            (System.currentTimeMillis()) + ".png";
                    os.write(command.getBytes("ASCII"));
                    os.flush();
                    os.close();
                    sh.waitFor();
            } catch(IOException e) {
                System.out.println("Screen Capture Exc...."+e.toString());
                takeScreenShot();
            } catch (InterruptedException e) {
                System.out.println("Screen Capture Interrupted Exc...."+e.toString());
            }

        }
    }

	/**
	 * Builds the saved image in two layers: the window's root view taken from its drawing cache,
	 * then this dialog's view drawn over it, so the sketch lies on top of the page. Each drawing
	 * cache is switched off after it is read. If memory runs out, the root view's cache is
	 * switched off and nothing is saved.
	 */
	public void takeScreenShot(){
        View rootView = getActivity().findViewById(android.R.id.content).getRootView(); // you need to have a reference to the current view
        rootView.setDrawingCacheEnabled(true);
        try {
            // Screenshot of parent view
            Bitmap bitmapParent = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            // Screenshot of dialog view
            View rootViewDialog = this.getView();
            rootViewDialog.setDrawingCacheEnabled(true);
            Bitmap bitmapDialog = Bitmap.createBitmap(rootViewDialog.getDrawingCache());
            rootViewDialog.setDrawingCacheEnabled(false);

            // Merge dialog view onto parent view
            Canvas canvas = new Canvas (bitmapParent);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmapDialog, 0, 0, paint);

            // Save image
            saveBitmap(bitmapParent);
        } catch(OutOfMemoryError e){
            rootView.setDrawingCacheEnabled(false);
        }
	}

    /**
     * Uses the same layering as the no-argument version but starts from the content view instead
     * of its root, and adds bmp on top. Memory errors are not caught here.
     */
    public void takeScreenShot(Bitmap bmp){
        View rootView = getActivity().findViewById(android.R.id.content); // you need to have a reference to the current view
        rootView.setDrawingCacheEnabled(true);

        // Screenshot of parent view
        Bitmap bitmapParent = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);

        // Screenshot of dialog view
        View rootViewDialog = this.getView();
        rootViewDialog.setDrawingCacheEnabled(true);
        Bitmap bitmapDialog = Bitmap.createBitmap(rootViewDialog.getDrawingCache());
        rootViewDialog.setDrawingCacheEnabled(false);

        // Merge dialog view onto parent view
        Canvas canvas = new Canvas (bitmapParent);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmapDialog, 0, 0, paint);
        // Shrinks bmp by 10 pixels in width and 35 in height and draws it with its top-left corner
        // at (225,260); for example, a 400 by 300 bitmap becomes 390 by 265.
        bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth()-10, bmp.getHeight()-35, false);
        canvas.drawBitmap(bmp, 225, 260, paint);

        // Save image
        saveBitmap(bitmapParent);
    }

    /**
     * Writes a PNG, for which the quality value has no effect, into the app-named folder on
     * external storage. The name is the app name, an underscore and the current milliseconds, so
     * each save makes a new file. Write failures are only logged, and the success toast appears
     * only after the stream closes without error.
     */
    public void saveBitmap(Bitmap bitmap) {
        // check for sdCard present with read write permission
        if(checkSDCardPresent() && ensureSDCardAccess()){
            String appName = getResources().getString(R.string.app_name);
            String filePath = (Environment.getExternalStorageDirectory())+ File.separator + appName +"/" + appName + "_" + (System.currentTimeMillis()) + ".png";
            File imagePath = new File(filePath);
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(imagePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                Toast.makeText(getActivity(), getString(R.string.toolsave),
                        Toast.LENGTH_LONG).show();
            } catch (FileNotFoundException e) {
                Log.e("GREC", e.getMessage(), e);
            } catch (IOException e) {
                Log.e("GREC", e.getMessage(), e);
            }
        }
	}

    /**
     * Returns true if the app-named folder exists or mkdir creates it; mkdir makes only the last
     * level, so a missing parent gives false and the save is skipped.
     */
    private boolean ensureSDCardAccess() {
        boolean success = false;
        String appName = getResources().getString(R.string.app_name);
        File file = new File((Environment.getExternalStorageDirectory())+ File.separator + appName);
        success = file.exists();
        if(!success) {
            success = file.mkdir();
        }
        return success;
    }

        /*************
         * Method to check for sd card present
         */
    private boolean checkSDCardPresent() {
        // Only the fully mounted state counts; read-only or absent storage shows a toast and
        // returns false.
        Boolean isSDPresent = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if(!isSDPresent){
            Toast.makeText(getActivity(), "Please insert/mount your memory card to save the screen.",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

	 @Override
	    public void onStart() {
	        super.onStart();
	        
	        // Each time the dialog starts, this sends a screen view named "IWB"; the &cd field
	        // sets the screen name for hits sent afterwards.
	        Tracker easyTracker = EasyTracker.getInstance(getActivity());
	        easyTracker.set("&cd", "IWB");
	        easyTracker.send(MapBuilder.createAppView().build() 
	                );
	    }

	    @Override
	    public void onStop() {
	        super.onStop();
	        // On each stop of this dialog, the host activity is reported as stopped to the
	        // analytics tracker.
	        EasyTracker.getInstance(getActivity()).activityStop(getActivity()); // Analytics
	    }

}
