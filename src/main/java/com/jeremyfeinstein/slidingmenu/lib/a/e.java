/*
 * A FragmentActivity that works the same way as a, with its delegate held in q. Sliding-menu
 * calls, content and behind views, key-up handling and the post-create and save-state steps are
 * forwarded to that single c built in onCreate. findViewById falls back to the delegate only when
 * the normal lookup finds nothing. q is assigned in onCreate, so calling any forwarding method
 * earlier would dereference null.
 */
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
  
  public void a(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    this.q.b(paramView, paramLayoutParams);
  }
  
  public View findViewById(int paramInt)
  {
    View localView = super.findViewById(paramInt);
    if (localView != null) {
      return localView;
    }
    return this.q.a(paramInt);
  }
  
  public SlidingMenu a()
  {
    return this.q.a();
  }
  
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.q = new c(this);
    this.q.a(paramBundle);
  }
  
  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    // When the delegate reports the key as handled, the FragmentActivity's own key-up handling is
    // skipped.
    boolean bool = this.q.a(paramInt, paramKeyEvent);
    if (!bool) {
      return super.onKeyUp(paramInt, paramKeyEvent);
    }
    return bool;
  }
  
  public void onPostCreate(Bundle paramBundle)
  {
    super.onPostCreate(paramBundle);
    this.q.b(paramBundle);
  }
  
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    this.q.c(paramBundle);
  }
  
  public void a(int paramInt)
  {
    // No parent is used for inflation, so the root view gets full-size params rather than the ones
    // declared in its XML.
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
    this.q.a(paramView, paramLayoutParams);
  }
  
  public void a_(boolean paramBoolean)
  {
    this.q.a(paramBoolean);
  }
  
  public void b_()
  {
    this.q.b();
  }
  
  public void c_()
  {
    this.q.c();
  }
  
  public void d_()
  {
    // d_ forwards to e(), while d() forwards to d(), so the two names do not line up one to one.
    this.q.e();
  }
  
  public void d()
  {
    this.q.d();
  }
}
