/*
 * Enumerates the request kinds as plain constants with no fields or methods. The source comments
 * group them for reading only and do not affect the values. Each constant's ordinal() is its
 * position in declaration order, and its name() is its identifier exactly as spelled. Inserting,
 * removing or reordering constants therefore shifts the ordinal of every later constant, and
 * renaming one changes what name() returns and what valueOf accepts. Appending at the end keeps
 * every existing ordinal unchanged.
 */
package com.syritix.dianjiang.net;

/**
 * 请求类型
 */
public enum RequestType
{
	/**
	 * First constant, ordinal 0. Blank lines and comments do not count, so kRequestTypeBindAccount
	 * below is ordinal 1 and kRequestTypeGetServerList is ordinal 7.
	 */
	kRequestTypeGetMessage,
	
	
	kRequestTypeBindAccount,
	kRequestTypeGetPhoneCode,
	kRequestTypeBindPhone,	
	kRequestTypeRegAccount,
	kRequestTypeLoginAuto,
	kRequestTypeLoginPhone,
	
	kRequestTypeGetServerList,
	kRequestTypeCheckPhoneNum,
	
	
	kRequestTypeCreateAccount,
	kRequestTypeCheckPassport,
	kRequestTypePay,
	
	kRequestTypeCheckUserName,
	kRequestTypeSuggestUserName,
	kRequestTypeDoLogin,
	kRequestTypeLogout,
	kRequestTypeCreateRole,
	kRequestTypeLoginAccount,
	kRequestTypeGetUserInfo,
	kRequestTypeSetCurPoetry,
	kRequestTypeSetCurFormation,
	
	//user
	kRequestTypeLoadPoetryStates,
	/**
	 * The headings such as //user and //team have no effect on ordering. values(), EnumSet and
	 * EnumMap still order all constants by ordinal, across group boundaries.
	 */
	kRequestTypeLoadBattleInfoes,
	kRequestTypeExplore,
	kRequestTypeGetHeroInfo,
	kRequestTypeFireHero,
	
	//team
	kRequestTypeLoadHeros,
	kRequestTypeLoadTeam,
	kRequestTypeLoadFormations,
	kRequestTypeGetFormation,
	kRequestTypeGetFormationInfoes,
	kRequestTypeSetFormation,
	
	//equipment
	kRequestTypeLoadArmorStates,
	kRequestTypeLoadArmorMakeInfoes,
	kRequestTypeLoadSkillStates,
	kRequestTypeUpgradeEquipment,
	kRequestTypeMakeArmor,
	kRequestTypeRefineArmor,
	kRequestTypeSellArmor,
	kRequestTypeLoadUserArmors,
	kRequestTypeLoadCareerArmors,
	kRequestTypeExtArmorDeifyAttr,
	kRequestTypeGetArmorInfo,
	/**
	 * valueOf matches names exactly, case included, so a lookup by string must use this constant's
	 * spelling as written.
	 */
	kRequestTYpeBuyArmorSpace,
	kRequestTypeTakeOffArmor,
	kRequestTypeEquipEquipment,
	kRequestTypeInheritArmorTree,
	
	//good
	kRequestTypeHeal,
	kRequestTypeLoadUserGoods,
	kRequestTypeUseGood,
	kRequestTypeSellGood,
	kRequestTypeBuyGood,
	kRequestTypeCheckHaveHero,
	
	//user temp goods
	kRequestTypeLoadUserTempGoods,
	kRequestTypePickGood,
	kRequestTypeSellTempGood,
	
	//shop
	kRequestTypeLoadShopGoods,
	kRequestTypeRefreshShop,
	
	//battle
	kRequestTypeFight,
	/**
	 * This constant and kReuqestTypeFightArena in the arena group are separate constants with
	 * different ordinals. == and equals between them are false, so a switch must name each one to
	 * handle both.
	 */
	kRequestTypeFightArena,
	kRequestTypeKill,
	
	kRequestTypeGetCfgVersion,
	kRequestTypeGetCfgFile,
	
	kRequestTypeGetCDEndtime,
	kRequestTypeClearCD,
	
	kRequestTypeUpgradeSkill,
	kRequestTypeDeifyArmor,
	
	kRequestTypeRest,
	kRequestTypeGetLeftRest,
	
	kRequestTypeEmployHero,
	kRequestTypeReemployHero,
	kRequestTypeLoadHotelInfoes,
	
	kRequestTypeBuyPackSpace,
	kRequestTypeGetPackInfo,
	
	//公告
	kRequestTypeLoadAnnouncements,
	kRequestTypeLoadReminders,
	
	//聊天
	kRequestTypeLoadChatMsg,
	kRequestTypeSendChatMsg,
	
	kRequestTypeLoadPlayer,
	
	kRequestTypePK,
	
	kRequestTypeBuyMedalHero,
	
	//friend
	kRequestTypeLoadFriends,
	kRequestTypeLoadBlighter,
	kRequestTypeAddFriend,
	kRequestTypeAddFriendByName,
	kRequestTypeAddBlighter,
	kRequestTypeDivorce,
	kRequestTypeGetPlayerInfo,
	
	//auto fight
	kRequestTypeGetAutoFightInfo,
	kRequestTypeStartAutoFight,
	kRequestTypeStopAutoFight,
	/**
	 * The character case inside this identifier is part of name() and toString(), so string
	 * matching against it has to reproduce it exactly.
	 */
	kRequestTypeaccelerateAutoFight,
	
	//arena
	kRequestTypeGetArenaInfo,
	kRequestTypeGetRivals,
	kRequestTypeGetArenaMsg,
	kRequestTypeGetReport,
	kReuqestTypeFightArena,
	
	//task
	kRequestTypeGetTakeableTasks,
	kRequestTypeGetSpecTakeableTasks,
	kRequestTypeGetTaskStates,
	kRequestTypeTakeTask,
	kRequestTypeDropTask,
	kRequestTypeGetTaskReward,
	kRequestTypeGetDailyRewardStatus,
	kRequestTypeBlessMoney,
	kRequestTypeDoDailySign,
	
	//troop
	kRequestTypeLoadTroop,
	kRequestTypeGetUserTroopInfo,
	kRequestTypeCreateTroop,
	kRequestTypeJoinTroop,
	kRequestTypeLeaveTroop,
	kRequestTypeDeleteTroop,
	kRequestTypeKickUser,
	kRequestTypeStartTroopBattle,

	//city
	kRequestTypeLoadCities,
	kRequestTypeSwitchCity,
	kRequestTypeLoadChallengeInfo,
	kRequestTypeDoChallenge,
	kRequestTypeResetChallenge,
	kRequestTypeHostChallenge,
	kRequestTypeStartAutoChallenge,
	kRequestTypeStopAutoChallenge,
	kRequestTypeAccelerateChallenge,
	kRequestTypeBuyMedalGood,
	kRequestTypeLoadHonourGoods,
	
	//国家战
	kRequestTypeSetCountry,
	kRequestTypePromote,
	kRequestTypeGetSalary,
	kRequestTypeGetSalaryInfo,
	kRequestTypeGetCountryInfo,
	kRequestTypeGetRestNum,
	kRequestTypeResetArenaCount,
	kRequestTypeGetDailyTasks,
	kRequestTypeTakeDailyTask,
	kRequestTypeGetDailyTaskReward,
	kRequestTypeDropDailyTask,
	kRequestTypeBlessMoneyAll,
	kRequestTypeLoadCountryTroops,
	kRequestTypeAddMultiBattleNum,
	kRequestTypeLoadCountryBattles,
	
	//排行榜
	kRequestTypeGetPowerRank,
	kRequestTypeGetMoneyRank,
	kRequestTypeGetCountryRank,
	
	//信件
	kRequestTypeLoadInMails,
	kRequestTypeLoadSysMails,
	kRequestTypeLoadSavedmails,
	
	kRequestTypeSendMailToUid,
	kRequestTypeSendMailToName,
	
	kRequestTypeReadMail,
	kRequestTypeReadSysMail,
	kRequestTypeDeleteInMails,
	kRequestTypeSaveMails,
	
	//card
	kRequestTypeLoadCardInfoes,
	kRequestTypeLoadUserCards,
	kRequestTypeDrawCard,
	kRequestTypeChangeLuck,
	kRequestTypeResetDraw,
	kRequestTypePickCard,
	kRequestTypeSellCard,
	kRequestTypeSellCards,
	kRequestTypeSellManyCards,
	kRequestTypeBuyCard,
	kRequestTypeComboCard,
	kRequestTypeLoadComboCardInfoes,
	kRequestTypeGetHeroCardInfoes,
	kRequestTypeSetHeroCards,
	kRequestTypeGetKnownCardBuffers,
	
	//VIP
	kRequestTypeGetVipInfo,
	
	//多人副本
	kRequestTypeGetBattleState,
	kRequestTypeFightBoss,
	
	kRequestTypeGetAccounts,
	kRequestTypeDeleteAccount,
	kRequestTypeSwitchAccount,
	
	kRequestTypeGetLottoryInfo,
	kRequestTypeKickLottory,
	kRequestTypePickLottory,
	
	kRequestTypeGetLastUserStep,
	kRequestTypeSetUserStep,
	
	kRequestTypeUserGrowUp,
	kRequestTypeUpgradeFormation,
	kRequestTypeGetOpenedPoetries,
	
	kRequestTypeResetBattleGoal,
	kRequestTypeSendPrivateChat,
	
	kRequestTypeGetBossStatus,
	kRequestTypeGetRaceHeroes,
	kRequestTypeSelectRaceHero,
	
	kRequestTypeStartPractise,
	kRequestTypeStopPractise,
	
	kRequestTypeGetGoodNum,
	kRequestTypeAddLeaveExp,
	
	kRequestTypeGetArenaDailyReward,
	kRequestTypeEnableExtArmorCD,
	
	//树
	kRequestTypePraySelf,
	kRequestTypePray,
	kRequestTypeRob,
	kRequestTypeReap,
	kRequestTypeBuyGiftFruit,
	kRequestTypeBuyGoodFruit,
	kRequestTypeGetTreeInfo,
	kRequestTypeGetPlayerTreeInfo,
	kRequestTypeGetTreeLog,
	kRequestTypeHonourRest,
	
	kRequestTypeEmployPrestigeHero,
	kRequestTypeGetMaxOpenPid,
	
	
	kRequestTypeLoadBattleSimpleInfoes,
	
	//client
	kRequestTypeConnectChatServer,
	kRequestTypeFailConnectChatServer,
	kRequestTypeLoginChatServer,
	kRequestTypeReceiveAnnounce,
	kRequestTypeReceiveReminder,
	kRequestTypeReceiveChat,
	kRequestTypeSendChatSuc,
	kRequestTypeSendPrivateChatSuc,
	kRequestTypeSendPublicChatSuc,
	kRequestTypePayHeroFee,
	kRequestTypeNbhh,
	kRequestTypeMultiReport,
	
	kRequestTypeSetPassportInfo,
	kRequestTypeValidatePhone,
	kRequestTypeGetRoles,
	kRequestTypeCreateNewRole,
	kRequestTypeDeleteRole,
	kRequestTypeSwitchRole,
	kRequestTypeBuyRoleSpace,
	
	kRequestTypeGetMultiBattleState,
	kRequestTypeGetGoodInfo,
	 
	kRequestTypeGuideBuyPackSpace,
	kRequestTypeGuideUpgradeArmor,
	kRequestTypeGuideRest,
	kRequestTypeGuideStartAutoFight,
	kRequestTypeGuideAccelerateAutoFight,
	kRequestTypeGuideUnSkip,
	
	kRequestTypeBuyGoodUsingHonour,
	kRequestTypeJoinNPC,
	kRequestTypeLeaveNPC,
	kRequestTypeShowExtendAll,
	kRequestTypeBuyExtend,
	kRequestTypeShowExtend,
	kRequestTypeLoadSellInfoes,
	
	kRequestTypeListFriends,
	
	kRequestTypeGetBufferReward,
	
	//灵裁间
	kRequestTypeUseLiQuan,
	
	kRequestTypeTakeOffpet,
	kRequestTypeTakePet,
	kRequestTypeTakeOffFashion,
	kRequestTypeTakeFashion,
	kRequestTypeLoadPets,
	kRequestTypeLoadFashions,
	kRequestTypeBuyPrestigeUsingFruit,
	kRequestTypeGetGoodInfoArray,
	
	kRequestTypeUseTianGood,
	kRequestTypeGetAssistInfo,
	kRequestTypePickCardFull,
	kRequestTypeDrawCardFull,
	
	kRequestTypeChangeArmorID,
	kRequestTypeSpecDeifyArmor,
	kRequestTypeLoadHeroArmors,
	
	kRequestTypeGetLoginReward,
	kRequestTypeFightMulti,
	kRequestTypeTrumpet,
	kRequestTypeGetTrumpetNum,
	
	kRequestTypeLoadHeroCards,
	kRequestTypeUpgradeCard,
	kRequestTypeDrawCardByGift,
	kRequestTypeDrawCardFullByGift,
	
	kRequestTypeGetDiagStatus,
	kRequestTypeGetFirstDiagEvent,
	kRequestTypeNextDiagEvent,
	kRequestTypeHappenEvent,
	kRequestTypeExchangeGood,
	kRequestTypeGetBlessInfo,
	kRequestTypeGetRank,
	kRequestTypeJoinBoss,
	kRequestTypeEncourageByGift,
	kRequestTypeEncourageByMedal,
	kRequestTypeEnterHero,
	kRequestTypeHurtAndRank,
	kRequestTypeLoadCompose,
	kRequestTypeComposeGood,
	kRequestTypeBossHeroMove,
	kRequestTypeDoExchange,
	
	kRequestTypeLoadStorageInfoes,
	kRequestTypeSellStorageGood,
	kRequestTypeUnlockPackCell,
	kRequestTypeMoveToStorage,
	kRequestTypeMoveArmorToStorage,
	kRequestTypeSellAll,
	
	//cfg
	kRequestTypeGetCfgData,
	
	kRequestTypeGetResVersion,
	kRequestTypeSetOffice,
	kRequestTypeGetOfficeSalary,
	kRequestTypeDoContribute,
	kRequestTypeGetTaskList,
	kRequestTypeEndTask,
	kRequestTypeDoPromote,
	kRequestTypeGetLastCountryHero,
	kRequestTypeGetPromotableHeroes,
	kRequestTypeGetActContent,
	kRequestTypeEmployTempHero, 
	
	//农场
	kRequestTypeEnableField,
	kRequestTypePlantField,
	kRequestTypeReapField,
	kRequestTypeRefreshField,
	kRequestTypeClearFieldCD,
	kRequestTypeBuyFieldSeed,
	kRequestTypeRemovePlant,
	kRequestTypeGetFieldInfo,
	
	kRequestTypeEmployCountryHero,
	
	kRequestTypeFirstPayInfo,
	kRequestTypeCheckAct,
	kRequestTypeUpArmorStar,
	kRequestTypeRandDeifyArmor,
	kRequestTypeForgeArmor,
	kRequestTypeStrengthenArmor,
	
	kRequestTypeUpgradeCardAuto,
	kRequestTypeGetArmorsByID,
	kRequestTypeFightDungeon,
	
	kRequestTypeDrawCardNew,
	kRequestTypeUpgradeCardNew,
	kRequestTypeRefineCard,
	kRequestTypeRefineCardOne,
	kRequestTypeGenPayOrder,
	
	kRequestTypeLoadHeroTeam,
	kRequestTypeGetApkVersion,
	
	kRequestTypeGetMatchInfo,
	kRequestTypeFlushMatch,
	kRequestTypeGetTeamPower,
	kRequestTypeClearMatchCD,
	kRequestTypeDoMatch,
	kRequestTypeGetMatchReward,
	kRequestTypeGetMatchReport,
	kRequestTypeGetUserRule,
	kRequestTypeLoginFacebook,
	kRequestTypeBindFacebook,
	kRequestTypeUserShare,
	kRequestTypeGetUserInvite,
	kRequestTypeCheckInviteCode,
	
	kRequestTypeGetResInfo ,
	
	/**
	 * Last constant, written with neither a trailing comma nor a semicolon. A constant appended
	 * after it needs a comma added here. Adding a field, constructor or method to the enum needs a
	 * semicolon after the final constant.
	 */
	kRequestTypePaybackTW
	 
}
