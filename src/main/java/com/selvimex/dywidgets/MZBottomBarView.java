/*
 * Bottom navigation bar that can hide or show single menu items by id and turn off the shifting
 * flag. hideItem and showItem walk the menu in order and change the visibility of the first item
 * whose id matches. They do nothing for an unknown id or a missing menu.
 */
package com.selvimex.dywidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

public class MZBottomBarView
      extends BottomNavigationView
{

   public MZBottomBarView( Context context )
   {
      super( context );
   }

   public MZBottomBarView( Context context, AttributeSet attrs, int defStyleAttr )
   {
      super( context, attrs, defStyleAttr );
   }

   public MZBottomBarView( Context context, AttributeSet attrs )
   {
      super( context, attrs );
   }

   /**
    * Delegates unchanged to the superclass limit.
    */
   @Override
   public int getMaxItemCount()
   {
      return super.getMaxItemCount();
   }

   public void hideItem( int itemId )
   {
      Menu menu = super.getMenu();
      if( menu == null )
      {
         return;
      }

      // Stops at the first match, so a later item with the same id keeps its visibility.
      for( int i = 0; i < menu.size(); i++ )
      {
         MenuItem item = menu.getItem( i );
         if( item.getItemId() == itemId )
         {
            menu.getItem( i ).setVisible( false );
            break;
         }

      }

   }

   public void showItem( int itemId )
   {
      Menu menu = super.getMenu();
      if( menu == null )
      {
         return;
      }

      for( int i = 0; i < menu.size(); i++ )
      {
         MenuItem item = menu.getItem( i );
         if( item.getItemId() == itemId )
         {
            menu.getItem( i ).setVisible( true );
            break;
         }

      }

   }

   // Turns off the shifting mode flag through reflection
   @SuppressLint("RestrictedApi")
   public void removeShiftMode( boolean isPlain )
   {
      // Passing false leaves the bar untouched.
      if( isPlain )
      {
         try
         {
            // Expects the first child to be the menu view; any other type makes the cast throw,
            // and that exception is not caught.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) getChildAt( 0 );
            // Looks the private field up by name on the runtime class. If it does not exist, the
            // failure is logged and the bar keeps its behaviour.
            Field shiftingMode = menuView.getClass().getDeclaredField( "mShiftingMode" );
            shiftingMode.setAccessible( true );
            shiftingMode.setBoolean( menuView, false );
            // Turns the accessibility override back off once the value is written.
            shiftingMode.setAccessible( false );

            for( int i = 0; i < menuView.getChildCount(); i++ )
            {
               BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt( i );
            }
         }
         catch( NoSuchFieldException e )
         {
            Log.e( "ERROR NO SUCH FIELD", "Unable to get shift mode field" );
         }
         catch( IllegalAccessException e )
         {
            Log.e( "ERROR ILLEGAL ALG", "Unable to change value of shift mode" );
         }
      }

   }
}
