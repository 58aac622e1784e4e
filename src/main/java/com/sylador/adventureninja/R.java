package com.sylador.adventureninja;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
  public static final class attr {
    public static final int adSize=0x7f010006;
    public static final int adSizes=0x7f010007;
    public static final int adUnitId=0x7f010008;
    public static final int imageAspectRatioAdjust=0x7f010000;
    public static final int imageAspectRatio=0x7f010001;
    public static final int circleCrop=0x7f010002;
    public static final int buttonSize=0x7f010003;
    public static final int colorScheme=0x7f010004;
    public static final int scopeUris=0x7f010005;
  }
  public static final class color {
    public static final int common_google_signin_btn_text_dark=0x7f070009;
    public static final int common_google_signin_btn_text_dark_default=0x7f070000;
    public static final int common_google_signin_btn_text_dark_disabled=0x7f070001;
    public static final int common_google_signin_btn_text_dark_focused=0x7f070002;
    public static final int common_google_signin_btn_text_dark_pressed=0x7f070003;
    public static final int common_google_signin_btn_text_light=0x7f07000a;
    public static final int common_google_signin_btn_text_light_default=0x7f070004;
    public static final int common_google_signin_btn_text_light_disabled=0x7f070005;
    public static final int common_google_signin_btn_text_light_focused=0x7f070006;
    public static final int common_google_signin_btn_text_light_pressed=0x7f070007;
    public static final int custom_theme_color=0x7f070008;
  }
  public static final class drawable {
    public static final int common_full_open_on_phone=0x7f020000;
    public static final int common_google_signin_btn_icon_dark=0x7f020001;
    public static final int common_google_signin_btn_icon_dark_disabled=0x7f020002;
    public static final int common_google_signin_btn_icon_dark_focused=0x7f020003;
    public static final int common_google_signin_btn_icon_dark_normal=0x7f020004;
    public static final int common_google_signin_btn_icon_dark_pressed=0x7f020005;
    public static final int common_google_signin_btn_icon_light=0x7f020006;
    public static final int common_google_signin_btn_icon_light_disabled=0x7f020007;
    public static final int common_google_signin_btn_icon_light_focused=0x7f020008;
    public static final int common_google_signin_btn_icon_light_normal=0x7f020009;
    public static final int common_google_signin_btn_icon_light_pressed=0x7f02000a;
    public static final int common_google_signin_btn_text_dark=0x7f02000b;
    public static final int common_google_signin_btn_text_dark_disabled=0x7f02000c;
    public static final int common_google_signin_btn_text_dark_focused=0x7f02000d;
    public static final int common_google_signin_btn_text_dark_normal=0x7f02000e;
    public static final int common_google_signin_btn_text_dark_pressed=0x7f02000f;
    public static final int common_google_signin_btn_text_light=0x7f020010;
    public static final int common_google_signin_btn_text_light_disabled=0x7f020011;
    public static final int common_google_signin_btn_text_light_focused=0x7f020012;
    public static final int common_google_signin_btn_text_light_normal=0x7f020013;
    public static final int common_google_signin_btn_text_light_pressed=0x7f020014;
    public static final int ic_launcher=0x7f020015;
  }
  public static final class id {
    public static final int adjust_height=0x7f090000;
    public static final int adjust_width=0x7f090001;
    public static final int auto=0x7f090006;
    public static final int dark=0x7f090007;
    public static final int icon_only=0x7f090003;
    public static final int imageView1=0x7f090009;
    public static final int light=0x7f090008;
    public static final int none=0x7f090002;
    public static final int standard=0x7f090004;
    public static final int wide=0x7f090005;
  }
  public static final class integer {
    public static final int google_play_services_version=0x7f050000;
  }
  public static final class layout {
    public static final int widget_layout=0x7f030000;
  }
  public static final class string {
    public static final int accept=0x7f060011;
    public static final int app_name=0x7f06001c;
    public static final int coins=0x7f060020;
    public static final int common_google_play_services_enable_button=0x7f060001;
    public static final int common_google_play_services_enable_text=0x7f060002;
    public static final int common_google_play_services_enable_title=0x7f060003;
    public static final int common_google_play_services_install_button=0x7f060004;
    public static final int common_google_play_services_install_text=0x7f060005;
    public static final int common_google_play_services_install_title=0x7f060006;
    public static final int common_google_play_services_notification_ticker=0x7f060007;
    public static final int common_google_play_services_unknown_issue=0x7f060000;
    public static final int common_google_play_services_unsupported_text=0x7f060008;
    public static final int common_google_play_services_update_button=0x7f060009;
    public static final int common_google_play_services_update_text=0x7f06000a;
    public static final int common_google_play_services_update_title=0x7f06000b;
    public static final int common_google_play_services_updating_text=0x7f06000c;
    public static final int common_google_play_services_wear_update_text=0x7f06000d;
    public static final int common_open_on_phone=0x7f06000e;
    public static final int common_signin_button_text=0x7f06000f;
    public static final int common_signin_button_text_long=0x7f060010;
    public static final int count_down_scene_text=0x7f06002a;
    public static final int cookies_close=0x7f06002e;
    public static final int cookies_message1=0x7f06002c;
    public static final int cookies_message2=0x7f06002d;
    public static final int cookies_title=0x7f06002b;
    public static final int create_calendar_message=0x7f060012;
    public static final int create_calendar_title=0x7f060013;
    public static final int debug_menu_ad_information=0x7f060014;
    public static final int debug_menu_creative_preview=0x7f060015;
    public static final int debug_menu_title=0x7f060016;
    public static final int debug_menu_troubleshooting=0x7f060017;
    public static final int decline=0x7f060018;
    public static final int game_finished=0x7f060029;
    public static final int game_finished_title=0x7f060028;
    public static final int gameover=0x7f060026;
    public static final int highscore=0x7f060025;
    public static final int hurry_up=0x7f060022;
    public static final int levelcomplete=0x7f060023;
    public static final int loading=0x7f06001d;
    public static final int newhigh=0x7f060024;
    public static final int pause=0x7f06001e;
    public static final int score=0x7f06001f;
    public static final int show_levels_count=0x7f06001b;
    public static final int store_100_coins=0x7f06003c;
    public static final int store_1000_coins=0x7f06003d;
    public static final int store_10000_coins=0x7f06003f;
    public static final int store_200_coins=0x7f060034;
    public static final int store_20_coins=0x7f06003b;
    public static final int store_250_coins=0x7f060035;
    public static final int store_300_coins=0x7f060036;
    public static final int store_500_coins=0x7f060045;
    public static final int store_5000_coins=0x7f06003e;
    public static final int store_free=0x7f060037;
    public static final int store_free_fb=0x7f060047;
    public static final int store_free_invite=0x7f060038;
    public static final int store_free_rate=0x7f060046;
    public static final int store_free_tapjoy=0x7f060039;
    public static final int store_lollipop=0x7f060031;
    public static final int store_picture_message=0x7f060019;
    public static final int store_picture_title=0x7f06001a;
    public static final int store_purchase_no_coins=0x7f060044;
    public static final int store_purchase_successfull=0x7f060043;
    public static final int store_remove_ads=0x7f06002f;
    public static final int store_shield=0x7f060032;
    public static final int store_show_hidden=0x7f060033;
    public static final int store_strawberry=0x7f060030;
    public static final int store_tapjoy_coins=0x7f06003a;
    public static final int store_unlock_world2=0x7f060040;
    public static final int store_unlock_world3=0x7f060041;
    public static final int store_unlock_world4=0x7f060042;
    public static final int time=0x7f060021;
    public static final int timeout=0x7f060027;
  }
  public static final class style {
    public static final int AppTheme=0x7f080001;
    public static final int Theme_IAPTheme=0x7f080000;
    public static final int Theme_NoBackground=0x7f080002;
  }
  public static final class styleable {
    /** Attributes that can be used with a AdsAttrs.
       @see #AdsAttrs_adSize
       @see #AdsAttrs_adSizes
       @see #AdsAttrs_adUnitId
     */
    public static final int[] AdsAttrs={
      0x7f010006, 0x7f010007, 0x7f010008
    };
    /**
      <p>This symbol is the offset where the {@link com.sylador.adventureninja.R.attr#adSize}
      attribute's value can be found in the {@link #AdsAttrs} array.

      @attr name com.sylador.adventureninja:adSize
    */
    public static final int AdsAttrs_adSize=0;
    /**
      <p>This symbol is the offset where the {@link com.sylador.adventureninja.R.attr#adSizes}
      attribute's value can be found in the {@link #AdsAttrs} array.

      @attr name com.sylador.adventureninja:adSizes
    */
    public static final int AdsAttrs_adSizes=1;
    /**
      <p>This symbol is the offset where the {@link com.sylador.adventureninja.R.attr#adUnitId}
      attribute's value can be found in the {@link #AdsAttrs} array.

      @attr name com.sylador.adventureninja:adUnitId
    */
    public static final int AdsAttrs_adUnitId=2;
    /** Attributes that can be used with a LoadingImageView.
       @see #LoadingImageView_circleCrop
       @see #LoadingImageView_imageAspectRatio
       @see #LoadingImageView_imageAspectRatioAdjust
     */
    public static final int[] LoadingImageView={
      0x7f010000, 0x7f010001, 0x7f010002
    };
    /**
      <p>This symbol is the offset where the {@link com.sylador.adventureninja.R.attr#circleCrop}
      attribute's value can be found in the {@link #LoadingImageView} array.

      @attr name com.sylador.adventureninja:circleCrop
    */
    public static final int LoadingImageView_circleCrop=2;
    /**
      <p>This symbol is the offset where the {@link com.sylador.adventureninja.R.attr#imageAspectRatio}
      attribute's value can be found in the {@link #LoadingImageView} array.

      @attr name com.sylador.adventureninja:imageAspectRatio
    */
    public static final int LoadingImageView_imageAspectRatio=1;
    /**
      <p>This symbol is the offset where the {@link com.sylador.adventureninja.R.attr#imageAspectRatioAdjust}
      attribute's value can be found in the {@link #LoadingImageView} array.

      @attr name com.sylador.adventureninja:imageAspectRatioAdjust
    */
    public static final int LoadingImageView_imageAspectRatioAdjust=0;
    /** Attributes that can be used with a SignInButton.
       @see #SignInButton_buttonSize
       @see #SignInButton_colorScheme
       @see #SignInButton_scopeUris
     */
    public static final int[] SignInButton={
      0x7f010003, 0x7f010004, 0x7f010005
    };
    /**
      <p>This symbol is the offset where the {@link com.sylador.adventureninja.R.attr#buttonSize}
      attribute's value can be found in the {@link #SignInButton} array.

      @attr name com.sylador.adventureninja:buttonSize
    */
    public static final int SignInButton_buttonSize=0;
    /**
      <p>This symbol is the offset where the {@link com.sylador.adventureninja.R.attr#colorScheme}
      attribute's value can be found in the {@link #SignInButton} array.

      @attr name com.sylador.adventureninja:colorScheme
    */
    public static final int SignInButton_colorScheme=1;
    /**
      <p>This symbol is the offset where the {@link com.sylador.adventureninja.R.attr#scopeUris}
      attribute's value can be found in the {@link #SignInButton} array.

      @attr name com.sylador.adventureninja:scopeUris
    */
    public static final int SignInButton_scopeUris=2;
  }
  public static final class xml {
    public static final int app_widget_provider=0x7f040000;
    public static final int my_wallpaper=0x7f040001;
  }
}
