/*
 * Draws the match HUD: each player's score on a background panel, plus the remaining time for
 * timed match types. A call to scored starts a three-second fade that update turns into a tint on
 * the shared font. render draws the scoring side first with that tint, then resets the font to
 * white for everything after it. When the fade ends, update and the listener both set the font
 * back to white, and update drops the fade so render goes back to its plain layout.
 */
package com.renravex.airhockeymadness.model;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.renravex.airhockeymadness.screens.view.anim.AnimationEndListener;
import com.renravex.airhockeymadness.screens.view.anim.AnimationFade;
import com.renravex.airhockeymadness.utils.Constants;

public class Scoreboard implements Updateable, MyWorldRenderable
{ 
	/**
	 * Length in seconds of the highlight started by scored.
	 */
	public static final float TIME_SCORED = 3f;
	
	private Rectangle bounds;
	
	public BitmapFont fontScoreboard;
	private TextureRegion textureRegionBackground;
	
	/**
	 * Non-null only while a goal highlight is running; render chooses its layout on this.
	 */
	private AnimationFade animationFade;
	private Constants.Team teamScored;
	
	public Scoreboard(Rectangle bounds, BitmapFont fontScoreboard, TextureRegion textureRegionBackground)
	{
		this.bounds = bounds;
		this.fontScoreboard = fontScoreboard;
		this.fontScoreboard.setColor(1f, 1f, 1f, 1f);
		this.textureRegionBackground = textureRegionBackground;
		this.animationFade = null;
		this.teamScored = null;
	}

	/**
	 * Calling again during a running highlight replaces the fade, restarting the three seconds for
	 * the new team.
	 */
	public void scored(Constants.Team team)
	{
		this.teamScored = team;
		
		this.animationFade = new AnimationFade(Scoreboard.TIME_SCORED, AnimationFade.AnimationFadeType.VISIBLE_TO_GONE);
		this.animationFade.setOnAnimationListener(new AnimationFadeScoreboardListener());
	}

	@Override
	public void update(float deltaTime)
	{
		if (this.animationFade != null)
		{
			if (!this.animationFade.isFinished())
			{
				// For fade value v the font becomes (v, 1 - 0.6v, 1 - v): v = 1 gives orange (1,
				// 0.4, 0) and v = 0 gives white. The color is set before the fade advances, so it
				// lags one frame.
				this.fontScoreboard.setColor(this.animationFade.getValue(), 1f - this.animationFade.getValue() + this.animationFade.getValue() * .4f, 1f - this.animationFade.getValue(), 1f);
				this.animationFade.update(deltaTime);
			}
			else
			{
				this.fontScoreboard.setColor(1f, 1f, 1f, 1f);
				// Dropping the fade here is what switches render back to the untinted layout.
				this.animationFade = null;
			}
		}
	}
	
	@Override
	public void render(SpriteBatch batcher, MyWorld world, float delta)
	{
		// Remaining seconds are truncated, then split into minutes and zero-padded seconds; e.g.
		// 125.7 s left gives 125 / 60 = 2 and 125 % 60 = 5, shown as "2:05".
		String timeLeft = (int)(world.match.maxTime - world.match.currentTime) / 60 % 60 + ":" + String.format("%02d", (int)(world.match.maxTime - world.match.currentTime) % 60);
		String p1Score = "" + world.match.p1Score;
		String p2Score = "" + world.match.p2Score;

		// Background
		
		if (this.animationFade != null)
		{
			if (this.teamScored == Constants.Team.P1)
			{
				// Only the blue channel of the scorer's panel is reduced by the fade, warming it
				// to yellow. The batch is then reset to opaque white for the other panel.
				batcher.setColor(1f, 1f, 1f - batcher.getColor().b * animationFade.getValue(), batcher.getColor().a);
				// Each panel is as wide as the score padded with a colon on each side and twice
				// the text height tall. It starts 1.5 heights below the text's y, and since the
				// font draws downward from y, that leaves half a height of margin above and below
				// the glyphs. P1 sits at 25% of the bounds height and P2 at 85%.
				batcher.draw(textureRegionBackground, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, ":" + p1Score + ":").width * 0.5f, bounds.y + bounds.height * 0.25f - new GlyphLayout(fontScoreboard, p1Score).height * 1.5f, new GlyphLayout(fontScoreboard, ":" + p1Score + ":").width, 2f * new GlyphLayout(fontScoreboard, p1Score).height);
				
				batcher.setColor(1f, 1f, 1f, 1f);
				batcher.draw(textureRegionBackground, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, ":" + p2Score + ":").width * 0.5f, bounds.y + bounds.height * 0.85f - new GlyphLayout(fontScoreboard, p2Score).height * 1.5f, new GlyphLayout(fontScoreboard, ":" + p2Score + ":").width, 2f * new GlyphLayout(fontScoreboard, p2Score).height);
			}
			else if (this.teamScored == Constants.Team.P2)
			{
				batcher.setColor(1f, 1f, 1f - batcher.getColor().b * animationFade.getValue(), batcher.getColor().a);
				batcher.draw(textureRegionBackground, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, ":" + p2Score + ":").width * 0.5f, bounds.y + bounds.height * 0.85f - new GlyphLayout(fontScoreboard, p2Score).height * 1.5f, new GlyphLayout(fontScoreboard, ":" + p2Score + ":").width, 2f * new GlyphLayout(fontScoreboard, p2Score).height);
				
				batcher.setColor(1f, 1f, 1f, 1f);
				batcher.draw(textureRegionBackground, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, ":" + p1Score + ":").width * 0.5f, bounds.y + bounds.height * 0.25f - new GlyphLayout(fontScoreboard, p1Score).height * 1.5f, new GlyphLayout(fontScoreboard, ":" + p1Score + ":").width, 2f * new GlyphLayout(fontScoreboard, p1Score).height);
			}
		}
		else
		{
			batcher.draw(textureRegionBackground, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, ":" + p2Score + ":").width * 0.5f, bounds.y + bounds.height * 0.85f - new GlyphLayout(fontScoreboard, p2Score).height * 1.5f, new GlyphLayout(fontScoreboard, ":" + p2Score + ":").width, 2f * new GlyphLayout(fontScoreboard, p2Score).height);
			
			batcher.draw(textureRegionBackground, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, ":" + p1Score + ":").width * 0.5f, bounds.y + bounds.height * 0.25f - new GlyphLayout(fontScoreboard, p1Score).height * 1.5f, new GlyphLayout(fontScoreboard, ":" + p1Score + ":").width, 2f * new GlyphLayout(fontScoreboard, p1Score).height);
		}
		
		
		// Texts
		
		if (this.animationFade != null)
		{
			if (this.teamScored == Constants.Team.P1)
			{
				// The scorer's text is drawn first so it uses the tint set in update; the font is
				// then reset to white for the other score. update reapplies the tint each frame,
				// so this reset does not cancel it.
				fontScoreboard.draw(batcher, p1Score, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, p1Score).width * 0.5f, bounds.y + bounds.height * 0.25f);
				
				fontScoreboard.setColor(1f, 1f, 1f, 1f);
				fontScoreboard.draw(batcher, p2Score, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, p2Score).width * 0.5f, bounds.y + bounds.height * 0.85f); 
			}
			else if (this.teamScored == Constants.Team.P2)
			{
				fontScoreboard.draw(batcher, p2Score, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, p2Score).width * 0.5f, bounds.y + bounds.height * 0.85f); 				
				
				fontScoreboard.setColor(1f, 1f, 1f, 1f);
				fontScoreboard.draw(batcher, p1Score, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, p1Score).width * 0.5f, bounds.y + bounds.height * 0.25f);
			}
		}
		else
		{
			fontScoreboard.draw(batcher, p2Score, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, p2Score).width * 0.5f, bounds.y + bounds.height * 0.85f);
			fontScoreboard.draw(batcher, p1Score, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, p1Score).width * 0.5f, bounds.y + bounds.height * 0.25f);
		}
		
		
		// Background time
		
		if (world.match.matchType == Match.MatchType.TYPE_TIME || world.match.matchType == Match.MatchType.TYPE_SCORE_TIME)
		{
			batcher.draw(textureRegionBackground, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, ":" + timeLeft + ":").width * 0.5f, bounds.y + bounds.height * 0.55f - new GlyphLayout(fontScoreboard, timeLeft).height * 1.5f, new GlyphLayout(fontScoreboard, ":" + timeLeft + ":").width, 2f * new GlyphLayout(fontScoreboard, timeLeft).height);
			fontScoreboard.draw(batcher, timeLeft, bounds.x + bounds.width * 0.5f - new GlyphLayout(fontScoreboard, timeLeft).width * 0.5f, bounds.y + bounds.height * 0.55f);
		}
	}
	
	/**
	 * Resets the font to white at the end of the fade, matching what update does when it sees the
	 * fade finished.
	 */
	private class AnimationFadeScoreboardListener implements AnimationEndListener
	{
		@Override
		public void ended()
		{
			fontScoreboard.setColor(1f, 1f, 1f, 1f);
		}		
	}
}
