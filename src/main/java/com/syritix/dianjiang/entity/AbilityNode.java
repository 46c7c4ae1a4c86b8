package com.syritix.dianjiang.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import java.io.Serializable;

/**
 * A node of an ability tree (equipment or skill): its level and the attribute it gives.
 * A level below 0 means the node is not shown.
 */
public abstract class AbilityNode implements Serializable {
	/**
	 * Fixed so stored nodes stay readable across compatible class changes; attribute must stay
	 * Serializable too.
	 */
	private static final long serialVersionUID = 1L;

	private int level;
	private Attribute attribute;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public void setAttribute(Attribute attribute) {
		this.attribute = attribute;
	}

	/**
	 * Where the node sits in its tree screen.
	 */
	public abstract Vector2 getNodePosition();

	/**
	 * Atlas region of the node's background frame, or null when none is shown.
	 */
	public abstract String getBgFrameName();

	/**
	 * The node's own icon; a node without one gives null.
	 */
	public Image getImageSprite() {
		// Default for nodes without an icon; subclasses that have one override this.
		return null;
	}
}
