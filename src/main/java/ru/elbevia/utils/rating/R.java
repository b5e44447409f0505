package ru.elbevia.utils.rating;

public final class R {
	public static final class attr {
		public static int backgroundColor=0x7f010001;
		public static int bannerType=0x7f010005;
		public static int deliverOnlyText=0x7f010006;
		public static int isTestMode=0x7f010004;
		public static int secondsToRefresh=0x7f010000;
		public static int textColor=0x7f010003;
		public static int textSize=0x7f010002;
	}
	public static final class drawable {
		public static int aeralogo=0x7f020000;
		public static int btn_f_d_left=0x7f020001;
		public static int btn_f_d_right=0x7f020002;
		public static int btn_f_ld=0x7f020003;
		public static int btn_f_rd=0x7f020004;
		public static int btn_n_d_left=0x7f020005;
		public static int btn_n_d_right=0x7f020006;
		public static int btn_n_ld=0x7f020007;
		public static int btn_n_rd=0x7f020008;
		public static int edit_arrow=0x7f020009;
		public static int edit_box=0x7f02000a;
		public static int edit_elastic=0x7f02000b;
		public static int edit_eraser=0x7f02000c;
		public static int edit_line=0x7f02000d;
		public static int edit_play=0x7f02000e;
		public static int edit_save=0x7f02000f;
		public static int edit_simple=0x7f020010;
		public static int edit_slippery=0x7f020011;
		public static int flags=0x7f020012;
		public static int gradient=0x7f020013;
		public static int icon=0x7f020014;
		public static int logo_for_ad=0x7f020015;
		public static int ss=0x7f020016;
		public static int stars=0x7f020017;
		public static int warning_icon=0x7f020018;
	}
	public static final class id {
		public static int edit_arrow=0x7f050006;
		public static int edit_box=0x7f050009;
		public static int edit_elastic=0x7f050004;
		public static int edit_eraser=0x7f050007;
		public static int edit_line=0x7f050008;
		public static int edit_play=0x7f050002;
		public static int edit_save=0x7f05000a;
		public static int edit_simple=0x7f050003;
		public static int edit_slippery=0x7f050005;
		public static int gameRenderSurfaceView=0x7f050001;
		public static int levelEditRenderSurfaceView=0x7f05000b;
		public static int mainAdView=0x7f050000;
		public static int tableLayout=0x7f05000c;
		public static int test=0x7f05000d;
	}
	public static final class layout {
		public static int ad=0x7f030000;
		public static int game=0x7f030001;
		public static int level_edit=0x7f030002;
		public static int loading_kr=0x7f030003;
		public static int main=0x7f030004;
		public static int rating=0x7f030005;
		public static int text=0x7f030006;
	}
	public static final class string {
		public static int app_name=0x7f040012;
		public static int buttonApply=0x7f040015;
		public static int buttonCancel=0x7f040016;
		public static int failTry=0x7f040025;
		public static int gameFPS=0x7f040023;
		public static int gameLevel=0x7f040021;
		public static int gameRetry=0x7f04001f;
		public static int gameScore=0x7f040020;
		public static int gameTry=0x7f040022;
		public static int giveFiveDialogLater=0x7f040010;
		public static int giveFiveDialogNo=0x7f040011;
		public static int giveFiveDialogQuestion=0x7f04000e;
		public static int giveFiveDialogYes=0x7f04000f;
		public static int invalidNickname=0x7f040019;
		public static int labelCallKeyboard=0x7f040014;
		public static int labelFilename=0x7f04001b;
		public static int labelNickname=0x7f040013;
		public static int levelbuild_save_fail=0x7f04001e;
		public static int levelbuild_save_success=0x7f04001d;
		public static int newGame_warning_message=0x7f04002c;
		public static int newGame_warning_no=0x7f04002e;
		public static int newGame_warning_title=0x7f04002b;
		public static int newGame_warning_yes=0x7f04002d;
		public static int noname=0x7f040018;
		public static int ratingButtonApply=0x7f040006;
		public static int ratingButtonCancel=0x7f040007;
		public static int ratingButtonRetry=0x7f040005;
		public static int ratingDialogPleaseWait=0x7f040000;
		public static int ratingDialogRatingEmpty=0x7f040002;
		public static int ratingDialogRatingLoadedWithError=0x7f040001;
		public static int ratingLabelNickname=0x7f040004;
		public static int ratingNoname=0x7f04000d;
		public static int ratingTabFragmentTop100=0x7f04000b;
		public static int ratingTabFragmentYourScore=0x7f04000c;
		public static int ratingTabPeriodAll=0x7f040008;
		public static int ratingTabPeriodMonth=0x7f040009;
		public static int ratingTabPeriodWeek=0x7f04000a;
		public static int ratingTitleEnterNickname=0x7f040003;
		public static int settings_effects_off=0x7f040027;
		public static int settings_effects_on=0x7f040028;
		public static int settings_sounds_off=0x7f040029;
		public static int settings_sounds_on=0x7f04002a;
		public static int settings_title=0x7f040026;
		public static int success=0x7f04001a;
		public static int tableTitle=0x7f040024;
		public static int titleEnterFilename=0x7f04001c;
		public static int titleEnterNickname=0x7f040017;
	}
	public static final class styleable {
		public static final int[] BaseAdView=new int[] {
				0x7f010000,0x7f010001,0x7f010002
				,0x7f010003,0x7f010004,0x7f010005
				,0x7f010006};
		public static int BaseAdView_backgroundColor=1;
		public static int BaseAdView_bannerType=5;
		public static int BaseAdView_deliverOnlyText=6;
		public static int BaseAdView_isTestMode=4;
		public static int BaseAdView_secondsToRefresh=0;
		public static int BaseAdView_textColor=3;
		public static int BaseAdView_textSize=2;
	}
}
