/*
 * Shows an interactive 3D heart with jPCT in a GLSurfaceView. Buttons switch the model between the
 * full heart, a cross-section, label overlays or nothing, and the fragment also offers an explore
 * page of tappable 2D images with text and audio, plus a name search. Touch handlers on the UI
 * thread write rotation deltas, a zoom ratio, a translation vector and a mode index into fields,
 * and the renderer on the GL thread applies them and clears the rotation deltas on each frame. The
 * scene is built in onSurfaceChanged only while the static master is null. Later instances copy
 * master's fields in onCreate and only make a new FrameBuffer. The host calls onResumeFragment and
 * onPauseFragment, which reset the mode and resume or pause the GL view.
 */
package com.telvero.APPuntidianatomia.promo;

import android.annotation.SuppressLint;
import android.app.Activity;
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
 * Acts as an IThemeListener, through the three onTheme callbacks, and as an IFragmentLifecycle,
 * through onPauseFragment and onResumeFragment, besides being a support Fragment with its own
 * Android lifecycle.
 */
public class ThreeD_Simulation_Circulatory extends Fragment implements IThemeListener,IFragmentLifecycle{
	
	/**
	 * The GL view is created in onCreate and moved into the scene holder layout each time
	 * onCreateView runs.
	 */
	private GLSurfaceView mGLView;
	private MyRenderer renderer=null;
	private FrameBuffer fb=null;
	private World world=null;
	/**
	 * Clear colour for every frame. Its alpha of 0, together with the transparent surface format
	 * set in onCreate, lets the layout behind the GL view show through.
	 */
	private final RGBColor back=new RGBColor(0, 0, 0,0); 
	/**
	 * Pending rotation about Y and X. The touch listener writes them on each one-finger move, and
	 * onDrawFrame applies each nonzero value once and then sets it back to 0.
	 */
	private float touchTurn=0;
	private float touchTurnUp=0;

	/**
	 * Last finger position for one-finger rotation. It is -1 while no single finger is down.
	 */
	private float xxpos=-1;
	private float yypos=-1;

	private Object3D obj3D=null;
	private Object3D obj3D1=null;
	private Object3D obj3D4=null;
	private Object3D obj3D6=null;
	/**
	 * Set to true in the constructor, so onCreate always asks for an OpenGL ES 2 context.
	 */
	private final boolean gl2;
	private Light sun=null;
	
	View viewHolder;
	private ImageView imgview_3DExplore;
	private ViewFlipper flip;
	private LinearLayout textLayout;
	private EditText txt_title;
	private EditText txt_msg;
	protected boolean isLableShowing=false;
	/**
	 * Static, so the auto-rotate flag is shared by every instance. The renderer reads it each
	 * frame to add a fixed 0.02 turn about Y.
	 */
	static boolean isRotate=false;
	SharedPreferences LoginPreferences ;
	private TextView textView_ExploreBottomText;
	ImageView imgview_3DTransparant;
	ImageView imgview_lungDummy;
	ImageView imgview_3DCrossSection;
	ImageView imgview_3DReset;
	/**
	 * First instance whose renderer built the scene. onCreate copies its fields into later
	 * instances, and onSurfaceChanged builds models only while this is null.
	 */
	private static ThreeD_Simulation_Circulatory master=null;
	
	RelativeLayout exploreLayout;
	ImageView imgview_rotate;
	ImageView imgview_3DShowHide;
	private ImageView imageView_superior_venacava;
	private ImageView imageView_aorta;
	private ImageView imageView_aortic_valve;
	private ImageView imageView_pulmonary_value;
	private ImageView imageView_right_atrium;
	private ImageView imageView_right_ventricle;
	private ImageView imageView_left_ventricle;
	private ImageView imageView_superior_venacava_hi;
	private ImageView imageView_aorta_hi;
	private ImageView imageView_aortic_valve_hi;
	private ImageView imageView_pulmonary_value_hi;
	private ImageView imageView_right_atrium_hi;
	private ImageView imageView_right_ventricle_hi;
	private ImageView imageView_left_ventricle_hi;
	BindImageFromExpansableFile bindImageFromExpansableFile;
	/**
	 * Current display mode, read by the show/hide button and by pinch zoom. See the comment in the
	 * reset handler for its values.
	 */
	int index3D;
	AutoCompleteTextView searchText;
	String path; String path1;String path2;
	View mLayout;
	/**
	 * True until the loading placeholder image is hidden after the first scene build.
	 * onResumeFragment hides that image only once this is false.
	 */
	boolean firstEntry;
	Dialog dialog;
	LinearLayout ll;
	/**
	 * Z of the plane that pick projects touches onto.
	 */
	private final static float Z_PLANE = 0;
	public Object3D mObjectGroup3;
	public Object3D mObjectGroup4;
	public Object3D mObjectGroup5;
	float xpos;
	float ypos;
	float touchedX;
	float touchedY;
	float lastFingerSpacing;
	float fingerSpacing;
	/**
	 * Current zoom factor, kept between minScal and maxScal by the pinch handler and reset to
	 * minScal by reset3D.
	 */
	float totalRatio;
	float  moveSpeed;
	boolean isDoubleClick=false;
	SimpleVector mTouchVector;
	float newX; 
	float newY;
	float oldX ;
	float oldY;
	int _count=0;
	/**
	 * Zoom limits. minScal is also the scale passed to the OBJ loader and the scale setScale
	 * restores.
	 */
	float maxScal=3.0f;
	float minScal=1.2f;
	float scalSpeed=0.4f;
	int hidePosition=-50;
	double showPosition=1;
	double showXPosition=1;
	/**
	 * Part names offered by the search box. An entry's index selects the case in showSearchImage,
	 * so reordering the array changes which text and image a match shows.
	 */
	String[] parts={"Aorta","Vena cava superiore","Atrio destro","Atrio sinistro","Ventricolo destro",
			"Ventricolo sinistro","Valvola polmonare","Valvola tricuspide","Valvola mitrale"};
	private Drawable search_aorta;
	private Drawable search_superior_vena_cava;
	private Drawable search_right_atrium;
	private Drawable search_left_atrium;
	private Drawable search_right_ventricle;
	private Drawable search_left_ventricle;
	private Drawable search_aortic_valve;
	private Drawable search_pulmonary_valve;
	private Drawable search_tricuspid_valve;
	private Drawable search_mitral_valve;
	SimpleVector diff;
	/**
	 * Starts the zoom at its minimum so that the first pinch multiplies from the same scale
	 * setScale gives the models.
	 */
	public ThreeD_Simulation_Circulatory() {
		gl2=true;
		sun=null;
		totalRatio=minScal;
		xpos=0.1f;
		ypos=0.1f;
		moveSpeed=0.01f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reuse the state (and the loaded 3D scene) of the first instance
		if (master != null) {
			copy(master);
		}
		super.onCreate(savedInstanceState);		
		// The GL view is made here rather than in onCreateView so that one view and renderer
		// survive when the layout is inflated again.
		mGLView = new GLSurfaceView(getActivity());
		mGLView.setEGLContextClientVersion(gl2 ? 2 : 1);
		// Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no
		// stencil. Alpha is needed for the transparent surface set next.
		mGLView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		// A transparent surface format with Z-order on top makes the GL surface draw over the
		// window while its cleared pixels stay see-through.
		mGLView.getHolder().setFormat (PixelFormat.TRANSPARENT);
		mGLView.setZOrderOnTop(true);
		renderer= new MyRenderer();
		mGLView.setRenderer(renderer);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
	    // A layout kept from an earlier call, or copied from master, may still sit in its old
	    // parent, so it is detached first. A new layout is inflated right after in any case.
	    if (mLayout != null) {
	        ViewGroup parent = (ViewGroup) mLayout.getParent();
	        if (parent != null)
	            parent.removeViewInLayout(mLayout);
	    } 
	    try{
	    	// If inflation throws, mLayout keeps its previous value, and the lookups below then
	    	// run on that older layout.
	    	mLayout = inflater.inflate(R.layout.three_d_simulation_circulatory,null,false);	
	    } catch(InflateException e){} 
		
		// The search box starts unfocusable, so no keyboard pops up when the page opens. Its touch
		// listener turns focus on once the user taps it.
		searchText=(AutoCompleteTextView) mLayout.findViewById(R.id.search_txt);
		searchText.setFocusable(false);
		LoginPreferences = getActivity().getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
		bindImageFromExpansableFile=new BindImageFromExpansableFile(getActivity());				
		ImageView imageView_explore_heart = (ImageView)mLayout.findViewById(R.id.imageView_explore_heart);
		imageView_superior_venacava = (ImageView)mLayout.findViewById(R.id.imageView_superior_venacava);
		imageView_superior_venacava_hi = (ImageView)mLayout.findViewById(R.id.imageView_superior_venacava_hi);
		imageView_aorta = (ImageView)mLayout.findViewById(R.id.imageView_aorta);
		imageView_aorta_hi = (ImageView)mLayout.findViewById(R.id.imageView_aorta_hi);
		imageView_aortic_valve = (ImageView)mLayout.findViewById(R.id.imageView_aortic_valve);
		imageView_aortic_valve_hi = (ImageView)mLayout.findViewById(R.id.imageView_aortic_valve_hi);
		imageView_pulmonary_value = (ImageView)mLayout.findViewById(R.id.imageView_pulmonary_value);
		imageView_pulmonary_value_hi = (ImageView)mLayout.findViewById(R.id.imageView_pulmonary_value_hi);
		imageView_right_atrium = (ImageView)mLayout.findViewById(R.id.imageView_right_atrium);
		imageView_right_atrium_hi = (ImageView)mLayout.findViewById(R.id.imageView_right_atrium_hi);
		imageView_right_ventricle = (ImageView)mLayout.findViewById(R.id.imageView_right_ventricle);
		imageView_right_ventricle_hi = (ImageView)mLayout.findViewById(R.id.imageView_right_ventricle_hi);
		imageView_left_ventricle = (ImageView)mLayout.findViewById(R.id.imageView_left_ventricle);
		imageView_left_ventricle_hi = (ImageView)mLayout.findViewById(R.id.imageView_left_ventricle_hi);
		textLayout = (LinearLayout)mLayout.findViewById(R.id.textLayout);
		imgview_lungDummy = (ImageView)mLayout.findViewById(R.id.imgview_lungDummy);
		// Reads the flag the renderer writes as false once loading finishes. The placeholder's
		// visibility is then forced to INVISIBLE on the next line whatever the flag says.
		boolean intialLoad = LoginPreferences.getBoolean("circulatory",false);
		if(intialLoad){
			imgview_lungDummy.setVisibility(View.VISIBLE);
		}else{
			imgview_lungDummy.setVisibility(View.INVISIBLE);
		}
		imgview_lungDummy.setVisibility(View.INVISIBLE);
		ImageView img = (ImageView) mLayout.findViewById(R.id.search_img);
	// Adding images to the imageviews
		bindImageFromExpansableFile.addImageToView(imgview_lungDummy, "three_d_dummy_circulatory.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_superior_venacava, "explore_superior_vena_cava_image.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_superior_venacava_hi, "explore_superior_vena_cava.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_aorta, "explore_aorta_image.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_aorta_hi, "explore_aorta.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_aortic_valve, "explore_aortic_valve_image.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_aortic_valve_hi, "explore_aortic_valve.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_pulmonary_value, "explore_pulmanary_value_image.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_pulmonary_value_hi, "explore_pulmanary_value.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_right_atrium, "explore_right_atrium_image.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_right_atrium_hi, "explore_right_atrium.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_right_ventricle, "explore_right_ventricle_image.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_right_ventricle_hi, "explore_right_ventricle.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_left_ventricle, "explore_left_ventricle_image.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_left_ventricle_hi, "explore_left_ventricle.png", false);
		bindImageFromExpansableFile.addImageToView(imageView_explore_heart, "explore_heart.png", false);
		bindImageFromExpansableFile.addImageToView(img, "explore_heart.png", false); 
		
		txt_title = (EditText)mLayout.findViewById(R.id.txt_title);
		txt_msg = (EditText)mLayout.findViewById(R.id.txt_msg);
		txt_msg.setVerticalScrollBarEnabled(true); 
		txt_msg.setScrollbarFadingEnabled(false);
		textView_ExploreBottomText = (TextView) mLayout.findViewById(R.id.textView_ExploreBottomText);		
		exploreTouchEvents();
		viewHolder = (View) mLayout.findViewById(R.id.viewHolder);
		flip = (ViewFlipper)mLayout.findViewById(R.id.flip);	
		firstEntry = true;
				//***To find and Initializing Layout Objs***//
		exploreLayout = (RelativeLayout)mLayout.findViewById(R.id.exploreLayout);
		imgview_3DTransparant =(ImageView)mLayout.findViewById(R.id.imgview_3DTransparant);
		imgview_3DCrossSection =(ImageView)mLayout.findViewById(R.id.imgview_3DCrossSection);
		imgview_rotate =(ImageView)mLayout.findViewById(R.id.imgview_rotate);
		imgview_3DShowHide =(ImageView)mLayout.findViewById(R.id.imgview_3DShowHide);
		imgview_3DExplore =(ImageView)mLayout.findViewById(R.id.imgview_3DExplore);
		imgview_3DReset =(ImageView)mLayout.findViewById(R.id.imgview_3DReset);
		
		EditText title = (EditText) mLayout.findViewById(R.id.txt_title_search);
		EditText msg = (EditText) mLayout.findViewById(R.id.txt_msg_search);	
		msg.setVerticalScrollBarEnabled(true);
		msg.setScrollbarFadingEnabled(false);			
		ImageButton searchClear=(ImageButton) mLayout.findViewById(R.id.searchClear);	
		// Suggestions come from the parts array and appear once three characters are typed.
		ArrayAdapter<String>  adapter= new ArrayAdapter<String>(getActivity(),android.R.layout.select_dialog_item,parts);
		searchText.setThreshold(3);
		searchText.setAdapter(adapter);
		searchText.setTextColor(Color.BLACK);
		
		Resources r = this.getResources();
		search_aorta = r.getDrawable(R.drawable.search_aorta);
		search_superior_vena_cava = r.getDrawable(R.drawable.search_superior_vena_cava);
		search_right_atrium = r.getDrawable(R.drawable.search_right_atrium);
		search_left_atrium = r.getDrawable(R.drawable.search_left_atrium);
		search_right_ventricle = r.getDrawable(R.drawable.search_right_ventricle);
		search_left_ventricle = r.getDrawable(R.drawable.search_left_ventricle);
		search_aortic_valve = r.getDrawable(R.drawable.search_aortic_valve);
		search_pulmonary_valve = r.getDrawable(R.drawable.search_pulmonary_valve);
		search_tricuspid_valve = r.getDrawable(R.drawable.search_tricuspid_valve);
		search_mitral_valve = r.getDrawable(R.drawable.search_mitral_valve);
		
		// Clears the search text on the first touch down and consumes the whole gesture, so the
		// button gets no other handling.
		searchClear.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if(event.getAction()==MotionEvent.ACTION_DOWN){
					searchText.setText(""); 
				 }
				return true;
			}
		});
		// Picking a suggestion runs the same lookup as pressing the search key. title, msg and img
		// are captured from this method's locals.
		searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	               showSearchImage(title,msg,img,searchText);
	            }
	        });
		
		// Returns false so the text view still handles the touch normally. Making it focusable in
		// touch mode here is what lets that touch bring up the keyboard.
		searchText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				searchText.setFocusableInTouchMode(true);
				searchText.setEnabled(true);
				return false;
			}
		});

	      searchText.setOnEditorActionListener(new OnEditorActionListener() {
	    	  @Override
	    	  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    		  boolean handled = false;
	    		    // Matches both the IME search action and a hardware Enter key-down. event is
	    		    // null for IME actions, which is why it is checked before use.
	    		    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
	    		    	showSearchImage(title,msg,img,searchText);
	    		    	handled = true;
	    		    }
	    		    return handled;
	    		}
	         });

		   imgview_3DReset.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Each button here follows the same pattern: touch down dims the icon to the
					// application's touch alpha, touch up restores alpha 255 and acts, and
					// returning true consumes the gesture so the up event arrives.
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						searchText.setText("");
						imgview_3DReset.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
					}else if(event.getAction()==MotionEvent.ACTION_UP){
						// Shows the 3D page (flipper child 0) and stops any audio before the scene
						// is reset.
						flip.setDisplayedChild(0);
						resetAudioandPlayer();
						isRotate=false;
						imgview_3DReset.getDrawable().setAlpha(255);
						// index3D selects the mode. 4 shows the full heart (obj3D), 3 the cross
						// section (obj3D1), and 2 hides every model. Labels are obj3D4 for mode 4
						// and obj3D6 for mode 3. It stays 0 until the renderer has loaded obj3D6,
						// the last model.
						imgview_3DTransparant.setEnabled(true);
						imgview_3DCrossSection.setEnabled(true);
						imgview_3DShowHide.setEnabled(true);
						imgview_rotate.setEnabled(true);
						isLableShowing=false;
						// obj3D6 is loaded last in onSurfaceChanged, so a non-null value means all
						// four models exist and can be dereferenced. Before that, only the buttons
						// change.
						if(obj3D6!=null){
							index3D=4;
							obj3D.setVisibility(true);
							obj3D1.setVisibility(false);
							obj3D4.setVisibility(false);
							obj3D6.setVisibility(false);
							reset3D();
							setScale();
						}
						ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
		            }
					return true;
				}
			}) ;
		   
	//***Transparent Button Touch Events***//
		imgview_3DTransparant.setOnTouchListener(new OnTouchListener() {
							
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Switches to mode 2, which hides all four models, and disables only its own
				// button so that it cannot be pressed again until another mode is chosen.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					searchText.setText("");
					imgview_3DTransparant.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
								}
				else if(event.getAction()==MotionEvent.ACTION_UP){
					flip.setDisplayedChild(0);
					resetAudioandPlayer();
					isRotate=false;
					imgview_3DTransparant.getDrawable().setAlpha(255);
					imgview_3DTransparant.setEnabled(false);
					imgview_3DCrossSection.setEnabled(true);
					imgview_3DShowHide.setEnabled(true);
					imgview_3DReset.setEnabled(true);
					imgview_rotate.setEnabled(true);
					if(obj3D6!=null){
						index3D=2;
						obj3D.setVisibility(false);
						obj3D1.setVisibility(false);
						obj3D4.setVisibility(false);
						obj3D6.setVisibility(false);
						isLableShowing=false;
						reset3D();
						setScale();
					}
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
				}
				return true;
			}
		});
		
		//***Cross Section Button Touch Events***//
			imgview_3DCrossSection.setOnTouchListener(new OnTouchListener() {
					
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Switches to mode 3, which shows the cross-section model and hides the
					// labels, then resets rotation, translation and zoom.
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						searchText.setText("");
						imgview_3DCrossSection.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
					}else if(event.getAction()==MotionEvent.ACTION_UP){
						resetAudioandPlayer();
						flip.setDisplayedChild(0);
						isRotate=false;
						imgview_3DCrossSection.getDrawable().setAlpha(255);
						imgview_3DTransparant.setEnabled(true);
						imgview_3DCrossSection.setEnabled(false);
						imgview_3DShowHide.setEnabled(true);
						imgview_3DReset.setEnabled(true);
						imgview_rotate.setEnabled(true);
						if(obj3D6!=null){
							index3D=3;
							obj3D.setVisibility(false);
							obj3D1.setVisibility(true);
							obj3D4.setVisibility(false);
							obj3D6.setVisibility(false);
							isLableShowing=false;
							reset3D();
							setScale();
						}
						ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
					}
					return true;
				}
			});
			
			//***Rotate Button Touch Events***//
			imgview_rotate.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Toggles isRotate, which the renderer reads each frame. Turning it on also
					// enables the reset button.
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						imgview_rotate.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
					}else if(event.getAction()==MotionEvent.ACTION_UP){
						flip.setDisplayedChild(0);
						imgview_rotate.getDrawable().setAlpha(255);
						if(isRotate){
							isRotate=false;
						}
						else{
							imgview_3DReset.setEnabled(true);
							isRotate=true;
							
						}
						ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
					}
				return true;
				}
			});
		
			//***Show/Hide Button Touch Events***//
			imgview_3DShowHide.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Toggles the label overlay that matches the current mode. Before it is shown,
					// the overlay is scaled to totalRatio so that it lines up with a model that
					// has been zoomed. In mode 2, or before loading sets a mode, the switch does
					// nothing.
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						imgview_3DShowHide.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
					}else if(event.getAction()==MotionEvent.ACTION_UP){
						flip.setDisplayedChild(0);
						imgview_3DShowHide.getDrawable().setAlpha(255);
						imgview_3DTransparant.setEnabled(true);
						imgview_3DCrossSection.setEnabled(true);
						imgview_3DShowHide.setEnabled(true);
						imgview_3DReset.setEnabled(true);
						
						// Only one overlay can be visible: showing one label model always hides
						// the other.
						switch (index3D) {
						case 3:
							if(isLableShowing){
							isLableShowing=false;
							obj3D6.setVisibility(false);
							obj3D4.setVisibility(false);
							obj3D6.setScale(totalRatio);
							}else{
								isLableShowing=true;
								obj3D6.setScale(totalRatio);
								obj3D6.setVisibility(true);
								obj3D4.setVisibility(false);
							}
							break;
						case 4:
							if(isLableShowing){
							isLableShowing=false;
							obj3D4.setVisibility(false);
							obj3D6.setVisibility(false);
							obj3D4.setScale(totalRatio);
							}else{
							isLableShowing=true;
							obj3D4.setScale(totalRatio);
							obj3D4.setVisibility(true);
							obj3D6.setVisibility(false);
							}
							break;
						default:
							break;
						}
						ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
					}
				return true;
				}
			});
			
		//***Explore Button Touch Events***//	
			imgview_3DExplore.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Opens the explore page (flipper child 1). Audio plays on touch down here,
					// unlike the other buttons, and the tap is ignored if obj3D6 is not loaded yet
					// only as far as the models are concerned.
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						ViewPagerFragmentActivity.audio.playSelectedTextAudio("ripple");
						searchText.setText("");
						imgview_3DExplore.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
					}else if(event.getAction()==MotionEvent.ACTION_UP){
						// Every highlight image is hidden first, so the page opens with no part
						// selected.
						setVisibility(View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE);
						// The intro narration starts 500 ms after touch up, on a Handler of the
						// calling thread.
						new Handler().postDelayed(new Runnable() {
				             public void run() {
				     			playAudio(0);
				             }
				         }, 500);	
						isRotate=false;
						imgview_3DExplore.getDrawable().setAlpha(255);
						imgview_3DTransparant.setEnabled(true);
						imgview_3DCrossSection.setEnabled(false);
						imgview_3DShowHide.setEnabled(false);
						imgview_3DReset.setEnabled(true);
						imgview_rotate.setEnabled(false);
						if(obj3D6!=null){
							obj3D.setVisibility(false);
							obj3D1.setVisibility(false);
							obj3D4.setVisibility(false);
							obj3D6.setVisibility(false);
						}
						textLayout.setVisibility(View.INVISIBLE);
						flip.setDisplayedChild(1);
					}
				return true;
				}
			});
			
			//******This layout both captures the touch events and shows the 3D model******//
			ll=(LinearLayout)mLayout.findViewById(R.id.scene1Holder);
			// The holder is emptied and the GL view is detached from any former parent before
			// being added here, since a view can belong to only one parent and addView would
			// otherwise throw.
			ll.removeAllViews();
			if(mGLView.getParent()!=null){
				((ViewGroup)mGLView.getParent()).removeView(mGLView);
			}
			ll.addView(mGLView);
		
			// All rotate, zoom and move gestures for the scene arrive through this holder rather
			// than through the GL view itself.
			ll.setOnTouchListener(new MyTouchListener());
		return mLayout;
	}
   
   /**
    * Compares the typed text with each part name after removing all whitespace and ignoring case.
    * For example, "venacava Superiore" matches "Vena cava superiore" at index 1. A match fills the
    * search page with that part's title, text and image and shows flipper child 2. With no match,
    * a dialog with an empty OK handler appears. The keyboard is hidden in both cases.
    */
   protected void showSearchImage(TextView title, TextView msg, ImageView img, View v) {
	   searchText.setFocusable(false);
       String txt=searchText.getText().toString().trim();
       boolean isResult=false;
       ViewPagerFragmentActivity.audio.stopPlaying();
     for(int i=0;i<parts.length;i++){
			// The loop does not stop at a match, but a name can match only one entry, so at most
			// one case runs.
			if(txt.replaceAll("\\s", "").equalsIgnoreCase(parts[i].replaceAll("\\s", ""))){
				isResult=true;
				switch (i) {
				case 0:
					title.setText("Aorta");
					msg.setText(HumanAnatomyApplication.exploreAorta);
					img.setImageDrawable(search_aorta);
					break;
				case 1:
					title.setText("Vena cava superiore");
					msg.setText(HumanAnatomyApplication.exploreSuperiorVenacava);
					img.setImageDrawable(search_superior_vena_cava);
					break;
				case 2:
					title.setText("Atrio destro");
					msg.setText(HumanAnatomyApplication.exploreRightAtrium);
					img.setImageDrawable(search_right_atrium);
					break;
				case 3:
					title.setText("Atrio sinistro");
					msg.setText(HumanAnatomyApplication.exploreLeftAtrium);
					img.setImageDrawable(search_left_atrium);
					break;
				case 4:
					title.setText("Ventricolo destro");
					msg.setText(HumanAnatomyApplication.exploreRightVentricle);
					img.setImageDrawable(search_right_ventricle);
					break;
				case 5:
					title.setText("Ventricolo sinistro");
					msg.setText(HumanAnatomyApplication.exploreLeftVentricle);
					img.setImageDrawable(search_left_ventricle);
					break;
				case 6:
					title.setText("Valvola polmonare");
					msg.setText(HumanAnatomyApplication.explorePulmonaryValve);
					img.setImageDrawable(search_pulmonary_valve);
					break;
				case 7:
					title.setText("Valvola tricuspide");
					msg.setText(HumanAnatomyApplication.exploreTricuspidValve);
					img.setImageDrawable(search_tricuspid_valve);
					break;
				case 8:
					title.setText("Valvola mitrale");
					msg.setText(HumanAnatomyApplication.exploreMitralValve);
					img.setImageDrawable(search_mitral_valve);
					break;	
				default:
					break;
				}
				// A result leaves the 3D page, so show/hide and rotate are disabled while the
				// result page is up.
				flip.setDisplayedChild(2);
				imgview_3DTransparant.setEnabled(true);
                imgview_3DCrossSection.setEnabled(true);
                imgview_3DShowHide.setEnabled(false);
                imgview_3DReset.setEnabled(true);
                imgview_rotate.setEnabled(false);
			 }	        	
		}	    
		//***Making all 3DModels invisible when a result replaces the 3D view***//
		if(isResult && obj3D6!=null){
			obj3D.setVisibility(false);
			obj3D1.setVisibility(false);
			obj3D4.setVisibility(false);
			obj3D6.setVisibility(false);
		}
	    // An empty query matches nothing and so also opens the no-result dialog.
	    if(!isResult){
	    	new AlertDialog.Builder(getActivity()
					).setTitle("Siamo spiacenti, nessun risultato").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
	    }
	   	hideSoftKeyboard(v);
}
	
	
//***Touch events for Explore***//
	private void exploreTouchEvents() {
		// Maps the touch point to a bitmap pixel and ignores taps on fully transparent pixels, so
		// overlapping part images respond only where their own shape is drawn. This handler does
		// the check inline, while the other parts call transparentCheck, which gives the same
		// result.
		imageView_superior_venacava.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					ImageView imageView = (ImageView) v;
					BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
					Bitmap imageBitmap = bitmapDrawable.getBitmap();

					// Scales view coordinates to bitmap coordinates. For example, a 512-pixel-wide
					// bitmap in a 256-pixel-wide view turns a touch at x=100 into pixel 200.
					int xImage = (int) (event.getX() * ((double) imageBitmap.getWidth() / imageView.getWidth()));
					int yImage = (int) (event.getY() * ((double) imageBitmap.getHeight() / imageView.getHeight()));
					
					boolean isTransparent = true;
					// A touch outside the bitmap's bounds counts as transparent.
					if (xImage >= 0 && yImage >= 0 && xImage < imageBitmap.getWidth() && yImage < imageBitmap.getHeight()) {
						int color = imageBitmap.getPixel(xImage, yImage);
						int alpha = Color.alpha(color);
						isTransparent = alpha == 0;
					}
					// The seven setVisibility arguments follow a fixed part order, so exactly one
					// highlight is shown. It is brought to the front before its text and audio
					// start.
					if(!isTransparent){
						setVisibility(View.VISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE);
						imageView_superior_venacava_hi.bringToFront();
						messageText("Vena cava superiore",HumanAnatomyApplication.exploreSuperiorVenacava);
						playAudio(1);
					}
				}
				return true;
			}
		});
		
		imageView_aorta.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					boolean isTransparent;
					// Each remaining part repeats this flow: on touch up, transparentCheck decides
					// whether the tap hit the part; if it did, only that part's highlight is made
					// visible and raised, and its title, text and audio clip follow.
					isTransparent = transparentCheck(v,event); 
					if(!isTransparent){
						setVisibility(View.INVISIBLE,View.VISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE);
						imageView_aorta_hi.bringToFront();
						messageText("Aorta",HumanAnatomyApplication.exploreAorta);
						playAudio(2);
					}
				}
				return true;
			}
		});
		
		imageView_aortic_valve.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					boolean isTransparent;
					isTransparent = transparentCheck(v,event);
					if(!isTransparent){
						setVisibility(View.INVISIBLE,View.INVISIBLE,View.VISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE);
						imageView_aortic_valve_hi.bringToFront();
						messageText("Valvola aortica",HumanAnatomyApplication.exploreAorticValve);
						playAudio(3);
					}
				}
				return true;
			}
		});
		
		imageView_pulmonary_value.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					boolean isTransparent;
					isTransparent = transparentCheck(v,event); 
					if(!isTransparent){
						setVisibility(View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.VISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE);
						imageView_pulmonary_value_hi.bringToFront();
						messageText("Valvola polmonare",HumanAnatomyApplication.explorePulmonaryValve);
						playAudio(4);
					}
				}
				return true;
			}
		});
		
		imageView_right_atrium.setOnTouchListener(new OnTouchListener() {
						
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					boolean isTransparent;
					isTransparent = transparentCheck(v,event); 
					if(!isTransparent){
						setVisibility(View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.VISIBLE,View.INVISIBLE,View.INVISIBLE);
						imageView_right_atrium_hi.bringToFront();
						messageText("Atrio destro",HumanAnatomyApplication.exploreRightAtrium);
						playAudio(5);
					}
				}
				return true;
			}
		});
		
		imageView_right_ventricle.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					boolean isTransparent;
					isTransparent = transparentCheck(v,event); 
					if(!isTransparent){
						setVisibility(View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.VISIBLE,View.INVISIBLE);
						imageView_right_ventricle_hi.bringToFront();
						messageText("Ventricolo destro",HumanAnatomyApplication.exploreRightVentricle);
						playAudio(6);
					}
				}
				return true;
			}
		});
		
		imageView_left_ventricle.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					boolean isTransparent;
					isTransparent = transparentCheck(v,event); 
					if(!isTransparent){
						setVisibility(View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.VISIBLE);
						imageView_left_ventricle_hi.bringToFront();
						messageText("Ventricolo sinistro",HumanAnatomyApplication.exploreLeftVentricle);
						playAudio(7);
					}
				}
				return true;
			}
		});
	}
		  
	/**
	 * Shows the caption box that the explore button hides and fills it with the tapped part's name
	 * and description.
	 */
	protected void messageText(String title,String msg) {
		textLayout.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		txt_msg.setText(msg);
	}

	/**
	 * Sets the visibility of the seven highlight images in a fixed order: superior vena cava,
	 * aorta, aortic valve, pulmonary valve, right atrium, right ventricle, left ventricle.
	 */
	protected void setVisibility(int superiorVenacavaVisibility, int aortaVisibility, int aortic_valveVisibility,
			int pulmonary_valueVisibility, int right_atriumVisibility, int right_ventricleVisibility,
			int left_ventricleVisibility) {
		imageView_superior_venacava_hi.setVisibility(superiorVenacavaVisibility);
		imageView_aorta_hi.setVisibility(aortaVisibility);
		imageView_aortic_valve_hi.setVisibility(aortic_valveVisibility);
		imageView_pulmonary_value_hi.setVisibility(pulmonary_valueVisibility);
		imageView_right_atrium_hi.setVisibility(right_atriumVisibility);
		imageView_right_ventricle_hi.setVisibility(right_ventricleVisibility);
		imageView_left_ventricle_hi.setVisibility(left_ventricleVisibility);
	}

	/**
	 * Maps the explore tags used in this file to audio clip names: 0 is the intro, and 1 to 7
	 * follow the same part order as setVisibility. Any other tag plays nothing.
	 */
	private void playAudio(int iTag) {		
		switch (iTag) {
		case 0:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("explore_info_circulatory");
			break;
		case 1:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("explore_vena_cava_superiore");
			break;
		case 2:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("explore_aorta");
			break;
		case 3:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("atrio_sinistro");
			break;
		case 4:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("explore_valvola_polmonare");
			break;
		case 5:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("explore_atrio_destro");
			break;
		case 6:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("explore_ventricolo_destro");
			break;
		case 7:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("explore_ventricolo_sinistro");
			break;
		case 500:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("three_d");
		default:
			break;
		}
	}

	
	/**
	 * Returns true when the touch falls outside the bitmap or on a pixel whose alpha is 0. The
	 * drawable must be a BitmapDrawable, or the cast fails.
	 */
	protected boolean transparentCheck(View v, MotionEvent event) {
		ImageView imageView = (ImageView) v;
		BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
		Bitmap imageBitmap = bitmapDrawable.getBitmap();
		boolean isTransparent = false;
		// Uses the same view-to-bitmap scaling as the superior vena cava handler.
		int xImage = (int) (event.getX() * ((double) imageBitmap.getWidth() / imageView.getWidth()));
		int yImage = (int) (event.getY() * ((double) imageBitmap.getHeight() / imageView.getHeight()));
		if (xImage < 0 || yImage < 0 || xImage >= imageBitmap.getWidth() || yImage >= imageBitmap.getHeight())
			isTransparent = true;
		else {
			int color = imageBitmap.getPixel(xImage, yImage);
			int alpha = Color.alpha(color);
			isTransparent = alpha == 0;
		}
		return isTransparent;
	}

	/**
	 * Called when the host pages away. It closes the dialog, clears the search, returns the models
	 * to mode 4 with rotation, translation and zoom reset, and then pauses the GL view. The reset
	 * button stays disabled until the user picks another mode.
	 */
	@Override
	public void onPauseFragment() {
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
		searchText.setText("");
		 isRotate=false;
		 imgview_3DTransparant.setEnabled(true);
		 imgview_3DCrossSection.setEnabled(true);
		 imgview_3DShowHide.setEnabled(true);
		 imgview_3DReset.setEnabled(false);
		 imgview_rotate.setEnabled(true);
		 isLableShowing=false;
		 // Runs only once all four models exist, because reset3D and setScale dereference each of
		 // them.
		 if(obj3D6!=null){
			index3D=4;
			obj3D.setVisibility(true);
			obj3D1.setVisibility(false);
			obj3D4.setVisibility(false);
			obj3D6.setVisibility(false);
			reset3D();
			setScale();
		 }
		
		 // Requests finalization and garbage collection before the GL view pauses.
		 System.runFinalization();
		 Runtime.getRuntime().gc();
		 System.gc();
		 mGLView.onPause();
	}
	
	/**
	 * Stops whatever clip the shared audio player is playing.
	 */
	private void resetAudioandPlayer() {
		ViewPagerFragmentActivity.audio.stopPlaying();
	}

	/**
	 * Called when the host pages to this fragment. It restores mode 4, shows a non-cancelable info
	 * dialog with narration, resumes the GL view, applies the saved theme and reports the screen
	 * view to analytics.
	 */
	@Override
	public void onResumeFragment() {
			// Before the first scene build, firstEntry is still true and the placeholder is left
			// as it is. The renderer hides it once loading ends.
			if(!firstEntry){
				imgview_lungDummy.setVisibility(View.GONE);
			}
			flip.setDisplayedChild(0);
			// obj3D alone can be loaded while the later models are still null, so the other three
			// are checked before reset3D and setScale touch all four.
			if(obj3D!=null){
				isRotate=false;
				imgview_3DReset.getDrawable().setAlpha(255);
				index3D=4;
				imgview_3DTransparant.setEnabled(true);
				imgview_3DCrossSection.setEnabled(true);
				imgview_3DShowHide.setEnabled(true);
				imgview_rotate.setEnabled(true);
				isLableShowing=false;
				obj3D.setVisibility(true);
				if(obj3D1!=null && obj3D4!=null && obj3D6!=null){
					obj3D1.setVisibility(false);
					obj3D4.setVisibility(false);
					obj3D6.setVisibility(false);
					reset3D();
					setScale();
				}
			}
			// A new dialog is built on every resume. onPause and onPauseFragment dismiss only the
			// latest one held in this field.
			dialog = new Dialog(getActivity());
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.message_dialog);
			dialog.setCancelable(false);
			TextView text = (TextView)dialog.findViewById(R.id.textView_message);
			text.setText(R.string.threeskel);
			ImageButton btn_close = (ImageButton)dialog.findViewById(R.id.btn_close);
			btn_close.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {			
	    		ViewPagerFragmentActivity.audio.stopPlaying();
	        	dialog.dismiss();
	        }
	        });			
			// The narration starts with the dialog, and the close button stops it before
			// dismissing.
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("three_d");
			dialog.show(); 														
			System.gc();
		// Resumes the GL view's rendering, which onPauseFragment paused.
		mGLView.onResume();
			if(mLayout != null)	{
				// Theme 1 is the default when none is saved. Values other than 1 to 3 leave the
				// text colour unchanged.
				int themeColor = getActivity().getSharedPreferences("ThemeColor", Context.MODE_PRIVATE).getInt("ThemeType", 1);		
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
			
			
			// Sets the screen name on the tracker before sending an app-view hit, so the hit is
			// recorded under that name.
			Tracker v3EasyTracker = EasyTracker.getInstance(getActivity());
			v3EasyTracker.set("&cd", "Interactive 3D - Circulatory");
			v3EasyTracker.send(MapBuilder.createAppView().build()); 
	}

	/**
	 * The three theme callbacks only set the bottom text colour through the matching theme method.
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
	
	///***Different Themes App are implementing***///
	
	void themeOne() {
		// Themes one and two both use black text; theme three uses white.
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
	 * Requests a garbage collection after the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Dismisses any info dialog still showing when the fragment pauses.
	 */
	@Override
    public void onPause() {
		super.onPause();
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}		
	}
	
		/**
		 * Distance between the first two pointers. For example, pointers at (0,0) and (30,40) give
		 * 50. The event must hold at least two pointers.
		 */
		private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
         }
		
		/**
		 * Hides the soft keyboard tied to the window of the given view.
		 */
		public void hideSoftKeyboard(View view){
		    InputMethodManager imm =(InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		
		
		/**
		 * Restores all four models to minScal. reset3D sets totalRatio to the same value, so the
		 * next pinch starts from the shown scale.
		 */
		protected void setScale() {
			obj3D.setScale(minScal);
			obj3D1.setScale(minScal);
			obj3D4.setScale(minScal);
			obj3D6.setScale(minScal);
		}
		
	
		/**
		 * Turns gestures on the scene holder into shared state for the renderer: one finger sets
		 * rotation deltas, two fingers scale the models of the current mode, and three fingers set
		 * a translation point.
		 */
		private final class MyTouchListener implements OnTouchListener {
			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
    		
				switch (event.getActionMasked()) {	 
					case MotionEvent.ACTION_DOWN:
						// Stops the host pager from taking the gesture, so horizontal drags rotate
						// the model instead of changing pages.
						ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(true);
						if(event.getPointerCount()==1){
						xxpos=event.getX();
						yypos=event.getY();
						}
						if(event.getPointerCount()==3){
							newX= event.getX();
						    newY = event.getY();				     				    
						    oldX=newX;
							oldY=newY;	
						}
						break;
						
					// Lifting the last finger clears the stored position and any rotation the
					// renderer has not yet applied.
					case MotionEvent.ACTION_UP:
						if(event.getPointerCount()==1){
						xxpos=-1;
						yypos=-1;
						touchTurn = 0;
						touchTurnUp = 0;
						}
						break;
					case MotionEvent.ACTION_MOVE:
					// Branches on the number of fingers now down, so adding or lifting a finger
					// mid-gesture changes the action.
					switch(event.getPointerCount()){
						case 1:
						// one finger rotates
						float xd = event.getX()-xxpos;
						float yd = event.getY()-yypos;
						xxpos = event.getX();
						yypos = event.getY();
						// Converts the drag distance into a rotation for the next frame. For
						// example, a 50-pixel drag to the right gives -0.5 for rotateY. Each move
						// event replaces the previous value rather than adding to it.
						touchTurn = xd / -100f; 
						touchTurnUp = yd / -100f;	
						break;
						
						case 2:
							// two fingers zoom
							fingerSpacing = spacing(event);
							// Zoom is relative to the spacing at the last event. For example, with
							// totalRatio 1.2, spacing going from 100 to 150 gives 1.2 × 1.5 = 1.8.
							// A later jump to double spacing would give 3.6, which is clamped to
							// 3.0.
							float scaledRatio = fingerSpacing / lastFingerSpacing;
							totalRatio =totalRatio * scaledRatio;
							if(totalRatio>maxScal){
								totalRatio=maxScal;
							}
							if(totalRatio<minScal){
								totalRatio=minScal;
							}
							// Only the models of modes 3 and 4 are scaled, and their label overlay
							// only while it is showing. In mode 2, totalRatio still changes but no
							// model is scaled.
							switch(index3D){
							case 3:
								obj3D1.setScale(totalRatio);
								if(isLableShowing){
								obj3D6.setScale(totalRatio);
								}
								break;
							case 4:
								obj3D.setScale(totalRatio);
								if(isLableShowing){
								obj3D4.setScale(totalRatio);
								}
								break;
							}						
							// Saving the spacing makes the next move event scale by its own step,
							// not from the start of the pinch.
							lastFingerSpacing=fingerSpacing;
							break;
                    
						case 3:
							// three fingers move the model
							mTouchVector = pick(event, fb);
							break;
					}

						try {
							// Pauses the touch-handling thread for 15 ms on each move event, which
							// limits how often these fields are rewritten between frames.
							Thread.sleep(15);
						} catch (Exception e) {
						}
					break;

					// Records the starting spacing when the second finger lands, so the first
					// two-finger move divides by a real distance.
					case MotionEvent.ACTION_POINTER_DOWN:
						if (event.getPointerCount() == 2) {                        		
								lastFingerSpacing = spacing(event);
						}
						break;
			    }
				return true;
			}
		}
		
		/**
		 * Loads an OBJ model with its MTL material file from raw resources, scaled by minScal, and
		 * merges all the parts the loader returns into one Object3D. Textures must already be
		 * registered with the TextureManager under the names the material files use, so
		 * onSurfaceChanged adds them before calling this.
		 */
		private Object3D loadModel(int nObjFile, int nMtlFile) throws UnsupportedEncodingException{
			Object3D[] model = Loader.loadOBJ(getResources().openRawResource(nObjFile), getResources().openRawResource(nMtlFile), minScal);
			// An empty object sized for 13 triangles serves as the first merge target.
			Object3D o3d = new Object3D(13);
			for (int i = 0; i < model.length; i++) {
				Object3D temp = model[i];
				// Each part is centred at the origin and given a fixed rotation. rotateMesh then
				// bakes that rotation into the vertices, so clearRotation in reset3D later returns
				// the model to this pose instead of undoing it.
				temp.setCenter(SimpleVector.ORIGIN);
				temp.rotateX(-15.707963f);
				temp.rotateY(-157.07964f);
				temp.rotateZ(-314.15927f);
				
				temp.rotateMesh();
				temp.setTransparency(1);
				// The merged object is rebuilt after each merge, and its pivot is set to the
				// origin, so the model rotates about the point every part was centred on.
				o3d =Object3D.mergeObjects(o3d, temp);
				o3d.build();
				o3d.setRotationPivot(new SimpleVector(0,0,0));
			}
			return o3d;
		}
		
		/**
		 * Turns a touch point into a point on the plane z = Z_PLANE. It casts a ray from the
		 * camera through the pixel and stops where the ray meets the plane.
		 */
		private SimpleVector pick(MotionEvent evt, FrameBuffer buffer) {
			int x = (int)evt.getX();
			// Screen y grows downward, so it is measured from the bottom of the frame buffer
			// before reprojecting.
			int y = (int)(buffer.getHeight() - evt.getY());   
			SimpleVector dir =Interact2D.reproject2D3DWS(world.getCamera(), buffer, x, y).normalize();
			SimpleVector pos = world.getCamera().getPosition();
			// Ray parameter at which z reaches the plane. For example, with the camera at z = -50
			// and dir.z = 0.5, a = 100, so the point lies 100 units along the ray.
			float a = ( Z_PLANE - pos.z ) / dir.z;
			float xn = pos.x + dir.x * a;
			float yn = pos.y + dir.y * a;												
			// The y result is negated before it is returned as the translation that onDrawFrame
			// applies.
			return new SimpleVector(xn, -yn, Z_PLANE);
		}
	
		
		/**
		 * GLSurfaceView calls this renderer on its own thread. It builds the shared scene once and
		 * then draws it each frame using the fields the touch handlers update.
		 */
		class MyRenderer implements GLSurfaceView.Renderer {

			public MyRenderer() {
			}

			/**
			 * Does nothing here; the frame buffer and scene are made in onSurfaceChanged, which
			 * follows with the surface size.
			 */
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}
											
			/**
			 * Makes a frame buffer sized to the surface on every change. Only while master is null
			 * does it also build the world, light, textures and four models.
			 */
			public void onSurfaceChanged(GL10 gl, int w, int h) {
				// Releases the previous buffer, including one copied from master in onCreate,
				// before it is replaced.
				if (fb != null) {
					fb.dispose();
				}
				fb = new FrameBuffer(w, h);   		
				// When the fields were copied from master, the world and models already exist, so
				// only the new frame buffer is needed.
				if (master == null) {
					world = new World();
					world.setAmbientLight(90,90, 90);
					sun = new Light(world);
					sun.setIntensity(255f, 255f, 255f);
				
					// Each texture is rescaled to 512×512 before it is registered. The names given
					// to addTexture are the keys the OBJ loader looks up when it reads the
					// material files.
					Texture texture1 = new Texture(BitmapHelper.rescale(BitmapFactory.decodeResource(getResources(), 
						    R.drawable.circulatory_heart_outer_dif), 512, 512),false);
					TextureManager.getInstance().addTexture("Circulatory_Heart_Outer_Dif.jpg", texture1);
					
					Texture texture2 = new Texture(BitmapHelper.rescale(BitmapFactory.decodeResource(getResources(), 
						   R.drawable.circulatory_lable_for_heart_01),512,512),false);
					TextureManager.getInstance().addTexture("lable_for_heart_01.JPG", texture2);
					
					Texture texture3 = new Texture(BitmapHelper.rescale(BitmapFactory.decodeResource(getResources(),
							R.drawable.circulatory_heart_inner_left_dif), 512, 512),false);
					TextureManager.getInstance().addTexture("Circulatory_Heart_Inner_Left_Dif.jpg", texture3);
					
					Texture texture4 = new Texture(BitmapHelper.rescale(BitmapFactory.decodeResource(getResources(), 
						    R.drawable.circulatory_heart_inner_right_dif), 512, 512),false);
					TextureManager.getInstance().addTexture("Circulatory_Heart_Inner_Right_Dif.jpg", texture4);
					
					Texture texture6 = new Texture(BitmapHelper.rescale(BitmapFactory.decodeResource(getResources(),
							R.drawable.tex_heart_cross), 512, 512),false);
					TextureManager.getInstance().addTexture("Tex_heart_cross.JPG", texture6);
					
					Texture texture7 = new Texture(BitmapHelper.rescale(BitmapFactory.decodeResource(getResources(),
							R.drawable.batch_uv_tex), 512, 512),false);
					TextureManager.getInstance().addTexture("batch_UV_tex.JPG", texture7);
					
					Texture texture8 = new Texture(BitmapHelper.rescale(BitmapFactory.decodeResource(getResources(),
							R.drawable.heart_mid_1), 512, 512),false);
					TextureManager.getInstance().addTexture("heart_mid_1.JPG", texture8);
					
					Texture texture9 = new Texture(BitmapHelper.rescale(BitmapFactory.decodeResource(getResources(),
							R.drawable.cross_uv_tex), 512, 512),false);
					TextureManager.getInstance().addTexture("cross_UV_tex.jpg", texture9);
					
					
					// Loaded in this order. obj3D6 comes last, and the rest of the class checks it
					// to know that all four models exist.
					try {
						obj3D =loadModel(R.raw.heart_full,R.raw.heart_full_mtl);
						obj3D1 = loadModel(R.raw.heart_cross,R.raw.heart_cross_mtl);
						obj3D4 = loadModel(R.raw.full_label,R.raw.full_label_mtl);
						obj3D6 = loadModel(R.raw.cross_label,R.raw.cross_label_mtl);
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					obj3D.setMaxLights(50);
					obj3D.setLighting(Object3D.LIGHTING_ALL_ENABLED);
					obj3D1.setMaxLights(50);
					obj3D1.setLighting(Object3D.LIGHTING_ALL_ENABLED);
					obj3D4.setMaxLights(50);
					obj3D4.setLighting(Object3D.LIGHTING_ALL_ENABLED);
					obj3D6.setMaxLights(50);
					obj3D6.setLighting(Object3D.LIGHTING_ALL_ENABLED);
				
					// All four models are added to one world. Visibility alone decides what each
					// mode shows.
					world.addObjects(obj3D6);
					world.addObjects(obj3D4);
					world.addObjects(obj3D1); 					
					world.addObjects(obj3D);					
					// Starts in mode 4, with only the full heart visible and every model at
					// minScal.
					index3D=4;
					
					obj3D1.setVisibility(false);
					obj3D4.setVisibility(false);
					obj3D6.setVisibility(false);
					setScale();
					
					// Moves the camera back 50 units from its start so that the models, which sit
					// at the origin, come into view. The light is placed 100 units down and back
					// along y and z.
					world.getCamera().moveCamera(Camera.CAMERA_MOVEOUT, 50);
					SimpleVector sv = new SimpleVector();
					sv.y -= 100;
					sv.z -= 100;
					sun.setPosition(sv);
					System.gc();
					MemoryHelper.compact(); 					
					// The first instance to finish building becomes master, and onCreate of later
					// instances copies its scene.
					if (master == null) {
						master = ThreeD_Simulation_Circulatory.this;
					}					
					// Posted to the UI thread because views may not be changed from the GL thread.
					// After 10 ms it hides the placeholder, marks firstEntry false and saves the
					// preference flag as false.
					imgview_lungDummy.postDelayed(new Runnable() {						
						@Override
						public void run() {
							firstEntry = false;
							ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(true);
							imgview_lungDummy.setVisibility(View.GONE);
				    		SharedPreferences.Editor edit = LoginPreferences.edit();
							edit.putBoolean("circulatory",false);
						    edit.commit();							
						}
					}, 10);
				}
				// Set on every surface change, whether or not the scene was built.
				ViewPagerFragmentActivity.welcomeScreenDisplay = 100;
			}
											
			/**
			 * Applies the pending touch rotations to all four models and zeroes them, so each
			 * value is used once. It then adds the auto-rotate step, clears the buffer, applies
			 * the translation and renders.
			 */
			public void onDrawFrame(GL10 gl) {
				// All four models turn together, including hidden ones, so switching modes keeps
				// the same orientation.
				if (touchTurn != 0) {
					obj3D.rotateY(touchTurn);
					obj3D1.rotateY(touchTurn);
					obj3D4.rotateY(touchTurn);
					obj3D6.rotateY(touchTurn);
					touchTurn = 0;
				}

				if (touchTurnUp != 0) {
					obj3D.rotateX(touchTurnUp);
					obj3D1.rotateX(touchTurnUp);
					obj3D4.rotateX(touchTurnUp);
					obj3D6.rotateX(touchTurnUp);
					touchTurnUp = 0;
				}
				
				// While isRotate is on, 0.02 is added about Y on every frame, so the speed depends
				// on the frame rate.
				if(isRotate){
					obj3D.rotateY(0.02f);
					obj3D1.rotateY(0.02f);
					obj3D4.rotateY(0.02f);
					obj3D6.rotateY(0.02f);
				}

				// Clearing to the fully transparent colour keeps the area around the model
				// see-through.
				fb.clear(back);

				// Clearing before translating makes mTouchVector an absolute position, not a step
				// added on each frame.
				if (mTouchVector != null) {
					obj3D.clearTranslation();
					obj3D.translate( mTouchVector);
					obj3D1.clearTranslation();
					obj3D1.translate( mTouchVector);
					obj3D4.clearTranslation();
					obj3D4.translate( mTouchVector);
					obj3D6.clearTranslation();
					obj3D6.translate( mTouchVector);
				}

				// renderScene transforms and lights the scene into the buffer, draw rasterises it
				// and display shows the result.
				world.renderScene(fb);
				world.draw(fb);
				fb.display();

			}
		}
		
		/**
		 * Copies every field declared on this class from the source instance into this one,
		 * including the views, the World, the FrameBuffer and the four models, so both instances
		 * share one scene. Static fields are passed over. Any reflection failure is
		 * rethrown unchecked, so onCreate fails instead of continuing half-copied.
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
		 * Sets the zoom back to minScal, clears the rotations and translations on the models, and
		 * replaces the touch vector with a zero vector. The renderer then translates every model
		 * to the origin on the next frame.
		 */
		private void reset3D() {
			totalRatio=minScal;
			obj3D.clearRotation();
			obj3D1.clearRotation();
			obj3D4.clearRotation();
			obj3D6.clearRotation();
			obj3D.clearTranslation();
			obj3D1.clearTranslation();
			obj3D4.clearTranslation();
			obj3D6.clearRotation();
			// The renderer reads this vector each frame, so setting it to zero, rather than to
			// null, keeps that per-frame translation going at the origin.
			mTouchVector = new SimpleVector();
		}
	 
		 /**
		  * Stops the analytics tracker's activity tracking when the fragment stops.
		  */
		 @Override
		 	 public void onStop() {
			 super.onStop();
			EasyTracker.getInstance(getActivity()).activityStop(getActivity());		
		 }
}
