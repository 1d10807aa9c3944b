/*
 * Holds the state of one board game on a 7x7 grid, together with the progress saved for it. Each
 * mode has its own SharedPreferences file, named game_ plus the mode number, which stores the
 * unlocked stage, the best score and the stars for each stage; setMode switches to that file and
 * reloads the stage. initData draws every cell from whatever item table dj holds, so calling
 * initDJ first makes the cell items follow the stage; otherwise the default weighted table is
 * used. After cells are cleared, calculateClearDown packs each column and records every move in
 * downs.
 */
package com.zl.game.candyline;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class GameManager {

	static int selectCount;

	Activity act;
	
	/**
	 * Takes the values 1, 2 or 3 in the logic shown: getDJ shifts the stage by 30 for each mode
	 * above 1, and getTargetScore has a scoring curve for each of these three modes.
	 */
	private int mode = 1;

	String mode_name;
	int stage;
	
	float boxlength;
	
	int currentScore;
	int targetScore;
	int maxScore;

	boolean isGuid;
	
	public int [] colortypes = null;
	int [][] screen2 = null;
	int [][] screen = null;
	/**
	 * Also the multiplier that packs an item kind into a cell value, so a color must stay below it
	 * to decode; only colortypes entries 1 to 5 are ever drawn.
	 */
	int colorcount = 10;

	int[][] xy1 = {{2, 2}, {3, 2}, {4, 3}, {4, 4}, {4, 5}, {5, 6}, {6, 5}, {5, 4}, {6, 3}};
	int[][] xy2 = {{4, 3}, {4, 4}, {5, 4}, {6, 4}};
	int[][] xy3 = {{5, 3}, {4, 4}, {5, 5}, {6, 5}};
	int[][] xy4 = {{4, 3}, {4, 4}, {5, 4}, {4, 5}, {5, 6}};
	int[][] xy5 = {{4, 3}, {4, 4}, {5, 4}, {4, 5}, {5, 6}};
	int[][] xy6 = {{5, 3}, {4, 4}};
	int[][] xy7 = {{3, 4}, {4, 4}, {4, 3}, {5, 2}};
	
	
	/**
	 * Cell values encode the kinds in this same order, with heng as 1 through addtime as 6, both
	 * in prucdureElement and in the fixed boards.
	 */
	enum Daoju {
		normal,heng,su,ice,shi,samecolor,addtime
	};
	
	Random r = new Random();
	
	
	/**
	 * Starts in mode 1 and reads that mode's unlocked stage, which is 1 when nothing is saved; the
	 * 7x7 size set here must be in place before initData or initDJ size their arrays.
	 */
	public GameManager(Activity act) {
		this.act = act;
		
		mode = 1;
		
		mode_name = "game_"+mode;
		stage = act.getSharedPreferences(mode_name, Context.MODE_PRIVATE).getInt("stage", 1);
		
		rowcount = 7;
		colcount =7;
	}
	
	
	
	int getMode(){
		return mode;
	}
	
	/**
	 * Changing the mode also changes the preferences file that every later read and write uses,
	 * and replaces stage with that mode's saved stage.
	 */
	void setMode(int md){
		mode = md;
		
		mode_name = "game_"+mode;
		stage = act.getSharedPreferences(mode_name, Context.MODE_PRIVATE).getInt("stage", 1);
	}
	
	
	/**
	 * Resets the score, reloads the best score, recomputes the target and fills a fresh board;
	 * colortypes is rebuilt before the fill because prucdureElement reads it.
	 */
	void initData(){
		
		currentScore = 0;
		maxScore = act.getSharedPreferences(mode_name, Context.MODE_PRIVATE).getInt("maxScore", 0);
		
		targetScore = getTargetScore();
		

		screen = new int [rowcount][colcount];
		screen2 = new int[rowcount][colcount];

		colortypes = new int[colorcount];

		for (int i = 0; i < colorcount; i++) {
			colortypes[i] = i+1;
		}


		for (int i = 0; i < rowcount; i++) {
			
			for (int j = 0; j < colcount; j++) {
				
				screen[i][j] = prucdureElement();
			}
		}
		
	}
	
	/**
	 * Builds a 49-entry item table through getDJ, one cell index at a time, and stores it in the
	 * static dj in place of the default table. A samecolor or addtime that already appears earlier
	 * becomes ice, so each of those two kinds occurs at most once; at mode 1 stage 28, for
	 * example, index 3 is addtime, so an addtime drawn for index 48 is stored as ice.
	 */
	void initDJ(){
		dj = new Daoju[rowcount*colcount];
		for (int i = 0; i < rowcount*colcount; i++) {
			Daoju d = getDJ(i);
			boolean repeated = false;
			if(d== Daoju.addtime||d== Daoju.samecolor){
				for (int j = 0; j < dj.length; j++) {
					if(dj[j]==d){
						repeated = true;
						break;
					}
				}
			}
			dj[i] = repeated?Daoju.ice:  d;
		}
	}
	
	/**
	 * Mode 1 stages 1 to 7 get fixed lists that grow by one kind per stage. Every other case
	 * returns the distinct non-normal kinds currently in dj, in HashSet order, so the result
	 * follows the last initDJ call rather than the stage argument.
	 */
	public Daoju [] getDJs(int stage){
		if(mode==1){
			if(stage==1){
				return new Daoju[]{};
			}else if(stage==2){
				return new Daoju[]{Daoju.heng};
			}else if(stage==3){
				return new Daoju[]{Daoju.heng,Daoju.su};
			}else if(stage==4){
				return new Daoju[]{Daoju.heng,Daoju.su,Daoju.ice};
			}else if(stage==5){
				return new Daoju[]{Daoju.heng,Daoju.su,Daoju.ice,Daoju.shi};
			}else if(stage==6){
				return new Daoju[]{Daoju.heng,Daoju.su,Daoju.ice,Daoju.samecolor};
			}else if(stage==7){
				return new Daoju[]{Daoju.heng,Daoju.su,Daoju.ice,Daoju.addtime};
			}
		}
		Set<Daoju> sets = new HashSet<>();
		for (int i = 0; i < dj.length; i++) {
			if(dj[i]!=Daoju.normal)
				sets.add(dj[i]);
		}
		return sets.toArray(new Daoju[]{});
	}
	
	/**
	 * Picks the item kind for one cell index, using a stage number that runs on across modes:
	 * stage 5 of mode 2 becomes 35. Stages 2 to 5 put fixed kinds in the last few indices. Later
	 * stages put random kinds from a six-item pool in a tail that grows with the stage, plus fixed
	 * kinds at indices 3 to 5.
	 */
	Daoju getDJ(int index){
		
    	int itemCount = rowcount*colcount;
		Daoju item = Daoju.normal;
		
		int stage = this.stage+(mode-1)*30;
		
    	if(stage==1){
    		item =  Daoju.normal;
    	}else if(stage==2){
    		// With 49 cells, indices 46 to 48 get heng and the rest stay normal.
    		item =  index<itemCount-3?Daoju.normal:Daoju.heng;
    	}else if(stage==3){
    		item = index<itemCount-3?Daoju.normal:  index<itemCount-2?Daoju.heng: Daoju.su;
    	}else if(stage==4){
    		// Index 45 gets heng, index 46 gets su, and indices 47 and 48 get ice.
    		item =  index<itemCount-4?Daoju.normal:  index<itemCount-3?Daoju.heng:  index<itemCount-2?Daoju.su: Daoju.ice;
    	}else if(stage==5){
    		item =  index<itemCount-5?Daoju.normal:  index<itemCount-4?Daoju.heng:  index<itemCount-3?Daoju.su:  index<itemCount-2?Daoju.ice: Daoju.shi;
    	}else{
    		Daoju [] dj={Daoju.heng,Daoju.su,Daoju.ice,Daoju.shi,Daoju.samecolor,Daoju.addtime};
    		
    		// In stages 6 to 9 only the last index, 48, gets a random kind.
    		if(stage < 10){ 
    			if(index > itemCount-2){
        			item = dj[r.nextInt(dj.length)];
        		}
    		}else if(stage <= 30){
    			
    			if(stage >= 28){
    				if(stage %2==1){
    					if(index > itemCount-2){
        					item = dj[r.nextInt(dj.length)];
        				}
            			if(index==3)
            			{
            				item = Daoju.ice;
            			}
            			if(index==5)
            			{
            				item = Daoju.ice;
            			}
            			if(index==4)
            			{
            				item = Daoju.samecolor;
            			}
    				}else{
    					if(index > itemCount-2){
        					item = dj[r.nextInt(dj.length)];
        				}
            			if(index==3)
            			{
            				item = Daoju.addtime;
            			}
            			if(index==4)
            			{
            				item = Daoju.ice;
            			}
    				}
    				
    			}else if(stage %3==0){
    				// The test index > itemCount-3 covers indices 47 and 48 on a 49-cell board.
    				if(index > itemCount-3){
    					item = dj[r.nextInt(dj.length)];
    				}
        			if(index==3)
        			{
        				item = Daoju.samecolor;
        			}
        			if(index==4)
        			{
        				item = Daoju.ice;
        			}
        			if(index==5)
        			{
        				item = Daoju.ice;
        			}
    			}else {
    				if(index > itemCount-3){
    					item = dj[r.nextInt(dj.length)];
    				}
        			if(index==3)
        			{
        				item = Daoju.addtime;
        			}
        			if(index==4)
        			{
        				item = Daoju.ice;
        			}	
    			}
    		}else if(stage <= 60){
    			if(stage %3==0){
    				// Indices 45 to 48 get random kinds here.
    				if(index > itemCount-5){
    					item = dj[r.nextInt(dj.length)];
    				}
        			if(index==4)
        			{
        				item = Daoju.ice;
        			}
        			if(index==3)
        			{
        				item = Daoju.ice;
        			}
    			}else if(stage %3==1){
    				if(index > itemCount-4){
    					item = dj[r.nextInt(dj.length)];
    				}
        			if(index==3)
        			{
        				item = Daoju.addtime;
        			}
        			if(index==4)
        			{
        				item = Daoju.ice;
        			}	
    			}else {
    				if(index > itemCount-3){
    					item = dj[r.nextInt(dj.length)];
    				}
        			if(index==3)
        			{
        				item = Daoju.addtime;
        			}
    			}
    			// This runs after all three branches, so in stages 31 to 60 index 3 is always
    			// addtime, even in the multiple-of-3 case that first set it to ice.
    			if(index==3)
    			{
    				item = Daoju.addtime;
    			}
    		}else if(stage <= 90)
    		{
    			if(stage %4==0){
    				// Indices 43 to 48 get random kinds; in this range the random tail spans four
    				// to seven cells, depending on the stage modulo 4.
    				if(index > itemCount-7){
    					item = dj[r.nextInt(dj.length)];
    				}
        			if(index==3)
        			{
        				item = Daoju.addtime;
        			}
        			if(index==4)
        			{
        				item = Daoju.ice;
        			}
    			}else if(stage %4==2){
    				if(index > itemCount-5){
    					item = dj[r.nextInt(dj.length)];
    				}
        			if(index==3)
        			{
        				item = Daoju.addtime;
        			}
    			}else if(stage %4==1){
    				if(index > itemCount-8){
    					item = dj[r.nextInt(dj.length)];
    				}
        			if(index==4)
        			{
        				item = Daoju.ice;
        			}	
    			}else {
    				if(index > itemCount-6){
    					item = dj[r.nextInt(dj.length)];
    				}
        			if(index==3)
        			{
        				item = Daoju.addtime;
        			}
        			if(index==4)
        			{
        				item = Daoju.ice;
        			}
    			}
    		}else{
    			// Beyond stage 90, indices 42 to 48 are random and index 3 is addtime.
    			if(index > itemCount-8){
					item = dj[r.nextInt(dj.length)];
				}
    			if(index==3)
    			{
    				item = Daoju.addtime;
    			}
    		}
    		
    	}
    	
    	return item;
    	
	}
	
	/**
	 * Default draw table for prucdureElement: 24 of its 33 entries are normal, so a random cell
	 * carries an item about 9 times in 33. initDJ replaces this static array with a per-stage
	 * table that every instance shares.
	 */
	static Daoju [] dj = {Daoju.normal, Daoju.normal, Daoju.normal, Daoju.normal, Daoju.normal, Daoju.normal,
			Daoju.normal, Daoju.normal, Daoju.normal, Daoju.normal, Daoju.normal, Daoju.normal, Daoju.normal,
			Daoju.normal, Daoju.normal, Daoju.normal, Daoju.normal, Daoju.normal, Daoju.normal, Daoju.normal,
			Daoju.normal, Daoju.normal, Daoju.normal, Daoju.normal, Daoju.ice, Daoju.ice, Daoju.heng, Daoju.heng,
			Daoju.su, Daoju.su, Daoju.shi, Daoju.samecolor, Daoju.addtime};
	
	/**
	 * Builds a random board and then, for stages 1 to 7, swaps in a fixed board that depends on
	 * the stage alone, not the mode. In each of stages 2 to 7, one item sits at row 4, column 4,
	 * matching the kind getDJs adds at that stage; stage 3 has 24 there, color 4 with kind su.
	 */
	void initData(boolean isGuid){
		
		initData();
		
		// Fixed boards for the first stages; a cell value is color + colorcount * item kind
		if(stage==1){
    		screen = new int[][]{{5,4,1,1,3,5,2},{1,2,3,4,5,1,3},{5,4,1,1,3,5,2},{1,5,3,2,1,4,1},{2,4,3,5,1,1,2},{1,5,3,2,1,4,1},{2,4,3,5,4,1,5}};
    	}
		if(stage==2){
    		screen = new int[][]{{5,4,1,1,3,5,5},{1,2,3,4,5,1,2},{5,4,1,1,3,5,5},{1,5,3,2,1,4,5},{2,4,3,5,11,1,1},{1,5,3,2,1,4,3},{2,4,3,5,4,1,4}};
    	}else if(stage==3){
    		screen = new int[][]{{1,2,3,4,5,1,2},{5,4,1,1,3,5,5},{3,4,1,2,3,5,3},{1,1,4,2,1,4,1},{2,4,3,5,24,1,5},{1,3,3,2,1,4,4},{2,4,3,5,4,1,5}};
    	}else if(stage==4){
    		screen = new int[][]{{1,2,3,4,5,1,5},{5,4,1,1,3,5,5},{3,4,1,2,3,5,2},{1,5,3,2,1,4,3},{2,1,4,5,31,1,4},{1,5,3,2,1,4,5},{3,4,3,5,4,1,4}};
    	}else if(stage==5){
    		screen = new int[][]{{1,2,3,4,5,1,5},{3,3,1,2,3,5,4},{5,4,1,2,3,5,5},{1,1,3,2,1,4,2},{5,2,3,5,41,1,1},{2,5,3,2,1,4,2},{4,4,3,5,4,1,5}};
    	}else if(stage==6){
    		screen = new int[][]{{5,4,1,1,3,5,5},{3,2,3,4,5,1,5},{1,4,2,2,3,5,5},{1,5,3,2,1,4,2},{2,4,1,5,54,1,3},{1,5,3,2,1,4,5},{2,4,5,5,4,1,4}};
    	}else if(stage==7){
    		screen = new int[][]{{5,4,1,1,4,5,5},{3,1,3,4,5,1,1},{1,3,2,2,3,5,1},{1,5,2,1,5,3,2},{2,3,1,5,65,1,3},{1,1,3,2,1,4,5},{2,5,5,5,4,1,4}};
    	}
		
	}
	
	/**
	 * Draws a color from the first five colortypes entries and picks an item kind uniformly from
	 * dj, so kinds repeated in dj are more likely. Color 3 with su gives 3+2*10 = 23. When the
	 * isGuid field is true, only the color is returned.
	 */
	public int prucdureElement(){


		Random r = new Random();
		int index = r.nextInt(5);
		
		int v = r.nextInt(dj.length);//获取道具几率
		int value;
		if(!isGuid){
			//向value增加道具表示
			if(dj[v]==Daoju.heng){//增加横向删除道具
				value= colortypes[index]+1*colorcount;
			}else if(dj[v]==Daoju.su){//增加竖向删除道具
				value= colortypes[index]+2*colorcount;
			}else if(dj[v]==Daoju.ice){//增加冰冻道具
				value= colortypes[index]+3*colorcount;
			}else if(dj[v]==Daoju.shi){//增加十字道具
				value= colortypes[index]+4*colorcount;
			}else if(dj[v]==Daoju.samecolor){//增加同色道具
				value= colortypes[index]+5*colorcount;
			}else if(dj[v]==Daoju.addtime){//增加加时道具
				value= colortypes[index]+6*colorcount;
			}else{
				value= colortypes[index];
			}
		}else{
			value= colortypes[index];
		}

		return value;
	}
	
	int rowcount ;
	int colcount ;
	

	
	/**
	 * Rebuilds downs from scratch before compacting every column, so each call reports only the
	 * moves of that pass.
	 */
	void calculateClearDown(){


		downs = new ArrayList<>();

		for (int i = 0; i < colcount; i++) {
			MoveDownItem(i);
		}
	}
	
	/**
	 * Returns the row a cell would reach by moving toward higher row indices past the empty cells
	 * below it, counting zero and negative values as empty. With rows 2 and 5 empty, row 1 maps to
	 * 3 and row 6 stays at 6.
	 */
	int getMoveDown(int row,int col){

		List<Integer> emptyRows = new ArrayList<>();

		for (int i = 0; i < rowcount ; i++) {

			if(screen[i][col]<=0) {
				emptyRows.add(i);
			}
		}

		int n = 0 ;

		for (int i = 0; i < emptyRows.size(); i++) {
			if(emptyRows.get(i)>row){
				n++;
			}
		}

		if(emptyRows.size()>0){
			if(row>emptyRows.get(emptyRows.size()-1)){

				n = 0;
			}
		}

		return row+n;
	}
	
	/**
	 * Each entry is {fromRow, fromCol, toRow, toCol, value before, value after} for one non-zero
	 * cell, including pieces that stay in place.
	 */
	List<int[]> downs;
	
	/**
	 * Packs a column's non-zero cells toward row 0 in their original order and zeroes the
	 * remaining rows; negative values count as pieces here. Cells are gathered from the bottom row
	 * up, then written back starting with the top piece. A column with 5 at row 1 and 7 at row 3
	 * ends with 5 at row 0 and 7 at row 1, recorded as moves from 1 to 0 and from 3 to 1.
	 */
	void MoveDownItem(int col){
		List<int[]> collistDown = new ArrayList<>();
		List<Integer> pieces = new ArrayList<>();

		for (int i = rowcount - 1; i >= 0; i--) {

			if (screen[i][col] != 0) {
				pieces.add(screen[i][col]);
				int[] moveXy = new int[6];
				moveXy[0] = i;
				moveXy[1] = col;
				moveXy[3] = col;
				moveXy[4] = screen[i][col];
				collistDown.add(moveXy);
			}
		}

		int a = pieces.size() - 1;

		for (int i = 0; i < rowcount; i++) {

			if(a>=0){

				collistDown.get(a)[2] = i;
				collistDown.get(a)[5] = pieces.get(a);
				screen[i][col] = pieces.get(a);
			}else{

				screen[i][col] = 0;
			}

			a--;
		}

		for (int i = 0; i < collistDown.size(); i++) {
			downs.add(collistDown.get(i));
		}
		
	}
	
	
	/**
	 * Changes only the values in memory; the new stage is stored through saveGameData or
	 * passStage.
	 */
	public void nextStage(){
		stage ++;
		targetScore = getTargetScore();
	}
	
	/**
	 * Stores maxScore exactly as held, without comparing it to the saved value; commit writes
	 * synchronously on the calling thread.
	 */
	void saveGameData(){
		
		SharedPreferences.Editor  edit =
				act.getSharedPreferences(mode_name, Context.MODE_PRIVATE).edit();

		edit.putInt("stage", stage);
		
		edit.putInt("maxScore", maxScore);

		edit.commit();
	}
	
	public int getCanBeMaxStage(){
		return act.getSharedPreferences(mode_name, Context.MODE_PRIVATE).getInt("stage", 1);
	}
	
	/**
	 * Mode 3 is checked first and unlocks at 80 stars in mode 2; mode 2 unlocks at 60 stars in
	 * mode 1. The result is the highest mode unlocked.
	 */
	int getCanBeMode(){
		
		int mode = 1;
		
		
		if(getStarCount(2)>=80)
		{
			mode = 3;
				
		}else if(getStarCount(1)>=60){
			
			mode =2;
			
		}else{
			
			mode = 1 ;
		}
		
		
		return mode;
	}
	
	int getStarTotal(int mode)
	{
		return mode==1? 60:mode==2?80:90;
	}
	
	/**
	 * Raises the saved unlocked stage to stage+1 only when that is higher, so replaying an old
	 * stage never lowers it. It always overwrites the stage's star count, even if an earlier run
	 * scored more.
	 */
	void passStage(int star ){
		
		SharedPreferences share = act.getSharedPreferences(mode_name, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor edit = share.edit();
		
		
		if(share.getInt("stage", 1)<stage+1){
			edit.putInt("stage", stage+1);
		}
		edit.putInt("stage_"+stage, star);
		
		edit.commit();
	}
	
	/**
	 * Sums the stars of stages 1 to 30 from the given mode's file and stops at the first stage
	 * with none saved: with stage_1=3, stage_2=2, stage_3=0 and stage_4=3, the result is 5.
	 */
	int getStarCount(int mode){
		
		
		int count = 0 ;
		
		SharedPreferences s =
				act.getSharedPreferences("game_"+mode, Context.MODE_PRIVATE);
		for (int i = 1; i <= 30; i++) {
			
			if(s.getInt("stage_"+i, 0)==0)break;
			count +=s.getInt("stage_"+i, 0);
		}
		
		return count;
	}
	
	int getStageStar(int stage){
		return act.getSharedPreferences(mode_name, Context.MODE_PRIVATE).getInt("stage_"+stage, 0);
	}
	
	
	
	/**
	 * Starts at 1000 and adds one step for each i from 0 to stage-1, with a larger step on every
	 * third i starting at 0. Mode 1 stage 4 adds 300+100+100+300, giving 1800. Mode 3 raises both
	 * steps from the 16th stage on, and any other mode gets 1000.
	 */
	int getTargetScore(){
		
		int score = 1000;
		
		int temp = 0 ;
		
		if(mode==1){
			for (int i = 0; i < stage; i++) {
				
				if(i%3==0){
					temp +=300;
				}else{
					temp +=100;
				}
			}
		
		}else if(mode==2){
			
			for (int i = 0; i < stage; i++) {
				
				if(i%3==0){
					temp +=1000;
				}else{
					temp +=500;
				}
			}
		}else if(mode==3){
		
			for (int i = 0; i <stage; i++) {

				if(i<15)
				{
					if(i%3==0){
						temp +=10000;
					}else{
						temp +=5000;
					}
					
				}else{
					if(i%3==0){
						temp +=12000;
					}else{
						temp +=6000;
					}
				}
			}
		}
		
		score += temp;
		
		return score;
	}
	
	/**
	 * A single resume callback held in mState; setSceneState replaces any earlier one.
	 */
	interface SceneState{
		
		
		void  onSceneResume();
	}
	SceneState mState;
	
	void setSceneState(SceneState ss){
		mState = ss ;
	}
	
	
}
