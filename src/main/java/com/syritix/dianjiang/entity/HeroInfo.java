/*
 * Carries one hero's static data (identity, appearance ids, ghost variants, rewards and country)
 * and turns it into asset paths, sound paths, display names and colours. The face, picture and
 * texture path methods share one rule: a positive own id is used, replaced by the ghost id when
 * that is positive and useGhostResource is set, otherwise the absolute value of npcID.
 * heroAnimationWithType derives its folder from getTextureNameWithoutSuffix, and getPictureImage
 * and getPictureRegion load the file named by getPictureImageName. A negative npcID also makes
 * getFullName use the current user's hero name. copy and rewriteDataWithoutNameFromHeroInfo move
 * field values between instances.
 */
package com.syritix.dianjiang.entity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syritix.dianjiang.app.DataConstant.AgeType;
import com.syritix.dianjiang.app.DataConstant.AttackType;
import com.syritix.dianjiang.app.DataConstant.HeroAnimationType;
import com.syritix.dianjiang.app.DataConstant.SexType;
import com.syritix.dianjiang.app.DataConstant.SoundType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.io.Serializable;

public class HeroInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * May be negative; the path methods then use its absolute value, and getFullName switches to
	 * the current user's hero name.
	 */
	private int 		npcID;
	
	private int 		pre_id;
	
	private Career 		career;
	
	private String 		name;
	
	private String 		zi;
	
	private int 		getOrder;
	
	private int 		famous;
	
	/**
	 * Code read by getCoColor; values 1 to 6 pick fixed colours, and any other value gives white.
	 */
	private int 		color;
	
	private int 		ghostNpcID;
	
	private SexType		sex;
	
	private AttackType 	attackType;
	
	private AgeType 	age;
	
	private String 		introduce;
	
	/**
	 * Face image id; 0 or less makes getFaceImageName fall back to npcID.
	 */
	private int 		face;
	
	private int 		picture;
	
	/**
	 * Animation id; 0 or less makes the texture path and frame prefix fall back to npcID.
	 */
	private int 		animation;
	
	private int 		sound;
	
	private int 		coin;
	
	private int 		prestige;
	
	private int 		gift;
	
	private int 		honour;
	
	private int 		medal;
	
	private int 		skillID;
	
	private int 		userLevel;
	
	private int 		ghostFace;
	
	private int 		ghostPicture;
	
	private int 		ghostAnimation;
	
	/**
	 * Read by getCountryIconName; 1 and 2 select their own icons, and every other value, including
	 * 0, selects the third.
	 */
	private int 		countryID;
	
	private int			office;
	
	private int 		contribution;
	
	private int 		promotion_max;
	
	private int 		promoted_npcid;
	
	private int 		hero_group;
	
	private int 		giftA;
	private int 		giftB;
	private int 		giftC;
	private int 		giftD;
	
	/**
	 * When true, the face, picture and texture path methods prefer the ghost ids, but only where
	 * both the regular id and the ghost id are positive.
	 */
	private boolean 	useGhostResource;

	public int getHero_group() {
		return hero_group;
	}

	public void setHero_group(int hero_group) {
		this.hero_group = hero_group;
	}

	public int getNpcID() {
		return npcID;
	}

	public void setNpcID(int npcID) {
		this.npcID = npcID;
	}

	public Career getCareer() {
		return career;
	}

	public void setCareer(Career career) {
		this.career = career;
	}

	public int getGhostNpcID() {
		return ghostNpcID;
	}

	public void setGhostNpcID(int ghostNpcID) {
		this.ghostNpcID = ghostNpcID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZi() {
		return zi;
	}

	public void setZi(String zi) {
		this.zi = zi;
	}
	
	public int getGetOrder() {
		return getOrder;
	}

	public void setGetOrder(int getOrder) {
		this.getOrder = getOrder;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public SexType getSex() {
		return sex;
	}

	public void setSex(SexType sex) {
		this.sex = sex;
	}

	public int getFace() {
		return face;
	}
	
	public int getPromotion_max() {
		return promotion_max;
	}

	public void setPromotion_max(int promotion_max) {
		this.promotion_max = promotion_max;
	}

	public int getPromoted_npcid() {
		return promoted_npcid;
	}

	public void setPromoted_npcid(int promoted_npcid) {
		this.promoted_npcid = promoted_npcid;
	}

	public void setFace(int face) {
		this.face = face;
	}

	public int getPicture() {
		return picture;
	}

	public void setPicture(int picture) {
		this.picture = picture;
	}

	public int getAnimation() {
		return animation;
	}

	public void setAnimation(int animation) {
		this.animation = animation;
	}

	public AgeType getAge() {
		return age;
	}

	public void setAge(AgeType age) {
		this.age = age;
	}

	public int getSound() {
		return sound;
	}
	
	public int getCountryID() {
		return countryID;
	}

	public void setCountryID(int countryID) {
		this.countryID = countryID;
	}

	public int getOffice() {
		return office;
	}

	public void setOffice(int office) {
		this.office = office;
	}

	public int getContribution() {
		return contribution;
	}

	public void setContribution(int contribution) {
		this.contribution = contribution;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public int getMedal() {
		return medal;
	}

	public void setMedal(int medal) {
		this.medal = medal;
	}

	public AttackType getAttackType() {
		return attackType;
	}

	public void setAttackType(AttackType attackType) {
		this.attackType = attackType;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
	
	public int getPre_id() {
		return pre_id;
	}

	public void setPre_id(int pre_id) {
		this.pre_id = pre_id;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getPrestige() {
		return prestige;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}

	public int getGift() {
		return gift;
	}

	public void setGift(int gift) {
		this.gift = gift;
	}

	public int getHonour() {
		return honour;
	}

	public void setHonour(int honour) {
		this.honour = honour;
	}

	public int getFamous() {
		return famous;
	}

	public void setFamous(int famous) {
		this.famous = famous;
	}

	public int getSkillID() {
		return skillID;
	}

	public void setSkillID(int skillID) {
		this.skillID = skillID;
	}

	public int getUserLevel() {
		return userLevel;
	}

	
	public int getGiftA() {
		return giftA;
	}

	public void setGiftA(int giftA) {
		this.giftA = giftA;
	}

	public int getGiftB() {
		return giftB;
	}

	public void setGiftB(int giftB) {
		this.giftB = giftB;
	}

	public int getGiftC() {
		return giftC;
	}

	public void setGiftC(int giftC) {
		this.giftC = giftC;
	}

	public int getGiftD() {
		return giftD;
	}

	public void setGiftD(int giftD) {
		this.giftD = giftD;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public int getGhostFace() {
		return ghostFace;
	}

	public void setGhostFace(int ghostFace) {
		this.ghostFace = ghostFace;
	}

	public int getGhostPicture() {
		return ghostPicture;
	}

	public void setGhostPicture(int ghostPicture) {
		this.ghostPicture = ghostPicture;
	}

	public int getGhostAnimation() {
		return ghostAnimation;
	}

	public void setGhostAnimation(int ghostAnimation) {
		this.ghostAnimation = ghostAnimation;
	}

	public boolean isUseGhostResource() {
		return useGhostResource;
	}

	public void setUseGhostResource(boolean useGhostResource) {
		this.useGhostResource = useGhostResource;
	}

	/**
	 * Copies only npcID, career, introduce, sex, face, picture and animation from the argument;
	 * name, zi, age, ghost ids, rewards and all other fields keep their current values. A null
	 * argument throws NullPointerException.
	 */
	public void rewriteDataWithoutNameFromHeroInfo(HeroInfo heroInfo)
	{
		this.npcID      = heroInfo.getNpcID();
		this.career     = heroInfo.getCareer();
		this.introduce 	= heroInfo.getIntroduce();
		this.sex 		= heroInfo.getSex();
		this.face 		= heroInfo.getFace();
		this.picture 	= heroInfo.getPicture();
		this.animation 	= heroInfo.getAnimation();
	}
	
	public String returnFirstWaitFrameName() {
		return null;
	}
	
	public String getCountryIconName(){
	   	String ans;
	   	
    	if(this.countryID == 1){
    		ans = "msgdata/data/public/country/wei.png";
    	}else if(this.countryID == 2){
    		ans = "msgdata/data/public/country/shu.png";
    	}else {
    		ans = "msgdata/data/public/country/wu.png";
    	}
    	
    	return ans;
	}
	
	/**
	 * Example: face 3, ghostFace 9 and useGhostResource true give msgdata/data/hero/face/9.png;
	 * the same with useGhostResource false gives 3.png; face 0 and npcID -7 give 7.png.
	 */
	public String getFaceImageName(){
		
		String faceName = null;
		
		if(this.face > 0){
			// A positive ghostFace alone is not enough; the flag must also be set, and neither is
			// consulted once face is 0 or less.
			if(this.ghostFace > 0 && this.useGhostResource){
				faceName = "msgdata/data/hero/face/"+this.ghostFace+".png";
			}else{
				faceName = "msgdata/data/hero/face/"+this.face+".png";
			}
		}else {
			
			if(this.npcID < 0){
				// Multiplication binds before string concatenation, so -7 is appended as 7.
				faceName = "msgdata/data/hero/face/"+this.npcID*-1+".png";
			}else {
				faceName = "msgdata/data/hero/face/"+this.npcID+".png";
			}
		}
		
		return faceName;
	}
	
	public TextureRegion getPictureRegion(){
		// Wraps the whole texture returned for the picture path in a region covering all of it.
		return new TextureRegion(JackTextureFactory.getTexture(getPictureImageName()));
	}
	
	public SuperImage getPictureImage(AssetManager assetManager){
		
		// finishLoading blocks until every queued asset, not only this picture, has loaded, so the
		// get below finds the texture.
		assetManager.load(getPictureImageName(), Texture.class);
		assetManager.finishLoading();
		
		SuperImage ans = null;
		
		Texture texture = assetManager.get(getPictureImageName(), Texture.class);
		if(texture != null){
			ans = new SuperImage(new TextureRegion(texture));
		}
		return ans;
	}
	
	public String getPictureImageName(){
		
		String pictureName = null;
		
		// Same selection as getFaceImageName: a positive picture wins, the ghost picture replaces
		// it when positive and enabled, and otherwise the absolute npcID is used.
		if(this.picture > 0){
			if(this.ghostPicture > 0 && this.useGhostResource){
				pictureName = "msgdata/data/hero/picture/"+this.ghostPicture+".png";
			}else{
				pictureName = "msgdata/data/hero/picture/"+this.picture+".png";
			}
		}else {
			
			if(this.npcID < 0){
				pictureName = "msgdata/data/hero/picture/"+this.npcID*-1+".png";
			}else {
				pictureName = "msgdata/data/hero/picture/"+this.npcID+".png";
			}
		}
		
		return pictureName;
	}
	
	/**
	 * Returns the atlas descriptor path, which ends in .txt and sits in a folder named after the
	 * same id; e.g. animation 12 with no ghost override gives
	 * msgdata/data/hero/animation/animation_12/12.txt.
	 */
	public String getTextureNameWithoutSuffix() {
		String textureName = null;
		
		if(animation > 0){
			if(ghostAnimation > 0 && useGhostResource){
				textureName  = "msgdata/data/hero/animation/animation_"+this.ghostAnimation+
				"/"+this.ghostAnimation+".txt";
			}else{
				textureName = "msgdata/data/hero/animation/animation_"+this.animation+
				"/"+this.animation+".txt";
			}
		}else {
			if(this.npcID<0){
				textureName = "msgdata/data/hero/animation/animation_"+this.npcID*-1+
				"/"+this.npcID*-1+".txt";
			}else {
				textureName = "msgdata/data/hero/animation/animation_"+this.npcID+
				"/"+this.npcID+".txt";
			}
		}
		
		return textureName;
	}
	
	/**
	 * 根据人物的性别和年龄以及音效类型,返回音效路径
	 * @param type
	 * @return
	 */
	public String sourcePath(SoundType type){
		// Chooses the voice category from age and sex; middle-aged and old females share the
		// youngWomen category. If age or sex matches none of the pairs, for example when either is
		// null, the category stays null and concatenation writes the text null into the path.
		String personCategory = null;
		if(age == AgeType.CHILD   && sex == SexType.FEMALE){
			personCategory = "girl";
		}else if(age == AgeType.CHILD   && sex == SexType.MALE){
			personCategory = "boy";
		}else if(age == AgeType.YOUNG  && sex == SexType.FEMALE){
			personCategory = "youngWomen";
		}else if(age == AgeType.YOUNG  && sex == SexType.MALE){
			personCategory = "youngMen";
		}else if(age == AgeType.MIDDLEAGE   && sex == SexType.MALE){
			personCategory = "middleAge";
		}else if(age == AgeType.MIDDLEAGE   && sex == SexType.FEMALE){
			personCategory = "youngWomen";
		}else if(age == AgeType.OLD   && sex == SexType.MALE){
			personCategory = "lodMen";
		}else if(age == AgeType.OLD   && sex == SexType.FEMALE){
			personCategory = "youngWomen";
		}
		
		String ans = null;			
		// A null type throws NullPointerException when the enum switch runs; any constant other
		// than the four cases leaves ans null.
		switch(type){
			case BREATHING : ans = "msgdata/data/music/effect/fighting/" + personCategory + "Breathing.wav";
				break;
			
			case ATTACK : ans = "msgdata/data/music/effect/fighting/" + personCategory + "Attack.wav";
				break;
			case RESIST : ans = "msgdata/data/music/effect/fighting/" + personCategory + "Resist.wav";
				break;
			case DIE : ans = "msgdata/data/music/effect/fighting/" + personCategory + "Die.wav";
				break;
		}
		return ans;
	}
	
	/**
	 * 获取第一个等待帧的名字
	 * @return
	 */
	public String firstWaitFrameName() {
		// Returns a relative frame name without the msgdata root; e.g. animation 12 gives
		// animation_12/wait/1.png.
		return animationFramePrefix()+"/wait/1.png";
	}
	
	/**
	 * 获取动画前缀名字
	 * @return
	 */
	public String animationFramePrefix() {
		
		// Unlike the path methods, this prefix never consults ghostAnimation or useGhostResource.
		String ansPrefix = null;
		
		if(this.animation > 0){
			ansPrefix = "animation_"+this.animation;
		}else if(this.npcID < 0){
			ansPrefix = "animation_"+this.npcID*-1;
		}else {
			ansPrefix = "animation_"+this.npcID;
		}
		
		return ansPrefix;
	}
	
	/**
	 * 获取武将的动画,通过动画类型
	 * @param type
	 * @return
	 */
	public TextureAtlas heroAnimationWithType(int type) {
		TextureAtlas ans = null;
		// Strips the file name after the last slash; e.g. .../animation_12/12.txt becomes
		// .../animation_12, so WAIT loads .../animation_12/wait/wait.txt.
		String folder = getTextureNameWithoutSuffix().substring(0, getTextureNameWithoutSuffix().lastIndexOf('/'));
		
		// 等待动画
		if(type == HeroAnimationType.WAIT.ordinal()){
			ans = new TextureAtlas(folder+"/wait/wait.txt");
		}
		
		// 攻击动画
		if(type == HeroAnimationType.ATTACK.ordinal()){
			ans = new TextureAtlas(folder+"/attack/attack.txt");
		}
		
		// 防御动画
		if(type == HeroAnimationType.DEFENSE.ordinal()){
			ans = new TextureAtlas(folder+"/resist/resist.txt");
		}
		
		// 行走动画
		if(type == HeroAnimationType.RUN.ordinal()){
			ans = new TextureAtlas(folder+"/walk/walk.txt");
		}
		return ans;
	}
	
	public String getFullName(){
		
		String fullName = null;
		
		// A negative npcID ignores name and zi entirely and reads the name from the current user
		// through DataSource.
		if(this.npcID < 0){
			fullName = DataSource.getInstance().getCurrentUser().getUserHeroName();
		}else {
			StringBuilder builder = new StringBuilder();
			// The space is always appended, so with zi null a name "A" yields "A " with a trailing
			// space.
			builder.append(this.name).append(" ");
			
			if(this.zi != null){
				builder.append(this.zi);
			}
			
			fullName = builder.toString();
		}
		
		return fullName;
	}
	
	public Color getCoColor(){
		
		Color coColor = null;
		
		// Codes 1 to 6 each build a new Color; the default returns the shared Color.WHITE
		// instance, so a caller that modifies the result changes that constant everywhere.
		switch (this.color) {
		case 1: 
			// Channels are divided by 255 to map 0–255 values into the 0–1 floats Color expects;
			// e.g. 210f/255 is about 0.82.
			coColor = new Color(210f/255, 0, 0, 1);
			break;
		case 2: 
			coColor = new Color(223f/255, 79f/255, 0, 1);
			break;
		case 3: 
			coColor = new Color(169f/255, 112f/255, 0, 1);
			break;
		case 4: 
			coColor = new Color(0, 34f/255, 143f/255, 1);
			break;
		case 5: 
			coColor = new Color(0, 134f/255, 0, 1);
			break;
		case 6: 
			coColor = new Color(55f/255, 25f/255, 1, 1);
			break;
		default:
			coColor = Color.WHITE;
			break;
		}
		
		return coColor;
	}
	
	/**
	 * Copies every field except useGhostResource, which stays false in the copy, so its path
	 * methods use the regular ids. Reference fields such as career and name are shared with this
	 * instance, not cloned.
	 */
	public HeroInfo copy(){
		
		HeroInfo copyInfo = new HeroInfo();
		
		copyInfo.setNpcID(this.npcID);
		copyInfo.setCareer(this.career);
		copyInfo.setName(this.name);
		copyInfo.setZi(this.zi);
		copyInfo.setIntroduce(this.introduce);
		copyInfo.setSex(this.sex);
		copyInfo.setFace(this.face);
		copyInfo.setPicture(this.picture);
		copyInfo.setAnimation(this.animation);
		copyInfo.setAge(this.age);
		copyInfo.setSound(this.sound);
		copyInfo.setAttackType(this.attackType);
		copyInfo.setCoin(this.coin);
		copyInfo.setMedal(this.medal);
		copyInfo.setGift(this.gift);
		copyInfo.setPrestige(this.prestige);
		copyInfo.setSkillID(this.skillID);
		copyInfo.setColor(this.color);
		copyInfo.setFamous(this.famous);
		copyInfo.setGetOrder(this.getOrder);
		copyInfo.setUserLevel(this.userLevel);
		copyInfo.setGhostNpcID(this.ghostNpcID);
		copyInfo.setGhostFace(this.ghostFace);
		copyInfo.setGhostPicture(this.ghostPicture);
		copyInfo.setGhostAnimation(this.ghostAnimation);
		copyInfo.setPre_id(this.pre_id);
		copyInfo.setHonour(this.honour);
		copyInfo.setUserLevel(this.userLevel);
		copyInfo.setCountryID(this.countryID);
		copyInfo.setOffice(this.office);
		copyInfo.setContribution(this.contribution);
		copyInfo.setPromotion_max(this.promotion_max);
		copyInfo.setPromoted_npcid(this.promoted_npcid);
		copyInfo.setHero_group(this.hero_group);
		copyInfo.setGiftA(this.giftA);
		copyInfo.setGiftB(this.giftB);
		copyInfo.setGiftC(this.giftC);
		copyInfo.setGiftD(this.giftD);
		
		return copyInfo;
	}
}
