package me.leefeng.lfrecyclerview;

public final class R {
    public static final class attr {
        public static final int fastScrollEnabled=0x7f04009b;
        public static final int fastScrollHorizontalThumbDrawable=0x7f04009c;
        public static final int fastScrollHorizontalTrackDrawable=0x7f04009d;
        public static final int fastScrollVerticalThumbDrawable=0x7f04009e;
        public static final int fastScrollVerticalTrackDrawable=0x7f04009f;
        public static final int font=0x7f0400a0;
        public static final int fontProviderAuthority=0x7f0400a2;
        public static final int fontProviderCerts=0x7f0400a3;
        public static final int fontProviderFetchStrategy=0x7f0400a4;
        public static final int fontProviderFetchTimeout=0x7f0400a5;
        public static final int fontProviderPackage=0x7f0400a6;
        public static final int fontProviderQuery=0x7f0400a7;
        public static final int fontStyle=0x7f0400a8;
        public static final int fontWeight=0x7f0400a9;
        public static final int layoutManager=0x7f0400d0;
        public static final int reverseLayout=0x7f040159;
        public static final int spanCount=0x7f04016b;
        public static final int stackFromEnd=0x7f040172;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f050000;
    }
    public static final class color {
        public static final int colorAccent=0x7f060039;
        public static final int colorPrimary=0x7f06003c;
        public static final int colorPrimaryDark=0x7f06003d;
        public static final int notification_action_color_filter=0x7f060072;
        public static final int notification_icon_bg_color=0x7f060073;
        public static final int ripple_material_light=0x7f0600c2;
        public static final int secondary_text_default_material_light=0x7f0600c6;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f07004a;
        public static final int activity_vertical_margin=0x7f07004b;
        public static final int compat_button_inset_horizontal_material=0x7f07007d;
        public static final int compat_button_inset_vertical_material=0x7f07007e;
        public static final int compat_button_padding_horizontal_material=0x7f07007f;
        public static final int compat_button_padding_vertical_material=0x7f070080;
        public static final int compat_control_corner_material=0x7f070081;
        public static final int fastscroll_default_thickness=0x7f0700ab;
        public static final int fastscroll_margin=0x7f0700ac;
        public static final int fastscroll_minimum_range=0x7f0700ad;
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0700b5;
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f0700b6;
        public static final int item_touch_helper_swipe_escape_velocity=0x7f0700b7;
        public static final int notification_action_icon_size=0x7f0700c8;
        public static final int notification_action_text_size=0x7f0700c9;
        public static final int notification_big_circle_margin=0x7f0700ca;
        public static final int notification_content_margin_start=0x7f0700cb;
        public static final int notification_large_icon_height=0x7f0700cc;
        public static final int notification_large_icon_width=0x7f0700cd;
        public static final int notification_main_column_padding_top=0x7f0700ce;
        public static final int notification_media_narrow_margin=0x7f0700cf;
        public static final int notification_right_icon_size=0x7f0700d0;
        public static final int notification_right_side_padding_top=0x7f0700d1;
        public static final int notification_small_icon_background_padding=0x7f0700d2;
        public static final int notification_small_icon_size_as_large=0x7f0700d3;
        public static final int notification_subtext_size=0x7f0700d4;
        public static final int notification_top_pad=0x7f0700d5;
        public static final int notification_top_pad_large_text=0x7f0700d6;
    }
    public static final class drawable {
        public static final int default_ptr_flip=0x7f0800b2;
        public static final int lfrecyclerview_error=0x7f0800ee;
        public static final int lfrecyclerview_success=0x7f0800ef;
        public static final int loading=0x7f0800f2;
        public static final int notification_action_background=0x7f080101;
        public static final int notification_bg=0x7f080102;
        public static final int notification_bg_low=0x7f080103;
        public static final int notification_bg_low_normal=0x7f080104;
        public static final int notification_bg_low_pressed=0x7f080105;
        public static final int notification_bg_normal=0x7f080106;
        public static final int notification_bg_normal_pressed=0x7f080107;
        public static final int notification_icon_background=0x7f080108;
        public static final int notification_template_icon_bg=0x7f080109;
        public static final int notification_template_icon_low_bg=0x7f08010a;
        public static final int notification_tile_bg=0x7f08010b;
        public static final int notify_panel_notification_icon_bg=0x7f08010c;
    }
    public static final class id {
        public static final int action_container=0x7f090014;
        public static final int action_divider=0x7f090016;
        public static final int action_image=0x7f090017;
        public static final int action_text=0x7f09001d;
        public static final int actions=0x7f09001f;
        public static final int async=0x7f090025;
        public static final int blocking=0x7f090030;
        public static final int chronometer=0x7f090060;
        public static final int forever=0x7f0900b6;
        public static final int icon=0x7f0900e3;
        public static final int icon_group=0x7f0900e4;
        public static final int info=0x7f0900f9;
        public static final int italic=0x7f0900fc;
        public static final int item_touch_helper_previous_elevation=0x7f0900fd;
        public static final int lfrecyclerview_footer_content=0x7f090167;
        public static final int lfrecyclerview_footer_hint_textview=0x7f090168;
        public static final int lfrecyclerview_footer_loadview=0x7f090169;
        public static final int lfrecyclerview_footer_nodata_text=0x7f09016a;
        public static final int lfrecyclerview_footer_progressbar=0x7f09016b;
        public static final int lfrecyclerview_footer_state=0x7f09016c;
        public static final int lfrecyclerview_header_arrow=0x7f09016d;
        public static final int lfrecyclerview_header_content=0x7f09016e;
        public static final int lfrecyclerview_header_hint_textview=0x7f09016f;
        public static final int lfrecyclerview_header_progressbar=0x7f090170;
        public static final int lfrecyclerview_header_text=0x7f090171;
        public static final int lfrecyclerview_header_time=0x7f090172;
        public static final int line1=0x7f090174;
        public static final int line3=0x7f090175;
        public static final int normal=0x7f09020c;
        public static final int notification_background=0x7f09020d;
        public static final int notification_main_column=0x7f09020e;
        public static final int notification_main_column_container=0x7f09020f;
        public static final int right_icon=0x7f090313;
        public static final int right_side=0x7f090314;
        public static final int text=0x7f090386;
        public static final int text2=0x7f090387;
        public static final int time=0x7f090390;
        public static final int title=0x7f090392;
    }
    public static final class integer {
        public static final int status_bar_notification_info_maxnum=0x7f0a0013;
    }
    public static final class layout {
        public static final int lfrecyclerview_footer=0x7f0b00d4;
        public static final int lfrecyclerview_header=0x7f0b00d5;
        public static final int notification_action=0x7f0b00dd;
        public static final int notification_action_tombstone=0x7f0b00de;
        public static final int notification_template_custom_big=0x7f0b00e5;
        public static final int notification_template_icon_group=0x7f0b00e6;
        public static final int notification_template_part_chronometer=0x7f0b00ea;
        public static final int notification_template_part_time=0x7f0b00eb;
        public static final int test=0x7f0b017b;
    }
    public static final class string {
        public static final int app_name=0x7f0f0031;
        public static final int lfrecyclerview_footer_hint_normal=0x7f0f009c;
        public static final int lfrecyclerview_footer_hint_ready=0x7f0f009d;
        public static final int lfrecyclerview_header_hint_failt=0x7f0f009e;
        public static final int lfrecyclerview_header_hint_loading=0x7f0f009f;
        public static final int lfrecyclerview_header_hint_normal=0x7f0f00a0;
        public static final int lfrecyclerview_header_hint_ready=0x7f0f00a1;
        public static final int lfrecyclerview_header_hint_success=0x7f0f00a2;
        public static final int lfrecyclerview_header_last_time=0x7f0f00a3;
        public static final int not_updated_yet=0x7f0f00d1;
        public static final int status_bar_notification_info_overflow=0x7f0f026e;
        public static final int time_error=0x7f0f027a;
        public static final int updated_at=0x7f0f0286;
        public static final int updated_just_now=0x7f0f0287;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification=0x7f100126;
        public static final int TextAppearance_Compat_Notification_Info=0x7f100127;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f100129;
        public static final int TextAppearance_Compat_Notification_Time=0x7f10012c;
        public static final int TextAppearance_Compat_Notification_Title=0x7f10012e;
        public static final int Widget_Compat_NotificationActionContainer=0x7f1001a9;
        public static final int Widget_Compat_NotificationActionText=0x7f1001aa;
    }
    public static final class styleable {
        public static final int[] FontFamily = {
            0x7f0400a2, 0x7f0400a3, 0x7f0400a4, 0x7f0400a5,
            0x7f0400a6, 0x7f0400a7
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x7f0400a0,
            0x7f0400a8, 0x7f0400a9
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100f1, 0x7f04009b, 0x7f04009c,
            0x7f04009d, 0x7f04009e, 0x7f04009f, 0x7f0400d0,
            0x7f040159, 0x7f04016b, 0x7f040172
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
