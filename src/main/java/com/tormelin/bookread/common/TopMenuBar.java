/*
 * Builds a top menu panel from parallel arrays of item texts, icon names and click listeners, adds
 * it hidden to the activity's content, and shows or hides it with fade animations. The constructor
 * inflates the layout, sizes a spacer view from the top inset, then creates one TextView per item
 * inside the container. The item setters index into that TextView array and return early until
 * construction has finished. updateTheme swaps icons and text colors for day or night mode using
 * the stored icon names.
 */
package com.tormelin.bookread.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.utils.Logger;

public class TopMenuBar
{
	
	/**
	 * Drawable selector names that callers can pass as itemIconIds; they are resolved through
	 * DayNightResources.getDrawable2.
	 */
	public static final String[] DEFAULT_ICON_SELECTORS = { "text_top_search_selector",
															"text_top_createcut_selector",
															"text_top_updatetip_selector",
															"text_top_present_selector",
															"text_top_error_report" 
															};
	private int itemCount = 0;
	private View menuView;
	private TextView[] itemViews;
	private boolean ready = false;
	String[] iconIds;
	private TextView heightView;

	public TopMenuBar( Activity activity, 
					   int[] itemTextId,
					   String[] itemIconIds,
					   View.OnClickListener[] itemOnClickListeners )
	{
		// The item count comes from itemTextId, and initViews indexes the other two arrays with
		// it, so each must be at least as long.
		if( activity == null 
			|| itemTextId.length != itemIconIds.length
			|| itemIconIds.length != itemOnClickListeners.length )
		{
			ready = false;
		}
		itemCount = itemTextId.length;
		iconIds = itemIconIds;
		initViews( activity, 
				   itemTextId,
				   itemIconIds,
				   itemOnClickListeners );
	}

	private void initViews( Activity activity,
							int[] itemText, 
							String[] itemIconIds,
							View.OnClickListener[] itemOnClickListeners )
	{
		menuView = View.inflate( activity, R.layout.text_common_menu, null );
		heightView = (TextView) menuView.findViewById(R.id.top_height);
		// With the status bar offset enabled and immersive mode on, the spacer gets the top inset
		// minus the status bar height, leaving only the default bar dimension (e.g. 48 + 72 - 72 =
		// 48 px); otherwise it gets the full top inset.
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) heightView.getLayoutParams();
		if(p != null){
			if(ReadSettings.getInstance().statusBarOffsetEnabled) {
                if (StatusBarHelper.isImmersiveEnabled()) {
                    p.height = StatusBarHelper.getTopInset(activity) - StatusBarHelper.getStatusBarHeight(activity);
                } else {
                    p.height = StatusBarHelper.getTopInset(activity);
                }
			}else{
				p.height = StatusBarHelper.getTopInset(activity);
			}
			heightView.setLayoutParams(p);
		}
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		params.gravity = Gravity.TOP | Gravity.END;
		// Added to the content hidden; only showMenu makes it visible.
		menuView.setVisibility( View.GONE );
		activity.addContentView( menuView, params );

		itemViews = new TextView[itemCount];
		LinearLayout container = (LinearLayout) menuView.findViewById( R.id.common_menu_contain );
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
																				ViewGroup.LayoutParams.WRAP_CONTENT );
		layoutParams.weight = 1;

		LinearLayout.LayoutParams divideLp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
																			(int)ReaderUtils.toPixels( 0, 1 ));
		divideLp.leftMargin = (int)ReaderUtils.toPixels( 0, 2 );
		for( int i = 0; i < itemCount; ++i )
		{
			TextView item = new TextView( activity );
			item.setGravity( Gravity.CENTER_VERTICAL );
			item.setOnClickListener( itemOnClickListeners[i] );
			item.setTextColor( activity.getResources().getColorStateList( R.color.text_color_selector ));
			item.setText( itemText[i] );
			try
			{
				// A failed icon lookup is logged and the item is kept without an icon.
				item.setCompoundDrawablesRelativeWithIntrinsicBounds( DayNightResources.getDrawable2( itemIconIds[i],true ),null, null, null);
			}
			catch( Exception e )
			{
				Logger.logException( e );
			}
			item.setCompoundDrawablePadding( ReaderUtils.dpToPxRounded( 10 ));
			item.setPadding( ReaderUtils.dpToPxRounded( 5 ),
							 ReaderUtils.dpToPxRounded( 7 ),
							 ReaderUtils.dpToPxRounded( 5 ),
							 ReaderUtils.dpToPxRounded( 7 ));
			container.addView( item, layoutParams );
			itemViews[i] = item;
		}
		ready = true;
	}

	public int getItemCount()
	{
		return itemCount;
	}

	public Rect getVisibleRect()
	{
		Rect rect = new Rect();
		if( menuView != null )
		{
			menuView.getGlobalVisibleRect(rect);
		}
		return rect;
	}

	public void hideMenu( Activity activity )
	{
		// The fade-out runs on the container, and the whole menu view becomes GONE when it ends.
		if( !ready || menuView == null )
		{
			return;
		}
		final View container = menuView.findViewById( R.id.common_menu_contain );
		final Animation fadeOut = AnimationUtils.loadAnimation( activity, R.anim.fade_out_text_top );
		fadeOut.setAnimationListener( new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart( Animation animation )
			{
			}

			@Override
			public void onAnimationEnd( Animation animation )
			{
				// The menu is hidden only if this fade-out still owns the container; if showMenu
				// has since started a fade-in, the container's animation differs and the menu
				// stays visible.
				if( container.getAnimation() == fadeOut )
				{
					menuView.setVisibility( View.GONE );
				}
			}

			@Override
			public void onAnimationRepeat( Animation animation )
			{
			}
		});
		container.startAnimation( fadeOut );
	}

	public boolean isShowing()
	{
		// True from the moment showMenu runs, and still true during a fade-out until that
		// animation ends.
		return menuView.getVisibility() == View.VISIBLE;
	}

	public void updateItem( int itemIndex, int iconResId, int textResId, View.OnClickListener itemOnClickListeners )
	{
		if( !ready || menuView == null )
		{
			return;
		}
		// itemIndex is not range-checked, so an index outside the items throws
		// ArrayIndexOutOfBoundsException.
		itemViews[itemIndex].setText( textResId );
		itemViews[itemIndex].setCompoundDrawablesRelativeWithIntrinsicBounds( iconResId, 0, 0, 0 );
		itemViews[itemIndex].setCompoundDrawablePadding( ReaderUtils.dpToPxRounded( 10 ));
		itemViews[itemIndex].setOnClickListener( itemOnClickListeners );
	}

	public void setItemIcon( int itemIndex, int iconResId )
	{
		if( !ready || menuView == null )
		{
			return;
		}
		try
		{
			itemViews[itemIndex].setCompoundDrawablesRelativeWithIntrinsicBounds( iconResId, 0, 0, 0 );
		}
		catch( Exception e )
		{
			Logger.logException( e );
		}
	}

	public void setItemPadding( int itemIndex, int left, int top, int right, int bottom )
	{
		if( !ready || menuView == null )
		{
			return;
		}
		itemViews[itemIndex].setPadding( left, top, right, bottom );
	}

	public void setItemSelected( int itemIndex, boolean isSelected )
	{
		if( !ready || menuView == null )
		{
			return;
		}
		try
		{
			itemViews[itemIndex].setSelected( isSelected );
		}
		catch( Exception e )
		{
			Logger.logException( e );
		}
	}

	public void setItemTextColor( int itemIndex, int colorID )
	{
		if( !ready || menuView == null )
		{
			return;
		}
		itemViews[itemIndex].setTextColor( colorID );
	}

	public void setMenuBackground( int backgroundId )
	{
		if( menuView == null )
		{
			return;
		}
		menuView.findViewById( R.id.common_menu_contain ).setBackgroundResource( backgroundId );
	}

	public void setTopPadding( int height )
	{
		if( menuView == null )
		{
			return;
		}
		// Padding on the outer view moves the whole menu down by height pixels without changing
		// the spacer.
		menuView.setPadding( 0, height, 0, 0 );
		menuView.invalidate();
	}

	public void showMenu( Activity activity )
	{
		if( !ready || menuView == null )
		{
			return;
		}
		View container = menuView.findViewById( R.id.common_menu_contain );
		// The fade-in starts before the visibility change, so it plays as the view appears.
		container.startAnimation( AnimationUtils.loadAnimation( activity, R.anim.fade_in_text_top ));
		menuView.setVisibility( View.VISIBLE );
	}

	public void updateTheme( boolean isDayMode )
	{
		// Icons are reloaded by name for the requested mode, and text colors switch to
		// uniform_text_1 for day or uniform_text_2 for night; the call assumes construction filled
		// itemViews and iconIds.
		for( int i = 0; i < itemViews.length; ++i )
		{	
			itemViews[i].setCompoundDrawablesRelativeWithIntrinsicBounds( DayNightResources.getDrawable2( iconIds[i],isDayMode ), null, null, null );
		}

		if( isDayMode )
		{
			for( int i = 0; i < itemViews.length; ++i )
			{
				itemViews[i].setTextColor( menuView.getResources().getColor( R.color.uniform_text_1 ));
			}
		}
		else
		{
			for( int i = 0; i < itemViews.length; ++i )
			{
				itemViews[i].setTextColor( menuView.getResources().getColor( R.color.uniform_text_2 ));
			}
		}
	}
}
