/*
 * Shows an interactive skeletal model in a jPCT OpenGL ES 2 scene inside a fragment, next to an
 * explore panel of tappable bone images and a search box with fixed entries. On the UI thread,
 * touches become rotation deltas, a pinch scale and a picked translation, all kept in fields. On
 * the GL thread, the renderer's onDrawFrame applies those fields and then clears them. The first
 * instance to get a surface builds the world, textures and two models and records itself in the
 * static master, and later instances copy its fields by reflection in onCreate. Buttons switch the
 * ViewFlipper's children, toggle the label model and reset transforms, while onResumeFragment and
 * onPauseFragment restore that state and resume or pause the GL view.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.BitmapHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Fragment that also receives theme and page lifecycle callbacks; many fields below are written on
 * the UI thread and read by MyRenderer on the GL thread.
 */
public class ThreeD_Simulation_Skeletal extends Fragment implements
		IThemeListener, IFragmentLifecycle {

	RelativeLayout exploreLayout;
	/**
	 * Surface size and GL handle stored by each onSurfaceChanged; they are static so that
	 * SavePixels can read the current surface without an instance.
	 */
	static int height, width;
	static GL10 gl;
	private EditText txt_title, txt_msg;
	BindImageFromExpansableFile bindImageFromExpansableFile;
	/**
	 * Static flag for continuous spin: while it is true, every frame adds 0.02 radians about Y to
	 * both models. The rotate button toggles it, and explore, reset and the lifecycle callbacks
	 * clear it.
	 */
	static boolean isRotate = false;
	Dialog dialog;
	String path, path1, path2;

	boolean isDoubleClick = false;
	protected boolean isLableShowing = false;
	int _count = 0;
	/**
	 * Pinch scale bounds: totalRatio is clamped to the range [minScal, maxScal], and setScale and
	 * reset3D return the models to minScal.
	 */
	float maxScal = 1.5f;
	float minScal = 0.40f;
	float scalSpeed = 0.4f;
	private ImageView imgview_3DExplore;
	ImageView imgview_3DReset, imgview_rotate, imgview_3DShowHide;
	FrameLayout viewHolder;
	private ViewFlipper flip;
	/**
	 * index3D selects which model pinch zoom acts on; only 4 is handled, and it is set once the
	 * models exist.
	 */
	int index3D, hidePosition = -50;
	double showPosition = -0.5, showXPosition = 1.3;
	/**
	 * Static reference to the first instance whose renderer loaded the world. onCreate of each
	 * later instance copies its fields, and onSurfaceChanged skips loading while it is set.
	 */
	private static ThreeD_Simulation_Skeletal master = null;
	private ImageView imageView_static_exploreImage;
	boolean firstEntry;
	View mLayout;
	private Drawable ss_srch_clavicola, ss_srch_tibia, ss_srch_femore,
			ss_srch_omero, ss_srch_radio, ss_srch_rotula, ss_srch_perone,
			ss_srch_cranio, ss_srch_sterno, ss_srch_ulna,
			ss_srch_colonna_vertebrale, ss_srch_gabbia_toracica,
			ss_srch_cintura_pelvica, ss_srch_scapola, ss_srch_astragalo;

	private GLSurfaceView mGLView;
	private MyRenderer renderer = null;
	private FrameBuffer fb = null;
	private World world = null;
	/**
	 * Clear colour with alpha 0. Together with the translucent surface, it lets the layout behind
	 * show through wherever nothing is drawn.
	 */
	private final RGBColor back = new RGBColor(0, 0, 0, 0);
	/**
	 * Rotation deltas in radians, written by the one-finger drag and consumed then zeroed by
	 * onDrawFrame, so each move is applied once.
	 */
	private float touchTurn = 0;
	private float touchTurnUp = 0;
	/**
	 * Last one-finger touch position; it is -1 after the finger lifts.
	 */
	private float xxpos = -1;
	private float yypos = -1;
	/**
	 * obj3D is the skeleton model and obj3D4 the label model loaded after it. Both get every
	 * rotation and translation, which keeps them aligned.
	 */
	private Object3D obj3D = null;
	private Object3D obj3D4 = null;
	LinearLayout ll;
	AutoCompleteTextView searchText;
	private final boolean gl2 = true;
	private Light sun = null;
	private TextView textView_ExploreBottomText;
	SharedPreferences LoginPreferences;
	private ImageView imageView1;
	private LinearLayout textLayout;

	ImageView imgview_lungDummy;

	private ImageView imageView_ribs;
	private ImageView imageView_ribs_hi;
	private ImageView imageView_vertebral_column;
	private ImageView imageView_vertebral_column_hi;
	private ImageView imageView_pelvis;
	private ImageView imageView_pelvis_hi;
	private ImageView imageView_Femur;
	private ImageView imageView_Femur_hi;
	private ImageView imageView_tibia_fibula;
	private ImageView imageView_tibia_fibula_hi;
	private ImageView imageView_skull;
	private ImageView imageView_skull_hi;
	private ImageView imageView_foot;
	private ImageView imageView_foot_hi;
	private ImageView imageView_palm;
	private ImageView imageView_palm_hi;
	private ImageView imageView_radius_ulna;
	private ImageView imageView_radius_ulna_hi;
	private ImageView imageView_humerus;
	private ImageView imageView_humerus_hi;

	/**
	 * Search entries in the order that showSearchImage's switch expects, from index 0 Clavicola to
	 * index 14 astragalo. Adding or moving an entry requires the switch cases to match.
	 */
	String[] parts = { "Clavicola", "Femore", "Perone", "Omero", "Rotula",
			"Cintura pelvica", "Radio", "Gabbia toracica", "Scapola",
			"Colonna vertebrale", "Cranio", "Sterno", "Tibia", "Ulna",
			"astragalo" };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Before anything else, a fresh instance inherits the loaded world, models, frame buffer
		// and view references from master; the GL view and renderer are then replaced below.
		if (master != null) {
			copy(master);
		}
		super.onCreate(savedInstanceState);
		mGLView = new GLSurfaceView(getActivity());
		// Requests an OpenGL ES 2 context with 8 bits per RGBA channel and a 16-bit depth buffer.
		// The alpha channel, translucent format and on-top Z order let the transparent clear
		// colour reveal the layout underneath.
		mGLView.setEGLContextClientVersion(2);
		mGLView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mGLView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		mGLView.setZOrderOnTop(true);
		// Setting the renderer starts the GL thread; onSurfaceChanged loads the scene once a size
		// is known.
		renderer = new MyRenderer();
		mGLView.setRenderer(renderer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mLayout may still hold a view here, either from an earlier onCreateView or copied from
		// master, so it is detached from its old parent before a new layout is inflated.
		if (mLayout != null) {
			ViewGroup parent = (ViewGroup) mLayout.getParent();
			if (parent != null) {
				parent.removeViewInLayout(mLayout);
			}
		}
		try {
			mLayout = inflater.inflate(R.layout.three_d_simulation_skeletal,
					null, false);
		} catch (InflateException e) {

		}

		searchText = (AutoCompleteTextView) mLayout
				.findViewById(R.id.search_txt);
		// The search box starts non-focusable so it neither takes focus nor raises the keyboard by
		// itself. A touch on it turns focus back on, and every search turns it off again.
		searchText.setFocusable(false);
		bindImageFromExpansableFile = new BindImageFromExpansableFile(
				getActivity());
		// The ThemeColor preferences file also holds the skeletal first-load flag read just below.
		LoginPreferences = getActivity().getSharedPreferences("ThemeColor",
				Context.MODE_PRIVATE);

		imageView_ribs = (ImageView) mLayout
				.findViewById(R.id.imageView_ribs);
		imageView_ribs_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_ribs_hi);
		imageView_vertebral_column = (ImageView) mLayout
				.findViewById(R.id.imageView_vertebral_column);
		imageView_vertebral_column_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_vertebral_column_hi);
		imageView_pelvis = (ImageView) mLayout
				.findViewById(R.id.imageView_pelvis);
		imageView_pelvis_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_pelvis_hi);
		imageView_Femur = (ImageView) mLayout
				.findViewById(R.id.imageView_Femur);
		imageView_Femur_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_Femur_hi);
		imageView_tibia_fibula = (ImageView) mLayout
				.findViewById(R.id.imageView_tibia_fibula);
		imageView_tibia_fibula_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_tibia_fibula_hi);
		imageView_skull = (ImageView) mLayout
				.findViewById(R.id.imageView_skull);
		imageView_skull_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_skull_hi);
		imageView_foot = (ImageView) mLayout.findViewById(R.id.imageView_foot);
		imageView_foot_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_foot_hi);
		imageView_palm = (ImageView) mLayout.findViewById(R.id.imageView_palm);
		imageView_palm_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_palm_hi);
		imageView_humerus = (ImageView) mLayout
				.findViewById(R.id.imageView_humerus);
		imageView_humerus_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_humerus_hi);
		imageView_radius_ulna = (ImageView) mLayout
				.findViewById(R.id.imageView_radius_ulna);
		imageView_radius_ulna_hi = (ImageView) mLayout
				.findViewById(R.id.imageView_radius_ulna_hi);

		imageView_static_exploreImage = (ImageView) mLayout
				.findViewById(R.id.imageView_static_exploreImage);
		imageView1 = (ImageView) mLayout.findViewById(R.id.imageView1);
		textLayout = (LinearLayout) mLayout.findViewById(R.id.textLayout);

		imgview_lungDummy = (ImageView) mLayout
				.findViewById(R.id.imgview_lungDummy);

		// The placeholder image is shown only while the skeletal preference is true; the renderer
		// hides it and stores false once the models are loaded.
		boolean intialLoad = LoginPreferences
				.getBoolean("skeletal", false);
		if (intialLoad) {
			imgview_lungDummy.setVisibility(View.VISIBLE);
		} else {
			imgview_lungDummy.setVisibility(View.INVISIBLE);
		}

		// Search result images are loaded once here and reused by showSearchImage.
		Resources res = getResources();
		ss_srch_astragalo = res.getDrawable(R.drawable.ss_srch_astragalo);
		ss_srch_cintura_pelvica = res
				.getDrawable(R.drawable.ss_srch_cintura_pelvica);
		ss_srch_clavicola = res.getDrawable(R.drawable.ss_srch_clavicola);
		ss_srch_colonna_vertebrale = res
				.getDrawable(R.drawable.ss_srch_colonna_vertebrale);
		ss_srch_cranio = res.getDrawable(R.drawable.ss_srch_cranio);
		ss_srch_femore = res.getDrawable(R.drawable.ss_srch_femore);
		ss_srch_gabbia_toracica = res
				.getDrawable(R.drawable.ss_srch_gabbia_toracica);
		ss_srch_omero = res.getDrawable(R.drawable.ss_srch_omero);
		ss_srch_perone = res.getDrawable(R.drawable.ss_srch_perone);
		ss_srch_radio = res.getDrawable(R.drawable.ss_srch_radio);
		ss_srch_rotula = res.getDrawable(R.drawable.ss_srch_rotula);
		ss_srch_scapola = res.getDrawable(R.drawable.ss_srch_scapola);
		ss_srch_sterno = res.getDrawable(R.drawable.ss_srch_sterno);
		ss_srch_tibia = res.getDrawable(R.drawable.ss_srch_tibia);
		ss_srch_ulna = res.getDrawable(R.drawable.ss_srch_ulna);

		txt_title = (EditText) mLayout.findViewById(R.id.txt_title);

		txt_msg = (EditText) mLayout.findViewById(R.id.txt_msg);
		txt_msg.setVerticalScrollBarEnabled(true);
		txt_msg.setScrollbarFadingEnabled(false);
		textView_ExploreBottomText = (TextView) mLayout
				.findViewById(R.id.textView_ExploreBottomText);
		// The explore listeners are attached only after the bone images and text views above have
		// been found, because setOnTouchListener needs those views.
		exploreTouchEvents();

		viewHolder = (FrameLayout) mLayout.findViewById(R.id.viewHolder);
		flip = (ViewFlipper) mLayout.findViewById(R.id.flip);
		firstEntry = true;

		exploreLayout = (RelativeLayout) mLayout
				.findViewById(R.id.exploreLayout);
		imgview_rotate = (ImageView) mLayout.findViewById(R.id.imgview_rotate);
		imgview_3DShowHide = (ImageView) mLayout
				.findViewById(R.id.imgview_3DShowHide);
		imgview_3DExplore = (ImageView) mLayout
				.findViewById(R.id.imgview_3DExplore);
		imgview_3DReset = (ImageView) mLayout
				.findViewById(R.id.imgview_3DReset);
		// These views are final so that the search listeners below can capture them.
		final ImageView img = (ImageView) mLayout.findViewById(R.id.search_img);
		final EditText title = (EditText) mLayout
				.findViewById(R.id.txt_title_search);
		final EditText msg = (EditText) mLayout
				.findViewById(R.id.txt_msg_search);

		try {
			msg.setVerticalScrollBarEnabled(true);
			msg.setScrollbarFadingEnabled(false);
		} catch (NullPointerException hp) {
			hp.printStackTrace();
		}

		ImageButton searchClear = (ImageButton) mLayout
				.findViewById(R.id.searchClear);

		// Suggestions come from parts and appear after three typed characters. Picking a
		// suggestion runs the same search as the keyboard's search action.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.select_dialog_item, parts);
		searchText.setThreshold(3);
		searchText.setAdapter(adapter);
		searchText.setTextColor(Color.BLACK);
		searchText
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						showSearchImage(title, msg, img, searchText);
					}
				});

		searchText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Handles both the keyboard's search action and a hardware Enter press.
						// Returning true consumes the action; any other action is left to the
						// default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event.getAction() == KeyEvent.ACTION_DOWN && event
										.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

							showSearchImage(title, msg, img, v);

							return true;

						}

						return false;
					}
				});
		searchText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				searchText.setFocusableInTouchMode(true);
				searchText.setEnabled(true);
				return false;
			}
		});
		// On press, the explore button dims, clears the search text and plays the ripple sound. On
		// release, it clears every highlight and the static image, plays the explore intro half a
		// second later, stops the spin, hides both models and shows flipper child 1 with the bone
		// images.
		imgview_3DExplore.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					searchText.setText("");
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
					imgview_3DExplore.getDrawable().setAlpha(
							HumanAnatomyApplication.alphaValueinTouch);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					setVisibility(View.INVISIBLE, View.INVISIBLE,
							View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
							View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
							View.INVISIBLE, View.INVISIBLE);
					imageView_static_exploreImage
							.setImageResource(android.R.color.transparent);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							playAudio(0);

						}
					}, 500);
					isRotate = false;
					imgview_3DExplore.getDrawable().setAlpha(255);
					// While exploring, show/hide and rotate are disabled, and reset is the way
					// back to the 3D view.
					imgview_3DShowHide.setEnabled(false);
					imgview_3DReset.setEnabled(true);
					imgview_rotate.setEnabled(false);
					// The models exist only after the first surface change. obj3D4 is loaded
					// last, so checking it is enough.
					if (obj3D4 != null) {
						obj3D.setVisibility(false);
						obj3D4.setVisibility(false);
					}
					textLayout.setVisibility(View.INVISIBLE);
					flip.setDisplayedChild(1);
				}
				return true;
			}
		});
		searchClear.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					searchText.setText("");
				}
				return true;
			}
		});

		// The press is ignored; only the release acts.
		imgview_3DReset.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					imageView_static_exploreImage
							.setImageResource(android.R.color.transparent);
					// Stops any playing narration before the view is reset.
					resetAudioandPlayer();
					isRotate = false;
					flip.setDisplayedChild(0);
					// Restores the single model mode that zoom acts on, hides the labels and
					// returns scale, rotation and position to their start values. Until the
					// models are loaded (obj3D4 is the last) only the buttons change.
					imgview_3DShowHide.setEnabled(true);
					imgview_rotate.setEnabled(true);
					isLableShowing = false;

					if (obj3D4 != null) {
						index3D = 4;
						obj3D.setVisibility(true);
						obj3D4.setVisibility(false);
						reset3D();
					}
					// Returns both models to minScal; before the models load, this does nothing.
					setScale();
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
				}
				return true;
			}
		});

		// On release, toggles the continuous spin and shows flipper child 0; starting the spin
		// also enables reset.
		imgview_rotate.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imgview_rotate.getDrawable().setAlpha(
							HumanAnatomyApplication.alphaValueinTouch);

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

		// On release, toggles the label model. Its scale is set to the current totalRatio at each
		// toggle, so it matches the skeleton, which the pinch handler has already scaled to that
		// ratio.
		imgview_3DShowHide.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imgview_3DShowHide.getDrawable().setAlpha(
							HumanAnatomyApplication.alphaValueinTouch);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					flip.setDisplayedChild(0);
					imgview_3DShowHide.getDrawable().setAlpha(255);
					imgview_3DShowHide.setEnabled(true);
					imgview_3DReset.setEnabled(true);
					if (obj3D4 != null) {
						if (isLableShowing) {
							isLableShowing = false;
							obj3D4.setVisibility(false);
							obj3D4.setScale(totalRatio);
						} else {
							isLableShowing = true;
							obj3D4.setScale(totalRatio);
							obj3D4.setVisibility(true);
						}
					}
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
				}
				return true;
			}
		});
		// The GL view is moved into the scene holder and first detached from any previous parent,
		// since a view can have only one. MyTouchListener on the holder turns touches into model
		// transforms.
		ll = (LinearLayout) mLayout.findViewById(R.id.scene1Holder);
		ll.removeAllViews();
		if (mGLView.getParent() != null) {
			((ViewGroup) mGLView.getParent()).removeView(mGLView);
		}
		ll.addView(mGLView);
		ll.setOnTouchListener(new MyTouchListener());
		return mLayout;
	}

	/**
	 * Touch handlers for the bone images of the explore view.
	 */
	private void exploreTouchEvents() {
		// Every bone image follows one pattern on press. A touch on a transparent pixel is
		// ignored. Otherwise the matching highlight becomes the only one shown, the title and text
		// are filled, the static detail image is set or cleared, and narration tag 1 to 10 plays
		// in the same order as the setVisibility arguments. The event is consumed either way.
		imageView_ribs.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						setVisibility(View.VISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
						messageText("Gabbia toracica", getString(R.string.gabbia1));
						imageView_static_exploreImage
								.setImageResource(android.R.color.transparent);
						textLayout.setVisibility(View.VISIBLE);
						playAudio(1);
					}
				}
				return true;
			}
		});

		imageView_vertebral_column.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						setVisibility(View.INVISIBLE, View.VISIBLE,
								View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
						messageText("Colonna vertebrale", getString(R.string.colona));
						imageView_static_exploreImage
								.setImageResource(android.R.color.transparent);
						textLayout.setVisibility(View.VISIBLE);
						playAudio(2);
					}
				}
				return true;
			}
		});

		imageView_pelvis.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						setVisibility(View.INVISIBLE, View.INVISIBLE,
								View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
						messageText("Cintura pelvica", getString(R.string.cintura1));
						imageView_static_exploreImage
								.setImageResource(android.R.color.transparent);
						textLayout.setVisibility(View.VISIBLE);
						playAudio(3);
					}
				}
				return true;
			}
		});

		imageView_Femur.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						setVisibility(View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
						messageText("Femore", getString(R.string.femore));
						imageView_static_exploreImage
								.setImageResource(android.R.color.transparent);
						textLayout.setVisibility(View.VISIBLE);
						playAudio(4);
					}
				}
				return true;
			}
		});

		imageView_tibia_fibula.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						setVisibility(View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
								View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
						// Tibia and fibula also show a static detail image; several other bones
						// clear it instead.
						messageText("Tibia e perone", getString(R.string.tibia1));
						imageView_static_exploreImage.setImageResource(R.drawable.explore_static_tibia);
						textLayout.setVisibility(View.VISIBLE);
						playAudio(5);
					}
				}
				return true;
			}
		});

		imageView_skull.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						setVisibility(View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
						// Skull also makes the static image view visible before its picture is
						// cleared.
						imageView_static_exploreImage
								.setVisibility(View.VISIBLE);
						messageText("Cranio", getString(R.string.cranio));
						imageView_static_exploreImage
								.setImageResource(android.R.color.transparent);
						textLayout.setVisibility(View.VISIBLE);
						playAudio(6);
					}
				}
				return true;
			}
		});

		imageView_foot.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						setVisibility(View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
								View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
						messageText("Tarso, metatarsi e falangi", getString(R.string.exploreTarsalMetatarselPhalenges));
						imageView_static_exploreImage
								.setImageResource(R.drawable.explore_static_foot);
						textLayout.setVisibility(View.VISIBLE);
						playAudio(7);
					}
				}
				return true;
			}
		});

		imageView_palm.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						setVisibility(View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
								View.INVISIBLE);
						messageText("Carpali, metacarpi e falangi", getString(R.string.explorePalmBones));
						imageView_static_exploreImage
								.setImageResource(R.drawable.explore_static_palm);
						textLayout.setVisibility(View.VISIBLE);
						playAudio(8);
					}
				}
				return true;
			}
		});

		imageView_radius_ulna.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						setVisibility(View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
						messageText("Radio e ulna", getString(R.string.radio));
						imageView_static_exploreImage
								.setImageResource(R.drawable.explore_static_radius_ulna);
						textLayout.setVisibility(View.VISIBLE);
						playAudio(9);
					}
				}
				return true;
			}
		});

		imageView_humerus.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					boolean isTransparent = transparentCheck(v, event);
					if (!isTransparent) {
						setVisibility(View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
						messageText("Omero", getString(R.string.omero));
						imageView_static_exploreImage
								.setImageResource(android.R.color.transparent);
						textLayout.setVisibility(View.VISIBLE);
						playAudio(10);
					}
				}
				return true;
			}
		});
	}

	/**
	 * Shows the search result matching the text in the search box.
	 */
	public void showSearchImage(TextView title, TextView msg, ImageView img,
			View v) {
		// Matching ignores case and all whitespace, so "cintura  Pelvica" matches entry 5, Cintura
		// pelvica. The loop checks every entry, and parts holds no duplicates, so at most one case
		// runs.
		boolean isResult = false;
		searchText.setFocusable(false);
		String txt = searchText.getText().toString().trim();

		// Any narration is stopped before either the result or the no-result dialog appears.
		ViewPagerFragmentActivity.audio.stopPlaying();
		for (int i = 0; i < parts.length; i++) {

			if (txt.replaceAll("\\s", "").equalsIgnoreCase(
					parts[i].replaceAll("\\s", ""))) {
				isResult = true;
				try {
					switch (i) {

					case 0:
						title.setText("Clavicola");
						msg.setText(R.string.clavicola);
						img.setImageDrawable(ss_srch_clavicola);
						break;

					case 1:
						title.setText("Femore");
						msg.setText(R.string.femore1);
						img.setImageDrawable(ss_srch_femore);
						break;
					case 2:
						title.setText("Perone");
						msg.setText(R.string.perone);
						img.setImageDrawable(ss_srch_perone);
						break;

					case 3:
						title.setText("Omero");
						msg.setText(R.string.omero);
						img.setImageDrawable(ss_srch_omero);
						break;
					case 4:
						title.setText("Rotula");
						msg.setText(R.string.routla);
						img.setImageDrawable(ss_srch_rotula);
						break;

					case 5:
						title.setText("Cintura pelvica");
						msg.setText(R.string.cintura);
						img.setImageDrawable(ss_srch_cintura_pelvica);
						break;

					case 6:
						title.setText("Radio");
						msg.setText(R.string.radio1);
						img.setImageDrawable(ss_srch_radio);
						break;
					case 7:
						title.setText("Gabbia toracica");
						msg.setText(R.string.gabbia);
						img.setImageDrawable(ss_srch_gabbia_toracica);
						break;

					case 8:
						title.setText("Scapola");
						msg.setText(R.string.scapola);
						img.setImageDrawable(ss_srch_scapola);
						break;

					case 9:
						title.setText("Colonna vertebrale");
						msg.setText(R.string.colona);
						img.setImageDrawable(ss_srch_colonna_vertebrale);
						break;

					case 10:
						title.setText("Cranio");
						msg.setText(R.string.cranio);
						img.setImageDrawable(ss_srch_cranio);
						break;

					case 11:
						title.setText("Sterno");
						msg.setText(R.string.sterno);
						img.setImageDrawable(ss_srch_sterno);
						break;
					case 12:
						title.setText("Tibia");
						msg.setText(R.string.tibia);
						img.setImageDrawable(ss_srch_tibia);
						break;

					case 13:
						title.setText("Ulna");
						msg.setText(R.string.ulna);
						img.setImageDrawable(ss_srch_ulna);
						break;

					case 14:
						title.setText("astragalo");
						msg.setText(HumanAnatomyApplication.exploreTarsal);
						img.setImageDrawable(ss_srch_astragalo);
						break;

					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// A hit shows flipper child 2 with the result and disables show/hide, leaving
				// reset as the way back to the 3D view.
				flip.setDisplayedChild(2);
				imgview_3DShowHide.setEnabled(false);
				imgview_3DReset.setEnabled(true);
			}
		}
		// The models are hidden only when a result takes the place of the 3D view.
		if (isResult && obj3D4 != null) {
			obj3D.setVisibility(false);
			obj3D4.setVisibility(false);
		}

		// With no match, a dialog with an empty Ok handler appears; pressing Ok closes it.
		if (!isResult) {
			new AlertDialog.Builder(getActivity())
					.setTitle("Siamo spiacenti, nessun risultato")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
		// The keyboard is hidden through the window of the view passed in, whether the search came
		// from a suggestion or from the keyboard action.
		hideSoftKeyboard(v);
	}

	private void showHideLabelUpdate() {

	}

	protected void messageText(String title, String msg) {
		txt_title.setText(title);
		txt_msg.setText(msg);
	}

	/**
	 * Sets the ten highlight overlays in this order: ribs, vertebral column, pelvis, femur, tibia
	 * and fibula, skull, foot, palm, radius and ulna, humerus. Callers pass View constants such as
	 * VISIBLE and INVISIBLE.
	 */
	protected void setVisibility(int ribs, int vertebalColumn, int pelvis,
			int femur, int tibiaFibula, int skull, int foot, int Palm,
			int radiusUlna, int humerus) {
		imageView_ribs_hi.setVisibility(ribs);
		imageView_vertebral_column_hi.setVisibility(vertebalColumn);
		imageView_pelvis_hi.setVisibility(pelvis);
		imageView_Femur_hi.setVisibility(femur);
		imageView_tibia_fibula_hi.setVisibility(tibiaFibula);
		imageView_skull_hi.setVisibility(skull);
		imageView_foot_hi.setVisibility(foot);
		imageView_palm_hi.setVisibility(Palm);
		imageView_radius_ulna_hi.setVisibility(radiusUlna);
		imageView_humerus_hi.setVisibility(humerus);
	}

	/**
	 * Maps a tag to a narration key: 0 is the explore intro, 1 to 10 are the bones in
	 * setVisibility order, and 100 is the 3D intro. Any other tag plays nothing.
	 */
	private void playAudio(int iTag) {
		switch (iTag) {
		case 0:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("3d_skeletal_exp_info");
			break;
		case 1:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("ss_expl_rib_cage");
			break;
		case 2:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("ss_expl_vertebral_column");
			break;
		case 3:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("ss_expl_pelvic_girdle");
			break;
		case 4:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("ss_expl_femur");
			break;
		case 5:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("ss_expl_tibia_explore");
			break;
		case 6:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("ss_expl_skull");
			break;
		case 7:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("ss_expl_tarsal_explore");
			break;
		case 8:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("ss_expl_carpals_explore");
			break;
		case 9:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("ss_expl_radius");
			break;
		case 10:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("ss_expl_humerus");
			break;
		case 100:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("three_d");
			break;
		}
	}

	/**
	 * Scales the touch point from view pixels to bitmap pixels. For a 200 px wide view showing a
	 * 400 px wide bitmap, a touch at x 50 reads bitmap column 100. The image must hold a
	 * BitmapDrawable, or the cast throws.
	 */
	protected boolean transparentCheck(View v, MotionEvent event) {
		boolean isTransparent = false;
		ImageView imageView = (ImageView) v;
		BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView
				.getDrawable();
		Bitmap imageBitmap = bitmapDrawable.getBitmap();

		int xImage = (int) (event.getX() * ((double) imageBitmap.getWidth() / imageView
				.getWidth()));
		int yImage = (int) (event.getY() * ((double) imageBitmap.getHeight() / imageView
				.getHeight()));

		// A point that maps outside the bitmap counts as transparent. Inside it, only alpha 0
		// counts, so half-transparent edges still register.
		if (xImage >= 0 && yImage >= 0 && xImage < imageBitmap.getWidth()
				&& yImage < imageBitmap.getHeight()) {
			int color = imageBitmap.getPixel(xImage, yImage);
			// Check for transparent pixel
			int alpha = Color.alpha(color);
			isTransparent = alpha == 0;
		} else {
			isTransparent = true; // touched outside
		}
		return isTransparent;
	}

	@Override
	public void onPauseFragment() {
		// Returns the buttons and flags to the 3D view's start state, sets both models back to
		// minScal and pauses the GL thread. Model rotation and translation are left for the
		// reset3D in onResumeFragment.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		isRotate = false;
		imgview_3DShowHide.setEnabled(true);
		imgview_3DReset.setEnabled(false);
		imgview_rotate.setEnabled(true);
		isLableShowing = false;
		if (obj3D4 != null) {
			index3D = 4;
		}
		setScale();

		showHideLabelUpdate();

		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		mGLView.onPause();
	}

	private void resetAudioandPlayer() {
		if (ViewPagerFragmentActivity.audio != null) {
			ViewPagerFragmentActivity.audio.stopPlaying();
		}
	}

	@Override
	public void onResumeFragment() {
		// When the models exist, the view returns to the plain skeleton at minScal, with labels
		// hidden, spin off and search cleared. A NullPointerException here is printed, and resume
		// continues.
		try {
			if (!firstEntry) {
			}
			flip.setDisplayedChild(0);
			if (obj3D4 != null) {
				imageView_static_exploreImage
						.setImageResource(android.R.color.transparent);
				isRotate = false;
				flip.setDisplayedChild(0);
				index3D = 4;
				imgview_3DShowHide.setEnabled(true);
				imgview_rotate.setEnabled(true);
				isLableShowing = false;
				obj3D.setVisibility(true);
				obj3D4.setVisibility(false);

				reset3D();
				setScale();
			}
		} catch (NullPointerException ne) {
			ne.printStackTrace();
		}
		// A new non-cancelable intro dialog is built on every resume and closes only through its
		// close button, which also stops the narration started by playAudio(100). onPause and
		// onPauseFragment dismiss it if it is still showing.
		dialog = new Dialog(getActivity());
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.message_dialog);
		dialog.setCancelable(false);
		TextView msg = (TextView) dialog.findViewById(R.id.textView_message);
		msg.setText(R.string.threeskel);
		ImageButton btn_close = (ImageButton) dialog.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewPagerFragmentActivity.audio.stopPlaying();
				dialog.dismiss();
			}
		});
		dialog.show();
		playAudio(100);
		System.gc();
		// Resumes the GL thread paused by onPauseFragment.
		mGLView.onResume();

		if (mLayout != null) {
			// ThemeType defaults to 1; any value other than 1, 2 or 3 leaves the bottom text
			// colour unchanged.
			int themeColor = getActivity().getSharedPreferences("ThemeColor",Context.MODE_PRIVATE) .getInt("ThemeType", 1);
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

		/***** Google Analytics ***/
		Tracker v3Tracker = EasyTracker.getInstance(getActivity());
		// The screen name is set on the tracker before the app view hit is sent, so the hit is
		// recorded under this screen.
		v3Tracker.set("&cd", "Interactive 3D - Skeletal");
		v3Tracker.send(MapBuilder.createAppView().build());

		/* End Google Analytics */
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
	 * Themes one and two use black bottom text, and theme three uses white.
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the holder's background resource when the fragment is destroyed.
		viewHolder.setBackgroundResource(0); 
		Runtime.getRuntime().gc(); 
	}

	@Override
	public void onPause() {
		super.onPause();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Narration is stopped whenever the fragment pauses, in addition to onPauseFragment.
		ViewPagerFragmentActivity.audio.stopPlaying();

	}

	/**
	 * The InputMethodManager closes the keyboard for the window that owns the given view.
	 */
	public void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Distance between the first two pointers; points (0,0) and (30,40) give 50. The event must
	 * carry at least two pointers.
	 */
	private float spacing(final MotionEvent event) {
		final float x = event.getX(0) - event.getX(1);
		final float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * totalRatio is the current pinch scale and starts at 0.3, below minScal, so the first pinch
	 * move that does not grow it past 0.40 is clamped up to 0.40. newX, newY, oldX and oldY are
	 * set by a three-pointer down.
	 */
	float lastFingerSpacing, fingerSpacing, totalRatio = .3f, xpos = 0.1f,
			ypos = 0.1f, moveSpeed = 0.01f, newX, newY, oldX, oldY, touchedX,
			touchedY;

	SimpleVector diff;

	/**
	 * Does nothing until the label model, which loads last, exists.
	 */
	protected void setScale() {
		if (obj3D4 != null) {
			obj3D.setScale(minScal);
			obj3D4.setScale(minScal);
		}
	}

	/**
	 * Turns gestures on the scene holder into shared fields read by the renderer: one finger
	 * rotates, two fingers pinch-scale, and three fingers move the models to the picked point.
	 */
	private final class MyTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Keeps the parent pager from taking the drag as a page swipe for the rest of this
				// gesture.
				ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(true);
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
			case MotionEvent.ACTION_UP:
				// Lifting the last finger clears the drag origin and any rotation not yet drawn.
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
					// A 50 px drag to the right gives touchTurn -0.5, and a 50 px drag down gives
					// touchTurnUp -0.5 radians. The values are overwritten, not added, so only the
					// latest move since the last frame is drawn.
					float xd = event.getX() - xxpos;
					float yd = event.getY() - yypos;

					xxpos = event.getX();
					yypos = event.getY();
					touchTurn = xd / -100f;
					touchTurnUp = yd / -100f;
					break;
				case 2:
					fingerSpacing = spacing(event);
					// lastFingerSpacing is set when the second finger goes down and after each
					// move, so each ratio is relative to the previous move and the ratios
					// compound. For example, totalRatio 0.4 with the fingers moving from 100 to
					// 150 px apart gives 0.6. The result is clamped to [minScal, maxScal], which
					// is [0.40, 1.5].
					float scaledRatio = fingerSpacing / lastFingerSpacing;
					totalRatio = totalRatio * scaledRatio;

					if (totalRatio > maxScal) {
						totalRatio = maxScal;
					}
					if (totalRatio < minScal) {
						totalRatio = minScal;
					}

					// Only mode 4 is handled. The label model scales with the skeleton only while
					// it is shown, and the show/hide button catches it up when it appears.
					switch (index3D) {
					case 4:
						obj3D.setScale(totalRatio);
						if (isLableShowing) {
							obj3D4.setScale(totalRatio);
						}
						break;
					}
					lastFingerSpacing = fingerSpacing;

					break;
				case 3:
					// Three fingers pick a point on the z = 0 plane from the first pointer, and
					// onDrawFrame then moves both models there.
					mTouchVector = pick(event, fb);
					break;
				}
				try {
					// Sleeps 15 ms on the UI thread after every move event; any interruption is
					// ignored.
					Thread.sleep(15);
				} catch (Exception e) {
				}

				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// The second finger going down sets the base spacing for the pinch ratios.
				if (event.getPointerCount() == 2) {
					lastFingerSpacing = spacing(event);
				}
				break;
			}
			return true;
		}
	}

	/**
	 * Casts a ray from the camera through the touch point and returns where it meets the plane z =
	 * Z_PLANE. Y is flipped twice: once into a distance from the buffer's bottom edge, and again
	 * on the result. With camera z -50 and a ray z component of 0.5, the distance is (0 - -50) /
	 * 0.5 = 100 units along the ray.
	 */
	private SimpleVector pick(final MotionEvent event, FrameBuffer buffer) {

		int x = (int) event.getX();
		int y = (int) (buffer.getHeight() - event.getY());

		SimpleVector dir = Interact2D
				.reproject2D3DWS(world.getCamera(), buffer, x, y).normalize();

		SimpleVector pos = world.getCamera().getPosition();
		float distance = (Z_PLANE - pos.z) / dir.z;
		final float xn = pos.x + dir.x * distance;
		final float yn = pos.y + dir.y * distance;
		return new SimpleVector(xn, -yn, Z_PLANE);
	}

	/**
	 * Last picked position, written on the UI thread. While it is non-null, each frame applies it
	 * as the models' translation; reset3D sets it to the zero vector.
	 */
	SimpleVector mTouchVector;
	private static final float Z_PLANE = 0f;

	/**
	 * Runs on the GL thread. It builds the scene on the first surface change and draws the shared
	 * transforms on each frame.
	 */
	class MyRenderer implements GLSurfaceView.Renderer {
		private long time = System.currentTimeMillis();

		public MyRenderer() {
		}

		@Override
		public void onSurfaceChanged(final GL10 gl, final int w, final int h) {
			// On a size change, the old frame buffer is disposed before a new one is created at
			// the surface's width and height.
			if (fb != null) {
				fb.dispose();
			}
			fb = new FrameBuffer(w, h);
			// Runs only when no instance has loaded the scene yet. It builds the world, the light,
			// seven textures and both models, and makes this instance master; later instances use
			// the copied world and models.
			if (master == null) {
				world = new World();

				world.setAmbientLight(90, 90, 90);
				sun = new Light(world);
				sun.setIntensity(255, 255, 255);
				// Each texture is decoded from a resource, rescaled to 512 x 512 and registered in
				// the TextureManager singleton under the name shown.
				Texture texture = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.skeletal_chest_dif), 512, 512),
						false);
				TextureManager.getInstance().addTexture("Skeletal_Chest_Dif.jpg",
						texture);
			
				Texture texture1 = new Texture(BitmapHelper.rescale(
						BitmapFactory
								.decodeResource(getResources(),
										R.drawable.skeletal_lower_limbs_dif),
						512, 512), false);
				TextureManager.getInstance().addTexture("Skeletal_Lower_Limbs_Dif.jpg",
						texture1);

				Texture texture2 = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.skeletal_mandible_dif), 512, 512),
						false);
				TextureManager.getInstance().addTexture("Skeletal_Mandible_Dif.jpg",
						texture2);

				Texture texture3 = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.skeletal_skull_dif), 512, 512), false);
				TextureManager.getInstance().addTexture("Skeletal_Skull_Dif.jpg",
						texture3);

				Texture texture4 = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.skeletal_spine_dif), 512, 512), false);
				TextureManager.getInstance().addTexture("Skeletal_Spine_Dif.jpg",
						texture4);

				Texture texture5 = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.skeletal_upper_limbs_dif), 512, 512),
						false);
				TextureManager.getInstance().addTexture("Skeletal_Upper_Limbs_Dif.jpg",
						texture5);

				Texture texture6 = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.skeletal_label_2048), 512, 512), false);
				TextureManager.getInstance().addTexture("skeletal_label_2048.jpg",
						texture6);

				try {

					// Both models load from streams obtained by name and are built at minScal; an
					// UnsupportedEncodingException is only printed.
					obj3D = bindImageFromExpansableFile.loadModelFromStream(
							bindImageFromExpansableFile.getObJStream("skeletal_system.obj"),
							bindImageFromExpansableFile.getObJStream("skeletal_system_mtl"), minScal);

					obj3D4 = bindImageFromExpansableFile.loadModelFromStream(bindImageFromExpansableFile.getObJStream("skeletal_label_obj.obj"),
							bindImageFromExpansableFile.getObJStream("skeletal_label_obj_mtl"),minScal);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				obj3D.setMaxLights(50);
				obj3D.setLighting(Object3D.LIGHTING_ALL_ENABLED);
				obj3D4.setMaxLights(50);
				obj3D4.setLighting(Object3D.LIGHTING_ALL_ENABLED);

				// The label model is added to the world but hidden, and index3D 4 makes the pinch
				// act on the skeleton.
				world.addObjects(obj3D4);
				world.addObjects(obj3D);

				index3D = 4;

				obj3D4.setVisibility(false);
				setScale();
				// The camera backs away 50 units, and the light moves to y -100, z -100.
				world.getCamera().moveCamera(Camera.CAMERA_MOVEOUT, 50);
				SimpleVector sv = new SimpleVector();
				sv.y -= 100;
				sv.z -= 100;
				sun.setPosition(sv);
				System.gc();
				com.threed.jpct.util.MemoryHelper.compact();

				if (master == null) {
					master = ThreeD_Simulation_Skeletal.this;
				}

				// Ten milliseconds later, on the UI thread, the placeholder is removed from the
				// layout and the skeletal flag is stored as false with a synchronous commit.
				imgview_lungDummy.postDelayed(new Runnable() {

					@Override
					public void run() {
						firstEntry = false;
						imgview_lungDummy.setVisibility(View.GONE);
						SharedPreferences.Editor editor = LoginPreferences
								.edit();
						editor.putBoolean("skeletal", false);
						editor.commit();

					}
				}, 10);

			} 
			// These lines run on every surface change, so SavePixels reads the latest size and GL
			// handle.
			ViewPagerFragmentActivity.welcomeScreenDisplay = 100;
			ThreeD_Simulation_Skeletal.gl = gl;
			width = w;
			height = h;
		}

		@Override
		public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		}

		@Override
		public void onDrawFrame(final GL10 gl) {
			// Pending drag deltas are applied once to both models and then zeroed, so a frame with
			// no new drag adds no rotation.
			if (touchTurn != 0) {
				obj3D.rotateY(touchTurn);
				obj3D4.rotateY(touchTurn);

				touchTurn = 0;
			}

			if (touchTurnUp != 0) {
				obj3D.rotateX(touchTurnUp);
				obj3D4.rotateX(touchTurnUp);
				touchTurnUp = 0;
			}
			// At 60 frames a second, the spin is 0.02 x 60 = 1.2 radians per second about Y.
			if (isRotate) {
				obj3D.rotateY(0.02f);
				obj3D4.rotateY(0.02f);
			}
			// Clears to the transparent colour before rendering.
			fb.clear(back);

			// The picked point replaces any earlier translation instead of adding to it.
			if (mTouchVector != null) {

				obj3D.clearTranslation();
				obj3D.translate(mTouchVector);

				obj3D4.clearTranslation();
				obj3D4.translate(mTouchVector);

			}
			
			world.renderScene(fb);
			world.draw(fb);
			fb.display();
			// Only the timestamp is kept current; nothing shown here reads it.
			if (System.currentTimeMillis() - time >= 1000) {
				time = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Clears the search text and returns totalRatio, rotation and translation to their start
	 * values. Setting mTouchVector to a zero vector makes the next frame translate both models to
	 * the origin. Both models must be loaded.
	 */
	private void reset3D() {
		searchText.setText("");
		totalRatio = minScal;
		obj3D.clearRotation();
		obj3D4.clearRotation();
		obj3D.clearTranslation();
		obj3D4.clearTranslation();
		mTouchVector = new SimpleVector();
	}
	/**
	 * Copies every field declared in this class from src into this instance through reflection,
	 * including private ones but not static ones. Fields inherited from Fragment are not copied, because
	 * getDeclaredFields returns only this class's own fields. Any reflection failure is rethrown
	 * unchecked, so onCreate fails instead of continuing with a half-copied instance.
	 */
	private void copy(final Object src) {
		try {
			final Field[] fs = src.getClass().getDeclaredFields();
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
	 * Reads the whole current surface with glReadPixels into an int array and returns it as an
	 * ARGB_8888 bitmap. It uses the static gl, width and height from the last onSurfaceChanged, so
	 * all three must already be set.
	 */
	public static Bitmap SavePixels() {
		int b[] = new int[width * (height + 0)];
		int bt[] = new int[width * height];
		IntBuffer ib = IntBuffer.wrap(b);
		ib.position(0);
		gl.glReadPixels(0, 0, width, height + 0, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, ib);

		for (int i = 0, k = 0; i < height; i++, k++) {// remember, that OpenGL
														// bitmap is
														// incompatible with
														// Android bitmap and so,
														// some correction need.
			for (int j = 0; j < width; j++) {
				int pix = b[i * width + j];
				// Swaps the lowest and third bytes while keeping the other two, so 0x11223344
				// becomes 0x11443322.
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				// Row i goes to row height - i - 1, which flips the image, since glReadPixels
				// starts at the bottom row.
				bt[(height - k - 1) * width + j] = pix1;
			}
		}

		return Bitmap
				.createBitmap(bt, width, height, Bitmap.Config.ARGB_8888);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Reports the activity stop to EasyTracker along with the fragment's own stop.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

}
