package com.renravex.airhockeymadness.screens.view.anim;

public class AnimationFade
{
	public static final float DURATION_TRANSITION_SCREEN = 0.25f;

	public enum AnimationFadeType
	{
		GONE_TO_VISIBLE, VISIBLE_TO_GONE, GONE_TO_VISIBLE_TO_GONE
	};

	/** The actual duration of the time the animation progresses. */
	private float timeOfAnimation;
	/** The maximum duration the animation may have. */
	private final float maxDuration;

	private AnimationFadeType type;
	/** Range [0, 1] */
	private float value;
	private float progress;

	/** If set, this is notify about the end of the animation. */
	private AnimationEndListener animationEndListener;

	public AnimationFade(float duration, AnimationFadeType type)
	{
		timeOfAnimation = 0;
		// The absolute value keeps the span positive. A zero duration goes straight to the
		// finished branch, so the listener never fires.
		maxDuration = Math.abs(duration);
		this.type = type;

		// The start value matches the fade's start: 1 only for VISIBLE_TO_GONE.
		value = (type == AnimationFadeType.VISIBLE_TO_GONE) ? 1 : 0;
		progress = 0;
	}

	public void reset()
	{
		timeOfAnimation = 0;
		value = (type == AnimationFadeType.VISIBLE_TO_GONE) ? 1 : 0;
		progress = 0;
	}

	public void update(float delta)
	{
		// If the animation is not yet finished..
		if (timeOfAnimation < maxDuration)
		{
			if (type == AnimationFadeType.GONE_TO_VISIBLE)
			{
				if (timeOfAnimation <= 0) // If 'timeOfAnimation' is 0 or negative..
				{
					value = 0;
				}
				else if (timeOfAnimation > 0) // If 'timeOfAnimation' is positive..
				{
					value = Math.max(0.0f, Math.min(1.0f, timeOfAnimation / maxDuration));
				}
			}
			else if (type == AnimationFadeType.VISIBLE_TO_GONE)
			{
				if (timeOfAnimation <= 0) // If 'timeOfAnimation' is 0 or negative..
				{
					value = 1;
				}
				else if (timeOfAnimation > 0) // If 'timeOfAnimation' is positive..
				{
					value = Math.max(0.0f, Math.min(1.0f, (maxDuration - timeOfAnimation) / maxDuration));
				}
			}
			else if (type == AnimationFadeType.GONE_TO_VISIBLE_TO_GONE)
			{
				if (timeOfAnimation <= 0) // If 'timeOfAnimation' is 0 or negative..
				{
					value = 0;
				}
				else if (timeOfAnimation > 0) // If 'timeOfAnimation' is positive..
				{
					// The span is split into thirds. For 0.75s it fades in over 0–0.25, holds at 1
					// until 0.5, then fades out until 0.75.
					if (timeOfAnimation < maxDuration * 0.33333334f) // Between 1/3f and 0..
					{
						value = Math.max(0.0f, Math.min(1.0f, timeOfAnimation / (maxDuration * 0.33333334f)));
					}
					else if (timeOfAnimation < 0.6666667f * maxDuration) // Between 2/3f and 1/3f..
					{
						value = 1;
					}
					else // Between 3/3f and 2/3f..
					{
						value = Math.max(0.0f, Math.min(1.0f, (maxDuration - timeOfAnimation) / (maxDuration * 0.33333334f)));
					}
				}
			}

			// Progress is taken before delta is added, so it lags one update. It reaches 100 only
			// in the finished branch.
			progress = 100.0f * (timeOfAnimation / maxDuration);

			timeOfAnimation += delta;

			// The listener fires here, while value still holds this update's pre-delta result.
			// isFinished turns true one update later.
			if (timeOfAnimation >= maxDuration)
			{
				if (animationEndListener != null)
				{
					animationEndListener.ended();
				}
			}
		}
		else // Animation finished at this point..
		{
			if (type == AnimationFade.AnimationFadeType.GONE_TO_VISIBLE)
			{
				value = 1;
			}
			else if (type == AnimationFade.AnimationFadeType.VISIBLE_TO_GONE)
			{
				value = 0;
			}
			else if (type == AnimationFade.AnimationFadeType.GONE_TO_VISIBLE_TO_GONE)
			{
				value = 0;
			}

			progress = 100.0f;

			// Clamping keeps later updates in this branch, so the listener is not called again.
			timeOfAnimation = maxDuration;
		}
	}

	public float getProgress()
	{
		return progress;
	}

	public float getValue()
	{
		return value;
	}

	public boolean isFinished()
	{
		return (progress >= 100.0f);
	}

	public void setOnAnimationListener(AnimationEndListener listener)
	{
		animationEndListener = listener;
	}
}
