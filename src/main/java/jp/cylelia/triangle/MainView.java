/*
 * Displays a triangle-grid puzzle board and turns touches into edits or rotations. In edit modes a
 * touch changes one cell's color and redraws. In play mode (mode 3) a touch picks a rotation
 * point, sets busy and starts a worker thread named rotate1. While touchHeld stays true, that
 * thread posts arg1=1 messages to the static handler, one rotation step each, and it posts arg1=2
 * once the touch ends. The handler reaches the view through the static instance, redraws, checks
 * the board against its goal, records the stage result and clears busy so new taps are accepted.
 */
package jp.cylelia.triangle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import b.b.k.h;

import app.dialog.GameScreen;
import app.dialog.TriangleBoard;

import app.promo.AppLog;

/**
 * Also serves as the Runnable for the rotation worker; run only acts when the current thread is
 * named rotate1.
 */
public class MainView extends View implements View.OnClickListener, View.OnTouchListener, Runnable
{
	public Resources resources;
	public TriangleBoard board;
    /**
     * Board size passed to the TriangleBoard constructor; changes take effect only on the next
     * startGame call.
     */
    public int columnCount = 3, rowCount = 2;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; the worker loop reads it to decide whether to
     * keep rotating, and callRotate reads it to decide whether to keep the rotation icon drawn.
     */
    public boolean touchHeld = false;
    /**
     * True from the start of a rotation until handler case 2 finishes; while set, ACTION_DOWN
     * still sets touchHeld but selects nothing.
     */
    public boolean busy;
    public int layoutWidth;

    /**
     * The last constructed view; the static handler works through it, so it must be set before any
     * message arrives.
     */
    public static MainView instance;

    /**
     * Counts of 10 ms frames waited between rotation steps: 75 (about 750 ms) before the second
     * step, then 50 (about 500 ms) between later ones.
     */
    public static int steadyFrameCount = 50;
    public static int startFrameCount = 75;
    
    @SuppressLint("HandlerLeak")
	public static Handler handler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            // Messages are handled on the handler's looper thread, so the board changes and
            // invalidate calls requested by the worker run here and not on the worker itself.
            switch( msg.arg1 )
            {
            case 1: // Keep rotation
                AppLog.logDebug( "Tap run finish" );
                // One rotation step for each arg1=1 message the worker sends while the touch is
                // held.
                instance.callRotate();
                break;
            case 2:
            	MainView instance = MainView.instance;

                instance.board.draw();
                instance.invalidate();
                // The goal is reached when every cell has its goal color
                TriangleBoard board = instance.board;
                boolean completed = false;
                // The goal check runs only in play mode with a goal loaded and stops at the first
                // mismatching cell; on success, mode 4 and a cleared selection end play.
                if( board.mode == 3 && board.goalSet )
                {
                    completed = true;
                    for( int y = 0; y < board.rows && completed; y++ )
                    {
                        for( int x = 0; x < board.cellCols; x++ )
                        {
                            if( board.cells[x][y].color != board.goalCells[x][y].color )
                            {
                                completed = false;
                                break;
                            }
                        }
                    }
                    if( completed )
                    {
                        board.mode = 4;
                        board.selectedX = -1;
                        board.selectedY = -1;
                    }
                }
                if( completed )
                {
                    // A stageIndex of 0 or more means a numbered stage whose record is kept in
                    // clearCounts; otherwise only an info dialog is shown.
                    if( MainActivity.gameScreen.stageIndex >= 0 )
                    {
                         MainActivity.playSound( 0 );
                        // 0 means the stage was never cleared; a positive value is the fewest
                        // steps so far.
                        int clearCount = MainActivity.clearCounts[MainActivity.gameScreen.stageIndex];
                        // The text reads "Cleared in N steps", and either "First clear." or
                        // "Minimum step count updated." is appended below.
                        String message =  String.format( "%d ステップでクリアしました。", MainActivity.gameScreen.steps );
                        if( clearCount == 0 )
                        {
                            message = message + "初めてのクリアです。";
                            MainActivity.gameScreen.score = MainActivity.gameScreen.steps;
                            if( AppLog.superMode == false )
                            {
                                // Starts gameScreen's Runnable on a thread named score; this is
                                // skipped in superMode.
                                Thread thread = new Thread( MainActivity.gameScreen, "score" );
                                thread.start();
                            }
                        }
                        else if( MainActivity.gameScreen.steps < clearCount )
                        {
                            MainActivity.gameScreen.score = MainActivity.gameScreen.steps;
                            message = message + "最小ステップ数を更新しました。";
                            if( AppLog.superMode == false )
                            {
                                Thread thread = new Thread( MainActivity.gameScreen, "score" );
                                thread.start();
                            }
                        }
                        // 最小ステップ数より多ければ記録はそのまま
                        MainActivity.gameScreen.score = ( clearCount > 0 && clearCount < MainActivity.gameScreen.steps ) ? clearCount : MainActivity.gameScreen.steps;
                        // The line above keeps the better of the old record and this run: a record
                        // of 12 and a run of 15 keeps 12, a run of 9 stores 9, and a record of 0
                        // or below stores the run's steps.
                        MainActivity.clearCounts[MainActivity.gameScreen.stageIndex] = MainActivity.gameScreen.score;
                        if( AppLog.superMode == false )
                        {
                            // The key uses the 1-based stage number padded to width three, so
                            // stage index 4 gives "record  5".
                            h.i.K0( String.format( "record%3d", MainActivity.gameScreen.stageIndex+1 ), MainActivity.gameScreen.score, MainActivity.gameScreen.activity );
                        }
                        MainActivity.gameScreen.activity.calcClearCount();
                        MainActivity.deleteCurrent();
                        MainActivity.clearDialog.showMessage( message );
                    }
                    else
                    {
                        MainActivity.messageDialog.showWithMessage( R.string.info, "ゴールに到着しました" );
                    }
                    // The step counter is reset after any completion, on numbered and unnumbered
                    // stages alike.
                    MainActivity.gameScreen.steps = 0;
                }
                // busy is cleared whether or not the goal was reached, which re-enables taps after
                // every rotation run.
                instance.busy = false;
                break;
            }
            // Others are ignored
        }
    };

    public MainView( final Context context, final AttributeSet attrs )
    {
        super( context, attrs );
        // The static handler reaches the view through this reference.
        instance = this;
       
        resources = this.getResources();
        this.setOnClickListener( this );
        this.setOnTouchListener( this );
    }

    public void updateLayout()
    {
        layoutWidth = AppLog.screenWidth;
        
        // The height comes from the board, so board must already exist when this is called.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( layoutWidth, board.viewHeight );
        AppLog.logDebug( "setLayout viesHeight=" + board.viewHeight );
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        this.setLayoutParams( lp );
    }

    public void startGame()
    {
        this.setBackgroundColor( Color.WHITE );
        // A new board replaces any previous one. It is fitted before updateLayout reads
        // board.viewHeight for the view's height.
        board = new TriangleBoard( columnCount, rowCount );
        board.fitToView();
        
        busy = false;
        updateLayout();  
        
        board.draw();
    }
    
    /**
     * Called by the system when we can actually draw on the screen.
     * @param canvas  The Canvas object on which to draw.
     */
    @Override
    public void onDraw( final Canvas canvas )
    {
        // onDraw can run before startGame has built a board.
        if( board == null )
        {
            return; // Initialize layout is not yet completed
        }

        Matrix matrix = new Matrix();
        // Shifts left by minX*48 board units, then scales by zoom; onTouch applies the inverse
        // (divide by zoom, add minX*48) to map touch points back into board coordinates.
        matrix.setTranslate( board.minX * -48, 0.0f );
        matrix.postScale( board.zoom, board.zoom );
        canvas.drawBitmap( board.bitmap, matrix, board.paint );
    }
    
    @Override
    public void onClick( final View v )
    {
    }

    /**
     * Touch event.
     * In edit modes the touched cell is changed, in play mode the touched point
     * is selected and the cells around it start rotating.
     * @return false.
     */
    @Override
	public boolean onTouch( View v, MotionEvent event )
	{
        AppLog.logDebug( "Action=" + event.getAction() );
        if( event.getAction() == MotionEvent.ACTION_DOWN )
        {
            touchHeld = true;
            // Only the press is acted on, and only when no rotation run is active.
            if( busy == false )
            {
                AppLog.logDebug( "Tap event" );
                TriangleBoard board = this.board;
                float scale = board.zoom;
                float py = event.getY() / scale - TriangleBoard.MARGIN;
                float px = event.getX() / scale - TriangleBoard.MARGIN + board.minX * 48;
                // 1: rotation started, 2: invalid touch, otherwise redraw
                int result;
                // Points left of the board's origin are treated as invalid taps and play the error
                // sound.
                if( px < 0.0f )
                {
                    result = 2;
                }
                else
                {
                    // Rows are horizontal bands of UNIT_HEIGHT; each row down shifts the column
                    // index by one to follow the slanted grid, e.g. px=120 in row 1 gives fx=2.5
                    // and col=(int)2.0-1=1.
                    int row = (int)( py / TriangleBoard.UNIT_HEIGHT );
                    float fx = px / 48.0f;
                    int col = (int)( fx - 0.5f ) - row;
                    int mode = board.mode;
                    result = -1;
                    if( mode != 3 )
                    {
                        // A touch outside the cells leaves result at -1, which still leads to a
                        // plain redraw below.
                        if( col < 0 || row < 0 || col >= board.cellCols || row >= board.rows )
                        {
                            AppLog.logDebug( "onDown outer" );
                        }
                        else
                        {
                            if( mode == 2 )
                            {
                                AppLog.logDebug( String.format( "Tap delete/set pos=%d,%d", col, row ) );
                                // Mode 2 toggles a cell between empty (-1) and color 0.
                                if( board.cells[col][row].color >= 0 )
                                {
                                    board.cells[col][row].color = -1;
                                }
                                else
                                {
                                    board.cells[col][row].color = 0;
                                }
                            }
                            if( board.mode == 1 )
                            {
                                // Mode 1 cycles a filled cell through 0..colorCount-1, e.g. with
                                // colorCount 3 the value 2 wraps to 0; empty cells are left alone.
                                if( board.cells[col][row].color >= 0 )
                                {
                                    board.cells[col][row].color++;
                                    if( board.cells[col][row].color == board.colorCount )
                                    {
                                        board.cells[col][row].color = 0;
                                    }
                                }
                            }
                            result = 0;
                        }
                    }
                    else
                    {
                        // In play mode the touch is rounded to the nearest lattice point: fx=5.2
                        // and py/UNIT_HEIGHT=1.1 give pointY=1, gridX=5-1=4 and pointX=2.
                        int pointY = (int)( py / TriangleBoard.UNIT_HEIGHT + 0.5f );
                        int gridX = (int)( fx + 0.5f ) - pointY;
                        if( gridX >= 0 && gridX < board.cellCols && pointY >= 0 && pointY < board.rows )
                        {
                            if( gridX % 2 != 0 )
                            {
                                AppLog.logDebug( "onDown incorrect pos" );
                            }
                            int pointX = gridX / 2;
                            AppLog.logDebug( String.format( "Select point %d,%d", pointX, pointY ) );
                            if( pointX >= 0 && pointX <= board.cellCols && pointY >= 0 && pointY <= board.rows )
                            {
                                AppLog.logDebug( String.format( "onDown point=%d,%d", pointX, pointY ) );
                                AppLog.logDebug( "Tap call check rotate" );
                                // A point where canRotate is false gives result 2 and the error
                                // sound.
                                if( board.canRotate( pointX, pointY ) )
                                {
                                    // Only choosing a different point counts as a step; holding or
                                    // re-tapping the same point adds none.
                                    if( board.selectedX != pointX || board.selectedY != pointY )
                                    {
                                        GameScreen game = MainActivity.gameScreen;
                                        game.steps++;
                                        game.updateSteps();
                                    }
                                    board.selectedX = pointX;
                                    board.selectedY = pointY;
                                    AppLog.logDebug( String.format( "Tap: select=%d,%d", pointX, board.selectedY ) );
                                    result = 1;
                                }
                                else
                                {
                                    result = 2;
                                }
                            }
                            else
                            {
                                AppLog.logDebug( String.format( "onDown Out of range %d,%d", pointX, pointY ) );
                                MainActivity.playSound( 1 );
                                result = 2;
                            }
                        }
                    }
                }
                // The selection is drawn with a left or right arrow icon. busy is set before the
                // worker starts so further presses are ignored until handler case 2 clears it.
                if( result == 1 )
                {
                    Bitmap rot;
                    if( this.board.rotateLeft )
                    {
                        rot = BitmapFactory.decodeResource( resources, jp.cylelia.triangle.R.drawable.rotl );
                    }
                    else
                    {
                        rot = BitmapFactory.decodeResource( resources, jp.cylelia.triangle.R.drawable.rotr );
                    }
                    AppLog.logDebug( "Tap valid" );
                    this.board.drawSelection( 1.0f, rot );
                    this.invalidate();
                    busy = true;
                    new Thread( this, "rotate1" ).start();
                    return false;
                }
                // Results 0 and -1 redraw after an edit or an outside touch; result 2 only plays
                // the error sound.
                if( result != 2 )
                {
                    this.board.draw();
                    this.invalidate();
                }
                else
                {
                    MainActivity.playSound( 1 );
                }
            }
        }
        // Releasing ends the worker loop within about one 10 ms frame.
        if( event.getAction() == MotionEvent.ACTION_UP )
        {
            touchHeld = false;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
    
    /**
     * Rotates the selected cells by one step and redraws the board.
     */
    private void callRotate()
    {
        AppLog.logDebug( "Tap call rotate" );
        AppLog.logDebug( "Tap rotate" );
        // Left rotation shifts colors forward along the six rotateCols/rotateRows positions:
        // colors A to F at positions 0 to 5 become F,A,B,C,D,E. Right rotation is delegated to
        // board.rotate.
        if( board.rotateLeft )
        {
            int first = board.cells[board.rotateCols[5]][board.rotateRows[5]].color;
            for( int i = 0; i < 5; i++ )
            {
                board.cells[board.rotateCols[5 - i]][board.rotateRows[5 - i]].color = board.cells[board.rotateCols[4 - i]][board.rotateRows[4 - i]].color;
            }
            board.cells[board.rotateCols[0]][board.rotateRows[0]].color = first;
        }
        else
        {
            board.rotate();
        }

        board.draw();
        // The icon is redrawn only while the finger is down, so the last step after release shows
        // the plain board.
        if( touchHeld )
        {
            Bitmap rot;
            if( board.rotateLeft )
            {
                rot = BitmapFactory.decodeResource( resources, jp.cylelia.triangle.R.drawable.rotl );
            }
            else
            {
                rot = BitmapFactory.decodeResource( resources, jp.cylelia.triangle.R.drawable.rotr );
            }
            board.drawSelection( 1.0f, rot );
        }
        this.invalidate();
    }

    /**
     * Keeps rotating while the touch is held.
     * The first step waits longer than the following ones.
     */
    @Override
	public void run()
	{
        String threadName = Thread.currentThread().getName();
        long lastTime = System.currentTimeMillis();
        long sleep;

        if( threadName.equals( "rotate1" ) )
        {
            boolean start = true;
            
            AppLog.logDebug( "Tap run start" );
            while( touchHeld )
            {
                // The first step is posted at once on press; each later one follows after the
                // frame wait.
                MainActivity.playSound( 2 );
                Message msg = new Message();
                msg.arg1 = 1;
                MainView.handler.sendMessage( msg );
                
                int frcnt = steadyFrameCount;
                if( start )
                {
                    frcnt = startFrameCount;
                }
                start = false;
                for( int fr = 0; fr < frcnt && touchHeld; fr++ )
                {
                    long interval = 10;
                    // Each frame targets lastTime+10 ms, so time spent posting and logging is
                    // absorbed rather than added to the wait.
                    sleep = (lastTime+interval) - System.currentTimeMillis();
                    lastTime += interval;
                    if( sleep > 0 )
                    {
                        try
                        {
                            Thread.sleep( sleep );
                        }
                        catch( InterruptedException e )
                        {
                            Log.e( "Sleep", "Interrupted " + e.toString() );
                        }
                    }
                    else
                    {
                        if( AppLog.debugMode )
                        {
                            Log.w( "Sleep", "Too late:" + sleep );
                        }
                        // When late, the schedule restarts from now instead of firing a burst of
                        // zero-length frames to catch up.
                        lastTime = System.currentTimeMillis();
                    }
                }
            }
            // Posted once after release; handler case 2 then checks the goal and clears busy.
            Message msg = new Message();
            msg.arg1 = 2;
            MainView.handler.sendMessage( msg );

            AppLog.logDebug( "Tap run finish" );
        }
	}
}
