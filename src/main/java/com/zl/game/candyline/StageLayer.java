/*
 * Shows the stage-selection screen: a background, a badge with the collected and total star count
 * for the current mode, and a 6-by-5 grid of 30 stage cards, each showing its stars and number. A
 * touch inside the grid is turned back into a row and column, looked up in the stages map and
 * passed to onButtonClicked. For an unlocked stage, that sets g.stage and drops in a detail panel
 * with stars, target score and item slots. The panel's play button either starts GameView or, for
 * mode 1 stages up to 7, first shows a guide panel whose own button starts the game. isShowDialog
 * gates touches and decides what the back key does.
 */
package com.zl.game.candyline;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;
import com.zl.game.fruitline.R;

import java.util.HashMap;
import java.util.Map;

public class StageLayer extends PubLayer{
  
  
  /**
   * Builds the digit atlas for stage numbers on the cards: glyphs are 14 by 18 DP, laid out in the
   * texture in the order 0, 2 to 9, then a narrower 7-wide 1, so each x offset is 14 times the
   * glyph's slot.
   */
  CharMap getCharMap() {
    CharMap numMap = CharMap.make();
    numMap.mapChar(WYRect.make(0,  0, DP(14), DP(18)), '0');
    numMap.mapChar(WYRect.make(DP(14),  0, DP(14), DP(18)), '2');
    numMap.mapChar(WYRect.make(DP(28),  0, DP(14), DP(18)), '3');
    numMap.mapChar(WYRect.make(DP(42),  0, DP(14), DP(18)), '4');
    numMap.mapChar(WYRect.make(DP(56),  0, DP(14), DP(18)), '5');
    numMap.mapChar(WYRect.make(DP(70),  0, DP(14), DP(18)), '6');
    numMap.mapChar(WYRect.make(DP(84),  0, DP(14), DP(18)), '7');
    numMap.mapChar(WYRect.make(DP(98),  0, DP(14), DP(18)), '8');
    numMap.mapChar(WYRect.make(DP(112),  0, DP(14), DP(18)), '9');
    numMap.mapChar(WYRect.make(DP(126),  0, DP(7), DP(18)), '1');
    
    return numMap;
  }
  /**
   * Same layout as getCharMap at 25 by 34 DP, with 1 at offset 225 and 17 wide, plus a taller '/'
   * glyph after it, so the star badge can render text like "12/90".
   */
  CharMap getCharMap1() {
    CharMap numMap = CharMap.make();
    numMap.mapChar(WYRect.make(0,  0, DP(25), DP(34)), '0');
    numMap.mapChar(WYRect.make(DP(25),  0, DP(25), DP(34)), '2');
    numMap.mapChar(WYRect.make(DP(50),  0, DP(25), DP(34)), '3');
    numMap.mapChar(WYRect.make(DP(75),  0, DP(25), DP(34)), '4');
    numMap.mapChar(WYRect.make(DP(100),  0, DP(25), DP(34)), '5');
    numMap.mapChar(WYRect.make(DP(125),  0, DP(25), DP(34)), '6');
    numMap.mapChar(WYRect.make(DP(150),  0, DP(25), DP(34)), '7');
    numMap.mapChar(WYRect.make(DP(175),  0, DP(25), DP(34)), '8');
    numMap.mapChar(WYRect.make(DP(200),  0, DP(25), DP(34)), '9');
    numMap.mapChar(WYRect.make(DP(225),  0, DP(17), DP(34)), '1');
    numMap.mapChar(WYRect.make(DP(242),  0, DP(31), DP(42)), '/');
    
    return numMap;
  }
  /**
   * sPanel and its children are built once by createStageTip and refilled by showTip for whichever
   * stage was picked.
   */
  Sprite sPanel;
  Button bClose;
  Button bPlay;
  Sprite bProps1, bProps2, bProps3, bProps4;
  /**
   * The guide panel and its picture, created lazily on the first showTip7 call and reused
   * afterwards.
   */
  Sprite sTip;
  Sprite sTex;
  
  AtlasLabel sTitle;
  Sprite sStar1, sStar2, sStar3;
  AtlasLabel sMsg;
  WYRect rPanel;
  /**
   * Grid geometry shared by the card layout in the constructor and the touch mapping in
   * wyTouchesBegan; changing one without the other makes touches hit the wrong stage.
   */
  float box, padding, magin_left, margin_bottom;
  /**
   * Touchable grid area, narrower than the visible content background so touch coordinates always
   * map to rows 0 to 5 and columns 0 to 4.
   */
  WYRect rContent2;
  /**
   * err_stage greater than zero reopens the detail panel for the stage after it once the grid is
   * built.
   */
  public StageLayer(final GameManager g, int err_stage) {
    this.g=g;
    float pb = 0;
    // On screens 480 or less high, all content is shifted down by 55*cx. The same pb is subtracted
    // from margin_bottom, so touches still line up with the cards.
    if(getSHeight()<=480){
      pb = 55*cx;
    }
    box = 82*cx;
    padding = 3*cx;
    magin_left = 30*cx;
    margin_bottom = 164*cx - pb;
    

    WYRect rBg = WYRect.make(0, 0, getSWidth(), getSHeight());
    of_create_label_sprite(rBg, PubTextureManager.select_bg);
    WYRect rContent = WYRect.make(16*cx, 144*cx-pb, 447*cx, 595*cx);
    rContent2 = WYRect.make(45*cx, 185*cx-pb, 390*cx, 470*cx);
    of_create_label_sprite(rContent, PubTextureManager.stage_content_bg);
    rCollectStar = WYRect.make(334*cx, getSHeight()-52*cx, 140*cx, 52*cx);
    Sprite sCollect = of_create_label_sprite(rCollectStar, PubTextureManager.collect_star);
    rStar = WYRect.make(352*cx, getSHeight()-37*cx, 32*cx, 32*cx);
    rText = WYRect.make(33*cx, 8*cx, 73*cx, 26*cx);
    
    of_create_label_sprite(rStar, PubTextureManager.star_small);
    // Writes "collected/total" for the current mode onto the badge using the wider glyph atlas,
    // scaled to half size.
    of_create_atlasLabel(sCollect, rText, g.getStarCount(g.getMode()) +"/"+ g.getStarTotal(g.getMode()) , PubTextureManager.number9, getCharMap1()).setScale(0.5f);
    
    setTouchEnabled(true);
    setKeyEnabled(true);
    // Stage numbers run i*5+j+1, so row i=0 holds stages 1 to 5, and the map key "2_3" holds stage
    // 14.
    int stage=0;
    for(int i=0; i< 6; i++)
      for(int j=0; j<5; j++){
        stage++;
        stages.put(""+i+"_"+j, stage);
        int star = g.getStageStar(stage);
        // A card is locked only when it has no stars and is not the highest playable stage; that
        // stage gets the open background even with zero stars.
        Sprite card=Sprite.make(( star==0 && stage != g.getCanBeMaxStage()) ? PubTextureManager.stage_card_lock : PubTextureManager.stage_card_bg);
        card.autoRelease();
        card.setContentSize(box, box);
        // Pitch is box+padding (85*cx), and rows count down from the top. For i=0 the center sits
        // at margin_bottom + 6*85cx - 41cx, which is margin_bottom + 469cx.
        card.setPosition(magin_left+j*box+j*padding+box*0.5f, margin_bottom + (6-i)*box+(6-i)*padding - box*0.5f );
        card.setAutoFit(true);
        addChild(card, 1);
        // Three small star slots per card; earned stars use star_small and the rest use
        // star_small_. Locked zero-star cards get no slots at all.
        if(star==3){
          of_create_label_sprite(card, WYRect.make(3*cx, 5*cx, 22*cx, 22*cx), PubTextureManager.star_small);
          of_create_label_sprite(card, WYRect.make(25*cx, 5*cx, 22*cx, 22*cx), PubTextureManager.star_small);
          of_create_label_sprite(card, WYRect.make(47*cx, 5*cx, 22*cx, 22*cx), PubTextureManager.star_small);
          
        }else if(star==2){
          of_create_label_sprite(card, WYRect.make(3*cx, 5*cx, 22*cx, 22*cx), PubTextureManager.star_small);
          of_create_label_sprite(card, WYRect.make(25*cx, 5*cx, 22*cx, 22*cx), PubTextureManager.star_small);
          of_create_label_sprite(card, WYRect.make(47*cx, 5*cx, 22*cx, 22*cx), PubTextureManager.star_small_);
          
        }else if(star==1){
          of_create_label_sprite(card, WYRect.make(3*cx, 5*cx, 22*cx, 22*cx), PubTextureManager.star_small);
          of_create_label_sprite(card, WYRect.make(25*cx, 5*cx, 22*cx, 22*cx), PubTextureManager.star_small_);
          of_create_label_sprite(card, WYRect.make(47*cx, 5*cx, 22*cx, 22*cx), PubTextureManager.star_small_);
          
        }else{
          if(stage == g.getCanBeMaxStage()){
            of_create_label_sprite(card, WYRect.make(3*cx, 5*cx, 22*cx, 22*cx), PubTextureManager.star_small_);
            of_create_label_sprite(card, WYRect.make(25*cx, 5*cx, 22*cx, 22*cx), PubTextureManager.star_small_);
            of_create_label_sprite(card, WYRect.make(47*cx, 5*cx, 22*cx, 22*cx), PubTextureManager.star_small_);
          }
        }
        
        // The stage number is drawn only on cards that are played or currently playable, so locked
        // cards stay blank.
        if(star>0 || stage == g.getCanBeMaxStage())
          of_create_atlasLabel(card, WYRect.make(30*cx, 36*cx, 15*cx, 25*cx), ""+stage, PubTextureManager.score_number, getCharMap());
        
      }

    createStageTip();
    if(err_stage>0){
      // Goes through onButtonClicked, so the unlock check and the dialog guard still apply; if
      // that stage is beyond getCanBeMaxStage, a toast appears instead.
      onButtonClicked(err_stage+1);
    }
    
  }
  WYRect rStar;
  WYRect rText;
  WYRect rCollectStar;
  /**
   * Key "row_col" to stage number, filled by the constructor and read by the touch handler.
   */
  Map<String, Integer> stages=new HashMap<String, Integer>();
  GameManager g;
  /**
   * Hides both the detail panel and the guide panel if it exists, and clears isShowDialog so grid
   * touches work again. The int argument matches the TargetSelector signature and is ignored.
   */
  public void close(int value){
    PubSoundPool.playAction(PubSoundPool.sound_button_click);
    isShowDialog = false;
    sPanel.setVisible(false);
    if(sTip!=null)
      sTip.setVisible(false);
  }
  public void play(float value){
    PubSoundPool.playAction(PubSoundPool.sound_button_click);
    isShowDialog = false;
    
    // Mode 1 stages up to 7 first show a guide panel, and its button calls toGame; all other
    // stages replace the scene right away.
    if(g.stage <= 7 && g.getMode() == 1){
    	showTip7();
    }else{
        Scene scene=Scene.make();
        scene.addChild(new GameView(g));
        scene.autoRelease(true);
        Director.getInstance().replaceScene(scene);
    }
  }
  
  /**
   * Starts GameView for g.stage without the guide check. It is reached from the guide panel's play
   * button.
   */
  public void toGame(float n){
    PubSoundPool.playAction(PubSoundPool.sound_button_click);
    isShowDialog = false;
      Scene scene=Scene.make();
      scene.addChild(new GameView(g));
      scene.autoRelease(true);
      Director.getInstance().replaceScene(scene);
    
  }
  
  /**
   * Picks the guide picture and message for stages 1 to 7. Any other stage keeps the stage 1
   * defaults. isShowDialog is set again because play cleared it.
   */
  public void showTip7(){
    isShowDialog = true;
    int msg = R.string.str_msg_stage_guid_finish_1;
    Texture2D tex = PubTextureManager.guid_stage_1;
    if(g.stage==1){
      tex = PubTextureManager.guid_stage_1;
      msg = R.string.str_msg_stage_guid_finish_1;
    }else if(g.stage==2){
      tex = PubTextureManager.guid_stage_2;
      msg = R.string.str_msg_stage_guid_finish_2;
    }else if(g.stage==3){
      tex = PubTextureManager.guid_stage_3;
      msg = R.string.str_msg_stage_guid_finish_3;
    }else if(g.stage==4){
      tex = PubTextureManager.guid_stage_4;
      msg = R.string.str_msg_stage_guid_finish_4;
    }else if(g.stage==5){
      tex = PubTextureManager.guid_stage_5;
      msg = R.string.str_msg_stage_guid_finish_5;
    }else if(g.stage==6){
      tex = PubTextureManager.guid_stage_6;
      msg = R.string.str_msg_stage_guid_finish_6;
    }else if(g.stage==7){
      tex = PubTextureManager.guid_stage_7;
      msg = R.string.str_msg_stage_guid_finish_7;
    }
    
    // The guide panel is added at z 5 over the detail panel. Later calls only swap its picture and
    // text.
    if(sTip==null){
      sTip = of_create_label_sprite(rPanel, PubTextureManager.game_dialog_bg, 5);
      WYRect rPng = WYRect.make(80*cx, 190*cx, 220*cx, 190*cx );
      sTex = of_create_label_sprite(sTip, rPng, tex);
      
      WYRect rMsgTip = WYRect.make(26*cx, 100*cx, 328*cx, 80*cx);
      WYRect rMsg = WYRect.make( 146*cx, 120*cx, 55*cx, 30*cx);
      of_create_label_sprite(sTip, rMsgTip, PubTextureManager.tip_text);
      lmsg = of_create_label(sTip, rMsg, g.act.getString(msg));
      lmsg.setFontSize(DP(15));
      
      WYRect rPlay = WYRect.make(140*cx, 30*cx, 100*cx, 50*cx);
      of_create_button(sTip, rPlay, R.drawable.btn_play, R.drawable.btn_play, new TargetSelector(this, "toGame(float)", new Object[]{0}));
      
    }else{
      sTip.setVisible(true);
      sTex.setTexture(tex);
      lmsg.setText(g.act.getString(msg));
    }
    
  }
  Label lmsg;
  /**
   * A back press that is not a key repeat closes any open dialog, otherwise it pops this scene.
   * Either way the key is consumed.
   */
  public boolean wyKeyDown(KeyEvent event) {
    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
      if(isShowDialog){
        close(0);
      }else{
        Director.getInstance().popScene();
      }
      return true;
    }else{
      return super.wyKeyDown(event);
    }
  }
  
  public boolean wyTouchesBegan(MotionEvent event) {
    WYPoint wp=Director.getInstance().convertToGL(event.getX(),event.getY());
    // With rContent2's bounds, the y offset from margin_bottom is 21cx to 491cx, giving rows 0 to
    // 5. For a touch at the i=0 card center (offset 469cx), row is 469/85 truncated to 5, and key
    // 5-5 gives "0_j".
    if(rContent2.containsPoint(wp)){
      // map the touch to the grid cell; rows are laid out top-down
      int col=(int) ((wp.x-magin_left)/(box+padding));
      int row=(int) ((wp.y-margin_bottom)/(box+padding));
      String key=""+(5-row)+"_"+col;
      Integer clicked = stages.get(key);
      if(clicked != null)
        onButtonClicked(clicked);
    }
    // The event always goes on to the superclass, even after a grid hit.
    return super.wyTouchesBegan(event);
  }
  
  /**
   * Ignored while any dialog is open. Both branches play the click sound.
   */
  public void onButtonClicked(int stage){
    if(!isShowDialog){
      if(stage<=g.getCanBeMaxStage()){
        PubSoundPool.playAction(PubSoundPool.sound_button_click);
        g.stage=stage;
        showTip();
      }else{
        PubSoundPool.playAction(PubSoundPool.sound_button_click);
        // A Toast has to be made on a Looper thread, so it is posted to the activity's UI thread
        // rather than shown from the engine's touch callback.
        g.act.runOnUiThread(new Runnable() {
          public void run() {
            Toast.makeText(g.act, R.string.str_msg_stage_guid_tip, Toast.LENGTH_LONG).show();
          }
        });
        
      }
    }
  }
  /**
   * True while the detail or guide panel is showing. Set by showTip and showTip7, cleared by
   * close, play and toGame.
   */
  boolean isShowDialog;
  /**
   * Built once, hidden, and filled per stage by showTip. rPanel is centered vertically: y =
   * (screen height - 406cx) / 2.
   */
  void createStageTip(){
    rPanel = WYRect.make(50*cx, (getSHeight()-406*cx)/2f, 380*cx, 406*cx);
    
    WYRect rStageBg = WYRect.make(4*cx, 308*cx, 373*cx, 96*cx);
    WYRect rStage = WYRect.make(200*cx, 375*cx, 66*cx, 20*cx);
    WYRect rClose = WYRect.make(333*cx, 373*cx, 61*cx, 44*cx);
    WYRect rTarget = WYRect.make(46*cx, 180*cx, 292*cx, 68*cx);
    WYRect rTargetScore = WYRect.make(185*cx, 204*cx, 80*cx, 20*cx);
    
    WYRect rMsg = WYRect.make(6*cx, 142*cx, 367*cx, 36*cx);
    WYRect rStar1 = WYRect.make(76*cx, 254*cx, 66*cx, 64*cx);
    WYRect rStar2 = WYRect.make(155*cx, 254*cx, 66*cx, 64*cx);
    WYRect rStar3 = WYRect.make(231*cx, 254*cx, 66*cx, 64*cx);
    
    WYRect rPlay = WYRect.make(122*cx, 16*cx, 157*cx, 59*cx);
    
    WYRect rProps1 = WYRect.make(45*cx, 72*cx, 66*cx, 66*cx);
    WYRect rProps2 = WYRect.make(120*cx, 72*cx, 66*cx, 66*cx);
    WYRect rProps3 = WYRect.make(195*cx, 72*cx, 66*cx, 66*cx);
    WYRect rProps4 = WYRect.make(280*cx, 72*cx, 66*cx, 66*cx);
    // This atlas orders glyphs 2 to 9, then 0, then '+', and places a 24-wide 1 at offset 270
    // after them. It serves both the title and the target score.
    CharMap numMap = CharMap.make();
    
    numMap.mapChar(WYRect.make(0,  0, DP(27), DP(34)), '2');
    numMap.mapChar(WYRect.make(DP(270),  0, DP(24), DP(34)), '1');
    numMap.mapChar(WYRect.make(DP(27),  0, DP(27), DP(34)), '3');
    numMap.mapChar(WYRect.make(DP(54),  0, DP(27), DP(34)), '4');
    numMap.mapChar(WYRect.make(DP(81),  0, DP(27), DP(34)), '5');
    numMap.mapChar(WYRect.make(DP(108),  0, DP(27), DP(34)), '6');
    numMap.mapChar(WYRect.make(DP(135),  0, DP(27), DP(34)), '7');
    numMap.mapChar(WYRect.make(DP(162),  0, DP(27), DP(34)), '8');
    numMap.mapChar(WYRect.make(DP(189),  0, DP(27), DP(34)), '9');
    numMap.mapChar(WYRect.make(DP(216),  0, DP(27), DP(34)), '0');
    numMap.mapChar(WYRect.make(DP(243),  0, DP(27), DP(34)), '+');
    numMap.autoRelease();
    
    sPanel = of_create_label_sprite(rPanel, PubTextureManager.game_dialog_bg);
    of_create_label_sprite(sPanel, rStageBg, PubTextureManager.label_stagebg);
    of_create_label_sprite(sPanel, rTarget, PubTextureManager.label_target);
    of_create_label_sprite(sPanel, rMsg, PubTextureManager.label_stage_msg);
    
    sStar1 = of_create_label_sprite(sPanel, rStar1, PubTextureManager.label_star);
    sStar2 = of_create_label_sprite(sPanel, rStar2, PubTextureManager.label_star);
    sStar3 = of_create_label_sprite(sPanel, rStar3, PubTextureManager.label_star);
    sTitle = of_create_atlasLabel(sPanel, rStage, ""+g.stage, PubTextureManager.number1, numMap);
    sTitle.setScale(0.8f);
    sMsg = of_create_atlasLabel(sPanel, rTargetScore, g.getTargetScore()+"", PubTextureManager.number1, numMap);
    sMsg.setScale(0.5f);
    
    
    bClose = of_create_button(sPanel, rClose, R.drawable.btn_close, R.drawable.btn_close, new TargetSelector(this, "close(int)", new Object[]{0}));
    // The item slots are created only if they do not exist yet.
    if(bProps1 == null)
    bProps1 = of_create_label_sprite(sPanel, rProps1, PubTextureManager.btn_props_bg);
    if(bProps2 == null)
    bProps2 = of_create_label_sprite(sPanel, rProps2, PubTextureManager.btn_props_bg);
    if(bProps3 == null)
    bProps3 = of_create_label_sprite(sPanel, rProps3, PubTextureManager.btn_props_bg);
    if(bProps4 == null)
    bProps4 = of_create_label_sprite(sPanel, rProps4, PubTextureManager.btn_props_bg);
    
    bPlay = of_create_button(sPanel, rPlay, R.drawable.btn_play, R.drawable.btn_play, new TargetSelector(this, "play(float)", new Object[]{0}));
    
    sPanel.setVisible(false);
  }
  
  /**
   * Fills the panel for g.stage, then slides it in from above the screen. Requires createStageTip
   * to have run, since the star, label and item nodes are dereferenced.
   */
  void showTip(){
    isShowDialog = true;
    
    sTitle.setText(g.stage+"");
    sMsg.setText(g.getTargetScore()+"");
    
    // Earned stars get a plain white tint and unearned ones the dim (99, 89, 89) tint. The stars
    // count is fetched again for each comparison.
    if(g.getStageStar(g.stage)==1){
      sStar1.setColor(WYColor3B.make(255, 255, 255));
      sStar2.setColor(WYColor3B.make(99, 89, 89));
      sStar3.setColor(WYColor3B.make(99, 89, 89));
    }else if(g.getStageStar(g.stage)==2){
      sStar1.setColor(WYColor3B.make(255, 255, 255));
      sStar2.setColor(WYColor3B.make(255, 255, 255));
      sStar3.setColor(WYColor3B.make(99, 89, 89));
    }else if(g.getStageStar(g.stage)==3){
      sStar1.setColor(WYColor3B.make(255, 255, 255));
      sStar2.setColor(WYColor3B.make(255, 255, 255));
      sStar3.setColor(WYColor3B.make(255, 255, 255));
    }else{
      sStar1.setColor(WYColor3B.make(99, 89, 89));
      sStar2.setColor(WYColor3B.make(99, 89, 89));
      sStar3.setColor(WYColor3B.make(99, 89, 89));
    }
    
    
    // The panel starts one full screen height above its resting place and moves to rPanel's center
    // over a duration of 1. EaseElasticOut makes it overshoot and settle.
    sPanel.setPosition(rPanel.midX(), rPanel.maxY()+getSHeight());
    MoveTo mt = (MoveTo) MoveTo.make(1,  rPanel.midX(), rPanel.maxY()+getSHeight(), rPanel.midX(), rPanel.midY()).autoRelease();
    mt.setCallback(new Action.Callback() {
      public void onUpdate(int arg0, float arg1) {}
      public void onStop(int arg0) {}
      // Visibility is turned on only when the move starts, so the panel never flashes at its old
      // position.
      public void onStart(int arg0) {
        sPanel.setVisible(true);
      }
    });
    sPanel.runAction( ((EaseElasticOut)(EaseElasticOut.make(mt)).autoRelease()) );
    // initDJ runs before getDJs reads the item list for this stage.
    g.initDJ();
    
    Sprite[] rprops = {bProps1, bProps2, bProps3, bProps4};
    // All four slots are reset to the empty background first, so icons from a previously shown
    // stage do not linger.
    bProps1.setTexture(PubTextureManager.btn_props_bg);
    bProps2.setTexture(PubTextureManager.btn_props_bg);
    bProps3.setTexture(PubTextureManager.btn_props_bg);
    bProps4.setTexture(PubTextureManager.btn_props_bg);
    GameManager.Daoju[] djs = g.getDJs(g.stage);
    // Only four slots exist, so the count is capped: six items give 4, two items give 2 and leave
    // slots 3 and 4 empty. An unrecognised item also leaves its slot empty.
    int size = djs.length > 3 ? 4 : djs.length;
    for(int i=0; i<size; i++){
      Texture2D tex = null;
      
      if(djs[i] == GameManager.Daoju.addtime) tex = PubTextureManager.btn_props_time;
      else if(djs[i] == GameManager.Daoju.heng) tex = PubTextureManager.btn_props_heng;
      else if(djs[i] == GameManager.Daoju.su) tex = PubTextureManager.btn_props_su;
      else if(djs[i] == GameManager.Daoju.shi) tex = PubTextureManager.btn_props_shi;
      else if(djs[i] == GameManager.Daoju.samecolor) tex = PubTextureManager.btn_props_magic;
      else if(djs[i] == GameManager.Daoju.ice) tex = PubTextureManager.btn_props_ice;
      
      if(tex!=null)
      rprops[i].setTexture(tex);
    }
    
    
  }
}
