package com.jeremyfeinstein.slidingmenu.lib.a;

import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public interface b
{
  public abstract void setBehindContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams);
  
  public abstract SlidingMenu getSlidingMenu();
  
  public abstract void setBehindContentView(int paramInt);
  
  public abstract void setBehindContentView(View paramView);
  
  public abstract void setSlidingActionBarEnabled(boolean paramBoolean);
  
  public abstract void toggle();
  
  public abstract void showContent();
  
  public abstract void showMenu();
  
  public abstract void showSecondaryMenu();
}
