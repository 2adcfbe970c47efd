/*
 * An input component that holds one OZMemoLabelView child, created on the first setMemoLabelOpt
 * call, and forwards drawing positions, button hit tests and drag touch events to it. On a
 * configuration change while that child exists, it sets the configuration-changed flag and calls
 * Open 100 ms later. OnRemoveEditObject and OnMemoDragMode have empty bodies here.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.IOException;

import oz.main.OZPageView;
import oz.main.OZStorage;

public class ICEditObjectWnd extends OZInputComponent
{
	private OZMemoLabelView _selView = null;
	private boolean m_isConfigurationChanged;

	public ICEditObjectWnd(Context context)
	{
		super(context);
	}
	
	protected void OnRemoveEditObject()
	{
		
	}
	
	protected void OnMemoDragMode( int nHandle )
	{
		
	}

	@Override
	protected void onConfigurationChanged( Configuration newConfig )
	{
		// Without a memo view nothing is scheduled; only the superclass handling runs.
		OZMemoLabelView memoView = getSelView();
		if( memoView != null )
		{
			setConfigurationChanged( true );
			postDelayed( new Runnable()
			{
				@Override
				public void run()
				{
					Open();
				}
			}, 100 );
		}
		super.onConfigurationChanged( newConfig );
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public int getButtonSize()
	{
		// 40 units scaled by density; a density of 2.0 gives 80.
		return (int)(40.0 * OZStorage.getDensityDPI());
	}

	public boolean onTouch(MotionEvent event, OZPageView pageView, int nHandle )
	{
		OZMemoLabelView memoView = getSelView();
		if( memoView != null )
		{
			// OnMemoDragMode is called on DOWN when a handle was hit (nHandle != -1), on every UP,
			// and on MOVE only for handle 0; the event is always reported as handled.
			if( nHandle != -1 && event.getAction() ==  MotionEvent.ACTION_DOWN )
				OnMemoDragMode( nHandle );
			else if( event.getAction() == MotionEvent.ACTION_UP )
				OnMemoDragMode( nHandle );
			else if( nHandle == 0 && event.getAction() ==  MotionEvent.ACTION_MOVE )
			{
				OnMemoDragMode( nHandle );
			}
		}

		return true;
	}

	public OZMemoLabelView getSelView()
	{
		return _selView;
	}

	public void setSelView( OZMemoLabelView View )
	{
		_selView = View;
	}

	public void setMemoLabelOpt( boolean bMoveEnabled, boolean bSizeEnabled, boolean bEditEnabled, boolean bClipEnabled ) throws IOException
	{
		OZMemoLabelView memoView = getSelView();
		
		// The memo view is created and added only once; later calls only update its options.
		if( memoView == null )
		{
			setSelView( new OZMemoLabelView( getContext() ) );
			addView( getSelView() );
		}

		getSelView().setMemoLabelOpt( bMoveEnabled, bSizeEnabled, bEditEnabled, bClipEnabled );
	}
	
	public int getHitInButtonType( float nWorldX, float nWorldY )
	{
		OZMemoLabelView selView = getSelView();
		// Coordinates are truncated to int; -1 is returned when no memo view exists.
		return selView != null ? selView.getHitInButtonType( (int)nWorldX, (int)nWorldY ) : -1;
	}

	public boolean isConfigurationChanged()
	{
		return m_isConfigurationChanged;
	}

	public void setConfigurationChanged( boolean isConfigurationChanged )
	{
		this.m_isConfigurationChanged = isConfigurationChanged;
	}
	
	@Override
	public boolean onTouch( MotionEvent event, OZPageView pageView, boolean isTopLevelView, boolean isChartComponent, boolean isDesigner )
	{
		return true;
	}

	@Override
	public void removeFromParent()
	{
		// Child views are removed before this view is detached from its parent.
		if( getChildCount( ) > 0 )
			removeAllViews( );
		if( getParent( ) != null )
			((ViewGroup)getParent( )).removeView( this );	
	}
	
	public void realDraw( float nXPos, float nYPos, float nCX, float nCY, float drawRatio )
	{
		setComponentBounds( nXPos, nYPos, nCX, nCY, drawRatio );

		// The memo view gets the same position and ratio as the component and is then redrawn.
		if( getSelView() != null )
		{
			getSelView().setDrawPosition( nXPos, nYPos, nCX, nCY, drawRatio );
			getSelView().invalidate();
		}
	}
}
