/*
 * A paged grid of bag cells, 6 columns by 4 rows per page. setup reuses or creates one cell per
 * slot, puts the given icons in first, pads with empty cells to whole pages, then drops a trailing
 * empty page.
 */
package com.syritix.dianjiang.ui.bag;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.util.JackBag;
import com.syritix.dianjiang.util.SpriteIcon;

import java.util.Arrays;
import java.util.List;

public class JackBagLayer extends JackBag{

	final int HH = 6;
	final int VV = 4;
	int index, packNum, leastPage;
	
	public JackBagLayer(int leastPage) {
		setcHeight(82.0f);
		setcWidth(103.0f);
		sethMax(6);
		setvMax(4);
		index = 0;
		this.leastPage = leastPage;
	}

	/**
	 * 初始化物品背包。
	 * @param list
	 * @param packNum
	 */
	public void setup(List<SpriteIcon> list, int packNum) {
		index = 0;
		this.packNum = packNum;
		for (SpriteIcon icon : list) {
			JackBagGrid jackBagGrid = setupGrid();
			jackBagGrid.setGoodIcon(icon);
			icon.setBag(this);
		}
		Group annulGroup;
		while(index < leastPage * VV * HH || index % (VV * HH) !=0) setupGrid();
		/**
		 * 移除多余的空白页
		 */
		annulGroup = sheets.get(index/(VV * HH));
		if (annulGroup!=null && annulGroup.getStage()!=null) {
			sheets.remove(Integer.valueOf(index/(VV * HH)));
			annulGroup.remove();
			setClapf();
		}
		x = 0;
	}
	
	private JackBagGrid setupGrid() {
		JackBagGrid jackBagGrid;
		boolean exist = true;
		try {
			// Cells found by their index name are reused, after the icon is cleared and the lock
			// is reset against packNum.
			jackBagGrid = (JackBagGrid)findActor(index+"");
			if (jackBagGrid!=null) {
				jackBagGrid.setGoodIcon(null);
				jackBagGrid.setLocked(index>=packNum);
			}
		} catch (ClassCastException e) {
			jackBagGrid = null;
		}
		if (jackBagGrid==null) {
			jackBagGrid = new JackBagGrid(index<packNum?false:exist, index);
			try {
				// When add throws IllegalStateException, a new sheet is made and the add is
				// retried.
				if (index<96) add(jackBagGrid, index/(VV * HH)+1);
			} catch (IllegalStateException e) {
				newSheet();
				add(jackBagGrid, index/(VV * HH)+1);
			}
		}
		index++;
		return jackBagGrid;
	}
	
	@Override
	protected void setClapf(){
		float[] f = new float[sheets.size()];
		for(int i=0;i<f.length;i++){
			// Three sheets give 0, -800 and -1600.
			f[i] = -800*i;
		}
		setxClaps(f);
		System.out.println(Arrays.toString(f));
	}

}
