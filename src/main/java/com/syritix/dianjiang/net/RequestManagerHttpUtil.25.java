package com.syritix.dianjiang.net;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.Task;
import com.syritix.dianjiang.entity.TaskCfg;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {
    private void receiveGetPlayerInfoResponse(InformationLoader loader,
                                              Object dataObject) throws JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject dataJSONObject = (JSONObject) dataObject;

            String name = null;
            if (dataJSONObject.has("name")) {
                name = new String(dataJSONObject.get("name").toString().getBytes());
            }
            // The player's uid is read from the request, not the response: request params slot 2
            // must be an Object[] whose first element is the uid, else this throws
            // ClassCastException or NumberFormatException.
            int uid = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());

            PlayerDetail playerDetail = new PlayerDetail();
            playerDetail.setUid(uid);
            if (dataJSONObject.has("country")) {
                playerDetail.setCountryID(Integer.parseInt(dataJSONObject.getString("country")));
            }


            if (dataJSONObject.has("card")) {
                playerDetail.setCard(Integer.parseInt(dataJSONObject.get("card").toString()));
            }
            playerDetail.setHeros(new ArrayList<Hero>());
            // "rank" is required, but the string forms "null" and "false" both mean no rank; in
            // either case the rank field keeps whatever PlayerDetail set by default.
            if (!dataJSONObject.get("rank").toString().equals("null") && !dataJSONObject.get("rank").toString().equals("false")) {
                playerDetail.setRank(Integer.parseInt(dataJSONObject.get("rank").toString()));
            }


            JSONArray heroArray = dataJSONObject.getJSONArray("team");
            for (int i = 0; i < heroArray.length(); i++) {
                JSONObject tempHeroObject = heroArray.getJSONObject(i);
                int hid = Integer.parseInt(tempHeroObject.get("hid").toString());


                int npcID = Integer.parseInt(tempHeroObject.get("npcid").toString());
                CfgHero baseHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcID);
                // Each hero starts from its config row looked up by npcid; a missing row throws
                // NullPointerException here and the whole response fails.
                Hero tempHero = new Hero(baseHero);
                // The hero info is copied so that later writes, such as setName for player-owned
                // heroes, don't alter the shared config object.
                tempHero.setHeroInfo(baseHero.getHeroInfo().copy());

                tempHero.setHid(hid);
                tempHero.setLevel(Integer.parseInt(tempHeroObject.get("level").toString()));


                // The server sends state as an enum ordinal; an ordinal outside HeroState leaves
                // the state unset rather than failing.
                for (DataConstant.HeroState heroState : DataConstant.HeroState.values()) {
                    if (heroState.ordinal() == Integer.parseInt(tempHeroObject.get("state").toString())) {
                        tempHero.setState(heroState);
                        break;
                    }
                }


                tempHero.setExp(Integer.parseInt(tempHeroObject.get("exp").toString()));


                JSONArray armorArray = tempHeroObject.getJSONArray("armors");
                for (int j = 0; j < armorArray.length(); j++) {
                    JSONObject tempArmorObject = armorArray.getJSONObject(j);

                    int armorID = Integer.parseInt(tempArmorObject.get("armor_id").toString());
                    // The armor config is copied before it is filled in, so per-hero sid, level
                    // and color stay off the shared config entry.
                    Armor tempArmor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(armorID).copyArmor();
                    tempArmor.setOwnHeroID(Integer.parseInt(tempArmorObject.get("hid").toString()));
                    tempArmor.setSid(Integer.parseInt(tempArmorObject.get("sid").toString()));
                    tempArmor.setLevel(Integer.parseInt(tempArmorObject.get("level").toString()));
                    // Color is matched by EquipmentColor ordinal; an unknown value leaves the
                    // armor's color unchanged.
                    for (DataConstant.EquipmentColor equipmentColor : DataConstant.EquipmentColor.values()) {
                        if (equipmentColor.ordinal() == Integer.parseInt(tempArmorObject.get("color").toString())) {
                            tempArmor.setArmorColor(equipmentColor);
                            break;
                        }
                    }
                    tempArmor.setDeify_pos(Integer.parseInt(tempArmorObject.get("deify_pos").toString()));

                    // Equipped armors are keyed by armor type ordinal, so a second armor of the
                    // same type in the list replaces the first.
                    tempHero.getEquipedArmors().put(tempArmor.getType().ordinal(), tempArmor);
                }


                // Current hp is optional; without it the hero counts as at full health, e.g.
                // hp_max 1200 gives hp 1200.
                if (tempHeroObject.has("hp")) {
                    tempHero.setHp(Integer.parseInt(tempHeroObject.get("hp").toString()));
                } else {
                    tempHero.setHp(Integer.parseInt(tempHeroObject.get("hp_max").toString()));
                }

                tempHero.setHpMax(Integer.parseInt(tempHeroObject.get("hp_max").toString()));
                tempHero.setBrave(Integer.parseInt(tempHeroObject.get("brave").toString()));
                tempHero.setWisdom(Integer.parseInt(tempHeroObject.get("wisdom").toString()));
                tempHero.setBody(Integer.parseInt(tempHeroObject.get("body").toString()));

                // The *_add bonuses are optional and keep their previous values when absent.
                if (tempHeroObject.has("brave_add")) {
                    int brave_add = Integer.parseInt(tempHeroObject.get("brave_add").toString());
                    tempHero.setBrave_add(brave_add);
                }
                if (tempHeroObject.has("body_add")) {
                    int body_add = Integer.parseInt(tempHeroObject.get("body_add").toString());
                    tempHero.setBody_add(body_add);
                }
                if (tempHeroObject.has("wisdom_add")) {
                    int wisdom_add = Integer.parseInt(tempHeroObject.get("wisdom_add").toString());
                    tempHero.setWisdom_add(wisdom_add);
                }
                tempHero.setBodyMax(Integer.parseInt(tempHeroObject.get("body_max").toString()));
                tempHero.setWisdomMax(Integer.parseInt(tempHeroObject.get("wisdom_max").toString()));
                tempHero.setBraveMax(Integer.parseInt(tempHeroObject.get("brave_max").toString()));

                if (tempHeroObject.has("fashion")) {
                    tempHero.setFashionID(Integer.parseInt(tempHeroObject.get("fashion").toString()));
                }
                if (tempHeroObject.has("pet")) {
                    tempHero.setPetID(Integer.parseInt(tempHeroObject.get("pet").toString()));
                }


                tempHero.setSkillAp(Integer.parseInt(tempHeroObject.get("skill_ap").toString()));
                tempHero.setSkillDp(Integer.parseInt(tempHeroObject.get("skill_dp").toString()));
                tempHero.setPhyAp(Integer.parseInt(tempHeroObject.get("phy_ap").toString()));
                tempHero.setPhyDp(Integer.parseInt(tempHeroObject.get("phy_dp").toString()));
                tempHero.setMgAp(Integer.parseInt(tempHeroObject.get("mg_ap").toString()));
                tempHero.setMgDp(Integer.parseInt(tempHeroObject.get("mg_dp").toString()));
                tempHero.setCrit(Integer.parseInt(tempHeroObject.get("crit").toString()));
                tempHero.setMiss(Integer.parseInt(tempHeroObject.get("miss").toString()));
                tempHero.setCounter(Integer.parseInt(tempHeroObject.get("counter").toString()));
                tempHero.setCounterTen(Integer.parseInt(tempHeroObject.get("counter_def").toString()));
                tempHero.setCritTen(Integer.parseInt(tempHeroObject.get("crit_def").toString()));
                tempHero.setMissTen(Integer.parseInt(tempHeroObject.get("miss_def").toString()));
                tempHero.setMp(Integer.parseInt(tempHeroObject.get("mp").toString()));


                // Any ghost value above zero counts as open; zero or a negative value means
                // closed.
                tempHero.setGhostOpen(Integer.parseInt(tempHeroObject.get("ghost").toString()) > 0);

                //main Hero
                if (i == 0) {
                    // Pet and fashion were already set above for every hero, so for the first hero
                    // this repeats the same values; only buf999 is read for the first hero alone.
                    if (tempHeroObject.has("pet")) {
                        tempHero.setPetID(Integer.parseInt(tempHeroObject.get("pet").toString()));
                    }
                    if (tempHeroObject.has("fashion")) {
                        tempHero.setFashionID(Integer.parseInt(tempHeroObject.get("fashion").toString()));
                    }
                    if (tempHeroObject.has("buf999")) {
                        tempHero.getHeroInfo().setUseGhostResource(Integer.parseInt(tempHeroObject.get("buf999").toString()) > 0);
                    }
                }

                // A negative npcid marks the player's own character, which takes the player's name
                // rather than the config name.
                if (npcID < 0) {
                    tempHero.getHeroInfo().setName(name);
                }

                // The name is set again on every pass; the result is the same each time, but with
                // an empty team it is never set.
                playerDetail.setName(name);
                playerDetail.getHeros().add(tempHero);
            }

            dataRequestFinish(loader.getRequestType(), playerDetail);

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * Updates the cached current user in place and passes that same object to the finish callback.
     */
    private void receiveGetUserInfoResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject userObject = (JSONObject) dataObject;
            DataSource dataSource = DataSource.getInstance();
            dataSource.getCurrentUser().getHeroUser().setLevel(Integer.parseInt(userObject.get("level").toString()));
            dataSource.getCurrentUser().setEnergy(Integer.parseInt(userObject.get("energy").toString()));
            // The response's "money" fills coin and "gift" fills money; other handlers in this
            // class keep this same crossed mapping.
            dataSource.getCurrentUser().setCoin(Integer.parseInt(userObject.getString("money")));
            dataSource.getCurrentUser().setMoney(Integer.parseInt(userObject.getString("gift")));

            // hp_pack and hp_pack_max are optional and may be the string "null"; either way the
            // stored value is kept.
            if (userObject.has("hp_pack") && !userObject.get("hp_pack").toString().equals("null")) {
                dataSource.getCurrentUser().setHpPack(Integer.parseInt(userObject.get("hp_pack").toString()));
            }
            if (userObject.has("hp_pack_max") && !userObject.get("hp_pack_max").toString().equals("null")) {
                dataSource.getCurrentUser().setHpPackMax(Integer.parseInt(userObject.get("hp_pack_max").toString()));
            }

            dataSource.getCurrentUser().getHeroUser().setHpMax(Integer.parseInt(userObject.get("hp_max").toString()));

            // The loader's user data is parsed as a boolean: true takes hp from the response,
            // anything else, including "false", sets hp to the new hp_max. Because of this, hp_max
            // must be set first.
            if (Boolean.parseBoolean(loader.getUserData().toString())) {
                dataSource.getCurrentUser().getHeroUser().setHp(Integer.parseInt(userObject.get("hp").toString()));
            } else {
                dataSource.getCurrentUser().getHeroUser().setHp(dataSource.getCurrentUser().getHeroUser().getHpMax());
            }

            dataSource.getCurrentUser().getHeroUser().setExp(Integer.parseInt(userObject.get("exp").toString()));
            dataRequestFinish(loader.getRequestType(), dataSource.getCurrentUser());

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * The response body is ignored: the amount spent is the first request parameter, subtracted
     * locally from money, e.g. money 500 and parameter 30 gives 470.
     */
    private void receiveAddLeaveExpRespomse(InformationLoader loader, Object dataObject) {
        Object[] reqeustParams = (Object[]) loader.getReqParams()[2];
        DataSource.getInstance().getCurrentUser().setMoney(DataSource.getInstance().getCurrentUser().getMoney() - Integer.parseInt(reqeustParams[0].toString()));

        dataRequestFinish(loader.getRequestType(), loader.getUserData());
    }

    private void receiveHonourRestResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject userObject = (JSONObject) dataObject;
            DataSource.getInstance().getCurrentUser().setEnergy(Integer.parseInt(userObject.get("energy").toString()));
            if (userObject.has("rest")) {
                DataSource.getInstance().getCurrentUser().getVipInfo().setRelaxedNumber(Integer.parseInt(userObject.get("rest").toString()));

            }
            // Every call takes 100 honour locally, whatever the response says; the buy-with-honour
            // handler below reaches this same path.
            DataSource.getInstance().getCurrentUser().setHonour(DataSource.getInstance().getCurrentUser().getHonour() - 100);
            dataRequestFinish(loader.getRequestType(), null);

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveBuyGoodUsingHonourResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        receiveHonourRestResponse(loader, dataObject);
    }

    private void reveiveGetTakeableTasksResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONArray) {
            Map<DataConstant.TaskType, List<Task>> tasksMap = new HashMap<DataConstant.TaskType, List<Task>>();

            JSONArray tasksArray = (JSONArray) dataObject;
            for (int i = 0; i < tasksArray.length(); i++) {
                // Takeable task ids come as a plain array; each is grouped by its configured task
                // type and marked TASKABLE. A missing config throws NullPointerException.
                TaskCfg taskCfg = SQLiteDataBaseHelper.getInstance().getTaskCfgWithID(Integer.parseInt(tasksArray.get(i).toString()));
                List<Task> taskArrayList = tasksMap.get(taskCfg.getTaskType());
                if (taskArrayList == null) {
                    taskArrayList = new ArrayList<Task>();
                    tasksMap.put(taskCfg.getTaskType(), taskArrayList);
                }
                Task task = new Task(taskCfg);
                task.setStatus(DataConstant.TaskStatus.TASKABLE);
                taskArrayList.add(task);
            }

            dataRequestFinish(loader.getRequestType(), tasksMap);

        } else {
            dataFormatError(loader.getRequestType());
        }

    }

    private void receiveGetSpecTakeableTasksResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        reveiveGetTakeableTasksResponse(loader, dataObject);
    }

    /**
     * Builds two views over the same Task objects, one by task type and one by guide id, and
     * delivers them as {byType, byGuide}.
     */
    private void receiveGetTaskStatesResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONArray) {
            Map<DataConstant.TaskType, List<Task>> tasksMap = new HashMap<DataConstant.TaskType, List<Task>>();
            Map<Integer, List<Task>> guideTaskMap = new HashMap<Integer, List<Task>>();

            JSONArray taskStateArray = (JSONArray) dataObject;
            for (int i = 0; i < taskStateArray.length(); i++) {
                JSONObject taskStateObject = taskStateArray.getJSONObject(i);
                TaskCfg taskCfg = SQLiteDataBaseHelper.getInstance().getTaskCfgWithID(Integer.parseInt(taskStateObject.get("tid").toString()));
                Task task = new Task(taskCfg);
                task.setStatus(DataConstant.TaskStatus.PROGRESS);

                // The literal string "null" for finish means no progress, which is stored as 0
                // steps.
                if (!taskStateObject.get("finish").toString().equals("null")) {
                    task.setFinishSteps(Integer.parseInt(taskStateObject.get("finish").toString()));


                    // The null check only guards the finish test; taskCfg is dereferenced
                    // unconditionally below, so a missing config still throws.
                    if (taskCfg != null) {
                        // The task is FINISH once progress reaches the goal, e.g. goal 5 and
                        // finish 5.
                        if (taskCfg.getGoalCount() <= Integer.parseInt(taskStateObject.get("finish").toString())) {

                            task.setStatus(DataConstant.TaskStatus.FINISH);
                        }
                    }
                } else {
                    task.setFinishSteps(0);
                }

                List<Task> taskArrayList = tasksMap.get(taskCfg.getTaskType());
                if (taskArrayList == null) {
                    taskArrayList = new ArrayList<Task>();
                    tasksMap.put(taskCfg.getTaskType(), taskArrayList);
                }
                taskArrayList.add(task);

                // The same Task instance goes into both maps, so a change made through one map
                // shows in the other.
                taskArrayList = guideTaskMap.get(taskCfg.getGuide());
                if (taskArrayList == null) {
                    taskArrayList = new ArrayList<Task>();
                    guideTaskMap.put(taskCfg.getGuide(), taskArrayList);
                }
                taskArrayList.add(task);
            }

            dataRequestFinish(loader.getRequestType(), new Object[]{tasksMap, guideTaskMap});
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveTakeTaskResponse(InformationLoader loader, Object dataObject) {
        // The task id comes from the request parameters; it is recorded as the user's newest taken
        // task.
        int tid = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
        DataSource.getInstance().getCurrentUser().setNewTaskID(tid);
        dataRequestFinish(loader.getRequestType(), tid);
    }

    private void receiveDropTaskResponse(InformationLoader loader, Object dataObject) {
        int tid = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
        dataRequestFinish(loader.getRequestType(), tid);
    }

    private void receiveGetTaskRewardResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject responseObject = (JSONObject) dataObject;
            DataSource.getInstance().getCurrentUser().getHeroUser().setLevel(Integer.parseInt(responseObject.get("level").toString()));
            // Exp is filled from the "level" field, not from an exp field.
            DataSource.getInstance().getCurrentUser().getHeroUser().setExp(Integer.parseInt(responseObject.get("level").toString()));
            DataSource.getInstance().getCurrentUser().getHeroUser().setHp(Integer.parseInt(responseObject.get("hp").toString()));
            DataSource.getInstance().getCurrentUser().getHeroUser().setHpMax(Integer.parseInt(responseObject.get("hp_max").toString()));
            DataSource.getInstance().getCurrentUser().setEnergy(Integer.parseInt(responseObject.get("energy").toString()));
            DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(responseObject.get("money").toString()));
            DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(responseObject.get("gift").toString()));
            DataSource.getInstance().getCurrentUser().setPackNumber(Integer.parseInt(responseObject.get("pack").toString()));
            DataSource.getInstance().getCurrentUser().setUsedPackNumber(Integer.parseInt(responseObject.get("good").toString()));

            // The claimed task id is taken from the request; if it is the newest taken task, that
            // marker is reset to 0.
            int taskID = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
            if (DataSource.getInstance().getCurrentUser().getNewTaskID() == taskID) {
                DataSource.getInstance().getCurrentUser().setNewTaskID(0);
            }
            // "tids" are newly takeable tasks, grouped by guide id; "tasks" below are in-progress
            // tasks, also grouped by guide id. Both go out as {takeableByGuide, progressByGuide}.
            JSONArray tidsArray = responseObject.getJSONArray("tids");
            Map<Integer, List<Task>> tasksMap = new HashMap<Integer, List<Task>>();
            for (int i = 0; i < tidsArray.length(); i++) {
                TaskCfg taskCfg = SQLiteDataBaseHelper.getInstance().getTaskCfgWithID(Integer.parseInt(tidsArray.get(i).toString()));
                Task task = new Task(taskCfg);
                task.setStatus(DataConstant.TaskStatus.TASKABLE);

                List<Task> taskArrayList = tasksMap.get(taskCfg.getGuide());
                if (taskArrayList == null) {
                    taskArrayList = new ArrayList<Task>();
                    tasksMap.put(taskCfg.getGuide(), taskArrayList);
                }
                taskArrayList.add(task);

            }

            Map<Integer, List<Task>> guideTaskMap = new HashMap<Integer, List<Task>>();
            JSONArray tasksArray = responseObject.getJSONArray("tasks");
            for (int i = 0; i < tasksArray.length(); i++) {
                JSONObject taskStateObject = tasksArray.getJSONObject(i);
                // taskID is reused here; the earlier request id is not needed after the check
                // above.
                taskID = Integer.parseInt(taskStateObject.get("tid").toString());
                TaskCfg taskCfg = SQLiteDataBaseHelper.getInstance().getTaskCfgWithID(taskID);
                Task task = new Task(taskCfg);
                task.setStatus(DataConstant.TaskStatus.PROGRESS);

                if (!taskStateObject.get("finish").toString().equals("null")) {
                    task.setFinishSteps(Integer.parseInt(taskStateObject.get("finish").toString()));
                } else {
                    task.setFinishSteps(0);
                }

                List<Task> taskArrayList = guideTaskMap.get(taskCfg.getGuide());
                if (taskArrayList == null) {
                    taskArrayList = new ArrayList<Task>();
                    guideTaskMap.put(taskCfg.getGuide(), taskArrayList);
                }
                taskArrayList.add(task);
            }

            dataRequestFinish(loader.getRequestType(), new Object[]{tasksMap, guideTaskMap});
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveGetDailyTasksResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONArray) {
            List<Task> taskList = new ArrayList<Task>();

            JSONArray taskArray = (JSONArray) dataObject;
            for (int i = 0; i < taskArray.length(); i++) {
                JSONObject taskObject = taskArray.getJSONObject(i);
                int taskID = Integer.parseInt(taskObject.get("tid").toString());
                TaskCfg taskCfg = SQLiteDataBaseHelper.getInstance().getTaskCfgWithID(taskID);
                Task task = new Task(taskCfg);
                // For daily tasks the server supplies the target count and finish count directly;
                // both fields must be present.
                task.setTargetNumber(Integer.parseInt(taskObject.get("num").toString()));
                task.setFinishSteps(Integer.parseInt(taskObject.get("finish").toString()));
                // Status is matched by TaskStatus ordinal; an unknown value leaves the task's
                // default status.
                for (DataConstant.TaskStatus taskStatus : DataConstant.TaskStatus.values()) {
                    if (taskStatus.ordinal() == Integer.parseInt(taskObject.get("state").toString())) {
                        task.setStatus(taskStatus);
                        break;
                    }
                }
                taskList.add(task);
            }

            dataRequestFinish(loader.getRequestType(), taskList);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveTakeDailyTaskResponse(InformationLoader loader, Object dataObject) {
        int taskID = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
        dataRequestFinish(loader.getRequestType(), taskID);
    }

    private void receiveGetDailyRewardResponse(InformationLoader loader, Object dataObject) {
        int taskID = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
        dataRequestFinish(loader.getRequestType(), taskID);
    }

    private void receiveDropDailyTaskResponse(InformationLoader loader, Object dataObject) {
        dataRequestFinish(loader.getRequestType(), loader.getUserData());
    }

    private void receiveBlessMoneyAllResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject dataJSONObject = (JSONObject) dataObject;
            DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(dataJSONObject.get("money").toString()));
            DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(dataJSONObject.get("gift").toString()));

            // The daily-sign request stores the sign day count; every other request routed here
            // stores the bless count.
            if (loader.getRequestType() == RequestType.kRequestTypeDoDailySign) {
                DataSource.getInstance().getCurrentUser().getVipInfo().setGainCoinDay(Integer.parseInt(dataJSONObject.get("sign").toString()));
            } else {
                DataSource.getInstance().getCurrentUser().getVipInfo().setGainMoneyNumber(Integer.parseInt(dataJSONObject.get("bless").toString()));
            }

            // bless_money and bless are parsed as long and delivered as {bless_money, bless}; both
            // fields are required even for the daily sign.
            long bless_money = Long.parseLong(dataJSONObject.get("bless_money").toString());
            long bless = Long.parseLong(dataJSONObject.get("bless").toString());
            Long[] resultLong = {bless_money, bless};
            dataRequestFinish(loader.getRequestType(), resultLong);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveGetMultiReportResponse(InformationLoader loader, Object dataObject) throws JSONException {
        receiveStartTroopBattleResponse(loader, dataObject);
    }

}
