/*
 * Loads every PNG texture the screens draw into static fields and reports progress to an optional
 * callback. preLoad runs loadAll twice. The first pass only counts the t calls so the total is
 * known; the second creates each texture and calls back with (done, total). The piece arrays are
 * built by row, which fills the striped and cross variants from the plain pictures. Every field
 * stays null until that second pass.
 */
package com.zl.game.candyline;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.ZwoptexManager;
import com.zl.game.fruitline.R;

/**
 * Holds every texture the screens draw. preLoad makes them all, reporting each one to the callback.
 */
public class PubTextureManager {

	public interface CallBack {
		void call(int progress, int max);
	}

	/**
	 * Created lazily by get. The textures themselves are static, so they are shared however many
	 * instances exist.
	 */
	private static PubTextureManager instance;
	private CallBack callBack;
	/**
	 * While true, t only counts and returns null. preLoad sets it around the first pass.
	 */
	private boolean counting;
	private int done, total;

	public static Texture2D main_bg, title, top_button, button_play, button_share, button_exit, select_bg,
			select_title, left, right, star_small, star_small_, mode_lock, stage_content_bg, stage_card_bg,
			stage_card_lock, collect_star, label_star, label_star1, super_star, game_dialog_bg, label_stagebg,
			label_stage, label_stage_msg, label_target, label_score, label_pass, label_fail, label_pause,
			translucent_bg, tip_text, btn_play2, btn_pause, btn_props_bg, btn_props_heng, btn_props_su,
			btn_props_shi, btn_props_ice, btn_props_magic, btn_props_time, button_music, button_music_close,
			button_vol, button_vol_close, game_center, game_pause_bg, jindu, jindu_bg, ready, go,
			game_effect_1, game_effect_2, game_effect_3, game_effect_pass, game_effect_time, effects_add10s,
			guid_stage_1, guid_stage_2, guid_stage_3, guid_stage_4, guid_stage_5, guid_stage_6, guid_stage_7,
			number1, number2, number9, score_number, pic_action, pic_magic, pic_time, bingdong, selectPic,
			textureBingdong, particle_baozha, particle_blik, particle_texture, light_heng, light_su;
	public static Texture2D[] game_bg, modes, pictures, heng_pictures, su_pictures, shi_pictures;

	public static PubTextureManager get() {
		if (instance == null) {
			instance = new PubTextureManager();
		}
		return instance;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/** A first pass only counts the textures, so the callback knows the total from the start. */
	public void preLoad() {
		// Example: with N t calls in loadAll, the counting pass leaves total at N and assigns
		// nulls everywhere. The loading pass then reports (1, N), (2, N) … (N, N) as each texture
		// is made.
		counting = true;
		total = 0;
		loadAll();
		counting = false;
		done = 0;
		loadAll();
		// This runs after the loading pass, so particle_baozha is a real texture when it is
		// registered under "baozha".
		ZwoptexManager.addZwoptex("baozha", R.raw.baozha, particle_baozha);
	}

	/**
	 * Creates one texture and passes the running count to the callback. During the counting pass
	 * it only increments total.
	 */
	private Texture2D t(int id) {
		if (counting) {
			total++;
			return null;
		}
		Texture2D tex = Texture2D.makePNG(id);
		done++;
		if (callBack != null) {
			callBack.call(done, total);
		}
		return tex;
	}

	/** One entry per getPicBaseId value (0..colorcount); slots not given take base's, or t[0]. */
	private static Texture2D[] row(Texture2D[] base, Texture2D... t) {
		// One slot per piece colour, 0 to Sprit.colorcount. A slot takes the given texture if one
		// is present and non-null, else base's texture, else t[0]. In the counting pass every
		// argument is null, so the arrays fill with nulls without error, provided at least one
		// texture is passed.
		Texture2D[] r = new Texture2D[Sprit.colorcount + 1];
		for (int i = 0; i < r.length; i++) {
			r[i] = i < t.length && t[i] != null ? t[i] : base != null ? base[i] : t[0];
		}
		return r;
	}

	private void loadAll() {
		main_bg = t(R.drawable.main_bg);
		title = t(R.drawable.title);
		top_button = t(R.drawable.top_button);
		button_play = t(R.drawable.button_play);
		button_share = t(R.drawable.button_share);
		button_exit = t(R.drawable.button_exit);
		select_bg = t(R.drawable.select_bg);
		select_title = t(R.drawable.select_title);
		left = t(R.drawable.left);
		right = t(R.drawable.right);
		star_small = t(R.drawable.star_small);
		star_small_ = t(R.drawable.star_small_);
		// Holds three mode textures, one per selectable mode.
		modes = new Texture2D[] { t(R.drawable.mode_1), t(R.drawable.mode_2), t(R.drawable.mode_3) };
		mode_lock = t(R.drawable.mode_lock);
		stage_content_bg = t(R.drawable.stage_content_bg);
		stage_card_bg = t(R.drawable.stage_card_bg);
		stage_card_lock = t(R.drawable.stage_card_lock);
		collect_star = t(R.drawable.collect_star);
		label_star = t(R.drawable.label_star);
		label_star1 = t(R.drawable.label_star1);
		super_star = t(R.drawable.super_star);
		game_dialog_bg = t(R.drawable.game_dialog_bg);
		label_stagebg = t(R.drawable.label_stagebg);
		label_stage = t(R.drawable.label_stage);
		label_stage_msg = t(R.drawable.label_stage_msg);
		label_target = t(R.drawable.label_target);
		label_score = t(R.drawable.label_score);
		label_pass = t(R.drawable.label_pass);
		label_fail = t(R.drawable.label_fail);
		label_pause = t(R.drawable.label_pause);
		translucent_bg = t(R.drawable.translucent_bg);
		tip_text = t(R.drawable.tip_text);
		btn_play2 = t(R.drawable.btn_play2);
		btn_pause = t(R.drawable.btn_pause);
		btn_props_bg = t(R.drawable.btn_props_bg);
		btn_props_heng = t(R.drawable.btn_props_heng);
		btn_props_su = t(R.drawable.btn_props_su);
		btn_props_shi = t(R.drawable.btn_props_shi);
		btn_props_ice = t(R.drawable.btn_props_ice);
		btn_props_magic = t(R.drawable.btn_props_magic);
		btn_props_time = t(R.drawable.btn_props_time);
		button_music = t(R.drawable.button_music);
		button_music_close = t(R.drawable.button_music_close);
		button_vol = t(R.drawable.button_vol);
		button_vol_close = t(R.drawable.button_vol_close);
		// Holds three gameplay backgrounds.
		game_bg = new Texture2D[] { t(R.drawable.game_bg_1), t(R.drawable.game_bg_2), t(R.drawable.game_bg_3) };
		game_center = t(R.drawable.game_center);
		game_pause_bg = t(R.drawable.game_pause_bg);
		jindu = t(R.drawable.jindu);
		jindu_bg = t(R.drawable.jindu_bg);
		ready = t(R.drawable.ready);
		go = t(R.drawable.go);
		game_effect_1 = t(R.drawable.game_effect_1);
		game_effect_2 = t(R.drawable.game_effect_2);
		game_effect_3 = t(R.drawable.game_effect_3);
		game_effect_pass = t(R.drawable.game_effect_pass);
		game_effect_time = t(R.drawable.game_effect_time);
		effects_add10s = t(R.drawable.add10s);
		guid_stage_1 = t(R.drawable.guid_stage_1);
		guid_stage_2 = t(R.drawable.guid_stage_2);
		guid_stage_3 = t(R.drawable.guid_stage_3);
		guid_stage_4 = t(R.drawable.guid_stage_4);
		guid_stage_5 = t(R.drawable.guid_stage_5);
		guid_stage_6 = t(R.drawable.guid_stage_6);
		guid_stage_7 = t(R.drawable.guid_stage_7);
		number1 = t(R.drawable.number1);
		number2 = t(R.drawable.number2);
		number9 = t(R.drawable.number9);
		score_number = t(R.drawable.score_number);
		// Sprit's colour order: none, blue, green, purple, red, yellow, pig.
		pictures = row(null, t(R.drawable.pic_none), t(R.drawable.pic_blue), t(R.drawable.pic_green),
				t(R.drawable.pic_purple), t(R.drawable.pic_red), t(R.drawable.pic_yellow), t(R.drawable.piece_pig));
		// pictures must already be built because it is the base here. With colorcount 6: slot 0
		// gets pictures[0] since the first argument is null, slots 1–5 take the blue to yellow
		// stripe textures, and slot 6 falls back to pictures[6], the pig.
		heng_pictures = row(pictures, null, t(R.drawable.pic_blue_heng), t(R.drawable.pic_green_heng),
				t(R.drawable.pic_purple_heng), t(R.drawable.pic_red_heng), t(R.drawable.pic_yellow_heng));
		su_pictures = row(pictures, null, t(R.drawable.pic_blue_su), t(R.drawable.pic_green_su),
				t(R.drawable.pic_purple_su), t(R.drawable.pic_red_su), t(R.drawable.pic_yellow_su));
		shi_pictures = row(pictures, null, t(R.drawable.pic_blue_shi), t(R.drawable.pic_green_shi),
				t(R.drawable.pic_purple_shi), t(R.drawable.pic_red_shi), t(R.drawable.pic_yellow_shi));
		pic_action = t(R.drawable.pic_action);
		pic_magic = t(R.drawable.pic_magic);
		pic_time = t(R.drawable.pic_time);
		bingdong = t(R.drawable.bingdong);
		selectPic = t(R.drawable.selectionsss);
		textureBingdong = t(R.drawable.bingdongbaopo);
		// Assigned here and registered by preLoad only after loadAll returns.
		particle_baozha = t(R.drawable.baozha);
		particle_blik = t(R.drawable.blik_particle);
		particle_texture = t(R.drawable.particletexture);
		light_heng = t(R.drawable.light1);
		light_su = t(R.drawable.light2);
	}
}
