package brirarix.sk.dochazkovysystem;

public final class R {

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903043;
        public static final int reply_entries = 2130903044;
        public static final int reply_values = 2130903045;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int colorAccent = 2131099694;
        public static final int colorBLACK = 2131099695;
        public static final int colorBiely = 2131099696;
        public static final int colorLightSilver = 2131099697;
        public static final int colorModraTlacitko = 2131099698;
        public static final int colorPrimary = 2131099699;
        public static final int colorPrimaryDark = 2131099700;
        public static final int colorRED = 2131099701;
        public static final int colorStrieborny = 2131099702;
        public static final int colorTlacitko = 2131099703;
        public static final int colorTmavozelena = 2131099704;
        public static final int pozadie = 2131100241;
        public static final int purple_200 = 2131100251;
        public static final int purple_500 = 2131100252;
        public static final int purple_700 = 2131100253;
        public static final int teal_200 = 2131100266;
        public static final int teal_700 = 2131100267;
        public static final int white = 2131100270;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;
        public static final int tlacitko = 2131165802;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int alert = 2131230834;
        public static final int cancel2 = 2131230845;
        public static final int confirm = 2131230846;
        public static final int devat = 2131230852;
        public static final int display = 2131230853;
        public static final int dochadzka1 = 2131230854;
        public static final int dochadzka2 = 2131230855;
        public static final int dochadzka3 = 2131230856;
        public static final int dochadzkabiely = 2131230857;
        public static final int dva = 2131230858;
        public static final int gpsfull28 = 2131230859;
        public static final int hodiny = 2131230860;
        public static final int ic_launcher_background = 2131230864;
        public static final int ic_launcher_foreground = 2131230865;
        public static final int jeden = 2131230873;
        public static final int login0128 = 2131230874;
        public static final int logonove = 2131230875;
        public static final int mapa = 2131230884;
        public static final int nula = 2131230945;
        public static final int odtlacok = 2131230946;
        public static final int osem = 2131230947;
        public static final int pat = 2131230948;
        public static final int prstcas = 2131230950;
        public static final int sedem = 2131230951;
        public static final int sest = 2131230952;
        public static final int setting = 2131230953;
        public static final int setting64 = 2131230954;
        public static final int styri = 2131230955;
        public static final int timer = 2131230957;
        public static final int tlacpozadie = 2131230958;
        public static final int tri = 2131230961;
        public static final int update1 = 2131230962;
        public static final int upload_icon = 2131230963;
        public static final int vstup = 2131230964;
        public static final int vystup = 2131230965;

        private drawable() {
        }
    }

    public static final class font {
        public static final int open_sans = 2131296256;
        public static final int open_sans_light = 2131296257;
        public static final int quicksand_bold = 2131296258;

        private font() {
        }
    }

    public static final class id {
        public static final int button = 2131361890;
        public static final int cancel = 2131361894;
        public static final int cancel2 = 2131361895;
        public static final int confirm = 2131361917;
        public static final int confirm2 = 2131361918;
        public static final int editTXTheslo = 2131361967;
        public static final int editTXTkodfirmy = 2131361968;
        public static final int imageButton = 2131362018;
        public static final int imageButton3 = 2131362019;
        public static final int imageDownload = 2131362020;
        public static final int imageView = 2131362021;
        public static final int imageView3 = 2131362022;
        public static final int imgDochadzka = 2131362023;
        public static final int imgDochadzka2 = 2131362024;
        public static final int imgPRICHODodchod = 2131362025;
        public static final int imgStatusgps = 2131362026;
        public static final int imgUpdate = 2131362027;
        public static final int imgUpdate2 = 2131362028;
        public static final int linearLayout = 2131362047;
        public static final int linearLayout2 = 2131362048;
        public static final int linearLayout3 = 2131362049;
        public static final int linearLayout4 = 2131362050;
        public static final int mapsButton = 2131362053;
        public static final int num0 = 2131362129;
        public static final int num1 = 2131362130;
        public static final int num2 = 2131362131;
        public static final int num3 = 2131362132;
        public static final int num4 = 2131362133;
        public static final int num5 = 2131362134;
        public static final int num6 = 2131362135;
        public static final int num7 = 2131362136;
        public static final int num8 = 2131362137;
        public static final int num9 = 2131362138;
        public static final int settings = 2131362198;
        public static final int textView = 2131362260;
        public static final int textView10 = 2131362261;
        public static final int textView12 = 2131362262;
        public static final int textView2 = 2131362263;
        public static final int textView3 = 2131362264;
        public static final int textView4 = 2131362265;
        public static final int textView5 = 2131362266;
        public static final int textView6 = 2131362267;
        public static final int textView7 = 2131362268;
        public static final int textView8 = 2131362269;
        public static final int textView9 = 2131362270;
        public static final int txtCAS = 2131362296;
        public static final int txtDATUM = 2131362297;
        public static final int txtINFOprenosserver = 2131362298;
        public static final int txtInfo = 2131362299;
        public static final int txtInfo2 = 2131362300;
        public static final int txtNablizssiBod = 2131362301;
        public static final int txtUpdate = 2131362302;
        public static final int txtUpdate2 = 2131362303;
        public static final int txtUpload = 2131362304;
        public static final int txtVerzia = 2131362305;
        public static final int txtVerzia2 = 2131362306;
        public static final int txtVzdialenostOdciela = 2131362307;
        public static final int vypnut = 2131362322;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_dochadzka_staticka = 2131558428;
        public static final int activity_info_okno = 2131558429;
        public static final int activity_main = 2131558430;
        public static final int activity_nastavenia = 2131558431;
        public static final int activity_over_admina = 2131558432;
        public static final int activity_pin_code = 2131558433;
        public static final int activity_prichod_odchod = 2131558434;
        public static final int activity_secret = 2131558435;
        public static final int activity_upozornenie_na_novu = 2131558436;
        public static final int settings_activity = 2131558528;
        public static final int toolbar_title_layout = 2131558530;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int admin_code_firma = 2131820571;
        public static final int admin_heslo = 2131820572;
        public static final int admin_meno = 2131820573;
        public static final int admin_pin = 2131820574;
        public static final int admin_popis = 2131820575;
        public static final int app_name = 2131820577;
        public static final int attachment_summary_off = 2131820579;
        public static final int attachment_summary_on = 2131820580;
        public static final int attachment_title = 2131820581;
        public static final int cmdOdhlasenie = 2131820592;
        public static final int cmdPrihlasenie = 2131820593;
        public static final int datum_aktualizacie_bodov = 2131820595;
        public static final int end = 2131820596;
        public static final int hepl_name_place = 2131820603;
        public static final int lbl_najblizsi_bod = 2131820607;
        public static final int messages_header = 2131820639;
        public static final int name_place = 2131820696;
        public static final int navigovatmiesto = 2131820697;
        public static final int povolena_dialka = 2131820704;
        public static final int prihlasitsa = 2131820706;
        public static final int setting = 2131820708;
        public static final int signature_title = 2131820709;
        public static final int str_status_bod = 2131820711;
        public static final int str_status_vzdialenost = 2131820712;
        public static final int strdochadzka = 2131820713;
        public static final int sync_header = 2131820715;
        public static final int sync_title = 2131820716;
        public static final int title_activity_settings = 2131820717;
        public static final int tooFar_toplace = 2131820718;
        public static final int update1 = 2131820719;
        public static final int upload_txt = 2131820720;
        public static final int upload_zaciatok = 2131820721;
        public static final int wrong_last_place = 2131820724;
        public static final int wrong_pin = 2131820725;
        public static final int wrong_place = 2131820726;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Dochadzkovy_system = 2131886624;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_provider_paths = 2132017152;
        public static final int root_preferences = 2132017153;

        private xml() {
        }
    }

    private R() {
    }
}
