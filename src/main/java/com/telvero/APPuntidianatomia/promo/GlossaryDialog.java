/*
 * Shows a full-screen glossary for the anatomy system stored under the "System" key of the
 * "ThemeColor" preferences. onCreateView fills glossaryList with entries, each holding a name, a
 * description and an image name, for that system. It then wires the letter grid, the term list,
 * the link texts and the theme buttons. Tapping a letter stores it in selectedAlpha and resets
 * myCheckedPosition, and the list adapter then rebuilds its rows from alphaList(), the filtered
 * view of glossaryList. Touching a row shows its description and its PNG image in the description
 * pane. A theme bar slides away three seconds after opening and again three seconds after each
 * reopen.
 */
package com.telvero.APPuntidianatomia.promo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.telvero.APPuntidianatomia.promo.core.Utils;

import java.util.ArrayList;

/**
 * The fragment itself is the click listener for the three theme buttons only; every other control
 * gets its own anonymous listener.
 */
public class GlossaryDialog extends DialogFragment implements OnClickListener{
	/**
	 * LoginPreferences is read for the "System" key. ThemePreferences is opened on the same
	 * "ThemeColor" file by editPreference, which writes "ThemeType".
	 */
	SharedPreferences LoginPreferences; SharedPreferences ThemePreferences;
	private GridView gridView;
	private ListView listView;
	private View viewHolder;
	private LinearLayout themeLayout,layout1;
	BaseListAdapter baseListAdapter;
	BindImageFromExpansableFile bindImageFromExpansableFile;
	Dialog termsOfDialog;
	private TextView arrowView;
	ImageView imgview_descImage;
	private EditText txt_description;
	/**
	 * True from onCreateView until the close button is tapped; it gates the first delayed
	 * auto-hide of the theme bar.
	 */
	boolean isDialogShown;
	/**
	 * Every entry of the current system, in the order addDetailsinList was called; the list shows
	 * this order unless a letter filter is active.
	 */
	ArrayList<GlossaryDetails> glossaryList=new ArrayList<GlossaryDetails>();
	/**
	 * Empty until a letter cell is tapped, which means no filter; afterwards it holds one letter
	 * or "All".
	 */
	String selectedAlpha = "";
	/**
	 * Changes only in the animation end callbacks, so it reflects the finished state of the bar,
	 * not an animation in progress.
	 */
	private boolean isThemeBarShown = true;
	/**
	 * Screen name suffix for analytics; onCreateView overwrites it before onStart sends it.
	 */
	String title = "Respiratory";
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog window exists only once the dialog has been created, so window settings are
		// applied here rather than in newInstance.
		Window window = getDialog().getWindow();
		window.getAttributes().windowAnimations = R.style.DialogAnimation; 
		// Colour 0 is fully transparent, so only the layout's own backgrounds show, and
		// MATCH_PARENT in both directions makes the window cover the screen.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	public static GlossaryDialog newInstance() {
		GlossaryDialog frag = new GlossaryDialog();
		// A no-title fullscreen theme, so the dialog has no title bar and does not float as a
		// small box.
		frag.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		return frag;
	}
	@Override
	public void onDestroy() {
		
		// getActivity() can be null once the fragment is detached, hence the guard; the cast
		// assumes the host is ViewPagerFragmentActivity.
		ViewPagerFragmentActivity activity=(ViewPagerFragmentActivity) getActivity();
		if(activity!=null)
		{
			activity.changeGlosryHelpBtn();
		}

		// Clears the static flag that onCreateView set to true, so the host sees that this dialog
		// is gone.
		ViewPagerFragmentActivity.isNotesClicked=false;
		Runtime.getRuntime().gc();
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set here and cleared in onDestroy, so the flag stays true for as long as this fragment
		// exists.
		ViewPagerFragmentActivity.isNotesClicked=true;
		// Views inflated through the cloned inflater resolve their theme attributes against the
		// style that Utils picks, not the plain activity theme.
		ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getActivity(), Utils.getThemeStyle(getActivity()));
		//create a clone for the LayoutInflater
		LayoutInflater localinflater = inflater.cloneInContext(contextWrapper); 
		View view= localinflater.inflate(R.layout.glossary_dialog, container,false);
		LoginPreferences = getActivity().getSharedPreferences("ThemeColor",Context.MODE_PRIVATE);
		bindImageFromExpansableFile = new BindImageFromExpansableFile(getActivity());
		
		isDialogShown = true;
		viewHolder = (View) view.findViewById(R.id.viewHolder);
		themeLayout = (LinearLayout) view.findViewById(R.id.themeLayout);
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		arrowView = (TextView) view.findViewById(R.id.arw);
		imgview_descImage =(ImageView) view.findViewById(R.id.imgview_descImage);
		txt_description =(EditText) view.findViewById(R.id.txt_description);
		TextView txtview_termsOfUse=(TextView) view.findViewById(R.id.txtview_termsOfUse);
		TextView txtview_copyright=(TextView) view.findViewById(R.id.txtview_copyright);
		
		txtview_termsOfUse.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					// Replacing any open instance first keeps at most one terms or credits dialog
					// from this fragment on screen; both links share this field and differ only in
					// the int argument.
					if(termsOfDialog!=null)
						termsOfDialog.dismiss();
					termsOfDialog =new TermsOfUseDialog(getActivity(),1);
					termsOfDialog.show();
				}
				// Returning true claims the whole gesture, which is needed for the ACTION_UP of
				// the same touch to reach this listener.
				return true;
			}
		});
		TextView txtview_Credits =(TextView)view.findViewById(R.id.txtview_Credits);
		txtview_Credits.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					if(termsOfDialog!=null)
						termsOfDialog.dismiss();
					termsOfDialog =new TermsOfUseDialog(getActivity(),2);
					termsOfDialog.show();
				}
				return true;
			}
		});
		txtview_copyright.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(HumanAnatomyApplication.linkCopyright));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
				}
				return true;
			}
		});
		
		//fill the glossary list for the selected system
		int key = LoginPreferences.getInt("System", 0);
		// The list is cleared first because onCreateView can run again for the same fragment
		// instance while its fields survive; without this, every entry would appear twice.
		glossaryList.clear();
		// Keys 0 to 4 each select one system; any other value leaves the list empty and keeps
		// title at its previous value.
		switch (key) {
		case 0:
			//RespiratoryList  
			title = "Respiratory";
			// The first argument is both the list label and the key for the letter filter, so a
			// label taken from a string resource is filtered by its resolved text.
			addDetailsinList(getString(R.string.headglos1),getString(R.string.glossary1),"alveoli");
			addDetailsinList("Bronchi", getString(R.string.glossary2),"bronchi" );
			addDetailsinList("Bronchioli", getString(R.string.glossary3),"bronchioles");
			addDetailsinList(getString(R.string.headglos_nasal), getString(R.string.glossary4),"nasal_cavity");
			addDetailsinList("Diaframma", getString(R.string.glossary5),"diaphragm_glossary");
			addDetailsinList("Epiglottide", getString(R.string.glossary6),"epiglottis");
			addDetailsinList("Esofago", getString(R.string.glossary7),"esophagus");
			addDetailsinList("Faringe", getString(R.string.glossary8),"pharynx");
			addDetailsinList("Frequenza cardiaca", getString(R.string.glossary9),"glossory_frequenza_cardiaca");
			addDetailsinList("Frequenza respiratoria", getString(R.string.glossary10),"respiratory_rate");
			addDetailsinList("Laringe", getString(R.string.glossary11),"larynx");
			addDetailsinList("Palato duro", getString(R.string.glossary12),"hard_palate");
			addDetailsinList("Polmoni", getString(R.string.glossary13),"glossary_lungs");
			addDetailsinList("Potenza", getString(R.string.glossary14),"power_output");
			addDetailsinList("Pressione diastolica", getString(R.string.glossary15),"diastolic_pressure");
			addDetailsinList("Pressione sistolica", getString(R.string.glossary16),"systolic_pressure");
			addDetailsinList("Trachea", getString(R.string.glossary17),"glossary_trachea");
			
			
			break;
		case 1:
			title = "Circualtory";
			addDetailsinList("Aorta", getString(R.string.glossary18),"glossory_aorta");
			addDetailsinList("Apparato circolatorio", getString(R.string.glossary19),"glossory_circulatory_system");
			addDetailsinList("Arteria", getString(R.string.glossary20),"glossory_artery");
			addDetailsinList("Arteria polmonare", getString(R.string.glossary21),"glossory_pulmonary_artery");
			addDetailsinList("Atrio", getString(R.string.glossary22),"glossory_atrium");
			addDetailsinList("Atrio destro", getString(R.string.glossary23),"glossory_right_atrium");
			addDetailsinList("Atrio sinistro", getString(R.string.glossary24),"glossory_left_atrium");
			addDetailsinList("Capillare", getString(R.string.glossary25),"glossory_capillary");
			addDetailsinList("Cuore", getString(R.string.glossary26),"glossory_heart");
			addDetailsinList("Emoglobina", getString(R.string.glossary27),"glossory_hemoglobin");
			addDetailsinList("Eritrociti", getString(R.string.glossary28),"glossory_erythrocytes");
			addDetailsinList("Linfa", getString(R.string.glossary29),"glossory_lymph");
			addDetailsinList("Linfociti", getString(R.string.glossary30),"glossory_lymphocytes");
			addDetailsinList("Megacariociti", getString(R.string.glossary31),"glossory_megakaryocytes");
			addDetailsinList("Sangue deossigenato", getString(R.string.glossary32),"glossory_deoxygenated_blood");
			addDetailsinList("Setto interatriale", getString(R.string.glossary33),"inter_atrial_septum");
			addDetailsinList("Setto interventricolare", getString(R.string.glossary34),"glossory_interventricular_septum");
			addDetailsinList("Vena cava inferiore", getString(R.string.glossary35),"glossory_inferior_vena_cava");
			addDetailsinList("Vena cava superiore", getString(R.string.glossary36),"glossory_superior_vena_cava");
			addDetailsinList("Vena polmonare", getString(R.string.glossary37),"glossory_pulmonary_vein");
			addDetailsinList("Vene", getString(R.string.glossary38),"glossory_vein");
			addDetailsinList("Ventricolo", getString(R.string.glossary39),"glossory_ventricle");
			addDetailsinList("Ventricolo destro", getString(R.string.glossary40),"glossory_right_ventricle");
			addDetailsinList("Ventricolo sinistro", getString(R.string.glossary41),"glossory_left_ventricle");
			
			
			break;
		case 2:
			title = "Nervous";
			addDetailsinList("Cervelletto", getString(R.string.glossary42),"cervelletto");
			addDetailsinList("Diencefalo", getString(R.string.glossary43),"diencefalo");
			addDetailsinList("Gangli", getString(R.string.glossary44),"gangli");
			addDetailsinList("Midollo allungato", getString(R.string.glossary45),"midollo_allungato");
			addDetailsinList("Midollo spinale", getString(R.string.glossary46),"midollo_spinale");
			addDetailsinList("Motoneurone", getString(R.string.glossary47),"motoneurone");
			addDetailsinList("Neurone", getString(R.string.glossary48),"neurone");
			addDetailsinList("Neurone sensoriale", getString(R.string.glossary49),"neurone_sensoriale");
			addDetailsinList("Recettore", getString(R.string.glossary50),"recettore");
			addDetailsinList("Sistema nervoso autonomo", getString(R.string.glossary51),"sistema_nervoso_autonomo");
			addDetailsinList("Sistema nervoso centrale", getString(R.string.glossary52),"sistema_nervoso_centrale");
			addDetailsinList("Sistema nervoso periferico", getString(R.string.glossary53),"sistema_nervoso_periferico");
			addDetailsinList("Telencefalo", getString(R.string.glossary54),"telencefalo");
			addDetailsinList("Tronco cerebrale", getString(R.string.glossary55),"tronco_cerebrale");
			
			
			break;
		case 3:
			title = "Muscular";
			addDetailsinList("Actina", getString(R.string.glossary92),"actin");
			addDetailsinList("Apparato muscolare", getString(R.string.glossary93),"apparato_muscolare");
			addDetailsinList("Bicipiti brachiali", getString(R.string.glossary94),"bicipiti_brachiali");
			addDetailsinList("Fascia", getString(R.string.glossary95),"fascia");
			addDetailsinList("Grande gluteo", getString(R.string.glossary96),"grande_gluteo");
			addDetailsinList("Miofibrille", getString(R.string.glossary97),"miofibrille");
			addDetailsinList("Miosina", getString(R.string.glossary98),"miosina");
			addDetailsinList("Muscolo cardiaco", getString(R.string.glossary99),"muscolo_cardiaco");
			addDetailsinList("Muscolo scheletrico", getString(R.string.glossary100),"muscolo_scheletrico");
			addDetailsinList("Muscolo viscerale", getString(R.string.glossary101),"muscolo_viscerale");
			addDetailsinList("Pettorali", getString(R.string.glossary102),"pettorali");
			addDetailsinList("Quadricipiti", getString(R.string.glossary103),"quadricipiti");
			addDetailsinList("Sarcolemma", getString(R.string.glossary104),"sarcolemma");
			addDetailsinList("Sarcoplasma", getString(R.string.glossary105),"sarcoplasma");
			addDetailsinList("Tendine del ginocchio", getString(R.string.glossary106),"tendine del_ginocchio");
			addDetailsinList("Tricipiti", getString(R.string.glossary107),"tricipiti");
			
			
			
			break;
		case 4:
			title = "Skeletal";
			addDetailsinList("Anche", getString(R.string.glossary56),"glossory_hips");
			addDetailsinList("Apparato scheletrico", getString(R.string.glossary57),"glossory_skeletal_system");
			addDetailsinList("Arti inferiori", getString(R.string.glossary58),"glossory_lowerextremities");
			addDetailsinList("Arti superiori", getString(R.string.glossary59),"glossory_upperextremities");
			addDetailsinList("Carpali", getString(R.string.glossary60),"glossory_carpals");
			addDetailsinList("Cartilagine", getString(R.string.glossary61),"glossory_cartilage");
			addDetailsinList(getString(R.string.headskel),getString(R.string.glossary62),"glossory_medullary_cavity");
			addDetailsinList("Cingolo scapolare", getString(R.string.glossary63),"glossory_shoulder_girdle");
			addDetailsinList("Cintura pelvica", getString(R.string.glossary64),"cintura_pelvica");
			addDetailsinList("Clavicola", getString(R.string.glossary65),"glossory_clavicle");
			addDetailsinList("Colon inferiore", getString(R.string.glossary66),"glossory_lower_colon");
			addDetailsinList("Colonna vertebrale", getString(R.string.glossary67),"glossory_vertebrae");
			addDetailsinList("Costole", getString(R.string.glossary68),"glossory_ribs");
			addDetailsinList("Cranio", getString(R.string.glossary69),"glossory_skull");
			addDetailsinList("Diafisi", getString(R.string.glossary70),"glossory_diaphysis");
			addDetailsinList("Epifisi", getString(R.string.glossary71),"glossory_epiphyses");
			addDetailsinList("Falangi", getString(R.string.glossary72),"glossory_phalanges");
			addDetailsinList("Femore", getString(R.string.glossary73),"glossory_femur");
			addDetailsinList("Fibula", getString(R.string.glossary74),"glossory_fibula");
			addDetailsinList("Metacarpi", getString(R.string.glossary75),"glossory_metacapals");
			addDetailsinList("Metatarsi", getString(R.string.glossary76),"glossory_metatarsals");
			addDetailsinList("Omero", getString(R.string.glossary77),"glossory_humerus");
			addDetailsinList("Ossificazione", getString(R.string.glossary78),"glossory_ossification");
			addDetailsinList("Periostio", getString(R.string.glossary79),"glossory_periosteum");
			addDetailsinList("Radio", getString(R.string.glossary80),"glossory_radius");
			addDetailsinList("Regione toracica", getString(R.string.glossary81),"glossory_thoracic_vertebrae");
			addDetailsinList("Retto", getString(R.string.glossary82),"retto");
			addDetailsinList("Rotula", getString(R.string.glossary83),"glossory_patella");
			addDetailsinList("Scapola", getString(R.string.glossary84),"glossory_scapula");
			addDetailsinList("Scheletro appendicolare", getString(R.string.glossary85),"glossory_appendicular_skeletal");
			addDetailsinList("Scheletro assiale", getString(R.string.glossary86),"glossory_axial_skeletal");
			addDetailsinList("Sterno", getString(R.string.glossary87),"glossory_sternum");
			addDetailsinList("Tarso", getString(R.string.glossary88),"glossory_tarsal");
			addDetailsinList("Tibia", getString(R.string.glossary89),"glossory_tibia");
			addDetailsinList("Torace", getString(R.string.glossary90),"glossory_thorax");
			addDetailsinList("Ulna", getString(R.string.glossary91),"glossory_ulna");
			
			break;

		// No entries and no title change: the list and the description pane stay empty.
		default:
			break;
		}
		
		
		ImageButton btn_close = (ImageButton) view.findViewById(R.id.btn_close);
		ImageButton imgbtn_themeOne = (ImageButton) view.findViewById(R.id.imgbtn_themeOne);
		imgbtn_themeOne.setOnClickListener(this);
		ImageButton imgbtn_themeTwo =(ImageButton) view.findViewById(R.id.imgbtn_themeTwo);
		imgbtn_themeTwo.setOnClickListener(this);
		ImageButton imgbtn_themeThree =(ImageButton) view.findViewById(R.id.imgbtn_themeThree);
		imgbtn_themeThree.setOnClickListener(this);

		gridView = (GridView) view.findViewById(R.id.gridView);
		listView =(ListView) view.findViewById(R.id.listview_glossary);
		btn_close.setOnClickListener(new OnClickListener() {

			
			@Override
			public void onClick(View v) {

				GlossaryDialog.this.dismiss();
				// Resets the host's static glossary tab to its normal icon before notifying the
				// host that the dialog was dismissed.
				ViewPagerFragmentActivity.glsryTab.setBackgroundResource(R.drawable.btn_icon_08_01);
				((ViewPagerFragmentActivity)getActivity()).setDialogDismiss();
				// A pending 3000 ms callback checks this flag, so after closing it does not call
				// hideLayout.
				isDialogShown = false;

			}
		});

		// hide the theme bar a few seconds after the dialog opens
		new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
               // The Handler posts to the looper of the thread that created it; after 3000 ms the
               // bar is hidden only if the dialog was not closed first.
               if(isDialogShown){
            	   hideLayout();
               }
            }
        }, 3000);

		arrowView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// isThemeBarShown is true while the theme bar is visible. It flips only when an animation
				// ends, so a tap during an animation starts the same direction again.
				if(isThemeBarShown){
					// Picks the direction from the finished state; a tap during a running
					// animation restarts the same direction.
					hideLayout();
				}else{
					showLayout();
				}

			}
		});

		// Because myCheckedPosition starts at 0, the list's first getView also fills the
		// description pane with the first entry.
		gridView.setAdapter(new AlphabetAdapter());
		baseListAdapter = new BaseListAdapter();
		listView.setAdapter(baseListAdapter);
		
		return view;
	}
	
	/**
	 * Supplies 22 cells: 21 letters, with no J, K, W, X or Y, followed by "All". Each cell sets
	 * the filter letter for the term list.
	 */
	public class AlphabetAdapter extends BaseAdapter{
		private final String[] alphabets = {
				"A", "B", "C", "D", "E", "F","G", "H", "I","L", "M","N", "O","P","Q","R","S","T", "U","V", "Z","All"
		};
		private final LayoutInflater inflater;
		TextView btn_Alphabet;

		public AlphabetAdapter() {
			super();
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			return alphabets.length;
		}

		@Override
		public Object getItem(int position) {
			// Cells carry no item object; getView reads the alphabets array directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View gridView;

			// Both branches set the label; a new cell is inflated only when there is no recycled
			// view to reuse.
			if (convertView == null) {
				gridView = new View(getActivity());

				/* get layout from alphabets.xml  */
				gridView = inflater.inflate(R.layout.alphabets, null);

				/* set value into textview  */
				btn_Alphabet = (TextView) gridView.findViewById(R.id.btn_Alphabet);
				btn_Alphabet.setText(alphabets[position]);

			} else {
				gridView = convertView;
				btn_Alphabet = (TextView) gridView.findViewById(R.id.btn_Alphabet);
				btn_Alphabet.setText(alphabets[position]);
			}
			// The text read back equals alphabets[position], so it can be compared against letters
			// and "All".
			String alpha =btn_Alphabet.getText().toString();
			
			if(alpha.equals("All")){
				// Extra padding only for the three-character "All" label.
				btn_Alphabet.setPadding(10, 7, 0, 0);
			}
			// only letters that start an entry of the current system stay enabled
			int key = LoginPreferences.getInt("System", 0);
			switch (key) {
			case 0: 
				if(alpha.equals("A") || alpha.equals("B") || alpha.equals("C") || alpha.equals("D") || alpha.equals("E")  ||
						alpha.equals("F") || alpha.equals("L") || alpha.equals("P") || alpha.equals("T") || alpha.equals("All"))
				{
					btn_Alphabet.setAlpha(255.0f);	
					btn_Alphabet.setBackgroundResource(R.drawable.glosry_btn_click_bg);

				}else{
					btn_Alphabet.setBackgroundResource(R.drawable.abc_01);
					btn_Alphabet.setTextColor(getResources().getColor(R.color.alphaWhite));
					btn_Alphabet.setEnabled(false);
				}

				break;
			case 1: 
				if(alpha.equals("A") || alpha.equals("C") || alpha.equals("E") || alpha.equals("L") || alpha.equals("M")  ||
						alpha.equals("S") || alpha.equals("V") || alpha.equals("All"))
				{

					btn_Alphabet.setAlpha(255.0f);	
					btn_Alphabet.setBackgroundResource(R.drawable.glosry_btn_click_bg);

				}else{
					btn_Alphabet.setBackgroundResource(R.drawable.abc_01);
					btn_Alphabet.setTextColor(getResources().getColor(R.color.alphaWhite));
					btn_Alphabet.setEnabled(false);
				}
				break;
			case 2: 
				if(alpha.equals("C") || alpha.equals("D") || alpha.equals("G") || alpha.equals("M") || alpha.equals("N")  ||
						alpha.equals("R") || alpha.equals("S") || alpha.equals("T") || alpha.equals("All"))
				{

					btn_Alphabet.setAlpha(255.0f);	
					btn_Alphabet.setBackgroundResource(R.drawable.glosry_btn_click_bg);

				}else{
					btn_Alphabet.setBackgroundResource(R.drawable.abc_01);
					btn_Alphabet.setTextColor(getResources().getColor(R.color.alphaWhite));
					btn_Alphabet.setEnabled(false);
				}
				break;
			case 3: 
				if(alpha.equals("A") || alpha.equals("B") || alpha.equals("F") || alpha.equals("G") || alpha.equals("M")  ||
						alpha.equals("P") || alpha.equals("Q") || alpha.equals("S")|| alpha.equals("T") || alpha.equals("All"))
				{

					btn_Alphabet.setAlpha(255.0f);	
					btn_Alphabet.setBackgroundResource(R.drawable.glosry_btn_click_bg);

				}else{
					btn_Alphabet.setBackgroundResource(R.drawable.abc_01);
					btn_Alphabet.setTextColor(getResources().getColor(R.color.alphaWhite));
					btn_Alphabet.setEnabled(false);
				}
				break;
			case 4: 
				if(alpha.equals("A") || alpha.equals("C") || alpha.equals("D") || alpha.equals("E") || alpha.equals("F")  ||
						alpha.equals("M") || alpha.equals("O") || alpha.equals("P") ||
						alpha.equals("R") || alpha.equals("S") || alpha.equals("T") ||
						alpha.equals("U") || alpha.equals("All"))
				{

					btn_Alphabet.setAlpha(255.0f);	
					btn_Alphabet.setBackgroundResource(R.drawable.glosry_btn_click_bg);

				}else{
					btn_Alphabet.setBackgroundResource(R.drawable.abc_01);
					btn_Alphabet.setTextColor(getResources().getColor(R.color.alphaWhite));
					btn_Alphabet.setEnabled(false);
				}
				break;

			default:
				break;
			} 


			btn_Alphabet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Stores the letter, selects the first row and makes the list re-run
					// alphaList. For example, "B" in system 0 leaves Bronchi and Bronchioli, and
					// Bronchi is then highlighted and shown in the pane.
					selectedAlpha =alphabets[position];
					myCheckedPosition = 0;
					baseListAdapter.notifyDataSetChanged();

				}
			});

			return gridView;
		}

	}
	@Override
	public void onClick(View v) {
		// Stored theme numbers are not the button order: themeOne stores 2 with green, themeTwo
		// stores 1 with blue, and themeThree stores 3 with black.
		switch (v.getId()) {
		case R.id.imgbtn_themeOne:
			editPreference(2);

			ThemeOne();

			break;
		case R.id.imgbtn_themeTwo:
			editPreference(1);

			ThemeTwo();

			break;
		case R.id.imgbtn_themeThree:
			editPreference(3);

			ThemeThree();

			break;
		default:
			break;
		}

	}

	/**
	 * commit() writes synchronously on the calling thread; its boolean result is ignored here.
	 */
	void  editPreference(int themeType){
		// ThemePreference
		ThemePreferences=getActivity().getSharedPreferences("ThemeColor",Context.MODE_PRIVATE);
		System.out.println("ThemeOne in ThemeBaseActivity");      
		SharedPreferences.Editor logineditor=ThemePreferences.edit();
		logineditor.putInt("ThemeType",themeType);
		logineditor.commit();
	}

	void ThemeOne(){

		viewHolder.setBackgroundResource(R.drawable.bg_green);

	}
	void ThemeTwo(){

		viewHolder.setBackgroundResource(R.drawable.bg_blue);

	}
	void ThemeThree(){

		viewHolder.setBackgroundResource(R.drawable.bg_black);

	}

	  /**
	   * Builds the filter result on every call. With no letter selected, it returns glossaryList
	   * itself, not a copy. Otherwise it returns copies of the entries whose name starts with the
	   * letter (case-sensitive), or of every entry when the selection is "All" (case-insensitive).
	   * An entry that matches both tests is added only once, because of the else-if.
	   */
	  public ArrayList<GlossaryDetails> alphaList(){

		ArrayList<GlossaryDetails> list=new ArrayList<GlossaryDetails>();
		if(selectedAlpha.length()>0)
		{
			for(int i=0; i< glossaryList.size(); i++){
				GlossaryDetails gloDetails = new GlossaryDetails();
				gloDetails.name=glossaryList.get(i).name;
				gloDetails.nameWithDesc=glossaryList.get(i).nameWithDesc;
				gloDetails.imageName=glossaryList.get(i).imageName;
				System.err.println("GloDetails Name >>> "+glossaryList.get(i).name);
				// For example, with selectedAlpha "P" in system 0, this keeps Palato duro,
				// Polmoni, Potenza, Pressione diastolica and Pressione sistolica.
				if(glossaryList.get(i).name.toString().startsWith(selectedAlpha)){
					list.add(gloDetails);

				}else if(selectedAlpha.equalsIgnoreCase("All")){
					list.add(gloDetails);

				}
			}

		}else{

			list =glossaryList;

		}

		return list;

	}

	  /**
	   * name is the list label and the filter key, nameWithDesc is the text shown in the
	   * description pane, and imageName is the base name of the PNG to load.
	   */
	  class GlossaryDetails{

		String name,nameWithDesc,imageName;
	}

	  /**
	   * Appends one entry, so the order of the calls in onCreateView is the display order.
	   */
	  void addDetailsinList(String name,String nameWithDesc,String imageName){

		GlossaryDetails glossaryDetails = new GlossaryDetails();
		glossaryDetails.name =name;
		glossaryDetails.nameWithDesc=nameWithDesc;
		glossaryDetails.imageName=imageName;
		glossaryList.add(glossaryDetails);	

	}

	/**
	 * Index of the highlighted row within the current alphaList() result, not within glossaryList.
	 * A value of 0 also makes getView refresh the description pane from the first entry.
	 */
	int  myCheckedPosition = 0;

	/**
	 * Holds no rows of its own: the count and the items come from alphaList() on every call, so
	 * after notifyDataSetChanged they follow selectedAlpha.
	 */
	public class  BaseListAdapter extends BaseAdapter{
		
		LayoutInflater  inflater;

		 BaseListAdapter() {
			super();
		 inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return alphaList().size();
		}

		@Override
		public GlossaryDetails getItem(int position) {

			return  alphaList().get(position);
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// Each call inflates a new row and binds a new touch listener to this position;
			// convertView is not used.
			View view = inflater.inflate(R.layout.glossary_listitem, null); 
			TextView	textView1 =(TextView)view.findViewById(R.id.textView1);
			textView1.setText(getItem(position).name.toString());
            
			 // While the first row is selected, every row drawn rewrites the pane with entry 0, so
			 // right after a letter tap the pane shows the first match.
			 if (myCheckedPosition == 0) {
				 txt_description.setText(getItem(0).nameWithDesc);
				 try {
					 // The file name is the image name plus ".png", for example "bronchi.png". An
					 // OutOfMemoryError from decoding is caught, and the pane image is cleared
					 // instead.
					 imgview_descImage.setImageBitmap(bindImageFromExpansableFile.getBitmap(getItem(0).imageName+".png"));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					imgview_descImage.setImageDrawable(null);
				}
             }

			 if (myCheckedPosition ==position) {
				 view.setBackgroundResource(R.drawable.strip_label_selected);
            	}  else  {
            		view.setBackgroundResource(R.drawable.strip_label);
            	}

		
		view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                 // On finger lift, this shows the touched entry, moves the highlight to it and
                 // records its index for later redraws.
                 if (event.getAction() == MotionEvent.ACTION_UP){
                	 
                	txt_description.setText(alphaList().get(position).nameWithDesc);
                	try {
                		imgview_descImage.setImageBitmap(bindImageFromExpansableFile.getBitmap(getItem(position).imageName+".png"));
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						imgview_descImage.setImageDrawable(null);
					}
                	
                	
                	 // Only rows currently attached to the list are reset; rows scrolled out of
                	 // view take their background from myCheckedPosition when they are redrawn.
                	 for (int i = 0; i < parent.getChildCount(); i++) {
                		 parent.getChildAt(i).setBackgroundResource(R.drawable.strip_label);
                		}
                	   
                	 v.setBackgroundResource(R.drawable.strip_label_selected); 
             		myCheckedPosition =position;
                 }  
                // Consuming the touch is what lets ACTION_UP reach this listener; the list's own
                // item click handling does not run.
                return true;
            }
        });
    return view; 
	}
	}

	/**
	 * The detached check matters because this runs from delayed callbacks that can fire after the
	 * fragment has left its activity. The bar animates with slideup, and only when the animation
	 * ends is layout1 removed, the arrow flipped and the flag cleared.
	 */
	private void hideLayout(){
		if(getActivity()!=null)
		{
			Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slideup);
			themeLayout.startAnimation(slide);

			slide.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}
				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {

					layout1.setVisibility(View.GONE);
					arrowView.setBackgroundResource(R.drawable.arw_down);
					isThemeBarShown = false;
								

				}
			});
		}
	}

	// Showing layout
	private void showLayout(){
		// Mirror of hideLayout using slidedown. When the animation ends, it also schedules another
		// auto-hide 3000 ms later, so the bar never stays open for long.
		if(getActivity()!=null)
		{
			Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slidedown);
			themeLayout.startAnimation(slide);

			slide.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}
				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {

					layout1.setVisibility(View.VISIBLE);
					arrowView.setBackgroundResource(R.drawable.arw_up);
					isThemeBarShown = true;
					new Handler().postDelayed(new Runnable() {

		                
		                @Override
		                public void run() {
		                   // The callback checks only themeLayout; hideLayout itself does nothing
		                   // once the fragment is detached.
		                   if(themeLayout != null){
		                	   hideLayout();
		                   }
		                }
		            }, 3000);

				}
			});
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Requests a collection after the view hierarchy is released, as onDestroy also does.
		Runtime.getRuntime().gc();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Sends a screen view named "Glossary - " plus title, for example "Glossary - Nervous" for
		// system 2; onCreateView has already set title by the time onStart runs.
		Tracker v3EasyTracker = EasyTracker.getInstance(getActivity());
		
		v3EasyTracker.set("&cd", "Glossary - "+title);
		v3EasyTracker.send(MapBuilder.createAppView().build());
		
		
	}
	@Override
	public void onStop() {
		super.onStop();
		// Ends the tracker's activity session for the host activity when this dialog stops.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
}
