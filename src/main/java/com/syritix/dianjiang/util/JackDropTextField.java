/*
 * Lets the user either type a value or pick one from a list: a select box and a text field share
 * one group, each selection is copied into the field, and getText reads only the field. The image
 * button opens the list by forwarding a touch to the select box.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.SelectionListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public class JackDropTextField extends WidgetGroup {
	private SelectBox sb;
	private TextField tf;
	private SuperImage dropBtn;
	
	public JackDropTextField(TextureRegion dropRegion ,String[] items, 
			SelectBox.SelectBoxStyle sbStyle, TextField.TextFieldStyle tfStyle) {
		sb = new SelectBox(items, sbStyle, "jackdroptextfield-sb");
		tf = new TextField("", "input here", tfStyle, "jackdroptextfield-tf");
		dropBtn = new SuperImage(dropRegion);
		dropBtn.setClickListener(new SuperImage.SuperListener(){
			@Override
			public void go(SuperImage superImage) {
				// open the drop-down list by simulating a touch on it
				sb.touchDown(1, 1, 0);
				System.out.println("ADFHAFHAff");
			}
		});
		// Runs after all three widgets exist, since it adds them and wires the selection listener
		// to tf.
		initCon();
	}
	
	public void setDropBtnPos(float x, float y){
		if(dropBtn != null){
			dropBtn.x = x;
			dropBtn.y = y;
		}
	}
	
	public void setSize(float width, float height) {
		sb.width = width;
		sb.height = height;
		tf.width = width;
		tf.height = height;
	}
	
	private void initCon(){
		// Children draw in add order, so the field covers the select box and the button sits above
		// both.
		addActor(sb);
		addActor(tf);
		addActor(dropBtn);
		sb.setSelectionListener(new SelectionListener() {
			@Override
			public void selected(Actor actor, int selectedIndex, String newSelection) {
				tf.setText(newSelection);
			}
		});
	}
	
	
	@Override
	public float getPrefWidth() {
		return tf.getPrefWidth();
	}

	@Override
	public float getPrefHeight() {
		return tf.getPrefHeight();
	}
	
	public String getText() {
		return tf.getText();
	}
	
	public void setItems(String[] strs) {
		sb.setItems(strs);
	}
}
