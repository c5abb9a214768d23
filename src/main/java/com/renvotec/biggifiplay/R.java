package com.renvotec.biggifiplay;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int bottom_tab_font_size=0x7f040001;
        public static final int bottom_tab_padding_drawable=0x7f040003;
        public static final int bottom_tab_padding_up=0x7f040002;
        public static final int button_height=0x7f040000;
        public static final int new_blog_size=0x7f04000d;
        public static final int sta_height=0x7f040006;
        public static final int switch_logo_bottom_padding=0x7f040004;
        public static final int title_height=0x7f04000c;
        public static final int widget_content_margin_left=0x7f04000a;
        public static final int widget_content_margin_top=0x7f040009;
        public static final int widget_height=0x7f040005;
        public static final int widget_logo_size=0x7f04000b;
        public static final int widget_write_margin_left=0x7f040008;
        public static final int widget_write_margin_top=0x7f040007;
    }
    public static final class drawable {
        public static final int alert_dialog_verify_icon=0x7f020000;
        public static final int alert_dialog_waring_icon=0x7f020001;
        public static final int back=0x7f020002;
        public static final int bg=0x7f020003;
        public static final int biggifi03_wuz=0x7f020004;
        public static final int client_btn=0x7f020005;
        public static final int client_btn_landscape=0x7f020006;
        public static final int font=0x7f020007;
        public static final int help_client=0x7f020008;
        public static final int help_client_landscape=0x7f020009;
        public static final int help_client_portrait=0x7f02000a;
        public static final int help_host=0x7f02000b;
        public static final int help_host_landscape=0x7f02000c;
        public static final int help_host_portrait=0x7f02000d;
        public static final int help_local=0x7f02000e;
        public static final int help_local_landscape=0x7f02000f;
        public static final int help_local_portrait=0x7f020010;
        public static final int host_btn=0x7f020011;
        public static final int host_btn_landscape=0x7f020012;
        public static final int icn_all=0x7f020013;
        public static final int light_selection=0x7f020014;
        public static final int local_btn=0x7f020015;
        public static final int local_btn_landscape=0x7f020016;
        public static final int logo_jump=0x7f020017;
        public static final int mode=0x7f020018;
        public static final int quit_icn=0x7f020019;
        public static final int setting=0x7f02001a;
        public static final int toolbar_bg=0x7f02001b;
    }
    public static final class id {
        public static final int back=0x7f070022;
        public static final int body_view=0x7f070005;
        public static final int builtin_grid=0x7f070006;
        public static final int button=0x7f070013;
        public static final int client_mode=0x7f07001b;
        public static final int head_view=0x7f070004;
        public static final int help=0x7f07000a;
        public static final int help0=0x7f07000e;
        public static final int help1=0x7f07000f;
        public static final int help2=0x7f070010;
        public static final int host_mode=0x7f07001a;
        public static final int imageView1=0x7f070018;
        public static final int item_ivLogo=0x7f07001e;
        public static final int item_lvFeatures=0x7f070021;
        public static final int item_tvDesc=0x7f070020;
        public static final int item_tvSubTitle=0x7f07001f;
        public static final int list_container=0x7f070023;
        public static final int list_view=0x7f070015;
        public static final int local_builtin_grid=0x7f070017;
        public static final int local_mode=0x7f070019;
        public static final int mImageBtn1=0x7f07000b;
        public static final int mImageBtn2=0x7f07000c;
        public static final int mImageBtn3=0x7f07000d;
        public static final int mode_selection=0x7f070001;
        public static final int name_et=0x7f07001d;
        public static final int quit_btn=0x7f070008;
        public static final int rescan_btn=0x7f070016;
        public static final int setting=0x7f070003;
        public static final int tail_view=0x7f070007;
        public static final int text1=0x7f070011;
        public static final int textView=0x7f070014;
        public static final int textView1=0x7f070002;
        public static final int text_head=0x7f07001c;
        public static final int title=0x7f070009;
        public static final int toolbar_view=0x7f070000;
        public static final int update_progress=0x7f070024;
        public static final int waiting_connection_ly=0x7f070012;
    }
    public static final class layout {
        public static final int client_mode_ui=0x7f030000;
        public static final int help=0x7f030001;
        public static final int help0=0x7f030002;
        public static final int help1=0x7f030003;
        public static final int help2=0x7f030004;
        public static final int host_item=0x7f030005;
        public static final int host_mode_ui=0x7f030006;
        public static final int hosts_list=0x7f030007;
        public static final int local_mode_ui=0x7f030008;
        public static final int mode_selection=0x7f030009;
        public static final int mode_selection_h_landscape=0x7f03000a;
        public static final int mode_selection_landscape=0x7f03000b;
        public static final int mode_selection_portrait=0x7f03000c;
        public static final int name_dialog=0x7f03000d;
        public static final int new_host_mode_ui=0x7f03000e;
        public static final int plugin_item=0x7f03000f;
        public static final int setting_ui=0x7f030010;
        public static final int softupdate_progress=0x7f030011;
    }
    public static final class string {
        public static final int alert_dialog_cancel=0x7f05000b;
        public static final int alert_dialog_nonehost_msg=0x7f050008;
        public static final int alert_dialog_ok=0x7f050009;
        public static final int alert_dialog_reconnecthost_msg=0x7f050007;
        public static final int alert_dialog_retry=0x7f05000a;
        public static final int alert_dialog_update=0x7f05000c;
        public static final int app_name=0x7f050001;
        public static final int download_update_apk_failure=0x7f05000d;
        public static final int hello=0x7f050000;
        public static final int hosts_name=0x7f050005;
        public static final int tab_client=0x7f050003;
        public static final int tab_host=0x7f050002;
        public static final int tab_mobile=0x7f050004;
        public static final int wifi_error=0x7f050006;
    }
    public static final class style {
        public static final int main_tab_bottom=0x7f060001;
        public static final int notitle=0x7f060000;
    }
}
