/*
 * Declares the calls shared by the four activity classes here: attaching the behind view, reaching
 * the SlidingMenu, and five menu operations that each class hands on to its delegate.
 */
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public interface b
{
  public abstract void a(View paramView, ViewGroup.LayoutParams paramLayoutParams);
  
  public abstract SlidingMenu a();
  
  public abstract void a(int paramInt);
  
  public abstract void setBehindContentView(View paramView);
  
  public abstract void a_(boolean paramBoolean);
  
  public abstract void b_();
  
  public abstract void c_();
  
  public abstract void d_();
  
  public abstract void d();
}
