/*
 * A PreferenceActivity that passes sliding-menu calls, content and behind views, key-up events and
 * the post-create and save-state steps to a single c. Unlike the other three activity classes, it
 * creates the delegate before calling super.onCreate. findViewById asks the delegate only after
 * the normal lookup returns null. Every forwarding method relies on the field being set.
 */
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class g
  extends PreferenceActivity implements b
{
  private c a;
  
  public void a(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    this.a.b(paramView, paramLayoutParams);
  }
  
  public View findViewById(int paramInt)
  {
    View localView = super.findViewById(paramInt);
    if (localView != null) {
      return localView;
    }
    return this.a.a(paramInt);
  }
  
  public SlidingMenu a()
  {
    return this.a.a();
  }
  
  public void onCreate(Bundle paramBundle)
  {
    // The field is assigned before super.onCreate, so any setContentView or findViewById reached
    // from the superclass's onCreate finds a non-null delegate.
    this.a = new c(this);
    super.onCreate(paramBundle);
    this.a.a(paramBundle);
  }
  
  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = this.a.a(paramInt, paramKeyEvent);
    if (!bool) {
      return super.onKeyUp(paramInt, paramKeyEvent);
    }
    return bool;
  }
  
  public void onPostCreate(Bundle paramBundle)
  {
    super.onPostCreate(paramBundle);
    this.a.b(paramBundle);
  }
  
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    this.a.c(paramBundle);
  }
  
  public void a(int paramInt)
  {
    setBehindContentView(getLayoutInflater().inflate(paramInt, null));
  }
  
  public void setBehindContentView(View paramView)
  {
    a(paramView, new ViewGroup.LayoutParams(-1, -1));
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
    this.a.a(paramView, paramLayoutParams);
  }
  
  public void a_(boolean paramBoolean)
  {
    this.a.a(paramBoolean);
  }
  
  public void b_()
  {
    this.a.b();
  }
  
  public void c_()
  {
    this.a.c();
  }
  
  public void d_()
  {
    this.a.e();
  }
  
  public void d()
  {
    this.a.d();
  }
}
