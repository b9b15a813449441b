/*
 * Shows a 3D brain model with jPCT on a GLSurfaceView, plus an explore page of 2D part images, a
 * part-name search box and spoken audio. Toolbar touch handlers switch among three models (obj3D,
 * obj3D1, obj3D6) and set index3D, which decides the model that pinch-zoom scales. MyTouchListener
 * runs on the UI thread and writes touchTurn, touchTurnUp and mTouchVector; MyRenderer reads them
 * on the GL thread in onDrawFrame and applies them. The first instance whose surface gets a size
 * loads the world and models and becomes the static master. Later instances copy master's instance
 * fields by reflection in onCreate, so they reuse the loaded scene. Index i means the same part in
 * parts, partsDescrptn, partsImage and playAudio.
 */
package com.telvero.APPuntidianatomia.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Logger;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.BitmapHelper;
import com.threed.jpct.util.MemoryHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements IThemeListener for the onTheme* callbacks and IFragmentLifecycle for onPauseFragment
 * and onResumeFragment, which redo the dialog, audio and model state each time those callbacks
 * run.
 */
public class ThreeD_Simulation_Nervous extends Fragment implements
		IThemeListener, IFragmentLifecycle {
	SimpleVector diff;
	View mLayout;

	int _count = 0;
	/**
	 * Pinch zoom keeps totalRatio between minScal and maxScal. minScal is also the scale passed to
	 * the model loaders and the scale that setScale restores.
	 */
	float maxScal = 3.0f; // Maximal Zoom
	float minScal = 1.3f; // Minimal Zoom
	float scalSpeed = 0.4f;
	/**
	 * Built once in onCreate. onCreateView moves it into the current layout's holder, because a
	 * view can have only one parent.
	 */
	private GLSurfaceView mGLView;
	LinearLayout ll;
	Dialog dialog;
	/**
	 * Created in onCreateView. The renderer uses it on the GL thread to open the model streams, so
	 * it must exist before the surface first gets a size.
	 */
	BindImageFromExpansableFile bindImageFromExpansableFile;
	int hidePosition = -50;
	double showPosition = 1;
	double showXPosition = 1;
	// Auto Completed List
	String[] parts = { "Telencefalo", "Talamo", "Ipotalamo", "Ipofisi", "Ponte",
			"Midollo allungato", "Mesencefalo", "Cervelletto",
			"Midollo spinale" };

	String path, path1, path2;
	/**
	 * Only slots 0 to 8 are filled in onCreate. Slot i holds the description shown for parts[i].
	 */
	String[] partsDescrptn = new String[18];

	private ImageView imageView1;
	/**
	 * The "ThemeColor" preferences file. Its "nervous" flag decides whether imgview_lungDummy
	 * starts visible, and the renderer writes it back to false after the first load.
	 */
	SharedPreferences LoginPreferences;
	/**
	 * pick intersects the touch ray with the plane z = Z_PLANE to find where three-finger drags
	 * move the models.
	 */
	private static final float Z_PLANE = 0.0F;
	// touch
	boolean isDoubleClick = false;
	private final boolean gl2;
	/**
	 * Its background resource is cleared in onDestroy.
	 */
	View viewHolder;
	/**
	 * Each part has a base image that receives touches and a matching _hi image. setVisibility
	 * shows at most one _hi image at a time.
	 */
	private ImageView imageView_cerebrum;
	private ImageView imageView_cerebrum_hi;
	private ImageView imageView_thalamus;
	private ImageView imageView_cerebellum;
	private ImageView imageView_hypothalamus;
	private ImageView imageView_pituitary_gland;
	private ImageView imageView_pons;
	private ImageView imageView_medulla_oblongata;
	private ImageView imageView_midbrain;
	private ImageView imageView_foot;

	private ImageView imageView_thalamus_hi;
	private ImageView imageView_cerebellum_hi;
	private ImageView imageView_hypothalamus_hi;
	private ImageView imageView_pituitary_gland_hi;
	private ImageView imageView_pons_hi;
	private ImageView imageView_medulla_oblongata_hi;
	private ImageView imageView_midbrain_hi;
	private ImageView imageView_foot_hi;

	// TextView and relative content Section for 3D View
	private LinearLayout textLayout;
	private EditText txt_title;
	private EditText txt_msg;
	/**
	 * True while the label model obj3D6 is switched on. Only the show/hide button sets it to true.
	 * While it is true in mode 3, pinch also scales obj3D6.
	 */
	protected boolean isLableShowing = false;
	ImageView imgview_lungDummy, imgview_3DTransparant, imgview_3DCrossSection,
			imgview_rotate, imgview_3DShowHide, imgview_3DReset;
	private ImageView imgview_3DExplore;
	float xpos = 0.1f;
	float ypos = 0.1f;

	/**
	 * Static, so all instances share it. While it is true, each rendered frame adds 0.01 rotation
	 * about Y to the three models.
	 */
	static boolean isRotate = false;// rotate

	float moveSpeed = 0.01f;

	AutoCompleteTextView searchText;

	/**
	 * Child 1 is shown by the explore button and child 2 by a search hit. The other toolbar
	 * actions show child 0.
	 */
	private ViewFlipper flip;

	private TextView textView_ExploreBottomText;

	/**
	 * Set to the first instance that completes the loading branch of onSurfaceChanged. While it is
	 * non-null, that branch is skipped and onCreate copies master's fields into each new instance,
	 * so the world, textures and models are built only once.
	 */
	private static ThreeD_Simulation_Nervous master = null;
	/**
	 * Filled in onCreateView in the same order as parts, so a search hit at index i shows
	 * partsImage[i].
	 */
	Drawable[] partsImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Parts Discription
		partsDescrptn[0] = getString(R.string.exploreCerebrum);
		partsDescrptn[1] = getString(R.string.exploreThalamus);
		// This one description comes from a static field on HumanAnatomyApplication, not from
		// string resources.
		partsDescrptn[2] = HumanAnatomyApplication.exploreHypothalamus;
		partsDescrptn[3] = getString(R.string.explorePituitary);
		partsDescrptn[4] = getString(R.string.explorePons);
		partsDescrptn[5] = getString(R.string.exploreMedulla);
		partsDescrptn[6] = getString(R.string.exploreMidbrain);
		partsDescrptn[7] = getString(R.string.exploreCerebellum);
		partsDescrptn[8] = getString(R.string.exploreSpinalCord);
		// Take over the state of the first loaded instance
		if (master != null) {
			// Copies every non-static field by reference, including world, fb, the three models,
			// totalRatio and mLayout. It runs after the descriptions are filled, so partsDescrptn
			// becomes master's array. It runs before mGLView and renderer are created below, so
			// those two belong to this instance.
			copy(master);
		}

		super.onCreate(savedInstanceState);

		mGLView = new GLSurfaceView(getActivity());
		// Requests an OpenGL ES 2.0 context. The FrameBuffer(w, h) built in onSurfaceChanged is
		// jPCT's ES 2.0 constructor.
		mGLView.setEGLContextClientVersion(2);

		// 32bit RGBA FrameBuffer with a 16bit Z buffer and no stencil buffer
		mGLView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		// A translucent surface on top of the window, combined with the clear colour back whose
		// alpha is 0, lets the layout show through wherever no model is drawn.
		mGLView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		mGLView.setZOrderOnTop(true);

		renderer = new MyRenderer();
		mGLView.setRenderer(renderer);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mLayout may be left over from an earlier onCreateView, or copied from master. It is
		// detached from its old parent before a new layout replaces it.
		if (mLayout != null) {
			ViewGroup parent = (ViewGroup) mLayout.getParent();
			if (parent != null)
				parent.removeViewInLayout(mLayout);
		}
		// If inflation throws InflateException, mLayout keeps its previous value, and the lookups
		// below run against that layout.
		try {

			mLayout = inflater.inflate(R.layout.three_d_simulation_nervous,
					null, false);

		} catch (InflateException e) {

		}

		if (mLayout != null) {
			// AutoCompleted Text Declaration
			searchText = (AutoCompleteTextView) mLayout
					.findViewById(R.id.search_txt);
			// The search field starts non-focusable, so the keyboard does not open by itself. Its
			// touch listener turns focus back on.
			searchText.setFocusable(false);
			bindImageFromExpansableFile = new BindImageFromExpansableFile(
					getActivity());

			// Image Loaded from Resources
			Resources r = getResources();
			// The order must match parts: slot 7 ("Cervelletto") uses search_brain and slot 8 uses
			// search_spinal_cord.
			partsImage = new Drawable[] {
					r.getDrawable(R.drawable.search_cerebrum),
					r.getDrawable(R.drawable.search_thalamus),
					r.getDrawable(R.drawable.search_hypothalamus),
					r.getDrawable(R.drawable.search_pituitary_gland),
					r.getDrawable(R.drawable.search_pons),
					r.getDrawable(R.drawable.search_medulla_oblongata),
					r.getDrawable(R.drawable.search_midbrain),
					r.getDrawable(R.drawable.search_brain),
					r.getDrawable(R.drawable.search_spinal_cord), };

		}
		LoginPreferences = getActivity().getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
		// Search Image
		final ImageView search_img = (ImageView) mLayout
				.findViewById(R.id.search_img);
		// Image Sections
		imageView1 = (ImageView) mLayout.findViewById(R.id.imageView1);
		// Exploring section
		imageView_cerebrum = (ImageView) mLayout
				.findViewById(R.id.imageView_cerebrum);
		imageView_cerebrum_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_cerebrum_hi);
		imageView_thalamus = (ImageView) mLayout
				.findViewById(R.id.imageView_thalamus);
		imageView_thalamus_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_thalamus_hi);
		imageView_pons = (ImageView) mLayout.findViewById(R.id.imageView_pons);
		imageView_pons_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_pons_hi);
		imageView_medulla_oblongata = (ImageView) mLayout
				.findViewById(R.id.imageView_medulla_oblongata);
		imageView_medulla_oblongata_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_medulla_oblongata_hi);
		imageView_cerebellum = (ImageView) mLayout
				.findViewById(R.id.imageView_cerebellum);
		imageView_cerebellum_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_cerebellum_hi);
		imageView_pituitary_gland = (ImageView) mLayout
				.findViewById(R.id.imageView_pituitary_gland);
		imageView_pituitary_gland_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_pituitary_gland_hi);
		imageView_hypothalamus = (ImageView) mLayout
				.findViewById(R.id.imageView_hypothalamus);
		imageView_hypothalamus_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_hypothalamus_hi);
		imageView_midbrain = (ImageView) mLayout
				.findViewById(R.id.imageView_midbrain);
		imageView_midbrain_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_midbrain_hi);
		imageView_foot = (ImageView) mLayout.findViewById(R.id.imageView_foot);
		imageView_foot_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_foot_hi);
		imgview_lungDummy = (ImageView) mLayout
				.findViewById(R.id.imgview_lungDummy);
		imgview_3DTransparant = (ImageView) mLayout
				.findViewById(R.id.imgview_3DTransparant);
		imgview_3DCrossSection = (ImageView) mLayout
				.findViewById(R.id.imgview_3DCrossSection);
		imgview_rotate = (ImageView) mLayout.findViewById(R.id.imgview_rotate);
		imgview_3DShowHide = (ImageView) mLayout
				.findViewById(R.id.imgview_3DShowHide);
		imgview_3DExplore = (ImageView) mLayout
				.findViewById(R.id.imgview_3DExplore);
		imgview_3DReset = (ImageView) mLayout.findViewById(R.id.imgview_3DReset);
		imgview_3DReset.setEnabled(true);
		// Section for 3D Views
		textLayout = (LinearLayout) mLayout.findViewById(R.id.textLayout);
		// The flag defaults to false when absent, which leaves the overlay invisible.
		boolean intialLoad = LoginPreferences.getBoolean("nervous", false);
		if (intialLoad) {
			imgview_lungDummy.setVisibility(View.VISIBLE);
		} else {
			imgview_lungDummy.setVisibility(View.INVISIBLE);
		}

		txt_title = (EditText) mLayout.findViewById(R.id.txt_title);
		txt_msg = (EditText) mLayout.findViewById(R.id.txt_msg);
		txt_msg.setVerticalScrollBarEnabled(true);
		txt_msg.setScrollbarFadingEnabled(false);
		// Explore Section Text section
		textView_ExploreBottomText = (TextView) mLayout
				.findViewById(R.id.textView_ExploreBottomText);
		// Native Back Resource on View section
		viewHolder = (View) mLayout.findViewById(R.id.viewHolder);
		// Image Flipper
		flip = (ViewFlipper) mLayout.findViewById(R.id.flip);
		// Stays true until the renderer's first-load runnable clears it. Until then,
		// onResumeFragment skips its call to reset().
		firstEntry = true;

		ImageButton searchClear = (ImageButton) mLayout
				.findViewById(R.id.searchClear);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.select_dialog_item, parts);
		searchText.setThreshold(3);// suggestions start after three characters
		searchText.setAdapter(adapter);// setting the adapter data into the
		// AutoCompleteTextView
		searchText.setTextColor(Color.BLACK);
		// Show/hide stays disabled and is drawn at half alpha (127 of 255) until cross-section or
		// explore mode enables it.
		imgview_3DShowHide.setEnabled(false);
		imgview_3DShowHide.getDrawable().setAlpha(127);

		// Clears the field on finger down. Returning true consumes the whole gesture, so the
		// button gets no other touch handling.
		searchClear.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					searchText.setText("");
				return true;
			}
		});

		// If selected text from list
		searchText.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The chosen suggestion is already in the field, so the same exact-name search
				// runs as for the keyboard action.
				showSearchImage(partsImage, search_img, searchText);
			}
		});

		searchText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					android.view.KeyEvent event) {

				boolean handled = false;

				// When the keyboard's search action fires, the || short-circuits and event is
				// never read. Otherwise the Enter key must be pressed down.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event.getAction() == KeyEvent.ACTION_DOWN && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					// pressed search button on keyboard or enter

					showSearchImage(partsImage, search_img, searchText);
					handled = true;
				}
				return handled;

			}
		});
		searchText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				searchText.setFocusableInTouchMode(true);
				searchText.setEnabled(true);
				// Returning false lets the field's own touch handling run after focus is allowed,
				// so the tap still places the cursor and opens the keyboard.
				return false;
			}
		});

		// Like the other toolbar buttons, finger down dims the icon and clears the search, and
		// finger up performs the action. Returning true is what makes the ACTION_UP event arrive
		// at this listener.
		imgview_3DReset.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					searchText.setText("");
					searchText.setFocusable(false);
					imgview_3DReset.getDrawable().setAlpha(
							HumanAnatomyApplication.alphaValueinTouch);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					reset();
					ViewPagerFragmentActivity.audio
							.playSelectedTextAudio("ripple");
					// For Rotate button
					imgview_rotate.setImageResource(R.drawable.rotate);

				}
				return true;
			}
		});

		imgview_3DTransparant.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ViewPagerFragmentActivity.audio
							.playSelectedTextAudio("ripple");
					searchText.setText("");
					searchText.setFocusable(false);
					imgview_3DTransparant.getDrawable().setAlpha(
							HumanAnatomyApplication.alphaValueinTouch);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					flip.setDisplayedChild(0);
					isRotate = false;

					imgview_3DTransparant.getDrawable().setAlpha(255);
					// Mode 2 is not handled by the pinch switch, so pinching scales nothing while
					// all three models are hidden.
					index3D = 2;

					imgview_3DTransparant.setEnabled(false);
					imgview_3DCrossSection.setEnabled(true);
					imgview_3DShowHide.setEnabled(false);
					imgview_3DReset.setEnabled(true);
					imgview_rotate.setEnabled(true);
					// The model changes need all three models to be loaded. Without them, only the
					// button states and mode change.
					if (obj3D != null && obj3D1 != null && obj3D6 != null) {
						obj3D.setVisibility(false);
						obj3D1.setVisibility(false);
						obj3D6.setVisibility(false);
						isLableShowing = false;

						textLayout.setVisibility(View.INVISIBLE);
						reset3D();
						setScale();
					}
				}
				return true;
			}
		});

		imgview_3DCrossSection.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ViewPagerFragmentActivity.audio
							.playSelectedTextAudio("ripple");
					searchText.setText("");
					searchText.setFocusable(false);
					imgview_3DCrossSection.getDrawable().setAlpha(
							HumanAnatomyApplication.alphaValueinTouch);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					isRotate = false;

					imgview_3DCrossSection.getDrawable().setAlpha(255);

					// Mode 3 makes pinch scale the cross-section model obj3D1, and also obj3D6
					// while labels are on.
					index3D = 3;
					imgview_3DTransparant.setEnabled(true);
					imgview_3DCrossSection.setEnabled(false);
					imgview_3DShowHide.setEnabled(true);
					imgview_3DShowHide.getDrawable().setAlpha(255);
					imgview_3DReset.setEnabled(true);
					imgview_rotate.setEnabled(true);
					if (obj3D != null && obj3D1 != null && obj3D6 != null) {
						obj3D.setVisibility(false);
						obj3D1.setVisibility(true);
						obj3D6.setVisibility(false);
						isLableShowing = false;

						reset3D();
						setScale();
						imgview_rotate.setImageResource(R.drawable.rotate);
						textLayout.setVisibility(View.INVISIBLE);
						flip.setDisplayedChild(0);

					}
				}
				return true;
			}
		});
		imgview_rotate.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ViewPagerFragmentActivity.audio
							.playSelectedTextAudio("ripple");
					searchText.setText("");
					searchText.setFocusable(false);
					imgview_rotate.getDrawable().setAlpha(
							HumanAnatomyApplication.alphaValueinTouch);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					imgview_rotate.getDrawable().setAlpha(255);

					// Toggles automatic rotation. Both branches set the same icon, so only
					// isRotate tells the two states apart.
					if (isRotate) {
						isRotate = false;
						imgview_rotate.setImageResource(R.drawable.rotate);
					} else {
						imgview_3DReset.setEnabled(true);
						isRotate = true;
						imgview_rotate.setImageResource(R.drawable.rotate);
					}
					textLayout.setVisibility(View.INVISIBLE);
					flip.setDisplayedChild(0);

				}
				return true;
			}
		});

		imgview_3DShowHide.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ViewPagerFragmentActivity.audio
							.playSelectedTextAudio("ripple");
					searchText.setText("");
					searchText.setFocusable(false);
					imgview_3DShowHide.getDrawable().setAlpha(
							HumanAnatomyApplication.alphaValueinTouch);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					imgview_3DShowHide.getDrawable().setAlpha(255);
					imgview_3DTransparant.setEnabled(true);
					imgview_3DCrossSection.setEnabled(true);
					imgview_3DShowHide.setEnabled(true);
					imgview_3DReset.setEnabled(true);

					// Both models are made visible first. The toggle below then keeps or hides the
					// label model.
					if (obj3D1 != null && obj3D6 != null) {
						obj3D1.setVisibility(true);
						obj3D6.setVisibility(true);
					}
					index3D = 3;

					// index3D was just set to 3, so the case 3 branch always runs. From labels
					// off, a first tap sets isLableShowing to true and shows obj3D6; a second tap
					// hides it again.
					switch (index3D) {
					case 3:
						if (isLableShowing) {
							isLableShowing = false;
							if (obj3D6 != null) {
								obj3D6.setVisibility(false);
								// The label model is scaled to the current pinch zoom, so it lines
								// up with obj3D1 when it reappears.
								obj3D6.setScale(totalRatio);
							}
						} else {
							isLableShowing = true;
							if (obj3D6 != null) {
								obj3D6.setScale(totalRatio);
								obj3D6.setVisibility(true);
							}
						}
						break;

					default:
						break;
					}

					textLayout.setVisibility(View.INVISIBLE);
					flip.setDisplayedChild(0);
				}
				return true;
			}
		});

		imgview_3DExplore.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ViewPagerFragmentActivity.audio
							.playSelectedTextAudio("ripple");
					searchText.setText("");
					searchText.setFocusable(false);
					imgview_3DExplore.getDrawable().setAlpha(
							HumanAnatomyApplication.alphaValueinTouch);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Passing null hides every highlight image and shows none.
					setVisibility(null);
					// The explore intro clip starts 500 ms later on the main thread, after the
					// page flip below has happened.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							playAudio(-1);

						}
					}, 500);

					isRotate = false;
					imgview_3DExplore.getDrawable().setAlpha(255);
					imgview_rotate.setImageResource(R.drawable.rotate);
					imgview_3DCrossSection.setEnabled(true);
					imgview_3DShowHide.setEnabled(true);
					imgview_3DShowHide.getDrawable().setAlpha(255);
					imgview_3DReset.setEnabled(true);
					imgview_rotate.setEnabled(false);
					// Hides all three models and clears their rotation, translation and zoom while
					// the 2D explore page (flip child 1) is shown.
					if (obj3D != null && obj3D6 != null) {
						obj3D.setVisibility(false);
						obj3D1.setVisibility(false);
						obj3D6.setVisibility(false);
						reset3D();
						setScale();
					}
					index3D = 3;

					isLableShowing = false;
					textLayout.setVisibility(View.INVISIBLE);
					flip.setDisplayedChild(1);
				}

				return true;
			}
		});

		// Holder for the 3D surface view
		ll = (LinearLayout) mLayout.findViewById(R.id.scene1Holder);
		// The GL view may still be attached to the holder of an earlier layout, so it is taken out
		// of that one before it is added here.
		ll.removeAllViews();
		if (mGLView.getParent() != null) {
			((ViewGroup) mGLView.getParent()).removeView(mGLView);
		}
		ll.addView(mGLView);
		// 3D Touch listener
		ll.setOnTouchListener(new MyTouchListener());

		// if touched on image view(include "transparent" support) - click event
		exploreTouchEvents();
		return mLayout;
	}

	/**
	 * Returns to the full model (mode 4): stops audio, turns off rotation and labels, and restores
	 * the toolbar. Only when all three models are loaded does it also reset visibility, pose and
	 * scale.
	 */
	protected void reset() {
		resetAudioandPlayer();

		isRotate = false;

		imgview_3DReset.getDrawable().setAlpha(255);
		index3D = 4;
		imgview_3DTransparant.setEnabled(true);
		imgview_3DCrossSection.setEnabled(true);
		imgview_3DShowHide.setEnabled(false);
		imgview_3DShowHide.getDrawable().setAlpha(127);
		imgview_rotate.setEnabled(true);
		isLableShowing = false;

		if (obj3D != null && obj3D1 != null && obj3D6 != null) {
			obj3D.setVisibility(true);
			obj3D1.setVisibility(false);
			obj3D6.setVisibility(false);
			textLayout.setVisibility(View.INVISIBLE);

			flip.setDisplayedChild(0);
			reset3D();
			setScale();
		}
	}

	/**
	 * Compares the trimmed input with each part name, ignoring whitespace and case. For example,
	 * "midolloallungato" matches "Midollo allungato" at index 5, which shows description 5 and
	 * partsImage[5] on flip child 2. Part names are distinct, so at most one index matches. Audio
	 * is stopped first, and the keyboard is hidden whether or not a match is found.
	 */
	protected void showSearchImage(Drawable[] partsImage2, ImageView img, View v) {
		boolean isResult = false;
		searchText.setFocusable(false);
		ViewPagerFragmentActivity.audio.stopPlaying();
		String txt = searchText.getText().toString().trim();
		for (int i = 0; i < parts.length; i++)
			if (txt.replaceAll("\\s", "").equalsIgnoreCase(
					parts[i].replaceAll("\\s", ""))) {
				isResult = true;
				messageText(parts[i], partsDescrptn[i]);
				img.setBackgroundDrawable(partsImage2[i]);
				flip.setDisplayedChild(2);
				imgview_3DTransparant.setEnabled(true);
				imgview_3DCrossSection.setEnabled(true);
				imgview_3DShowHide.setEnabled(false);
				imgview_3DShowHide.getDrawable().setAlpha(127);
				imgview_3DReset.setEnabled(true);
				imgview_rotate.setEnabled(false);
			}
		// All three models are hidden only when a result takes the place of the 3D view.
		if (isResult && obj3D != null && obj3D1 != null && obj3D6 != null) {
			obj3D.setVisibility(false);
			obj3D1.setVisibility(false);
			obj3D6.setVisibility(false);
		}
		// With no match, an alert with a single OK button appears, and the 3D view stays as it
		// was.
		if (!isResult) {
			new AlertDialog.Builder(getActivity())
					.setTitle("Siamo spiacenti, nessun risultato")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}
		hideSoftKeyboard(v);
	}

	/**
	 * Touch Event listener for the image for explore section
	 */
	private void exploreTouchEvents() {

		// Like the other part images, this handler reacts when the finger lifts. It returns true
		// on transparent pixels too, so no view stacked below ever receives the event.
		imageView_cerebrum.setOnTouchListener(new OnTouchListener() {

			// Does the same pixel test as transparentCheck, but runs it on every event. Only an
			// opaque pixel on ACTION_UP selects the cerebrum.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					/*
					 * Touched point show light on view, else show
					 * normal
					 */

					ImageView imageView = (ImageView) v;
					BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView
							.getDrawable();
					Bitmap imageBitmap = bitmapDrawable.getBitmap();
					// Maps view coordinates to bitmap pixels by scaling each axis. For example, a
					// 400-pixel-wide bitmap in a 200-pixel-wide view maps touch x 50 to pixel 100.
					// This assumes the bitmap is stretched over the whole view.
					int xImage = (int) (event.getX() * ((double) imageBitmap
							.getWidth() / (double) imageView.getWidth()));
					int yImage = (int) (event.getY() * ((double) imageBitmap
							.getHeight() / (double) imageView.getHeight()));
					boolean isTransparent = true;
					// An ACTION_UP can land outside the view, which gives coordinates outside the
					// bitmap. Those count as transparent, so nothing is selected.
					if (xImage >= 0 && yImage >= 0
							&& xImage < imageBitmap.getWidth()
							&& yImage < imageBitmap.getHeight()) {
						int color = imageBitmap.getPixel(xImage, yImage);
						int alpha = Color.alpha(color);
						isTransparent = (alpha == 0);
					}
					if (isTransparent == false && event.getAction() == MotionEvent.ACTION_UP) {

						setVisibility(imageView_cerebrum_hi);

						messageText(parts[0], partsDescrptn[0]);
						playAudio(0);
					}  
				return true;
			}
		});
		// This part and the next three test transparency only on ACTION_UP. The rest test it on
		// every event but act only on ACTION_UP.
		imageView_thalamus.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						/*
						 * Touched point show light on view, else show
						 * normal
						 */
						setVisibility(imageView_thalamus_hi);
						messageText(parts[1], partsDescrptn[1]);
						playAudio(1);

					}
					System.err.println("IsTransparant larynx >>> " + isTransparent);
				}
				return true;
			}
		});
		imageView_pons.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The part indices are not in layout order: pons uses 4, medulla 5, cerebellum
					// 7, pituitary 3, hypothalamus 2, midbrain 6, and the foot image 8.
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						/*
						 * Touched point show light on view, else show
						 * normal
						 */
						setVisibility(imageView_pons_hi);
						messageText(parts[4], partsDescrptn[4]);
						playAudio(4);
					}
				}
				return true;
			}
		});
		imageView_medulla_oblongata.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						/*
						 * Touched point show light on view, else show
						 * normal
						 */
						setVisibility(imageView_medulla_oblongata_hi);
						messageText(parts[5], partsDescrptn[5]);
						playAudio(5);
					}
				}
				return true;
			}
		});
		imageView_cerebellum.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						/*
						 * Touched point show light on view, else show
						 * normal
						 */
						setVisibility(imageView_cerebellum_hi);
						messageText(parts[7], partsDescrptn[7]);
						playAudio(7);
					}
				}
				return true;
			}
		});
		imageView_pituitary_gland.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					/*
					 * Touched point show light on view, else show normal
					 */
					setVisibility(imageView_pituitary_gland_hi);
					messageText(parts[3], partsDescrptn[3]);
					playAudio(3);
				}
				return true;
			}
		});
		imageView_hypothalamus.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					/*
					 * Touched point show light on view, else show normal
					 */
					setVisibility(imageView_hypothalamus_hi);
					messageText(parts[2], partsDescrptn[2]);
					playAudio(2);
				}
				return true;
			}
		});
		imageView_midbrain.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					/*
					 * Touched point show light on view, else show normal
					 */
					setVisibility(imageView_midbrain_hi);
					messageText(parts[6], partsDescrptn[6]);
					playAudio(6);
				}
				return true;
			}
		});
		imageView_foot.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTransparent = transparentCheck(v, event);
				if (!isTransparent && event.getAction() == MotionEvent.ACTION_UP) {
					/*
					 * Touched point show light on view, else show normal
					 */
					setVisibility(imageView_foot_hi);
					messageText(parts[8], partsDescrptn[8]);
					playAudio(8);
				}
				return true;
			}
		});

	}

	/**
	 * Shows the text overlay with a part's name and description. Toolbar actions hide it again.
	 */
	protected void messageText(String title, String msg) {
		textLayout.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		txt_msg.setText(msg);
	}

	/**
	 * Set hilighted view to the visible on view
	 */
	protected void setVisibility(ImageView view) {

		// All nine highlight images are hidden first, so at most one is ever visible. The one
		// passed in is then brought to front so it draws over the base images.
		imageView_cerebrum_hi.setVisibility(View.INVISIBLE);
		imageView_thalamus_hi.setVisibility(View.INVISIBLE);
		imageView_pons_hi.setVisibility(View.INVISIBLE);
		imageView_medulla_oblongata_hi.setVisibility(View.INVISIBLE);
		imageView_cerebellum_hi.setVisibility(View.INVISIBLE);
		imageView_pituitary_gland_hi.setVisibility(View.INVISIBLE);
		imageView_hypothalamus_hi.setVisibility(View.INVISIBLE);
		imageView_foot_hi.setVisibility(View.INVISIBLE);
		imageView_midbrain_hi.setVisibility(View.INVISIBLE);

		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.bringToFront();
		}
	}

	/*
	 * play audio according to explore item position
	 */
	private void playAudio(int iTag) {
		ViewPagerFragmentActivity.audio.stopPlaying();
		switch (iTag) {

		// play audio for explore info
		case -1:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("3d_nervous_exp_info");
			break;
			

		// play selected part audio
		case 0:
			ViewPagerFragmentActivity.audio = new HumanAnatomyAudio(
					"telencefalo", getActivity());
			break;
		case 1:
			ViewPagerFragmentActivity.audio = new HumanAnatomyAudio("talamo",
					getActivity());
			break;
		case 2:
			ViewPagerFragmentActivity.audio = new HumanAnatomyAudio(
					"ipotalamo", getActivity());
			break;
		case 3:
			ViewPagerFragmentActivity.audio = new HumanAnatomyAudio("ipofisi",
					getActivity());
			break;
		case 4:
			ViewPagerFragmentActivity.audio = new HumanAnatomyAudio("ponte",
					getActivity());
			break;
		case 5:
			ViewPagerFragmentActivity.audio = new HumanAnatomyAudio(
					"midolloallungato", getActivity());
			break;
		case 6:
			ViewPagerFragmentActivity.audio = new HumanAnatomyAudio(
					"mesencefalo", getActivity());
			break;
		case 7:
			ViewPagerFragmentActivity.audio = new HumanAnatomyAudio(
					"cervelletto", getActivity());
			break;
		case 8:
			ViewPagerFragmentActivity.audio = new HumanAnatomyAudio(
					"midollospinale", getActivity());
			break;
		// play tutorial
		case 100:
			ViewPagerFragmentActivity.audio = new HumanAnatomyAudio(
					"three_d", getActivity());
			break;
		}

	}

	/**
	 * Transparent checking for the given image
	 */
	protected boolean transparentCheck(View v, MotionEvent event) {
		ImageView imageView = (ImageView) v;
		BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView
				.getDrawable();
		Bitmap imageBitmap = bitmapDrawable.getBitmap();
		final int xImage = (int) (event.getX() *
				((double) imageBitmap.getWidth() / (double) imageView
						.getWidth()));
		final int yImage = (int) (event.getY()
				* ((double) imageBitmap.getHeight() / (double) imageView
						.getHeight()));
		int color;
		boolean isTransparent = true;
		if (xImage >= 0 && yImage >= 0 && xImage < imageBitmap.getWidth()
				&& yImage < imageBitmap.getHeight()) {
			color = imageBitmap.getPixel(xImage, yImage);
			int alpha = Color.alpha(color);
			isTransparent = alpha == 0;
		}

		return isTransparent;
	}

	boolean firstEntry;

	/**
	 * Dismisses the dialog and puts the toolbar and models back into full-model mode. Unlike
	 * reset(), it leaves the Reset button disabled. It then requests garbage collection and pauses
	 * the GL view's render thread.
	 */
	@Override
	public void onPauseFragment() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		searchText.setText("");
		isRotate = false;

		index3D = 4;
		imgview_3DTransparant.setEnabled(true);
		imgview_3DCrossSection.setEnabled(true);
		imgview_3DShowHide.setEnabled(false);
		imgview_3DShowHide.getDrawable().setAlpha(127);
		imgview_3DReset.setEnabled(false);
		imgview_rotate.setEnabled(true);
		isLableShowing = false;

		if (obj3D != null && obj3D1 != null && obj3D6 != null) {
			obj3D.setVisibility(true);
			obj3D1.setVisibility(false);
			obj3D6.setVisibility(false);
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

	@Override
	public void onResumeFragment() {

		// On every visit after the first model load, the loading overlay is hidden and reset()
		// runs.
		if (!firstEntry) {
			imgview_lungDummy.setVisibility(View.GONE);

			imgview_rotate.setImageResource(R.drawable.rotate);
			reset();
		}

		flip.setDisplayedChild(0);
		// Repeats the full-model setup from reset() but needs only obj3D, so it works even when
		// the other two models failed to load.
		if (obj3D != null) {

			isRotate = false;

			imgview_3DReset.getDrawable().setAlpha(255);
			index3D = 4;
			imgview_3DTransparant.setEnabled(true);
			imgview_3DCrossSection.setEnabled(true);
			imgview_3DShowHide.setEnabled(false);
			imgview_3DShowHide.getDrawable().setAlpha(127);

			imgview_rotate.setEnabled(true);
			isLableShowing = false;

			obj3D.setVisibility(true);
			if (obj3D1 != null) {
				obj3D1.setVisibility(false);
			}
			if (obj3D6 != null) {
				obj3D6.setVisibility(false);
			}
			textLayout.setVisibility(View.INVISIBLE);

			flip.setDisplayedChild(0);
			reset3D();
			setScale();
		}
		// A new non-cancelable dialog is built on each resume, and only its close button dismisses
		// it. onPause and onPauseFragment dismiss it when they run.
		dialog = new Dialog(getActivity());
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.message_dialog);
		dialog.setCancelable(false);
		TextView textView = (TextView) dialog.findViewById(R.id.textView_message);
		textView.setText(R.string.threeskel);
		ImageButton btn_close = (ImageButton) dialog.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewPagerFragmentActivity.audio.stopPlaying();

				dialog.dismiss();

			}
		});
		// Audio Playing
		playAudio(100);
		dialog.show();

		System.gc();
		// Restarts the render thread that onPauseFragment paused.
		mGLView.onResume();
		if (mLayout != null) {
			// A "ThemeType" missing from preferences counts as 1. Values other than 1, 2 or 3
			// leave the text colour unchanged.
			int themeColor = getActivity().getSharedPreferences("ThemeColor",
					Context.MODE_PRIVATE).getInt("ThemeType", 1);
			switch (themeColor) {
			case 1:
				themeOne();
				break;
			case 2:
				themeTwo();
				break;
			case 3:
				themeThree();
				break;
			}
		}
		// GOOGLE ANALYTICS
		Tracker v3EasyTracker = EasyTracker.getInstance(getActivity());

		// "&cd" is the Google Analytics screen-name field. Each resume sends one app view hit
		// under that name.
		v3EasyTracker.set("&cd", "Interactive 3D");
		v3EasyTracker.send(MapBuilder.createAppView().build());

	}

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
	 * Themes one and two give the explore text black; theme three gives it white.
	 */
	void themeOne() {
		textView_ExploreBottomText.setTextColor(getResources().getColor(
				R.color.black));
	}

	void themeTwo() {
		textView_ExploreBottomText.setTextColor(getResources().getColor(
				R.color.black));
	}

	void themeThree() {
		textView_ExploreBottomText.setTextColor(getResources().getColor(
				R.color.white));
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops the background drawable's reference when the fragment is destroyed.
		viewHolder.setBackgroundResource(0);

		Runtime.getRuntime().gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		// Stops audio on every system pause, even when onPauseFragment is not called.
		ViewPagerFragmentActivity.audio.stopPlaying();
	}

	/**
	 * Runs on the GL thread. It reads touchTurn, touchTurnUp, mTouchVector and isRotate, which the
	 * UI thread writes.
	 */
	class MyRenderer implements Renderer {
		/**
		 * Start of the current one-second window used to count frames per second.
		 */
		private long time = System.currentTimeMillis();

		public MyRenderer() {
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			// The frame buffer is recreated at the new size on every size change, and the old one
			// is disposed first.
			if (fb != null) {
				fb.dispose();
			}
			fb = new FrameBuffer(w, h);

			// Only the instance that finds master null builds the world, lights, textures and
			// models. Instances that copied master keep its scene and only get a new frame buffer.
			if (master == null) {
				world = new World();
				world.setAmbientLight(90, 90, 90);

				sun = new Light(world);
				sun.setIntensity(255f, 255f, 255f);

				// Each texture is rescaled to 512 x 512 so its sides are powers of two, as jPCT
				// textures need. It is registered under the name that jPCT's OBJ loader uses to
				// find it from the material files, so the textures must be added before the models
				// load.
				Texture texture1 = new Texture(
						BitmapHelper.rescale(
								BitmapFactory.decodeResource(getResources(),
										R.drawable.brain_cerebellum_new), 512,
								512), false);
				TextureManager.getInstance().addTexture(
						"brain_cerebellum_New.jpg", texture1);

				Texture texture = new Texture(
						BitmapHelper.rescale(
								BitmapFactory.decodeResource(getResources(),
										R.drawable.brain_interior), 512, 512),
						false);
				TextureManager.getInstance().addTexture("brain_interior.jpg",
						texture);

				Texture texture2 = new Texture(
						BitmapHelper.rescale(
								BitmapFactory.decodeResource(getResources(),
										R.drawable.brain_cerebrum_l_new), 512,
								512), false);
				TextureManager.getInstance().addTexture(
						"brain_cerebrum_L_New.jpg", texture2);

				Texture texture3 = new Texture(
						BitmapHelper.rescale(
								BitmapFactory.decodeResource(getResources(),
										R.drawable.brain_cerebrum_r_new), 512,
								512), false);
				TextureManager.getInstance().addTexture(
						"brain_cerebrum_R_New.jpg", texture3);

				Texture texture8 = new Texture(
						BitmapHelper.rescale(
								BitmapFactory.decodeResource(getResources(),
										R.drawable.lable_brain_cross), 512, 512),
						false);
				TextureManager.getInstance().addTexture(
						"lable_brain_cross.jpg", texture8);

				// If an UnsupportedEncodingException is thrown, it is printed and any model not
				// yet loaded stays null. The null guards below and in the handlers then skip that
				// model.
				try {
					obj3D = bindImageFromExpansableFile.loadModelFromStream(
							bindImageFromExpansableFile.getObJStream("brain.obj"),
							bindImageFromExpansableFile.getObJStream("brain_mtl"),
							minScal);
					obj3D1 = bindImageFromExpansableFile
							.loadModelFromStream(bindImageFromExpansableFile
									.getObJStream("brain_cross.obj"),
									bindImageFromExpansableFile
											.getObJStream("brain_cross_mtl"),
									minScal);
					obj3D6 = bindImageFromExpansableFile
							.loadModelFromStream(bindImageFromExpansableFile
									.getObJStream("brain_lable_cross.obj"),
									bindImageFromExpansableFile
											.getObJStream("brain_lable_cross_mtl"),
									minScal);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (obj3D != null) {

					obj3D.setMaxLights(50);
					obj3D.setLighting(Object3D.LIGHTING_ALL_ENABLED);
					world.addObjects(obj3D);
				}
				if (obj3D1 != null) {
					obj3D1.setMaxLights(50);
					obj3D1.setLighting(Object3D.LIGHTING_ALL_ENABLED);
					world.addObjects(obj3D1);
					// The cross-section and label models start hidden, so only the full model
					// shows at first.
					obj3D1.setVisibility(false);
				}
				if (obj3D6 != null) {
					obj3D6.setMaxLights(50);
					obj3D6.setLighting(Object3D.LIGHTING_ALL_ENABLED);
					world.addObjects(obj3D6);
					obj3D6.setVisibility(false);
				}

				// Starts in full-model mode at minimum zoom, with the camera pulled back 50 units
				// so the model fits in view.
				index3D = 4;
				setScale();
				world.getCamera().moveCamera(Camera.CAMERA_MOVEOUT, 50);

				// Places the light at (0, -100, -100).
				SimpleVector sv = new SimpleVector();
				sv.y -= 100;
				sv.z -= 100;
				sun.setPosition(sv);

				System.gc();
				MemoryHelper.compact();

				if (master == null) {
					master = ThreeD_Simulation_Nervous.this;
				}

				// Runs on the UI thread through the view's queue, because views must not be
				// changed from the GL thread. It marks the first entry as done and hides the
				// loading overlay. It also stores the "nervous" flag as false and stops the pager
				// from intercepting touches.
				imgview_lungDummy.postDelayed(new Runnable() {

					@Override
					public void run() {
						firstEntry = false;
						ViewPagerFragmentActivity.pager
								.requestDisallowInterceptTouchEvent(true);
						imgview_lungDummy.setVisibility(View.GONE);

						Editor edit = LoginPreferences.edit();
						edit.putBoolean("nervous", false);
						edit.commit();
					}
				}, 10);
			}
			ViewPagerFragmentActivity.welcomeScreenDisplay = 100;

		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		@Override
		public void onDrawFrame(GL10 gl) {

			// A pending drag rotation is applied once and then zeroed, so each move event's turn
			// is applied once. If a model is missing, the value is not zeroed.
			if (touchTurn != 0) {
				if (obj3D != null && obj3D1 != null && obj3D6 != null) {
					obj3D.rotateY(touchTurn);
					obj3D1.rotateY(touchTurn);
					obj3D6.rotateY(touchTurn);
					touchTurn = 0;
				}
			}

			if (touchTurnUp != 0) {
				if (obj3D != null && obj3D1 != null && obj3D6 != null) {
					obj3D.rotateX(touchTurnUp);
					obj3D1.rotateX(touchTurnUp);
					obj3D6.rotateX(touchTurnUp);
					touchTurnUp = 0;
				}
			}

			if (isRotate) {

				if (obj3D != null && obj3D1 != null && obj3D6 != null) {
					obj3D.rotateY(0.01f);
					obj3D1.rotateY(0.01f);
					obj3D6.rotateY(0.01f);
				}
			}

			// Clears to back, whose alpha is 0, so the translucent surface stays see-through
			// around the model.
			fb.clear(back);

			if (mTouchVector != null) {
				if (obj3D != null && obj3D1 != null && obj3D6 != null) {
					// clearTranslation followed by translate places the models exactly at
					// mTouchVector instead of adding up offsets on every frame.
					obj3D.clearTranslation();
					obj3D.translate(mTouchVector);

					obj3D1.clearTranslation();
					obj3D1.translate(mTouchVector);

					obj3D6.clearTranslation();
					obj3D6.translate(mTouchVector);
				}
			}

			world.renderScene(fb);
			world.draw(fb);
			fb.display();

			// Logs the number of frames drawn in the last second or more, then starts a new
			// window.
			if (System.currentTimeMillis() - time >= 1000) {
				Logger.log(ThreeD_Simulation_Nervous.this.fps + "fps");
				fps = 0;
				time = System.currentTimeMillis();
			}
			fps++;
		}
	}

	/**
	 * Loads an OBJ/MTL pair from raw resources at minScal. It bakes each part's centring and
	 * rotation into its mesh, merges the parts into the field o3d and builds it. A
	 * RuntimeException is printed, and o3d is returned as it stood at that point.
	 */
	private Object3D loadModel(int objFile, int mtlFile)
			throws UnsupportedEncodingException {
		try {
			Object3D[] model = Loader.loadOBJ(
					getResources().openRawResource(objFile), getResources()
							.openRawResource(mtlFile), minScal);

			o3d = new Object3D(13);
			System.out.println("Model Length >>> " + model.length);
			for (int i = 0; i < model.length; i++) {

				Object3D temp = model[i];
				temp.setCenter(SimpleVector.ORIGIN);

				temp.rotateX(-15.393804f);
				temp.rotateY(-157.07964f);
				temp.rotateZ(-(float) Math.PI * 100.f);
				// rotateMesh writes the current rotation into the vertices, so the merged object
				// keeps each part's orientation.
				temp.rotateMesh();

				temp.setTransparency(1);

				o3d = Object3D.mergeObjects(o3d, temp);

				System.out.println("Model Name >>> " + model[i].getName());
				o3d.build();
				// Set rotation pivot so that the object seems to rotate about
				// its center
				o3d.setRotationPivot(new SimpleVector(0f, 0f, 0f));

			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return o3d;
	}

	/**
	 * Loads models the same way as loadModel, but the merged object is made transparent (level
	 * 200). It uses a local result, and exceptions from the loader are not caught here.
	 */
	private Object3D loadModelTrans(int objFile, int mtlFile)
			throws UnsupportedEncodingException {
		/*
		 * for transparent object
		 */
		Object3D[] model = Loader.loadOBJ(
				getResources().openRawResource(objFile), getResources()
						.openRawResource(mtlFile), minScal);

		Object3D o3d = new Object3D(1);
		System.out.println("Model Length >>> " + model.length);
		for (int i = 0; i < model.length; i++) {

			Object3D temp = model[i];
			temp.setCenter(SimpleVector.ORIGIN);

			temp.rotateX(-15.393804f);
			temp.rotateY(-157.07964f);
			temp.rotateZ(-(float) Math.PI * 100.f);
			temp.rotateMesh();

			o3d = Object3D.mergeObjects(o3d, temp);

			o3d.setTransparencyMode(Object3D.TRANSPARENCY_MODE_DEFAULT);
			o3d.setTransparency(200);
			o3d.build();
			// Set rotation pivot so that the object seems to rotate about its
			// center
			o3d.setRotationPivot(new SimpleVector(0f, 0f, 0f));

		}
		return o3d;
	}

	/**
	 * Turns touches over the 3D area into shared fields: one finger gives drag rotation, two
	 * fingers give pinch zoom, three fingers move the models.
	 */
	private final class MyTouchListener implements OnTouchListener {
		public MyTouchListener() {

		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {

			switch (event.getActionMasked()) {

			case MotionEvent.ACTION_DOWN:// first touch
				// Stops the view pager from intercepting the gesture, so horizontal drags rotate
				// the model instead of changing page.
				ViewPagerFragmentActivity.pager
						.requestDisallowInterceptTouchEvent(true);
				if (event.getPointerCount() == 1) {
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

			case MotionEvent.ACTION_POINTER_DOWN:// second touch
				// The gap between the first two pointers becomes the baseline for the first pinch
				// ratio.
				if (event.getPointerCount() == 2) {

					lastFingerSpacing = spacing(event);
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				break;

			case MotionEvent.ACTION_UP:
				// Clearing the pending turns at finger lift stops a rotation that the renderer has
				// not yet consumed.
				if (event.getPointerCount() == 1) {
					xxpos = -1;
					yypos = -1;
					touchTurn = 0;
					touchTurnUp = 0;
				}

				break;

			case MotionEvent.ACTION_MOVE:

				switch (event.getPointerCount()) {

				case 1:
					// The movement since the last event is divided by -100. For example, dragging
					// 50 px right gives touchTurn -0.5, and dragging 20 px up gives touchTurnUp
					// 0.2.
					float xd = event.getX() - xxpos;
					float yd = event.getY() - yypos;
					xxpos = event.getX();
					yypos = event.getY();
					touchTurn = xd / -100f;
					touchTurnUp = yd / -100f;

					break;

				case 2:
					fingerSpacing = spacing(event);
					// Each move multiplies the zoom by the change in spacing. For example,
					// totalRatio 1.5 with spacing going from 200 to 240 (ratio 1.2) becomes 1.8. A
					// result of 3.3 would be clamped to 3.0, and anything below 1.3 is raised to
					// 1.3.
					float scaledRatio = fingerSpacing / lastFingerSpacing;

					totalRatio = totalRatio * scaledRatio;

					if (totalRatio > maxScal) {
						totalRatio = maxScal;
					}

					if (totalRatio < minScal) {
						totalRatio = minScal;
					}

					// Mode 3 scales the cross-section model, plus the labels when they are on.
					// Mode 4 scales the full model. Any other mode scales nothing, although
					// totalRatio still changes.
					switch (index3D) {
					case 3:
						if (obj3D != null && obj3D6 != null) {
							obj3D1.setScale(totalRatio);
							if (isLableShowing)
								obj3D6.setScale(totalRatio);
						}
						break;

					case 4:
						if (obj3D != null) {
							obj3D.setScale(totalRatio);
							if (isLableShowing) {
							}
						}
						break;

					default:
						break;
					}

					// The baseline moves forward, so the next ratio compares against this move
					// only.
					lastFingerSpacing = fingerSpacing;
					break;

				case 3:
					// Moves all three models to the point where the touch ray meets z = Z_PLANE.
					// The renderer applies it on the next frame.
					mTouchVector = pick(event, fb);

					break;
				}
				try {
					// Blocks the UI thread for 15 ms after each move event, which limits how often
					// moves are processed.
					Thread.sleep(15);
				} catch (Exception e) {
				}
				break;

			}

			// Always returns true, so this listener receives every event of a gesture that starts
			// on the 3D area.
			return true;
		}
	}

	// Distance between the first two pointers
	private float spacing(MotionEvent event) {
		// Straight-line distance between pointers 0 and 1. For example, gaps of 30 and 40 give 50.
		// The event must have at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public void hideSoftKeyboard(View view) {
		// Closes the soft keyboard attached to the given view's window.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * obj3D is shown by reset, obj3D1 by the cross-section button, and obj3D6 is toggled by
	 * show/hide. Instances that copied master share these same objects.
	 */
	private Object3D obj3D = null, obj3D1 = null, obj3D6 = null;

	/** The world contains all objects **/
	private World world = null;
	/** The components needed for 3D drawing **/
	private FrameBuffer fb = null;
	/**
	 * Fully transparent black, used for each frame's clear.
	 */
	private final RGBColor back = new RGBColor(0, 0, 0, 0);
	private MyRenderer renderer = null;
	// TOUCH SECTION
	private float touchTurn = 0;
	private float touchTurnUp = 0;
	/**
	 * Position of the last one-finger event, set to -1 when the finger lifts.
	 */
	private float xxpos = -1;
	private float yypos = -1;
	float oldX, oldY, lastFingerSpacing, newX, newY;
	float fingerSpacing;

	/**
	 * Stays null until reset3D or a three-finger drag sets it. While it is null, the renderer
	 * leaves the models' translation alone.
	 */
	SimpleVector mTouchVector;

	public ThreeD_Simulation_Nervous() {
		gl2 = true;
		// Pinch zoom starts at the minimum scale, 1.3.
		totalRatio = minScal;
	}

	/**
	 * Frames drawn since the last fps log. Only the renderer changes it.
	 */
	private int fps = 0;
	/**
	 * 2 after the transparent button, 3 for cross-section, explore and show/hide, and 4 for full
	 * model and reset. Pinch uses it to pick which model to scale.
	 */
	int index3D;
	private Light sun = null;
	float totalRatio = minScal;

	private SimpleVector pick(MotionEvent event, FrameBuffer buffer) {
		int x = (int) event.getX();
		// The screen y value is flipped to count from the bottom before reprojecting.
		int y = (int) (buffer.getHeight() - event.getY());

		// Gives the world-space direction of the ray from the camera through the touched pixel.
		SimpleVector dir = Interact2D.reproject2D3DWS(world.getCamera(), buffer,
				x, y).normalize();
		SimpleVector pos = world.getCamera().getPosition();

		// Intersect the ray with the Z_PLANE
		float a = (Z_PLANE - pos.z) / dir.z;
		float xn = pos.x + (dir.x * a);
		float yn = pos.y + (dir.y * a);
		// Invert the y axis
		return new SimpleVector(xn, -yn, Z_PLANE);

	}

	/**
	 * Walks the declared fields of src's runtime class and skips static ones, so master and the
	 * other static fields are left as they are. setAccessible lets private and final instance
	 * fields be written. Any reflection failure is rethrown as a RuntimeException, which aborts
	 * onCreate.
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
	 * Sets every loaded model back to minScal. totalRatio is reset separately in reset3D, which
	 * callers run first.
	 */
	protected void setScale() {

		if (obj3D != null) {
			obj3D.setScale(minScal);
		}
		if (obj3D1 != null) {
			obj3D1.setScale(minScal);
		}
		if (obj3D6 != null) {
			obj3D6.setScale(minScal);
		}
	}

	/**
	 * The next pinch starts again from minScal, and rotations are cleared. obj3D6 only has its
	 * rotation cleared, but the renderer re-translates all three models to mTouchVector on each
	 * frame.
	 */
	private void reset3D() {
		totalRatio = minScal;
		if (obj3D != null) {
			obj3D.clearRotation();
			obj3D.clearTranslation();
		}

		if (obj3D1 != null) {
			obj3D1.clearRotation();
			obj3D1.clearTranslation();

		}
		if (obj3D6 != null) {
			obj3D6.clearRotation();
			obj3D6.clearRotation();
		}

		// A zero vector, so from now on every frame pins all three models to the origin until a
		// three-finger drag moves them.
		mTouchVector = new SimpleVector();

	}

	/**
	 * The result that loadModel builds up and returns.
	 */
	Object3D o3d;

	@Override
	public void onStop() {
		super.onStop();
		// Reports the host activity's stop to the same EasyTracker instance used for the screen
		// hits.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

}
