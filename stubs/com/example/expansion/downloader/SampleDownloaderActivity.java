// Stand-in for the Play expansion download (the downloader sample's activity, not rebuilt here):
// instead of downloading, it writes a main expansion file holding a small placeholder for every
// entry the app reads from it.
package com.example.expansion.downloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.android.vending.expansion.zipfile.APKExpansionSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes main.23.&lt;package&gt;.obb into the OBB folder, then finishes. Entries are stored
 * uncompressed, so that media players can open them through a file descriptor.
 */
public class SampleDownloaderActivity extends Activity {

    /** The main expansion file's version, as BindImageFromExpansableFile opens it. */
    static final int MAIN_VERSION = 23;

    /** Pictures, read as NAME + ".png": 3D explore pages, nervous video page, diseases, glossaries. */
    private static final String[] PICTURES = {
        "bronchiole_hi_left", "bronchiole_hi_right", "bronchiole_left", "bronchiole_right",
        "bronchus_exp", "bronchus_hi", "diaphragm_exp", "diaphragm_hi", "explore_aorta",
        "explore_aorta_image", "explore_aortic_valve", "explore_aortic_valve_image",
        "explore_heart", "explore_left_ventricle", "explore_left_ventricle_image",
        "explore_pulmanary_value", "explore_pulmanary_value_image", "explore_right_atrium",
        "explore_right_atrium_image", "explore_right_ventricle", "explore_right_ventricle_image",
        "explore_superior_vena_cava", "explore_superior_vena_cava_image", "focus_btn",
        "larynx_explore", "larynx_hi", "lungs_explore", "lungs_explore_cross", "lungs_hi",
        "nor_btn1", "ns_desc_ear_bg", "ns_desc_eye_bg", "res", "three_d_dummy_circulatory",
        "trachea_exp", "trachea_hi", "pneumonia", "pneumonia_prevention", "tuberculosis",
        "tuberculosis_prevention", "bronchial_asthma", "bronchial_asthma_prevention",
        "pleural_effusion", "pleural_effusion_prevention", "carcinoma_lung",
        "carcinoma_lung_prevention", "hypertension", "hypertension_prevention", "coronary_artery",
        "coronary_artery_pulmory_heart_prevention", "angina", "angina_prevention", "heart_failure",
        "heart_failure_prevention", "pulmonary_heart_disease", "nervous_disease1", "lesione_prev",
        "nervous_disease2", "nervous_disease3", "nervous_disease4", "attacco_epilettico",
        "attacco_prev", "sindrome_di_Guillain_barre", "miastenia",
        "distrofia_muscolare_di_duchenne", "poliomielite", "sclerosi_laterale_amiotrofica",
        "disease_arthritis", "disease_arthritis_prevention", "disease_osteoporosis",
        "disease_osteoporosis_prevention", "disease_gout", "disease_gout_prevention",
        "disease_osteomyelitis", "disease_osteomyelitis_prevention", "disease_osteomalacia",
        "disease_osteomalacia_prevention", "alveoli", "bronchi", "bronchioles", "nasal_cavity",
        "diaphragm_glossary", "epiglottis", "esophagus", "pharynx", "glossory_frequenza_cardiaca",
        "respiratory_rate", "larynx", "hard_palate", "glossary_lungs", "power_output",
        "diastolic_pressure", "systolic_pressure", "glossary_trachea", "glossory_aorta",
        "glossory_circulatory_system", "glossory_artery", "glossory_pulmonary_artery",
        "glossory_atrium", "glossory_right_atrium", "glossory_left_atrium", "glossory_capillary",
        "glossory_heart", "glossory_hemoglobin", "glossory_erythrocytes", "glossory_lymph",
        "glossory_lymphocytes", "glossory_megakaryocytes", "glossory_deoxygenated_blood",
        "inter_atrial_septum", "glossory_interventricular_septum", "glossory_inferior_vena_cava",
        "glossory_superior_vena_cava", "glossory_pulmonary_vein", "glossory_vein",
        "glossory_ventricle", "glossory_right_ventricle", "glossory_left_ventricle", "cervelletto",
        "diencefalo", "gangli", "midollo_allungato", "midollo_spinale", "motoneurone", "neurone",
        "neurone_sensoriale", "recettore", "sistema_nervoso_autonomo", "sistema_nervoso_centrale",
        "sistema_nervoso_periferico", "telencefalo", "tronco_cerebrale", "actin",
        "apparato_muscolare", "bicipiti_brachiali", "fascia", "grande_gluteo", "miofibrille",
        "miosina", "muscolo_cardiaco", "muscolo_scheletrico", "muscolo_viscerale", "pettorali",
        "quadricipiti", "sarcolemma", "sarcoplasma", "tendine del_ginocchio", "tricipiti",
        "glossory_hips", "glossory_skeletal_system", "glossory_lowerextremities",
        "glossory_upperextremities", "glossory_carpals", "glossory_cartilage",
        "glossory_medullary_cavity", "glossory_shoulder_girdle", "cintura_pelvica",
        "glossory_clavicle", "glossory_lower_colon", "glossory_vertebrae", "glossory_ribs",
        "glossory_skull", "glossory_diaphysis", "glossory_epiphyses", "glossory_phalanges",
        "glossory_femur", "glossory_fibula", "glossory_metacapals", "glossory_metatarsals",
        "glossory_humerus", "glossory_ossification", "glossory_periosteum", "glossory_radius",
        "glossory_thoracic_vertebrae", "retto", "glossory_patella", "glossory_scapula",
        "glossory_appendicular_skeletal", "glossory_axial_skeletal", "glossory_sternum",
        "glossory_tarsal", "glossory_tibia", "glossory_thorax", "glossory_ulna"
    };
    /** Narrations and sounds, read as NAME + ".mp3" through HumanAnatomyAudio. */
    private static final String[] SOUNDS = {
        "3d_muscular_exp_info", "3d_nervous_exp_info", "3d_skeletal_exp_info", "Drag", "Organ",
        "addominali", "ass_select_time", "ass_submit_text", "atrio_sinistro", "bicipiti", "brain",
        "cervelletto", "ciruclatory_esplora", "cyu", "cyu1_circulatory", "cyu_aorta",
        "cyu_arteria_polmonare", "cyu_atrio_destro", "cyu_atrio_sinistro", "cyu_bronchus",
        "cyu_carpals", "cyu_circulatory", "cyu_clavicle", "cyu_diaphragm", "cyu_epiglottis",
        "cyu_femur", "cyu_fibula", "cyu_hard_palate", "cyu_humerus", "cyu_info", "cyu_info1",
        "cyu_larynx", "cyu_metacarpals", "cyu_metatarsals", "cyu_muscular", "cyu_nasal_cavity",
        "cyu_nervous", "cyu_patella", "cyu_pelvic_girdle", "cyu_phalenges", "cyu_pharynx",
        "cyu_radius", "cyu_ribs", "cyu_scapula", "cyu_skull", "cyu_sternum", "cyu_tarsals",
        "cyu_tibia", "cyu_trechea", "cyu_ulna", "cyu_valvola_aortica", "cyu_valvola_mitrale",
        "cyu_valvola_polmonare", "cyu_valvola_tricuspide", "cyu_vena_cava_inferiore",
        "cyu_vena_cava_superiore", "cyu_ventricolo_destro", "cyu_ventricolo_sinistro",
        "cyu_vertebral_column", "deltoidi", "drag_after_reset", "exp_addominali",
        "exp_bicipite_brachiale", "exp_deltoide", "exp_estensore", "exp_flessore",
        "exp_grande_dorsale", "exp_muscolo_rotondo", "exp_obliquo_esterno",
        "exp_pettorali_pettorale", "exp_respiratory_info", "exp_sartorio", "exp_trapezio",
        "exp_tricipite", "explore_aorta", "explore_atrio_destro", "explore_bronchiole",
        "explore_bronchus", "explore_diapherm", "explore_info_circulatory", "explore_larynx",
        "explore_lungs", "explore_truchea", "explore_valvola_polmonare",
        "explore_vena_cava_superiore", "explore_ventricolo_destro", "explore_ventricolo_sinistro",
        "gluteus_maximus", "heart", "intro", "ipofisi", "ipotalamo", "kidney", "largeinstestine",
        "liver", "lungs", "massetere", "mesencefalo", "midolloallungato", "midollospinale",
        "muscoli_del_polpaccio", "muscolo_massetere", "nervous", "pettorali", "polpacci", "ponte",
        "quadricipite", "quadricipiti", "ripple", "skull", "smallintestine", "splin",
        "ss_expl_carpals_explore", "ss_expl_femur", "ss_expl_humerus", "ss_expl_pelvic_girdle",
        "ss_expl_radius", "ss_expl_rib_cage", "ss_expl_skull", "ss_expl_tarsal_explore",
        "ss_expl_tibia_explore", "ss_expl_vertebral_column", "stromuck",
        "structure_function_blood", "structure_function_blood_vessels", "structure_function_heart",
        "talamo", "telencefalo", "tendine_del_inocchio", "tendini_01", "three_d", "trapezio",
        "tricipiti", "urinary"
    };
    /** Videos, read as NAME + ".mp4" through the content provider. */
    private static final String[] VIDEOS = {
        "human_respiratory", "blood_function", "blood_structure", "blood_vessels_function",
        "blood_vessels_structure", "heart_function", "heart_structure",
        "skeletal_system_overview_italy", "Ossa_nell_Apparato_Scheletrico",
        "muscle_overview_italy", "tyeps_of_muscle", "parts_of_the_cardiovascular_System",
        "nervoussystem", "reflex_action", "intro_1", "eye_function_1", "ear_function_1",
        "eye_structure_1", "ear_structore_1"
    };
    /** 3D models, read as NAME + ".obj" with its material NAME + "_mtl". */
    private static final String[] MODELS = {
        "brain", "brain_cross", "brain_lable_cross", "label_five_full", "label_trans_eight",
        "lable_cross_two", "lung_cross", "lung_full", "muscle_system", "muscular_label", "others1",
        "skeletal_label_obj", "skeletal_system"
    };

    /** Whether the main expansion file is in the OBB folder. */
    public static boolean expansionFilesDelivered(Context context) {
        // Only checks that the main file exists, while the downloader sample's check also compares
        // the file's size with the expected one, so a truncated or placeholder file counts as
        // delivered here.
        return APKExpansionSupport.getMainExpansionFile(context, MAIN_VERSION).isFile();
    }

    /**
     * Unlike the downloader sample, which starts its download service and shows progress until the
     * files arrive, this writes the placeholder file on the calling thread and then closes at
     * once, whether or not the write succeeded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            writeExpansionFile(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }

    /** Writes the placeholder main expansion file, replacing any earlier one. */
    public static void writeExpansionFile(Context context) throws IOException {
        File file = APKExpansionSupport.getMainExpansionFile(context, MAIN_VERSION);
        file.getParentFile().mkdirs();
        Charset ascii = Charset.forName("US-ASCII");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A mid grey, on which both the black and the white texts of the themes read.
        bitmap.eraseColor(0xFF757575);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // An empty ID3v2 tag and a bare "ftyp" box: a few bytes each, no playable media.
        byte[] mp3 = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0};
        byte[] mp4 = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
        byte[] obj = "usemtl placeholder\nv 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n".getBytes(ascii);
        byte[] mtl = "newmtl placeholder\nKd 0.5 0.5 0.5\n".getBytes(ascii);

        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        try {
            for (String name : PICTURES) {
                putStored(zip, name + ".png", png.toByteArray());
            }
            for (String name : SOUNDS) {
                putStored(zip, name + ".mp3", mp3);
            }
            for (String name : VIDEOS) {
                putStored(zip, name + ".mp4", mp4);
            }
            for (String name : MODELS) {
                putStored(zip, name + ".obj", obj);
                putStored(zip, name + "_mtl", mtl);
            }
        } finally {
            zip.close();
        }
    }

    private static void putStored(ZipOutputStream zip, String name, byte[] data)
            throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        CRC32 crc = new CRC32();
        crc.update(data);
        entry.setCrc(crc.getValue());
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }
}
