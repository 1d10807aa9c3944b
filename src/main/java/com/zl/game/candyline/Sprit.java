/*
 * Represents one board piece as a sprite whose integer piece value encodes both a colour and a
 * special kind. The value is split into bands of colorcount: piece modulo colorcount picks the
 * base colour image, and the band it falls in picks the special type that getDj returns. setPiece
 * only records the value and a refresh flag; images and effect children change later, when
 * setSelect(false) or addDaoju run. Selection adds a highlight child and a repeating pulse, and
 * stamps the piece with the shared GameManager.selectCount as its selection order.
 */
package com.zl.game.candyline;

import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.zl.game.fruitline.R;

/**
 *  Create the Piece
 *  
 */
public class Sprit extends Sprite {
	private static int[] ids = { R.drawable.pic_none, R.drawable.pic_blue, R.drawable.pic_green,
			R.drawable.pic_purple, R.drawable.pic_red, R.drawable.pic_yellow, R.drawable.piece_pig };
	private int piece;
	private int row;
	private int col;
	private int id;
	private boolean isSelect;
	private boolean isdie;
	private int background;

	/**
	 * Set by setPiece when the value changes; cleared once setSelect(false) has redrawn the piece.
	 */
	boolean isRefresh;
	/**
	 * Static, so every Sprit shares it: the colour constructor overwrites it with the latest
	 * GameManager's value, and getPicBaseId and getDj read it.
	 */
	static int colorcount = 10;
	/**
	 * Side of a board cell, used to centre and size the effect children; it stays 0 until setBox
	 * is called.
	 */
	float boxlength;
	GameManager gameManager;

	protected Sprit(int pointer) {
		super(pointer);
	}

	protected Sprit(Texture2D tex) {
		super(tex);
	}

	protected Sprit(int color, Texture2D tex, GameManager gameManager) {
		// Java runs the super call first, so the lookup is given this game's colorcount.
		super(PubTextureManager.pictures[getPicBaseId(color, gameManager.colorcount)]);
		colorcount = gameManager.colorcount;
		this.gameManager = gameManager;
	}

	protected Sprit(Texture2D tex, WYRect texRect) {
		super(tex, texRect);
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public int getPiece() {
		return piece;
	}

	public boolean isMagic() {
		return getDj() == GameManager.Daoju.samecolor;
	}

	/**
	 * Maps piece to an image index from 1 to colorcount, or to 0 for an empty piece: with
	 * colorcount 10, piece 23 gives 3, piece 20 gives 10 rather than 0, and piece 0 gives 0.
	 */
	public int getPicBaseId() {
		int v = piece % colorcount;
		int b = v;
		if (piece != 0) {
			if (v != 0) {
				b = v;
			} else {
				b = colorcount;
			}
		}
		return b;
	}

	/**
	 * Same mapping as the instance method but for a colour passed in, so the constructor's super
	 * call can use it before any field is set.
	 */
	private static int getPicBaseId(int color, int colorcount) {
		int v = color % colorcount;
		int b = v;
		if (color != 0) {
			if (v != 0) {
				b = v;
			} else {
				b = colorcount;
			}
		}
		return b;
	}

	/*
	 * @piece
	 * Refresh the change of color
	 */
	public void setPiece(int piece) {

		// Only a change of value marks the piece for a redraw; setting the same value clears the
		// flag.
		if (this.piece != piece) {
			isRefresh = true;
		} else {
			isRefresh = false;
		}
		this.piece = piece;
		if (piece == 0) {
			isdie = true;
		} else {
			isdie = false;
		}
	}

	/**
	 * Check whether a sprit is something special according to the color value
	 * 
	 * @return
	 */
	public GameManager.Daoju getDj() {
		// Bands of colorcount values, checked from the top down: with colorcount 10, 1-10 is
		// normal, 11-20 heng, 21-30 su, 31-40 ice, 41-50 shi, 51-60 samecolor and 61 or more
		// addtime; 0 also gives normal.
		return getPiece() > colorcount * 6 ? GameManager.Daoju.addtime : getPiece() > colorcount * 5 ? GameManager.Daoju.samecolor
				: getPiece() > colorcount * 4 ? GameManager.Daoju.shi : getPiece() > colorcount * 3 ? GameManager.Daoju.ice
						: getPiece() > colorcount * 2 ? GameManager.Daoju.su : getPiece() > colorcount * 1 ? GameManager.Daoju.heng : GameManager.Daoju.normal;
	}

	public void addDaoju() {
		// Clears earlier effect children first, so calling this again does not stack overlays.
		removeAllChildren(true);
		switch (getDj()) {
		case heng:
			// rotation
			Sprite rotateSprite = Sprite.make(PubTextureManager.pic_action);
			rotateSprite.setPosition(boxlength / 2, boxlength / 2);
			rotateSprite.setContentSize(boxlength, boxlength);
			rotateSprite.setAutoFit(true);
			rotateSprite.autoRelease();
			// Z order -1 puts the rotating overlay behind the piece image, which turns 180 degrees
			// each second.
			this.addChild(rotateSprite, -1);
			RotateBy rb = (RotateBy) RotateBy.make(1.0f, 180.0f).autoRelease();
			RepeatForever rf = (RepeatForever) RepeatForever.make(rb).autoRelease();
			rotateSprite.runAction(rf);
			// The texture index comes from the colour within the band: piece 14 with colorcount 10
			// takes heng_pictures[4].
			setTexture(PubTextureManager.heng_pictures[this.getPicBaseId()]);
			break;
		//Scale Magnification effect figure
		case su:
			// Scale Magnification
			Sprite scaleSprite = Sprite.make(PubTextureManager.pic_action);
			scaleSprite.setPosition(boxlength / 2, boxlength / 2);
			scaleSprite.setContentSize(boxlength, boxlength);
			scaleSprite.setAutoFit(true);
			scaleSprite.autoRelease();
			this.addChild(scaleSprite, -1);
			ScaleBy sb = (ScaleBy) ScaleBy.make(1.0f, 1.2f).autoRelease();
			// sb followed by its reverse grows the overlay and shrinks it back, and RepeatForever
			// keeps the pulse going until the overlay is removed.
			ScaleBy sb2 = (ScaleBy) sb.reverse().autoRelease();
			Sequence seq2 = (Sequence) Sequence.make(sb, sb2).autoRelease();
			RepeatForever rf2 = (RepeatForever) RepeatForever.make(seq2).autoRelease();
			scaleSprite.runAction(rf2);
			setTexture(PubTextureManager.su_pictures[this.getPicBaseId()]);
			break;
		// Show the special effect diagram of frozen
		case ice:
			Sprite iceSprite = Sprite.make(PubTextureManager.bingdong);
			iceSprite.setContentSize(boxlength, boxlength);
			iceSprite.setPosition(boxlength / 2, boxlength / 2);
			iceSprite.setAutoFit(true);
			iceSprite.autoRelease();
			// The frost overlay has the default z order so it draws over the piece, and the
			// texture stays the base colour image.
			this.addChild(iceSprite);
			break;
		// alpha Show the special effect diagram of illusion
		case shi:
			Sprite fadeSprite = Sprite.make(PubTextureManager.pic_action);
			fadeSprite.setPosition(boxlength / 2, boxlength / 2);
			fadeSprite.setContentSize(boxlength, boxlength);
			fadeSprite.setAutoFit(true);
			fadeSprite.autoRelease();
			this.addChild(fadeSprite, -1);

			// FadeTo with alpha values 50 and 200, then its reverse, one second each way.
			FadeTo ft = (FadeTo) FadeTo.make(1.0f, 50, 200).autoRelease();
			FadeTo ft2 = (FadeTo) ft.reverse().autoRelease();
			Sequence seq1 = (Sequence) Sequence.make(ft, ft2).autoRelease();
			RepeatForever rf1 = (RepeatForever) RepeatForever.make(seq1).autoRelease();
			fadeSprite.runAction(rf1);
			setTexture(PubTextureManager.shi_pictures[this.getPicBaseId()]);
			break;
		// same color element
		case samecolor:
			// A same-colour piece swaps to one shared image, so its own colour is no longer shown.
			setTexture(PubTextureManager.pic_magic);
			break;
		//Display the increase time element special effects diagram
		case addtime:
			Sprite timeSprite = Sprite.make(PubTextureManager.pic_time);
			timeSprite.setPosition(boxlength / 2, boxlength / 2);
			// The time icon is drawn at half scale over the piece without changing its texture.
			timeSprite.setScale(0.5f);
			timeSprite.autoRelease();
			this.addChild(timeSprite);
			break;
		// Normal pieces get no children and no texture change here.
		default:
			break;
		}
	}

	public void randomBorthPic() {
		// Only stores the new value; the picture changes once setSelect(false) sees isRefresh.
		setPiece(gameManager.prucdureElement());

	}

	public boolean isDie() {
		return isdie || piece == 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setBox(float boxlength) {

		this.boxlength = boxlength;

	}

	/**
	 * Order in which this piece was selected, copied from the global counter; it is 0 until the
	 * piece is selected or after resetIndex.
	 */
	private int selectIndex;

	void resetIndex() {

		selectIndex = 0;
	}

	void updateIndex() {

		selectIndex = GameManager.selectCount;
	}

	int getIndex() {
		return selectIndex;
	}

	/**
	 * Selecting increments the shared GameManager.selectCount before copying it, so each selection
	 * gets the next count value. The highlight child sits at z 1, above the effect overlays, and
	 * the pulse runs on the piece itself.
	 */
	public void setSelect(boolean isSelect) {
		// select one element
		if (isSelect) {
			GameManager.selectCount++;
			updateIndex();
			Sprite b = Sprite.make(PubTextureManager.selectPic);
			b.setPosition(boxlength / 2, boxlength / 2);
			b.setContentSize(boxlength, boxlength);
			b.setAutoFit(true);
			b.autoRelease();
			this.addChild(b, 1);
			// ScaleTo with duration 0.5 and scales 1 and 1.1, then its reverse, repeated forever.
			ScaleTo st = (ScaleTo) ScaleTo.make(0.5f, 1f, 1.1f).autoRelease();
			ScaleTo st2 = (ScaleTo) st.reverse().autoRelease();
			Sequence seq = (Sequence) Sequence.make(st, st2).autoRelease();
			RepeatForever rf = (RepeatForever) RepeatForever.make(seq).autoRelease();

			runAction(rf);

		} else if (isRefresh) {
			// update the data
			cleanup();
			// A pending value change wins over the selection state: cleanup stops the pulse, and
			// every child, including the highlight, is dropped before the base image and the
			// effect are rebuilt.
			removeAllChildren(true);
			setTexture(PubTextureManager.pictures[this.getPicBaseId()]);
			addDaoju();
			isRefresh = false;

		} else {
			// With no new value, a redraw is needed only when a selected piece is deselected;
			// deselecting an unselected piece does nothing.
			if (this.isSelect != isSelect) {
				// cancel the select effect when change one
				cleanup();
				removeAllChildren(true);
				setTexture(PubTextureManager.pictures[this.getPicBaseId()]);
				addDaoju();
			}
		}
		// Stored last so the comparison above still sees the old state.
		this.isSelect = isSelect;
	}

	public void setBackground(int background) {
		this.background = background;
	}

	
	/**
	 * Column comes first: col 3 and row 5 give "3,5".
	 */
	public String toXy() {
		return col+","+row;
	}
}
