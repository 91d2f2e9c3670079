/*
 * Binds each achievement constant to one fixed id string, given once through the private
 * constructor and read back with getGooglePlayID.
 */
package com.renravex.airhockeymadness;

/**
 * Every achievement with the id it has on Google Play Games.
 */
public enum Achievements {
	/**
	 * Every id is the constant's name in lower case after the prefix achievement_; for example
	 * STRIKE_HD gives achievement_strike_hd. A new constant must carry the exact id the games
	 * service was set up with.
	 */
	CLASSIC_DONE("achievement_classic_done"),
	EXTENDED_DONE("achievement_extended_done"),
	THIS_GAME_IS_SO_RANDOM("achievement_this_game_is_so_random"),
	VERY_EASY_PERFECT("achievement_very_easy_perfect"),
	EASY_PERFECT("achievement_easy_perfect"),
	NORMAL_PERFECT("achievement_normal_perfect"),
	MAD_PERFECT("achievement_mad_perfect"),
	OMG_R_U_SRS_PERFECT("achievement_omg_r_u_srs_perfect"),
	MAD_GOD("achievement_mad_god"),
	MR_CRUSHMAN("achievement_mr_crushman"),
	GLASS_POWERS("achievement_glass_powers"),
	NO_HOPE_FOR_GLASS("achievement_no_hope_for_glass"),
	GLASS_ANNIGILATION_AHEAD("achievement_glass_annigilation_ahead"),
	STRIKE_1ST("achievement_strike_1st"),
	STRIKE_16TH("achievement_strike_16th"),
	STRIKE_32TH("achievement_strike_32th"),
	STRIKE_64TH("achievement_strike_64th"),
	STRIKE_128TH("achievement_strike_128th"),
	STRIKE_256TH("achievement_strike_256th"),
	STRIKE_512TH("achievement_strike_512th"),
	STRIKE_1024TH("achievement_strike_1024th"),
	STRIKE_2048TH("achievement_strike_2048th"),
	STRIKE_HD("achievement_strike_hd"),
	STRIKE_FULL_HD("achievement_strike_full_hd"),
	STRIKE_4K("achievement_strike_4k"),
	STRIKE_8K("achievement_strike_8k"),
	STRIKE_EVIL("achievement_strike_evil");

	/**
	 * Final and set only in the constructor, so a constant's id cannot change while the app runs.
	 */
	private final String googlePlayID;

	private Achievements(String googlePlayID) {
		this.googlePlayID = googlePlayID;
	}

	public String getGooglePlayID() {
		return googlePlayID;
	}
}
