/*
 * Shows the muscular system as a jPCT 3D model with touch controls, plus an explore view of
 * tappable 2D muscle overlays and a name search, all switched inside one ViewFlipper. The first
 * instance whose renderer loads both models sets the static master, and each later instance copies
 * master's instance fields in onCreate, so the world, models and views are shared by reference.
 * Touch input runs on the UI thread and writes touchTurn, touchTurnUp, totalRatio and
 * mTouchVector; the GL thread reads them in onDrawFrame. The arrays parts, partsDescrptn and the
 * local partsImage are parallel, and tap handlers, search and audio tags all index them by the
 * same position.
 */
package com.telvero.APPuntidianatomia.promo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.BitmapHelper;
import com.threed.jpct.util.MemoryHelper;

import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Besides being a pager page, it takes theme callbacks through IThemeListener and page show/hide
 * callbacks through IFragmentLifecycle.
 */
public class ThreeD_Simulation_Muscular extends Fragment implements IThemeListener,
		IFragmentLifecycle, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Each muscle has a base overlay that receives taps and a matching "_hi" highlight view that
	 * setVisibility shows; deltoids and trapezius have several base and highlight views each. The
	 * imgview_ fields are the bottom menu buttons.
	 */
	private ImageView imageView_abdominals, imageView_abdominals_hi,
			imageView_calf_muscles, imageView_calf_muscles_hi,
			imageView_deltoids, imageView_deltoids_hi,
			imageView_external_oblique, imageView_external_oblique_hi,
			imageView_extensor, imageView_extensor_hi,
			imageView_explore_flexor, imageView_explore_flexor_hi,
			imageView_forearms, imageView_forearms_hi,
			imageView_biceps_brachillis, imageView_biceps_brachillis_hi,
			imageView_gluteus_maximus, imageView_gluteus_maximus_hi,
			imageView_latissimus_dorsi, imageView_latissimus_dorsi_hi,
			imageView_pectorals, imageView_pectorals_hi, imageView_quadriceps,
			imageView_quadriceps_hi, imageView_sartorius,
			imageView_sartorius_hi, imageView_teres, imageView_teres_hi,
			imageView_trapezius, imageView_trapezius_hi, imageView_triceps,
			imageView_triceps_hi, imageView_hamstring, imageView_hamstring_hi,
			imageView_trapezius1, imageView_trapezius1_hi,
			imageView_masseter, imageView_masseter_hi, imageView_deltoids2,
			imageView_deltoids_ex, imageView_deltoids_hi_ex,
			imgview_3DShowHide, imgview_3DExplore, imgview_3DReset,
			imgview_rotate, imageView_deltoids2_ext, imageView_deltoids2_hi,
			imageView_deltoids2_hi_ext;

	/**
	 * ll holds the GLSurfaceView, and textLayout is the panel that shows the title and description
	 * of a tapped part.
	 */
	private LinearLayout ll, textLayout;
	/**
	 * Built again in each onResumeFragment; onPauseFragment and onPause dismiss it if it is
	 * showing.
	 */
	Dialog dialog;
	private View mLayout;
	/**
	 * Opens the "ThemeColor" preferences, which hold both the "muscular" first-load flag and the
	 * "ThemeType" value.
	 */
	private SharedPreferences LoginPreferences;
	private EditText txt_title, txt_msg;
	private TextView textView_ExploreBottomText;
	/**
	 * Child 0 is the 3D view, child 1 is the explore overlays, and child 2 is the search result.
	 */
	private ViewFlipper flip;
	/**
	 * Static, so every instance sees the same value; while it is true, onDrawFrame adds 0.02 to
	 * both models' Y rotation on each frame.
	 */
	public static boolean isRotate = false;
	private BindImageFromExpansableFile bindImageFromExpansableFile;
	/**
	 * Set only after the renderer has loaded both models; as long as it is null, each surface
	 * change tries to build the world again.
	 */
	private static ThreeD_Simulation_Muscular master = null;
	/**
	 * Tracks whether the label model obj3D4 is visible; pinch zoom scales the labels only while
	 * this is true.
	 */
	protected boolean isLableShowing = false;
	/**
	 * Picks which models a pinch scales: 4 scales the body and, when shown, the labels, while 3
	 * scales the labels alone. Every assignment in this class sets 4.
	 */
	private int index3D;
	/**
	 * Pinch zoom keeps totalRatio inside the range from minScal 0.6 to maxScal 2.0.
	 */
	private final float maxScal = 2.0f;
	private final float minScal = .6f;
	/**
	 * onDestroy clears this holder's background.
	 */
	FrameLayout views;
	/**
	 * Covers the GL area while the scene loads; the renderer's delayed runnable hides it once
	 * setup has run.
	 */
	ImageView imgview_lungDummy;
	/**
	 * True from onCreateView until the renderer's first-load runnable runs; onResumeFragment hides
	 * the dummy image only once this is false.
	 */
	boolean firstEntry;
	float fingerSpacing, lastFingerSpacing;
	/**
	 * mTouchVector is the absolute position chosen by the three-finger drag; onDrawFrame moves
	 * both models to it, and reset3D sets it to the zero vector.
	 */
	SimpleVector diff, mTouchVector;
	float newX, newY = 0;
	float oldX, oldY = 0;
	/**
	 * Working field for loadModel, which builds its merged model here and returns it.
	 */
	Object3D o3d;
	// all images for search in 3d
	private Drawable search_abdominals, search_biceps_brachillis,
			search_calf_muscles, search_deltoids, search_extensor,
			search_external_oblique, search_flexor, search_forearms,
			search_gluteus_maximus, search_hamstring, search_latissimus_dorsi,
			search_masseter, search_pectorals, search_quadriceps,
			search_sartorius, search_teres, search_trapezius, search_triceps;

	/**
	 * onCreateView declares a local array of the same name and passes that local to the search
	 * listeners.
	 */
	Drawable[] partsImage = {};
	/**
	 * There are 18 names, and index i here matches partsDescrptn[i], the local partsImage[i] and
	 * the index each tap handler uses. Entry 7 is empty.
	 */
	String[] parts = { "Addominali", "Bicipite brachiale", "Polpacci",
			"Deltoide", "Estensore", "Obliquo esterno", "Flessore", "",
			"Grande gluteo", "Tendine del ginocchio", "Grande dorsale",
			"Muscolo massetere", "Pettorali / Pettorale", "Quadricipiti",
			"Sartorio", "Muscolo rotondo", "Trapezio", "Tricipite" };
	/**
	 * Filled with localized descriptions in onCreate, in the same order as parts.
	 */
	String[] partsDescrptn = new String[18];
	AutoCompleteTextView searchText;

	/**
	 * Picks the gesture by pointer count: one finger rotates, two fingers pinch to zoom, and three
	 * fingers drag the models on the z = 0 plane.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getActionMasked()) {

			case MotionEvent.ACTION_DOWN:

				/*
				 * Keep the view pager from intercepting
				 * the touches meant for the 3D view
				 */
				ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(true);

				// Stores the starting point for one-finger drags; ACTION_MOVE measures each step
				// from this point.
				if ((event.getPointerCount() == 1)) {
					xxpos = event.getX();
					yypos = event.getY();
				}
				if (event.getPointerCount() == 3) {
					newX = event.getX();
					newY = event.getY();
					oldX = newX;
					oldY = newY;

				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// When the second finger lands, its spacing becomes the baseline, so the first
				// pinch ratio is measured from where the gesture started.
				if (event.getPointerCount() == 2) {
					lastFingerSpacing = spacing(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Setting xxpos and yypos to -1 marks that no finger is down, and zeroing the
				// turns cancels any rotation not yet drawn.
				if (event.getPointerCount() == 1) {
					xxpos = yypos = -1;
					touchTurn = 0;
					touchTurnUp = 0;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				switch (event.getPointerCount()) {
				case 1:
					// Each move rotates by the distance moved since the last event divided by
					// -100. For example, a 50 px move to the right gives xd = 50 and touchTurn =
					// -0.5. A second move before the next frame replaces the pending value instead
					// of adding to it.
					float xd = event.getX() - xxpos;
					float yd = event.getY() - yypos;
					xxpos = event.getX();
					yypos = event.getY();
					touchTurn = xd / -100f;
					touchTurnUp = yd / -100f;
					break;
				case 2:
					// Zooming Gesture Code,
					fingerSpacing = spacing(event);
					// The ratio is measured against the previous move, so the scale builds up step
					// by step. For example, if the spacing grows from 200 to 220, the ratio is 1.1
					// and totalRatio goes from 0.6 to 0.66, then it is clamped to the range [0.6,
					// 2.0].
					float scaledRatio = fingerSpacing / lastFingerSpacing;
					totalRatio = totalRatio * scaledRatio;
					if (totalRatio > maxScal) {
						totalRatio = maxScal;
					}
					if (totalRatio < minScal) {
						totalRatio = minScal;
					}
					switch (index3D) {
					case 3:
						if (isLableShowing) {
							if (obj3D4 != null) {
								obj3D4.setScale(totalRatio);
							}
						}
						break;

					case 4:
						if (obj3D != null)
							obj3D.setScale(totalRatio);
						if (isLableShowing) {
							if (obj3D4 != null) {
								obj3D4.setScale(totalRatio);
							}
						}
						break;
					}
					// Moves the baseline forward so the next move's ratio is measured from this
					// step, not from the start of the gesture.
					lastFingerSpacing = fingerSpacing;
					break;
				case 3:
					// Uses the first pointer's position only; onDrawFrame applies the result on
					// the GL thread.
					mTouchVector = pick(event, fb);
					break;
				}

				// Pauses the UI thread for 15 ms after each move event, which slows how fast move
				// events are handled.
				try {
					Thread.sleep(15);
				} catch (Exception e) {
					// No need for this...
				}

				break;
			}

			// Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming
			// to this listener.
			return true;
		}
	}

	/**
	 * Replaced on every surface size change, with the old buffer disposed first.
	 */
	private FrameBuffer fb = null;
	private World world = null;
	/**
	 * A clear colour with alpha 0, together with the translucent surface format set in onCreate,
	 * leaves the cleared area see-through.
	 */
	private final RGBColor back = new RGBColor(0, 0, 0, 0);

	/**
	 * Written by the touch listener on the UI thread, then applied and reset to 0 by onDrawFrame
	 * on the GL thread.
	 */
	private float touchTurn = 0;
	private float touchTurnUp = 0;

	/**
	 * -1 means no finger is down.
	 */
	private float xxpos = -1;
	private float yypos = -1;
	/**
	 * obj3D is the muscle body and obj3D4 is the label overlay; rotation, translation and reset
	 * always act on both together.
	 */
	private Object3D obj3D = null;
	private Object3D obj3D4 = null;
	private final boolean gl2 = true;
	private Light sun = null;

	/**
	 * Runs on the GLSurfaceView's render thread and reads and writes the outer fragment's scene
	 * fields directly.
	 */
	class MyRenderer implements GLSurfaceView.Renderer, Serializable {

		private static final long serialVersionUID = 1L;

		public MyRenderer() {

		}

		/**
		 * Called for the first size and for every later resize. The frame buffer always follows
		 * the new size, but the world, textures and models are built only while master is still
		 * null.
		 */
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			if (fb != null) {
				fb.dispose();
			}
			fb = new FrameBuffer(w, h);

			// A failed model load leaves master null, so the next surface change runs this whole
			// setup again.
			if (master == null) {
				world = new World();
				world.setAmbientLight(90, 90, 90);

				sun = new Light(world);

				sun.setIntensity(255, 255, 255);

				// Each texture is decoded from resources, rescaled to 512x512 and registered by
				// name. jPCT's OBJ loader looks textures up in the TextureManager by the names
				// given in the material file, so these keys must match those names.
				Bitmap textureBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.muscles_arms_dif);
				System.out.println("inside1");

				Texture texture2 = new Texture(BitmapHelper.rescale(
						textureBitmap, 512, 512), false);

				System.out.println("inside2");
				TextureManager.getInstance().addTexture(
						"Muscles_Arms_Dif.jpg", texture2);

				textureBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.muscles_diaphragm_dif);
				System.out.println("inside4");

				Texture texture4 = new Texture(BitmapHelper.rescale(
						textureBitmap, 512, 512), false);
				TextureManager.getInstance().addTexture(
						"Muscles_Diaphragm_Dif.jpg", texture4);
				System.out.println("inside6");

				textureBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.muscles_head_dif);
				Texture texture6 = new Texture(BitmapHelper.rescale(
						textureBitmap, 512, 512), false);
				TextureManager.getInstance().addTexture("Muscles_Head_Dif.jpg",
						texture6);
				System.out.println("inside8");

				textureBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.muscles_legs_dif);
				Texture texture8 = new Texture(BitmapHelper.rescale(
						textureBitmap, 512, 512), false);
				TextureManager.getInstance().addTexture("Muscles_Legs_Dif.jpg",
						texture8);
				System.out.println("inside10");

				textureBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.muscles_torso_dif);
				Texture texture10 = new Texture(BitmapHelper.rescale(
						textureBitmap, 512, 512), false);
				TextureManager.getInstance().addTexture(
						"Muscles_Torso_Dif.jpg", texture10);
				System.out.println("inside11");

				textureBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.nervous_eye_ball_dif);
				Texture texture11 = new Texture(BitmapHelper.rescale(
						textureBitmap, 512, 512), false);
				TextureManager.getInstance().addTexture(
						"Nervous_Eye_Ball_Dif.jpg", texture11);

				textureBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.muschular_label_tex);
				Texture texture12 = new Texture(BitmapHelper.rescale(
						textureBitmap, 512, 512), false);
				TextureManager.getInstance().addTexture(
						"muschular_label_tex.jpg", texture12);

				// Both models come from streams supplied by the expansion-file helper and are
				// loaded at scale minScal. An encoding failure is only printed, which leaves the
				// model null and skips the setup block below.
				try {
					obj3D = bindImageFromExpansableFile.loadModelFromStream(
							bindImageFromExpansableFile.getObJStream("muscle_system.obj"),
							bindImageFromExpansableFile.getObJStream("muscle_system_mtl"), minScal);

					obj3D4 = bindImageFromExpansableFile.loadModelFromStream(
							bindImageFromExpansableFile.getObJStream("muscular_label.obj"),
							bindImageFromExpansableFile.getObJStream("muscular_label_mtl"), minScal);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The models are lit, added to the world and given a camera and light only when
				// both loaded, so a half-loaded scene is never shown or recorded as master.
				if (obj3D != null && obj3D4 != null) {
					obj3D.setMaxLights(50);
					obj3D.setLighting(Object3D.LIGHTING_ALL_ENABLED);
					obj3D4.setMaxLights(50);
					obj3D4.setLighting(Object3D.LIGHTING_ALL_ENABLED);
					world.addObjects(obj3D4);
					world.addObjects(obj3D);
					// Starts in body-zoom mode with the labels hidden, matching the state that
					// reset and resume restore.
					index3D = 4;
					obj3D4.setVisibility(false);
					setScale();
					// Pulls the camera back 50 units so the model at the origin is in view. The
					// light goes to (0, -100, -100).
					world.getCamera().moveCamera(Camera.CAMERA_MOVEOUT, 50);
					SimpleVector sv = new SimpleVector();
					sv.y -= 100;
					sv.z -= 100;
					sun.setPosition(sv);
					System.gc();
					MemoryHelper.compact();
					// From this point, later instances copy this one's fields instead of loading
					// again.
					if (master == null) {
						master = ThreeD_Simulation_Muscular.this;
					}
				}
				
				// Posting to the view runs this on the UI thread 10 ms later. It hides the dummy
				// cover and stores "muscular" = false, so the next onCreateView keeps the cover
				// invisible. This runs even when the models failed to load.
				imgview_lungDummy.postDelayed(new Runnable() {
					@Override
					public void run() {
						firstEntry = false;
						ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(true);
						imgview_lungDummy.setVisibility(View.GONE);
						SharedPreferences.Editor edit = LoginPreferences.edit();
						edit.putBoolean("muscular", false);
						edit.commit();
					}
				}, 10);
			}
			// Set on every surface change, whether or not the world was built here.
			ViewPagerFragmentActivity.welcomeScreenDisplay = 100;
		}

		/**
		 * Left empty because all setup needs the surface size and so happens in onSurfaceChanged.
		 */
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		/**
		 * Applies pending drag rotation once and then clears it, adds auto-rotation, places the
		 * models at the picked position, and then renders, draws and displays the frame.
		 */
		public void onDrawFrame(GL10 gl) {

			if (touchTurn != 0) {
				if (obj3D != null) {
					obj3D.rotateY(touchTurn);
				}
				if (obj3D4 != null) {
					obj3D4.rotateY(touchTurn);
				}
				touchTurn = 0;
			}

			if (touchTurnUp != 0) {
				if (obj3D != null) {
					obj3D.rotateX(touchTurnUp);
				}
				if (obj3D4 != null) {
					obj3D4.rotateX(touchTurnUp);
				}
				touchTurnUp = 0;
			}
			if (isRotate) {
				if (obj3D != null) {
					obj3D.rotateY(0.02f);
				}
				if (obj3D4 != null) {
					obj3D4.rotateY(0.02f);
				}

			}
			// GLSurfaceView calls onSurfaceChanged before the first onDrawFrame, so fb exists by
			// this point.
			fb.clear(back);

				// Clearing the translation before translating makes mTouchVector an absolute
				// position, so repeated frames don't move the models any further.
				if (mTouchVector != null) {
					if (obj3D != null) {
						obj3D.clearTranslation();
						obj3D.translate(mTouchVector);
					}
					if (obj3D4 != null) {
						obj3D4.clearTranslation();
						obj3D4.translate(mTouchVector);
					}
				}

			world.renderScene(fb);

			world.draw(fb);

			fb.display();

		}

	}

	/**
	 * Gives the Euclidean distance between pointers 0 and 1, so the event must have at least two
	 * pointers. For example, points (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		return (float) Math.sqrt(x * x + y * y);

	}

	/**
	 * Hides the keyboard attached to the given view's window; the search path calls this after
	 * each search.
	 */
	public void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Descriptions are filled first, but when master exists, copy then replaces this array and
	 * every other instance field with master's. Only after that are a new GL view and renderer
	 * created, so those two fields are never shared.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("imageView_abdominals = " + imageView_abdominals);
		partsDescrptn[0] = getString(R.string.exploreAbdominals);
		partsDescrptn[1] = getString(R.string.exploreBicipitebrachiale);
		partsDescrptn[2] = getString(R.string.exploreCalves);
		partsDescrptn[3] = getString(R.string.exploreDeltoids);
		partsDescrptn[4] = getString(R.string.exploreExtensor);
		partsDescrptn[5] = getString(R.string.exploreExternalOblique);
		partsDescrptn[6] = getString(R.string.exploreFlexor);
		partsDescrptn[7] = "";
		partsDescrptn[8] = getString(R.string.exploreGrandegluteo);
		partsDescrptn[9] = getString(R.string.exploreTendinedelginocchio);
		partsDescrptn[10] = getString(R.string.exploreLatissimusDorsi);
		partsDescrptn[11] = getString(R.string.exploreMassetermuscle);
		partsDescrptn[12] = getString(R.string.explorePectorals_Pectoralis);
		partsDescrptn[13] = getString(R.string.exploreQuadricipiti);
		partsDescrptn[14] = getString(R.string.exploreSartorius);
		partsDescrptn[15] = getString(R.string.exploreTeres);
		partsDescrptn[16] = getString(R.string.exploreTrapezius);
		partsDescrptn[17] = getString(R.string.exploreTricipite);

		// Copying has to come before the GL view is created, because otherwise master's mGLView
		// and renderer would overwrite the new ones.
		if (master != null) {
			copy(master);
		}
		super.onCreate(savedInstanceState);

		mGLView = new GLSurfaceView(getActivity());
		// Requests an OpenGL ES 2.0 context.
		mGLView.setEGLContextClientVersion(2);
		// Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
		// stencil; the alpha channel lets the translucent format show through.
		mGLView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

		mGLView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		// Places the GL surface above the window's other content.
		mGLView.setZOrderOnTop(true);
		renderer = new MyRenderer();
		mGLView.setRenderer(renderer);
	}

	/**
	 * Each part of the OBJ is centred, rotated by fixed angles baked into its mesh with
	 * rotateMesh, and then merged into one object that is rebuilt after every merge. It starts
	 * from an empty jPCT object sized for 13 triangles, which is returned unbuilt if the OBJ has
	 * no parts.
	 */
	private Object3D loadModelFromStream(InputStream objFile,
			InputStream mtlInputStream) throws UnsupportedEncodingException {
		Object3D[] model = Loader.loadOBJ(objFile, mtlInputStream, minScal);
		Object3D o3d;
		o3d = new Object3D(13);
		for (int i = 0; i < model.length; i++) {

			Object3D temp = model[i];
			temp.setCenter(SimpleVector.ORIGIN);
			temp.rotateX(-15.707963f);
			temp.rotateY(-157.07964f);
			temp.rotateZ(-314.15927f);
			temp.rotateMesh();
			temp.setTransparency(1);
			o3d = Object3D.mergeObjects(o3d, temp);
			o3d.build();
			o3d.setRotationPivot(new SimpleVector(0, 0, 0));
		}
		return o3d;
	}

	/**
	 * Works the same way as loadModelFromStream but reads raw resources and keeps its result in
	 * the o3d field. On a runtime failure the stack trace is printed and whatever o3d last held is
	 * returned.
	 */
	private Object3D loadModel(int objFileId, int mtlInputstreamId)
			throws UnsupportedEncodingException {
		try {
			Object3D[] model = Loader.loadOBJ(getResources().openRawResource(objFileId),
					getResources().openRawResource(mtlInputstreamId), minScal);
			o3d = new Object3D(13);
			for (int i = 0; i < model.length; i++) {

				Object3D temp = model[i];
				temp.setCenter(SimpleVector.ORIGIN);
				temp.rotateX(-15.707963f);
				temp.rotateY(-157.07964f);
				temp.rotateZ(-314.15927f);
				temp.rotateMesh();
				temp.setTransparency(1);
				o3d = Object3D.mergeObjects(o3d, temp);
				o3d.build();
				o3d.setRotationPivot(new SimpleVector(0, 0, 0));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		return o3d;
	}

	/**
	 * Casts a ray from the camera through the touched pixel and intersects it with the plane z =
	 * Z_PLANE. For example, with the camera at z = -50 and a ray direction of (0.6, 0, 0.8), a =
	 * 62.5, so the point is (37.5, 0, 0). The screen y is flipped before reprojecting, and the
	 * world y is negated again in the result.
	 */
	private SimpleVector pick(MotionEvent evt, FrameBuffer buffer) {
		int x = (int) evt.getX();
		int y = (int) (buffer.getHeight() - evt.getY());
		SimpleVector dir = Interact2D.reproject2D3DWS(world.getCamera(),
				buffer, x, y).normalize();
		SimpleVector pos = world.getCamera().getPosition();
		float a = (Z_PLANE - pos.z) / dir.z;
		float xn = pos.x + dir.x * a;
		float yn = pos.y + dir.y * a;
		return new SimpleVector(xn, -yn, Z_PLANE);
	}

	/**
	 * The depth of the plane that three-finger drags move the models on.
	 */
	private static final float Z_PLANE = 0f;

	/**
	 * mLayout may hold a layout from an earlier call or one copied from master. It is detached
	 * first because, if inflating fails, that same layout is returned again and must not still
	 * have a parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mLayout != null) {
			ViewGroup parent = (ViewGroup) mLayout.getParent();
			if (parent != null) {
				parent.removeViewInLayout(mLayout);
			}
		}
		try {
			mLayout = inflater.inflate(R.layout.three_d_simulation_muscular, null, false);
		} catch (InflateException e) {
			// keep the previously inflated layout
		}

		// for search text in 3d

		searchText = (AutoCompleteTextView) mLayout.findViewById(R.id.search_txt);
		// Kept unfocusable so the keyboard doesn't open with the page; the touch listener below
		// makes it focusable when the user touches it.
		searchText.setFocusable(false);
		// The renderer uses this helper to load models, so it has to exist before the surface is
		// first sized, which happens only after this view is attached.
		bindImageFromExpansableFile = new BindImageFromExpansableFile(
				getActivity());
		// for search img in 3d

		Resources r = getResources();
		// The order matches parts, except that index 7 holds the forearms image while parts[7] is
		// empty.
		Drawable[] partsImage = { r.getDrawable(R.drawable.search_abdominals),
				r.getDrawable(R.drawable.search_biceps_brachillis),
				r.getDrawable(R.drawable.search_calf_muscles),
				r.getDrawable(R.drawable.search_deltoids),
				r.getDrawable(R.drawable.search_extensor),
				r.getDrawable(R.drawable.search_external_oblique),
				r.getDrawable(R.drawable.search_flexor),
				r.getDrawable(R.drawable.search_forearms),
				r.getDrawable(R.drawable.search_gluteus_maximus),
				r.getDrawable(R.drawable.search_hamstring),
				r.getDrawable(R.drawable.search_latissimus_dorsi),
				r.getDrawable(R.drawable.search_masseter),
				r.getDrawable(R.drawable.search_pectorals),
				r.getDrawable(R.drawable.search_quadriceps),
				r.getDrawable(R.drawable.search_sartorius),
				r.getDrawable(R.drawable.search_teres),
				r.getDrawable(R.drawable.search_trapezius),
				r.getDrawable(R.drawable.search_triceps) };

		LoginPreferences = getActivity().getSharedPreferences("ThemeColor",
				Context.MODE_PRIVATE);

		imageView_abdominals = (ImageView) mLayout.findViewById(R.id.imageView_abdominals);
		imageView_abdominals_hi = (ImageView) mLayout.findViewById(R.id.imageView_abdominals_hi);
		imageView_calf_muscles = (ImageView) mLayout.findViewById(R.id.imageView_calf_muscles);
		imageView_calf_muscles_hi = (ImageView) mLayout.findViewById(R.id.imageView_calf_muscles_hi);
		imageView_deltoids = (ImageView) mLayout.findViewById(R.id.imageView_deltoids1);
		imageView_deltoids_ex = (ImageView) mLayout.findViewById(R.id.imageView_deltoids1_extra);
		imageView_deltoids_hi = (ImageView) mLayout.findViewById(R.id.imageView_deltoids1_hi);
		imageView_deltoids_hi_ex = (ImageView) mLayout.findViewById(R.id.imageView_deltoids1_hi_extra);
		imageView_deltoids2 = (ImageView) mLayout.findViewById(R.id.imageView_deltoids2);
		imageView_deltoids2_ext = (ImageView) mLayout.findViewById(R.id.imageView_deltoids2_extra);
		imageView_deltoids2_hi = (ImageView) mLayout.findViewById(R.id.imageView_deltoids2_hi);
		imageView_deltoids2_hi_ext = (ImageView) mLayout.findViewById(R.id.imageView_deltoids2_hi_extra);
		imageView_external_oblique = (ImageView) mLayout.findViewById(R.id.imageView_external_oblique);
		imageView_external_oblique_hi = (ImageView) mLayout.findViewById(R.id.imageView_external_oblique_hi);
		imageView_extensor = (ImageView) mLayout.findViewById(R.id.imageView_extensor);
		imageView_extensor_hi = (ImageView) mLayout.findViewById(R.id.imageView_extensor_hi);
		imageView_explore_flexor = (ImageView) mLayout.findViewById(R.id.imageView_explore_flexor);
		imageView_explore_flexor_hi = (ImageView) mLayout.findViewById(R.id.imageView_explore_flexor_hi);
		imageView_forearms = (ImageView) mLayout.findViewById(R.id.imageView_forearms);
		imageView_forearms_hi = (ImageView) mLayout.findViewById(R.id.imageView_forearms_hi);
		imageView_biceps_brachillis = (ImageView) mLayout.findViewById(R.id.imageView_biceps_brachillis);
		imageView_biceps_brachillis_hi = (ImageView) mLayout.findViewById(R.id.imageView_biceps_brachillis_hi);
		imageView_gluteus_maximus = (ImageView) mLayout.findViewById(R.id.imageView_gluteus_maximus);
		imageView_gluteus_maximus_hi = (ImageView) mLayout.findViewById(R.id.imageView_gluteus_maximus_hi);
		imageView_latissimus_dorsi = (ImageView) mLayout.findViewById(R.id.imageView_latissimus_dorsi);
		imageView_latissimus_dorsi_hi = (ImageView) mLayout.findViewById(R.id.imageView_latissimus_dorsi_hi);
		imageView_pectorals = (ImageView) mLayout.findViewById(R.id.imageView_pectorals);
		imageView_pectorals_hi = (ImageView) mLayout.findViewById(R.id.imageView_pectorals_hi);
		imageView_quadriceps = (ImageView) mLayout.findViewById(R.id.imageView_quadriceps);
		imageView_quadriceps_hi = (ImageView) mLayout.findViewById(R.id.imageView_quadriceps_hi);
		imageView_sartorius = (ImageView) mLayout.findViewById(R.id.imageView_sartorius);
		imageView_sartorius_hi = (ImageView) mLayout.findViewById(R.id.imageView_sartorius_hi);
		imageView_teres = (ImageView) mLayout.findViewById(R.id.imageView_teres);
		imageView_teres_hi = (ImageView) mLayout.findViewById(R.id.imageView_teres_hi);
		imageView_trapezius = (ImageView) mLayout.findViewById(R.id.imageView_trapezius);
		imageView_trapezius_hi = (ImageView) mLayout.findViewById(R.id.imageView_trapezius_hi);
		imageView_trapezius1 = (ImageView) mLayout.findViewById(R.id.imageView_trapezius1);
		imageView_trapezius1_hi = (ImageView) mLayout.findViewById(R.id.imageView_trapezius1_hi);
		imageView_triceps = (ImageView) mLayout.findViewById(R.id.imageView_triceps);
		imageView_triceps_hi = (ImageView) mLayout.findViewById(R.id.imageView_triceps_hi);
		imageView_hamstring = (ImageView) mLayout.findViewById(R.id.imageView_hamstring);
		imageView_hamstring_hi = (ImageView) mLayout.findViewById(R.id.imageView_hamstring_hi);
		imageView_masseter = (ImageView) mLayout.findViewById(R.id.imageView_masseter);
		imageView_masseter_hi = (ImageView) mLayout.findViewById(R.id.imageView_masseter_hi);
		views = (FrameLayout) mLayout.findViewById(R.id.viewHolder);
		ImageView view = (ImageView) mLayout.findViewById(R.id.imageView1);
		textLayout = (LinearLayout) mLayout.findViewById(R.id.textLayout);
		imgview_lungDummy = (ImageView) mLayout.findViewById(R.id.imgview_lungDummy);
		// The dummy cover is shown only when "muscular" is stored as true (it defaults to false);
		// the renderer's first-load runnable stores false.
		boolean intialLoad = LoginPreferences.getBoolean("muscular", false);
		if (intialLoad) {
			imgview_lungDummy.setVisibility(View.VISIBLE);
		} else {
			imgview_lungDummy.setVisibility(View.INVISIBLE);
		}
		txt_title = (EditText) mLayout.findViewById(R.id.txt_title);
		txt_msg = (EditText) mLayout.findViewById(R.id.txt_msg);
		txt_msg.setVerticalScrollBarEnabled(true);
		txt_msg.setScrollbarFadingEnabled(false);

		textView_ExploreBottomText = (TextView) mLayout.findViewById(R.id.textView_ExploreBottomText);
		flip = (ViewFlipper) mLayout.findViewById(R.id.flip);
		// Cleared by the renderer's delayed runnable; onResumeFragment checks it.
		firstEntry = true;

		// Find Bottom Menu View
		imgview_rotate = (ImageView) mLayout.findViewById(R.id.imgview_rotate);
		imgview_3DShowHide = (ImageView) mLayout.findViewById(R.id.imgview_3DShowHide);
		imgview_3DExplore = (ImageView) mLayout.findViewById(R.id.imgview_3DExplore);
		imgview_3DReset = (ImageView) mLayout.findViewById(R.id.imgview_3DReset);
		imgview_3DReset.requestFocus();
		// for search view
		final ImageView img = (ImageView) mLayout.findViewById(R.id.search_img);
		final EditText title = (EditText) mLayout.findViewById(R.id.txt_title_search);
		final EditText msg = (EditText) mLayout.findViewById(R.id.txt_msg_search);
		msg.setVerticalScrollBarEnabled(true);
		msg.setScrollbarFadingEnabled(false);
		ImageButton searchClear = (ImageButton) mLayout.findViewById(R.id.searchClear);
		// Suggestions come from parts and appear only after 3 characters have been typed.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.select_dialog_item, parts);
		searchText.setThreshold(3);
		searchText.setAdapter(adapter);
		searchText.setTextColor(Color.BLACK);

		// Clears the search box on touch-down and consumes the touch.
		searchClear.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					searchText.setText("");
				}

				return true;
			}
		});
		// By the time this runs, the chosen suggestion has been put in searchText, so the search
		// reads that text.
		searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showSearchImage(title, msg, img,
						searchText, partsImage);
			}
		});
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Runs a search on the keyboard's search action or on an Enter key-down; any other
				// editor action is left unhandled.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event.getAction() == KeyEvent.ACTION_DOWN && event
								.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					showSearchImage(title, msg, img, v,
							partsImage);
					handled = true;
				}
				return handled;
			}
		});
		// Returning false lets the text view go on handling the touch normally, placing the cursor
		// and opening the keyboard now that it can take focus.
		searchText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				searchText.setFocusableInTouchMode(true);
				searchText.setEnabled(true);
				return false;
			}

		});

		// Dims the button and clears the search on touch-down. On lift it goes back to the 3D
		// view, stops audio and auto-rotation, shows the body, hides the labels, and restores
		// rotation, translation and scale.
		imgview_3DReset.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					searchText.setText("");
					imgview_3DReset.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					flip.setDisplayedChild(0);
					resetAudioandPlayer();
					isRotate = false;
					imgview_3DReset.getDrawable().setAlpha(255);
					index3D = 4;
					imgview_3DShowHide.setEnabled(true);
					imgview_rotate.setEnabled(true);
					isLableShowing = false;
					if (obj3D != null) {
						obj3D.setVisibility(true);
					}
					if (obj3D4 != null) {
						obj3D4.setVisibility(false);
					}
					reset3D();
					setScale();
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
				}
				return true;
			}
		});

		// Each lift toggles auto-rotation, and turning it on also enables the reset button.
		imgview_rotate.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imgview_rotate.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					flip.setDisplayedChild(0);
					imgview_rotate.getDrawable().setAlpha(255);
					if (isRotate) {
						isRotate = false;
					} else {
						imgview_3DReset.setEnabled(true);
						isRotate = true;
					}
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
				}
				return true;
			}
		});

		// Each lift toggles the label model and isLableShowing together, which keeps pinch zoom in
		// line with what is visible.
		imgview_3DShowHide.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imgview_3DShowHide.getDrawable()
							.setAlpha(HumanAnatomyApplication.alphaValueinTouch);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					flip.setDisplayedChild(0);
					imgview_3DShowHide.getDrawable().setAlpha(255);

					imgview_3DShowHide.setEnabled(true);
					imgview_3DReset.setEnabled(true);
					if (isLableShowing) {
						isLableShowing = false;
						if (obj3D4 != null) {
							obj3D4.setVisibility(false);
						}
					} else {
						isLableShowing = true;
						if (obj3D4 != null) {
							obj3D4.setVisibility(true);
						}
					}
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
				}
				return true;
			}
		});
		// On lift it clears every highlight, hides both models, disables the show/hide and rotate
		// buttons and switches to the explore view. The intro audio starts 500 ms later, after the
		// ripple sound played on touch-down.
		imgview_3DExplore.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					searchText.setText("");
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
					imgview_3DExplore.getDrawable()
							.setAlpha(HumanAnatomyApplication.alphaValueinTouch);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(null);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							playAudio(0);
						}
					}, 500);

					isRotate = false;
					imgview_3DExplore.getDrawable().setAlpha(255);

					imgview_3DReset.setEnabled(true);
					imgview_3DShowHide.setEnabled(false);
					imgview_rotate.setEnabled(false);

					if (obj3D != null) {
						obj3D.setVisibility(false);
					}
					if (obj3D4 != null) {
						obj3D4.setVisibility(false);
					}
					textLayout.setVisibility(View.INVISIBLE);
					flip.setDisplayedChild(1);
				}
				return true;
			}
		});

		// Any earlier child is removed from the holder before the GL view is added.
		ll = (LinearLayout) mLayout.findViewById(R.id.scene1Holder);
		ll.removeAllViews();
		// The GL view may still sit in the holder of a layout made earlier for this fragment.
		if (mGLView.getParent() != null) {
			((ViewGroup) mGLView.getParent()).removeView(mGLView);
		}
		ll.addView(mGLView);
		// The listener sits on the holder; GLSurfaceView doesn't consume touches itself, so they
		// pass up to it.
		ll.setOnTouchListener(new MyTouchListener());
		// Has to run after every overlay view has been found above.
		exploreTouchEvents();

		return mLayout;

	}

	/*
	 * search on 3D
	 */
	protected void showSearchImage(EditText title, EditText msg,
			ImageView img, TextView v, Drawable[] partsImage) {
		// Stops any playing audio, then looks for an exact name match. Empty text or no match
		// shows the "no results" alert, and a match fills the result page and switches to it.
		boolean isResult = false;
		searchText.setFocusable(false);
		String txt = searchText.getText().toString().trim();
		ViewPagerFragmentActivity.audio.stopPlaying();
		// The text is trimmed, so input made only of spaces counts as empty.
		if (txt.length() <= 0) {
			showNoAlert();
		} else {
			// The loop doesn't stop at the first match, so if several names matched, the last one
			// would fill the page.
			for (int i = 0; i < parts.length; i++) {
				// Matching ignores case and all whitespace, so "pettorali/pettorale" finds
				// "Pettorali / Pettorale".
				if (txt.replaceAll("\\s", "").equalsIgnoreCase(
						parts[i].replaceAll("\\s", ""))) {
					isResult = true;
					// The image comes from the array passed in, so its order has to match parts.
					img.setBackgroundDrawable(partsImage[i]);
					title.setText(parts[i]);
					msg.setText(partsDescrptn[i]);
					flip.setDisplayedChild(2);
					imgview_3DShowHide.setEnabled(false);
					imgview_3DReset.setEnabled(true);
					imgview_rotate.setEnabled(false);
				}
			}
			// The models are hidden only when a result takes the place of the 3D view.
			if (isResult && obj3D != null) {
				obj3D.setVisibility(false);
			}
			if (isResult && obj3D4 != null) {
				obj3D4.setVisibility(false);
			}
			if (!isResult) {
				showNoAlert();
			}
			hideSoftKeyboard(v);

		}
	}

	/**
	 * Shows a fixed Italian "no results" title; the OK button only closes the dialog.
	 */
	private void showNoAlert() {
		new AlertDialog.Builder(getActivity())
				.setTitle("Siamo spiacenti, nessun risultato")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/*
	 * Touch handlers for the parts of the explore view
	 */
	private void exploreTouchEvents() {
		// Each part is an overlay image, and a touch counts only on one of its non-transparent
		// pixels. Every handler reacts once per tap, when the finger lifts.
		imageView_abdominals.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every handler returns true, even for a transparent pixel, so a touch that starts
				// on an overlay never reaches the overlays beneath it.
				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_abdominals_hi);
					messageText(parts[0], partsDescrptn[0]);
					playAudio(100);
				}
				return true;
			}
		});
		// Uses index 2 and audio tag 101; the pixel check runs only on lift.
		imageView_calf_muscles.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						setVisibility(imageView_calf_muscles_hi);
						messageText(parts[2], partsDescrptn[2]);
						playAudio(101);
					}
				}
				return true;
			}
		});
		// The four deltoid base views skip the pixel check, so a lift anywhere inside their bounds
		// selects the deltoid. Each of them lights all four deltoid highlight views.
		imageView_deltoids.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_deltoids_hi);
					imageView_deltoids_hi_ex.setVisibility(View.VISIBLE);
					imageView_deltoids2_hi.setVisibility(View.VISIBLE);
					imageView_deltoids2_hi_ext.setVisibility(View.VISIBLE);
					messageText(parts[3], partsDescrptn[3]);
					playAudio(102);
				}
				return true;
			}
		});
		imageView_deltoids_ex.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_deltoids_hi);
					imageView_deltoids_hi_ex.setVisibility(View.VISIBLE);
					imageView_deltoids2_hi.setVisibility(View.VISIBLE);
					imageView_deltoids2_hi_ext.setVisibility(View.VISIBLE);
					messageText(parts[3], partsDescrptn[3]);
					playAudio(102);
				}
				return true;
			}
		});
		// The two deltoids2 handlers also raise deltoids2_hi above the other highlight views.
		imageView_deltoids2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_deltoids_hi);
					imageView_deltoids_hi_ex.setVisibility(View.VISIBLE);
					imageView_deltoids2_hi.setVisibility(View.VISIBLE);
					imageView_deltoids2_hi_ext.setVisibility(View.VISIBLE);
					imageView_deltoids2_hi.bringToFront();

					messageText(parts[3], partsDescrptn[3]);
					playAudio(102);
				}
				return true;
			}
		});

		imageView_deltoids2_ext.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_deltoids_hi);
					imageView_deltoids_hi_ex.setVisibility(View.VISIBLE);
					imageView_deltoids2_hi.setVisibility(View.VISIBLE);
					imageView_deltoids2_hi_ext.setVisibility(View.VISIBLE);
					imageView_deltoids2_hi.bringToFront();
					messageText(parts[3], partsDescrptn[3]);
					playAudio(102);
				}
				return true;
			}
		});
		imageView_external_oblique.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						setVisibility(imageView_external_oblique_hi);
						messageText(parts[5], partsDescrptn[5]);
						playAudio(103);
					}
				}
				return true;
			}
		});
		imageView_extensor.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						setVisibility(imageView_extensor_hi);
						messageText(parts[4], partsDescrptn[4]);
						playAudio(104);
					}
				}
				return true;
			}
		});
		imageView_explore_flexor.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_explore_flexor_hi);
					messageText(parts[6], partsDescrptn[6]);
					playAudio(105);
				}

				return true;
			}
		});
		// Consumes every touch and does nothing, so this area selects nothing and blocks the views
		// beneath it.
		imageView_forearms.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
		imageView_biceps_brachillis
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						boolean isTransparent = transparentCheck(v, event);
						if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
							setVisibility(imageView_biceps_brachillis_hi);
							messageText(parts[1], partsDescrptn[1]);
							playAudio(107);
						}
						return true;
					}
				});
		imageView_gluteus_maximus
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						boolean isTransparent = transparentCheck(v, event);
						if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {

							setVisibility(imageView_gluteus_maximus_hi);
							messageText(parts[8], partsDescrptn[8]);
							playAudio(108);
						}
						return true;
					}
				});
		imageView_latissimus_dorsi
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						boolean isTransparent = transparentCheck(v, event);
						if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
							setVisibility(imageView_latissimus_dorsi_hi);
							messageText(parts[10], partsDescrptn[10]);
							playAudio(109);
						}
						return true;
					}
				});
		imageView_pectorals.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_pectorals_hi);
					messageText(parts[12], partsDescrptn[12]);
					playAudio(110);
				}
				return true;
			}
		});
		imageView_quadriceps.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_quadriceps_hi);
					messageText(parts[13], partsDescrptn[13]);
					playAudio(111);
				}
				return true;
			}
		});
		imageView_sartorius.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_sartorius_hi);
					messageText(parts[14], partsDescrptn[14]);
					playAudio(112);
				}

				return true;
			}
		});
		imageView_teres.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_teres_hi);
					messageText(parts[15], partsDescrptn[15]);
					playAudio(113);
				}
				return true;
			}
		});
		// Both trapezius base views light both trapezius highlight views and use index 16 with
		// audio tag 114.
		imageView_trapezius.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_trapezius_hi);
					imageView_trapezius1_hi.setVisibility(View.VISIBLE);
					messageText(parts[16], partsDescrptn[16]);
					playAudio(114);
				}
				return true;
			}
		});
		imageView_triceps.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_triceps_hi);
					messageText(parts[17], partsDescrptn[17]);
					playAudio(115);
				}
				return true;
			}
		});
		imageView_hamstring.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_hamstring_hi);
					messageText(parts[9], partsDescrptn[9]);
					playAudio(116);
				}
				return true;
			}
		});

		imageView_trapezius1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_trapezius_hi);
					imageView_trapezius1_hi.setVisibility(View.VISIBLE);
					messageText(parts[16], partsDescrptn[16]);
					playAudio(114);
				}
				return true;
			}
		});

		imageView_masseter.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					setVisibility(imageView_masseter_hi);
					messageText(parts[11], partsDescrptn[11]);
					playAudio(117);
				}
				return true;
			}
		});
	}

	/*
	 * Set Messege Text
	 * 
	 * @Param title , msg
	 */
	protected void messageText(String title, String msg) {
		// Makes the text panel visible, which the explore button hid, and fills it with the part's
		// name and description.
		textLayout.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		txt_msg.setText(msg);

	}

	/*
	 * Visibility False To all ImageView and True to one ImageView *
	 * 
	 * @Param ImageView
	 */
	protected void setVisibility(ImageView imgView) {
		// Hides each of the 22 highlight views, then shows and raises the one given; null leaves
		// them all hidden.
		imageView_abdominals_hi.setVisibility(View.INVISIBLE);
		imageView_calf_muscles_hi.setVisibility(View.INVISIBLE);
		imageView_deltoids_hi.setVisibility(View.INVISIBLE);
		imageView_deltoids2_hi_ext.setVisibility(View.INVISIBLE);
		imageView_deltoids_hi_ex.setVisibility(View.INVISIBLE);
		imageView_deltoids2_hi.setVisibility(View.INVISIBLE);
		imageView_external_oblique_hi.setVisibility(View.INVISIBLE);
		imageView_extensor_hi.setVisibility(View.INVISIBLE);
		imageView_explore_flexor_hi.setVisibility(View.INVISIBLE);
		imageView_forearms_hi.setVisibility(View.INVISIBLE);
		imageView_biceps_brachillis_hi.setVisibility(View.INVISIBLE);
		imageView_gluteus_maximus_hi.setVisibility(View.INVISIBLE);
		imageView_latissimus_dorsi_hi.setVisibility(View.INVISIBLE);
		imageView_pectorals_hi.setVisibility(View.INVISIBLE);
		imageView_quadriceps_hi.setVisibility(View.INVISIBLE);
		imageView_sartorius_hi.setVisibility(View.INVISIBLE);
		imageView_teres_hi.setVisibility(View.INVISIBLE);
		imageView_trapezius_hi.setVisibility(View.INVISIBLE);
		imageView_triceps_hi.setVisibility(View.INVISIBLE);
		imageView_hamstring_hi.setVisibility(View.INVISIBLE);
		imageView_trapezius1_hi.setVisibility(View.INVISIBLE);
		imageView_masseter_hi.setVisibility(View.INVISIBLE);
		if (imgView != null) {
			// bringToFront reorders the view among its siblings so the highlight draws above the
			// base overlays.
			imgView.setVisibility(View.VISIBLE);
			imgView.bringToFront();
		}
	}

	/**
	 * Maps a tag to an audio clip name: 0 is the explore intro and 100 to 117 are the parts. Any
	 * other tag, including 106, plays nothing.
	 */
	private void playAudio(int iTag) {
		switch (iTag) {
		case 0:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("3d_muscular_exp_info");
			break;
		case 100:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("exp_addominali");
			break;
		case 101:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("polpacci");
			break;
		case 102:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("exp_deltoide");
			break;
		case 103:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("exp_obliquo_esterno");
			break;
		case 104:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("exp_estensore");
			break;
		case 105:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("exp_flessore");
			break;
		case 107:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("exp_bicipite_brachiale");
			break;
		case 108:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("gluteus_maximus");
			break;

		case 109:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("exp_grande_dorsale");
			break;
		case 110:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("exp_pettorali_pettorale");
			break;
		case 111:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("quadricipiti");
			break;
		case 112:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("exp_sartorio");
			break;
		case 113:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("exp_muscolo_rotondo");
			break;
		case 114:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("exp_trapezio");
			break;
		case 115:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("exp_tricipite");
			break;
		case 116:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("tendine_del_inocchio");
			break;
		case 117:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("muscolo_massetere");
			break;
		}
	}

	/**
	 * Scales the touch point from view pixels to bitmap pixels, which gives the right pixel only
	 * if the bitmap is stretched across the whole view. For example, a 400 px wide view showing a
	 * 200 px bitmap maps x = 150 to 75. The view's drawable must be a BitmapDrawable, and a point
	 * outside the bitmap counts as transparent.
	 */
	protected boolean transparentCheck(View v, MotionEvent event) {
		ImageView imageView = (ImageView) v;

		BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView
				.getDrawable();
		Bitmap imageBitmap = bitmapDrawable.getBitmap();
		// we need to figure out the coordinate in the actual image, based on
		// where we touched in the image view and the size of the image view
		// versus
		// the image actual size
		int xImage = (int) ((event.getX()) * ((double) imageBitmap.getWidth() / (double) imageView
				.getWidth()));
		int yImage = (int) ((event.getY()) * ((double) imageBitmap.getHeight() / (double) imageView
				.getHeight()));

		// a sanity check to make sure we are within the actual image real
		// estate, to avoid array out of bound exception
		boolean isTransparent = true;
		if (xImage >= 0 && yImage >= 0 && xImage < imageBitmap.getWidth()
				&& yImage < imageBitmap.getHeight()) {
			int color = imageBitmap.getPixel(xImage, yImage);
			int alpha = android.graphics.Color.alpha(color);
			isTransparent = (alpha == 0);
		}
		return isTransparent;
	}

	/**
	 * Closes the dialog, clears the search and returns the 3D state to its defaults with the reset
	 * button disabled. Rotation, translation and scale are reset only when the label model exists.
	 * It then pauses the GL view's render thread.
	 */
	@Override
	public void onPauseFragment() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		searchText.setText("");
		isRotate = false;
		index3D = 4;
		imgview_3DShowHide.setEnabled(true);
		imgview_3DReset.setEnabled(false);
		imgview_rotate.setEnabled(true);
		isLableShowing = false;
		if (obj3D != null) {
			obj3D.setVisibility(true);
		}
		if (obj3D4 != null) {
			obj3D4.setVisibility(false);
			reset3D();
			setScale();
		}
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		mGLView.onPause();
	}

	private void resetAudioandPlayer() {
		ViewPagerFragmentActivity.audio.stopPlaying();
	}

	/**
	 * Hides the dummy cover once first setup is done, goes back to the 3D view and resets the
	 * models. It then shows a new intro dialog with audio, resumes rendering, applies the stored
	 * theme and sends an analytics screen view.
	 */
	@Override
	public void onResumeFragment() {
		/*
		 * For hiding the white screen where image will draw
		 * 
		 * @param imgview_lungDummy
		 */
		if (!firstEntry) {
			imgview_lungDummy.setVisibility(View.GONE);
		}

		flip.setDisplayedChild(0);
		if (obj3D != null) {
			isRotate = false;
			imgview_3DReset.getDrawable().setAlpha(255);
			index3D = 4;
			imgview_3DShowHide.setEnabled(true);
			imgview_rotate.setEnabled(true);
			isLableShowing = false;
			obj3D.setVisibility(true);
		}
		if (obj3D4 != null) {
			obj3D4.setVisibility(false);
			reset3D();
			setScale();
		}
		// A new dialog is built on each resume. It isn't cancelable, so only the close button,
		// which also stops the audio, dismisses it.
		dialog = new Dialog(getActivity());
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.message_dialog);
		dialog.setCancelable(false);
		TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
		textView_message.setText(R.string.mus);
		ImageButton btn_close = (ImageButton) dialog.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewPagerFragmentActivity.audio.stopPlaying();
				dialog.dismiss();
			}
		});
		ViewPagerFragmentActivity.audio.playSelectedTextAudio("three_d");
		dialog.show();
		System.gc();
		// Restarts the render thread that onPauseFragment paused.
		mGLView.onResume();
		// The theme methods use textView_ExploreBottomText, which exists only once a layout is
		// present. ThemeType defaults to 1, and unknown values leave the colour unchanged.
		if (mLayout != null) {
			SharedPreferences getThemePrefs = getActivity().getSharedPreferences(
					"ThemeColor", Context.MODE_PRIVATE);
			int themeType = getThemePrefs.getInt("ThemeType", 1);
			switch (themeType) {
			case 1:
				themeOne();
				break;
			case 2:
				themeTwo();
				break;
			case 3:
				themeThree();
				break;
			default:
				break;
			}
		}
		
		Tracker v3EasyTracker = EasyTracker.getInstance(getActivity());
		// Set the screen name.
		v3EasyTracker.set("&cd", "Interactive 3D - Muscular");
		// Send the screen view.
		v3EasyTracker.send(
		MapBuilder.createAppView().build());
	}

	/**
	 * The theme callbacks from IThemeListener run the same methods as onResumeFragment, so a live
	 * change and a stored theme look the same.
	 */
	@Override
	public void onThemeOne() {
		themeOne();
	}

	@Override
	public void onThemeTwo() {
		themeTwo();
	}

	@Override
	public void onThemeThree() {
		themeThree();
	}

	/**
	 * Themes one and two both use black text; theme three uses white.
	 */
	void themeOne() {
		textView_ExploreBottomText.setTextColor(getResources().getColor(R.color.black));
	}

	void themeTwo() {
		textView_ExploreBottomText.setTextColor(getResources().getColor(R.color.black));
	}

	void themeThree() {
		textView_ExploreBottomText.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
	}

	/**
	 * The framework needs a public no-argument constructor to re-create the fragment.
	 */
	public ThreeD_Simulation_Muscular() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the holder's background so its drawable is no longer referenced.
		views.setBackgroundResource(0);
		Runtime.getRuntime().gc();
	}

	@Override
	public void onPause() {
		// The dialog and audio are stopped here as well as in onPauseFragment, so leaving the
		// activity also silences this page.
		super.onPause();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		ViewPagerFragmentActivity.audio.stopPlaying();
	}

	/**
	 * minScal (0.6) is also the value reset3D puts in totalRatio, so pinching resumes from the
	 * displayed scale. Nothing is scaled unless both models exist.
	 */
	protected void setScale() {
		if (obj3D != null && obj3D4 != null) {
			obj3D.setScale(minScal);
			obj3D4.setScale(minScal);
		}
	}

	/**
	 * Starts at minScal to match the scale that setScale applies, so the first pinch builds on the
	 * displayed size.
	 */
	float totalRatio = minScal;
	private MyRenderer renderer;
	private GLSurfaceView mGLView;

	/**
	 * Clears all drag and auto-rotation and translation on both models and sets the pinch ratio
	 * back to minScal. mTouchVector becomes a zero vector, so the next frame places the models at
	 * the origin.
	 */
	private void reset3D() {
		totalRatio = minScal;
		if (obj3D != null) {
			obj3D.clearRotation();
			obj3D.clearTranslation();
		}
		if (obj3D4 != null) {
			obj3D4.clearRotation();
			obj3D4.clearTranslation();
		}
		mTouchVector = new SimpleVector();
	}

	/**
	 * Assigns every non-static field declared in this class, final ones included, from src to this
	 * instance by reference; Fragment's own fields are not touched. Any reflection error is
	 * rethrown unchecked, which stops onCreate.
	 */
	private void copy(Object src) {
		try {
			Field[] fs = src.getClass().getDeclaredFields();
			for (Field f : fs) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
				f.setAccessible(true);
				f.set(this, f.get(src));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Ends the activity's analytics tracking whenever this fragment stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
}
