/*
 * Shows an interactive 3D model of the respiratory system inside a fragment, using jPCT on a
 * GLSurfaceView. Around it sit a 2D explore view of tappable organ images and a text search. Touch
 * handlers on the UI thread write shared fields (rotation deltas, zoom ratio, drag vector,
 * isRotate, index3D), and the renderer reads them on each frame on the GL thread. Textures and
 * models are loaded once, by the first instance to reach onSurfaceChanged, which becomes the
 * static master. Later instances copy its fields by reflection in onCreate and skip loading. A
 * ViewFlipper switches between the 3D scene (child 0), the explore images (child 1) and a search
 * result (child 2).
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
import android.widget.RelativeLayout;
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
 * The theme callbacks only recolour the bottom explore text. The fragment lifecycle hooks put the
 * scene back to the full lung, and on resume they show an intro dialog.
 */
public class ThreeD_Simulation extends Fragment implements IThemeListener,IFragmentLifecycle {

	private GLSurfaceView mGLView;
	/**
	 * Created in onCreate and handed to mGLView; its callbacks run on the GLSurfaceView render
	 * thread, not the UI thread.
	 */
	private MyRenderer renderer = null;
	/**
	 * Rebuilt at the surface size on every onSurfaceChanged. pick also reads it for its height and
	 * reprojection.
	 */
	private FrameBuffer fb = null;
	private World world = null;
	private final RGBColor back = new RGBColor(0, 0, 0,0);
	Dialog dialog;
	/**
	 * Per-frame rotation deltas written by the one-finger drag; onDrawFrame applies each one to
	 * all seven models once and then zeroes it.
	 */
	private float touchTurn = 0;
	private float touchTurnUp = 0;
	/**
	 * Last one-finger touch position, or -1 when no finger is down. Each move measures its delta
	 * from here.
	 */
	private float xxpos = -1;
	private float yypos = -1;
	private static final float Z_PLANE = 0.0f;
	private Object3D obj3D = null;
	private Object3D obj3D1 = null;
	private Object3D obj3D2 = null;
	private Object3D obj3D3 = null;
	private Object3D obj3D4 = null;
	private Object3D obj3D5 = null;
	private Object3D obj3D6 = null;
	boolean isDoubleClick = false;
	protected boolean isLableShowing = false;
	int _count = 0;
	private final boolean gl2 = true;
	private Light sun = null;
	float oldX;
	float oldY;
	float newX;
	float newY;
	SimpleVector diff;
	float touchedX;
	float touchedY;
	private ViewFlipper flip;
	private TextView  textView_ExploreBottomText;
	/**
	 * True from onCreateView until the renderer's first load posts its runnable. onResumeFragment
	 * hides the placeholder lung image only once it is false.
	 */
	boolean firstEntry;
	/**
	 * Static, so auto-rotation is shared by every instance; onDrawFrame turns all models by 0.02
	 * each frame while it is set.
	 */
	static boolean isRotate = false;
	/**
	 * Selects the model set shown. 2 is the transparent view (obj3D2 and obj3D3, labels obj3D5), 3
	 * is the cross section (obj3D1, labels obj3D6) and 4 is the full lung (obj3D, labels obj3D4).
	 * Any other value makes pinch zoom and the label toggle do nothing. It stays 0 until the renderer
	 * has loaded the models (obj3D6 is the last), as the buttons set it only once they exist.
	 */
	int index3D;
	/**
	 * Zoom bounds for pinch. minScal is also the load scale, the reset scale and the starting
	 * totalRatio.
	 */
	float maxScal = 3f, minScal = 1.3f, scalSpeed = 0.4F;
	int hidePosition = -50;
	double showPosition = -.5;
	double showXPosition = 1.3;
	private EditText txt_title,txt_msg;
	private LinearLayout textLayout;
	BindImageFromExpansableFile bindImageFromExpansableFile;
	SharedPreferences LoginPreferences;
	String path,path1,path2;
	/**
	 * Current pinch zoom, kept within [1.3, 3] by the move handler. reset3D sets it back to 1.3,
	 * so the next pinch starts from the load scale.
	 */
	float totalRatio = minScal;
	private Drawable searcg_diapherm,search_larynx,search_trechea,search_lungs,search_bronchiole,search_bronchus;
	RelativeLayout exploreLayout;
	View mLayout,viewHolder;

	LinearLayout ll;
	
	float xpos = 0.1f;
	float ypos = 0.1f;
	float moveSpeed = 0.01f;

	ImageView imgview_3DShowHide,imgview_3DReset,imgview_3DTransparant,imgview_3DCrossSection,imgview_rotate;
	ImageView diapherm, larynx, res,trechea,bronchiole_left,bronchiole_right,bronchus,
	diaphragm_hi,larynx_hi,bronchiole_hi_left,bronchiole_hi_right,trachea_hi,bronchus_hi;
	/**
	 * Target position from a three-finger drag. onDrawFrame moves every model there each frame,
	 * and reset3D sets it to a zero vector.
	 */
	SimpleVector mTouchVector;
	private ImageView lungs_explore,lungs_explore_cross,lungs_hi,imgview_3DExplore;
	ImageView imgview_lungDummy;
	AutoCompleteTextView searchText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On a later instance, the loaded world, models and flags are taken over from the first
		// one before anything else runs. mGLView and renderer are then replaced just below, so
		// only the scene data is shared.
		if (master != null) {
			copy(master);
		}
		super.onCreate(savedInstanceState);
		// GLES 2 with an 8-8-8-8 colour and 16-bit depth config. A transparent surface placed on
		// top lets the layout show through wherever the frame is cleared to the zero-alpha colour
		// in back.
		mGLView = new GLSurfaceView(getActivity());
		mGLView.setEGLContextClientVersion(2);
		mGLView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mGLView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		mGLView.setZOrderOnTop(true);
		renderer = new MyRenderer();
		mGLView.setRenderer(renderer);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A layout kept from an earlier view creation is taken out of its old parent before a new
		// one is inflated.
		if(mLayout!=null) {
			ViewGroup parent = (ViewGroup)mLayout.getParent();
			if(parent!=null){
				parent.removeViewInLayout(mLayout);
			}
		}
		
		try {
			mLayout = inflater.inflate(R.layout.three_d_simulation, null,false);
		} catch (InflateException e) {
		}

		searchText=(AutoCompleteTextView)mLayout.findViewById(R.id.search_txt);
		// The search box starts non-focusable so it doesn't grab focus or the keyboard. Its touch
		// listener below makes it focusable once the user taps it.
		searchText.setFocusable(false);
		LoginPreferences = getActivity().getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
		bindImageFromExpansableFile = new BindImageFromExpansableFile(
				getActivity());
		diapherm = (ImageView) mLayout.findViewById(R.id.diapherm);
		larynx = (ImageView) mLayout.findViewById(R.id.larynx);
		res = (ImageView) mLayout.findViewById(R.id.imageView1);
		trechea = (ImageView) mLayout.findViewById(R.id.trechea);
		bronchiole_left = (ImageView) mLayout.findViewById(R.id.bronchiole_left);
		bronchiole_right= (ImageView) mLayout.findViewById(R.id.bronchiole_right);
		bronchus = (ImageView) mLayout.findViewById(R.id.bronchus);
		lungs_explore_cross = (ImageView) mLayout.findViewById(R.id.lungs_explore_cross);
		diaphragm_hi = (ImageView) mLayout.findViewById(R.id.diaphragm_hi);
		larynx_hi = (ImageView) mLayout.findViewById(R.id.larynx_hi);
		bronchiole_hi_left = (ImageView) mLayout.findViewById(R.id.bronchiole_hi_left);
		bronchiole_hi_right = (ImageView) mLayout.findViewById(R.id.bronchiole_hi_right);
		trachea_hi = (ImageView) mLayout.findViewById(R.id.trachea_hi);
		bronchus_hi = (ImageView) mLayout.findViewById(R.id.bronchus_hi);
		textLayout= (LinearLayout)mLayout.findViewById(R.id.textLayout);
		lungs_explore = (ImageView) mLayout.findViewById(R.id.lungs_explore);
		lungs_hi = (ImageView) mLayout.findViewById(R.id.lungs_hi);
		imgview_lungDummy =  (ImageView) mLayout.findViewById(R.id.imgview_lungDummy);
		// The placeholder lung image is shown only while the "respiratory" flag is true. The
		// renderer clears that flag and hides the image after the first model load.
		boolean initialLoad = LoginPreferences.getBoolean("respiratory", false);
		if (initialLoad) {
			imgview_lungDummy.setVisibility(View.VISIBLE);
		} else {
			imgview_lungDummy.setVisibility(View.INVISIBLE);
		}
		// Each explore image comes from BindImageFromExpansableFile by file name. The *_hi images
		// are highlight overlays toggled by setVisibility.
		bindImageFromExpansableFile.addImageToView(diapherm, "diaphragm_exp.png", false);
		bindImageFromExpansableFile.addImageToView(larynx, "larynx_explore.png", false);
		bindImageFromExpansableFile.addImageToView(res, "res.png", false);
		bindImageFromExpansableFile.addImageToView(trechea, "trachea_exp.png", false);
		bindImageFromExpansableFile.addImageToView(bronchiole_left, "bronchiole_left.png", false);
		bindImageFromExpansableFile.addImageToView(bronchiole_right, "bronchiole_right.png", false);
		bindImageFromExpansableFile.addImageToView(bronchus, "bronchus_exp.png", false);
		bindImageFromExpansableFile.addImageToView(lungs_explore_cross, "lungs_explore_cross.png", false);
		bindImageFromExpansableFile.addImageToView(diaphragm_hi, "diaphragm_hi.png", false);
		bindImageFromExpansableFile.addImageToView(larynx_hi, "larynx_hi.png", false);
		bindImageFromExpansableFile.addImageToView(bronchiole_hi_left, "bronchiole_hi_left.png", false);
		bindImageFromExpansableFile.addImageToView(bronchiole_hi_right, "bronchiole_hi_right.png", false);
		bindImageFromExpansableFile.addImageToView(trachea_hi, "trachea_hi.png", false);
		bindImageFromExpansableFile.addImageToView(bronchus_hi, "bronchus_hi.png", false);
		bindImageFromExpansableFile.addImageToView(lungs_explore, "lungs_explore.png", false);
		bindImageFromExpansableFile.addImageToView(lungs_hi, "lungs_hi.png", false);
		Resources r = getResources();
		search_bronchiole = r.getDrawable(R.drawable.search_bronchiole);
		search_bronchus = r.getDrawable(R.drawable.search_bronchus);
		searcg_diapherm = r.getDrawable(R.drawable.searcg_diapherm);
		search_larynx = r.getDrawable(R.drawable.search_larynx);
		search_lungs = r.getDrawable(R.drawable.search_lungs);
		search_trechea = r.getDrawable(R.drawable.search_trechea);		

		txt_title = (EditText)mLayout.findViewById(R.id.txt_title);
		txt_msg = (EditText)mLayout.findViewById(R.id.txt_msg);
		txt_msg.setVerticalScrollBarEnabled(true);
		txt_msg.setScrollbarFadingEnabled(false);
		textView_ExploreBottomText = (TextView)mLayout.findViewById(R.id.textView_ExploreBottomText);
		// Touch listeners for the explore images are wired here, after all their views have been
		// looked up above.
		exploreTouchEvents();

		viewHolder = mLayout.findViewById(R.id.viewHolder);

		flip = (ViewFlipper)mLayout.findViewById(R.id.flip);
		firstEntry = true;

		exploreLayout = (RelativeLayout)mLayout.findViewById(R.id.exploreLayout);
		imgview_3DTransparant = (ImageView)mLayout.findViewById(R.id.imgview_3DTransparant);
		imgview_3DCrossSection = (ImageView)mLayout.findViewById(R.id.imgview_3DCrossSection);

		imgview_rotate = (ImageView)mLayout.findViewById(R.id.imgview_rotate);
		imgview_3DShowHide = (ImageView)mLayout.findViewById(R.id.imgview_3DShowHide);
		imgview_3DExplore = (ImageView)mLayout.findViewById(R.id.imgview_3DExplore);
		imgview_3DReset = (ImageView)mLayout.findViewById(R.id.imgview_3DReset);
		ImageView search_img = (ImageView)mLayout.findViewById(R.id.search_img);
		EditText title = (EditText)mLayout.findViewById(R.id.txt_title_search);
		EditText msg = (EditText)mLayout.findViewById(R.id.txt_msg_search);
		msg.setVerticalScrollBarEnabled(true);
		msg.setScrollbarFadingEnabled(false);
		ImageButton searchClear = (ImageButton)mLayout.findViewById(R.id.searchClear);
		// Suggestions come from parts. Their order matters, because showSearchImage switches on
		// the index of the matched entry.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, parts);
		// Suggestions appear only after three typed characters.
		searchText.setThreshold(3);
		searchText.setAdapter(adapter);
		searchText.setTextColor(Color.BLACK);
		// Clears the search text on finger down; returning true consumes the rest of the gesture.
		searchClear.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					searchText.setText("");
				}

				return true;
			}
		});
		searchText.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				showSearchImage(title, msg, search_img, searchText);
			}
		});
		searchText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// A search runs on the keyboard's search action or on an Enter key-down. Other
				// actions return false and get default handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH
						|| event != null && event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode()
						== KeyEvent.KEYCODE_ENTER){
					showSearchImage(title, msg, search_img, searchText);
					handled=true;
				}
				return handled;
			}
		});
		searchText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets the text view handle the touch normally, so focus and the
				// keyboard follow once it is focusable.
				searchText.setFocusableInTouchMode(true);
				searchText.setEnabled(true);
				return false;
			}
		});

		imgview_3DReset.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each toolbar button dims its icon on finger down and restores full alpha on
				// release. The state change happens only on ACTION_UP.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					searchText.setText("");
					imgview_3DReset.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);	
				}

				else if (event.getAction() == MotionEvent.ACTION_UP) {
					flip.setDisplayedChild(0);
					resetAudioandPlayer();
					isRotate = false;	
					imgview_3DReset.getDrawable().setAlpha(255);
					imgview_3DTransparant.setEnabled(true);
					imgview_3DCrossSection.setEnabled(true);
					imgview_3DShowHide.setEnabled(true);
					imgview_rotate.setEnabled(true);

					// Model changes are skipped until the renderer has loaded all seven models,
					// since obj3D6 is assigned last. The buttons' enabled states are still
					// updated.
					if (obj3D6 != null) {
						index3D = 4;
						obj3D.setVisibility(true);
						obj3D1.setVisibility(false);
						obj3D2.setVisibility(false);
						obj3D3.setVisibility(false);
						obj3D4.setVisibility(false);
						obj3D5.setVisibility(false);
						obj3D6.setVisibility(false);

						reset3D();
						isLableShowing = false;
						setScale();
					}
					// A "ripple" click sound plays whether or not the models were ready.
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
				}
				return true;

			}
		});
		imgview_3DTransparant.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					searchText.setText("");
					imgview_3DTransparant.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);	
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					flip.setDisplayedChild(0);
					resetAudioandPlayer();
					isRotate = false;
					imgview_3DTransparant.getDrawable().setAlpha(255);
					// The transparent-view button disables itself while its mode is active; the
					// other mode buttons do the same.
					imgview_3DTransparant.setEnabled(false);
					imgview_3DCrossSection.setEnabled(true);
					imgview_3DShowHide.setEnabled(true);
					imgview_3DReset.setEnabled(true);
					imgview_rotate.setEnabled(true);

					if (obj3D6 != null) {
						index3D = 2;
						obj3D.setVisibility(false);
						obj3D1.setVisibility(false);
						obj3D2.setVisibility(true);
						obj3D3.setVisibility(true);
						obj3D4.setVisibility(false);
						obj3D5.setVisibility(false);
						obj3D6.setVisibility(false);
						isLableShowing = false;


						reset3D();
						setScale();
					}
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");

				}
				return true;
			}
		});

		imgview_3DCrossSection.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {		
					searchText.setText("");
					imgview_3DCrossSection.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					resetAudioandPlayer();
					flip.setDisplayedChild(0);
					isRotate = false;
					imgview_3DCrossSection.getDrawable().setAlpha(255);


					imgview_3DTransparant.setEnabled(true);
					// While the cross section is active, its own button is the only one disabled.
					imgview_3DCrossSection.setEnabled(false);
					imgview_3DShowHide.setEnabled(true);
					imgview_3DReset.setEnabled(true);
					imgview_rotate.setEnabled(true);

					if (obj3D6 != null) {
						index3D = 3;
						obj3D.setVisibility(false);
						obj3D1.setVisibility(true);
						obj3D2.setVisibility(false);
						obj3D3.setVisibility(false);
						obj3D4.setVisibility(false);
						obj3D5.setVisibility(false);
						obj3D6.setVisibility(false);

						isLableShowing = false;
						reset3D();
						setScale();
					}
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");				
				}
				return true;
			}
		});

		imgview_rotate.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {				
					imgview_rotate.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					flip.setDisplayedChild(0);
					imgview_rotate.getDrawable().setAlpha(255);
					// Toggles auto-rotation. Turning it on also re-enables the reset button.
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

		imgview_3DShowHide.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imgview_3DShowHide.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					flip.setDisplayedChild(0);
					imgview_3DShowHide.getDrawable().setAlpha(255);
					imgview_3DTransparant.setEnabled(true);
					imgview_3DCrossSection.setEnabled(true);
					imgview_3DShowHide.setEnabled(true);
					imgview_3DReset.setEnabled(true);
					// Toggles the label model for the current set and hides the other two label
					// sets. The label is scaled to totalRatio before it shows, so it matches the
					// current zoom. For any other index3D (0 before loading), nothing changes.
					switch (index3D) {

					case 2:
						if (isLableShowing) {
							isLableShowing = false;
							obj3D5.setVisibility(false);
							obj3D6.setVisibility(false);
							obj3D4.setVisibility(false);
							obj3D5.setScale(totalRatio);
						} else {
							isLableShowing = true;
							obj3D5.setScale(totalRatio);
							obj3D5.setVisibility(true);
							obj3D6.setVisibility(false);
							obj3D4.setVisibility(false);
						}
						break;
					case 3:
						if (isLableShowing) {
							isLableShowing = false;
							obj3D6.setVisibility(false);
							obj3D5.setVisibility(false);
							obj3D4.setVisibility(false);
							obj3D6.setScale(totalRatio);
						} else {
							isLableShowing = true;
							obj3D6.setScale(totalRatio);
							obj3D6.setVisibility(true);
							obj3D5.setVisibility(false);
							obj3D4.setVisibility(false);
						}

						break;

					case 4:
						if (isLableShowing) {
							isLableShowing = false;
							obj3D4.setVisibility(false);
							obj3D6.setVisibility(false);
							obj3D5.setVisibility(false);
							obj3D4.setScale(totalRatio);
						} else {
							isLableShowing = true;
							obj3D4.setScale(totalRatio);
							obj3D4.setVisibility(true);
							obj3D6.setVisibility(false);
							obj3D5.setVisibility(false);
						}
						break;

					}
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");						
				}
				return true;
			}
		});

		imgview_3DExplore.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					searchText.setText("");
					imgview_3DExplore.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Entering explore mode hides every highlight overlay. The intro audio starts
					// 500 ms later, after the "ripple" sound played on finger down.
					setVisibility(View.INVISIBLE, View.INVISIBLE,
							View.INVISIBLE,
							View.INVISIBLE, View.INVISIBLE,View.INVISIBLE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							playAudio(0);
						}
					}, 500);
					isRotate = false;
					imgview_3DExplore.getDrawable().setAlpha(255);
					imgview_3DTransparant.setEnabled(true);
					imgview_3DCrossSection.setEnabled(true);
					imgview_3DShowHide.setEnabled(false);
					imgview_3DReset.setEnabled(true);
					imgview_rotate.setEnabled(false);

					if (obj3D6 != null) {
						obj3D.setVisibility(false);
						obj3D1.setVisibility(false);
						obj3D2.setVisibility(false);
						obj3D3.setVisibility(false);
						obj3D4.setVisibility(false);
						obj3D5.setVisibility(false);
						obj3D6.setVisibility(false);
					}

					textLayout.setVisibility(View.INVISIBLE);
					// Shows the explore images with the text panel hidden. Rotate and show/hide
					// stay disabled there until another mode or a search re-enables them.
					flip.setDisplayedChild(1);
				}
				return true;
			}
		});

		ll = (LinearLayout)mLayout.findViewById(R.id.scene1Holder);
		// The GL view may still belong to an earlier layout. A view can have only one parent, so
		// it is removed from there before being added to the new holder.
		ll.removeAllViews();
		if (mGLView.getParent() != null) {
			((ViewGroup) mGLView.getParent()).removeView(mGLView);
		}
		ll.addView(mGLView);

		// Touches go to the holder of the GL view, and MyTouchListener turns them into rotation,
		// zoom and drag.
		ll.setOnTouchListener(new MyTouchListener());

		return mLayout;
	}
	/**
	 * Maps gestures by finger count. One finger rotates, two pinch-zoom the active model set, and
	 * three drag the models to the picked world point. It always returns true, so the holder keeps
	 * the whole gesture.
	 */
	private final class MyTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			{
				// Stops the pager from taking the gesture as a page swipe once a finger lands on
				// the scene.
				ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(true);
				if (event.getPointerCount() == 1){
					xxpos = event.getX();
					yypos = event.getY();
				}
				if (event.getPointerCount() == 3) {
					newX = event.getX();
					newY = event.getY();
					oldX=newX;
					oldY=newY;
				}
			}
			break;

			case MotionEvent.ACTION_UP:{
				// Lifting the last finger clears the stored position, so the next drag starts
				// fresh, and drops any rotation the renderer has not yet applied.
				if (event.getPointerCount() == 1){
					xxpos = -1;
					yypos = -1;
					touchTurn = 0;
					touchTurnUp = 0;
				}
			}


			break;

			case MotionEvent.ACTION_MOVE:
			{
				switch(event.getPointerCount()){
				case 3:
					// three fingers drag the model
					mTouchVector = pick(event, fb);
					break;
				case 1:
				{
					// The delta since the last event becomes a rotation with the sign flipped. For
					// example, a 50 px move right gives touchTurn -0.5, and a 20 px move down
					// gives touchTurnUp -0.2.
					final float xd = event.getX() - xxpos;
					final float yd = event.getY() - yypos;
					xxpos = event.getX();
					yypos = event.getY();
					touchTurn = xd / -100f;
					touchTurnUp = yd / -100f;
				}
				break;

				case 2:
					// pinch zoom, clamped between minScal and maxScal
					fingerSpacing = spacing(event);
					// Zoom follows the change in finger spacing. Going from 200 px to 220 px is a
					// ratio of 1.1, so a totalRatio of 2.0 becomes 2.2. lastFingerSpacing is set
					// when the second finger goes down and updated after each step, so each ratio
					// is relative to the previous event.
					float scaledRatio = fingerSpacing / lastFingerSpacing;
					totalRatio = totalRatio * scaledRatio;					

					if (totalRatio > maxScal) {
						totalRatio = maxScal;
					}
					if (totalRatio < minScal) {
						totalRatio = minScal;

					}
					// Only the models of the active set are zoomed, plus its labels while they are
					// shown. Hidden sets keep their scale until reset3D and setScale.
					switch (index3D) {
					case 2:
						obj3D2.setScale(totalRatio);
						obj3D3.setScale(totalRatio);
						if (isLableShowing) {
							obj3D5.setScale(totalRatio);
						}
						break;
					case 3:
						obj3D1.setScale(totalRatio);
						if (isLableShowing) {
							obj3D6.setScale(totalRatio);
						}
						break;
					case 4:
						obj3D.setScale(totalRatio);
						if (isLableShowing) {
							obj3D4.setScale(totalRatio);
						}
						break;

					}
					lastFingerSpacing = fingerSpacing;
					break;
				default:
					break;

				}
				try {
					Thread.sleep(15);
				} catch (Exception e) {
				}
			}
			break;
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				// The starting spacing is recorded when the second finger lands, so the first
				// pinch move has a base to divide by.
				if (event.getPointerCount() == 2) {
					lastFingerSpacing = spacing(event);
				}
			}
			break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			}
			return true;
		}
	}
	/**
	 * Current and previous distance between the first two pointers, in pixels, as computed by
	 * spacing.
	 */
	float fingerSpacing;
	float lastFingerSpacing;

	
	/**
	 * Looks the trimmed search text up in parts, ignoring case. On a match it fills the result
	 * title, message and image, shows flipper child 2 and hides all models. The keyboard and
	 * drop-down are closed in either case.
	 */
	protected void showSearchImage(TextView title, TextView msg,
			ImageView search_img, View v) {
		boolean isResult=false;
		searchText.setFocusable(false);
		ViewPagerFragmentActivity.audio.stopPlaying();
		String txt = searchText.getText().toString().trim();
		// The index of the matching entry selects the content, so the cases must follow the order
		// of parts. A duplicate entry would run its case twice.
		for(int i=0;i<parts.length;i++){
			if(txt.equalsIgnoreCase(parts[i])){
				isResult=true;
				switch(i){
				case 0:

					title.setText("Bronchiolo");
					msg.setText(R.string.bronchil);
					search_img.setImageDrawable(search_bronchiole);

					break;

				case 1:
					title.setText("Bronco");
					msg.setText(R.string.bronco);
					search_img.setImageDrawable(search_bronchus);
					break;

				case 2:
					title.setText("Diaframma");
					msg.setText(R.string.diaframma);
					search_img.setImageDrawable(searcg_diapherm);

					break;

				case 3:

					title.setText("Laringe");
					msg.setText(R.string.laringe);
					search_img.setImageDrawable(search_larynx);

					break;

				case 4:

					title.setText("Polmoni");
					msg.setText(R.string.polmoni);
					search_img.setImageDrawable(search_lungs);

					break;

				case 5:

					title.setText("Trachea");
					msg.setText(R.string.trachea);
					search_img.setImageDrawable(search_trechea);

					break;
				}
				// The search result replaces the 3D view, and rotate and show/hide are disabled
				// while it shows.
				flip.setDisplayedChild(2);
				imgview_3DTransparant.setEnabled(true);
				imgview_3DCrossSection.setEnabled(true);
				imgview_3DShowHide.setEnabled(false);
				imgview_3DReset.setEnabled(true);
				imgview_rotate.setEnabled(false);


			}
		}
		// Only a result takes the place of the 3D scene, so only then are the models hidden.
		if (isResult && obj3D6 != null) {
			obj3D.setVisibility(false);
			obj3D1.setVisibility(false);
			obj3D2.setVisibility(false);
			obj3D3.setVisibility(false);
			obj3D4.setVisibility(false);
			obj3D5.setVisibility(false);
			obj3D6.setVisibility(false);
		}

		if(!isResult){
			if(txt.equalsIgnoreCase("Bronchiolo")){
				title.setText("Bronchiolo");
				msg.setText(HumanAnatomyApplication.exploreBronchiole);
				search_img.setImageDrawable(search_bronchiole);
				flip.setDisplayedChild(2);
				imgview_3DTransparant.setEnabled(true);
				imgview_3DCrossSection.setEnabled(true);
				imgview_3DShowHide.setEnabled(false);
				imgview_3DReset.setEnabled(true);
				imgview_rotate.setEnabled(false);
			}else{
				// With no match, an alert with one Ok button is shown. The runnable posted below
				// re-enables show/hide right away, and pressing Ok later disables it again.
				new AlertDialog.Builder(getActivity()).setTitle("Siamo spiacenti, nessun risultato").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						imgview_3DShowHide.setEnabled(false);

					}
				}).show();
			}

		}

		// The keyboard is hidden through the window token of the view passed in, here the search
		// box.
		hideSoftKeyboard(v);
		// Posting defers closing the drop-down and re-enabling show/hide until the current input
		// event has been handled.
		searchText.post(new Runnable() {

			@Override
			public void run() {
				searchText.dismissDropDown();
				imgview_3DShowHide.setEnabled(true);

			}
		});
	}
	/**
	 * Search vocabulary in Italian. It backs both the suggestions and the index switch in
	 * showSearchImage.
	 */
	String[] parts = { "Bronchiolo", "Bronco", "Diaframma",
			"Laringe", "Polmoni", "Trachea" };
	/**
	 * Gives each explore image a release handler. A tap on an opaque pixel shows that organ's
	 * highlight, title, text and audio clip. A tap on a transparent pixel does nothing but is
	 * still consumed, because the handler returns true.
	 */
	private void exploreTouchEvents() {
		diapherm.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The images overlap, so the alpha of the touched pixel decides whether this
					// organ was hit.
					boolean isTransparent = transparentCheck(v,event);
					if(!isTransparent){
						setVisibility(View.VISIBLE, View.INVISIBLE,
								View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,View.INVISIBLE);
						textLayout.setVisibility(View.VISIBLE);
						messageText("Diaframma",getString(R.string.diaframma));
						playAudio(1);
					}				
				}
				return true;
			}
		});


		larynx.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isTransparent = transparentCheck(v,event);
					if(!isTransparent){
						setVisibility(View.INVISIBLE, View.VISIBLE,
								View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,View.INVISIBLE);
						textLayout.setVisibility(View.VISIBLE);
						messageText("Laringe",getString(R.string.laringe));
						playAudio(2);
					}				
				}
				return true;
			}
		});

		trechea.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isTransparent = transparentCheck(v,event);
					if(!isTransparent){
						setVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE, View.VISIBLE,View.INVISIBLE);
						textLayout.setVisibility(View.VISIBLE);
						messageText("Trachea",getString(R.string.trachea));
						playAudio(3);						
					}				
				}
				return true;
			}
		});

		lungs_explore_cross.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isTransparent = transparentCheck(v,event);
					if(!isTransparent){
						setVisibility(View.INVISIBLE, View.INVISIBLE,
								View.INVISIBLE,
								View.INVISIBLE, View.INVISIBLE,View.VISIBLE);
						textLayout.setVisibility(View.VISIBLE);
						// The lung highlight is shown for one second only. The delayed runnable
						// then hides all overlays, while the text panel stays visible.
						new Handler().postDelayed(new Runnable() {
							public void run() {	
								setVisibility(View.INVISIBLE, View.INVISIBLE,
										View.INVISIBLE,
										View.INVISIBLE, View.INVISIBLE,View.INVISIBLE);
							}
						}, 1000);
						messageText("Polmoni",getString(R.string.polmoni));
						playAudio(4);
					}					
				}
				return true;
			}
		});


		bronchiole_left.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isTransparent = transparentCheck(v,event);
					if(!isTransparent){
						setVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
								View.VISIBLE, View.INVISIBLE,View.INVISIBLE);
						textLayout.setVisibility(View.VISIBLE);
						messageText("Bronchiolo",getString(R.string.bronchil));
						playAudio(5);
					}					
				}
				return true;
			}
		});

		bronchiole_right.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isTransparent = transparentCheck(v,event);
					if(!isTransparent){
						setVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
								View.VISIBLE, View.INVISIBLE,View.INVISIBLE);
						textLayout.setVisibility(View.VISIBLE);
						messageText("Bronchiolo",getString(R.string.bronchil));
						playAudio(5);
					}
				}

				return true;
			}
		});

		bronchus.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isTransparent = transparentCheck(v,event);
					if(!isTransparent){
						setVisibility(View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
								View.INVISIBLE, View.INVISIBLE,View.INVISIBLE);
						textLayout.setVisibility(View.VISIBLE);
						messageText("Bronco",getString(R.string.bronco));
						playAudio(6);
					}
				}

				return true;
			}
		});

	}
	protected void messageText(String title, String msg) {
		txt_title.setText(title);
		txt_msg.setText(msg);

	}
	/**
	 * Shows or hides the highlight overlays. The bronchiole value drives both the left and right
	 * overlays, and the lung value drives both lungs_explore and lungs_hi.
	 */
	protected void setVisibility(int diaphermVisibility, int larynxVisibility,
			int bronchusVisibility, int bronchioleVisibility, int trucheaVisibility, int lungVisibility) {
		diaphragm_hi.setVisibility(diaphermVisibility);
		larynx_hi.setVisibility(larynxVisibility);
		bronchus_hi.setVisibility(bronchusVisibility);
		bronchiole_hi_left.setVisibility(bronchioleVisibility);
		bronchiole_hi_right.setVisibility(bronchioleVisibility);
		trachea_hi.setVisibility(trucheaVisibility);
		lungs_explore.setVisibility(lungVisibility);
		lungs_hi.setVisibility(lungVisibility);

	}
	/**
	 * Maps a tag to an audio clip key. Tag 0 is the explore intro, tags 1 to 6 are the organs, and
	 * any tag not listed plays nothing.
	 */
	private void playAudio(int iTag) {
		switch (iTag) {
		case 0:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("exp_respiratory_info");
			break;
		case 1:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("explore_diapherm");
			break;
		case 2:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("explore_larynx");
			break;
		case 3:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("explore_truchea");
			break;
		case 4:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("explore_lungs");
			break;

		case 5:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("explore_bronchiole");
			break;

		case 6:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("explore_bronchus");
			break;
		case 100:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("three_d");
			break;
		}
	}

	/**
	 * Returns whether the touch falls on a fully transparent pixel of the image in the view. The
	 * view's drawable must be a BitmapDrawable, or the cast throws.
	 */
	protected boolean transparentCheck(View v, MotionEvent event) {
		boolean transparent = true; 
		ImageView ivImage = (ImageView) v;
		BitmapDrawable bdImage = (BitmapDrawable) ivImage.getDrawable();
		Bitmap bImage = bdImage.getBitmap();

		// map the touch coordinates from view size to bitmap size
		int xImage =  (int)(event.getX() * ((double)bImage.getWidth()/ivImage.getWidth()));

		int yImage = (int)(event.getY() * ((double)bImage.getHeight()/ivImage.getHeight()));

		// touches outside the bitmap count as transparent
		if (xImage >= 0 && yImage >= 0 && xImage < bImage.getWidth() && yImage < bImage.getHeight()){
			// Worked case: a 400 px wide view showing a 200 px bitmap halves the coordinates, so a
			// touch at x 100 reads bitmap column 50. Only alpha exactly 0 counts as transparent.
			int pixel = bImage.getPixel(xImage,yImage);
			int nAlpha = Color.alpha(pixel);
			transparent = nAlpha == 0;

		}
		return transparent;
	}
	/**
	 * Needs the fragment to be attached, since the input service is taken from getActivity().
	 */
	public void hideSoftKeyboard(View view)
	{
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService( Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	/**
	 * Leaving the page closes the intro dialog, stops auto-rotation and the label toggle, and puts
	 * the full lung back at its load scale. The GL view is then paused.
	 */
	@Override
	public void onPauseFragment() {
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
		isRotate = false;	
		imgview_3DTransparant.setEnabled(true);
		imgview_3DCrossSection.setEnabled(true);
		imgview_3DShowHide.setEnabled(true);
		// Reset is disabled on leaving, since the scene has just been reset here.
		imgview_3DReset.setEnabled(false);
		imgview_rotate.setEnabled(true);

		isLableShowing = false;
		// As in the button handlers, model state is touched only after all seven models exist.
		if (obj3D6 != null) {
			index3D = 4;
			obj3D.setVisibility(true);
			obj3D1.setVisibility(false);
			obj3D2.setVisibility(false);
			obj3D3.setVisibility(false);
			obj3D4.setVisibility(false);
			obj3D5.setVisibility(false);
			obj3D6.setVisibility(false);
			reset3D();
			setScale();
		}
		showHideLabelUpdate();
		// Asks for finalization and garbage collection before pausing the GL view.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		mGLView.onPause(); 
	}

	private void resetAudioandPlayer() {
		ViewPagerFragmentActivity.audio.stopPlaying();
	}
	/**
	 * Entering the page returns the flipper to the 3D view. A new non-cancellable intro dialog is
	 * built each time, its audio is played, rendering resumes, the saved theme is applied and a
	 * screen view is sent to analytics.
	 */
	@Override
	public void onResumeFragment() {

		// On entries after the first load, the placeholder lung image is removed for good.
		if ((!firstEntry)&& (imgview_lungDummy!=null)) {
			imgview_lungDummy.setVisibility(View.GONE);
		}
		flip.setDisplayedChild(0);
		dialog=new Dialog(getActivity());
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setContentView(R.layout.message_dialog);
		// The dialog can be closed only by its close button, which also stops the intro audio.
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.textView_message);
		text.setText(R.string.threeresp);
		ImageButton btn_close = (ImageButton)dialog.findViewById(R.id.btn_close);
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
		mGLView.onResume();

		// The theme number saved in preferences picks the colour method. A missing value counts as
		// 1, and an unknown value leaves the colour unchanged.
		if (mLayout != null) {
			SharedPreferences LoginPreferences = getActivity()
					.getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
			int themeColor = LoginPreferences.getInt("ThemeType",1);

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

			default:
				break;
			}

		}
		// Sets the screen name on the tracker, so later hits from it carry it too, then sends an
		// app view.
		Tracker v3EasyTracker = EasyTracker.getInstance(getActivity());
		v3EasyTracker.set("&cd", "Interactive 3D - Respiratory");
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
	 * Themes one and two use black bottom text; theme three uses white.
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

	private void showHideLabelUpdate() {
	}
	/**
	 * The first instance whose renderer finished loading. Later instances copy from it in onCreate
	 * and skip loading in onSurfaceChanged.
	 */
	private static ThreeD_Simulation master = null;
	@Override
	public void onDetach() {
		super.onDetach();

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the background resource of viewHolder is cleared here; the GL scene is left in
		// place.
		viewHolder.setBackgroundResource(0);
		
		Runtime.getRuntime().gc();
	}

	@Override
	public void onPause() {

		super.onPause();
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}





	/**
	 * Renders the shared world into the framebuffer. The first surface change of the first
	 * instance also loads all textures and models.
	 */
	class MyRenderer implements GLSurfaceView.Renderer {

		private long time = System.currentTimeMillis();

		public MyRenderer() {

		}
		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			// The old framebuffer is disposed before a new one is made at the new surface size,
			// which happens on every size change.
			if (fb != null) {
				fb.dispose();
			}
			fb = new FrameBuffer(w, h);
			// Loading runs only while no master exists. Once an instance has loaded, a copied
			// instance reuses its world and models.
			if (master == null) {
				world = new World();
				world.setAmbientLight(90, 90, 90);

				sun = new Light(world);
				sun.setIntensity(255, 255, 255);
				// Let there be texture...
				Drawable res = getResources()
						.getDrawable(R.drawable.lungs_trans);
				// The drawable's alpha is set to 100 of 255 before it is converted to a bitmap, so
				// this texture comes out translucent.
				res.setAlpha(100);
				Texture	texture1 = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.lung), 512, 512),false);
				TextureManager.getInstance().addTexture("lungs.jpg", texture1);
				Texture	texture2 = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.bottom), 512, 512),false);
				TextureManager.getInstance().addTexture("bottom.jpg", texture2);
				Texture	texture3 = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.centre), 512, 512),false);
				TextureManager.getInstance().addTexture("centre.jpg", texture3);
				// The second argument is true only here, for the texture built from the
				// alpha-reduced drawable. The other eight are built from resources and rescaled to
				// 512×512 the same way.
				Texture texture4 = new Texture(BitmapHelper.rescale(
						BitmapHelper.convert(res), 512, 512),true);
				TextureManager.getInstance().addTexture("lungs_trans.jpg", texture4);
				
				Texture	texture5 = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.text_text_eight), 512, 512),false);

				TextureManager.getInstance().addTexture("text_text_eight.jpg", texture5);

				Texture	texture6 = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.lung_cross_left), 512, 512),false);
				TextureManager.getInstance().addTexture("lung_cross_left.jpg", texture6);

				Texture	texture7 = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.lung_cross_right), 512, 512),false);
				TextureManager.getInstance().addTexture("lung_cross_right.jpg", texture7);

				Texture	texture8 = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.text_text_five), 512, 512),false);
				TextureManager.getInstance().addTexture("text_text_five.JPG", texture8);

				Texture	texture9 = new Texture(BitmapHelper.rescale(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.text_text_for_trans), 512, 512),false);
				TextureManager.getInstance().addTexture("text_text_for_trans.JPG", texture9);

				// Six models come from the expansion file and one, obj3D3, from raw resources
				// through loadModelTrans. The catch only prints the stack trace.
				try {	
					obj3D = bindImageFromExpansableFile.loadModelFromStream(bindImageFromExpansableFile.getObJStream("lung_full.obj"), bindImageFromExpansableFile.getObJStream("lung_full_mtl"), minScal);
					obj3D1 = bindImageFromExpansableFile.loadModelFromStream(bindImageFromExpansableFile.getObJStream("lung_cross.obj"), bindImageFromExpansableFile.getObJStream("lung_cross_mtl"), minScal);
					obj3D2 = bindImageFromExpansableFile.loadModelFromStream(bindImageFromExpansableFile.getObJStream("others1.obj"), bindImageFromExpansableFile.getObJStream("others1_mtl"), minScal);
					obj3D3 = loadModelTrans(R.raw.lungs_only_new1,
							R.raw.lungs_only_new1_mtl);
					obj3D4 = bindImageFromExpansableFile.loadModelFromStream(bindImageFromExpansableFile.getObJStream("label_five_full.obj"), bindImageFromExpansableFile.getObJStream("label_five_full_mtl"), minScal);
					obj3D5 = bindImageFromExpansableFile.loadModelFromStream(bindImageFromExpansableFile.getObJStream("label_trans_eight.obj"), bindImageFromExpansableFile.getObJStream("label_trans_eight_mtl"), minScal);
					obj3D6 = bindImageFromExpansableFile.loadModelFromStream(bindImageFromExpansableFile.getObJStream("lable_cross_two.obj"), bindImageFromExpansableFile.getObJStream("lable_cross_two_mtl"), minScal);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Every model allows up to 50 lights and uses full lighting.
				obj3D.setMaxLights(50);
				obj3D.setLighting(Object3D.LIGHTING_ALL_ENABLED);
				obj3D1.setMaxLights(50);
				obj3D1.setLighting(Object3D.LIGHTING_ALL_ENABLED);
				obj3D2.setMaxLights(50);
				obj3D2.setLighting(Object3D.LIGHTING_ALL_ENABLED);
				obj3D3.setMaxLights(50);
				obj3D3.setLighting(Object3D.LIGHTING_ALL_ENABLED);
				obj3D4.setMaxLights(50);
				obj3D4.setLighting(Object3D.LIGHTING_ALL_ENABLED);
				obj3D5.setMaxLights(50);
				obj3D5.setLighting(Object3D.LIGHTING_ALL_ENABLED);
				obj3D6.setMaxLights(50);
				obj3D6.setLighting(Object3D.LIGHTING_ALL_ENABLED);

				// All seven models stay in the world at all times. Modes switch them by visibility
				// only, so the rotations and translations that onDrawFrame applies to every model
				// keep them aligned.
				world.addObjects(obj3D6);
				world.addObjects(obj3D5);
				world.addObjects(obj3D3);
				world.addObjects(obj3D2);
				world.addObjects(obj3D4);
				world.addObjects(obj3D1);
				world.addObjects(obj3D);
				// The scene starts in full-lung mode with only obj3D visible.
				index3D = 4;
				obj3D1.setVisibility(false);
				obj3D2.setVisibility(false);
				obj3D3.setVisibility(false);
				obj3D4.setVisibility(false);
				obj3D5.setVisibility(false);
				obj3D6.setVisibility(false);
				setScale();
				Camera cam = world.getCamera();
				cam.moveCamera(Camera.CAMERA_MOVEOUT, 50);

				// The light sits at (0, -100, -100).
				SimpleVector sv = new SimpleVector();
				sv.y -= 100;
				sv.z -= 100;
				sun.setPosition(sv);

				System.gc();
				MemoryHelper.compact();

				// Marking this instance as master makes later instances copy this loaded scene
				// instead of loading again.
				if (master == null) {
					master = ThreeD_Simulation.this;
				}
				// View.postDelayed runs the runnable on the UI thread, so the views and
				// preferences are changed there, not on the GL thread.
				imgview_lungDummy.postDelayed( new Runnable() {
					
					@Override
					public void run() {
					firstEntry = false;
					ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(true);
					imgview_lungDummy.setVisibility(View.GONE);
					SharedPreferences.Editor editor = LoginPreferences.edit();
					editor.putBoolean("respiratory", false);
					editor.commit();						
				}},10);


			}
			ViewPagerFragmentActivity.welcomeScreenDisplay=100;
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		/**
		 * Per-frame steps, in order: apply and zero the drag rotation, apply auto-rotation, clear
		 * to transparent, move the models to the drag point, then render and show.
		 */
		public void onDrawFrame(GL10 gl) {

			// touchTurn is zeroed once applied, so each drag delta turns the models exactly once,
			// even if several frames pass before the next move.
			if (touchTurn != 0) {
				obj3D.rotateY(touchTurn);
				obj3D1.rotateY(touchTurn);
				obj3D2.rotateY(touchTurn);
				obj3D3.rotateY(touchTurn);
				obj3D4.rotateY(touchTurn);
				obj3D5.rotateY(touchTurn);
				obj3D6.rotateY(touchTurn);				
				touchTurn = 0;
			}

			if (touchTurnUp != 0) {
				obj3D.rotateX(touchTurnUp);
				obj3D1.rotateX(touchTurnUp);
				obj3D2.rotateX(touchTurnUp);
				obj3D3.rotateX(touchTurnUp);
				obj3D4.rotateX(touchTurnUp);
				obj3D5.rotateX(touchTurnUp);
				obj3D6.rotateX(touchTurnUp);
				touchTurnUp = 0;
			}

			// The auto-rotation adds 0.02 on each frame, so its speed follows the frame rate.
			if (isRotate) {
				obj3D.rotateY(0.02f);
				obj3D1.rotateY(0.02f);
				obj3D2.rotateY(0.02f);
				obj3D3.rotateY(0.02f);
				obj3D4.rotateY(0.02f);
				obj3D5.rotateY(0.02f);
				obj3D6.rotateY(0.02f);
			}
			fb.clear(back);
			// Translation is cleared before each translate, so the models sit at mTouchVector
			// rather than drifting further each frame.
			if (mTouchVector != null) {
				obj3D.clearTranslation();
				obj3D.translate(mTouchVector);
				obj3D1.clearTranslation();
				obj3D1.translate(mTouchVector);
				obj3D2.clearTranslation();
				obj3D2.translate(mTouchVector);
				obj3D3.clearTranslation();
				obj3D3.translate(mTouchVector);
				obj3D4.clearTranslation();
				obj3D4.translate(mTouchVector);
				obj3D5.clearTranslation();
				obj3D5.translate(mTouchVector);
				obj3D6.clearTranslation();
				obj3D6.translate(mTouchVector);
			}


			world.renderScene(fb);
			world.draw(fb);
			fb.display();

			if (System.currentTimeMillis() - time >= 1000) {
				time = System.currentTimeMillis();
			}

		}

	}

	/**
	 * Loads an OBJ and material from raw resources, turns each part, bakes the turn into its mesh,
	 * and merges all parts into one object kept in the field o3d. A runtime exception is printed,
	 * and o3d is returned as it stands.
	 */
	private Object3D loadModel(int objFile, int mtlFile)
			throws UnsupportedEncodingException {

		try {

			Object3D[] model = Loader.loadOBJ(getResources().openRawResource(
					objFile), getResources().openRawResource(mtlFile), minScal);

			o3d = new Object3D(13);

			for (int i = 0; i < model.length; i++) {

				Object3D temp = model[i];
				temp.setCenter(SimpleVector.ORIGIN);
				// -5π about X is an odd multiple of π, a half turn. -50π and -100π are whole
				// multiples of 2π, so apart from float rounding they leave the mesh unturned.
				temp.rotateX((float) (-5 * (Math.PI)));
				temp.rotateY((float) (-50 * (Math.PI)));
				temp.rotateZ((float) (-100 * (Math.PI)));
				temp.rotateMesh();

				temp.setTransparency(1);
				// Parts are merged one at a time into the growing object, which is built again
				// after each merge.
				o3d = Object3D.mergeObjects(o3d, temp);
				o3d.build();
				o3d.setRotationPivot(new SimpleVector(0, 0, 0));
			}

		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		return o3d;
	}

	Object3D o3d;

	/**
	 * Like loadModel, but the merged object is local. Default transparency mode with level 200 is
	 * set on it after each merge.
	 */
	private Object3D loadModelTrans(int objFile, int mtlFile)
			throws UnsupportedEncodingException {

		Object3D[] model = Loader.loadOBJ(getResources().openRawResource(objFile),
				getResources().openRawResource(mtlFile), minScal);

		Object3D o3d = new Object3D(1);

		for (int i = 0; i < model.length; i++) {

			Object3D temp = model[i];
			temp.setCenter(SimpleVector.ORIGIN);
			temp.rotateX((float) (-5 * (Math.PI)));
			temp.rotateY((float) (-50 * (Math.PI)));
			temp.rotateZ((float) (-100 * (Math.PI)));
			temp.rotateMesh();
			o3d = Object3D.mergeObjects(o3d, temp);
			o3d.setTransparencyMode(Object3D.TRANSPARENCY_MODE_DEFAULT);
			o3d.setTransparency(200);
			o3d.build();
			o3d.setRotationPivot(new SimpleVector(0, 0, 0));
		}

		return o3d;

	}

	/**
	 * Distance between the first two pointers. A 120 px horizontal and 160 px vertical gap gives
	 * 200.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}



	/**
	 * Puts every model back to the load scale of 1.3. Callers pair it with reset3D, which sets
	 * totalRatio to the same value.
	 */
	protected void setScale() {


		obj3D.setScale(minScal);

		obj3D1.setScale(minScal);

		obj3D2.setScale(minScal);

		obj3D3.setScale(minScal);

		obj3D4.setScale(minScal);

		obj3D5.setScale(minScal);

		obj3D6.setScale(minScal);

	}



	// projects the touch point onto the z = Z_PLANE plane in world space
	private SimpleVector pick(MotionEvent event, FrameBuffer fb) {
		int x = (int) event.getX();

		// Screen y is flipped against the framebuffer height before reprojection.
		int y = (int) (fb.getHeight() - event.getY());
		SimpleVector dir = Interact2D.reproject2D3DWS(
				world.getCamera(), fb, x, y).normalize();
		SimpleVector pos = world.getCamera().getPosition();
		// Ray–plane intersection: t is how far along the unit ray z reaches Z_PLANE. For a camera
		// at z -50 and a ray with z 0.5, t is 100. The result is returned with y negated.
		float t = (Z_PLANE - pos.z) / dir.z;
		float xn = pos.x + t * dir.x;
		float yn = pos.y + t * dir.y;
		return new SimpleVector(xn, -yn, Z_PLANE);
	}

	/**
	 * Copies the value of every non-static field declared by src's own class onto this instance,
	 * so both share the same world, models and views. Fields of superclasses are not copied, and
	 * any reflection failure is rethrown unchecked.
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
	 * Sets zoom back to the load scale, undoes drag rotations on all models, and clears the
	 * translation of obj3D to obj3D4.
	 */
	private void reset3D() {
		totalRatio=minScal;
		obj3D.clearRotation();
		obj3D1.clearRotation();
		obj3D2.clearRotation();
		obj3D3.clearRotation();
		obj3D4.clearRotation();
		obj3D5.clearRotation();
		obj3D6.clearRotation();

		obj3D.clearTranslation();
		obj3D1.clearTranslation();
		obj3D2.clearTranslation();
		obj3D3.clearTranslation();
		obj3D4.clearTranslation();
		obj3D5.clearRotation();
		obj3D6.clearRotation();
		// A zero vector makes the next frames translate the models to the origin, until another
		// three-finger drag sets a new point.
		mTouchVector= new SimpleVector();
	}
	/**
	 * Tells EasyTracker that the host activity stopped whenever this fragment stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
}
