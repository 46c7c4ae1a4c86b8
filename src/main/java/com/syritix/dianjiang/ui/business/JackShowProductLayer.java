/*
 * Pages shop tiles into a swipeable JackBag of two-column, three-row sheets, six tiles per sheet.
 * Tiles are looked up in BusinessScreen.productMap by good id and marked owned when the current
 * user already holds that id. They are kept in a list so updateProducts can lay them out again.
 */
package com.syritix.dianjiang.ui.business;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ExtendGood;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.util.JackBag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class JackShowProductLayer extends JackBag {
	final int gridCols =2;
	final int gridRows =3;
	public JackShowProductLayer() {		
		// Height splits COMMON_SIZE[2] over three rows. Width splits what is left of 800 after
		// COMMON_SIZE[0] over two columns, minus 10.
		setcHeight(BusinessScreen.COMMON_SIZE[2] / gridRows);
		setcWidth((800f -BusinessScreen.COMMON_SIZE[0])/gridCols-10);
		sethMax(gridCols);
		setvMax(gridRows);
		index = 0;		
		products = new ArrayList<Actor>();
	}
	public JackShowProductLayer(List<ExtendGoodCfg> cfgs) {		
		this();
		for(ExtendGoodCfg egc:cfgs){
			if(egc.isMarket()){
				addProduct(egc.getExtendGoodID(), cfgs.size());
			}
		}
	}
	public void addProductByKeyset(Set<Integer> keyshet){
		for(int i : keyshet)
		{
			addProduct(i,keyshet.size());
		}
	}
	/**
	 * The index parameter here is a good id, not the paging counter field; ids with no tile are
	 * skipped.
	 */
	public void addProduct(int index,int sizePP){
		JackMartProduct product =BusinessScreen.productMap.get((index));
		ExtendGood eg = DataSource.getInstance().getCurrentUser().getMyExtendGoods().get(index);
		if(eg!=null && product!=null){
			product.setGot();
		}
		if(product!=null){
			addProduct(product,sizePP);
		}
	}
	
	
	int index;
	public void addProduct(Actor a,int sizePP) {		
		// Sheets count from 1, so tiles 0 to 5 go to sheet 1 and tile 6 goes to sheet 2. After
		// every sixth tile a sheet opens only if more items are expected and it doesn't exist yet:
		// sizePP 8 opens one, sizePP 6 does not.
		add(a, index / (getHmax() * getVmax()) + 1);
		if(index==0){
			products.clear();
		}
		products.add(a);
		index++;
		if(index%(getHmax() * getVmax())==0 && index+1<=sizePP 
				&& sheets.get(index/(getHmax() * getVmax())+1)==null) {
			System.out.println(":jsp:page::"+index);
			newSheet();
		}
	}
	List<Actor>products;
	public void updateProducts(){
		for(Group g : sheets.values()){
			g.clear();
		}
		if(products.size()>0){
			int i = 0;
			for(Actor a :products){				
				add(a, i / (getHmax() * getVmax()) + 1);
				i++;
				System.out.print("update");
				
			}
		}
	}
	@Override
	protected void setClapf(){
		// One x offset per sheet, 800 apart: 0, -800, -1600.
		float[]clapf = new float[sheets.size()];		
		for(int i = 0;i<clapf.length;i++){
			clapf[i]=i*-800;			
		}
		setxClaps(clapf);		
		System.out.println(Arrays.toString(clapf));
	}
}
