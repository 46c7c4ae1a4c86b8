/*
 * Shows VIP privilege texts in a paged JackBag with two levels per 400-wide page, opening on the
 * page that holds the viewer's own level. Each entry is a VIPdesc table made of a level badge, a
 * divider line and wrapped text. BusinessScreen supplies both the assets and the current VIP
 * level.
 */
package com.syritix.dianjiang.ui.business;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.JackBag;

import java.util.Arrays;

public class JackShowVipLayer extends JackBag {
	final float []frameSizes =new float[]{120,400,200 };
	public JackShowVipLayer(String []descs) {
		// Clears element 0 of the caller's array; the entries from index 1 are treated as VIP
		// levels 1 upward.
		descs[0]=null;
		setcWidth(frameSizes[1]);
		setcHeight(frameSizes[2]);
		sethMax(2);
		setvMax(1);
		for(int i =1;i<descs.length;i++){
			if(i==4||i==6){
				descs[i]=fixThisShit(descs[i],18);
			}
			VIPdesc vip = new VIPdesc(i, descs[i]);
			// Level i goes to page (i+1)/2, so levels 1 and 2 share page 1. After each odd level a
			// page opens only if another level follows, so seven entries (levels 1 to 6) give
			// three pages.
			add(vip, (i+1)/2);
			if(i%2==1&&i+2<descs.length){
				newSheet();
			}			
		}
		this.height = frameSizes[0];
		int vipLvl =Math.max(1, BusinessScreen.vipLvl);
		// Level 0 is treated as 1, so it opens page 1, and level 5 opens page 3.
		setXpage((vipLvl+1)/2);
	}
	// Re-wraps multi-line text so that long lines are broken at the given length
	private String fixThisShit(String str,final int len){
		// Text with a single line comes back unchanged, however long it is. Take a 40-character
		// line followed by "xy" with len 18: the first line gives chunks of 18, 18 and 4, then xy
		// follows, and the final newline is trimmed.
		StringBuffer sb = new StringBuffer();
		String []ss = str.split("\n");
		if(ss.length!=1){
			for(String s:ss){
				while(s.length()>len){
					// Keeps len characters before each break, and the rest starts at index len.
					sb.append(s.substring(0,len )).append("\n");
					s=s.substring(len);
				}
				sb.append(fixThisShit(s,len)).append("\n");
			}
			str = sb.substring(0,sb.length()-1);
		}		
		return str;
	}
	@Override
	protected void setClapf() {
		float []clapf = new float[sheets.size()];		
		for(int i = 0;i<clapf.length;i++){
			// Offsets are 800 apart with a 48-unit inset: 48, -752, -1552.
			clapf[i]=i*-800+48;			
		}
		setxClaps(clapf);		
		System.out.println(Arrays.toString(clapf));
	}
	class VIPdesc extends Group{
		AssetManager manager;
		Label title;
		Image titleImg;
		Image line;
		Label label;
		public VIPdesc(int vipLvl,String str) {
			Label.LabelStyle style = new Label.LabelStyle(Assets.font,
					Color.BLACK);			
			manager = BusinessScreen.manager;
			// The viewer's own level uses the VIP region without an index (libGDX gives unindexed
			// regions -1) and puts the title at x 40. Other levels use the indexed region and put
			// the title at x 170.
			if(vipLvl==BusinessScreen.vipLvl){
				title = new Label("當前", style);
				title.x=40;
				titleImg = new Image(
						manager.get("msgdata/data/vip/vip.txt",TextureAtlas.class).findRegion("VIP", -1)
						);
			}else{
				title = new Label("特權", style);
				title.x=170;
				titleImg = new Image(
						manager.get("msgdata/data/vip/vip.txt",TextureAtlas.class).findRegion("VIP", vipLvl)
						);
			}
			TextureAtlas jUIA = manager.get("msgdata/data/business/business.txt",TextureAtlas.class);
			line = new Image(
							jUIA.findRegion("vip_cutter_h")
					);
			
			line.y=150;
			label = new com.badlogic.gdx.scenes.scene2d.ui.Label(str, style);
			label.width=400f-BusinessScreen.COMMON_SIZE[0];
			label.height=frameSizes[0];
			label.setWrap(true);
			// Alignment 8 is libGDX's left value. The label is 400 minus COMMON_SIZE[0] wide and
			// 120 high.
			label.setAlignment(8);
			Group titleGroup = new Group();
			if(title!=null)
				titleGroup.addActor(title);
			titleGroup.addActor(titleImg);
			titleGroup.width = label.width;
			titleImg.x=100;
			titleImg.y=3.5f;
			// Rows stack the badge group, the divider and the text, with the text pinned to the
			// top left.
			Table table = new Table("table");
			table.top();
			table.width=label.width;
			table.height=frameSizes[0];
			table.add(titleGroup).center();
			table.row();
			table.add(line).center();
			table.row();
			table.add(label).left().top();
			addActor(table);
			
						
		}
	}
}
