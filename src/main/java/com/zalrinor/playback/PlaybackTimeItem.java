/*
 * Pairs an index and a type code with a Calendar time, and orders items by that time, so a sorted
 * list is chronological; compareTo casts its argument, so comparing with any other class throws
 * ClassCastException.
 */
package com.zalrinor.playback;

import java.util.Calendar;

public class PlaybackTimeItem implements Comparable
{
  private Calendar calendar = null;
  private int type = 0;
  private int index = 0;
  public PlaybackTimeItem(int paramInt1, Calendar paramCalendar, int paramInt2)
  {
	  index = paramInt1;
    calendar = paramCalendar;
    type = paramInt2;
  }

  public int compareCalendar(PlaybackTimeItem paramItem)
  {
    return calendar.compareTo(paramItem.calendar);
  }

  public Calendar getCalendar()
  {
    return calendar;
  }

  public long getMillis()
  {
    return calendar.getTimeInMillis();
  }

  public int getType()
  {
    return type;
  }

  @Override
public int compareTo(Object paramObject)
  {
    return compareCalendar((PlaybackTimeItem)paramObject);
  }
  
  public int getIndex()
  {
   return index;
  }
}
