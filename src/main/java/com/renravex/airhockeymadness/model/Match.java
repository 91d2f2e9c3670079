/*
 * Holds one match's settings, scores and clock, and decides when the match ends. The constructor
 * keeps the limits that the match type uses positive and stores -1 for the one it ignores. update
 * moves the clock only while no one is waiting to serve. isFinished must be polled after scores
 * change, since it also sets winner.
 */
package com.renravex.airhockeymadness.model;

import com.renravex.airhockeymadness.utils.Constants;

public class Match implements Updateable {
	// CONSTANTS
	public static final int SCORE_DEFAULT = 7;
	public static final int SCORE_EXTENDED_DEFAULT = 20;
	public static final int TIME_DEFAULT = 120;// 2:00 mins
	/**
	 * 120 * 2 + 120 / 2 = 300 seconds.
	 */
	public static final int TIME_EXTENDED_DEFAULT = TIME_DEFAULT * 2 + TIME_DEFAULT/2;// 5:00 mins

	// ENUMS
	public enum MatchType {
		TYPE_SCORE, TYPE_TIME, TYPE_SCORE_TIME
	}

	public enum MatchPlayers {
		HUMAN_VS_AI, HUMAN_VS_HUMAN, AI_VS_AI
	}
	
	public enum ModePlay{
		SINGLE_DEVICE, LAN_SERVER, LAN_CLIENT, BLUETOOTH_SERVER, BLUETOOTH_CLIENT
	}

	// VARIABLES
	public MatchType matchType;
	public MatchPlayers matchPlayers;
	public ModePlay modePlay;
	public float currentTime, maxTime;
	public int maxScore, p1Score, p2Score;
	public boolean waitP1ToServe, waitP2ToServe;
	public Constants.Team winner; 

	public Match(MatchType mType, MatchPlayers mPlayers, int maxScore,
			float maxTime, ModePlay mPlay) {
		this.matchType = mType;
		this.matchPlayers = mPlayers;
		this.modePlay = mPlay;
		this.currentTime = 0f;
		this.p1Score = 0;
		this.p2Score = 0;
		this.waitP1ToServe = false;
		this.waitP2ToServe = false;
		this.winner = null;

		if (this.matchType == MatchType.TYPE_SCORE) {
			// Limits are made positive and zero is replaced by 1, so -7 becomes 7 and 0 becomes 1.
			// -1 marks the limit this match type ignores.
			this.maxScore = Math.abs(maxScore) > 0 ? Math.abs(maxScore) : 1;
			this.maxTime = -1;
		} else {
			if (this.matchType == MatchType.TYPE_TIME) {
				this.maxScore = -1;
				this.maxTime = Math.abs(maxTime) > 0 ? Math.abs(maxTime) : 1;
			} else {
				if (this.matchType == MatchType.TYPE_SCORE_TIME) {
					this.maxScore = Math.abs(maxScore) > 0 ? Math.abs(maxScore) : 1;
					// A zero time limit here falls back to 60 seconds rather than 1.
					this.maxTime = Math.abs(maxTime) > 0 ? Math.abs(maxTime) : 60;
				}
			}
		}
	}

	@Override
	public void update(float deltaTime) {
		// The clock pauses while either side is waiting to serve.
		if (!waitP1ToServe && !waitP2ToServe) {
			currentTime += deltaTime;
		}
	}
	
	/**
	 * Returns true once the match's limit is reached and records winner as a side effect. winner
	 * stays null on a draw.
	 */
	public boolean isFinished(){
		if (this.matchType==MatchType.TYPE_SCORE){
			// P1 is checked first, so if both reach maxScore in the same call P1 is named winner.
			if(p1Score>=maxScore){
				winner = Constants.Team.P1;
				return true;
			}
			if(p2Score>=maxScore){
				winner = Constants.Team.P2;
				return true;
			}
		}else{
			if(this.matchType==MatchType.TYPE_TIME){
				if(currentTime>=maxTime){
					if(p1Score>p2Score){
						winner = Constants.Team.P1;
						return true;
					}
					if(p1Score<p2Score){
						winner = Constants.Team.P2;
					}
					// a tie ends the match without a winner
					return true;
				}
			}else{
				if (this.matchType==MatchType.TYPE_SCORE_TIME){
					if(p1Score>=maxScore
							|| p2Score>=maxScore
							|| currentTime>=maxTime){
						// The winner is whoever has more points, not whoever triggered the end.
						// With maxScore 7 and time expiring at 3-3, it returns true with no
						// winner.
						if(p1Score>p2Score){
							winner = Constants.Team.P1;
							return true;
						}
						if(p1Score<p2Score){
							winner = Constants.Team.P2;
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "Match [type=" + matchType + ", currentTime=" + currentTime
				+ ", maxScore=" + maxScore + ", maxTime=" + maxTime
				+ ", p1Score=" + p1Score + ", p2Score=" + p2Score + "]";
	}
}
