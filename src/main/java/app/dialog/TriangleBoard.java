/*
 * Holds a triangle-grid puzzle whose cell colors are kept in three parallel grids (current, start,
 * goal) and drawn into a bitmap the board owns. A board is built by the constructor or parsed from
 * text by createFromString, which fills the grids and then works out which lattice points can be
 * turned. A move needs canRotate on a point first, because that call records the six surrounding
 * cells in rotateCols/rotateRows, and rotate then cycles their colors. draw paints the cells, the
 * selectable points and the selection onto canvas, and renderBitmap crops out the horizontal range
 * that is in use.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import app.promo.AppLog;
import app.promo.FileUtils;
import jp.cylelia.triangle.MainActivity;
import jp.cylelia.triangle.R;

//
//Triangle Game Object TriangleBoard
//
public class TriangleBoard {
	public static int POINT_COLOR = 0xff222222;	// selectable point color
	public static int LINE_COLOR = 0xff000000;	// triangle border color
	public static int MARGIN = 12;	// basePx
	public static int POINT_RADIUS = 8;		// pointSize
	public static int BORDER_WIDTH = 6;		// border width

	public static final double SQRT3 = Math.sqrt(3);
	public float	zoom;
	/**
	 * A triangle side is 96 px (two 48 px half-steps per lattice x), so one row is 48·√3 ≈ 83.1 px
	 * high.
	 */
	public static float	UNIT_HEIGHT = (float)(SQRT3 * 48.0);// height of one triangle row in px
	/**
	 * Indexed [col][row]; an even col has two vertices on lattice row row and one on row+1, an odd
	 * col the reverse; color -1 marks a hole that is neither drawn nor rotated.
	 */
	public Cell cells[][];				// 0,0が左上の点。row=0 が最上段の行。col=0が左端の列
	public Cell startCells[][];
	public Cell goalCells[][];


	public int bitmapWidth,bitmapHeight,viewHeight;
	/**
	 * Lattice point highlighted by draw; -1 in either field means no selection.
	 */
	public int selectedY=-1,selectedX=-1;
	/**
	 * Default palette; a cell's color is an index into it.
	 */
	public int[] colors = { 0xFFFF0000, 0xFF00DD00, 0xFF0000FF, 0xFF00FFFF, 0xFFff8888, 0xFFFFFF00 };
	public Bitmap bitmap;
	public Canvas canvas;
	public int cols;
	public int cellCols,rows;
	public Paint paint = new Paint();
	public int colorCount;
	/**
	 * minX/maxX are the used horizontal range in 48 px half-steps; fitToView sets them and
	 * renderBitmap crops to them.
	 */
	public int minX;
	public int maxX;

	/*
	 * Create TriangleBoard with specified size
	 * @param cols,rows
	 */
	public TriangleBoard(int cols, int rows) {
		// One slot per lattice point, which bounds the interior points that setSelectablePoints
		// can store.
		int nMaxP = (rows+1)*(cols+1);
		selectablePoints = new Point[nMaxP];
		
		
		this.cols = cols;
		cellCols = cols*2;
		this.rows = rows;
		// Each row shifts one half-step right, so the width covers cellCols+rows half-steps; e.g.
		// cols=3, rows=2 gives 24+8*48=408 px wide and 24+round(2*83.14)=190 px high.
		bitmapWidth = MARGIN*2 + (cellCols+this.rows)*48;
		bitmapHeight = MARGIN*2+ (int)((this.rows)*48 * SQRT3 + 0.5);
		bitmap = Bitmap.createBitmap(bitmapWidth,bitmapHeight,Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFFDDDD00);		// ARGB

		canvas = new Canvas();
		canvas.setBitmap(bitmap);
		
		cells = new Cell[cellCols][this.rows];
		startCells = new Cell[cellCols][this.rows];
		goalCells = new Cell[cellCols][this.rows];
		colorCount = colors.length;
		// create cell objects; the two corner cells are left unused
		for (int row = 0; row < this.rows; row++) { // Vertical ^
			for ( int col = 0; col<cellCols; col++) { // (col0,row0)が左端
				cells[col][row] = new Cell();
				startCells[col][row] = new Cell();
				goalCells[col][row] = new Cell();
			}
		}
		// Only the current grid gets these holes; startCells and goalCells keep color 0 there.
		cells[0][0].color = -1;
		cells[cellCols-1][this.rows-1].color = -1;
		minX = 0;
		maxX = cols+rows;
		zoom = (float)AppLog.screenWidth / bitmapWidth;

	}
    /**
     * A cell at (col,row) spans half-steps col+row to col+row+2 in either orientation, so the loop
     * finds the outermost used edges; zoom fits that span plus both margins to the screen width,
     * e.g. span 1..7 gives 6*48+24=312 px.
     */
    public void fitToView() {	//Width,Height,zoom,minx,maxx
	    minX = cellCols*2;
	    maxX = 0;
		for (int row = 0; row < rows; row++) { 
			for ( int col = 0; col<cellCols; col++) { 
					if ( cells[col][row].color >= 0 ) {
					if ( maxX < 2+row+col ) maxX = 2+row+col;
					if ( minX > col+row ) minX = col+row;
				}
			}
		}
	    zoom = (float)AppLog.screenWidth / ((maxX-minX)*48+MARGIN*2);
	    viewHeight = (int)(bitmap.getHeight()*zoom);
	    AppLog.logDebug("ViewHeight="+viewHeight);
    }

	public boolean rotateLeft;
	public boolean testMode;
	public int mode;
	/**
	 * Reads the whole file as text and parses it; any exception from reading or parsing is shown
	 * in the message dialog and yields null.
	 */
	public static TriangleBoard createFromFile(final String filename) {
		String command;
		TriangleBoard obj;
		try {
			AppLog.logDebug("createFromFile:"+filename);
			command = FileUtils.readFile(filename);
			obj = createFromString(command);
		} catch (Exception e) {
			MainActivity.messageDialog.showWithMessage(R.string.error, "Error in loadFile:"+e.toString());
			return null;
		}
		return obj;
	}

	/**
	 * Parses line by line: Size must come before color and Start, since those use the created
	 * board. After Start each line is a row of cellCols comma-separated color indices for
	 * startCells, after Goal for goalCells, after Current for cells; row restarts at 0 at each
	 * marker.
	 */
	public static TriangleBoard createFromString(final String command) {
		String mLine,mWord[];
		TriangleBoard obj = null;
		int state,row=0;
		// state 1: header lines, 2: start cells, 3: goal cells, 4: current cells
		AppLog.logDebug("create from\n"+command);
		mWord = command.split("\n");
		state = 1;
		for (int i=0; i< mWord.length; i++) {
			mLine = mWord[i];
			AppLog.logDebug("create line="+mLine);
			final String[] mWords = mLine.split(",");
			switch (state) {
			case 1:
				if (mWords[0].equals("Size")) {
					// The first value counts cells per row, so Size,6,2 gives 3 cols and 2 rows.
					int w = Integer.valueOf(mWords[1])/2;
					int h = Integer.valueOf(mWords[2]);
					obj = new TriangleBoard(w,h);
					AppLog.logDebug("Load obj created.");
				}
				if (mWords[0].equals("color")) {
					AppLog.logDebug("Color");
					// The palette is replaced only when the name is found.
					int[] x = MainActivity.findPalette(mWords[1]);
					if (x != null) 
						obj.colors = x;  
				}
				if (mWords[0].equals("Start")) {
					obj.startSet=true;
					row = 0;
					state = 2;
				}
				break;
			case 2:		// データセルセット状態
				if ( mWords[0].equals("Goal") ) {
					obj.goalSet=true;
					row = 0;
					state = 3;
					break;
				}
				for (int c = 0; c< obj.cellCols; c++) {
						obj.startCells[c][row].color = Integer.valueOf(mWords[c]);
				}
				row++;
				break;
			case 3:		// データセルセット状態
				if ( mWords[0].equals("Current") ) {
					row = 0;
					state = 4;
					break;
				}
				for (int c = 0; c< obj.cellCols; c++) {
						obj.goalCells[c][row].color = Integer.valueOf(mWords[c]);
				}
				row++;
				break;
			case 4:		// データセルセット状態
				for (int c = 0; c< obj.cellCols; c++) {
						obj.cells[c][row].color = Integer.valueOf(mWords[c]);
				}
				row++;
				break;
			default:
				break;
			}
		}

		if (state != 4) {	// Current があれば途中の盤面のまま
			// Without a Current section the current grid is reset from the start grid.
			obj.restoreStart();
		}
		// Selectable points depend on the holes, so they are recomputed after the grids are
		// filled.
		obj.setSelectablePoints();
		return obj;
	}

	/**
	 * 現在のセルをゴールとして保存
	 */
	public void saveGoal() {
		goalSet = true;
		copyCells(cells, goalCells);
	}
	public void saveStart() {
		startSet = true;
		copyCells(cells, startCells);
	}
	/**
	 * Copies color and b for every cell; both grids must be at least cellCols by rows.
	 */
	public void copyCells(Cell src[][],Cell dest[][]) {
		for (int row = 0; row < rows; row++) { 
			for (int col = 0; col < cellCols; col++) { // (col0,row0)が左端
				dest[col][row].color = src[col][row].color;
				dest[col][row].b = src[col][row].b;
			}
		}
	}
    public boolean startSet,goalSet;
    
    public void restoreStart() {
		copyCells(startCells, cells);
    }

	/**
	 * E.g. point (1,1) maps to (12+3*48, 12+83.1) = (156, 95.1).
	 */
	public PointF toScreen(int x,int y) {	// x,yはセル座標を画面座標に変換
		return new PointF(MARGIN+(x*2+y)*48,MARGIN+ (float)(y*SQRT3*48.0));
	}


	public void draw() {	// 盤面をbitmapに描く
		Path p1s;
		bitmap.eraseColor(0);
		paint = new Paint();
		// 行Stepをincrementして、各行単位の処理。最後に点状態を書く

		for (int row = 0; row < rows; row++) {	// Vertical or Height ^
			for ( int col = 0; col<cellCols; col++) {	// (col0,row0)が左端
				if ( cells[col][row].color >= 0 ) { // 空き点０以上 
						int p1col,p1row,p2col,p2row,p3col,p3row;
				// Vertex choice makes neighbouring cells in a row alternate orientation and share
				// an edge.
				if ( (col % 2) == 0 ) {	// 上向き
						p1col = col/2;	p1row = row;	// 頂点１
						p2col = col/2;	p2row = row+1;	// 横
						p3col = col/2+1;p3row = row;	// (col,row) 頂点
				} else {	// 下向き
						p1col = col/2+1;	p1row=row;		// 頂点１
						p2col = col/2+1;	p2row=row+1;			// 
						p3col = col/2;	p3row=row+1;		// 下頂点 
				}
				PointF p1,p2,p3;
				p1 = toScreen(p1col,p1row);	// 始点
				p2 = toScreen(p2col,p2row);
				p3 = toScreen(p3col,p3row);
					p1s = new Path();
					p1s.moveTo(p1.x,p1.y);		// 始点
					p1s.lineTo(p3.x,p3.y);
					p1s.lineTo(p2.x,p2.y);
					p1s.close();
					paint.setStrokeWidth(BORDER_WIDTH);
					paint.setStyle(Paint.Style.FILL);
					// Out-of-range indices are clamped to the last palette entry, and the clamp is
					// written back into the cell.
					if ( cells[col][row].color >= colorCount ) {	// パレット外の色は最後の色にする
						cells[col][row].color = colorCount-1;
							}
					paint.setColor( colors[ cells[col][row].color ]);
					// The fill comes first, then the same path is stroked with LINE_COLOR at
					// BORDER_WIDTH so the border sits on top.
					canvas.drawPath(p1s, paint);		//
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeJoin(Paint.Join.ROUND);
					paint.setColor(LINE_COLOR);
					canvas.drawPath(p1s,paint); // 境界線は同じ色
				}	// color >=0の点のみ処理
			}
		}	// 選択できる点
	 	for (int i=0; i<selectableCount; i++) {	// 指定数の点円を描く
	 		int qox = selectablePoints[i].x,qoy = selectablePoints[i].y;		
				paint.setColor(POINT_COLOR);
				paint.setStyle(Paint.Style.FILL);
		        canvas.drawCircle(MARGIN+(qox*2+qoy)*48, MARGIN+qoy*UNIT_HEIGHT,POINT_RADIUS,paint);
		}
		

		//***** selectedPointを画像上に表示する
		if ( selectedX >= 0 && selectedY >= 0 ) {
			AppLog.logDebug("Tap drawSelectedPoint size=0.2");
			Paint sp = new Paint();
			sp.setColor(0xE0FFFFFF);
			sp.setStyle(Paint.Style.FILL);
			canvas.drawCircle(MARGIN+(selectedX*2+selectedY)*48, MARGIN+selectedY*UNIT_HEIGHT, 9.6f, sp);
		}
	}

	/**
	 * Draws a translucent disc of radius size*48 at the selected point, then bm scaled so its
	 * height becomes 76.8 px (a 64 px image gets scale 1.2); the translate puts bm's center on the
	 * point and postScale about that point keeps it there.
	 */
	public void drawSelection(float size,Bitmap bm) {
			 AppLog.logDebug("Tap drawSelectedPoint size="+size);
		Paint p = new Paint();
		Matrix ma = new Matrix();
		float scale = (float)48/bm.getHeight()*1.6f;
		AppLog.logDebug("scale="+scale);
		float x = MARGIN+(selectedX*2+selectedY)*48;
		float y = MARGIN+selectedY*UNIT_HEIGHT;
		float adjust = bm.getHeight()/2.0f;
					p.setColor(0xE0FFFFFF);
					p.setStyle(Paint.Style.FILL);
			        canvas.drawCircle(x,y, size*48.0f,p);
		 ma.setTranslate(x-adjust,y-adjust);
		 ma.postScale(scale, scale, x, y);
		 canvas.drawBitmap(bm, ma, p);
	}
    /**
     * bitmapの使用範囲を取得。選択点は解除される
     * @return
     */
    public Bitmap renderBitmap() {
    	fitToView();
    	// The crop starts at minX*48, so the left margin before the used range is kept; the height
    	// keeps all rows.
    	int width = MARGIN*2 + ((maxX)-(minX))*48;
    	selectedX = -1;
    	selectedY = -1;
    	AppLog.logDebug(String.format("getMainBitmap: minx/maxx:%d-%d unit",minX,maxX));
    	Bitmap bmp = Bitmap.createBitmap(bitmap,minX*48, 0,
    			 	width, MARGIN*2+ (int)(rows*UNIT_HEIGHT));
		return bmp;
    }
    
    //**************************************************
    // 操作
    //**************************************************
    public void rotate() {
		int first;
		AppLog.logDebug("rotate1");
		{
			first = cells[ rotateCols[0]][ rotateRows[0] ].color;
			for (int i=0; i<5; i++) {
				cells[ rotateCols[i]][ rotateRows[i] ].color =
					cells[ rotateCols[i+1]][ rotateRows[i+1] ].color;
			}
			cells[ rotateCols[5]][ rotateRows[5] ].color = first;
		}
    }
    
    //**************************************************
    // internal data
    //**************************************************
    public class Cell {
		/**
		 * color is a palette index or -1 for a hole; b is only ever copied along with it.
		 */
		public int color,b;
		Cell() {		// Cellコンストラクタ
			color = 0;
		}
    }
    // rotate internal
    public int rotateCols[] = new int[6], rotateRows[] = new int[6];
    public int[] tmpBuffer;
    /**
     * Offsets of the six cells around a lattice point, relative to cell column (col-1)*2 and row
     * row.
     */
    public int colOffsets[] = { 0,1,2,3,2,1,0 },
    rowOffsets[] = { 0,0,0,-1,-1,-1,0 };	// row offsets
    /**
     * Only interior points (col 1..cols-1, row 1..rows-1) are tested; a point qualifies when all
     * six surrounding cells exist and are not holes. Afterwards rotateCols/rotateRows hold the
     * ring of the last point tested.
     */
    public void setSelectablePoints() {
		AppLog.logDebug("Tap setSelectableP start");
    	selectableCount = 0;
    	for (int row = 1; row< rows; row++) { // Vertical ^
			for ( int col = 1; col<cols; col++) { // 
				if ( canRotate(col,row) ) {
					selectablePoints[selectableCount] = new Point();
					selectablePoints[selectableCount].x = col;
					selectablePoints[selectableCount].y = row;
					selectableCount++;
				}
			}
		}
		for (int i=0; i<selectableCount; i++) {
			AppLog.logDebug(String.format("SelectableP:%d,%d",selectablePoints[i].x,selectablePoints[i].y));
		}
	}   
    /**
     * E.g. point (1,1) checks cells (0,1),(1,1),(2,1),(3,0),(2,0),(1,0), a ring around the point.
     * Indices are stored even when the check fails partway, so the arrays form a valid ring only
     * after a true result.
     */
    public boolean canRotate(int col,int row) {	// col,rowは表示座標のセル升目上を指定
    	AppLog.logDebug(String.format("Tap:checkRotate(%d,%d)",col,row));
    	for (int i=0; i<6; i++) {
    		int c5;
    		c5  = col-1;		// 正三角形カウント値をindex値とする。矩形になおす
    		c5 *= 2;   int r5 = rowOffsets[i]+row;
			c5 += colOffsets[i];
			rotateCols[i] = c5;
			rotateRows[i] = r5;
			if ( c5<0||c5>=cellCols || r5<0||r5>=rows ) {
				return false;
			}
			if ( (cells[c5][r5].color) < 0 ) {
				return false;
			}
		}
		AppLog.logDebug("checkRotate() OK");
		return true;
    }
    /**
     * Filled by setSelectablePoints; only the first selectableCount entries are valid.
     */
    public Point selectablePoints[];
    public int selectableCount;
}
