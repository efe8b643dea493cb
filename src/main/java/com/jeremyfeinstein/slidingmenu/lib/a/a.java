package com.jeremyfeinstein.slidingmenu.lib.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class a
  extends Activity implements b
{
  private c a;
  
  public void setBehindContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    this.a.setBehindContentView(paramView, paramLayoutParams);
  }
  
  public View findViewById(int paramInt)
  {
    View localView = super.findViewById(paramInt);
    if (localView != null) {
      return localView;
    }
    return this.a.findViewById(paramInt);
  }
  
  public SlidingMenu getSlidingMenu()
  {
    return this.a.getSlidingMenu();
  }
  
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.a = new c(this);
    this.a.onCreate(paramBundle);
  }
  
  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = this.a.onKeyUp(paramInt, paramKeyEvent);
    if (!bool) {
      return super.onKeyUp(paramInt, paramKeyEvent);
    }
    return bool;
  }
  
  public void onPostCreate(Bundle paramBundle)
  {
    super.onPostCreate(paramBundle);
    this.a.onPostCreate(paramBundle);
  }
  
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    this.a.onSaveInstanceState(paramBundle);
  }
  
  public void setBehindContentView(int paramInt)
  {
    setBehindContentView(getLayoutInflater().inflate(paramInt, null));
  }
  
  public void setBehindContentView(View paramView)
  {
    setBehindContentView(paramView, new ViewGroup.LayoutParams(-1, -1));
  }
  
  public void setContentView(int paramInt)
  {
    setContentView(getLayoutInflater().inflate(paramInt, null));
  }
  
  public void setContentView(View paramView)
  {
    setContentView(paramView, new ViewGroup.LayoutParams(-1, -1));
  }
  
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.a.registerAboveContentView(paramView, paramLayoutParams);
  }
  
  public void setSlidingActionBarEnabled(boolean paramBoolean)
  {
    this.a.setSlidingActionBarEnabled(paramBoolean);
  }
  
  public void toggle()
  {
    this.a.toggle();
  }
  
  public void showContent()
  {
    this.a.showContent();
  }
  
  public void showMenu()
  {
    this.a.showMenu();
  }
  
  public void showSecondaryMenu()
  {
    this.a.showSecondaryMenu();
  }
}
