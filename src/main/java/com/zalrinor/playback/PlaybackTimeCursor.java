/*
 * Holds a cursor on a playback time scale: a float position that wraps within a range, and an
 * hours:minutes label built from a count of seconds.
 */
package com.zalrinor.playback;

public class PlaybackTimeCursor
{
  private String label;
  private int hours = 0;
  private int minutes = 0;
  private int seconds = 0;
  private float position = 0.0f;
  private float minValue = 0.0f;
  private float maxValue = 0.0f;

  /**
   * 3725 seconds gives 1 h, 2 min, 5 s and the label "01:02"; seconds never appear in the label.
   */
  public PlaybackTimeCursor(int paramInt1, int paramInt2)
  {
    position = paramInt1;
    hours = (paramInt2 / 3600);
    minutes = (paramInt2 % 3600 / 60);
    seconds = (paramInt2 % 3600 % 60);
    label = String.format("%02d:%02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes) });
  }

  public int getHours()
  {
    return hours;
  }

  // Wraps the position around the [minValue, maxValue] range
  public void setPosition(float paramFloat)
  {
    // Shifts only once: on [0, 100], 110 becomes 10 and -5 becomes 95, but 250 becomes 150; with
    // the default range of 0 to 0, values pass through unchanged.
    if (paramFloat < minValue)
    {
      paramFloat = maxValue - (minValue - paramFloat);
    }
    if (paramFloat > maxValue)
    {
      paramFloat = minValue + (paramFloat - maxValue);
    }
    position = paramFloat;
  }

  public void setRange(float paramFloat1, float paramFloat2)
  {
    minValue = paramFloat1;
    maxValue = paramFloat2;
  }

  public int getMinutes()
  {
    return minutes;
  }

  public boolean isPositionInRange(float paramFloat1, float paramFloat2)
  {
    // Both bounds are inclusive.
    return (position >= paramFloat1) && (position <= paramFloat2);
  }

  public int getSeconds()
  {
    return seconds;
  }

  public String getLabel()
  {
    return label;
  }

  public float getPosition()
  {
    return position;
  }
}
