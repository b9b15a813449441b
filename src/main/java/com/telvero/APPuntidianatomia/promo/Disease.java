/*
 * Shows one body system's diseases, one at a time, picked by the "System" value in the
 * "ThemeColor" preferences. onCreateView inflates the layout, fills diseaseList through
 * addDiseaseList for the chosen system and wires the previous and next buttons. Those buttons move
 * currentIndex and call display, which copies one DiseaseDetails into the text fields and loads
 * its icons through BindImageFromExpansableFile. The pager host calls onResumeFragment, which
 * shows the current entry again and sends an analytics screen view named from title. The theme
 * callbacks only swap the two button images, so they need onCreateView to have run first.
 */
package com.telvero.APPuntidianatomia.promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

/**
 * Each system case in onCreateView adds exactly five entries, so the button logic below works on
 * indices 0 to 4 for the systems it knows.
 */
public class Disease extends Fragment implements IControlVideoInTab, IThemeListener, IFragmentLifecycle {
	ImageView imgview_diseaseIcon,imgview_prevIcon;
	TextView heading;
	private EditText txt_diseaseDesc;
	private EditText txt_sympDesc;
	private EditText txt_prevDesc;
	private EditText txt_casuativeFactorDesc;
	ImageButton imgbtn_prev, imgbtn_next;
	EditText txt_diseaseName;
	private RelativeLayout prevIconLayout;
	BindImageFromExpansableFile bindImageFromExpansableFile;
	/**
	 * onCreateView empties and refills this list. currentIndex indexes into it, and display()
	 * needs 0 <= index < size.
	 */
	ArrayList<DiseaseDetails> diseaseList = new ArrayList<DiseaseDetails>();
	/**
	 * Position of the entry on screen; it is changed only by onCreateView and the two button
	 * handlers.
	 */
	private int currentIndex = 0;
	/**
	 * Root view kept across calls so that a later onCreateView can detach it from its old parent
	 * before inflating a fresh one.
	 */
	private View myView;
	/**
	 * Feeds the analytics screen name in onResumeFragment; it keeps this starting value when the
	 * system key matches no case.
	 */
	String title = "Respiratory";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stops any sound the shared player in the host activity is still playing whenever this
		// page builds its view.
		ViewPagerFragmentActivity.audio.stopPlaying();
		SharedPreferences LoginPreferences = getActivity()
				.getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
		// A view kept from an earlier call may still be attached to a container, so it is removed
		// from that parent first.
		if (myView != null) {
			ViewGroup parent = (ViewGroup) myView.getParent();
			if (parent != null) {
				parent.removeViewInLayout(myView);
			}
		}

		try {
			// If inflation throws InflateException, the catch leaves myView holding whatever it
			// held before.
			myView = inflater.inflate(R.layout.disease_new2, null, false);
		} catch (InflateException e) {
		}

		// Made fresh with each view; display uses it to turn an icon name plus ".png" into a
		// bitmap.
		bindImageFromExpansableFile = new BindImageFromExpansableFile(getActivity());

		heading = (TextView) myView.findViewById(R.id.heading);
		txt_diseaseName = (EditText) myView.findViewById(R.id.txt_diseaseName);
		txt_diseaseDesc = (EditText) myView.findViewById(R.id.txt_diseaseDesc);
		txt_sympDesc = (EditText) myView.findViewById(R.id.txt_sympDesc);
		txt_prevDesc = (EditText) myView.findViewById(R.id.txt_prevDesc);
		txt_casuativeFactorDesc = (EditText) myView
				.findViewById(R.id.txt_casuativeFactorDesc);

		prevIconLayout = (RelativeLayout) myView.findViewById(R.id.prevIcon_layout);
		imgview_diseaseIcon = (ImageView) myView
				.findViewById(R.id.imgview_diseaseIcon);
		imgview_prevIcon = (ImageView) myView
				.findViewById(R.id.imgview_prevIcon);
		imgbtn_prev = (ImageButton) myView.findViewById(R.id.imgbtn_prev);
		imgbtn_next = (ImageButton) myView.findViewById(R.id.imgbtn_next);

		// Chooses the system below: 0 respiratory, 1 circulatory, 2 nervous, 3 muscular, 4
		// skeletal, with 0 when unset. The listeners capture it as a final local.
		final int key = LoginPreferences.getInt("System", 0);
		
		// The long description fields keep a scroll bar that stays visible instead of fading out.
		txt_diseaseDesc.setVerticalScrollBarEnabled(true);
		txt_diseaseDesc.setScrollbarFadingEnabled(false);
		
		txt_sympDesc.setVerticalScrollBarEnabled(true);
		txt_sympDesc.setScrollbarFadingEnabled(false);
		
		txt_prevDesc.setVerticalScrollBarEnabled(true);
		txt_prevDesc.setScrollbarFadingEnabled(false);
		
		txt_casuativeFactorDesc.setVerticalScrollBarEnabled(true);
		txt_casuativeFactorDesc.setScrollbarFadingEnabled(false);
		
		// The treatment pair is hidden here and shown again only by the muscular handlers below.
		final EditText trtment=(EditText)myView.findViewById(R.id.txt_treatment);
		final EditText trtmentDesc=(EditText) myView.findViewById(R.id.txt_treatmentDesc);
		trtment.setVisibility(View.GONE);
		trtmentDesc.setVisibility(View.GONE);
		
		// A view built again starts at the first entry, as its buttons below do.
		diseaseList.clear();
		currentIndex = 0;

		// Each case sets the title and heading and adds its entries in display order; the order in
		// which entries are added is the order the buttons walk through.
		switch (key) {
		case 0:
			title = "Respiratory";
			heading.setText("Malattie respiratorie");

			// The argument order differs from the field order: name, description, icon name,
			// causative text, symptoms, prevention text, prevention icon name. For this call
			// "pneumonia" loads pneumonia.png, R.string.disease29 goes to the causative field and
			// the literal Italian text goes to the symptoms field.
			addDiseaseList("Polmonite", getString(R.string.disease6), "pneumonia",
					getString(R.string.disease29),
					"Febbre, brividi, tosse, dolore toracico, espettorazione, iper o "
							+ "ipotermia, aumento della frequenza respiratoria e " +
							"dispnea.", getString(R.string.disease64),
					"pneumonia_prevention");
			addDiseaseList("Tubercolosi (TBC)", getString(R.string.disease7),
					"tuberculosis", getString(R.string.disease30),
					"Tosse cronica, perdita di peso, aumento serale della temperatura e dolore toracico.",
					getString(R.string.disease65), "tuberculosis_prevention");
			addDiseaseList("Asma bronchiale (asma)", getString(R.string.disease8),
					"bronchial_asthma", getString(R.string.disease31),
					"Dispnea, tosse e respiro affannoso.",
					getString(R.string.disease66), "bronchial_asthma_prevention");

			addDiseaseList("Versamento pleurico", getString(R.string.disease9),
					"pleural_effusion", getString(R.string.disease32),
					"Dispnea, dolore toracico, febbre, tosse e perdita di peso.",
					getString(R.string.disease67), "pleural_effusion_prevention");

			addDiseaseList("Carcinoma polmonare (tumore ai polmoni)",
					getString(R.string.disease10), "carcinoma_lung",
					getString(R.string.disease33),
					"Tosse, perdita di peso, difficoltà di respirazione, dolori al petto, sangue nella t" +
							"osse e febbre.", getString(R.string.disease68),
					"carcinoma_lung_prevention");

			break;

		case 1:
			title = "Circulatory";
			heading.setText(R.string.cir);

			addDiseaseList("Ipertensione arteriosa (ipertensione)",
					getString(R.string.disease11), "hypertension",
					getString(R.string.disease34),
					"Mal di testa, vertigini, palpitazioni, stanchezza cronica e impotenza.",
					getString(R.string.disease69), "hypertension_prevention");
			addDiseaseList("Malattia coronarica (CAD)",
					getString(R.string.disease12), "coronary_artery",
					getString(R.string.disease35),
					"Atherosclerosis leads to myocardial infarction.",
					getString(R.string.disease70),
					"coronary_artery_pulmory_heart_prevention");
			addDiseaseList("Infarto del miocardio (Angina pectoris e infarto del miocardio)",
					getString(R.string.disease13), "angina",
					getString(R.string.disease36),
					"Dolore toracico acuto, dispnea, sudorazione e palpitazioni.",
					getString(R.string.disease71), "angina_prevention");
			addDiseaseList("Insufficienza cardiaca", getString(R.string.disease14),
					"heart_failure", getString(R.string.disease37),
					"Dispnea, edema, ascite e versamento pleurico.",
					getString(R.string.disease72), "heart_failure_prevention");
			addDiseaseList("Cuore polmonare (malattia cardiaca polmonare)",
					getString(R.string.disease15), "pulmonary_heart_disease",
					getString(R.string.disease38),
					"Respiro corto, respiro affannoso, tosse umida cronica e ingrossamento del fegato.",
					getString(R.string.disease73),
					"coronary_artery_pulmory_heart_prevention");

			break;

		case 2:
			title = "Nervous";
			heading.setText("Malattie del sistema nervoso");

			addDiseaseList("Lesione acuta del midollo spinale",
					getString(R.string.disease16), "nervous_disease1",
					getString(R.string.disease39),
					"Debolezza muscolare, perdita di motilità dei muscoli volontari di " +
							"torace, braccia o gambe, problemi respiratori, perdita di sensibilità a p" +
							"etto, braccia o gambe, e perdita di funzione intestinale e vescicale."
							, getString(R.string.disease74), "lesione_prev");
			// An empty prevention icon name makes display hide the prevention icon layout for this
			// entry.
			addDiseaseList("Il morbo di Alzheimer", getString(R.string.disease17),
					"nervous_disease2", getString(R.string.disease40),
					"Perdita di memoria che influisce sulla capacità di lavorare, difficoltà nel" +
							"lo svolgere attività quotidiane, difficoltà nella parola, disorientament" +
							"o nel tempo e nello spazio, e scarsa o diminuita capacità di giudizio."
							, getString(R.string.disease75), "");
			addDiseaseList("Sclerosi laterale amiotrofica (SLA)",
					getString(R.string.disease18), "nervous_disease3",
					getString(R.string.disease41),
					"Contrazioni e crampi muscolari, perdita del controllo motorio di " +
							"mani e braccia, compromissione nell’uso delle braccia e delle gambe, cad" +
							"ute frequenti e difficoltà nel maneggiare gli oggetti."
							, getString(R.string.disease76), "");
			addDiseaseList("Tumore al cervello", getString(R.string.disease19),
					"nervous_disease4", getString(R.string.disease42),
					"Mal di testa, vomito (di solito al mattino), nausea, aumento della pressio" +
							"ne intracranica (ICP), convulsioni, perdita di coordinazione e cambiamen" +
							"ti nella percezione visiva."
							, getString(R.string.disease77),
					"coronary_artery_pulmory_heart_prevention");
			addDiseaseList("Attacco epilettico", getString(R.string.disease20),
					"attacco_epilettico", getString(R.string.disease43),
					"Sguardo fisso, movimenti a scatto delle braccia e delle gambe, irrigidimen" +
							"to del corpo, perdita di coscienza, problemi respiratori o blocchi respi" +
							"ratori, perdita di controllo della vescica o dell’intestino, cadute impr" +
							"ovvise senza alcun motivo apparente."
							, getString(R.string.disease78), "attacco_prev");

			break;

		// Muscular entries reuse the prevention field under the label "Trattamento", and the
		// general description and prevention icon layout are hidden for the whole system.
		case 3:
			title = "Muscular";
			EditText txt_prevention=(EditText) myView.findViewById(R.id.txt_prevention);
			txt_prevention.setText("Trattamento");
			txt_diseaseDesc.setVisibility(View.GONE);
			prevIconLayout.setVisibility(View.GONE);
			heading.setText("Malattie del sistema muscolare");
			
			// Every muscular entry passes an empty prevention icon name, so display keeps
			// prevIconLayout hidden after the setup above has hidden it.
			addDiseaseList("Sindrome di guillain-barre", getString(R.string.disease21),
					"sindrome_di_Guillain_barre", getString(R.string.disease49),
					"Nello stadio iniziale della malattia, il 50% dei pazienti " +
							"avverte dolore a collo, spalle, schiena, o a livello diffuso " +
							" sopra la colonna vertebrale. Alla fine, i muscoli respiratori si" +
							" paralizzano rendendo necessaria la ventilazione assistita.",
					getString(R.string.disease59), "");
			addDiseaseList("Miastenia", getString(R.string.disease22),
					"miastenia", getString(R.string.disease50),
					"I muscoli della testa e della regione del collo sono solitamente col" +
							"piti da questa malattia, che porta alla incapacità di chiudere gli occ" +
							"hi, masticare e deglutire e controllare l’espressione del viso."
							, getString(R.string.disease60), "");
			addDiseaseList("Distrofia muscolare di duchenne", getString(R.string.disease23),
					"distrofia_muscolare_di_duchenne", getString(R.string.disease51),
					"La distrofia di Duchenne è presente già alla nascita, ma di solito si" +
							" manifesta tra i 3 e i 5 anni. I bambini che ne sono affetti tendono a ca" +
							"dere spesso e hanno difficoltà a tenere il passo con gli altri quando g" +
							"iocano: correre e saltare risultano attività difficili. Dopo i 5 anni, l" +
							"a debolezza muscolare viene e" +
							"videnziata dai test mu" +
							"scolari. Per alzarsi da terra, il pa" +
							"ziente è costretto ad aiu" +
							"tarsi con le mani. Dai 16-18 anni, i pazienti sono predisposti a gravi " +
							"infezioni polmonari, talvolta fatali. Altre cause di morte includono l’asp" +
							"irazione di cibo e la dilatazione gastrica acuta."
							, getString(R.string.disease61), "");
			addDiseaseList("Poliomielite (polio)", getString(R.string.disease24),
					"poliomielite", getString(R.string.disease52),
					"Una piccola percentuale della popolazione mondiale e' affetta da poli" +
							"omielite paralitica, che porta a debolezza e paralisi dei muscoli degli ar" +
							"ti inferiori."
							, getString(R.string.disease62), "");
			addDiseaseList("Sclerosi laterale amiotrofica", getString(R.string.disease25),
					"sclerosi_laterale_amiotrofica", getString(R.string.disease53),
					"Conduce alla debolezza e, infine, alla paralisi dei muscoli. Il paz" +
							"iente non e' in grado di camminare, ne' di svolgere qualsiasi altra attivit" +
							"à, ed e' costretto sulla sedia a rotelle."
							, getString(R.string.disease63), "");

			break;

		case 4:
			title = "Skeletal";
			heading.setText(R.string.skel);

			addDiseaseList("Artrite", getString(R.string.disease1),
					"disease_arthritis", getString(R.string.disease44),
					"Dolore, gonfiore e rigidità accompagnata da una riduzione della capacità motoria delle ar" +
							"ticolazioni.", getString(R.string.disease54),
					"disease_arthritis_prevention");

			addDiseaseList("Osteoporosi", getString(R.string.disease2),
					"disease_osteoporosis", getString(R.string.disease45),
					"Generalmente, nelle prime fasi di perdita di massa ossea non sono presenti sintomi. Tuttavia" +
							", una volta che le ossa sono state indebolite dall’osteoporosi, si può avere mal di sc" +
							"hiena causato da una vertebra rotta o fratturata, diminuzione dell’altezza nel corso " +
							"del tempo, postura incurvata e fratture ossee."
							, getString(R.string.disease55),
					"disease_osteoporosis_prevention");

			addDiseaseList("Gotta", getString(R.string.disease3),
					"disease_gout", getString(R.string.disease46),
					"Dolore intenso e indolenzimento delle articolazioni colpite, gonfiore dell’art" +
							"icolazione e sensazione di calore e costrizione della pelle sull’articolazion" +
							"e (la zona potrebbe risultare lucida e arrossata).",
					getString(R.string.disease56), "disease_gout_prevention");

			addDiseaseList("Osteomielite", getString(R.string.disease4),
					"disease_osteomyelitis", getString(R.string.disease47),
					"Febbre, irritabilità, stanchezza, nausea, indolenzimento e gonfiore dell’os" +
							"so colpito.", getString(R.string.disease57),
					"disease_osteomyelitis_prevention");

			addDiseaseList("Rachitismo/Osteomalacia", getString(R.string.disease5),
					"disease_osteomalacia", getString(R.string.disease48),
					"Dolore osseo a braccia, gambe, colonna vertebrale e soprattutto ai fianchi, " +
							"debolezza muscolare, andatura ondeggiante, fratture inspiegabili o deformità, anomalie del ri" +
							"tmo cardiaco, intorpidimento di braccia e gambe, intorpidimento intorno alla bo" +
							"cca." +
							"Le ossa deboli provocano deformità come ad esempio le gambe arcuate, peculiarit" +
							"à tipica del rachitismo.", getString(R.string.disease58),
					"disease_osteomalacia_prevention");

			break;

		// Any other key adds no entries, and title keeps its earlier value.
		default:

			break;
		}

		// The view starts on index 0, so previous is dimmed (alpha 90 out of 255) and disabled.
		// Next is left in its layout state.
		imgbtn_prev.setAlpha(90);
		imgbtn_prev.setEnabled(false);

		// Acts only on release. With five entries, presses move the index 0 to 1 to 2 to 3, and
		// the step from 3 (size minus 2) to 4 dims and disables next. The handler has no
		// upper-bound check of its own and relies on that disabled state.
		imgbtn_next.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (currentIndex == diseaseList.size() - 2) {
						currentIndex = currentIndex + 1;
						imgbtn_next.setAlpha(90);
						imgbtn_next.setEnabled(false);
					} else {
						// Any forward step away from 0 makes previous usable again at full alpha.
						imgbtn_prev.setAlpha(255);
						imgbtn_prev.setEnabled(true);
						currentIndex = currentIndex + 1;
					}
					
					// Muscular system: the fourth entry shows an extra section
					if(key==3)
		             {
		            	 // currentIndex has already been advanced, so this test refers to the
		            	 // entry about to be displayed (index 3, the fourth muscular entry).
		            	 if(currentIndex == 3)
		            	 {
		            	 trtment.setText("Prevenzione");
		            	 trtmentDesc.setText(R.string.disease26);
		            	 trtment.setVisibility(View.VISIBLE);
						 trtmentDesc.setVisibility(View.VISIBLE);
		            	 
		            	 }
		            	 else
		            	 {
		            		 trtment.setVisibility(View.GONE);
		     				 trtmentDesc.setVisibility(View.GONE);
		            	 }
		             }

					display(currentIndex);

				}

				return true;
			}
		});
		// This mirrors the next handler: from 1 it moves to 0 and disables previous; from any
		// other index it re-enables next and steps back. From 4 it goes to 3 and next becomes
		// usable again.
		imgbtn_prev.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (currentIndex == 1) {
						currentIndex = currentIndex - 1;
						imgbtn_prev.setAlpha(90);
						imgbtn_prev.setEnabled(false);

					} else {
						imgbtn_next.setAlpha(255);
						imgbtn_next.setEnabled(true);
						currentIndex = currentIndex - 1;
					}

					display(currentIndex);
				}
				// This block sits outside the ACTION_UP check, so it runs on every touch event,
				// not only on release. It sets the same disease26 text as the next handler.
				if(key==3)
	             {
	            	 if(currentIndex == 3)
	            	 {
	            	 trtment.setText("Prevenzione");
	            	 trtmentDesc.setText(R.string.disease26);
	            	 trtment.setVisibility(View.VISIBLE);
					 trtmentDesc.setVisibility(View.VISIBLE);
	            	 
	            	 }
	            	 else
	            	 {
	            		 trtment.setVisibility(View.GONE);
	     				 trtmentDesc.setVisibility(View.GONE);
	            	 }
	             }
				return true;
			}
		});
		// Shows the first entry once the list is filled and both handlers are wired.
		display(currentIndex);
		return myView;
	}

	/**
	 * Reads every field of the entry at position and pushes it into the matching view;
	 * onCreateView, both button handlers and onResumeFragment all call it.
	 */
	protected void display(int position) {
		txt_diseaseName.setText(diseaseList.get(position).diseaseName);
		txt_diseaseDesc.setText(diseaseList.get(position).diseaseDesc);
		txt_sympDesc.setText(diseaseList.get(position).signSymDesc);
		txt_prevDesc.setText(diseaseList.get(position).prevDesc);
		// Only the causative text is parsed with Html.fromHtml, so markup in those string
		// resources is rendered while the other fields show plain text.
		txt_casuativeFactorDesc.setText(Html.fromHtml(diseaseList
				.get(position).casuativeFactorDesc));

		// An OutOfMemoryError while decoding is caught and printed, so the icon view keeps its
		// previous bitmap instead of ending the call.
		try {
			imgview_diseaseIcon.setImageBitmap(bindImageFromExpansableFile
					.getBitmap(diseaseList.get(position).diseaseIcon + ".png"));
		} catch (OutOfMemoryError e) {

			e.printStackTrace();
		}

		// An empty name hides the prevention icon area; a non-empty name shows it only after its
		// bitmap has been set. If decoding fails, the area keeps its visibility from the previous
		// entry.
		String preventionIconName = diseaseList.get(position).prevIcon;
		if (preventionIconName.length() <= 0) {
			prevIconLayout.setVisibility(View.GONE);
		} else {
			try {
				imgview_prevIcon.setImageBitmap(bindImageFromExpansableFile
						.getBitmap(diseaseList.get(position).prevIcon + ".png"));
				prevIconLayout.setVisibility(View.VISIBLE);
			} catch (OutOfMemoryError e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * Appends one entry to the end of diseaseList, so the call order in onCreateView sets each
	 * entry's index. The parameters are stored as given; names and strings are not checked.
	 */
	void addDiseaseList(String diseaseName, String diseaseDesc,
			String diseaseIcon, String casuativeDesc, String signsyDesc,
			String prevDesc, String prevIcon) {

		DiseaseDetails diseaseDetails = new DiseaseDetails();
		diseaseDetails.diseaseName = diseaseName;
		diseaseDetails.diseaseDesc = diseaseDesc;
		diseaseDetails.diseaseIcon = diseaseIcon;
		diseaseDetails.casuativeFactorDesc = casuativeDesc;
		diseaseDetails.signSymDesc = signsyDesc;
		diseaseDetails.prevDesc = prevDesc;
		diseaseDetails.prevIcon = prevIcon;

		diseaseList.add(diseaseDetails);

	}

	/**
	 * Plain holder for one entry's strings; display reads icon names from it and adds ".png" to
	 * them.
	 */
	class DiseaseDetails {
		String diseaseName;
		String diseaseDesc;
		String diseaseIcon;
		String signSymDesc;
		String casuativeFactorDesc;
		String prevDesc;
		String prevIcon;

	}
	/**
	 * Runs pending finalizers and asks twice for garbage collection when the pager leaves this
	 * page; it releases no references itself.
	 */
	@Override
	public void onPauseFragment() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	
	}

	/**
	 * The pager calls this when the page becomes visible. It refreshes the fields for currentIndex
	 * and stops the shared audio.
	 */
	@Override
	public void onResumeFragment() {
		System.out.println("currentIndex = "+currentIndex);
		// This needs onCreateView to have filled diseaseList, so that currentIndex points at an
		// existing entry.
		display(currentIndex); 
		ViewPagerFragmentActivity.audio.stopPlaying();
		SharedPreferences themePreferences = getActivity()
				.getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
		int ThemeType = themePreferences.getInt("ThemeType", 1);
		switch (ThemeType) {
		case 1:

			break;
		case 2:

			break;
		case 3:

			break;

		default:
			break;
		}
		
		// "&cd" is the screen name field of this analytics library; for key 1 the hit is sent as
		// "Disease - Circulatory".
		Tracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Disease - "+title);
		easyTracker.send(MapBuilder.createAppView().build());

	}


	@Override
	public void onPlayPause() {

	}

	
	/**
	 * After the normal fragment teardown it only requests one more garbage collection.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		Runtime.getRuntime().gc();
	}


	@Override
	public void onRefresh() {

	}

	/**
	 * Themes one and two use the same pair of button images; only theme three switches to the
	 * "_theme" drawables.
	 */
	@Override
	public void onThemeOne() {
		imgbtn_prev.setImageResource(R.drawable.pre_new_selected);
		imgbtn_next.setImageResource(R.drawable.next_new_select);
	}

	@Override
	public void onThemeTwo() {
		imgbtn_prev.setImageResource(R.drawable.pre_new_selected);
		imgbtn_next.setImageResource(R.drawable.next_new_select);

	}

	@Override
	public void onThemeThree() {
		imgbtn_prev.setImageResource(R.drawable.pre_new_selected_theme);
		imgbtn_next.setImageResource(R.drawable.next_new_select_theme);

	}

	@Override
	public void onPauseVideo() {

	}

	@Override
	public void onPlayVideo() {

	}

	/**
	 * Reports the stop of the host activity to EasyTracker after the fragment's own onStop.
	 */
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

}
