package com.evvenex;

/** Application-wide resource identifiers */
public final class R {

  /** Color resource identifiers */
  public static final class color {
    /** Black color */
    public static final int black = 2131034145;
    /** Purple 200 color */
    public static final int purple_200 = 2131034706;
    /** Purple 500 color */
    public static final int purple_500 = 2131034707;
    /** Purple 700 color */
    public static final int purple_700 = 2131034708;
    /** Teal 200 color */
    public static final int teal_200 = 2131034722;
    /** Teal 700 color */
    public static final int teal_700 = 2131034723;
    /** White color */
    public static final int white = 2131034729;

    private color() { /* Private constructor to prevent instantiation */ }
  }

  /** Drawable resource identifiers */
  public static final class drawable {
    /** Back drawable */
    public static final int back = 2131165274;
    /** Background image */
    public static final int bghighres1 = 2131165275;
    /** Car BP image */
    public static final int car_bp = 2131165284;
    /** Car RP image */
    public static final int car_rp = 2131165285;
    /** Download drawable */
    public static final int download1 = 2131165310;
    /** Exit drawable */
    public static final int exit = 2131165311;
    /** Launcher background */
    public static final int ic_launcher_background = 2131165316;
    /** Launcher foreground */
    public static final int ic_launcher_foreground = 2131165317;
    /** App icon */
    public static final int icon = 2131165325;
    /** Install drawable */
    public static final int install = 2131165326;
    /** Legacy image */
    public static final int legacy = 2131165327;
    /** McLaren F1 image */
    public static final int mclaren_f1 = 2131165346;
    /** Next drawable */
    public static final int next = 2131165358;
    /** Preview image for Car BP */
    public static final int preview_car_bp_min = 2131165371;
    /** Preview image for Car RP */
    public static final int preview_car_rp_min = 2131165372;
    /** Preview image for Legacy */
    public static final int preview_legacy_min = 2131165373;
    /** Preview image for McLaren F1 */
    public static final int preview_mclaren_min = 2131165374;
    /** Preview image for vehicles */
    public static final int preview_vehicles_min = 2131165375;
    /** Preview image for Western auto */
    public static final int preview_western_auto_min = 2131165376;
    /** Rate drawable */
    public static final int rate = 2131165377;
    /** Start drawable */
    public static final int start = 2131165378;
    /** Start text drawable */
    public static final int start_text = 2131165379;
    /** Vehicles image */
    public static final int vehicles = 2131165384;
    /** Western auto image */
    public static final int western_auto = 2131165385;

    private drawable() { /* Private constructor to prevent instantiation */ }
  }

  /** View resource identifiers */
  public static final class id {
    /** ID for the ad view */
    public static final int adView = 2131230791;
    /** ID for the back view */
    public static final int back = 2131230811;
    /** ID for the back view of the description screen */
    public static final int back_description = 2131230812;
    /** ID for the background view */
    public static final int bg = 2131230818;
    /** ID for the background view of the description screen */
    public static final int bg_description = 2131230819;
    /** ID for the download view */
    public static final int download = 2131230896;
    /** ID for the exit image */
    public static final int exitImage = 2131230921;
    /** ID for image view 2 */
    public static final int imageView2 = 2131230964;
    /** ID for image view 3 */
    public static final int imageView3 = 2131230965;
    /** ID for image view 4 */
    public static final int imageView4 = 2131230966;
    /** ID for image view 5 */
    public static final int imageView5 = 2131230967;
    /** ID for image view 6 */
    public static final int imageView6 = 2131230968;
    /** ID for mod 1 view */
    public static final int mod1 = 2131231020;
    /** ID for mod 2 view */
    public static final int mod2 = 2131231021;
    /** ID for mod 3 view */
    public static final int mod3 = 2131231022;
    /** ID for mod 4 view */
    public static final int mod4 = 2131231023;
    /** ID for mod 5 view */
    public static final int mod5 = 2131231024;
    /** ID for mod 6 view */
    public static final int mod6 = 2131231025;
    /** ID for the next view */
    public static final int next = 2131231067;
    /** ID for the preview image */
    public static final int preview = 2131231096;
    /** ID for the progress bar */
    public static final int progressBar1 = 2131231097;
    /** ID for the start image */
    public static final int startImage = 2131231162;
    /** ID for the text description */
    public static final int text_description = 2131231198;
    /** ID for the title */
    public static final int title = 2131231209;
    /** ID for the wait start view */
    public static final int waitStart = 2131231237;

    private id() { /* Private constructor to prevent instantiation */ }
  }

  /** Layout resource identifiers */
  public static final class layout {
    /** Layout for the description activity */
    public static final int activity_description = 2131427356;
    /** Layout for the main activity */
    public static final int main_activity = 2131427379;
    /** Layout for the mod */
    public static final int mod = 2131427394;
    /** Layout for the mod list */
    public static final int modlist = 2131427395;

    private layout() { /* Private constructor to prevent instantiation */ }
  }

  /** Mipmap resource identifiers */
  public static final class mipmap {
    /** Launcher icon */
    public static final int ic_launcher = 2131558400;
    /** Launcher foreground icon */
    public static final int ic_launcher_foreground = 2131558401;
    /** Round launcher icon */
    public static final int ic_launcher_round = 2131558402;

    private mipmap() { /* Private constructor to prevent instantiation */ }
  }

  /** String resource identifiers */
  public static final class string {
    /** Application name */
    public static final int app_name = 2131689500;
    /** Banner ID */
    public static final int bannerId = 2131689502;
    /** Description string */
    public static final int description = 2131689529;

    private string() { /* Private constructor to prevent instantiation */ }
  }

  /** Style resource identifiers */
  public static final class style {
    /** Theme for ZombieMod */
    public static final int Theme_ZombieMod = 2131755622;

    private style() { /* Private constructor to prevent instantiation */ }
  }

  /** XML resource identifiers */
  public static final class xml {
    /** XML for backup rules */
    public static final int backup_rules = 2131886080;
    /** XML for data extraction rules */
    public static final int data_extraction_rules = 2131886081;
    /** XML for provider paths */
    public static final int provider_paths = 2131886083;

    private xml() { /* Private constructor to prevent instantiation */ }
  }

  private R() { /* Private constructor to prevent instantiation */ }
}
