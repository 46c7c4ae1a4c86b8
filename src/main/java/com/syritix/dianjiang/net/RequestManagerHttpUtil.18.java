package com.syritix.dianjiang.net;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.AttackInfo;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.FightBack;
import com.syritix.dianjiang.entity.FightInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.entity.GoalDetail;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.GuideRemind;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroBase;
import com.syritix.dianjiang.entity.ResistInfo;
import com.syritix.dianjiang.entity.TreeInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds client-side battle models from server JSON responses and also acts as a socket listener.
 */
public class RequestManagerHttpUtil implements RequestManager,
		SocketUtil.SocketListener {

	/**
	 * Turns a raw fight-report response into a FightReport, covering
	 * formations, rounds, rewards, goals and tree data.
	 */
	public FightReport getReFightReport(InformationLoader infoLoader,
			Object dataObject, DataConstant.FightType fightType) {
		System.out.println("戰報:" + dataObject);
		// Anything other than a JSON object is reported as a format error for this request type,
		// and no report is built.
		if (! (dataObject instanceof JSONObject)) {
			dataFormatError(infoLoader.getRequestType());
			return null;
		}
		// Only NoSuchElementException and JSONException are caught below. A NumberFormatException
		// from any Integer.parseInt escapes to the caller.
		try {
			JSONObject fightData = (JSONObject) dataObject;
			JSONObject formations = fightData.getJSONObject("team");
			FightReport fightReport = new FightReport();
			if (fightData.has("totalHurt")) {
				// Numeric fields that may arrive with decimals are rounded half-up before parsing.
				// For example, "12.5" becomes 13 and "7.4" becomes 7. A rounded value outside the
				// int range makes Integer.parseInt throw.
				int totalHurt = Integer.parseInt(new BigDecimal(fightData.get("totalHurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
				fightReport.setTotalHurt(totalHurt);
			}
			// Without a "team" object the method skips everything below and falls through to
			// dataFormatError, so goals, rewards and tree data are never read.
			if (formations != null) {
				JSONArray attackArray = (JSONArray) formations.getJSONArray("attack");
				JSONArray resistArray = (JSONArray) formations.getJSONArray("resist");
				// Element 0 of each side's array is that side's name. Hero entries start at index
				// 1, so both loops begin at 1 and use the array index as the formation slot key.
				fightReport.setAttackHeroName(attackArray.get(0).toString());
				fightReport.setResistHeroName(resistArray.get(0).toString());
				
				Map<Integer, Hero> heroFormation = new HashMap<Integer, Hero>();
				for (int i = 1; i < attackArray.length(); i++) {
					// Non-object entries, such as empty slots, are skipped, so the formation map
					// can have gaps in its keys.
					if (attackArray.get(i) instanceof JSONObject) {
						JSONObject sHero = (JSONObject) attackArray
								.getJSONObject(i);
						int npcid = Integer.parseInt(sHero.get("npcid")
								.toString());
						// A nonzero buf999 swaps the npc id for its ghost npc id before the config
						// lookup, so the hero is built from the ghost's configuration.
						int buffer999 = 0;
						if (sHero.has("buf999")) {
							buffer999 = Integer.parseInt(sHero.get("buf999")
									.toString());
						}
						if (buffer999 != 0) {
							npcid = SQLiteDataBaseHelper.getInstance()
									.getGhostNpcIDwithNpcID(npcid);
						}
						CfgHero cfgHero = SQLiteDataBaseHelper.getInstance()
								.getCfgHeroWithNpcID(npcid);

						Hero hero = new Hero(cfgHero);
						// The hero gets its own copy of the config hero info, so renaming it later
						// does not touch the info held by cfgHero.
						hero.setHeroInfo(cfgHero.getHeroInfo().copy());
						hero.setHid(Integer.parseInt(sHero.get("hid")
								.toString()));
						hero.setHpMax(Integer.parseInt(new BigDecimal(sHero.get("hp_max").toString()).setScale(0,BigDecimal.ROUND_HALF_UP).toString()));
						// Attacker hp is rounded with Math.rint, which is half-to-even, so 2.5
						// gives 2. Enemy hp uses half-up rounding, so the same value gives 3
						// there.
						hero.setHp((int) Math.rint(Float.parseFloat(sHero.get("hp")
								.toString())));
						hero.setMp(Integer.parseInt(sHero.get("mp")
								.toString()));
						if (sHero.has("mp_ap")) {
							hero.setMgAp(Integer.parseInt(sHero.get("mp_ap")
									.toString()));
						}
						if (sHero.has("mp_dp")) {
							hero.setMgDp(Integer.parseInt(sHero.get("mp_dp")
									.toString()));
						}
						if (sHero.has("phy_ap")) {
							hero.setPhyAp(Integer.parseInt(sHero
									.get("phy_ap").toString()));
						}
						if (sHero.has("phy_dp")) {
							hero.setPhyDp(Integer.parseInt(sHero
									.get("phy_dp").toString()));
						}
						hero.setLevel(Integer.parseInt(sHero.get("level")
								.toString()));
						if (sHero.has("skill")) {
							hero.setSkillID(Integer.parseInt(sHero
									.get("skill").toString()));
						}
						if (sHero.has("armor")) {
							hero.setArmorID(Integer.parseInt(sHero
									.get("armor").toString()));
						}
						if (sHero.has("weapon")) {
							hero.setWeaponID(Integer.parseInt(sHero.get(
									"weapon").toString()));
						}
						if (sHero.has("exp")) {
							hero.setExp(Integer.parseInt(new BigDecimal(sHero.get("exp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
						}
            if (sHero.has("fashion")) {
							hero.setFashionID(Integer.parseInt(sHero.get
									("fashion").toString()));
						}
            if (sHero.has("pet")) {
							hero.setPetID(Integer.parseInt(sHero.get
									("pet").toString()));
              // Each nonzero pet overwrites the previous one, so the attack pet id is the pet of
              // the last attacker slot that has one.
              if (hero.getPetID() != 0) {
              	fightReport.setAttackPid(hero.getPetID());
              }
						}
            
            // This runs after the "fashion" field is read, so for famous == 2 the fashion is
            // always forced to 206, whatever the server sent.
            if (cfgHero.getHeroInfo().getFamous() == 2) {
							hero.setFashionID(206);
            }
          
						// This tests the raw npcid from the JSON, not the ghost-substituted id.
						// Negative ids take the side name from element 0 as the hero name.
						if (Integer.parseInt(sHero.get("npcid")
								.toString()) < 0) {
							hero.getHeroInfo().setName(
									fightReport.getAttackHeroName());
						}
												
						heroFormation.put(i, hero);
					}
				}

				// 生成敵方陣容數據

				Map<Integer, HeroBase> enemyFormation = new HashMap<Integer, HeroBase>();
				for (int i = 1; i < resistArray.length(); i++) {
					if (resistArray.get(i) instanceof JSONObject) {
						JSONObject resistHeroJsonObject = (JSONObject) resistArray
								.getJSONObject(i);
						// An entry that serialises as "null" ends the enemy loop, so no later
						// slots are read.
						if (resistHeroJsonObject.toString().equals("null"))
							break;
						int npcID = Integer.parseInt(resistHeroJsonObject.get(
								"npcid").toString());
						int hid = Integer.parseInt(resistHeroJsonObject.get(
								"hid").toString());
						int hp_max = Integer.parseInt(new BigDecimal(resistHeroJsonObject.get("hp_max").toString()).setScale(0,BigDecimal.ROUND_HALF_UP).toString());
						int hp = Integer.parseInt(new BigDecimal(resistHeroJsonObject.get("hp").toString()).setScale(0,BigDecimal.ROUND_HALF_UP).toString());
						int mp = Integer.parseInt(resistHeroJsonObject.get(
								"mp").toString());
						int level = Integer.parseInt(resistHeroJsonObject.get(
								"level").toString());
						int skillID = 0;
						if (resistHeroJsonObject.has("skill")) {
							skillID = Integer.parseInt(resistHeroJsonObject
									.get("skill").toString());
						}
						
						// NORMAL fights take the enemy from the local BattleHero table by hid and
						// overlay the server stats. The other listed fight types build a Hero from
						// config. Any fight type not listed leaves the enemy formation empty.
						if (fightType == DataConstant.FightType.NORMAL) {
							BattleHero battleHero = SQLiteDataBaseHelper
									.getInstance().getBattleHeroWithHid(hid);
							battleHero.setNpcID(npcID);
							battleHero.setHp(hp);
							battleHero.setMp(mp);
							battleHero.setHpMax(hp_max);
							battleHero.setLevel(level);
							battleHero.setSkill_id(skillID);
							enemyFormation.put(i, battleHero);
						} else if (fightType == DataConstant.FightType.ARENA
								|| fightType == DataConstant.FightType.PK
								|| fightType == DataConstant.FightType.CHALLENGE
								|| fightType == DataConstant.FightType.MULTI || fightType == DataConstant.FightType.BOSS||fightType==DataConstant.FightType.TREE||fightType==DataConstant.FightType.DIAG) {
							int buffer999 = 0;
							if (resistHeroJsonObject.has("buf999")) {
								buffer999 = Integer
										.parseInt(resistHeroJsonObject.get(
												"buf999").toString());
							}
							if (buffer999 != 0) {
								npcID = SQLiteDataBaseHelper.getInstance()
										.getGhostNpcIDwithNpcID(npcID);
							}
							CfgHero cfgHero = SQLiteDataBaseHelper
									.getInstance().getCfgHeroWithNpcID(npcID);

							 Hero hero = new Hero(cfgHero);
							// As on the attack side, the raw npcid sign decides the rename, and
							// the renamed object is the copy rather than the one built from
							// cfgHero.
							if (Integer.parseInt(resistHeroJsonObject.get(
									"npcid").toString()) < 0) {
								// 負數 npcid 的隊伍:複製 hero 後改用對手名字
								hero = hero.copyHero();
								hero.getHeroInfo().setName(
										fightReport.getResistHeroName());
							}
							hero.setHpMax(hp_max);
							hero.setHid(hid);
							hero.setHp(hp);
							hero.setMp(mp);
							hero.setLevel(level);
							hero.setSkillID(skillID);
              if (resistHeroJsonObject.has("fashion")) {
								hero.setFashionID(Integer.parseInt(resistHeroJsonObject.get
										("fashion").toString()));
							}
              if (resistHeroJsonObject.has("pet")) {
								hero.setPetID(Integer.parseInt(resistHeroJsonObject.get
										("pet").toString()));
                // The last enemy slot with a nonzero pet decides the resist pet id.
                if (hero.getPetID() != 0) {
									fightReport.setResistPid(hero.getPetID());
								}
							}
              // Placed after the fashion read, so it overrides the server fashion, matching the
              // attack side.
              if (cfgHero.getHeroInfo().getFamous() == 2) {
								hero.setFashionID(206);
							}
							enemyFormation.put(i, hero);
						}
					}
				}
				fightReport.setHeroFormation(heroFormation);
				fightReport.setEnemyFormation(enemyFormation);
				List<List<FightInfo>> rounds = new ArrayList<List<FightInfo>>();
				// Each element of "battle" is one round, and each round is a list of actions.
				// Non-array elements are skipped entirely, and no empty round is added for them.
				JSONArray JSONArrays = fightData.getJSONArray("battle");
				for (int i = 0; i < JSONArrays.length(); i++) {
					List<FightInfo> fightOrder = new ArrayList<FightInfo>();
					if (JSONArrays.get(i) instanceof JSONArray) {
						JSONArray fights = (JSONArray) JSONArrays.getJSONArray(i);
						// The loop runs one step past the last action so that every round ends
						// with a FightInfo flagged as round end. A round with no actions still
						// gets that single marker.
						for (int j = 0; j <= fights.length(); j++) {
							if (j == fights.length()) {
								FightInfo fightInfo = new FightInfo();
								fightInfo.setRoundEnd(true);
								fightOrder.add(fightInfo);
							} else {
								FightInfo fightInfo = new FightInfo();
								if (fights.getJSONObject(j).getJSONObject(
										"attack") != null) {
									JSONObject object = fights.getJSONObject(j).getJSONObject("attack");
									AttackInfo attackInfo = new AttackInfo();
									attackInfo.setHp(Integer.parseInt(new BigDecimal(object.get("hp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									attackInfo.setMp(Integer.parseInt(object.get("mp").toString()));
									if (object.has("hero")) {
										attackInfo.setHeroID(Integer
												.parseInt(object.get("hero")
														.toString()));
									}
									// status and aor are required in every attack object. If
									// either is missing, the JSON exception aborts the whole
									// report.
									attackInfo.setStatus(Integer.parseInt(object.get("status").toString()));
									attackInfo.setAor(Integer.parseInt(object.get("aor").toString()));
									if (object.has("fight_type")) {
										attackInfo.setSkillID(Integer.parseInt(object.get("fight_type").toString()));
									}
									if (object.has("heal")) {
										attackInfo.setHeal(Integer.parseInt(new BigDecimal(object.get("heal").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("ghost")) {
										attackInfo.setGhost(Integer.parseInt(object.get("ghost").toString()));
									}
									// miss is true only when the value is 1. Any other value
									// clears it, and an absent key leaves the default.
									if (object.has("miss")) {
										if (Integer.parseInt(object.get("miss").toString()) == 1) {
											attackInfo.setMiss(true);
										} else {
											attackInfo.setMiss(false);
										}
									}
									// crit is set by the key's presence alone; its value is never
									// read.
									if (object.has("crit")) {
										attackInfo.setCrit(true);
									}
									if (object.has("buf")) {
										attackInfo.setBuf(Integer.parseInt(new BigDecimal(object.get("buf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("debuf")) {
										attackInfo.setDebuf(Integer.parseInt(new BigDecimal(object.get("debuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("hpBuf")) {
										attackInfo.setHpbuf(Integer.parseInt(new BigDecimal(object.get("hpBuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("hpDebuf")) {
										attackInfo.setHpDeDuf(Integer.parseInt(new BigDecimal(object.get("hpDebuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("mpDebuf")) {
										attackInfo.setMpDebuf(Integer.parseInt(new BigDecimal(object.get("mpDebuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("mpBuf")) {
										attackInfo.setMpbuf(Integer.parseInt(new BigDecimal(object.get("mpBuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("revive")) {
										attackInfo.setRevive(Integer.parseInt(object.get("revive").toString()));
									}
									if (object.has("defenceOnce")) {
										attackInfo.setDefenceOnce(Integer.parseInt(object.get("defenceOnce").toString()));
									}
									if (object.has("defencePhyOnce")) {
										attackInfo.setDefencePhyOnce(Integer.parseInt(object.get("defencePhyOnce").toString()));
									}
									if (object.has("defenceMgOnce")) {
										attackInfo.setDefenceMgOnce(Integer.parseInt(object.get("defenceMgOnce").toString()));
									}
									if (object.has("defenceSkillOnce")) {
										attackInfo.setDefenceMgOnce(Integer.parseInt(object.get("defenceSkillOnce").toString()));
									}
									if (object.has("mp2")) {
										attackInfo.setMp2(Integer.parseInt(object.get("mp2").toString()));
									}
									if (object.has("hpadd")) {
										attackInfo.setHpadd(Integer.parseInt(new BigDecimal(object.get("hpadd").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("mpadd")) {
										attackInfo.setMpadd(Integer.parseInt(new BigDecimal(object.get("mpadd").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									} 
									if (object.has("mpArmor")) {
										attackInfo.setMpArmor(Integer.parseInt(new BigDecimal(object.get("mpArmor").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("hpArmor")) {
										attackInfo.setHpArmor(Integer.parseInt(new BigDecimal(object.get("hpArmor").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("hpRevive")) {
										attackInfo.setHpRevive(Integer.parseInt(new BigDecimal(object.get("hpRevive").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									fightInfo.setAttackInfo(attackInfo);
								}
								if (fights.getJSONObject(j).has("resist")
										&& fights.getJSONObject(j).getJSONArray(
												"resist") != null ) {
								
									JSONArray data = fights.getJSONObject(j).getJSONArray("resist");
									List<ResistInfo> resists = new ArrayList<ResistInfo>();
									// Each resist entry is one target of this action and is listed
									// in server order before the reordering below.
									for (int m = 0; m < data.length(); m++) {								
										JSONObject object = data.getJSONObject(m);
										ResistInfo resistInfo = new ResistInfo();
										resistInfo.setHp(Integer.parseInt(new BigDecimal(object.get("hp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										resistInfo.setMp(Integer.parseInt(object.get("mp").toString()));
										if (object.has("hero")) {
											resistInfo.setHeroID(Integer.parseInt(object.get("hero").toString()));
										}
										resistInfo.setStatus(Integer.parseInt(object.get("status").toString()));
										if (object.has("hurt")) {
											resistInfo.setHurt(Integer.parseInt(new BigDecimal(object.get("hurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
										if (object.has("heal")) {
											resistInfo.setHeal(Integer.parseInt(new BigDecimal(object.get("heal").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
										if (object.has("ghost")) {
											resistInfo.setGhost(Integer.parseInt(object.get("ghost").toString()));
										}
										if (object.has("miss")) {
											if (Integer.parseInt(object.get("miss").toString()) == 1) {
												resistInfo.setMiss(true);
											} else {
												resistInfo.setMiss(false);
											}
										}
										// A "counter" key marks the resist as countered even when
										// no counter details follow.
										if (object.has("counter")) {
											resistInfo.setCounter(true);
											JSONObject counterObject = (JSONObject) object.getJSONObject("counter");
											if (counterObject != null) {
												FightBack fightBack = new FightBack();
												fightBack.setHeroID(Integer.parseInt(counterObject.get("hero").toString()));
												fightBack.setStatus(Integer.parseInt(counterObject.get("status").toString()));
												fightBack.setHp(Integer.parseInt(new BigDecimal(counterObject.get("hp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
												fightBack.setMp(Integer.parseInt(counterObject.get("mp").toString()));
												fightBack.setHurt(Integer.parseInt(new BigDecimal(counterObject.get("hurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
												fightBack.setAor(Integer.parseInt(counterObject.get("aor").toString()));
												resistInfo.setFightBack(fightBack);
												fightBack.setFightInfoType(DataConstant.FightInfoType.COUNTER);
											}
                   					  }
										if (object.has("rebounder")) {
											JSONObject counterObject = (JSONObject) object.getJSONObject("rebounder");
                      FightBack fightBack = new FightBack();
                        fightBack.setHeroID(Integer.parseInt(counterObject.get("hero").toString()));
                        fightBack.setStatus(Integer.parseInt(counterObject.get("status").toString()));
                        fightBack.setHp(Integer.parseInt(new BigDecimal(counterObject.get("hp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
                        fightBack.setMp(Integer.parseInt(counterObject.get("mp").toString()));
                        fightBack.setHurt(Integer.parseInt(new BigDecimal(counterObject.get("hurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
                        fightBack.setAor(Integer.parseInt(counterObject.get("aor").toString()));
                        fightBack.setFightInfoType(DataConstant.FightInfoType.REBOUND);
                        resistInfo.setRebounder(fightBack);
                        }
										if (object.has("double")) {
											JSONObject counterObject = (JSONObject) object.getJSONObject("double");
                        FightBack fightBack = new FightBack();
                        fightBack.setHeroID(Integer.parseInt(counterObject.get("hero").toString()));
                        fightBack.setStatus(Integer.parseInt(counterObject.get("status").toString()));
                        fightBack.setHp(Integer.parseInt(new BigDecimal(counterObject.get("hp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
                        fightBack.setMp(Integer.parseInt(counterObject.get("mp").toString()));
                        fightBack.setHurt(Integer.parseInt(new BigDecimal(counterObject.get("hurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
                        fightBack.setAor(Integer.parseInt(counterObject.get("aor").toString()));
                        fightBack.setFightInfoType(DataConstant.FightInfoType.DOUBLE);
                        resistInfo.setDoubleAttack(fightBack);
                        }
										if (object.has("crit")) {
											resistInfo.setCrit(true);
										}
										if (object.has("buf")) {
											resistInfo.setBuf(Integer.parseInt(new BigDecimal(object.get("buf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
										if (object.has("debuf")) {
											resistInfo.setDebuf(Integer.parseInt(new BigDecimal(object.get("debuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
                    if (object.has("hpBuf")) {
                    	resistInfo.setHpbuf(Integer.parseInt(new BigDecimal(object.get("hpBuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
                    if (object.has("hpDeBuf")) {
                    	resistInfo.setHpDebuf(Integer.parseInt(new BigDecimal(object.get("hpDeBuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
										// aor is required on every resist entry, and the
										// reordering below compares it with the attacker's aor.
										resistInfo.setAor(Integer.parseInt(object.get("aor").toString()));
										if (object.has("hpRevive")) {
											resistInfo.setRevive(Integer.parseInt(new BigDecimal(object.get("hpRevive").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
										if (object.has("defenceOnce")) {
											resistInfo.setDefenceOnce(Integer.parseInt(object.get("defenceOnce").toString()));
										}
										if (object.has("defencePhyOnce")) {
											resistInfo.setDefencePhyOnce(Integer.parseInt(object.get("defencePhyOnce").toString()));
										}
										if (object.has("defenceMgOnce")) {
										resistInfo.setDefenceMgOnce(Integer.parseInt(object.get("defenceMgOnce").toString()));
										}
										if (object.has("defenceSkillOnce")) {
											resistInfo.setDefenceMgOnce(Integer.parseInt(object.get("defenceSkillOnce").toString()));
										}
										if (object.has("mp2")) {
											resistInfo.setMp2(Integer.parseInt(object.get("mp2").toString()));
										}
										if (object.has("hpadd")) {
											resistInfo.setHpadd(Integer.parseInt(object.get("hpadd").toString()));
										}
										if (object.has("mpadd")) {
											resistInfo.setMpadd(Integer.parseInt(object.get("mpadd").toString()));
										}
										if (object.has("mphurt")) {
											resistInfo.setMpHurt(Integer.parseInt(object.get("mphurt").toString()));
										}
										if (object.has("strike")) {
											resistInfo.setStrike(Integer.parseInt(object.get("strike").toString()));
										}
										resists.add(resistInfo);
									}
									fightInfo.setResists(resists);
                  //重新整隊列
                  if (resists.size() > 1) {
                    List<ResistInfo> tempResists = new ArrayList<ResistInfo>();
                    for (ResistInfo resist :
                            resists) {
                        if (fightInfo.getAttackInfo().getAor() == resist.getAor()) {
                            tempResists.add(resist);
                        }

                    }
                    // Removal goes by object identity through contains and remove. Each matched
                    // entry is removed once, so the remainder keeps only the non-matching entries.
                    int k = 0;
                    for (k = 0; k < tempResists.size(); k++) {
                        if (resists.contains(tempResists.get(k)))
                            resists.remove(tempResists.get(k));

                    }

                    for (k = 0; k < resists.size(); k++) {
                        tempResists.add(resists.get(k));
                    }
                    fightInfo.setResists(tempResists);
                }
								}
								fightOrder.add(fightInfo);
							}
						}
						rounds.add(fightOrder);
					}
				}

				// result is mandatory. Without it the report fails with a JSON exception after all
				// the rounds were parsed.
				fightReport.setResult(Integer.parseInt(fightData.get("result")
						.toString()));
				fightReport.setRounds(rounds);
				if (fightData.has("rank")) {
					fightReport.setRank(Integer.parseInt(fightData
							.get("rank").toString()));
				}
				if (fightData.has("kill")) {
					fightReport.setKill(Integer.parseInt(fightData.get(
							"kill").toString()));
				}

				if (fightData.has("apPoint")) {
					fightReport.setApPoint(Integer.parseInt(fightData.get(
							"apPoint").toString()));
				}
				if (fightData.has("dpPoint")) {
					fightReport.setDpPoint(Integer.parseInt(fightData.get(
							"dpPoint").toString()));
				}
				if (fightData.has("finalPoint")) {
					fightReport.setFinalPoint(Integer.parseInt(fightData
							.get("finalPoint").toString()));
				}
				if (fightData.has("nextsbid")) {
					fightReport.setNextsbid(Integer.parseInt(fightData.get(
							"nextsbid").toString()));
				}
        if (fightData.has("share")) {
					fightReport.setShare(fightData.get(
							"share").toString());
				}
        if (fightData.has("shareTitle")) {
					fightReport.setShareTitle(fightData.get(
							"shareTitle").toString());
				}
			

        if (fightData.has("reward")) {
					FightReward   fightReward = new FightReward();
					// When "reward" is not an object, an empty FightReward is still attached. Its
					// goods list is left unset in that case.
					if (fightData.get("reward") instanceof JSONObject){
					JSONObject reward = fightData.getJSONObject("reward");
					
					fightReward.setGoods(new ArrayList<Good>());
                    if (reward.has("good") && reward.get("good") instanceof JSONArray) {
						JSONArray goods = reward.getJSONArray("good");
						for (int j = 0; j < goods.length(); j++) {
							if (goods.get(j) instanceof JSONArray) {
								JSONArray singleGood = goods.getJSONArray(j);
								// Each good is a [goodId, count] pair. Empty pairs are ignored,
								// and pairs of length 1 fail on get(1).
								if (singleGood.length() != 0) {
									
									GoodCfg  cfgGood =SQLiteDataBaseHelper.getInstance()
											.getCfgGoodWithGoodID(Integer
													.parseInt(singleGood.get(0)
															.toString()));
									Good good = new Good(
											cfgGood,
											Integer.parseInt(singleGood.get(1)
													.toString()));
									fightReward.getGoods().add(good);
								}
							}
						}
					}
					if (reward.has("sell")) {
						fightReward.setSell(Integer.parseInt(new BigDecimal(reward.get("sell").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("exp")) {
						fightReward.setExp(Integer.parseInt(new BigDecimal(reward.get("exp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("baseExp")) {
						fightReward.setBaseExp(Integer.parseInt(new BigDecimal(reward.get("baseExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("vipExp")) {
						fightReward.setVipExp(Integer.parseInt(new BigDecimal(reward.get("vipExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("practiceExp")) {
						fightReward.setPracticeExp(Integer.parseInt(new BigDecimal(reward.get("practiceExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("buffExp")) {
						fightReward.setBuffExp(Integer.parseInt(new BigDecimal(reward.get("buffExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("gift")) {
						fightReward.setGift(Integer.parseInt(reward.get("gift")
								.toString()));
					}
					if (reward.has("money")) {
						fightReward.setMoney(Integer.parseInt(new BigDecimal(reward.get("money").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("medal")) {
						fightReward.setMedal(Integer.parseInt(reward.get("medal")
								.toString()));
					}
					if (reward.has("prestige")) {
						fightReward.setPrestige(Integer.parseInt(reward
								.get("prestige").toString()));
					}
					if (reward.has("honour")) {
						fightReward.setHonour(Integer.parseInt(reward.get(
								"honour").toString()));
					}
					if (reward.has("fruit")) {
						fightReward.setFruit(Integer.parseInt(reward.get("fruit")
								.toString()));
					} }
					fightReport.setFightReward(fightReward);
				}
        if (fightData.has("diagReward")) {
					fightReport.setDiagRewards(new HashMap<String, List<BoxGood>>());
					List<BoxGood> boxGoods = new ArrayList<BoxGood>();
					JSONObject fightRewardObject = fightData.getJSONObject("diagReward");

          // "from" and "to" each hold box goods of gid, gtype and count. Both keys are always put
          // into the map, with an empty list when the field is not an array.
          if (fightRewardObject.get("from") instanceof JSONArray) {
					 JSONArray  from = fightRewardObject.getJSONArray("from");
						for (int j = 0; j < from.length(); j++) {

						  JSONObject fromObject = from.getJSONObject(j);
							BoxGood boxGood = new BoxGood();
              boxGood.setGid(Integer.parseInt(fromObject.get("gid").toString()));
              int gtype = Integer.parseInt(fromObject.get("gtype").toString());
							
                // gtype is matched to BoxGoodType by enum ordinal. A value with no matching
                // ordinal leaves the type unset, and reordering the enum changes the mapping.
                for( DataConstant.BoxGoodType temgtype:  DataConstant.BoxGoodType.values()) {
                  if (gtype == temgtype.ordinal()) {
                    boxGood.setType(temgtype);
                    break;
                  }
                }
							
              boxGood.setCount(Integer.parseInt(fromObject.get("count").toString()));

              boxGoods.add(boxGood);


						}
					}
          fightReport.getDiagRewards().put("from", boxGoods);
          // A new list is created for "to" so that it does not share entries with the list already
          // stored under "from".
          boxGoods = new ArrayList<BoxGood>();
          if (fightRewardObject.get("to") instanceof JSONArray) {
           JSONArray  to = fightRewardObject.getJSONArray("to");
            for (int j = 0; j < to.length(); j++) {

              JSONObject fromObject = to.getJSONObject(j);
              BoxGood boxGood = new BoxGood();
              boxGood.setGid(Integer.parseInt(fromObject.get("gid").toString()));
              int gtype = Integer.parseInt(fromObject.get("gtype").toString());

              for( DataConstant.BoxGoodType temgtype:  DataConstant.BoxGoodType.values()) {
                if (gtype == temgtype.ordinal()) {
                  boxGood.setType(temgtype);
                  break;
                }
              }

              boxGood.setCount(Integer.parseInt(fromObject.get("count").toString()));

              boxGoods.add(boxGood);


            }
          }
          fightReport.getDiagRewards().put("to", boxGoods);
				}
				if (fightData.has("groupReward")) {
					FightReward fightReward = new FightReward();

					List<Good> goods = new ArrayList<Good>();
					fightReward.setGoods(goods);
					// As with "reward", a non-object "groupReward" still produces an attached
					// FightReward, here with an empty goods list.
					if (fightData.get("groupReward") instanceof JSONObject){
					JSONObject reward = fightData.getJSONObject("groupReward");
					if (reward.has("good")) {
						JSONArray goodArray = reward.getJSONArray("good");
						for (int j = 0; j < goodArray.length(); j++) {
							if (goodArray.get(j) instanceof JSONArray) {
								JSONArray singleGood = goodArray.getJSONArray(j);
								if (singleGood.length() != 0) {
									
									GoodCfg  cfgGood =SQLiteDataBaseHelper.getInstance()
											.getCfgGoodWithGoodID(Integer
													.parseInt(singleGood.get(0)
															.toString()));
									Good good = new Good(
											cfgGood,
											Integer.parseInt(singleGood.get(1)
													.toString()));
									fightReward.getGoods().add(good);
								}
							}
						}
					}
					if (reward.has("lottory")) {
						fightReward.setLottory(Integer.parseInt(reward
								.get("lottory").toString()));
					}
					if (reward.has("sell")) {
						fightReward.setSell(Integer.parseInt(new BigDecimal(reward.get("sell").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("exp")) {
						fightReward.setExp(Integer.parseInt(new BigDecimal(reward.get("exp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("baseExp")) {
						fightReward.setBaseExp(Integer.parseInt(new BigDecimal(reward.get("baseExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("vipExp")) {
						fightReward.setVipExp(Integer.parseInt(new BigDecimal(reward.get("vipExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("practiceExp")) {
						fightReward.setPracticeExp(Integer.parseInt(new BigDecimal(reward.get("practiceExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("buffExp")) {
						fightReward.setBuffExp(Integer.parseInt(new BigDecimal(reward.get("buffExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("gift")) {
						fightReward.setGift(Integer.parseInt(reward.get("gift")
								.toString()));
					}
					if (reward.has("money")) {
						fightReward.setMoney(Integer.parseInt(new BigDecimal(reward.get("money").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("medal")) {
						fightReward.setMedal(Integer.parseInt(reward.get("medal")
								.toString()));
					}
					if (reward.has("prestige")) {
						fightReward.setPrestige(Integer.parseInt(reward
								.get("prestige").toString()));
					}
					if (reward.has("hero")) {
						int heroID = Integer
								.parseInt(reward.get("hero").toString());
						// A hero id of 0 means no hero reward, so no config lookup is done.
						if (heroID != 0) {
							

							fightReward.setHero(SQLiteDataBaseHelper.getInstance()
									.getCfgHeroWithNpcID(heroID));
						}
					}
					if (reward.has("honour")) {
						fightReward.setHonour(Integer.parseInt(reward.get(
								"honour").toString()));
					}
					
					if (reward.has("exthero")) {
						int heroID = Integer
								.parseInt(reward.get("exthero").toString());
						if (heroID != 0) {
							
							fightReward.setExtHero(SQLiteDataBaseHelper.getInstance()
									.getCfgHeroWithNpcID(heroID));
						}
					}
					// 遊戲新功能開通
					if (reward.has("extra")) {
						// backID stays -1 unless a guide or a feature opening sets it, and it is
						// written to the report only when "extra" exists.
						int backID = -1;
						Object object = reward.get("extra");
                      	if (object instanceof JSONObject) {

                        JSONObject extra = (JSONObject) object;
                        if (extra.has("guide")) {
                          int guideID = Integer.parseInt(extra.get("guide")
                              .toString());
                          // The guide id is stored on the current user's function-open info before
                          // the battle config is looked up, so it is recorded even when no config
                          // row exists.
                          DataSource
                              .getInstance()
                              .getCurrentUser()
                              .getFunctionOpenInfo()
                              .setBid(
                                  guideID);
                          BattleConfig battleConfig = SQLiteDataBaseHelper
                              .getInstance()
                              .getCfgBattleWithBattleID(
                                  guideID);
                          // A guide with a battle config sends the player back to that config's
                          // poetry id. A feature opening processed later overwrites this with the
                          // city id.
                          if (battleConfig != null) {
                            backID = battleConfig.getPoetryID();
                          }
                          fightReward.setGuide(Integer.parseInt(extra.get(
                              "guide").toString()));
                        }
                        if (extra.has("open")) {
                          JSONArray newFeatureOpens = extra
                              .getJSONArray("open");
                          // Each opened index is matched against the NewFunctionOpen enum by
                          // getIndex. Indices with no match are silently ignored.
                          for (int j = 0; j < newFeatureOpens.length(); j++) {
                            for (DataConstant.NewFunctionOpen newFeatureOpen : DataConstant.NewFunctionOpen
                                .values()) {
                              if (newFeatureOpen
                                  .getIndex() == Integer
                                  .parseInt(newFeatureOpens.get(j).toString())) {
                                DataSource
                                    .getInstance()
                                    .getCurrentUser()
                                    .getFunctionOpenInfo()
                                    .updateWithNewFunction(
                                        newFeatureOpen);
                                // Opening auto-fight on its own does not redirect to the city. It
                                // redirects when any other feature opens, or when more than one
                                // feature opens in the same response.
                                if (newFeatureOpen != DataConstant.NewFunctionOpen.FEATUREOPENAUTOFIGHT || newFeatureOpens.length() > 1)
                                  backID = DataSource.getInstance()
                                      .getCurrentUser().getCityID();
                                break;
                              }
                            }
                          }
                          // "formation" and "card" are read only when "open" is present, because
                          // they sit inside that branch.
                          if (extra.has("formation")) {
                            String formationID = extra.get("formation")
                                .toString();
                            if (formationID != null) {
                              GuideRemind guideRemind = new GuideRemind();

                              guideRemind
                                  .setSpriteType(DataConstant.GuideSpriteType.OPENNEWFORMATION);
                              guideRemind.setFormationID(Integer
                                  .parseInt(formationID));
                              
                            }
                          }
                          if (extra.has("card")) {
                            String toHeroCardID = extra.get("card")
                                .toString();
                            if (toHeroCardID != null) {
                              GuideRemind guideRemind = new GuideRemind();
                              guideRemind
                                  .setSpriteType(DataConstant.GuideSpriteType.OPENCARD);
                            }
                          }
                        }
                      }
                      fightReport.setBackToCity(backID);
                    }
					
				}
				// groupFightReward is set only when "groupReward" is present. Otherwise the report
				// keeps whatever default it has.
				fightReport.setGroupFightReward(fightReward);
			}
			Map<Integer, GoalDetail> goalStatus = new HashMap<Integer, GoalDetail>();
			// Goals are keyed by sid, so a repeated sid keeps only its last entry. The map is
			// attached even when it is empty.
			if (fightData.has("goaldetail")) {
				JSONArray goalarray = (JSONArray) fightData
						.getJSONArray("goaldetail");
				for (int i = 0; i < goalarray.length(); i++) {
					JSONObject jsonObject = goalarray.getJSONObject(i);
					GoalDetail goal = new GoalDetail();
					goal.setSid(Integer.parseInt(jsonObject.get("sid")
							.toString()));
					goal.setState(Integer.parseInt(jsonObject.get("state")
							.toString()));
					int num = Integer.parseInt(new BigDecimal(jsonObject.get("num").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
					goal.setNum(num);
					goalStatus.put(goal.getSid(), goal);
				}
			}
      if (fightData.has("treeInfo")) {
        JSONObject treeData = fightData.getJSONObject("treeInfo");
        TreeInfo treeInfo = new TreeInfo();
        // The loader's user data must be a TreeInfo when "treeInfo" is present. Otherwise the cast
        // throws ClassCastException, which is not caught here.
        treeInfo.setUid(((TreeInfo)infoLoader.getUserData()).getUid());
        treeInfo.setExp(Integer.parseInt(treeData.get("exp").toString()));
        treeInfo.setLevel(Integer.parseInt(treeData.get("level").toString()));
        // The tree state is matched by enum ordinal. An unknown value leaves the state unset.
        for (DataConstant.TreeState state : DataConstant.TreeState.values()) {
          if (state.ordinal() == Integer.parseInt(treeData.get("state").toString())) {
            treeInfo.setState(state);
            break;
          }
        }
        treeInfo.setCurrent(Integer.parseInt(treeData.get("current").toString()));
        treeInfo.setEndTime(Long.parseLong(treeData.get("endtime").toString()));
        fightReport.setTreeInfo(treeInfo);
      }
			fightReport.setGoalStatus(goalStatus);
			return fightReport;
			}
			// Reached only when "team" is missing. Caught exceptions below just print a stack
			// trace and return null without reporting a format error.
			dataFormatError(infoLoader.getRequestType());
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
