/*
 * Holds one story and its content entries in three views that addStoryContent keeps in step. The
 * views are a list in insertion order, a map keyed by step number and a map keyed by content ID.
 * removeAllContents empties all three together.
 */
package com.syritix.dianjiang.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 故事类
 */
public class StoryCfg {
	
	private int storyID;                                                                  //故事ID
	private String name;                                                                  //故事名称
	private String description;                                                           //故事描述
	private List<StoryContentCfg> contents = new ArrayList<StoryContentCfg>();            //故事中的内容
	private Map<Integer, StoryContentCfg> stepContents = new HashMap<Integer, StoryContentCfg>();       //以步骤分的内容
	private Map<Integer, StoryContentCfg> idContents = new HashMap<Integer, StoryContentCfg>();      //以内容ID分的内容
	
	public int getStoryID() {
		return storyID;
	}
	public void setStoryID(int storyID) {
		this.storyID = storyID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List<StoryContentCfg> getContents() {
		return contents;
	}
	/**
	 * Each setter swaps one view alone, and the other two keep their old entries.
	 */
	public void setContents(List<StoryContentCfg> contents) {
		this.contents = contents;
	}
	public Map<Integer, StoryContentCfg> getStepContents() {
		return stepContents;
	}
	public void setStepContents(Map<Integer, StoryContentCfg> stepContents) {
		this.stepContents = stepContents;
	}
	public Map<Integer, StoryContentCfg> getIdContents() {
		return idContents;
	}
	public void setIdContents(Map<Integer, StoryContentCfg> idContents) {
		this.idContents = idContents;
	}
	
	public void removeAllContents()
	{
		this.contents.clear();
		this.stepContents.clear();
		this.idContents.clear();
	}
	
	public void addStoryContent(StoryContentCfg content)
	{
		// A null entry is ignored. An entry whose step or content ID already exists replaces the
		// earlier one in that map, while the list keeps both, so the list can be longer than
		// either map.
		if (content == null) {
			return;
		}
		contents.add(content);
		stepContents.put(content.getStep(), content);
		idContents.put(content.getContentID(), content);
	}
}
