/*
 * Lets the tween engine read and write a MyView's x, y, alpha, width and height, chosen by the
 * integer tween types declared below. getValues and setValues use the same array layout for each
 * type, so values read for a type can be written back unchanged. For example, POSITION_XY puts x
 * in slot 0 and y in slot 1.
 */
package com.renravex.airhockeymadness.tween;

import com.renravex.airhockeymadness.screens.view.MyView;
import aurelienribon.tweenengine.TweenAccessor;

public class MyViewAccessor implements TweenAccessor<MyView>
{
	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	public static final int ALPHA = 4;
	public static final int WIDTH_HEIGHT = 5;

	@Override
	public int getValues(MyView target, int tweenType, float[] returnValues)
	{
		// Most types use a single slot; the two-slot cases raise this count to 2.
		int values = 1;
		
		switch (tweenType)
		{
		case POSITION_X:
			returnValues[0] = target.getX();
			break;
		case POSITION_Y:
			returnValues[0] = target.getY();
			break;
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			values = 2;
			break;
		case ALPHA:
			returnValues[0] = target.getAlpha();
			break;
		case WIDTH_HEIGHT:
			returnValues[0] = target.getWidth();
			returnValues[1] = target.getHeight();
			values = 2;
			break;
		default:
			// Assertions run only when enabled, so otherwise an unknown type writes nothing and
			// the method returns -1.
			assert (false);
			values = -1;
		}

		return values;
	}

	@Override
	public void setValues(MyView target, int tweenType, float[] newValues)
	{
		switch (tweenType)
		{
		case POSITION_X:
			target.setX(newValues[0]);
			break;
		case POSITION_Y:
			target.setY(newValues[0]);
			break;
		case POSITION_XY:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;
		case ALPHA:
			target.setAlpha(newValues[0]);
			break;
		case WIDTH_HEIGHT:
			target.setWidth(newValues[0]);
			target.setHeight(newValues[1]);
			break;
		default:
			assert (false);
		}
	}
}
