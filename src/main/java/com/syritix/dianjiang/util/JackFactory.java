/*
 * Static helpers for building and placing UI pieces: a stretched white background, a framed panel
 * with four corner images, and a row of digits drawn from atlas regions, plus text, time and
 * arithmetic helpers. The corner texture is loaded once and shared by every frame.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.FashionPos;

public class JackFactory {
	private static Texture cornerTex;
	
	public static Image getWhiteBg(float w , float h){
		Pixmap pix =	new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		// Takes the 2x2 area at offset (1,1) inside the atlas region and stretches it to w by h.
		TextureRegion textureRegion = new TextureRegion(Assets.getNewDlgAtlas().findRegion("shadowWhite"), 1, 1, 2, 2);
		Image img = new Image(textureRegion);
		img.width = w;
		img.height = h;
		pix.dispose();
		return img;
	}
	
	public static class JackFrame extends Image {
		Image[] corners;
		Image wbg;
		public JackFrame(float w, float h) {
			corners = new Image[4];
			for (int i = 0; i < 4; i++) {
				corners[i] = new Image(getCornerTex());
				corners[i].originX = corners[i].width / 2;
				corners[i].originY = corners[i].height / 2;
				// Each corner turns a further 90 degrees about its centre, so one texture serves
				// all four corners.
				corners[i].rotation = i * 90;
			}
			this.width = w;
			this.height = h;
			wbg = getWhiteBg(w, h);
		}
		
		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// Background and corners take their places from the frame's current bounds on every
			// draw, so moving or resizing the frame needs no extra call; corners are drawn last so
			// they sit on top.
			wbg.width = width;
			wbg.height = height;
			wbg.x = x;
			wbg.y = y;
			wbg.draw(batch, parentAlpha);
			corners[0].x = x;
			corners[0].y = y + height - corners[0].height;
			corners[1].x = x;
			corners[1].y = y;
			corners[2].x = x + width - corners[1].width;
			corners[2].y = y;
			corners[3].x = x + width - corners[1].width;
			corners[3].y = y + height - corners[0].height;
			for (int i = 0; i < 4; i++) {
				corners[i].draw(batch, parentAlpha);
			}
		}
	}
	
	public static JackFrame getWhiteFrame(float w, float h) {
		JackFrame jf = new JackFrame(w, h);
		return jf;
	}
	
	
	public static class JackGreenNumber extends Group {
		char[] cc;
		int len;
		Image[] rr;
		float cursorX;
		public JackGreenNumber(int num, TextureAtlas ta) {
			cc = (num + "").toCharArray();
			len = cc.length;
			rr = new Image[len];
			for (int i = 0; i < len; i++) {
				// Each character of the decimal string names an atlas region, so 305 looks up "3",
				// "0" and "5" and lays them out left to right.
				rr[i] = new Image(ta.findRegion(cc[i] + ""));
				rr[i].x = cursorX;
				cursorX += rr[i].width;
				width += rr[i].width;
				addActor(rr[i]);
			}
		}
	}
	
	public static Texture getCornerTex(){
		if(cornerTex == null){
			cornerTex = Assets.loadTexture("msgdata/data/public/screenbg/corner.png");
		}
		return cornerTex;
	}
	
	public static String getTime(long time){
		// time is taken as seconds: 90000 gives day 1 and hour 3600 / 3600 = 1, so the result is
		// "1天1小時"; the hour part is left out when it is zero.
		long day = time / (24 * 3600);
		long hour = time % (24 * 3600) / 3600;
		String str = day + "天";
		if(hour != 0){
			str += hour + "小時";
		}
		return  str;
	}
	
	public static Label  getCorrectDesc(String text, int num, float y, Label.LabelStyle style){
		System.out.println(text + "==");
		String des = Wrap.wrap(text, num);
		Label label = new Label(des, style);
		System.out.println(des + "--");
		return label;
	}
	
	
	// sum of the arithmetic progression d*n1, d*(n1+1), ..., d*n2
	public static int getSumOfAPint(int n1, int n2, int d){
		System.out.println(n2 +"+" +  n1);
		int n = (n2 -n1 + 1);
		int a1 = n1 * d;
		int a2 = n2 * d;
		// The division is exact because (n1 + n2) and n have opposite parity; n1 = 2, n2 = 4, d =
		// 3 gives (6 + 12) * 3 / 2 = 27.
		int result = (a1 + a2) * n / 2;
		return result;
	}
	
	
	public static void setFashionPos(FashionPos fashionPos, Image fashionImage, 
			Image heroPicture, float scale){
		float scale2 = 0.875f * scale;
		// With a null position nothing is moved or scaled, not even the hero picture.
		if(fashionPos != null){
			fashionImage.x = heroPicture.x + fashionPos.getFx() * scale2 * scale;
			// Measured down from the hero's scaled top edge, with the fashion image's scaled
			// height taken off so that Fy marks its top edge.
			fashionImage.y = heroPicture.y + heroPicture.getRegion().getRegionHeight() * scale 
					- scale2 * scale * fashionPos.getFy() 
					- fashionImage.getRegion().getRegionHeight() * scale2;
			fashionImage.scaleX = scale2;		
			fashionImage.scaleY = scale2;	
			heroPicture.scaleX = scale;
			heroPicture.scaleY = scale;
		}
	}
}
