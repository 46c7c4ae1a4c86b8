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
import com.syritix.dianjiang.entity.Poetry;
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
 * Turns server JSON into client entities. Parsing also updates the shared DataSource and the
 * current user's totals.
 */
public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {

	/**
	 * Parses a fight report from the server response: formations, battle rounds,
	 * rewards, diag rewards, goal details and tree information.
	 */
	public FightReport getFightReport(InformationLoader loader,
			Object dataObject, DataConstant.FightType type) {

		System.out.println("戰報:"+dataObject);
		// Returns null and reports a format error when the data is not a JSON object or has no
		// team. A parse exception is printed and also ends in null, but without the format error
		// call.
		if (dataObject instanceof JSONObject) {
			try {
				JSONObject data = (JSONObject) dataObject;
				JSONObject team = data.getJSONObject("team");
				FightReport report = new FightReport();
				if (data.has("totalHurt")) {
					String total = data.get("totalHurt").toString();
					// Rounds half away from zero before the int conversion, so "12.5" gives 13 and
					// "-2.5" gives -3. A value outside the int range throws NumberFormatException,
					// which the catch clauses below do not handle.
					report.setTotalHurt(Integer.parseInt((new BigDecimal(total)
							.setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
				}
				Map<Integer, Hero> heroFormation = new HashMap<Integer, Hero>();
				Map<Integer, HeroBase> enemyFormation = new HashMap<Integer, HeroBase>();
				if (team != null) {
					// Stores the loader, raw data and fight type on the shared DataSource before
					// the teams are parsed. This happens only when a team object is present.
					DataSource.getInstance().setLoader(loader);
					DataSource.getInstance().setObject(dataObject);
					DataSource.getInstance().setType(type);

					JSONArray attackData = team.getJSONArray("attack");
					JSONArray resistData = team.getJSONArray("resist");
					String attackHeroName = attackData.get(0).toString();
					String resistHeroName = resistData.get(0).toString();
					report.setAttackHeroName(attackHeroName);
					report.setResistHeroName(resistHeroName);
					// Element 0 of each team array is the side's name, and heroes start at index
					// 1. The formation map is keyed by array index, so a non-object entry leaves a
					// gap in the slot numbers instead of shifting the later heroes.
					for (int i = 1; i < attackData.length(); i++) {
						if (attackData.get(i) instanceof JSONObject) {
							JSONObject oo = attackData.getJSONObject(i);
							int npcID = Integer.parseInt(oo.get("npcid")
									.toString());
							int ghost = 0;
							if (oo.has("buf999")) {
								ghost = Integer.parseInt(oo.get("buf999")
										.toString());
							}
							// A non-zero buf999 replaces the npc id with its ghost npc id before
							// the config lookup. The rest of this hero is built from the ghost
							// config.
							if (ghost != 0) {
								npcID = SQLiteDataBaseHelper.getInstance()
										.getGhostNpcIDwithNpcID(npcID);
							}

							CfgHero cfgHero = SQLiteDataBaseHelper
									.getInstance().getCfgHeroWithNpcID(npcID);
							Hero h = new Hero(cfgHero);
							// The name set further down goes on the info object returned by
							// copy(), not on the one held by cfgHero.
							h.setHeroInfo(cfgHero.getHeroInfo().copy());
							h.setHid(Integer.parseInt(oo.get("hid").toString()));
							String heroHp = (new BigDecimal(oo.get("hp_max")
									.toString()).setScale(0,
									BigDecimal.ROUND_HALF_UP)).toString();
							h.setHpMax(Integer.parseInt(heroHp));
							float hp = Float.parseFloat(oo.get("hp").toString());
							// Math.rint rounds half to even, unlike the BigDecimal HALF_UP used
							// for hp_max. So hp "2.5" becomes 2, while hp_max "2.5" becomes 3.
							h.setHp((int) Math.rint(hp));
							h.setMp(Integer.parseInt(oo.get("mp").toString()));

							if (oo.has("mp_ap")) {
								h.setMgAp(Integer.parseInt(oo.get("mp_ap")
										.toString()));
							}
							if (oo.has("mp_dp")) {
								h.setMgDp(Integer.parseInt(oo.get("mp_dp")
										.toString()));
							}
							if (oo.has("phy_ap")) {
								h.setPhyAp(Integer.parseInt(oo.get("phy_ap")
										.toString()));
							}
							if (oo.has("phy_dp")) {
								h.setPhyDp(Integer.parseInt(oo.get("phy_dp")
										.toString()));
							}

							h.setLevel(Integer.parseInt(oo.get("level")
									.toString()));
							if (oo.has("skill")) {
								h.setSkillID(Integer.parseInt(oo.get("skill")
										.toString()));

							}
							if (oo.has("armor")) {
								h.setArmorID(Integer.parseInt(oo.get("armor")
										.toString()));
							}
							if (oo.has("weapon")) {
								h.setWeaponID(Integer.parseInt(oo.get("weapon")
										.toString()));
							}
							if (oo.has("exp")) {
								String exp = (new BigDecimal(oo.get("exp")
										.toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP).toString();
								h.setExp(Integer.parseInt(exp));
							}
							if (oo.has("fashion")) {
								h.setFashionID(Integer.parseInt(oo.get(
										"fashion").toString()));
							}
							if (oo.has("pet")) {
								h.setPetID(Integer.parseInt(oo.get("pet")
										.toString()));
								if(h.getPetID()!=0){
									report.setAttackPid(h.getPetID());
								}
							}
							// A famous value of 2 forces fashion 206. This runs after the fashion
							// field is parsed, so it overrides whatever the server sent.
							if (cfgHero.getHeroInfo().getFamous() == 2) {
								h.setFashionID(206);
							}
							// Reads the raw npcid again rather than the ghost-substituted one. A
							// negative raw id marks the side's own hero, which takes the team name
							// from element 0.
							int nn = Integer.parseInt(oo.get("npcid")
									.toString());
							if (nn < 0) {
								h.getHeroInfo().setName(
										report.getAttackHeroName());
							}
							heroFormation.put(i, h);
						}
					}

					for (int i = 1; i < resistData.length(); i++) {
						if (resistData.get(i) instanceof JSONObject) {
							JSONObject oo = resistData.getJSONObject(i);
							// A resist entry that prints as "null" ends the enemy list. Later
							// slots are not read.
							if (oo.toString().equals("null")) {
								break;
							}

							int npcID = Integer.parseInt(oo.get("npcid")
									.toString());
							int hid = Integer.parseInt(oo.get("hid").toString());
							String hpMax = ((new BigDecimal(
									oo.get("hp_max").toString())).setScale(0,
									BigDecimal.ROUND_HALF_UP)).toString();
							String hp = ((new BigDecimal(oo.get("hp").toString()))
									.setScale(0, BigDecimal.ROUND_HALF_UP))
									.toString();
							int mp = Integer.parseInt(oo.get("mp").toString());
							int level = Integer.parseInt(oo.get("level")
									.toString());

							int skillID = 0;
							if (oo.has("skill")) {
								skillID = (Integer.parseInt(oo.get("skill")
										.toString()));
							}

							BattleHero h = null;
							Hero hero = null;
							// NORMAL fights take the enemy from the stored battle hero for this
							// hid and overwrite its live stats. The listed PvP-style types build a
							// Hero from config instead. Any other type adds nothing to the enemy
							// formation.
							if (type == DataConstant.FightType.NORMAL) {
								h = SQLiteDataBaseHelper.getInstance()
										.getBattleHeroWithHid(hid);
								h.setNpcID(npcID);
								h.setHp(Integer.parseInt(hp));
								h.setMp(mp);
								h.setHpMax(Integer.parseInt(hpMax));
								h.setLevel(level);
								h.setSkill_id(skillID);

								enemyFormation.put(i, h);

							} else if (type == DataConstant.FightType.ARENA
									|| type == DataConstant.FightType.PK
									|| type == DataConstant.FightType.CHALLENGE
									|| type == DataConstant.FightType.MULTI
									|| type == DataConstant.FightType.BOSS
									|| type == DataConstant.FightType.TREE
									|| type == DataConstant.FightType.DIAG) {
								int ghost = 0;
								if (oo.has("buf999")) {
									ghost = Integer.parseInt(oo.get("buf999")
											.toString());
								}
								if (ghost != 0) {
									npcID = SQLiteDataBaseHelper.getInstance()
											.getGhostNpcIDwithNpcID(npcID);
								}
								CfgHero cfgHero = SQLiteDataBaseHelper
										.getInstance().getCfgHeroWithNpcID(
												npcID);
								hero = new Hero(cfgHero);

								int nn = Integer.parseInt(oo.get("npcid")
										.toString());
								// As on the attack side, this tests the raw npcid, not the ghost
								// id.
								if (nn < 0) {
									// Copies the hero before renaming it, so the team name goes on
									// the copy that enters the formation.
									hero = hero.copyHero();
									hero.getHeroInfo().setName(
											report.getResistHeroName());
								}

								hero.setHpMax(Integer.parseInt(hpMax));
								hero.setHid(hid);
								hero.setHp(Integer.parseInt(hp));
								hero.setMp(mp);
								hero.setLevel(level);
								hero.setSkillID(skillID);
								if (oo.has("fashion")) {
									hero.setFashionID(Integer.parseInt(oo
											.get("fashion").toString()));
								}
								if (oo.has("pet")) {
									hero.setPetID(Integer.parseInt(oo.get("pet")
											.toString()));
									if(hero.getPetID()!=0){
										report.setResistPid(hero.getPetID());
									}
								}
								if (cfgHero.getHeroInfo().getFamous() == 2) {
									hero.setFashionID(206);
								}
								enemyFormation.put(i, hero);
							}
						}
					}

					report.setHeroFormation(heroFormation);
					report.setEnemyFormation(enemyFormation);
					List<List<FightInfo>> rounds = new ArrayList<List<FightInfo>>();
					JSONArray battleString = data.getJSONArray("battle");
					for (int i = 0; i < battleString.length(); i++) {
						List<FightInfo> fightOrder = new ArrayList<FightInfo>();
						if (battleString.get(i) instanceof JSONArray) {
							JSONArray execInfo = battleString.getJSONArray(i);

							// Loops one step past the end on purpose. The extra step adds a
							// FightInfo marked as round end, so every round list ends with that
							// marker, even an empty round.
							for (int j = 0; j <= execInfo.length(); j++) {

								if (j == execInfo.length()) {
									FightInfo f = new FightInfo();
									f.setRoundEnd(true);
									fightOrder.add(f);
								} else {
									FightInfo f = new FightInfo();
									if (execInfo.getJSONObject(j).getJSONObject(
											"attack") == null) {

									} else {
										JSONObject attack = execInfo
												.getJSONObject(j).getJSONObject(
														"attack");
										AttackInfo info = new AttackInfo();
										String ahp = (new BigDecimal(attack.get(
												"hp").toString()).setScale(0,
												BigDecimal.ROUND_HALF_UP))
												.toString();
										info.setHp(Integer.parseInt(ahp));
										info.setMp(Integer.parseInt(attack.get(
												"mp").toString()));
										if (attack.has("hero")) {
											info.setHeroID(Integer
													.parseInt(attack.get("hero")
															.toString()));
										}
										info.setStatus(Integer.parseInt(attack
												.get("status").toString()));
										info.setAor(Integer.parseInt(attack.get(
												"aor").toString()));

										if (attack.has("fight_type")) {
											info.setSkillID(Integer
													.parseInt(attack.get(
															"fight_type").toString()));
										}
										if (attack.has("heal")) {
											info.setHeal(Integer.parseInt(((new BigDecimal(
													attack.get("heal")
															.toString()))
													.setScale(
															0,
															BigDecimal.ROUND_HALF_UP))
													.toString()));
										}
										if (attack.has("ghost")) {
											info.setGhost(Integer
													.parseInt(attack
															.get("ghost")
															.toString()));
										}
										// Only a miss value of 1 counts as a miss. A present key
										// with any other value sets false, and an absent key
										// leaves the default.
										if (attack.has("miss")) {
											if (Integer.parseInt(attack.get(
													"miss").toString()) == 1) {
												info.setMiss(true);
											} else {
												info.setMiss(false);
											}
										}
										// The presence of crit alone marks a critical hit; its
										// value is not read.
										if (attack.has("crit")) {
											info.setCrit(true);
										}
										if (attack.has("buf")) {
											info.setBuf(Integer
													.parseInt(((new BigDecimal(
															attack.get("buf")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP))
															.toString()));
										}
										if (attack.has("debuf")) {
											info.setDebuf(Integer
													.parseInt(((new BigDecimal(
															attack.get("debuf")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP))
															.toString()));
										}
										if (attack.has("hpBuf")) {
											info.setHpbuf(Integer
													.parseInt(((new BigDecimal(
															attack.get(
																	"hpBuf")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP))
															.toString()));
										}
										if (attack.has("hpDebuf")) {
											info.setHpDeDuf(Integer
													.parseInt(((new BigDecimal(
															attack.get(
																	"hpDebuf")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP))
															.toString()));
										}
										if (attack.has("mpDebuf")) {
											info.setMpDebuf(Integer
													.parseInt(((new BigDecimal(
															attack.get(
																	"mpDebuf")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP))
															.toString()));
										}
										if (attack.has("mpBuf")) {
											info.setMpbuf(Integer
													.parseInt(((new BigDecimal(
															attack.get("mpBuf")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP))
															.toString()));
										}
										if (attack.has("revive")) {
											String revive = attack.get("revive")
													.toString();
											info.setRevive(Integer
													.parseInt(revive));
										}
										if (attack.has("defenceOnce")) {
											String defenceOnce = attack.get(
													"defenceOnce").toString();
											info.setDefenceOnce(Integer
													.parseInt(defenceOnce));
										}
										if (attack.has("defencePhyOnce")) {
											info.setDefencePhyOnce(Integer
													.parseInt(attack.get(
															"defencePhyOnce")
															.toString()));
										}
										if (attack.has("defenceMgOnce")) {
											info.setDefenceMgOnce(Integer
													.parseInt(attack.get(
															"defenceMgOnce")
															.toString()));
										}
										if (attack.has("defenceSkillOnce")) {
											info.setDefenceMgOnce(Integer
													.parseInt(attack.get(
															"defenceSkillOnce")
															.toString()));
										}
										if (attack.has("mp2")) {
											info.setMp2(Integer.parseInt(attack
													.get("mp2").toString()));
										}
										if (attack.has("hpadd")) {
											info.setHpadd(Integer.parseInt(((new BigDecimal(
													attack.get("hpadd").toString()))
													.setScale(0,
															BigDecimal.ROUND_HALF_UP))
													.toString()));
										}
										if (attack.has("mpadd")) {
											info.setMpadd(Integer.parseInt(((new BigDecimal(
													attack.get("mpadd").toString()))
													.setScale(0,
															BigDecimal.ROUND_HALF_UP))
													.toString()));
										}
										if (attack.has("mpArmor")) {
											info.setMpArmor(Integer.parseInt(((new BigDecimal(
													attack.get("mpArmor").toString()))
													.setScale(0,
															BigDecimal.ROUND_HALF_UP))
													.toString()));
										}
										if (attack.has("hpArmor")) {
											info.setHpArmor(Integer.parseInt(((new BigDecimal(
													attack.get("hpArmor").toString()))
													.setScale(0,
															BigDecimal.ROUND_HALF_UP))
													.toString()));
										}
										if (attack.has("hpRevive")) {
											info.setHpRevive(Integer.parseInt(((new BigDecimal(
													attack.get("hpRevive").toString()))
													.setScale(0,
															BigDecimal.ROUND_HALF_UP))
													.toString()));
										}
										f.setAttackInfo(info);
									}

									if (execInfo.getJSONObject(j).has("resist")
											&& execInfo.getJSONObject(j)
													.getJSONArray("resist") != null) {
										JSONArray resist = execInfo
												.getJSONObject(j).getJSONArray(
														"resist");
										List<ResistInfo> resists = new ArrayList<ResistInfo>();
										for (int m = 0; m < resist.length(); m++) {
											JSONObject re = resist
													.getJSONObject(m);
											ResistInfo r = new ResistInfo();
											String hpt = (new BigDecimal(re.get(
													"hp").toString()).setScale(
													0, BigDecimal.ROUND_HALF_UP))
													.toString();
											r.setHp(Integer.parseInt(hpt));
											r.setMp(Integer.parseInt(re.get("mp")
													.toString()));
											if (re.has("hero")) {
												r.setHeroID(Integer.parseInt(re.get(
														"hero").toString()));
											}
											r.setStatus(Integer.parseInt(re
													.get("status").toString()));

											if (re.has("hurt")) {
												r.setHurt(Integer
														.parseInt(((new BigDecimal(
																re.get("hurt")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
											}

											if (re.has("heal")) {
												r.setHeal(Integer
														.parseInt(((new BigDecimal(
																re.get("heal")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
											}
											if (re.has("ghost")) {
												r.setGhost(Integer
														.parseInt(re.get("ghost")
																.toString()));
											}
											if (re.has("miss")) {
												if (Integer.parseInt(re.get(
														"miss").toString()) == 1) {
													r.setMiss(true);
												} else {
													r.setMiss(false);
												}
											}
											// Counter is flagged true as soon as the key exists,
											// even before the nested object is parsed.
											if (re.has("counter")) {
												r.setCounter(true);
												JSONObject counter = re
														.getJSONObject("counter");
												if (counter != null) {
													FightBack fightBack = new FightBack();
													fightBack.setHeroID(Integer
															.parseInt(counter.get(
																	"hero")
																	.toString()));
													fightBack.setStatus(Integer
															.parseInt(counter
																	.get("status")
																	.toString()));
													String chp = (new BigDecimal(
															counter.get("hp")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP)
															.toString();
													fightBack.setHp(Integer.parseInt(chp));
													fightBack.setMp(Integer
															.parseInt(counter
																	.get("mp")
																	.toString()));
													fightBack.setHurt(Integer
															.parseInt(((new BigDecimal(
																	counter.get(
																			"hurt")
																			.toString()))
																	.setScale(
																			0,
																			BigDecimal.ROUND_HALF_UP))
																	.toString()));
													fightBack.setAor(Integer
															.parseInt(counter
																	.get("aor")
																	.toString()));
													r.setFightBack(fightBack);
													// The type is set after the FightBack has been
													// handed to r. The same object is updated, so the
													// order does not matter here.
													fightBack.setFightInfoType(DataConstant.FightInfoType.COUNTER);
												}

											}
											if (re.has("rebounder")) {
												JSONObject counter = re
														.getJSONObject("rebounder");
												FightBack fightBack = new FightBack();
												fightBack.setHeroID(Integer.parseInt(counter
														.get("hero").toString()));
												fightBack.setStatus(Integer.parseInt(counter
														.get("status").toString()));
												String chp = (new BigDecimal(counter
														.get("hp").toString()))
														.setScale(0,
																BigDecimal.ROUND_HALF_UP)
														.toString();
												fightBack.setHp(Integer.parseInt(chp));
												fightBack.setMp(Integer.parseInt(counter.get(
														"mp").toString()));
												fightBack.setHurt(Integer
														.parseInt(((new BigDecimal(
																counter.get("hurt")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
												fightBack.setAor(Integer.parseInt(counter.get(
														"aor").toString()));
												fightBack.setFightInfoType(DataConstant.FightInfoType.REBOUND);
												r.setRebounder(fightBack);
											}

											if (re.has("double")) {
												JSONObject counter = re
														.getJSONObject("double");
												FightBack fightBack = new FightBack();
												fightBack.setHeroID(Integer.parseInt(counter
														.get("hero").toString()));
												fightBack.setStatus(Integer.parseInt(counter
														.get("status").toString()));
												String chp = (new BigDecimal(counter
														.get("hp").toString()))
														.setScale(0,
																BigDecimal.ROUND_HALF_UP)
														.toString();
												fightBack.setHp(Integer.parseInt(chp));
												fightBack.setMp(Integer.parseInt(counter.get(
														"mp").toString()));
												fightBack.setHurt(Integer
														.parseInt(((new BigDecimal(
																counter.get("hurt")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
												fightBack.setAor(Integer.parseInt(counter.get(
														"aor").toString()));
												fightBack.setFightInfoType(DataConstant.FightInfoType.DOUBLE);
												r.setDoubleAttack(fightBack);
											}

											if (re.has("crit")) {
												r.setCrit(true);
											}
											if (re.has("buf")) {
												r.setBuf(Integer
														.parseInt(((new BigDecimal(
																re.get("buf")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
											}
											if (re.has("debuf")) {
												r.setDebuf(Integer
														.parseInt(((new BigDecimal(
																re.get("debuf")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
											}
											if (re.has("hpBuf")) {
												r.setHpbuf(Integer
														.parseInt(((new BigDecimal(
																re.get("hpBuf")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
											}
											if (re.has("hpDeBuf")) {
												r.setHpDebuf(Integer
														.parseInt(((new BigDecimal(
																re.get("hpDeBuf")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
											}
											r.setAor(Integer.parseInt(re
													.get("aor").toString()));
											if (re.has("hpRevive")) {
												String hpRevive = (new BigDecimal(
														re.get("hpRevive")
																.toString()))
														.setScale(0,
																BigDecimal.ROUND_HALF_UP)
														.toString();
												r.setRevive(Integer
														.parseInt(hpRevive));
											}

											if (re.has("defenceOnce")) {
												String defenceOnce = re.get(
														"defenceOnce").toString();
												r.setDefenceOnce(Integer
														.parseInt(defenceOnce));
											}
											if (re.has("defencePhyOnce")) {
												r.setDefencePhyOnce(Integer
														.parseInt(re.get(
																"defencePhyOnce")
																.toString()));
											}
											if (re.has("defenceMgOnce")) {
												r.setDefenceMgOnce(Integer
														.parseInt(re.get(
																"defenceMgOnce")
																.toString()));
											}
											if (re.has("defenceSkillOnce")) {
												r.setDefenceMgOnce(Integer
														.parseInt(re.get(
																"defenceSkillOnce")
																.toString()));
											}
											if (re.has("mp2")) {
												r.setMp2(Integer.parseInt(re.get(
														"mp2").toString()));
											}
											if (re.has("hpadd")) {
												r.setHpadd(Integer.parseInt(re.get(
														"hpadd").toString()));
											}
											if (re.has("mpadd")) {
												r.setMpadd(Integer.parseInt(re.get(
														"mpadd").toString()));
											}

											if (re.has("mphurt")) {
												r.setMpHurt(Integer.parseInt(re.get(
														"mphurt").toString()));
											}
											if (re.has("strike")) {
												r.setStrike(Integer.parseInt(re.get(
														"strike").toString()));
											}

											resists.add(r);
										}
										f.setResists(resists);
										// With two or more resists, those whose aor matches the
										// attacker's aor are moved to the front and the rest
										// follow. Each group keeps its server order. This reads
										// the AttackInfo set on f above. A single resist is left
										// as it is.
										if (resists.size() > 1) {
											// Resists on the attacker's side come first
											List<ResistInfo> tempResists = new ArrayList<ResistInfo>();
											for (ResistInfo res : resists) {
												if (f.getAttackInfo().getAor() == res
														.getAor()) {
													tempResists.add(res);
												}
											}

											// Removes by equals from the working list so that only
											// the entries with a different aor remain to be
											// appended.
											for (int k = 0; k < tempResists
													.size(); k++) {
												if (resists.contains(tempResists
														.get(k))) {
													resists.remove(tempResists
															.get(k));
												}
											}
											for (int k = 0; k < resists.size(); k++) {
												tempResists.add(resists.get(k));
											}
											f.setResists(tempResists);
										}
									}
									fightOrder.add(f);
								}
							}
							rounds.add(fightOrder);
						}
					}

					// The result is read only after all rounds parse. A missing result throws
					// JSONException and the report is discarded.
					report.setResult(Integer.parseInt(data.get("result")
							.toString()));
					report.setRounds(rounds);

					if (data.has("rank")) {
						report.setRank(Integer.parseInt(data.get("rank")
								.toString()));
					}
					if (data.has("kill")) {
						report.setKill(Integer.parseInt(data.get("kill")
								.toString()));
					}
					if (data.has("apPoint")) {
						report.setApPoint(Integer.parseInt(data.get("apPoint")
								.toString()));
					}
					if (data.has("dpPoint")) {
						report.setDpPoint(Integer.parseInt(data.get("dpPoint")
								.toString()));
					}
					if (data.has("finalPoint")) {
						report.setFinalPoint(Integer.parseInt(data.get(
								"finalPoint").toString()));
					}
					if (data.has("nextsbid")) {
						report.setNextsbid(Integer.parseInt(data.get("nextsbid")
								.toString()));
					}
					if (data.has("share")) {
						report.setShare(data.get("share").toString());
					}
					if (data.has("shareTitle")) {
						report.setShareTitle(data.get("shareTitle").toString());
					}
					if (data.has("reward")) {
						FightReward reward = new FightReward();
						if (data.get("reward") instanceof JSONObject) {
							JSONObject r = data.getJSONObject("reward");
							List<Good> goods = new ArrayList<Good>();
							reward.setGoods(goods);

							if (r.has("good")
									&& r.get("good") instanceof JSONArray) {
								JSONArray g = r.getJSONArray("good");
								for (int i = 0; i < g.length(); i++) {
									if (g.get(i) instanceof JSONArray) {
										JSONArray goodd = g.getJSONArray(i);
										// Each good entry is [goodID, count]. Empty entries and
										// non-array entries are skipped, and a one-element entry
										// throws when the count is read.
										if (goodd.length() != 0) {
											String goodID = goodd.get(0)
													.toString();
											GoodCfg cfgGood = SQLiteDataBaseHelper
													.getInstance()
													.getCfgGoodWithGoodID(
															Integer.parseInt(goodID));
											// The count is parsed with parseInt, so a fractional
											// count fails here, unlike the rounded fields.
											int goodNumber = Integer
													.parseInt(goodd.get(1)
															.toString());
											Good good = new Good(cfgGood,
													goodNumber);
											reward.getGoods().add(good);
										}
									}
								}
							}

							if (r.has("sell")) {
								String sell = ((new BigDecimal(r.get("sell")
										.toString()))
										.setScale(0,
												BigDecimal.ROUND_HALF_UP))
										.toString();
								reward.setSell(Integer.parseInt(sell));
							}

							if (r.has("exp")) {
								String exp = ((new BigDecimal(
										r.get("exp").toString()))
										.setScale(0, BigDecimal.ROUND_HALF_UP))
										.toString();
								reward.setExp(Integer.parseInt(exp));
							}

							if (r.has("baseExp")) {
								String baseExp = ((new BigDecimal(r.get(
										"baseExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setBaseExp(Integer.parseInt(baseExp));
							}

							if (r.has("vipExp")) {
								String vipExp = ((new BigDecimal(r
										.get("vipExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setVipExp(Integer.parseInt(vipExp));
							}

							if (r.has("practiceExp")) {
								String practiceExp = ((new BigDecimal(r.get(
										"practiceExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setPracticeExp(Integer
										.parseInt(practiceExp));
							}

							if (r.has("buffExp")) {
								String buffExp = ((new BigDecimal(r.get(
										"buffExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setBuffExp(Integer.parseInt(buffExp));
							}

							if (r.has("gift")) {
								reward.setGift(Integer.parseInt(r.get("gift")
										.toString()));
								// Reward values are added to the current user's totals while
								// parsing, not when the report is shown. Parsing the same response
								// twice counts them twice. Note that gift goes into money.
								DataSource
										.getInstance()
										.getCurrentUser()
										.setMoney(
												DataSource.getInstance()
														.getCurrentUser()
														.getMoney()
														+ Integer.parseInt(r
																.get("gift")
																.toString()));
							}
							if (r.has("money")) {
								String money = ((new BigDecimal(r.get("money")
										.toString()))
										.setScale(0,
												BigDecimal.ROUND_HALF_UP))
										.toString();
								reward.setMoney(Integer.parseInt(money));
								// The reward's money field is added to the user's coin, not to
								// money. It is rounded half up the same way as the stored reward
								// value.
								DataSource
										.getInstance()
										.getCurrentUser()
										.setCoin(
												DataSource
														.getInstance()
														.getCurrentUser()
														.getCoin()
														+ Integer.parseInt(((new BigDecimal(
																r.get("money")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
							}
							if (r.has("medal")) {
								reward.setMedal(Integer.parseInt(r.get("medal")
										.toString()));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setMedal(
												DataSource.getInstance()
														.getCurrentUser()
														.getMedal()
														+ Integer.parseInt(r
																.get("medal")
																.toString()));
							}
							if (r.has("prestige")) {
								reward.setPrestige(Integer.parseInt(r.get(
										"prestige").toString()));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setPrestige(
												DataSource.getInstance()
														.getCurrentUser()
														.getPrestige()
														+ Integer.parseInt(r
																.get("prestige")
																.toString()));
							}
							if (r.has("honour")) {
								reward.setHonour(Integer.parseInt(r.get(
										"honour").toString()));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setHonour(
												DataSource.getInstance()
														.getCurrentUser()
														.getHonour()
														+ Integer.parseInt(r
																.get("honour")
																.toString()));
							}
							if (r.has("fruit")) {
								reward.setFruit(Integer.parseInt(r.get("fruit")
										.toString()));
							}

						}
						report.setFightReward(reward);
					}

					if (data.has("diagReward")) {

						report.setDiagRewards(new HashMap<String, List<BoxGood>>());
						List<BoxGood> tempGoods = new ArrayList<BoxGood>();
						JSONObject reward = data.getJSONObject("diagReward");
						if (reward.get("from") instanceof JSONArray) {
							JSONArray tempReward = reward.getJSONArray("from");
							for (int i = 0; i < tempReward.length(); i++) {
								JSONObject obj = tempReward.getJSONObject(i);
								BoxGood bg = new BoxGood();
								bg.setGid(Integer.parseInt(obj.get("gid")
										.toString()));
								int gtype = Integer.parseInt(obj.get("gtype")
										.toString());
								// The server's gtype is matched against the enum ordinal. An
								// unmatched value leaves the type unset, and reordering
								// BoxGoodType changes the mapping.
								for (DataConstant.BoxGoodType temp : DataConstant.BoxGoodType.values()) {
									if (gtype == temp.ordinal()) {
										bg.setType(temp);
										break;
									}
								}
								bg.setCount(Integer.parseInt(obj.get("count")
										.toString()));
								tempGoods.add(bg);
							}
						}

						// Both the "from" and "to" keys are always put when diagReward is present.
						// They hold empty lists when the field is not an array.
						report.getDiagRewards().put("from", tempGoods);

						tempGoods = new ArrayList<BoxGood>();
						if (reward.get("to") instanceof JSONArray) {
							JSONArray tempReward = reward.getJSONArray("to");
							for (int i = 0; i < tempReward.length(); i++) {
								JSONObject obj = tempReward.getJSONObject(i);
								BoxGood bg = new BoxGood();
								bg.setGid(Integer.parseInt(obj.get("gid")
										.toString()));
								int gtype = Integer.parseInt(obj.get("gtype")
										.toString());
								for (DataConstant.BoxGoodType temp : DataConstant.BoxGoodType.values()) {
									if (gtype == temp.ordinal()) {
										bg.setType(temp);
										break;
									}
								}
								bg.setCount(Integer.parseInt(obj.get("count")
										.toString()));
								tempGoods.add(bg);
							}
						}
						report.getDiagRewards().put("to", tempGoods);

					}

					if (data.has("groupReward")) {
						FightReward reward = new FightReward();
						List<Good> goods = new ArrayList<Good>();
						reward.setGoods(goods);
						if (data.get("groupReward") instanceof JSONObject) {
							JSONObject g = data.getJSONObject("groupReward");

							// Here good is read with getJSONArray without the type check used in
							// the battle reward. A non-array value throws JSONException and the
							// whole report is dropped.
							if (g.has("good")) {
								JSONArray good = g.getJSONArray("good");
								for (int i = 0; i < good.length(); i++) {
									if (good.get(i) instanceof JSONArray) {
										JSONArray goodd = good.getJSONArray(i);
										if (goodd.length() != 0) {
											String goodID = goodd.get(0)
													.toString();
											GoodCfg cfgGood = SQLiteDataBaseHelper
													.getInstance()
													.getCfgGoodWithGoodID(
															Integer.parseInt(goodID));
											int goodNumber = Integer
													.parseInt(goodd.get(1)
															.toString());
											Good gg = new Good(cfgGood,
													goodNumber);
											reward.getGoods().add(gg);
										}
									}
								}
							}

							if (g.has("lottory")) {
								reward.setLottory(Integer
										.parseInt(g.get("lottory").toString()));
							}
							if (g.has("sell")) {
								String sell = ((new BigDecimal(g.get("sell")
										.toString()))
										.setScale(0,
												BigDecimal.ROUND_HALF_UP))
										.toString();
								reward.setSell(Integer.parseInt(sell));
							}

							if (g.has("exp")) {
								String exp = ((new BigDecimal(g.get("exp")
										.toString()))
										.setScale(0, BigDecimal.ROUND_HALF_UP))
										.toString();
								reward.setExp(Integer.parseInt(exp));
							}

							if (g.has("baseExp")) {
								String baseExp = ((new BigDecimal(g.get(
										"baseExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setBaseExp(Integer.parseInt(baseExp));
							}

							if (g.has("vipExp")) {
								String vipExp = ((new BigDecimal(
										g.get("vipExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setVipExp(Integer.parseInt(vipExp));
							}

							if (g.has("practiceExp")) {
								String practiceExp = ((new BigDecimal(g.get(
										"practiceExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setPracticeExp(Integer
										.parseInt(practiceExp));
							}

							if (g.has("buffExp")) {
								String buffExp = ((new BigDecimal(g.get(
										"buffExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setBuffExp(Integer.parseInt(buffExp));
							}

							if (g.has("gift")) {
								reward.setGift(Integer.parseInt(g.get("gift")
										.toString()));
								// Same crossing as in the battle reward: gift goes into the user's
								// money and money goes into coin. Both are applied during parsing.
								DataSource
										.getInstance()
										.getCurrentUser()
										.setMoney(
												DataSource.getInstance()
														.getCurrentUser()
														.getMoney()
														+ Integer.parseInt(g
																.get("gift")
																.toString()));
							}
							if (g.has("money")) {
								String money = ((new BigDecimal(g.get("money")
										.toString()))
										.setScale(0,
												BigDecimal.ROUND_HALF_UP))
										.toString();
								reward.setMoney(Integer.parseInt(money));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setCoin(
												DataSource
														.getInstance()
														.getCurrentUser()
														.getCoin()
														+ Integer.parseInt(((new BigDecimal(
																g.get("money")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));

							}
							if (g.has("medal")) {
								reward.setMedal(Integer.parseInt(g.get("medal")
										.toString()));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setMedal(
												DataSource.getInstance()
														.getCurrentUser()
														.getMedal()
														+ Integer.parseInt(g
																.get("medal")
																.toString()));
							}
							if (g.has("prestige")) {
								reward.setPrestige(Integer.parseInt(g.get(
										"prestige").toString()));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setPrestige(
												DataSource.getInstance()
														.getCurrentUser()
														.getPrestige()
														+ Integer.parseInt(g
																.get("prestige")
																.toString()));
							}

							if (g.has("honour")) {
								reward.setHonour(Integer.parseInt(g.get(
										"honour").toString()));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setHonour(
												DataSource.getInstance()
														.getCurrentUser()
														.getHonour()
														+ Integer.parseInt(g
																.get("honour")
																.toString()));
							}

							if (g.has("hero")) {
								int npcID = Integer
										.parseInt(g.get("hero").toString());
								// A hero id of 0 means no hero reward, and the field stays unset.
								if (npcID != 0) {
									CfgHero cfgHero = SQLiteDataBaseHelper
											.getInstance()
											.getCfgHeroWithNpcID(npcID);
									reward.setHero(cfgHero);
								}
							}

							if (g.has("exthero")) {
								int npcID = Integer
										.parseInt(g.get("exthero").toString());
								if (npcID != 0) {
									CfgHero cfgHero = SQLiteDataBaseHelper
											.getInstance()
											.getCfgHeroWithNpcID(npcID);
									reward.setExtHero(cfgHero);
								}
							}

							if (g.has("extra")) {
								// City -1 means no return to a city. A guide battle sets it to
								// that battle's poetry id, and a feature opening later in the same
								// object overwrites it with the user's current city.
								int city = -1;
								Object extra = g.get("extra");
								if(extra instanceof JSONObject){
								JSONObject jsonObject = (JSONObject) extra;
								if (jsonObject != null && jsonObject.has("maxpid")) {
									// The old id is the same maxpid value stored just below. That
									// poetry is unlocked unconditionally, and then every poetry
									// from 1 through maxPid inclusive is unlocked if shouldOpen
									// allows it. With maxpid 5 the loop visits 1 to 5.
									int oldPid = Integer.parseInt(jsonObject.get(
											"maxpid").toString());
									DataSource
											.getInstance()
											.getCurrentUser()
											.setMaxPid(
													Integer.parseInt(jsonObject
															.get("maxpid")
															.toString()));
									Poetry p = DataSource.getInstance()
											.getCurrentUser()
											.poetryWithPoetryID(oldPid);
									p.setStatus(DataConstant.PoetryStatus.UNLOCK);
									for (int i = 1; i < DataSource
											.getInstance().getCurrentUser()
											.getMaxPid() + 1; i++) {
										p = DataSource.getInstance()
												.getCurrentUser()
												.poetryWithPoetryID(i);
										if (p != null && p.shouldOpen()) {
											p.setStatus(DataConstant.PoetryStatus.UNLOCK);
										}
									}
								}
								if (jsonObject != null
										&& jsonObject.has("pass")) {
									DataSource
											.getInstance()
											.getCurrentUser()
											.setPass(
													Integer.parseInt(jsonObject
															.get("pass")
															.toString()) == 1);
								}
								if (jsonObject != null
										&& jsonObject.has("guide")) {
									int bid = Integer
											.parseInt(jsonObject.get("guide")
													.toString());
									DataSource
											.getInstance()
											.getCurrentUser()
											.getFunctionOpenInfo()
											.setBid(bid);
									BattleConfig battleConfig = SQLiteDataBaseHelper
											.getInstance()
											.getCfgBattleWithBattleID(bid);
									// If the guide battle has no config row, city keeps its
									// previous value.
									if(battleConfig!=null)
									city = battleConfig.getPoetryID();

									reward.setGuide(Integer.parseInt(jsonObject
											.get("guide").toString()));
								}
								if (jsonObject != null
										&& jsonObject.has("open")) {

									JSONArray data3 = jsonObject
											.getJSONArray("open");
									for (int i = 0; i < data3.length(); i++) {
										for (DataConstant.NewFunctionOpen newFeatureOpen : DataConstant.NewFunctionOpen
												.values()) {
											if (newFeatureOpen.getIndex() == Integer
													.parseInt(data3.get(i)
															.toString())) {
												DataSource
														.getInstance()
														.getCurrentUser()
														.getFunctionOpenInfo()
														.updateWithNewFunction(
																newFeatureOpen);
												// Opening only the auto-fight feature does not send
												// the player back to the city. Any other feature, or
												// more than one id in the list, does.
												if (newFeatureOpen != DataConstant.NewFunctionOpen.FEATUREOPENAUTOFIGHT
														|| data3.length() > 1) {
													city = DataSource
															.getInstance()
															.getCurrentUser()
															.getCityID();
												}

												// Stops at the first enum constant whose index
												// matches, so each id in the list opens at most one
												// feature.
												break;
											}
										}
									}

									if (jsonObject.has("formation")) {
										String formation = jsonObject.get(
												"formation").toString();
										if (formation != null) {
											GuideRemind guideRemind = new GuideRemind();
											guideRemind
													.setSpriteType(DataConstant.GuideSpriteType.OPENNEWFORMATION);
											guideRemind.setFormationID(Integer
													.parseInt(formation));
										}
									}

									if (jsonObject.has("card")) {
										String card = jsonObject.get("card")
												.toString();
										if (card != null) {
											GuideRemind guideRemind = new GuideRemind();
											guideRemind
													.setSpriteType(DataConstant.GuideSpriteType.OPENCARD);
										}
									}

								}

								}
								
								report.setBackToCity(city);
							}
						}
						report.setGroupFightReward(reward);
					}

					Map<Integer, GoalDetail> goalDetails = new HashMap<Integer, GoalDetail>();
					if (data.has("goaldetail")) {

						JSONArray array = data.getJSONArray("goaldetail");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							GoalDetail gd = new GoalDetail();
							int sid = Integer.parseInt(obj.get("sid")
									.toString());
							int state = Integer.parseInt(obj.get("state")
									.toString());
							String nn = (new BigDecimal(obj.get("num")
									.toString())).setScale(0,
									BigDecimal.ROUND_HALF_UP).toString();
							int num = Integer.parseInt(nn);
							gd.setSid(sid);
							gd.setState(state);
							gd.setNum(num);

							// Goal details are keyed by sid. A repeated sid keeps the last entry.
							goalDetails.put(sid, gd);
						}

					}
					if (data.has("treeInfo")) {
						JSONObject obj = data.getJSONObject("treeInfo");
						TreeInfo info = new TreeInfo();
						// Assumes the loader's user data is a TreeInfo; any other type throws
						// ClassCastException here. The uid comes from that object, not from the
						// response.
						info.setUid(((TreeInfo) loader.getUserData()).getUid());
						info.setExp(Integer.parseInt(obj.get("exp").toString()));
						info.setLevel(Integer.parseInt(obj.get("level")
								.toString()));
						// Tree state is matched by enum ordinal. An unknown number leaves the
						// state unset.
						for (DataConstant.TreeState state : DataConstant.TreeState.values()) {
							if (state.ordinal() == Integer.parseInt(obj
									.get("state").toString())) {
								info.setState(state);
								break;
							}
						}
						info.setCurrent(Integer.parseInt(obj.get("current")
								.toString()));
						// The end time is parsed as a long, so values beyond the int range are
						// kept.
						info.setEndTime(Long.parseLong(obj.get("endtime")
								.toString()));
						report.setTreeInfo(info);
					}
					// The goal map is always set, and it is empty when goaldetail is absent.
					report.setGoalStatus(goalDetails);

					return report;
				} else {
					// An explicit null team takes this path. This branch is reached only if
					// getJSONObject returned null rather than throwing.
					dataFormatError(loader.getRequestType());
					return null;
				}

			} catch (NoSuchElementException e) {
				// After printing, control falls through to the final return null. Partially filled
				// state, including user totals already changed, is not rolled back.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			dataFormatError(loader.getRequestType());
		}
		return null;
	}



}
