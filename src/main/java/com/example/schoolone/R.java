package com.example.schoolone;

public final class R {

    private R() {}

    public static final class id {
        private id() {}
        public static int bt0 = 2131296354;
        public static int bt1 = 2131296355;
        public static int bt2 = 2131296356;
        public static int bt3 = 2131296357;
        public static int bt4 = 2131296358;
        public static int bt5 = 2131296359;
        public static int bt6 = 2131296360;
        public static int bth = 2131296361;
        public static int et01 = 2131296443;
        public static int et02 = 2131296444;
        public static int gdhr = 2131296465;
        public static int gif = 2131296468;
        public static int imageview = 2131296489;
        public static int ivphoto = 2131296498;
        public static int main = 2131296512;
        public static int rvabs = 2131296638;
        public static int rvcom = 2131296639;
        public static int rvcote = 2131296640;
        public static int rvcours = 2131296641;
        public static int rvfrais = 2131296642;
        public static int rvmv = 2131296643;
        public static int sp01 = 2131296682;
        public static int spin1 = 2131296685;
        public static int spperiodes = 2131296688;
        public static int tv01 = 2131296756;
        public static int tv02 = 2131296757;
        public static int tv03 = 2131296758;
        public static int tv04 = 2131296759;
        public static int tv05 = 2131296760;
        public static int tv1 = 2131296761;
        public static int tv2 = 2131296762;
        public static int tv3 = 2131296763;
        public static int tv4 = 2131296764;
        public static int tv5 = 2131296765;
        public static int tv6 = 2131296766;
        public static int tv7 = 2131296767;
        public static int tv8 = 2131296768;
        public static int tv9 = 2131296769;
        public static int tvErr = 2131296770;
        public static int tvabs = 2131296771;
        public static int tvagent = 2131296772;
        public static int tvcode = 2131296773;
        public static int tvcote = 2131296774;
        public static int tvcours = 2131296775;
        public static int tvfrais = 2131296776;
        public static int tvid = 2131296777;
        public static int tvjour = 2131296778;
        public static int tvmax = 2131296779;
        public static int tvmois = 2131296780;
        public static int tvmont = 2131296781;
        public static int tvnet = 2131296782;
        public static int tvnom = 2131296783;
        public static int tvper = 2131296784;
        public static int txclasse = 2131296785;
        public static int txmatri = 2131296786;
    }

    public static final class layout {
        private layout() {}
        public static int abs_item_list = 2131492892;
        public static int activity_avis = 2131492893;
        public static int activity_com = 2131492894;
        public static int activity_cote = 2131492895;
        public static int activity_cours = 2131492896;
        public static int activity_detail = 2131492897;
        public static int activity_fiche = 2131492898;
        public static int activity_horaire = 2131492899;
        public static int activity_log1 = 2131492900;
        public static int activity_log2 = 2131492901;
        public static int activity_main = 2131492902;
        public static int activity_menu = 2131492903;
        public static int activity_menu2 = 2131492904;
        public static int activity_menu3 = 2131492905;
        public static int activity_mvt = 2131492906;
        public static int activity_presence = 2131492907;
        public static int activity_reglages = 2131492908;
        public static int activity_res = 2131492909;
        public static int activity_sit = 2131492910;
        public static int cote_item_list = 2131492911;
        public static int cours_item_list = 2131492912;
        public static int ferme_item_list = 2131492929;
        public static int frais_item_list = 2131492930;
        public static int horaire_item = 2131492931;
        public static int mvt_item_list = 2131492985;
        public static int ouvre_item_list = 2131492992;
        public static int periode_item = 2131492993;
        public static int prs_item_list = 2131492994;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131755036;
        public static int notification_channel_desc = 2131755163;
        public static int notification_channel_id = 2131755164;
        public static int notification_channel_title = 2131755165;
    }

    public static final class color {
        private color() {}
        public static int black = 2131099681;
        public static int ic_launcher_background = 2131099744;
        public static int white = 2131100393;
    }

    public static final class drawable {
        private drawable() {}
        public static int abs = 2131230840;
        public static int bordure_arrondi = 2131230843;
        public static int bordure_arrondi_fd = 2131230844;
        public static int calcul = 2131230853;
        public static int cell_border = 2131230854;
        public static int chan1t = 2131230855;
        public static int fd2 = 2131230861;
        public static int fd4 = 2131230862;
        public static int fd5 = 2131230863;
        public static int ferme = 2131230864;
        public static int fr = 2131230865;
        public static int hm = 2131230866;
        public static int ic_launcher_background = 2131230877;
        public static int ic_launcher_foreground = 2131230878;
        public static int lcn = 2131230887;
        public static int logo = 2131230888;
        public static int mo1 = 2131230911;
        public static int ouvre = 2131230963;
        public static int rdc = 2131230964;
        public static int reg1 = 2131230965;
        public static int reg2 = 2131230966;
        public static int sciences = 2131230967;
        public static int sms = 2131230968;
        public static int sport1 = 2131230969;
        public static int terre_tourne = 2131230970;
        public static int tp2 = 2131230974;
        public static int vide = 2131230975;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }

    public static final class style {
        private style() {}
        public static int Base_Theme_SchoolOne = 2131820664;
        public static int Theme_SchoolOne = 2131821170;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int network_security_config = 2131951618;
    }

    public static final class array {
        private array() {}
        public static int annee = 2130903040;
        public static int ecole = 2130903041;
        public static int frais = 2130903042;
        public static int periode = 2130903043;
        public static int periode2 = 2130903044;
    }
}
