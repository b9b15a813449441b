package com.telvero.APPuntidianatomia.promo;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;

public class HumanAnatomyApplication extends Application {
    /**
     * Public, mutable and initialised to false. Nothing in this class reads or writes it after
     * that, so whichever classes assign it decide its meaning. As a plain static boolean, a write
     * on one thread is not guaranteed to be seen on another without outside synchronisation.
     */
    public static boolean isDragDrop = false;
    /**
     * Set in onCreate from the platform audio service and read by the static playSound to scale
     * playback to the music stream's current level. It stays null until onCreate has run, so a
     * call to playSound before then would dereference null.
     */
    static AudioManager audioManager;
    /**
     * Created in addSound and holding the single ripple sample. It is static so that playSound can
     * reach it without a Context. addSound is the only place that assigns it, and onCreate calls
     * addSound.
     */
    static SoundPool soundPool;
    /**
     * Numeric identifiers for the five body systems, numbered 0 to 4. As static final int literals
     * they are compile-time constants, so Java copies their values into each class that uses them.
     * A changed number here reaches those classes only after they are recompiled.
     */
    static final int RESPIRATORY = 0;
    static final int CIRCULATORY = 1;
    static final int NERVOUS = 2;
    static final int MUSCULAR = 3;
    static final int SKELETAL = 4;
    /**
     * String names of the five systems. The crash handler uses each one as a boolean key in the
     * ThemeColor preferences, so these exact values are stored on the device. Changing a value
     * would make lookups under the new key miss flags already stored under the old one.
     */
    static final String RESPIRATORY_SYSTEM = "respiratory";
    static final String CIRCULATORY_SYSTEM = "circulatory";
    /**
     * Unlike the other four system names, this one is public, so code outside the package can use
     * it. Its value is also one of the preference keys the crash handler writes.
     */
    public static final String NERVOUS_SYSTEM = "nervous";
    static final String MUSCULAR_SYSTEM = "muscular";
    static final String SKELETAL_SYSTEM = "skeletal";
    /**
     * Web address kept as a public, non-final static, so any class may reassign it at run time,
     * and readers see whatever value was stored last. Nothing in this class reads it.
     */
    public static String linkToPurchase = "http://www.app-vendor.example/apps/humananatomyexplorer";
    public static String linkCopyright = "http://www.content-publisher.example";
    /**
     * A TrueType font file name stored as a plain string. Resolving it to an actual typeface is
     * left to the code that reads the field.
     */
    public static String fontName = "Myriad-Pro-SemiExtended-Italic_31653.ttf";
    /**
     * Two fields share one declaration, but the initialiser binds only to alphaValueinTouch, which
     * starts at 90. themeColor starts at the int default of 0 until something assigns it. Both are
     * public mutable statics.
     */
    public static int themeColor, alphaValueinTouch = 90;
    /**
     * Each transcript below is one field built from many string literals joined with +. Because
     * every part is a literal, the whole expression is a constant expression that Java folds into
     * a single string at compile time, so the splitting costs nothing at run time. Paragraphs are
     * separated with <br/><br/> tags, so showing these values as plain text would display the tags
     * literally.
     */
    public static String videoTranscriptTextSkeletal1 = "L?apparato scheletrico � "
            + "la struttura interna del corpo, "
            + "che comprende tutte le ossa e le articolazioni "
            + "che le collegano tra loro. L?apparato scheletrico "
            + "protegge i nostri organi interni, fornisce una struttura che ci permette "
            + "di stare in piedi e di muoverci, immagazzina i minerali di cui l?organismo "
            + "necessita per funzionare. La parte interna delle ossa produce le cellule "
            + "del sangue.<br/><br/>"
            + "Un corpo senza apparato scheletrico sarebbe solo un "
            + "ammasso informe di muscoli e carne.<br/><br/>"
            + "Poich� le ossa si trovano all?interno del corpo umano, lo scheletro viene "
            + "definito endoscheletro (?endo?? significa ?dentro??). "
            + "Le ossa dell?apparato scheletrico sono resistenti come l?acciaio.<br/><br/>"
            + "Lo scheletro di un neonato comprende circa 270 ossa, in prevalenza "
            + "composte di cartilagine. Con lo sviluppo, la maggior parte di queste "
            + "cartilagini si trasforma in ossa, in un processo chiamato ossificazione."
            + "<br/><br/>Inoltre, alcune delle ossa, come quelle del cranio e della colonna "
            + "vertebrale inferiore, si fondono per formare un osso singolo. In et� adulta, "
            + "lo scheletro � formato da 206 ossa.<br/><br/>"
            + "Struttura di un osso: ogni osso � costituito da un strato esterno compatto "
            + "(duro) e uno interno spugnoso. La forma di ogni "
            + "osso varia in base alla posizione e alla funzione.";
    /**
     * Line breaks between the source pieces are not part of the value, so each piece carries its
     * own space where words meet. For example, "ossa, " ends with a space before the next piece,
     * "cartilagini", begins; dropping that space would run the two words together.
     */
    public static String videoTranscriptTextSkeletal2 = "Osserviamo insieme l?apparato scheletrico in dettaglio.<br/><br/>"
            + "l?apparato scheletrico � una struttura formata da ossa, "
            + "cartilagini e legamenti che le collegano tra loro. "
            + "L?interno del corpo umano troviamo due tipi "
            + "di scheletro: scheletro assiale e scheletro appendicolare.<br/><br/>"
            + "Osserviamo insieme lo scheletro assiale. Esso comprende il cranio, l?osso ioide, "
            + "la colonna vertebrale e la gabbia toracica. Complessivamente, lo scheletro "
            + "assiale � formato da 80 ossa.<br/><br/>"
            + "Il cranio � la struttura che sostiene e "
            + "protegge gli organi responsabili di vista, "
            + "udito, gusto e olfatto. Il cranio si divide principalmente in due parti: "
            + "ossa della testa, dette anche "
            + "ossa craniche, e ossa facciali. Il cranio � composto da 22 ossa che includono 8 ossa craniche e 14 ossa "
            + "facciali. Tutte le ossa del cranio sono ossa piatte unite da articolazioni fisse: in questo modo "
            + "proteggono il cervello. La base del cranio consta di un?apertura attraverso "
            + "la quale il midollo allungato del cervello passa come midollo spinale.<br/><br/>"
            + "La colonna vertebrale, o spina dorsale, � a forma di ?S?? e si compone di 33 "
            + "vertebre disposte in sequenza una sopra l?altra. La colonna "
            + "vertebrale � suddivisa in 5 regioni: cervicale con 7 "
            + "vertebre, toracica con 12 vertebre, lombare con 5 vertebre, sacrale con 5 vertebre "
            + "e coccigea con 4 vertebre. Le cinque ossa sacrali sono fuse insieme in un singolo "
            + "osso, cos� come le quattro ossa coccigee.<br/><br/>"
            + "Dunque, in totale si contano 33 vertebre.<br/><br/>"
            + "La cavit� toracica comprende tre diversi tipi di ossa: sterno, colonna "
            + "vertebrale e costole.<br/><br/>"
            + "Lo sterno � un osso situato nella porzione anteriore della "
            + "cavit� toracica, mentre la colonna vertebrale o spina "
            + "dorsale si colloca nella parte posteriore della cavit� toracica.<br/><br/>"
            + "Sia lo sterno che la colonna vertebrale sono collegati da ogni lato tramite "
            + "le costole. In questo modo formano la gabbia toracica, che si compone "
            + "di 12 paia di costole. Ogni costola si collega alla colonna vertebrale.<br/><br/>"
            + "Le costole sono di tre tipi: costole vere, costole false e costole "
            + "fluttuanti. Le prime sette costole della gabbia toracica si uniscono direttamente "
            + "allo sterno e sono chiamate costole vere. L?8a, la 9a e la 10a sono chiamate "
            + "costole false e non sono collegate direttamente allo sterno, ma alla cartilagine "
            + "della costola posta al di sopra di ognuna di esse. L?11a e 12a sono definite costole fluttuanti, "
            + "poich� non si legano allo sterno restando libere. Adesso osserviamo "
            + "lo scheletro appendicolare. Esso � formato dalle "
            + "ossa degli arti e da cintura pelvica e cingolo scapolare, per un totale "
            + "di 126 ossa.<br/><br/>"
            + "Le ossa delle braccia, o arti superiori, sono: omero, radio, ulna, "
            + "ossa carpali (ossa del polso), per un totale di 8, metacarpi (ossa del "
            + "palmo), per un totale di 5, e falangi per un totale di "
            + "14.<br/><br/>"
            + "Le ossa delle gambe, o arti inferiori, sono: femore (osso della "
            + "coscia), che � il pi� lungo, tibia, perone e ossa tarsali "
            + "(ossa della caviglia), per un totale di 7, metatarsi per un totale di 5, e "
            + "falangi per un totale di 14.<br/><br/>"
            + "Un osso a forma di tazza chiamato rotula copre il ginocchio anteriormente. "
            + "La rotula � conosciuta anche come patella.<br/><br/>"
            + "Le ossa del cingolo scapolare e quelle della cintura pelvica si dividono in due "
            + "parti e hanno la funzione di collegare, rispettivamente, gli arti superiori e quelli "
            + "inferiori con lo scheletro assiale.<br/><br/>"
            + "Ciascuna met� del cingolo "
            + "scapolare � formata da una clavicola e una scapola. La scapola � un grande osso "
            + "piatto triangolare situato nella parte dorsale del torace, tra la seconda e la settima "
            + "costola. Sotto l?acromion, una depressione chiamata cavit� glenoidea si collega alla testa "
            + "dell?omero, andando a formare l?articolazione della spalla. La "
            + "clavicola � un osso lungo e sottile con due curvature.<br/><br/>"
            + "La cintura pelvica presenta due ossa coxali. Ognuna di esse � formata dall?unione "
            + "di altre ossa, ovvero ileo, ischio e pube. Una cavit� chiamata acetabolo si trova nel "
            + "punto in cui queste ossa si uniscono ed � collegata al femore. Le due met� "
            + "della cintura pelvica si incontrano anteriormente formando la sinfisi pubica, che "
            + "contiene cartilagine fibrosa. Il bacino maschile differisce da quello femminile "
            + "per la sua forma stretta e l?angolo di sinfisi.";
    /**
     * Short introductory muscular transcript. It uses <br/> breaks but no <b> headings, unlike the
     * second muscular text.
     */
    public static String videoTranscriptTextMuscular1 = "L?apparato muscolare fornisce potenza motoria a tutti i movimenti del corpo. "
            + "Esso si compone di tessuti specifici chiamati tessuti muscolari.<br/><br/>"
            + "I muscoli hanno la capacit� di contrarsi per dare forza ai movimenti del "
            + "corpo.<br/><br/>"
            + "I muscoli costituiscono circa il 40-50% del peso corporeo di un adulto. "
            + "Essi possiedono propriet� specifiche come eccitabilit�, contrattilit�, estensibilit� "
            + "ed elasticit�.<br/><br/>"
            + "I muscoli generano non solo i movimenti che sono sotto il controllo della "
            + "nostra volont� e che possiamo vedere e percepire, ma anche quei movimenti che sono responsabili "
            + "di attivit� come respirazione, digestione degli alimenti, pompaggio del "
            + "sangue etc.";
    /**
     * Mixes <b> headings with <br/> breaks. The first heading is followed by a single <br/>, and
     * the skeletal-muscle heading by two, so the gap shown after each heading differs.
     */
    public static String videoTranscriptTextMuscular2 = "<b>TIPI DI MUSCOLO</b><br/>"
            + "I muscoli vengono classificati in base a criteri diversi, vale a dire la "
            + "posizione, l?aspetto e la natura delle attivit� che regolano. In base alla loro "
            + "ubicazione, i muscoli possono essere suddivisi in: muscoli scheletrici, muscoli "
            + "viscerali e muscoli cardiaci.<br/><br/>"
            + "Innanzitutto, osserviamo insieme i muscoli scheletrici. Essi sono strettamente "
            + "correlati con le ossa del corpo. Al microscopio sembrano formati da "
            + "strisce e, dunque, sono chiamati anche muscoli striati. Sono "
            + "conosciuti anche come muscoli volontari, poich� la loro attivit� � sotto il "
            + "controllo volontario del sistema nervoso. I muscoli scheletrici sono soprattutto "
            + "responsabili di azioni locomotorie e cambi di postura del corpo.<br/><br/>"
            + "Il secondo tipo di muscoli � costituito dai muscoli viscerali. Si "
            + "trovano nelle pareti interne degli organi cavi viscerali, come il "
            + "canale alimentare, il tratto riproduttivo, etc. Non presentano alcuna "
            + "striatura; al contrario risultano lisci. Pertanto, essi sono chiamati muscoli "
            + "lisci o muscoli non striati. Questi muscoli non sono sotto il controllo volontario "
            + "del sistema nervoso e sono quindi detti anche muscoli involontari.<br/><br/>"
            + "Ad esempio, contribuiscono al passaggio del cibo attraverso il tratto digerente, o "
            + "a quello dei gameti attraverso il tratto genitale.<br/><br/>"
            + "I muscoli cardiaci sono quelli legati al cuore. Per formare un muscolo "
            + "cardiaco occorrono molte cellule muscolari ramificate. I muscoli cardiaci "
            + "sono striati. Poich� il sistema nervoso non controlla direttamente la loro "
            + "attivit�, i muscoli cardiaci sono muscoli involontari.<br/><br/>"
            + "<b>MUSCOLI SCHELETRICI</b><br/><br/>"
            + "Osserviamo insieme i principali muscoli scheletrici del corpo umano. Questi "
            + "includono: pettorali, bicipiti, glutei, tendini del ginocchio, polpacci, "
            + "quadricipiti e tricipiti.<br/><br/>"
            + "I muscoli pettorali si trovano su ciascun lato della parte superiore "
            + "del torace. Spesso, quando i ragazzi raggiungono la pubert�, i loro pettorali "
            + "diventano pi� grandi. Molti atleti e culturisti hanno pettorali molto "
            + "sviluppati, talvolta anche troppo.<br/><br/>"
            + "Quando fai forza con il braccio, metti in tensione il bicipite. Se, "
            + "invece, lo contrai, puoi osservare il muscolo spingere verso l?alto sotto "
            + "la pelle. I quadricipiti sono i muscoli che si trovano nella parte anteriore "
            + "della coscia. Molte persone che corrono, vanno in bicicletta, o praticano sport "
            + "a livello agonistico sviluppano quadricipiti grandi e forti.<br/><br/>"
            + "E quando ti siedi? Ti appoggi sui glutei, i muscoli che "
            + "si trovano sotto la pelle e il grasso nel tuo didietro!<br/><br/>"
            + "Osserviamo insieme la struttura e il meccanismo di contrazione dei muscoli "
            + "scheletrici. Ogni muscolo scheletrico del nostro corpo � costituito da una "
            + "serie di fasci muscolari, o fascetti, tenuti insieme da uno strato di tessuto connettivale "
            + "fatto di collagene, chiamato fascia. Ciascun fascio muscolare contiene un "
            + "certo numero di fibre muscolari. Ogni fibra muscolare, a sua volta, � rivestita "
            + "da una membrana plasmatica chiamata sarcolemma che racchiude il sarcoplasma. "
            + "La fibra muscolare � un sincizio, cio� la fusione di due o pi� cellule "
            + "tra loro, poich� il sarcoplasma contiene molti nuclei. Il reticolo endoplasmatico delle "
            + "fibre muscolari immagazzina ioni di calcio.<br/><br/>"
            + "La fibra muscolare presenta un gran numero di filamenti disposti in parallelo "
            + "nel sarcoplasma, chiamati mio filamenti o miofibrille. Ogni miofibrilla presenta bande chiare e scure alternate. "
            + "Questo aspetto striato � dovuto allo schema di distribuzione di due importanti proteine: actina "
            + "e miosina. Le bande chiare sono imputabili alla presenza di actina e sono note come bande I "
            + "o bande isotrope. Le bande scure, invece, sono dovute alla presenza di miosina "
            + "e sono chiamate bande A o bande anisotrope.<br/><br/>"
            + "Entrambe le proteine sono organizzate come strutture astiformi, parallele l?una "
            + "all?altra e all?asse longitudinale delle miofibrille. I filamenti di actina sono "
            + "pi� sottili rispetto ai filamenti di miosina, perci� vengono chiamati rispettivamente "
            + "filamenti sottili e filamenti spessi.";
    public static String videoTranscriptTextMuscular3 = "";
    /**
     * The longest nervous-system transcript, organised into <b> sections for the brain, its three
     * divisions, the spinal cord, the neuron, and the autonomic and somatic systems. Apostrophes
     * appear as plain ' characters inside the double-quoted literals, which Java accepts without
     * escaping.
     */
    public static String videoTranscriptTextNervous1 = "Il sistema nervoso e' costituito da una rete complessa di cellule nervose dette neuroni. "
            + "Essi trasportano messaggi da e verso il cervello e il midollo spinale alle varie parti del corpo. "
            + "Insieme controllano ogni momento della nostra vita quotidiana: dalla respirazione, al battito delle "
            + "ciglia, ai movimenti del corpo e aiutano la memoria.<br/><br/>"
            + "Il sistema nervoso comprende il Sistema nervoso centrale e il Sistema nervoso periferico. "
            + "Il primo e' costituito dal cervello e dal midollo spinale. Il Sistema Nervoso Periferico, invece, � formato "
            + "da nervi e gangli e dal sistema nervoso autonomo. I nervi sono cordicelle cilindriche formate "
            + "da neuroni che innervano diverse parti del corpo. I gangli sono strutture tondeggianti, ovvero insiemi "
            + "di neuroni esterni al sistema nervoso centrale.<br/><br/>"
            + "Il sistema nervoso e' diviso in due parti principali: il sistema nervoso centrale e il sistema nervoso periferico. "
            + "Il primo � costituito a sua volta dal cervello e dal midollo spinale. Il sistema nervoso periferico, "
            + "invece, si suddivide in sistema nervoso autonomo e sistema nervoso somatico.<br/><br/>"
            + "<b>Cervello:</b><br/>"
            + "Il cervello e' un organo rugoso morbido, che si trova all'interno del cranio. Esso e' ricoperto "
            + "da meningi craniche costituite da uno strato esterno chiamato Dura madre, uno strato intermedio "
            + "chiamato Aracnoide e un sottilissimo strato interno chiamato Pia Madre. "
            + "Il cervello si compone di tre parti:<br/>"
            + "? Prosencefalo<br/>"
            + "? Mesencefalo<br/>"
            + "? Rombencefalo<br/><br/>"
            + "<b>Prosencefalo</b><br/>"
            + "Il prosencefalo e' costituito da telencefalo, talamo e ipotalamo. Il telencefalo "
            + "costituisce la parte principale del cervello umano. Una profonda fenditura "
            + "divide il telencefalo longitudinalmente in due met�: emisfero cerebrale destro "
            + "e sinistro. Entrambi gli emisferi sono collegati da un tratto di fibre nervose "
            + "chiamato corpo calloso. Lo strato di cellule (neuroni) che "
            + "ricopre l'emisfero cerebrale e' noto come corteccia cerebrale. Essa e' "
            + "chiamata anche materia grigia per il suo colorito grigiastro. Le "
            + "fibre dei tratti nervosi sono coperte di guaina mielinica, che costituisce la parte interna dell'emisfero "
            + "cerebrale. Esse conferiscono un aspetto bianco opaco allo strato che, quindi, e' "
            + "noto come materia bianca. Il telencefalo avvolge una struttura chiamata talamo: "
            + "un importante centro di coordinamento dei segnali sensoriali e motori. Alla base del talamo troviamo "
            + "un'altra parte molto importante del cervello: l'ipotalamo. Esso racchiude "
            + "una serie di centri che controllano la temperatura corporea e "
            + "lo stimolo della fame e della sete. La cavit� all?interno dell'emisfero "
            + "cerebrale si chiama ventricolo laterale. Un'altra cavit� si trova tra i due "
            + "talami ed e' nota come terzo ventricolo.<br/><br/>"
            + "<b>Mesencefalo</b><br/>"
            + "Il mesencefalo si trova tra talamo / ipotalamo, che si trovano nel prosencefalo, "
            + "e ponte, che si trova nel rombencefalo. Un canale denominato acquedotto "
            + "cerebrale passa attraverso il mesencefalo, collegando il terzo ventricolo al "
            + "quarto (situato nel rombencefalo). La parte dorsale del mesencefalo si compone "
            + "principalmente di quattro rigonfiamenti rotondi (o lobi) chiamati tubercoli quadrigemini. Il mesencefalo "
            + "e il rombencefalo formano il tronco cerebrale.<br/><br/>"
            + "<b>Rombencefalo</b><br/>"
            + "Il rombencefalo comprende: ponte, cervelletto (chiamato anche piccolo "
            + "cervello) e bulbo dell?encefalo (noto anche come midollo allungato). "
            + "Il ponte � costituito da tratti di fibre che interconnettono [Parola leggermente spezzata: "
            + "?inter-breve pausa-connettono??] diverse regioni del cervello. Il cervelletto ha una superficie molto "
            + "involuta per fornire spazio aggiuntivo a un maggior numero di neuroni. "
            + "Il bulbo dell?encefalo e' collegato al midollo spinale e racchiude centri "
            + "che controllano respirazione, riflessi cardiovascolari e secrezioni "
            + "gastriche. La cavita' nel rombencefalo e' chiamata quarto "
            + "ventricolo.<br/><br/>"
            + "<b>Midollo spinale</b><br/>"
            + "Il midollo spinale e' una struttura simile a un lungo tubo, che "
            + "si estende dal cervello. Si compone di una serie di 31 segmenti, da "
            + "ognuno dei quali si diparte una coppia di nervi spinali. I "
            + "nervi motori e quelli sensoriali si trovano nel midollo spinale.<br/><br/>"
            + "<b>Neurone</b><br/>"
            + "Un neurone e' una struttura microscopica composta da tre parti "
            + "principali: corpo cellulare, dendriti e assoni. Il corpo "
            + "cellulare contiene citoplasma con organelli cellulari tipici e alcuni "
            + "organismi granulari chiamati zolle di Nissl. Le fibre corte "
            + "che si ramificano ripetutamente e sporgono dal corpo cellulare sono "
            + "chiamate dendriti. Queste fibre trasmettono impulsi al corpo "
            + "cellulare. L'assone e' una fibra lunga, la cui estremit� "
            + "distale e' ramificata. Ogni ramo termina con una struttura "
            + "simile a un bulbo: il bottone sinaptico, dotato di vescicole "
            + "sinaptiche che contengono sostanze chimiche chiamate neurotrasmettitori. Gli assoni "
            + "trasmettono impulsi nervosi dal corpo cellulare a una sinapsi, "
            + "o a una giunzione neuro-muscolare. Esistono due tipi di "
            + "assoni: mielinici e amielinici. Le fibre nervose mieliniche presentano "
            + "una guaina di mielina intorno all?assone, mentre quelle amieliniche non "
            + "possiedono tale guaina. Le fibre nervose mieliniche si trovano "
            + "in nervi spinali e cranici, mentre quelle amieliniche si "
            + "trovano comunemente nei sistemi nervoso autonomo e somatico.<br/><br/>"
            + "<b>Sistema nervoso autonomo</b><br/>"
            + "Il sistema nervoso autonomo agisce sui nervi degli organi interni, su "
            + "cui l'uomo non ha alcun controllo cosciente. Regola il battito cardiaco, "
            + "la digestione, la respirazione (tranne quella volontaria) e cosi' via.<br/><br/>"
            + "<b>Sistema nervoso somatico</b><br/>"
            + "Il sistema nervoso somatico e' costituito da fibre nervose periferiche che "
            + "raccolgono informazioni sensoriali (sensazioni) dagli organi periferici (distanti) e "
            + "le trasportano fino al sistema nervoso centrale.";
    /**
     * Reflex-action transcript headed by a <b> title. Like the others it is fixed at compile time,
     * so the wording changes only by editing this literal.
     */
    public static String videoTranscriptTextNervous2 = "<b>LE AZIONI RIFLESSE</b><br/>"
            + "Conosci la parola ?Riflesso?? Conosci il significato di ?Azione Riflessa?? Bene. "
            + "Si tratta di un'azione che eseguiamo inconsciamente in risposta ad uno stimolo. Cio' richiede "
            + "il coinvolgimento di una parte del sistema nervoso centrale (SNC).<br/><br/>"
            + "Alcuni esempi di azioni riflesse: allontanare velocemente la mano da una fiamma, "
            + "chiudere gli occhi o sbattere le ciglia quando qualcosa si avvicina rapidamente al viso.<br/><br/>"
            + "Scopriamo in dettaglio come avviene.<br/><br/>"
            + "Poiche' l'azione riflessa avviene per lo piu' in situazioni di pericolo o emergenza, si verifica in modo "
            + "piu' semplice rispetto al processo di pensiero normale.<br/><br/>"
            + "Di solito, molti impulsi provenienti dai vari neuroni interagiscono in modo articolato per farci "
            + "pensare.<br/><br/>"
            + "Quando ci avviciniamo a una fiamma, invece di pensare coscientemente al dolore, alla "
            + "possibilita' di bruciarci e quindi di decidere di spostare la mano, reagiamo di riflesso senza pensare, "
            + "o senza avere il controllo delle nostre reazioni.<br/><br/>"
            + "I nervi che rilevano il calore si connettono ai nervi che muovono i muscoli in modo "
            + "piu' semplice, affinch� il processo di rilevazione del segnale, o input, e la risposta ad esso "
            + "tramite reazione siano molto rapidi. Tale connessione e' comunemente chiamata arco riflesso.<br/><br/>"
            + "L'arco riflesso si forma nel fascio di midollo spinale compreso tra i nervi "
            + "in ingresso e in uscita nel punto in cui si incontrano inizialmente. Poiche' tutti "
            + "i nervi si incontrano nel fascio, l'input di informazioni va anche a raggiungere il cervello. "
            + "Gli archi riflessi si creano anche negli animali, perche' il loro processo di pensiero "
            + "non e' abbastanza rapido. Molti animali, infatti, possiedono poco o nulla della rete neuronale complessa "
            + "necessaria per pensare razionalmente.<br/><br/>"
            + "Il percorso del riflesso contiene almeno un recettore chiamato neurone afferente e un eccitatore "
            + "chiamato neurone efferente disposti in serie. Il neurone afferente riceve il segnale "
            + "da un organo sensoriale e trasmette l'impulso tramite una radice del nervo "
            + "dorsale nel SNC. In seguito, il neurone efferente trasporta i segnali dal SNC agli "
            + "effettori.<br/><br/>"
            + "Anche se sono le reti neuronali complesse ad essere coinvolte nel processo di pensiero, gli "
            + "archi riflessi sono piu' efficaci per ottenere risposte rapide.";
    /**
     * The shortest nervous transcript: a single paragraph with no HTML tags, so it reads the same
     * whether or not the viewer interprets markup.
     */
    public static String videoTranscriptTextNervous3 = "Gli organi sensoriali rilevano ogni cambiamento intorno a noi e inviano opportuni "
            + "segnali al sistema nervoso centrale, in cui tutti gli input vengono elaborati e analizzati. Tali "
            + "segnali sono quindi inviati in differenti parti / centri del "
            + "cervello. Ecco come percepiamo i cambiamenti che avvengono nell?ambiente intorno "
            + "a noi.";
    /**
     * Vision-mechanism text. It has a <b> title and one <br/>, then three paragraphs divided by
     * <br/><br/>.
     */
    public static String videoTranscriptTextNervous4 = "<b>Meccanismo della vista </b><br/>"
            + "La luce compresa nella lunghezza d?onda visibile viene assorbita dalla retina "
            + "attraverso la cornea e il cristallino, generando potenziali (impulsi) nei coni e "
            + "bastoncelli.<br/><br/>"
            + "I composti fotosensibili (fotopigmenti) nell?occhio sono costituiti da opsina "
            + "(una proteina) e retinaldeide (un?aldeide della vitamina A). La luce "
            + "innesca il processo di dissociazione della retinaldeide dall?opsina, portando a "
            + "cambiamenti nella struttura di quest?ultima. A sua volta, ci� provoca "
            + "alterazioni alla permeabilit� della membrana.<br/><br/>"
            + "Di conseguenza, nelle cellule visive si generano differenze di potenziale che producono "
            + "un segnale. Tale segnale crea potenziali d?azione nelle cellule gangliari attraverso "
            + "le cellule bipolari. Questi potenziali d?azione (impulsi) vengono trasmessi dai nervi "
            + "ottici all?area della corteccia visiva del cervello, dove vengono analizzati e "
            + "l?immagine formata sulla retina viene riconosciuta in base alla memoria "
            + "e all?esperienza.";
    /**
     * Hearing-mechanism text. After its <b> title and one <br/>, the body is one paragraph with no
     * further tags.
     */
    public static String videoTranscriptTextNervous5 = "<b>Meccanismo dell?udito</b><br/>"
            + "L?orecchio esterno riceve le onde sonore e le indirizza verso il "
            + "timpano. Il timpano vibra in risposta a tali onde e le "
            + "vibrazioni vengono trasmesse attraverso gli ossicini dell?orecchio (martello, incudine e "
            + "staffa) alla finestra ovale. Attraverso la finestra ovale, le vibrazioni "
            + "passano poi al fluido della coclea, dove generano onde nella linfa. "
            + "Tali onde creano un?increspatura nella membrana basilare. Questi movimenti della "
            + "membrana basilare piegano le cellule ciliate, premendole contro la membrana tettoria. Di "
            + "conseguenza, gli impulsi nervosi vengono generati nei neuroni afferenti associati, per "
            + "poi essere trasmessi dalle fibre afferenti alla corteccia uditiva del "
            + "cervello tramite i nervi acustici. Qui essi vengono analizzati e il suono "
            + "viene riconosciuto.";
    /**
     * Eye-structure text. It uses the same layout as the mechanism texts: a <b> title with a
     * single <br/>, then paragraphs divided by <br/><br/>.
     */
    public static String videoTranscriptTextNervous6 = "<b>Occhio</b><br/>"
            + "I nostri occhi si trovano accoppiati in due cavit� del cranio denominate "
            + "orbite.<br/><br/>"
            + "Il bulbo oculare di un adulto � una struttura quasi sferica, la cui parete "
            + "si compone di tre strati.<br/><br/>"
            + "Quello esterno � costituito da un tessuto connettivo denso e si chiama "
            + "sclera. La porzione di strato anteriore � chiamata cornea. Lo strato "
            + "intermedio di colore bluastro, invece, si chiama coroide e contiene molti "
            + "vasi sanguigni. Questo strato � sottile sui due terzi posteriori del bulbo "
            + "oculare, ma si ispessisce nella parte anteriore fino a formare il corpo "
            + "ciliare. Il corpo ciliare prosegue in avanti creando una struttura "
            + "pigmentata e opaca chiamata iride, ovvero la parte colorata visibile "
            + "dell?occhio.<br/><br/>"
            + "Il bulbo oculare contiene una lente cristallina trasparente (il cristallino), "
            + "mantenuta in posizione da legamenti collegati al corpo ciliare. Davanti "
            + "alla lente, la fessura circondata dall?iride si chiama pupilla. "
            + "Il diametro della pupilla � regolato dalle fibre muscolari dell?iride. Lo "
            + "strato interno � la retina e contiene, a sua volta, tre strati di "
            + "cellule disposte dall?interno all?esterno in quest?ordine: cellule "
            + "gangliari, cellule bipolari e fotorecettori.<br/><br/>"
            + "Esistono due tipi di cellule visive: i coni e i bastoncelli. Tali "
            + "cellule contengono proteine fotosensibili chiamate fotopigmenti. La visione "
            + "diurna (fotopica) e quella dei colori sono funzioni dei coni, mentre la visione notturna (scotopica) � funzione "
            + "dei bastoncelli. Questi ultimi contengono una proteina rosso porpora chiamata rodopsina, o porpora visiva, "
            + "che a sua volta contiene un derivato della vitamina A. Possiamo osservare tre tipi di coni "
            + "e fotopigmenti che reagiscono rispettivamente alla luce rossa, verde e "
            + "blu. La percezione dei diversi colori deriva dalle varie combinazioni di tali "
            + "coni e fotopigmenti. Quando questi stessi coni vengono stimolati in egual "
            + "misura, si crea la percezione della luce bianca.<br/><br/>"
            + "I nervi ottici partono dall?occhio e i vasi retinici vi arrivano all?incirca "
            + "a met� del polo posteriore del bulbo oculare. I fotorecettori non "
            + "sono presenti in questa regione che, quindi, � chiamata punto cieco.<br/><br/>"
            + "Nel polo posteriore dell?occhio, di lato al punto cieco, troviamo la macula: "
            + "una zona pigmentata giallastra che presenta una leggera depressione centrale "
            + "chiamata fovea. La fovea � una piccola porzione della retina con un?elevata "
            + "concentrazione di coni. � il punto in cui l?acuit� visiva (risoluzione) "
            + "� maggiore. Lo spazio tra la cornea e il cristallino viene chiamato camera anteriore e "
            + "contiene un liquido sottile chiamato umor acqueo. La camera posteriore, invece, "
            + "� la zona compresa tra il cristallino e la retina, riempita "
            + "da una massa gelatinosa trasparente, chiamata corpo vitreo.";
    /**
     * Ear-structure text, the last nervous transcript. Its layout matches the eye text, so the two
     * render with the same spacing under an HTML-aware view.
     */
    public static String videoTranscriptTextNervous7 = "<b>L?Orecchio</b><br/>"
            + "Le orecchie svolgono due funzioni percettive: quella uditiva e quella di mantenimento "
            + "dell?equilibrio.<br/><br/>"
            + "A livello anatomico, l?orecchio pu� essere suddiviso in tre sezioni principali: orecchio "
            + "esterno, orecchio medio e orecchio interno.<br/><br/>"
            + "L?orecchio esterno � formato dalla pinna e dal condotto uditivo esterno "
            + "(canale).<br/><br/>"
            + "La pinna raccoglie le vibrazioni che producono i suoni nell?aria (onde sonore). "
            + "Il condotto uditivo esterno si sviluppa verso l?interno fino alla membrana timpanica "
            + "(timpano). La pelle della pinna e del condotto uditivo presentano peli "
            + "molto sottili e ghiandole sebacee secernenti cera. La membrana timpanica, "
            + "invece, � composta da tessuti connettivi coperti di pelle "
            + "all?esterno e di mucose all?interno.<br/><br/>"
            + "L?orecchio medio contiene una catena formata da tre ossicini "
            + "chiamati martello, incudine e staffa. Il martello � collegato alla membrana timpanica e "
            + "la staffa � legata alla finestra ovale della coclea. Gli ossicini "
            + "aumentano l?efficienza di trasmissione delle onde sonore fino all?orecchio interno. "
            + "La tromba di Eustachio collega la cavit� dell?orecchio medio alla "
            + "faringe e contribuisce a equalizzare la pressione su entrambi i lati "
            + "del timpano.<br/><br/>"
            + "L?orecchio interno � formato dal labirinto, a sua volta costituito "
            + "da due parti: labirinto osseo e labirinto membranoso. Il primo consta "
            + "di una serie di canali pieni di fluido (perilinfa) che circondano "
            + "il labirinto membranoso, al cui interno troviamo un liquido noto "
            + "come endolinfa. La porzione a spirale del labirinto � denominata "
            + "coclea. Le membrane che costituiscono la coclea, quella di Reissner e quella "
            + "basilare, dividono la perilinfa circostante, contenuta nel labirinto osseo, "
            + "in scala vestibolare e scala timpanica.<br/><br/>"
            + "Lo spazio all?interno della coclea, chiamato scala media, � pieno "
            + "di endolinfa. Alla base della coclea, la scala vestibolare termina con "
            + "la finestra ovale, mentre la scala timpanica termina con la finestra rotonda che "
            + "si apre verso l?orecchio medio.<br/><br/>"
            + "L?organo del Corti e' una struttura situata sulla membrana basilare "
            + "che contiene cellule ciliate, le quali agiscono come recettori uditivi. "
            + "La base della cellula ciliata � a stretto contatto con le fibre nervose "
            + "afferenti. Un gran numero di processi vengono proiettati dalla parte apicale (stereociglia) "
            + "di ogni cellula ciliata. Sopra le file di cellule ciliate "
            + "si trova una membrana elastica sottile, chiamata membrana tettoria.<br/><br/>"
            + "L?orecchio interno contiene anche un sistema complesso che prende il nome "
            + "di apparato vestibolare, situato sopra la coclea. L'apparato vestibolare � composto "
            + "da tre canali semicircolari e dall?organo otolitico, a sua volta costituito "
            + "da sacculo e utricolo. Ogni canale semicircolare giace in un piano diverso e "
            + "forma un angolo retto con un altro. I canali membranosi sono immersi nella perilinfa "
            + "dei canali ossei.<br/><br/>"
            + "La base dei canali ha un aspetto rigonfio e prende il nome di "
            + "ampolla, contenente una cresta sporgente chiamata cresta ampollare con cellule "
            + "ciliate. Anche sacculo e utricolo contengono una cresta sporgente, chiamata macula. "
            + "Cresta e macula sono i recettori specifici dell?apparato vestibolare, responsabile "
            + "del mantenimento di equilibrio e postura del corpo.";
    /**
     * Circulatory overview transcript: plain paragraphs split by <br/><br/>, with no <b> headings.
     * The figures it states are narrative text and are not used in any calculation in this class.
     */
    public static String videoTranscriptTextCirculatory = "L?apparato circolatorio � formato "
            + "dal cuore e dai vasi sanguigni.<br/><br/>"
            + "Il cuore � un organo muscolare cavo che pompa il sangue in tutto "
            + "il corpo utilizzando un sistema chiuso di tubi, denominati vasi "
            + "sanguigni.<br/><br/>"
            + "I vasi sanguigni si trovano quasi in ogni parte del corpo.<br/><br/>"
            + "Se disposti in fila indiana, essi si estenderebbero per "
            + "circa 161.000 chilometri.<br/><br/>"
            + "In condizioni normali, il cuore batte 70-75 volte in un "
            + "minuto, ovvero a una media di 72 battiti al minuto.<br/><br/>"
            + "In soli 30 secondi, il sangue circola attraverso tutto il corpo "
            + "e raggiunge ognuna delle migliaia di miliardi di cellule "
            + "che lo compongono.";
    /**
     * Heart-structure text with <b> tags inline around terms as well as on the title. The value
     * ends with two spaces after the final sentence; they are part of the string and count in any
     * whitespace-sensitive comparison or length.
     */
    public static String videoHeartStructureTranscriptTextCirculatory = "<b>STRUTTURA</b><br/>"
            + "Il cuore si trova all?interno della cavit� toracica, tra i due polmoni, "
            + "leggermente inclinato verso sinistra. Ha le dimensioni di un pugno chiuso "
            + "ed � rivestito da una doppia parete membranosa, il pericardio, che "
            + "contiene il liquido pericardico. Il cuore � diviso in quattro cavit�: "
            + "due cavit� superiori, chiamate atrio destro e atrio sinistro, e due cavit� "
            + "inferiori, chiamate ventricolo destro e ventricolo sinistro.<br/><br/>"
            + "Il setto interventricolare separa i ventricoli destro e sinistro, mentre il setto "
            + "interatriale separa gli atri destro e sinistro.<br/><br/>"
            + "Quattro valvole unidirezionali controllano il flusso di sangue "
            + "in entrata e in uscita dalle cavit�.<br/><br/>"
            + "? La valvola tricuspide regola il flusso di sangue dall?atrio destro al ventricolo "
            + "destro.<br/><br/>"
            + "? La valvola mitrale regola il flusso di sangue dall?atrio sinistro al ventricolo "
            + "sinistro.<br/><br/>"
            + "? La valvola polmonare regola il flusso di sangue dal ventricolo destro al tronco "
            + "polmonare, che si immette nei polmoni.<br/><br/>"
            + "? La valvola aortica regola il flusso di sangue dal ventricolo sinistro all?aorta.<br/><br/>"
            + "L?aorta nasce dal ventricolo sinistro e si ramifica nelle arterie, mentre le vene convergono "
            + "a formare la vena cava superiore e la vena cava inferiore, che svolgono la funzione di "
            + "trasporto del sangue deossigenato nell?atrio destro.<br/><br/>"
            + "Il tronco polmonare si origina dal ventricolo destro, si divide in arteria polmonare destra e "
            + "sinistra e raggiunge i polmoni corrispondenti. Da ciascun polmone nascono due vene polmonari; "
            + "dunque, quattro vene polmonari raggiungono l?atrio sinistro.<br/><br/>"
            + "Il <b>nodo seno-atriale</b> (NSA) � una piccola regione auto-ritmica nella parete dell?atrio destro. Esso funge da "
            + "pacemaker naturale del cuore. Il <b>nodo atrio-ventricolare</b> (NAV) � un piccolo fascio di cellule specializzate "
            + "situate all?incrocio tra atri e ventricoli. � l?unico punto da cui un potenziale d?azione che si "
            + "origina nel NSA pu� diffondersi ai ventricoli.<br/><br/>"
            + "Il <b>fascio di His</b> � un tratto di cellule specializzate che si origina "
            + "nel NAV e trasmette rapidamente un potenziale d?azione lungo il setto interventricolare del "
            + "cuore. Le <b>fibre di Purkinje</b> si estendono dal fascio di His e trasmettono rapidamente un "
            + "potenziale d?azione attraverso i muscoli ventricolari del cuore.  ";
    /**
     * Heart-function text. Whole paragraphs sit on single source lines, so some literals here are
     * long. Each phase sub-heading is a <b> line followed by a single <br/>.
     */
    public static String videoHeartFunctionTranscriptTextCirculatory = "<b>FUNZIONE</b><br/>"
            + "Vena cava superiore e vena cava inferiore trasportano il sangue deossigenato all?atrio destro da tutte le "
            + "parti del corpo.<br/><br/>"
            + "Dall?atrio destro, il sangue passa al ventricolo destro tramite la valvola tricuspide. Attraverso la contrazione ventricolare destra, il sangue viene pompato nelle arterie polmonari e raggiunge i polmoni "
            + "per l?ossigenazione.<br/><br/>"
            + "Il sangue ossigenato passa cos� attraverso le quattro vene polmonari, raggiunge l?atrio sinistro e, successivamente, il ventricolo sinistro. L?aorta trasporta il sangue ossigenato dal ventricolo sinistro a tutte le parti del corpo.<br/><br/>"
            + "Il ciclo cardiaco � l?insieme di eventi che si verificano in un battito cardiaco completo. In questo lasso di tempo, sia gli atri che i ventricoli si contraggono e rilassano.<br/><br/>"
            + "Il tempo medio necessario per completare un ciclo cardiaco � di circa 0,8 secondi: 0,3 secondi di sistole e 0,5 secondi di diastole.<br/><br/>"
            + "Il ciclo cardiaco si divide in quattro fasi: esaminiamole in dettaglio.<br/><br/>"
            + "<b>Diastole precoce</b><br/>"
            + "La diastole � il periodo di rilassamento delle cavit� cardiache. In diastole precoce, le valvole bicuspide e tricuspide si aprono a causa della pressione esercitata su entrambi i ventricoli. In questo modo, il sangue si riversa nei ventricoli.<br/><br/>"
            + "<b>Telediastole</b><br/>"
            + "In questa fase, le valvole mitrale e tricuspide sono aperte, mentre le valvole aortica e polmonare sono chiuse. La pressione nei ventricoli resta bassa, pertanto il sangue riempie i ventricoli.<br/><br/>"
            + "<b>Sistole atriale</b><br/>"
            + "Il NSA genera un potenziale d?azione che stimola entrambi gli atri a contrarsi simultaneamente. Tale contrazione fa s� che altro sangue affluisca ai ventricoli. Tuttavia, il 70% del riempimento ventricolare si verifica passivamente durante la diastole.<br/><br/>"
            + "<b>Sistole ventricolare</b><br/>"
            + "All?inizio della sistole ventricolare, le valvole mitrale e tricuspide si chiudono. In questa fase, le valvole aortica e polmonare si aprono provocando un?eiezione ventricolare, che comporta l?efflusso di circa 70-90 millilitri di sangue dal ventricolo sinistro, che prende il nome di gittata sistolica.<br/><br/>"
            + "La gittata sistolica moltiplicata per la frequenza cardiaca d� la gittata cardiaca. Pertanto, la gittata cardiaca pu� essere definita come il volume di sangue pompato da ciascun ventricolo al minuto, che in un individuo sano corrisponde in media a 5 litri.<br/><br/>"
            + "Durante ogni ciclo cardiaco vengono prodotti due suoni distinti, che si possono ascoltare utilizzando uno stetoscopio. Il primo suono (lub) � associato alla chiusura delle valvole tricuspide e bicuspide, mentre il secondo (dub) � associato alla chiusura delle valvole semilunari.<br/><br/>"
            + "Osserviamo insieme lo schema della circolazione del sangue. Il sangue pompato dal ventricolo destro entra nell?arteria polmonare, mentre il ventricolo sinistro pompa il sangue nell?aorta. Il sangue deossigenato pompato nell?arteria polmonare viene trasmesso ai polmoni, qui si carica di ossigeno e viene convogliato nell?atrio sinistro dalle vene polmonari. Il sangue ossigenato che entra nell?aorta � trasportato da una rete di arterie, arteriole e capillari fino ai tessuti, dove il sangue deossigenato viene raccolto da un sistema di venule, vene e dalla vena cava per essere riversato nell?atrio destro. L?intero ciclo si ripete.";
    /**
     * The four blood and blood-vessel texts each start with a <b>STRUTTURA</b> or <b>FUNZIONE</b>
     * heading. The video names further down include structure and function pairs for the same
     * topics; any matching between texts and videos is made by the code that reads these fields.
     */
    public static String videoBloodStructureTranscriptTextCirculatory = "<b>STRUTTURA</b><br/>"
            + "Il corpo umano contiene in media 5 litri di sangue, che a sua volta presenta costituenti cellulari e non cellulari. I componenti cellulari sono: <b>globuli rossi</b> o eritrociti, <b>globuli bianchi</b> o leucociti e <b>piastrine</b> o trombociti. La componente non-cellulare presente nel sangue, invece, si chiama <b>plasma</b>.<br/><br/>"
            + "I globuli rossi costituiscono circa il 40-50% del volume totale del sangue. Essi vengono prodotti costantemente dal midollo osseo. L?emoglobina ?a molecola proteica che trasporta i gas ? costituisce il 95% dei globuli rossi.<br/><br/>"
            + "I globuli bianchi rappresentano circa l?1% del volume del sangue. Queste cellule difendono l?organismo dalle infezioni individuando, distruggendo e rimuovendo gli agenti patogeni e le sostanze estranee. Ci sono diversi tipi di globuli bianchi, ognuno con differenti funzioni. Alcuni di essi sono: linfociti, neutrofili, eosinofili, monociti e basofili.<br/><br/>"
            + "Le piastrine costituiscono l?1% del volume del sangue. Esse derivano dalla frammentazione dei megacariociti, che si trovano nel midollo osseo. Le piastrine svolgono un ruolo importante nella coagulazione del sangue: infatti, se un vaso sanguigno viene danneggiato, esse si aggregano per bloccare l?emorragia.<br/><br/>"
            + "Il plasma � il costituente fluido non cellulare del sangue e rappresenta il 55% del suo volume. � formato da acqua e altre sostanze disciolte in essa e contiene sali, proteine e cellule del sangue.";
    /**
     * Lists its points as separate paragraphs closed by <br/><br/>. The last point has no trailing
     * break and ends the string.
     */
    public static String videoBloodFunctionTranscriptTextCirculatory = "<b>FUNZIONE</b><br/>"
            + "Il sangue svolge cinque funzioni principali.<br/><br/>"
            + "? Portare ossigeno dai polmoni e nutrienti dal tratto digestivo a tutte le cellule dell?organismo, nonch� rimuovere i prodotti di scarto delle cellule.<br/><br/>"
            + "? Proteggere l?organismo da agenti patogeni come batteri, virus e funghi attraverso un processo chiamato fagocitosi.<br/><br/>"
            + "? Formare coaguli in una ferita per fermare l?emorragia. Il coagulo � costituito da un accumulo di <b>piastrine</b>, da una rete di fibrina e da altre cellule.<br/><br/>"
            + "? Portare calore in tutto il corpo e mantenere stabile la temperatura corporea.<br/><br/>"
            + "? Mantenere sia l?equilibrio idroelettrolitico che quello acido-base.";
    public static String videoBloodVesselStructureTranscriptTextCirculatory = "<b>STRUTTURA</b><br/>"
            + "I vasi sanguigni sono di tre tipi: arterie, capillari e vene.<br/><br/>"
            + "La parete dei vasi sanguigni si compone di tre strati distinti, o tuniche: tunica intima, tunica media e tunica avventizia. Le tonache circondano uno spazio centrale contenente il sangue, denominato lume.<br/><br/>"
            + "La parte pi� interna, a stretto contatto con il sangue, � la tunica intima ed � rivestita da cellule che prendono il nome di endotelio.<br/><br/>"
            + "Lo strato intermedio, o tunica media, consiste principalmente di cellule muscolari lisce disposte circolarmente, collagene e fibre elastiche.<br/><br/>"
            + "La tunica avventizia � lo strato pi� esterno, ed � composta da una trama rada di fibre di collagene che proteggono i vasi e si ancorano alle strutture circostanti";
    /**
     * Vessel-function text: after the title, <br/><br/> breaks split it into four paragraphs.
     */
    public static String videoBloodVesselFunctionTranscriptTextCirculatory = "<b>FUNZIONE</b><br/>"
            + "Osserviamo insieme la funzione di arterie, capillari e vene.<br/><br/>"
            + "Le arterie sono grandi vasi sanguigni che trasportano il sangue ricco di ossigeno e nutrienti dal cuore al resto del corpo. Mano a mano che le arterie si allontanano dal cuore, iniziano a ramificarsi e a diventare sempre pi� sottili.<br/><br/>"
            + "I rami pi� piccoli sono chiamati capillari; essi trasportano l?ossigeno nel sangue ai tessuti. In cambio, gli scarti delle cellule, compresa l?anidride carbonica, vengono trasferiti nel sangue. Poco oltre questa zona, i capillari iniziano a fondersi e a formare vasi pi� grandi chiamati vene, che ritornano al cuore, come la vena cava superiore e inferiore. Quando il sangue deossigenato passa attraverso i polmoni si carica di ossigeno, il cuore pompa il sangue nelle arterie e il ciclo si ripete.<br/><br/>"
            + "Come criterio generale, tutte le arterie trasportano sangue ossigenato, tranne l?arteria polmonare. Tutte le vene trasportano sangue deossigenato a eccezione delle quattro vene polmonari.";
    /**
     * The explore texts are short captions, one per structure, written as plain text without HTML
     * tags. Several are assembled from two or three literals joined with +, which again folds into
     * one constant string.
     */
    public static String exploreAbdominals = "I muscoli addominali regolano la pressione addominale interna, permettendo cosi' il movimento del corpo.";
    public static String exploreBicipitebrachiale = "Il muscolo nella parte anteriore del braccio che consente di piegare il gomito. I bicipiti hanno due punti di attacco ad una estremit� dell'osso.";
    public static String exploreCalves = "Parte posteriore della gamba, costituita in prevalenza da una combinazione di gastrocnemio e soleo. I due " +
            " muscoli piu' grandi all'interno di questa parte sono noti insieme come muscoli del polpaccio e si attaccano al tallone tramite il tendine di Achille.";
    public static String exploreDeltoids = "Spesso muscolo triangolare che ricopre le articolazioni delle spalle e ci consente di sollevare le braccia.";
    public static String exploreExtensor = "Il muscolo estensore si contrae in modo che un arto o un'altra parte del corpo si distenda.";
    public static String exploreExternalOblique = "Il " +
            " muscolo piu' grande e piu' esterno situato anteriormente nell'addome, chiamato anche muscolo obliquo esterno dell'addome.";
    public static String exploreFlexor = "Il muscolo flessore si contrae in modo che un arto o un'altra parte del corpo si pieghi.";
    public static String exploreGrandegluteo = "Dei tre glutei e' quello con la massa piu' voluminosa e situata al livello piu' superficiale. " +
            "La sua azione fa si' che la parte superiore della gamba si possa estendere, allargare e ruotare verso l'esterno. Conferisce " +
            "forma e aspetto tipici ai fianchi.";
    public static String exploreTendinedelginocchio = "Un possente gruppo di muscoli situato dietro la coscia, che si origina da fianco e bacino e si immette in forma di tendini dietro il ginocchio. Tali " +
            "tendini consentono al ginocchio di piegarsi e all'anca di raddrizzarsi.";
    public static String exploreLatissimusDorsi = "Uno dei " +
            " muscoli " +
            " piu' estesi del corpo umano, situato nella parte posteriore del corpo.";
    public static String exploreMassetermuscle = "Spesso muscolo situato nella guancia, che si estende su ogni lato del viso dall'osso temporale alla mandibola e fa si' che la bocca si chiuda durante la masticazione.";
    public static String explorePectorals_Pectoralis = "Il pettorale e' un  muscolo spesso a forma di ventaglio situato sul petto (parte anteriore).";
    public static String exploreQuadricipiti = "Un " +
            " grande gruppo muscolare che comprende i quattro muscoli dominanti nella parte anteriore della coscia. Il " +
            "quadricipite e' il grande muscolo estensore del ginocchio, che forma un'ampia massa carnosa che ricopre la parte anteriore e laterale del femore.";
    public static String exploreSartorius = "Il sartorio e' il muscolo piu' lungo del corpo umano, situato nella parte anteriore di ciascuna coscia.";
    public static String exploreTeres = "Il muscolo rotondo e' uno dei due muscoli presenti sotto l'articolazione della spalla e che contribuisce all'estensione del braccio quando questo e' in posizione flessa.";
    public static String exploreTrapezius = "Uno dei grandi muscoli triangolari che ricopre collo, schiena e spalle ed e' responsabile per lo spostamento, la rotazione e  la stabilizzazione della scapola e del collo.";
    public static String exploreTricipite = "Il muscolo nella parte posteriore del braccio che consente di raddrizzare il gomito. Il tricipite si lega all'osso in tre punti. Lo si puo' percepire in tensione mentre si fanno le flessioni.";
    /**
     * Captions for parts of the brain and spinal cord. Each field holds one or two plain sentences
     * with no line breaks.
     */
    public static String exploreCerebrum = "Il telencefalo e' il livello piu' alto del sistema nervoso centrale: controlla l'attivita' dei livelli inferiori, regolando gli aspetti generali e quelli del comportamento.";
    public static String exploreThalamus = "Il talamo e' una struttura al centro del cervello, tra la corteccia cerebrale e il mesencefalo. Opera per mettere in correlazione diversi processi importanti, tra cui consapevolezza, sonno e interpretazione sensoriale.";
    public static String exploreHypothalamus = "L'ipotalamo e' una struttura alla base del talamo. Racchiude una serie di centri che controllano la temperatura corporea e lo stimolo della fame e della sete.";
    public static String explorePituitary = "L'ipofisi e' una piccola struttura a doppio lobo dalla forma simile a una ciliegia che si trova alla base del cervello. Essa costituisce la ghiandola endocrina principale che regola tutte le funzioni ormonali del corpo.";
    public static String explorePons = "Il ponte e'" +
            "una banda di fibre nervose che costituisce la parte del tronco cerebrale situata tra il midollo allungato e il mesencefalo. Il ponte e' anche chiamato il ponte di Varolio.";
    public static String exploreMedulla = "Il midollo allungato e' la parte inferiore del tronco cerebrale, che si trova tra il ponte e il midollo spinale. " +
            "E' fondamentale nel controllo dei riflessi involontari, tra cui respirazione, battito cardiaco e pressione sanguigna.";
    public static String exploreMidbrain = "Il mesencefalo, altrimenti chiamato cervello medio, e' collegato a vista, " +
            "udito, controllo motorio, ritmo sonno/veglia, stato di vigilanza e regolazione della temperatura.";
    public static String exploreCerebellum = "Il cervelletto controlla l' equilibrio del corpo e coordina il movimento. Inoltre, combina gli "
            + "input della vista, i fasci muscolari e le orecchie con comandi motori del prosencefalo e coadiuva il coordinamento del controllo del corpo.";
    public static String exploreSpinalCord = "Il midollo spinale e' il fascio di nervi che si origina dalla parte caudale del cervello. Il midollo spinale e' racchiuso e protetto dalla colonna vertebrale e la sua funzione principale e' quella di consentire lo scambio di input neurali tra organi periferici e cervello.";
    /**
     * Respiratory captions, each a short plain-text sentence in its own field.
     */
    public static String exploreLarynx = "La laringe convoglia l'aria dalla faringe alla trachea.";
    public static String exploreTrachea = "La trachea " + " un tubo cartilagineo muscolare che convoglia l'aria dalla laringe ai polmoni.";
    public static String exploreLungs = "I polmoni estraggono ossigeno dall'aria durante l'inspirazione ed espellono anidride carbonica durante l'espirazione.";
    public static String exploreDiaphragm = "Il diaframma " + " una grande membrana muscolare che si trova sotto il petto, dentro la gabbia toracica.";
    public static String exploreBronchus = "Il bronco " + " uno dei due rami della trachea, che trasporta l'aria da e verso i polmoni.";
    /**
     * Heart captions, one per chamber, valve or great vessel, each a single plain sentence.
     */
    public static String exploreAorta = "L'aorta " + " l'arteria principale del corpo e si origina dal ventricolo sinistro.";
    public static String exploreSuperiorVenacava = "La Vena Cava Superiore trasporta il sangue deossigenato all'atrio destro.";
    public static String exploreRightAtrium = "L'atrio Destro riceve sangue deossigenato da tutte le parti del corpo attraverso la vena cava superiore e la vena cava inferiore.";
    public static String exploreLeftAtrium = "Il sangue ossigenato passa cos attraverso le quattro vene polmonari, raggiunge l'atrio sinistro e, successivamente, il ventricolo sinistro.";
    public static String exploreRightVentricle = "Il ventricolo destro pompa sangue deossigenato ai polmoni attraverso le arterie polmonari.";
    public static String exploreLeftVentricle = "Il ventricolo Sinistro pompa il sangue a tutte le parti del corpo tramite l'aorta.";
    public static String exploreAorticValve = "La valvola aortica regola il flusso di sangue dal ventricolo sinistro all'aorta.";
    public static String explorePulmonaryValve = "La valvola Polmonare regola il flusso di sangue dal ventricolo destro al tronco polmonare.";
    public static String exploreTricuspidValve = "La valvola tricuspide regola il flusso di sangue dall'atrio destro al ventricolo destro.";
    public static String exploreMitralValve = "La valvola mitrale regola il flusso di sangue dall'atrio sinistro al ventricolo sinistro.";
    public static String exploreBronchiole = "I bronchioli sono i rami pi piccoli e sottili del bronco.";
    /**
     * Skeletal captions follow. Each names one bone or group, and any counts they give are fixed
     * text only.
     */
    public static String exploreFemur = "Il femore, l'osso della coscia, e' il piu' grande e robusto tra le ossa presenti nel corpo umano. Si estende dal bacino al ginocchio e costituisce la componente principale dello scheletro appendicolare.";
    public static String exploreFibula = "Il perone, chiamato anche fibula, e' un osso della gamba situato accanto alla tibia, tra il ginocchio e la caviglia.";
    public static String exploreHumerus = "L'omero e' l'osso piu' grande del braccio, collocato tra il "
            + "gomito e la spalla. Svolge una funzione essenziale per tutti i movimenti del braccio. Esso comprende " +
            "numerosi punti di origine e inserimento dei muscoli.";
    public static String explorePatella = "La rotula, chiamata anche patella, e' una delle ossa piu' piccole della gamba, situata nella parte anteriore del ginocchio. " +
            " La rotula e' l'osso sesamoide piu' grande del corpo umano.";
    public static String explorePelvicGirdle = "La cintura pelvica, chiamata anche arco pelvico, e' una regione ossea del tronco, collegata agli arti inferiori, " +
            "o gambe.";
    /**
     * Its near-twin ss_search_Gabbia_Toracica differs in one verb: "scarica il peso" here, "sposta
     * il peso" there. The two must be edited separately to keep them in step.
     */
    public static String exploreRibCage = "La gabbia toracica, chiamata anche cassa toracica, e' formata da una serie di ossa che si dipartono dalla colonna vertebrale. " +
            "Essa scarica il peso della parte superiore del corpo sulle gambe. Solitamente, la gabbia toracica e' " +
            "costituita da 24 costole e 12 vertebre toraciche.";
    public static String exploreScapula = "La scapola e' una delle due ossa piatte triangolari della spalla. " +
            "Si trova nella parte superiore della schiena, ai lati della colonna vertebrale e collega omero e clavicola.";
    public static String exploreSkull = "Il cranio e' il sostegno osseo che costituisce la testa dello scheletro, supporta le strutture del viso, protegge il cervello al suo interno.";
    public static String exploreClavicle = "La clavicola e' l'osso pi� grande disposto orizzontalmente, che collega la scapola allo sterno e svolge la funzione di montante fra di essi.";
    public static String exploreSternum = "Lo sterno e' un osso piatto lungo e stretto che si trova nella " +
            "porzione anteriore della cavita' toracica. Costituisce una sorta di chiave di volta per la gabbia toracica e di " +
            " stabilizzatore.";
    public static String exploreTarsal = "L'astragalo, e' una delle sette ossa corte angolari del tarso. Esso forma " +
            "un arco longitudinale con le ossa del metatarso, trasmettendo in questo modo il peso del corpo sul piede e trasformandolo " +
            " in spinta locomotoria.";
    /**
     * Captions that cover two or three bones in one field label each part with a name and a colon.
     * They separate the parts with \n\n newlines rather than <br/> tags, so the parts appear as
     * separate paragraphs only where newlines are honoured; HTML rendering collapses newlines to
     * spaces.
     */
    public static String exploreRadiusUlna = "Radio: Il radio e' una delle due ossa piu' grandi dell'avambraccio, situata in corrispondenza del pollice." +
            " Vari muscoli del braccio hanno origine nel radio braccio e lo intersecano il radio per permettere i movimenti della mano.\n\n" +
            "Ulna: L'ulna e' una delle due ossa piu' grandi dell'avambraccio e si estende dal gomito al polso. Si trova sensibilmente spostata verso l'estremita' distale del braccio.";
    public static String exploreVertebralColumn = "La colonna vertebrale, nota anche come spina dorsale o colonna, e' composta da 33 vertebre. Essa protegge il midollo spinale e fornisce una connessione " +
            "stabile ai muscoli del tronco.";
    /**
     * The phalanges sentence appears word for word both here and in
     * exploreTarsalMetatarselPhalenges, as separate literals, so a correction must be made in
     * both.
     */
    public static String explorePalmBones = "Carpali: Le 8 ossa nel polso formano le ossa carpali.\n\n" +
            "Metacarpi: I Metacarpi sono le 5 ossa che si trovano a meta' del palmo della mano.\n\n" +
            "Falangi: Le ossa delle mani e dei piedi sono chiamate falangi. Ci sono 14 falangi in ogni mano e piede, " +
            "ogni pollice ne ha 2 e le altre dita ne hanno 3 ciascuna.";
    /**
     * The second part repeats the exploreFibula wording after a Perone label. The same fibula
     * sentence therefore exists in three fields: here, exploreFibula and ss_search_perone.
     */
    public static String exploreTibia = "Tibia: La tibia, chiamata anche stinco, e' l'osso piu' grande nella parte inferiore della " +
            "gamba (sotto il ginocchio).\n\n" +
            "Perone: Il perone, chiamato anche fibula, e' un osso della gamba situato accanto alla tibia, " +
            "tra il ginocchio e la caviglia.";
    public static String exploreTarsalMetatarselPhalenges = "Tarso: Le 7 ossa della caviglia formano le ossa del Tarso.\n\n" +
            "Metatarsi: Le 5 ossa a meta'  del  piede formano il Metatarso.\n\n" +
            "Falangi: Le ossa delle mani e dei piedi sono chiamate falangi. Ci sono 14 falangi in ogni mano e piede, " +
            "ogni pollice ne ha 2 e le altre dita ne hanno 3 ciascuna.";
    /**
     * The ss_search_ texts repeat many explore captions with small wording differences. For
     * example, ss_search_femore reads "o un osso della coscia" where exploreFemur reads "l'osso
     * della coscia". They are separate literals, so updating one caption does not change its
     * counterpart.
     */
    public static String ss_search_femore = "Il femore, o un osso della coscia, e' il piu' grande e robusto tra quelli presenti nel corpo umano. Si estende dal bacino al ginocchio e costituisce la " +
            "componente principale dello scheletro appendicolare.";
    public static String ss_search_perone = "Il perone, chiamato anche fibula, e' un osso della gamba situato accanto alla tibia, " +
            "tra il ginocchio e la caviglia.";
    public static String ss_search_Omero = "L'omero e' l'osso piu' grande del braccio, collocato tra il "
            + "gomito e la spalla. Svolge una funzione essenziale per tutti i movimenti del braccio. Esso comprende " +
            " numerosi punti di origine e inserimento dei muscoli.";
    public static String ss_search_Rotula = "La rotula, chiamata anche patella, e' una delle ossa piu' piccole della gamba, situata nella parte anteriore del ginocchio. " +
            " La rotula e'l'osso sesamoide pi� grande del corpo umano.";
    public static String ss_search_Cintura_pelvica = "La cintura pelvica, chiamata anche arco pelvico, e' una regione ossea o cartilaginea del tronco, collegata" +
            " agli arti inferiori, o gambe.";
    /**
     * ss_search_Radio and ss_search_Ulna split across two fields what exploreRadiusUlna holds in
     * one labelled, \n\n-separated field, and their wording differs from it.
     */
    public static String ss_search_Radio = "Il radio, chiamato anche osso radiale, e' una delle due ossa " +
            "piu' grandi presenti nell'avambraccio. Si trova tra il gomito e il polso, in parallelo con l'ulna.";
    public static String ss_search_Gabbia_Toracica = "La gabbia toracica, chiamata anche  cassa toracica, e' " +
            "formata da una serie di ossa che si dipartono dalla colonna vertebrale. " +
            "Essa sposta il peso della parte superiore del corpo sulle gambe. Solitamente, la gabbia toracica e' " +
            "costituita da 24 costole e 12 vertebre toraciche.";
    public static String ss_search_Scapola = "La scapola e' una delle due ossa piatte triangolari della spalla. " +
            "Si trova nella parte superiore della schiena, ai lati della colonna vertebrale e collega omero e clavicola.";
    public static String ss_search_Cranio = "Il cranio e' il sostegno osseo che costituisce la testa dello scheletro,"
            + " supporta le strutture del viso, protegge il cervello al suo interno.";
    public static String ss_search_Clavicola = "La clavicola e' l'osso pi� grande disposto orizzontalmente, che collega " +
            "la scapola allo sterno e svolge la funzione di montante fra di essi.";
    public static String ss_search_Sterno = "Lo sterno e' un osso piatto lungo e stretto che si trova" +
            " nella porzione anteriore della cavit� toracica." +
            " Costituisce una sorta di chiave di volta per la gabbia toracica e di " +
            " stabilizzatore.";
    public static String ss_search_Tibia = "The tibia also called shinbone or shankbone is one of the" +
            " two stronger and larger bones leg bones, located between the knee and the ankle.";
    public static String ss_search_Ulna = "L'ulna e'una delle due ossa piu' grandi dell'avambraccio e si estende dal " +
            "gomito al polso. Si trova sensibilmente spostata verso l'estremit� distale del braccio.";
    public static String ss_search_Colonna_vertebrale = "La colonna vertebrale, nota anche come spina dorsale o colonna, e' composta da 33 vertebre. Essa protegge il midollo spinale e fornisce una connessione " +
            "stabile ai muscoli del tronco.";
    /**
     * Video file names stored as bare names with no directory, so the code that opens them decides
     * where they are looked up.
     */
    public static String organVideoName = "human_respiratory.mp4";
    public static String video_blood_function = "blood_function.mp4";
    public static String video_blood_structure = "blood_structure.mp4";
    public static String video_blood_vessels_function = "blood_vessels_function.mp4";
    public static String video_blood_vessels_structure = "blood_vessels_structure.mp4";
    public static String video_heart_function = "heart_function.mp4";
    public static String video_heart_structure = "heart_structure.mp4";
    /**
     * A field name and the file name it holds are independent. Renaming a field touches only the
     * Java side, while editing the string changes which file name readers receive.
     */
    public static String organSkeletalVideoName = "skeletal_system_overview_italy.mp4";
    public static String organSkeletalSecondVideoName = "Ossa_nell_Apparato_Scheletrico.mp4";
    public static String organMuscularVideoName = "muscle_overview_italy.mp4";
    public static String organMuscularSecondVideoName = "tyeps_of_muscle.mp4";
    public static String video_parts_of_the_cardiovascular_System = "parts_of_the_cardiovascular_System.mp4";
    public static String organNervousVideoName = "nervoussystem.mp4";
    public static String organNervousSecondVideoName = "reflex_action.mp4";
    public static String organNervousThridVideoName = "intro_1.mp4";
    public static String organNervousEyeFunctionVideoName = "eye_function_1.mp4";
    public static String organNervousEarFunctionVideoName = "ear_function_1.mp4";
    public static String organNervousEyeStructureVideoName = "eye_structure_1.mp4";
    public static String organNervousEarStructureVideoName = "ear_structore_1.mp4";
    /**
     * A content-provider authority string naming a provider class in this package. Content URIs
     * built with it resolve only if it equals the authority registered for that provider in the
     * app manifest. It is public and non-final, so any class can reassign it.
     */
    public static String AUTHORITY = "com.telvero.APPuntidianatomia.promo.provider.ZipFileContentProvider";

    /**
     * Starts false and is set to true by the SoundPool load-complete callback; playSound checks
     * it, so a call made before the ripple sample finishes loading plays nothing.
     */
    static private boolean loaded = false;
    /**
     * The sample ID returned by SoundPool.load in addSound. SoundPool.play needs this value, not
     * the raw resource ID, to pick the sample.
     */
    static private int soundID;

    /**
     * The platform calls this once per process, before it creates any activity, service or
     * receiver. That is why the static audio fields set here are ready by the time screens call
     * playSound.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Cached before addSound, so audioManager is set by the time any sound can be played.
        // getSystemService returns Object, hence the cast.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Installed before addSound, so an uncaught exception thrown after this point on any
        // thread, including during sound setup, goes through this handler.
        installCrashHandler();
        // Starts an asynchronous load. onCreate returns before the sample is ready, and playSound
        // stays silent until the load callback sets loaded.
        addSound();
    }

    // On any uncaught crash, mark every system's 3D models as still to load (its 3D page shows the
    // loading placeholder again) and exit the process.
    private void installCrashHandler() {
        // Replaces the process-wide default handler, which applies to every thread that has no
        // handler of its own. The previous default handler is neither saved nor called, so this
        // handler is the whole crash path: it writes preferences, prints the trace and ends the
        // process itself.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // The preference file named ThemeColor is opened in private mode. Code that reads
                // these flags must use the same file name, or it would read a different file and
                // fall back to its defaults.
                SharedPreferences preferences = getSharedPreferences("ThemeColor", MODE_PRIVATE);
                // The editor batches the puts, and nothing is stored until commit below.
                SharedPreferences.Editor edit = preferences.edit();
                // All five system keys are set in one editor so they are written together. Each
                // key is the system name string; for example, the nervous flag is stored under
                // "nervous".
                edit.putBoolean(HumanAnatomyApplication.RESPIRATORY_SYSTEM, true);
                edit.putBoolean(HumanAnatomyApplication.CIRCULATORY_SYSTEM, true);
                edit.putBoolean(HumanAnatomyApplication.SKELETAL_SYSTEM, true);
                edit.putBoolean(HumanAnatomyApplication.NERVOUS_SYSTEM, true);
                edit.putBoolean(HumanAnatomyApplication.MUSCULAR_SYSTEM, true);
                // commit writes synchronously and returns only when the write is done, which
                // matters because System.exit follows straight after. The asynchronous apply could
                // lose the write when the process ends.
                edit.commit();
                // The stack trace goes to standard error, which Android routes to the system log.
                // This is the only record of the crash made here.
                ex.printStackTrace();
                // Runs pending finalizers so finalizable objects get a chance to clean up before
                // the exit below.
                System.runFinalization();
                System.runFinalizersOnExit(true);
                // Exits with status 2. If the handler returned instead, only the failing thread
                // would end and the rest of the process would keep running.
                System.exit(2);
            }
        });
    }

    /**
     * Opens linkCopyright with a view intent, leaving the choice of handling app to the system,
     * typically a browser. The Application is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * required; starting an activity from a non-activity context without it throws. If no app can
     * handle the URI, startActivity throws ActivityNotFoundException, which this method does not
     * catch.
     */
    public void copyRightLink() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Uri.parse does not validate its input, so a malformed link fails when the intent is
        // resolved, not here.
        i.setData(Uri.parse(linkCopyright));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Creates the shared pool and begins loading the ripple sample; onCreate calls it. Each call
     * builds a fresh pool and overwrites both soundPool and soundID, so the stored ID always
     * refers to the pool currently stored.
     */
    void addSound() {
        // Up to 10 streams may play at once. Sounds use the music stream, the same stream
        // playSound reads its volume from. The last argument is the source quality value 0.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // The listener runs when a load finishes. With one sample loaded, its first call means the
        // ripple is ready. It sets loaded without looking at sampleId, so any sample later loaded
        // into this pool would set the same flag.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Nothing sets the flag back to false, so once the sample has loaded it stays
                // playable for the life of the process.
                loaded = true;
            }
        });
        // Passes priority 1 for loading and saves the returned ID for playSound. The call returns
        // at once while decoding continues in the background, which is why the loaded flag exists.
        soundID = soundPool.load(this, R.raw.ripple, 1);
    }

    /**
     * Static, so any screen can trigger the ripple without a reference to the Application. It
     * relies on onCreate having set audioManager and soundPool.
     */
    public static void playSound() {

        // Playback volume is the music stream's current step divided by its maximum step, giving a
        // value from 0 to 1. For example, a current step of 6 with a maximum of 15 gives 6 / 15 =
        // 0.4, so the sample plays at 40 percent on both channels. Both operands are cast to float
        // first; integer division would give 0 for every level below the maximum.
        float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actualVolume / maxVolume;
        // If the sample has not finished loading, the call does nothing and does not retry, so an
        // early request is dropped. The volume is computed either way.
        if (loaded) {
            // After the ID come left and right volume, priority 1, loop 0 (play once without
            // repeating) and rate 1f (normal speed). With 10 streams allowed, overlapping calls
            // can play several ripples at once.
            soundPool.play(soundID, volume, volume, 1, 0, 1f);
        }


    }
}
