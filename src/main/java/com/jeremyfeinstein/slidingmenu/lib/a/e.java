package com.jeremyfeinstein.slidingmenu.lib.a;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class e
  extends FragmentActivity implements b
{
  private c q;
  
  public void setBehindContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    this.q.setBehindContentView(paramView, paramLayoutParams);
  }
  
  public View findViewById(int paramInt)
  {
    View localView = super.findViewById(paramInt);
    if (localView != null) {
      return localView;
    }
    return this.q.findViewById(paramInt);
  }
  
  public SlidingMenu getSlidingMenu()
  {
    return this.q.getSlidingMenu();
  }
  
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.q = new c(this);
    this.q.onCreate(paramBundle);
  }
  
  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = this.q.onKeyUp(paramInt, paramKeyEvent);
    if (!bool) {
      return super.onKeyUp(paramInt, paramKeyEvent);
    }
    return bool;
  }
  
  public void onPostCreate(Bundle paramBundle)
  {
    super.onPostCreate(paramBundle);
    this.q.onPostCreate(paramBundle);
  }
  
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    this.q.onSaveInstanceState(paramBundle);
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
    this.q.registerAboveContentView(paramView, paramLayoutParams);
  }
  
  public void setSlidingActionBarEnabled(boolean paramBoolean)
  {
    this.q.setSlidingActionBarEnabled(paramBoolean);
  }
  
  public void toggle()
  {
    this.q.toggle();
  }
  
  public void showContent()
  {
    this.q.showContent();
  }
  
  public void showMenu()
  {
    this.q.showMenu();
  }
  
  public void showSecondaryMenu()
  {
    this.q.showSecondaryMenu();
  }
}
