package com.cyterex.nature.pro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class array {
        public static final int lang_names_engl=0x7f06000b;
        public static final int lang_names_rus=0x7f06000c;
        public static final int lang_names_values=0x7f06000d;
        public static final int themecolor_names_day=0x7f060004;
        public static final int themecolor_names_day_rus=0x7f060006;
        public static final int themecolor_names_night=0x7f060003;
        public static final int themecolor_names_night_rus=0x7f060005;
        public static final int themecolor_values=0x7f060007;
        public static final int themedecor_names=0x7f060000;
        public static final int themedecor_names_rus=0x7f060001;
        public static final int themedecor_values=0x7f060002;
        public static final int tree_names=0x7f060008;
        public static final int tree_names_rus=0x7f060009;
        public static final int tree_values=0x7f06000a;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int claud=0x7f020000;
        public static final int clauds=0x7f020001;
        public static final int cometa=0x7f020002;
        public static final int fasebook=0x7f020003;
        public static final int fon1land=0x7f020004;
        public static final int fon1port=0x7f020005;
        public static final int fon2land=0x7f020006;
        public static final int fon2port=0x7f020007;
        public static final int fon3land=0x7f020008;
        public static final int fon3port=0x7f020009;
        public static final int fon4land=0x7f02000a;
        public static final int fon4port=0x7f02000b;
        public static final int fon5land=0x7f02000c;
        public static final int fon5port=0x7f02000d;
        public static final int fon6land=0x7f02000e;
        public static final int fon6port=0x7f02000f;
        public static final int googl=0x7f020010;
        public static final int grass1=0x7f020011;
        public static final int grass2=0x7f020012;
        public static final int ic_launcher=0x7f020013;
        public static final int icon=0x7f020014;
        public static final int star1=0x7f020015;
        public static final int star2=0x7f020016;
        public static final int star3=0x7f020017;
        public static final int star4=0x7f020018;
        public static final int star5=0x7f020019;
        public static final int star6=0x7f02001a;
        public static final int star7=0x7f02001b;
        public static final int star8=0x7f02001c;
        public static final int sun=0x7f02001d;
        public static final int sun1=0x7f02001e;
        public static final int sun2=0x7f02001f;
        public static final int tree1=0x7f020020;
        public static final int tree2=0x7f020021;
        public static final int tree3=0x7f020022;
        public static final int tree4=0x7f020023;
        public static final int tree5=0x7f020024;
        public static final int tree6=0x7f020025;
        public static final int tree7=0x7f020026;
        public static final int tree8=0x7f020027;
        public static final int twitter=0x7f020028;
        public static final int vkontakte=0x7f020029;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0008;
        public static final int dialogtitle=0x7f0a0004;
        public static final int fbbutton=0x7f0a0001;
        public static final int gbutton=0x7f0a0003;
        public static final int seekBar1=0x7f0a0006;
        public static final int textpercents=0x7f0a0007;
        public static final int titlecontent=0x7f0a0005;
        public static final int twbutton=0x7f0a0002;
        public static final int vkbutton=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_settings=0x7f030000;
        public static final int activity_startup=0x7f030001;
        public static final int contacts=0x7f030002;
        public static final int englseeklayout=0x7f030003;
        public static final int preflistlayout=0x7f030004;
    }
    public static final class menu {
        public static final int about=0x7f090000;
        public static final int settings=0x7f090001;
        public static final int startup=0x7f090002;
    }
    public static final class string {
        public static final int aboutprefscreen=0x7f070010;
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int cloudspeed=0x7f07000e;
        public static final int cometa=0x7f07000b;
        public static final int daynight=0x7f07000d;
        public static final int hello_world=0x7f070002;
        public static final int interfacelanguagekey=0x7f07000c;
        public static final int landinginterval=0x7f07000a;
        public static final int selectcity=0x7f070008;
        public static final int selecttree=0x7f070009;
        public static final int set_name=0x7f070005;
        public static final int starspeed=0x7f07000f;
        public static final int themecolorkey=0x7f070007;
        public static final int themedecorkey=0x7f070006;
        public static final int title_activity_about=0x7f070011;
        public static final int title_activity_settings=0x7f070003;
        public static final int wpdescription=0x7f070004;
    }
    public static final class style {
        public static final int AirPreferencesTheme=0x7f080002;
        public static final int AirPreferencesWeb=0x7f080003;
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class xml {
        public static final int treeprefs=0x7f040000;
        public static final int treewallpaper=0x7f040001;
    }
}
