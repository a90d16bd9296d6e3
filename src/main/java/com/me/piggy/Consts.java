/*
 * Holds the game's tuning numbers and screen layout positions as public static fields, grouped by
 * feature: screen size, lives and prices, aim line timing, bubble effect rates, HUD and popup
 * placement, and resource names. No methods run; the only code is field initializers, which
 * execute once, top to bottom, when the class is first initialized. Several fields are computed
 * from fields declared above them, so declaration order matters and those derived values are fixed
 * at that moment. Every field is non-final, so any code may reassign one at run time; later reads
 * see the new value, but fields derived from it keep the value computed at initialization.
 */
package com.me.piggy;

/**
 * Declares no methods or constructor and is read only through its static fields, so an instance
 * would carry nothing beyond what the class itself exposes.
 */
public class Consts {

	/*  Screen metrics  */
	public static int IDEAL_WIDTH = 480;
	/**
	 * Together with IDEAL_WIDTH this sets the reference layout size; many positions below are
	 * written as IDEAL_WIDTH / 2 or IDEAL_HEIGHT / 2, which are int divisions giving 240 and 400
	 * before widening to float, so an odd width such as 481 would also give 240 and drop the half.
	 */
	public static int IDEAL_HEIGHT = 800;

	/* Template name - can be used to identify the resources folder name */
	public static String TEMPLATE_NAME = "/piggy-japan";
	
	/* Game configuration */
	public static boolean DEBUG_OUTSIDE_SOUNDS_PLAY = false;
	public static boolean UNLOCK_ALL = false;						// Will unlock all worlds from the beginning
	public static boolean OVERRIDE_LEVELS = false;
	public static float SPRITE_SCALE = 1f;							// Used to adjust all sprites
	public static int LEVELS_PER_WORLD = 50;						// Number of levels of each world

	
	/* Lives */
	public static float LIFE_REGEN_INTERVAL_SECS = 1800;
	/**
	 * Kept as a float while LIFE_PRICE and MOVES_PRICE are ints; 5 is exact in float, but
	 * assigning it to an int variable needs an explicit cast.
	 */
	public static float MAX_LIVES = 5;
	public static int MOVES_PRICE = 120;
	public static int EXTRA_MOVES = 8;
	public static int MIN_BUY_LEVEL_IDX = 2;

	/* Aimline */
	public static boolean IS_DUCK_GAME = false;						// will configure the aimlines to duck game configs
	public static float CANNON_LENGTH = 0;
	public static float CANNON_AIM_ANGLE_RANGE = 160;
	public static int MAX_LEVEL_ALWAYS_SHOW_AIMLINE = 0;			// Level # to display aimline until
	public static boolean LAUNCH_FREE_BUBBLES_ON_WIN = true;
	public static float LAUNCH_FREE_BUBBLES_Y_OFFSET = 0;
	/**
	 * The first-time aim line settings use a zero timeout and zero fade-in with a keep of 1, while
	 * the regular settings below have no keep value; the two groups are separate fields, so tuning
	 * one never changes the other.
	 */
	public static float AIMLINE_FIRST_TIME_LEVEL_TIMEOUT = 0.0f;
	public static float AIMLINE_FIRST_FADE_IN = 0.0f;
	public static float AIMLINE_FIRST_KEEP = 1f;
	public static float AIMLINE_FIRST_FADE_OUT = 0.1f;
	public static float AIMLINE_REGULAR_LEVEL_TIMEOUT = 0.1f;
	public static float AIMLINE_REGULAR_FADE_IN = 0.2f;
	public static float AIMLINE_REGULAR_FADE_OUT = 0.01f;
	public static float CANNON_Y_POSITION_ON_SCREEN = 512;
	public static float MIN_DIST_FROM_CANNON_TO_TOP = 538;
	public static float ACTIVE_AREA_OFFSET = 0;
	public static float MIN_DIST_FROM_LOWEST_ROW_TO_CANNON = 222;

	
	/* Spare Bubble */
	public static float SPARE_BUB_OFF_FROM_CENTER_X = 55;
	public static float SPARE_BUB_OFF_FROM_CANNON_Y = 58;
	public static float SPARE_BUB_SCALE = 1.0f;
	public static boolean BATH_BUBBLES_SHOW = true;
	
	
	/* Main Character */
	public static boolean MAIN_CHARACTER_SHOW = true;
	public static int LIFE_PRICE = 50;
	public static float INGAME_WIN_POPUP_DELAY = 2;
	public static float INGAME_LOSE_POPUP_DELAY = 3;

	/* Roof */
	public static boolean ROOF_SHOW = true;
	public static float ROOF_CENTER_X_OFFSET = -10;
	public static float ROOF_TOP_Y_OFFSET = -28;
	

	/* Swap button  */
	public static float SWAP_CENTER_X_OFFSET = (SPARE_BUB_OFF_FROM_CENTER_X / 2) - 15;
	/**
	 * Derived once at class initialization from the spare bubble offsets, in float division
	 * because those operands are floats: the X offset on the line above is 55 / 2 - 15 = 12.5 and
	 * this Y is 58 / 2 - 10 = 19. Reassigning a spare bubble offset at run time leaves both swap
	 * offsets at these values.
	 */
	public static float SWAP_Y_OFFSET = (SPARE_BUB_OFF_FROM_CANNON_Y / 2) - 10;
	
	
	/* Aimline */
	public static boolean AIMLINE_SHOW = true;
	public static float AIMLINE_MAX_LEN = 600;
	public static float AIMLINE_SPACING = 29;
	public static int AIMLINE_DISCARD_N_PARTICLES = 2;
	public static int AIMLINE_MAX_BOUNCES = 1;
	public static float AIMLINE_PARTICLES_RADIUS = 8;

	
	/* SwapTips Instructions */
	public static boolean SWAP_TAP_TIP_SHOW = true;
	public static float SWAP_TAP_TIP_DELAY = 0.5f;
	/**
	 * The inner division is int, 480 / 2 = 240, and adding the float 55 gives 295, so the tip X
	 * equals the horizontal center plus the spare bubble's X offset from center.
	 */
	public static float SWAP_TAP_TIP_X = (IDEAL_WIDTH / 2) + SPARE_BUB_OFF_FROM_CENTER_X; 
	public static float SWAP_TAP_TIP_Y = 180;
	public static boolean SWAP_TAP_TIP_TEXT_SHOW = true;
	public static float SWAP_TAP_TIP_TEXT_X_OFF = -25;
	public static float SWAP_TAP_ANIM_X_OFF = -20;
	public static float SWAP_TAP_ANIM_Y_OFF = -67;	
	public static float SWAP_TAP_HAND_X_OFF = -10;
	public static float SWAP_TAP_HAND_Y_OFF = -110;
	
	/* SkipTips Instructions */
	public static boolean SKIP_TAP_TIP_SHOW = true;
	/**
	 * IDEAL_WIDTH / 2, which is 240 with the current width; the same half-width expression recurs
	 * in the loading frame, popups and instructions below.
	 */
	public static float SKIP_TAP_TIP_BG_X_CENTER = IDEAL_WIDTH / 2;
	public static float SKIP_TAP_TIP_BG_Y = 400;
	public static float SKIP_TAP_TIP_TAP_X = 80;
	public static float SKIP_TAP_TIP_TAP_Y = 10;
	public static float SKIP_TAP_TIP_HAND_X = 84;
	public static float SKIP_TAP_TIP_HAND_Y = -40;
	
	/* Aimline instructions */
	public static boolean AIMLINE_INSTRUCTIONS_SHOW_HAND = true;
	public static float AIMLINE_INSTRUCTIONS_HAND_X_OFF = -26;
	public static float AIMLINE_INSTRUCTIONS_HAND_Y_OFF = -23;

	/* Splash Screen Loading */
	public static float SPLASH_SCREEN_LOADING_FRAME_CENTER_X = (IDEAL_WIDTH / 2);
	public static float SPLASH_SCREEN_LOADING_FRAME_Y = 77 ; 			// from bottom
	/**
	 * The loading bar offsets of 7 and 21 are added on top of the frame, whose center X is the
	 * half width, 240.
	 */
	public static float SPLASH_SCREEN_LOADING_BAR_X_OFF = 7;
	public static float SPLASH_SCREEN_LOADING_BAR_Y_OFF = 21;
	
	/* Ingame Hud */
	public static float INGAME_HUD_BG_CENTER_X = IDEAL_WIDTH;
	/**
	 * Equal to the full ideal width, 480, rather than half of it, so this center X lies on the
	 * right edge of the reference width.
	 */
	public static float INGAME_HUD_BG_TOP_OFF = 105;
	public static float INGAME_HUD_STARS_X = 8;
	public static float INGAME_HUD_STARS_Y = -20;
	public static float INGAME_HUD_PAUSE_RIGHT_OFF = 10;
	public static float INGAME_HUD_PAUSE_TOP_OFF = 5;

	public static float INGAME_HUD_SCORE_LAB_X = 123;
	/**
	 * The score, level and high score labels share Y 760, which is 40 below IDEAL_HEIGHT, and
	 * differ only in X (123, 230 and 355); changing one Y alone would break that shared baseline.
	 */
	public static float INGAME_HUD_SCORE_LAB_Y = 760;
	public static float INGAME_HUD_LEVEL_LAB_X = 230;
	public static float INGAME_HUD_LEVEL_LAB_Y = 760;
	public static float INGAME_HUD_HIGH_SCORE_LAB_X = 355;
	public static float INGAME_HUD_HIGH_SCORE_LAB_Y = 760;
	public static float INGAME_HUD_CHARACTER_X = 20;
	public static float INGAME_HUD_CHARACTER_Y = -5;
	public static float INGAME_MINE_X = 400;
	public static float INGAME_MINE_Y = 160;
	public static float INGAME_MINE_COUNT_X = 58;
	public static float INGAME_MINE_COUNT_Y = 78;
	public static float INGAME_MINE_PLUS_BTN_X = 45;
	public static float INGAME_MINE_PLUS_BTN_Y = 65;	
	public static float INGAME_HUD_SHOTS_BAR_HIDDEN_X = -200;
	/**
	 * Hidden and visible X differ by 140 (from -200 to -60), and both states share
	 * INGAME_HUD_SHOTS_BAR_ALL_Y, so only the horizontal position differs between them.
	 */
	public static float INGAME_HUD_SHOTS_BAR_VISIBLE_X = -60;
	public static float INGAME_HUD_SHOTS_BAR_ALL_Y = 290;
	public static float INGAME_HUD_SHOTS_BAR_MOVE_DURATION = 1.5f;
	public static float INGAME_HUD_SHOTS_BAR_LABEL_X_OFF = 102;
	public static float INGAME_HUD_SHOTS_BAR_LABEL_LOW_REMAINING_X_OFF = 8; 
	public static float INGAME_HUD_SHOTS_BAR_LABEL_Y_OFF = 20;

	
	/* Bubble Effects */
	public static boolean NORMALBUBBLE_DRAW_TEXTURE_ON_EACH_POP = true; // only relevant if NormalBubble_DRAW_BUBBLE_POP_ANIMATION = true;
	public static boolean NORMALBUBBLE_DRAW_BUBBLE_POP_ANIMATION = true;
	/**
	 * Minimum and maximum growth rate give a range of 80 to 200; every MIN value in this block is
	 * below its MAX partner.
	 */
	public static float NORMALBUBBLE_DRAW_BUBBLE_POP_GROWTH_MIN_RATE = 80;
	public static float NORMALBUBBLE_DRAW_BUBBLE_POP_GROWTH_MAX_RATE = 200;
	public static float NORMALBUBBLE_GROWTH_SIZE_ON_POP = 6;
	public static float NORMALBUBBLE_POP_EFFECT_FPS = 30;
	public static float ELECTRICBUBBLE_EFFECT_MIN_TIMEOUT = 4;
	public static float ELECTRICBUBBLE_EFFECT_MAX_TIMEOUT = 6;
	public static float ELECTRICBUBBLE_EFFECT_FPS = 10;
	public static float ELECTRICBUBBLE_IDLE_FPS = 20;
	public static float FOAMBUBBLE_FORM_FPS = 15;
	public static float FOAMBUBBLE_DISPERESE_FPS = 20;
	public static float MOLDBUBBLE_BLINK_FPS = 20;
	public static float MOLDBUBBLE_IDLE_EFFECT_MIN_TIMOUT = 12;
	public static float MOLDBUBBLE_IDLE_EFFECT_MAX_TIMOUT = 24;
	public static float MOLDBUBBLE_IDLE_EFFECT_FPS = 10;
	public static float MOLDBUBBLE_FORM_FPS = 15;
	/**
	 * Rain, sponge, duck, vent, row cleaning and gravity bubbles all take -1 as their minimum
	 * timeout, the only negative minimums in this block; the other pairs (electric 4 to 6, mold 12
	 * to 24, soap 10 to 30) start above zero.
	 */
	public static float RAINBUBBLE_EFFECT_MIN_TIMEOUT = -1;
	public static float RAINBUBBLE_EFFECT_MAX_TIMEOUT = 7;
	public static float RAINBUBBLE_EFFECT_FPS = 20;
	public static float RAINBUBBLE_FADE_OUT_FPS = 20;
	public static float SOAPBUBBLE_BLINK_FPS = 10;
	public static float SOAPBUBBLE_EFFECT_MIN_TIMEOUT = 10;
	public static float SOAPBUBBLE_EFFECT_MAX_TIMEOUT = 30;
	public static float SPONGEBUBBLE_EFFECT_MIN_TIMEOUT = -1;
	public static float SPONGEBUBBLE_EFFECT_MAX_TIMEOUT = 5;
	public static float SPONGEBUBBLE_EFFECT_FPS = 20;
	public static boolean DUCKBUBBLE_SPAWN_ON_POP = true;		// if true, duck will be dropped on pop. If not, duck will be lowered (moving down on screen)
	public static float DUCKBUBBLE_EFFECT_MIN_TIMEOUT = -1;
	public static float DUCKBUBBLE_EFFECT_MAX_TIMEOUT = 4;
	public static float DUCKBUBBLE_EFFECT_FPS = 25;
	public static float VENTBUBBLE_EFFECT_MIN_TIMEOUT = -1;
	public static float VENTBUBBLE_EFFECT_MAX_TIMEOUT = 6;
	public static float VENTBUBBLE_EFFECT_FPS = 20;
	public static float ROWCLEANINGBUBBLE_EFFECT_MIN_TIMEOUT = -1;
	public static float ROWCLEANINGBUBBLE_EFFECT_MAX_TIMEOUT = 6;
	public static float ROWCLEANINGBUBBLE_EFFECT_FPS = 20;
	public static float GRAVITYBUBBLE_EFFECT_MIN_TIMEOUT = -1;
	public static float GRAVITYBUBBLE_EFFECT_MAX_TIMEOUT = 6;
	public static float GRAVITYBUBBLE_EFFECT_FPS = 30;
	public static float MINEBUBBLE_EXPLODE_SPEED = 15;
	/**
	 * Half-unit offsets; because these fields are float the .5 is kept, whereas the int fields
	 * further down could not hold such a literal without a cast.
	 */
	public static float MINEBUBBLE_EXPLODE_X_OFF = -66.5f;
	public static float MINEBUBBLE_EXPLODE_Y_OFF = -57.5f;
	
	// Rating 
	public static String[] SCORE_IMG_NAMES = new String[]{null, "effects/score1", "effects/score2", "effects/score3", "effects/score4"};
	/**
	 * Both image name arrays have five slots, indexes 0 to 4: the score names are null at index 0
	 * only and the rating names at 0 and 1, so a lookup there yields null rather than a path, and
	 * index 5 or more throws ArrayIndexOutOfBoundsException. Neither the fields nor the arrays are
	 * final, so entries can be replaced one by one.
	 */
	public static String[] RATING_IMG_NAMES = new String[]{null, null, "effects/rating2", "effects/rating3", "effects/rating4"};

	/* Map and Map HUD */
	public static float SCROLL_SPEED = 0.33f;
	public static float MAP_HUD_POSITION = -90;				// 0 = Top of screen. negative numbers will lower the HUD
	public static float MAP_HUD_INFO_CENTER_Y0_POSITION = -30;				// 0 = Top of screen. negative numbers will lower the HUD. this position will be used to calculate bottom off
	public static float MAP_HUD_INFO_START_X0 = 50;				// 0 = access of screen. starting from start of screen. 
	public static float MAP_HUD_INFO_LIVE_NUM_X_OFF = -2;		// offset from start x0
	public static float MAP_HUD_INFO_LIVE_NUM_Y_OFF = +2;		// offset from center y0
	public static float MAP_HUD_INFO_LIVE_TIMER_X_OFF = 70;	// offset from start x0
	public static float MAP_HUD_INFO_LIVE_TIMER_Y_OFF = 0;	// offset from center y0
	public static float MAP_HUD_LIVE_PLUS_BTN_LEFT_OFF = 10; 	// offset from start x0
	public static float MAP_HUD_LIVE_PLUS_BTN_Y_OFF = 0;	// offset from center y0		
	public static boolean MAP_HUD_LIVE_PLUS_BTN_WOBBLE = true;
	public static float MAP_HUD_LIVE_PLUS_FULL_OPACITY = 0.5f;
	public static float MAP_HUD_COIN_LEFT_OFF = 200;			// offset from start x0
	public static float MAP_HUD_COIN_Y_OFF = 0;				// offset from center y0
	public static float MAP_HUD_COINS_LAB_LEFT_OFF = 40;			// offset from start x0
	/**
	 * Copies the live timer Y offset, 0, once at initialization; it does not follow later changes
	 * to MAP_HUD_INFO_LIVE_TIMER_Y_OFF.
	 */
	public static float MAP_HUD_COINS_LAB_Y_OFF = MAP_HUD_INFO_LIVE_TIMER_Y_OFF;			// offset from center y0
	public static float MAP_HUD_PLUS_BTN_RIGHT_OFF = 55;				// offset from start x0
	/**
	 * Likewise a one-time copy of the live plus button Y offset, 0.
	 */
	public static float MAP_HUD_PLUS_BTN_Y_OFF = MAP_HUD_LIVE_PLUS_BTN_Y_OFF;			// offset from center y0		
	public static boolean MAP_HUD_PLUS_BTN_WOBBLE = true;

	/* Map Invite Icon */
	public static float MAP_INVITE_X = 0;
	public static float MAP_INVITE_TOP_HUD_OFF = 150;
	public static float MAP_RECIEVE_X = 0;
	public static float MAP_RECIEVE_INVITE_TOP_OFF = 10;
	public static float MAP_RECIEVE_SMALL_ICON_CENTER_X = - 2;
	public static float MAP_RECIEVE_SMALL_ICON_CENTER_Y = 6 ;

	/* Map Level Icon */
	public static float MAP_ICON_NUMBER_POSITION_OFF_Y = 10;
	public static float MAP_ICON_STARS_POSITION_OFF_Y = 8;
	public static float MAP_ICON_STARS_POSITION_X_FIX = 0;
	public static boolean MAP_ICON_CURRENT_LEVEL_WOBBLE = true;
	
	/* Map Level Icon - Facebook Group */
	public static float MAP_FACEBOOK_PIC_SIZE = 32;
	/**
	 * Computed as 32 + 8 = 40, so the frame is 8 units larger than the picture; it must stay below
	 * the picture size field, since a simple-name reference to a field declared later in an
	 * initializer does not compile.
	 */
	public static float MAP_FACEBOOK_PIC_FRAME_SIZE = MAP_FACEBOOK_PIC_SIZE+8;
	public static float MAP_FACEBOOK_ICON_SPACING_RIGHT = 7;
	/**
	 * 9 - 7 = 2, using the icon spacing declared just above as it stood at initialization.
	 */
	public static float MAP_FACEBOOK_FACEBOOK_GROUP_CENTER_X = 9 - MAP_FACEBOOK_ICON_SPACING_RIGHT;
	public static float MAP_FACEBOOK_FACEBOOK_GROUP_Y = 52;
	
	/* Menu */
	public static float MENU_PLAY_BTN_X = 134;
	public static float MENU_PLAY_BTN_Y = 460;
	public static boolean MENU_PLAY_WOBBLE = true;
	
	public static float MENU_FACEBOOK_BTN_X = 340;
	public static float MENU_FACEBOOK_BTN_Y = 400;
	public static boolean MENU_FACEBOOK_WOBBLE = true;
	
	public static float MENU_MUSIC_BTN_X = 70;
	public static float MENU_MUSIC_BTN_Y = 85;
	
	public static float MENU_SOUND_BTN_X = 6;
	public static float MENU_SOUND_BTN_Y = 60;	
	
	public static float MENU_HELP_BTN_X = 110;
	public static float MENU_HELP_BTN_Y = 25;

	/* Popups - Less then 100 */
	
	// HighScore
	public static float L_HIGHSCORE_START_X = 0;
	public static float L_HIGHSCORE_PAD_X = 120;
	public static float L_HIGHSCORE_AVATAR_Y_FIX = 0;
	public static float L_HIGHSCORE_NUM_CENTER_X_OFF = -18;
	public static float L_HIGHSCORE_NUM_CENTER_Y_OFF = 75;
	public static float L_HIGHSCORE_NET_IMAGE_WIDTH = 54;
	public static float L_HIGHSCORE_NET_IMAGE_HEIGHT = 54;
	public static float L_HIGHSCORE_NET_IMAGE_LEFT_OFF = 9;
	public static float L_HIGHSCORE_NET_IMAGE_TOP_OFF = 10;
	/**
	 * Starts as the highscore X pad, 120, copied when the class initializes.
	 */
	public static float L_HIGHSCORE_FACEBOOK_BTN_LEFT_OFF = L_HIGHSCORE_PAD_X;
	public static float L_HIGHSCORE_FACEBOOK_BTN_TOP_OFF = 0;
	public static float L_HIGHSCORE_FACEBOOK_TEXT_TOP_OFF = 0;
	public static float L_HIGHSCORE_FACEBOOK_TEXT_NAME_TOP_OFF = 0;
	public static float L_HIGHSCORE_FACEBOOK_TEXT_SCORE_TOP_OFF = 0;
	public static float L_HIGHSCORE_LOAD_ROTATE_SPEED = 0.7f;
	
	// HELP
	public static float PP_HELP_X = 0;
	public static float PP_HELP_Y = 40;
	public static float PP_HELP_X_BTN_X_OFF = -55;
	public static float PP_HELP_X_BTN_Y_OFF = -55;
	public static float PP_HELP_BUBBLE_TYPE_X = 53;
	public static float PP_HELP_BUBBLE_TYPE_Y = 145;
	public static float PP_HELP_BUBBLE_TYPE_SIZE_X = 382;
	public static float PP_HELP_BUBBLE_TYPE_SIZE_Y = 530;
	public static float PP_HELP_BACK_X = 200;
	public static float PP_HELP_BACK_Y = 35;
	
	// Send Lives - Entry Page
	public static float PP_SEND_LIVES_X_BTN_RIGHT_OFF = 10;
	public static float PP_SEND_LIVES_X_BTN_TOP_OFF = 40;
	/**
	 * Uses float division, 480 / 2.0f = 240.0f, and the qualified Consts.IDEAL_WIDTH; it matches
	 * the int-divided halves elsewhere only because 480 is even.
	 */
	public static float PP_SEND_LIVES_ACCEPT_BTN_X = Consts.IDEAL_WIDTH / 2.0f;
	public static float PP_SEND_LIVES_ACCEPT_BTN_BOTTOM_OFF = 100;
	public static float PP_SEND_LIVES_ENTRY_FB_NAME_LEFT_OFF = 140;
	public static float PP_SEND_LIVES_ENTRY_FB_NAME_Y_FIX = -5;
	public static float PP_SEND_LIVES_SELECT_ALL_CHECK_BOX_CENTER_X = 64;
	public static float PP_SEND_LIVES_SELECT_ALL_CHECK_BOX_CENTER_Y = 110;
	public static float PP_SEND_LIVES_ENTRY_CHECK_BOX_X = 30;
	public static float PP_SEND_LIVES_ENTRY_CHECK_BOX_Y = 50;
	public static float PP_SEND_LIVES_ENTRY_SCROLL_WIDTH = 400;
	public static float PP_SEND_LIVES_ENTRY_SCROLL_HEIGHT = 450;
	public static float PP_SEND_LIVES_ENTRY_SCROLL_X = 30;
	public static float PP_SEND_LIVES_ENTRY_SCROLL_Y = 150;
	public static float PP_SEND_LIVES_ENTRY_NET_WIDTH = 55;
	public static float PP_SEND_LIVES_ENTRY_NET_HEIGHT = 55;
	public static float PP_SEND_LIVES_ENTRY_NET_CENTER_X = 88;
	public static float PP_SEND_LIVES_ENTRY_NET_CENTER_Y = 50;
	
	// Get Lives - Entry Page
	public static float PP_GET_LIVES_BG_CENTER_X = IDEAL_WIDTH / 2;
	/**
	 * IDEAL_HEIGHT / 2 = 400, pairing with the 240 X center on the line above.
	 */
	public static float PP_GET_LIVES_BG_CENTER_Y = IDEAL_HEIGHT / 2;
	/**
	 * An int copy of LIFE_PRICE, 50, taken at initialization; reassigning LIFE_PRICE later leaves
	 * this price at 50.
	 */
	public static int PP_GET_LIVES_BG_LIVE_PRICE = LIFE_PRICE;
	/**
	 * Unlike most layout values, this block is int, so a fractional offset written here would not
	 * compile without a cast.
	 */
	public static int PP_GET_LIVES_LIVE_PRICE_LAB_LEFT_OFF = 75;						// offset from start x0
	public static int PP_GET_LIVES_LIVE_PRICE_LAB_BOTTOM_OFF = 7;					// offset from button y0
	public static int PP_GET_LIVES_LIVE_PRICE_BTN_BOTTOM_OFF = 15;					// offset from start y0
	/**
	 * Evaluated as 480 / 2 + 5 = 245 in int arithmetic.
	 */
	public static int PP_GET_LIVES_LIVE_PRICE_BTN_CENTER_X_OFF = (IDEAL_WIDTH / 2) + 5;			// offset from IDEAL_WIDTH
	public static int PP_GET_LIVES_ASK_FRIENDS_BTN_BOTTOM_OFF = 100;					// offset from start y0
	/**
	 * Reuses the price button value, 245, so both buttons start on the same center X.
	 */
	public static int PP_GET_LIVES_LIVE_FRIENDS_BTN_CENTER_X_OFF = PP_GET_LIVES_LIVE_PRICE_BTN_CENTER_X_OFF;		// offset from IDEAL_WIDTH
	public static int PP_GET_LIVES_LIVE_X_BTN_TOP_BTN_OFF = 10;
	public static int PP_GET_LIVES_LIVE_X_BTN_RIGHT_BTN_OFF = 10;
	public static int PP_GET_LIVES_LIVE_LIVES_TO_BUY_LEFT_OFF = 266;
	public static int PP_GET_LIVES_LIVE_LIVES_TO_BUY_TOP_OFF = 216;
	
	
	// Ask Lives - Entry Page
	public static float PP_ASK_LIVES_BG_CENTER_X = IDEAL_WIDTH / 2;
	/**
	 * 400; the background X on the line above and the invite and accept button X values below are
	 * all the 240 half width, so the three are centered on one vertical line.
	 */
	public static float PP_ASK_LIVES_BG_CENTER_Y = IDEAL_HEIGHT / 2;
	public static float PP_ASK_LIVES_X_BTN_TOP_BTN_OFF = 0;
	public static float PP_ASK_LIVES_X_BTN_RIGHT_BTN_OFF = 0;
	public static float PP_ASK_LIVES_INVITE_CENTER_X = IDEAL_WIDTH / 2;
	public static float PP_ASK_LIVES_INVITE_BOTTOM_OFF = 150;
	public static float PP_ASK_LIVES_ACCEPT_CENTER_X = IDEAL_WIDTH / 2;
	public static float PP_ASK_LIVES_ACCEPT_BOTTOM_OFF = 60;
	public static float PP_ASK_SELECT_ALL_CHECK_BOX_CENTER_X = 64;
	public static float PP_ASK_SELECT_ALL_CHECK_BOX_CENTER_Y = 110;
	public static float PP_ASK_ENTRY_FB_NAME_LEFT_OFF = 140;
	public static float PP_ASK_ENTRY_FB_NAME_Y_FIX = 0;
	public static float PP_ASK_ENTRY_CHECK_BOX_CENTER_X = 30;
	public static float PP_ASK_ENTRY_CHECK_BOX_CENTER_Y = 50;
	public static float PP_ASK_ENTRY_SCROLL_WIDTH = 400;
	public static float PP_ASK_ENTRY_SCROLL_HEIGHT = 385;
	public static float PP_ASK_ENTRY_SCROLL_TOP_OFF = 150;
	public static float PP_ASK_ENTRY_SCROLL_LEFT_OFF = 30;
	public static float PP_ASK_ENTRY_NET_WIDTH = 55;
	public static float PP_ASK_ENTRY_NET_HEIGHT = 55;
	public static float PP_ASK_ENTRY_NET_CENTER_X = 88;
	public static float PP_ASK_ENTRY_NET_CENTER_Y = 50;

	// Messages
	public static float PP_MESSAGES_ENTRY_NEEDLIFE_CENTER_X = 203;
	public static float PP_MESSAGES_ENTRY_NEEDLIFE_CENTER_Y = 50;
	/**
	 * Both gave-life entries copy the need-life X, 203, so the three message texts share one
	 * center X while differing in Y (50, 70 and 40).
	 */
	public static float PP_MESSAGES_ENTRY_GAVELIFE_CENTER_X = PP_MESSAGES_ENTRY_NEEDLIFE_CENTER_X;
	public static float PP_MESSAGES_ENTRY_GAVELIFE_CENTER_Y = 70;
	public static float PP_MESSAGES_ENTRY_GAVELIFE_2_CENTER_X = PP_MESSAGES_ENTRY_NEEDLIFE_CENTER_X;
	public static float PP_MESSAGES_ENTRY_GAVELIFE_2_CENTER_Y = 40;
	public static float PP_MESSAGES_ENTRY_X_CHECKBOX_CENTER_X = 25;
	public static float PP_MESSAGES_ENTRY_X_CHECKBOX_CENTER_Y = 45;
	public static float PP_MESSAGES_SELECT_ALL_CHECK_BOX_CENTER_X = 64;
	public static float PP_MESSAGES_SELECT_ALL_CHECK_BOX_CENTER_Y = 110;
	/**
	 * Message entries use a 49-unit square picture, smaller than the 55-unit pictures of the send
	 * and ask lists.
	 */
	public static float PP_MESSAGES_ENTRY_NET_WIDTH = 49;
	public static float PP_MESSAGES_ENTRY_NET_HEIGHT = 49;
	public static float PP_MESSAGES_ENTRY_NET_CENTER_X = 75;
	public static float PP_MESSAGES_ENTRY_NET_CENTER_Y = 46;
	public static float PP_MESSAGES_X_BUTTON_TOP_OFF = 40;
	public static float PP_MESSAGES_X_BUTTON_RIGHT_OFF = 10;
	public static float PP_MESSAGES_ACCEPT_BOTTOM_OFF = 40;
	/**
	 * Evaluates to 240, as does the invite X below.
	 */
	public static float PP_MESSAGES_ACCEPT_CENTER_X_OFF = IDEAL_WIDTH / 2;		// from IDEAL_WIDTH
	public static float PP_MESSAGES_INVITE_BOTTOM_OFF = 130;
	public static float PP_MESSAGES_INVITE_CENTER_X_OFF = IDEAL_WIDTH / 2;		// from IDEAL_WIDTH
	public static float PP_MESSAGES_SCROLL_WIDTH = 400;
	public static float PP_MESSAGES_SCROLL_HEIGHT = 420;
	public static float PP_MESSAGES_SCROLL_TOP_OFF = 150;
	public static float PP_MESSAGES_SCROLL_LEFT_OFF = 30;

	// Boost Popup
	public static float PP_BOOST_BG_X = 25;
	public static float PP_BOOST_BG_Y = 109;
	public static float PP_BOOST_HIGHSCORE_X = 85;
	public static float PP_BOOST_HIGHSCORE_Y = 271;
	public static float PP_COINS_LAB_CENTER_X = 258;
	public static float PP_COINS_LAB_Y = 735;
	public static float PP_BOOST_ITEM_OPACITY_ON_SELECT = 0.5f;		
	public static float PP_BOOST_PLAY_BTN_X = 145;
	public static float PP_BOOST_PLAY_BTN_Y = 105;
	
	public static float PP_BOOST_PLUS_BTN_X = 320;
	public static float PP_BOOST_PLUS_BTN_Y = 725;
	public static boolean PP_BOOST_PLUS_WOBBLE = true;
	
	public static float PP_BOOST_AIMLINE_X = 100;
	public static float PP_BOOST_AIMLINE_Y = 545;
	public static float PP_BOOST_MINE_X = 275;
	public static float PP_BOOST_MINE_Y = 545;
	public static boolean PP_BOOST_MINE_SHOW_PLUS_ONE = true;
	/**
	 * Placed relative to the mine button: 275 + 20 = 295 and 545 + 30 = 575.
	 */
	public static float PP_BOOST_MINE_PLUS_ONE_X = PP_BOOST_MINE_X + 20;
	public static float PP_BOOST_MINE_PLUS_ONE_Y = PP_BOOST_MINE_Y + 30;
		
	public static float PP_BOOST_MENUITEM_BUTTON_X = 0;
	public static float PP_BOOST_MENUITEM_BUTTON_Y = 0;
	public static float PP_BOOST_MENUITEM_PRICE_BG_X = 0;
	public static float PP_BOOST_MENUITEM_PRICE_BG_Y = -90;
	/**
	 * The price label is placed relative to the price background: 0 + 50 = 50 on X and -90 + 10 =
	 * -80 on Y.
	 */
	public static float PP_BOOST_MENUITEM_PRICE_LAB_X = PP_BOOST_MENUITEM_PRICE_BG_X + 50;
	public static float PP_BOOST_MENUITEM_PRICE_LAB_Y = PP_BOOST_MENUITEM_PRICE_BG_Y + 10;
	public static float PP_BOOST_MENUITEM_BOUGT_V_X = 80;
	public static float PP_BOOST_MENUITEM_BOUGT_V_Y = 30;
	
	// Get More Moves Popup
	public static float PP_GET_MOVES_BG_X = IDEAL_WIDTH / 2;
	/**
	 * 800 / 2 + 100 = 500, which is 100 more than the vertical center 400.
	 */
	public static float PP_GET_MOVES_BG_y = IDEAL_HEIGHT / 2 + 100;	
	public static float PP_GET_MOVES_END_GAME_BOTTOM_OFF = -20;
	public static float PP_GET_MOVES_END_GAME_CENTER_X_OFF = 15;
	public static float PP_GET_MOVES_PLAY_GAME_BOTTOM_OFF = 60;
	/**
	 * Copies the end-game X offset, 15, so both buttons share one center X offset.
	 */
	public static float PP_GET_MOVES_PLAY_GAME_CENTER_X_OFF = PP_GET_MOVES_END_GAME_CENTER_X_OFF;
	public static float PP_GET_MOVES_COINS_LAB_X = 206;
	public static float PP_GET_MOVES_COINS_LAB_Y = 90;
	public static float PP_GET_MOVES_PLUS_X = 316;
	public static float PP_GET_MOVES_PLUS_Y = 610;
	public static float PP_GET_MOVES_PLUS_Y_SIZE_FACTOR = 0.7f;
	public static boolean PP_GET_MOVES_PLUS_WOBBLE = true;
	
	// More Coins Popup
	public static float PP_MORE_COINS_BG_CENTER_X = IDEAL_WIDTH / 2 + 20;
	/**
	 * The more-coins popup uses fixed offsets from the half sizes 240 and 400: background at 260,
	 * 380, OK button at 180, 330, and close button at 325, 440.
	 */
	public static float PP_MORE_COINS_BG_CENTER_Y = IDEAL_HEIGHT / 2 - 20;
	public static float PP_MORE_COINS_OK_BTN_X = IDEAL_WIDTH / 2 - 60;
	public static float PP_MORE_COINS_OK_BTN_Y = IDEAL_HEIGHT / 2 - 70;
	public static float PP_MORE_COINS_X_BTN_X = IDEAL_WIDTH / 2 + 85;
	public static float PP_MORE_COINS_X_BTN_Y = IDEAL_HEIGHT / 2 + 40;
	
	// Level End
	public static boolean PP_LEVEL_END_SHOW_LIVES = true;
	public static float PP_LEVEL_END_LIVES_CENTER_X = 45;
	public static float PP_LEVEL_END_LIVES_CENTER_Y = 625;
	public static float PP_LEVEL_END_LIVES_SCALE = 1.2f;
	
	public static float PP_LEVEL_END_BG_CENTER_X = IDEAL_WIDTH / 2;
	/**
	 * 800 / 2 + 5 = 405; the X center on the line above is 240.
	 */
	public static float PP_LEVEL_END_BG_CENTER_Y = IDEAL_HEIGHT / 2 + 5;
	public static float PP_LEVEL_END_X_BTN_CENTER_X = 425;
	public static float PP_LEVEL_END_X_BTN_CENTER_Y = 80;
	public static float PP_LEVEL_END_HIGHTSCORE_X = 75;
	public static float PP_LEVEL_END_HIGHTSCORE_Y = 225;
	
	//   victory
	public static float PP_LEVEL_END_VICTORY_NEXT_BTN_TOP_OFF = 610;
	public static float PP_LEVEL_END_VICTORY_NEXT_BTN_LEFT_OFF = 232;
	public static float PP_LEVEL_END_VICTORY_BUB_USED_TOP_OFF = 250;
	public static float PP_LEVEL_END_VICTORY_BUB_USED_LEFT_OFF = 232;
	public static float PP_LEVEL_END_VICTORY_SCORE_TOP_OFF = 340;
	public static float PP_LEVEL_END_VICTORY_SCORE_LEFT_OFF = 230;
	/**
	 * The three victory stars mirror each other: X 134, 200 and 268 (gaps of 66 and 68), rotations
	 * -52, 0 and 52, and the middle star has the largest Y (655 against 630 and 633) and the
	 * largest scale, 1.15.
	 */
	public static float PP_LEVEL_END_VICTORY_STAR_ONE_X = 134;
	public static float PP_LEVEL_END_VICTORY_STAR_ONE_Y = 630;
	public static float PP_LEVEL_END_VICTORY_STAR_ONE_ROT = -52;
	public static float PP_LEVEL_END_VICTORY_STAR_ONE_SCALE = 1.0f;
	public static float PP_LEVEL_END_VICTORY_STAR_TWO_X = 200;
	public static float PP_LEVEL_END_VICTORY_STAR_TWO_Y = 655;
	public static float PP_LEVEL_END_VICTORY_STAR_TWO_ROT = 0;
	public static float PP_LEVEL_END_VICTORY_STAR_TWO_SCALE = 1.15f;
	public static float PP_LEVEL_END_VICTORY_STAR_THREE_X = 268;
	public static float PP_LEVEL_END_VICTORY_STAR_THREE_Y = 633;
	public static float PP_LEVEL_END_VICTORY_STAR_THREE_ROT = 52;
	public static float PP_LEVEL_END_VICTORY_STAR_THREE_SCALE = 1.0f;
	public static float PP_LEVEL_END_VICTORY_STAR_START_SHOW_DELAY = 1f;
	public static float PP_LEVEL_END_VICTORY_STAR_ADDITED_SHOW_DELAY = 0.5f;
	public static boolean PP_LEVEL_END_VICTORY_STAR_STARS_SPARK_EFFECT = true;
	
	//   lose
	public static float PP_LEVEL_END_LOSE_REPLY_BTN_TOP_OFF = 610;
	public static float PP_LEVEL_END_LOSE_REPLY_BTN_LEFT_OFF = 232;
	public static float PP_LEVEL_END_LOSE_BUB_USED_TOP_OFF = 285;
	public static float PP_LEVEL_END_LOSE_BUB_USED_LEFT_OFF = 232;
	public static float PP_LEVEL_END_LOSE_SCORE_TOP_OFF = 390;
	public static float PP_LEVEL_END_LOSE_SCORE_LEFT_OFF = 232;
	
	// Pause
	public static float PP_PAUSE_BG_X = 73;
	public static float PP_PAUSE_BG_Y = 350;
	/**
	 * Same position and scale as the level end lives icon (45, 625, 1.2), but kept in separate
	 * fields, so changing one does not move the other.
	 */
	public static float PP_PAUSE_LIVE_ICON_CENTER_X = 45;
	public static float PP_PAUSE_LIVE_ICON_CENTER_Y = 625;
	public static float PP_PAUSE_LIVE_ICON_SCALE = 1.2f;
	public static float PP_PAUSE_MUSIC_BTN_X = 215;
	public static float PP_PAUSE_MUSIC_BTN_Y = 710;
	/**
	 * Music, sound and info buttons all use a 0.8 scale, each held in its own field.
	 */
	public static float PP_PAUSE_MUSIC_BTN_SCALE = 0.8f;
	public static float PP_PAUSE_SOUND_BTN_X = 276;
	public static float PP_PAUSE_SOUND_BTN_Y = 670;
	public static float PP_PAUSE_SOUND_BTN_SCALE = 0.8f;
	public static float PP_PAUSE_INFO_BTN_X = 166;
	public static float PP_PAUSE_INFO_BTN_Y = 670;
	public static float PP_PAUSE_INFO_BTN_SCALE = 0.8f;
	/**
	 * The menu, replay and play buttons share Y 400 and are spaced 90 apart in X: 115, 205 and
	 * 295.
	 */
	public static float PP_PAUSE_MENU_BTN_X = 115;
	public static float PP_PAUSE_MENU_BTN_Y = 400;
	public static float PP_PAUSE_PLAY_BTN_X = 295;
	public static float PP_PAUSE_PLAY_BTN_Y = 400;
	public static float PP_PAUSE_REPLAY_BTN_X = 205;
	public static float PP_PAUSE_REPLAY_BTN_Y = 400;
	public static float PP_PAUSE_PAUSE_TEXT_X = 134;
	public static float PP_PAUSE_PAUSE_TEXT_Y = 525;
	public static boolean PP_PAUSE_PAUSE_TEXT_WOBBLE = true;
	
	// Yes No
	public static float PP_YES_NO_BG_CENTER_X = IDEAL_WIDTH / 2;
	/**
	 * Vertical center 400; the play-on button below copies the quit button's bottom offset, 60, so
	 * the two sit on the same row.
	 */
	public static float PP_YES_NO_BG_CENTER_Y = IDEAL_HEIGHT / 2;
	public static float PP_YES_NO_QUIT_BOTTOM_OFF = 60;
	public static float PP_YES_NO_QUIT_LEFT_OFF = 43;
	public static float PP_YES_NO_PLAY_ON_BOTTOM_OFF = PP_YES_NO_QUIT_BOTTOM_OFF;
	public static float PP_YES_NO_PLAY_ON_LEFT_OFF = 220;
	public static float PP_YES_NO_RATE_LEFT_OFF = 45;
	public static float PP_YES_NO_RATE_BOTTOM_OFF = 50;
	public static float PP_YES_NO_LATER_LEFT_OFF = 240;
	public static float PP_YES_NO_LATER_BOTTOM_OFF = 50;
	
	/* Planetary Popups - X Layer */
	// Shop
	public static float PP_SHOP_X = 5;
	public static float PP_SHOP_Y = 75;
	public static float PP_SHOP_BACK_BTN_X = 30;
	public static float PP_SHOP_BACK_BTN_Y = 55;
	public static float PP_SHOP_COINS_LAB_CENTER_X = 258;
	public static float PP_SHOP_COINS_LAB_Y = 713;
	public static float PP_SHOP_ITEM_WIDTH = 319;
	public static float PP_SHOP_ITEM_HEIGHT = 88;
	public static float PP_SHOP_ITEM_X_SPACING = 0;
	public static float PP_SHOP_ITEM_X_START = 90;
	public static float PP_SHOP_ITEM_Y_START = 120;
	/**
	 * The container width copies one item's width, 319, and its height is 6 * 88 = 528, the height
	 * of six stacked items with no spacing term in the sum.
	 */
	public static float PP_SHOP_ITEMS_CONTAINER_WIDTH = PP_SHOP_ITEM_WIDTH;
	public static float PP_SHOP_ITEMS_CONTAINER_HEIGHT = 6 * PP_SHOP_ITEM_HEIGHT;
	
	// Buy Bomb
	public static float PP_BUY_BOMB_X = 20;
	public static float PP_BUY_BOMB_Y = 235;
	public static float PP_BUY_BOMB_BACK_BTN_X = 30;
	public static float PP_BUY_BOMB_BACK_BTN_Y = 55;
	public static float PP_BUY_BOMB_COINS_LAB_CENTER_X = 253;
	public static float PP_BUY_BOMB_COINS_LAB_Y = 655;
	public static float PP_BUY_BOMB_PLUS_BTN_CENTER_X = 310;
	public static float PP_BUY_BOMB_PLUS_BTN_LAB_Y = 645;
	public static boolean PP_BUY_BOMB_PLUS_BTN_WOBBLE = true;
	public static float PP_BUY_BOMB_ITEM_WIDTH = 319;
	public static float PP_BUY_BOMB_ITEM_HEIGHT = 88;
	public static float PP_BUY_BOMB_ITEM_SPACING = 3;		// Y spacing
	public static float PP_BUY_BOMB_ITEMS_START_X = 83;
	public static float PP_BUY_BOMB_ITEMS_START_Y = 305;
	/**
	 * Three items and the two gaps between them: 3 * 88 + 2 * 3 = 264 + 6 = 270.
	 */
	public static float PP_BUY_BOMB_ITEMS_HEIGHT = (3 * PP_BUY_BOMB_ITEM_HEIGHT) + ((2) * PP_BUY_BOMB_ITEM_SPACING);
	
	/* Planetary Popups - W Layer */
	// DefaultInstruction
	public static float PP_DEFAULT_INSTRUCTION_CENTER_X = IDEAL_WIDTH / 2 + 5;
	/**
	 * 480 / 2 + 5 = 245.
	 */
	public static float PP_DEFAULT_INSTRUCTION_Y = 320;
	public static float PP_DEFAULT_INSTRUCTION_CONTENT_WRAPPER_WIDTH = 480;
	public static float PP_DEFAULT_INSTRUCTION_CONTENT_WRAPPER_HEIGHT = 300;
	/**
	 * 240 - 480 / 2 = 0: a wrapper as wide as the ideal width, centered, starts at the left edge;
	 * a narrower wrapper width would move this X right by half the difference.
	 */
	public static float PP_DEFAULT_INSTRUCTION_CONTENT_WRAPPER_X = (IDEAL_WIDTH / 2) - (PP_DEFAULT_INSTRUCTION_CONTENT_WRAPPER_WIDTH / 2);
	/**
	 * Copies the instruction Y, 320, once at initialization.
	 */
	public static float PP_DEFAULT_INSTRUCTION_CONTENT_WRAPPER_Y = PP_DEFAULT_INSTRUCTION_Y;
	public static float PP_DEFAULT_INSTRUCTION_TITLE_TOP_OFF = 5;
	public static float PP_DEFAULT_INSTRUCTION_IMAGE_TOP_OFF = 5;
	public static float PP_DEFAULT_INSTRUCTION_TEXT_TOP_OFF = 5;
	public static float PP_DEFAULT_INSTRUCTION_X_BTN_X = 400;
	public static float PP_DEFAULT_INSTRUCTION_X_BTN_Y = 520;
	
	// PredefinedInstruction
	public static float PP_PREDEFINED_INSTRUCTION_CENTER_X = IDEAL_WIDTH / 2;
	/**
	 * 800 / 2 + 25 = 425.
	 */
	public static float PP_PREDEFINED_INSTRUCTION_CENTER_Y = IDEAL_HEIGHT / 2  + 25;
	public static float PP_PREDEFINED_INSTRUCTION_X_BTN_X = 400;
	public static float PP_PREDEFINED_INSTRUCTION_X_BTN_Y = 520;

	/* Status Popups - W-X Layer */
	public static float PP_FACEBOOK_LOGIN_CENTER_X = IDEAL_WIDTH / 2;
	/**
	 * All the login and Facebook popup positions here reduce to the half sizes 240 and 400 plus
	 * fixed bottom offsets of 40.
	 */
	public static float PP_FACEBOOK_LOGIN_CENTER_Y = IDEAL_HEIGHT / 2;
	public static float PP_FACEBOOK_LOGIN_OK_BTN_LEFT_OFF = IDEAL_WIDTH / 2;
	public static float PP_FACEBOOK_LOGIN_OK_BTN_BOTTOM_OFF = 40;
	public static float PP_FACEBOOK_LOGIN_CANCEL_BTN_LEFT_OFF = IDEAL_WIDTH / 2;
	public static float PP_FACEBOOK_LOGIN_CANCEL_BTN_BOTTOM_OFF = 40;	
	
	public static float PP_FACEBOOK_CENTER_X = IDEAL_WIDTH / 2;
	public static float PP_FACEBOOK_CENTER_Y = IDEAL_HEIGHT / 2;
	public static float PP_FACEBOOK_OK_BTN_X = IDEAL_WIDTH / 2;
	public static float PP_FACEBOOK_OK_BTN_BOTTOM_OFF = 40;			
	
	/* Map Graphics */
	public static String[] WORLD_BG_NAMES = new String[]
			{"world-bg.jpg"};
	
	/**
	 * Like the background names above, a one-element array, so only index 0 is valid.
	 */
	public static String[] WORLD_DUCK_NAMES = new String[]
			{"first-world-duck"};

	
}
