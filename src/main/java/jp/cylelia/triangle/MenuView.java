/*
 * Draws the stage-selection grid as square tiles, one per stage, numbered from 1 and colored by
 * each stage's entry in MainActivity.clearCounts, and opens a stage when a tile is released. The
 * column count and tile sizes are fixed in the constructor from the stage count and screen width.
 * onDraw sets the view height so that every row fits.
 */
package jp.cylelia.triangle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.promo.AppLog;

public class MenuView extends View implements View.OnClickListener, View.OnTouchListener
{
    public Paint paint;
    public MainActivity activity;
    public int margin;
    public int innerSize;
    public int columns;
    public int cellSize;

	public MenuView( Context context, AttributeSet attrs )
	{
		super( context, attrs );

        // About sqrt(stageCount/1.25) columns, rounded up, from 1 to 8: 20 stages give
        // sqrt(16)+0.99=4.99, so 4 columns and 5 rows.
        columns = Math.max( 1, (int)(Math.sqrt( (double)(MainActivity.stageCount) / 1.25 ) + 0.99 ) );
        if( columns > 8 )
        {
            columns = 8;
        }
        // Tiles are square cells of the screen width over columns, with a tenth of the cell as
        // margin on each side, leaving an inner square of 80%.
        cellSize = AppLog.screenWidth / columns;
        margin = cellSize / 10;
        innerSize = cellSize - margin*2;
        paint = new Paint();
		this.setOnClickListener( this );
		this.setOnTouchListener( this );
		activity = MainActivity.instance;

        setVerticalScrollBarEnabled( true );
	}

    @Override
    public void onDraw( Canvas canvas )
    {
        paint.setStyle( Paint.Style.FILL );
        float d = innerSize * 0.3f;

        paint.setTextSize( innerSize * 0.5f );
        // Rounds up, so a partly filled last row still counts: 21 stages in 4 columns give 6 rows.
        int lineCount = (MainActivity.stageCount-1)/columns + 1;
        for( int y = 0; y < lineCount; y++ )
        {
            for( int x = 0; x < columns; x++ )
            {
                int ix = columns * y + x;
                if( ix < MainActivity.stageCount )
                {
                    // Negative values mark locked stages (light gray), 0 uncleared ones (white)
                    // and positive ones cleared (green).
                    if( MainActivity.clearCounts[ix] < 0 )
                    {
                        paint.setColor( Color.LTGRAY );
                    }
                    else if( MainActivity.clearCounts[ix] == 0 )
                    {
                        paint.setColor( Color.WHITE );
                    }
                    else
                    {
                        paint.setColor( Color.GREEN );
                    }
                    int x1 = x * cellSize + margin;
                    int y1 = y * cellSize + margin;
                    canvas.drawRect( x1, y1, x1+innerSize, y1+innerSize, paint );
                    paint.setColor( Color.BLACK );
                    paint.setFakeBoldText( true );
                    String message = String.format( "%d", y * columns + x + 1 );
                    float x2 = (float)x1 + (float)innerSize;
                    // The baseline sits 30% of the inner size above the tile's bottom edge.
                    float y2 = (float)y1 + (float)innerSize - d;
                    Paint.Align align = Paint.Align.CENTER;
                    paint.setTextAlign( align );
                    float anchor_x = x1;
                    if( align == Paint.Align.CENTER )
                    {
                        anchor_x = ( (float)(x1 + x2) ) / 2.0f;
                    }
                    else if( align == Paint.Align.RIGHT )
                    {
                        anchor_x = x2;
                    }
                    // Not to print out of tile cell
                    int wids = message.length();
                    float widths[] = new float[wids];
                    paint.getTextWidths( message, widths );
                    float sume = 0.0f;
                    for( int i = 0; i < wids; i++ )
                    {
                        sume += widths[i];
                    }
                    // Labels wider than the tile are squeezed horizontally: a sum of 120 on a
                    // 100-wide tile gives a scale of 0.833. The scale is reset after drawing so it
                    // doesn't carry over to the next tile.
                    if( sume > (float)x2 - (float)x1 )
                    {
                        paint.setTextScaleX( ((float)x2 - (float)x1) / sume );
                    }
                    canvas.drawText( message, anchor_x, y2, paint );
                    paint.setTextScaleX( 1.0f );
                }
            }
        }
        // Sets the height to cover all rows so the full grid can be reached.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = lineCount * cellSize;
        setLayoutParams( lp );
    }

    @Override
	public void onClick( View v )
	{
        AppLog.logDebug( "onClick (MenuView) " );
	}

    @Override
	public boolean onTouch( View v, MotionEvent event )
	{
        if( event.getAction() == MotionEvent.ACTION_UP )
        {
            if( event.getY() < 0 )
            {
                return false;
            }
            // Margins belong to their tile, so any touch inside a cell selects it: with a cell
            // size of 270, a touch at 500,300 gives tile 1,1, index 5 and stage 6.
            int x = (int)(event.getX() / cellSize);
            int y = (int)(event.getY() / cellSize);
            int ix = y * columns + x;
            AppLog.logDebug( String.format( "touch pos=%d,%d", x, y ) );
            // x < columns rejects the strip left over from the integer division of the screen
            // width, which would otherwise map onto the next row's index.
            if( x < columns && ix < MainActivity.stageCount )
            {
                // A locked stage opens only when activity.started is set; otherwise a "This
                // problem is locked." dialog is shown.
                if( MainActivity.clearCounts[ix] < 0 )
                {
                    if( !activity.started )
                    {
                        MainActivity.messageDialog.showWithMessage( R.string.info, "ロックされた問題です。" );
                        return false;
                    }
                }
                // The chosen stage is stored before changePage(2) so that page 2 can read it.
                MainActivity.menuScreen.selectedStage = ix;
                activity.changePage( 2 );
            }
        }
        return false;
	}
}
